/*
 * Handles the server reply to an OTP entered across six EditText fields. In both cases the fields
 * are emptied and the PSRegistration OTP dialog is dismissed. Code 0 also puts focus back on the
 * first field, shows STMSG as a success and finishes with RESULT_OK. Any other code shows STMSG as
 * an error so the user can try again.
 */
package com.pelrezo

import android.app.Activity
import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class PSRegistrationOtpSubmitCallback(
    private val etotp1: EditText, private val etotp2: EditText,
    private val etotp3: EditText, private val etotp4: EditText,
    private val etotp5: EditText, private val etotp6: EditText,
    private val registration: PSRegistration
) : Websercall {
    override fun websercallback(`object`: JSONObject) {
        try {
            val stcode = `object`.getInt("STCODE")
            val stmsg = `object`.getString("STMSG")

            // STCODE 0 means the server accepted the OTP, and the screen closes in this branch.
            if (stcode == 0) {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
                // otpdialog must already be set when this reply arrives, because it is
                // dereferenced with !!.
                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(registration, stmsg, R.drawable.succes)
                registration.setResult(Activity.RESULT_OK)
                registration.finish()
            } else {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(registration, stmsg, R.drawable.error)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            // Parse failures are logged and also shown; a null message is shown as the text "null"
            // through toString().
            registration.toastValidationMessage(registration, ex.message.toString(), R.drawable.error)
        }
    }
}
