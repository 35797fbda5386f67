/*
 * Shows the server's reply to an OTP resend request as a toast on the send-money screen.
 */
package com.pelrezo

import com.norvalia.Interface.Websercall
import com.norvalia.R

import org.json.JSONObject

internal class ResendOtpCallback(private val sendMoney: PSSendMoney) : Websercall {
    override fun websercallback(json: JSONObject) {
        try {
            // A missing or non-numeric STCODE, or a missing STMSG, throws here and is reported
            // through the catch below.
            val STCODE = json.getInt("STCODE")
            val STMSG = json.getString("STMSG")
            // Only code 0 shows the success icon; any other code shows the error icon with the
            // same server message.
            if (STCODE == 0) {
                sendMoney.toastValidationMessage(sendMoney, STMSG, R.drawable.succes)
            } else {
                sendMoney.toastValidationMessage(sendMoney, STMSG, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendMoney.toastValidationMessage(sendMoney, e.message.toString(), R.drawable.error)
        }
    }
}
