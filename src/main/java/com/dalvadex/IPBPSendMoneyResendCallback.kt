/*
 * Turns a web call's JSON reply into feedback on the send-money screen. STCODE 0 passes STMSG to
 * toastValidationMessage with the succes drawable, and anything else passes it with the error
 * drawable.
 */
package com.dalvadex

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class IPBPSendMoneyResendCallback(
    private val money: IPBPSendMoney
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            if (stcode == 0) {
                money.toastValidationMessage(money, stmsg!!, R.drawable.succes)

            } else {
                money.toastValidationMessage(money, stmsg!!, R.drawable.error)

            }
        } catch (e: Exception) {
            // A missing key or a non-numeric STCODE ends up here with the exception text.
            e.printStackTrace()
            money.toastValidationMessage(money, e.message.toString(), R.drawable.error)
        }
    }
}
