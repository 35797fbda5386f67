/*
 * Reports the outcome of an OTP resend request as a toast on the add-beneficiary activity, picking
 * the icon from the response status code.
 */
package com.dalvadex

import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class OtpResendCallback(private val activity: IPBPAddBeneficiary) : Websercall {

    override fun websercallback(mJsonObj: JSONObject) {

        try {
            val responseStatusCode = mJsonObj.getInt("STCODE")
            val resposeStatusMessage = mJsonObj.getString("STMSG")

            // Only STCODE 0 shows the success icon.
            if (responseStatusCode == 0) {
                activity.toastValidationMessage(activity, resposeStatusMessage, R.drawable.succes)

            } else {
                activity.toastValidationMessage(activity, resposeStatusMessage, R.drawable.error)
            }
        } catch (ex: Exception) {
            // A missing or mistyped STCODE or STMSG lands here, and the exception message is shown
            // as an error toast.
            ex.printStackTrace()
            activity.toastValidationMessage(
                activity,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }
}
