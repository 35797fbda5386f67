/*
 * Handles the reply to an OTP resend request. It reads STCODE and STMSG from the JSON and toasts
 * STMSG through baseActivity, with a success icon only when STCODE is 0 and an error icon
 * otherwise.
 */
package com.misanex.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R

import org.json.JSONObject

class OtpResendCallback(
    private val beneficiaryView: BABeneficiaryView
) : Websercall {
    override fun websercallback(JObject: JSONObject) {
        try {
            val STCODE = JObject.getInt("STCODE")
            val STMSG  = JObject.getString("STMSG")
            if (STCODE == 0) {
                beneficiaryView.baseActivity.toastValidationMessage(
                    beneficiaryView.con, STMSG, R.drawable.succes
                )
            } else {
                beneficiaryView.baseActivity.toastValidationMessage(
                    beneficiaryView.con, STMSG, R.drawable.error
                )
            }
        } catch (e: Exception) {
            // A missing or non-integer STCODE, or a missing STMSG, makes getInt or getString
            // throw. The exception's message is then toasted as an error.
            e.printStackTrace()
            beneficiaryView.baseActivity.toastValidationMessage(
                beneficiaryView.con, e.message.toString(), R.drawable.error
            )
        }
    }
}
