/*
 * Frames the app's screens and runs the client side of the server protocol. A screen puts its
 * layout in with setUpWithView, then sets the toolbar with useToolbar, or with the no-argument
 * settooltitle, which also builds and unlocks the side drawer. CommonWebservice wraps the fields
 * with the member's mobile number and SMS password, escapes them into a SOAP 1.2 envelope and
 * posts it to MAINURL plus the service, while one companion-held progress dialog covers the wait.
 * Home menus are parallel name, icon and rights arrays. Constvalue keeps process-wide state that
 * clearLogin resets, and other helpers read local tables into beans or save base64 images.
 */
package com.norvalia

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.norvalia.AdapterLib.DrawerListAdapter
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.BannerImagesGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.GetSet.MenuDetail
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.GetSet.drawer_listview_item
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * Base of the app's screens (toolbar, side drawer, back handling, progress and messages) and the
 * request transport to the server. It is also created bare, `BaseActivity()`, as a helper: nothing
 * here touches a context until a method is called with one.
 */
open class BaseActivity : AppCompatActivity() {

    /** Base address of the web methods; "Service.asmx" etc. are appended to it. */
    @JvmField
    val MAINURL: String = mainUrl()

    /**
     * Set by setUpWithView and useToolbar from R.id.img_backarrow. It is null until one of them
     * runs, or when the layout has no such view.
     */
    @JvmField
    var imgbackarrow: ImageView? = null

    /**
     * The reason the last checkSMSPin failed, or empty after a pass; read through getErrorSMSPin.
     */
    @JvmField
    var errorSMSPin: String = ""

    /**
     * The drawer built by setUpWithView. settooltitle() stops early while this is null, so no
     * drawer menu is built on screens that set their content another way.
     */
    var fullLayout: DrawerLayout? = null

    var RTMenu: HashMap<String, MenuDetail>? = null
    var RTMenuDefault: HashMap<String, MenuDetail>? = null
    var RTRechargemenu: HashMap<String, MenuDetail>? = null
    var RTRechargeMenuDefault: HashMap<String, MenuDetail>? = null
    var RTbookingmenu: HashMap<String, MenuDetail>? = null
    var RTBookingMenuDefault: HashMap<String, MenuDetail>? = null
    var RTotherutiltymenu: HashMap<String, MenuDetail>? = null
    var RTOtherutlityMenuDefault: HashMap<String, MenuDetail>? = null
    var RTDigitalbankingmenu: HashMap<String, MenuDetail>? = null
    var RTODegitalbankDefault: HashMap<String, MenuDetail>? = null
    var RTMoneyDigitalbankingmenu: HashMap<String, MenuDetail>? = null
    var RTMoneyDegitalbankDefault: HashMap<String, MenuDetail>? = null
    var SDMenu: HashMap<String, MenuDetail>? = null
    var SDMenuDefault: HashMap<String, MenuDetail>? = null
    var DTmenu: HashMap<String, MenuDetail>? = null
    var DTMenuDefault: HashMap<String, MenuDetail>? = null
    var rt_md: MenuDetail? = null
    var RTRecharge_md: MenuDetail? = null
    var RTBooking_md: MenuDetail? = null
    var RTOtherutility_md: MenuDetail? = null
    var RTObanking_md: MenuDetail? = null
    var RTMoneybanking_md: MenuDetail? = null
    var sd_md: MenuDetail? = null
    var dt_md: MenuDetail? = null
    var drawableFetch: IntArray = IntArray(0)
    var hgese: AdapterHomepageGeSe? = null

    /**
     * Receives the back presses routed by the listener form of initBackPress.
     */
    interface OnBackListener {
        fun onBack()
    }

    /**
     * Called by logout after clearLogin has run: at once on expiry, or after the member confirms.
     */
    interface OnLogoutListener {
        fun onLogout()
    }

    /** Values shared by the screens for the life of the process. */
    object Constvalue {
        /** Wallet picked in walletSelection: 1 regular, 2 the second (DMR/AEPS) wallet. */
        var selectedWallet: Int = 1
        /**
         * Home tile lists per section, cached for the process. clearLogin replaces each with a new
         * empty list. They are nullable, so readers have to handle null as well as empty.
         */
        var homeiconArray: ArrayList<AdapterHomepageGeSe>? = ArrayList()
        var rechargeiconArray: ArrayList<AdapterHomepageGeSe>? = ArrayList()
        var bookingiconArray: ArrayList<AdapterHomepageGeSe>? = ArrayList()
        var otherutilityiconArray: ArrayList<AdapterHomepageGeSe>? = ArrayList()
        var digitalbankiconArray: ArrayList<AdapterHomepageGeSe>? = ArrayList()
        var digitalMoneybankiconArray: ArrayList<AdapterHomepageGeSe>? = ArrayList()
        /** One-shot fetch flags of the home screen; set back to true to fetch again. */
        var required: Boolean = true
        var required1: Boolean = true
        var reqirebanner: Boolean = true
        var level: Int = 0
        var bannerImagesarraylist: ArrayList<BannerImagesGeSe>? = ArrayList()
        /**
         * Labels of the two wallets that selectedWallet 1 and 2 stand for.
         */
        var sRegulerWalletNm: String = "Regular Wallet"
        var sDMRWalletNm: String = "AEPS Wallet"
        /**
         * Choices of the DTH activation flow, kept between its screens. They start as "" and
         * clearLogin does not touch them, so they outlive a logout.
         */
        var dthactivation_serviceid: String? = ""
        var dthactivation_boxtypeId: String? = ""
        var dthactivation_connectionId: String? = ""
        var dthactivation_languangeId: String? = ""
        var dthactivation_offerId: String? = ""
        var dthactivation_totalConnection: String? = ""
    }

