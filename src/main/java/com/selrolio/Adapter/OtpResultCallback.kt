/*
 * Shows the server's STMSG as a toast after the first OTP-related request. It uses the success
 * icon when STCODE is 0 and the error icon otherwise, and a malformed reply is printed with its
 * exception message toasted.
 */
package com.selrolio.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

/** Callback for the first web service call in [DMRCMBeneficiaryView.showOTPBottomSheetDialog]; shows the returned message. */
class OtpResultCallback(private val view: DMRCMBeneficiaryView) : Websercall {

    override fun websercallback(obj: JSONObject) {
        try {
            // Both STCODE and STMSG are required; a missing one goes to the catch.
            val stcode = obj.getInt("STCODE")
            val stmsg = obj.getString("STMSG")

            if (stcode == 0) {
                view.baseActivity.toastValidationMessage(view.con, stmsg, R.drawable.succes)
            } else {
                view.baseActivity.toastValidationMessage(view.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(view.con, e.message.toString(), R.drawable.error)
        }
    }
}
