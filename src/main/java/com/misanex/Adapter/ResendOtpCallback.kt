package com.misanex.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class ResendOtpCallback(
    private val refund: AdapterBATrnRefund
) : Websercall {
    override fun websercallback(result: JSONObject) {
        try {
            // STCODE 0 counts as success and gets the success icon; any other value, such as 1,
            // gets the error icon with the same server text.
            val stcode = result.getInt("STCODE")
            var msg = result.getString("STMSG")
            if (stcode == 0) {
                refund.baseActivity
                    .toastValidationMessage(refund.con, msg!!, R.drawable.succes)
            } else {
                refund.baseActivity
                    .toastValidationMessage(refund.con, msg!!, R.drawable.error)
            }
        } catch (ex: Exception) {
            // A missing or mistyped key shows the exception message as an error toast instead of a
            // server message.
            ex.printStackTrace()
            refund.baseActivity
                .toastValidationMessage(refund.con, ex.message.toString(), R.drawable.error)
        }
    }
}
