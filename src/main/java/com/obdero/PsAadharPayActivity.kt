/*
 * Runs an Aadhaar payment screen. The user enters a mobile number, an Aadhaar number and a device
 * type. The chosen fingerprint device service is queried by intent, banks are loaded, a
 * fingerprint is captured, and after a confirmation dialog the capture is posted to a checkout web
 * service. The skipCaptureOnNextReply flag decides whether a device-info reply only prepares the
 * form or goes on to capture, so Submit has to come before Confirm. A separate onboarding path
 * starts HostActivity and reports its result back, carrying Refno and requestpera between the two
 * server calls, while location is kept in GeSe for both paths.
 */
package com.obdero

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.SessionManage
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.obdero.Adapter.SelfBankAdapter
import com.obdero.Adapter.SpinnerAdapter
import com.paysprint.onboardinglib.activities.HostActivity

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements PermissionListener so the PermissionHelper built in requestPermission can report back
 * through onPermissionsGranted and onPermissionsDenied on this activity.
 */
class PsAadharPayActivity : LocationActivity(),PermissionListener {


    lateinit var builder: AlertDialog.Builder

    var permissionHelper: PermissionHelper? = null


    /**
     * Read by onRDServiceInfoResponse. True means the next usable device-info reply only loads
     * banks and shows the bank and amount fields. False means it starts fingerprint capture.
     * Submit and a successful checkout set it to true; Confirm and the form-preparing branch set
     * it to false.
     */
    var skipCaptureOnNextReply = true
    var bankname = ""
    /**
     * Parsed from the amount field only when Confirm is tapped, and reset to 0 after a successful
     * checkout; the confirmation dialog and the checkout request both read this value.
     */
    var amnt: Int = 0
    /**
     * Holds the PID_DATA text from the capture reply. It is HTML-encoded in place before the
     * confirmation dialog opens, so AepsCheckout sends the encoded form.
     */
    var RDCI: String? = ""
    var methodtype: String? = "4"
    /**
     * Set from the picked bank's IIN string through toLong and sent as BIIN at checkout; set to 0
     * after a successful checkout.
     */
    var BankId: Long? = null
    /**
     * Package that the INFO and CAPTURE intents are limited to. It is filled from detailStatus by
     * the device spinner listener and also saved in the session.
     */
    private var RD_SERVICE_PACKAGE = ""
    /**
     * The two request codes let onActivityResult tell a device-info reply from a capture reply;
     * 999 is used separately for the onboarding HostActivity.
     */
    private val RD_SERVICE_INFO = 7006

    private val RD_SERVICE_CAPTURE = 7000

    lateinit var session: SessionManage

    /**
     * Set in onCreate only when GeSe has no coordinates, then narrowed by getlocation to fine
     * location alone. onRequestPermissionsResult, requestPermission and onPermissionsGranted all
     * check whatever list it holds at that moment.
     */
    private lateinit var PERMISSIONS: Array<String>

    lateinit var etaadhar: EditText
    lateinit var tvmemberonboard: TextView
    lateinit var locationManager: LocationManager
    private lateinit var criteria: Criteria
    private var location: Location? = null
    var provider: String? = null

    lateinit var locationUtility: EasyLocationUtility

