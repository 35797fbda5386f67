/*
 * Turns a web-service JSON reply into a toast on the PSAddBeneficiary screen, with STMSG as the
 * text and the success icon only when STCODE is 0, otherwise the error icon.
 */
package com.pelrezo

import com.norvalia.Interface.Websercall
import org.json.JSONObject

internal class OtpStatusCallback(private val beneficiary: PSAddBeneficiary) : Websercall {
    override fun websercallback(response: JSONObject) {
        try {
            // A missing or mistyped STCODE or STMSG throws here, so the catch toasts the exception
            // text instead; a null exception message shows as "null".
            val rslt = response.getInt("STCODE")
            val message = response.getString("STMSG")
            if (rslt == 0) {
                beneficiary.toastValidationMessage(
                    beneficiary,
                    message,
                    com.norvalia.R.drawable.succes
                )
            } else {
                beneficiary.toastValidationMessage(
                    beneficiary,
                    message,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            beneficiary.toastValidationMessage(
                beneficiary,
                ex.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }
}
