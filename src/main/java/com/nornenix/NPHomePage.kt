/*
 * Serves as the entry screen of the module. onCreate copies the launch Intent's extras into the
 * shared NPResponseString store and validates them in a fixed order. If a check fails, it closes
 * the server session and hands a message back to the caller through logout. It then either
 * requests the menu rights or reuses stored ones; setmenuright either jumps straight to the screen
 * for the requested service type or builds the icon grid through getOtherlist, setHashMap and
 * setFunctions. A news ticker is requested only while the Constvalue flag allows it, and onResume
 * exits when any of three root checks succeeds.
 */
package com.nornenix

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.BeansLib.MenuDetail
import com.nornenix.BeansLib.NPHomepageGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.adpter.AdapterHomeIcon
import com.nornenix.interface_.WebCallback

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

import org.json.JSONArray
import org.json.JSONObject

@Suppress("DEPRECATION", "NAME_SHADOWING")
class NPHomePage : MainActivity() {
    /**
     * Scratch holder for setHashMap. Each loop pass assigns a new MenuDetail, so every map entry
     * is its own object even though this field ends up pointing at the last one.
     */
    var rt_md: MenuDetail? = null
    /**
     * Maps each code from RTMenuCode to its label and icon. setHashMap builds it, and setFunctions
     * reads it, so it must exist before setFunctions runs.
     */
    var RTMenuDefault: HashMap<String, MenuDetail>? = null
    /**
     * Icons of the granted menu items, packed from index 0 in the same order as the names in
     * setFunctions. Slots past the last granted item stay 0.
     */
    lateinit var drawableFetch: IntArray
    /**
     * Rights codes produced by splitting the MRIGHTS string on commas.
     */
    lateinit var menuCode: Array<String>
    var menuright=""
    /**
     * Tiles shown in the grid. getOtherlist treats an empty list as "not built yet" and rebuilds
     * it, which is why callers assign a fresh empty list before calling.
     */
    var OtherlistArray: ArrayList<NPHomepageGeSe>?=null
    var tv_npnewslist: TextView?=null
    var newsId: String? = null
    var news: String? = null
    /**
     * Buffer for the ticker text. It is created only when the news request is sent, and Newslist,
     * which runs only from that request's callback, dereferences it with !!.
     */
    var sb: StringBuilder?=null
    /**
     * Lives outside any activity instance, so these values persist after this screen finishes and
     * are seen by the next NPHomePage.
     */
    object Constvalue{
        /**
         * Cleared right after the news request is sent, not when the reply arrives. A later
         * onCreate therefore skips the request and shows the cached newsInfo instead.
         */
        var newsreqired1=true
        /**
         * Cached ticker text. An empty value means the ticker is hidden.
         */
        var newsInfo=""
        var newsArray: ArrayList<String>?=null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_home_page)

