/*
 * Runs a biometric authentication screen. It shows the customer number and mobile number passed in
 * the launching Intent and lets the user choose fingerprint capture, through an RD service package
 * picked from a spinner, or face capture; the chosen capture app is started with
 * startActivityForResult. onActivityResult routes each request code to a handler. The fingerprint
 * path first asks for device info (7006) and only then launches capture (7000), while the face
 * path captures directly (100). Each successful capture is HTML-encoded into NPFARDCI and, once
 * the user confirms a dialog, is packed with session values into JSON, Base64-encoded and posted
 * by aepstrnrequest, whose reply decides whether to post again with Method "11", open the next
 * screen or just show a message.
 */
package com.nornenix

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.misanex.XmlUtils
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.adpter.NPSpinnerAdapter
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.nornenix.customEditTextView.NPCustomEditText
import com.nornenix.interface_.WebCallback
import com.nornenix.utils.SDKXMLParser

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

import org.json.JSONObject

/**
 * Overrides showNPProgressDialog and closeProgressDialog from MainActivity, so every post in this
 * screen uses the local dialog field below instead of the inherited one.
 */
class NPAepsFAAuthentication : MainActivity() {
    /**
     * Re-entry guard for aepstrnrequest. It is set true before a post and reset in both onResponse
     * and onError, so a second confirm tap while a post is pending returns at once.
     */
    var isSubmitting = false

    /**
     * Assigned only in showNPProgressDialog, so closeProgressDialog must not run before a dialog
     * has been shown once; aepstrnrequest keeps this order by showing the dialog before the
     * request starts.
     */
    lateinit var NPpleaseWaitDialog: ProgressDialog
    lateinit var spNPKYCType: Spinner
    /**
     * Set once in onCreate; the listeners and the click handler below dereference it with !!, so
     * they rely on that assignment having happened.
     */
    var spNPServiceOption: Spinner? = null
    /**
     * Request code for the face capture activity; onActivityResult tells results apart by this
     * value, so it must stay different from 7006 and 7000.
     */
    var CAPTURE_REQ_CODE = 100
    /**
     * Package of the RD service app chosen in the device spinner. It stays empty until an entry
     * past position 0 is picked, and both the fingerprint INFO intent and the later CAPTURE intent
     * are bound to it with setPackage.
     */
    var NPRD_SERVICE_PACKAGE = ""
    /**
     * Request code for the device-info step; its result handler starts the actual fingerprint
     * capture with NPRD_SERVICE_CAPTURE.
     */
    private val NPRD_SERVICE_INFO = 7006
    private val NPRD_SERVICE_CAPTURE = 7000

    /**
     * Holds the captured PID XML after a successful capture, HTML-encoded. aepstrnrequest refuses
     * to post while it is empty, and it is cleared on face capture errors and after a successful
     * Method "11" reply.
     */
    var NPFARDCI = ""
    var CustomerAANO = ""
    var CustomerMob = ""
    /**
     * Read from the "Method" extra. Only "10" and "11" are checked anywhere, and the value is sent
     * both in the JSON body and in the query string.
     */
    var Method = ""
    var statusOption = ArrayList<String>()
    /**
     * Parallel to the KYC type spinner entries by index: the selected spinner position picks the
     * KYCTYP value sent to the server, so the id array must have at least as many entries as the
     * option array.
     */
    var kycTypeId = ArrayList<String>()

