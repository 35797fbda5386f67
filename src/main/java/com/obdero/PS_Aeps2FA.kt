/*
 * Runs a biometric two-factor step: a fingerprint capture through an external RD service app, or a
 * face capture through the face RD app. The resulting PID XML is posted to the server in an XML
 * checkout request. The button starts discovery or capture with startActivityForResult.
 * onActivityResult then dispatches by request code to handlers that fill PSRDCI_WADH (the first,
 * eKYC capture) and PSRDCI (the second, 2FA capture), and AepsCheckout sends one or both. Side
 * flows cover merchant onboarding through HostActivity, a business-type list and a location
 * update. Checkout, onboarding and location update all read the coordinates kept in
 * CommonGeSe.GeSe.
 */
package com.obdero

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.LocationActivity
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.misanex.XmlUtils
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.databinding.ActivityPsAeps2faBinding
import com.paysprint.onboardinglib.activities.HostActivity
import org.json.JSONArray
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

/**
 * Activity that is also the PermissionListener for its own PermissionHelper, so the results of
 * requestPermission come back to onPermissionsGranted and onPermissionsDenied below.
 */
class PS_Aeps2FA : LocationActivity() , PermissionListener {

    /**
     * Sent as TTYP in the checkout requests built by AepsCheckout. onCreate sets 1 for the
     * txt_adharatm page and 0 for the three other known pages. It stays 0 when pagename matches
     * none of them.
     */
    var trntype : Int = 0
    lateinit var bindings: ActivityPsAeps2faBinding
    /**
     * Filled in onCreate from the kyc type id array that matches isFinger, so it runs parallel to
     * the labels shown in spKycstatus.
     */
    lateinit var kyctypeSTID: Array<String>
    /**
     * Package of the fingerprint RD app chosen in psServiceOption, looked up in detailService.
     * Both the INFO and the CAPTURE intents are pinned to it with setPackage, so it must be set
     * before the button starts a fingerprint flow.
     */
    var PSRD_SERVICE_PACKAGE = ""
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the capture flows and
     * the onboarding flow (999) apart only by these values, so each must stay distinct.
     */
    private val PSRD_SERVICE_INFO = 7006
    private val PSRD_SERVICE_CAPTURE = 7000

    /**
     * The _WADH codes and PSRD_CAPTURE_FACE_EKYC mark the first, eKYC capture, whose result lands
     * in PSRDCI_WADH. The plain codes mark the second capture, whose result lands in PSRDCI.
     */
    private val PSRD_SERVICE_INFO_WADH = 7007
    private val PSRD_SERVICE_CAPTURE_WADH = 7001
    /**
     * Read from the Spinnerposition extra with default 1. It is only passed on to PSAeps after a
     * successful checkout.
     */
    private var Spinner_position = 0
    var bankname = ""
    /**
     * Escaped PID XML of the second (2FA) capture, sent as RDCI. It is cleared at the start of
     * each button press, on each kyc type change, on a capture error and on a failed checkout.
     */
    var PSRDCI = ""
    /**
     * Escaped PID XML of the first (eKYC) capture, sent as ERDCI for tfas 4, 5 and 6. While it is
     * empty the button starts the WADH or EKYC variants; once it is filled, the next press takes
     * the plain capture.
     */
    var PSRDCI_WADH = ""
    var temp = true
    /**
     * Value of the TFAS extra. It decides whether the onboarding link shows, whether a cancelled
     * onboarding closes the screen ("3"), the confirm text ("1" registration, anything else
     * authentication) and which branch AepsCheckout takes.
     */
    var tfas = ""
    /**
     * Page name from the pagename extra. It is compared with string resources to pick the toolbar
     * title, trntype, the checkout request and the screen opened after a successful checkout.
     */
    var spinneritem = ""
    /**
     * Set from REFNO in setGetMemberOnboardperaResponse and echoed back in the PSAMOU update
     * request.
     */
    var Refno: String? = ""
    /**
     * JSON copy of the extras handed to HostActivity. It is built in
     * setGetMemberOnboardperaResponse and sent as REQUEST in UpdateMemberOnboard.
     */
    var requestpera: String? = ""
    /**
     * From the isFinger extra. True enables the finger/face choice, the device type spinner and
     * the bank5 income and business inputs. False limits the button to a face capture.
     */
    var isFinger = false
    /**
     * Labels of RDserviceType shown in psServiceOption. Position 0 is treated as nothing selected,
     * both by the selection listener and by the button check.
     */
    var statusOption : ArrayList<String> = ArrayList()
    /**
     * From the bankGateway extra via toString(), so a missing extra becomes the text "null".
     * "bank5" switches on the income and business inputs and MT 47, and the value is sent as PIPE.
     */
    var selectedBankGateway = ""
    private val PSRD_CAPTURE_FACE = 7010
    private val PSRD_CAPTURE_FACE_EKYC = 7011
    /**
     * WADH passed in by the caller. It is placed in the wadh attribute of the PID options only for
     * the eKYC fingerprint capture in onRDServiceInfoWadhResponse.
     */
    var wadhValue = ""
    /**
     * Names (NM) and definitions (DEF) from getBusinessList, appended in step so that one index
     * refers to the same entry in both. The name at the spBussiness position is sent as NOB.
     */
    var businessName : ArrayList<String>  = ArrayList()
    var businessDef : ArrayList<String> = ArrayList()

    var permissionHelper: PermissionHelper? = null
    var locationManager: LocationManager? = null

    /**
     * Set in onCreate only when no coordinates are stored yet, and reset to the two location
     * permissions in getlocation. onPermissionsGranted reads it, so as a lateinit it must have
     * been assigned before that callback runs.
     */
    private lateinit var PERMISSIONS: Array<String>

    var locationUtility: EasyLocationUtility? = null
    private var location: Location? = null
    var provider: String? = null
    private var criteria: Criteria? = null