        val intent = intent
        // Configuration is read and validated only when "sesionkey" is present. Without it, only
        // the exit message is set, and the screen carries on with the steps below.
        if (intent.hasExtra("sesionkey")) {
            if (intent == null) {
                mastext = "Please provide parameter"
                onBack()
            } else {
                NPResponseString.setIsBackDialog(intent.getBooleanExtra("IsBackDialog", true))
                // A missing extra is stored as "", so the empty checks below catch both missing
                // extras and extras that were sent as empty strings.
                NPResponseString.setNpsesionkey(intent.getStringExtra("sesionkey") ?: "")
                NPResponseString.setNpacceskey(intent.getStringExtra("accesskey") ?: "")
                NPResponseString.setNpappname(intent.getStringExtra("app_name") ?: "")
                NPResponseString.setNplatitude(intent.getStringExtra("Latitude") ?: "")
                NPResponseString.setNplongitue(intent.getStringExtra("Longitude") ?: "")
                NPResponseString.setNpaccuracy(intent.getStringExtra("Accuracy") ?: "")
                NPResponseString.setNpurl(intent.getStringExtra("URL") ?: "")
                NPResponseString.setNpcolour(intent.getStringExtra("Colour") ?: "")
                NPResponseString.setNpServicetype(intent.extras?.getString("Sertype").toString())
                NPResponseString.setIsUAT(intent.getBooleanExtra("isUAT", false))
                NPResponseString.setPidENV(intent.getStringExtra("env"))
                if (intent.hasExtra("ATstatus")) {
                    NPResponseString.setnpATSStatus(intent.getBooleanExtra("ATstatus", false))
                } else {
                    NPResponseString.setnpATSStatus(false)
                }

                NPResponseString.setnpversion(6)
            }
            // The checks stop at the first empty value, so only that value's message is reported.
            // Nothing returns after onBack, so the colour, menu and news steps below still run;
            // logout happens later, in the session-close callback.
            if (NPResponseString.getNpsesionkey() == "") {
                mastext = "Please provide sessionId"
                onBack()
            } else if (NPResponseString.getNpacceskey() == "") {
                mastext = "Please provide accessKey"
                onBack()
            } else if (NPResponseString.getNpappname() == "") {
                mastext = "Please provide app name"
                onBack()
            } else if (NPResponseString.getNplatitude() == "") {
                mastext = "Please provide latitude"
                onBack()
            } else if (NPResponseString.getNplongitue() == "") {
                mastext = "Please provide longitude"
                onBack()
            } else if (NPResponseString.getNpaccuracy() == "") {
                mastext = "Please provide geo location"
                onBack()
            } else if (NPResponseString.getNpcolour() == "") {
                mastext = "Please provide Colour"
                onBack()
            } else if (NPResponseString.getNpServicetype() == "") {
                mastext = "Please select service"
                onBack()
            }
        } else {
            mastext = "User exit from services"
        }
        // Color.parseColor throws on a string it cannot parse. The default background is then
        // kept while the validation above returns its message.
        try {
            findViewById<LinearLayout>(R.id.npllcontainer).setBackgroundColor(
                Color.parseColor(NPResponseString.getNpcolour()))
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        // With ATS status on, the menu is fetched only when a service type is given. With it off,
        // the menu is always fetched. With ATS on and an empty service type, the rights already
        // stored in NPResponseString are reused to build the grid directly.
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
            val finalXml1 = "<REQTYPE>NPWAGAM</REQTYPE>"
            CommonWebservice(finalXml1, "NPWA_GetAppMenu", "AppService.asmx",
                this@NPHomePage, object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        setmenuright(jsonObject)
                    }
                })

        } else if (!NPResponseString.getnpATSStatus()) {
            val finalXml1 = "<REQTYPE>NPWAGAM</REQTYPE>"
            CommonWebservice(finalXml1, "NPWA_GetAppMenu", "AppService.asmx",
                this@NPHomePage, object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        setmenuright(jsonObject)
                    }
                })
        } else {
            // This local shadows the menuright field, which stays unchanged on this path.
            val menuright= NPResponseString.getNPRights()
            if(menuright.isNotEmpty()){
                // A new empty list makes getOtherlist rebuild the tiles from the stored rights.
                OtherlistArray=ArrayList()
                getOtherlist()
            }
        }
        // Looked up before the news request is sent, because Newslist dereferences tv_npnewslist
        // with !!.
        tv_npnewslist=findViewById(R.id.tv_npnewslist)
        if (Constvalue.newsreqired1){
            // Fresh buffers ensure that Newslist appends to empty storage for this request.
            sb = StringBuilder()
            Constvalue.newsArray=ArrayList()
            CommonWebservice("<REQTYPE>NPWAGNL</REQTYPE>", "NPWA_GetNewsList", "AppService.asmx",
                this@NPHomePage, object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        Newslist(jsonObject)
                    }
                })
            Constvalue.newsreqired1=false
        }
        // On the visit that sends the request, newsInfo is normally still empty here, so the
        // ticker starts hidden until Newslist fills it. Later visits show the cached text at once.
        if (Constvalue.newsInfo==""){
            closeProgressDialog()
            tv_npnewslist!!.visibility=View.GONE
        }else{
            closeProgressDialog()
            tv_npnewslist!!.visibility=View.VISIBLE
            tv_npnewslist!!.isSelected=true
            tv_npnewslist!!.isSingleLine=true
            tv_npnewslist!!.text=Constvalue.newsInfo
        }

    }

    /**
     * Only STCODE 0 counts as success; any other code shows STMSG as an error toast. A null
     * argument or a missing key throws and ends in the catch block with the generic toast.
     */
    private fun setmenuright(jsonObject: JSONObject?) {
        try {
            val STCODE1 = jsonObject!!.getInt("STCODE")
            if (STCODE1 == 0) {

                val R00TING = jsonObject.getString("MRIGHTS")
                menuright = R00TING
                // Example: "101,141,901" becomes ["101","141","901"]. Parts are not trimmed, so
                // "101, 141" would yield " 141", which matches no code in RTMenuCode.
                menuCode = menuright.split(",").toTypedArray()
                hgese= NPHomepageGeSe()
                // Stored in the shared store so that setFunctions, and the ATS branch of a later
                // onCreate, read the same rights.
                NPResponseString.setNPRights(menuCode)


                // Most service types open their target screen with pagenm "Home" and finish this
                // one. No return follows, so the getOtherlist call at the end of this block also
                // runs for a matched type.
                if (NPResponseString.getNpServicetype() == resources.getString(R.string.npelectricityserviceid)) {
                    val intent = Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
                if (NPResponseString.getNpServicetype() == resources.getString(R.string.billpaysertype)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.nplandserviceid)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npgasserviceid)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npinsuranceid)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.nploanser)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npwaterid)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.nppostpaid)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)

                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npaeps)) {
                    // AEPS and Aadhaar pay first query the agent's 2FA status. The label passed
                    // along is what SetAEPSAgent2FAStatus compares to choose the next screen.
                    val finalXml = "<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>"

                    CommonWebservice(finalXml, "NPWA_AEPSAgent2FAStatus", "AppService.asmx",
                        this@NPHomePage, object : WebCallback {
                            override fun WebCallback(jsonObject: JSONObject) {
                                SetAEPSAgent2FAStatus(jsonObject,resources.getString(R.string.aeps))
                            }
                        })

                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npaadharsertpe)) {
                    val finalXml = "<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>"

                    CommonWebservice(finalXml, "NPWA_AEPSAgent2FAStatus", "AppService.asmx",
                        this@NPHomePage, object : WebCallback {
                            override fun WebCallback(jsonObject: JSONObject) {
                                SetAEPSAgent2FAStatus(jsonObject,resources.getString(R.string.aadharpay))
                            }
                        })

                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npkyc)) {
                    val intent = Intent(this@NPHomePage, NPEditeProfile::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npfastag)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.nplpggas)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npbillcreditcard)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.npotherutilitysertype)) {
                    val intent =
                        Intent(this@NPHomePage, NPUtilityCategory::class.java)
                    // This is the only branch that passes the other-utility label as pagenm
                    // instead of "Home".
                    intent.putExtra("pagenm", resources.getString(R.string.otherutility))
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (NPResponseString.getNpServicetype() == resources.getString(R.string.settingsertype)) {
                    val intent = Intent(this@NPHomePage, NPSettingsList::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }else if (NPResponseString.getNpServicetype() == resources.getString(R.string.live_credit_card)) {
                    val intent = Intent(this@NPHomePage, NPIPCreditCardActivity::class.java)
                    intent.putExtra("isSerType",true)
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }else if (NPResponseString.getNpServicetype() == resources.getString(R.string.txt_npkyc)) {
                    val intent = Intent(this@NPHomePage, NPEditeProfile::class.java)
                    intent.putExtra("pagenm", "Home")
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }  else if (NPResponseString.getNpServicetype() == resources.getString(R.string.reportsertype)) {
                    val intent = Intent(this@NPHomePage, NPReportList::class.java)
                    intent.putExtra("pagenm", "Home")
                    intent.putExtra("isSerType",true)
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }else if (NPResponseString.getNpServicetype() == resources.getString(R.string.default_code)) {
                    // Finishes without opening another screen and without setting a result here.
                    finish()
                }
                // Runs for every STCODE 0 reply, including those that already started another
                // screen above.
                OtherlistArray=ArrayList()
                getOtherlist()

            } else {
                val strError = jsonObject.getString("STMSG")
                toastValidationMessagenew(this@NPHomePage, strError, R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessagenew(this@NPHomePage, "Something goes wrong",
                R.drawable.nperror)
        }

    }

    /**
     * In the shown callers the list is always fresh and empty, so the tiles are rebuilt from the
     * current rights each time. They are then shown in a two-column grid.
     */
    private fun getOtherlist() {

        if(OtherlistArray!!.size==0){
            setHashMap()
            setFunctions()
        }
        // Logged at error level so the rights show up in any log filter.
        Log.e("MENU_RIGHT->", "setmenuright: " + NPResponseString.getNPRights())


        val AdapterFor_RecState= OtherlistArray?.let { AdapterHomeIcon(this@NPHomePage, it) }
        findViewById<RecyclerView>(R.id.other_recycler_view).layoutManager = GridLayoutManager(this@NPHomePage, 2)
        findViewById<RecyclerView>(R.id.other_recycler_view).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.other_recycler_view).adapter=AdapterFor_RecState
    }

    private fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

    /**
     * Ties three tables together by position, so index i of the label, icon and code arrays must
     * describe the same item. For example, i=0 maps "101" to the utility label and
     * icnp_utilityservice. If RTMenuCode or the icon table were shorter than the label array,
     * indexing would throw.
     */
    private fun setHashMap() {
        RTMenuDefault = HashMap()
        val str_MenuName: Array<String> = addedRTHomeList()
        var i = 0
        var count: Int = str_MenuName.size
        while (i < count) {
            rt_md= MenuDetail()
            rt_md!!.setMenuName(str_MenuName[i])
            rt_md!!.setImageId(RTDrwableListThemeDefault()[i])
            RTMenuDefault!![RTMenuCode()[i]] = rt_md!!
            i++
        }

    }

    /**
     * Walks the code table in its own order, not the order of the rights. For example, rights
     * ["141","101"] give str_Name[0] = utility and str_Name[1] = aeps. Codes absent from the table
     * are ignored, and duplicate rights add nothing, because the loop runs over the table.
     */
    private fun setFunctions(){
        val str_MenuName: Array<String> = addedRTHomeList()
        val str_Name=arrayOfNulls<String>(str_MenuName.size)
        val count: Int = str_MenuName.size
        // Sized by the icon table, which has the same length as the label array, so both packed
        // arrays share indices.
        drawableFetch = IntArray(RTDrwableListThemeDefault().size)
        var granted = 0
        var i=0
        while (i < count) {
            if (checkArray(NPResponseString.getNPRights(), RTMenuCode()[i])) {
                // Relies on setHashMap having filled RTMenuDefault first. Otherwise detail!!
                // throws.
                val detail = RTMenuDefault?.get(RTMenuCode()[i])
                str_Name[granted] = detail!!.getMenuName()
                drawableFetch[granted] = detail.getImageId()
                granted++
            }
            i++

        }

        OtherlistArray = java.util.ArrayList<NPHomepageGeSe>()
        for (i in  str_Name.indices) {
            // A null name or a 0 icon marks a slot past the last granted item, and such slots are
            // skipped.
            if (str_Name[i] != null && drawableFetch[i] != 0) {
                hgese = NPHomepageGeSe()
                hgese!!.setName(str_Name[i]!!)
                hgese!!.setId(drawableFetch[i])
                OtherlistArray!!.add(hgese!!)
            }
        }
        // The Settings tile is always appended last, whatever the rights contain.
        hgese= NPHomepageGeSe()
        hgese!!.setName(resources.getString(R.string.npsettings))
        hgese!!.setId(R.drawable.npsettings)
        OtherlistArray!!.add(hgese!!)

    }
