/*
 * Runs the main home screen: a five-page ViewPager switched only by a bottom navigation bar, plus
 * startup work that requests permissions, reads the last known location and loads state, service,
 * news or member lists from SOAP services into the local database and shared holders. Menu codes
 * passed to selectCall lead to one of several actions: an access-key request that opens
 * NPHomePage, a choice dialog, a Money Transfer list, or a member outstanding report. A KYC path
 * collects a WhatsApp number, fetches Torvenor parameters, runs a Torvenor session and reports the
 * SDK result back to the server. A UPI collect path checks KYC status and drives a bottom sheet
 * that launches RD service apps for fingerprint or face capture through activity results,
 * returning Base64 PID data to the sheet. State is shared through CommonGeSe.GeSe, the
 * BaseActivity.Constvalue flags and the BankGatewayUtils object.
 */
package com.obdero

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.DialogClickListener
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.bottomshhet
import com.norvalia.Interface.clearControl
import com.norvalia.LocationActivity
import com.norvalia.SessionManage
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.Adapter.AdapterReport
import com.obdero.Adapter.MainPagerAdapter
import com.obdero.GetSet.BankGateway
import com.obdero.databinding.ActivityHomeBinding
import com.obdero.fragment.Adpterhomtopicon
import com.obdero.upiCollectDialog.AppInstallUtils
import com.obdero.upiCollectDialog.UPICollectBottomSheet
import com.obdero.upiCollectDialog.XmlUtils
import com.nornenix.NPHomePage

import `in`.torvenor.sdk.gateway.Torvenor
import `in`.torvenor.sdk.gateway.enums.TorvenorEnvironment
import `in`.torvenor.sdk.gateway.enums.TorvenorServiceMode
import `in`.torvenor.sdk.gateway.event.model.GatewayEvent
import `in`.torvenor.sdk.gateway.interfaces.TorvenorSuccessFailureInterface
import `in`.torvenor.sdk.gateway.model.TorvenorConfig
import `in`.torvenor.sdk.gateway.model.TorvenorSdkResponse
import `in`.torvenor.sdk.gateway.model.TorvenorTheme

import java.lang.reflect.Field
import java.security.MessageDigest
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the bottom sheet, clear control, permission, dialog and Torvenor result interfaces,
 * so each of those callbacks below is delivered to this activity.
 */
