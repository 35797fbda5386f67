/*
 * Runs a send-money screen that identifies a sender by a 10-digit mobile number, logs them in
 * through a web service and lists their recipients. Control starts in the number watcher, which
 * calls CustomerLogin, and setCustomerLoginRes then branches on STCODE: 0 shows sender details and
 * recipients, 2 opens registration, 4 opens a KYC dialog, and 3 requests an OTP and shows a
 * six-box OTP sheet. The KYC dialog runs a two-step fingerprint flow through an external RD
 * service app: an INFO intent first, then a CAPTURE intent. Their results return through
 * onActivityResult and leave Base64 PID data in NPRDCI for CustomerKycRegistraion to send. State
 * shared between steps lives in the Constvalue object, in CommonGeSe.GeSe (location and agent
 * credentials) and in `stage`, which decides whether typing the number may trigger another login.
 */
package com.sybevo

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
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

import androidx.core.app.ActivityCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.Adapter.NPPBeneficiaryView
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary
import com.sybevo.databinding.ActivityNppsendmoneyBinding

import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

import javax.xml.parsers.DocumentBuilderFactory

import org.json.JSONArray
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Besides the screen flow, the class receives Updatebeneficiary callbacks (Trnsuccess,
 * DeleteBeneficiary) that refresh the limit and recipient list shown here, and PermissionListener
 * callbacks from the PermissionHelper location prompt.
 */
open class SendMoney : LocationActivity(), Updatebeneficiary, PermissionListener {
    lateinit var bindingActivity: ActivityNppsendmoneyBinding
    private var permissionHelper: PermissionHelper? = null
    /**
     * Filled only in setCustomerLoginRes when the server demands location;
     * onRequestPermissionsResult and onPermissionsGranted dereference it with !!, so they rely on
     * that branch having run first.
     */
    var PERMISSIONS: Array<String>? = null
    var locationUtility: EasyLocationUtility? = null
    /**
     * 0 means no logged-in sender, so the number watcher may call CustomerLogin; 1 is set on a
     * successful login; 2 is set while an OTP is pending. Every path that wants a fresh login
     * resets it to 0 before calling CustomerLogin.
     */
    var stage: Int = 0
    /**
     * Request codes for the registration and add-beneficiary screens; onActivityResult tells
     * results apart by these and by the two RD service codes below.
     */
    val add_sender_code = 123
    val add_bene_code = 223
    private var OtpRefID = ""
    /**
     * Recipient rows parsed from RECP in the login response; add and delete results replace the
     * whole list rather than editing it.
     */
    private var RecpArrayList: ArrayList<NPPRecepientDetailGeSe>? = null
    private lateinit var edtcusno: TextView
    private lateinit var edtadharno: EditText
    private lateinit var dialog_kyc: Dialog
    private lateinit var spinnerkycStatus: Spinner
    private lateinit var spinnerfingerStatus: Spinner
    private lateinit var llCaptureFingerprint: LinearLayout
    private lateinit var llCaptureFace: LinearLayout
    private lateinit var ivDoneFinger: ImageView
    private lateinit var ivDoneFace: ImageView
    private lateinit var tvTxtService: TextView
    private lateinit var btnsubmit: Button
    /**
     * Starts at 2 and is overwritten on submit with the numeric id mapped from the chosen KYC
     * label; it is sent as KYCTYP.
     */
    private var kycId = 2
    /**
     * Maps each label of the kyctypeoption array to the entry at the same index of kyctypeid,
     * filled when the KYC dialog is built.
     */
    private lateinit var detailStatus: HashMap<String, String>
    /**
     * Maps RD service display names to package names by index, so the device spinner can resolve a
     * package from its selected text.
     */
    private lateinit var detailservice: HashMap<String, String>
    /**
     * Empty until a device entry past position 0 is picked; both the INFO and the CAPTURE intents
     * are restricted to this package.
     */
    private var NPRD_SERVICE_PACKAGE = ""
    /**
     * Request codes for the discovery (INFO) and capture (CAPTURE) intents, matched in
     * onActivityResult.
     */
    private var NPRD_SERVICE_INFO: Int = 7006
    private var NPRD_SERVICE_CAPTURE: Int = 7000
    private var PERMISSION_ALL = 1
    /**
     * Holds the raw PID XML right after capture, then its Base64 form once the capture reports
     * errCode "0". It is cleared whenever a new capture starts, the KYC option changes or a
     * capture fails, and submit requires it (or faceBase64) to be non-empty.
     */
    private var NPRDCI: String = ""
    /**
     * Checked together with NPRDCI in the submit validation; each place that clears NPRDCI clears
     * this too.
     */
    private var faceBase64: String = ""

    private lateinit var dialog_main_trn_kyc: Dialog

    /**
     * A Kotlin object, so its values outlive this activity for the life of the process; a new
     * screen sees the previous sender's values until a login overwrites them.
     */
    object Constvalue {
        /**
         * Set by the watcher once the field holds 10 characters, then reused by every later
         * request and passed to child screens as the "mobno" extra.
         */
        var strSenderMob: String = ""
        /**
         * Log calls in CustomerKycRegistraion use the imported ContentValues.TAG, since
         * unqualified TAG in this class does not resolve to this nested field.
         */
        var TAG: String = "NPP"
        /**
         * NEFT, IMPS, LOCATION and RVC are copied from a successful login response;
         * Location_Status 1 makes the login fetch a location fix when none is cached.
         */
        var NEFT_Status: Int = 0
        var IMPS_Status: Int = 0
        var Location_Status: Int = 0
        var verifycharge: String = ""
    }