    /**
     * Reads the launch extras first, then wires the views. The kyc spinner listener, the checkout
     * requests and the button all read fields such as isFinger, tfas, spinneritem and
     * selectedBankGateway, which are assigned before them here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityPsAeps2faBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)

        initBackPress(this, null)
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val intent = intent
        // AANO, TFAS, pagename and WADH are required. Each is read with !!, so a launch without
        // one of them throws NullPointerException here.
        val AANO = intent.getStringExtra("AANO")!!
         tfas = intent.getStringExtra("TFAS")!!
         spinneritem = intent.getStringExtra("pagename")!!

        Spinner_position = getIntent().getIntExtra("Spinnerposition", 1)

        selectedBankGateway = intent.getStringExtra("bankGateway").toString()

        isFinger = intent.getBooleanExtra("isFinger",false)

        wadhValue = intent.getStringExtra("WADH")!!


        // Picks the toolbar title and trntype by comparing pagename with string resources. For
        // example, pagename equal to txt_balanceen gives that title and trntype 0, while
        // txt_adharatm gives trntype 1.
        if (spinneritem == this@PS_Aeps2FA.resources
                .getString(com.norvalia.R.string.txt_minisate)) {
            useToolbar(this@PS_Aeps2FA
                .resources
                .getString(com.norvalia.R.string.txt_minisate))
            trntype = 0

        }
        else if (spinneritem == this@PS_Aeps2FA.resources
                .getString(com.norvalia.R.string.txt_balanceen
                )) {
            useToolbar(this@PS_Aeps2FA
                .resources
                .getString(com.norvalia.R.string.txt_balanceen))
            trntype = 0

        }
        else if (spinneritem == this@PS_Aeps2FA.resources
                .getString(com.norvalia.R.string.txt_cashdeposite
                )) {
            useToolbar(this@PS_Aeps2FA
                .resources
                .getString(com.norvalia.R.string.txt_cashdeposite))
            trntype = 0

        }
        else if (spinneritem == this@PS_Aeps2FA.resources
                .getString(R.string.txt_adharatm
                )) {
            useToolbar(this@PS_Aeps2FA.resources.getString(R.string.txt_adharatm))
            trntype = 1


        }

        // The Aadhaar field starts with AANO and the mobile field with the stored mobno. Checkout
        // requests read both fields back as UID and CUMOBILENO, so edits made here are what get
        // sent.
        bindings.psetuid.setText(AANO)
        bindings.psetmobile.setText(CommonGeSe.GeSe.mobno)


        // With no stored coordinates, this tap only tries to obtain them and always shows the
        // not-fetched toast, so a second tap reaches the dialog. With coordinates, it asks for
        // confirmation and then posts them through onLocationupdate.
        bindings.txtUpdateLocation.setOnClickListener {


            if (
                CommonGeSe.GeSe.latitude.isEmpty() ||
                CommonGeSe.GeSe.longitude.isEmpty()
            ) {
                val locationPermissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (!hasPermissions(
                        this,
                        *locationPermissions
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        locationPermissions,
                        1
                    )

                } else {
                    getlocation()
                }
                Toast.makeText(
                    this,
                    "Location Not Fetched, Please try again",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Confirm Location!")
                builder.setMessage("Are you sure you want to update your location?\n${CommonGeSe.GeSe.latitude} | ${CommonGeSe.GeSe.longitude}")

                builder.setPositiveButton("Confirm") { dialog, which ->
                    dialog.dismiss()
                    onLocationupdate()
                }

                builder.setNegativeButton("Cancel") { dialog, which ->
                    dialog.dismiss()
                }

                builder.show()
            }
        }


        // detailService maps each RDserviceType label to the RDservicePackage entry at the same
        // index. Both arrays must therefore list devices in the same order, and the package array
        // must be at least as long as the type array. A repeated label keeps the last package
        // listed.
        val detailService: HashMap<String, String> = HashMap()
        val data: Array<String> = resources.getStringArray(R.array.RDserviceType)
        val dataPackage: Array<String> = resources.getStringArray(R.array.RDservicePackage)
        statusOption = ArrayList(listOf(*data))
        for (i in data.indices) {
            detailService[data[i]] = dataPackage[i]
        }
        // Adapter over statusOption, the same labels used as keys in detailService, so
        // selectedItem.toString() later finds its package.
        val spnrcategory = SpinnerAdapter(this@PS_Aeps2FA,
            com.norvalia.R.layout.listview_raw, R.id.desc, statusOption)
        bindings.psServiceOption.adapter = spnrcategory


        // On entry without coordinates, asks for storage and location permissions (write storage
        // only below Android 10, API 29). When they are already granted, it reads a fix through
        // getlocation.
        if (CommonGeSe.GeSe.latitude == ""|| CommonGeSe.GeSe.longitude == "") {
            PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }

            if (!hasPermissions(
                    this,
                    *PERMISSIONS
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS,
                    1
                )
            } else {
                getlocation()
            }
        }


        // Finger mode: bank5 shows the income and business inputs and loads the business list, and
        // the kyc spinner uses the Trn arrays. Non-finger mode hides those inputs and the device
        // type spinner, and uses the plain arrays.
        if(isFinger){

            if (selectedBankGateway == "bank5"){
                bindings.llBank5Input.visibility = View.VISIBLE
                getBusinessList()
            }else{
                bindings.llBank5Input.visibility = View.GONE
            }
            toastValidationMessage(
                this@PS_Aeps2FA,
                "EKYC process is pending",
                R.drawable.error
            )

            bindings.tvService.visibility = View.VISIBLE
            bindings.psServiceOption.visibility = View.VISIBLE


            val tmpArray = resources.getStringArray(R.array.kycTypePsAepsTrn)
            kyctypeSTID = resources.getStringArray(R.array.kycTypeIdPsAepsTrn)

            val kyctypebindings: ArrayAdapter<String> = ArrayAdapter<String>(
                this@PS_Aeps2FA, android.R.layout.simple_spinner_dropdown_item, tmpArray
            )

            val spkycstatus: Spinner = bindings.spKycstatus
            spkycstatus.adapter = kyctypebindings

        }else{

            bindings.llBank5Input.visibility = View.GONE
            bindings.tvService.visibility = View.GONE
            bindings.psServiceOption.visibility = View.GONE


            val tmpArray = resources.getStringArray(R.array.kycTypePsAeps)
            kyctypeSTID = resources.getStringArray(R.array.kycTypeIdPsAeps)

            val kyctypebindings: ArrayAdapter<String> = ArrayAdapter<String>(
                this@PS_Aeps2FA, android.R.layout.simple_spinner_dropdown_item, tmpArray
            )

            val spkycstatus: Spinner = bindings.spKycstatus
            spkycstatus.adapter = kyctypebindings

        }



        // Changing the kyc type clears PSRDCI, so a capture made under the other type is not
        // reused; PSRDCI_WADH is kept. In finger mode, position 0 shows the device type picker and
        // position 1 hides it; other positions leave visibility unchanged.
        bindings.spKycstatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p0: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View,
                    position: Int,
                    p3: Long
                ) {
                    PSRDCI = ""
                    if(isFinger){
                        when (position) {

                            0 -> {
                                bindings.tvService.visibility = View.VISIBLE
                                bindings.psServiceOption.visibility = View.VISIBLE
                            }
                            1 -> {
                                bindings.tvService.visibility = View.GONE
                                bindings.psServiceOption.visibility = View.GONE
                            }
                            else -> {

                            }
                        }
                    }else{
                        bindings.tvService.visibility = View.GONE
                        bindings.psServiceOption.visibility = View.GONE
                    }
                }

            }
        // tfas 1, 4, 5 and 6 show the onboarding link. tfas 3 shows it and starts onboarding at
        // once, and the link can start it again later.
        if(tfas == "1" || tfas == "4" || tfas == "5" || tfas == "6"){
            bindings.tvMemberonboard.visibility = View.VISIBLE
        }
        if(tfas == "3"){
            bindings.tvMemberonboard.visibility = View.VISIBLE
            GetMemberOnboardpera()
        }
        bindings.tvMemberonboard.setOnClickListener {
            GetMemberOnboardpera()
        }

        // Records the RD app package for the chosen device type. It also saves it in this
        // activity's private preferences (mode 0) under the selectedservies key. Position 0 leaves
        // PSRD_SERVICE_PACKAGE unchanged.
        val PSSelectedOptionListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {

                if (position > 0) {

                    val selectdata = bindings.psServiceOption.selectedItem.toString()
                    // !! throws if the label has no entry in detailService. The labels and the map
                    // keys both come from RDserviceType, so each shown label has an entry.
                    PSRD_SERVICE_PACKAGE = detailService[selectdata]!!
                    val pref = getPreferences(0)
                    if (pref != null) {
                        val editor = pref.edit()
                        editor.putString(getString(R.string.selectedservies), PSRD_SERVICE_PACKAGE)
                        editor.apply()
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
        bindings.psServiceOption.onItemSelectedListener = PSSelectedOptionListener

        // Each press clears PSRDCI and then either starts a fingerprint INFO request, starts a
        // face capture, or shows a validation toast. The results continue in onActivityResult.
        bindings.aepsaddmoneybtn.setOnClickListener {

            PSRDCI = ""

            if(isFinger){

                // For bank5 the income must be entered before any capture. Its number format is
                // only checked later, in AepsCheckout.
                if (selectedBankGateway == "bank5" && bindings.etIncome.text.toString().isEmpty()){
                    toastValidationMessage(this@PS_Aeps2FA, "Please Enter Annual Income", com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }

                // Position 0 of spKycstatus is fingerprint, which needs a device type other than
                // the placeholder at position 0.
                if (bindings.spKycstatus.selectedItemPosition == 0){
                    //Finger
                    if (bindings.psServiceOption.selectedItemPosition == 0) {
                        //Service not selected
                        toastValidationMessage(this@PS_Aeps2FA, "Please Select Device Type", com.norvalia.R.drawable.error)
                        bindings.psServiceOption.requestFocus()
                    } else {
                        //Service Selected

                        try {
                            // Discovery runs first. The INFO result reports device readiness and
                            // additional_info, which onRDServiceInfoResponse or its WADH twin use
                            // to build the CAPTURE request. resolveActivity returning null means
                            // the chosen package has no INFO activity, so the download toast is
                            // shown instead.
                            val discoveryCaptureIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                            discoveryCaptureIntent.setPackage(PSRD_SERVICE_PACKAGE)
                            if (discoveryCaptureIntent.resolveActivity(packageManager) != null) {

                                val intent = Intent.createChooser(
                                    discoveryCaptureIntent,
                                    "Select app for fingerprint capture"
                                )

                                //Select App For Fingerprint
                                var captureRequest = 0

                                // Empty PSRDCI_WADH means the eKYC capture is still missing, so
                                // the WADH discovery runs; once it is filled, the plain discovery
                                // runs. Example: the first press gives 7007 then 7001, and the
                                // second press gives 7006 then 7000.
                                captureRequest = if (PSRDCI_WADH.isNotEmpty()){
                                    PSRD_SERVICE_INFO
                                }else{
                                    PSRD_SERVICE_INFO_WADH
                                }
                                startActivityForResult(intent, captureRequest)

                            } else {
                                val error =
                                    "Please download app from play store for selected device type "
                                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)
                            }


                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                }else{

                    //FACE
                    try {
                        // Face capture goes straight to the face RD app with a generated PID
                        // options request. There is no discovery step.
                        val faceDiscoveryCaptureIntent =
                            Intent("in.gov.uidai.rdservice.face.CAPTURE")
                        faceDiscoveryCaptureIntent.setPackage("in.gov.uidai.facerd")
                        val requestData = createPidOptionForAuth(getRandomNumber(), "P")
                        faceDiscoveryCaptureIntent.putExtra("request", requestData)

                        var captureRequest = 0

                        // Same ordering as the fingerprint path: PSRD_CAPTURE_FACE_EKYC until
                        // PSRDCI_WADH holds a capture, then PSRD_CAPTURE_FACE.
                        captureRequest = if (PSRDCI_WADH.isNotEmpty()){
                            PSRD_CAPTURE_FACE
                        }else{
                            PSRD_CAPTURE_FACE_EKYC
                        }
                        startActivityForResult(
                            faceDiscoveryCaptureIntent,
                            captureRequest
                        )
                    } catch (e: ActivityNotFoundException) {
                        // startActivityForResult throws ActivityNotFoundException when the face
                        // app is not installed. The store page is opened instead, and if no app
                        // can open that link, a toast is shown.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd")
                            startActivity(intent)
                        } catch (ex: Exception) {
                            Toast.makeText(
                                this,
                                "No App Found to Launch Activity",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                }
            }else{
                // Without isFinger, every press is a face capture with PSRD_CAPTURE_FACE. Its
                // result goes to PSRDCI and is confirmed with kyc type 4.
                try {
                    val faceDiscoveryCaptureIntent =
                        Intent("in.gov.uidai.rdservice.face.CAPTURE")
                    faceDiscoveryCaptureIntent.setPackage("in.gov.uidai.facerd")
                    val requestData = createPidOptionForAuth(getRandomNumber(), "P")
                    faceDiscoveryCaptureIntent.putExtra("request", requestData)

                    startActivityForResult(
                        faceDiscoveryCaptureIntent,
                        PSRD_CAPTURE_FACE
                    )
                } catch (e: ActivityNotFoundException) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd")
                        startActivity(intent)
                    } catch (ex: Exception) {
                        Toast.makeText(this, "No App Found to Launch Activity", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            }
        }
    }

    /**
     * Builds the request extra for the face app from a fresh 8-digit transaction id, computing the
     * WADH hash on each call.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        val wadh = getWADH()
        return createPidOptions(txnId, "auth", wadh, buildType)
    }

    /**
     * nextInt(90000000) gives 0..89999999, so the result lies in 10000000..99999999 and always has
     * 8 digits. For example, a draw of 123 gives "10000123". Seeding with nanoTime gives a new
     * sequence on each call.
     */
    fun getRandomNumber(): String {
        val r = Random(System.nanoTime())
        val number = 10000000 + r.nextInt(90000000)
        return number.toString()
    }