    /**
     * Turns the checked NoSuchAlgorithmException from the digest lookup into an unchecked
     * RuntimeException, so callers such as createPidOptionForAuth need no try block.
     */
    fun getWADH(): String {
        try {
            return getWADHValue("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * SHA-256 of the text's bytes in the platform default charset, Base64 without line breaks. The
     * 32-byte digest always encodes to 44 characters: 11 groups of 4, ending in one '=' pad.
     */
    private fun getWADHValue(plainWADH: String): String {
        val digest = MessageDigest.getInstance("SHA256")
        val hash = digest.digest(plainWADH.toByteArray())
        return Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /**
     * The "P" and wadh arguments travel into createPidOptions, which only interpolates txnId into
     * its XML.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        return createPidOptions(txnId, "auth", getWADH(), buildType)
    }

    /**
     * nextInt(90000000) gives 0..89999999; adding 10000000 gives 10000000..99999999, so the result
     * always has exactly 8 digits, e.g. 0 becomes "10000000".
     */
    fun getRandomNumber(): String {
        val random = Random(System.nanoTime())
        val n = 10000000 + random.nextInt(90000000)
        return n.toString()
    }

    // Returns face-capture PID options with the given txnId; the other arguments are not used.
    private fun createPidOptions(
        txnId: String,
        purpose: String,
        wadh: String?,
        buildType: String?
    ): String {
        // txnId is inserted into an XML attribute without escaping; getRandomNumber supplies
        // digits only, which keeps the document well formed.
        return "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"\" fType=\"2\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"\" /><CustOpts><Param name=\"txnId\" value=\"$txnId\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
    }

    /**
     * With a non-empty service type and a true ATS status, the session is closed on the server
     * first and logout runs only in that call's callback. Otherwise the home page is opened
     * directly with a slide animation and this activity finishes.
     */
    override fun onBackPressed() {
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
            Log.e("TAG", "onBackPressed: Service Call")
            CommonWebservice(
                "<REQTYPE>NPWASC</REQTYPE>",
                "NPWA_SessionClose",
                "AppService.asmx",
                this,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        logout()
                    }
                })
        } else {
            Log.e("TAG", "onBackPressed: Service Failed")
            val intent = Intent(this, NPHomePage::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        }
    }


    /**
     * Service type "6" just finishes. Every other type hands the inherited mastext and the service
     * type back to the caller as a RESULT_OK result before finishing.
     */
    private fun logout() {
        if (NPResponseString.getNpServicetype() == "6") {
            finish()
        } else {
            val returnIntent = Intent()
            returnIntent.putExtra("msg", mastext)
            returnIntent.putExtra("Sertype", NPResponseString.getNpServicetype())
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aepsfaauthentication)
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the stored
        // colour must be a valid colour string for the screen to open.
        val pageColour = Color.parseColor(NPResponseString.getNpcolour())
        val colorDrawable = ColorDrawable(pageColour)
        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        val Mob = findViewById<TextView>(R.id.npet_mobile)
        val AANO = findViewById<TextView>(R.id.npet_uid)
        val button = findViewById<Button>(R.id.buttonConfirm)
        spNPServiceOption = findViewById<Spinner>(R.id.npserviceOption)
        spNPKYCType = findViewById<Spinner>(R.id.sp_np_kyc_type)
        //Get Data From Intent
        val intent = intent
        // Kotlin's toString on a null String? yields the text "null", so a missing extra becomes
        // "null", not "", and passes the isEmpty checks in the click handler.
        CustomerAANO = intent.getStringExtra("AANO").toString()
        CustomerMob = intent.getStringExtra("Mob").toString()
        Method = intent.getStringExtra("Method").toString()
        // Method "10" and "11" each show a pending notice on entry; any other value shows nothing
        // here.
        if (Method == "10") {
            toastValidationMessagenew(
                this@NPAepsFAAuthentication,
                "Agent 2FA Registration is pending",
                R.drawable.ic_dialog_info
            )
        }
        if (Method == "11") {
            toastValidationMessagenew(
                this@NPAepsFAAuthentication,
                "Agent 2FA Authentication is pending",
                R.drawable.ic_dialog_info
            )
        }
        spNPKYCType.visibility = View.VISIBLE
        AANO.text = CustomerAANO
        Mob.text = CustomerMob
        val detailService = HashMap<String, String>()
        val service = resources.getStringArray(R.array.NPRDserviceType)
        val servicePackage = resources.getStringArray(R.array.NPRDservicePackage)
        val KycTypesss = resources.getStringArray(R.array.npkyctypeoption2fa)
        // Copies the option array into a list for the spinner adapter; kycTypeId is filled from
        // the parallel id array so positions line up.
        val KycTypeOption = ArrayList(listOf(*KycTypesss))
        val KycTypeId = resources.getStringArray(R.array.npkyctypeid2fa)
        kycTypeId = ArrayList(listOf(*KycTypeId))
        statusOption = ArrayList(listOf(*service))
        // Maps each service name to the package at the same index, so the package array must be at
        // least as long as the service array or this loop throws. A repeated name keeps only its
        // last package.
        for (i in service.indices) {
            detailService[service[i]] = servicePackage[i]
        }
        val spinnerAdapter =
            NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, statusOption)
        spNPServiceOption!!.adapter = spinnerAdapter
        // Restores the device spinner position saved by PrefUtils.putInt on an earlier visit.
        spNPServiceOption!!.setSelection(PrefUtils.getInt(this))
        val KYCspinnerAdapter =
            NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, KycTypeOption)
        spNPKYCType.adapter = KYCspinnerAdapter



        // KYC position 0 is the fingerprint path and needs the device spinner; any other position
        // hides it because face capture uses a fixed package.
        spNPKYCType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long ) {
                if (position == 0) {
                    spNPServiceOption!!.visibility = View.VISIBLE
                } else {
                    spNPServiceOption!!.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spNPServiceOption!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is skipped, so NPRD_SERVICE_PACKAGE keeps its previous value. The !!
                // assumes every spinner entry is a key of detailService, which holds because both
                // come from the same service array.
                if (position > 0) {
                    val selectedService = spNPServiceOption!!.selectedItem.toString()
                    NPRD_SERVICE_PACKAGE = detailService[selectedService]!!
                    // Saving the position lets onCreate restore the same device the next time the
                    // screen opens.
                    PrefUtils.putInt(this@NPAepsFAAuthentication, value = position)
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
        // Validation runs in order: customer number, then mobile number, then device selection.
        // The first failure shows a toast and returns before any capture app is started.
        button.setOnClickListener(View.OnClickListener {
            if (CustomerAANO.isEmpty()) {
                toastValidationMessagenew(
                    this@NPAepsFAAuthentication,
                    this@NPAepsFAAuthentication.getResources()
                        .getString(R.string.plsenteraaharno),
                    R.drawable.nperror
                )
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
                return@OnClickListener
            } else {
                // Accepts only exactly 10 characters; the content itself is not checked, e.g.
                // "98765" fails while "abcdefghij" passes.
                if (CustomerMob.isEmpty() || CustomerMob.length != 10) {
                    toastValidationMessagenew(
                        this@NPAepsFAAuthentication,
                        this@NPAepsFAAuthentication.getResources()
                            .getString(R.string.plsentermobileno),
                        R.drawable.nperror
                    )
                    findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
                    return@OnClickListener
                } else {
                    try {
                        // Fingerprint path: it first sends the INFO intent with code 7006, and
                        // onRDServiceInfoResponse launches the capture only if the device reports
                        // ready.
                        if (spNPKYCType.selectedItemPosition == 0) {
                           if( this.findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition==0){
                               toastValidationMessagenew(
                                   this@NPAepsFAAuthentication,
                                   "Please Select Device Type",
                                   R.drawable.nperror
                               )
                               findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                               return@OnClickListener

                           }
                            // The INFO intent is bound to the package picked in the device
                            // spinner; the check just above guarantees an entry past position 0
                            // was chosen.
                            val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                            intent.setPackage(NPRD_SERVICE_PACKAGE)
                            startActivityForResult(
                                Intent.createChooser(
                                    intent,
                                    "Select app for fingerprint capture"
                                ), NPRD_SERVICE_INFO
                            )
                        } else {
                            // Face path: the PID options go in the "request" extra with a fresh
                            // 8-digit transaction id, and the result comes back under request code
                            // 100.
                            val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                            intent.setPackage("in.gov.uidai.facerd")
                            intent.putExtra(
                                "request",
                                createPidOptionForAuth(getRandomNumber(), "P")
                            )
                            startActivityForResult(
                                Intent.createChooser(
                                    intent,
                                    "Select app for fingerprint capture"
                                ), CAPTURE_REQ_CODE
                            )

                      }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Successful results are routed by request code, and a null data Intent is ignored silently.
     * Failed or cancelled results get a toast naming the step that failed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == NPRD_SERVICE_CAPTURE) {
                if (data != null) onRDServiceCaptureResponse(data)
            } else if (requestCode == NPRD_SERVICE_INFO) {
                if (data != null) onRDServiceInfoResponse(data)
            } else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) {
                    onRDServiceFaceCaptureResponse(data)
                }
            }
        } else {
            if (requestCode == NPRD_SERVICE_CAPTURE)
                toastValidationMessagenew(
                    this@NPAepsFAAuthentication,
                    "Fingerprint capture failed! , please try again",
                    R.drawable.nperror
                )
            else if (requestCode == NPRD_SERVICE_INFO)
                toastValidationMessagenew(
                    this@NPAepsFAAuthentication,
                    "Service Discovery Failed! , please try again",
                    R.drawable.nperror
                )
            else if (requestCode == CAPTURE_REQ_CODE)
                toastValidationMessagenew(
                    this@NPAepsFAAuthentication,
                    "Face capture failed! , please try again",
                    R.drawable.nperror
                )
            else
                toastValidationMessagenew(
                    this@NPAepsFAAuthentication,
                    "Something went wrong! , please try again",
                    R.drawable.nperror
                )

        }
    }

    //<editor-fold desc="Facial Auth" >
    private fun onRDServiceFaceCaptureResponse(data: Intent){
        // Reads the face capture XML from the "response" extra; with no extras bundle the method
        // does nothing.
        val bundle = data.extras
        if (bundle != null) {

            NPFARDCI = ""
            val response: String = bundle.getString("response", "")
            NPFARDCI=response
            // Stops before parsing when the capture app returned no XML.
            if (NPFARDCI.isEmpty()){
                toastValidationMessagenew(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.nperror
                )
                return
            }
              // XmlUtils.getErrorDetails yields an (error code, message) pair, or null when the
              // XML cannot be parsed. Only code "0" leads to the confirmation dialog; any other
              // code clears the stored capture and shows the message.
              val xmlDecode = XmlUtils.getErrorDetails(NPFARDCI)
             if (xmlDecode != null) {
                 val errCode = xmlDecode.first
                 val errMsg = xmlDecode.second
                 if ("0" != errCode) {
                     NPFARDCI = ""
                     toastValidationMessagenew(
                         this,
                         errMsg,
                         R.drawable.nperror
                     )
                 } else {

                     var showMsg =""
                     try {
                         showMsg = "Please Confirm Authentication \n                AadhaarNo : $CustomerAANO\n                MobileNo : $CustomerMob\n                 "
                     } catch (e: NullPointerException) {
                         e.printStackTrace()
                         toastValidationMessagenew(
                             this,
                             resources.getString(R.string.nperror_occured),
                             R.drawable.nperror
                         )
                     }
                     // TextUtils.htmlEncode escapes <, >, &, ' and ", e.g. "<Resp>" becomes
                     // "&lt;Resp&gt;". This is the form that is trimmed and sent as RDCI.
                     NPFARDCI = TextUtils.htmlEncode(NPFARDCI)
                     val msgAlert: AwesomeInfoDialog
                     msgAlert = AwesomeInfoDialog(this).setTitle(
                         NPResponseString.getNpappname()
                     )
                         .setMessage(
                             showMsg
                         )
                         .setColoredCircle(R.color.dialogInfoBackgroundColor)
                         .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                         .setCancelable(true)


                         .setPositiveButtonText(getString(R.string.dialog_ok_button))
                         .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                         .setPositiveButtonTextColor(R.color.white)
                         .setPositiveButtonClick {
                             // The confirm button builds the request: session and access keys,
                             // Method, customer number and mobile, zero amount and bank fields,
                             // TMD "31", location, the encoded capture and the KYC type id at the
                             // spinner's current position. The JSON is then Base64-encoded and
                             // posted.
                             try {
                                 val AEPSTRRequest = JSONObject()
                                 AEPSTRRequest.put("SSNID", NPResponseString.getNpsesionkey());
                                 AEPSTRRequest.put("ASKEY", NPResponseString.getNpacceskey());
                                 AEPSTRRequest.put("Method", Method);
                                 AEPSTRRequest.put("UID", CustomerAANO);
                                 AEPSTRRequest.put("CNO", CustomerMob);
                                 AEPSTRRequest.put("BIN", 0);
                                 AEPSTRRequest.put("BNM", "");
                                 AEPSTRRequest.put("AMT", 0);
                                 AEPSTRRequest.put("TMD", "31");
                                 AEPSTRRequest.put("LAT", NPResponseString.getNplatitude());
                                 AEPSTRRequest.put("LNG", NPResponseString.getNplongitue());
                                 AEPSTRRequest.put("RDCI", NPFARDCI.trim());
                                 AEPSTRRequest.put("KYCTYP", kycTypeId[spNPKYCType.selectedItemPosition])
                                 val DataRequest = AEPSTRRequest.toString()
                                 val parentNode = encodeBase64(DataRequest)
                                 val perameter = "&Method=$Method"
                                 // encodeBase64 never returns null for a String input, so the !!
                                 // cannot throw here.
                                 aepstrnrequest(perameter, parentNode!!)
                             } catch (ex: Exception) {
                                 ex.printStackTrace()
                             }

                         }
                     msgAlert.show()
                 }
             }  else {
                 NPFARDCI = ""
                 toastValidationMessagenew(
                     this,
                     "Failed to parse XML Data",
                     R.drawable.nperror
                 )
             }
         }
    }
    //</editor-fold>

    private fun onRDServiceCaptureResponse(data: Intent?) {
        // Fingerprint capture result; the PID XML comes in the "PID_DATA" extra, and an Intent
        // with no extras falls through to the final toast.
        val bundle = data?.extras
        if (bundle != null) {
            var showMsg =""
            val resp = bundle.getString("PID_DATA", "")
            if (resp == null || resp.isEmpty()) {
                toastValidationMessagenew(
                    this,
                    "Captured Data Not Found, Please Try Again",
                    R.drawable.nperror
                )
                return
            }
            // SDKXMLParser.parseData yields an (error code, message) pair. Any code other than "0"
            // shows that code with " Corrupt Data!"; unlike the face path, NPFARDCI is not cleared
            // here.
            val parsePared = SDKXMLParser.parseData(resp)
            val errCode = parsePared.first
            val errMsg = parsePared.second
            if ("0" != errCode) {

                toastValidationMessagenew(
                    this,
                    errCode + " Corrupt Data!",
                    R.drawable.nperror
                )
            } else {
                try {
                    showMsg = "Please Confirm Authentication \n                                    AadhaarNo : $CustomerAANO\n                                    MobileNo : $CustomerMob\n                                    "
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessagenew(
                        this,
                        resources.getString(R.string.nperror_occured),
                        R.drawable.nperror
                    )
                }
                // Stores the escaped capture for the confirm button below and for the Method "11"
                // repeat post in aepstrnrequest.
                NPFARDCI = TextUtils.htmlEncode(resp)
                val msgAlert: AwesomeInfoDialog
                msgAlert = AwesomeInfoDialog(this).setTitle(
                    NPResponseString.getNpappname()
                )
                    .setMessage(
                        showMsg
                    )
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setPositiveButtonClick {
                        // Same request as the face path. Here a failure while building or posting
                        // is also shown to the user as a toast with the exception message.
                        try {
                            val AEPSTRRequest = JSONObject()
                            AEPSTRRequest.put("SSNID", NPResponseString.getNpsesionkey());
                            AEPSTRRequest.put("ASKEY", NPResponseString.getNpacceskey());
                            AEPSTRRequest.put("Method", Method);
                            AEPSTRRequest.put("UID", CustomerAANO);
                            AEPSTRRequest.put("CNO", CustomerMob);
                            AEPSTRRequest.put("BIN", 0);
                            AEPSTRRequest.put("BNM", "");
                            AEPSTRRequest.put("AMT", 0);
                            AEPSTRRequest.put("TMD", "31");
                            AEPSTRRequest.put("LAT", NPResponseString.getNplatitude());
                            AEPSTRRequest.put("LNG", NPResponseString.getNplongitue());
                            AEPSTRRequest.put("RDCI", NPFARDCI.trim());
                            AEPSTRRequest.put("KYCTYP",kycTypeId[spNPKYCType.selectedItemPosition])
                            val DataRequest = AEPSTRRequest.toString()
                            val parentNode = encodeBase64(DataRequest)
                            val perameter = "&Method=$Method"
                            aepstrnrequest(perameter, parentNode!!)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            toastValidationMessagenew(
                                this@NPAepsFAAuthentication,
                                "" + ex.message,
                                R.drawable.error
                            )
                        }
                    }


                msgAlert.show()
            }

        } else {
            toastValidationMessagenew(
                this,
                "Empty Captured Data Found, Please Try Again",
                R.drawable.nperror
            )
        }
    }

    /**
     * perameter is appended after "?", so "&Method=10" gives a query of "?&Method=10". The Base64
     * JSON travels as the CData body field.
     */
    private fun aepstrnrequest(perameter: String, parentNode: String) {
        // Set before the empty check and reset inside it, so a rejected call leaves the guard open
        // for the next attempt.
        if (isSubmitting) return
        isSubmitting = true
        if(NPFARDCI.isEmpty()){
            toastValidationMessagenew(this@NPAepsFAAuthentication,"Please capture biometric or face data again.",R.drawable.nperror)
            isSubmitting = false
            return
        }
        // Shown before the request starts, which guarantees the lateinit dialog exists when
        // onResponse or onError calls closeProgressDialog.
        showNPProgressDialog(this)
        val strurl =
            "https://api.payments.example/NPWAPIWH/AEPS1Service.ashx?$perameter"
        AndroidNetworking.post(serverUrl(strurl))
            .setPriority(Priority.MEDIUM)
            .addBodyParameter("CData", parentNode)
            .setContentType("application/text")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    // The guard is reset before the reply is handled, so the nested aepstrnrequest
                    // call in the Method switch below is not blocked by it.
                    isSubmitting = false
                    // Only replies starting with "{" are parsed as JSON. Any other text is shown
                    // verbatim in the final else branch.
                    if (sRresponse.startsWith("{")) {
                        closeProgressDialog()
                        val obje = JSONObject(sRresponse)

                        // Branch order: a non-"null" Success shows the success dialog. A Success
                        // of "null" falls back to a non-"null" Error, and an Error without a
                        // Success key is handled the same way. When neither key is present, the
                        // raw reply is shown with braces stripped. A Success and an Error that are
                        // both "null" show nothing.
                        if (obje.has("Success")) {
                            if (obje.getString("Success") != "null") {
                                val alertDialog = AwesomeInfoDialog(this@NPAepsFAAuthentication).setTitle(
                                    NPResponseString.getNpappname()
                                )
                                    .setMessage(
                                        obje.getString("Success")
                                    )
                                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                alertDialog.setPositiveButtonClick {
                                    // After a Method "11" success, the capture is cleared and the
                                    // "nextpagenm" extra picks the next screen. The !! requires
                                    // that extra, and a value matching neither string resource
                                    // leaves the user on this screen.
                                    if (Method == "11") {
                                        NPFARDCI = ""
                                        val pagenm = intent.getStringExtra("nextpagenm")!!
                                        if (pagenm == getResources().getString(R.string.aeps)) {
                                            val Aeps = Intent(this@NPAepsFAAuthentication, NPAeps::class.java)
                                            Aeps.putExtra("pagenm", "Home")
                                            startActivity(Aeps)
                                            overridePendingTransition(
                                                R.anim.pull_in_right,
                                                R.anim.push_out_left
                                            )
                                            finish()

                                        } else {
                                            val pagenm = intent.getStringExtra("nextpagenm")!!
                                            if (pagenm == getResources().getString(R.string.aadharpay)) {
                                                val adharpay = Intent(this@NPAepsFAAuthentication, NPAdharpay::class.java)
                                                adharpay.putExtra("pagenm", "Home")
                                                startActivity(adharpay)
                                                overridePendingTransition(
                                                    R.anim.pull_in_right,
                                                    R.anim.push_out_left
                                                )
                                                finish()
                                            }
                                        }
                                    } else {
                                        // Any other Method, e.g. "10", is switched to "11" and the
                                        // same stored capture is posted again at once. This repeat
                                        // body has no KYCTYP field.
                                        Method="11"
                                        try {
                                            val AEPSTRRequest = JSONObject()
                                            AEPSTRRequest.put("SSNID", NPResponseString.getNpsesionkey());
                                            AEPSTRRequest.put("ASKEY", NPResponseString.getNpacceskey());
                                            AEPSTRRequest.put("Method", Method);
                                            AEPSTRRequest.put("UID", CustomerAANO);
                                            AEPSTRRequest.put("CNO", CustomerMob);
                                            AEPSTRRequest.put("BIN", 0);
                                            AEPSTRRequest.put("BNM", "");
                                            AEPSTRRequest.put("AMT", 0);
                                            AEPSTRRequest.put("TMD", "31");
                                            AEPSTRRequest.put("LAT", NPResponseString.getNplatitude());
                                            AEPSTRRequest.put("LNG", NPResponseString.getNplongitue());
                                            AEPSTRRequest.put("RDCI", NPFARDCI.trim());
                                            val DataRequest = AEPSTRRequest.toString()
                                            val parentNode = encodeBase64(DataRequest)
                                            val perameter = "&Method=$Method"
                                            aepstrnrequest(perameter, parentNode!!)
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                        }

                                    }
                                }
                                alertDialog.show()
                            } else if (obje.has("Error")) {
                                if (obje.getString("Error") != "null") {
                                    val alertDialog = AwesomeInfoDialog(this@NPAepsFAAuthentication).setTitle(
                                        NPResponseString.getNpappname()
                                    )
                                        .setMessage(
                                            obje.getString("Error")
                                        )
                                        .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                    alertDialog.setPositiveButtonClick {
                                    }
                                    alertDialog.show()
                                }
                            }
                        } else if (obje.has("Error")) {
                            if (obje.getString("Error") != "null") {
                                val alertDialog = AwesomeInfoDialog(this@NPAepsFAAuthentication).setTitle(
                                    NPResponseString.getNpappname()
                                )
                                    .setMessage(
                                        obje.getString("Error")
                                    )
                                    .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                alertDialog.setPositiveButtonClick {
                                }
                                alertDialog.show()
                            }
                        } else {
                            // A JSON reply with neither key is shown as text after every "{" and
                            // "}" is removed, e.g. {"Msg":"Done"} is shown as "Msg":"Done".
                            val mastexthtml = sRresponse
                                .replace("{", "")
                                .replace("}", "")
                            val alertDialog = AwesomeInfoDialog(this@NPAepsFAAuthentication).setTitle(
                                NPResponseString.getNpappname()
                            )
                                .setMessage(
                                    mastexthtml
                                )
                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                .setCancelable(true)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                            alertDialog.setPositiveButtonClick {
                            }
                            alertDialog.show()
                        }
                    } else {
                        closeProgressDialog()
                        val alertDialog = AwesomeInfoDialog(this@NPAepsFAAuthentication).setTitle(
                            NPResponseString.getNpappname()
                        )
                            .setMessage(
                                sRresponse
                            )
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                        alertDialog.setPositiveButtonClick {
                        }
                        alertDialog.show()
                    }
                }

                // Resets the guard and closes the dialog, so the user can confirm again after a
                // network failure.
                override fun onError(error: ANError) {
                    isSubmitting = false
                    closeProgressDialog()
                    toastValidationMessagenew(
                        this@NPAepsFAAuthentication,
                        "Anerror" + error.errorDetail, R.drawable.nperror
                    )
                }
            })
    }

