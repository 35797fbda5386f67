/*
 * Shows the registration OTP resend reply's STMSG as a toast. The icon is success when STCODE is 0
 * and error for any other code. If either field is missing or of the wrong type, the exception
 * message is shown instead.
 */
package com.misanex

import com.norvalia.Interface.Websercall
import org.json.JSONObject

class RegistrationOtpResendCallback(private val registration: BARegistration) : Websercall {
    override fun websercallback(`object`: JSONObject) {
        try {
            val stcode = `object`.getInt("STCODE")
            val stmsg = `object`.getString("STMSG")
            if (stcode == 0) {
                registration.toastValidationMessage(registration, stmsg, com.norvalia.R.drawable.succes)
            } else {
                registration.toastValidationMessage(registration, stmsg, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            registration.toastValidationMessage(registration, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }
}
