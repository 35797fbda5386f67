/*
 * Reports the result of a registration OTP send request by toasting STMSG, with a success icon
 * when STCODE is 0 and an error icon otherwise.
 */
package com.selrolio

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class DMRCMRegistrationOtpSendCallback(private val registration: DMRCMRegistration) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {
            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")
            if (st == 0) {
                registration.toastValidationMessage(registration, msg, R.drawable.succes)
            } else {
                registration.toastValidationMessage(registration, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            // A malformed reply is shown to the user as the exception text instead of STMSG.
            e.printStackTrace()
            registration.toastValidationMessage(registration, e.message.toString(), R.drawable.error)
        }
    }
}
