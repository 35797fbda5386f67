/*
 * Lets the user replace the registered mobile number, and also writes base64 images into a folder
 * named after the app. The submit handler checks the fields, sends a CHMOB request to
 * ChangeMobileNo on Service.asmx, and passes the JSON reply to setChangemobileResponse. On success
 * a non-cancelable dialog waits for OK. OK clears the form, updates the user table through
 * DatabaseHelper and sets the shared mobno. saveToFileAndUri overrides the base class version,
 * decoding the text and writing it as JPEG or PNG.
 */
package com.obdero

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe.app_name
import com.norvalia.GetSet.CommonGeSe.GeSe.db_version
import com.norvalia.GetSet.CommonGeSe.GeSe.mobno
import com.norvalia.GetSet.CommonGeSe.GeSe.requiredSmsPin
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.databinding.ChangemobileBinding

import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

class ChangeMobileNo : LocationActivity() {

    lateinit var bindingActivity: ChangemobileBinding;
    /**
     * Built when the activity object is constructed, from the shared app_name and db_version
     * values; it is used only after a successful change.
     */
    val db = DatabaseHelper(this, app_name, null, db_version)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this

        bindingActivity = ChangemobileBinding.inflate(layoutInflater)
        val view = bindingActivity.root
        setUpWithView(view)
        initBackPress(this, null)
        val title = resources.getString(com.norvalia.R.string.change_mob)
        useToolbar(title)
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))

          imgbackarrow!!.setOnClickListener {
            this.onBackPressedDispatcher?.onBackPressed()
        }

        // The PIN field is shown only when requiredSmsPin is set, and the same flag decides below
        // whether the PIN is checked.
        if (!requiredSmsPin) {
            bindingActivity.pPin!!.visibility =  View.GONE
        } else {
            bindingActivity.pPin!!.visibility =  View.VISIBLE
        }

        // Pre-filling with the stored number means the old-number check passes unless the user
        // edits this field.
        bindingActivity.oldmobile.setText(mobno)

        val btnsbmt:Button =  findViewById(R.id.btn_sumbit);
        btnsbmt.setOnClickListener{

            val Reqid = "CHMOB"
            val oldmobile: String = bindingActivity.oldmobile.text.toString()
            val newmobile: String = bindingActivity.newmobile.text.toString()

            // The checks run in this order and stop at the first failure, focusing that field:
            // empty old number, empty new number, identical numbers, old number not equal to
            // mobno, then a wrong SMS PIN.
            if (oldmobile.isEmpty()) {
                val msg = activity.resources.getString(com.norvalia.R.string.plsentermobileno)
                activity.toastValidationMessage(activity, msg, com.norvalia.R.drawable.error)
                bindingActivity.oldmobile.requestFocus()
                return@setOnClickListener
            }

            if (newmobile.isEmpty()) {
                val msg = activity.resources.getString(com.norvalia.R.string.plsentermobileno)
                activity.toastValidationMessage(activity, msg, com.norvalia.R.drawable.error)
                bindingActivity.newmobile.requestFocus()
                return@setOnClickListener
            }

            if (newmobile == oldmobile ) {
                activity.toastValidationMessage(activity, "New Mobile No must not same as Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.newmobile.requestFocus()
                return@setOnClickListener
            }

            // These comparisons use the untrimmed text, while the request sends the trimmed
            // numbers. For example, with mobno "12345", an old field of "12345 " fails here even
            // though its trimmed form matches.
            if (oldmobile != mobno) {
                activity.toastValidationMessage(activity, "Please Enter Correct Old Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.oldmobile.requestFocus()
                return@setOnClickListener
            }
            if (requiredSmsPin)
            {
                val mPin: String = bindingActivity.pPin!!.text.toString()
                // checkSMSPin and getErrorSMSPin come from the base activity, and the message
                // shown is whatever getErrorSMSPin returns.
                if (!activity.checkSMSPin(activity, mPin)) {
                    activity.toastValidationMessage(activity, activity.getErrorSMSPin(), com.norvalia.R.drawable.error)
                    bindingActivity.pPin!!.requestFocus()
                    return@setOnClickListener
                }
            }

           // Only errors raised while building or sending the request are caught here; the reply
           // is handled later in the callback.
           try {
                val newreqXml = StringBuilder()
                newreqXml.append("<REQTYPE>")
                   .append(Reqid)
                   .append("</REQTYPE><OLDMOB>")
                   .append(bindingActivity.oldmobile.text.trim())
                   .append("</OLDMOB><NEWMOB>")
                   .append(bindingActivity.newmobile.text.trim())
                   .append("</NEWMOB>")


                activity.CommonWebservice(
                    activity,
                    newreqXml.toString(),
                    "ChangeMobileNo",
                    "Service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setChangemobileResponse(jsonObject)
                        }
                    })
            }
            catch (e:Exception)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * STCODE is read as text and compared with "0"; any other code shows STMSG as an error and
     * leaves the form, database and mobno unchanged.
     */
    internal fun setChangemobileResponse(response: JSONObject) {

        try {
            val Status = response.getString("STCODE")

            if (Status == "0") {

                val builder = AlertDialog.Builder(this@ChangeMobileNo)
                builder.setTitle(com.norvalia.R.string.app_name)
                builder.setMessage(response.getString("STMSG"))

                builder.setPositiveButton("OK") { dialog, which ->
                    // Read the numbers before the fields are cleared
                    val newMobile = bindingActivity.newmobile.text.toString()
                    val oldMobile = bindingActivity.oldmobile.text.toString()
                    bindingActivity.oldmobile.setText("")
                    bindingActivity.newmobile.setText("")
                    bindingActivity.pPin.setText("")
                    bindingActivity.oldmobile.requestFocus()
                    // updateMobno receives the table name, then the new number, then the old one.
                    // Setting mobno afterwards makes later old-number checks compare against the
                    // new number.
                    db.updateMobno(db.sqtable_UserInfo,newMobile,oldMobile)
                    mobno = newMobile
                }
                // Because the dialog is not cancelable, the database and mobno change only when
                // the user taps OK.
                builder.setCancelable(false)
                builder.show()


            } else {
                val msg = response.getString("STMSG")
                toastValidationMessage(this@ChangeMobileNo, msg, com.norvalia.R.drawable.error)
            }

        }catch (e : Exception){
            // A missing key or wrong type in the reply is only printed; the user gets no message.
            e.printStackTrace()
        }
    }

    /**
     * Errors from opening the output stream reach the caller, and a null bitmap from decodeBase64
     * throws at the compress call.
     */
    @Throws(Exception::class)
    override fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File {
        val bitmap = decodeBase64(baseString)
        var sd: File
        // The root is external storage when checkExternalStorage allows it, otherwise the data
        // directory. The folder is the app name with QRCODE appended, so an app named X writes
        // into XQRCODE.
        if (checkExternalStorage()) {
            sd = Environment.getExternalStorageDirectory()
        } else {
            sd = Environment.getDataDirectory()
        }
        val filepath = File(
            "${sd.absoluteFile}/${resources.getString(com.norvalia.R.string.app_name)}QRCODE"
        )
        if (!filepath.exists()) {
            // If the first mkdirs call returns false, it is tried once more.
            if(!filepath.mkdirs())
            {
                filepath.mkdirs()
            }
        }
        val fileTosave =
            File("${sd.absoluteFile}/${resources.getString(com.norvalia.R.string.app_name)}QRCODE/${fileName}")
        // Any file with the same name is removed first, so the new image replaces it.
        if (fileTosave.exists()) {
            fileTosave.delete()
        }
        val path = "${filepath.absolutePath}/${fileName}"
        FileOutputStream(path).use { out ->
        when {
            // Type matching ignores case, so ".JPG" counts as JPEG. Any other type writes nothing
            // and leaves an empty file, since the stream has already created it. Quality 90
            // affects only JPEG, because PNG output is lossless.
            fileType.equals(".jpeg", true) ||
                    fileType.equals(".jpg", true) ->
                bitmap!!.compress(
                    Bitmap.CompressFormat.JPEG,
                    90,
                    out
                )

            fileType.equals(".png", true) ->
                bitmap!!.compress(
                    Bitmap.CompressFormat.PNG,
                    90,
                    out
                )
        }
        out?.flush()
        out.close()
        }
        // fileTosave and the written path name the same file, so the returned File points at the
        // image just written.
        return fileTosave
    }
}
