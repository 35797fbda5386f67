package com.pelrezo.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R

import org.json.JSONObject

/**
 * Callback receiving a JSON response from a web service.
 * Shows the returned message as a success toast on STCODE 0, otherwise as an error toast.
 */
internal class OtpResendCallback(
    private val view: PSBeneficiaryView
) : Websercall {
    /**
     * Any parse failure, such as a missing or non-integer STCODE or a missing STMSG, becomes an
     * error toast carrying the exception message instead of propagating.
     */
    override fun websercallback(json: JSONObject) {
        try {
            val stcode = json.getInt("STCODE")
            val stmsg = json.getString("STMSG")
            if (stcode == 0) {
                view.baseActivity.toastValidationMessage(view.con, stmsg, R.drawable.succes)
            } else {
                view.baseActivity.toastValidationMessage(view.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.baseActivity
                .toastValidationMessage(view.con, e.message.toString(), R.drawable.error)
        }
    }
}
