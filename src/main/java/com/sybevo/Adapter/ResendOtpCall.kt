/*
 * Reports the result of an OTP resend request as a toast: the server's STMSG text with a success
 * icon when STCODE is zero, an error icon otherwise, and the exception message if reading the
 * reply fails.
 */
package com.sybevo.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class ResendOtpCall(private val view: AdapterNPPTrnRefund) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            val msg = jsonObject.getString("STMSG")
            if (statuscode == 0) {
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.succes)
            } else {
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(
                view.con,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

}