    lateinit var btnsumbit: Button
    lateinit var btnConfirm: Button
    lateinit var etamount: EditText
    lateinit var etmobile: EditText
    lateinit var spinnerBankmaster: AutoCompleteTextView
    lateinit var spserviceoption: Spinner
    lateinit var tvaction: TextView
    var msg: String = ""
    lateinit var llbank: LinearLayout
    lateinit var tvbank: TextView
    /**
     * REFNO from the onboarding response, kept so UpdateMemberOnboard can send it back once
     * HostActivity returns.
     */
    var Refno: String? = ""
    lateinit var dadapter: SelfBankAdapter
    lateinit var adapter: SpinnerAdapter
    /**
     * Maps each device display name to its service package and is built in onCreate from two
     * parallel string arrays.
     */
    lateinit var detailStatus: HashMap<String, String>
    /**
     * JSON text of the extras given to HostActivity, sent HTML-encoded in the onboarding update
     * request.
     */
    var requestpera: String? = ""
    /**
     * Binds the views, fills the device spinner and reselects the saved device. It then wires
     * Submit, Confirm, bank selection, device selection and the onboarding link. Location
     * permission is asked for here only when GeSe has no latitude or longitude.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_ps_aadhar_pay)
        initBackPress(this,null)
        val headerText = resources.getString(R.string.txt_adharatm)
        useToolbar(headerText)
        setImgbackarrow(findViewById<ImageView>(com.norvalia.R.id.img_backarrow))

        // Sends the toolbar arrow through the activity's back dispatcher, so it acts like the
        // system back button.
        getImgbackarrow()!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed();
            }
        }

        etaadhar= findViewById(R.id.aadharno) as EditText
        btnsumbit= findViewById(R.id.buttonSubmit) as Button
        spinnerBankmaster=findViewById(R.id.bankList) as AutoCompleteTextView
        llbank= findViewById(R.id.llbank) as LinearLayout
        tvbank= findViewById(R.id.txnbank) as TextView
        btnConfirm= findViewById(R.id.buttonConfirm) as Button
        spserviceoption= findViewById(R.id.serviceOption) as Spinner
        etamount  = findViewById(R.id.amount) as EditText
        etmobile=findViewById(R.id.mobileno) as EditText
        tvmemberonboard=findViewById(R.id.tvmemonboard) as TextView
        detailStatus = HashMap()
        // The arrays are parallel: entry i of RDserviceType names the device whose package is
        // entry i of RDservicePackage. The loop below indexes the package array by the name
        // array's indices, so the package array must be at least as long.
        val deviceNameArray = resources.getStringArray(R.array.RDserviceType)
        val deviceArray = resources.getStringArray(R.array.RDservicePackage)
        val deviceList: ArrayList<String> = ArrayList(deviceNameArray.toList())

        if(GeSe.latitude==""||GeSe.longitude=="")
        {
            // From Android Q onward WRITE_EXTERNAL_STORAGE is left out of the request. Both lists
            // include fine and coarse location, which getlocation requires before it reads a fix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PERMISSIONS = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } else {
                PERMISSIONS = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }

            // Request code 1 is not checked on return: onRequestPermissionsResult calls
            // getlocation for any code once every entry in PERMISSIONS is held.
            if (!hasPermissions(this, *PERMISSIONS)) {
                ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS,
                    1
                )
            } else {
                getlocation()
            }


        }

        // Pairs names with packages by position; for example, name entry 2 becomes the key for
        // package entry 2.
        for (i in deviceNameArray.indices) {

            detailStatus.put(deviceNameArray[i], deviceArray[i])
        }

        // The spinner shows the names in array order. Position 0 counts as no device chosen in
        // both buttons and in the selection listener.
        adapter =
            SpinnerAdapter(this, com.norvalia.R.layout.listview_raw, R.id.desc, deviceList)
        spserviceoption.adapter = adapter
        session = SessionManage(this)
        // The session stores a package name, not a display name. Matching index j in the package
        // array gives the right spinner position because the spinner list was built from the name
        // array in the same order.
        for (j in deviceArray.indices) {
            if (session.getStrValue(session.PREFS_DeviceSpinner) == deviceArray[j].toString()) {

                spserviceoption.setSelection(j)
            }
        }


        // Submit only checks mobile, Aadhaar and device. Bank and amount are checked later by
        // Confirm, once the bank row is visible.
        btnsumbit.setOnClickListener{


            // Mobile must be exactly 10 characters and Aadhaar exactly 12. The empty-Aadhaar
            // branch gives the same message as the length branch; it just comes first.
            if(etmobile.text.toString().length!=10)
            {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsentermobileno),
                    com.norvalia.R.drawable.error
                )
                etmobile.requestFocus()
            }
            else if(etaadhar.text.toString().length==0)
            {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    com.norvalia.R.drawable.error
                )
                etaadhar.requestFocus()
            }
            else if(etaadhar.text.toString().length!=12)
            {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    com.norvalia.R.drawable.error
                )
                etaadhar.requestFocus()
            }
            else if(spserviceoption.selectedItemPosition==0)
            {
                toastValidationMessage(
                    this,
                    "Please Select Device Type",
                    com.norvalia.R.drawable.error
                )
                spserviceoption.requestFocus()
            }
            else
            {
                // True makes the reply to this INFO request only prepare the form: load banks and
                // show the bank and amount fields.
                skipCaptureOnNextReply = true
                try {
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(RD_SERVICE_PACKAGE)
                    // The chooser wraps an intent limited to RD_SERVICE_PACKAGE. Any exception
                    // while starting it is only printed, and the reply arrives in onActivityResult
                    // as RD_SERVICE_INFO.
                    val chooser = Intent.createChooser(intent, "Select Device...")
                    startActivityForResult(chooser, RD_SERVICE_INFO)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }




        }


        // Copies the picked bank's IIN and name into BankId and bankname, which Confirm validates
        // and AepsCheckout sends. tvbank mirrors the choice.
        spinnerBankmaster.onItemClickListener=object: AdapterView.OnItemClickListener {
            override fun onItemClick(
                arg0: AdapterView<*>?,
                arg1: View,
                position: Int,
                arg3: Long
            ) {

                if (dadapter.count > 0) {
                    val cr: EKOBankGeSe? = dadapter.getItem(position)

                    // A bank with no name clears both text views. It does not touch BankId or
                    // bankname from an earlier pick.
                    if (cr!!.bankname != null) {
                        BankId = cr.bankid.toLong()
                        bankname = cr.bankname!!
                        spinnerBankmaster.setText(bankname)
                        tvbank.text = bankname

                    } else {
                        spinnerBankmaster.setText("")
                        tvbank.text = ""
                    }

                } else {
                    spinnerBankmaster.setText("")
                    tvbank.text = ""


                }

            }
        }

        // Keeps RD_SERVICE_PACKAGE and the saved session value in step with the device spinner.
        spserviceoption.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                l: Long
            ) {


                if (position > 0) {
                    val DropDown =
                        spserviceoption.selectedItem.toString() //gets the selected item from the dropdown
                    // Looks up the package by the displayed name. The non-null assertion holds as
                    // long as every spinner entry was added as a key in onCreate.
                    RD_SERVICE_PACKAGE = detailStatus.get(DropDown)!!
                    session.setStrValue(
                        session.PREFS_DeviceSpinner,
                        RD_SERVICE_PACKAGE
                    )


                } else {
                    // Choosing the placeholder only clears the bank label; RD_SERVICE_PACKAGE
                    // keeps whatever it held before.
                    tvbank.text = ""
                }


            }


            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }

        // Confirm checks every field, including bank and amount, then runs device discovery again
        // so that its reply leads to capture.
        btnConfirm.setOnClickListener{


            // toIntOrNull turns any value that is not an Int into 0. For example "500" gives 500,
            // while "5.5" or "3000000000" (above 2147483647) give 0, which the amnt<=0 branch then
            // rejects.
            if(etamount.text.toString().length!=0)
            {
                amnt=etamount.text.toString().toIntOrNull() ?: 0
            }



            if(etmobile.text.toString().length!=10)
            {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsentermobileno),
                    com.norvalia.R.drawable.error
                )
                etmobile.requestFocus()
            }
            else if(etaadhar.text.toString().length!=12)
            {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    com.norvalia.R.drawable.error
                )
                etaadhar.requestFocus()
            }
            else if(spserviceoption.selectedItemPosition==0)
            {
                toastValidationMessage(
                    this,
                    "Please Select Device Type",
                    com.norvalia.R.drawable.error
                )
                spserviceoption.requestFocus()
            }
            else if(bankname=="" || BankId==0L ){
                toastValidationMessage(
                    this,
                    "Please Select Bank",
                    com.norvalia.R.drawable.error
                )
                spinnerBankmaster.requestFocus()

            }else if(etamount.text.toString().length==0)
            {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsentercrectamnt),
                    com.norvalia.R.drawable.error
                )
                etamount.requestFocus()
            }
            else if(amnt<=0)
            {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsentercrectamnt),
                    com.norvalia.R.drawable.error
                )
                etamount.requestFocus()
            }
            else

            {
                // Confirm runs device discovery again. With skipCaptureOnNextReply now false, that
                // reply leads to fingerprint capture.
                skipCaptureOnNextReply = false
                try {
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(RD_SERVICE_PACKAGE)
                    val chooser = Intent.createChooser(intent, "Select Device...")
                    startActivityForResult(chooser, RD_SERVICE_INFO)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }




        }


        // Asks for confirmation before starting member onboarding. Only OK goes on to the server
        // request.
        tvmemberonboard.setOnClickListener {

            builder = AlertDialog.Builder(this)
            builder.setTitle(com.norvalia.R.string.app_name)
            builder.setIcon(com.norvalia.R.drawable.confirmation)
            builder.setMessage(getString(R.string.memberonboredmsg))
            builder.setPositiveButton("OK") { dialog, which ->
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isClickable = false;
                dialog.dismiss()

                GetMemberOnboardpera()
            }
            builder.setNegativeButton("CANCEL") { dialog, which ->
                dialog.dismiss()
            }
            // With cancelable off, only the two buttons close the dialog.
            builder.setCancelable(false)
            builder.show()



        }

    }
    /**
     * Sends each result to its handler by request code. A successful INFO or CAPTURE result with
     * null data is dropped without a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == RD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            }else if(requestCode==999)
            {
                onmerchantonboardResponse(data)
            }
        } else {
            if (requestCode == RD_SERVICE_CAPTURE) {
                toastValidationMessage(
                    this,
                    "Fingerprint capture failed! , please try again",
                    com.norvalia.R.drawable.error
                )
            } else if (requestCode == RD_SERVICE_INFO) {
                toastValidationMessage(
                    this,
                    "Service Discovery Failed! , please try again",
                    com.norvalia.R.drawable.error
                )
            } else if(requestCode==999)
            {
                onmerchantonboardResponse(data)
            }
            else {
                toastValidationMessage(
                    this,
                    "Something went wrong! , please try again",
                    com.norvalia.R.drawable.error
                )
            }
        }
    }

    /**
     * Reads the onboarding outcome from HostActivity's extras and always reports it through
     * UpdateMemberOnboard. A success message is toasted only when status is true.
     */
    private fun onmerchantonboardResponse(data: Intent?) {

        if (data != null) {
            // Missing extras fall back to false, 0 and null.
            val status = data.getBooleanExtra("status", false)
            val response = data.getIntExtra("response", 0)
            val message = data.getStringExtra("message")
            val details = "Status: $status" +
                    "Response:$response" +
                    "Message:$message"

            if(status)
            {
                toastValidationMessage(
                    this,
                    message!!,
                    com.norvalia.R.drawable.succes
                )
            }
            UpdateMemberOnboard(status,response,message!!)
        } else {

            // With no data at all, the update reports status false, code 1 and "Empty Data".
            UpdateMemberOnboard(false,1,"Empty Data")
        }

    }