class HomePage : LocationActivity(), bottomshhet, clearControl, PermissionListener, DialogClickListener,
    TorvenorSuccessFailureInterface {
    /**
     * Set to 11.03 in onCreate and passed to checkUpdates, where checkVersion and
     * checkMandatoryVersion decide between a forced dialog, a hint toast or nothing.
     */
    var versionCode: Double = 0.0
    lateinit var bindings: ActivityHomeBinding
    /**
     * Built when the activity object is created and built again inside onCreate. The onCreate
     * instance is the one later used for the state and operator tables.
     */
    var db: DatabaseHelper = DatabaseHelper(
        this,
        CommonGeSe.GeSe.app_name,
        null,
        CommonGeSe.GeSe.db_version
    )
    /**
     * Holds the Torvenor KYC form so onSuccess can dismiss it; every TORVENOR_Kyc call replaces it
     * with a new dialog.
     */
    var dialog_operator: Dialog? = null
    private var criteria: Criteria? = null
    /**
     * Chosen in onCreate by SDK level. getlocation may later replace it with fine location alone,
     * which changes what onRequestPermissionsResult and requestPermission test.
     */
    private lateinit var PERMISSIONS: Array<String>
    var provider: String? = null
    private var location: Location? = null
    /**
     * Time of the last back press that showed the exit hint. A second press within 2000 ms of it
     * leaves for the login screen.
     */
    private var backpresstime: Long = 0
    private var permissionHelper: PermissionHelper? = null
    /**
     * The UPI collect bottom sheet now in use, or null. checkUPIColKYCSts either reuses it with
     * switchTo or builds a new one with initUPIDialog, and the RD capture results are passed into
     * it.
     */
    var sheet: UPICollectBottomSheet? = null

    var locationUtility: EasyLocationUtility? = null
    var locationManager: LocationManager? = null
    var PERMISSION_ALL: Int = 1
    var initialview: String? = null

    /**
     * Text copies of the last fix. Other methods read the global CommonGeSe.GeSe coordinates, not
     * these fields.
     */
    var longitude: String = ""
    var latitude: String? = ""
    var accuracy: String? = ""
    /**
     * Filled from the access-key response in setsdkwebServiceCalling and passed on to NPHomePage
     * as intent extras.
     */
    var sessionid: String? = null
    var accesskey: String? = null
    var accesstimeout: String? = null
    /**
     * Set from the KYC parameter response. requestId is also what onSuccess and onFailure report
     * to the server, so it refers to the latest GetKycdigioparameter reply.
     */
    var requestId: String = ""
    var tokenId: String = ""
    var Userno: String = ""
    var mobileno: String? = null
    var envirenment: String? = null
    var logourl: String? = null
    var stmsg: String? = null
    var colorcode: Int? = null
    /**
     * Page index written to the state bundle under key page and read back in onCreate before the
     * pager is positioned.
     */
    private var selectedPage = 0
    /**
     * One SDK instance, theme and config per activity. initTorvenor sets the environment and theme
     * on config, and startWorkFlow adds the session fields to the same object before startSession.
     */
    var torvenor: Torvenor = Torvenor()
    var theme: TorvenorTheme = TorvenorTheme()
    var config: TorvenorConfig = TorvenorConfig()

    /**
     * Registered in onCreate for the action home_bal_update. A news extra of true jumps the pager
     * to page 0 and stops there. Otherwise an isBal extra of true reposts the cached balance on
     * newBalanceObv so its observers refresh.
     */
    private val update_broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("news", false)) {
                 if(bindings != null && bindings.viewPager != null){
                     bindings.viewPager.setCurrentItem(0, false)
                 }
                return
            }

            if (intent.getBooleanExtra("isBal", false)) {
                CommonGeSe.GeSe.newBalanceObv.postValue(CommonGeSe.GeSe.bal)
            }
            val setmainDash: SessionManage = SessionManage(context)
        }
    }



    /**
     * getWADH concatenates these six constants in this order. With the values shown, the plain
     * text is 2.5PYNNN before hashing.
     */
    val VERSION: String = "2.5"
    val RESIDENT_AUTHENTICATION_TYPE: String = "P"
    val RESIDENT_CONSENT: String = "Y"
    val LOCAL_LANGUAGE_IR: String = "N"
    val DECRYPTION: String = "N"
    val PRINT_FORMAT: String = "N"


    /**
     * Order matters: binding and content view first, then back handling, permissions and location,
     * the KYC prompt, broadcast registration, the state list, the flag-gated list fetches, an
     * optional gateway fetch, and last the pager, placed on the restored page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        bindings = ActivityHomeBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)

        // Back closes an open drawer first. Otherwise the first press shows a hint, records the
        // time and sets the three Constvalue flags to true, so the one-time fetches in onCreate
        // run again on the next creation. A second press inside the window opens Loginactivity.
        initBackPress(this, object : BaseActivity.OnBackListener {
            override fun onBack() {
                if (fullLayout != null && fullLayout!!.isDrawerOpen(GravityCompat.START)) {
                    fullLayout!!.closeDrawer(GravityCompat.START)
                    return
                }
                // Example: a first press at 10000 ms stores 10000. A press at 11500 passes 10000 +
                // 2000 > 11500 and exits. A press at 12500 fails the test, shows the hint again
                // and becomes the new start time.
                if (backpresstime + 2000 > System.currentTimeMillis()) {
                    startActivity(Intent(this@HomePage, Loginactivity::class.java))
                    // finish is posted to the main looper, so it runs after this callback returns
                    // and after startActivity has been issued.
                    Handler(Looper.getMainLooper()).post {
                        finish()
                    }
                    return
                } else {
                    Toast.makeText(baseContext, "Please Press Back Again To Exit", Toast.LENGTH_SHORT)
                        .show()
                }
                backpresstime = System.currentTimeMillis()
                BaseActivity.Constvalue.required = true
                BaseActivity.Constvalue.required1 = true
                BaseActivity.Constvalue.reqirebanner = true
            }
        }, true)

        versionCode = 11.03
        settooltitle()
        initialview = ""
        // The backpage extra; null when the launching intent carries none.
        initialview = intent.getStringExtra("backpage")
        setupBadge(context)

        // From Android 13 the notification permission takes the place of the two storage
        // permissions. Both sets ask for fine and coarse location.
        PERMISSIONS = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        // When anything is missing, the request goes out with code 1 and location is read later in
        // onRequestPermissionsResult. When all are held, location is read now, but only if either
        // global coordinate is still an empty string.
        if (!hasPermissions(context, *PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
        }
        else{
            if((CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == "") ){
                getlocation()
            }
        }

        // Torvenor is set up and the KYC form shown only while KYCS is 0 and the mobile number is not
        // the fixed one compared here.
        if(CommonGeSe.GeSe.KYCS == 0){
            if(CommonGeSe.GeSe.mobno != "9999900000")  {
                initTorvenor()
                TORVENOR_Kyc()
            }
        }

        // The receiver must be registered for the pager jump and balance refresh above to happen
        // on this screen.
        registerBroadCast(
            context,
            update_broadcast,
            "home_bal_update"
        )
        try {
            // Rebuilt inside the try, so a failure to open the database is caught along with the
            // rest of this block.
            db = DatabaseHelper(
                this,
                CommonGeSe.GeSe.app_name,
                null,
                CommonGeSe.GeSe.db_version
            )

            // An empty state table triggers GetStateList, whose callback fills both the table and
            // the shared list. A non-empty table is copied into BankGatewayUtils.stateArray
            // instead. A null cursor also takes the else branch.
            var cd: Cursor? = db.getRecordList(db.sqtable_StateInfo)
            if (cd != null && cd.count <= 0) {
                cd.close()
                CommonWebservice(
                    this,
                    "<REQTYPE>GSTL</REQTYPE>",
                    "GetStateList",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getSateList(jsonobj)
                        }
                    })
            }
            else{
                 cd?.close()

                 // Cleared before addAll, so reloading from the table does not append a second
                 // copy of each state to the shared list.
                 BankGatewayUtils.stateArray.clear()


                 BankGatewayUtils.stateArray.addAll(GetStateList(this, db.sqtable_StateInfo)!!)


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Members at or above RTLevel fetch the service list and then, inside its callback,
            // the news list, so news always waits for the service reply. Everyone else fetches
            // member and service lists side by side. Each branch runs only while its flag is true
            // and clears the flag, so later creations skip the calls until the back handler resets
            // them.
            if (CommonGeSe.GeSe.membertype >= CommonGeSe.GeSe.RTLevel) {
                if (BaseActivity.Constvalue.required1) {
                    CommonWebservice(this, "<REQTYPE>GSL</REQTYPE>", "GetServiceList", "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getServiceList(jsonobj)
                                CommonWebservice(this@HomePage,
                                    "<REQTYPE>GNL</REQTYPE>",
                                    "GetNewsList",
                                    "service.asmx",
                                    object : Websercall {
                                        override fun websercallback(jsonobj: JSONObject) {
                                            getNewsList(jsonobj)
                                        }
                                    })
                            }
                        })
                    // The version check sits inside the flag gate, so it runs at most once per
                    // flag reset, like the list fetches.
                    checkUpdates(this, versionCode)
                    BaseActivity.Constvalue.required1 = false
                }

            } else {
                if (BaseActivity.Constvalue.required) {
                    CommonWebservice(
                        this, "<REQTYPE>GML</REQTYPE>", "GetMemberList", "service.asmx", object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getMemberList(jsonobj)
                            }
                        }
                    );
                    CommonWebservice(this, "<REQTYPE>GSL</REQTYPE>", "GetServiceList", "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getServiceList(jsonobj)
                            }
                        })
                    checkUpdates(this, versionCode)
                    BaseActivity.Constvalue.required = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Bank gateways load only when the rights list contains 424, as decided by checkArray.
        if(customdialogcreditcardoption.checkArray(CommonGeSe.GeSe.rights, "424")) {
            fetchBankGateway()
        }

        setupBottomNavigation()
        // The adapter receives naviagteOrKyc as its action, so pages can open the KYC flow without
        // knowing about the fixed number.
        bindings.viewPager.adapter = MainPagerAdapter(this, {
            naviagteOrKyc()
        })

        if (savedInstanceState != null) {
            selectedPage = savedInstanceState.getInt("page")

        }
        // Smooth scroll is off, so the saved page shows at once. Swiping is disabled, so pages
        // change only through the bottom navigation.
        bindings.viewPager.setCurrentItem(selectedPage, false)
        bindings.viewPager.isUserInputEnabled = false // Disable swipe
    }

    /**
     * Used as the click action by the pager adapter and by the Money Transfer list. Any other
     * number reopens the Torvenor KYC form.
     */
    fun naviagteOrKyc(){
        // The fixed number compared here goes to the KYCUpload screen and never to the Torvenor flow.
        if(CommonGeSe.GeSe.mobno == "9999900000") {
            startActivity(Intent(this@HomePage, KYCUpload::class.java))
            overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
        }
        else{
            TORVENOR_Kyc()
        }
    }


    /**
     * Writes the stored selectedPage without reading the pager, unlike the single-argument version
     * below.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putInt("page", selectedPage)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reads the pager's current item first, so the saved index matches what is on screen.
        // onCreate reads it back under the same key.
        selectedPage = bindings.viewPager.currentItem
        outState.putInt("page", selectedPage)
    }

    /**
     * Menu items map to pages 0 through 4, in the same order menuIdFor uses. Returning true marks
     * the item selected, while an unknown id returns false and keeps the old selection. Home also
     * refreshes the badge.
     */
    private fun setupBottomNavigation() {
        bindings.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> {
                    setupBadge(this)
                    bindings.viewPager.setCurrentItem(0, false)
                    true
                }

                R.id.nav_reports -> {
                    bindings.viewPager.setCurrentItem(1, false)
                    true
                }
                R.id.nav_addmoney -> {
                    bindings.viewPager.setCurrentItem(2, false)
                    true
                }
                R.id.nav_atkwt -> {
                    bindings.viewPager.setCurrentItem(3, false)
                    true
                }
                R.id.nav_support -> {
                    bindings.viewPager.setCurrentItem(4, false)
                    true
                }
                else -> false
            }
        }
    }
    /**
     * Reverse of the listener above: a page index gives its menu id, and any index outside 0 to 4
     * falls back to home. Example: pos 3 gives nav_atkwt, pos 7 gives nav_home.
     */
    private fun menuIdFor(pos: Int): Int {
        return when (pos) {
            0 -> R.id.nav_home
            1 -> R.id.nav_reports
            2 -> R.id.nav_addmoney
            3 -> R.id.nav_atkwt
            4 -> R.id.nav_support
            else -> R.id.nav_home
        }
    }
    /**
     * Calls GetPSAepsBankGateWay and rebuilds the two shared gateway lists in step. Index 0 of
     * each is a placeholder, the Select BankGateway text and an empty BankGateway. Every later
     * index holds the same gateway in both lists, so a position in the name list finds its gateway
     * at the same index in bankGateWayArray.
     */
    fun fetchBankGateway() {
        CommonWebservice(
            this, "<REQTYPE>PSABG</REQTYPE>", "GetPSAepsBankGateWay", "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    try {
                        val stcode: Int = jsonObject.getInt("STCODE")
                        val stmsg: String = jsonObject.getString("STMSG")
                        if (stcode == 0) {
                            // STMSG can arrive as an array, a single object or plain text. The
                            // branches below handle each shape separately.
                            val stMsgChk: Any? = jsonObject.get("STMSG")

                            // Clearing happens only after STCODE is 0, so a failed call leaves the
                            // previous lists untouched.
                            BankGatewayUtils.bankGateWayArray!!.clear()
                            BankGatewayUtils.bankGatewaySpList!!.clear()
                            BankGatewayUtils.bankGatewaySpList!!.add("Select BankGateway")
                            BankGatewayUtils.bankGateWayArray!!.add(BankGateway("", "", ""))

                            // Example: an array of two gateways gives both lists a size of 3, with
                            // the placeholder at 0 and the gateways at 1 and 2.
                            if (stMsgChk is JSONArray) {
                                val jsonArray: JSONArray = jsonObject.getJSONArray("STMSG")
                                val size: Int = jsonArray.length()
                                var j = 0
                                while (j < size) {
                                    val jsonObject1: JSONObject = jsonArray.getJSONObject(j)
                                    val gwid: String = jsonObject1.getString("GWID")
                                    val gwName: String = jsonObject1.getString("GWNAME")
                                    val gwAliasName: String = jsonObject1.getString("GWANAME")


                                    val psAepsBankGateway =
                                        BankGateway(gwid, gwName, gwAliasName)
                                    BankGatewayUtils.bankGateWayArray!!.add(psAepsBankGateway)
                                    BankGatewayUtils.bankGatewaySpList!!.add(gwName)

                                    ++j
                                }
                            } else if (stMsgChk is JSONObject) {
                                val jsonObject1: JSONObject = jsonObject.getJSONObject("STMSG")
                                val gwid: String = jsonObject1.getString("GWID")
                                val gwName: String = jsonObject1.getString("GWNAME")
                                val gwAliasName: String = jsonObject1.getString("GWANAME")

                                val psAepsBankGateway =
                                    BankGateway(gwid, gwName, gwAliasName)
                                BankGatewayUtils.bankGateWayArray!!.add(psAepsBankGateway)
                                BankGatewayUtils.bankGatewaySpList!!.add(gwName)

                            } else {
                                // STCODE 0 with a text STMSG shows that text as an error and
                                // leaves only the placeholders in both lists.
                                toastValidationMessage(
                                    this@HomePage,
                                    jsonObject.getString("STMSG"),
                                    com.norvalia.R.drawable.error
                                )
                            }
                        } else {
                            toastValidationMessage(this@HomePage, stmsg, com.norvalia.R.drawable.error)
                        }


                    } catch (ex: Exception) {
                        // A missing key or a wrong type ends up here, after any entries already
                        // added, so the lists can be partly filled.
                        closeProgressDialog()
                        ex.printStackTrace()
                        toastValidationMessage(
                            this@HomePage,
                            ex.message.toString(),
                            com.norvalia.R.drawable.error
                        )

                    }
                }
            }
        )
    }

    /**
     * Parses a GetStateList reply into a fresh shared stateArray and replaces the state table with
     * it. The array is replaced before STCODE is checked, so a non-zero code leaves the shared
     * list empty.
     */
    private fun getSateList(jsonobj: JSONObject) {
        var stateInfo: StateData
        try {
            val stcode: Int = jsonobj.getInt("STCODE")
            BankGatewayUtils.stateArray = ArrayList<StateData>()

            if (stcode == 0) {
                // The table is emptied before parsing. A parse error after this point leaves it
                // empty, and the next onCreate then fetches the list again.
                db.deleteData(db.sqtable_StateInfo)
                val stMsgChk: Any? = jsonobj.get("STMSG")
                if (stMsgChk is JSONArray) {
                    val jsonArray: JSONArray = jsonobj.getJSONArray("STMSG")
                    val size: Int = jsonArray.length()
                    var j = 0
                    while (j < size) {
                        val jsonObject: JSONObject = jsonArray.getJSONObject(j)
                        stateInfo = StateData()
                        stateInfo.setStateID((jsonObject.getInt("STID")))
                        stateInfo.setStateName((jsonObject.getString("STNM")))
                        BankGatewayUtils.stateArray.add(stateInfo)
                        j++
                    }
                } else {
                    // Anything other than an array is read as one object; a text STMSG makes
                    // getJSONObject throw into the catch.
                    val jsonObject: JSONObject = jsonobj.getJSONObject("STMSG")
                    stateInfo = StateData()
                    stateInfo.setStateID((jsonObject.getInt("STID")))
                    stateInfo.setStateName((jsonObject.getString("STNM")))
                    BankGatewayUtils.stateArray.add(stateInfo)
                }
                // Saves the whole parsed list in one call, after every entry has parsed.
                db.saveState(db.sqtable_StateInfo, BankGatewayUtils.stateArray)
            } else {

                toastValidationMessage(
                    this,
                    jsonobj.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )

                Toast.makeText(this, "ContentValues " + CommonGeSe.GeSe.stmsg, Toast.LENGTH_LONG).show();
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    ///Soft Update Code
    private fun checkUpdates(context: Context, versionCode: Double) {
        // A mandatory update comes first: it shows a dialog that cannot be cancelled, and its OK
        // button opens CommonGeSe.GeSe.path with a VIEW intent. Otherwise an optional update only
        // shows a toast. When both checks are false, nothing is shown.
        val update = checkVersion(versionCode)
        val Mandatoryupdate = checkMandatoryVersion(versionCode)
        val pName: String = getPackageName()
        if (Mandatoryupdate) {
            try {
                val dialog = AlertDialog.Builder(context)
                    .setMessage("Please Update Application. It's Mandatory")
                    .setTitle(CommonGeSe.GeSe.app_name)
                    .setIcon(com.norvalia.R.drawable.error)
                    .setCancelable(false)
                    .setPositiveButton(
                        "Ok"
                    ) { dialog, which ->
                        dialog.dismiss()
                        context.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(CommonGeSe.GeSe.path)
                            )
                        )
                    }
                    .create()
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (update) {
            toastValidationMessage(context, "Please Update Application", com.norvalia.R.drawable.error)
        }
    }

    /**
     * Builds ServiceListGeSe records from a GetServiceList reply, whether STMSG is an array or one
     * object. The operator table is written only after every record has parsed, so a failure
     * partway through leaves the stored table as it was.
     */
    private fun getServiceList(jsonobj: JSONObject) {
        var operatorInfo: ServiceListGeSe
        val operatorInfoArray: ArrayList<ServiceListGeSe> = ArrayList()
        try {
            val stcode: Int = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val stMsgChk: Any = jsonobj["STMSG"]
                if (stMsgChk is JSONArray) {
                    val jsonArray: JSONArray = jsonobj.getJSONArray("STMSG")
                    val size: Int = jsonArray.length()
                    var j = 0
                    while (j < size) {
                        val jsonObject: JSONObject = jsonArray.getJSONObject(j)
                        operatorInfo = ServiceListGeSe()
                        operatorInfo.setServiceId((jsonObject.getString("SERVICEID")))
                        operatorInfo.setOprID((jsonObject.getString("OPERATORID")))
                        operatorInfo.setServicemode((jsonObject.getString("SERVICEMODE")))
                        operatorInfo.setServiceName((jsonObject.getString("SERVICENAME")))
                        operatorInfo.setServicetype((jsonObject.getString("SERVICETYPE")))
                        operatorInfo.setSMSCode((jsonObject.getString("SMSCODE")))
                        operatorInfo.setPlansLink((jsonObject.getString("LINK")))
                        // UB is read as an int and the other fields as strings; any missing key
                        // throws into the catch.
                        operatorInfo.setUBFlag((jsonObject.getInt("UB")))
                        operatorInfo.setRemarks((jsonObject.getString("REMARKS")))
                        operatorInfoArray.add(operatorInfo)
                        j++
                    }
                } else {
                    val jsonObject: JSONObject = jsonobj.getJSONObject("STMSG")
                    operatorInfo = ServiceListGeSe()
                    operatorInfo.setServiceId((jsonObject.getString("SERVICEID")))
                    operatorInfo.setOprID((jsonObject.getString("OPERATORID")))
                    operatorInfo.setServicemode((jsonObject.getString("SERVICEMODE")))
                    operatorInfo.setServiceName((jsonObject.getString("SERVICENAME")))
                    operatorInfo.setServicetype((jsonObject.getString("SERVICETYPE")))
                    operatorInfo.setSMSCode((jsonObject.getString("SMSCODE")))
                    operatorInfo.setPlansLink((jsonObject.getString("LINK")))
                    operatorInfo.setUBFlag((jsonObject.getInt("UB")))
                    operatorInfo.setRemarks((jsonObject.getString("REMARKS")))
                    operatorInfoArray.add(operatorInfo)
                }
                // An empty array adds no records, and the old operator table is kept rather than
                // wiped.
                if (operatorInfoArray.size > 0) {
                    db.deleteData(db.sqtable_OperatorList)
                    db.saveRecord(db.sqtable_OperatorList, operatorInfoArray)
                }
            } else {
                toastValidationMessage(
                    this,
                    jsonobj.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the private mShiftingMode field of the first child menu view to false through
     * reflection, then re-applies each item's checked state. A missing field or blocked access is
     * logged and leaves the view unchanged. The cast assumes child 0 is a
     * BottomNavigationMenuView.
     */
    object BottomNavigationViewHelper {
        fun removeShiftMode(view: BottomNavigationView) {
            val menuView: BottomNavigationMenuView = view.getChildAt(0) as BottomNavigationMenuView

            try {
                val shiftingMode: Field = menuView.javaClass.getDeclaredField("mShiftingMode")
                shiftingMode.isAccessible = true
                shiftingMode.setBoolean(menuView, false)
                shiftingMode.isAccessible = false

                // Re-setting each item's checked state makes the items redraw with the new mode.
                for (i in 0 until menuView.childCount) {
                    val itemView: BottomNavigationItemView = menuView.getChildAt(i) as BottomNavigationItemView
                    itemView.setChecked(itemView.itemData!!.isChecked)
                }
            } catch (e: NoSuchFieldException) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
            } catch (e: IllegalAccessException) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
            }
        }
    }


    /**
     * Shared holder kept in memory for the process: stateArray is filled from the table or from
     * GetStateList, and the two gateway lists are filled in step by fetchBankGateway.
     */
    object BankGatewayUtils {
        var stateArray: ArrayList<StateData> = ArrayList()
        var bankGateWayArray: ArrayList<BankGateway>? = ArrayList()
        var bankGatewaySpList: ArrayList<String>? = ArrayList()
    }

    /**
     * Runs for every request code. Whenever all of PERMISSIONS are now held and a coordinate is
     * still empty, location is read.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
         grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS)) {
            if(CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == ""){
                getlocation()
            }
        }
        // Code 1010 comes from checkAndRequestPermission. GetKycdigioparameter is called for it
        // whatever the grant results are.
        when (requestCode) {
            1010 -> {
                GetKycdigioparameter()
            }
        }
    }


    override fun onbottomsheetdialog() {


        val params: HashMap<String, String> = HashMap()

        val bottomSheetDialog = BottomSheetDialog(this)
        val dialogView: View =
            getLayoutInflater().inflate(R.layout.activity_trnstatus, null)
        val trnno: EditText = dialogView.findViewById<View>(R.id.trnno) as EditText
        val trn_custMob: EditText = dialogView.findViewById<View>(R.id.trn_custMob) as EditText
        val btn_trnstatus: Button = dialogView.findViewById<View>(R.id.btn_trnstatus) as Button


    }

    /**
     * Passes 0, which matches no Sertype branch in setsdkwebServiceCalling, so NPHomePage opens
     * without the ATstatus and Sertype extras.
     */
    override fun onClearControl() {
        sdkwebServiceCalling(0)
    }

     /**
      * Dispatches by position code. 642 drops any sheet and checks UPI KYC status. 482 shows the
      * AEPS or My KYC choice. 605 and 606 open the SDK screen. 415 shows the Money Transfer list.
      * Any other code loads member outstanding data.
      */
     override fun selectCall(pos: Int) {
        if(pos == 642) {
            sheet = null
            checkUPIColKYCSts()
            return
        }
        if(pos == 482 ) {
            showMyKYCDialog()
            return
        }

        if(pos == 605) {
            sdkwebServiceCalling(pos)
            return
        }

        if(pos == 606) {
            sdkwebServiceCalling(pos)
            return
        }
        if(pos == 415) {
            val context = this
            // The list uses digitalMoneybankiconArray when it is set. When it is null, the
            // RecyclerView gets a null adapter and shows nothing.
            showFundDialog("Money Transfer") { dialog, view ->
                val adptrList = if (BaseActivity.Constvalue.digitalMoneybankiconArray != null) {
                    Adpterhomtopicon(context, BaseActivity.Constvalue.digitalMoneybankiconArray) {
                        context.naviagteOrKyc()
                    }
                } else null

                val rvFundList = view.findViewById<RecyclerView>(R.id.rvFundList)

                // RecyclerView setup karein
                rvFundList.layoutManager = object : LinearLayoutManager(context) {}
                rvFundList.itemAnimator = DefaultItemAnimator()
                rvFundList.adapter = adptrList
            }
            return
        }
        webServiceCalling()

    }

    /**
     * Each option dismisses the dialog first, then requests an access key with code 482 or 483.
     * setsdkwebServiceCalling turns these into Sertype 6 or My KYC.
     */
    private fun showMyKYCDialog() {
        val dialog = Dialog(this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_my_kyc_aeps)

        val llAeps = dialog.findViewById<LinearLayout>(R.id.ll_aeps)
        val llMyKyc = dialog.findViewById<LinearLayout>(R.id.ll_my_kyc)

        llAeps.setOnClickListener {
            dialog.dismiss()
            sdkwebServiceCalling(482)
        }

        llMyKyc.setOnClickListener {
            dialog.dismiss()
            sdkwebServiceCalling(483)
        }

        dialog.show()
    }

    /**
     * Requests an access key only when the notify key, with double hyphens collapsed, is empty or
     * longer than 25 characters. Lengths 1 to 25 show a retry message instead. The request itself
     * carries the unmodified notifyKey.
     */
    private fun sdkwebServiceCalling(pos: Int) {
        val bsact = BaseActivity()
        // Example: a--b becomes a-b, length 3, which gets the retry message; a 30-character key
        // with no double hyphens goes ahead.
        val strdeviceID = CommonGeSe.GeSe.notifyKey.replace("--", "-")
        if (strdeviceID.length == 0 || strdeviceID.length > 25) {
            bsact.CommonWebservice(
                this@HomePage,
                "<REQTYPE>NWGAK</REQTYPE><DID>" + CommonGeSe.GeSe.notifyKey + "</DID>",
                "NWLA_GetAccessKey",
                "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        setsdkwebServiceCalling(jsonobj, pos)
                    }
                })
        } else {
            toastValidationMessage(
                this@HomePage,
                "Please try after some times",
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * On STCODE 0, stores session id, access key and timeout and starts NPHomePage with them, the
     * app name and the global coordinates. A missing key makes getString throw, and the catch only
     * logs it, so nothing opens.
     */
    private fun setsdkwebServiceCalling(jsonobj: JSONObject, pos: Int) {
        val bsact = BaseActivity()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val stmsg = jsonobj.getString("STMSG")
                sessionid = jsonobj.getString("SESSIONID")
                accesskey = jsonobj.getString("ACCESSKEY")
                accesstimeout = jsonobj.getString("ACCESSTO")
                if (sessionid == null || accesskey == null || accesstimeout == null) {
                    toastValidationMessage(
                        this@HomePage,
                        "Empty Response",
                        com.norvalia.R.drawable.error
                    )
                    return
                }
                val intent = Intent(this, NPHomePage::class.java)
                intent.putExtra("sesionkey", sessionid)
                intent.putExtra("app_name", resources.getString(com.norvalia.R.string.app_name))
                intent.putExtra("accesskey", accesskey)
                intent.putExtra("Latitude", CommonGeSe.GeSe.latitude)
                intent.putExtra("Longitude", CommonGeSe.GeSe.longitude)
                intent.putExtra("Accuracy", CommonGeSe.GeSe.accuracy)
                // pos picks the service extras: 605 gives Sertype 111, 606 gives 901, 482 gives 6
                // and 483 gives My KYC, each with ATstatus true. Any other value adds neither
                // extra.
                if (pos == 605) {
                    intent.putExtra("ATstatus", true)
                    intent.putExtra("Sertype", "111")
                } else if (pos == 606) {
                    intent.putExtra("ATstatus", true)
                    intent.putExtra("Sertype", "901")
                } else if (pos == 482) {
                    intent.putExtra("ATstatus", true)
                    intent.putExtra("Sertype", "6")
                }else if (pos == 483) {
                    intent.putExtra("ATstatus", true)
                    intent.putExtra("Sertype", "My KYC")
                }
                // The endpoint and colour passed to NPHomePage are fixed values, not read from
                // settings.
                intent.putExtra("URL", "https://api.novitypay.com/NPWAPI/")
                intent.putExtra("Colour", "#3e4095")
                startActivity(intent)
            } else {
                bsact.toastValidationMessage(
                    this@HomePage,
                    jsonobj.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates the shared RecyclerView dialog, sets the title and close button, lets the caller
     * fill the list through onDialogCreated, then shows it. The callback runs before show, so its
     * adapter is in place at first draw.
     */
    private fun showFundDialog(
        title: String,
        onDialogCreated: (Dialog, View) -> Unit
    ) {
        val dialog = android.app.Dialog(this)

        val view = layoutInflater.inflate(R.layout.dialog_recyclerview, null)
        dialog.setContentView(view)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // Width is 90 percent of the screen. Example: on a 1080-pixel-wide display, 1080 × 0.9
            // = 972 pixels.
            setLayout(
                (resources.displayMetrics.widthPixels * 0.9).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // --- Views ---
        val tvTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)

        tvTitle.text = title

        ivClose.setOnClickListener { dialog.dismiss() }
        onDialogCreated(dialog, view)
        dialog.show()

        // Fixed width same as earlier
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Requests GetMemberOutstanding for the wallet held in Constvalue.selectedWallet and passes
     * the reply to getMoutstanding.
     */
    private fun webServiceCalling() {
        val bsact = BaseActivity()
        bsact.CommonWebservice(
            this@HomePage,
            "<REQTYPE>MO</REQTYPE><WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>",
            "GetMemberOutstanding",
            "service.asmx",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getMoutstanding(jsonobj)
                }
            })
    }

    /**
     * Turns each returned member into an MOutstandingGeSe and opens MemberOutstanding with TOTALOS
     * as an extra. Records are appended to the shared outstandingArray; this method does not clear
     * it first.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {
        val bsact = BaseActivity()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val stMsgChk = jsonobj["STMSG"]
                if (stMsgChk is JSONArray) {
                    val array = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until array.length()) {
                        val jsonObject = array.getJSONObject(i)
                        val moutstandingInfo = MOutstandingGeSe()
                        moutstandingInfo.setMid(jsonObject.getString("MEMBERID"))
                        moutstandingInfo.setMcode(jsonObject.getString("MEMBERCODE"))
                        moutstandingInfo.setFirmname(jsonObject.getString("FIRMNAME"))
                        moutstandingInfo.setRefill((jsonObject.getString("REFILL")))
                        moutstandingInfo.setReceived((jsonObject.getString("RECEIVED")))
                        moutstandingInfo.setDebit(jsonObject.getString("DEBIT"))
                        moutstandingInfo.setOutstanding(jsonObject.getString("OUTSTANDING"))
                        moutstandingInfo.setBalance((jsonObject.getString("BALANCE")))
                        AdapterReport.Constvalue.outstandingArray.add(moutstandingInfo)
                    }
                } else if (stMsgChk is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val moutstandingInfo = MOutstandingGeSe()
                    moutstandingInfo.setMid(jsonObject.getString("MEMBERID"))
                    moutstandingInfo.setMcode(jsonObject.getString("MEMBERCODE"))
                    moutstandingInfo.setFirmname(jsonObject.getString("FIRMNAME"))
                    moutstandingInfo.setRefill(jsonObject.getString("REFILL"))
                    moutstandingInfo.setReceived(jsonObject.getString("RECEIVED"))
                    moutstandingInfo.setDebit(jsonObject.getString("DEBIT"))
                    moutstandingInfo.setOutstanding(
                        jsonObject.getString("OUTSTANDING")
                    )
                    moutstandingInfo.setBalance(jsonObject.getString("BALANCE"))
                    AdapterReport.Constvalue.outstandingArray.add(moutstandingInfo)
                }
                // The screen opens for STCODE 0 even when STMSG held no member, as long as TOTALOS
                // is present; without it getString throws and nothing opens.
                val intent = Intent(this, MemberOutstanding::class.java)
                intent.putExtra("TOTALOS", jsonobj.getString("TOTALOS"))
                startActivity(intent)
                overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left)
            } else {
                bsact.toastValidationMessage(
                    this@HomePage,
                    jsonobj.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks at the PERMISSIONS field. Only when something in it is missing does it build a
     * PermissionHelper with code 5000 for the LOCATION group and a rationale, with results coming
     * back to onPermissionsGranted or onPermissionsDenied.
     */
    fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(
                this,
                *PERMISSIONS
            )
        ) {
            permissionHelper = PermissionHelper.Buildernew()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()

            permissionHelper!!.requestPermissions()
        }
    }

     /**
      * When the granted list is as long as PERMISSIONS, requestPermission runs again, which asks
      * only if hasPermissions still finds something missing.
      */
     override fun onPermissionsGranted(grantedPermissionRequestCode: Int, grantedPermission: ArrayList<String>?) {
        if (PERMISSIONS.size == grantedPermission!!.size) {
            requestPermission(PERMISSIONS)
        }


    }

     override fun onPermissionsDenied(deniedPermissionRequestCode: Int, deniedPermission: ArrayList<String>?) {

    }


    /**
     * Does nothing unless both fine and coarse location are granted. It reads the last known fix
     * into local and global coordinates as text. With no cached fix, it narrows PERMISSIONS to
     * fine location and goes through requestPermission, which asks only if that permission is
     * missing.
     */
    fun getlocation(){
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The criteria ask for coarse accuracy without cost. The false argument lets
            // getBestProvider return a provider even when it is disabled.
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // Creating an empty criteria object
            criteria = Criteria()
            criteria!!.setAccuracy(Criteria.ACCURACY_COARSE)
            criteria!!.isCostAllowed = false
            // Getting the name of the provider that meets the criteria
            provider = locationManager!!.getBestProvider(criteria!!, false)!!

            // Returns a cached fix, not a new one. Example: a fix at 10.5, 20.25 stores the
            // strings 10.5 and 20.25.
            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {
                longitude = "" + location!!.longitude
                latitude = "" + location!!.latitude
                CommonGeSe.GeSe.latitude = "" + location!!.latitude
                CommonGeSe.GeSe.longitude = "" + location!!.longitude
            } else {
                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermission(PERMISSIONS)
            }
        }

    }

    /**
     * Reads the result a dialog left in CommonGeSe.GeSe. stcode "0" refreshes the home UI and
     * shows stmsg in an OK alert; any other code shows stmsg as an error toast.
     */
    override fun onFinishEditDialog() {
        if (CommonGeSe.GeSe.stcode == "0") {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(CommonGeSe.GeSe.app_name)
            builder.setMessage(CommonGeSe.GeSe.stmsg)
            builder.setPositiveButton("OK") { dialog, whichButton ->
                dialog.dismiss()
            }
            BaseActivity.updateHomeUI(this)
            builder.show()
        } else {
            toastValidationMessage(this, CommonGeSe.GeSe.stmsg, com.norvalia.R.drawable.error)
        }
    }

    /**
     * Builds a new cancelable dialog on each call, transparent and without dimming, and prefills
     * firm, email and mobile from the session. Submitting stores the WhatsApp field in mobileno,
     * which GetKycdigioparameter sends as WAMN.
     */
    fun TORVENOR_Kyc(){
        dialog_operator = Dialog(this, com.norvalia.R.style.DialogSlideAnim)
        dialog_operator!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog_operator!!.window!!
        window.decorView.setBackgroundResource(android.R.color.transparent)
        window.setDimAmount(0.0f)
        dialog_operator!!.setContentView(R.layout.activity_kyc_torvenor)
        dialog_operator!!.setCancelable(true)

        // edt_mobileno shows the registered number; edt_whatsappno is the only field read on
        // submit.
        val btnkycsubmint = dialog_operator!!.findViewById<Button>(R.id.btn_kycsubmint)
        val edttxtlastnm = dialog_operator!!.findViewById<EditText>(R.id.edt_membername)
        val edttxtemailid = dialog_operator!!.findViewById<EditText>(R.id.edt_emailid)
        val edttxtmobnm = dialog_operator!!.findViewById<EditText>(R.id.edt_mobileno)
        val edttxtmobnum = dialog_operator!!.findViewById<EditText>(R.id.edt_whatsappno)

        edttxtlastnm.setText(CommonGeSe.GeSe.firm)
        edttxtemailid.setText(CommonGeSe.GeSe.CUemail)
        edttxtmobnm.setText(CommonGeSe.GeSe.mobno)

        btnkycsubmint.setOnClickListener {
            mobileno = edttxtmobnum.text.toString()
            // Only a zero length is rejected, so a value of spaces passes through to the request.
            if (edttxtmobnum.text.toString().length == 0) {
                val alert: String = resources.getString(com.norvalia.R.string.plsentermobileno)
                toastValidationMessage(this, alert, com.norvalia.R.drawable.error)
            }
            else {
                GetKycdigioparameter()
            }
        }
        dialog_operator!!.show()

    }

    /**
     * Returns true only when every permission for this SDK level is held. At the first missing
     * one, it requests the whole set with code 1010 and returns false; onRequestPermissionsResult
     * then calls GetKycdigioparameter.
     */
    private fun checkAndRequestPermission(): Boolean {
        val permissions =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.CAMERA
                )
            } else {
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

        for (permission in permissions) {
            val granted =
                androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
            if (!granted) {
                androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    1010
                )
                return false
            }
        }
        return true
    }

    /**
     * Sends GetDigoKYCParameters and shows progress until a reply or error arrives. On STCODE 0 it
     * stores request id, identifier, logo, environment and an optional token, then starts the
     * Torvenor workflow. Every path through both callbacks closes the progress dialog.
     */
    fun GetKycdigioparameter() {
        showProgressDialog(this)
        // Mobile number and SMS password are trimmed before they go into the XML.
        val XMLdata =
            "<REQTYPE>GDKP</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><WAMN>" + mobileno + "</WAMN>"
        val XMLSTR = "<MRREQ>$XMLdata</MRREQ>"
        val request = soapRequestdata(XMLSTR, "GetDigoKYCParameters")
        // The endpoint is MAINURL plus the service page. The body is the SOAP envelope from
        // soapRequestdata, posted as raw bytes with the SOAP 1.2 content type.
        AndroidNetworking.post(MAINURL + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(
                request!!
                    .toByteArray()
            )
            .setTag("GetDigoKYCParameters")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    var jobj_main = JSONObject()
                    if (response.length > 0) {
                        try {
                            // The reply is a SOAP envelope, so the JSON is cut out from the first
                            // { to the last }. Example: ...>{"MRRESP":{...}}</... keeps only the
                            // braced part. With no brace, indexOf gives -1, substring throws and
                            // the catch shows the generic error.
                            val responsedata = response.substring(
                                response.indexOf("{"), response.lastIndexOf("}") + 1
                            )
                            jobj_main = JSONObject(responsedata)
                            val jobj = jobj_main.getJSONObject("MRRESP")
                            val stcode = jobj.getInt("STCODE")
                            // STMSG is read as text first so the failure branch can show it. On
                            // success the same key is read again as an object.
                            val stmsgchek = jobj.getString("STMSG")
                            if (stcode == 0) {
                                val stmsg = jobj.getJSONObject("STMSG")
                                requestId = stmsg.getString("REQID")
                                Userno = stmsg.getString("IDENTIFIER")
                                logourl = stmsg.getString("LOGOURL")
                                envirenment = stmsg.getString("ENV")
                                // TOKENID is optional. The empty string set here tells
                                // startWorkFlow to leave config.gToken as it was.
                                if (stmsg.has("TOKENID")) {
                                    tokenId = stmsg.getString("TOKENID")
                                } else {
                                    tokenId = ""
                                }
                                // A failure to start the session is only logged, so no toast
                                // appears and the progress dialog still closes below.
                                try {
                                    startWorkFlow(requestId, Userno, tokenId)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessage(
                                    this@HomePage,
                                    stmsgchek, com.norvalia.R.drawable.error
                                )
                            }
                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            val et = resources.getString(com.norvalia.R.string.error_occured)
                            toastValidationMessage(this@HomePage, et, com.norvalia.R.drawable.error
                            )
                        }
                    } else {
                        closeProgressDialog()
                    }
                }

                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d(
                            ContentValues.TAG,
                            "" + error.errorCode + "-" + error.errorBody + "-" + error.errorDetail
                        )
                    } else {
                        Log.d(ContentValues.TAG, error.errorDetail)
                    }
                    closeProgressDialog()
                    val et = resources.getString(com.norvalia.R.string.error_occured)
                    toastValidationMessage(this@HomePage,
                        et, com.norvalia.R.drawable.error
                    )
                }
            })
    }

    /**
     * Completes the shared config and starts a KYC session with this activity as listener; the
     * result arrives in onSuccess or onFailure. Environment and theme on config are set only by
     * initTorvenor.
     */
    fun startWorkFlow(requestId: String, Userno: String, tokenId: String) {
        try {
            // An empty token leaves any gToken set by an earlier run in place.
            if(!tokenId.equals("")){
                config.gToken = tokenId
            }
            config.logo = logourl
            //Setting the request id
            config.requestId = requestId
            //Setting the user identifier
            config.userIdentifier = Userno

            config.serviceMode = TorvenorServiceMode.KYC
            //Starting Torvenor KYC Session
            torvenor.startSession(config,this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gateway progress events arrive here and are not acted on.
     */
    override fun onUpdateEvent(event: GatewayEvent?) {

    }

    /**
     * Reports the Torvenor outcome with GetDKYC_ResponseUpdate: status 1 comes from onSuccess and
     * 2 from onFailure. Only a server STCODE 0 for status 1 sets the cached KYCS to 1, which stops
     * onCreate from offering the form again in this session. Without a connection nothing is sent
     * and no message is shown.
     */
    private fun GetKycResponse(requestId: String,msg: String,status: Int) {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this)
                // requestId and status are pasted into the XML as they are. The message from
                // the SDK is escaped.
                val XMLdata = "<REQTYPE>DKRU</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><REQID>" + requestId + "</REQID><STATUS>" + status + "</STATUS><MSG>" + TextUtils.htmlEncode(msg) + "</MSG>"
                val XMLSTR = "<MRREQ>$XMLdata</MRREQ>"

                val request = soapRequestdata(XMLSTR, "GetDKYC_ResponseUpdate")
                AndroidNetworking.post(
                    MAINURL + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request!!.toByteArray())
                    .setTag("GetDKYC_ResponseUpdate")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Log.d(ContentValues.TAG, response)
                            if (response.isEmpty()) {
                                closeProgressDialog()
                                return
                            }
                            try {
                                // Progress closes before parsing, so a malformed reply still
                                // dismisses it before the error toast.
                                closeProgressDialog()
                                val responsedata = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val jobj_main = JSONObject(responsedata)
                                Log.d(ContentValues.TAG, "" + jobj_main)
                                val jobj: JSONObject = jobj_main.getJSONObject("MRRESP")
                                val stcode: Int = jobj.getInt("STCODE")
                                if (stcode == 0) {
                                    // Status 2 with STCODE 0 shows the server's message as a
                                    // success but leaves KYCS unchanged.
                                    if(status == 1){
                                        CommonGeSe.GeSe.KYCS = 1
                                    }

                                    val stmsgchek: String = jobj.getString("STMSG")
                                    val stmsg: String = jobj.getString("STMSG")
                                    toastValidationMessage(
                                        this@HomePage,stmsg,com.norvalia.R.drawable.succes)
                                } else {
                                    val stmsg: String = jobj.getString("STMSG")
                                    toastValidationMessage(
                                        this@HomePage,stmsg,com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                val et: String = resources.getString(com.norvalia.R.string.error_occured)
                                toastValidationMessage(
                                    this@HomePage,et,com.norvalia.R.drawable.error)
                            }
                        }
                        // Any transport failure closes progress and shows the generic error; KYCS
                        // stays as it was.
                        override fun onError(anError: ANError) {
                            if (anError.errorCode != 0) {
                                // received ANError from server
                                // error.getErrorCode() - the ANError code from server
                                // error.getErrorBody() - the ANError body from server
                                // error.getErrorDetail() - just a ANError detail
                                Log.d(ContentValues.TAG, "onError errorCode : " + anError.errorCode)
                                Log.d(ContentValues.TAG, "onError errorBody : " + anError.errorBody)
                                Log.d(ContentValues.TAG, "onError errorDetail : " + anError.errorDetail)
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(ContentValues.TAG, "onError errorDetail : " + anError.errorDetail)
                            }
                            closeProgressDialog()
                            val et = resources.getString(com.norvalia.R.string.error_occured)
                            toastValidationMessage(this@HomePage, et, com.norvalia.R.drawable.error)
                        }
                    })
            }
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Sets both theme colours to colorAccent, a font URL, the production environment and the theme
     * on the shared config, then initialises the SDK with this activity as context and listener.
     * Exceptions are only logged.
     */
    fun initTorvenor(){

        try {
            theme.setPrimaryColor(this.getResources().getColor(R.color.colorAccent));
            theme.setSecondaryColor(resources.getColor(R.color.colorAccent));
            //Set the font url here (optional)
            theme.setFontUrl("https://fonts.googleapis.com/css2?family=Unbounded:wght@200&display=swap");
            //Setting the configuration for torvenor instance
            config.environment = TorvenorEnvironment.PRODUCTION
            config.theme = theme
            //Initializing the Torvenor session
            torvenor.initSession(this, this);
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }


    }

    /**
     * Reports status 2 with the SDK message. Unlike onSuccess, the KYC form stays open so the user
     * can submit again.
     */
    override fun onFailure(sdkResponse: TorvenorSdkResponse?) {
        GetKycResponse(requestId,sdkResponse!!.message!!,2)
    }

    /**
     * Closes the form and reports status 1, using the requestId from the latest parameter reply.
     */
    override fun onSuccess(sdkResponse: TorvenorSdkResponse?) {
        dialog_operator?.dismiss()
        GetKycResponse(requestId,sdkResponse!!.message!!,1)
    }


    /**
     * Asks AppService for the UPI collect KYC status and routes by STCODE. Nothing is sent and
     * nothing shows without a connection. Any parse error closes progress and shows the common
     * error message.
     */
    private fun checkUPIColKYCSts() {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this)
                val upi_data: String =
                    "<REQTYPE>NPPUAKS</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.smspwd + "</SMSPWD>"

                val request = soapRequestdata(
                    "<MRREQ>$upi_data</MRREQ>",
                    "NPP_UPIATMKYCStatus"
                )
                AndroidNetworking.post(MAINURL + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(request!!.toByteArray())
                    .setTag("NPP_UPIATMKYCStatus")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            Log.d(ContentValues.TAG, response)
                            if (response.isEmpty()) {
                                closeProgressDialog()
                                return
                            }
                            try {
                                closeProgressDialog()
                                val responsedata = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jobj = JSONObject(responsedata)
                                Log.d(ContentValues.TAG, "" + jobj)
                                val jobj_main: JSONObject = jobj.getJSONObject("MRRESP")
                                val stcode: Int = jobj_main.getInt("STCODE")

                                // 0 loads PIDWADH and REFKEY into the sheet and shows its KYC
                                // page. 4 opens a new sheet on the onboarding page. 1 shows the
                                // input page. 5 shows the message as success. Any other code shows
                                // the message as an error.
                                when (stcode) {
                                    0 -> {
                                        val data: JSONObject = jobj_main.getJSONObject("STMSG")
                                        // optString gives an empty string for a missing key.
                                        // onCaptureFinger then refuses to continue while the
                                        // sheet's wadh or refKey is empty.
                                        val pidWadh = data.optString("PIDWADH")
                                        val refKey = data.optString("REFKEY")
                                        if (sheet != null) {
                                            sheet?.let {
                                                it.setKYCData(pidWadh, refKey)
                                            }
                                            sheet?.switchTo(UPICollectBottomSheet.BottomSheetType.KYC)
                                        }
                                        else{
                                            // For a new sheet, the KYC data is set after
                                            // initUPIDialog has already called show.
                                            initUPIDialog(UPICollectBottomSheet.BottomSheetType.KYC)
                                            sheet?.let {
                                                it.setKYCData(pidWadh, refKey)
                                            }
                                        }

                                    }


                                    4 -> {
                                        // Code 4 always goes through initUPIDialog, so a new sheet
                                        // takes the field even when one exists.
                                        initUPIDialog(UPICollectBottomSheet.BottomSheetType.ONBOARD)
                                    }

                                    // An existing sheet is switched in place; otherwise a new one
                                    // opens on the input page.
                                    1 -> {
                                        if (sheet == null) {
                                            initUPIDialog(UPICollectBottomSheet.BottomSheetType.INPUT)
                                        } else {
                                            sheet?.switchTo(UPICollectBottomSheet.BottomSheetType.INPUT)
                                        }

                                    }

                                    // The lambda passed to toastValidationMessage dismisses the
                                    // sheet and clears the field, so the next 642 selection starts
                                    // fresh.
                                    5 -> {
                                        toastValidationMessage(
                                            this@HomePage, jobj_main.getString("STMSG"),
                                            com.norvalia.R.drawable.succes
                                        ) {
                                            sheet?.let {
                                                it.dismiss()
                                                sheet = null
                                            }
                                        }
                                    }

                                    else -> {
                                        toastValidationMessage(
                                            this@HomePage, jobj_main.getString("STMSG"),
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                }

                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                val et = resources.getString(com.norvalia.R.string.common_error)
                                toastValidationMessage(
                                    this@HomePage, et,
                                    com.norvalia.R.drawable.error
                                )
                            }
                        }

                        override fun onError(anError: ANError) {
                            if (anError.errorCode != 0) {
                                // received ANError from server
                                // error.getErrorCode() - the ANError code from server
                                // error.getErrorBody() - the ANError body from server
                                // error.getErrorDetail() - just a ANError detail
                                Log.d(
                                    ContentValues.TAG,
                                    "onError errorCode : " + anError.errorCode
                                )
                                Log.d(ContentValues.TAG, "onError errorBody : " + anError.errorBody)
                                Log.d(
                                    ContentValues.TAG,
                                    "onError errorDetail : " + anError.errorDetail
                                )
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(
                                    ContentValues.TAG,
                                    "onError errorDetail : " + anError.errorDetail
                                )
                            }
                            closeProgressDialog()
                            val et = resources.getString(com.norvalia.R.string.common_error)
                            toastValidationMessage(this@HomePage, et, com.norvalia.R.drawable.error)
                        }
                    })


            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Replaces the sheet field with a new instance of the given type, attaches its biometric
     * callbacks and shows it. When onboarding completes, the status check runs again and moves the
     * sheet to its next page.
     */
    fun initUPIDialog(type: UPICollectBottomSheet.BottomSheetType) {
        sheet = null
        sheet = UPICollectBottomSheet.newInstance(type)
        sheet?.setOnBiometricListener(object : UPICollectBottomSheet.OnBiometricListener {
            // A null package name means face capture through the face RD app, with result code
            // 1003. A non-null name is a fingerprint RD package: it is checked as installed, the
            // sheet must hold wadh and refKey, and device info is requested first with code 1001.
            override fun onCaptureFinger(packageName: String?) {
                try {
                    // A false result from AppInstallUtils ends the attempt here; any install
                    // prompt comes from that helper.
                    if (packageName == null) {
                        val result = AppInstallUtils.checkAndPromptInstallation(
                            this@HomePage,
                            "in.gov.uidai.facerd",
                            "Face RD APP"
                        )
                        if (!result) {
                            return
                        }

                        val intent1 = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                        intent1.setPackage("in.gov.uidai.facerd")
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // putExtra returns intent1 itself, so the chooser below wraps the same
                        // intent that carries the request extra with the PID options.
                        val intent =
                            intent1.putExtra(
                                "request",
                                createPidOptionForAuth(getRandomNumber(), "P")
                            )
                        startActivityForResult(
                            Intent.createChooser(
                                intent1,
                                "Select app for fingerprint capture"
                            ), 1003
                        )
                        return
                    }

                    val result = AppInstallUtils.checkAndPromptInstallation(
                        this@HomePage,
                        packageName,
                        "Finger RD APP"
                    )
                    if (!result) {
                        return
                    }
                    // Both values come from the status reply via setKYCData. An empty one stops
                    // here, before any RD app is opened.
                    if (sheet!!.wadh.length == 0) {
                        toastValidationMessage(
                            this@HomePage,
                            "WADH value not found",
                            com.norvalia.R.drawable.error
                        )
                        return
                    }

                    if (sheet!!.refKey.length == 0) {
                        toastValidationMessage(
                            this@HomePage,
                            "Ref Key not found",
                            com.norvalia.R.drawable.error
                        )
                        return
                    }
                    // Create the Intent to open the RDService to get device information data.
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    // setting the package name of the RDService APK from which the fingerprint capture to be performed.
                    intent.setPackage(packageName)
                    // The device info reply arrives as 1001 in onActivityResult, which then starts
                    // the actual capture as 1002.
                    startActivityForResult(
                        Intent.createChooser(
                            intent,
                            "Select app for fingerprint capture"
                        ), 1001
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    toastValidationMessage(this@HomePage, ex.message!!, com.norvalia.R.drawable.error)

                }

            }

            override fun onOnboardCompleted() {
                checkUPIColKYCSts()
            }
        })
        sheet?.show(supportFragmentManager, "biometric_sheet")
    }

    /**
     * Only RESULT_OK results are routed: 1001 device info, 1002 fingerprint PID, 1003 face PID,
     * and 121 a UPI response passed to the sheet. On failure, messages appear only for 1001 and
     * 1002, so a cancelled face capture or UPI result is silent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e(ContentValues.TAG, "onActivityResult: " + requestCode)
        if (resultCode ==  RESULT_OK) {
            when (requestCode) {
                1001 -> onRDServiceInfoResponse(data!!)
                1002 -> onRDServiceCaptureResponse(data!!)
                1003 -> onRDFaceCapture(data!!)
                121->{
                    // With no sheet open, the UPI response is dropped.
                    sheet?.let { it.handleUpiResponse(data!!.getStringExtra("response")) }
                }
            }
        } else {
            if (requestCode == 1001) {
                toastValidationMessage(this@HomePage, "Device Info Failed! , please try again", com.norvalia.R.drawable.error)

            } else if (requestCode == 1002) {
                toastValidationMessage(this@HomePage, "Fingerprint capture failed! , please try again", com.norvalia.R.drawable.error)

            }

        }

    }

    /**
     * Rejects device info whose RD_SERVICE_INFO contains NOTREADY or is empty. Otherwise it builds
     * fingerprint PID options and starts capture on the sheet's RD package with code 1002.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        // Stores the Device information
        // Gather parameters
        val extras = data.extras

        if (extras != null) {
            val deviceInfo = extras.getString("DEVICE_INFO", "")
            val rdServiceInfo = extras.getString("RD_SERVICE_INFO", "")
            Log.i("", "onRDServiceInfoResponse: Device Info: \nDevice = $deviceInfo\nRDService = $rdServiceInfo")

            // NOTREADY is tested before emptiness, so each case gets its own message.
            if (rdServiceInfo?.contains("NOTREADY") == true) {
                toastValidationMessage(
                    this@HomePage,
                    "YOUR DEVICE IS NOT CONNECTED.or Other error Display",
                    com.norvalia.R.drawable.error
                )
                return
            }

            if (rdServiceInfo.isNullOrEmpty()) {
                toastValidationMessage(
                    this@HomePage,
                    "Other error Display",
                    com.norvalia.R.drawable.error
                )
                return
            }

            try {
                val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")

                intent.setPackage(sheet?.rdPackage) // Ensure correct RD service package

                // Check if the package is installed on the device
                val activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                var custOpts = ""
                try {
                    // Copies whatever sits between the additional_info tags into CustOpts.
                    // Example: <additional_info><Param name="x" value="y"/></additional_info>
                    // yields the inner Param element. If the closing tag is missing, the second
                    // substring throws and custOpts keeps the text after the opening tag.
                    if (deviceInfo.contains("<additional_info>")) {
                        custOpts = deviceInfo.substring(deviceInfo.indexOf("<additional_info>") + "<additional_info>".length)
                        custOpts = custOpts.substring(0, custOpts.indexOf("</additional_info>"))
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // One finger, fType 2, pidVer 2.0, a 20000 ms timeout, production env, and the
                // wadh the sheet received from the status reply.
                val pidOptions = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\"${sheet?.wadh}\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>$custOpts</CustOpts></PidOptions>"
                try {
                    intent.putExtra("PID_OPTIONS", pidOptions)
                    intent.setPackage(sheet?.rdPackage)
                    // The package is set again right before launch, so the capture goes to the RD
                    // app the sheet selected.
                    startActivityForResult(intent, 1002)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    toastValidationMessage(this@HomePage, "EXC: ${e.message}", com.norvalia.R.drawable.error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastValidationMessage(this@HomePage, "EXC: ${e.message}", com.norvalia.R.drawable.error)

            }
        }
    }

    /**
     * Reads PID_DATA and asks XmlUtils for its error code and info. On code "0" the whole PID XML
     * goes to the sheet as Base64. Empty data, a non-zero code or unparseable XML each show a
     * message and send nothing.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            val dataXMLResponse = extras.getString("PID_DATA", "")
            if (dataXMLResponse.isEmpty()) {

                toastValidationMessage(
                    this@HomePage,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )

                return
            }

            val parsedData = XmlUtils.getErrorDetails(dataXMLResponse)
            if (parsedData != null) {
                val (errCode, errInfo) = parsedData
                if (errCode == "0") {
                    // NO_WRAP keeps the encoded PID on a single line with no line breaks.
                    val base64Data = Base64.encodeToString(dataXMLResponse.toByteArray(), Base64.NO_WRAP)
                    sheet?.onFingerCapture(base64Data)
                } else {
                    toastValidationMessage(this@HomePage, errInfo!!, com.norvalia.R.drawable.error)

                    return
                }
            } else {
                toastValidationMessage(
                    this@HomePage,
                    "Failed to parse XML Data",
                    com.norvalia.R.drawable.error
                )

                return
            }
        }
    }

    /**
     * Runs the same checks as the fingerprint path but reads the response extra from the face app.
     * The encoded result is also passed to onFingerCapture, so the sheet receives both capture
     * kinds through one method.
     */
    private fun onRDFaceCapture(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            val dataXMLResponse = extras.getString("response", "")
            if (dataXMLResponse.isEmpty()) {
                toastValidationMessage(
                    this@HomePage,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )

                return
            }

            val parsedData = XmlUtils.getErrorDetails(dataXMLResponse)
            if (parsedData != null) {
                val (errCode, errInfo) = parsedData
                if (errCode == "0") {
                    val base64Data = Base64.encodeToString(dataXMLResponse.toByteArray(), Base64.NO_WRAP)
                    sheet!!.onFingerCapture(base64Data)
                } else {
                    toastValidationMessage(this@HomePage, errInfo!!, com.norvalia.R.drawable.error)
                    return
                }
            } else {
                toastValidationMessage(
                    this@HomePage,
                    "Failed to parse XML Data",
                    com.norvalia.R.drawable.error
                )
                return
            }
        }
    }

    /**
     * Builds the face-auth PID options passed as the request extra; the XML itself is assembled in
     * createPidOptions.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        return createPidOptions(txnId, "auth", getWADH(), buildType)
    }

    /**
     * Returns production PID options with pidVer 2.0, a 10000 ms timeout and the hashed wadh from
     * getWADH. CustOpts carries txnId set to the current time in milliseconds, purpose auth and
     * language en.
     */
    private fun createPidOptions(txnId: String, purpose: String, wadh: String, mode: String): String {
        return "<PidOptions ver=\"1.0\" env=\"P\">" +
                "<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" " +
                "timeout=\"10000\" otp=\"\" wadh=\"" + getWADH() + "\" posh=\"\" />" +
                "<CustOpts>" +
                "<Param name=\"txnId\" value=\"" + System.currentTimeMillis() + "\"/>" +
                "<Param name=\"purpose\" value=\"auth\"/>" +
                "<Param name=\"language\" value=\"en\"/>" +
                "</CustOpts></PidOptions>"
    }

    /**
     * Seeded from System.nanoTime, so each call gets a fresh sequence.
     */
    fun getRandomNumber(): String {
        val random = Random(System.nanoTime())
        // nextInt(90000000) gives 0 to 89999999, and adding 10000000 gives 10000000 to 99999999,
        // always eight digits. Example: a draw of 5 returns 10000005.
        return (random.nextInt(90000000) + 10000000).toString()
    }

    /**
     * Changing any of the six constants, or their order, changes the hash sent as wadh in face PID
     * options.
     */
    private fun getWADH(): String {
        return getWADHValue(VERSION + RESIDENT_AUTHENTICATION_TYPE + RESIDENT_CONSENT +
                LOCAL_LANGUAGE_IR + DECRYPTION + PRINT_FORMAT)
    }

    /**
     * Hashes the UTF-8 bytes of the text with SHA-256 and encodes the 32-byte digest as Base64
     * without line breaks. A successful result is 44 characters long. If the digest is
     * unavailable, the error is logged and an empty string is returned.
     */
    private fun getWADHValue(plainWADH: String): String {
        return try {
            val digest = MessageDigest.getInstance("sha256")
            val hashBytes = digest.digest(plainWADH.toByteArray())
            Base64.encodeToString(hashBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
