/*
 * Acts on the JSON reply to a submitted registration OTP. Once STCODE and STMSG are read, both
 * branches clear all six boxes and dismiss registration.otpdialog before reporting STMSG. Only
 * STCODE 0 also refocuses etotp1, sets RESULT_OK and finishes the activity. A failure while
 * reading either key skips the clearing and dismissal and only reports the exception text.
 */
package com.dalvadex

import android.app.Activity
import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class IPBPRegistrationVerifyCallback(
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val registration: IPBPRegistration
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            if (stcode == 0) {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()

                // otpdialog must be non-null here, or the !! throws and the catch below reports
                // that exception.
                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(
                    registration, stmsg!!, R.drawable.succes
                )
                // The result is set before finish, so the caller receives RESULT_OK.
                registration.setResult(Activity.RESULT_OK)
                registration.finish()
            } else {
                // On a nonzero STCODE the activity stays open and focus is not moved back to
                // etotp1.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")

                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(registration, stmsg!!, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            registration.toastValidationMessage(registration, e.message.toString(), R.drawable.error)
        }
    }
}
