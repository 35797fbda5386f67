/*
 * Handles the OTP verification reply on the registration screen. On both paths all six boxes are
 * cleared and the OTP dialog is dismissed. STCODE 0 also refocuses the first box, shows a success
 * toast and finishes the activity with RESULT_OK. Any other code only shows STMSG with the error
 * icon, which leaves the user on the registration screen.
 */
package com.misanex

import android.app.Activity
import android.widget.EditText
import com.norvalia.Interface.Websercall
import org.json.JSONObject

class RegistrationOtpVerifyCallback(private val etotp1: EditText,
                                    private val etotp2: EditText,
                                    private val etotp3: EditText,
                                    private val etotp4: EditText,
                                    private val etotp5: EditText,
                                    private val etotp6: EditText,
                                    private val registration: BARegistration
) : Websercall {

    override fun websercallback(`object`: JSONObject) {
        try {
            val stcode = `object`.getInt("STCODE")
            val stmsg = `object`.getString("STMSG")
            if (stcode == 0) {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // The first box gets focus back so that a later entry starts from it.
                etotp1.requestFocus()
                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(registration, stmsg, com.norvalia.R.drawable.succes)
                // The result is set before finish so that the launching screen receives RESULT_OK.
                registration.setResult(Activity.RESULT_OK)
                registration.finish()
            } else {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // The boxes are cleared before this line, so if otpdialog is null the catch below
                // reports the exception while the boxes are already empty.
                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(registration, stmsg, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            registration.toastValidationMessage(registration, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }
}
