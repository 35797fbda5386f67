/*
 * Takes a mobile number and requests a password reset through CommonWebnosoapservice, showing the
 * server's reply. Because it extends a plain Activity, it constructs a BaseActivity object in
 * onCreate and calls its toast, connectivity and web-service helpers on it, always passing this
 * screen as the context. The button listener validates the number, builds an MRREQ XML body and
 * hands the JSON reply to getForgotpass, which finishes the screen with RESULT_OK once a
 * successful reply is acknowledged.
 */
package com.obdero

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall

import org.json.JSONObject

class ForgetPwd : Activity() {
    var forgotButton: Button? = null
    var smspin: EditText? = null
    var mobileno: EditText? = null
    var email: EditText? = null
    var resString: String? = null
    var baseActivity: BaseActivity? = null
    var ba: BaseActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgetpwd)
        // Must exist before the button is clicked, since every helper call below goes through it
        // with !!.
        baseActivity = BaseActivity()
        forgotButton =  findViewById(R.id.btn_forgot)
        mobileno = findViewById(R.id.mobileno)
        smspin = findViewById(R.id.smspin)
        email = findViewById(R.id.email)


        forgotButton!!.setOnClickListener {
            // Empty input gets plsentermobileno; any other length than 10 characters, such as
            // "12345", gets plsenterdigitmobno. Both requests focus on the field and stop the
            // click.
            if (mobileno!!.text.toString().isEmpty()) {
                baseActivity!!.toastValidationMessage(
                    this@ForgetPwd,
                    resources.getString(com.norvalia.R.string.plsentermobileno)
                    , com.norvalia.R.drawable.error
                )
                mobileno!!.requestFocus()
                return@setOnClickListener
            } else if (mobileno!!.text.toString().length != 10) {
                baseActivity!!.toastValidationMessage(
                    this@ForgetPwd,
                    resources.getString(com.norvalia.R.string.plsenterdigitmobno), com.norvalia.R.drawable.error

                )
                mobileno!!.requestFocus()
                return@setOnClickListener
            }
            try {
                if (baseActivity!!.isInternetConnected(this@ForgetPwd)) {
                    // The mobile text is inserted as typed, EMAIL is sent empty, and the call
                    // targets "ForgotPassword" under "service.asmx/".
                    baseActivity!!.CommonWebnosoapservice(this@ForgetPwd,
                        "<MRREQ><MOBILENO>" + mobileno!!.text +
                                "</MOBILENO>" +
                                "<REQTYPE>FORPAS</REQTYPE>" +
                                "<EMAIL></EMAIL>" +
                                "<SMSPWD>YOUR_SMS_PIN</SMSPWD></MRREQ>",
                        "ForgotPassword", "service.asmx/",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                getForgotpass(jsonobj)
                            }
                        })
                } else {
                    baseActivity!!.toastValidationMessage(
                        this@ForgetPwd,
                        resources.getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error
                    )
                }
            } catch (ex: Exception) {
                // Failures here are only printed; no toast is shown.
                try {
                    ex.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * STCODE 0 shows STMSG in a dialog; other codes toast STMSG. A null argument or missing keys
     * land in the catch, which only prints.
     */
    fun getForgotpass(jsonobj: JSONObject?) {
        try {
            if (jsonobj!!.getInt("STCODE") == 0) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(com.norvalia.R.string.app_name)
                builder.setMessage(jsonobj.getString("STMSG"))
                // The caller receives RESULT_OK only after the user taps OK, because setResult
                // runs before finish.
                builder.setPositiveButton("OK") { _, _ ->
                    setResult(RESULT_OK)
                    finish()
                }
                builder.show()
            } else {
                // A nonzero STCODE leaves the screen open so the user can correct the number and
                // retry.
                baseActivity!!.toastValidationMessage(this@ForgetPwd, jsonobj.getString("STMSG")
                    ,com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
