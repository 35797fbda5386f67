/*
 * Shows the server reply to a resend-code request on the send-money screen: STCODE 0 puts STMSG in
 * a success toast, and any other code puts it in an error toast.
 */
package com.sybevo

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class SendMoneyResendOtpCallback(private val sendMoney: SendMoney) : Websercall {
    override fun websercallback(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")
            if (stcode == 0) {
                sendMoney.toastValidationMessage(
                    sendMoney,
                    stmsg,
                    com.norvalia.R.drawable.succes
                )
            } else {
            sendMoney.toastValidationMessage(
                    sendMoney,
                    stmsg,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            // Reached when STCODE is missing or not numeric or STMSG is missing; the exception
            // message then becomes the error toast text.
            e.printStackTrace()
            sendMoney.toastValidationMessage(
                sendMoney,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

}
