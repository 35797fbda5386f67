/*
 * Lets the user edit profile values held in CommonGeSe.GeSe, choose a profile picture, and send
 * the changes to a web service. onCreate copies the stored values into the edit fields. It fills
 * the state spinner from the database through refreshStateSpinner and shows a saved .jpg or .png
 * named after the member id. The save button checks four required fields, builds an XML fragment
 * and calls CommonWebservice, whose callback reaches setEditprofileResponse. On status "0" the
 * stored values are updated and the user is sent to Loginactivity. Picture choice goes through
 * callMethod; when CAMERA is not yet held, the camera path waits for onPermissionsGranted, and
 * every picker path shrinks the image with getResizedBitmap before showing it.
 */
package com.obdero

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.Toast

import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.R
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.obdero.databinding.EditprofileBinding

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONObject

/**
 * Screen for editing the profile; it also receives permission results through PermissionListener.
 */
class EditProfile : LocationActivity(), PermissionListener {
    /**
     * Assigned at the start of onCreate, before any listener or callback that reads it can run.
     */
    lateinit var bindings: EditprofileBinding;
    /**
     * Stays null until onCreate loads it. The save handler looks up the chosen state by spinner
     * position, which matches this list because the adapter is built from the same list.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * The edit_ fields start as the stored values and are overwritten from the text fields on each
     * save click. setEditprofileResponse copies them back into the store only after a successful
     * reply.
     */
    var edit_firm = ""
    var edit_fname = ""
    var edit_lname = ""
    var edit_email = ""
    var edit_firmadres = ""
    var edit_aadharno = ""
    var edit_panno = ""
    var edit_pincode = ""
    /**
     * Read only once in onCreate; the save request takes the city directly from the city field.
     */
    var edtcity=""
    /**
     * Set only in callMethod's camera branch, to the single CAMERA permission.
     * onPermissionsGranted dereferences it, so it must be set before any permission result
     * arrives.
     */
    var mStringArray: Array<String>? = null
    /**
     * Created in requestPermission; onRequestPermissionsResult dereferences it with !!.
     */
    var permissionHelper: PermissionHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated here and handed to setUpWithView, so every bindings field used
        // below comes from this view tree.
        bindings = EditprofileBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)

        initBackPress(this, null)
        val headertext = resources
                .getString(R.string.txt_editprofile)
        useToolbar(headertext)
        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        // The toolbar arrow goes through the back dispatcher, so it follows the same back handling
        // as the system back button.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Snapshot of the stored profile, used to fill the form below.
        edit_firm = CommonGeSe.GeSe.firm
        edit_fname = CommonGeSe.GeSe.firstName
        edit_lname = CommonGeSe.GeSe.lastName
        edit_email = CommonGeSe.GeSe.firmEmail
        edit_firmadres = CommonGeSe.GeSe.firmAddress
        edit_aadharno = CommonGeSe.GeSe.aadharNo
        edit_panno = CommonGeSe.GeSe.panCardNo
        edit_pincode = CommonGeSe.GeSe.pincode
        edtcity=CommonGeSe.GeSe.CUcity
        // The helper is built with the app name and database version from CommonGeSe, and the
        // state list is read from its StateInfo table.
        val dbHandler = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null,
            CommonGeSe.GeSe.db_version)
        stateArray = GetStateList(this, dbHandler.sqtable_StateInfo)
        // Must run after stateArray is loaded, or no adapter is attached.
        refreshStateSpinner()
        bindings!!.editproFirm.setText(edit_firm)
        bindings!!.editproFname.setText(edit_fname)
        bindings!!.editproLname.setText(edit_lname)
        bindings!!.editproEmail.setText(edit_email)
        bindings!!.editproAddress1.setText(edit_firmadres)
        bindings!!.aadharno.setText(edit_aadharno)
        bindings!!.pancard.setText(edit_panno)
        bindings!!.pincode.setText(edit_pincode)
        bindings!!.edtCity.setText(edtcity)
        // Index 0 of this list is "Camera" and index 1 is "Image". callMethod treats 0 as camera
        // and any other index as gallery, so reordering the options changes which picker opens.
        bindings.profilePic.setOnClickListener {
            val options = arrayOf<CharSequence>("Camera", "Image")

            val builder = AlertDialog.Builder(
                this@EditProfile
            )
            builder.setSingleChoiceItems(options, -1) { dialog, item ->
                dialog.dismiss()
                callMethod(item)
            }

            builder.create().show()
        }


        // The path is <storage root>/<app_name>/<memberId>.jpg. For example, memberId 57 under
        // /storage/emulated/0 gives /storage/emulated/0/<app_name>/57.jpg. The external root is
        // used when checkExternalStorage returns true, otherwise the data directory.
        var customfilepath: String
        val mediaStorageDirectory = if (checkExternalStorage())Environment.getExternalStorageDirectory()
        else
            Environment.getDataDirectory()
        customfilepath = (mediaStorageDirectory.absoluteFile
                .toString()
                + "/"
                + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId
                + ".jpg")
        var imgFile = File(customfilepath)
        // The .jpg file wins over the .png one. If neither exists, the view keeps the image from
        // the layout.
        if (imgFile.exists()) {

            var oldImage: Bitmap? = BitmapFactory.decodeFile(mediaStorageDirectory
                .absoluteFile
                .toString()
                    + "/"
                    + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId
                    + ".jpg")
            //Set the profile to ImageView
            if (oldImage != null)
                // decodeFile returns null for a file it cannot decode, and the view is then left
                // unchanged.
                bindings.profilePic.setImageBitmap(oldImage)

        } else {

            // Same path with a .png extension, tried only when no .jpg exists.
            customfilepath = (mediaStorageDirectory.absoluteFile
                    .toString()
                    + "/"
                    + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId
                    + ".png")
            imgFile = File(customfilepath)
            if (imgFile.exists()) {

                var oldImage: Bitmap? = BitmapFactory.decodeFile(mediaStorageDirectory
                    .absoluteFile
                    .toString()
                        + "/"
                        + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId
                        + ".png")
                //Set the profile to ImageView
                if (oldImage != null)
                    bindings.profilePic.setImageBitmap(oldImage)

            }
        }

        // All fields are read into the edit_ variables before validation. A rejected attempt
        // changes these variables but not the shared store.
        bindings.btnEditpro.setOnClickListener {
            edit_firm = bindings.editproFirm.getText().toString()
            edit_fname = bindings.editproFname.getText().toString()
            edit_lname = bindings.editproLname.getText().toString()
            edit_email = bindings.editproEmail.getText().toString()
            edit_firmadres = bindings.editproAddress1.getText().toString()
            edit_aadharno = bindings.aadharno.getText().toString()
            edit_panno = bindings.pancard.getText().toString()
            edit_pincode = bindings.pincode.getText().toString()

            // Checks run in this order: first name, last name, email, address. The first empty one
            // shows an error, takes focus and stops the click. Firm, Aadhaar, PAN and pincode may
            // be empty, and email is checked only for emptiness.
            if (edit_fname.length == 0) {
                val errmsg = resources.getString(R.string.plsenterfname)
                toastValidationMessage(this, errmsg, R.drawable.error)
                bindings.editproFname.requestFocus()
                return@setOnClickListener
            } else if (edit_lname.length == 0) {
                val errmsg = resources.getString(R.string.plsenterlname)
                toastValidationMessage(this, errmsg, R.drawable.error)
                bindings.editproLname.requestFocus()
                return@setOnClickListener
            }
            else if (edit_email.length == 0) {
                val errmsg = resources.getString(R.string.plsenteremailformat)
                toastValidationMessage(this, errmsg, R.drawable.error)
                bindings.editproEmail.requestFocus()
                return@setOnClickListener
            } else if (edit_firmadres.length == 0) {
                val errmsg = resources.getString(R.string.plsenteradres)
                toastValidationMessage(this, errmsg, R.drawable.error)
                bindings.editproAddress1.requestFocus()
                return@setOnClickListener
            }

            else {

                // selectedItemPosition indexes stateArray directly; only the state's ID is sent.
                val stateid = stateArray!![bindings.sState
                    .selectedItemPosition].stateID

                // Each value is trimmed inside its tag. For example, a first name of " A " becomes
                // <FNAME>A</FNAME>.
                try {
                    // Fields are trimmed here, but the untrimmed values are copied into CommonGeSe
                    // on success. CITY is taken from the city field. Email and pincode are not part of the
                    // request.
                    val editString = ("<REQTYPE>EMP</REQTYPE><FIRM>"
                            + edit_firm.trim() + "</FIRM><FNAME>"
                            + edit_fname.trim() + "</FNAME><LNAME>"
                            + edit_lname.trim()
                            + "</LNAME><ADD>"
                            + edit_firmadres.trim() +
                            "</ADD><CITY>" + bindings.edtCity.getText().toString().trim() + "</CITY><PANNO>" + edit_panno.trim()
                            + "</PANNO><AADHARNO>"
                            + edit_aadharno.trim()
                            + "</AADHARNO><STID>" + stateid + "</STID>")

                    // The XML fragment goes to CommonWebservice under the method name
                    // EditMyProfile. The callback hands the JSON reply to setEditprofileResponse,
                    // which decides whether the stored profile changes.
                    CommonWebservice(this, editString, "EditMyProfile", "Service.asmx", object :
                        Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setEditprofileResponse(jsonObject)
                        }

                    })

                } catch (e: Exception) {
                    // Any exception while building or sending the request is only logged, and the
                    // user sees nothing.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Attaches a fresh adapter over stateArray and selects the entry whose stateID equals the
     * stored CommonGeSe stateID. If stateArray is null, nothing is attached. If no entry matches,
     * the spinner stays at its default position.
     */
    private fun refreshStateSpinner() {
        try {

            if (stateArray != null) {

                stateAdapter = SPStateAdapter(this@EditProfile,
                    R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                bindings!!.sState.setAdapter(stateAdapter)
                var stateselected: Boolean

                stateselected = false
                // The flag ends the loop after the first match, so when IDs repeat, the earliest
                // entry is selected.
                for (i in stateArray!!.indices) {
                    if (stateArray!![i].stateID == CommonGeSe.GeSe.stateID) {
                        bindings!!.sState.setSelection(i)
                        stateselected = true
                    }
                    if (stateselected)
                        break
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Treats an STCODE of "0" as success and any other value as failure. A missing STCODE or STMSG
     * makes getString throw JSONException, which is caught and logged, so nothing is shown.
     */
    internal fun setEditprofileResponse(jResult: JSONObject) {
        try {
            val statuscode = jResult.getString("STCODE")

            if (statuscode == "0") {

                // Email, city and state ID are not written here; only these seven values change in
                // the shared store.
                CommonGeSe.GeSe.firm = edit_firm
                CommonGeSe.GeSe.firstName = edit_fname
                CommonGeSe.GeSe.lastName = edit_lname
                CommonGeSe.GeSe.firmAddress = edit_firmadres
                CommonGeSe.GeSe.aadharNo = edit_aadharno
                CommonGeSe.GeSe.panCardNo = edit_panno
                CommonGeSe.GeSe.pincode = edit_pincode

                // The dialog cannot be cancelled, so the only way out is OK. OK starts
                // Loginactivity with backpage set to "home" and finishes this screen.
                val mysnackbar = androidx.appcompat.app.AlertDialog.Builder(
                    this)
                mysnackbar.setTitle(R.string.app_name)
                mysnackbar.setMessage(jResult.getString("STMSG"))
                mysnackbar.setPositiveButton("OK") { dialog, which ->
                    val editprofile = Intent(this@EditProfile,
                            Loginactivity::class.java)
                    editprofile.putExtra("backpage", "home")
                    startActivity(editprofile)
                    finish()
                }
                mysnackbar.setCancelable(false)
                mysnackbar.show()
            } else {
                // On failure the server's message is shown and the form stays open with its
                // values, so the user can correct them and save again.
                val msg = jResult.getString("STMSG")
                toastValidationMessage(this, msg, R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Method to save an bitmap to a file
    override fun saveToFileAndUri(base64BitmapString: String?, fileName: String, fileType: String): File {
        // Decodes the base64 text to a bitmap and writes it to <root>/<app_name>QRCODE/<fileName>.
        // The returned File points at the same path the stream writes to.
        val bitma = decodeBase64(base64BitmapString)
        val path = if (checkExternalStorage())
            Environment.getExternalStorageDirectory()
        else
            Environment.getDataDirectory()
        // The folder is created on first use; later calls reuse it.
        val filepath = File(path.absoluteFile.toString() + "/"
                + resources.getString(R.string.app_name) + "QRCODE")
        if (!filepath.exists()) {
            filepath.mkdirs() || filepath.mkdirs()
        }
        val file = File(path.absoluteFile.toString() + "/"
                + resources.getString(R.string.app_name) + "QRCODE/" + fileName)
        // If the file already exists, delete it.
        if (file.exists()) {
            // Any earlier file with this name is removed, so the new stream starts from an empty
            // file.
            file.delete()
        }
        // Create FileOutputStream and save the file
        FileOutputStream(filepath.absolutePath + "/" + fileName).use { out ->
            if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true))
                // The type check ignores case, so ".JPG" also selects JPEG. A type other than
                // jpeg, jpg or png compresses nothing and leaves an empty file. For PNG the
                // quality value 90 has no effect, because PNG is lossless.
                bitma!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
            else if (fileType.equals(".png", ignoreCase = true))
                bitma!!.compress(Bitmap.CompressFormat.PNG, 90, out)

            out.flush()
        }

        return file
    }

    /**
     * Item 0 opens the camera, but only when CAMERA is already granted. Otherwise it asks for the
     * permission, and the camera picker is started later from onPermissionsGranted. Any other item
     * opens the gallery without a permission check here.
     */
    fun callMethod(item: Int) {
        try {
            if (item == 0) {
                mStringArray = arrayOf(Manifest.permission.CAMERA)
                if (!hasPermissions(this, *mStringArray!!)) {
                    requestPermission(mStringArray!!)
                } else {
                    try {
                        val builder = PickerBuilder(
                            this@EditProfile,
                            PickerBuilder.SELECT_FROM_CAMERA
                        )
                            .setOnImageReceivedListener(object : PickerBuilder.onImageReceivedListener {
                                    // Accepts the image only if the URI text contains .jpg, .jpeg
                                    // or .png anywhere, since the test is a substring match. The
                                    // image is read through the content resolver, scaled so its
                                    // longer side is 400 pixels, and shown.
                                    override fun onImageReceived(imageUri: Uri?) {
                                        //The url of the image on the disk
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")){
                                            try {
                                                val bitmap1 = contentResolver.openInputStream(imageUri!!)?.use { BitmapFactory.decodeStream(it) }
                                                val resizedBitmap = getResizedBitmap(bitmap1!!, 400)
                                                bindings.profilePic.setImageBitmap(resizedBitmap)
                                            } catch (e: FileNotFoundException) {
                                                e.printStackTrace()
                                            }
                                        }else{
                                            toastValidationMessage(this@EditProfile,"Support Only Image Formats(JPG,PNG)",R.drawable.error)
                                        }
                                    }
                                })
                            .setImageName(CommonGeSe.GeSe.memberId)
                            .setImageFolderName(resources.getString(R.string.app_name))
                            .setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(object :
                                PickerBuilder.onPermissionRefusedListener {
                                // Left empty, so a refusal reported by the picker does nothing on
                                // this screen.
                                override fun onPermissionRefused() {}
                            })
                         builder!!.start()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        val errmsg = resources
                            .getString(R.string.error_occured)
                        toastValidationMessage(this, errmsg, R.drawable.error)
                    }
                }
            } else {
                try {
                    val builder = PickerBuilder(
                        this@EditProfile,
                        PickerBuilder.SELECT_FROM_GALLERY
                    )
                        .setOnImageReceivedListener(object : PickerBuilder.onImageReceivedListener {
                                // Same handling as the camera path, but it catches IOException,
                                // which also covers FileNotFoundException.
                                override fun onImageReceived(imageUri: Uri?) {
                                    //The url of the image on the disk
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            val bitmap1 = contentResolver.openInputStream(imageUri!!)?.use { BitmapFactory.decodeStream(it) }
                                            val resizedBitmap = getResizedBitmap(bitmap1!!, 400)
                                            bindings.profilePic.setImageBitmap(resizedBitmap)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        toastValidationMessage(this@EditProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.error)
                                    }
                                }
                            })
                        .setImageName(CommonGeSe.GeSe.memberId)
                        .setImageFolderName(resources.getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(object : PickerBuilder.onPermissionRefusedListener {
                                override fun onPermissionRefused() {}
                            })
                    builder!!.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    val errmsg = resources.getString(R.string.error_occured)
                    toastValidationMessage(this, errmsg, R.drawable.error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestPermission(requiredPermission: Array<String>) {
        // Ignores its argument and always asks for Permission.CAMERA with request code 5000. The
        // result comes back through this activity's PermissionListener methods.
        permissionHelper = PermissionHelper.Buildernew().with(this).requestCode(5000).setPermissionResultCallback(this).askFor(Permission.CAMERA)
            .rationalMessage("Permissions are required for app to work properly").build()
        permissionHelper!!.requestPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the helper can report through the callback registered with
        // setPermissionResultCallback(this).
        permissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>) {
        // The camera starts only when every requested permission was accepted, which is one for
        // CAMERA. A partial grant does nothing.
        if (mStringArray!!.size== acceptedPermissionList.size){
            try {
                val builder = PickerBuilder(
                    this@EditProfile,
                    PickerBuilder.SELECT_FROM_CAMERA
                )
                    .setOnImageReceivedListener(object : PickerBuilder.onImageReceivedListener {
                        override fun onImageReceived(imageUri: Uri?) {
                            //The url of the image on the disk
                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                try {
                                    val bitmap1 = contentResolver.openInputStream(imageUri!!)?.use { BitmapFactory.decodeStream(it) }
                                    val resizedBitmap = getResizedBitmap(bitmap1!!, 400)
                                    bindings.profilePic.setImageBitmap(resizedBitmap)
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessage(this@EditProfile, "Support Only Image Formats(JPG,PNG)", R.drawable.error)
                            }
                        }
                    })
                    .setImageName(CommonGeSe.GeSe.memberId)
                    .setImageFolderName(resources.getString(R.string.app_name))
                    .setCropScreenColor(Color.CYAN)
                    .setOnPermissionRefusedListener(object : PickerBuilder.onPermissionRefusedListener {
                        override fun onPermissionRefused() {}
                    })
                builder!!.start()
            } catch (ex: Exception) {
                ex.printStackTrace()
                val errmsg = resources
                    .getString(R.string.error_occured)
                toastValidationMessage(this, errmsg, R.drawable.error)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>) {
       // A denial only shows a toast; no picker starts and the picture stays as it was.
       Toast.makeText(this,"Permission is require for take image",Toast.LENGTH_LONG).show();
    }

    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio. For example,
     * 1200x800 has ratio 1.5, giving width 400 and height 266 (400/1.5 truncated). 800x1200 gives
     * 266x400. A square takes the else branch and becomes 400x400. Smaller images are enlarged.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.getWidth()
        var height = image.getHeight()

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        // Filtering is on (the last argument), which smooths the scaled result.
        return Bitmap.createScaledBitmap(image, width, height, true)
    }
}
