/*
 * Runs the sender side of a money-transfer screen: a ten-digit sender mobile starts a login whose
 * STCODE leads to the sender card and beneficiary list, registration, an OTP sheet or a biometric
 * KYC dialog. Most sender requests carry the number, SPTP, the selected gateway name as BNKPP and
 * the location held in CommonGeSe.GeSe. Fingerprint KYC asks the chosen RD service app for INFO
 * and then CAPTURE, face KYC uses a single capture, and the base64 PID kept in DMRCMNRDCI is
 * posted when the dialog is submitted. Constvalue and the companion wadh values are process-wide
 * and outlive each instance. A separate dialog chain handles agent onboarding and mobile number
 * changes.
 */
package com.selrolio

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.misanex.XmlUtils
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.selrolio.Adapter.DMRCMBeneficiaryView
import com.selrolio.Adapter.DMRCMNAdapterBANK
import com.selrolio.GetSet.DMRCMNBankGatewayGeSe
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.Interface.Updatebeneficiary
import com.selrolio.databinding.ActivityDmrcmsendmoneyBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Activity that is also the Updatebeneficiary target, through which Trnsuccess and
 * DeleteBeneficiary arrive, and the PermissionListener that PermissionHelper reports to. It is
 * open, so a subclass inherits every flow below, including the shared Constvalue state.
 */
open class DMRCMSendMoney : LocationActivity(), Updatebeneficiary, PermissionListener {
    /**
     * Request code for DMRCMRegistration started from the normal login path. In onActivityResult
     * it either shows beneficiaries, opens the KYC dialog with isPPI false, or repeats the login
     * when no data comes back.
     */
    val add_sender_code = 123
    /**
     * Request code for DMRCMRegistration started after a PPI OTP login. Its results reopen the KYC
     * dialog with isPPI true, and a result without data is ignored.
     */
    val add_sender_code_ppi = 124
    /**
     * Request code for DMRCMAddBeneficiary from either add button. An OK result replaces the
     * beneficiary list with the list published by that screen.
     */
    val add_bene_code = 223
    /**
     * Captured biometric PID. A capture handler first stores the raw XML, then replaces it with
     * its base64 text. Opening the KYC dialog, tapping a capture area, changing the KYC type or a
     * capture error all reset it to empty, and submit refuses to send while it is empty.
     */
    var DMRCMNRDCI = ""
    private var spbanklink: Spinner? = null
    var statesp = ""

    /**
     * Gateway entries parsed by GetBankGatewayList. The list is cleared before each successful
     * parse and handed to spinnerAdapter, whose getItem feeds the spinner listener.
     */
    private var bankGatewayArray: ArrayList<DMRCMNBankGatewayGeSe>? = null
    var spinnerAdapter: DMRCMNAdapterBANK? = null
    lateinit var bindinActivity: ActivityDmrcmsendmoneyBinding
    /**
     * Login state for the mobile field watcher: only 0 lets a tenth digit start CustomerLogin. A
     * successful login sets 1, the OTP-resend path sets 2, and a failed KYC request or a
     * registration result without data sets it back to 0.
     */
    var stage = 0
    /**
     * Beneficiaries of the current sender. Login parsing appends to it, while DeleteBeneficiary
     * and the add-beneficiary result replace the whole reference.
     */
    private var RecpArrayList: ArrayList<DMRCMRecepientDetailGeSe>? = null
    val TAG = "DMRCMN SendMoney"
    private var permissionHelper: PermissionHelper? = null
    /**
     * Location permissions checked after the system permission callback. requestPermission
     * overwrites it with whatever array it is given.
     */
    var PERMISSIONS: Array<String>? = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    lateinit var dialog_kyc: Dialog
    private val kyctypeStatus = HashMap<String, String>()
    var kyctypeId = ""
    /**
     * Maps each RD service display name to its app package. It is rebuilt on every KYC dialog from
     * two parallel string arrays, so the device spinner can look up the package by name.
     */
    private var detailservice = HashMap<String, String>()

    private var spinnerkycStatus: Spinner? = null
    private var spinnerfingerStatus: Spinner? = null
    private var edtadharno: EditText? = null
    private var tvcusno: TextView? = null
    private var tvTxtService: TextView? = null
    private var kyc_btnsubmit: Button? = null
    /**
     * Package of the selected RD service app. The device spinner listener sets it, and both the
     * INFO and the CAPTURE intents target it, so a capture must follow a device selection.
     */
    var DMRCMNRD_SERVICE_PACKAGE: String = ""
    /**
     * Request codes for the fingerprint RD service: the INFO result starts a CAPTURE, and the
     * CAPTURE result yields the PID.
     */
    var DMRCMNRD_SERVICE_INFO = 7006
    var DMRCMNRD_SERVICE_CAPTURE = 7000
    private var llCaptureFingerprint: LinearLayout? = null
    private var llCaptureFace: LinearLayout? = null
    private var ivDoneFinger: ImageView? = null
    private var ivDoneFace: ImageView? = null
    /**
     * Request code for the face RD service capture, answered in onRDServicefaceInfoResponse.
     */
    var CAPTURE_REQ_CODE = 100
    var locationUtility: EasyLocationUtility? = null


    /**
     * Process-wide state shared by the flows on this screen. selectAPIGId picks the wadh values
     * and where a successful KYC leads, sAPIbankname goes into requests as BNKPP, and strSenderMob
     * is the sender used by the sender requests. verifycharge and the NEFT and IMPS flags come
     * from the login response. Because this is a Kotlin object, the values outlive the activity
     * and carry into the next instance.
     */
    object Constvalue {
        var verifycharge = ""
        var selectAPIGId = 0
        var NEFT_Status = 0
        var IMPS_Status = 0
        var strSenderMob = ""
        var sAPIbankname = ""
        var OtpRefID = ""
        var spinnerSelectedPos = 0
    }

