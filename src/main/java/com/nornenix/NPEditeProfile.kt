/*
 * Activity screen where an agent reviews and edits profile details, attaches four document photos
 * and runs an eKYC step through an external biometric capture app. onCreate requests the agent
 * record (NPWA_GetAgentInfo), and setEditprofileResponse fills the form from the reply. The submit
 * button then sends NPWA_UpdateAgentInfo, an XML request that carries the Base64 images held in
 * this activity's fields. Photos come from the camera or gallery through activity-result
 * launchers, get cropped and are compressed toward 200 KB into the slot named by tempvalue. For
 * eKYC, the capture app's reply arrives in onActivityResult, is stored in NPCURDCI, wrapped into
 * Base64 JSON and posted by doEKYC, so each step relies on fields an earlier step set.
 */
package com.nornenix

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.LocationManager
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.misanex.XmlUtils
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.BeansLib.NPStateData
import com.nornenix.adpter.NPSpinnerAdapter
import com.nornenix.customEditTextView.NPCustomEditText
import com.nornenix.interface_.WebCallback
import com.norvalia.permissionmadeeasy.helper.PermissionHelper as NPPermissionHelper
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Random
import kotlin.math.pow
import kotlin.math.sqrt

class NPEditeProfile : MainActivity() {

    /**
     * Log tag for the eKYC request logs in doEKYC.
     */
    val TAG ="NOVITY_SDK-->"
    /**
     * Form values mirrored from the screen: setEditprofileResponse fills them from the server, and
     * both the submit handler and showEkycDialog re-read them from the views before use, so a
     * value here can lag behind what the user typed.
     */
    var edit_firm: String=""
    var edit_aname  : String=""
    var edit_lname  : String=""
    var edit_agentstatus : String=""
    var edit_firmadres  : String=""
    var edit_kycstatus  : String=""
    var edit_kycmsg  : String=""
    var edit_emailId:String=""
    var edit_pancardname:String=""
    var edit_dobpancard:String=""
    var edit_aadharno: String=""
    var edit_panno:String=""
    var edit_pincode: String=""
    /**
     * Agent code and mobile number are only read from the server and shown; neither is sent back
     * in the update request.
     */
    var edit_agentcde: String=""
    var edit_mobno: String=""
    var edit_address: String=""
    /**
     * Holds STTID from the server; setEditprofileResponse converts it with toInt and uses it as
     * the state spinner position, so it must be a whole number within the npstateOption list.
     */
    var edit_State: String=""
    /**
     * Set only from the server reply, because no view on this screen edits it; the update request
     * sends back whatever city was loaded, or an empty string if loading failed.
     */
    var edit_city: String=""

    var stateArray: ArrayList<NPStateData>? = null
    lateinit var cameraPermission: Array<String>
    lateinit var storagePermission: Array<String>
    /**
     * Names the document slot for the next image: "pancard", "aadhar", "aadharback" or "shop". The
     * click handlers in npkycupdate_dialog set it before a picker opens, and
     * compressAndHandleImage and onActivityResult read it later; any other value makes them store
     * nothing.
     */
    var tempvalue =""
    /**
     * ImageViews of the KYC document dialog; they stay null until npkycupdate_dialog binds them,
     * and the image handlers dereference them with !!, so an image can be handled only after that
     * dialog has been opened.
     */
    var img_nppancard: ImageView?=null
    var img_npadharfront: ImageView?=null
    var img_npadharback: ImageView?=null
    var img_npshop: ImageView?=null
    /**
     * Size labels in the document dialog showing original and compressed KB; being lateinit, they
     * throw if read before npkycupdate_dialog assigns them.
     */
    lateinit var tv_panSize: TextView
    lateinit var tv_aadharSize: TextView
    lateinit var tv_aadharBackSize: TextView
    lateinit var tv_shopSize: TextView
    /**
     * When non-null, npkycupdate_dialog redraws these bitmaps in their slots each time it opens.
     */
    var panbitmap: Bitmap?=null
    var aadharbitmap: Bitmap?=null
    var aadharbackbitmap: Bitmap?=null
    var shopbitmap: Bitmap?=null
    /**
     * Base64 image payloads put into the PANIF, ADRFRTIF, ADRBCKIF and SHPIF tags of the update
     * request; an empty string sends an empty tag. The Ext values record jpg or png but do not go
     * into that request.
     */
    var panBase64Str: String="";var panExt: String=""
    var aadharBase64Str: String="";var aadharExt: String=""
    var aadharbackBase64Str: String="";var aadharbackExt: String=""
    var shopBase64Str  : String="";var shopExt: String=""
    /**
     * Request codes compared in onActivityResult and onRequestPermissionsResult; 100 also selects
     * the camera-thumbnail branch in onActivityResult.
     */
    private val CAMERA_REQUEST = 100
    private val STORAGE_REQUEST = 200
    /**
     * Filled by getlocation from the last known fix; the eKYC payload and summary take their
     * coordinates from NPResponseString instead.
     */
    var latitude : String = ""
    var longitude : String = ""
    var permissionHelper: NPPermissionHelper?=null
    /**
     * Package of the fingerprint RD service app chosen in the device spinner, used for both the
     * INFO and CAPTURE intents; 7001 is the request code of the device-info step.
     */
    var NPRD_SERVICE_PACKAGE = ""; private val NPRD_CUSERVICE_INFO = 7001
    /**
     * 7000 marks the fingerprint capture result and 7003 the face capture result in
     * onActivityResult.
     */
    private val NPRD_CUSERVICE_CAPTURE = 7000;var CAPTURE_REQ_CODE=7003
    /**
     * Fixed wadh attribute placed into the fingerprint PidOptions built in
     * onRDServiceInfoResponse.
     */
    val Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw="
    /**
     * Capture XML returned by the RD service app, HTML-escaped before composeDataAndDoEYC sends it
     * as RDCI; it is cleared on face-capture errors and on a server Error reply.
     */
    var NPCURDCI = ""
    /**
     * Maps each state name shown in the spinner to its id; built in onCreate from two parallel
     * string arrays and read on submit to fill STTID. A duplicate name keeps the id of its last
     * occurrence.
     */
    var npstatestatus: HashMap<String, String>? = null
    /**
     * Latest eKYC dialog; showEkycDialog replaces it on every call, and doEKYC dismisses it after
     * a successful reply.
     */
    var ekycDialog: Dialog? = null
    var mStringArray: Array<String>?=null
    /**
     * Date parts for the PAN date-of-birth picker: the from* values hold the last picked date with
     * a 1-based month and seed the next picker, while the to* values keep the date the screen
     * opened.
     */
    var today = 0
    var tomonth = 0
    var toyear = 0
    var frommonth = 0
    var currentdate: String? = null
    var fromday = 0
    var fromyear = 0
    var frmdate: String? = null
    var spinnerstate: Spinner?=null

    /**
     * MediaStore entry the camera writes into; openCamera sets it, cameraLauncher crops it on
     * success, and it is deleted and cleared when capture is cancelled or the camera cannot be
     * started.
     */
    private var cameraImageUri: Uri? = null

