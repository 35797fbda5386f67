/*
 * Reports the outcome of a web call back through registration. STCODE 0 passes STMSG to
 * toastValidationMessage with the succes drawable, and any other code passes it with the error
 * drawable.
 */
package com.dalvadex

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class IPBPRegistrationResendCallback(
    private val registration: IPBPRegistration
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")
            if (stcode == 0) {
                registration.toastValidationMessage(registration, stmsg!!, R.drawable.succes)
            } else {
                registration.toastValidationMessage(registration, stmsg!!, R.drawable.error)
            }
        } catch (e: Exception) {
            // A missing STCODE or STMSG key, or a non-numeric STCODE, makes getInt or getString
            // throw and lands here, so the exception message is reported instead.
            e.printStackTrace()
            registration.toastValidationMessage(
                registration,
                e.message.toString(),
                R.drawable.error
            )
        }
    }
}
