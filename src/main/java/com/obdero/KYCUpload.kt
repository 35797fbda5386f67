/*
 * Runs a screen where the user types document numbers and attaches a picture to each of five slots
 * (pancard, aadhar, aadharback, election, gst), then uploads everything to the MemberKYCUpload
 * service. Tapping a slot's ImageView stores the slot key in tempvalue and offers Camera or
 * Gallery. The gallery goes through the AppCropImage cropper, the camera writes a full photo to
 * cameraImageUri, and both results reach onActivityResult, which uses tempvalue to pick the
 * preview and the Base64/extension pair to fill. On submit the number fields are validated,
 * SubmitData joins all values into one tagged string for CommonWebservice, and setkycuplodrec
 * resets the form when the reply's STCODE is 0. The member code sent is the user's own unless the
 * member type differs from RTLevel and another member is picked in the autocomplete chooser.
 */
package com.obdero

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.cropper.AppCropImage
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.obdero.Adapter.AutoCompleteAdapter2
import com.obdero.databinding.KycuploadBinding
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import org.json.JSONObject

/**
 * One instance holds the form state for one upload: the slot key in tempvalue, a Base64/extension
 * pair per slot, and the target member code in selectedMcode. The pairs and the member code go
 * back to their starting values only after a reply with STCODE 0.
 */
class KYCUpload : LocationActivity() {

    val FILE_SELECT_IMAGE = 123
       /**
        * Slot key set by each image click listener to one of "pancard", "aadhar", "aadharback",
        * "election" or "gst". onActivityResult compares it with these exact strings to choose the
        * ImageView and the Base64/extension pair that receive the picture, so the slot tapped last
        * wins. The starting empty value matches no branch, so a result arriving before any tap is
        * dropped.
        */
       var tempvalue:String=""
    /**
     * Base64 text of the pancard picture; panExt holds "png" or "jpg". Both start empty, are
     * written by onActivityResult for the pancard slot, are sent as PANI and PANE, and are cleared
     * only after a successful submit, so a picture stays attached across failed submits.
     */
    var panBase64Str: String=""
    var panExt: String=""
    /**
     * Same pairing for the aadhar slot, sent as ACI and ACE. A new picture for a slot overwrites
     * its pair, so only the latest one per slot is sent.
     */
    var aadharBase64Str: String=""
    var aadharExt: String=""
    /**
     * Pair for the aadharback slot, sent as ACBI and ACBE. The submit check looks only at the
     * typed numbers, so this pair may still be empty when the request goes out.
     */
    var aadharbackBase64Str: String=""
    var aadharbackExt: String=""
    var drivingBase64Str: String=""
    var drivingExt: String=""
    /**
     * Pair for the election slot, sent as ECI and ECE.
     */
    var electionBase64Str: String=""
    var electionExt: String=""
    /**
     * Pair for the gst slot, sent as GSTI and GSTE.
     */
    var gstBase64Str: String=""
    var gstExt: String=""
    /**
     * Assigned in onCreate before any listener can run. Because it is lateinit, reading it before
     * inflate throws UninitializedPropertyAccessException.
     */
    lateinit var bindings: KycuploadBinding

    /**
     * Each proof ImageView is both the tap target that starts a pick for its slot and that slot's
     * preview. Its layout size in pixels becomes 200x150 when a picture arrives and returns to
     * 45x45 with the upload icon after a successful submit.
     */
    var proof_pancard_image: ImageView? = null
    var proof_aadhaarcard_image: ImageView? = null
    var proof_aadhaarcardback_image: ImageView? = null
    var proof_election_image : ImageView? = null
    var proof_gst_image : ImageView? = null
    /**
     * Checked means submit for the logged-in member. Its listener hides memberView and restores
     * selectedMcode to CommonGeSe.GeSe.memberCode. Unchecking shows memberView and blanks the code
     * until a suggestion is clicked.
     */
    private var rdbSelf: RadioButton? = null
    private var memberView: AutoCompleteTextView? = null
    /**
     * Member code sent in MCODE. It starts as the current member's code, becomes "" when rdbSelf
     * is unchecked, and takes a suggestion's amcode when one is clicked. Typing text without
     * clicking a suggestion leaves it unchanged, so an empty MCODE can be sent in that state.
     */
    private var selectedMcode: String = ""
    /**
     * memberArray is filled once from GetList(this, "") and backs this adapter. Both stay null for
     * RT-level members, because onCreate skips that branch for them.
     */
    private var memberAdapter: AutoCompleteAdapter2? = null
    private var memberArray: ArrayList<AutocompletetextviewGeSe>? = null
    /**
     * Container for the member chooser. It is shown only when membertype differs from RTLevel and
     * hidden otherwise.
     */
    private var mLayout: LinearLayout? = null
    var mStringArray: Array<String>? = null