    /**
     * Only wires the UI here; no request is sent until the mobile field reaches 10 characters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityNppsendmoneyBinding.inflate(layoutInflater)
        setUpWithView(bindingActivity.root)
        initBackPress(this, null)
        val context: Context = this

        // Starts empty so setCustomerLoginRes can append parsed recipients to it.
        RecpArrayList = java.util.ArrayList<NPPRecepientDetailGeSe>()

        var strTitle = this.resources.getString(com.norvalia.R.string.send_money)
        useToolbar(strTitle)

        // Routes the toolbar arrow through the back dispatcher so it behaves like the system back
        // key.
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Fires on every edit; a login is attempted only when the text is exactly 10 characters
        // long and stage is 0. For example, typing the tenth digit logs in and sets stage to 1, so
        // replacing a digit afterwards does not send a second request.
        bindingActivity.pCustomermobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (bindingActivity.pCustomermobile.text.length == 10) {
                    Constvalue.strSenderMob = bindingActivity.pCustomermobile.text.toString()
                    if (Constvalue.strSenderMob.isEmpty()) {
                        toastValidationMessage(
                            this@SendMoney,
                            resources.getString(com.sybevo.R.string.plsentersendno),
                            com.norvalia.R.drawable.error
                        )
                        return
                    }
                    if (stage == 0) {
                        CustomerLogin(Constvalue.strSenderMob)
                    }
                }
            }
        })

        // Both add buttons open the same add-beneficiary screen with the sender number; its result
        // comes back under add_bene_code.
        bindingActivity.btnaddbeneficiary.setOnClickListener {
            val intent = Intent(context, NPPAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
        bindingActivity.btnaddbeneficiarynew.setOnClickListener {
            val intent = Intent(context, NPPAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
    }

    /**
     * Clears both biometric values on any OK result before dispatching, so a capture result
     * rebuilds NPRDCI immediately afterwards in onRDServiceCaptureResponse, while other results
     * leave no stale capture behind.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val context: Context = this
        if (resultCode == Activity.RESULT_OK) {
            faceBase64 = ""
            NPRDCI = ""
            if (requestCode == add_sender_code) {
                if (data != null) {
                    // A missing isLogin extra defaults to true and is treated as a login; false
                    // means registration needs KYC next, so the dialog opens with isRegis false
                    // and its success path logs in instead of reopening registration.
                    if (data.getBooleanExtra("isLogin", true)) {
                        stage = 0
                        CustomerLogin(Constvalue.strSenderMob)
                    } else {
                        Getcustkycdialog(Constvalue.strSenderMob, false)
                    }
                } else {
                    stage = 0
                    CustomerLogin(Constvalue.strSenderMob)
                }

            } else if (requestCode == add_bene_code) {
                toastValidationMessage(
                    context,
                    "Add Beneficiary Successfully",
                    com.norvalia.R.drawable.succes
                )
                // Takes the new list from NPPAddBeneficiary.constant rather than from the result
                // intent, so it depends on that screen having filled NEWRecpArrayList before
                // finishing.
                RecpArrayList = NPPAddBeneficiary.constant.NEWRecpArrayList
                setbeneficiryView()
            } else if (requestCode == NPRD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if (requestCode == NPRD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            }
        } else {
            // For non-OK results only the two RD service codes produce a message; cancelled
            // registration or add-beneficiary screens return without any feedback.
            if (requestCode == NPRD_SERVICE_INFO) {
                toastValidationMessage(
                    context,
                    "Service Discovery Failed! , please try again",
                    com.norvalia.R.drawable.error
                )
                return
            } else if (requestCode == NPRD_SERVICE_CAPTURE) {
                toastValidationMessage(
                    context,
                    "Fingerprint capture failed! , please try again",
                    com.norvalia.R.drawable.error
                )
            }
        }
    }

    /**
     * Method will be called after SERVICE DISCOVERY intent is performed and handles its response.
     * @param intent , Response intent from rd service apps.
     */
    private fun onRDServiceInfoResponse(intent: Intent) {
        val data: Bundle? = intent.extras
        if (data != null) {
            //check the response data after service discovery call
            Log.i("",
                ("\n     onRDServiceInfoResponse: Device Info: \n     Device = " +
                        data.getString("DEVICE_INFO", "") + "\n     RDService = " +
                        data.getString("RD_SERVICE_INFO", "") + "\n     ").trimIndent())
            //check whether the RD service reports NOTREADY.
            if (data.getString("RD_SERVICE_INFO", "")?.contains("NOTREADY") == true) {
                //means the device is not connected to the device, please ask user to connect device.
                toastValidationMessage(
                    this,
                    "YOUR DEVICE IS NOT CONNECTED." +
                            "or Other error Display",
                    com.norvalia.R.drawable.error
                )
            } else if (!data.getString("RD_SERVICE_INFO", "").isNullOrEmpty()) {
                //starting here capture intent.
                try {
                    //checking of response should not be empty and should not have status as "NOTREADY" in it.
                    val in_open_rd_capture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")

                    // setting the package name of selected RD services as Package
                    in_open_rd_capture.setPackage(NPRD_SERVICE_PACKAGE)

                    //query the activities of the selected service for the capture intent.
                    packageManager.queryIntentActivities(in_open_rd_capture,
                        PackageManager.MATCH_DEFAULT_ONLY)
                    // Falls back to the whole DEVICE_INFO string when there is no additional_info
                    // section to crop.
                    var strDeviceInfo = ""
                    try {
                        // Cropping DeviceInfo xml from the additional_info part of DEVICE_INFO.
                        val strRDService = data.getString("DEVICE_INFO", "")
                        strDeviceInfo = strRDService
                        if (strRDService.contains("<additional_info>")) {
                            // 17 is the length of "<additional_info>", so the substring starts
                            // right after the opening tag;
                            // "<d><additional_info>X</additional_info></d>" yields "X". If the
                            // closing tag is missing, indexOf returns -1, substring throws, and
                            // strDeviceInfo keeps the full DEVICE_INFO assigned just before.
                            val cropData = strRDService.substring(strRDService.indexOf("<additional_info>") + 17)
                            strDeviceInfo = cropData.substring(0, cropData.indexOf("</additional_info>"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The cropped device info is placed inside CustOpts, and the capture result
                    // returns to onActivityResult under NPRD_SERVICE_CAPTURE.
                    try {
                        //Creating pid options parameters , FingerCount(fCount = 1),Fingerprint minutiae format (fType = 2), PidVer =2.0, then timeout for capture.
                        in_open_rd_capture.putExtra("PID_OPTIONS",
                            "<PidOptions ver=\"1.0\">" +
                                    "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"\" posh=\"UNKNOWN\" env=\"P\" />" +
                                    "<CustOpts>" + strDeviceInfo + "</CustOpts></PidOptions>")
                        //set the package.
                        in_open_rd_capture.setPackage(NPRD_SERVICE_PACKAGE)
                        //start the intent.
                        startActivityForResult(in_open_rd_capture, NPRD_SERVICE_CAPTURE)
                    } catch (e: ActivityNotFoundException) {
                        //if package in not installed it will show this message.
                        e.printStackTrace()
                        // Raised when no activity in the selected package handles the CAPTURE
                        // action.
                        toastValidationMessage(this, "Device not found", com.norvalia.R.drawable.error)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //end here capture intent.
            } else {
                //other error apart from not ready.
                toastValidationMessage(this, "Other error Display", com.norvalia.R.drawable.error)
            }
        }
    }

    /**
     * Method will be called after capture intent is performed and handles its response.
     * @param intent , Response intent from rd service apps.
     */
    private fun onRDServiceCaptureResponse(intent: Intent) {
        //now check the response data after capture.
        val extras = intent.extras
        if (extras != null) {
            // PID_DATA defaults to "" when absent, which lands in the empty-capture message below.
            NPRDCI = ""
            NPRDCI = extras.getString("PID_DATA", "")
            if (NPRDCI.isEmpty()) {
                toastValidationMessage(
                    this@SendMoney,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )
            } else {
                // A null result means the XML failed to parse or had no Resp element, which is
                // handled by the final else branch.
                val errorDetails = getErrorDetails(NPRDCI)
                if (errorDetails != null) {
                    val errCode = errorDetails.first
                    val errInfo = errorDetails.second
                    // Any code other than the string "0" rejects the capture: both done marks are
                    // hidden and the data is cleared, so the submit check for fingerprint data
                    // fails until a new capture succeeds.
                    if ("0" != errCode) {
                        faceBase64 = ""
                        NPRDCI = ""
                        ivDoneFinger.visibility = View.GONE
                        ivDoneFace.visibility = View.GONE
                        toastValidationMessage(this@SendMoney, errInfo!!, com.norvalia.R.drawable.error)
                        return
                    }
                    // If any coordinate is missing, tries to fill it now so the KYC request can
                    // carry LT, LG and GAC; getlocation only writes values when both location
                    // permissions are granted and a last known fix exists.
                    if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty() || CommonGeSe.GeSe.accuracy.isEmpty()) {
                        getlocation()
                    }
                    try {
                        // Encodes with NO_WRAP so the PID text stays on one line inside the <PID>
                        // element; for example a 2000-byte XML becomes ceil(2000/3)*4 = 2668
                        // characters.
                        NPRDCI = Base64.encodeToString(NPRDCI.toByteArray(), Base64.NO_WRAP)
                        // The green tick for the finger appears only once encoding produced a
                        // value, which is also what the submit check reads.
                        if (0 < NPRDCI.length) {
                            ivDoneFinger.visibility = View.VISIBLE
                        }

                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                } else {
                    faceBase64 = ""
                    NPRDCI = ""
                    ivDoneFinger.visibility = View.GONE
                    ivDoneFace.visibility = View.GONE
                    toastValidationMessage(this@SendMoney, "Failed to parse XML Data", com.norvalia.R.drawable.error)
                }
            }
        }
    }

    /**
     * Parses the PID XML with a DOM builder and returns errCode and errInfo from the first Resp
     * element; for <PidData><Resp errCode="0" errInfo="Success"/></PidData> it returns Pair("0",
     * "Success"). A missing attribute comes back as an empty string under DOM getAttribute rules,
     * and any parse exception returns null.
     */
    private fun getErrorDetails(xmlData: String): Pair<String, String>? {
        return try {
            val factory = DocumentBuilderFactory.newInstance()
            val builder = factory.newDocumentBuilder()
            val document: Document = builder.parse(ByteArrayInputStream(xmlData.toByteArray()))
            document.documentElement.normalize()

            val respNodeList: NodeList? = document.getElementsByTagName("Resp")
            if (respNodeList != null && respNodeList.length > 0) {
                val respNode: Node = respNodeList.item(0)
                // Only an element node can be cast to Element for attribute reads; any other node
                // type yields null like a parse failure.
                if (respNode.nodeType == Node.ELEMENT_NODE) {
                    val respElement: Element = respNode as Element
                    val errCode = respElement.getAttribute("errCode")
                    val errInfo = respElement.getAttribute("errInfo")

                    println("errCode: $errCode")
                    println("errInfo: $errInfo")

                    // Return both errCode and errInfo as a pair
                    Pair(errCode, errInfo)
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds an NCSL request from the mobile number and the cached location, which may still be
     * empty strings, and sends it as NPP_CustomerLogin on DMRService.asmx; the JSON result is
     * handed to setCustomerLoginRes.
     */
    fun CustomerLogin(strSenderMob: String?) {
        try {

            CommonWebservice(
                this@SendMoney,
                "<REQTYPE>NCSL</REQTYPE><CM>" + strSenderMob + "</CM>" +
                        "<LG>" + CommonGeSe.GeSe.longitude + "</LG>" +
                        "<LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                        "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                "NPP_CustomerLogin",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setCustomerLoginRes(jsonObject)
                    }
                }
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * STMSG is plain text on failure and an object on success; org.json getString coerces the
     * object to text, which is why mesg can be read before the STCODE branch. Any missing field
     * throws a JSONException that the outer catch turns into a toast.
     */
    private fun setCustomerLoginRes(obj: JSONObject) {
        try {
            val stcode: Int = obj.getInt("STCODE")
            val mesg = obj.getString("STMSG")
            val context: Context = this
            if (stcode == 0) {
                val view = currentFocus
                if (view != null) {
                    // hide the soft keyboard
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // Set before the details are parsed, so a parse error later still leaves stage at
                // 1 and the watcher will not retry on its own.
                stage = 1

                val RespDetail = obj.getJSONObject("STMSG")
                bindingActivity.CVSenderno.visibility = (View.GONE)
                bindingActivity.CVSenderDetails.visibility = (View.VISIBLE)
                bindingActivity.senderName.text = (RespDetail.getString("CNM"))
                bindingActivity.senderMobile.text = (RespDetail.getString("CMNO"))
                bindingActivity.senderLimit.text = (RespDetail.getString("LIMIT"))
                Constvalue.verifycharge = RespDetail.getString("RVC")
                Constvalue.NEFT_Status = RespDetail.getInt("NEFT")
                Constvalue.IMPS_Status = RespDetail.getInt("IMPS")
                Constvalue.Location_Status = RespDetail.getInt("LOCATION")

                // Location is gathered only when the server asks for it and no coordinates are
                // cached: permissions are requested under PERMISSION_ALL if not held, otherwise
                // the last known fix is read directly.
                if (Constvalue.Location_Status == 1) {
                    if (CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == "") {
                        PERMISSIONS =
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        if (!hasPermissions(this, *PERMISSIONS!!)) {
                            ActivityCompat.requestPermissions(
                                this,
                                PERMISSIONS!!,
                                PERMISSION_ALL
                            )
                        } else {
                            getlocation()
                        }
                    }
                }

                // RECP may arrive as an array or as a single object; both shapes are mapped with
                // the same field names and appended to RecpArrayList.
                if (RespDetail.has("RECP")) {
                    val typ = RespDetail.get("RECP")
                    if (typ is JSONArray) {
                        val array: JSONArray = RespDetail.getJSONArray("RECP")
                        for (i in 0 until array.length()) {
                            val jsonobject = array.getJSONObject(i)
                            val detailGeSe =
                                NPPRecepientDetailGeSe()
                            detailGeSe.r_no = jsonobject.getString("RNO")
                            detailGeSe.r_id = jsonobject.getString("RID")
                            detailGeSe.r_name = jsonobject.getString("RNM")
                            detailGeSe.r_mobno = jsonobject.getString("RMNO")
                            detailGeSe.r_bank = jsonobject.getString("RBNM")
                            detailGeSe.r_ifsc = jsonobject.getString("RIFSC")
                            detailGeSe.r_acno = jsonobject.getString("RACNO")
                            detailGeSe.r_api_status = jsonobject.getInt("ASTATUS")
                            detailGeSe.r_verify = jsonobject.getInt("VERIFY")
                            RecpArrayList?.add(detailGeSe)
                        }
                    } else if (typ is JSONObject) {
                        val jsonobject = RespDetail.getJSONObject("RECP")
                        val detailGeSe =
                            NPPRecepientDetailGeSe()
                        detailGeSe.r_no = jsonobject.getString("RNO")
                        detailGeSe.r_id = jsonobject.getString("RID")
                        detailGeSe.r_name = jsonobject.getString("RNM")
                        detailGeSe.r_mobno = jsonobject.getString("RMNO")
                        detailGeSe.r_bank = jsonobject.getString("RBNM")
                        detailGeSe.r_ifsc = jsonobject.getString("RIFSC")
                        detailGeSe.r_acno = jsonobject.getString("RACNO")
                        detailGeSe.r_api_status = jsonobject.getInt("ASTATUS")
                        detailGeSe.r_verify = jsonobject.getInt("VERIFY")
                        RecpArrayList?.add(detailGeSe)
                    }
                    // A RECP that parses to no rows, such as an empty array, falls back to the
                    // no-beneficiary text.
                    if (RecpArrayList != null && RecpArrayList!!.size > 0) {

                        setbeneficiryView()
                    } else {
                        bindingActivity.txtNobeneficirylist.visibility = (View.VISIBLE)
                        bindingActivity.mtcardview.visibility = (View.GONE)
                    }
                } else {
                    bindingActivity.txtNobeneficirylist.visibility = (View.VISIBLE)
                    bindingActivity.mtcardview.visibility = (View.GONE)
                }
            } else if (stcode == 2) {
                val intent = Intent(context, NPPRegistration::class.java)
                intent.putExtra("mobno", Constvalue.strSenderMob)
                startActivityForResult(intent, add_sender_code)
            } else if (stcode == 4) {
                // Code 4 opens the KYC dialog with isRegis true, so a successful eKYC continues
                // into registration.
                Getcustkycdialog(Constvalue.strSenderMob, true)
            } else if (stcode == 3) {
                closeProgressDialog()
                toastValidationMessage(context, mesg, com.norvalia.R.drawable.error)
                stage = 2
                try {
                    CommonWebservice(
                        this,
                        "<REQTYPE>NRCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM>",
                        "NPP_ResendCOTP",
                        "DMRService.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                try {
                                    val STCODE: Int = jsonObject.getInt("STCODE")
                                    val msg = jsonObject.getString("STMSG")
                                    val context: Context = this@SendMoney;
                                    if (STCODE == 0) {
                                        showOTPBottomSheetDialog()
                                    } else {
                                        toastValidationMessage(
                                            context,
                                            msg,
                                            com.norvalia.R.drawable.error
                                        )
                                    }

                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    val context: Context = this@SendMoney;
                                    toastValidationMessage(
                                        context,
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
            } else {
                // Any other STCODE only shows the server message and leaves stage unchanged.
                toastValidationMessage(context, mesg, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val context = this
            toastValidationMessage(context, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Ignores requestCode and fetches location whenever the permissions listed in PERMISSIONS are
     * now held.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS!!)) {
            getlocation()
        }
    }

    /**
     * Acts only when both fine and coarse permissions are granted. It picks the best provider for
     * coarse accuracy without cost, with enabledOnly false, and stores the last known fix as
     * strings, e.g. 12.5 becomes "12.5". With no cached fix it creates the location utility and
     * calls requestPermission instead.
     */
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
            val lm: LocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            var location: Location? = null

            // Create a criteria object to retrieve provider
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false

            val provider: String = lm.getBestProvider(criteria, false)!!
            location = lm.getLastKnownLocation(provider)
            if (location != null) {
                CommonGeSe.GeSe.latitude = "" + location.getLatitude()
                CommonGeSe.GeSe.longitude = "" + location.getLongitude()
                CommonGeSe.GeSe.accuracy = "" + location.accuracy
            } else {
                locationUtility = EasyLocationUtility(this)
                requestPermission(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
        }
    }

    /**
     * Builds a PermissionHelper under request code 5000 for the LOCATION group only when any
     * requested permission is missing; the outcome arrives in onPermissionsGranted or
     * onPermissionsDenied.
     */
    open fun requestPermission(permissions: Array<String>) {
        if (!hasPermissions(this, *permissions)) {
            permissionHelper = PermissionHelper.Buildernew().with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this).askFor(Permission.LOCATION)
                .rationalMessage("Permissions are required for app to work properly")
                .build()

            permissionHelper!!.requestPermissions()
        }
    }

    /**
     * Compares counts only: when both entries of PERMISSIONS are accepted (2 == 2),
     * requestPermission is called again with that array.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        TODO("Not yet implemented")
    }


    /**
     * Builds a new adapter and layout manager on every call instead of updating the existing
     * adapter; an empty list swaps the recycler card for the no-beneficiary text.
     */
    private fun setbeneficiryView() {
        if (RecpArrayList!!.size > 0) {
            bindingActivity.txtNobeneficirylist.visibility = (View.GONE)
            bindingActivity.mtcardview.visibility = (View.VISIBLE)
            val cont: Context = this
            val adapter =
                NPPBeneficiaryView(cont, RecpArrayList!!)
            val llm = LinearLayoutManager(cont)
            bindingActivity.rvRecparraylist!!.visibility = (View.VISIBLE)
            bindingActivity.rvRecparraylist!!.layoutManager = llm
            bindingActivity.rvRecparraylist!!.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist!!.adapter = adapter
        } else {
            bindingActivity.txtNobeneficirylist.visibility = (View.VISIBLE)
            bindingActivity.mtcardview.visibility = (View.GONE)
        }
    }

    /**
     * Builds a fresh sheet on each call with six single-character boxes. Watchers move focus
     * between boxes, Resend repeats the NRCOTP request, and Verify sends NVC; a successful verify
     * resets stage and logs the sender in again.
     */
    private fun showOTPBottomSheetDialog() {
        val bottomSheetDialog =
            BottomSheetDialog(this@SendMoney, com.norvalia.R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(com.sybevo.R.layout.activity_nppotpdialog)
        val etotp1 =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.otp1) as EditText
        val etotp2 =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.otp2) as EditText
        val etotp3 =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.otp3) as EditText
        val etotp4 =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.otp4) as EditText
        val etotp5 =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.otp5) as EditText
        val etotp6 =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.otp6) as EditText
        val OTPTxt = bottomSheetDialog.findViewById<View>(com.sybevo.R.id.OTPTxt) as TextView
        val resendOTPTxt =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.resendOTPTxt) as TextView
        val btnVerify =
            bottomSheetDialog.findViewById<View>(com.sybevo.R.id.btn_comsumbit) as Button

        // move focus forward when a digit is entered and back when it is cleared
        etotp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Box one only moves forward, since there is no earlier box to return to when it
                // is cleared.
                if (etotp1.text.length == 1) {
                    etotp2.requestFocus()
                }
            }
        })
        etotp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp2.text.length == 1) {
                    etotp3.requestFocus()
                } else if (etotp2.text.isEmpty()) {
                    etotp1.requestFocus()
                }
            }
        })
        etotp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp3.text.length == 1) {
                    etotp4.requestFocus()
                } else if (etotp3.text.isEmpty()) {
                    etotp2.requestFocus()
                }
            }
        })
        etotp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp4.text.length == 1) {
                    etotp5.requestFocus()
                } else if (etotp4.text.isEmpty()) {
                    etotp3.requestFocus()
                }
            }
        })
        etotp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (etotp5.text.length == 1) {
                    etotp6.requestFocus()
                } else if (etotp5.text.isEmpty()) {
                    etotp4.requestFocus()
                }
            }
        })
        etotp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box hides the keyboard instead of moving focus, leaving the user to tap
                // Verify.
                if (etotp6.text.length == 1) {
                    val focused = bottomSheetDialog.currentFocus
                    if (focused != null) {
                        val imm = focused.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(focused.windowToken, 0)
                    }
                } else if (etotp6.text.isEmpty()) {
                    etotp5.requestFocus()
                }
            }
        })

        OTPTxt.text = resources.getString(com.norvalia.R.string.customer_otp)
        // Sends the same NRCOTP request used when login returned code 3, but here the reply only
        // shows a success or error toast.
        resendOTPTxt.setOnClickListener { v: View? ->
            //resend otp on mobile
            try {
                //Call WS
                CommonWebservice(
                    this@SendMoney,
                    "<REQTYPE>NRCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM>",
                    "NPP_ResendCOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                val STCODE: Int = jsonObject.getInt("STCODE")
                                val msg = jsonObject.getString("STMSG")
                                if (STCODE == 0) {
                                    toastValidationMessage(this@SendMoney, msg, com.norvalia.R.drawable.succes)
                                } else {
                                    toastValidationMessage(this@SendMoney, msg, com.norvalia.R.drawable.error)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                toastValidationMessage(
                                    this@SendMoney,
                                    ex.message.toString(),
                                    com.norvalia.R.drawable.error
                                )
                            }
                        }
                    })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        btnVerify.setOnClickListener {
            val s1: Editable? = etotp1.text
            val s2: Editable? = etotp2.text
            val s3: Editable? = etotp3.text
            val s4: Editable? = etotp4.text
            val s5: Editable? = etotp5.text
            val s6: Editable? = etotp6.text
            // Joins the six boxes in order, so the string is empty only when all of them are
            // blank; a partial entry such as "123" is sent as it is.
            val strOtp = "" + s1 + s2 + s3 + s4 + s5 + s6
            val context: Context = this@SendMoney
            if (strOtp.isEmpty()) {
                toastValidationMessage(context,
                    context.resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error)
                etotp1.requestFocus()
                return@setOnClickListener
            }
            try {
                CommonWebservice(
                    this@SendMoney,
                    "<REQTYPE>NVC</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM>" +
                            "<OTP>" + strOtp.trim() + "</OTP>",
                    "NPP_VerifyCustomer",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                val STCODE: Int = jsonObject.getInt("STCODE")
                                val msg = jsonObject.getString("STMSG")
                                // On success the boxes are cleared and the sheet dismissed, then
                                // stage goes back to 0 so CustomerLogin can reload the
                                // now-verified sender.
                                if (STCODE == 0) {
                                    etotp1.setText("")
                                    etotp2.setText("")
                                    etotp3.setText("")
                                    etotp4.setText("")
                                    etotp5.setText("")
                                    etotp6.setText("")
                                    bottomSheetDialog.dismiss()
                                    stage = 0
                                    CustomerLogin(Constvalue.strSenderMob)
                                } else {
                                    toastValidationMessage(this@SendMoney, msg, com.norvalia.R.drawable.error)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                toastValidationMessage(
                                    this@SendMoney,
                                    ex.message.toString(),
                                    com.norvalia.R.drawable.error
                                )
                            }
                        }
                    })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        bottomSheetDialog.show()
    }

    /**
     * Runs the interface's own implementation first, then shows the limit string it received in
     * the sender card.
     */
    override fun Trnsuccess(limit: String) {
        super<Updatebeneficiary>.Trnsuccess(limit)
        bindingActivity.senderLimit.text = limit
    }

    /**
     * Replaces RecpArrayList with the list passed in and rebuilds the recycler the same way as
     * setbeneficiryView.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<NPPRecepientDetailGeSe>) {
        val context: Context = this
        toastValidationMessage(
            context,
            "Delete Beneficiary Successfully",
            com.norvalia.R.drawable.succes
        )
        RecpArrayList = nppAddBeneficiary
        if (nppAddBeneficiary.size > 0) {
            bindingActivity.txtNobeneficirylist.visibility = (View.GONE)
            bindingActivity.mtcardview.visibility = (View.VISIBLE)
            val adapter =
                NPPBeneficiaryView(context, nppAddBeneficiary)
            val llm = LinearLayoutManager(context)
            bindingActivity.rvRecparraylist!!.visibility = (View.VISIBLE)
            bindingActivity.rvRecparraylist!!.layoutManager = llm
            bindingActivity.rvRecparraylist!!.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist!!.adapter = adapter
        } else {
            bindingActivity.txtNobeneficirylist.visibility = (View.VISIBLE)
            bindingActivity.mtcardview.visibility = (View.GONE)
        }
    }

    /**
     * Sends the eKYC request directly with AndroidNetworking instead of through CommonWebservice.
     * The MRREQ body carries the agent credentials from CommonGeSe.GeSe, the customer number, the
     * aadhar number, the Base64 PID, the KYC type and the location, wrapped by soapRequestdata for
     * NPP_CustomerEKYC and posted as application/soap+xml.
     */
    private fun CustomerKycRegistraion(adharno: String, kycno: String, kyctype: Int, isRegis: Boolean) {
        val requestData: String = soapRequestdata("<MRREQ><REQTYPE>NCEKYC</REQTYPE>" +
                "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim().toString().trim() + "</SMSPWD>" +
                "<CUSTOMERNO>" + kycno + "</CUSTOMERNO>" +
                "<ADRNO>" + adharno + "</ADRNO>" +
                "<PID>" + NPRDCI + "</PID>" +
                "<KYCTYP>" + kyctype + "</KYCTYP>" +
                "<LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                "<LG>" + CommonGeSe.GeSe.longitude + "</LG>" +
                "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>" +
                "</MRREQ>",
            "NPP_CustomerEKYC").toString()
        val soapurl: String = MAINURL + "DMRService.asmx"
        val requestsoapDialog = AndroidNetworking.post(soapurl)
        showProgressDialog(this@SendMoney)
        AndroidNetworking.post(soapurl)
            .setContentType("application/soap+xml")
            .addByteBody(requestData.toByteArray())
            .setTag("NPP_CustomerEKYC")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                // The progress view and the KYC dialog are closed before the body is parsed, so
                // even a failed reply leaves the user outside the dialog.
                override fun onResponse(apiresponse: String) {
                    val context: Context = this@SendMoney
                    closeProgressDialog()
                    dialog_kyc.dismiss()
                    // An empty body returns silently, without a toast and without changing stage.
                    if (apiresponse.isEmpty()) {
                        return
                    }
                    try {
                        // Extracts the JSON from the first "{" to the last "}";
                        // "<r>{"MRRESP":{"STCODE":0}}</r>" becomes {"MRRESP":{"STCODE":0}}. With
                        // no braces, substring(-1, 0) throws and the catch below shows a generic
                        // error.
                        val response = apiresponse.substring(apiresponse.indexOf("{"),
                            apiresponse.lastIndexOf("}") + 1)
                        val jObj = JSONObject(response)
                        Log.d(TAG, "" + jObj)
                        val jsonobjt_res =
                            jObj.getJSONObject("MRRESP")

                        val stcode: Int = jsonobjt_res.getInt("STCODE")
                        if (stcode == 0) {
                            val view = currentFocus
                            if (view != null) {
                                // hide the soft keyboard
                                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(view.windowToken, 0)
                            }
                            // isRegis is true when the dialog came from login code 4, so success
                            // continues into registration; when it came back from registration
                            // with isLogin false, success logs the sender in again instead.
                            if (isRegis) {
                                edtcusno.text = kycno
                                val intent = Intent(context, NPPRegistration::class.java)
                                intent.putExtra("mobno", Constvalue.strSenderMob)
                                startActivityForResult(intent, add_sender_code)
                            } else {
                                stage = 0
                                CustomerLogin(Constvalue.strSenderMob)
                            }
                        } else {
                            toastValidationMessage(context,
                                jsonobjt_res.getString("STMSG"),
                                com.norvalia.R.drawable.error)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        toastValidationMessage(context,
                            context.resources.getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error)
                        stage = 0
                    }
                }

                // A non-zero errorCode means a server response with a body was received and is
                // logged in full; otherwise only the detail is logged. Both cases reset stage to
                // 0.
                override fun onError(error: ANError) {
                    closeProgressDialog()
                    if (error.errorCode != 0) {
                        Log.d(TAG, "onError errorCode : " + error.errorCode)
                        Log.d(TAG, "onError errorBody : " + error.errorBody)
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                    } else {
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                    }
                    val context: Context = this@SendMoney
                    toastValidationMessage(context,
                        context.resources.getString(com.norvalia.R.string.error_occured),
                        com.norvalia.R.drawable.error)
                    stage = 0
                }
            })
    }

    /**
     * Passes the KYC dialog's aadhar and customer fields plus kycId to CustomerKycRegistraion; c
     * is used only for the error toast.
     */
    fun confirmation(c: Context, msg: String?, icon: Int, isReg: Boolean) {
        try {
            CustomerKycRegistraion(edtadharno.text.toString(), edtcusno.text.toString(), kycId, isReg)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessage(c,
                c.resources.getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error)
        }
    }

    /**
     * Builds a new dialog on every call and rebinds all the lateinit view fields to it.
     * onRDServiceCaptureResponse and confirmation use those fields, so they work only after this
     * method has run at least once.
     */
    private fun Getcustkycdialog(senderno: String, isRegis: Boolean) {
        faceBase64 = ""
        NPRDCI = ""
        val context: Context = this
        dialog_kyc = Dialog(context, com.norvalia.R.style.DialogSlideAnim)
        dialog_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_kyc.setContentView(com.sybevo.R.layout.npp_kyc_dialog_layout)
        dialog_kyc.setCancelable(true)
        edtcusno =
            dialog_kyc.findViewById<View>(com.sybevo.R.id.edt_cus_no) as TextView
        edtadharno =
            dialog_kyc.findViewById<View>(com.sybevo.R.id.edt_aadhaarcard_no) as EditText
        llCaptureFingerprint =
            dialog_kyc.findViewById<LinearLayout>(com.sybevo.R.id.ll_capture_finger)
        llCaptureFace = dialog_kyc.findViewById<LinearLayout>(com.sybevo.R.id.ll_capture_face)
        ivDoneFinger =
            dialog_kyc.findViewById<ImageView>(com.sybevo.R.id.iv_done_finger)
        ivDoneFace = dialog_kyc.findViewById<ImageView>(com.sybevo.R.id.iv_done_face)
        tvTxtService = dialog_kyc.findViewById<TextView>(com.sybevo.R.id.tv_txt_service)
        btnsubmit = dialog_kyc.findViewById<View>(com.sybevo.R.id.submitBtn) as Button
        spinnerkycStatus = dialog_kyc.findViewById<View>(com.sybevo.R.id.kyc_status) as Spinner
        spinnerfingerStatus =
            dialog_kyc.findViewById<View>(com.sybevo.R.id.npp_serviceOption) as Spinner
        detailStatus = HashMap()
        edtcusno.text = senderno
        val itemkycarray: Array<String> = context.resources.getStringArray(com.sybevo.R.array.kyctypeoption)
        val itemkycidarray: Array<String> = context.resources.getStringArray(com.sybevo.R.array.kyctypeid)
        // The labels and ids arrays are paired by index; if kyctypeid is shorter than
        // kyctypeoption, the loop throws, and a different order maps labels to the wrong ids.
        val itemkycValue: MutableList<String> = ArrayList(Arrays.asList(*itemkycarray))
        for (i in itemkycarray.indices) {
            detailStatus[itemkycarray[i]] = itemkycidarray[i]
        }
        val adapter_kar = ArrayAdapter<String>(
            context, android.R.layout.simple_spinner_dropdown_item,
            itemkycValue
        )
        spinnerkycStatus.adapter = adapter_kar
        // Preselects position 2, so the listener fires with 2 once the spinner is laid out and
        // shows the fingerprint section by default.
        spinnerkycStatus.setSelection(2)
        spinnerkycStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Any change of KYC option discards the captured data and hides both ticks, so a
                // capture made under one option cannot be submitted under another.
                faceBase64 = ""
                NPRDCI = ""
                ivDoneFinger.visibility = View.GONE
                ivDoneFace.visibility = View.GONE
                tvTxtService.visibility = View.GONE
                spinnerfingerStatus.visibility = View.GONE
                // Position 2 shows fingerprint capture with the device spinner; 3 hides only the
                // fingerprint section and leaves the face section as it was; every other position
                // hides both.
                when (position) {
                    2 -> {
                        llCaptureFingerprint.visibility = View.VISIBLE
                        tvTxtService.visibility = View.VISIBLE
                        spinnerfingerStatus.visibility = View.VISIBLE
                        llCaptureFace.visibility = View.GONE
                    }

                    3 -> {
                        llCaptureFingerprint.visibility = View.GONE
                    }

                    else -> {
                        llCaptureFingerprint.visibility = View.GONE
                        llCaptureFace.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        detailservice = HashMap<String, String>()
        val itemservicearray: Array<String> = context.resources.getStringArray(R.array.RDserviceType)
        val itemservicevidarray: Array<String> =
            context.resources.getStringArray(R.array.RDservicePackage)
        val itemServiceValue: MutableList<String> = ArrayList(Arrays.asList(*itemservicearray))
        for (i in itemservicearray.indices) {
            detailservice[itemservicearray[i]] = itemservicevidarray[i]
        }
        val adapterServie_kar = ArrayAdapter<String>(
            context, android.R.layout.simple_spinner_dropdown_item,
            itemServiceValue
        )
        spinnerfingerStatus.adapter = adapterServie_kar
        spinnerfingerStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                // Position 0 is treated as a placeholder; later picks resolve the package through
                // detailservice and save it in the activity's private preferences under the
                // selectedservies key.
                if (position > 0) {
                    val service = spinnerfingerStatus.selectedItem.toString()
                    NPRD_SERVICE_PACKAGE = detailservice[service]!!
                    val sharedPref = getPreferences(Context.MODE_PRIVATE);
                    if (sharedPref != null) {
                        with(sharedPref.edit()) {
                            putString(getString(R.string.selectedservies), NPRD_SERVICE_PACKAGE)
                            apply()
                        }
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
        // The face option only clears both captured values and starts no capture.
        llCaptureFace.setOnClickListener {
            faceBase64 = ""
            NPRDCI = ""
        }
        llCaptureFingerprint.setOnClickListener {
            faceBase64 = ""
            NPRDCI = ""
            try {
                // Discovery is limited to the chosen package and wrapped in a chooser; its reply
                // returns under NPRD_SERVICE_INFO, and onRDServiceInfoResponse then launches the
                // capture.
                val finger_discovery = Intent("in.gov.uidai.rdservice.fp.INFO")
                finger_discovery.setPackage(NPRD_SERVICE_PACKAGE)
                startActivityForResult(Intent.createChooser(finger_discovery,
                    "Select app for fingerprint capture"), NPRD_SERVICE_INFO)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Checks run in this order: a KYC option past 0, a non-blank aadhar number, a device past
        // 0, then captured data; the first failure shows its message and stops the submit.
        btnsubmit.setOnClickListener {
                if (spinnerkycStatus.selectedItemPosition == 0) {
                    toastValidationMessage(context,
                        "Please Select Valid KYC Option",
                        com.norvalia.R.drawable.error)
                    spinnerkycStatus.requestFocus()
                    return@setOnClickListener
                }
                val aadharcard = edtadharno.text.toString()
                // trim { it <= ' ' } strips spaces and control characters, so an entry of only
                // spaces counts as empty.
                if (aadharcard.trim { it <= ' ' }.isEmpty()) {
                    toastValidationMessage(context,
                        "Please enter aadhar no.",
                        com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }
                if (spinnerfingerStatus.selectedItemPosition == 0) {
                    toastValidationMessage(context,
                        "Please Select Device Type",
                        com.norvalia.R.drawable.error)
                    spinnerfingerStatus.requestFocus()
                    return@setOnClickListener
                }
                // NPRDCI is non-empty here only after a capture with errCode "0" that no later
                // reset has cleared.
                if (NPRDCI.isEmpty() && faceBase64.isEmpty()) {
                    toastValidationMessage(context,
                        "Invalid Fingerprint Data",
                        com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }
                val strKycStatus = spinnerkycStatus.selectedItem.toString()
                // Maps the selected label back to its id string through detailStatus and converts
                // it to Int, e.g. the label at index i becomes the number at kyctypeid[i].
                kycId = detailStatus[strKycStatus].toString().toInt()
                confirmation(context, "", com.norvalia.R.drawable.confirmation, isRegis)
            }

        dialog_kyc.show()
    }


}