    /**
     * Sets up the view and toolbar and reads SPTP from the intent before anything depends on it,
     * then decides which optional sections appear. The gateway list is fetched only for SPTP "2".
     * For other types, the gateway name sent as BNKPP stays at whatever Constvalue already holds,
     * which is empty in a fresh process.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindinActivity = ActivityDmrcmsendmoneyBinding.inflate(layoutInflater)
        setUpWithView(bindinActivity.root)
        RecpArrayList = ArrayList()
        initBackPress(this, null)
        val title = resources.getString(com.norvalia.R.string.send_money)

        useToolbar(title)
        // getStringExtra returns null when the extra is missing, and toString on that null gives
        // the text "null". In that case neither SPTP branch below matches and both optional
        // sections stay hidden. SPTP is stored on BaseActivity, not on this instance.
        BaseActivity.SPTP = intent.getStringExtra("SPTP").toString()
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        spbanklink = findViewById<Spinner>(R.id.Sp_Banklist)!!
        bankGatewayArray = ArrayList()

        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        if (BaseActivity.SPTP == "2") {


            bindinActivity.llBanks.visibility = View.VISIBLE
            GetBankGatewayList()
        }else{
            bindinActivity.llBanks.visibility = View.GONE
        }
        // Only SPTP "24" shows the agent onboarding link, which opens showOutletDetailsDialog. The
        // same type also blocks face KYC in the KYC dialog.
        if (BaseActivity.SPTP == "24") {
            bindinActivity.tvAgentOnboard.visibility=View.VISIBLE
        }else{
            bindinActivity.tvAgentOnboard.visibility=View.GONE
        }
        bindinActivity.tvAgentOnboard.setOnClickListener{

           showOutletDetailsDialog()
        }
        // Android usually reports the initial selection once an adapter is attached, so after
        // GetBankGatewayList sets the adapter the first gateway becomes the selection without a
        // tap. The selection sets the gateway name and id used by later requests and switches the
        // wadh values that the biometric PidOptions carry.
        spbanklink!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                l: Long
            ) {
                val bplsStateList = spinnerAdapter!!.getItem(position)
                Constvalue.sAPIbankname = bplsStateList!!.aPIGatewayName
                Constvalue.selectAPIGId = bplsStateList!!.gatewayId
                // Gateway 1 sets both wadh values, gateway 3 sets only the fingerprint value and
                // leaves the face value from the previous selection, and any other id sets both.
                // For example, selecting gateway 1 and then gateway 3 keeps gateway 1's face
                // value. Face capture is refused for gateway 3 in any case.
                when(Constvalue.selectAPIGId){
                    1 ->{
                        Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw="
                        Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw="

                    }
                    3 ->{
                        Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="

                    }
                    else ->{
                        Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A="
                        Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }




        // Runs on every edit of the sender field. When the length is exactly 10, the number is
        // stored in Constvalue and, while stage is 0, a login request starts. Any other length
        // sends nothing. After a successful login stage is 1, so editing the field again does not
        // log in again.
        bindinActivity.pCustomermobile.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (bindinActivity.pCustomermobile.text.length == 10) {
                    Constvalue.strSenderMob = bindinActivity.pCustomermobile.text.toString()
                    if (Constvalue.strSenderMob.length == 0) {
                        toastValidationMessage(
                            this@DMRCMSendMoney,
                            resources.getString(R.string.plsentersendno),
                            com.norvalia.R.drawable.error
                        )
                        return
                    }
                    if (stage == 0) {
                        CustomerLogin(Constvalue.strSenderMob)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Both add buttons open the same add-beneficiary screen for the current sender. The OK
        // result is handled under add_bene_code.
        bindinActivity.btnaddbeneficiary.setOnClickListener {
            val intent = Intent(this, DMRCMAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
        bindinActivity.btnaddbeneficiarynew.setOnClickListener {
            val intent = Intent(this, DMRCMAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
    }

    /**
     * Sends the DMRCL login request for the given number through CommonWebservice and hands the
     * JSON reply to setCustomerLoginRes. The latitude, longitude and accuracy fields are whatever
     * CommonGeSe.GeSe holds at that moment, so they can be empty before a location has been read.
     * The catch covers only exceptions thrown while starting the call.
     */
    internal fun CustomerLogin(strSenderMob: String) {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>DMRCL</REQTYPE><CM>$strSenderMob</CM><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname +"</BNKPP>" +
                        "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                "DMRCMN_CustomerLogin",
                "AppService.asmx",
                object:Websercall{
                    override fun websercallback(jsonprnt: JSONObject) {
                        setCustomerLoginRes(jsonprnt)
                    }

                }
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Dispatches on STCODE: 0 logs the sender in and lists beneficiaries, 2 opens registration, 3
     * requests a fresh customer OTP and then shows the OTP sheet, 4 opens the KYC dialog, 5 shows
     * the PPI OTP sheet, and any other code shows STMSG as an error. STMSG is first read as text
     * for those messages. A missing or mistyped key throws a JSONException, which lands in the
     * catch and toasts its message.
     */
    private fun setCustomerLoginRes(obj: JSONObject) {
        try {
            val stcode = obj.getInt("STCODE")
            val stmsg = obj.getString("STMSG")
            if (stcode == 0) {
                // Hides the keyboard from whichever view has focus, normally the sender field, so
                // it does not cover the sender card that appears next.
                val view = this@DMRCMSendMoney.currentFocus
                if (view != null) {
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
                stage = 1
                // On success STMSG is an object rather than text. CNM, CMNO and LIMIT fill the
                // sender card, RVC, NEFT and IMPS go to Constvalue, and RECP holds the
                // beneficiaries.
                val xmldata = obj.getJSONObject("STMSG")
                bindinActivity.CVSenderno.visibility = View.GONE
                bindinActivity.CVSenderDetails.visibility = View.VISIBLE
                bindinActivity.senderName.text = xmldata.getString("CNM")
                bindinActivity.senderMobile.text = xmldata.getString("CMNO")
                bindinActivity.senderLimit.text = xmldata.getString("LIMIT")
                Constvalue.verifycharge = xmldata.getString("RVC")
                Constvalue.NEFT_Status = xmldata.getInt("NEFT")
                Constvalue.IMPS_Status = xmldata.getInt("IMPS")
                // RECP arrives either as an array of beneficiaries or as a single object, and both
                // shapes are read the same way into DMRCMRecepientDetailGeSe entries. The entries
                // are appended to RecpArrayList, which is not emptied here first.
                if (xmldata.has("RECP")) {
                    val beneficiaryobject = xmldata["RECP"]
                    if (beneficiaryobject is JSONArray) {
                        val beneficiaryarray = xmldata.getJSONArray("RECP")
                        for (j in 0 until beneficiaryarray.length()) {
                            val benedata = beneficiaryarray.getJSONObject(j)
                            val recepientDeatil =
                                DMRCMRecepientDetailGeSe()
                            recepientDeatil.r_no = benedata.getString("RNO")
                            recepientDeatil.r_id = benedata.getString("RID")
                            recepientDeatil.r_name = benedata.getString("RNM")
                            recepientDeatil.r_mobno = benedata.getString("RMNO")
                            recepientDeatil.r_bank = benedata.getString("RBNM")
                            recepientDeatil.r_ifsc = benedata.getString("RIFSC")
                            recepientDeatil.r_acno = benedata.getString("RACNO")
                            recepientDeatil.r_api_status = benedata.getInt("ASTATUS")
                            // VERIFY is optional; when it is absent, r_verify keeps the default of
                            // DMRCMRecepientDetailGeSe. Every other key is required, and a missing
                            // one aborts the whole parse into the catch.
                            if (benedata.has("VERIFY")) {
                                recepientDeatil.r_verify = benedata.getInt("VERIFY")
                            }
                            RecpArrayList?.add(recepientDeatil)
                        }
                    } else if (beneficiaryobject is JSONObject) {
                        val benedata = xmldata.getJSONObject("RECP")
                        val recepientDeatil =
                            DMRCMRecepientDetailGeSe()
                        recepientDeatil.r_no = benedata.getString("RNO")
                        recepientDeatil.r_id = benedata.getString("RID")
                        recepientDeatil.r_name = benedata.getString("RNM")
                        recepientDeatil.r_mobno = benedata.getString("RMNO")
                        recepientDeatil.r_bank = benedata.getString("RBNM")
                        recepientDeatil.r_ifsc = benedata.getString("RIFSC")
                        recepientDeatil.r_acno = benedata.getString("RACNO")
                        recepientDeatil.r_api_status = benedata.getInt("ASTATUS")
                        if (benedata.has("VERIFY")) {
                            recepientDeatil.r_verify = benedata.getInt("VERIFY")
                        }
                        RecpArrayList?.add(recepientDeatil)
                    }
                    // RecpArrayList is assigned in onCreate, so the null check passes and only
                    // emptiness decides between the list and the no-beneficiary text.
                    if (null != RecpArrayList && RecpArrayList!!.size > 0) {
                        setbeneficiryView()
                    } else {
                        bindinActivity.txtNobeneficirylist.visibility = View.VISIBLE
                        bindinActivity.mtcardview.visibility = View.GONE
                    }
                } else {
                    bindinActivity.txtNobeneficirylist.visibility = View.VISIBLE
                    bindinActivity.mtcardview.visibility = View.GONE
                }
            } else if (stcode == 2) {
                val intent = Intent(this, DMRCMRegistration::class.java)
                intent.putExtra("mobno", Constvalue.strSenderMob)
                startActivityForResult(intent, add_sender_code)
            } else if (stcode == 3) {

                closeProgressDialog()
                toastValidationMessage(this, stmsg, com.norvalia.R.drawable.error)
                stage = 2
                try {
                    CommonWebservice(
                        this,
                        "<REQTYPE>DMRCO</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname +"</BNKPP>" +
                                "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                        "DMRCMN_ResendCOTP",
                        "AppService.asmx",
                        object:Websercall{
                            override fun websercallback(jsonprnt: JSONObject) {
                                try {
                                    val stcode = jsonprnt.getInt("STCODE")
                                    val stmsg = jsonprnt.getString("STMSG")
                                    if (stcode == 0) {
                                        showOTPBottomSheetDialog(false)
                                    } else {
                                        toastValidationMessage(
                                            this@DMRCMSendMoney,
                                            stmsg,
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    toastValidationMessage(
                                        this@DMRCMSendMoney,
                                        ex.message.toString(),
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            }
                        }
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (stcode == 4) {
                Getcustkycdialog(Constvalue.strSenderMob, false, "")
            } else if (stcode == 5) {
                showOTPBottomSheetDialog(true)
            } else {
                toastValidationMessage(this@DMRCMSendMoney, stmsg, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Submits the PPI login OTP as DMRSLO. The open OTP sheet is passed along so setPPIResponse
     * can dismiss it once the server answers.
     */
    private fun PPICustomerLogin(otp: String, dialogOtp: Dialog) {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>DMRSLO</REQTYPE><CM>${Constvalue.strSenderMob}</CM><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname +"</BNKPP>" +
                        "<OTP>$otp</OTP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                "DMRCMN_SubmitLoginOTP",
                "AppService.asmx",
                object:Websercall{
                    override fun websercallback(jsonprnt: JSONObject) {
                        setPPIResponse(jsonprnt, dialogOtp)
                    }
                }
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Parses the PPI login reply the same way as setCustomerLoginRes, with three differences: the
     * OTP sheet is dismissed for codes 0, 2 and 3, registration uses add_sender_code_ppi, and KYC
     * opens with isPPI true. There is no branch for code 5, so that code ends in the error toast
     * and the sheet stays open.
     */
    private fun setPPIResponse(obj: JSONObject, dialogOtp: Dialog) {
        try {
            closeProgressDialog()
            val stcode = obj.getInt("STCODE")
            val stmsg = obj.getString("STMSG")
            if (stcode == 0) {
                dialogOtp.dismiss()
                val view = this@DMRCMSendMoney.currentFocus
                if (view != null) {
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
                stage = 1
                val xmldata = obj.getJSONObject("STMSG")
                bindinActivity.CVSenderno.visibility = View.GONE
                bindinActivity.CVSenderDetails.visibility = View.VISIBLE
                bindinActivity.senderName.text = xmldata.getString("CNM")
                bindinActivity.senderMobile.text = xmldata.getString("CMNO")
                bindinActivity.senderLimit.text = xmldata.getString("LIMIT")
                Constvalue.verifycharge = xmldata.getString("RVC")
                Constvalue.NEFT_Status = xmldata.getInt("NEFT")
                Constvalue.IMPS_Status = xmldata.getInt("IMPS")
                if (xmldata.has("RECP")) {
                    val beneficiaryobject = xmldata["RECP"]
                    if (beneficiaryobject is JSONArray) {
                        val beneficiaryarray = xmldata.getJSONArray("RECP")
                        for (j in 0 until beneficiaryarray.length()) {
                            val benedata = beneficiaryarray.getJSONObject(j)
                            val recepientDeatil =
                                DMRCMRecepientDetailGeSe()
                            recepientDeatil.r_no = benedata.getString("RNO")
                            recepientDeatil.r_id = benedata.getString("RID")
                            recepientDeatil.r_name = benedata.getString("RNM")
                            recepientDeatil.r_mobno = benedata.getString("RMNO")
                            recepientDeatil.r_bank = benedata.getString("RBNM")
                            recepientDeatil.r_ifsc = benedata.getString("RIFSC")
                            recepientDeatil.r_acno = benedata.getString("RACNO")
                            recepientDeatil.r_api_status = benedata.getInt("ASTATUS")
                            if (benedata.has("VERIFY")) {
                                recepientDeatil.r_verify = benedata.getInt("VERIFY")
                            }
                            RecpArrayList?.add(recepientDeatil)
                        }
                    } else if (beneficiaryobject is JSONObject) {
                        val benedata = xmldata.getJSONObject("RECP")
                        val recepientDeatil =
                            DMRCMRecepientDetailGeSe()
                        recepientDeatil.r_no = benedata.getString("RNO")
                        recepientDeatil.r_id = benedata.getString("RID")
                        recepientDeatil.r_name = benedata.getString("RNM")
                        recepientDeatil.r_mobno = benedata.getString("RMNO")
                        recepientDeatil.r_bank = benedata.getString("RBNM")
                        recepientDeatil.r_ifsc = benedata.getString("RIFSC")
                        recepientDeatil.r_acno = benedata.getString("RACNO")
                        recepientDeatil.r_api_status = benedata.getInt("ASTATUS")
                        if (benedata.has("VERIFY")) {
                            recepientDeatil.r_verify = benedata.getInt("VERIFY")
                        }
                        RecpArrayList?.add(recepientDeatil)
                    }
                    if (null != RecpArrayList && RecpArrayList!!.size > 0) {
                        setbeneficiryView()
                    } else {
                        bindinActivity.txtNobeneficirylist.visibility = View.VISIBLE
                        bindinActivity.mtcardview.visibility = View.GONE
                    }
                } else {
                    bindinActivity.txtNobeneficirylist.visibility = View.VISIBLE
                    bindinActivity.mtcardview.visibility = View.GONE
                }
            } else if (stcode == 2) {
                dialogOtp.dismiss()
                val intent = Intent(this, DMRCMRegistration::class.java)
                intent.putExtra("mobno", Constvalue.strSenderMob)
                startActivityForResult(intent, add_sender_code_ppi)
            } else if (stcode == 3) {
                dialogOtp.dismiss()
                toastValidationMessage(this, stmsg, com.norvalia.R.drawable.error)
                stage = 2
                try {
                    CommonWebservice(
                        this,
                        "<REQTYPE>DMRCO</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname +"</BNKPP>" +
                            "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                        "DMRCMN_ResendCOTP",
                        "AppService.asmx",
                        object:Websercall{
                            override fun websercallback(jsonprnt: JSONObject) {
                                try {
                                    val stcode = jsonprnt.getInt("STCODE")
                                    val stmsg = jsonprnt.getString("STMSG")
                                    if (stcode == 0) {
                                        showOTPBottomSheetDialog(false)
                                    } else {
                                        toastValidationMessage(
                                            this@DMRCMSendMoney,
                                            stmsg,
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    toastValidationMessage(
                                        this@DMRCMSendMoney,
                                        ex.message.toString(),
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            }
                        }

                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (stcode == 4) {
                Getcustkycdialog(Constvalue.strSenderMob, true, "")
            } else {
                toastValidationMessage(this@DMRCMSendMoney, stmsg, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * After the system permission dialog, location is read only when every permission in
     * PERMISSIONS is granted. A partial grant leaves the stored location as it was.
     */
    @Suppress("deprecation")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS!!)) {
            getlocation()
        }
    }

    /**
     * Builds a new KYC dialog on every call and stores it and its views in the activity fields, so
     * the capture result handlers update the ticks of the latest dialog. aadharNo prefills the
     * Aadhaar field, and isPPI is passed on to CustomerKycRegistration. DMRCMNRDCI is cleared
     * first so a capture from an earlier dialog cannot be submitted.
     */
    @SuppressLint("ResourceType", "SetTextI18n")
    private fun Getcustkycdialog(
        senderno: String,
        isPPI: Boolean,
        aadharNo: String
    ) {
        DMRCMNRDCI = ""
        dialog_kyc = Dialog(this@DMRCMSendMoney, com.norvalia.R.style.DialogSlideAnim)
        dialog_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_kyc.setContentView(R.layout.dmrcmn_kyc_dialog_layout)
        dialog_kyc.setCancelable(true)
        // Activity-private preferences remember the RD device position between dialogs.
        val sharedPref = this.getPreferences(Context.MODE_PRIVATE)
        tvcusno = dialog_kyc.findViewById<View>(R.id.edt_cus_no) as TextView
        edtadharno = dialog_kyc.findViewById(R.id.edt_aadhaarcard_no)
        kyc_btnsubmit = dialog_kyc.findViewById<View>(R.id.submitBtn) as Button
        spinnerkycStatus = dialog_kyc.findViewById(R.id.kyc_status)
        val txtKycType = dialog_kyc.findViewById<View>(R.id.txt_kyxtype) as TextView
        val capture = dialog_kyc.findViewById<View>(R.id.layout_caputre) as LinearLayout
        spinnerfingerStatus =
            dialog_kyc.findViewById(R.id.dmrcmn_serviceOption)

        ivDoneFinger = dialog_kyc.findViewById(R.id.iv_done_finger)
        ivDoneFace = dialog_kyc.findViewById(R.id.iv_done_face)
        tvTxtService = dialog_kyc.findViewById(R.id.tv_txt_service)
        llCaptureFace = dialog_kyc.findViewById(R.id.ll_capture_face)
        llCaptureFingerprint = dialog_kyc.findViewById(R.id.ll_capture_finger)

        // KYC type names and ids are paired by index from two arrays, so the arrays must keep the
        // same length and order. A shorter id array throws while the map is built.
        val items: MutableMap<String, String> = HashMap<String, String>()
        tvcusno!!.text = "" + senderno
        edtadharno!!.setText("" + aadharNo.trim())

        val separatedType = resources.getStringArray(R.array.kyctypeoption)
        val separated = resources.getStringArray(R.array.kyctypeid)

        for (i in separatedType.indices) {
            items[separatedType[i]] = separated[i]
        }
        detailservice = HashMap<String, String>()
        val separatedService1 = resources.getStringArray(R.array.RDserviceType)
        val separatedService2 = resources.getStringArray(R.array.RDservicePackage)

        // RD service names and packages are paired by index in the same way, and the name array is
        // also what the device spinner shows.
        for (i in separatedService1.indices) {
            detailservice[separatedService1[i]] = separatedService2[i]
        }

        val adapter_state = ArrayAdapter(
            this@DMRCMSendMoney,
            android.R.layout.simple_spinner_dropdown_item,
            separatedService1
        )
        spinnerfingerStatus!!.adapter = adapter_state
        // Restores the saved device position. The listener below sets DMRCMNRD_SERVICE_PACKAGE
        // only when Android reports a selection, so the package stays empty until a position is
        // reported.
        spinnerfingerStatus!!.setSelection(sharedPref.getInt(getString(R.string.selectedservies), 0))
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                val service = spinnerfingerStatus!!.selectedItem.toString()
                // The lookup cannot miss for a shown item, because the spinner's items are the
                // keys of detailservice.
                DMRCMNRD_SERVICE_PACKAGE = detailservice[service]!!.toString()

                // Remember the selected RD service for the next dialog
                val editor = sharedPref.edit()
                editor.putInt(
                    getString(R.string.selectedservies),
                    position
                )

                editor.apply()

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        val adapter =
            ArrayAdapter(this@DMRCMSendMoney, android.R.layout.simple_spinner_dropdown_item, separatedType)

        spinnerkycStatus!!.adapter = adapter

        // Starts on KYC type position 2, which the listener below treats as fingerprint capture.
        // Position 3 is face capture, and the fingerprint button refuses to run while position 3
        // is selected.
        spinnerkycStatus!!.setSelection(2)
        spinnerkycStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View,
                i: Int,
                l: Long
            ) {
                // Any type change discards the current capture and hides the ticks, the service
                // label and the device spinner, so a PID taken for one type is not sent under
                // another. Positions other than 2 and 3 leave the two capture areas as they were.
                DMRCMNRDCI = "";
                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                tvTxtService!!.visibility = View.GONE
                spinnerfingerStatus!!.visibility = View.GONE
                when (i) {
                    2 ->{
                        llCaptureFingerprint!!.visibility = View.VISIBLE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.VISIBLE
                        llCaptureFace!!.visibility = View.GONE

                    }
                    // For SPTP "24", face KYC is refused: both capture areas are hidden and the
                    // error explains why.
                    3 -> if (BaseActivity.SPTP == "24"){
                        DMRCMNRDCI = "";
                        ivDoneFinger!!.visibility = View.GONE
                        ivDoneFace!!.visibility = View.GONE
                        tvTxtService!!.visibility = View.GONE
                        spinnerfingerStatus!!.visibility = View.GONE
                        llCaptureFingerprint!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.GONE
                        toastValidationMessage(this@DMRCMSendMoney, "Face KYC not available in this DMT", com.norvalia.R.drawable.error)
                    }else{
                        llCaptureFingerprint!!.visibility = View.GONE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.VISIBLE
                    }
                    else -> {

                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // Face capture is refused for gateway 3 or SPTP "24". Otherwise the face RD intent
        // receives PidOptions built with a fresh eight-digit txnId and Facewadhvalue, and its
        // result arrives under CAPTURE_REQ_CODE.
        llCaptureFace!!.setOnClickListener {
            if(Constvalue.selectAPIGId == 3 || BaseActivity.SPTP == "24" ){
                toastValidationMessage(this@DMRCMSendMoney, "Face KYC not supported in NSDL", com.norvalia.R.drawable.error)
            }else {
                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                DMRCMNRDCI = ""
                val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE").apply {
                    setPackage("in.gov.uidai.facerd")
                    putExtra("request", createPidOptionForAuth(getRandomNumber(), "P"))
                }
                startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), CAPTURE_REQ_CODE)
            }
        }
        // Fingerprint capture needs a device other than position 0 and a KYC type other than
        // position 3. It first sends the INFO intent to the selected package.
        // onRDServiceInfoResponse then launches the actual CAPTURE, so both steps target the same
        // app.
        llCaptureFingerprint!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            DMRCMNRDCI = ""
            if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(
                    this@DMRCMSendMoney, "Please Select Device Type",
                    com.norvalia.R.drawable.error
                )
                spinnerfingerStatus!!.requestFocus()
                return@setOnClickListener
            }
            if (spinnerkycStatus!!.selectedItemPosition == 3) {
                toastValidationMessage(
                    this@DMRCMSendMoney, "Please Select Valid KYC Type",
                    com.norvalia.R.drawable.error
                )
                spinnerkycStatus!!.requestFocus()
                return@setOnClickListener
            }

            try {
                var intent = Intent("in.gov.uidai.rdservice.fp.INFO").apply {
                    setPackage(DMRCMNRD_SERVICE_PACKAGE)
                }
                startActivityForResult(
                    Intent.createChooser(
                        intent, "Select app for fingerprint capture"
                    ), DMRCMNRD_SERVICE_INFO
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Submit needs a non-empty Aadhaar field and a completed capture. The selected type name
        // is turned into its id through items and kept in kyctypeId. Only a ClassCastException is
        // caught here, so other exceptions from the request leave the handler.
        kyc_btnsubmit!!.setOnClickListener(View.OnClickListener {
            val adharno: String = edtadharno!!.getText().toString()
            val cusno: String = tvcusno!!.getText().toString()

            if (edtadharno!!.text.toString().length == 0) {
                toastValidationMessage(this@DMRCMSendMoney, "Please Enter Valid Aadhaar No.", com.norvalia.R.drawable.error)
                edtadharno!!.requestFocus()
                return@OnClickListener
            }
            if (DMRCMNRDCI.length == 0) {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    "Invalid Captured Data, Please Try Again",
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            }
            val sel_kycType = spinnerkycStatus!!.selectedItem.toString()
            // items was built from the same array as the KYC spinner, so every selected name has
            // an id.
            val kyctypeid = items.get("" + sel_kycType)!!
            kyctypeId = kyctypeid
            try {
                CustomerKycRegistration(adharno, cusno, kyctypeid, isPPI)
            } catch (e: ClassCastException) {
                e.printStackTrace()
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    getString(com.norvalia.R.string.error_occured),
                    com.norvalia.R.drawable.error
                )
            }
        })
        dialog_kyc.show()
    }

    /**
     * Eight-digit transaction id: nextInt(90000000) returns 0 to 89999999, and adding 10000000
     * spans 10000000 to 99999999. For example, nextInt returning 123 gives "10000123". A new
     * Random seeded with System.nanoTime is created on each call.
     */
    fun getRandomNumber(): String = (10000000 + Random(System.nanoTime()).nextInt(90000000)).toString()

    /**
     * Auth PidOptions for face capture. The wadh is always Facewadhvalue, whatever value the
     * gateway selection left there.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String = createPidOptions(txnId, "auth",Facewadhvalue,buildType)


    /**
     * Builds the PidOptions XML with env P, pidVer 2.0 and empty capture counts, and passes txnId,
     * purpose and a fixed English language as CustOpts parameters. Values are pasted in without
     * XML escaping, so txnId, purpose and wadh must not contain quotes or angle brackets.
     */
    private fun createPidOptions(txnId: String, purpose: String,wadh: String,buildType: String): String {
        return "<PidOptions ver=\"1.0\" env=\"P\">" +
                "<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" " +
                "timeout=\"\" otp=\"\" wadh=\"$wadh\" posh=\"\" />" +
                "<CustOpts><Param name=\"txnId\" value=\"$txnId\"/>" +
                "<Param name=\"purpose\" value=\"$purpose\"/>" +
                "<Param name=\"language\" value=\"en\"/>" +
                "</CustOpts></PidOptions>"
    }

    /**
     * Companion values are shared by every instance. The defaults equal the pair set for gateway
     * 1, and a gateway selection overwrites them.
     */
    companion object {
        var Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw="
        var Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw="
    }

 /**
  * Returns the base64 SHA-256 hash of a fixed text. A missing digest algorithm is rethrown as an
  * unchecked RuntimeException.
  */
 fun getWADH() : String{

        var wadh = "";

        try
        {
            wadh = getWADHValue("1000PYNNN");
        }
        catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e);
        }

        return wadh;
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        val digest = MessageDigest.getInstance("SHA256")
        val wadhbytes = digest.digest(plainWADH.toByteArray())
        return Base64.encodeToString(wadhbytes, Base64.NO_WRAP)
    }
    /**
     * Opens the store page for a package through the market scheme. If starting that fails, for
     * example with no store app to handle it, the same page opens as an https link. The fallback
     * call has no catch of its own.
     */
    fun redirectToPlayStore(context: Context, packageName: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            )
        } catch (e: Exception) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Posts the DMRKYC request directly instead of going through CommonWebservice. The agent
     * mobile and SMS password, customer number, Aadhaar, base64 PID, KYC type, location, SPTP and
     * BNKPP go into an MRREQ wrapped by soapRequestdata. A dedicated OkHttp client allows three
     * minutes each for connect, read and write. On STCODE 0 the dialog closes and the flow
     * continues. Other codes show STMSG, and parse or network failures reset stage to 0.
     */
    private fun CustomerKycRegistration(
        adharno: String,
        cusno: String,
        kyctype: String,
        isPPI: Boolean
    ) {

        val SOAPAction = "DMRCMN_CustomerEKYC"


        var request = ""
        request =
            "<MRREQ><REQTYPE>DMRKYC</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><CUSTOMERNO>" + cusno + "</CUSTOMERNO><ADRNO>" + adharno + "</ADRNO><PID>" + DMRCMNRDCI + "</PID><KYCTYP>" + kyctype + "</KYCTYP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname +"</BNKPP></MRREQ>"

        // soapRequestdata returns a nullable value; a null here throws before the progress dialog
        // is shown.
        val soapreq = soapRequestdata(request, SOAPAction)!!

        showProgressDialog(this@DMRCMSendMoney)
        val okHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .build()

        AndroidNetworking.post(MAINURL + "AppService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapreq.toByteArray(charset("utf-8")))
            .setTag(SOAPAction)
            .setOkHttpClient(okHttpClient)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    var response = response

                    closeProgressDialog()
                    if (response.isEmpty()) {
                        return
                    }
                    try {
                        // Keeps only the text from the first '{' to the last '}', which drops the
                        // SOAP envelope around the JSON. For example,
                        // '<r>{"MRRESP":{"STCODE":0}}</r>' becomes '{"MRRESP":{"STCODE":0}}'. A
                        // reply with no brace makes indexOf return -1, substring throws, and the
                        // catch below handles it.
                        response = response.substring(
                            response.indexOf("{"),
                            response.lastIndexOf("}") + 1
                        )
                        val jobj_parent = JSONObject(response)
                        val mrresp = jobj_parent.getJSONObject("MRRESP")
                        val stcode = mrresp.getInt("STCODE")
                        if (stcode == 0) {
                            val view = this@DMRCMSendMoney.currentFocus
                            if (view != null) {
                                val imm =
                                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(view.windowToken, 0)
                            }

                            dialog_kyc.dismiss()
                            // Gateway 1 goes back to registration after KYC. Other gateways either
                            // show the beneficiaries already loaded for a PPI login or repeat the
                            // normal login for the same sender.
                            if (Constvalue.selectAPIGId == 1) {
                                val intent = Intent(
                                    this@DMRCMSendMoney,
                                    DMRCMRegistration::class.java
                                )
                                intent.putExtra("mobno", Constvalue.strSenderMob)
                                startActivityForResult(intent, add_sender_code)
                            } else {
                                if (isPPI) {
                                    setbeneficiryView()
                                } else {
                                    CustomerLogin(Constvalue.strSenderMob)
                                }
                            }
                        } else {
                            toastValidationMessage(
                                this@DMRCMSendMoney,
                                mrresp.getString("STMSG"),
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this@DMRCMSendMoney,
                            resources.getString(com.norvalia.R.string.common_error),
                            com.norvalia.R.drawable.error
                        )
                        // Stage 0 lets the mobile watcher start a login again.
                        stage = 0
                    }
                }

                // Logs the code, body and detail when the error has a non-zero code, and only the
                // detail otherwise. In both cases the progress dialog closes, a generic error is
                // shown and stage returns to 0.
                override fun onError(error: ANError) {
                    closeProgressDialog()
                    if (error.errorCode != 0) {
                        Log.d(TAG, "onError errorCode : " + error.errorCode)
                        Log.d(TAG, "onError errorBody : " + error.errorBody)
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                    } else {
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                    }
                    toastValidationMessage(
                        this@DMRCMSendMoney,
                        resources.getString(com.norvalia.R.string.common_error),
                        com.norvalia.R.drawable.error
                    )
                    stage = 0
                }
            })


    }


    /**
     * Reads the last known location only when both fine and coarse permission are granted. It
     * picks the best provider for coarse accuracy without cost, disabled providers included. The
     * values are stored as text in CommonGeSe.GeSe, where the request builders read them. With no
     * cached location, an EasyLocationUtility is created and the permission request starts again.
     */
    @SuppressLint("MissingPermission")
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            val provider = locationManager.getBestProvider(
                criteria,
                false
            )
            // getBestProvider can return null, and the !! then throws.
            val location = locationManager.getLastKnownLocation(provider!!)
            if (location != null) {
                CommonGeSe.GeSe.latitude = location.latitude.toString() + ""
                CommonGeSe.GeSe.longitude = location.longitude.toString() + ""
                CommonGeSe.GeSe.accuracy = location.accuracy.toString() + ""
            } else {
                locationUtility = EasyLocationUtility(this)
                // If location has not yet been fetched then check the location permission
                requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            }
        }
    }

    /**
     * Stores the array in PERMISSIONS and returns at once when all of it is already granted.
     * Otherwise PermissionHelper asks for the location group under request code 5000 and reports
     * back to onPermissionsGranted or onPermissionsDenied.
     */
    open fun requestPermission(permissions: Array<String>) {
        PERMISSIONS = permissions
        if (hasPermissions(this, *permissions))
            return

        permissionHelper = PermissionHelper.Buildernew()
            .with(this)
            .requestCode(5000)
            .setPermissionResultCallback(this)
            .askFor(Permission.LOCATION)
            .rationalMessage("Permissions are required for app to work properly")
            .build()
        permissionHelper!!.requestPermissions()
    }

    /**
     * Rebuilds the beneficiary RecyclerView with a new adapter over RecpArrayList, or shows the
     * no-beneficiary text when the list is empty. The !! throws if RecpArrayList has been set to
     * null.
     */
    private fun setbeneficiryView() {
        if (!RecpArrayList!!.isEmpty()) {
            bindinActivity.txtNobeneficirylist.visibility = View.GONE
            bindinActivity.mtcardview.visibility = View.VISIBLE
            val adapter = DMRCMBeneficiaryView(this, RecpArrayList!!)
            val eLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
            bindinActivity.rvRecparraylist.visibility = View.VISIBLE
            bindinActivity.rvRecparraylist.layoutManager = eLayoutManager
            bindinActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindinActivity.rvRecparraylist.adapter = adapter
        } else {
            bindinActivity.txtNobeneficirylist.visibility = View.VISIBLE
            bindinActivity.mtcardview.visibility = View.GONE
        }
    }

    /**
     * Customer OTP sheet. When isPPI, resend is hidden and the OTP goes through PPICustomerLogin.
     * Otherwise the OTP is submitted with DMRSCO; on success the sheet closes and the sender logs in
     * again.
     */
    private fun showOTPBottomSheetDialog(isPPI: Boolean) {
        val dialogOtp = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogOtp.setContentView(R.layout.activity_dmrcmotpdialog)

        val tv_otp = dialogOtp.findViewById<View>(R.id.et_otp) as EditText
        val OTPTxt = dialogOtp.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOTPTxt = dialogOtp.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btn_comsumbit = dialogOtp.findViewById<View>(R.id.btn_comsumbit) as Button
        // PPI sheets hide resend, so only the normal path can ask DMRCO for another OTP from the
        // sheet.
        if (isPPI) {
            resendOTPTxt.visibility = View.GONE
        } else {
            resendOTPTxt.visibility = View.VISIBLE
        }
        OTPTxt.text = this.getResources().getString(com.norvalia.R.string.customer_otp)
        // Resend keeps the sheet open and only reports the server message, with the success icon
        // for STCODE 0 and the error icon otherwise.
        resendOTPTxt.setOnClickListener(View.OnClickListener {
            try {
                CommonWebservice(
                    this@DMRCMSendMoney,
                    "<REQTYPE>DMRCO</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname +"</BNKPP>" +
                                "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                    "DMRCMN_ResendCOTP",
                    "AppService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonprnt: JSONObject) {
                            try {
                                val stcode = jsonprnt.getInt("STCODE")
                                val stmsg = jsonprnt.getString("STMSG")
                                if (stcode == 0) {
                                    toastValidationMessage(
                                        this@DMRCMSendMoney,
                                        stmsg,
                                        com.norvalia.R.drawable.succes
                                    )
                                } else {
                                    toastValidationMessage(
                                        this@DMRCMSendMoney,
                                        stmsg,
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                toastValidationMessage(
                                    this@DMRCMSendMoney,
                                    ex.message.toString(),
                                    com.norvalia.R.drawable.error
                                )
                            }
                        }
                    }
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
        // An OTP that is empty after trimming is refused and the field gets focus again. The
        // trimmed value is what either submit path sends.
        btn_comsumbit.setOnClickListener(View.OnClickListener {
            val otp = tv_otp.text.toString().trim()
            if (otp.trim().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.opt_val), com.norvalia.R.drawable.error)
                tv_otp.requestFocus()
                return@OnClickListener
            }
            if (isPPI) {
                PPICustomerLogin(otp.trim(), dialogOtp)
            } else {
                try{
                    CommonWebservice(this@DMRCMSendMoney,"<REQTYPE>DMRSCO</REQTYPE><CM>"+Constvalue.strSenderMob.trim()+"</CM>" +
                            "<OTP>"+otp.trim()+"</OTP><BNKPP>"+ Constvalue.sAPIbankname +"</BNKPP><LT>"+CommonGeSe.GeSe.latitude+"</LT><LG>"+CommonGeSe.GeSe.longitude+"</LG><GAC>"+CommonGeSe.GeSe.accuracy+"</GAC>", "DMRCMN_SubmitCOTP", "AppService.asmx",
                       DMRCMSendMoneyOtpVerifyCallback(dialogOtp, this@DMRCMSendMoney))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
        dialogOtp.show()
    }

    /**
     * Called through Updatebeneficiary. After the inherited handling, the sender card shows the
     * limit text passed in.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        bindinActivity.senderLimit.text = limit
    }

    /**
     * After a deletion, replaces the list with the one passed in and redraws it the same way
     * setbeneficiryView does. When the list is now empty, the no-beneficiary text is shown
     * instead.
     */
    override fun DeleteBeneficiary(dmrcmAddBeneficiary: ArrayList<DMRCMRecepientDetailGeSe>) {
        toastValidationMessage(this, "Delete Beneficiary Successfully", com.norvalia.R.drawable.succes)
        RecpArrayList = dmrcmAddBeneficiary
        if (!dmrcmAddBeneficiary.isEmpty()) {
            bindinActivity.txtNobeneficirylist.visibility = View.GONE
            bindinActivity.mtcardview.visibility = View.VISIBLE
            val adapter = DMRCMBeneficiaryView(this, dmrcmAddBeneficiary)
            val eLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
            bindinActivity.rvRecparraylist.visibility = View.VISIBLE
            bindinActivity.rvRecparraylist.layoutManager = eLayoutManager
            bindinActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindinActivity.rvRecparraylist.adapter = adapter
        } else {
            bindinActivity.txtNobeneficirylist.visibility = View.VISIBLE
            bindinActivity.mtcardview.visibility = View.GONE
        }
    }

    /**
     * Only RESULT_OK results are handled. Registration results show beneficiaries when isLogin is
     * set, and otherwise open the KYC dialog prefilled with the AADHAAR extra. RD service results
     * go to their parsers, and an add-beneficiary result reloads the list. The add_bene_code check
     * is a separate if, but it matches a different code from the others, so at most one branch
     * runs.
     */
    @Suppress("deprecation")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val adhar: String?
            if (requestCode == add_sender_code) {
                if (data != null) {
                    if (data.getBooleanExtra("isLogin", false)) {
                        setbeneficiryView()
                    } else {
                        adhar = data.getStringExtra("AADHAAR")

                        // A missing or empty AADHAAR extra opens the dialog with a blank field;
                        // the two branches differ only in that prefill.
                        if(adhar == null || adhar.isEmpty()) {
                            Getcustkycdialog(Constvalue.strSenderMob, false, "")

                        }else{
                            Getcustkycdialog(Constvalue.strSenderMob, false, adhar)

                        }
                    }
                } else {
                    // OK with no data resets stage and repeats the login for the same sender.
                    stage = 0
                    CustomerLogin(Constvalue.strSenderMob)
                }
            } else if (requestCode == add_sender_code_ppi) {
                if (data != null) {
                    if (data.getBooleanExtra("isLogin", false)) {
                        setbeneficiryView()
                    } else {
                        adhar = data.getStringExtra("AADHAAR")
                        if(adhar == null || adhar.isEmpty()) {
                            Getcustkycdialog(Constvalue.strSenderMob, true, "")

                        }else{
                            Getcustkycdialog(Constvalue.strSenderMob, true, adhar)

                        }
                    }
                }
            }
            else if (requestCode == DMRCMNRD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if (requestCode == DMRCMNRD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            }
            else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) {
                    onRDServicefaceInfoResponse(data)
                }
            }
            if (requestCode == add_bene_code) {
                toastValidationMessage(
                    this,
                    "Add Beneficiary Successfully",
                    com.norvalia.R.drawable.succes
                )
                // The new list is the same object held by DMRCMAddBeneficiary.constant, not a
                // copy, so later changes made through either reference are shared.
                RecpArrayList = DMRCMAddBeneficiary.constant.NEWRecpArrayList
                setbeneficiryView()
            }

        }
    }
    /**
     * First step of fingerprint capture. A RD_SERVICE_INFO that contains NOTREADY stops with a
     * status message. Otherwise the CAPTURE intent is built with PidOptions that ask for one
     * finger with Fingerwadhvalue, and the device's additional info is copied into CustOpts.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bundle = data.extras
        bundle?.let {
            Log.i("", """
     onRDServiceInfoResponse: Device Info: 
     Device = ${bundle.getString("DEVICE_INFO", "")}
     RDService = ${bundle.getString("RD_SERVICE_INFO", "")}
     """.trimIndent())

            val rdServiceInfo = bundle.getString("RD_SERVICE_INFO", "")
            if (rdServiceInfo?.contains("NOTREADY") == true) {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    getString(R.string.rdservicestatus),
                    com.norvalia.R.drawable.error
                )
                return
            }

            val add_device_info = bundle.getString("RD_SERVICE_INFO", "")
            if (!add_device_info.isNullOrEmpty()) {

                try {
                    val captureIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")

                    var customOpts = ""
                    packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    try {
                        var PidDataString = bundle.getString("DEVICE_INFO", "")
                        if (PidDataString.contains("<additional_info>")){
                            // 17 is the length of "<additional_info>", so the substring starts
                            // just after the opening tag, and the following substring cuts at the
                            // closing tag. For example,
                            // '<a><additional_info><Param/></additional_info></a>' yields
                            // '<Param/>'. If the closing tag is missing, substring(0, -1) throws
                            // before customOpts is assigned, so it stays empty.
                            PidDataString = PidDataString.substring(PidDataString.indexOf("<additional_info>")+17)
                            customOpts = PidDataString.substring(0, (PidDataString.indexOf("</additional_info>")))
                        }
                    }catch (e: Exception){
                        e.printStackTrace()

                    }
                    // Asks for one fingerprint with Fingerwadhvalue as wadh, and passes the
                    // device's additional info as CustOpts.
                    val pidOption = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" " +
                            "format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\""+ Fingerwadhvalue+"\"  posh=\"UNKNOWN\" " +
                            "env=\"P\" />" +
                            "<CustOpts>$customOpts</CustOpts></PidOptions>"

                    // Sent to the same package as the INFO request. If no installed app handles
                    // it, ActivityNotFoundException is raised and a device-not-found message is
                    // shown.
                    try {
                        captureIntent.putExtra("PID_OPTIONS", pidOption)
                        captureIntent.setPackage(DMRCMNRD_SERVICE_PACKAGE)
                        startActivityForResult(captureIntent, DMRCMNRD_SERVICE_CAPTURE)
                    } catch (ae: ActivityNotFoundException) {
                        ae.printStackTrace()
                        toastValidationMessage(
                            this@DMRCMSendMoney,
                            "Device not found",
                            com.norvalia.R.drawable.error
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    getString(R.string.rdservicestatusother),
                    com.norvalia.R.drawable.error
                )
            }

        }
    }

    /**
     * Second step of fingerprint capture. An empty PID_DATA is refused. XmlUtils.getErrorDetails
     * must report "0" as its first value, and a null result also counts as an error. A good
     * capture may first trigger a location read. The PID XML is then replaced by the base64 of its
     * UTF-8 bytes, which CustomerKycRegistration sends as PID, and the fingerprint tick is shown.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            DMRCMNRDCI = extras.getString("PID_DATA", "")
            if (DMRCMNRDCI.length == 0) {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )
                return
            }
            val errInfo: Pair<*, *>? = XmlUtils.getErrorDetails(DMRCMNRDCI)

            if ("0" != errInfo?.first) {
                DMRCMNRDCI = ""
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    errInfo?.second as String?,
                    com.norvalia.R.drawable.error
                )
                return
            }

            // Reads the location only when latitude or longitude is still empty, so the KYC
            // request sent afterwards can carry coordinates.
            if (CommonGeSe.GeSe.latitude.isEmpty()
                || CommonGeSe.GeSe.longitude.isEmpty()
            ) {
                getlocation()
            }

            var base64Bytes: ByteArray? = null
            try {
                base64Bytes = DMRCMNRDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // NO_WRAP keeps the base64 text on one line inside the PID element.
            DMRCMNRDCI = Base64.encodeToString(base64Bytes, Base64.NO_WRAP)


            if (DMRCMNRDCI.isNotEmpty()) {
                ivDoneFinger!!.visibility = View.VISIBLE
            }


        }
    }

    /**
     * Face counterpart of onRDServiceCaptureResponse. The PID comes in the response extra, is
     * checked the same way, is base64-encoded, and is marked with the face tick.
     */
    private fun onRDServicefaceInfoResponse(data: Intent) {

        val extras = data.extras
        if (extras != null) {
            DMRCMNRDCI = ""
            DMRCMNRDCI = extras.getString("response", "")
            if (DMRCMNRDCI.length == 0) {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )
                return
            }
            val errInfo: Pair<*, *>? = XmlUtils.getErrorDetails(DMRCMNRDCI)
            if ("0" != errInfo?.first) {
                DMRCMNRDCI = ""
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    errInfo?.second as String?,
                    com.norvalia.R.drawable.error
                )
                return
            }

            if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                getlocation()
            }

            var base64Bytes: ByteArray? = null
            try {
                base64Bytes = DMRCMNRDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            DMRCMNRDCI = Base64.encodeToString(base64Bytes, Base64.NO_WRAP)
            ivDoneFace!!.visibility = View.VISIBLE


        }
    }

    /**
     * When every requested permission is accepted, requestPermission runs again; with all of them
     * granted it returns at its first check. A null accepted list throws at the !!.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }
    }
    /**
     * A denial does nothing, so the stored location stays as it was until a later read succeeds.
     */
    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {

    }

    /**
     * Without a connection it returns silently. Otherwise it posts DMRBGL with the agent
     * credentials, SPTP and the current BNKPP. On STCODE 0 it rebuilds bankGatewayArray from
     * STMSG, which may be an array or a single object, and attaches a new DMRCMNAdapterBANK to the
     * spinner. Unlike the KYC request, it uses the library's default client.
     */
    private fun GetBankGatewayList() {
        if (!isInternetConnected(this@DMRCMSendMoney)) {
            return
        }
        showProgressDialog(this@DMRCMSendMoney)
        val SOAPAction = "DMRCMN_BankGatewayList"
        val request = "<MRREQ><REQTYPE>DMRBGL</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                "<SMSPWD>" + CommonGeSe.GeSe.smspwd + "</SMSPWD><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname +"</BNKPP></MRREQ>"
        // toString turns a null soapRequestdata result into the text "null" instead of throwing.
        // The toByteArray call below encodes the body as UTF-8 by default.
        val soapreq = soapRequestdata(request, SOAPAction).toString()

        AndroidNetworking.post(MAINURL + "AppService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapreq.toByteArray())
            .setTag(SOAPAction)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {

                override fun onResponse(result: String) {
                    var result = result
                    if (result.isEmpty()) {
                        closeProgressDialog()
                        return
                    }
                    Log.d("TAG", result)

                    try {
                        closeProgressDialog()
                        // Uses the same brace trimming as CustomerKycRegistration: the JSON
                        // between the first '{' and the last '}' is parsed, and a reply without
                        // braces ends in the catch.
                        result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1)
                        val jobj_parent = JSONObject(result)
                        val jObj_Result = jobj_parent.getJSONObject("MRRESP")
                        val stcode = jObj_Result.getInt("STCODE")
                        if (stcode == 0) {
                            // The list is cleared only on success, so an error reply keeps the
                            // previous gateways in the spinner.
                            bankGatewayArray!!.clear()


                            val xmldata = jObj_Result["STMSG"]

                            if (xmldata is JSONArray) {
                                val arr = jObj_Result.getJSONArray("STMSG")
                                for (i in 0 until arr.length()) {
                                    val pobj = arr.getJSONObject(i)

                                    val bankList = DMRCMNBankGatewayGeSe()

                                    bankList.gatewayId = pobj.getInt("GTID")

                                    bankList.gatewayName = pobj.getString("GTNAME")
                                    bankList.aPIGatewayName = pobj.getString("APIGN")
                                    bankGatewayArray!!.add(bankList)
                                }
                            } else if (xmldata is JSONObject) {
                                val pobj = jObj_Result.getJSONObject("STMSG")

                                val bankList = DMRCMNBankGatewayGeSe()
                                bankList.gatewayId = pobj.getInt("GTID")
                                bankList.gatewayName = pobj.getString("GTNAME")
                                bankList.aPIGatewayName = pobj.getString("APIGN")
                                bankGatewayArray!!.add(bankList)
                            }
                            spinnerAdapter =
                                DMRCMNAdapterBANK(
                                    this@DMRCMSendMoney,
                                    R.layout.bank_spinner_item_row,
                                    bankGatewayArray
                                )
                            // Attaching the new adapter normally makes the spinner report position
                            // 0, which sets the gateway in Constvalue.
                            spbanklink!!.adapter = spinnerAdapter
                        } else {
                            toastValidationMessage(
                                this@DMRCMSendMoney,
                                jObj_Result.getString("STMSG"),
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this@DMRCMSendMoney, getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error
                        )
                    }
                }

                override fun onError(anError: ANError) {
                    if (anError.errorCode != 0) {
                        Log.d("SendMoney", "onError errorCode : " + anError.errorCode)
                        Log.d("SendMoney", "onError errorBody : " + anError.errorBody)
                        Log.d("SendMoney", "onError errorDetail : " + anError.errorDetail)
                    } else {
                        Log.d("SendMoney", "onError errorDetail : " + anError.errorDetail)
                    }
                    closeProgressDialog()
                    toastValidationMessage(
                        this@DMRCMSendMoney,
                        getString(com.norvalia.R.string.error_occured),
                        com.norvalia.R.drawable.error
                    )

                }
            })
    }

    /**
     * Collects onboarding details for the agent. All four fields are prefilled from
     * CommonGeSe.GeSe, but only mobile and email are checked and sent. They go with latitude and
     * longitude, as LAT and LOG, in an IPAOR request to OtherService.asmx. The dialog closes
     * before the request, and setIPCAepsOnboardingResp handles the reply.
     */
    fun showOutletDetailsDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_outlet_details)

        // Initialize views
        val etMobileNo = dialog.findViewById<EditText>(R.id.et_mobile_no)
        val etEmail = dialog.findViewById<EditText>(R.id.et_email)
        val etAadhaarNo = dialog.findViewById<EditText>(R.id.et_aadhaar_no)
        val etPanNo = dialog.findViewById<EditText>(R.id.et_pan_no)
        val btnSubmit = dialog.findViewById<Button>(R.id.btn_submit)
        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        val tvChangeMob = dialog.findViewById<TextView>(R.id.tv_change_mob)
        // Opens the mobile-change dialog on top of this one without closing it.
        tvChangeMob.setOnClickListener {
            showChangeMobDialog()
        }
        // Cancel button click listener
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Submit button click listener
        btnSubmit.setOnClickListener {

            val MobileNo = etMobileNo.text.toString().trim { it <= ' ' }
            val Email = etEmail.text.toString().trim { it <= ' ' }
            if (MobileNo.isEmpty()) {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    "Please enter mobile number",
                    com.norvalia.R.drawable.error
                )
                return@setOnClickListener
            }
            if (Email.isEmpty()) {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    "Please enter email",
                    com.norvalia.R.drawable.error
                )
                return@setOnClickListener
            }
            dialog.dismiss()
            try {
                CommonWebservice(
                    this@DMRCMSendMoney, "<REQTYPE>IPAOR</REQTYPE><LAT>" + CommonGeSe.GeSe.latitude + "</LAT><LOG>" + CommonGeSe.GeSe.longitude + "</LOG><CM>" + etMobileNo.text.toString().trim() + "</CM><EMAIL>" + etEmail.text.toString().trim() + "</EMAIL>",
                    "InstantPayAeps_OnboardingRequest", "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonprnt: JSONObject) {
                            setIPCAepsOnboardingResp(jsonprnt, etMobileNo.text.toString())
                        }
                    }
                )
            } catch (ex: Exception) {
                toastValidationMessage(
                    this@DMRCMSendMoney,
                    ex.message!!, com.norvalia.R.drawable.error
                )
                ex.printStackTrace()
            }

        }
        etMobileNo.setText("" + CommonGeSe.GeSe.mobno)
        etEmail.setText("" + CommonGeSe.GeSe.CUemail)
        etAadhaarNo.setText("" + CommonGeSe.GeSe.aadharNo)
        etPanNo.setText("" + CommonGeSe.GeSe.panCardNo)
        dialog.show()
    }


    /**
     * First step of a mobile number change. Both numbers must be 10 characters after trimming and
     * must differ; otherwise the field shows an error and keeps focus. IPACM is then sent. STCODE
     * 0 closes this dialog and opens the OTP dialog with the new and old numbers. Any other code,
     * or a parse error, shows the message in tvError and leaves the dialog open for another try.
     */
    fun showChangeMobDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_mob_custom_layout)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // Initialize views
        val etExsMob = dialog.findViewById<EditText>(R.id.et_exs_mob)
        val etNewMob = dialog.findViewById<EditText>(R.id.et_new_mob)
        val btnSubmit = dialog.findViewById<TextView>(R.id.btn_submit)
        val btnCancel = dialog.findViewById<TextView>(R.id.btn_cancel)
        val tvError = dialog.findViewById<TextView>(R.id.tv_error)
        // Cancel button click listener
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Submit button click listener
        btnSubmit.setOnClickListener {
            tvError.visibility = View.GONE

            val exsMob = etExsMob.text.toString().trim { it <= ' ' }
            val newMob = etNewMob.text.toString().trim { it <= ' ' }

            // Validation
            if (exsMob.isEmpty()) {

                etExsMob.error = "Please enter existing mobile number"
                etExsMob.requestFocus()
                return@setOnClickListener
            }

            if (exsMob.length != 10) {

                etExsMob.error = "Please enter valid existing mobile number"
                etExsMob.requestFocus()
                return@setOnClickListener
            }
            if (newMob.isEmpty()) {
                etNewMob.error = "Please enter new mobile number"
                etNewMob.requestFocus()
                return@setOnClickListener
            }
            if (newMob.length != 10) {

                etNewMob.error = "Please enter valid new mobile number"
                etNewMob.requestFocus()
                return@setOnClickListener
            }
            if (newMob == exsMob) {
                etNewMob.error = "New Mobile number should not be same as existing mobile number"
                etNewMob.requestFocus()
                return@setOnClickListener
            }
            CommonWebservice(
                this@DMRCMSendMoney,
                "<REQTYPE>IPACM</REQTYPE><OMOBNO>" + exsMob + "</OMOBNO><NMOBNO>" + newMob + "</NMOBNO>",
                "InstantPayAeps_ChgMobile", "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonprnt: JSONObject) {
                        try {
                            val stcode = jsonprnt.getInt("STCODE")
                            val stmsg = jsonprnt.getString("STMSG")
                            if (stcode == 0) {
                                dialog.dismiss()
                                showChangeMobOTPDialog(newMob, exsMob)
                            } else {
                                tvError.visibility = View.VISIBLE
                                tvError.text = stmsg
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            tvError.visibility = View.VISIBLE
                            tvError.text = ex.message.toString()
                        }
                    }
                }
            )

        }

        // Show the dialog
        dialog.show()
    }

    /**
     * Second step of the mobile change. Both OTPs must be non-empty, and they go with the old and
     * new numbers in IPACMV. Success closes the dialog and shows the server message. Any other
     * outcome writes the message into tvError, so the user can correct the OTPs and resubmit.
     */
    fun showChangeMobOTPDialog(newMob: String, oldMob: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_mob_otp_custom_layout)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // Initialize views
        val etExsMobOtp = dialog.findViewById<EditText>(R.id.et_exs_mob_otp)
        val etNewMobOtp = dialog.findViewById<EditText>(R.id.et_new_mob_otp)
        val btnSubmit = dialog.findViewById<TextView>(R.id.btn_submit)
        val btnCancel = dialog.findViewById<TextView>(R.id.btn_cancel)
        val tvError = dialog.findViewById<TextView>(R.id.tv_error)
        // Cancel button click listener
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Submit button click listener
        btnSubmit.setOnClickListener {
            tvError.visibility = View.GONE

            val exsMobOtp = etExsMobOtp.text.toString().trim { it <= ' ' }
            val newMobOtp = etNewMobOtp.text.toString().trim { it <= ' ' }

            if (exsMobOtp.isEmpty()) {

                etExsMobOtp.error = "Kindly provide OTP for existing mobile number"
                etExsMobOtp.requestFocus()
                return@setOnClickListener
            }
            if (newMobOtp.isEmpty()) {
                etNewMobOtp.error = "Kindly provide OTP for new mobile number"
                etNewMobOtp.requestFocus()
                return@setOnClickListener
            }
            CommonWebservice(
                this@DMRCMSendMoney,
                "<REQTYPE>IPACMV</REQTYPE><OMOBNO>" + oldMob + "</OMOBNO><NMOBNO>" + newMob + "</NMOBNO><EMOTP>" + exsMobOtp + "</EMOTP><NMOTP>" + newMobOtp + "</NMOTP>",
                "InstantPayAeps_ChgMobileVerify", "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonprnt: JSONObject) {
                        try {
                            val stcode = jsonprnt.getInt("STCODE")
                            val stmsg = jsonprnt.getString("STMSG")
                            if (stcode == 0) {
                                dialog.dismiss()
                                toastValidationMessage(
                                    this@DMRCMSendMoney,
                                    stmsg,
                                    com.norvalia.R.drawable.succes
                                )
                            } else {
                                tvError.visibility = View.VISIBLE
                                tvError.text = stmsg
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            tvError.visibility = View.VISIBLE
                            tvError.text = ex.message.toString()
                        }
                    }
                }
            )

        }

        // Show the dialog
        dialog.show()
    }


    /**
     * Handles the onboarding reply. On STCODE 0, STMSG is an object: its MSG is shown, and its
     * OTPRID and HASH are passed with the mobile number to the OTP sheet. Other codes show STMSG
     * as text. Only JSONException is caught, which covers a missing key or a STMSG that is not an
     * object.
     */
    internal fun setIPCAepsOnboardingResp(obj: JSONObject, etMobile: String) {
        closeProgressDialog()
        try {
            val stcode = obj.getInt("STCODE")
            val stmsg = obj.getString("STMSG")
            if (stcode == 0) {
                val xmlmessage = obj.getJSONObject("STMSG")
                val message = xmlmessage.getString("MSG")
                val OtpRefID = xmlmessage.getString("OTPRID")
                val hashkey = xmlmessage.getString("HASH")
                showIPAepsOTPBottomDialog(OtpRefID, hashkey, etMobile)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            } else {
                toastValidationMessage(this, stmsg, com.norvalia.R.drawable.succes)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            toastValidationMessage(this, e.message!!, com.norvalia.R.drawable.error)
        }
    }


    /**
     * Not cancellable, so the sheet closes only through a verified OTP.
     */
    private fun showIPAepsOTPBottomDialog(OtpRefID: String, hashkey: String, etMobile: String) {

        val dialogOtp = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogOtp.setContentView(R.layout.activity_dmrcmotpdialog)
        dialogOtp.setCancelable(false)
        dialogOtp.setCanceledOnTouchOutside(false)

        // findViewById on a BottomSheetDialog returns nullable views, hence the !! on each use
        // below.
        val tv_otp = dialogOtp.findViewById<EditText>(R.id.et_otp)
        val OTPTxt = dialogOtp.findViewById<TextView>(R.id.OTPTxt)
        val resendOTPTxt = dialogOtp.findViewById<TextView>(R.id.resendOTPTxt)
        val btn_comsumbit = dialogOtp.findViewById<Button>(R.id.btn_comsumbit)
        // Resend is hidden, so submit is the only action on the sheet.
        resendOTPTxt!!.visibility = View.GONE
        // The fuller listener sends the OTP with its OTPRID and hash (InstantPayAeps_OnboardingVerify).
        btn_comsumbit!!.setOnClickListener(DMRCMSendMoneyIpaepsOtpClickListener(tv_otp!!, this, OtpRefID, hashkey, etMobile, dialogOtp))
        dialogOtp.show()


    }

}
