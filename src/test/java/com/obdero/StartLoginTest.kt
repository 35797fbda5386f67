/*
 * Drives the app's start, login, password change, profile edit and home screen under Robolectric
 * against the in-process stub server. The tests seed that server's Store before acting and read it
 * afterwards to see what reached the server. device() runs before each test: it starts the server,
 * resets its data, fixes the device position and clears the app's static values, so nothing from
 * an earlier test leaks in. Screens are driven through a Host, whose run calls wait for a
 * condition on the top activity. Helpers type into fields, read the latest toast and press OK on a
 * dialog found by its text. A login hands on to the home screen by starting HomePage, which
 * homeOpened takes from the application's queue of started activities.
 */
package com.obdero

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity.Constvalue
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.StateData
import com.norvalia.GetSet.drawer_listview_item
import com.norvalia.MainLooperWait
import com.norvalia.R as NR
import com.obdero.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer

/**
 * The start, login (menus by rights, OTP, device id, expired password), profile, and the home screen a login opens (its
 * tiles, side menu, logout), against the stubs/ server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceLocation::class], instrumentedPackages = ["com.google.android.gms.location"])
class StartLoginTest {
    /**
     * One Store of the stub server. Tests edit its tables, such as members and settings, before
     * the app asks for them, and read them afterwards.
     */
    private val db: Store = StubServer.store()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Order matters here: the server must run before its data is reset, and the app's static
     * values must be cleared before any screen opens.
     */
    @Before
    fun device() {
        StubServer.start()
        db.reset()
        // The login request carries this position; retailerLogsInToHomeWithTheMenusOfItsRights
        // reads 26.9124 back from the loginlog table.
        DeviceLocation.give(26.9124, 75.7873)
        // A new process: no push token yet, the home screen's menus and lists not fetched yet (the
        // banners only where a test waits for them).
        GeSe.CUkey = ""
        Constvalue.required = true
        Constvalue.required1 = true
        // Banners stay off unless a test turns them on itself, as
        // retailerLogsOutAndADistributorLogsInToItsTilesAndBanners does.
        Constvalue.reqirebanner = false
        Constvalue.homeiconArray = ArrayList()
        // Without these resets, toasts and dialogs left by an earlier test would satisfy toastText
        // or pressOk at once.
        ShadowToast.reset()
        ShadowDialog.reset()
    }

    /**
     * The members row for that login id, or null when there is none; callers use !! wherever they
     * edit it.
     */
    private fun member(login: String) = db.find("members", "LOGINID", login)

    /**
     * Sets the text of an EditText found by id. The !! makes a missing id fail at the typing step
     * rather than later.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    /** Opens the login screen and taps Login with [user] and [pwd]. */
    fun login(host: Host, user: String, pwd: String = "Retail@123") {
        // Reuses the login screen when it is already on top, as after a logout, so a second login
        // in the same Host types into it instead of starting another.
        val a = if (host.top is Loginactivity) host.top!! else host.start(Intent(app, Loginactivity::class.java))
        a.type(R.id.edt_username, user)
        a.type(R.id.edt_password, pwd)
        a.findViewById<TextView>(R.id.btn_login).performClick()
    }

    private fun toastText(host: Host): String {
        // Waits up to 10000 ms for any toast. The app's toasts carry a custom view, so the text is
        // read from that view's txt_msg.
        host.run(10000) { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.norvalia.R.id.txt_msg).text.toString()
    }

    /** Presses OK on the dialog whose message holds [text]. */
    private fun pressOk(host: Host, text: String) {
        // Takes the last shown dialog whose standard message view contains the text, so a newer
        // dialog with the same text wins over an older one.
        fun shown() = host.dialogs().lastOrNull { it.findViewById<TextView>(android.R.id.message)?.text?.contains(text) == true }
        host.run(10000) { shown() != null }
        // The platform and AppCompat AlertDialog classes each declare getButton separately, so
        // each type is matched on its own. Any other result fails with the screen's description.
        when (val d = shown()) {
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is androidx.appcompat.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> throw AssertionError("no dialog \"$text\" over " + host.describe())
        }
    }

    @Test
    fun firstStartShowsTheIntroThenLoginAndLaterStartsAtLogin() {
        assertTrue(app is MyApp)
        val host = Host().launch()
        // On the first launch in a fresh process the intro screen comes first, and its button
        // leads on to login.
        host.run(10000) { host.top is SplashActivity }
        assertTrue(host.top is SplashActivity)
        host.top!!.findViewById<TextView>(R.id.btn_splash).performClick()
        host.run(10000) { host.top is Loginactivity }
        // The login screen is expected to show the app's version text as part of the Host's
        // description.
        assertTrue(host.describe().contains("Version : 11.03 (202)"))

        // A second launch finds the intro already seen and goes straight to login.
        val again = Host().launch()
        again.run(10000) { again.top is Loginactivity }
        assertTrue(again.top is Loginactivity)
    }

    @Test
    fun backOnTheIntroLeavesNoBlankScreenBehind() {
        val host = Host().launch()
        host.run(10000) { host.top is SplashActivity }
        // Back on the intro must leave no activity on top, so top reads null.
        back(host)
        host.run(10000) { host.top == null }
        assertEquals(null, host.top)
    }

    /** Runs the main looper until the login hands on to the home screen; returns its intent. */
    private fun homeOpened(): Intent {
        val shadowApp = shadowOf(app)
        // peekNextStartedActivity leaves the intent queued. Only once the queued intent names
        // HomePage is it removed with nextStartedActivity, so the returned intent is the home one.
        // The wait lasts up to 20000 ms.
        MainLooperWait.until(20000) { shadowApp.peekNextStartedActivity()?.component?.className == HomePage::class.java.name }
        return shadowApp.nextStartedActivity
    }

    @Test
    fun retailerLogsInToHomeWithTheMenusOfItsRights() {
        // These five rights codes are expected to give exactly one tile in each of the three menus
        // checked below. The old DEVID lets the test see it replaced by the push token.
        member("retailer1")!!["MRIGHTS"] = "404,411,430,422,470"
        member("retailer1")!!["DEVID"] = "old-phone"
        GeSe.CUkey = "push-token-1"
        val host = Host()
        login(host, "retailer1")
        assertEquals("home", homeOpened().getStringExtra("backpage"))
        val screen = host.top!!
        // The login screen finishes itself once the home screen is started.
        assertTrue(screen.isFinishing)
        // No OTP sheet appears: this member logs in without one.
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<EditText>(R.id.otp1) != null })
        // The home screen's menus, built as HomeFragment builds them from the login's rights codes.
        Loginlib(screen).apply { setHashMap(); setFunctions() }
        assertEquals(listOf(app.getString(com.norvalia.R.string.prepaid)), Constvalue.homeiconArray!!.map { it.name })
        assertEquals(listOf(app.getString(com.norvalia.R.string.electricity)), Constvalue.rechargeiconArray!!.map { it.name })
        assertEquals(listOf(app.getString(com.norvalia.R.string.lpgbooking)), Constvalue.bookingiconArray!!.map { it.name })
        // The device's push token is mapped to the member; the login carried the device's position.
        MainLooperWait.until { Store.s(member("retailer1"), "DEVID") == "push-token-1" }
        assertEquals(26.9124, Store.d(db.t("loginlog").last(), "LAT"), 1e-6)
    }

    @Test
    fun loginOtpIsAskedUntilOneIsValidatedOnThisDevice() {
        val host = Host()
        login(host, "retailer2")
        // retailer2 is asked for an OTP. The sheet is whichever dialog holds the otp1 box.
        MainLooperWait.until { host.dialogs().any { it.findViewById<EditText>(R.id.otp1) != null } }
        val sheet = host.dialogs().first { it.findViewById<EditText>(R.id.otp1) != null }
        // The OTP the stub server issued for this mobile number's login. Its six digits go into
        // the six boxes, one each.
        val otp = db.otpFor("LOGIN:9000000005")
        val boxes = listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)
        // A six-digit value sure to differ from the real OTP: all zeros, unless the real OTP is
        // all zeros, in which case all ones.
        val wrong = if (otp == "000000") "111111" else "000000"
        boxes.forEachIndexed { i, id -> sheet.findViewById<EditText>(id).setText(wrong.substring(i, i + 1)) }
        sheet.findViewById<TextView>(R.id.btn_comsumbit).performClick()
        // A wrong code leaves the sheet open, so the same boxes are filled again with the right
        // code.
        assertEquals("Invalid OTP", toastText(host))
        boxes.forEachIndexed { i, id -> sheet.findViewById<EditText>(id).setText(otp.substring(i, i + 1)) }
        sheet.findViewById<TextView>(R.id.btn_comsumbit).performClick()
        homeOpened()

        // The next login on this device asks no OTP (OTP 0).
        ShadowDialog.reset()
        login(Host(), "retailer2")
        homeOpened()
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<EditText>(R.id.otp1) != null })
    }

    @Test
    fun userIdWithASpaceIsRefusedBeforeTheServer() {
        val host = Host()
        // A space in the password is refused first. Then a space in the user id is refused, with
        // the default password.
        login(host, "retailer1", "Retail @123")
        assertEquals("Password must not contain quotes or spaces", toastText(host))
        // Clears the first toast so toastText waits for the second message instead of returning
        // the first again.
        ShadowToast.reset()
        login(host, "retailer 1")
        assertEquals("User id must contain only letters and digits", toastText(host))
        // Neither attempt wrote a login log row, so no request reached the server.
        assertTrue(db.t("loginlog").isEmpty())
    }

    @Test
    fun expiredPasswordIsChangedBeforeHome() {
        // CPWD 1 makes the login ask for a password change before home; after the change the
        // member's CPWD is expected back at 0.
        member("retailer1")!!["CPWD"] = "1"
        val host = Host()
        login(host, "retailer1")
        pressOk(host, "password is expired")
        host.run(10000) { host.top is ChangePassword }
        val c = host.top!!
        c.type(R.id.oldpwd, "Retail@123")
        c.type(R.id.newpwd, "Retail&amp;456") // reaches the server as typed
        c.type(R.id.txt_renewpwd, "Retail&amp;456")
        c.type(R.id.pPin, "1111") // the login reply asks the SMS PIN (SMSPINREQ)
        com.dalvadex.MtTest.tapShown(c.findViewById(R.id.btn_pwd)) // below the note on a phone screen
        pressOk(host, "Password changed")
        host.run(10000) { host.top is Loginactivity }
        assertTrue(host.top is Loginactivity)
        // The new password is stored exactly as it was typed, entity text included.
        assertEquals("Retail&amp;456", Store.s(member("retailer1"), "PWD"))
        assertEquals("0", Store.s(member("retailer1"), "CPWD"))
    }

    @Test
    fun loginReplyWithAMissingKeyIsRefused() {
        // The company settings lack CTCS, so the reply has no value for it.
        @Suppress("UNCHECKED_CAST")
        (db.setting("company") as MutableMap<String, Any?>).remove("CTCS")
        val host = Host()
        login(host, "retailer1")
        assertTrue(toastText(host).startsWith("Login Res "))
        assertTrue(host.top is Loginactivity)
    }

    @Test
    fun profileEditIsSavedAndLeadsToLogin() {
        // As the login and the home screen leave them: the member, the state list.
        GeSe.app_name = app.getString(com.norvalia.R.string.app_name)
        GeSe.mobno = "9000000001"
        GeSe.smspwd = "1111"
        GeSe.firstName = "Ravi"
        GeSe.lastName = "Kumar"
        GeSe.firmEmail = "ravi@example.com"
        GeSe.firmAddress = "1 Station Road"
        GeSe.stateID = 8
        // Saves two states under the same database name and version the app uses, so the profile
        // screen finds state id 8 in its list.
        val local = com.norvalia.DatabaseHelper(app, GeSe.app_name, null, GeSe.db_version)
        local.saveState(local.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 5; stateName = "Gujarat" },
            StateData().apply { stateID = 8; stateName = "Rajasthan" }))
        val host = Host()
        val p = host.start(Intent(app, EditProfile::class.java))
        // The screen fills its fields from GeSe, so the first name shows the value set above.
        assertEquals("Ravi", p.findViewById<EditText>(R.id.editpro_fname).text.toString())
        p.type(R.id.editpro_fname, "Asha")
        p.type(R.id.editpro_firm, "Asha Stores")
        p.findViewById<TextView>(R.id.btn_editpro).performClick()
        pressOk(host, "Profile updated")
        host.run(10000) { host.top is Loginactivity }
        assertTrue(host.top is Loginactivity)
        assertEquals("Asha", Store.s(member("retailer1"), "FNAME"))
        assertEquals("Asha Stores", Store.s(member("retailer1"), "FIRM"))
        // removeSuffix(".0") lets the check hold whether the stored state id comes back as 8 or
        // 8.0.
        assertEquals("8", Store.s(member("retailer1"), "STID").removeSuffix(".0"))
        // Saving also updates the in-memory profile in GeSe, not just the server row.
        assertEquals("Asha", GeSe.firstName)
    }

    /** Logs in from the login screen; returns the home tab of the home screen it opens. */
    private fun homeTab(host: Host, user: String, pwd: String = "Retail@123"): HomeFragment {
        login(host, user, pwd)
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so "f0" is
        // the first page. This is null until HomePage and that fragment exist.
        fun tab() = (host.top as? HomePage)?.supportFragmentManager?.findFragmentByTag("f0") as? HomeFragment
        // Waits up to 20000 ms for the fragment's view, so its RecyclerViews can be read.
        host.run(20000) { tab()?.view != null }
        return tab() ?: throw AssertionError("no home tab: " + host.describe())
    }

    /**
     * Hands the tile's label, looked up from its string resource, to HomeScreenTest's tapTile.
     */
    private fun tapTile(rv: RecyclerView, name: Int) = HomeScreenTest().tapTile(rv, app.getString(name))

    /**
     * Back goes through the dispatcher, so callbacks the screen registered run as they would on a
     * device.
     */
    private fun back(host: Host) = (host.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()

    /** Opens the home screen's side menu and taps its entry [title]. */
    private fun sideMenu(host: Host, title: Int) {
        val home = host.top as HomePage
        com.dalvadex.MtTest.tapShown(home.findViewById(NR.id.img_more))
        val list = home.findViewById<ListView>(NR.id.drawer_list)
        // Finds the drawer row whose title equals the string. first() throws
        // NoSuchElementException when no row matches.
        val pos = (0 until list.count).first { (list.adapter.getItem(it) as drawer_listview_item).title == app.getString(title) }
        list.performItemClick(null, pos, pos.toLong())
    }

    @Test
    fun operatorsCanBeTappedWithNoDialogLeftAndGooglePlayCardOpensItsBill() {
        val host = Host()
        val h = homeTab(host, "retailer1")
        tapTile(h.rechargelist, NR.string.prepaid)
        // Waits up to 20000 ms for the operator list screen to have its operators, not merely to
        // be on top.
        host.run(20000) { (host.top as? OperatorListPage)?.oprArray?.isNotEmpty() == true }
        val ops = host.top as OperatorListPage
        // each row asks the server for its logo; the replies leave nothing over the list
        val list = ops.bindings.servicelistrv
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its rows, which is
        // when each row asks for its logo. settle then lets the replies arrive before the dialog
        // count is checked.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        com.dalvadex.MtTest.settle()
        assertEquals("dialogs over the operator list", 0, host.dialogs().size)
        // The view holder at position 0 exists only because of the layout above.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.run(10000) { host.top is Prepaid }
        assertTrue(host.top is Prepaid)
        back(host)
        host.run(10000) { host.top is OperatorListPage }
        back(host)
        host.run(10000) { host.top is HomePage }
        // the Google Play card tile (no logo prefix) opens the bill screen of service 1000152
        tapTile(h.bookinglist, NR.string.txt_googlecard)
        host.run(10000) { host.top is UtilityDetails }
        val bill = host.top as UtilityDetails
        assertEquals("1000152", bill.serviceid)
        assertTrue(bill.bindings.verifyBtn.isShown)
    }

    @Test
    fun retailerLogsOutAndADistributorLogsInToItsTilesAndBanners() {
        // Banners are on and the list is emptied, so the wait below sees the five banners arrive
        // for retailer1.
        Constvalue.reqirebanner = true
        Constvalue.bannerImagesarraylist = ArrayList()
        val host = Host()
        homeTab(host, "retailer1")
        host.run(20000) { Constvalue.bannerImagesarraylist!!.size == 5 }
        sideMenu(host, NR.string.logout)
        pressOk(host, "logout")
        host.run(10000) { host.top is Loginactivity }
        val h = homeTab(host, "dist1", "Dist@123")
        // For dist1 the home menu's first tile is registration.
        assertEquals(app.getString(NR.string.lbl_registration), Constvalue.homeiconArray!![0].name)
        // its eight member tiles and one last top-up
        assertEquals(9, h.rechargelist.adapter!!.itemCount)
        // the banners are downloaded again and shown, five of them
        host.run(20000) { h.vpslider!!.adapter?.count == 5 }
        assertEquals(5, h.vpslider!!.adapter?.count)
    }

    @Test
    fun liveServiceTileOpensTheNpServicesGrid() {
        // right 482 alone gives the tile (as 605 does)
        member("retailer1")!!["MRIGHTS"] = "404,422,482"
        val host = Host()
        val h = homeTab(host, "retailer1")
        tapTile(h.otherutilist, NR.string.liveservice)
        fun grid() = host.top?.findViewById<RecyclerView>(com.nornenix.R.id.other_recycler_view)?.adapter
        host.run(20000) { (grid()?.itemCount ?: 0) > 0 }
        assertTrue(host.describe(), host.top is com.nornenix.NPHomePage)
        // the whole grid, not one service of it
        assertEquals(null, host.top!!.intent.getStringExtra("Sertype"))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun sideMenuOpensOwnBankAccountsAndEcommerce() {
        // One own bank row for retailer1, so the list screen is expected to show exactly one
        // entry.
        db.add("selfbanks", "MEMBERID", Store.s(member("retailer1"), "MEMBERID"), "BNM", "State Bank of India", "BRNM", "MI Road",
            "ACNO", "30001234567", "IFSC", "SBIN0000001", "ACNM", "Ravi Kumar", "ACTY", "Savings", "UA", "1", "UPIID", "", "AUTONO", "1")
        val host = Host()
        homeTab(host, "retailer1")
        // the side menu's button stands out from the toolbar it sits on
        val more = host.top!!.findViewById<android.view.View>(NR.id.img_more)
        // The toolbar background is expected to be a ColorDrawable. Its colour is the backdrop the
        // button gets drawn on.
        val bar = (host.top!!.findViewById<android.view.View>(NR.id.toolbar).background as android.graphics.drawable.ColorDrawable).color
        val drawn = android.graphics.Bitmap.createBitmap(more.width, more.height, android.graphics.Bitmap.Config.ARGB_8888)
        // Fills the bitmap with the toolbar colour and draws the button over it, then samples the
        // centre pixel. NATIVE graphics mode makes the drawing produce real pixels.
        android.graphics.Canvas(drawn).apply { drawColor(bar); more.draw(this) }
        assertTrue(com.dalvadex.MtTest.readableOn(drawn.getPixel(more.width / 2, more.height / 2), bar))
        sideMenu(host, NR.string.txt_selfbanklist)
        // Waits until the bank list has been fetched, not just until the screen is on top.
        host.run(10000) { (host.top as? SelfBanklist)?.selfbankArray != null }
        assertEquals(1, (host.top as SelfBanklist).rvbanklist!!.adapter!!.itemCount)
        back(host)
        host.run(10000) { host.top is HomePage }
        sideMenu(host, NR.string.ecommerce)
        host.run(10000) { host.top is com.obdero.ecommerce.EcommerceHomePage }
        assertTrue(host.describe(), host.top is com.obdero.ecommerce.EcommerceHomePage)
    }
}