/**
 * Also stores each label in a property of the same name. The returned order is the order that
 * RTMenuCode and RTDrwableListThemeDefault follow by index.
 */
fun addedRTHomeList():Array<String>{
    billpayment=resources.getString(R.string.utility)
    otherbillpayment=resources.getString(R.string.npotherutility)
    wallet=resources.getString(R.string.wallet)
    npipcreditcard=resources.getString(R.string.txt_npipcreditcard)
    aeps=resources.getString(R.string.aeps)
    aadharpay=resources.getString(R.string.aadharpay)
    miniatm=resources.getString(R.string.miniatm)
    cms=resources.getString(R.string.cms)
    paytmupi=resources.getString(R.string.paytmupi)
    report=resources.getString(R.string.report)
    npkyc=resources.getString(R.string.txt_npkyc)
    npselfbank=resources.getString(R.string.txt_npmybank)
    npfundsettlement=resources.getString(R.string.txt_npsettlemnet)

    return arrayOf(
        billpayment,
        otherbillpayment,
        wallet,
        npipcreditcard,
        aeps,
        aadharpay,
        miniatm,
        cms,
        paytmupi,
        report,
        npkyc,
        npselfbank,
        npfundsettlement
    )
}
    /**
     * Positions matter, not numeric order. Index 7 (cms) pairs with "181" and index 8 (paytmupi)
     * with "171".
     */
    fun RTMenuCode():Array<String>{
        return arrayOf(
            "101",
            "111",
            "121",
            "131",
            "141",
            "151",
            "161",
            "181",
            "171",
            "901",
            "501",
            "502",
            "503"
        )
    }
    /**
     * Each icon sits at the same index as its label in addedRTHomeList and its code in RTMenuCode.
     */
    fun RTDrwableListThemeDefault():IntArray{
        return intArrayOf(
            R.drawable.icnp_utilityservice,
            R.drawable.icnp_other,
            R.drawable.icnp_wallet,
            R.drawable.icnp_creditcard,
            R.drawable.icnp_aeps,
            R.drawable.np_adhar,
            R.drawable.icnp_atm,
            R.drawable.icnp_cms,
            R.drawable.icnp_paytmupi,
            R.drawable.icnp_report,
            R.drawable.icnp_kyc,
            R.drawable.icnp_bank,
            R.drawable.icnp_fund
        )
    }

    /**
     * Runs on every resume, including returns from other screens. A positive check sets the exit
     * message, shows it, and ends the screen through logout.
     */
    override fun onResume() {
        super.onResume()
        if (checkRootMethod1() || checkRootMethod2() || checkRootMethod3()) {
            mastext = "This device is rooted. You can't use this app."
            Toast.makeText(this@NPHomePage,mastext, Toast.LENGTH_LONG).show()
            logout()
        }
    }

    /**
     * Asks the server to close the session. The screen ends only when the callback calls logout,
     * so until a reply arrives the activity stays open.
     */
    fun onBack() {
        val finalXml = "<REQTYPE>NPWASC</REQTYPE>"
        CommonWebservice(finalXml, "NPWA_SessionClose", "AppService.asmx",
            this@NPHomePage, object : WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    logout()
                }
            })

    }
    override fun onBackPressed() {
        // The prompt appears only when the launch Intent left IsBackDialog true, which is its
        // default. "No" just dismisses the prompt.
        if (NPResponseString.isIsBackDialog()) {
            AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes){ dialog, which ->
                    dialog.dismiss()
                    val finalXml = "<REQTYPE>NPWASC</REQTYPE>"
                    CommonWebservice(finalXml, "NPWA_SessionClose", "AppService.asmx",
                        this@NPHomePage, object : WebCallback {
                            override fun WebCallback(jsonObject: JSONObject) {
                                super.WebCallback(jsonObject)
                                logout()
                            }
                        })
                }.create().show()
        } else {
            onBack()
        }
    }
    /**
     * Hands mastext back to the caller under "msg" with RESULT_OK, for normal and error exits
     * alike.
     */
    internal fun logout() {
        val intent = Intent()
        intent.putExtra("msg", mastext)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
    /**
     * True when the build tags contain "test-keys", that is, when the system image is signed with
     * test keys.
     */
    private fun checkRootMethod1(): Boolean {
        val buildTags = Build.TAGS
        return buildTags != null && buildTags.contains("test-keys")
    }
    /**
     * TFAS 0 opens the service screen directly. TFAS 1 and 2 both open NPAepsFAAuthentication,
     * differing only in the Method extra, with nextpagenm set so it knows the final target. Any
     * other TFAS value starts nothing and leaves this screen open.
     */
    private fun SetAEPSAgent2FAStatus(jsonObject: JSONObject, pgnm:String) {
        try {
            val STCODE = jsonObject.getInt("STCODE")
            if (STCODE == 0) {

                // AANO and AMNO are read before TFAS is checked, so a reply missing them throws
                // even when TFAS is 0. Exceptions here are only printed, with no toast.
                val TFAS = jsonObject.getInt("TFAS")
                val AANO = jsonObject.getString("AANO")
                val MOBNO = jsonObject.getString("AMNO")
                // The whole reply is passed on for the store to read its own fields.
                NPResponseString.setOtpAmountValue(jsonObject)



                if (TFAS == 0) {


                    if(pgnm==resources.getString(R.string.aeps)){
                        val intent = Intent(this@NPHomePage, NPAeps::class.java)
                        intent.putExtra("pagenm","Home")
                        // Only the AEPS path adds isBack.
                        intent.putExtra("isBack",true)
                        startActivity(intent)
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        finish()
                    }else if(pgnm==resources.getString(R.string.aadharpay)){
                        val intent = Intent(this@NPHomePage, NPAdharpay::class.java)
                        intent.putExtra("pagenm","Home")
                        startActivity(intent)
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        finish()
                    }


                } else if (TFAS == 1) {


                    val keypadIntent = Intent(this, NPAepsFAAuthentication::class.java)
                    keypadIntent.putExtra("pagenm","Home")
                    keypadIntent.putExtra("nextpagenm",pgnm)
                    keypadIntent.putExtra("AANO",AANO)
                    keypadIntent.putExtra("Mob",MOBNO)
                    keypadIntent.putExtra("Method","10")
                    startActivity(keypadIntent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                } else if (TFAS == 2) {

                    val keypadIntent = Intent(this, NPAepsFAAuthentication::class.java)
                    keypadIntent.putExtra("pagenm","Home")
                    keypadIntent.putExtra("nextpagenm",pgnm)
                    keypadIntent.putExtra("AANO",AANO)
                    keypadIntent.putExtra("Mob",MOBNO)

                    keypadIntent.putExtra("Method","11")
                    startActivity(keypadIntent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }


            } else {
                val strError = jsonObject.getString("STMSG")
                toastValidationMessagenew(this@NPHomePage, strError, R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * True when any of the listed su or Superuser files exists. indexOfFirst returns -1 when none
     * does.
     */
    private fun checkRootMethod2(): Boolean {
        val paths = arrayOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
        )
        return paths.indexOfFirst { File(it).exists() } > -1
    }
    /**
     * Runs `which su`; any output line means an su binary was found on the path. Any Throwable,
     * such as a missing `which` binary, counts as "not rooted", and finally always destroys the
     * started process.
     */
    private fun checkRootMethod3(): Boolean {
        var process: Process? = null
        return try {
            process =
                Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val input = BufferedReader(InputStreamReader(process!!.inputStream))
            input.readLine() != null
        } catch (t: Throwable) {
            false
        } finally {
            process?.destroy()
        }
    }
    /**
     * STMSG can be an array of news objects or a single object, and both are handled. Each NEWS is
     * followed by "..", so "A" and "B" give "A..B..". newsId keeps only the last item's value.
     */
    private fun Newslist(jsonObject: JSONObject) {
        try{
            val STCode=jsonObject.getInt("STCODE")
            if(STCode==0){
                closeProgressDialog()
                val mstmsg=jsonObject["STMSG"]
                if(mstmsg is JSONArray){
                    val array=jsonObject.getJSONArray("STMSG")
                    val size = array.length()
                    for (i in 0 until size) {
                        val obj = array.getJSONObject(i)
                        newsId=obj.getString("NEWSID")
                        news=obj.getString("NEWS")
                        sb!!.append(news)
                        sb!!.append("..")
                        Constvalue.newsArray!!.add(news!!)
                    }
                }else if(mstmsg is JSONObject){
                    val obj=jsonObject.getJSONObject("STMSG")
                    newsId=obj.getString("NEWSID")
                    news=obj.getString("NEWS")
                    sb!!.append(news)
                    sb!!.append("..")
                    Constvalue.newsArray!!.add(news!!)
                }
                // The cache is set here so that later visits show the text without a new request.
                Constvalue.newsInfo=sb.toString()
                tv_npnewslist!!.visibility=View.VISIBLE
                tv_npnewslist!!.text= Constvalue.newsInfo
                tv_npnewslist!!.isSelected=true
                tv_npnewslist!!.isSingleLine=true
            }else{
                // A non-zero STCODE hides the ticker and clears the cache. The request flag is
                // already false, so no new request is sent on later visits.
                closeProgressDialog()
                tv_npnewslist!!.visibility=View.GONE
                Constvalue.newsInfo=""
            }
        }catch (e:Exception){
            e.printStackTrace()
            toastValidationMessagenew(this@NPHomePage, "Something goes wrong",
                R.drawable.nperror)
        }
    }

}
