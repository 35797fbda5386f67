/*
 * Shows the server reply to an OTP verification request: STMSG is a success message when STCODE is
 * 0 and an error otherwise. No fields change and the screen stays open.
 */
package com.pelrezo

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class PSRegistrationOtpVerifyCallback(private val registration: PSRegistration) : Websercall {
    override fun websercallback(`object`: JSONObject) {
        try {
            val stcode = `object`.getInt("STCODE")
            val stmsg = `object`.getString("STMSG")

            if (stcode == 0) {
                registration.toastValidationMessage(registration, stmsg, R.drawable.succes)
            } else {
                registration.toastValidationMessage(registration, stmsg, R.drawable.error)
            }

        } catch (ex: Exception) {
            // On a parse failure the exception message is shown, or "null" if it has none.
            ex.printStackTrace()
            registration.toastValidationMessage(registration, ex.message.toString(), R.drawable.error)
        }
    }
}
