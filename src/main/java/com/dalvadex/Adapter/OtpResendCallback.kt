/*
 * Reports the result of an OTP resend as a toast. A zero STCODE shows STMSG with the success icon,
 * any other status shows it with the error icon, and a reply that cannot be parsed is shown as an
 * error.
 */
package com.dalvadex.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class OtpResendCallback(private val view: IPBPBeneficiaryView) : Websercall {

    override fun websercallback(json: JSONObject) {
        try {
            val status = json.getInt("STCODE")
            val msg = json.getString("STMSG")
            if (status == 0) {
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.succes)
            } else {
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            // A missing STCODE or STMSG key throws here, and its message is shown with the error
            // icon.
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(
                view.con,
                e.message.toString(),
                R.drawable.error
            )
        }
    }
}