    /**
     * Handles the device-info step. A "NOTREADY" status or an empty status stops with a toast;
     * otherwise the fingerprint capture is launched on the same package with code 7000.
     */
    private fun onRDServiceInfoResponse(data: Intent) {

        val bundle = data.extras
        if (bundle != null) {
            // getString with a "" default returns "" rather than null when the key is missing, so
            // a missing status reaches the empty check below.
            val b = bundle.getString("RD_SERVICE_INFO", "")

            if (b != null) {
                if (b.contains("NOTREADY")) {
                    toastValidationMessagenew(
                        this,
                        getString(R.string.nprdservicestatus),
                        R.drawable.nperror
                    )
                    return
                }
            }
            val adequateInfo = bundle.getString("RD_SERVICE_INFO", "")
            if (adequateInfo != null) {
                if (adequateInfo == "" || adequateInfo.isEmpty()) {
                    toastValidationMessagenew(
                        this,
                        getString(R.string.nprdservicestatusother),
                        R.drawable.nperror
                    )
                } else {
                    try {
                        // Uses the same package as the INFO request so capture goes to the device
                        // that just reported ready.
                        val capture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        capture.setPackage(NPRD_SERVICE_PACKAGE)
                        try {
                            val deviceInfo = bundle.getString("DEVICE_INFO", "")
                            // 17 is the length of the opening tag "<additional_info>", so the
                            // first substring starts right after it. If the closing tag is
                            // missing, indexOf returns -1, substring throws, and the catch below
                            // only logs it, so the capture still starts.
                            if (deviceInfo.contains("<additional_info>")) {
                                var additionalInfo =
                                    deviceInfo.substring(deviceInfo.indexOf("<additional_info>", 0) + 17)
                                additionalInfo = additionalInfo.substring(
                                    0,
                                    additionalInfo.indexOf("</additional_info>", 0)
                                )
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()

                        }
                        // Unlike the face path, these options use a fixed transaction id and ask
                        // for one fingerprint (fCount "1").
                        capture.putExtra(
                            "PID_OPTIONS",
                            "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
                        )
                        startActivityForResult(
                            Intent.createChooser(
                                capture,
                                "Select app for fingerprint capture"
                            ), NPRD_SERVICE_CAPTURE
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        } else {
            // Shown when the INFO result carries no extras bundle.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }


    //<editor-fold desc="Progress Dialog Methods" >

    override fun showNPProgressDialog(c: Context) {
        try {
            // A new dialog is created on every call, replacing the field's reference, so
            // closeProgressDialog only dismisses the most recent one.
            NPpleaseWaitDialog = ProgressDialog(c)
            NPpleaseWaitDialog.show()
            val window = NPpleaseWaitDialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The custom layout is applied after show(), when the dialog's own content has already
            // been built, so this layout replaces it; the transparent window background lets the
            // layout's shape show.
            NPpleaseWaitDialog.setContentView(R.layout.npprogress_dialog)
            NPpleaseWaitDialog.isIndeterminate = true
            // Neither back nor outside touches dismiss it; it goes away only through
            // closeProgressDialog.
            NPpleaseWaitDialog.setCancelable(false)
            NPpleaseWaitDialog.setCanceledOnTouchOutside(false)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessagenew(
                c,
                c.resources.getString(R.string.nperror_occured),
                R.drawable.nperror
            )
        }
    }

    override fun closeProgressDialog() {
        // The isShowing check makes a repeat call harmless, e.g. when both a reply handler and
        // another path close the same dialog.
        if (NPpleaseWaitDialog.isShowing) {
            NPpleaseWaitDialog.dismiss()
        }
    }

    fun encodeBase64(encodeMe: String): String? {
        val data: ByteArray
        data = encodeMe.toByteArray(Charsets.UTF_8)
        // Base64.DEFAULT inserts a line break every 76 output characters and ends with a newline,
        // e.g. "abc" becomes "YWJj\n". The server receives the CData field in that wrapped form.
        return Base64.encodeToString(data, Base64.DEFAULT)
    }

    //</editor-fold>

}
