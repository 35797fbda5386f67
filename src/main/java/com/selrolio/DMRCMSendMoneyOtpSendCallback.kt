/*
 * Reports the result of a send-money OTP request by toasting STMSG, with a success icon for STCODE
 * 0 and an error icon otherwise. A malformed reply toasts the exception message instead.
 */
package com.selrolio

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class DMRCMSendMoneyOtpSendCallback(private val Money: DMRCMSendMoney) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {
            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")

            if (st == 0) {
                Money.toastValidationMessage(Money, msg, R.drawable.succes)
            } else {
                Money.toastValidationMessage(Money, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Money.toastValidationMessage(
                Money, e.message.toString(),
                R.drawable.error
            )
        }
    }
}