    /**
     * Checks the capture reply step by step: a bundle, a non-empty PID_DATA, no device error
     * prefix, then a success code inside the PID block. Only a reply that passes every check
     * reaches the confirmation dialog.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            // A missing PID_DATA key gives "", which takes the empty-capture branch.
            RDCI = bundle.getString("PID_DATA", "")
            if (RDCI != null) {
                if (RDCI != "" && RDCI!!.length != 0) {
                    // Text that starts with "ERROR:-" is shown to the user as it is, in the else
                    // branch.
                    if (!RDCI!!.startsWith("ERROR:-")) {
                        // Coordinates are refreshed here when missing because the checkout request
                        // sends LAT and LNG.
                        if(GeSe.latitude==""||GeSe.longitude=="") {
                            getlocation()
                        }
                        // Lowercasing lets both errCode and errcode match. For example `<Resp
                        // errCode="0"` matches, while errCode="720" or errCode="01" do not,
                        // because the closing quote must follow the 0.
                        if (RDCI!!.lowercase().contains("resp errcode=\"0\"")) {

                            try {
                                msg = "Please Confirm Transaction " +
                                        "\n               Mobile No : " + etmobile.text.toString() +
                                        "\n               Aadhaar No : " + etaadhar.text + "\n               Bank : " + bankname + "\n               Amount : " + amnt
                            } catch (ignored: NullPointerException) {
                                ignored.printStackTrace()
                                toastValidationMessage(
                                    this,
                                    resources.getString(com.norvalia.R.string.error_occured),
                                    com.norvalia.R.drawable.error
                                )

                            }
                            // Encoding turns characters such as < and " into entities, so the PID
                            // XML can sit inside the RDCI element of the request body without
                            // breaking its markup.
                            RDCI = TextUtils.htmlEncode(RDCI)
                            // The dialog shows the current values. Checkout starts only from its
                            // OK button.
                            val cd = confiramationdialog(
                                this,
                                etaadhar.text.toString(),bankname,amnt.toString(),etmobile.text.toString())



                        } else {

                            toastValidationMessage(
                                this,
                                "Capture Failed",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } else {
                        toastValidationMessage(
                            this,
                            RDCI!!,
                            com.norvalia.R.drawable.error
                        )

                    }

                } else {
                    toastValidationMessage(
                        this,
                        "Empty data capture , please try again",
                        com.norvalia.R.drawable.error
                    )
                }
            } else {
                toastValidationMessage(
                    this,
                    "data not  capture , please try again",
                    com.norvalia.R.drawable.error
                )
            }
        }
    }

    /**
     * Handles device discovery. A device reported as not ready stops here. Otherwise
     * skipCaptureOnNextReply decides between preparing the form and launching capture with options
     * taken from the device info.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bundle = data.extras

        if (bundle != null) {
            val deviceInfo = bundle.getString("DEVICE_INFO", "")
            val rdServiceInfo = bundle.getString("RD_SERVICE_INFO", "")
            Log.i(
                "",
                """onRDServiceInfoResponse: Device Info: 
                    Device = $deviceInfo    
                    RDService = $rdServiceInfo"""
            )

            val deviceReadyStatus: String? = rdServiceInfo
            // The NOTREADY check runs before the emptiness check, so any info text that contains
            // it stops the flow.
            if (deviceReadyStatus != null && deviceReadyStatus.contains("NOTREADY")) {

                toastValidationMessage(
                    this,
                    getString(R.string.rdservicestatus),
                    com.norvalia.R.drawable.error
                )
                return

            }


            if (rdServiceInfo != null && rdServiceInfo != "" && rdServiceInfo!!.length != 0) {
                // The first usable device-info reply only prepares the form: it loads banks, shows
                // the bank and amount fields and clears skipCaptureOnNextReply. The next reply,
                // sent from Confirm, goes on to fingerprint capture. A successful checkout sets
                // skipCaptureOnNextReply back to true and hides llbank, so the next customer starts
                // again from the bank list.
                if (skipCaptureOnNextReply == true) {
                    // If the bank row is already visible, a repeated Submit changes nothing and
                    // leaves the flag true. Confirm sets the flag to false itself before its own
                    // discovery request.
                    if (llbank.getVisibility() == View.GONE) {
                        getBankList()
                        llbank.visibility = View.VISIBLE
                        etamount.visibility = View.VISIBLE
                        methodtype = "4"
                        skipCaptureOnNextReply = false
                    }

                } else {
                    try {

                        // The CAPTURE action is limited to the same package as discovery, so
                        // capture uses the device the user picked.
                        val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        intent.setPackage(RD_SERVICE_PACKAGE)
                        val packageManager = packageManager
                        packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        var pidOption = ""
                        try {
                            val deviceinfo = bundle.getString("DEVICE_INFO", "")

                            // custom options are the text between the additional_info tags
                            pidOption = if (deviceinfo.contains("<additional_info>")) {
                                // 17 is the length of "<additional_info>", so idx is the first
                                // character after the opening tag. For example,
                                // "<additional_info><Param/></additional_info>" yields "<Param/>".
                                val idx = deviceinfo.indexOf("<additional_info>") + 17


                                try {
                                    val mystring = deviceinfo.substring(idx)
                                    // If the closing tag is missing, indexOf gives -1, so the end
                                    // index becomes idx-1 and substring throws. The catch then
                                    // keeps everything after the opening tag.
                                    deviceinfo.substring(idx, idx + mystring.indexOf("</additional_info>"))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    deviceinfo.substring(idx)
                                }
                            } else {
                                ""
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The fixed PidOptions wrap the extracted text in CustOpts. When nothing
                        // was extracted, CustOpts is sent empty.
                        intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>"
                                + pidOption + "</CustOpts></PidOptions>")

                        val chooser = Intent.createChooser(intent, "Select Device...")
                        // The capture reply comes back to onActivityResult as RD_SERVICE_CAPTURE
                        // and is checked in onRDServiceCaptureResponse.
                        startActivityForResult(chooser, RD_SERVICE_CAPTURE)
                    } catch (e: Exception) {

                        e.printStackTrace()
                    }
                }


            } else {

                toastValidationMessage(
                    this,
                    getString(R.string.rdservicestatusother),
                    com.norvalia.R.drawable.error
                )
            }
        }

    }


    /**
     * On success, starts HostActivity with the onboarding keys from STMSG plus member and location
     * data from GeSe. It stores Refno and a JSON copy of the extras for the later update call.
     */
    private fun setGetMemberOnboardperaResponse(response: JSONObject) {
        try {
            val status = response.getInt("STCODE")
            val message = response.getString("STMSG")
            if (status == 0) {
                // Latitude and longitude are passed to HostActivity, so onboarding stops when
                // either is missing.
                if (GeSe.latitude == "" || GeSe.longitude == "") {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.locationnotfound),
                        com.norvalia.R.drawable.error
                    )
                    return
                }

                // On success STMSG must be a JSON object. If it is a plain string, getJSONObject
                // throws and the catch toasts the exception message.
                val row = response.getJSONObject("STMSG")
                Refno=row.getString("REFNO")
                val intent = Intent(this, HostActivity::class.java)

                intent.putExtra("pId", row.getString("PID"))
                intent.putExtra("pApiKey", row.getString("JWTKEY"))
                intent.putExtra("mCode", GeSe.memberCode)
                intent.putExtra("mobile", GeSe.mobno);
                intent.putExtra("lat", GeSe.latitude)
                intent.putExtra("lng", GeSe.longitude)
                intent.putExtra("lat", GeSe.latitude)
                intent.putExtra("lng", GeSe.longitude)
                intent.putExtra("firm", GeSe.firm)
                intent.putExtra("email", GeSe.firmEmail)

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);