    var cameraPermission: Array<String>? = null
    var storagePermission: Array<String>? = null

    var permissionHelper: PermissionHelper? = null
    private val PERMISSIONS_REQUEST = 5000
    /**
     * Request code given to the capture intent in showImagePicDialog and matched in
     * onActivityResult to run the camera branch.
     */
    private val CAMERA_REQUEST = 100
    private val STORAGE_REQUEST = 200
    /**
     * FileProvider URI of the file the camera app writes. showImagePicDialog assigns it just
     * before starting the capture, and the camera branch of onActivityResult reads it. Because it
     * is lateinit, reading it before that assignment throws, and each of those reads sits inside
     * its slot's try block.
     */
    private lateinit var cameraImageUri: Uri



    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { uri ->
                    startCrop(uri)
                }
            }
        }

    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
            if (success) {
                startCrop(cameraImageUri)                    }
                }

                private val cropImageLauncher =
                registerForActivityResult(CropImageContract()) { result ->
                        if (result.isSuccessful) {
                            result.uriContent?.let { uri ->
                                handleImage(uri)                             }
                } else {
                    Toast.makeText(this, "Crop failed: ${result.error?.message}", Toast.LENGTH_SHORT).show()
                }
             }


                private fun startCrop(imageUri: Uri) {
                        cropImageLauncher.launch(
                                CropImageContractOptions(
                                        imageUri,
                                        CropImageOptions().apply {
                                            guidelines = CropImageView.Guidelines.ON
                                        }
                                     )
                        )
                     }


            /**
             * Builds a File in cacheDir named IMG_ followed by the current millisecond count and
             * .jpg. Nothing is created on disk here; the file appears only when the camera writes
             * through the URI. FileProvider.getUriForFile throws IllegalArgumentException if the
             * provider's configured paths do not cover cacheDir.
             */
            private fun createImageFile(): File {
                val fileName = "IMG_${System.currentTimeMillis()}.jpg"
                return File(cacheDir, fileName)              }

            private fun openCamera() {
                val photoFile = createImageFile()

               cameraImageUri = FileProvider.getUriForFile(this, "$packageName.provider", photoFile)

                cameraLauncher.launch(cameraImageUri)
             }

            private fun openGallery() {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                galleryLauncher.launch(intent)
              }


    private fun handleImage(imageUri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(imageUri)
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()

            if (tempvalue == "pancard") {
                bindings.proofPancardImage.setImageBitmap(bitmap)

                if (imageUri.toString().contains(".png")) {
                    panExt = "png"
                    panBase64Str = bitmapToBase64PNG(bitmap)
                } else {
                    panExt = "jpg"
                    panBase64Str = bitmapToBase64(bitmap)
                }

            } else if (tempvalue == "aadhar") {
                bindings.proofAadhaarcardImage.setImageBitmap(bitmap)

                if (imageUri.toString().contains(".png")) {
                    aadharExt  = "png"
                    aadharBase64Str = bitmapToBase64PNG(bitmap)
                } else {
                    aadharExt  = "jpg"
                    aadharBase64Str = bitmapToBase64(bitmap)
                }

            }else if (tempvalue == "aadharback") {
                bindings.proofAadhaarcardbackImage.setImageBitmap(bitmap)

                if (imageUri.toString().contains(".png")) {
                    aadharbackExt  = "png"
                    aadharbackBase64Str  = bitmapToBase64PNG(bitmap)
                } else {
                    aadharbackExt  = "jpg"
                    aadharbackBase64Str  = bitmapToBase64(bitmap)
                }

            }
            else if (tempvalue == "gst") {
                bindings.proofGstImage.setImageBitmap(bitmap)

                if (imageUri.toString().contains(".png")) {
                    gstExt  = "png"
                    gstBase64Str   = bitmapToBase64PNG(bitmap)
                } else {
                    gstExt  = "jpg"
                    gstBase64Str   = bitmapToBase64(bitmap)
                }

            }else if (tempvalue == "election") {
                bindings.proofElectionImage.setImageBitmap(bitmap)

                if (imageUri.toString().contains(".png")) {
                    electionExt  = "png"
                    electionBase64Str   = bitmapToBase64PNG(bitmap)
                } else {
                    electionExt  = "jpg"
                    electionBase64Str   = bitmapToBase64(bitmap)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show()
        }
    }

    private fun bitmapToBase64PNG(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
       return  Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    private fun bitmapToBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
     return   Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Wires the screen in this order: binding and toolbar, a permission request, the slot click
     * listeners, the member chooser, then the submit button. Every listener only reads state;
     * nothing is uploaded until submit passes validation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: bindings is lateinit, and both the submit listener and the reset in
        // setkycuplodrec read fields from it.
        bindings = KycuploadBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this, null)


        val actionBarTitle = resources.getString(com.norvalia.R.string.txt_kyc)
        useToolbar(actionBarTitle) //Toolbar Title Set
        // The unchecked cast throws if the layout has no view with this id, so that view must be
        // present in every layout passed to setUpWithView.
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            // Going through the dispatcher makes the arrow run the same registered back callbacks
            // as the system back gesture.
            if (onBackPressedDispatcher != null)
                onBackPressedDispatcher.onBackPressed()
        }

        // From API 33 (TIRAMISU) only CAMERA is requested; older versions also ask for the two
        // external-storage permissions. Request code 1 is shared with permission() and with the
        // camera branch of showImagePicDialog.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.CAMERA)
        else
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (!this.hasPermissions(this, *permissions))
            ActivityCompat.requestPermissions(this, permissions, 1)
        proof_pancard_image = findViewById<View>(R.id.proof_pancard_image) as ImageView
        proof_aadhaarcard_image = findViewById<View>(R.id.proof_aadhaarcard_image) as ImageView
        proof_aadhaarcardback_image = findViewById<View>(R.id.proof_aadhaarcardback_image) as ImageView
        proof_election_image = findViewById<View>(R.id.proof_election_image) as ImageView
        proof_gst_image = findViewById<View>(R.id.proof_gst_image) as ImageView
        cameraPermission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        storagePermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        rdbSelf = findViewById<View>(R.id.rdbSelf) as RadioButton
        memberView = findViewById<View>(R.id.autoCompleteMember) as AutoCompleteTextView
        mLayout = findViewById<View>(R.id.memberLayou) as LinearLayout
        // Defaults the target to the logged-in member, so a submit that never touches the chooser
        // goes out under that code.
        selectedMcode = CommonGeSe.GeSe.memberCode
        val btn_sumbit = findViewById<View>(R.id.btn_sumbit) as Button
        // permission() only starts an asynchronous request and showImagePicDialog only shows a
        // dialog. tempvalue is therefore already "pancard" by the time the user chooses Camera or
        // Gallery, and setting it after those calls still fills the right slot.
        proof_pancard_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue="pancard"

        }
        // Same sequence for the aadhar slot. The key must match the "aadhar" checks in
        // onActivityResult exactly, or the picture is dropped.
        proof_aadhaarcard_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue="aadhar"

        }
        // Same sequence for the aadharback slot. Its key differs from "aadhar" only by a suffix,
        // and the checks use ==, so the two never match each other.
        proof_aadhaarcardback_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue="aadharback"

        }
        // Same sequence for the election slot.
        proof_election_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue="election"

        }
        // Same sequence for the gst slot.
        proof_gst_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue="gst"

        }

        // Both values are compared as integers, so each must be a whole-number string. Otherwise
        // toInt throws NumberFormatException, which nothing here catches.
        if (CommonGeSe.GeSe.membertype.toInt() != CommonGeSe.GeSe.RTLevel.toInt()) {
            mLayout!!.visibility = View.VISIBLE
            // GetList supplies the suggestions. A null result leaves the chooser visible but with
            // no adapter and no listeners.
            memberArray = GetList(this, "")
            if (memberArray != null) {
                memberAdapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, memberArray!!)
                // Suggestions start filtering only after three characters have been typed.
                if (memberView != null) memberView!!.threshold = 3
                if (memberView != null) memberView!!.setAdapter(memberAdapter)
                // This listener is attached only when suggestions exist. With a null memberArray,
                // toggling rdbSelf changes neither memberView nor selectedMcode.
                if (rdbSelf != null) rdbSelf!!.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        if (memberView != null) memberView!!.visibility = View.GONE
                        selectedMcode = CommonGeSe.GeSe.memberCode
                    } else {
                        if (memberView != null) memberView!!.visibility = View.VISIBLE
                        selectedMcode = ""
                    }

                }
                if (memberView != null) memberView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                        // The count check skips clicks when the filtered list is empty. Any
                        // exception from getItem, or from a null amcode hitting !!, is swallowed
                        // and leaves selectedMcode unchanged.
                        if (memberAdapter!!.count > 0) {
                            try {
                                // Hides the soft keyboard before the selection is recorded.
                                closeKeyboard(this@KYCUpload)
                                val label: AutocompletetextviewGeSe = memberAdapter!!.getItem(position)!!
                                val selectedcomp_id: String = label.amcode!!
                                selectedMcode = selectedcomp_id

                            } catch (e: Exception) {
                            }
                        }
                    }

                    fun onNothingSelected(parent: AdapterView<*>?) {

                    }

                }
            }
        } else {
            // RT-level members never see the chooser, so selectedMcode stays the member's own code
            // from the assignment above.
            if (mLayout != null) mLayout!!.visibility = View.GONE
        }
        // Validation runs in order: an empty pancard field stops the submit first, then at least
        // one of aadharno, electionCard or gstCard must be non-empty. Lengths are checked without
        // trimming, so a field holding only spaces counts as filled. Example: pancard "X",
        // aadharno "", electionCard "", gstCard "5" passes and goes to SubmitData. No image pair
        // is checked.
        btn_sumbit.setOnClickListener{
            try {
                val pancardno: String = bindings.pancard.text.toString()
                val aadharcardno: String = bindings.aadharno.text.toString()
                val electioncardno: String = bindings.electionCard.text.toString()
                val gstcardno : String=bindings.gstCard.text.toString()
                if (pancardno.length == 0) {
                    toastValidationMessage(
                        this,
                        "Enter Pan Number",
                        com.norvalia.R.drawable.error
                    )
                    bindings.pancard.requestFocus()
                    return@setOnClickListener
                }
                if (aadharcardno.length == 0 &&electioncardno.length==0&&gstcardno.length==0) {
                    toastValidationMessage(
                        this,
                        "Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.",
                        com.norvalia.R.drawable.error
                    )
                    // Focus goes to aadharno as the first of the three alternatives, whichever one
                    // the user meant to fill.
                    bindings.aadharno.requestFocus()
                    return@setOnClickListener
                }

                SubmitData(pancardno, aadharcardno, electioncardno,gstcardno)
            } catch (e: java.lang.Exception) {
                // Any exception from building or sending the request is printed only; the user
                // sees no message.
                e.printStackTrace()

            }

        }
    }

    /**
     * Builds the request as a flat run of tag pairs in a fixed order. Typed numbers go in as
     * given, and each image pair goes in as the current Base64 and extension strings, empty when
     * no picture was attached. The DLN, DLI and DLE tags are always sent empty. The reply comes
     * back only through the callback, so this method returns before the upload finishes.
     */
    private fun SubmitData(str_pancard: String, str_aadharcard: String, str_electioncard: String,str_gst: String) {
        var strParam: String = ""
        strParam = "<REQTYPE>" + "MKU" + "</REQTYPE>" +
                "<MCODE>" + selectedMcode + "</MCODE>" +
                "<PAN>" + str_pancard + "</PAN>" +
                "<PANI>" + panBase64Str + "</PANI>" +
                "<PANE>" + panExt + "</PANE>" +
                "<ACN>" + str_aadharcard + "</ACN>" +
                "<ACI>" + aadharBase64Str + "</ACI>" +
                "<ACE>" + aadharExt + "</ACE>" +
                "<ACBI>" + aadharbackBase64Str + "</ACBI>" +
                "<ACBE>" + aadharbackExt + "</ACBE>" +
                "<DLN>" + "" + "</DLN>" +
                "<DLI>" + "" + "</DLI>" +
                "<DLE>" + "" + "</DLE>" +
                "<ECN>" + str_electioncard + "</ECN>" +
                "<ECI>" + electionBase64Str + "</ECI>" +
                "<ECE>" + electionExt + "</ECE>"+
                "<GST>" + str_gst + "</GST>"+
                "<GSTI>" + gstBase64Str + "</GSTI>"+
                "<GSTE>" + gstExt + "</GSTE>"


        // CommonWebservice receives the activity, the tag string, the method name
        // "MemberKYCUpload" and the endpoint "service.asmx". The anonymous Websercall is the only
        // path by which the reply gets back into this class.
        CommonWebservice(
            this, strParam, "MemberKYCUpload", "service.asmx",
            object :
                Websercall {
                override fun websercallback(`object`: JSONObject) {
                    setkycuplodrec(`object`)
                }
            })
    }

    /**
     * STCODE 0 means success: STMSG is shown with the success icon, every preview returns to the
     * 45x45 upload icon, the four number fields and all ten Base64/extension strings are cleared,
     * and the form goes back to self mode. Any other code shows STMSG as an error and keeps
     * everything, so the user can resubmit. getInt also accepts a numeric string. A reply missing
     * STCODE or STMSG throws JSONException, which is only printed, so no message appears.
     */
    private fun setkycuplodrec(`object`: JSONObject) {
        try {
            if (`object`.getInt("STCODE") == 0) {
                toastValidationMessage(
                    this,
                    `object`.getString("STMSG"),
                    com.norvalia.R.drawable.succes
                )

                // 45x45 pixels with FIT_XY returns each preview to its empty size; a picture
                // arriving later sets 200x150 again.
                setimagesize(45, 45, proof_pancard_image!!)
                setimagesize(45, 45, proof_aadhaarcard_image!!)
                setimagesize(45, 45, proof_aadhaarcardback_image!!)
                setimagesize(45, 45, proof_election_image!!)
                setimagesize(45, 45, proof_gst_image!!)
                // A null theme loads the drawable without applying theme attributes.
                proof_pancard_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload, null))
                proof_aadhaarcard_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload, null))
                proof_aadhaarcardback_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload, null))
                proof_election_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload, null))
                proof_gst_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload, null))
                bindings.pancard.setText("")
                bindings.aadharno.setText("")
                bindings.electionCard.setText("")
                bindings.gstCard.setText("")
                panBase64Str = ""; panExt = ""; aadharBase64Str = ""; aadharExt = ""
                aadharbackBase64Str = ""; aadharbackExt = ""; electionBase64Str = ""; electionExt = ""
                gstBase64Str = ""; gstExt = ""

                // Setting the code directly also covers the cases where rdbSelf was already
                // checked or its listener was never attached, since setChecked fires the listener
                // only on a state change.
                selectedMcode = CommonGeSe.GeSe.memberCode
                rdbSelf!!.setChecked(true)
            }else{
                toastValidationMessage(
                    this,
                    `object`.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
            }

            } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Changes the view's existing layoutParams in place, so the view must already have params, as
     * it does once inflated into a layout. Values are pixels, not dp. FIT_XY stretches the image
     * to fill the box exactly: a 4000x3000 picture keeps its 4:3 look in 200x150, but a 3000x4000
     * one is squashed.
     */
    private fun setimagesize(new_width: Int, new_height: Int, imageview: ImageView) {
        imageview.layoutParams.height = new_height
        imageview.layoutParams.width = new_width
        imageview.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio. Example:
     * 4000x3000 with maxSize 1000 gives a ratio of 1.333, width 1000 and height (1000 /
     * 1.333).toInt() = 750. A square image (ratio exactly 1) takes the else branch and becomes
     * maxSize x maxSize. Smaller images are enlarged, and toInt truncates: 1000x1 with maxSize 100
     * gives height 0, which createScaledBitmap rejects with IllegalArgumentException.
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
     * Shows a two-item list: index 0 starts the camera and index 1 starts the cropper. Dismissing
     * the dialog leaves tempvalue set but starts nothing, so the next result for any slot still
     * goes to the slot tapped last.
     */
    fun showImagePicDialog() {


        val options =
            arrayOf<String>("Camera", "Gallery")

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Pick Image From")

        builder.setItems(options) { dialog, which ->

            when (which) {
                0 -> {

                    // When the permission is missing, the tap ends after the request. Nothing
                    // resumes the capture once the permission is granted, so the user taps the
                    // slot again.
                    val permissions = arrayOf(Manifest.permission.CAMERA)
                    // The capture throws SecurityException while the declared camera permission is not granted
                    if (!hasPermissions(this, *permissions)) {
                        ActivityCompat.requestPermissions(this, permissions, 1)
                        return@setItems
                    }

                    // Each capture gets a new file name, so an earlier photo in the cache is not
                    // overwritten by the next one.
                    val file = createImageFile()
                    // The camera writes the full-size photo here; without it only a small thumbnail comes back
                    cameraImageUri = FileProvider.getUriForFile(this, "$packageName.provider", file)
                       val attachIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    attachIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                    // The grant flags let the camera app read and write this FileProvider URI;
                    // without the write grant it cannot store the photo there.
                    attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The result returns to onActivityResult under CAMERA_REQUEST. When
                    // EXTRA_OUTPUT is given, the returned Intent need not carry the image, which
                    // is why the handler reads cameraImageUri instead of data.
                    startActivityForResult(attachIntent, CAMERA_REQUEST)
                }
                1 -> {
                    // Gallery goes straight to the cropper. Its answer is handled by the
                    // AppCropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE branch of onActivityResult.
                    pickFromGallery()
                }
            }

        }
        builder.create().show()
    }



    private fun requestStoragePermission() {
        requestPermissions(storagePermission!!, STORAGE_REQUEST)
    }

    /**
     * Acts only on CAMERA_REQUEST and STORAGE_REQUEST. Every other request code, including 1 used
     * by the requests in this class, is left to the super call alone.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST) {
            // An interrupted request delivers empty arrays, and this check turns that case into a
            // no-op.
            if (grantResults.isNotEmpty()) {
                val camera_accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val writeStorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED

                if (camera_accepted && writeStorageAccepted) {
                    pickFromGallery()
                } else {
                    Toast.makeText(this, "Please Enable Camera and Storage Permissions",
                        Toast.LENGTH_LONG).show()
                }
            }
        } else if (requestCode == STORAGE_REQUEST) {
            // Same guard for the storage request: empty results do nothing.
            if (grantResults.size > 0) {
                val writeStorageAccepted =
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (writeStorageAccepted) {
                    pickFromGallery()
                } else {
                    Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    /**
     * Starts the cropper activity with no source URI. Its result is read in onActivityResult
     * through AppCropImage.getActivityResult and result.uri.
     */
    private fun pickFromGallery() {
        AppCropImage.activity().start(this)
    }

    /**
     * Checks two request codes one after the other, the cropper's and CAMERA_REQUEST. Each uses
     * tempvalue to choose one of five near-identical slot blocks. The slot checks are separate ifs
     * rather than else-ifs, but only one can match because tempvalue holds a single key. The
     * cropper branch acts only on RESULT_OK; the camera branch does not test resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result delivered by the AppCropImage cropper activity
        if (requestCode == AppCropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A null result.uri makes the !! below throw, and the slot's outer catch turns that
            // into the Error loading image toast.
            val result = AppCropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {

                // Pancard steps: take the cropped URI, check its text for .jpg, .jpeg or .png,
                // decode it, show it at 200x150, and store Base64 at quality 40 with the extension
                // picked by the same text test.
                if (tempvalue == "pancard") {
                    try {
                        val selectedImage: Uri = result.uri!!
                        val displayName: String = getFileName(selectedImage,this)

                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                // use closes the stream after decoding. decodeStream returns null
                                // for data it cannot decode, and the compress call below then
                                // throws NullPointerException to the outer catch.
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                var baos = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos)
                                proof_pancard_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_pancard_image!!)

                                // A URI containing .png is encoded as PNG, which is lossless, so
                                // the quality 40 has no effect on it. Anything else is encoded as
                                // JPEG at quality 40.
                                if (selectedImage.toString().contains(".png")) {
                                    panExt = "png"
                                    // The !! throws when bitmapToBase64 returns null, and the
                                    // outer catch handles it.
                                    panBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    panExt = "jpg"
                                    panBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show()
                    }
                }

                // Same steps as the pancard block, filling the aadhar preview and the aadhar pair.
                if (tempvalue == "aadhar") {
                    try {
                        val selectedImage: Uri = result.uri!!
                        val displayName = getFileName(selectedImage,this)

                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                var baos = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos)
                                proof_aadhaarcard_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_aadhaarcard_image!!)

                                if (selectedImage.toString().contains(".png")) {
                                    aadharExt = "png"
                                    aadharBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    aadharExt = "jpg"
                                    aadharBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        // Unlike the pancard block, this catch shows the toast without printing
                        // the stack trace.
                        Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show()
                    }
                }
                // Same steps for the aadharback preview and pair.
                if (tempvalue == "aadharback") {
                    try {
                        val selectedImage: Uri = result.uri!!
                        val displayName = getFileName(selectedImage,this)

                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                var baos = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos)
                                proof_aadhaarcardback_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_aadhaarcardback_image!!)

                                if (selectedImage.toString().contains(".png")) {
                                    aadharbackExt = "png"
                                    aadharbackBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    aadharbackExt = "jpg"
                                    aadharbackBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show()
                    }
                }

                // Same steps for the election preview and pair.
                if (tempvalue == "election") {
                    try {
                        val selectedImage: Uri = result.uri!!
                        val displayName = getFileName(selectedImage,this)

                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                var baos = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos)
                                proof_election_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_election_image!!)

                                if (selectedImage.toString().contains(".png")) {
                                    electionExt = "png"
                                    electionBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    electionExt = "jpg"
                                    electionBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show()
                    }
                }
                // Same steps for the gst preview and pair.
                if (tempvalue == "gst") {
                    try {
                        val selectedImage: Uri = result.uri!!
                        val displayName = getFileName(selectedImage,this)

                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                var baos = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos)
                                proof_gst_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_gst_image!!)

                                if (selectedImage.toString().contains(".png")) {
                                    gstExt = "png"
                                    gstBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    gstExt = "jpg"
                                    gstBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }


        // Camera branch: decode the photo the camera wrote to cameraImageUri, re-encode it as JPEG
        // 100 into a temp file under cacheDir/.temp, read it back through a file: URI, delete the
        // temp file, then show and store it as the cropper branch does. Camera photos skip
        // cropping. Because the temp name ends in .jpg, the format check passes, and unless the
        // cache path itself contains .png the extension becomes jpg.
        if (requestCode == CAMERA_REQUEST) {


                // When the camera returns without writing the file, the decode fails inside this
                // try and the empty catch at the end stops handling with no message.
                if (tempvalue == "pancard") {
                    try {
                        // Decodes the full-size photo, not a thumbnail, because the capture was
                        // given EXTRA_OUTPUT.
                        val thumbnail = contentResolver.openInputStream(cameraImageUri).use { BitmapFactory.decodeStream(it) }
                        val dir: File = cacheDir
                        // The result of mkdir is ignored, so an existing .temp directory is
                        // reused.
                        val mediastorage = File(dir.absolutePath + "/.temp/")
                        mediastorage.mkdir()
                        var imagepath: File? = null
                        try {
                            // createTempFile adds random digits between topup and .jpg, giving a
                            // distinct name each time. If it throws, imagepath stays null and the
                            // !! at the FileOutputStream throws to the outer catch.
                            imagepath = File.createTempFile("topup", ".jpg", mediastorage)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        var bytes = ByteArrayOutputStream()
                        // Quality 100 keeps the intermediate copy close to the decoded photo; the
                        // quality-40 encoding below produces what is uploaded.
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

                        val byteArray = bytes.toByteArray()
                        // Each of open, write, flush and close has its own try. A failure is
                        // printed and the next step still runs, and fos!! throws to the outer
                        // catch if the stream never opened.
                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(imagepath!!)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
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
                        // The file: URI goes through the same format check and decode as the
                        // cropper branch.
                        val selectedImage = Uri.fromFile(imagepath!!)
                        val displayName = getFileName(selectedImage,this)
                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                // The temp file is deleted right after decoding. It stays in .temp
                                // only when a failure happens between its creation and this line.
                                imagepath?.delete()
                                bytes = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                                proof_pancard_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_pancard_image!!)
                                    // Stores the Base64 at quality 40 exactly as the cropper
                                    // branch does for this slot.
                                    if (selectedImage.toString().contains(".png")) {
                                        panExt = "png"
                                        panBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                    } else {
                                        panExt= "jpg"
                                        panBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                    }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }



                // Same camera steps for the aadhar preview and pair.
                if (tempvalue == "aadhar") {
                    try {
                        val thumbnail = contentResolver.openInputStream(cameraImageUri).use { BitmapFactory.decodeStream(it) }
                        val dir: File = cacheDir
                        val mediastorage = File(dir.absolutePath + "/.temp/")
                        mediastorage.mkdir()
                        var imagepath: File? = null
                        try {
                            imagepath = File.createTempFile("topup", ".jpg", mediastorage)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        var bytes = ByteArrayOutputStream()
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

                        val byteArray = bytes.toByteArray()
                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(imagepath!!)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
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
                        val selectedImage = Uri.fromFile(imagepath!!)
                        val displayName = getFileName(selectedImage,this)
                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                imagepath?.delete()
                                bytes = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                                proof_aadhaarcard_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_aadhaarcard_image!!)
                                if (selectedImage.toString().contains(".png")) {
                                    aadharExt= "png"
                                    aadharBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    aadharExt = "jpg"
                                    aadharBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                // Same camera steps for the aadharback preview and pair.
                if (tempvalue == "aadharback") {
                    try {
                        val thumbnail = contentResolver.openInputStream(cameraImageUri).use { BitmapFactory.decodeStream(it) }
                        val dir: File = cacheDir
                        val mediastorage = File(dir.absolutePath + "/.temp/")
                        mediastorage.mkdir()
                        var imagepath: File? = null
                        try {
                            imagepath = File.createTempFile("topup", ".jpg", mediastorage)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        var bytes = ByteArrayOutputStream()
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

                        val byteArray = bytes.toByteArray()
                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(imagepath!!)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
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
                        val selectedImage = Uri.fromFile(imagepath!!)
                        val displayName = getFileName(selectedImage,this)
                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                imagepath?.delete()
                                bytes = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bytes)
                                proof_aadhaarcardback_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_aadhaarcardback_image!!)
                                if (selectedImage.toString().contains(".png")) {
                                    aadharbackExt = "png"
                                    aadharbackBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    aadharbackExt = "jpg"
                                    aadharbackBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }



                // Same camera steps for the election preview and pair, without the getFileName
                // lookup.
                if (tempvalue == "election") {
                    try {
                        val thumbnail = contentResolver.openInputStream(cameraImageUri).use { BitmapFactory.decodeStream(it) }
                        val dir: File = cacheDir
                        val mediastorage = File(dir.absolutePath + "/.temp/")
                        mediastorage.mkdir()
                        var imagepath: File? = null
                        try {
                            imagepath = File.createTempFile("topup", ".jpg", mediastorage)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        var bytes = ByteArrayOutputStream()
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

                        val byteArray = bytes.toByteArray()
                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(imagepath!!)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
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
                        val selectedImage = Uri.fromFile(imagepath!!)
                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                imagepath?.delete()
                                bytes = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bytes)
                                proof_election_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_election_image!!)
                                if (selectedImage.toString().contains(".png")) {
                                    electionExt = "png"
                                    electionBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    electionExt = "jpg"
                                    electionBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
                // Same camera steps for the gst preview and pair, without the getFileName lookup.
                if (tempvalue == "gst") {
                    try {
                        val thumbnail = contentResolver.openInputStream(cameraImageUri).use { BitmapFactory.decodeStream(it) }
                        val dir: File = cacheDir
                        val mediastorage = File(dir.absolutePath + "/.temp/")
                        mediastorage.mkdir()
                        var imagepath: File? = null
                        try {
                            imagepath = File.createTempFile("topup", ".jpg", mediastorage)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        var bytes = ByteArrayOutputStream()
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

                        val byteArray = bytes.toByteArray()
                        var fos: FileOutputStream? = null
                        try {
                            fos = FileOutputStream(imagepath!!)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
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
                        val selectedImage = Uri.fromFile(imagepath!!)
                        if (selectedImage.toString().contains(".jpg") ||
                            selectedImage.toString().contains(".jpeg") ||
                            selectedImage.toString().contains(".png")) {
                            try {
                                val new_bitmap = contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }
                                imagepath?.delete()
                                bytes = ByteArrayOutputStream()
                                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bytes)
                                proof_gst_image!!.setImageBitmap(new_bitmap)
                                setimagesize(200, 150, proof_gst_image!!)
                                if (selectedImage.toString().contains(".png")) {
                                    gstExt = "png"
                                    gstBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    gstExt = "jpg"
                                    gstBase64Str = bitmapToBase64(new_bitmap, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }


          }
    }



    /**
     * Called on every slot tap. When hasPermissions reports any of the three missing, it requests
     * storage and camera together under code 1 on any API level. The request is asynchronous, so
     * the picker dialog is shown without waiting for the answer.
     */
    fun permission(){
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        if (!this.hasPermissions(this, *permissions))
            ActivityCompat.requestPermissions(this, permissions, 1)

    }
}
