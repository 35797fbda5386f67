/*
 * Robolectric tests of the home screen and its five tabs, each run against the stub server with
 * its store reset. Each test logs in through Loginlib, builds HomePage from the intent the login
 * started, and then drives tabs, tiles, sheets and dialogs. Results are checked through the
 * activity intents the home screen starts, the texts and toasts it shows, and the rows the stub
 * store holds afterwards. Menus, one-shot flags and GeSe values are process-wide, so start()
 * resets them before every test, and each test calls home() before tab() and tapTile(). homeCtl
 * keeps the controller of the last built home screen so tests can recreate it.
 */
package com.obdero

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvadex.MtTest
import com.google.android.material.shape.MaterialShapeDrawable
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.MainLooperWait
import com.norvalia.R as NR
import com.obdero.fragment.ATFragment
import com.obdero.fragment.AddMoneyFragment
import com.obdero.fragment.HomeFragment
import com.obdero.fragment.SupportFragment
import com.obdero.upiCollectDialog.UPICollectBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer

/** The home screen: logged in through Loginlib against the stub server. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Runs before each test, so balances and rows written to the stub store by an earlier test
     * cannot leak into this one.
     */
    @Before
    fun start() {
        StubServer.start()
        StubServer.store().reset()
        // the home screen's one-shot fetches and menus are process-wide: a new login starts them afresh
        BaseActivity.Constvalue.required = true
        // reqirebanner is left off here; the tests that need the banners turn it on before home(),
        // because the home tab reads the flag when it starts.
        BaseActivity.Constvalue.required1 = true
        BaseActivity.Constvalue.reqirebanner = false
        // Fresh empty icon lists stop a second login from adding its tiles to the lists of the
        // previous one; the tile counts asserted below depend on this.
        BaseActivity.Constvalue.homeiconArray = ArrayList()
        BaseActivity.Constvalue.bookingiconArray = ArrayList()
        BaseActivity.Constvalue.otherutilityiconArray = ArrayList()
        // Emptied so the list holds only this login's gateways, and index 0 is the prompt entry
        // the first test checks. The !! throws if the list is null.
        HomePage.BankGatewayUtils.bankGatewaySpList!!.clear()
    }

    /**
     * Set by every home() call and read only by the tests that recreate the screen; reading it
     * before home() throws UninitializedPropertyAccessException.
     */
    private lateinit var homeCtl: org.robolectric.android.controller.ActivityController<HomePage>

    /** Logs in through Loginlib as the login screen does and opens the home screen it starts. */
    private fun home(user: String = "retailer1", pwd: String = "Retail@123"): HomePage {
        // Loginlib needs an activity context; this bare activity, built through setup(), hosts the
        // login call and records the activity the login starts.
        val login = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The return value of StubServer.start() becomes the base URL, so every later request of
        // the app reaches the stub server.
        GeSe.mainBaseURL = StubServer.start() // as the login screen sets it
        // The XML login request is sent under the method name "DoLogin" together with the same
        // user and password.
        Loginlib(login).callData("<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>$user</USERID><PWD>$pwd</PWD><MODEL>x</MODEL>" +
                "<OS>15</OS><VER>202</VER><OTP>0</OTP><LAT>26.9</LAT><LONG>75.8</LONG></MRREQ>", "DoLogin", user, pwd)
        // nextStartedActivity removes the intent it returns, so the wait reads it once, keeps it,
        // and stops as soon as a started screen appears.
        var next: Intent? = null
        MainLooperWait.until { next = shadowOf(login).nextStartedActivity; next != null }
        // The login must lead straight to HomePage; any other screen fails here, before a home
        // screen is built.
        assertEquals(HomePage::class.java.name, next!!.component!!.className)
        // Built from the login's own intent so its extras reach the home screen; setup() takes it
        // through create, start and resume.
        homeCtl = Robolectric.buildActivity(HomePage::class.java, next).setup()
        val home = homeCtl.get()
        // Lets the start-up calls of the home screen finish before the test reads their results.
        MtTest.settle()
        // the permission request of the start
        while (shadowOf(home).nextStartedActivity != null || shadowOf(home).nextStartedActivityForResult != null) Unit
        return home
    }

    /** The fragment of tab [page], after tapping it in the bottom bar, where all five tabs are readable. */
    private fun <T : Fragment> tab(home: HomePage, page: Int, item: Int): T {
        // The bar's ground colour is read from either drawable kind it may use; any other
        // background fails the test, since readability cannot be judged without it.
        val bar = home.bindings.bottomNavigation
        val bg = (bar.background as? MaterialShapeDrawable)?.fillColor?.defaultColor ?: (bar.background as? ColorDrawable)?.color
            ?: throw AssertionError("bottom bar drawn with no colour")
        // For each menu item: the tab is shown, its visible label matches the item title, and both
        // label and icon are readable on the bar. The result is a pair of (checked, label colour)
        // for each item.
        val colors = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.map { m ->
            val tabView = bar.findViewById<ViewGroup>(m.itemId)
            MtTest.shown(tabView)
            // The label sits one level down, in a child ViewGroup of the tab view; the first shown
            // TextView there is taken, and first{} throws when none is shown.
            val label = (0 until tabView.childCount).asSequence().map { tabView.getChildAt(it) }.filterIsInstance<ViewGroup>()
                .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.filterIsInstance<TextView>().first { it.isShown }
            assertEquals(m.title.toString(), label.text.toString())
            // The icon tint is taken for the checked state when the item is checked and for the
            // empty state otherwise, with 0 when the tint list has no match.
            val icon = bar.itemIconTintList!!.getColorForState(if (m.isChecked) intArrayOf(android.R.attr.state_checked) else intArrayOf(), 0)
            assertTrue("${m.title} readable", MtTest.readableOn(label.currentTextColor, bg) && MtTest.readableOn(icon, bg))
            m.isChecked to label.currentTextColor
        }
        // the open tab is told apart from the others
        assertEquals(1, colors.count { it.first })
        // Every unchecked label must differ in colour from the checked one. For example, with five
        // tabs there is one checked colour and four others, none equal to it.
        assertTrue(colors.filter { !it.first }.none { it.second == colors.first { c -> c.first }.second })
        MtTest.tapShown(bar.findViewById(item))
        // The page's fragment is found by the tag "f" followed by the page index, and the wait
        // holds until its view exists, so the caller can read the fragment's views at once.
        MainLooperWait.until { home.supportFragmentManager.findFragmentByTag("f$page")?.view != null }
        assertEquals(page, home.bindings.viewPager.currentItem)
        // The cast is not checked here; a wrong T fails later with a ClassCastException at the
        // caller.
        @Suppress("UNCHECKED_CAST")
        return home.supportFragmentManager.findFragmentByTag("f$page") as T
    }

    /** Scrolls to the tile [name] of [rv], checks it is shown whole at its own size on the phone screen, and taps it. */
    fun tapTile(rv: RecyclerView, name: String) {
        // The position comes from reading every item's label through names(), so an unknown tile
        // fails with its name rather than with a null view.
        val i = names(rv).indexOf(name)
        if (i < 0) throw AssertionError("no tile $name")
        // Scrolling and settling lay the tile out; findViewByPosition returns null for an item
        // that is not laid out, and the !! then throws.
        rv.scrollToPosition(i)
        MtTest.settle()
        val tile = rv.layoutManager!!.findViewByPosition(i)!!
        // The tile must be less than half the screen high; on a 1920 px tall root view it must be
        // under 960 px.
        assertTrue(name, tile.height < rv.rootView.height / 2)
        MtTest.tapShown(tile)
    }

    /**
     * Reads every item's label, not only the laid-out ones, by creating a fresh holder of view
     * type 0 for each position and binding it. It relies on every item using that view type and
     * having an item_text view.
     */
    private fun names(rv: RecyclerView): List<String> {
        @Suppress("UNCHECKED_CAST")
        val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until a.itemCount).map {
            val vh = a.createViewHolder(rv, 0)
            a.bindViewHolder(vh, it)
            vh.itemView.findViewById<TextView>(R.id.item_text).text.toString()
        }
    }

    /**
     * Resolves a string resource through the application, so expected labels follow the same
     * resources the screens use.
     */
    private fun s(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)

    /**
     * Removes and returns the next started intent, so each call checks one tap. A tap that starts
     * nothing fails with "no screen started".
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity ?: throw AssertionError("no screen started")

    @Test
    fun homeHostShowsTabsBalanceAndNews() {
        // Turned on before login so the home tab fetches its banners when it first starts.
        BaseActivity.Constvalue.reqirebanner = true
        val home = home()
        assertEquals(5, home.bindings.bottomNavigation.menu.size())
        // the start-up calls: states, services (with the news after them) and the AEPS gateways
        assertTrue(HomePage.BankGatewayUtils.stateArray.isNotEmpty())
        // Index 0 is the prompt entry; more than one entry shows the gateway call at start-up
        // filled the list.
        assertEquals("Select BankGateway", HomePage.BankGatewayUtils.bankGatewaySpList!![0])
        assertTrue(HomePage.BankGatewayUtils.bankGatewaySpList!!.size > 1)
        assertTrue(GeSe.stmsg.startsWith("Welcome!"))

        val h = tab<HomeFragment>(home, 0, R.id.nav_home)
        // The balance shown is the exact GeSe.bal text from the login; the stub member starts with
        // 5000.00.
        assertEquals(GeSe.bal, h.bindings.txtBalance.text.toString())
        assertTrue(GeSe.bal.startsWith("5000.00"))
        // a payment elsewhere, then the balance button asks the server again
        StubServer.store().find("members", "LOGINID", "retailer1")["BAL"] = 4321.5
        h.imgbal!!.performClick()
        MtTest.settle()
        assertTrue(h.bindings.txtBalance.text.startsWith("4321.50"))
        // five banners come from the server; the slider shows them
        MainLooperWait.until { h.vpslider!!.adapter?.count == 5 }

        // The other four tabs are opened in turn, and each passes the same label and colour checks
        // in tab().
        tab<Fragment>(home, 1, R.id.nav_reports)
        tab<Fragment>(home, 2, R.id.nav_addmoney)
        tab<Fragment>(home, 3, R.id.nav_atkwt)
        tab<Fragment>(home, 4, R.id.nav_support)
    }

    @Test
    fun homeTabOpensWhenItsBannersCannotBeDownloaded() {
        val home = home()
        // the banners are fetched again with no network (each download runs at once, as the home tab starts it)
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor { it.run() }
        BaseActivity.Constvalue.reqirebanner = true
        // The server address is replaced with one nothing listens on, so each banner download
        // fails; the old value is put back in finally even if the commit throws.
        val server = System.getProperty("obdero.server")
        System.setProperty("obdero.server", "http://127.0.0.1:1/")
        try {
            // A second HomeFragment under the tag "again" is added to the same screen, so its
            // start runs again with banners required.
            home.supportFragmentManager.beginTransaction().add(HomeFragment {}, "again").commitNow()
        } finally {
            System.setProperty("obdero.server", server)
        }
        MtTest.settle()
        // The fragment opened, and its slider was left with no adapter because no banner arrived.
        assertNull((home.supportFragmentManager.findFragmentByTag("again") as HomeFragment).vpslider!!.adapter)
    }

    @Test
    fun everyHomeTileOpensItsScreen() {
        val home = home()
        val h = tab<HomeFragment>(home, 0, R.id.nav_home)
        val op = OperatorListPage::class.java
        // The linked map keeps the grids in this order; each inner map pairs a tile's label with
        // the screen class its tap must start.
        val screens = linkedMapOf(
            h.rechargelist to mapOf(NR.string.prepaid to op, NR.string.dth to op, NR.string.postpaid to op,
                NR.string.dthactivation to DTHActivation::class.java, NR.string.topuprequest to TopupRequest::class.java,
                NR.string.onlinetopup to PAUPGActivity::class.java),
            h.paybilllist to mapOf(NR.string.electricity to op, NR.string.landline to op, NR.string.gasbill to op,
                NR.string.txt_broadband to op, NR.string.waterbill to op, NR.string.fastag to op, NR.string.insurance to op,
                NR.string.emi to op, NR.string.loanemi to op, NR.string.cable_tv to op, NR.string.clubandassociation to op),
            h.bookinglist to mapOf(R.string.lpgbooking to op, NR.string.txt_googlecard to UtilityDetails::class.java),
            h.otherutilist to mapOf(NR.string.educationfee to op, NR.string.hospital to op, NR.string.housingsoci to op,
                NR.string.loanrepayment to op, NR.string.municipaleserv to op, NR.string.subscription to op,
                NR.string.ecommerce to com.obdero.ecommerce.EcommerceHomePage::class.java,
                NR.string.live_other_utilities to com.nornenix.NPHomePage::class.java),
            h.transfermenulist to mapOf(NR.string.scanandpay to InstantPayUPI::class.java,
                NR.string.scanandpay2 to ScanQRBarcodeActivity::class.java, R.string.ccavenue to CCAvenueActivity::class.java,
                NR.string.txt_matm to PSMATM::class.java, R.string.txt_adharatm to PS_Aeps2FA::class.java))
        // Each tile is tapped, its started intent is removed, and the class is compared, with the
        // tile's label as the failure message.
        for ((grid, tiles) in screens) {
            for ((name, cls) in tiles) {
                tapTile(grid, s(name))
                MtTest.settle()
                val i = started(home)
                assertEquals(s(name), cls.name, i.component!!.className)
                // each screen the tile opens is declared and starts
                assertNotNull(home.packageManager.getActivityInfo(i.component!!, 0))
            }
        }
        // AEPS tiles ask for the gateway first, then its 2FA state decides the screen
        tapTile(h.transfermenulist, s(com.norvalia.R.string.txt_cashdeposite))
        // The gateway dialog is found by its spinner; choosing item 1 and submitting starts the
        // AEPS screen.
        val gw = MtTest.dialogWith(R.id.sp_bank_pipe)
        gw.findViewById<android.widget.Spinner>(R.id.sp_bank_pipe).setSelection(1)
        gw.findViewById<View>(R.id.btn_submit_bank).performClick()
        MtTest.settle()
        val aeps = started(home)
        // Either class is accepted, because the member's 2FA state, not the tile, decides which
        // screen opens.
        assertTrue(aeps.component!!.className, aeps.component!!.className.endsWith("PSAeps") || aeps.component!!.className.endsWith("PS_Aeps2FA"))
        // Live AEPS asks AEPS or My KYC, each shown with its word, then opens the NP services with that service type
        tapTile(h.transfermenulist, s(R.string.txt_aeps))
        val chooser = MtTest.dialogWith(R.id.ll_my_kyc)
        MtTest.shown(chooser.findViewById(R.id.ll_aeps))
        MtTest.tapShown(chooser.findViewById(R.id.ll_my_kyc))
        MtTest.settle()
        // The My KYC choice is passed on as the "Sertype" extra of the screen started.
        assertEquals("My KYC", started(home).getStringExtra("Sertype"))
        // the tiles with no screen in the app say so
        ShadowToast.reset()
        tapTile(h.otherutilist, s(R.string.vipnuber))
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun distributorHomeTilesOpenTheirScreens() {
        val home = home("dist1", "Dist@123")
        val items = listOf(R.id.nav_home, R.id.nav_reports, R.id.nav_addmoney, R.id.nav_atkwt, R.id.nav_support)
        // Tabs 4 to 1 are opened first and the home tab last, so the home tab is checked after it
        // has been left and shown again. The items list index equals the page index.
        for (page in 4 downTo 1) tab<Fragment>(home, page, items[page])
        val h = tab<HomeFragment>(home, 0, R.id.nav_home)
        // a distributor sees the member grid only, with last top-up added once
        assertEquals(View.GONE, h.bindings.gridviewRecharge.visibility)
        // The last top-up tile appears exactly once in the member grid; a second copy added on
        // each view build would fail here.
        assertEquals(1, names(h.rechargelist).count { it == s(R.string.lasttopup) })
        val tiles = mapOf(NR.string.lbl_registration to RegistrationActivity::class.java, NR.string.lbl_memberlist to MemberList::class.java,
            NR.string.lbl_topuptransfer to TopupTransfer::class.java, NR.string.lbl_memberdebit to Memberdebit::class.java,
            NR.string.lbl_topuprequestlist to TopupRequestList::class.java, NR.string.topuprequest to TopupRequest::class.java,
            NR.string.lbl_voucherentry to VoucherEntry::class.java, NR.string.lbl_vouchersummy to VoucherReportsInput::class.java,
            R.string.lasttopup to LastTopupActivity::class.java)
        // Each distributor tile must start its own screen; the label is the failure message.
        for ((name, cls) in tiles) {
            tapTile(h.rechargelist, s(name))
            assertEquals(s(name), cls.name, started(home).component!!.className)
        }
    }

    @Test
    @Config(shadows = [DeviceLocation::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun headOfficeHomeKeepsOneLastTopupTileWhenTheScreenIsMadeAgain() {
        DeviceLocation.give(26.9124, 75.7873)
        // Notifications are granted before login, so the start does not ask for them again when
        // the screen is made anew.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        home("admin", "Admin@123")
        // turned on its side: the system makes the home screen and its home tab again
        val h = tab<HomeFragment>(homeCtl.recreate().get(), 0, R.id.nav_home)
        assertEquals(1, names(h.rechargelist).count { it == s(R.string.lasttopup) })
    }

    @Test
    fun moneyTransferSheetOpensEverySendScreen() {
        val home = home()
        val h = tab<HomeFragment>(home, 0, R.id.nav_home)
        // The first digital tile is the money transfer group that opens the sheet.
        assertEquals(s(com.norvalia.R.string.common_mtransfer), names(h.transfermenulist)[0])
        // Each triple holds the sheet entry's label, the screen it starts and the expected "SPTP"
        // extra, with null where none is set. The three DMRCMSendMoney entries are told apart only
        // by that extra.
        val sends = listOf(
            Triple(com.norvalia.R.string.mtransfer, com.pelrezo.PSSendMoney::class.java, null),
            Triple(com.norvalia.R.string.mtransfer2, com.dalvadex.IPBPSendMoney::class.java, null),
            Triple(com.norvalia.R.string.mtransfer3, com.misanex.BASendMoney::class.java, null),
            Triple(com.norvalia.R.string.mtransfer4, com.selrolio.DMRCMSendMoney::class.java, "5"),
            Triple(com.norvalia.R.string.mtransfer5, com.selrolio.DMRCMSendMoney::class.java, "2"),
            Triple(com.norvalia.R.string.mtransfer8, com.selrolio.DMRCMSendMoney::class.java, "24"),
            Triple(com.norvalia.R.string.send_money, com.sybevo.SendMoney::class.java, null))
        // The sheet is opened again for each entry, since a tap starts a screen; dismissing it
        // afterwards lets dialogWith find the new sheet on the next round.
        for ((name, cls, sptp) in sends) {
            tapTile(h.transfermenulist, s(com.norvalia.R.string.common_mtransfer))
            val sheet = MtTest.dialogWith(R.id.rvFundList)
            assertEquals("Money Transfer", sheet.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
            tapTile(sheet.findViewById(R.id.rvFundList), s(name))
            val i = started(home)
            assertEquals(s(name), cls.name, i.component!!.className)
            assertEquals(sptp, i.getStringExtra("SPTP"))
            sheet.dismiss()
        }
    }

    @Test
    @Config(shadows = [DeviceLocation::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun kycPendingShowsTheKycSheetInsteadOfTheScreen() {
        // the permissions were allowed before, then the phone is turned on its side: the system makes the home screen and its tabs again
        DeviceLocation.give(26.9124, 75.7873)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The add money tab is open when the screen is made again, so the restored pager starts
        // away from the home tab and the test has to go back to it.
        tab<AddMoneyFragment>(home(), 2, R.id.nav_addmoney)
        val home = homeCtl.recreate().get()
        MtTest.settle()
        val h = tab<HomeFragment>(home, 0, R.id.nav_home)
        // Set after the tabs are built; the tiles read the KYC state when tapped.
        GeSe.KYCS = 0
        GeSe.KYCM = "Your KYC is pending"
        for (name in listOf(NR.string.common_mtransfer, NR.string.txt_cashdeposite, R.string.txt_adharatm)) {
            tapTile(h.transfermenulist, s(name))
            // No screen may start: the pending KYC holds every one of the three tiles.
            assertNull(shadowOf(home).nextStartedActivity)
            val kyc = MtTest.dialogWith(NR.id.tv_text)
            assertEquals("Your KYC is pending", kyc.findViewById<TextView>(NR.id.tv_text).text.toString())
            kyc.findViewById<View>(com.pelrezo.R.id.btn_ok).performClick()
            // OK goes on to the KYC form, filled from the login
            val form = MtTest.dialogWith(R.id.btn_kycsubmint)
            // The mobile field is filled from GeSe.mobno, which the login set.
            assertEquals(GeSe.mobno, form.findViewById<EditText>(R.id.edt_mobileno).text.toString())
            // drawn on its own opaque ground, not over the home tiles (the dialog's window is transparent)
            assertEquals(255, ((form.findViewById<View>(R.id.btn_kycsubmint).parent as View).background as ColorDrawable).alpha)
            form.dismiss()
        }
    }

    @Test
    fun menusFollowRightsAndMemberType() {
        // No login here: the menus are built straight from the GeSe values each call sets.
        val ctx = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Sets member type, RT level and rights, then builds the process-wide icon lists;
        // setHashMap() runs before setFunctions().
        fun menus(type: String, rights: String): Loginlib {
            GeSe.membertype = type
            GeSe.RTLevel = "3"
            GeSe.rights = ArrayList(rights.split(","))
            return Loginlib(ctx).also { it.setHashMap(); it.setFunctions() }
        }
        // Maps an icon list to its labels; the !! fails if a list was never built.
        fun names(l: ArrayList<com.norvalia.GetSet.AdapterHomepageGeSe>?) = l!!.map { it.name }
        // The asserted lists show which tiles these rights give a member of type 3, in their
        // order, across four icon lists.
        menus("3", "404,409,411,470,642,415,201")
        val c = BaseActivity.Constvalue
        assertEquals(listOf(s(NR.string.prepaid), s(NR.string.onlinetopup)), names(c.homeiconArray))
        assertEquals(listOf(s(NR.string.electricity)), names(c.rechargeiconArray))
        assertEquals(listOf(s(NR.string.scanandpay), s(NR.string.novUpiCollect)), names(c.digitalbankiconArray))
        assertEquals(listOf(s(NR.string.send_money)), names(c.digitalMoneybankiconArray))
        // distributor (RTLEVEL - 1) and super distributor (RTLEVEL - 2) get their own home lists
        menus("2", "201,203,301,404")
        // Each menus() call rebuilds the lists, so the distributor's exact lists here carry none
        // of the entries from the call before.
        assertEquals(listOf(s(NR.string.lbl_registration), s(NR.string.lbl_topuptransfer)), names(c.homeiconArray))
        menus("1", "201,305,404")
        assertEquals(listOf(s(NR.string.lbl_topuprequestlist)), names(c.homeiconArray))
    }

    @Test
    fun addMoneyTabButtonsAndQr() {
        val home = home()
        val f = tab<AddMoneyFragment>(home, 2, R.id.nav_addmoney)
        MtTest.settle()
        // the static QR of the wallet (GPYUQC)
        assertNotNull((f.iv_qrcode!!.drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        // The UPI link the QR carries starts with the pay scheme and holds the wallet's reference
        // as its tr value.
        assertTrue(f.strupi.startsWith("upi://pay?pa=") && f.strupi.contains("&tr=PYRT1004"))
        val buttons = listOf(
            R.id.btn_topup to TopupRequest::class.java, R.id.btn_onlinetopup to PAUPGActivity::class.java,
            R.id.btnupipayment to PAUPGActivity::class.java, R.id.btn_upi_qr to PAUPGActivity::class.java,
            R.id.btn_upi_intent to PGCMNActivity::class.java, R.id.btn_qr_image to PGCMNActivity::class.java)
        val v = f.requireView()
        // each button scrolls into view with its word, the QR is large enough to scan and share shows its icon
        for ((id, cls) in buttons) {
            // Each button is tapped where it is shown, and one started intent is removed for each.
            MtTest.tapShown(v.findViewById(id))
            assertEquals(cls.name, started(home).component!!.className)
        }
        MtTest.shown(f.iv_qrcode!!)
        // The QR must be at least 150 dp high; at density 2.0 that is 300 px.
        assertTrue(f.iv_qrcode!!.height >= 150 * v.resources.displayMetrics.density)
        MtTest.shown(v.findViewById(R.id.btnshare))
        // shared as a content Uri the chosen app may read, not a bare file path
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath()) // Pictures inside it, as on a device
        // Clears the cached FileProvider roots, so the share resolves its Uri against the
        // directories just set rather than those of an earlier test.
        `in`.torvenor.sdk.gateway.TorvenorGatewayFlowTest.forgetFileProviderRoots()
        v.findViewById<View>(R.id.btnshare).performClick()
        // The started intent is a chooser; the share itself is the intent carried in its
        // EXTRA_INTENT.
        val share = started(home).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
        // The read grant lets the chosen app open the content Uri.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun addMoneyButtonsFollowRights() {
        val home = home()
        // Rights are set after login but before the tab is built, since the tab reads them when it
        // lays out its buttons.
        GeSe.rights = arrayListOf("435", "479")
        val f = tab<AddMoneyFragment>(home, 2, R.id.nav_addmoney)
        val v = f.requireView()
        val shown = listOf(R.id.btn_onlinetopup, R.id.btn_upi_qr, R.id.btn_qr_image, R.id.btn_upi_intent, R.id.btnupipayment, R.id.btn_topup)
            .map { v.findViewById<View>(it).visibility == View.VISIBLE }
        // Visibility is given in the order of the id list above: of the six buttons only the QR
        // image, UPI intent and topup buttons are shown.
        assertEquals(listOf(false, false, true, true, false, true), shown)
    }

    @Test
    fun atTabShowsBothWalletsAndOpensSettlement() {
        // The second wallet's balance is set in the stub before login, so the tab reads 750 when
        // it first loads.
        StubServer.store().find("members", "LOGINID", "retailer1")["DMRBAL"] = 750.0
        val home = home()
        val f = tab<ATFragment>(home, 3, R.id.nav_atkwt)
        val v = f.requireView()
        assertEquals("₹5000.00", v.findViewById<TextView>(R.id.txt_balance).text.toString())
        // The two balances use different formats: the main one with no space after the rupee sign,
        // the second wallet with one.
        assertEquals("₹ 750.00", v.findViewById<TextView>(R.id.txt_dmrbal).text.toString())
        // Changed only in the store, so 900 can appear only if the refresh asks the server again.
        StubServer.store().find("members", "LOGINID", "retailer1")["DMRBAL"] = 900.0
        v.findViewById<View>(R.id.refreshbal).performClick()
        MtTest.settle()
        assertEquals("₹ 900.00", v.findViewById<TextView>(R.id.txt_dmrbal).text.toString())
        // the settlement entries are shown with their words and open their screens
        MtTest.tapShown(v.findViewById(R.id.ll_aepssattelment))
        assertEquals(AepsFundSettlemnet::class.java.name, started(home).component!!.className)
        MtTest.tapShown(v.findViewById(R.id.ll_psaepssattelment))
        assertEquals(PSSettlementActivity::class.java.name, started(home).component!!.className)
    }

    @Test
    fun supportTabShowsContactsAndRegistersAComplaint() {
        val home = home()
        val f = tab<SupportFragment>(home, 4, R.id.nav_support)
        val v = f.requireView()
        // The contact number comes from GeSe.CUmobile, and the next line rules out an empty match.
        assertEquals(GeSe.CUmobile, v.findViewById<TextView>(R.id.cumob).text.toString())
        assertTrue(GeSe.CUmobile.isNotEmpty())
        v.findViewById<View>(R.id.ll_bankdetail).performClick()
        assertEquals(BankdetailActivity::class.java.name, started(home).component!!.className)
        v.findViewById<View>(R.id.ll_compentry).performClick()
        // The complaint dialog is found by its details field; picking item 1, a description and a
        // PIN fills it for submission.
        val d = MtTest.dialogWith(R.id.compdtls)
        d.findViewById<android.widget.Spinner>(R.id.compspinner).setSelection(1)
        d.findViewById<EditText>(R.id.compdtls).setText("Balance not updated")
        d.findViewById<EditText>(R.id.ePin).setText("1111")
        d.findViewById<View>(R.id.btn_comsumbit).performClick()
        MtTest.settle()
        // The store was reset in start(), so row 0 of the complaints table is the one this test
        // sent.
        assertEquals("Balance not updated", Store.s(StubServer.store().t("complaints")[0], "DESCRIPTION"))
    }

    @Test
    fun upiAtmCollectOnboardsDoesKycAndShowsTheQr() {
        val home = home()
        // digital tile novUpiCollect -> selectCall(642) -> KYC status: not onboarded yet
        tapTile(tab<HomeFragment>(home, 0, R.id.nav_home).transfermenulist, s(NR.string.novUpiCollect))
        MtTest.settle()
        // The tile leaves its bottom sheet in home.sheet; the !! fails if no sheet was opened.
        var sheet = home.sheet!!
        val v = sheet.requireView()
        // Child 0 is the onboarding form, shown because the member is not onboarded yet.
        assertEquals(0, v.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
        v.findViewById<EditText>(R.id.etAadhaar).setText("234123412346")
        v.findViewById<EditText>(R.id.etPanNo).setText("ABCDE1234F")
        v.findViewById<EditText>(R.id.etPanName).setText("Ravi Kumar")
        v.findViewById<TextView>(R.id.tvDOB).text = "01/01/1990"
        v.findViewById<EditText>(R.id.etEmail).setText("ravi@example.com")
        MtTest.tapShown(v.findViewById(R.id.btnSubmit)) // below the form on a phone screen
        MtTest.settle()
        // Accepts the confirmation the submit brings up, then lets the onboarding call finish.
        MtTest.confirm()
        MtTest.settle()
        // onboarded: the same sheet asks for the KYC capture
        assertEquals(1, v.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
        // a Mantra fingerprint RD service is installed; the sheet sends its capture
        shadowOf(home.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.rentevan.mfs110.rdservice" })
        val device = v.findViewById<android.widget.Spinner>(R.id.spinnerDevice)
        // The device is chosen by calling the spinner's listener for position 1 directly, so the
        // choice is handled at once.
        device.onItemSelectedListener!!.onItemSelected(device, null, 1, 1)
        v.findViewById<View>(R.id.btnCapture).performClick()
        AepsTest.rdReply(home)
        AepsTest.rdReply(home)
        MtTest.confirm()
        MtTest.settle()
        // KYC done: amount and customer mobile, then the QR to pay
        sheet = home.sheet!!
        val w = sheet.requireView()
        assertEquals(2, w.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
        w.findViewById<EditText>(R.id.etMobile).setText("9811122233")
        w.findViewById<EditText>(R.id.etAmount).setText("250")
        w.findViewById<View>(R.id.btnGenerate).performClick()
        // An amount of 250 is refused with a toast and the flipper stays on the amount step; 1500
        // is then accepted.
        assertTrue(MtTest.toast().startsWith("Transaction allowed"))
        w.findViewById<EditText>(R.id.etAmount).setText("1500")
        w.findViewById<View>(R.id.btnGenerate).performClick()
        MtTest.settle()
        assertEquals(3, w.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
        // The amount is shown with the rupee sign and two decimals: 1500 becomes "₹1500.00".
        assertEquals("₹1500.00", w.findViewById<TextView>(R.id.tvAmount).text.toString())
        assertNotNull((w.findViewById<ImageView>(R.id.imgQrCode).drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        // The collect request is stored as PENDING under SPTP "UPIATM", with the amount that was
        // entered.
        val c = StubServer.store().find("pgcollects", "SPTP", "UPIATM")
        assertEquals("PENDING", Store.s(c, "STATUS"))
        assertEquals(1500.0, Store.d(c, "AMT"), 0.001)
    }

    @Test
    fun creditCardChooserShowsThreeLabelledEntriesEachOpeningItsScreen() {
        val home = home()
        val h = tab<HomeFragment>(home, 0, R.id.nav_home)
        // Each pair holds an entry of the credit card chooser and the screen it must start; the
        // chooser is opened again for each entry.
        for ((id, cls) in listOf(R.id.ipcredit to IPCreditCardActivity::class.java, R.id.pscreditcard to PSCreditCardActivity::class.java,
                R.id.llcreditcard to OperatorListPage::class.java)) {
            tapTile(h.paybilllist, s(R.string.creditcard))
            MtTest.settle()
            val entry = MtTest.dialogWith(R.id.llcreditcard).findViewById<android.view.ViewGroup>(id)
            // Each entry must hold exactly one TextView child; single() throws on none or on
            // several.
            val label = (0 until entry.childCount).map { entry.getChildAt(it) }.filterIsInstance<TextView>().single()
            assertTrue(entry.isShown && entry.height > 0 && label.text.isNotBlank() && label.height > 0)
            entry.performClick()
            val i = started(home)
            assertEquals(cls.name, i.component!!.className)
            // Only the operator list entry carries a service type, passed as the "sertype" extra.
            if (id == R.id.llcreditcard) assertEquals(s(NR.string.creditcard_sertype), i.getStringExtra("sertype"))
        }
    }

    @Test
    fun billTilesListTheirOperatorsAndTheGooglePlayCardIsFetchedAndPaidFromTheWallet() {
        val home = home()
        val h = tab<HomeFragment>(home, 0, R.id.nav_home)
        val tiles = mapOf(h.paybilllist to listOf(NR.string.txt_broadband, NR.string.loanemi, NR.string.cable_tv, NR.string.clubandassociation),
            h.bookinglist to listOf(R.string.lpgbooking), h.otherutilist to listOf(NR.string.educationfee, NR.string.hospital,
                NR.string.housingsoci, NR.string.loanrepayment, NR.string.municipaleserv, NR.string.subscription))
        // Taps each bill tile and keeps its started intent, in the order of the map and its lists.
        val lists = tiles.flatMap { (grid, names) -> names.map { tapTile(grid, s(it)); started(home) } }.toMutableList()
        tapTile(h.paybilllist, s(R.string.creditcard))
        MtTest.dialogWith(R.id.llcreditcard).findViewById<View>(R.id.llcreditcard).performClick()
        lists += started(home)
        for (i in lists) {
            // Each kept intent builds its own operator list page; the page must load operators and
            // hide its "service not found" view, with the intent's "pagenm" as the failure
            // message.
            val page = Robolectric.buildActivity(OperatorListPage::class.java, i).setup().get()
            MtTest.settle()
            assertTrue(i.getStringExtra("pagenm"), page.oprArray!!.isNotEmpty() && page.bindings.serviceNotFound.visibility == View.GONE)
        }
        // the booking tile opens the gift card's bill screen: fetch, then pay from the wallet
        val member = StubServer.store().find("members", "LOGINID", "retailer1")
        // The balance is read before the payment so the change can be checked against it.
        val before = Store.d(member, "BAL")
        tapTile(h.bookinglist, s(NR.string.txt_googlecard))
        val card = Robolectric.buildActivity(UtilityDetails::class.java, started(home)).setup().get()
        card.edtNumber!!.setText("9812345670")
        card.edtPin!!.setText("1111")
        // Verification fetches the card's bill, and the amount field is filled from the reply.
        card.bindings.verifyBtn.performClick()
        MtTest.settle()
        assertEquals("500.00", card.edtAmount!!.text.toString())
        // Confirms the payment in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<Button>(NR.id.btDialogYes).performClick()
        MtTest.settle()
        // The wallet falls by 500 and gets 5 back, so a balance of 5000.00 ends at 4505.00.
        assertEquals(before - 500 + 5, Store.d(member, "BAL"), 0.001)
        // The transaction row for this service keeps the number that was entered as the customer
        // mobile.
        assertEquals("9812345670", Store.s(StubServer.store().find("trns", "SERVICEID", "1000152"), "CUSTOMERMOBILE"))
    }

    @Test
    @Config(shadows = [DeviceLocation::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun kycFormGoesThroughTheGatewayAndStoresTheMembersKyc() {
        // a member with KYC not done gets the KYC form at once after the login (through the host)
        DeviceLocation.give(26.9124, 75.7873)
        // Host runs the app from its login screen on, so the KYC form comes up through the real
        // path after login.
        val host = Host()
        StartLoginTest().login(host, "retailer3")
        // Waits until the home screen is on top and one of its dialogs holds the KYC submit
        // button.
        host.run(20000) { host.top is HomePage && host.dialogs().any { it.findViewById<View>(R.id.btn_kycsubmint) != null } }
        val form = MtTest.dialogWith(R.id.btn_kycsubmint)
        form.findViewById<EditText>(R.id.edt_whatsappno).setText("9000000006")
        form.findViewById<View>(R.id.btn_kycsubmint).performClick()
        // Submitting opens the gateway's activity, and the stub store holds exactly one KYC
        // request.
        host.run(20000) { host.top is `in`.torvenor.sdk.gateway.TorvenorActivity }
        val req = StubServer.store().t("kycrequests").single()
        // the gateway's page reports success on its bridge, as in the gateway part's tests; the host hands its result back
        val page = host.top!!.findViewById<android.webkit.WebView>(`in`.torvenor.sdk.gateway.R.id.webView)
        // The gateway page is loaded for this request's REQID and the WhatsApp number entered.
        assertTrue(shadowOf(page).lastLoadedUrl.contains("/gateway/login/${Store.s(req, "REQID")}/9000000006?"))
        (shadowOf(page).getJavascriptInterface("androidSdkListener") as `in`.torvenor.sdk.gateway.interfaces.AndroidSdkListener)
            .onGatewayEventSuccess("KYC approved")
        // Moves the main looper on by one second, so the work posted by the success callback runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        host.run(20000) { host.top is HomePage && MtTest.toast().isNotEmpty() }
        assertEquals("KYC completed successfully", MtTest.toast())
        assertEquals("SUCCESS", Store.s(req, "STATUS"))
        // The member's KYC state is 1 both in GeSe and in the stub store; removeSuffix accepts it
        // when the store keeps it as "1.0".
        assertEquals(1, GeSe.KYCS)
        assertEquals("1", Store.s(StubServer.store().find("members", "LOGINID", "retailer3"), "KYCS").removeSuffix(".0"))
    }
}