                // startActivityForResult returns at once, so Refno and requestpera are set before
                // the 999 result can reach UpdateMemberOnboard.
                startActivityForResult(intent, 999)
                var bundle: Bundle? = Bundle()
                bundle = intent.extras
                val obj = JSONObject()

                // Every extra on the launch intent is copied into the JSON object by key. A key
                // that cannot be added shows an error toast and the loop goes on with the rest.
                for (key in bundle!!.keySet()) {
                    try {
                        obj.put(key, bundle[key])
                    } catch (e: Exception) {
                        toastValidationMessage(
                            this,
                            "Data Passing Error",
                            com.norvalia.R.drawable.error
                        )

                        e.printStackTrace()
                    }
                }


                requestpera=obj.toString()




            } else {
                toastValidationMessage(
                    this,
                    response.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
            }
        } catch (ex: Exception) {

            ex.printStackTrace()
            toastValidationMessage(
                this,
                ex.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * A non-zero STCODE shows STMSG and stops. On success a receipt built from STMSG is toasted
     * and the form and payment state are reset for the next customer.
     */
    private fun setAEPSCheckoutResponse(response: JSONObject) {
        try {
            val status = response.getInt("STCODE")

            val statuscode = response.getString("STMSG")

            if (status != 0) {
                toastValidationMessage(
                    this,
                    response.getString("STMSG"), com.norvalia.R.drawable.error
                )
                return
            }

            val row = response.getJSONObject("STMSG")
            var msg = ""

            try {
                // optString returns "" for a missing key, so the receipt is still built when the
                // server leaves out fields such as RRN or AAB.
                msg = "Message :" + row.optString("MSG") + " \nTrn ID :" + row.optString("TRID") +
                        " \nTrn Date :   " + row.optString("TRDATE") + "  \nRRN :  " +
                        row.optString("RRN") + "   \nAccount Bal : " + row.optString("AAB") + "  "
            } catch (ignored: NullPointerException) {
                ignored.printStackTrace()
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.error_occured),
                    com.norvalia.R.drawable.error
                )
            }

            toastValidationMessage(this, msg, com.norvalia.R.drawable.succes)
            // Clears the inputs and the stored capture, bank and amount so that no value from this
            // transaction can reach the next checkout.
            etaadhar.setText("")
            etamount.setText("")
            etmobile.setText("")
            amnt=0
            methodtype = "9"
            spinnerBankmaster.setText("")
            // Hiding llbank and setting the flag to true together make the next Submit reload the
            // bank list.
            llbank.visibility = View.GONE
            RDCI = ""
            bankname = ""
            BankId = 0
            skipCaptureOnNextReply = true


        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(
                this,
                ex.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Replaced with a new list on every successful bank-list response and handed to
     * SelfBankAdapter for the bank field.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null
    private fun setBanklistResponse(response: JSONObject) {
        try {
            val status = response.getInt("STCODE")
            val statuscode = response.getString("STMSG")
            if (status == 0) {
                bankArray = ArrayList()
                // STMSG may be an array of banks or a single bank object; both shapes fill
                // bankArray with one entry per bank.
                val ob = response.get("STMSG")
                if (ob is JSONArray) {
                    val dataArray = response.getJSONArray("STMSG")
                    for (j in 0 until dataArray.length()) {
                        val row = dataArray.getJSONObject(j)
                        val cr = EKOBankGeSe()
                        // The IIN is kept as bankid; the bank click listener later turns it into a
                        // Long for BankId.
                        cr.bankid = row.getString("IIN")
                        cr.bankname = row.getString("BANKNAME")
                        bankArray!!.add(cr)
                    }
                } else if (ob is JSONObject) {
                    val row = response.getJSONObject("STMSG")
                    val cr = EKOBankGeSe()
                    cr.bankid = row.getString("IIN")
                    cr.bankname = row.getString("BANKNAME")
                    bankArray!!.add(cr)

                } else {
                    // For any other STMSG type the message is toasted. bankArray stays an empty
                    // list, so the adapter below is still set, with no entries.
                    toastValidationMessage(
                        this, response.getString("STMSG"),
                        com.norvalia.R.drawable.error
                    )
                }
                // bankArray was created above in this branch, so this check always passes here.
                if (bankArray != null) {
                    dadapter = SelfBankAdapter(this, com.norvalia.R.layout.listview_raw, bankArray!!)
                    spinnerBankmaster.setAdapter(dadapter)
                }
            } else {
                toastValidationMessage(
                    this, statuscode,
                    com.norvalia.R.drawable.error
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * A success message uses a plain toast and a failure uses the error toast; a parse failure is
     * only printed.
     */
    private fun setUpdateMemberOnboardResponse(response: JSONObject) {

        try {
            val status = response.getInt("STCODE")
            val statuscode = response.getString("STMSG")
            if (status == 0) {
                Toast.makeText(this,response.getString("STMSG"),Toast.LENGTH_LONG).show()
            }else{
                toastValidationMessage(
                    this, response.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //Calling Webservice
    private fun getBankList() {
        // Each server call passes an XML request fragment, the web method name, the service file
        // and a callback that receives the response as JSON.
        CommonWebservice(
            this,
            "<REQTYPE>PSAGBL</REQTYPE>",
            "PSAadharpay_GetBankList",
            "Otherservice.asmx",
            object : Websercall{
                override fun websercallback(response: JSONObject) {
                    setBanklistResponse(response)
                }

            })
    }
    /**
     * MT is always 4 here. RDCI is already HTML-encoded at this point, the bank name is encoded,
     * and the remaining fields are inserted as typed.
     */
    private fun AepsCheckout() {
        // Aadhaar, mobile, amount, bank and IIN are read from the fields and state at the moment
        // the dialog's OK is tapped, not from the values passed to confirmiramationdialog.
        CommonWebservice(
            this,
            "<REQTYPE>PSACO</REQTYPE>"+
                    "<MT>4</MT>"+
                    "<UID>" + etaadhar.text.toString()+"</UID>"+
                    "<BIIN>" + BankId.toString()+"</BIIN>"+
                    "<BNM>" + TextUtils.htmlEncode(bankname)+"</BNM>"+
                    "<AMT>" + amnt+"</AMT>"+
                    "<RDCI>" + RDCI+"</RDCI>"+
                    "<LAT>"+ GeSe.latitude+" </LAT>"+
                    "<LNG>"+ GeSe.longitude+"</LNG>"+
                    "<CUMOBILENO>"+ etmobile.text+"</CUMOBILENO>",
            "PSAadharpay_Checkout",
            "Otherservice.asmx",
            object :Websercall{
                override fun websercallback(response: JSONObject) {
                    setAEPSCheckoutResponse(response)
                }

            })
    }

    /**
     * Asks the server for the onboarding keys; the response goes to
     * setGetMemberOnboardperaResponse.
     */
    private fun GetMemberOnboardpera() {
        CommonWebservice(
            this,
            "<REQTYPE>PSAMO</REQTYPE>",
            "PSAadharpay_MemberOnboard",
            "Otherservice.asmx",
            object :Websercall{
                override fun websercallback(response: JSONObject) {
                    setGetMemberOnboardperaResponse(response)
                }

            })

    }

    /**
     * Reports the HostActivity outcome. The Boolean is written as true or false, msg and
     * requestpera are HTML-encoded, and Refno is the value stored when HostActivity was started.
     */
    private fun UpdateMemberOnboard(status: Boolean,rc: Int,msg: String) {
        CommonWebservice(
            this,
            "<REQTYPE>PSAMOU</REQTYPE>" +
                    "<STATUS>" + status+ "</STATUS>" +
                    "<RC>" + rc + "</RC>" +
                    "<MSG>" + TextUtils.htmlEncode(msg) + "</MSG>" +
                    "<REFNO>" + Refno + "</REFNO>" +
                    "<REQUEST>" + TextUtils.htmlEncode(requestpera ?: "") + "</REQUEST>",
            "PSAadharpay_MemberOnboardUpdate",
            "Otherservice.asmx",
            object :Websercall{
                override fun websercallback(response: JSONObject) {
                    setUpdateMemberOnboardResponse(response)
                }

            })
    }



    /**
     * The request code is not checked: once every entry in the current PERMISSIONS list is held, a
     * location read is tried.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS)) {
            getlocation()
        }

    }






    /**
     * Runs only when both fine and coarse location are granted. The last known fix from the best
     * provider is stored in GeSe; with no fix it falls back to getCurrentLocation and a location
     * permission request.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Get LocationManager object
            // from System Service LOCATION_SERVICE
            locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Create a criteria object to retrieve provider
            criteria = Criteria()
            // Coarse accuracy with no cost allowed guides getBestProvider; passing false as its
            // second argument lets it name a provider that is currently disabled.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE)
            criteria.setCostAllowed(false)

            // Get the name of the best provider
            provider = locationManager.getBestProvider(criteria, false)!!
            this.let {
                // The last known fix is read first. A null result asks for a fresh fix and
                // leads to the permission request below.
                location = locationManager.getLastKnownLocation(provider!!)
            }



            // Initialize the location fields
            if (location != null) {
                // Coordinates are stored as strings, for example 12.9716 becomes "12.9716"; the
                // other checks in this activity test these strings against "".
                GeSe.latitude = "" + location!!.latitude
                GeSe.longitude = "" + location!!.longitude


            } else {
                getCurrentLocation()
                locationUtility = EasyLocationUtility(this)
                // Narrows PERMISSIONS to fine location alone, so later permission checks in this
                // activity compare against just that entry.
                PERMISSIONS = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                requestPermission(PERMISSIONS)
            }


        }
    }


    /**
     * Checks the PERMISSIONS field; only when an entry is missing does it build a location request
     * with code 5000 that reports back to this activity.
     */
    private fun requestPermission(permission: Array<String>) {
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
                .rationalMessage("Permissions are required for app to work properly").build()
            permissionHelper!!.requestPermissions()

        }
    }
    /**
     * Opens this app's details page in system settings with request code 100; its result reaches
     * onActivityResult.
     */
    private fun displayNeverAskAgainDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission")
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Permit Manually"
        ) { dialog, which ->
            dialog.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", this.packageName, null)
            intent.data = uri
            this.startActivityForResult(intent, 100)
        }
        builder.show()
    }

    override fun onPermissionsGranted(
        requestCode: Int,
        acceptedPermissionList: ArrayList<String>?
    ) {

        // When every current permission was accepted, requestPermission runs again. It does
        // nothing if all are now held; for example, with PERMISSIONS holding only fine location,
        // one accepted entry matches and no new request is made.
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)
        }


    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: java.util.ArrayList<String>?) {

    }
    /**
     * Shows the transaction summary in a custom dialog. OK closes it and calls AepsCheckout;
     * Cancel only closes it.
     */
    fun confiramationdialog(
        c: Context,aadhaarNo:String?,bankname:String?,amount:String?,mobileno:String
    ) {
        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.setContentView(R.layout.adharpay_confirmation)
            dialog.setCancelable(true)

            val tv_receiptname = dialog.findViewById<View>(com.pelrezo.R.id.tv_receiptname) as TextView
            val tv_bankname = dialog.findViewById<View>(com.pelrezo.R.id.tv_bankname) as TextView
            val tv_trnmode = dialog.findViewById<View>(com.pelrezo.R.id.tv_trnmode) as TextView
            val tv_charge = dialog.findViewById<View>(com.pelrezo.R.id.tv_charge) as TextView
            val tv_mobileno = dialog.findViewById<View>(com.pelrezo.R.id.tv_mobileno) as TextView
            val tv_amount= dialog.findViewById<View>(com.pelrezo.R.id.tv_amount) as TextView
            val btn_ok = dialog.findViewById<View>(com.pelrezo.R.id.btn_ok) as Button
            val btn_cancel = dialog.findViewById<View>(com.pelrezo.R.id.btn_cancel) as Button

            val layout_chnarge= dialog.findViewById<View>(com.pelrezo.R.id.layoutchnarge) as LinearLayout
            val layout_trnmode= dialog.findViewById<View>(com.pelrezo.R.id.layouttrnmode) as LinearLayout
            val layout_accno= dialog.findViewById<View>(com.pelrezo.R.id.layoutaccno) as LinearLayout

            // The charge, mode and account rows are hidden because this payment fills only mobile,
            // Aadhaar, bank and amount.
            layout_chnarge.visibility= View.GONE
            layout_trnmode.visibility= View.GONE
            layout_accno.visibility= View.GONE

            tv_mobileno.text = mobileno
            tv_receiptname.text = aadhaarNo
            tv_bankname.text = bankname
            tv_amount.text = amount
            btn_ok.setOnClickListener {

                // The dialog closes before the checkout request is sent.
                dialog.dismiss()

                val jsonobj = JSONObject()
                AepsCheckout()

            }

            btn_cancel.setOnClickListener { dialog.dismiss() }

            // This replaces the earlier setCancelable(true), so back or an outside tap cannot
            // close the dialog.
            dialog.setCancelable(false)
            dialog.show()

        } catch (cc: ClassCastException) {
            // A ClassCastException here means a view in the dialog layout is not the expected
            // type; the error toast is shown through the base activity.
            cc.printStackTrace()
            val baseActivity: BaseActivity = getBaseActivity()!!
            baseActivity.toastValidationMessage(
                c,
                c.resources.getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error
            )
        }
    }
}
