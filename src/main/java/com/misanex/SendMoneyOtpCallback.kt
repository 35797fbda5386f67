/*
 * Shows the send-money OTP reply's STMSG as a toast. The icon is success when STCODE is 0 and
 * error for any other code. If either field is missing or of the wrong type, the exception message
 * is shown instead.
 */
package com.misanex

import com.norvalia.Interface.Websercall
import org.json.JSONObject

class SendMoneyOtpCallback(private val money: BASendMoney) : Websercall {
    override fun websercallback(`object`: JSONObject) {
        try {
            val stcode = `object`.getInt("STCODE")
            val stmsg = `object`.getString("STMSG")
            if (stcode == 0) {
                money.toastValidationMessage(money, stmsg, com.norvalia.R.drawable.succes)
            } else {
                money.toastValidationMessage(money, stmsg, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            money.toastValidationMessage(money, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }
}
