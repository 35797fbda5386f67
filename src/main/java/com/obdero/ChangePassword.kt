/*
 * Runs a change-password screen. It checks the old, new and re-entered passwords and an optional
 * SMS PIN on the device, sends the old and new password to a web service, and on a success code
 * shows a dialog that logs the user out and opens the login screen. Text watchers on each password
 * field warn as soon as a disallowed character is typed, and the submit handler repeats that check
 * before any request goes out. The isExp flag, read from the launching intent, decides whether
 * leaving the screen just finishes it or logs out first, and it is also passed to the logout after
 * a successful change. The class also overrides a method that decodes a Base64 image and writes it
 * as a JPEG or PNG file under a folder named after the app.
 */
package com.obdero

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.databinding.ChangepwdBinding

import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern

import org.json.JSONObject

class ChangePassword : LocationActivity() {

    var txtnote: TextView? = null

    lateinit var bindingActivity: ChangepwdBinding
    /**
     * Set from the intent's "isExp" extra in onCreate. When true, back navigation logs out instead
     * of just finishing, and the value is passed on to every logout call in this class.
     */
    var isExp :Boolean = false
    // characters that are not allowed in a password
    var chars = charArrayOf('\'','"',' ')
    /**
     * The back listener is registered before isExp is read from the intent, but it reads the field
     * only when back is pressed, so it sees the value from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ChangepwdBinding.inflate(layoutInflater)
        setUpWithView(bindingActivity.root)

        initBackPress(this, object : BaseActivity.OnBackListener {
            override fun onBack() {
                if (isExp) {
                    // The login screen is started only from the onLogout callback, so nothing
                    // navigates until logout calls back.
                    logout(this@ChangePassword, object : BaseActivity.OnLogoutListener {
                        override fun onLogout() {
                            val i = Intent(this@ChangePassword, Loginactivity::class.java)
                            startActivity(i)
                            overridePendingTransition(com.norvalia.R.anim.pull_in_left, com.norvalia.R.anim.push_out_right)
                            finish()
                        }
                    }, isExp)
                } else {
                    finish()
                }
            }
        }, true)
        useToolbar(resources.getString(com.norvalia.R.string.change_pwd))

        imgbackarrow = this.findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView

        txtnote = findViewById<TextView>(R.id.chngpassnote_txt)
        txtnote!!.setText("(1) Password Must Have At least One Numeric Character. \n"
                        +"(2) Password Must Have At least One Alphabetic Character.\n" +
                            "(3) Password May contain Special Characters.\n(4) Your Password Can Have Minimum 8 Characters & Maximum 14 Characters Only.")

        // The arrow goes through the dispatcher so it takes the same path as the system back
        // button, including the isExp logout.
        imgbackarrow!!.setOnClickListener { view -> onBackPressedDispatcher.onBackPressed() }

        // Defaults to false when the extra is missing, so a screen opened without it just finishes
        // on back.
        isExp = if (intent.hasExtra("isExp")){
            intent.getBooleanExtra("isExp",false)
        }else{
            false
        }

        // The same shared flag later decides whether the PIN is checked on submit, so a hidden
        // field is never validated.
        if (CommonGeSe.GeSe.requiredSmsPin)
        {
            bindingActivity.pPin.visibility = View.VISIBLE
        }else {
            bindingActivity.pPin.visibility = View.GONE

        }

        bindingActivity.oldpwd.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Runs on every edit, so the toast repeats for each keystroke while the text still
            // holds a disallowed character; the text itself is left unchanged.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                // This is a local array, so changes to the class-level chars do not affect this
                // watcher.
                val chars = charArrayOf('\'','"',' ')
                // Becomes true when any listed character is present; for example "ab c" contains a
                // space, so the toast is shown.
                var isValid = false
                for(c in chars) {
                    if (str.contains(c.toString())) {
                        isValid = true
                    }

                }

                if(isValid) {
                    toastValidationMessage(
                        this@ChangePassword,
                        resources.getString(com.norvalia.R.string.pwd_errormsg),
                        com.norvalia.R.drawable.error
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        bindingActivity.newpwd.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Same check as the old-password watcher, but it reads the class-level chars array.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                var isValid = false
                for(c in chars) {
                    if (str.contains(c.toString())) {
                        isValid = true
                    }

                }
                if(isValid) {
                    toastValidationMessage(
                        this@ChangePassword,
                        resources.getString(com.norvalia.R.string.pwd_errormsg),
                        com.norvalia.R.drawable.error
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        bindingActivity.txtRenewpwd.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Same check again, applied to the re-entry field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                var isValid = false
                for(c in chars) {
                    if (str.contains(c.toString())) {
                        isValid = true
                    }

                }
                if(isValid) {
                    toastValidationMessage(
                        this@ChangePassword,
                        resources.getString(com.norvalia.R.string.pwd_errormsg),
                        com.norvalia.R.drawable.error
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        // Checks run in a fixed order, and the first failure shows one toast, moves focus and
        // returns: empty fields, new equal to old, new differing from the re-entry, old differing
        // from the stored login password, disallowed characters, then the SMS PIN. A request is
        // sent only when all of them pass.
        bindingActivity.btnPwd.setOnClickListener { view ->
            val oldpwd: String = bindingActivity.oldpwd.text.toString()
            val newpwd: String = bindingActivity.newpwd.text.toString()
            val renewpwd: String = bindingActivity.txtRenewpwd.text.toString()

            if (oldpwd.isEmpty()) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsenterpassword), com.norvalia.R.drawable.error)
                bindingActivity.oldpwd.requestFocus()
                return@setOnClickListener
            }
            if (newpwd.isEmpty()) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsenterpassword), com.norvalia.R.drawable.error)
                bindingActivity.newpwd.requestFocus()
                return@setOnClickListener
            }
            if (renewpwd.isEmpty()) {
                toastValidationMessage(this,"Please enter correct password",  com.norvalia.R.drawable.error)
                bindingActivity.newpwd.requestFocus()

                return@setOnClickListener
            }
            if (newpwd == oldpwd) {
                toastValidationMessage(this,"New Password must not same as Old Password", com.norvalia.R.drawable.error)
                bindingActivity.newpwd.requestFocus()
                return@setOnClickListener
            }
            if (newpwd != renewpwd) {
                toastValidationMessage(this,"New Password must not same as Re enter Password", com.norvalia.R.drawable.error)
                bindingActivity.newpwd.requestFocus()
                return@setOnClickListener
            }
            // The old password is compared with the one kept in CommonGeSe.GeSe, so a wrong old
            // password is rejected without a server call.
            if (oldpwd != CommonGeSe.GeSe.loginPassword) {
                toastValidationMessage(this,"Please Enter Correct Old Password", com.norvalia.R.drawable.error)
                bindingActivity.oldpwd.requestFocus()
                return@setOnClickListener
            }

            // Rejects a new password that contains a single quote, a double quote or a space. By
            // this point the re-entry equals it, so the re-entry needs no separate check.
            if(newpwd.isNotEmpty()) {
                for(ch in chars) {
                    if(newpwd.contains(ch.toString())) {
                        //typed character not allow
                        toastValidationMessage(
                            this@ChangePassword,
                            resources.getString(com.norvalia.R.string.pwd_errormsg),
                            com.norvalia.R.drawable.error
                        )
                        return@setOnClickListener
                    }
                }
            } else if(newpwd.isNotEmpty()) {
                for(ch in chars) {
                    if(newpwd.contains(ch.toString())) {
                        //typed character not allow
                        toastValidationMessage(
                            this@ChangePassword,
                            resources.getString(com.norvalia.R.string.pwd_errormsg),
                            com.norvalia.R.drawable.error
                        )
                        return@setOnClickListener
                    }
                }
            }
            if(CommonGeSe.GeSe.requiredSmsPin)
            {
                val pPin:String = bindingActivity.pPin.text.toString()
                // Uses checkSMSPin's result; on failure the message shown comes from errorSMSPin.
                if (!checkSMSPin(this, pPin)) {
                    toastValidationMessage(this,errorSMSPin, com.norvalia.R.drawable.error)
                    bindingActivity.pPin.requestFocus()
                    return@setOnClickListener
                }
            }


            // Any exception thrown while building or sending the request is only printed, and the
            // user sees no message.
            try {

                // The request body is an XML fragment built from the field values. The values are
                // trimmed and escaped here, while the checks above compared the untrimmed text.
                CommonWebservice(this, "<REQTYPE>CHPAS</REQTYPE><OLDPWD>" + TextUtils.htmlEncode(bindingActivity.oldpwd.text.trim().toString()) + "</OLDPWD><NEWPWD>" +
                            TextUtils.htmlEncode(bindingActivity.newpwd.text.trim().toString()) + "</NEWPWD>","ChangePassword","Service.asmx",object :Websercall{
                        // The server's JSON reply goes straight to setChangepwdResponse.
                        override fun websercallback(jsonObject: JSONObject) {
                            setChangepwdResponse(jsonObject)
                        }
                    })

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

     /**
      * Treats an STCODE of "0" as success and shows STMSG in a dialog; any other code shows STMSG
      * as an error toast. If either key is missing, getString throws, and the exception is caught
      * and only printed.
      */
     internal fun setChangepwdResponse(jsonObject: JSONObject) {
         try {
                val stcode = jsonObject.getString("STCODE")
                if (stcode == ("0")) {

                    val objAlert: AlertDialog.Builder = AlertDialog.Builder(this)

                    objAlert.setTitle(com.norvalia.R.string.app_name)
                    objAlert.setMessage(jsonObject.getString("STMSG"))

                    objAlert.setPositiveButton("OK") { dialog, which ->
                        logout(this, object : BaseActivity.OnLogoutListener {
                            override fun onLogout() {
                                val i = Intent(this@ChangePassword, Loginactivity::class.java)
                                startActivity(i)
                                overridePendingTransition(
                                    com.norvalia.R.anim.pull_in_left,
                                    com.norvalia.R.anim.push_out_right
                                )
                                finish()
                            }
                        }, isExp)
                    }

                    // Because the dialog cannot be cancelled, the only way out is OK, which always
                    // logs out and opens the login screen.
                    objAlert.setCancelable(false)
                    objAlert.show()
                }else {
                    toastValidationMessage(this@ChangePassword, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

    }


    /**
     * Writes the decoded bitmap to the storage root, under a folder named after the app with
     * "QRCODE" appended, using fileName. The external storage directory is used when
     * checkExternalStorage returns true, otherwise the data directory.
     */
    @Throws(Exception::class)
    override fun saveToFileAndUri(baseString: String?, fileName:String, fileType: String): File {
        var filepath : File?= null
        val decodedByte = decodeBase64(baseString)
        val path: File = if (checkExternalStorage()) {
            Environment.getExternalStorageDirectory()
        } else {
            Environment.getDataDirectory()
        }
        val myDir = File(path.absoluteFile.toString() + "/" + resources.getString(com.norvalia.R.string.app_name) + "QRCODE")
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                myDir.mkdirs()
            }
        }

        filepath = File(path.absoluteFile.toString() + "/" + resources.getString(com.norvalia.R.string.app_name) + "QRCODE/"+fileName)
        // Deletes any existing file of that name before the new stream is opened.
        if (filepath.exists()) {
            filepath.delete()
        }
        val sdwFile = myDir.absolutePath + "/" + fileName
        val fOut = FileOutputStream(sdwFile)
        try {
            // fileType is matched without regard to case and includes the dot, so ".JPG" writes a
            // JPEG at quality 90. Android ignores the quality value for PNG, and any other type
            // writes nothing, leaving an empty file.
            if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true)) {
                decodedByte!!.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
            } else if (fileType.equals(".png", ignoreCase = true)) {
                decodedByte!!.compress(Bitmap.CompressFormat.PNG, 90, fOut)
            }
            fOut.flush()
        } finally {
            fOut.close()
        }

        return filepath
    }


    /**
     * The pattern requires at least one digit, one uppercase letter, one of @#$%^&+=!, no
     * whitespace and at least four characters. For example, "Ab1!" matches, while "ab1!" fails
     * because it has no uppercase letter.
     */
    fun isValidPassword(password:String):Boolean{
        val pattern = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#\$%^&+=!])(?=\\S+\$).{4,}\$")
        val matcher = pattern.matcher(password.toString())
        return matcher.matches()
    }

}