    // Returns fixed PID options but for the txnId; the other parameters are not applied to the request
    private fun createPidOptions(
        txnId: String?,
        purpose: String,
        wadh: String,
        buildType: String
    ): String {
        return ("<PidOptions ver=\"1.0\" env=\"P\">" +
                "<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"\" posh=\"\" />" +
                "<CustOpts><Param name=\"txnId\" value=\"$txnId\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts>"+
                "</PidOptions>")
    }

    /**
     * NoSuchAlgorithmException is a checked exception in Java; rethrowing it as RuntimeException
     * means callers need no handler.
     */
    fun getWADH(): String {
        return try {
            val xmlData = "1000PYNNN"
            getWADHValue(xmlData)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Hashes the UTF-8 bytes of the input with the digest named SHA256 and Base64-encodes the
     * 32-byte result without line breaks. That gives 44 characters ending in one '=' padding sign.
     */
    private fun getWADHValue(plainWADH: String): String {
        val md = MessageDigest.getInstance("SHA256")
        val digestedWADH = md.digest(plainWADH.toByteArray())
        return Base64.encodeToString(digestedWADH, Base64.NO_WRAP)
    }

    private fun displayNeverAskAgainDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission")
        builder.setCancelable(false)
        builder.setPositiveButton("Permit Manually") { d, _ ->
            d.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivityForResult(intent, 100)
        }
        builder.show()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PSRD_SERVICE_CAPTURE) {
                if (data != null) {
                    //Check Empty File Capture
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == PSRD_SERVICE_INFO) {
                if (data != null) {
                    //Check Empty File Capture
                    onRDServiceInfoResponse(data)
                }
            }else if (requestCode == PSRD_SERVICE_INFO_WADH) {
                if (data != null) {
                    //Check Empty File Capture
                    onRDServiceInfoWadhResponse(data)
                }
            }else if (requestCode == PSRD_SERVICE_CAPTURE_WADH) {
                if (data != null) {
                    //Check Empty File Capture
                    onRDServiceCaptureWadhResponse(data)
                }
            }else if (requestCode == PSRD_CAPTURE_FACE) {
                if (data != null) {
                    //Check Empty File Capture
                    onRDServiceFaceCaptureResponse(data)
                }
            }else if (requestCode == PSRD_CAPTURE_FACE_EKYC) {
                if (data != null) {
                    //Check Empty File Capture
                    onRDServiceFaceCaptureResponseEkyc(data)
                }
            }else if (requestCode == 999) {
                onmerchantonboardResponse(data)
            }

        } else {
            //When User Press Close / Cancel Button
            if (requestCode == PSRD_SERVICE_CAPTURE) {
                //Capture Failed
                val error = "Fingerprint capture failed! , please try again"
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)

            } else if (requestCode == PSRD_SERVICE_INFO) {
                //Discovery Failed
                val error = "Service Discovery Failed! , please try again"
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)
            }else if (requestCode == PSRD_CAPTURE_FACE) {
                //Discovery Failed
                val error = "Service Discovery Failed! , please try again"
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)
            } else {
                // Any other cancelled request falls through here. The WADH fingerprint codes and
                // PSRD_CAPTURE_FACE_EKYC get the generic toast, while a cancelled onboarding (999)
                // closes the screen only when tfas is "3".
                if(requestCode == 999){
                    if(tfas == "3"){
                        finish()
                    }
                } else {
                    //Something went wrong
                    val error = "Something went wrong! , please try again"
                    toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)
                }


            }


        }
    }



    /**
     * Handles the 2FA face capture. It reads the response extra and checks the error code inside
     * the PID XML through XmlUtils.getErrorDetails. On code "0" it escapes the XML and asks for
     * confirmation before AepsCheckout with kyc type 4.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {

        val bun = data.extras
        if (bun != null) {
            PSRDCI = ""

            PSRDCI = bun.getString("response", "")!!

            if (PSRDCI.isEmpty()) {
                val error = "Empty data capture , please try again"
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)

            } else {

                //Validate parsed response
                val errorDetails = XmlUtils.getErrorDetails(PSRDCI)
                // A null result means no error info could be read, which is treated as a parse
                // failure. A code other than "0" is an error whose text is shown; errorResponse is
                // then read with !!, so it must be present.
                if (errorDetails != null) {

                    val errorCode = errorDetails.first
                    val errorResponse = errorDetails.second

                    if ("0" != errorCode) {
                        //Error Found
                        PSRDCI = ""

                        toastValidationMessage(this@PS_Aeps2FA, errorResponse!!, com.norvalia.R.drawable.error)

                    } else {

                        //Now Convert Data Capture As String To Send Through Webservice
                        try {
                            val string = PSRDCI
                            string.toByteArray(charset("UTF-8"))
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                        // The confirm text says Registration only for tfas "1" and Authentication
                        // otherwise. A NullPointerException while building it shows an error
                        // toast, and the dialog is still shown with an empty message.
                        val encodedRDCapture: String
                        encodedRDCapture = try {
                            if(tfas == "1") {
                                "Please Confirm Registration\n" +
                                        "                            Aadhaar No : ${bindings.psetuid.text}\n" +
                                        "                            Mobile No : ${bindings.psetmobile.text}\n" +
                                        "                             "

                            } else{
                                "Please Confirm Authentication\n" +
                                        "                            Aadhaar No : ${bindings.psetuid.text}\n" +
                                        "                            Mobile No : ${bindings.psetmobile.text}\n" +
                                        "                             "

                            }

                        } catch (e: NullPointerException) {
                            e.printStackTrace()

                            toastValidationMessage(
                                this@PS_Aeps2FA, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                            ""
                        }

                        // Escapes <, >, & and quotes so the PID XML can sit as text inside the
                        // RDCI tag of the request. For example, "<PidData>" becomes
                        // "&lt;PidData&gt;".
                        PSRDCI = TextUtils.htmlEncode(PSRDCI)


                        AwesomeInfoDialog(this@PS_Aeps2FA)
                        .setTitle(CommonGeSe.GeSe.app_name)
                        .setMessage(encodedRDCapture)
                        .setColoredCircle(com.norvalia.R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(
                            R.drawable.ic_dialog_info,
                            com.norvalia.R.color.white
                        )
                        .setCancelable(true)
                        .setPositiveButtonText(getString(com.norvalia.R.string.dialog_ok_button))
                        .setPositiveButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
                        .setPositiveButtonTextColor(com.norvalia.R.color.white)
                        .setPositiveButtonClick {

                                // Kyc type 4 marks a face capture; the fingerprint confirmation
                                // uses 2.
                                AepsCheckout("4")

                        }
                        .show()

                    }

                } else {
                    //Empty Tag Of ErrorInfo
                    PSRDCI = ""

                    val error = "Failed to parse XML Data"
                    toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)

                }
            }
        }
    }

    /**
     * eKYC face capture handler with the same checks as the 2FA face handler. The escaped XML is
     * kept in PSRDCI_WADH instead, and the user is asked to capture again, which then takes the
     * PSRD_CAPTURE_FACE path.
     */
    private fun onRDServiceFaceCaptureResponseEkyc(data: Intent) {

        val bun = data.extras
        if (bun != null) {
            PSRDCI_WADH = ""
            PSRDCI_WADH = bun.getString("response", "")!!

            if (PSRDCI_WADH.isEmpty()) {
                val error = "Empty data capture , please try again"
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)

            } else {

                //Validate parsed response
                val errorDetails = XmlUtils.getErrorDetails(PSRDCI_WADH)
                if (errorDetails != null) {

                    val errorCode = errorDetails.first
                    val errorResponse = errorDetails.second

                    if ("0" != errorCode) {
                        //Error Found
                        PSRDCI_WADH = ""

                        toastValidationMessage(this@PS_Aeps2FA, errorResponse!!, com.norvalia.R.drawable.error)

                    } else {

                        PSRDCI_WADH = TextUtils.htmlEncode(PSRDCI_WADH)


                            toastValidationMessage(this@PS_Aeps2FA, "EKYC face data captured successfully, Please capture again for 2fa process", com.norvalia.R.drawable.succes)

                    }

                } else {
                    //Empty Tag Of ErrorInfo
                    PSRDCI_WADH = ""

                    val error = "Failed to parse XML Data"
                    toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)

                }
            }
        }
    }

    /**
     * Turns the onboarding result into an update call. Null data is reported as a failure with
     * code 1 and "Empty Data". Otherwise status, response (default 0) and message are forwarded,
     * with a success toast first when status is true. The message is read with !!, so the result
     * must carry one.
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if (data == null) {
            val stcode = 1
            val stmsg = "Empty Data"
            UpdateMemberOnboard(false, stcode, stmsg)
        } else {
            val status = data.getBooleanExtra("status", false)
            val rc = data.getIntExtra("response", 0)
            val msg = data.getStringExtra("message")
            val resu =
                "Status: $status" + "Response:" + rc + "Message:" + msg
            if (status) {
                toastValidationMessage(this@PS_Aeps2FA, msg!!, com.norvalia.R.drawable.succes){
                    UpdateMemberOnboard(true, rc, msg)
                }

            } else {
                UpdateMemberOnboard(false, rc, msg!!)

            }

        }



    }

    /**
     * Reports the onboarding outcome with the message and the earlier request escaped by
     * htmlEncode, so both stay text inside their tags. REFNO and REQUEST carry the values stored
     * when onboarding started, or their initial empty strings if it never did.
     */
    private fun UpdateMemberOnboard(status: Boolean, rc: Int, msg: String) {

        val str = "<REQTYPE>PSAMOU</REQTYPE><STATUS>$status</STATUS><RC>$rc</RC><MSG>${TextUtils.htmlEncode(msg)}</MSG><REFNO>$Refno</REFNO><REQUEST>${TextUtils.htmlEncode(requestpera.toString())}</REQUEST>"

        CommonWebservice(
            this@PS_Aeps2FA,
            str,
            "PSAadharpay_MemberOnboardUpdate",
            "Otherservice.asmx"
        ) { `object` -> setUpdateMemberOnboardResponse(`object`) }

    }

    /**
     * Asks the server for onboarding parameters; the reply goes to
     * setGetMemberOnboardperaResponse.
     */
    private fun GetMemberOnboardpera() {
        CommonWebservice(
            this@PS_Aeps2FA,
            "<REQTYPE>PSAMO</REQTYPE>",
            "PSAadharpay_MemberOnboard",
            "Otherservice.asmx"
        ) { `object` -> setGetMemberOnboardperaResponse(`object`) }
    }

    /**
     * STCODE 0 shows STMSG, as a toast with the error icon followed by closing for tfas "3", and
     * as a plain toast otherwise. Any other code shows STMSG and closes only for tfas "3". A JSON
     * error is only logged.
     */
    private fun setUpdateMemberOnboardResponse(`object`: JSONObject) {
        try {
            val STCODE = `object`.getInt("STCODE")
            val STMSG = `object`.getString("STMSG")

            if (STCODE == 0) {
                if(tfas == "3"){
                    toastValidationMessage(this@PS_Aeps2FA, `object`.getString("STMSG"), com.norvalia.R.drawable.error){
                        finish()
                    }
                }else{
                    Toast.makeText(this@PS_Aeps2FA, `object`.getString("STMSG"), Toast.LENGTH_LONG).show()
                }
            } else {

                toastValidationMessage(this@PS_Aeps2FA, `object`.getString("STMSG"), com.norvalia.R.drawable.error){
                    if(tfas == "3"){
                        finish()
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * On STCODE 0 with coordinates present, STMSG is an object holding REFNO, PID and JWTKEY.
     * REFNO is kept, and HostActivity is started for result 999 with these values and the member
     * details. Without coordinates only the locationnotfound toast is shown. A non-zero code shows
     * STMSG and closes the screen, and an exception shows its message.
     */
    private fun setGetMemberOnboardperaResponse(`object`: JSONObject){
        try {
        val STCODE = `object`.getInt("STCODE")
        val STMSG = `object`.getString("STMSG")

        if (STCODE == 0) {

            if (CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == "") {
                val error = this@PS_Aeps2FA.resources.getString(R.string.locationnotfound)
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)
            } else {
                val data = `object`.getJSONObject("STMSG")
                Refno = data.getString("REFNO")
                val intent = Intent(this@PS_Aeps2FA, HostActivity::class.java)
                intent.putExtra("pId", data.getString("PID"))
                intent.putExtra("pApiKey", data.getString("JWTKEY"))
                intent.putExtra("pipe", "bank2")
                intent.putExtra("mCode", CommonGeSe.GeSe.memberCode)
                intent.putExtra("mobile", CommonGeSe.GeSe.mobno)
                intent.putExtra("lat", CommonGeSe.GeSe.latitude)
                intent.putExtra("lng", CommonGeSe.GeSe.longitude)
                intent.putExtra("firm", CommonGeSe.GeSe.firm)
                intent.putExtra("email", CommonGeSe.GeSe.CUemail)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(intent, 999)
                // After HostActivity is started, every extra of its intent is copied into a JSON
                // object and stored in requestpera for the later update. A value that
                // JSONObject.put rejects shows a toast and is skipped.
                val bundle = Bundle()
                val extras = intent.extras
                val extrasJson = JSONObject()
                for (key in extras!!.keySet()) {
                    try {
                        extrasJson.put(key, extras[key])
                    } catch (e: Exception) {
                        toastValidationMessage(this@PS_Aeps2FA, "Data Passing Error", com.norvalia.R.drawable.error)
                        e.printStackTrace()

                    }
                }
                requestpera = extrasJson.toString()


            }
        } else {

            toastValidationMessage(this@PS_Aeps2FA, `object`.getString("STMSG"), com.norvalia.R.drawable.error){
                finish()
            }

        }
    } catch (e: Exception) {
        e.printStackTrace()
        toastValidationMessage(this@PS_Aeps2FA, e.message.toString(), com.norvalia.R.drawable.error)
    }

    }

    /**
     * Handles the plain (2FA) fingerprint capture. PID_DATA goes to PSRDCI, and any non-empty
     * value is escaped and confirmed before AepsCheckout with kyc type 2, with no error-code check
     * in this handler.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {

        val bun = data.extras
        if (bun != null) {

            PSRDCI = bun.getString("PID_DATA", "")


            if (PSRDCI == "" || PSRDCI.isEmpty()) {
                val error = "Empty data capture , please try again"
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)

            } else {

                val encodedRDCapture: String
                encodedRDCapture = try {
                    if(tfas == "1"){
                        "Please Confirm Registration\n" +
                                "                            Aadhaar No : ${bindings.psetuid.text}\n" +
                                "                            Mobile No : ${bindings.psetmobile.text}\n" +
                                "                             "
                    }else{
                        "Please Confirm Authentication\n" +
                                "                            Aadhaar No : ${bindings.psetuid.text}\n" +
                                "                            Mobile No : ${bindings.psetmobile.text}\n" +
                                "                             "

                    }

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this@PS_Aeps2FA, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                    ""
                }

                PSRDCI = TextUtils.htmlEncode(PSRDCI)


                AwesomeInfoDialog(this@PS_Aeps2FA)
                    .setTitle(CommonGeSe.GeSe.app_name)
                    .setMessage(encodedRDCapture)
                    .setColoredCircle(com.norvalia.R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(
                        R.drawable.ic_dialog_info,
                        com.norvalia.R.color.white
                    )
                    .setCancelable(true)
                    .setPositiveButtonText(getString(com.norvalia.R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(com.norvalia.R.color.white)
                    .setPositiveButtonClick { AepsCheckout("2") }
                    .show()
            }
        }
    }

    /**
     * Handles the eKYC fingerprint capture. The escaped PID_DATA is kept in PSRDCI_WADH, and the
     * user is asked to press again, which now runs PSRD_SERVICE_INFO followed by the plain
     * capture.
     */
    private fun onRDServiceCaptureWadhResponse(data: Intent) {

        val bun = data.extras
        if (bun != null) {
            PSRDCI_WADH = bun.getString("PID_DATA", "")!!


            if (PSRDCI_WADH == "" || PSRDCI_WADH.isEmpty()) {
                val error = "Empty data capture , please try again"
                toastValidationMessage(this@PS_Aeps2FA, error, com.norvalia.R.drawable.error)

            } else {

                PSRDCI_WADH = TextUtils.htmlEncode(PSRDCI_WADH)


                toastValidationMessage(this@PS_Aeps2FA, "EKYC biometric data captured successfully, Please capture again for 2fa process", com.norvalia.R.drawable.succes)

            }
        }
    }

    /**
     * Sends the capture through PSAadharpay_Checkout, with a request shape that depends on tfas.
     * "1" sends only RDCI, with a second call for the txt_adharatm page. "4", "5" and "6" need
     * both RDCI and ERDCI. Any other value sends RDCI only. MT is 47 for bank5 and 46 otherwise,
     * except where it is fixed below.
     */
    private fun AepsCheckout(kyctype: String) {

        if (tfas == "1") {
            // tfas "1" on the txt_adharatm page sends an MT 46 request without PIPE. Its success,
            // in setAEPS1_CheckoutResponse, triggers a second MT 47 request with PIPE.
            if (spinneritem == getString(R.string.txt_adharatm)) {
                CommonWebservice(
                    this@PS_Aeps2FA,
                    "<REQTYPE>PSACO</REQTYPE><MT>46</MT><UID>${bindings.psetuid.text}</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><TTYP>$trntype</TTYP>",
                    "PSAadharpay_Checkout",
                    "Otherservice.asmx"
                ) { `object` -> setAEPS1_CheckoutResponse(`object`, kyctype) }


            } else {
                // Other pages hand the reply to AepsCheckoutCallback together with the MT chosen
                // here. For example, bank5 sends MT 47 and any other gateway sends MT 46.
                val mt = if (selectedBankGateway == "bank5") "47" else "46"
                CommonWebservice(
                    this@PS_Aeps2FA,
                    "<REQTYPE>PSACO</REQTYPE><MT>${mt}</MT><UID>${bindings.psetuid.text}</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><TTYP>$trntype</TTYP><PIPE>${selectedBankGateway}</PIPE>",
                    "PSAadharpay_Checkout",
                    "Otherservice.asmx",
                    AepsCheckoutCallback(mt, this@PS_Aeps2FA, kyctype)
                )
            }
        } else if (tfas == "4" || tfas == "5" || tfas == "6") {

            // Both captures must exist, eKYC first. The toast names Face for kyc type 4 and Finger
            // for anything else; for example, type 2 gives "EKYC Captured Finger Data Not Found".
            if(PSRDCI_WADH.isEmpty()){
                val error = "EKYC Captured ${if (kyctype == "4") "Face" else "Finger"} Data Not Found"
                toastValidationMessage(this@PS_Aeps2FA, error, R.drawable.error)
                return
            }

            if(PSRDCI.isEmpty()){
                val error = "2FA Captured ${if (kyctype == "4") "Face" else "Finger"} Data Not Found"
                toastValidationMessage(this@PS_Aeps2FA, error, R.drawable.error)
                return
            }

            if (spinneritem == getString(R.string.txt_adharatm)) {
                CommonWebservice(
                    this@PS_Aeps2FA,
                    "<REQTYPE>PSACO</REQTYPE><MT>46</MT><UID>${bindings.psetuid.text}</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><ERDCI>$PSRDCI_WADH</ERDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><TTYP>$trntype</TTYP>",
                    "PSAadharpay_Checkout",
                    "Otherservice.asmx"
                ) { `object` -> setAEPS2_CheckoutResponse(`object`) }


            } else {
                if (selectedBankGateway == "bank5"){

                    // bank5 adds annual income and business type. Income is trimmed and parsed as
                    // a Double, so "250000" is sent as <AI>250000.0</AI>, while "2,50,000" fails
                    // to parse, shows a toast and stops the checkout.
                    val income = try {
                        bindings.etIncome.text.toString().trim().toDouble()
                    }catch (_: Exception){
                        Toast.makeText(this@PS_Aeps2FA, "Annual Income Parse Failed, Please Try Again", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The selected position must index businessName. An empty list gives position
                    // -1 (INVALID_POSITION), which fails this test.
                    if (bindings.spBussiness.selectedItemPosition !in businessName.indices) {
                        toastValidationMessage(this@PS_Aeps2FA, "Please Select Business Type", R.drawable.error)
                        return
                    }

                    CommonWebservice(
                        this@PS_Aeps2FA,
                        "<REQTYPE>PSACO</REQTYPE><MT>47</MT><UID>${bindings.psetuid.text}</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><ERDCI>$PSRDCI_WADH</ERDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><TTYP>$trntype</TTYP><PIPE>${selectedBankGateway}</PIPE><AI>$income</AI><NOB>${businessName[bindings.spBussiness.selectedItemPosition]}</NOB>",
                        "PSAadharpay_Checkout",
                        "Otherservice.asmx"
                    ) { `object` -> setAEPS2_CheckoutResponse(`object`) }

                }else{
                    CommonWebservice(
                        this@PS_Aeps2FA,
                        "<REQTYPE>PSACO</REQTYPE><MT>46</MT><UID>${bindings.psetuid.text}</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><ERDCI>$PSRDCI_WADH</ERDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><TTYP>$trntype</TTYP><PIPE>${selectedBankGateway}</PIPE>",
                        "PSAadharpay_Checkout",
                        "Otherservice.asmx"
                    ) { `object` -> setAEPS2_CheckoutResponse(`object`) }
                }
            }


        }else {
            // Remaining tfas values: txt_adharatm sends MT 47 without PIPE, and other pages pick
            // MT as above and include PIPE. Either way the reply goes to
            // setAEPS2_CheckoutResponse.
            if (spinneritem == getString(R.string.txt_adharatm)) {
                CommonWebservice(
                    this@PS_Aeps2FA,
                    "<REQTYPE>PSACO</REQTYPE><MT>47</MT><UID>${bindings.psetuid.text}</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><TTYP>$trntype</TTYP>",
                    "PSAadharpay_Checkout",
                    "Otherservice.asmx"
                ) { `object` -> setAEPS2_CheckoutResponse(`object`) }
            } else {
                val mt = if (selectedBankGateway == "bank5") "47" else "46"
                CommonWebservice(
                    this@PS_Aeps2FA,
                    "<REQTYPE>PSACO</REQTYPE><MT>${mt}</MT><UID>${bindings.psetuid.text}</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><TTYP>$trntype</TTYP><PIPE>${selectedBankGateway}</PIPE>",
                    "PSAadharpay_Checkout",
                    "Otherservice.asmx"
                ) { `object` -> setAEPS2_CheckoutResponse(`object`) }


            }
        }


    }

    /**
     * Final checkout reply. STCODE 0 opens the screen for the page (PSMATM for txt_matm,
     * PsAadharPayActivity for txt_adharatm, PSAeps with the page extras otherwise) and finishes
     * this one. Any other code clears both captures, so eKYC and 2FA must be redone, and shows
     * STMSG. A missing STCODE or STMSG lands in the catch and shows the exception message.
     */
    internal fun setAEPS2_CheckoutResponse(`object`: JSONObject) {
        try {

            val STCODE = `object`.getInt("STCODE")
            val STMSG = `object`.getString("STMSG")

            if (STCODE == 0) {
                if (spinneritem == this@PS_Aeps2FA.resources
                        .getString(com.norvalia.R.string.txt_matm)) {
                    val intent = Intent(this@PS_Aeps2FA, PSMATM::class.java)
                    startActivity(intent)
                    this@PS_Aeps2FA.overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                } else if (spinneritem == this@PS_Aeps2FA.resources
                        .getString(R.string.txt_adharatm)) {
                    val intent = Intent(
                        this@PS_Aeps2FA,
                        PsAadharPayActivity::class.java
                    )
                    startActivity(intent)
                    this@PS_Aeps2FA.overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                } else {
                    val aeps = Intent(this@PS_Aeps2FA, PSAeps::class.java)
                    aeps.putExtra("Spinnerposition", Spinner_position)
                    aeps.putExtra("pagename", spinneritem)
                    aeps.putExtra("bankGateway", selectedBankGateway)
                    startActivity(aeps)
                    this@PS_Aeps2FA.overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                }

                finish()
            } else {

                PSRDCI = ""
                PSRDCI_WADH = ""
                toastValidationMessage(this@PS_Aeps2FA, `object`.getString("STMSG"), com.norvalia.R.drawable.error)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PS_Aeps2FA, e.message.toString(), com.norvalia.R.drawable.error)

        }

    }

    /**
     * First reply of the two-step tfas "1" txt_adharatm checkout. On STCODE 0, the same PSRDCI and
     * kyc type are sent again with MT 47 and PIPE and without TTYP, and that reply goes to
     * setAEPS2_CheckoutResponse. A non-zero code shows STMSG and stops.
     */
    internal fun setAEPS1_CheckoutResponse(`object`: JSONObject, kyctype: String) {
        try {

            val STCODE = `object`.getInt("STCODE")
            val STMSG = `object`.getString("STMSG")

            if (STCODE == 0) {

                CommonWebservice(
                    this@PS_Aeps2FA,
                    "<REQTYPE>PSACO</REQTYPE><MT>47</MT><UID>${bindings.psetuid.text}</UID>" +
                            "<BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>$PSRDCI</RDCI><KYCTYP>$kyctype</KYCTYP><LAT>${CommonGeSe.GeSe.latitude}</LAT><LNG>${CommonGeSe.GeSe.longitude}</LNG><CUMOBILENO>${bindings.psetmobile.text}</CUMOBILENO><PIPE>${selectedBankGateway}</PIPE>",
                    "PSAadharpay_Checkout",
                    "Otherservice.asmx"
                ) { `object` ->
                    setAEPS2_CheckoutResponse(
                        `object`
                    )
                }

            } else {
                toastValidationMessage(this@PS_Aeps2FA, `object`.getString("STMSG"), com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PS_Aeps2FA, e.message.toString(), com.norvalia.R.drawable.error)

        }

    }

    /**
     * Continues a plain fingerprint flow after discovery. It rejects a service reporting NOTREADY
     * or an empty RD_SERVICE_INFO. Otherwise it builds a CAPTURE intent for the same package with
     * fixed PID options and an empty wadh, and starts it with PSRD_SERVICE_CAPTURE so the result
     * reaches onRDServiceCaptureResponse.
     */
    @Suppress("DEPRECATION")
    private fun onRDServiceInfoResponse(data: Intent) {

        val bun = data.extras
        if (bun != null) {

            //Approach 1 : Directly Print the complete result
            Log.i("", "onRDServiceInfoResponse: Device Info:\n" +
                    "                    Device = " + bun.getString("DEVICE_INFO", "") + "\n" +
                    "                    RDService = " + bun.getString("RD_SERVICE_INFO", ""))

            //Validate is the selected device service running by using the last tag
            val rdServiceStatus = bun.getString("RD_SERVICE_INFO","")
            // NOTREADY anywhere in RD_SERVICE_INFO means the device service is not running. This
            // check comes before the empty check, so an empty value passes here and is caught
            // below.
            if (rdServiceStatus!= null && rdServiceStatus.contains("NOTREADY")) {
                //Service is not running
                toastValidationMessage(
                    this@PS_Aeps2FA,
                    getString(R.string.rdservicestatus),
                    com.norvalia.R.drawable.error)

            } else {


                //Validate the RDService Info
                var rdServiceStatusInfo = bun.getString("RD_SERVICE_INFO","")

                if (!rdServiceStatusInfo.isNullOrEmpty()) {


                    try {
                        var customOptionTag = ""

                        val intentFingerprintCapture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        intentFingerprintCapture.setPackage(PSRD_SERVICE_PACKAGE)

                        val info = packageManager.queryIntentActivities(
                            intentFingerprintCapture,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )

                        //Read the custom options from the device info
                        try {
                            // Copies the text between <additional_info> and </additional_info> in
                            // DEVICE_INFO into CustOpts. index + 17 skips the 17-character opening
                            // tag, so "a<additional_info>X</additional_info>" gives "X". Without a
                            // closing tag, indexOf gives -1, substring throws, and the whole tail
                            // after the opening tag is kept.
                            val dInfo = bun.getString("DEVICE_INFO","")
                            if (dInfo.contains("<additional_info>")) {
                                var index = dInfo.indexOf("<additional_info>")
                                customOptionTag = dInfo.substring(index + 17)
                                try {
                                    index = customOptionTag.indexOf("</additional_info>")
                                    customOptionTag = customOptionTag.substring(0, index)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()

                        }


                        // The PID options are fixed apart from the device's custom options; wadh
                        // stays empty because this is the 2FA capture.
                        intentFingerprintCapture.putExtra(
                            "PID_OPTIONS", ("<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"\" posh=\"UNKNOWN\" env=\"P\" /><CustOpts>"
                                    + customOptionTag) + "</CustOpts></PidOptions>"
                        )


                        //Select App
                        val intent = Intent.createChooser(
                            intentFingerprintCapture,
                            "Select app for fingerprint capture"
                        )

                        //Perform Capture
                        startActivityForResult(intent, PSRD_SERVICE_CAPTURE)

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                } else {
                    toastValidationMessage(
                        this, getString(R.string.rdservicestatusother), com.norvalia.R.drawable.error)

                }


            }
        } else {
            // Shown when the INFO result carries no extras.
            Toast.makeText(this@PS_Aeps2FA, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * WADH twin of onRDServiceInfoResponse, using the same parsing steps. It closes the progress
     * dialog first, puts wadhValue into the wadh attribute, and starts the capture with
     * PSRD_SERVICE_CAPTURE_WADH so the result fills PSRDCI_WADH.
     */
    @Suppress("DEPRECATION")
    private fun onRDServiceInfoWadhResponse(data: Intent) {

        closeProgressDialog()
        val bun = data.extras
        if (bun != null) {

            //Approach 1 : Directly Print the complete result
            Log.i("", "onRDServiceInfoResponse: Device Info: \n" +
                    "                    Device = " + bun.getString("DEVICE_INFO", "") + "    \n" +
                    "                    RDService = " + bun.getString("RD_SERVICE_INFO", ""))

            //Validate is the selected device service running by using the last tag
            val rdServiceStatus = bun.getString("RD_SERVICE_INFO","")
            if (rdServiceStatus!= null && rdServiceStatus.contains("NOTREADY")) {
                //Service is not running
                toastValidationMessage(
                    this@PS_Aeps2FA,
                    getString(R.string.rdservicestatus), com.norvalia.R.drawable.error)

            } else {


                //Validate the RDService Info
                val rdServiceStatusInfo = bun.getString("RD_SERVICE_INFO","")

                if (!rdServiceStatusInfo.isNullOrEmpty()) {


                    try {
                        var customOptionTag = ""

                        val intentFingerprintCapture = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        intentFingerprintCapture.setPackage(PSRD_SERVICE_PACKAGE)

                        val info = packageManager.queryIntentActivities(
                            intentFingerprintCapture,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )

                        //Read the custom options from the device info
                        try {
                            val dInfo = bun.getString("DEVICE_INFO","")
                            if (dInfo.contains("<additional_info>")) {
                                var index = dInfo.indexOf("<additional_info>")
                                customOptionTag = dInfo.substring(index + 17)
                                try {
                                    index = customOptionTag.indexOf("</additional_info>")
                                    customOptionTag = customOptionTag.substring(0, index)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()

                        }


                        // Only this capture carries wadhValue, so the eKYC capture is bound to the
                        // WADH the caller passed in.
                        intentFingerprintCapture.putExtra(
                            "PID_OPTIONS", ("<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"${wadhValue}\" posh=\"UNKNOWN\" env=\"P\" /><CustOpts>"
                                    + customOptionTag) + "</CustOpts></PidOptions>"
                        )


                        //Select App
                        val intent = Intent.createChooser(
                            intentFingerprintCapture,
                            "Select app for fingerprint capture"
                        )

                        //Perform Capture
                        startActivityForResult(intent, PSRD_SERVICE_CAPTURE_WADH)

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                } else {
                    toastValidationMessage(
                        this, getString(R.string.rdservicestatusother), com.norvalia.R.drawable.error)

                }


            }
        } else {
            Toast.makeText(this@PS_Aeps2FA, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Fires for the PermissionHelper request (code 5000). When as many permissions were granted as
     * PERMISSIONS lists, requestPermission runs again and asks only if some are still missing.
     * Only the counts are compared, not the names.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if (PERMISSIONS.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS)


        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        //NOP
    }

    /**
     * Reads a fix only when both fine and coarse location are granted, and does nothing otherwise.
     * The coordinates are stored as text in CommonGeSe.GeSe, where checkout, onboarding and the
     * location update read them; for example, 12.5 becomes "12.5".
     */
    private fun getlocation() {

        if (
            (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
            &&
            (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Asks for coarse accuracy with no cost. getBestProvider with enabledOnly false may
            // return a provider that is switched off, and the !! throws if no provider matches.
            criteria = Criteria()
            // get the best provider (GPS or Wi-Fi)
            criteria!!.accuracy = Criteria.ACCURACY_COARSE
            criteria!!.isCostAllowed = false
            provider = locationManager!!.getBestProvider(criteria!!, false)!!
            // The last cached fix is read first. When there is none, a fresh fix is asked
            // for, EasyLocationUtility is set up and the permission flow is run.
            location = locationManager!!.getLastKnownLocation(provider!!)
            if (location != null) {
                CommonGeSe.GeSe.latitude = "" + location!!.latitude
                CommonGeSe.GeSe.longitude = "" + location!!.longitude
            } else {
                getCurrentLocation()

                locationUtility = EasyLocationUtility(this)
                PERMISSIONS = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                requestPermission(PERMISSIONS)

            }
            // These lines run whether or not a cached fix was found.
            locationUtility = EasyLocationUtility(this)
            PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            requestPermission(PERMISSIONS)
        }
    }

    /**
     * Asks only when some permission in the array is missing. The array only decides whether to
     * ask; PermissionHelper always asks for Permission.LOCATION with request code 5000, and the
     * answer comes back to onPermissionsGranted or onPermissionsDenied.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun requestPermission(permissions: Array<String>) {

        if (!hasPermissions(this, *permissions)) {

            permissionHelper =
                PermissionHelper.Buildernew().with(this).requestCode(5000).setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build()

            permissionHelper!!.requestPermissions()
        }

    }

    /**
     * Loads business types for bank5 in finger mode. STMSG may be a single object or an array, and
     * both become an array. Each entry's NM and DEF (empty when missing) are appended to
     * businessName and businessDef, and spBussiness then shows the names. The lists are not
     * cleared first, so a second call adds the entries again.
     */
    private fun getBusinessList(){


        CommonWebservice(
            context = this@PS_Aeps2FA,
            fields = "<REQTYPE>PSEBGBL</REQTYPE>",
            methodName="PS_EKYCB5GetBussinessList",
            service = "Otherservice.asmx"
        ) { object1 ->
            Log.e("TAG", "websercallback: $object1")
            // Any exception while reading the list is shown as a message, leaving whatever
            // entries were added so far.
            try {
                if (object1.getInt("STCODE") == 0) {
                    var array = JSONArray()
                    if (object1.get("STMSG") is JSONObject) {
                        array.put(object1.getJSONObject("STMSG"))
                    } else if (object1.get("STMSG") is JSONArray) {
                        // Any other STMSG type shows a toast and leaves the array empty, so the
                        // spinner is still rebuilt from the names already held.
                        array = object1.getJSONArray("STMSG")
                    } else {
                        toastValidationMessage(
                            this@PS_Aeps2FA,
                            "Invalid Business Response",
                            R.drawable.error
                        )
                    }

                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        val name = obj.optString("NM")
                        val def = obj.optString("DEF")
                        businessName.add(name)
                        businessDef.add(def)
                    }

                    val spinnerAdapter = SpinnerAdapter(
                        this@PS_Aeps2FA, com.norvalia.R.layout.listview_raw, R.id.desc, businessName
                    )
                    bindings.spBussiness.adapter = spinnerAdapter
                    bindings.spBussiness.onItemSelectedListener = BusinessSelectListener(this@PS_Aeps2FA)


                } else {
                    toastValidationMessage(
                        this@PS_Aeps2FA,
                        object1.getString("STMSG"),
                        com.norvalia.R.drawable.error
                    )

                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastValidationMessage(this@PS_Aeps2FA, e.message.toString(), com.norvalia.R.drawable.error)
            }
        }
    }

    /**
     * Posts the stored coordinates with the gateway as PIPE. STCODE 0 shows a success toast, and
     * any other code shows STMSG. The confirm dialog in onCreate is its only caller.
     */
    private fun onLocationupdate(){
        CommonWebservice(
            context = this@PS_Aeps2FA,
            fields = "<REQTYPE>PSUL</REQTYPE><LT>${CommonGeSe.GeSe.latitude}</LT><LONG>${CommonGeSe.GeSe.longitude}</LONG><PIPE>${selectedBankGateway}</PIPE>",
            methodName = "PS_LocationUpdate",
            service = "Otherservice.asmx"
        ) { `object` ->
            if (`object`.getInt("STCODE") == 0) {
                toastValidationMessage(
                    this@PS_Aeps2FA,
                    "Location Updated Successfully",
                    com.norvalia.R.drawable.succes
                )
            } else {
                toastValidationMessage(
                    this@PS_Aeps2FA,
                    `object`.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
            }
        }
    }


}