    /**
     * State here is shared by every BaseActivity, including bare helper instances, so a dialog
     * opened through one instance can be closed through another.
     */
    companion object {
        /** Service provider type of the money transfer screens (the SPTP extra they were opened with). */
        var SPTP: String = ""

        /** The back dispatcher of the screen that last called initBackPress. */
        var onBackPressedCallback: OnBackPressedDispatcher? = null

        /**
         * Changed only through setBaseActivity; it holds whatever activity was last passed, or
         * null.
         */
        @JvmField
        var baseActivity: BaseActivity? = null

        /**
         * At most one dialog at a time: showProgressDialog returns while it shows, and
         * closeProgressDialog dismisses it and sets it back to null.
         */
        private var progressDialog: Dialog? = null

        /** Web methods run behind the screen (logos, lists, news, the device id): no progress dialog. */
        private val backgroundCalls = setOf("GetServiceLogo", "GetStateList", "GetServiceList", "GetNewsList",
            "UB_GetMasterList", "GetMembershipSchemeList", "GetGroupList", "MapDeviceID")

        @JvmStatic
        fun getBaseActivity(): BaseActivity? = baseActivity

        @JvmStatic
        fun setBaseActivity(activity: BaseActivity?) {
            baseActivity = activity
        }

        /** The server setting: system property obdero.server, a base URL ending in "/". */
        internal fun mainUrl(): String = System.getProperty("obdero.server", "http://127.0.0.1:8089/")!!

        /** The request of a web method: the caller's fields plus the member's mobile number and SMS password. */
        internal fun wrapRequest(fields: String): String = "<MRREQ>" + fields +
                "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD></MRREQ>"

        /** SOAP 1.2 envelope calling [methodName] with the XML request as its strRequest parameter. */
        internal fun soapEnvelope(xml: String, methodName: String): String =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                    "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
                    "<soap12:Body><" + methodName + " xmlns=\"http://tempuri.org/\"><strRequest>" +
                    xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") +
                    "</strRequest></" + methodName + "></soap12:Body></soap12:Envelope>"

        /**
         * Asks the server for the balance (BAL). The reply updates GeSe.bal/outstanding and
         * newBalanceObv; nothing is shown. It uses the plain client, not GeSe.okHttpClient, whose
         * BalanceInterceptor calls this after each request.
         */
        fun getBalance(context: Context) {
            // Built from the same wrapRequest and soapEnvelope as CommonWebservice, but with no
            // progress dialog, and with the method and tag fixed to GetBalance on service.asmx.
            AndroidNetworking.post(mainUrl() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapEnvelope(wrapRequest("<REQTYPE>BAL</REQTYPE>"), "GetBalance").toByteArray())
                .setPriority(Priority.HIGH)
                .setTag("GetBalance")
                .build()
                .getAsString(BalanceWebserviceListener(BalanceWebcallback()))
        }

        /** Tells the home screen (receiver "home_bal_update") to show the balance again. */
        @JvmStatic
        fun updateHomeUI(context: Context) {
            // The action has to match the home screen's receiver filter. setPackage keeps delivery
            // inside this app, so a receiver registered through registerBroadCast, which is not
            // exported, still gets it.
            val intent = Intent("home_bal_update")
            intent.putExtra("isBal", true)
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }

        @JvmStatic
        fun isValidEmail(email: String?): Boolean {
            return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    // ---------------------------------------------------------------- screen frame

    /** Puts [view] into the base frame: toolbar on top, the side drawer beside it. */
    open fun setUpWithView(view: View) {
        // The base is inflated without a parent, and the screen's view then goes into its
        // activity_content frame.
        val base = LayoutInflater.from(this).inflate(R.layout.activity_base, null) as DrawerLayout
        base.findViewById<FrameLayout>(R.id.activity_content).addView(view)
        // Locked closed by default, and only settooltitle() unlocks it, so on inner screens the
        // drawer cannot be swiped open.
        base.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        fullLayout = base
        // super.setContentView is called directly, so an override of setContentView in a subclass
        // is not run for the frame.
        super.setContentView(base)
        // Looked up only after the content is set, since findViewById searches the window's
        // current views.
        imgbackarrow = findViewById(R.id.img_backarrow)
    }

    open fun setUpWithView(@LayoutRes layoutResID: Int) {
        // Inflated with no parent before it goes into the frame, so root layout attributes that
        // need a parent are not applied.
        setUpWithView(LayoutInflater.from(this).inflate(layoutResID, null))
    }

    /** Toolbar of an inner screen: its title and a back arrow. */
    fun useToolbar(title: String?) {
        // Each lookup is null-safe, so this works on layouts that lack any of these toolbar views.
        findViewById<TextView>(R.id.hometitle)?.text = title
        findViewById<View>(R.id.img_notification)?.visibility = View.GONE
        findViewById<View>(R.id.notification_counter)?.visibility = View.GONE
        findViewById<View>(R.id.img_more)?.visibility = View.GONE
        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow?.visibility = View.VISIBLE
        // The arrow goes through the dispatcher, so callbacks added by initBackPress decide what
        // back does here too.
        imgbackarrow?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    /** Toolbar of the screens before login. */
    fun useToolbarbase(title: String?) {
        useToolbar(title)
    }

    fun settooltitle(title: String?) {
        findViewById<TextView>(R.id.hometitle)?.text = title
    }

    /** Toolbar of the home screen: firm name, notifications and the side drawer. */
    fun settooltitle() {
        settooltitle(CommonGeSe.GeSe.firm)
        findViewById<View>(R.id.img_backarrow)?.visibility = View.GONE
        findViewById<View>(R.id.img_notification)?.visibility = View.VISIBLE
        // Title and icons are already set at this point. Without the setUpWithView frame, the
        // drawer stays locked and its menu is never built.
        val drawer = fullLayout ?: return
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        findViewById<View>(R.id.img_more)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener { drawer.openDrawer(GravityCompat.START) }
        }
        findViewById<TextView>(R.id.header_userName)?.text = CommonGeSe.GeSe.firm
        findViewById<TextView>(R.id.header_mobile)?.text = CommonGeSe.GeSe.mobno
        // The bell opens the notification list; the side menu, the account and service screens
        // (by class name: they are the app's, built after this package), then logout.
        findViewById<View>(R.id.img_notification)?.setOnClickListener {
            startActivity(Intent().setClassName(this, "com.obdero.NotificationList"))
        }
        val items = ArrayList<drawer_listview_item>()
        val screens = ArrayList<String>()
        // Each entry is a label, an icon and a class name. items and screens grow together, so a
        // row's position is also its index into screens.
        for ((title, icon, screen) in listOf(
            Triple(R.string.txt_editprofile, R.drawable.ic_regestration, "com.obdero.EditProfile"),
            Triple(R.string.change_pwd, R.drawable.ic_eye, "com.obdero.ChangePassword"),
            Triple(R.string.change_mob, R.drawable.ic__phone_android, "com.obdero.ChangeMobileNo"),
            Triple(R.string.change_smspin, R.drawable.ic_eye, "com.obdero.ChangeSMSPin"),
            Triple(R.string.txt_selfbanklist, R.drawable.ic_bank, "com.obdero.SelfBanklist"),
            Triple(R.string.complaint_entry, R.drawable.error, "com.obdero.ComplaintRegister"),
            Triple(R.string.txt_enquiry, R.drawable.ic_memberlist, "com.obdero.Enquiry"),
            Triple(com.obdero.R.string.aeps_settelment, R.drawable.aeps, "com.obdero.AepsSettelmentActivity"),
            Triple(R.string.ecommerce, R.drawable.ic_ecommerce, "com.obdero.ecommerce.EcommerceHomePage"))) {
            val item = drawer_listview_item()
            item.title = getString(title)
            item.icon = icon
            items.add(item)
            screens.add(screen)
        }
        // Logout is added after the screens, with no icon and no class name, so its position
        // equals screens.size.
        val logoutItem = drawer_listview_item()
        logoutItem.title = getString(R.string.logout)
        items.add(logoutItem)
        // Without a drawer list view, the items are built but never shown.
        val list = findViewById<ListView>(R.id.drawer_list) ?: return
        list.adapter = DrawerListAdapter(this, R.layout.drawer_listview_item, items)
        list.setOnItemClickListener { _, _, position, _ ->
            drawer.closeDrawer(GravityCompat.START)
            // With nine screens, positions 0 to 8 open a screen by class name and position 9 logs
            // out. Starting a class name the manifest does not declare throws
            // ActivityNotFoundException.
            if (position < screens.size) startActivity(Intent().setClassName(this, screens[position]))
            else logout(this, LogoutNavigator(this), false)
        }
    }

    fun setImgbackarrow(imageView: ImageView?) {
        imgbackarrow = imageView
    }

    fun getImgbackarrow(): ImageView? = imgbackarrow

    /** Back closes [activity], first opening [intent] when one is given. */
    fun initBackPress(activity: AppCompatActivity, intent: Intent?) {
        // The dispatcher is recorded in the companion for other code to reach. The callback is
        // tied to the activity's lifecycle, so it goes away when that activity is destroyed.
        onBackPressedCallback = activity.onBackPressedDispatcher
        activity.onBackPressedDispatcher.addCallback(activity, IntentBackPressCallback(intent, activity))
    }

    /** Back is handed to [listener] while [enabled]. */
    fun initBackPress(activity: AppCompatActivity, listener: OnBackListener, enabled: Boolean) {
        onBackPressedCallback = activity.onBackPressedDispatcher
        val callback = ListenerBackPressCallback(listener)
        // The dispatcher skips a disabled callback, so back falls to the next enabled one or to
        // the default.
        callback.isEnabled = enabled
        activity.onBackPressedDispatcher.addCallback(activity, callback)
    }

    /** Logs out through [listener]; asks first unless the password has expired ([isExp]). */
    fun logout(activity: Activity, listener: OnLogoutListener, isExp: Boolean) {
        // On expiry no dialog is shown: the login state is cleared and the listener runs at once.
        if (isExp) {
            clearLogin()
            listener.onLogout()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(CommonGeSe.GeSe.app_name)
            .setMessage("Are you sure you want to logout?")
            .setIcon(R.drawable.confirmation)
            .setPositiveButton(R.string.dialog_yes_button) { dialog, _ ->
                dialog.dismiss()
                // Cleared before the listener runs, so the next screen starts with no rights and
                // fresh fetch flags.
                clearLogin()
                listener.onLogout()
            }
            .setNegativeButton(R.string.dialog_no_button) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** The server ended the session (STCODE -100): says so, then closes the app. */
    fun Exit_Confirmation(activity: Activity) {
        // Not cancelable, so OK is the only way out. It clears the login state, then finishes this
        // activity and those below it with the same affinity.
        AlertDialog.Builder(activity)
            .setTitle(CommonGeSe.GeSe.app_name)
            .setMessage("Your session has expired. Please login again.")
            .setIcon(R.drawable.error)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
                clearLogin()
                activity.finishAffinity()
            }
            .show()
    }

    /**
     * Resets what a new login must rebuild: the rights, the three fetch flags set back to true,
     * and new empty banner and icon lists. selectedWallet, level, the wallet names and the DTH
     * activation choices are kept.
     */
    private fun clearLogin() {
        CommonGeSe.GeSe.rights.clear()
        Constvalue.required = true
        Constvalue.required1 = true
        Constvalue.reqirebanner = true
        Constvalue.bannerImagesarraylist = ArrayList()
        Constvalue.homeiconArray = ArrayList()
        Constvalue.rechargeiconArray = ArrayList()
        Constvalue.bookingiconArray = ArrayList()
        Constvalue.otherutilityiconArray = ArrayList()
        Constvalue.digitalbankiconArray = ArrayList()
        Constvalue.digitalMoneybankiconArray = ArrayList()
    }

    /** Shows the unread notification count on the home toolbar. */
    fun setupBadge(context: Context) {
        // The count comes from SessionManage. A context that is not an Activity returns after
        // reading it, and nothing is shown.
        val count = SessionManage(context).getprefcount()
        val activity = context as? Activity ?: return
        val counter = activity.findViewById<TextView>(R.id.notification_counter) ?: return
        if (count > 0) {
            // 7 shows "7" and 150 shows "99+"; zero or below hides the badge.
            counter.text = if (count > 99) "99+" else count.toString()
            counter.visibility = View.VISIBLE
        } else {
            counter.visibility = View.GONE
        }
    }

    fun registerBroadCast(context: Context, receiver: BroadcastReceiver, action: String) {
        // Only broadcasts from this app reach the receiver, such as the one updateHomeUI sends.
        // Each call registers again, and unregistering is up to the caller.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** After a topup or debit: fetch the balance again; the home screen shows it when it arrives. */
    fun updateHomeUItopup(context: Context) {
        getBalance(context)
    }

    // ---------------------------------------------------------------- home menus
    // Each section is three parallel lists read at the same index: display names (the tile routers
    // dispatch on these), icons and the rights codes that grant them (login MRIGHTS).

    /** Retailer home grid. */
    fun addedRTHomeList(context: Context): Array<String> = names(context, R.string.prepaid, R.string.dth,
        R.string.postpaid, R.string.dthactivation, R.string.topuprequest, R.string.onlinetopup)

    /**
     * Six icons in the order of addedRTHomeList; DTH and DTH activation share ic_dth.
     */
    fun RTDrwableListThemeDefault(): IntArray = intArrayOf(R.drawable.ic_prepaid, R.drawable.ic_dth,
        R.drawable.ic_postpaid, R.drawable.ic_dth, R.drawable.ic_topuprequest, R.drawable.ic_topup)

    /**
     * Index i here is the right code for name and icon i: "404" grants prepaid, "409" online
     * topup.
     */
    fun RTMenuCode(): Array<String> = arrayOf("404", "405", "406", "407", "408", "409")

    /** Retailer bill payments. */
    fun addedRTRechargeList(context: Context): Array<String> = names(context, R.string.electricity,
        R.string.landline, R.string.gasbill, R.string.txt_broadband, R.string.waterbill, R.string.fastag,
        R.string.insurance, R.string.emi, R.string.loanemi, R.string.cable_tv)

    /**
     * These ten entries follow addedRTRechargeList. Adding a bill means adding to the names, icons
     * and codes at the same position.
     */
    fun RTRechargeDrwableListThemeDefault(): IntArray = intArrayOf(R.drawable.ic_electricity,
        R.drawable.ic_landline, R.drawable.ic_gas, R.drawable.ic_broadband, R.drawable.ic_water,
        R.drawable.ic_toll_road, R.drawable.ic_insurance, R.drawable.ic_emi, R.drawable.ic_emicard,
        R.drawable.cabletv)

    /**
     * 415 is not here; the money transfer list uses it for send money.
     */
    fun RTRechargeMenuCode(): Array<String> =
        arrayOf("411", "412", "413", "414", "416", "417", "418", "419", "420", "421")

    /** Retailer bookings. */
    fun addedRTBookingList(context: Context): Array<String> =
        names(context, R.string.lpgbooking, R.string.txt_googlecard)

    fun RTBookingDrwableListThemeDefault(): IntArray = intArrayOf(R.drawable.ic_gas, R.drawable.ic_google_card)

    fun RTBookingMenuCode(): Array<String> = arrayOf("430", "432")

    /** Retailer other utilities; Live Service (the NP services grid) last. */
    fun addedRTOtherUtiltyList(context: Context): Array<String> = names(context, R.string.educationfee,
        R.string.hospital, R.string.housingsoci, R.string.loanrepayment, R.string.municipaleserv,
        R.string.subscription, R.string.liveservice)

    fun RTOtherUtiltyDrwableListThemeDefault(): IntArray = intArrayOf(R.drawable.eductionfees,
        R.drawable.hospital, R.drawable.housing_society, R.drawable.loanrepayment, R.drawable.muncipalservice,
        R.drawable.subscription, R.drawable.ic_baseline_wifi_24)

    /** Live Service is granted by right 605 or 482, as its report tile. */
    fun RTOtherUtiltyMenuCode(): Array<String> = arrayOf("422", "423", "425", "426", "428", "429",
        if (CommonGeSe.GeSe.rights.contains("605")) "605" else "482")

    /** Retailer digital row (payments by QR/UPI, micro ATM). */
    fun addedRTDigitalList(context: Context): Array<String> = names(context, R.string.scanandpay,
        R.string.scanandpay2, R.string.ccavenue, R.string.txt_matm, R.string.novUpiCollect)

    /**
     * Five icons, one per digital tile, in the order of addedRTDigitalList.
     */
    fun RTDrwableListDigital(): IntArray = intArrayOf(R.drawable.scan, R.drawable.sanpay,
        R.drawable.ic_qrcode, R.drawable.ic_matm, R.drawable.ic_upi_atm)

    /**
     * Five codes matching the five digital names, from scan and pay ("470") to UPI collect
     * ("642").
     */
    fun RTMenuCodeDigital(): Array<String> = arrayOf("470", "473", "434", "448", "642")

    /** Retailer money transfer services (the money transfer sheet). */
    fun addedRTMoneyDigitalList(context: Context): Array<String> = names(context, R.string.mtransfer,
        R.string.mtransfer2, R.string.mtransfer3, R.string.mtransfer4, R.string.mtransfer5,
        R.string.mtransfer8, R.string.send_money)

    /**
     * All seven money transfer tiles share one icon, so only their names tell them apart.
     */
    fun RTMoneyDrwableListDigital(): IntArray = intArrayOf(R.drawable.ic_mttransfer, R.drawable.ic_mttransfer,
        R.drawable.ic_mttransfer, R.drawable.ic_mttransfer, R.drawable.ic_mttransfer, R.drawable.ic_mttransfer,
        R.drawable.ic_mttransfer)

    /**
     * Not ascending: 415, send money, comes last, as send_money does in the names.
     */
    fun RTMenuMoneyCodeDigital(): Array<String> = arrayOf("431", "462", "463", "471", "492", "499", "415")

    /** Home grid of the super distributor level (membertype RTLevel - 2). */
    fun addedSDHomeList(context: Context): Array<String> = names(context, R.string.lbl_registration,
        R.string.lbl_memberlist, R.string.lbl_topuptransfer, R.string.lbl_memberdebit,
        R.string.lbl_topuprequestlist, R.string.topuprequest, R.string.lbl_voucherentry,
        R.string.lbl_vouchersummy)

    /**
     * Both member levels share one icon set, and its eight entries match the eight names.
     */
    fun SDDrwableListThemeDefault(): IntArray = memberDrawables()

    fun SDMenuCode(): Array<String> = arrayOf("301", "302", "303", "304", "305", "306", "307", "308")

    /** Home grid of the distributor level (membertype RTLevel - 1). */
    fun addedDTHomeList(context: Context): Array<String> = addedSDHomeList(context)

    fun DTDrwableListThemeDefault(): IntArray = memberDrawables()

    /**
     * The same eight names as the super distributor level, with codes 201 to 208 instead of 301 to
     * 308: member list is 202 here and 302 there.
     */
    fun DTMenuCode(): Array<String> = arrayOf("201", "202", "203", "204", "205", "206", "207", "208")

    private fun memberDrawables(): IntArray = intArrayOf(R.drawable.ic_regestration, R.drawable.ic_memberlist,
        R.drawable.ic_topuptransfer, R.drawable.ic_wt, R.drawable.ic_topuprequest, R.drawable.ic_topup,
        R.drawable.ic_voucher, R.drawable.ic_voucher)

    /**
     * Each id is resolved in order through the context's resources, so the names follow the device
     * locale and keep the order of the ids.
     */
    private fun names(context: Context, vararg ids: Int): Array<String> =
        Array(ids.size) { context.resources.getString(ids[it]) }

    // ---------------------------------------------------------------- messages and progress

    /** A short message with an icon (R.drawable.error for errors, R.drawable.succes/success otherwise). */
    fun toastValidationMessage(context: Context, msg: String?, @DrawableRes icon: Int) {
        try {
            // Only the error and warning icons pick the error layout; any other icon gets the
            // success layout.
            val layout = if (icon == R.drawable.error || icon == R.drawable.warning) R.layout.toast_error_dialog
            else R.layout.toast_succes_dialog
            val view = LayoutInflater.from(context).inflate(layout, null)
            view.findViewById<ImageView>(R.id.img_toasticon)?.setImageResource(icon)
            view.findViewById<TextView>(R.id.txt_msg)?.text = msg
            val toast = Toast(context.applicationContext ?: context)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.duration = Toast.LENGTH_LONG
            // Giving a Toast a custom view is deprecated, hence the suppression.
            @Suppress("DEPRECATION")
            toast.view = view
            toast.show()
        } catch (e: Exception) {
            // Any failure here, such as an inflate error, is only logged, and no message appears.
            e.printStackTrace()
        }
    }

    /** The message in a dialog; [onOk] runs when it is closed with OK. */
    fun toastValidationMessage(context: Context, msg: String?, @DrawableRes icon: Int, onOk: () -> Unit) {
        try {
            AlertDialog.Builder(context)
                .setTitle(CommonGeSe.GeSe.app_name)
                .setMessage(msg)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok_button) { dialog, _ ->
                    dialog.dismiss()
                    onOk()
                }
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
            // If the dialog cannot be built or shown, onOk still runs, so the caller's flow goes
            // on without the message.
            onOk()
        }
    }

    fun showProgressDialog(context: Context) {
        try {
            // A second call while a dialog shows does nothing, so overlapping requests keep a
            // single dialog.
            if (progressDialog?.isShowing == true) return
            // Dialog.show needs a context that can show windows, such as an Activity; otherwise it
            // throws and the catch only logs it.
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.progress_layout)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back cannot close it; only closeProgressDialog does.
            dialog.setCancelable(false)
            dialog.show()
            // Stored only after show succeeds; if show throws, the field keeps its old value.
            progressDialog = dialog
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun closeProgressDialog() {
        try {
            progressDialog?.let { if (it.isShowing) it.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even when dismiss throws, so the next showProgressDialog builds a new dialog.
        progressDialog = null
    }

    fun hideProgressBar() {
        closeProgressDialog()
    }

    // ---------------------------------------------------------------- transport

    /**
     * Calls web method [methodName] of [service] (e.g. "Service.asmx") with the request
     * fields [fields]; the MRRESP object of the reply goes to [websercall] on the main thread.
     */
    fun CommonWebservice(context: Context, fields: String, methodName: String, service: String, websercall: Websercall) {
        // WebserviceListener leaves the dialog open after the background calls: they open none.
        if (methodName !in backgroundCalls) showProgressDialog(context)
        // The fields "<REQTYPE>BAL</REQTYPE>" become &lt;MRREQ&gt;&lt;REQTYPE&gt;… inside
        // strRequest. & is replaced first, so the entities made for < and > are not escaped twice.
        // soapRequestdata returns soapEnvelope's non-null string, so the !! holds.
        val body = soapRequestdata(wrapRequest(fields), methodName)!!
        // The method name doubles as the request tag.
        AndroidNetworking.post(MAINURL + service)
            .setContentType("application/soap+xml")
            .addByteBody(body.toByteArray())
            .setPriority(Priority.HIGH)
            .setTag(methodName)
            .build()
            .getAsString(WebserviceListener(websercall, methodName, this, context))
    }

    /**
     * Calls web method [methodName] by plain HTTP POST ([url] is "service.asmx/"); [request] is the
     * whole MRREQ, sent as the form field strRequest.
     */
    fun CommonWebnosoapservice(context: Context, request: String, methodName: String, url: String, websercall: Websercall) {
        // Unlike CommonWebservice, the dialog opens for every method, and the request goes out as
        // given, without wrapRequest adding the member's mobile number and SMS password.
        showProgressDialog(context)
        // The address is MAINURL + url + methodName: url "service.asmx/" and method "GetX" post to
        // MAINURL + "service.asmx/GetX".
        AndroidNetworking.post(MAINURL + url + methodName)
            .addBodyParameter("strRequest", request)
            .setPriority(Priority.HIGH)
            .setTag(methodName)
            .build()
            .getAsString(NoSoapWebserviceListener(websercall, this, context))
    }

    fun soapRequestdata(xml: String, methodName: String): String? = soapEnvelope(xml, methodName)

    fun isInternetConnected(context: Context): Boolean {
        // A missing service and no active network both give false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected == true
    }

    /** Reply of a call request: its message. */
    fun getCallRequest(jsonobj: JSONObject) {
        // A missing or non-numeric STCODE becomes -1, so only an explicit 0 shows the success
        // icon.
        val ok = jsonobj.optInt("STCODE", -1) == 0
        toastValidationMessage(this, jsonobj.optString("STMSG"), if (ok) R.drawable.succes else R.drawable.error)
    }

    // ---------------------------------------------------------------- checks

    /** Checks the SMS PIN typed by the member against the one of the login; errorSMSPin says why not. */
    fun checkSMSPin(context: Context, pin: String): Boolean {
        // Checks in order: empty, then 4 to 6 digits, then equal to the trimmed login PIN. The
        // typed pin is not trimmed: "12a4" fails the digit check, " 1234" fails it too, and "1234"
        // matches a stored " 1234 ".
        errorSMSPin = when {
            pin.isEmpty() -> context.resources.getString(R.string.plsentersmspin)
            !pin.matches(Regex("[0-9]{4,6}")) -> context.resources.getString(R.string.plsdigitsmspin)
            pin != CommonGeSe.GeSe.smspwd.trim() -> context.resources.getString(R.string.pinentercorrect)
            else -> ""
        }
        return errorSMSPin.isEmpty()
    }

    fun getErrorSMSPin(): String = errorSMSPin

    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // all() is true for an empty array, so asking for no permissions counts as granted.
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun closeKeyboard(activity: Activity) {
        // Nothing to hide without a focused view.
        val view = activity.currentFocus ?: return
        hideKeyboard(view)
    }

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * For "validatebothFromToDate": the from date must not be after the to date (months 1-12).
     * Shows the reason and returns false otherwise.
     */
    fun validateDate(context: Context, fromMonth: Int, fromYear: Int, fromDay: Int,
                     toMonth: Int, toYear: Int, toDay: Int, mode: String): Boolean {
        // Any other mode skips the check and returns true.
        if (mode == "validatebothFromToDate") {
            // Packs each date as year*10000 + month*100 + day, so one integer comparison orders
            // them. Month 3 day 28 packs to 328 and month 4 day 2 to 402 (plus the year part), so
            // a later month wins over a bigger day.
            val from = fromYear * 10000 + fromMonth * 100 + fromDay
            val to = toYear * 10000 + toMonth * 100 + toDay
            if (from > to) {
                toastValidationMessage(context, "From date must not be after To date", R.drawable.error)
                return false
            }
        }
        return true
    }

    /** Asks which wallet to use; [callBack] (by default the screen's selectCall) gets 1 or 2. */
    fun walletSelection(context: Context, items: Array<CharSequence>,
                        callBack: (Int) -> Unit = { (context as? clearControl)?.selectCall(it) }) {
        // Reset to 1 each time before the dialog opens, matching item 0, which is preselected.
        Constvalue.selectedWallet = 1
        // With the default callBack, a context that does not implement clearControl gets no call.
        AlertDialog.Builder(context)
            .setTitle(R.string.selectWallet)
            .setSingleChoiceItems(items, 0, WalletItemListener())
            .setPositiveButton(R.string.dialog_ok_button, WalletDismissCallListener(callBack))
            .setNegativeButton(R.string.cancel, WalletDefaultListener())
            .show()
    }

    /**
     * Versions compare as decimals: "2.5" against 2.4 is true, and "2.10" reads as 2.1, which
     * loses to 2.9. An unparsable version counts as 0.0, so it is never greater than a
     * non-negative code.
     */
    fun checkVersion(versionCode: Double): Boolean =
        (CommonGeSe.GeSe.version.toDoubleOrNull() ?: 0.0) > versionCode

    /**
     * Same rule as checkVersion, applied to MVersion.
     */
    fun checkMandatoryVersion(versionCode: Double): Boolean =
        (CommonGeSe.GeSe.MVersion.toDoubleOrNull() ?: 0.0) > versionCode

    // ---------------------------------------------------------------- local lists (DatabaseHelper)

    private fun database(context: Context) =
        DatabaseHelper(context, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

    /** STMSG as a list: a single row comes as an object, several as an array. */
    private fun rows(jsonobj: JSONObject): List<JSONObject> {
        // Any other STMSG, such as a plain message string or a missing key, gives an empty list.
        val list = ArrayList<JSONObject>()
        when (val msg = jsonobj.opt("STMSG")) {
            is JSONArray -> for (i in 0 until msg.length()) list.add(msg.getJSONObject(i))
            is JSONObject -> list.add(msg)
        }
        return list
    }

    /** GML reply: keeps the child members in the ChildUserInfo table, then runs [onDone]. */
    fun getMemberList(jsonobj: JSONObject, onDone: () -> Unit = {}) {
        try {
            // getInt throws on a missing or non-numeric STCODE. The catch logs it, and the dialog
            // is still closed below.
            if (jsonobj.getInt("STCODE") == 0) {
                val members = ArrayList<MemberListGeSe>()
                for (row in rows(jsonobj)) {
                    val m = MemberListGeSe()
                    m.mid = row.optString("MEMBERID")
                    m.mcode = row.optString("MEMBERCODE")
                    m.member = row.optString("MEMBERNAME")
                    m.firm = row.optString("FIRMNAME")
                    m.mobno = row.optString("MOBILENO")
                    m.commision = row.optString("COMM")
                    m.kycstatus = row.optString("KYCSTATUS")
                    m.balance = row.optString("BALANCE")
                    m.dmrbal = row.optString("DMRBAL")
                    m.kycmsg = row.optString("KYCMSG")
                    members.add(m)
                }
                val db = database(this)
                db.deleteData(db.sqtable_ChildUserInfo)
                db.saveCategoryRecord(db.sqtable_ChildUserInfo, members)
                // onDone runs only on STCODE 0 and only after the save; on any other code the
                // STMSG text is shown instead.
                onDone()
            } else {
                toastValidationMessage(this, jsonobj.optString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs on every path, errors and exceptions included, so this reply always closes the
        // progress dialog.
        closeProgressDialog()
    }

    private fun memberRows(cursor: android.database.Cursor?): ArrayList<MemberListGeSe> {
        val list = ArrayList<MemberListGeSe>()
        // A null cursor gives an empty list; use closes the cursor after the rows are read.
        cursor ?: return list
        cursor.use {
            while (it.moveToNext()) {
                val m = MemberListGeSe()
                // getColumnIndexOrThrow throws if a column is missing. These column names differ
                // from the JSON keys that getMemberList reads.
                m.mid = it.getString(it.getColumnIndexOrThrow("MemberId"))
                m.mcode = it.getString(it.getColumnIndexOrThrow("MemberCode"))
                m.member = it.getString(it.getColumnIndexOrThrow("MemberName"))
                m.firm = it.getString(it.getColumnIndexOrThrow("FirmName"))
                m.mobno = it.getString(it.getColumnIndexOrThrow("MobileNumber"))
                m.commision = it.getString(it.getColumnIndexOrThrow("Commision"))
                m.kycstatus = it.getString(it.getColumnIndexOrThrow("kycstatus"))
                m.balance = it.getString(it.getColumnIndexOrThrow("Balance"))
                m.dmrbal = it.getString(it.getColumnIndexOrThrow("DMRBal"))
                m.kycmsg = it.getString(it.getColumnIndexOrThrow("kycmsg"))
                list.add(m)
            }
        }
        return list
    }

    fun GetMemeberList(context: Context): ArrayList<MemberListGeSe> {
        val db = database(context)
        return memberRows(db.getRecordList(db.sqtable_ChildUserInfo))
    }

    /** Members whose mobile number, code, firm or name contains [text]. */
    fun getsearchmember(text: String): ArrayList<MemberListGeSe>? {
        return memberRows(database(this).getMemberList(text))
    }

    /** Members for the search box: all of them for "", else those matching [text] (more than 3 characters). */
    fun GetList(context: Context, text: String): ArrayList<AutocompletetextviewGeSe>? {
        val db = database(context)
        // An empty text lists every member; any other text is passed to getTimeRecordList.
        val cursor = if (text.isEmpty()) db.getRecordList(db.sqtable_ChildUserInfo)
        else db.getTimeRecordList(text, db.sqtable_ChildUserInfo)
        val list = ArrayList<AutocompletetextviewGeSe>()
        cursor?.use {
            while (it.moveToNext()) {
                val a = AutocompletetextviewGeSe()
                a.afirm = it.getString(it.getColumnIndexOrThrow(db.COLUMN_FIRM_NAME))
                a.amcode = it.getString(it.getColumnIndexOrThrow(db.COLUMN_MCODE))
                a.amob = it.getString(it.getColumnIndexOrThrow(db.COLUMN_MOBILE))
                a.balance = it.getString(it.getColumnIndexOrThrow(db.COLUMN_BALANCE))
                list.add(a)
            }
        }
        return list
    }

    fun GetStateList(context: Context, table: String): ArrayList<StateData>? {
        val db = database(context)
        val list = ArrayList<StateData>()
        db.getRecordList(table)?.use {
            while (it.moveToNext()) {
                val s = StateData()
                // A non-numeric id becomes 0 instead of failing.
                s.stateID = it.getString(it.getColumnIndexOrThrow(db.COLUMN_ID)).toIntOrNull() ?: 0
                s.stateName = it.getString(it.getColumnIndexOrThrow(db.COLUMN_STATE_NAME))
                list.add(s)
            }
        }
        return list
    }

    /**
     * Reads any table the caller names into patternid and patternname, taken from the id and name
     * columns given.
     */
    fun GetPatternList(context: Context, table: String, idColumn: String, nameColumn: String): ArrayList<PatternGroupGeSe>? {
        val list = ArrayList<PatternGroupGeSe>()
        database(context).getRecordList(table)?.use {
            while (it.moveToNext()) {
                val p = PatternGroupGeSe()
                p.patternid = it.getString(it.getColumnIndexOrThrow(idColumn))
                p.patternname = it.getString(it.getColumnIndexOrThrow(nameColumn))
                list.add(p)
            }
        }
        return list
    }

    /**
     * Same reader as GetPatternList, but fills groupid and groupname.
     */
    fun GetGroupList(context: Context, table: String, idColumn: String, nameColumn: String): ArrayList<PatternGroupGeSe>? {
        val list = ArrayList<PatternGroupGeSe>()
        database(context).getRecordList(table)?.use {
            while (it.moveToNext()) {
                val p = PatternGroupGeSe()
                p.groupid = it.getString(it.getColumnIndexOrThrow(idColumn))
                p.groupname = it.getString(it.getColumnIndexOrThrow(nameColumn))
                list.add(p)
            }
        }
        return list
    }

    /**
     * Operators of the service types [types] (a comma list, e.g. "1,2") from the OperatorList
     * table. Position 0 is an empty entry: the spinners show their prompt there.
     */
    fun OperatorList(context: Context, types: String, prefix: String, page: String): ArrayList<ServiceListGeSe>? {
        val db = database(context)
        val list = ArrayList<ServiceListGeSe>()
        // Added even when the query finds no rows, so the list always has at least this blank
        // entry.
        list.add(ServiceListGeSe())
        db.getOperatorList(db.sqtable_OperatorList, types)?.use {
            while (it.moveToNext()) {
                val s = ServiceListGeSe()
                s.serviceId = it.getString(it.getColumnIndexOrThrow(db.COLUMN_ServiceId))
                s.serviceName = it.getString(it.getColumnIndexOrThrow(db.COLUMN_ServiceName))
                s.setSMSCode(it.getString(it.getColumnIndexOrThrow(db.COLUMN_SMSCode)))
                s.servicetype = it.getString(it.getColumnIndexOrThrow(db.COLUMN_Servicetype))
                s.oprID = it.getString(it.getColumnIndexOrThrow(db.COLUMN_OperatorId))
                s.servicemode = it.getString(it.getColumnIndexOrThrow(db.COLUMN_Servicemode))
                s.plansLink = it.getString(it.getColumnIndexOrThrow(db.COLUMN_PLANS_LINK))
                // The UB column is read as an int; the other columns are read as strings.
                s.setUBFlag(it.getInt(it.getColumnIndexOrThrow(db.COLUMN_UB)))
                s.oprcuscarno = it.getString(it.getColumnIndexOrThrow(db.COLUMN_OpeCuCare))
                s.setRemarks(it.getString(it.getColumnIndexOrThrow(db.COLUMN_Remarks)))
                list.add(s)
            }
        }
        return list
    }

    /** GNL reply: the news lines, joined, become GeSe.stmsg (the home screen's news strip). */
    fun getNewsList(jsonobj: JSONObject) {
        try {
            val sb = StringBuilder()
            if (jsonobj.getInt("STCODE") == 0) {
                for (row in rows(jsonobj)) {
                    sb.append(row.optString("NEWS"))
                    sb.append("..")
                }
            }
            // Each news line is followed by "..", so lines A and B give "A..B..". A non-zero
            // STCODE sets the strip to empty, while an exception leaves it as it was.
            CommonGeSe.GeSe.stmsg = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---------------------------------------------------------------- files and images

    fun checkExternalStorage(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /** Folder for saved pictures: the public Pictures folder, or the data folder without external storage. */
    fun getexternalstorage(): File? =
        if (checkExternalStorage()) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        else Environment.getDataDirectory()

    /** Saves a base64 image as <pictures>/<app_name>/[fileName] ([fileType] ".jpg", ".jpeg" or ".png"). */
    @Throws(Exception::class)
    open fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File? {
        val bitmap = decodeBase64(baseString) ?: return null
        val dir = File(getexternalstorage()!!.absolutePath + "/" + CommonGeSe.GeSe.app_name)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        // The folder is named after the app, and a file of the same name is deleted first, so the
        // new image replaces it.
        if (file.exists()) file.delete()
        FileOutputStream(file).use {
            // Only ".png", in any case, gives PNG; every other type, ".jpeg" included, is written
            // as JPEG at quality 90.
            val format = if (fileType.equals(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG
            else Bitmap.CompressFormat.JPEG
            bitmap.compress(format, 90, it)
        }
        return file
    }

    @Throws(Exception::class)
    fun saveToFileAndUri(context: Context, baseString: String, fileName: String, fileType: String): File? {
        val bitmap = decodeBase64(baseString) ?: return null
        // The app's own pictures folder, or internal files when external storage is unavailable;
        // neither needs a storage permission.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        // The type is added only when missing: "bill" with ".jpg" becomes "bill.jpg", and
        // "bill.jpg" stays as it is. An existing file is overwritten by the stream.
        val file = File(dir, fileName + if (fileName.endsWith(fileType)) "" else fileType)
        FileOutputStream(file).use {
            val format = if (fileType.equals(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG
            else Bitmap.CompressFormat.JPEG
            bitmap.compress(format, 90, it)
        }
        return file
    }

    /** Saves a base64 image to the shared pictures and returns its content Uri (null on failure). */
    fun saveImageToStorage(context: Context, baseString: String, fileName: String, fileType: String): Uri? {
        return try {
            val bitmap = decodeBase64(baseString) ?: return null
            val png = fileType.equals(".png", ignoreCase = true)
            val values = ContentValues()
            // Here the display name always gets fileType added, whether or not fileName already
            // ends with it.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + fileType)
            values.put(MediaStore.Images.Media.MIME_TYPE, if (png) "image/png" else "image/jpeg")
            // A null Uri from insert gives null. The bitmap is compressed straight into the stream
            // the resolver opens for that Uri.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            context.contentResolver.openOutputStream(uri)?.use {
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
            }
            uri
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun decodeBase64(input: String?): Bitmap? {
        return try {
            // Bad base64, and a null input, make decode throw, and BitmapFactory returns null for
            // bytes that are not an image; each case gives null.
            val bytes = Base64.decode(input, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            null
        }
    }

    fun convertBase64ToBitmap(input: String): Bitmap? = decodeBase64(input)

    fun bitmapToBase64(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): String? {
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(format, quality, out)
        // DEFAULT breaks the output into lines of 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Kotlin's String(ByteArray) reads the bytes as UTF-8.
     */
    fun decodeBase64ToString(input: String): String = String(Base64.decode(input, Base64.DEFAULT))

    /** Display name of a picked file. */
    fun getFileName(uri: Uri, context: Context): String {
        var name: String? = null
        // Only content Uris are queried. A file Uri, or a query with no DISPLAY_NAME, falls back
        // to the last path segment, and with neither the name is "".
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) name = it.getString(index)
                }
            }
        }
        return name ?: uri.lastPathSegment?.substringAfterLast('/') ?: ""
    }

    /** Mobile number of a picked contact: its last 10 digits. */
    fun getContactData(data: Intent?): String? {
        val uri = data?.data ?: return null
        var number: String? = null
        // Only the first row's NUMBER is read; no row, or a null cursor, gives null.
        contentResolver.query(uri, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use {
            if (it.moveToFirst()) number = it.getString(0)
        }
        val digits = number?.filter { it.isDigit() } ?: return null
        // Non-digits are dropped first: "+1 (555) 123-4567" becomes 15551234567, and its last 10
        // digits, 5551234567, are kept. Shorter numbers are returned whole.
        return if (digits.length > 10) digits.substring(digits.length - 10) else digits
    }
}
