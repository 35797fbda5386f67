/*
 * Runs the screen for changing the SMS PIN. The submit handler checks the three PIN fields in a
 * fixed order and stops at the first failure, which shows a toast and moves focus. Only when every
 * check passes does it send a CHPIN request through CommonWebservice. The reply comes back in
 * setChangesmspinResponse. GeSe.smspwd is shared state: the old-PIN check reads it, and the
 * success dialog writes the new PIN into it. saveToFileAndUri is separate from the PIN flow; it
 * decodes a Base64 image and writes it into a QRCODE folder.
 */
package com.obdero

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.databinding.ChangesmspinBinding
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

class ChangeSMSPin : LocationActivity() {
    lateinit var bind: ChangesmspinBinding
    val db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ChangesmspinBinding.inflate(layoutInflater)
        setUpWithView(bind.root)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.change_smspin))
        // The back arrow routes through the back dispatcher, so it behaves the same as the system
        // back action set up by initBackPress.
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }

        val sumbit= findViewById<Button>(R.id.btn_sumbit)
        sumbit.setOnClickListener {

            // The checks compare the raw field text, while the request and the stored PIN use the
            // trimmed new PIN, so surrounding spaces matter only to the checks.
            val oldpin = bind.oldsmspin.getText().toString()
            val newpin = bind.newsmspin.getText().toString()
            val renewpin = bind.txtReentersmspin.getText().toString()
            // The checks run in this order: old, new and re-entry fields non-empty, then re-entry
            // equals new, then new differs from old, then old equals GeSe.smspwd. For example, new
            // "5678" with re-entry "5679" fails at the equality check, and no request is sent.
            if (oldpin.isNotEmpty()) {
                if (newpin.isNotEmpty()) {
                    if (renewpin.isNotEmpty()) {
                        if(newpin==renewpin)
                        {
                            if(newpin!=oldpin) {
                                // The old PIN is checked against the value held in memory, so a
                                // wrong old PIN is rejected before any network call.
                                if (oldpin == GeSe.smspwd) {
                                    try {
                                        // The request body is an XML fragment. The new PIN is
                                        // HTML-encoded so characters such as < or & cannot break
                                        // the markup. The JSON reply is passed to
                                        // setChangesmspinResponse.
                                        CommonWebservice(
                                            this,
                                            "<REQTYPE>CHPIN</REQTYPE><NEWPWD>${TextUtils.htmlEncode(bind.newsmspin.text.trim().toString())}</NEWPWD>",
                                            "ChangeSMSPin",
                                            "Service.asmx",
                                            object : Websercall {
                                                override fun websercallback(jsonObject: JSONObject) {
                                                    setChangesmspinResponse(jsonObject)
                                                }
                                            })
                                    } catch (e: Exception) {
                                        // If starting the call fails, the exception is only
                                        // printed; the user gets no message.
                                        e.printStackTrace()
                                    }
                                }
                                else {
                                    toastValidationMessage(
                                        this,
                                        "Please Enter Correct Old SMS Pin",
                                        com.norvalia.R.drawable.error
                                    )
                                    bind.oldsmspin.requestFocus()
                                }
                            }
                                else {
                                    toastValidationMessage(this,"New SMS Pin must not same as SMS Pin",com.norvalia.R.drawable.error)
                                    bind.newsmspin.requestFocus()
                                }

                        }
                        else {
                            toastValidationMessage(this, "Re enter SMS Pin must be same as  enter SMS Pin",com.norvalia.R.drawable.error)
                            // Focus goes to the new PIN field here, not to the re-entry field.
                            bind.newsmspin.requestFocus()
                        }
                    }
                    else {
                        toastValidationMessage(this, "Please Enter Correct SMS Pin",com.norvalia.R.drawable.error)
                        bind.txtReentersmspin.requestFocus()
                    }
                }
                else {
                    toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentersmspin), com.norvalia.R.drawable.error)
                    bind.newsmspin.requestFocus()
                }
            }
            else {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentersmspin), com.norvalia.R.drawable.error)
                bind.oldsmspin.requestFocus()
            }

        }
    }
    /**
     * STCODE is compared as the string "0". A missing STCODE or STMSG key makes getString throw;
     * the catch below only prints that exception.
     */
    internal fun setChangesmspinResponse(jsonObject: JSONObject) {
        try
        {
            val Stcode = jsonObject.getString("STCODE")
            if (Stcode == "0") {
                val alertDialog = AlertDialog.Builder(this@ChangeSMSPin)
                alertDialog.setTitle(com.norvalia.R.string.app_name)
                alertDialog.setMessage(jsonObject.getString("STMSG"))
                // Only after OK is pressed does GeSe.smspwd take the trimmed new PIN, so later
                // old-PIN checks on any screen compare against it. The re-entry field is not
                // cleared here.
                alertDialog.setPositiveButton("OK") { dialog, which ->
                    GeSe.smspwd = (bind.newsmspin.text.trim().toString())
                    bind.oldsmspin.setText("")
                    bind.newsmspin.setText("")
                    bind.oldsmspin.requestFocus()
                }
                // Because the dialog cannot be cancelled, OK is the only way to dismiss it, so the
                // PIN update and field reset run whenever it closes.
                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                toastValidationMessage(this,jsonObject.getString("STMSG"),com.norvalia.R.drawable.error)
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

    }
    /**
     * Chooses external storage when checkExternalStorage reports it, and otherwise the data
     * directory. The image is written into the folder named by app_name plus "QRCODE". A file of
     * the same name is deleted first, and the returned File points to the same path as the written
     * image.
     */
    @Throws(Exception::class)
    override fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File {
        val strPath: File?
        val imageFile: File
        val myBitmap = decodeBase64(baseString)
        strPath = if (checkExternalStorage()) {
            Environment.getExternalStorageDirectory()
        } else {
            Environment.getDataDirectory()
        }
        val path = File("${strPath!!.absoluteFile}/" + resources.getString(com.norvalia.R.string.app_name) + "QRCODE")
        if (!path.exists()) {
            // A failed mkdirs is tried once more without checking the result. If the folder is
            // still missing, the FileOutputStream below throws and the exception propagates to the
            // caller.
            if (!path.mkdirs()) {
                path.mkdirs()
            }
        }
        val imageFileUri = File("${strPath.absoluteFile}/" + resources.getString(com.norvalia.R.string.app_name) + "QRCODE/" + fileName)
        if (imageFileUri.exists()) {
            imageFileUri.delete()
        }
        imageFile = File(path.absolutePath + "/" + fileName)
        val out = FileOutputStream(imageFile.absolutePath)

        // fileType must include the leading dot and is matched ignoring case, so ".JPG" gives
        // JPEG. PNG is lossless and ignores the quality of 90. Any other type writes nothing,
        // leaving an empty file.
        if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true)) {
            myBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
        } else if (fileType.equals(".png", ignoreCase = true)) {
            myBitmap!!.compress(Bitmap.CompressFormat.PNG, 90, out)
        }
        // Flush and close run only when compress returns normally.
        out.flush()
        out.close()
        return imageFileUri
    }
}
