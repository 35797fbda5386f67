/*
 * Handles the server reply to a code check during registration. STCODE 0 empties the six digit
 * fields, refocuses the first, dismisses the registration dialog, shows a success toast, then sets
 * RESULT_OK and finishes the screen. Any other code empties the fields, dismisses the dialog and
 * shows STMSG as an error while the screen stays open. Read failures show the exception message.
 */
package com.sybevo

import android.app.Activity
import android.widget.EditText

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class VerifyOtpCallback(
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val registration: NPPRegistration
) :
    Websercall {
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
                // The dialog is read from the registration object when the reply arrives rather
                // than held by this callback.
                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(
                    registration,
                    stmsg,
                    com.norvalia.R.drawable.succes
                )
                // The result is set before finish so that the screen which started registration
                // receives RESULT_OK once this one closes.
                registration.setResult(Activity.RESULT_OK)
                registration.finish()
            } else {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // On rejection only the fields and the dialog are reset, and the activity keeps
                // running.
                registration.otpdialog!!.dismiss()
                registration.toastValidationMessage(
                    registration,
                    stmsg,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            // Any throw from reading the reply or from a later step lands here; steps already done
            // stay done.
            e.printStackTrace()
            registration.toastValidationMessage(
                registration,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

}
