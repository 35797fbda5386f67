/*
 * Handles the server reply to a refund OTP resend. STMSG is shown as a success toast when STCODE
 * is 0 and as an error toast for any other code.
 */
package com.pelrezo.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class RefundResendCallback(private val refund: AdapterPSTrnRefund) : Websercall {
    override fun websercallback(response: JSONObject) {
        try {

            val statusCode = response.getInt("STCODE")
            val statusMessage = response.getString("STMSG")

            if (statusCode == 0) {
                refund.baseActivity.toastValidationMessage(refund.con, statusMessage, R.drawable.succes)
            }else
                refund.baseActivity.toastValidationMessage(refund.con, statusMessage, R.drawable.error)


        } catch (e: Exception) {
            // If the STCODE or STMSG key is missing, getInt or getString throws, and the exception
            // message is shown as an error toast instead.
            e.printStackTrace()
            refund.baseActivity.toastValidationMessage(refund.con, e.message.toString(), R.drawable.error)
        }
    }
}