    /**
     * A successful pick with a Uri goes straight to cropping; a cancelled pick or a result without
     * a Uri does nothing.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                result.data?.data?.let { uri: Uri ->
                    startCrop(uri)
                }
            }
        }

    /**
     * The camera writes the photo directly into cameraImageUri, so success crops that Uri; on
     * cancel the still-empty MediaStore row is removed and the field cleared.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // Image captured successfully
                cameraImageUri?.let { uri: Uri ->
                    startCrop(uri)
                }
            } else {
                // Camera was cancelled or failed, remove the pending image entry
                cameraImageUri?.let { uri: Uri ->
                    contentResolver.delete(uri, null, null)
                    // Clearing the field keeps a later result from cropping or deleting an entry
                    // that no longer exists.
                    cameraImageUri = null
                }
            }
        }
    /**
     * Last step of the image pipeline: a cropped Uri goes to compressAndHandleImage, which stores
     * it in the slot named by tempvalue; a failed crop only shows a toast with the error text.
     */
    private val cropImageLauncher = registerForActivityResult(CropImageContract()) { result: CropImageView.CropResult ->
        if (result.isSuccessful) {
            // Get the cropped image URI
            result.uriContent?.let { croppedUri: Uri ->
                // Compress and handle the cropped image
                compressAndHandleImage(croppedUri)
            }
        } else {
            // Handle crop error
            Toast.makeText(this, "Crop failed: ${result.error?.message}", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Opens the crop screen for any source Uri, from camera or gallery; the result comes back
     * through cropImageLauncher.
     */
    private fun startCrop(imageUri: Uri) {
        cropImageLauncher.launch(
            CropImageContractOptions(
                uri = imageUri,
                cropImageOptions = CropImageOptions().apply {
                    // Guidelines stay visible while cropping; no aspect ratio is fixed, so any
                    // crop shape is accepted.
                    guidelines = CropImageView.Guidelines.ON
                }
            )
        )
    }

    /**
     * Asks for the camera permission, plus external storage read and write below API 33, whenever
     * any of them is missing, using request code 1.
     */
    fun Permissiondata() {
        // From API 33 the storage permissions are left out and only the camera is requested.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }

        if (!NPhasPermissions(this, permissions)) {
            // Code 1 matches neither CAMERA_REQUEST nor STORAGE_REQUEST, so its answer only
            // triggers getlocation in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    /**
     * Same check and request as Permissiondata; the image click handlers call it before opening
     * the source picker. The request does not block, so the picker appears before the user has
     * answered.
     */
    private fun PermissionData() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }

        if (!NPhasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    /**
     * Builds the screen, fills the state spinner, asks for permissions, starts loading the agent
     * record and wires the KYC, eKYC, date-of-birth and submit controls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain every view id looked up below; a missing id makes the cast throw
        // and onCreate fail.
        setContentView(R.layout.activity_npediteprofile)
        // Action bar colour comes from a colour string in NPResponseString; Color.parseColor
        // throws on a malformed value, which would end onCreate here.
        val colorDrawable = ColorDrawable(Color.parseColor(NPResponseString.getNpcolour()))
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        npstatestatus = HashMap()
        spinnerstate =  findViewById<View>(R.id.sp_npState) as Spinner
        // npstateOption and npstateID are parallel arrays: entry i of the names maps to entry i of
        // the ids, so the id array must be at least as long and in the same order.
        val stateOptions: Array<String> = resources.getStringArray(R.array.npstateOption)
        val stateIds: Array<String> = resources.getStringArray(R.array.npstateID)
        // The spinner shows the names in resource order, so a spinner position equals an index
        // into npstateOption.
        val arrayList = ArrayList(listOf(*stateOptions))
        val length = stateOptions.size
        for (i in 0 until length) {
            npstatestatus!![stateOptions[i]] = stateIds[i]
        }
        val strings: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            )
        }
        // Permissions are requested on every open when anything is missing; a refusal does not
        // block the screen.
        if (!NPhasPermissions(this, strings)) {
            ActivityCompat.requestPermissions(this, strings, 1)
        }
        val kycAdapter = NPSpinnerAdapter(
            this,
            R.layout.np_listview_raw,
            R.id.desc,
            arrayList
        )
        // The adapter is set before the load request, so setEditprofileResponse can move the
        // spinner to the loaded state when the reply arrives.
        spinnerstate!!.adapter = kycAdapter
        try {
            // Request carrying only the request type; CommonWebservice receives it with the method
            // name and service file, and the reply is passed to setEditprofileResponse.
            val reqxml = "<WAREQ><REQTYPE>NPWAGAI</REQTYPE></WAREQ>"
            CommonWebservice(
                reqxml,
                "NPWA_GetAgentInfo",
                "AppService.asmx",
                this@NPEditeProfile,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        setEditprofileResponse(jsonObject)
                    }
                })
        } catch (e: java.lang.Exception) {
            // A failure while building or sending the request is only logged; the form then stays
            // empty.
            e.printStackTrace()
        }

         val btn_kyc = findViewById<View>(R.id.npbtn_kyc) as Button


        // Opens the dialog that collects the four document photos.
        btn_kyc.setOnClickListener(View.OnClickListener {
           npkycupdate_dialog()
        })
        val btn_ekyc = findViewById<View>(R.id.npbtn_ekyc) as Button
        // Opens the eKYC dialog on demand; the button is hidden or shown by
        // setEditprofileResponse, setkycResponse and doEKYC.
        btn_ekyc.setOnClickListener {
            showEkycDialog()
        }
        // Both date groups start at today, so the first picker opens on the current date.
        val instance = Calendar.getInstance()
        val year: Int = instance.get(Calendar.YEAR)
        fromyear = year
        toyear = year
        val month: Int = instance.get(Calendar.MONTH) + 1
        frommonth = month
        tomonth = month
        val day: Int = instance.get(Calendar.DAY_OF_MONTH)
        fromday = day
        today = day
        // Dates are day/month/year without zero padding, so 5 March gives 5/3/ followed by the
        // year.
        frmdate = "$day/$month/$year"
        currentdate = "$day/$month/$year"
        val textView = findViewById<View>(R.id.npedt_dobpan) as TextView?
        textView!!.setOnClickListener {
            DatePickerDialog(
                this@NPEditeProfile,
                { _: DatePicker?, selectedYear: Int, monthOfYear: Int, dayOfMonth: Int ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = selectedYear
                    // The field is looked up again because the outer textView is a local of
                    // onCreate; both refer to the same view.
                    val textView2 = findViewById<View>(R.id.npedt_dobpan) as TextView?
                    textView2!!.text = StringBuilder().append(
                        fromday
                    ).append("/")
                        .append(frommonth).append("/").append(fromyear)
                        .toString()
                },
                fromyear,
                frommonth - 1,
                fromday
            ).show()
        }

        // Submit reads every field into the edit_ values, stops at the first empty required one
        // with an error toast and focus on it, and otherwise sends NPWA_UpdateAgentInfo.
        val button = findViewById<View>(R.id.btn_npeditpro) as Button
        button.setOnClickListener(View.OnClickListener {
            // Firm name and last name are read and checked but are not part of the request built
            // below.
            edit_firm = (findViewById<View>(R.id.npeditpro_fname) as NPCustomEditText).getText().toString()
            edit_aname = (findViewById<View>(R.id.npeditpro_agentname) as NPCustomEditText).getText().toString()
            edit_lname = (findViewById<View>(R.id.npeditpro_lname) as NPCustomEditText).getText().toString()
            edit_firmadres = (findViewById<View>(R.id.npeditpro_address1) as NPCustomEditText).getText().toString()
            edit_aadharno = (findViewById<View>(R.id.edt_npaadharno) as NPCustomEditText).getText().toString()
            edit_panno = (findViewById<View>(R.id.edt_nppancard) as NPCustomEditText).getText().toString()
            edit_pincode = (findViewById<View>(R.id.edt_nppincode) as NPCustomEditText).getText().toString()
            edit_emailId = (findViewById<View>(R.id.npedt_emailiD) as NPCustomEditText).getText().toString()
            edit_pancardname = (findViewById<View>(R.id.npedt_pancardname) as NPCustomEditText).getText().toString()
            edit_dobpancard = (findViewById<View>(R.id.npedt_dobpan) as TextView).getText().toString()


            // Only firm name, address, email, PAN card name and PAN date of birth are required;
            // Aadhaar, PAN and pincode may be empty. Checks run in this order, so only the first
            // missing field is reported.
            if (edit_firm.length == 0) {
                toastValidationMessagenew(this@NPEditeProfile,
                    resources.getString(R.string.plsenterfname),
                    R.drawable.nperror)
                (findViewById<View>(R.id.npeditpro_fname) as NPCustomEditText).requestFocus()
                // The labelled return ends only this click; the user can correct the field and tap
                // again.
                return@OnClickListener
            } else if (edit_firmadres.length == 0) {
                toastValidationMessagenew(
                    this@NPEditeProfile,
                    resources.getString(R.string.plsenteradres),
                    R.drawable.nperror
                )
                (findViewById<View>(R.id.npeditpro_address1) as NPCustomEditText).requestFocus()
                return@OnClickListener
            } else if (edit_emailId.length == 0) {
                toastValidationMessagenew(
                    this@NPEditeProfile,
                    resources.getString(R.string.plsenteremaild),
                    R.drawable.nperror
                )
                (findViewById<View>(R.id.npedt_emailiD) as NPCustomEditText).requestFocus()
                return@OnClickListener
            }
            else if (edit_pancardname.length == 0) {
                toastValidationMessagenew(
                    this@NPEditeProfile,
                    resources.getString(R.string.plsenterpancardnm),
                    R.drawable.nperror
                )
                (findViewById<View>(R.id.npedt_pancardname) as NPCustomEditText).requestFocus()
                return@OnClickListener
            }
            else if (edit_dobpancard.length == 0) {
                toastValidationMessagenew(
                    this@NPEditeProfile,
                    resources.getString(R.string.plsenterdobpancard),
                    R.drawable.nperror
                )
                (findViewById<View>(R.id.npedt_dobpan) as TextView).requestFocus()
                return@OnClickListener
            }



            val spinner_state = findViewById<View>(R.id.sp_npState) as Spinner
            // Every spinner entry is a key of npstatestatus because both come from npstateOption,
            // so the lookup finds the id of the shown name.
            val state = spinner_state.selectedItem.toString()
            val id = npstatestatus!![state]
            try {
                // Text values pass through TextUtils.htmlEncode, so characters such as <, > and &
                // can't break the XML. The Base64 images and the state id go in as they are;
                // Base64 uses only letters, digits, +, /, = and line breaks, none of which need
                // escaping.
                val reqxml = ("<WAREQ><REQTYPE>NPWAUAI</REQTYPE><AGTNM>"
                        + TextUtils.htmlEncode(edit_aname)
                        + "</AGTNM><ADD>"
                        + TextUtils.htmlEncode(edit_firmadres)
                        + "</ADD><STTID>"
                        + id
                        + "</STTID><CITY>"
                        + TextUtils.htmlEncode(edit_city)
                        + "</CITY><PINCD>"
                        + TextUtils.htmlEncode(edit_pincode)
                        + "</PINCD><PANNO>"
                        + TextUtils.htmlEncode(edit_panno)
                        + "</PANNO><ADRNO>"
                        + TextUtils.htmlEncode(edit_aadharno)
                        + "</ADRNO><PANIF>"
                        + panBase64Str
                        + "</PANIF><ADRFRTIF>"
                        + aadharBase64Str
                        + "</ADRFRTIF><ADRBCKIF>"
                        + aadharbackBase64Str
                        + "</ADRBCKIF><SHPIF>"
                        + shopBase64Str
                        + "</SHPIF><EMLID>"
                        + TextUtils.htmlEncode(edit_emailId)
                        + "</EMLID><PANNM>"
                        + TextUtils.htmlEncode(edit_pancardname)
                        + "</PANNM><PANDOB>"
                        + TextUtils.htmlEncode(edit_dobpancard)
                        + "</PANDOB></WAREQ>")
                // The reply goes to setkycResponse, which on success shows the server message and
                // then opens the eKYC dialog.
                CommonWebservice(
                    reqxml, "NPWA_UpdateAgentInfo", "AppService.asmx", this@NPEditeProfile,
                    object : WebCallback {
                        override fun WebCallback(jsonObject: JSONObject) {
                            super.WebCallback(jsonObject)
                            setkycResponse(jsonObject)
                        }
                    })
            } catch (e: Exception) {
                // A failure while building or sending is only logged and no message is shown to
                // the user.
                e.printStackTrace()
            }
        })
    }

    /**
     * Builds a new eKYC dialog on each call: it shows a read-only summary of the current form
     * values, lets the user choose face or fingerprint capture and, for fingerprint, the RD device
     * app, then starts the capture app.
     */
    private fun showEkycDialog() {
        ekycDialog = Dialog(this)
        ekycDialog!!.setContentView(R.layout.npdialog_ekyc)
        val spNpkyctype = ekycDialog!!.findViewById<View>(R.id.sp_np_kyc_type) as Spinner
        val spNpServiceOption = ekycDialog!!.findViewById<View>(R.id.npserviceOption) as Spinner
        val btnNpekycdialogKycdone = ekycDialog!!.findViewById<View>(R.id.btn_npeditpro) as Button
        val btnNpekycdialogCancel = ekycDialog!!.findViewById<View>(R.id.btn_cancel) as Button
        val tvNpekycdialogData = ekycDialog!!.findViewById<View>(R.id.tv_data) as TextView
        val blackColor = ContextCompat.getColor(this,R.color.black)
        val bluecolor = ContextCompat.getColor(this,R.color.colorPrimary)




        // Values are re-read from the views so the summary shows what is on screen, including
        // edits not yet submitted.
        edit_firm=(findViewById<View>(R.id.npeditpro_fname) as NPCustomEditText).getText().toString()
        edit_aname=(findViewById<View>(R.id.npeditpro_agentname) as NPCustomEditText).getText().toString()
        edit_lname=(findViewById<View>(R.id.npeditpro_lname) as NPCustomEditText).getText().toString()
        edit_firmadres=(findViewById<View>(R.id.npeditpro_address1) as NPCustomEditText).getText().toString()
        edit_aadharno=(findViewById<View>(R.id.edt_npaadharno) as NPCustomEditText).getText().toString()
        edit_panno=(findViewById<View>(R.id.edt_nppancard) as NPCustomEditText).getText().toString()
        edit_pincode=(findViewById<View>(R.id.edt_nppincode) as NPCustomEditText).getText().toString()

        edit_emailId=(findViewById<View>(R.id.npedt_emailiD) as NPCustomEditText).getText().toString()
        edit_pancardname=(findViewById<View>(R.id.npedt_pancardname) as NPCustomEditText).getText().toString()
        edit_dobpancard=(findViewById<View>(R.id.npedt_dobpan) as TextView).getText().toString()

        // Create eKYC data map
        val ekycMap = java.util.LinkedHashMap<String, String?>()
        // A LinkedHashMap keeps insertion order, so the summary lists the entries exactly in this
        // order.
        ekycMap["Firm"] = edit_firm
        ekycMap["First Name"] = edit_aname
        ekycMap["Last Name"] = edit_lname
        ekycMap["Email ID"] = edit_emailId
        ekycMap["Aadhaar No."] = edit_aadharno
        ekycMap["PAN No."] = edit_panno
        ekycMap["PAN Card Name"] = edit_pancardname
        ekycMap["DOB"] = edit_dobpancard
        ekycMap["Firm Add."] = edit_firmadres
        ekycMap["Pin code"] = edit_pincode
        // Coordinates come from NPResponseString, the same source composeDataAndDoEYC sends as LAT
        // and LNG.
        ekycMap["Latitude"] = NPResponseString.getNplatitude()
        ekycMap["Longitude"] = NPResponseString.getNplongitue()


        val maxLength = ekycMap.keys.maxOf { obj: String -> obj.length }

        // Format the map into a String with colored keys and values
        val spannableEkycData = SpannableStringBuilder()
        // Each entry becomes "Key:" in black followed by the value in the primary colour and a
        // newline, e.g. "PAN No.:" then the PAN text; a null value prints as the text null.
        for ((key, value) in ekycMap) {
            val keyColon = "$key:"

            val keySpannable = SpannableString(keyColon)
            keySpannable.setSpan(
                ForegroundColorSpan(blackColor), 0, keyColon.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val spannableValue =
                SpannableString(value.toString() + "\n")
            // The value span stops before the trailing newline, so only the visible text is
            // coloured.
            spannableValue.setSpan(
                ForegroundColorSpan(bluecolor), 0, value.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableEkycData.append(keySpannable)
            spannableEkycData.append(spannableValue)
        }

        // Display the formatted map in the TextView
        tvNpekycdialogData.text = spannableEkycData

        // Cancel only closes the dialog; the stored capture and chosen package stay as they were.
        btnNpekycdialogCancel.setOnClickListener { ekycDialog!!.dismiss() }
        // Maps each device name shown in the device spinner to its RD service package, built from
        // two parallel arrays indexed alike.
        val npServiceTypes = HashMap<String, String>()
        val serviceTypes: ArrayList<String>
        val npservicetype: Array<String> =resources.getStringArray(R.array.NPRDserviceType)
        val npservicetypeId: Array<String> =resources.getStringArray(R.array.NPRDservicePackage)
        serviceTypes = ArrayList(listOf(*npservicetype))
        val statusTypeStr = resources.getStringArray(R.array.np_statusttOption)
        val statusTypeList = ArrayList(listOf(*statusTypeStr))

        statusTypeList.remove("All Type")

        // Entry i of NPRDserviceType pairs with entry i of NPRDservicePackage; a shorter package
        // array throws here.
        for (i in npservicetype.indices) {
            npServiceTypes.put(npservicetype[i], npservicetypeId[i])
        }
        val kycTypeStr = resources.getStringArray(R.array.npkyctypeoptionEkyc)
        val kycTypeList = ArrayList(listOf(*kycTypeStr))
        val kyc_id = resources.getStringArray(R.array.npkyctypeidEkyc)
        val kycIdList = ArrayList(listOf(*kyc_id))

        // The capture-type spinner lists npkyctypeoptionEkyc; its listener below shows the device
        // spinner only for position 1.
        val kycTypeAdapter = NPSpinnerAdapter(this, R.layout.np_listview_raw,R.id.desc, kycTypeList)
        spNpkyctype.adapter = kycTypeAdapter
        spNpkyctype.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 1 needs a fingerprint device, so the device options are shown
                    if (position == 1) {
                        spNpServiceOption.visibility = View.VISIBLE
                    } else {
                        spNpServiceOption.visibility = View.GONE
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // Device names come from NPRDserviceType in resource order, so position 0 is the first
        // entry of that array.
        val npServiceOptionAdapter = NPSpinnerAdapter(this, R.layout.np_listview_raw,R.id.desc, serviceTypes)
        spNpServiceOption.adapter = npServiceOptionAdapter
        spNpServiceOption.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Package of the RD service app for the selected device
                    NPRD_SERVICE_PACKAGE = npServiceTypes[spNpServiceOption.selectedItem.toString()] ?: ""
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }
            }

        // Visibility of the device spinner decides the path: visible means fingerprint, which
        // needs a chosen device and asks its app for device info first; hidden means face capture,
        // which starts the capture at once.
        btnNpekycdialogKycdone.setOnClickListener {
            if (spNpServiceOption.visibility == View.VISIBLE) {
                // Position 0 of the device list is rejected as if no device were chosen.
                if (spNpServiceOption.selectedItemPosition == 0) {
                    toastValidationMessagenew(this@NPEditeProfile, "Please Select Device Type", R.drawable.nperror)
                    spNpServiceOption.requestFocus()
                    return@setOnClickListener
                }

                // Fingerprint Capture Logic
                val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                // The INFO reply carries RD_SERVICE_INFO and DEVICE_INFO; onActivityResult routes
                // request code 7001 to onRDServiceInfoResponse, which then starts the real
                // fingerprint capture.
                intent.setPackage(NPRD_SERVICE_PACKAGE)
                // The chooser lets the user pick among matching apps; if NPRD_SERVICE_PACKAGE is
                // empty, no package filter is applied.
                startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), NPRD_CUSERVICE_INFO)
            } else {
                // Face Capture Logic
                val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                // Face capture is limited to one fixed package and receives its PidOptions under
                // the extra request.
                intent.setPackage("in.gov.uidai.facerd")
                // An eight-digit random transaction id from getRandomNumber and build type P go
                // into the PidOptions.
                intent.putExtra("request", createPidOptionForAuth(getRandomNumber(), "P"))
                // The reply returns with CAPTURE_REQ_CODE and reaches
                // onRDServiceFaceCaptureResponse.
                startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), CAPTURE_REQ_CODE)
            }
        }
        // Showing the dialog is the last step, after every listener is in place.
        ekycDialog!!.show()
    }

    /**
     * Returns the hashed value from getWADHValue for a fixed input string;
     * NoSuchAlgorithmException is rethrown as a RuntimeException, so callers need no checked
     * handler.
     */
    fun getWADH(): String {
        return try {
            getWADHValue("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        // The algorithm name given to MessageDigest must be known to the platform provider, or
        // getInstance throws the exception handled in getWADH.
        val md = MessageDigest.getInstance("SHA256")
        // toByteArray uses UTF-8, and the digest covers all bytes of the input.
        val digest = md.digest(plainWADH.toByteArray())
        // NO_WRAP keeps the encoded digest on one line with no trailing newline, as needed inside
        // an XML attribute.
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    /**
     * Builds face-capture PidOptions with purpose auth, the given transaction id and build type.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        return createPidOptions(txnId, "auth", getWADH(), buildType)
    }
    /**
     * Produces a random eight-digit transaction id as text.
     */
    fun getRandomNumber(): String {
        var threeDigitNumber = 0
        // Seeded from nanoTime, so two calls in the same nanosecond would produce the same number.
        val random = Random(System.nanoTime())
        // nextInt(90000000) gives 0 to 89,999,999; adding 10,000,000 yields 10,000,000 to
        // 99,999,999, so the text always has eight digits, e.g. 42 becomes 10000042.
        threeDigitNumber = random.nextInt(90000000)
        threeDigitNumber += 10000000
        return threeDigitNumber.toString()
    }

    /**
     * Assembles the face PidOptions XML: finger and iris counts 0, pCount and pType 1, pidVer 2.0,
     * timeout 20000 and env P, followed by CustOpts with txnId, purpose and language en. Values
     * are inserted without escaping, which the digits and fixed words passed here do not need.
     */
    private fun createPidOptions(txnId: String, purpose: String, wadh: String, buildType: String): String {
        // Base PIDOptions with common settings
        val options = ("<PidOptions ver=\"1.0\" env=\"P\">"
                + "<Opts fCount=\"0\" fType=\"0\" iCount=\"0\" iType=\"0\" pCount=\"1\" pType=\"1\" format=\"0\" pidVer=\"2.0\" "
                + "timeout=\"20000\" otp=\"\" wadh=\"" + "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=" + "\" posh=\"\" />")

        // Custom options for the capture configuration
        val customOptions = ("<CustOpts>"
                + "<Param name=\"txnId\" value=\"" + txnId + "\"/>"
                + "<Param name=\"purpose\" value=\"" + purpose + "\"/>"
                + "<Param name=\"language\" value=\"" + "en" + "\"/>"
                + "</CustOpts>")
        // The closing tag is appended last, after CustOpts, so the element order matches the
        // opening string.
        return "$options$customOptions</PidOptions>"
    }

    /**
     * Without the camera permission it only asks with code 8 and returns, so the user must tap
     * again after granting. Otherwise it creates a timestamped JPEG row in MediaStore, passes its
     * Uri to the camera as EXTRA_OUTPUT with read and write grants, and waits for cameraLauncher.
     */
    private fun openCamera() {
        val permissions = arrayOf(Manifest.permission.CAMERA)

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Code 8 matches neither branch of onRequestPermissionsResult, so granting only
            // triggers getlocation and the camera is not opened automatically.
            ActivityCompat.requestPermissions(this, permissions, 8)
            return
        }

        // Create a MediaStore entry to store the image
        val contentValues = ContentValues().apply {
            // Millisecond timestamp in the display name keeps names distinct between captures.
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }

        // insert returns null when the row can't be created; the check below then stops before any
        // intent is sent.
        cameraImageUri = contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        if (cameraImageUri == null) {
            Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show()
            return
        }

        // The grant flags let the camera app write into this MediaStore Uri.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        try {
            // If no activity can handle the capture intent, launch throws and the catch removes
            // the row created above.
            cameraLauncher.launch(intent)
        } catch (e: Exception) {
            // Clean up if camera can't be launched
            contentResolver.delete(cameraImageUri!!, null, null)
            cameraImageUri = null
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Builds a timestamped .jpg path in the app's external cache directory without creating the
     * file; if externalCacheDir is null, File uses the bare name.
     */
    private fun createImageFile(): File {
        val fileName = "IMG_${System.currentTimeMillis()}.jpg"
        val storageDir = externalCacheDir
        return File(storageDir, fileName)
    }
    /**
     * ACTION_PICK over MediaStore images; the chosen Uri reaches galleryLauncher and then
     * cropping.
     */
    private fun openGallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        galleryLauncher.launch(intent)
    }
    /**
     * Reads the whole cropped image into memory, re-encodes it as JPEG with falling quality until
     * it fits 200 KB, then stores the Base64 bytes, a preview and the sizes in the slot named by
     * tempvalue.
     */
    private fun compressAndHandleImage(uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            val originalBytes = inputStream?.readBytes()
            // Integer division, so 1,500 bytes show as 1KB and anything under 1,024 bytes as 0KB.
            val originalSizeKB = (originalBytes?.size ?: 0) / 1024
            inputStream?.close()

            // A stream that can't be opened leaves originalBytes null and the !! throws;
            // undecodable bytes give a null bitmap and compress then throws. The catch below turns
            // both into the error toast.
            val bitmap = BitmapFactory.decodeByteArray(originalBytes, 0, originalBytes!!.size)

            // Lower the JPEG quality until the image fits in 200 KB
            var quality = 100
            var outputStream: ByteArrayOutputStream
            var compressedBytes: ByteArray
            // Quality starts at 100 and drops by 5 after each encode, so encodes run at 100, 95,
            // 90 and so on. The loop ends once the bytes are at most 204,800 or quality has fallen
            // to 5; the lowest quality tried is 10, and an image still over the limit at 10 is
            // kept as is.
            do {
                outputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                compressedBytes = outputStream.toByteArray()
                quality -= 5
            } while (compressedBytes.size > 200 * 1024 && quality > 5)

            // Same whole-KB rounding as the original size, e.g. 150,000 bytes show as 146KB.
            val compressedSizeKB = compressedBytes.size / 1024
            // The preview is decoded from the compressed bytes, so it shows the quality that will
            // be uploaded.
            val compressedBitmap = BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.size)

            // A tempvalue outside these four names stores nothing and shows no message.
            when (tempvalue) {
                "aadhar" -> {
                    img_npadharfront!!.setImageBitmap(compressedBitmap)
                    aadharExt = "jpg"
                    // NO_WRAP keeps the Base64 on one line, unlike the DEFAULT encoding of the
                    // onActivityResult branches, which inserts line breaks.
                    aadharBase64Str = Base64.encodeToString(compressedBytes, Base64.NO_WRAP)
                    tv_aadharSize.text = "Original: ${originalSizeKB}KB, Compressed: ${compressedSizeKB}KB"
                    // Green label confirms the slot now holds an image ready for the update
                    // request.
                    tv_aadharSize.setTextColor(resources.getColor(R.color.dialogSuccessBackgroundColor))
                }
                "pancard" -> {
                    img_nppancard!!.setImageBitmap(compressedBitmap)
                    panExt = "jpg"
                    panBase64Str = Base64.encodeToString(compressedBytes, Base64.NO_WRAP)
                    tv_panSize.text = "Original: ${originalSizeKB}KB, Compressed: ${compressedSizeKB}KB"
                    tv_panSize.setTextColor(resources.getColor(R.color.dialogSuccessBackgroundColor))
                }
                "shop" -> {
                    img_npshop!!.setImageBitmap(compressedBitmap)
                    shopExt = "jpg"
                    shopBase64Str = Base64.encodeToString(compressedBytes, Base64.NO_WRAP)
                    tv_shopSize.text = "Original: ${originalSizeKB}KB, Compressed: ${compressedSizeKB}KB"
                    tv_shopSize.setTextColor(resources.getColor(R.color.dialogSuccessBackgroundColor))
                }
                "aadharback" -> {
                    img_npadharback!!.setImageBitmap(compressedBitmap)
                    aadharbackExt = "jpg"
                    aadharbackBase64Str = Base64.encodeToString(compressedBytes, Base64.NO_WRAP)
                    tv_aadharBackSize.text = "Original: ${originalSizeKB}KB, Compressed: ${compressedSizeKB}KB"
                    tv_aadharBackSize.setTextColor(resources.getColor(R.color.dialogSuccessBackgroundColor))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error compressing image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * PNG is lossless, so the quality 40 has no effect; the Base64 uses DEFAULT and therefore has
     * line breaks.
     */
    private fun bitmapToBase64PNG(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }
    /**
     * JPEG at fixed quality 40 into line-wrapped Base64; the three-argument bitmapToBase64 below
     * takes format and quality from the caller instead.
     */
    private fun bitmapToBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Opens the document dialog and binds its four image slots and size labels to fields that the
     * image pipeline later writes. Each tap records its slot in tempvalue before the picker opens,
     * so the eventual result lands in that slot. Submit only closes the dialog; the images are
     * sent later by the main update button.
     */
    private fun npkycupdate_dialog() {
        // Each call creates a new dialog, and the fields are rebound to its views, so results
        // after that always update the newest dialog.
        val dialog = Dialog(this, R.style.NPDialogAnimation)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.np_kycupadte)
        img_nppancard = dialog.findViewById<View>(R.id.proof_nppancard_image) as ImageView
        img_npadharback = dialog.findViewById<View>(R.id.proof_npaadhaarcardback_image) as ImageView
        img_npadharfront = dialog.findViewById<View>(R.id.proof_npaadhaarcard_image) as ImageView
        img_npshop = dialog.findViewById<View>(R.id.proof_npshop2_image) as ImageView
        tv_panSize = dialog.findViewById<View>(R.id.tv_panSize) as TextView
        tv_aadharSize = dialog.findViewById<View>(R.id.tv_aadharSize) as TextView
        tv_aadharBackSize = dialog.findViewById<View>(R.id.tv_aadharBackSize) as TextView
        tv_shopSize = dialog.findViewById<View>(R.id.tv_shopSize) as TextView
        val btnSubmit = dialog.findViewById<View>(R.id.btn_sumbit) as Button
        val strings: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            )
        }
        // Permissions are checked again on every open, with the same lists and code as onCreate.
        if (!NPhasPermissions(this, strings)) {
            ActivityCompat.requestPermissions(this, strings, 1)
        }
        cameraPermission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        storagePermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Bitmaps held in these fields are redrawn at 350x200 px when the dialog opens.
        if (panbitmap != null) {
            Permissiondata()
            img_nppancard!!.setImageBitmap(panbitmap)
            setimagesize(350, 200, img_nppancard!!)
        }
        if (aadharbackbitmap != null) {
            Permissiondata()
            img_npadharback!!.setImageBitmap(aadharbackbitmap)
            setimagesize(350, 200, img_npadharback!!)
        }
        if (aadharbitmap != null) {
            Permissiondata()
            img_npadharfront!!.setImageBitmap(aadharbitmap)
            setimagesize(350, 200, img_npadharfront!!)
        }
        if (shopbitmap != null) {
            Permissiondata()
            img_npshop!!.setImageBitmap(shopbitmap)
            setimagesize(350, 200, img_npshop!!)
        }
        // Closing keeps the Base64 strings already stored, so they remain in the next update
        // request.
        btnSubmit.setOnClickListener { dialog.dismiss() }
        // Each slot handler sets tempvalue before showImagePicDialog; changing that order would
        // send the image to the previously chosen slot.
        img_nppancard!!.setOnClickListener {
            PermissionData()
            tempvalue = "pancard"
            showImagePicDialog()
        }
        img_npadharfront!!.setOnClickListener {
            PermissionData()
            tempvalue = "aadhar"
            showImagePicDialog()
        }
        img_npadharback!!.setOnClickListener {
            PermissionData()
            tempvalue = "aadharback"
            showImagePicDialog()
        }
        img_npshop!!.setOnClickListener {
            PermissionData()
            tempvalue = "shop"
            showImagePicDialog()
        }
        dialog.show()
    }

    /**
     * Lets the user choose between camera and gallery; both paths end in cropping and then
     * compressAndHandleImage.
     */
    private fun showImagePicDialog() {
        val options = arrayOf("Camera", "Gallery")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Pick Image From")
        // Index 0 opens the camera and index 1 the gallery; dismissing the list opens neither.
        builder.setItems(options) { _, which ->
            if (which == 0) {
                openCamera()
            } else if (which == 1) {
                openGallery()
            }
        }
        builder.create().show()
    }

    /**
     * Builds the eKYC JSON from the session keys, location and the escaped capture in NPCURDCI,
     * Base64-encodes it and posts it through doEKYC. kycTypeId is "4" after face capture and "2"
     * after fingerprint capture.
     */
    fun composeDataAndDoEYC(kycTypeId: String) {
        val dataJson = JSONObject()
        try {
            dataJson.put("SSNID", NPResponseString.getNpsesionkey())
            dataJson.put("ASKEY", NPResponseString.getNpacceskey())
            dataJson.put("Method", "17")
            dataJson.put("LAT", NPResponseString.getNplatitude())
            dataJson.put("LNG", NPResponseString.getNplongitue())
            // trim drops leading and trailing characters up to space, including newlines around
            // the capture XML.
            dataJson.put("RDCI", NPCURDCI.trim { it <= ' ' })
            dataJson.put("TMD", "31")
            dataJson.put("KYCTYP", kycTypeId)
        } catch (e: Exception) {
            toastValidationMessagenew(
                this,
                "Failed to parse JSON data :" + e.message,
                R.drawable.nperror
            )
            e.printStackTrace()
        }
        val dataStr = dataJson.toString()
        // encodeBase64 always returns a string, so the !! never throws.
        val cdata: String = encodeBase64(dataStr)!!
        // The query part names the same Method value as the JSON field.
        doEKYC("&Method=17", cdata)
    }
    /**
     * UTF-8 bytes of the text in DEFAULT Base64, which ends lines every 76 characters and adds a
     * trailing newline.
     */
    fun encodeBase64(encodeMe: String): String? {
        return Base64.encodeToString(encodeMe.toByteArray(), Base64.DEFAULT)
    }
    /**
     * Routes startActivityForResult replies: 7000 fingerprint capture, 7001 device info, 7003 face
     * capture, 1 a picked image and 100 a camera thumbnail for the slot in tempvalue. Every result
     * that is not RESULT_OK shows a toast naming the step that failed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when {
                requestCode == NPRD_CUSERVICE_CAPTURE -> {
                    // Replies without an intent are ignored without a message.
                    if (data != null) onRDServiceCUCaptureResponse(data)
                }
                requestCode == NPRD_CUSERVICE_INFO -> {
                    // Passing 7000 as the request code makes the capture started there come back
                    // to the first branch.
                    if (data != null) onRDServiceInfoResponse(data, NPRD_CUSERVICE_CAPTURE)
                }
                requestCode == CAPTURE_REQ_CODE -> {
                    if (data != null) onRDServiceFaceCaptureResponse(data)
                }

                // Code 1 expects a content Uri in data; each slot repeats the same steps with its
                // own ImageView and fields.
                requestCode == 1 -> {
                    if (tempvalue.equals("pancard")) {
                        try {
                            // Load the image from gallery
                            val galleryImageUri = data!!.data!!
                            // Picasso starts loading a preview, and the processed bitmap is then
                            // set directly on the same view.
                            Picasso.get().load(galleryImageUri).into(img_nppancard)
                            // Name comes from DISPLAY_NAME or the last path segment; it must
                            // contain .jpg, .jpeg or .png anywhere, otherwise a format toast is
                            // shown and nothing is stored.
                            val badImages = getFileName(galleryImageUri, this)
                            if (badImages.contains(".jpg") || badImages.contains(".jpeg") || badImages.contains(".png")) {
                                try {
                                    val imageStream = contentResolver.openInputStream(galleryImageUri)
                                    // processDocumentBitmap uses its default id_card type: sampled
                                    // decode, EXIF rotation, and the inversion and corner checks
                                    // that may warp the image.
                                    val processedBitmap = processDocumentBitmap(this, galleryImageUri)
                                    img_nppancard!!.setImageBitmap(processedBitmap)
                                    // Gallery images are shown at 200x150 px, smaller than the
                                    // 350x200 used on reopening the dialog.
                                    setimagesize(200, 150, img_nppancard!!)

                                    // The extension is taken from the Uri string, not from the
                                    // file name checked above, so a content Uri without .png in
                                    // its text takes the second branch even for a PNG file.
                                    val imageUrl = galleryImageUri.toString()
                                    if (imageUrl.contains(".png")) {
                                        panExt = "png"
                                        // Quality 80 and DEFAULT Base64 with line breaks.
                                        panBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.PNG, 80)!!
                                    } else {
                                        panExt = "jpg"
                                        panBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.PNG, 80)!!
                                    }

                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessagenew(
                                    this,
                                    "Support Only Image Formats(JPG,PNG)",
                                    R.drawable.nperror
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (tempvalue.equals("aadhar")) {
                        try {
                            // Load the image from gallery
                            val galleryImageUri = data!!.data!!
                            Picasso.get().load(galleryImageUri).into(img_npadharfront)
                            val badImages = getFileName(galleryImageUri, this)
                            // Same check as the PAN branch: the name must contain a JPG or PNG
                            // extension somewhere.
                            if (badImages.contains(".jpg") || badImages.contains(".jpeg") || badImages.contains(".png")) {
                                try {
                                    val imageStream = contentResolver.openInputStream(galleryImageUri)
                                    val processedBitmap = processDocumentBitmap(this, galleryImageUri)
                                    img_npadharfront!!.setImageBitmap(processedBitmap)
                                    setimagesize(200, 150, img_npadharfront!!)

                                    val imageUrl = galleryImageUri.toString()
                                    if (imageUrl.contains(".png")) {
                                        aadharExt = "png"
                                        // PNG ignores the quality, so 80 only takes effect in the
                                        // JPEG branch below.
                                        aadharBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.PNG, 80)!!
                                    } else {
                                        aadharExt = "jpg"
                                        aadharBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.JPEG, 80)!!
                                    }

                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessagenew(
                                    this,
                                    "Support Only Image Formats(JPG,PNG)",
                                    R.drawable.nperror
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (tempvalue.equals("aadharback")) {
                        try {
                            // Load the image from gallery
                            val galleryImageUri = data!!.data!!
                            Picasso.get().load(galleryImageUri).into(img_npadharback)
                            val badImages = getFileName(galleryImageUri, this)
                            // Same steps as the PAN and Aadhaar front branches, writing into the
                            // Aadhaar back fields.
                            if (badImages.contains(".jpg") || badImages.contains(".jpeg") || badImages.contains(".png")) {
                                try {
                                    val imageStream = contentResolver.openInputStream(galleryImageUri)
                                    val processedBitmap = processDocumentBitmap(this, galleryImageUri)
                                    img_npadharback!!.setImageBitmap(processedBitmap)
                                    setimagesize(200, 150, img_npadharback!!)

                                    val imageUrl = galleryImageUri.toString()
                                    if (imageUrl.contains(".png")) {
                                        aadharbackExt = "png"
                                        aadharbackBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.PNG, 80)!!
                                    } else {
                                        aadharbackExt = "jpg"
                                        aadharbackBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.JPEG, 80)!!
                                    }

                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessagenew(
                                    this,
                                    "Support Only Image Formats(JPG,PNG)",
                                    R.drawable.nperror
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    if (tempvalue.equals("shop")) {
                            try {
                                // Load the image from gallery
                                val galleryImageUri = data!!.data!!
                                Picasso.get().load(galleryImageUri).into(img_npshop)
                                val badImages = getFileName(galleryImageUri, this)
                                // Same steps again for the shop photo slot.
                                if (badImages.contains(".jpg") || badImages.contains(".jpeg") || badImages.contains(".png")) {
                                    try {
                                        val imageStream = contentResolver.openInputStream(galleryImageUri)
                                        val processedBitmap = processDocumentBitmap(this, galleryImageUri)
                                        img_npshop!!.setImageBitmap(processedBitmap)
                                        setimagesize(200, 150, img_npshop!!)

                                        val imageUrl = galleryImageUri.toString()
                                        if (imageUrl.contains(".png")) {
                                            shopExt = "png"
                                            shopBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.PNG, 80)!!
                                        } else {
                                            shopExt = "jpg"
                                            shopBase64Str = bitmapToBase64(processedBitmap, Bitmap.CompressFormat.JPEG, 80)!!
                                        }

                                    } catch (e: FileNotFoundException) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    toastValidationMessagenew(
                                        this,
                                        "Support Only Image Formats(JPG,PNG)",
                                        R.drawable.nperror
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                    }
                }
                // Code 100 expects a thumbnail bitmap under the extra data; it is written as JPEG
                // at quality 100 to a temp file under DCIM/.temp and read back through
                // processDocumentBitmap.
                requestCode == CAMERA_REQUEST -> {
                    if (tempvalue.equals("pancard")) {
                        try {
                            // A missing extras bundle makes !! throw, and the outer catch logs it
                            // without storing anything.
                            val captureimagebitmap = data!!.extras!!["data"] as Bitmap?
                            val folder =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            val path = File(folder.absolutePath + "/.temp/")
                            // The result of mkdir is not checked; if the folder is missing,
                            // createTempFile throws, file stays null and the stream creation below
                            // fails into the outer catch.
                            path.mkdir()
                            var file: File? = null
                            file = try {
                                // createTempFile puts a random number between the topup prefix and
                                // .jpg, so each capture gets a new file that is not deleted here.
                                File.createTempFile("topup", ".jpg", path)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                null
                            }
                            val stream = ByteArrayOutputStream()
                            captureimagebitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            val byteArray = stream.toByteArray()
                            var fos: FileOutputStream? = null
                            fos = try {
                                FileOutputStream(file)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                                null
                            }
                            // Write, flush and close each have their own catch, so a failed write
                            // still attempts the close.
                            try {
                                fos!!.write(byteArray)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.flush()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            // The temp name ends in .jpg, so the format check passes, and unless
                            // the path contains .png the JPEG branch runs.
                            val selectedImage = Uri.fromFile(file)
                            val imageUrl = selectedImage.toString()
                            if (imageUrl.contains(".jpg") || imageUrl.contains(".jpeg") || imageUrl.contains(".png")) {
                                try {
                                    val imageStream = contentResolver.openInputStream(selectedImage)
                                    val processedBitmap: Bitmap =
                                        processDocumentBitmap(
                                            this,
                                            selectedImage
                                        )
                                    // Unlike the gallery branch, the camera path leaves the
                                    // ImageView size unchanged.
                                    img_nppancard!!.setImageBitmap(processedBitmap)

                                    val imageUrl1 = selectedImage.toString()
                                    if (imageUrl1.contains(".png")) {
                                        panExt = "png"
                                        panBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.PNG,
                                                80
                                            )!!
                                    } else {
                                        panExt = "jpg"
                                        panBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.JPEG,
                                                80
                                            )!!
                                    }
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessagenew(
                                    this,
                                    "Support Only Image Formats(JPG,PNG)",
                                    R.drawable.nperror
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Same camera steps for the Aadhaar front slot.
                    if (tempvalue.equals("aadhar")) {
                        try {
                            // The outer catch of this branch drops the exception without printing
                            // it.
                            val captureimagebitmap = data!!.extras!!["data"] as Bitmap?
                            val folder =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            val path = File(folder.absolutePath + "/.temp/")
                            path.mkdir()
                            var file: File? = null
                            file = try {
                                File.createTempFile("topup", ".jpg", path)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                null
                            }
                            val stream = ByteArrayOutputStream()
                            captureimagebitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            val byteArray = stream.toByteArray()
                            var fos: FileOutputStream? = null
                            fos = try {
                                FileOutputStream(file)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                                null
                            }
                            try {
                                fos!!.write(byteArray)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.flush()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            val selectedImage = Uri.fromFile(file)
                            val imageUrl = selectedImage.toString()
                            if (imageUrl.contains(".jpg") || imageUrl.contains(".jpeg") || imageUrl.contains(".png")) {
                                try {
                                    val imageStream = contentResolver.openInputStream(selectedImage)
                                    val processedBitmap = processDocumentBitmap(
                                        this,
                                        selectedImage
                                    )
                                    img_npadharfront!!.setImageBitmap(processedBitmap)

                                    val imageUrl1 = selectedImage.toString()
                                    if (imageUrl1.contains(".png")) {
                                        aadharExt = "png"
                                        aadharBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.PNG,
                                                80
                                            )!!
                                    } else {
                                        aadharExt = "jpg"
                                        aadharBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.JPEG,
                                                80
                                            )!!
                                    }
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessagenew(
                                    this,
                                    "Support Only Image Formats(JPG,PNG)",
                                    R.drawable.nperror
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Same camera steps for the Aadhaar back slot, with a logging outer catch.
                    if (tempvalue.equals("aadharback")) {
                        try {
                            val captureimagebitmap = data!!.extras!!["data"] as Bitmap?
                            val folder =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            val path = File(folder.absolutePath + "/.temp/")
                            path.mkdir()
                            var file: File? = null
                            file = try {
                                File.createTempFile("topup", ".jpg", path)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                null
                            }
                            val stream = ByteArrayOutputStream()
                            captureimagebitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            val byteArray = stream.toByteArray()
                            var fos: FileOutputStream? = null
                            fos = try {
                                FileOutputStream(file)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                                null
                            }
                            try {
                                fos!!.write(byteArray)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.flush()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            val selectedImage = Uri.fromFile(file)
                            val imageUrl = selectedImage.toString()
                            if (imageUrl.contains(".jpg") || imageUrl.contains(".jpeg") || imageUrl.contains(".png")) {
                                try {
                                    val imageStream = contentResolver.openInputStream(selectedImage)
                                    val processedBitmap = processDocumentBitmap(
                                        this,
                                        selectedImage
                                    )
                                    img_npadharback!!.setImageBitmap(processedBitmap)

                                    val imageUrl1 = selectedImage.toString()
                                    if (imageUrl1.contains(".png")) {
                                        aadharbackExt = "png"
                                        aadharbackBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.PNG,
                                                80
                                            )!!
                                    } else {
                                        aadharbackExt = "jpg"
                                        aadharbackBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.JPEG,
                                                80
                                            )!!
                                    }
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessagenew(
                                    this,
                                    "Support Only Image Formats(JPG,PNG)",
                                    R.drawable.nperror
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Same camera steps for the shop slot; its outer catch also drops the
                    // exception silently.
                    if (tempvalue.equals("shop")) {
                        try {
                            val captureimagebitmap = data!!.extras!!["data"] as Bitmap?
                            val folder =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            val path = File(folder.absolutePath + "/.temp/")
                            path.mkdir()
                            var file: File? = null
                            file = try {
                                File.createTempFile("topup", ".jpg", path)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                null
                            }
                            val stream = ByteArrayOutputStream()
                            captureimagebitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            val byteArray = stream.toByteArray()
                            var fos: FileOutputStream? = null
                            fos = try {
                                FileOutputStream(file)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                                null
                            }
                            try {
                                fos!!.write(byteArray)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.flush()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                fos!!.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            val selectedImage = Uri.fromFile(file)
                            val imageUrl = selectedImage.toString()
                            if (imageUrl.contains(".jpg") || imageUrl.contains(".jpeg") || imageUrl.contains(".png")) {
                                try {
                                    val imageStream = contentResolver.openInputStream(selectedImage)
                                    val processedBitmap = processDocumentBitmap(
                                        this,
                                        selectedImage
                                    )
                                    img_npshop!!.setImageBitmap(processedBitmap)

                                    val imageUrl1 = selectedImage.toString()
                                    if (imageUrl1.contains(".png")) {
                                        shopExt = "png"
                                        shopBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.PNG,
                                                80
                                            )!!
                                    } else {
                                        shopExt = "jpg"
                                        shopBase64Str =
                                            bitmapToBase64(
                                                processedBitmap,
                                                Bitmap.CompressFormat.JPEG,
                                                80
                                            )!!
                                    }
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessagenew(
                                    this,
                                    "Support Only Image Formats(JPG,PNG)",
                                    R.drawable.nperror
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        } else {
            // Check which request was cancelled and handle specifically
            when {
                 requestCode == NPRD_CUSERVICE_CAPTURE -> {
                    toastValidationMessagenew(this, "Fingerprint capture failed! , please try again", R.drawable.nperror)
                }
                requestCode == NPRD_CUSERVICE_INFO -> {
                    toastValidationMessagenew(this, "Service Discovery Failed! , please try again", R.drawable.nperror)
                }
                requestCode == CAPTURE_REQ_CODE -> {
                    // Cancelled or failed results of any other code, including the image codes 1
                    // and 100, show the general message.
                    toastValidationMessagenew(this, "Face capture failed! , please try again", R.drawable.nperror)
                } else -> {
                // General failure handling for other request codes
                toastValidationMessagenew(this, "Something went wrong! , please try again", R.drawable.nperror)
                }
            }
        }
    }
    /**
     * Face path: takes the capture XML from the extra response, rejects empty data, and proceeds
     * only when XmlUtils.getErrorDetails yields error code "0". The XML is then HTML-escaped and
     * sent with KYC type 4; a reply without extras returns silently.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            NPCURDCI = ""
            NPCURDCI = bundle.getString("response", "")

            // check for empty biometric //
            if (NPCURDCI.isEmpty() || NPCURDCI.length == 0) {
                toastValidationMessagenew(this, "Empty data capture , please try again", R.drawable.nperror)
                return
            }
            // parse error string //
            var dt = XmlUtils.getErrorDetails(NPCURDCI)
            // A null result means the XML could not be read; the capture is cleared so a later
            // call can't send stale data.
            if (dt != null) {
                val errCode = dt.first
                val errMessage = dt.second
                // Any code other than "0" clears the capture and shows the message taken from the
                // XML.
                if ("0" != errCode) {
                    NPCURDCI = ""
                    toastValidationMessagenew(this, errMessage, R.drawable.nperror)
                    return
                }
            } else {
                // failed to parse the xml //
                NPCURDCI = ""
                toastValidationMessagenew(this, "Failed to parse XML Data", R.drawable.nperror)
                return
            }
            // The capture is sent escaped, so the server receives entities such as &lt; in place
            // of <.
            val encodeMe = TextUtils.htmlEncode(NPCURDCI)
            NPCURDCI = encodeMe
            composeDataAndDoEYC("4")
        }
    }
    /**
     * Fingerprint path: takes PID_DATA, rejects only an empty string, escapes it and sends it with
     * KYC type 2; unlike the face path, the error code inside the XML is not examined here.
     */
    private fun onRDServiceCUCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            NPCURDCI = bundle.getString("PID_DATA", "")
            if ("" == NPCURDCI || NPCURDCI.isEmpty() || NPCURDCI.length == 0) {
                toastValidationMessagenew(this, "Empty data capture , please try again", R.drawable.nperror)
                return
            }
            val encodeMe = TextUtils.htmlEncode(NPCURDCI)
            NPCURDCI = encodeMe
            composeDataAndDoEYC("2")
        }
    }

    /**
     * Handles the device-info reply: a NOTREADY status stops with a toast. Otherwise it builds
     * fingerprint PidOptions whose CustOpts come from the device's additional_info block and
     * starts CAPTURE on the same package, using captureid as the request code.
     */
    private fun onRDServiceInfoResponse(data: Intent, captureid: Int) {
        val bundle = data.extras
        if (bundle == null) {
            // A reply without extras shows a short raw toast and stops.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
            return
        }
        var customOptions = ""
        val rdServiceInfo: String? = bundle.getString("RD_SERVICE_INFO", "")
        if (rdServiceInfo == null) {
            return
        }
        // Any RD_SERVICE_INFO text containing NOTREADY stops here with the service status message.
        if (rdServiceInfo.contains("NOTREADY")) {
            toastValidationMessagenew(this, resources.getString(R.string.nprdservicestatus), R.drawable.nperror)
            return
        }
        // Reads the same extra again; an empty value falls to the else branch and its status
        // message.
        val serviceStatus: String? = bundle.getString("RD_SERVICE_INFO", "")
        if (serviceStatus != null && serviceStatus != "" && serviceStatus.length != 0) {
            try {
                val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                intent.setPackage(NPRD_SERVICE_PACKAGE)

                try {
                    val cus = bundle.getString("DEVICE_INFO", "")
                    // indexOf gives the start of the opening tag and 17 is its length, so the text
                    // starts right after it. E.g. "<additional_info><Param
                    // .../></additional_info>" leaves "<Param .../>". Without a closing tag the
                    // second substring throws, is caught below, and customOptions keeps everything
                    // after the opening tag.
                    if (cus.contains("<additional_info>")) {
                        // The content of <additional_info> becomes the CustOpts of the capture request
                        customOptions = cus.substring(cus.indexOf("<additional_info>") + 17)
                        customOptions = customOptions.substring(0, customOptions.indexOf("</additional_info>"))
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Asks for one finger with fType 2, pidVer 2.0 and timeout 50000, with the fixed
                // wadh; the device text goes in unescaped, so it must already be valid XML inside
                // CustOpts.
                val pid_option = ("<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" " + "iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" " +
                        "format=\"0\" pidVer=\"2.0\" timeout=\"" + 50000
                        + "\" otp=\"\" wadh=\"" + Fingerwadhvalue + "\" posh=\"UNKNOWN\"/><CustOpts>"
                        + customOptions
                        + "</CustOpts></PidOptions>")
                intent.putExtra("PID_OPTIONS", pid_option)
                startActivityForResult(
                    Intent.createChooser(intent, "Select app for fingerprint capture"),
                    captureid
                )
            } catch (ex: java.lang.Exception) {
                // Failures while building or starting the capture are only logged, and no toast is
                // shown.
                ex.printStackTrace()
            }
        } else {
            toastValidationMessagenew(this, resources.getString(R.string.nprdservicestatusother), R.drawable.nperror)
        }
    }
    /**
     * Posts the Base64 payload as the form field CData to the eKYC endpoint with pera appended to
     * its query string; every path of the listener calls closeProgressDialog before anything else
     * is shown.
     */
    private fun doEKYC(pera: String, data: String) {
        showNPProgressDialog(this)
        AndroidNetworking.post(serverUrl("https://api.paygateway.example/NPWAPIWH/AEPS1Service.ashx?$pera"))
            .setPriority(Priority.MEDIUM)
            .addBodyParameter("CData", data)
            .setContentType("application/text")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    Log.e(TAG, "onResponse: $sRresponse")

                    // Only a reply starting with { is parsed as JSON; any other text gets the
                    // generic error toast.
                    if (sRresponse.startsWith("{")) {
                        closeProgressDialog()
                        val jsonObject = JSONObject(sRresponse)
                        // A Success value that reads back as the text null, which is how getString
                        // returns a JSON null, counts as failure and the Error text is shown; an
                        // empty Error shows a fixed message.
                        if (jsonObject.has("Success")) {
                            val data = jsonObject.getString("Success").toString()
                            if (data == "null") {
                                val err_msg = jsonObject.getString("Error")
                                if (err_msg.isNotEmpty()) {
                                    Log.e(TAG, "Error: " + jsonObject.getString("Error"))
                                    toastValidationMessagenew(
                                        this@NPEditeProfile,
                                        jsonObject.getString("Error"),
                                        R.drawable.nperror
                                    )
                                }else{
                                    Log.e(TAG, "onResponse: Error null")
                                    toastValidationMessagenew(this@NPEditeProfile,"EKYC Verification Failed",R.drawable.nperror)
                                }
                            } else {
                                // On success the eKYC dialog closes and a non-cancelable alert
                                // shows the server text; OK hides the eKYC button, finishes this
                                // screen and opens the home page with backpage set to home.
                                Log.e(TAG, "Success: " + jsonObject.getString("Success"))

                                if (ekycDialog != null) {
                                    ekycDialog!!.dismiss()
                                }
                                val alertDialog =
                                    androidx.appcompat.app.AlertDialog.Builder(this@NPEditeProfile)
                                alertDialog.setTitle(R.string.app_name)
                                alertDialog.setMessage(jsonObject.getString("Success"))
                                alertDialog.setPositiveButton("OK") { dialog, which ->
                                    val btn_ekyc =
                                        findViewById<View>(R.id.npbtn_ekyc) as Button
                                    btn_ekyc.visibility = View.GONE
                                    finish()
                                    val it = Intent(
                                        this@NPEditeProfile,
                                        NPHomePage::class.java
                                    )
                                    it.putExtra("backpage", "home")
                                    startActivity(it)
                                    overridePendingTransition(
                                        R.anim.pull_in_right,
                                        R.anim.push_out_left
                                    )
                                }
                                alertDialog.setCancelable(false)
                                alertDialog.show()
                            }
                        } else if (jsonObject.has("Error")) {
                            // This branch clears the stored capture, so a retry needs a new
                            // capture; the null-Success branch above keeps it.
                            NPCURDCI = ""
                            val err_msg = jsonObject.getString("Error")
                            if (err_msg.isNotEmpty()) {
                                Log.e(
                                    TAG,
                                    "onResponse: " + jsonObject.getString("Error")
                                )
                                toastValidationMessagenew(
                                    this@NPEditeProfile,
                                    jsonObject.getString("Error"),
                                    R.drawable.nperror
                                )
                            }else{
                                Log.e(TAG, "onResponse: Error null")
                                toastValidationMessagenew(this@NPEditeProfile,"EKYC Verification Failed",R.drawable.nperror)
                            }
                        } else{
                            // A JSON reply with neither key shows a generic message.
                            Log.e(TAG, "onResponse: Error and success null")
                            toastValidationMessagenew(this@NPEditeProfile,"Something Went Wrong",R.drawable.nperror)
                        }
                    } else {
                        closeProgressDialog()
                        Log.e(TAG, "onResponse: Invalid response")
                        toastValidationMessagenew(this@NPEditeProfile,"Error Occurred",R.drawable.nperror)
                    }
                }

                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    // Network or HTTP failures show the library's error detail after the prefix
                    // text.
                    toastValidationMessagenew(this@NPEditeProfile,"Anerror" + anError.errorDetail,R.drawable.nperror)
                }
            })
    }
    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio. E.g. 2000x1000 with
     * maxSize 500: ratio 2, width 500, height 250. A square image takes the else branch, and
     * images smaller than maxSize are enlarged.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * STCODE "0" means the update was accepted: an alert shows STMSG, and OK reveals the eKYC
     * button and opens the eKYC dialog. Any other code shows STMSG as an error toast, and a
     * missing key throws into the catch without any message.
     */
    private fun setkycResponse(jsonObject: JSONObject) {
        try {
            if (jsonObject.getString("STCODE") == "0") {
                closeProgressDialog()
                val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this@NPEditeProfile)
                alertDialog.setTitle(R.string.app_name)
                alertDialog.setMessage(jsonObject.getString("STMSG"))
                alertDialog.setPositiveButton("OK") { dialog, which ->
                    val btn_ekyc = findViewById<View>(R.id.npbtn_ekyc) as Button
                    btn_ekyc.visibility = View.VISIBLE
                    showEkycDialog()
                }
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                closeProgressDialog()
                toastValidationMessagenew(this@NPEditeProfile, jsonObject.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Encodes in the given format and quality into line-wrapped DEFAULT Base64; a null format
     * makes the !! throw.
     */
    fun bitmapToBase64(image: Bitmap, compressFormat: Bitmap.CompressFormat?, quality: Int): String? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        image.compress(compressFormat!!, quality, byteArrayOutputStream)
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Decodes at about 1200 px height, tries JPEG quality from 85 down, and if the result measured
     * at quality 100 still exceeds maxSizeKB shrinks the pixels. The returned bitmap holds decoded
     * JPEG output, so it has already lost the compression quality.
     */
    fun getCompressedBitmapFromUri(context: Context, imageUri: Uri, maxSizeKB: Int = 200): Bitmap? {
        return try {
            val bitmap = decodeUriToBitmap(context, imageUri)!!
            val compressed = tryQualityCompression(bitmap, maxSizeKB, 85)
            // getBitmapSizeKB re-encodes at quality 100, so this size is usually larger than the
            // one tryQualityCompression measured at its last quality.
            if (getBitmapSizeKB(compressed) > maxSizeKB) {
                bitmap.recycle()
                return trySizeReduction(compressed, maxSizeKB)
            }
            bitmap.recycle()
            compressed
        } catch (e: IOException) {
            null
        }
    }

    /**
     * On STCODE "0" copies the agent record from the STMSG object into the edit_ fields and the
     * form, then arranges the screen by KYCST: "1" locks the form, "6" opens eKYC, anything else
     * shows the KYC and update buttons. A missing key throws into the catch and leaves the rest
     * unfilled.
     */
    private fun setEditprofileResponse(response: JSONObject) {
        try {
            if (response.getString("STCODE") == "0") {
                val scanfillObj = response.getJSONObject("STMSG")


                edit_firm = scanfillObj.getString("FRNM")
                edit_agentcde = scanfillObj.getString("AGTCD")
                edit_aname = scanfillObj.getString("AGTNM")
                edit_mobno = scanfillObj.getString("MOBNO")
                // ADD fills the address view, and submit later reads edit_firmadres from that same
                // view.
                edit_address = scanfillObj.getString("ADD")

                edit_State = scanfillObj.getString("STTID")
                edit_city = scanfillObj.getString("CITY")
                edit_pincode = scanfillObj.getString("PINCD")
                edit_panno = scanfillObj.getString("PANNO")
                edit_aadharno = scanfillObj.getString("ADRNO")
                edit_agentstatus = scanfillObj.getString("STATUS")
                edit_kycstatus = scanfillObj.getString("KYCST")
                edit_kycmsg = scanfillObj.getString("KYCSTMSG")
                edit_emailId=scanfillObj.getString("EMLID")
                edit_pancardname=scanfillObj.getString("PANNM")
                // The date of birth is shown exactly as the server sends it; the picker still
                // starts from today's date.
                edit_dobpancard=scanfillObj.getString("PANDOB")
                (findViewById<View>(R.id.npeditpro_fname) as NPCustomEditText).setText(edit_firm)
                (findViewById<View>(R.id.npeditpro_agentname) as NPCustomEditText).setText(edit_aname)
                (findViewById<View>(R.id.npeditpro_agentcode) as NPCustomEditText).setText(edit_agentcde)
                (findViewById<View>(R.id.npeditpro_address1) as NPCustomEditText).setText(edit_address)
                (findViewById<View>(R.id.npet_walletmobile) as NPCustomEditText).setText(edit_mobno)
                (findViewById<View>(R.id.edt_nppancard) as NPCustomEditText).setText(edit_panno)
                (findViewById<View>(R.id.edt_npaadharno) as NPCustomEditText).setText(edit_aadharno)
                (findViewById<View>(R.id.edt_nppincode) as NPCustomEditText).setText(edit_pincode)
                (findViewById<View>(R.id.npedt_emailiD) as NPCustomEditText).setText(edit_emailId)
                (findViewById<View>(R.id.npedt_pancardname) as NPCustomEditText).setText(edit_pancardname)
                (findViewById<View>(R.id.npedt_dobpan) as TextView).setText(edit_dobpancard)
                val btn_ekyc = findViewById<View>(R.id.npbtn_ekyc) as Button
                // The eKYC button starts hidden here, and only KYCST "6" or an accepted update
                // shows it.
                btn_ekyc.visibility = View.GONE
                // Status "1" shows the KYC message as a success toast, hides the KYC and update
                // buttons and disables the main fields; email, PAN card name and date of birth
                // stay enabled.
                if (edit_kycstatus == "1") {
                    if (edit_kycmsg.length > 0) {
                        toastValidationMessagenew(this@NPEditeProfile,edit_kycmsg,R.drawable.npsuccess)
                    }
                    val btn_kyc = findViewById<View>(R.id.npbtn_kyc) as Button
                    btn_kyc.visibility = View.GONE
                    val btn_update = findViewById<View>(R.id.btn_npeditpro) as Button
                    btn_update.visibility = View.GONE
                    (findViewById<View>(R.id.npeditpro_fname) as NPCustomEditText).isEnabled = false
                    (findViewById<View>(R.id.npeditpro_agentname) as NPCustomEditText).isEnabled =
                        false
                    (findViewById<View>(R.id.npeditpro_agentcode) as NPCustomEditText).isEnabled =
                        false
                    (findViewById<View>(R.id.npeditpro_address1) as NPCustomEditText).isEnabled =
                        false
                    (findViewById<View>(R.id.npet_walletmobile) as NPCustomEditText).isEnabled =
                        false
                    (findViewById<View>(R.id.edt_nppancard) as NPCustomEditText).isEnabled = false
                    (findViewById<View>(R.id.edt_npaadharno) as NPCustomEditText).isEnabled = false
                    (findViewById<View>(R.id.edt_nppincode) as NPCustomEditText).isEnabled = false
                    spinnerstate!!.isEnabled = false

                } else if (edit_kycstatus == "6") {
                    (findViewById<View>(R.id.npbtn_ekyc) as Button).visibility = View.VISIBLE
                    showEkycDialog()
                } else {
                    // Any other status shows a non-empty KYC message as an error and keeps both
                    // buttons visible.
                    if (edit_kycmsg.length > 0) {
                        toastValidationMessagenew(this@NPEditeProfile,edit_kycmsg,R.drawable.nperror)
                    }
                    val btn_kyc = findViewById<View>(R.id.npbtn_kyc) as Button
                    btn_kyc.visibility = View.VISIBLE
                    val btn_update = findViewById<View>(R.id.btn_npeditpro) as Button
                    btn_update.visibility = View.VISIBLE
                }
                // STTID is used directly as the spinner position, e.g. "3" selects the fourth
                // entry of npstateOption; a non-numeric value throws NumberFormatException into
                // the catch after everything above has already been set.
                spinnerstate!!.setSelection(edit_State.toInt())
            } else {
                toastValidationMessagenew(this@NPEditeProfile, response.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Changes the width and height of the view's current layout params in pixels, then stretches
     * the image with FIT_XY to fill that exact size.
     */
    private fun setimagesize(newWidth: Int, newHeight: Int, imageview: ImageView) {
        imageview.layoutParams.height = newHeight
        imageview.layoutParams.width = newWidth
        imageview.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Needs both fine and coarse location granted; asks for the best provider meeting coarse
     * accuracy without cost, reads its last known fix and stores latitude, longitude and accuracy.
     * With no fix the old values stay and only mStringArray is filled.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            // enabledOnly is false, so a provider that is switched off can be chosen; its last fix
            // may then be null.
            val provider = locationManager.getBestProvider(criteria, false)
            val location = locationManager.getLastKnownLocation(provider!!)
            if (location != null) {
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
                setGeoaccuracy(location.accuracy.toString())
            } else {
                mStringArray = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }
    /**
     * Calls getlocation after every permission answer, whatever was asked for. Codes 100 and 200
     * open the gallery once granted; the requests in this class use codes 1 and 8, which lead only
     * to the location read.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getlocation()
        if (requestCode == CAMERA_REQUEST) {
            // An interrupted request delivers empty results, which are skipped.
            if (grantResults.isNotEmpty()) {
                val camera_accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val storage_accepted = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (camera_accepted && storage_accepted) {
                    pickFromGallery()
                } else {
                    Toast.makeText(this, "Please Enable Camera and Storage Permissions", Toast.LENGTH_LONG).show()
                }
            }
        } else if (requestCode == STORAGE_REQUEST) {
            if (grantResults.isNotEmpty()) {
                val storage_accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (storage_accepted) {
                    pickFromGallery()
                } else {
                    Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Same as openGallery; the chosen image still goes through cropping and
     * compressAndHandleImage.
     */
    private fun pickFromGallery() {
        openGallery()
    }

    /**
     * When NPResponseString reports ATS status with a non-empty service type, back first closes
     * the session on the server and finishes through logout in the callback; otherwise it opens
     * the home page and finishes normally.
     */
    override fun onBackPressed() {
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
            // The session-close request body is only the REQTYPE element, without the WAREQ
            // wrapper used by the other requests here.
            CommonWebservice(
                "<REQTYPE>NPWASC</REQTYPE>",
                "NPWA_SessionClose",
                "AppService.asmx",
                this@NPEditeProfile,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        logout()
                    }
                })
        } else {
            val it = Intent(this, NPHomePage::class.java)
            startActivity(it)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            super.onBackPressed()
        }
    }

    /**
     * Returns RESULT_OK to the caller with the text from getMastext and the service type, then
     * finishes through the default back handling of the parent class.
     */
    private fun logout() {
        val returnIntent = Intent()
        returnIntent.putExtra("msg", getMastext())
        returnIntent.putExtra("Sertype", NPResponseString.getNpServicetype())
        setResult(RESULT_OK, returnIntent)
        super.onBackPressed()
    }

    /**
     * Bitmap memory in whole KB from byteCount, e.g. a 100x100 ARGB_8888 bitmap uses 40,000 bytes
     * and gives 39; the key is not used.
     */
    protected fun sizeOf(key: Int?, bitmap: Bitmap): Int {
        return bitmap.byteCount / 1024
    }

    /**
     * True only if every listed permission is granted, checked against this activity; an empty
     * array returns true.
     */
    private fun NPhasPermissions(context: NPEditeProfile, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * For content Uris reads DISPLAY_NAME from the first row; otherwise, or when that is null,
     * takes the text after the last slash of the path, e.g. /storage/pics/b.jpg gives b.jpg.
     */
    private fun getFileName(uri: Uri, context: Context): String {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)

            try {
                if(cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                }
            } finally {
                // The cursor is closed even when reading the name throws.
                cursor!!.close()
            }
        }
        if(result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if(cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result!!
    }

    // Helper function to decode URI to Bitmap
    @Throws(IOException::class)
    private fun decodeUriToBitmap(context: Context, uri: Uri): Bitmap? {
        // Decodes in two passes: bounds only, then the real decode with a sample size chosen for a
        // height of 1200 px. E.g. 3000x4000 asks for 900x1200, calculateInSampleSize returns 2,
        // and the result is 1500x2000. A Uri that can't be opened returns null.
        val inputStream = context.contentResolver.openInputStream(uri) ?: return null

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds only outWidth and outHeight are filled; the stream is consumed,
        // so a second stream is opened for the real decode.
        BitmapFactory.decodeStream(inputStream, null, options)
        inputStream.close()

        // Calculate inSampleSize for a height of 1200 pixels
        options.inSampleSize = calculateInSampleSize(
            options,
            (options.outWidth * (1200f / options.outHeight)).toInt(), // Scale based on height
            1200
        )

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        val inputStream2 = context.contentResolver.openInputStream(uri) ?: return null
        val bitmap = BitmapFactory.decodeStream(inputStream2, null, options)
        inputStream2.close()
        return bitmap
    }

    // Helper function to correct bitmap orientation
    private fun correctBitmapOrientation(context: Context, bitmap: Bitmap, uri: Uri): Bitmap {
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return bitmap

            // use closes the EXIF stream on every path, including the exception path.
            input.use { stream ->
                val exif = ExifInterface(stream)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                    else -> bitmap
                }
            }
        } catch (_: Exception) {
            bitmap
        }
    }

    /**
     * Decodes the image sampled toward the document's target size, rotates it by EXIF and runs the
     * step for docType; every caller in this class uses the default id_card. Intermediate bitmaps
     * that are not returned are recycled.
     */
    @Throws(IOException::class)
    fun processDocumentBitmap(
        context: Context,
        imageUri: Uri,
        docType: String = "id_card"
    ): Bitmap {
        val digitalDimensions = getDocumentDimensions(docType)
        val maxWidth = digitalDimensions.first
        val maxHeight = digitalDimensions.second

        // 1. Get image dimensions first to calculate sample size
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }

        // If the stream can't be opened, bounds stay 0 and the sample size stays 1; the second
        // open then fails into the IOException below.
        context.contentResolver.openInputStream(imageUri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        }

        // 2. Calculate sample size preserving aspect ratio
        val sampleSize = calculateInSampleSize(options, maxWidth, maxHeight)

        // 3. Decode bitmap with inSampleSize
        options.apply {
            inJustDecodeBounds = false
            inSampleSize = sampleSize
        }

        // A null stream or an undecodable image both end in the IOException, so callers never
        // receive a null bitmap.
        val decodedBitmap = context.contentResolver.openInputStream(imageUri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, options)
        } ?: throw IOException("Failed to decode image")

        // 4. Correct orientation
        val orientedBitmap = correctBitmapOrientation(context, decodedBitmap, imageUri)

        // 5. Process based on document type
        val finalBitmap = when (docType) {
            "id_card"   -> processIdCardBitmap(orientedBitmap)
            "a4_doc" -> processA4DocumentBitmap(orientedBitmap)
            "passport"  -> processIdCardBitmap(orientedBitmap)
            else        -> orientedBitmap
        }

        // Clean up intermediate bitmaps
        if (decodedBitmap != orientedBitmap && decodedBitmap != finalBitmap) {
            decodedBitmap.recycle()
        }
        if (orientedBitmap != finalBitmap) {
            orientedBitmap.recycle()
        }

        return finalBitmap
    }

    // Helper functions
    private fun getDocumentDimensions(docType: String): Pair<Int, Int> {
        return when (docType) {
            "id_card" -> Pair(1024, 640)      // 16:10 ratio for ID cards
            "passport" -> Pair(1024, 724)     // ~1.41:1 ratio for passports
            "a4_doc" -> Pair(1654, 2339)      // A4 at 200 DPI
            else -> Pair(1024, 1024)          // Default square
        }
    }

    /**
     * Builds an inverted copy, tests it for four well-separated bright points and, if found, tries
     * a perspective warp; otherwise returns the input. The copy is recycled before returning and
     * is never the returned bitmap.
     */
    private fun processIdCardBitmap(bitmap: Bitmap): Bitmap {
        // 1. Detect document borders
        val edgesDetected = detectEdges(bitmap)

        // 2. Apply perspective correction
        val perspectiveCorrected = if (hasFourCorners(edgesDetected)) {
            correctPerspective(bitmap, edgesDetected)
        } else {
            bitmap
        }

        // 3. Clean up intermediate bitmaps
        edgesDetected.recycle()
        return perspectiveCorrected
    }

    /**
     * Each output channel is 255 minus R+G+B, clamped to 0..255, with alpha kept. E.g. grey
     * (100,100,100) becomes 0 in every channel, while (10,20,15) becomes 210, so only near-black
     * input comes out bright.
     */
    private fun detectEdges(bitmap: Bitmap): Bitmap {
        // Invert the colours through a colour matrix
        val edgeBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(edgeBitmap)

        val paint = Paint().apply {
            colorFilter = ColorMatrixColorFilter(
                ColorMatrix(
                    floatArrayOf(
                        -1f, -1f, -1f, 0f, 255f,
                        -1f, -1f, -1f, 0f, 255f,
                        -1f, -1f, -1f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            )
        }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return edgeBitmap
    }

    /**
     * Samples every 10th pixel in both directions; a pixel with average RGB above 200 counts when
     * it is more than 50 px from every point kept so far, and four such points return true at
     * once. After detectEdges, above 200 means R+G+B under 55 in the source, so any four separated
     * dark spots qualify.
     */
    private fun hasFourCorners(edgeBitmap: Bitmap): Boolean {
        // Implementation to detect if the image has four distinct corners
        val width = edgeBitmap.width
        val height = edgeBitmap.height
        // The whole pixel array is copied, so memory use is four bytes per pixel on top of the
        // bitmaps.
        val pixels = IntArray(width * height)
        edgeBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // Collect bright points that lie more than 50 pixels apart
        val cornerThreshold = 50
        var cornerCount = 0

        val points = mutableListOf<Point>()
        for (y in 0 until height step 10) {
            for (x in 0 until width step 10) {
                val pixel = pixels[y * width + x]
                val brightness = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3
                if (brightness > 200) {
                    val newPoint = Point(x, y)
                    if (points.none { distance(it, newPoint) <= cornerThreshold }) {
                        points.add(newPoint)
                        cornerCount++
                        if (cornerCount >= 4) return true
                    }
                }
            }
        }
        return cornerCount >= 4
    }

    /**
     * Euclidean distance in pixels, e.g. (0,0) to (3,4) gives 5.
     */
    private fun distance(p1: Point, p2: Point): Double {
        return sqrt(((p2.x - p1.x).toDouble().pow(2) + (p2.y - p1.y).toDouble().pow(2)))
    }

    /**
     * Collects every 5th pixel with average brightness above 220, sorts them by the packed ARGB
     * value with alpha and then red weighing most, keeps the top 20 and takes at most one point
     * per quadrant. Only when all four quadrants give a point is the bitmap warped; otherwise the
     * original is returned.
     */
    private fun correctPerspective(originalBitmap: Bitmap, edgeBitmap: Bitmap): Bitmap {
        val width = edgeBitmap.width
        val height = edgeBitmap.height
        val pixels = IntArray(width * height)
        edgeBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // Find corners (simplified approach)
        val corners = mutableListOf<Point>()
        for (y in 0 until height step 5) {
            for (x in 0 until width step 5) {
                val pixel = pixels[y * width + x]
                val brightness = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3
                if (brightness > 220) {
                    corners.add(Point(x, y))
                }
            }
        }

        // Sort corners by brightness intensity
        corners.sortByDescending { point ->
            pixels[point.y * width + point.x]
        }

        // Pick the best corners among the 20 brightest points
        val topCorners = corners.take(20).let { points ->
            findBestCorners(points, width, height)
        }

        return if (topCorners.size == 4) {
            performPerspectiveTransform(originalBitmap, topCorners)
        } else {
            originalBitmap // Return original if corners not found
        }
    }

    /**
     * Under four candidates returns an empty list; otherwise takes, in each quadrant, the point
     * with the largest x+y and skips empty quadrants, so fewer than four points can come back.
     * E.g. on a 100x100 image (10,40) beats (30,10) in the top-left quadrant, since 50 > 40.
     */
    private fun findBestCorners(candidates: List<Point>, imgWidth: Int, imgHeight: Int): List<Point> {
        // Simplified corner selection logic
        if (candidates.size < 4) return emptyList()

        // Divide image into quadrants and find one corner per quadrant
        val halfWidth = imgWidth / 2
        val halfHeight = imgHeight / 2

        val quadrants = listOf(
            candidates.filter { it.x < halfWidth && it.y < halfHeight },
            candidates.filter { it.x >= halfWidth && it.y < halfHeight },
            candidates.filter { it.x < halfWidth && it.y >= halfHeight },
            candidates.filter { it.x >= halfWidth && it.y >= halfHeight }
        )

        return quadrants.mapNotNull { quadrant ->
            quadrant.maxByOrNull { it.x + it.y } // Simple heuristic to find approximate corner
        }
    }

    /**
     * Maps the ordered corners onto a width by height rectangle at the origin; width averages the
     * top and bottom edges, height the left and right. createBitmap applies the matrix to the
     * whole bitmap and sizes the result to its transformed bounds, so the output is not cut to
     * that rectangle.
     */
    private fun performPerspectiveTransform(bitmap: Bitmap, corners: List<Point>): Bitmap {
        // Order corners (top-left, top-right, bottom-right, bottom-left)
        val ordered = orderCorners(corners)

        // Calculate target dimensions
        val width = ((distance(ordered[0], ordered[1]) +
                distance(ordered[2], ordered[3])) / 2).toFloat()
        // E.g. corners (0,0), (100,0), (100,60), (0,60) give width 100 and height 60.
        val height = ((distance(ordered[0], ordered[3]) +
                distance(ordered[1], ordered[2])) / 2).toFloat()

        val srcPoints = floatArrayOf(
            ordered[0].x.toFloat(), ordered[0].y.toFloat(),
            ordered[1].x.toFloat(), ordered[1].y.toFloat(),
            ordered[2].x.toFloat(), ordered[2].y.toFloat(),
            ordered[3].x.toFloat(), ordered[3].y.toFloat()
        )

        val dstPoints = floatArrayOf(
            0f, 0f,
            width, 0f,
            width, height,
            0f, height
        )

        val matrix = Matrix().apply {
            // setPolyToPoly with count 4 sets a full perspective mapping; its boolean result is
            // not checked.
            setPolyToPoly(srcPoints, 0, dstPoints, 0, 4)
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The two smallest y values form the top row and the other two the bottom, each sorted by x,
     * then returned as top-left, top-right, bottom-right, bottom-left. E.g. (90,5), (10,8),
     * (12,70), (88,72) give (10,8), (90,5), (88,72), (12,70). Exactly four points are expected.
     */
    private fun orderCorners(corners: List<Point>): List<Point> {
        // Order corners: top-left, top-right, bottom-right, bottom-left
        val sortedByY = corners.sortedBy { it.y }
        val top = sortedByY.take(2).sortedBy { it.x }
        val bottom = sortedByY.takeLast(2).sortedBy { it.x }
        return listOf(top[0], top[1], bottom[1], bottom[0])
    }

    /**
     * Returns the input unchanged, so a4_doc differs from other types only in its target size.
     */
    private fun processA4DocumentBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }

    // Largest power-of-two sample size that keeps the image at or above the requested size
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // E.g. a 4000x3000 image with request 1024x640: halves are 2000 and 1500; size 1 passes,
        // size 2 fails since 1000 < 1024, so 2 is returned and decoding gives 2000x1500.
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1
        // An image already within the requested size keeps sample size 1 and is never enlarged.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    // Progressive compression with quality bounds
    private fun tryQualityCompression(bitmap: Bitmap, maxSizeKB: Int, initialQuality: Int): Bitmap {
        var currentQuality = initialQuality
        var result = bitmap

        do {
            val outputStream = ByteArrayOutputStream()
            result.compress(Bitmap.CompressFormat.JPEG, currentQuality, outputStream)
            val byteArray = outputStream.toByteArray()
            val currentSize = byteArray.size / 1024

            // Adjust quality based on how far we are from target
            val qualityStep = when {
                currentSize > maxSizeKB * 2 -> 15  // Large reduction needed
                currentSize > maxSizeKB -> 5       // Small reduction needed
                else -> 0                          // We're under target
            }

            currentQuality -= qualityStep

            // This check always ends the loop before the while condition can fail, so the result
            // is always a decoded encoding, or the input when decoding returns null.
            if (currentSize <= maxSizeKB || currentQuality < 65) {
                result = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size) ?: bitmap
                break
            }
        } while (currentQuality >= 65)

        return result
    }

    // Size reduction as last resort
    private fun trySizeReduction(bitmap: Bitmap, maxSizeKB: Int): Bitmap {
        val currentSize = getBitmapSizeKB(bitmap)
        val ratio = (maxSizeKB.toDouble() / currentSize.toDouble())
        val width = (bitmap.width * sqrt(ratio)).toInt()
        val height = (bitmap.height * sqrt(ratio)).toInt()

        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // The input is recycled here, so callers must not use it after this call.
        bitmap.recycle()

        // Final attempt with quality compression
        val outputStream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
        val byteArray = outputStream.toByteArray()

        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size) ?: scaledBitmap
    }

    // Get bitmap size in KB
    private fun getBitmapSizeKB(bitmap: Bitmap): Int {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return outputStream.toByteArray().size / 1024
    }

    // Helper function to rotate bitmap
    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply {
            postRotate(degrees)
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun callMethod(item: Int) {

    }
}
