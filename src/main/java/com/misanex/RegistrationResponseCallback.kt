/*
 * Handles the reply to a registration submission. When STCODE is 0, an OTPREQ of 1 opens the OTP
 * bottom sheet; otherwise a success alert shows STMSG. Any other STCODE shows STMSG as an error
 * toast.
 */
package com.misanex

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import org.json.JSONObject

class RegistrationResponseCallback(private val registration: BARegistration) : Websercall {
    override fun websercallback(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")
            if (stcode == 0) {
                // If OTPREQ is 1, the OTP sheet opens and the success dialog is skipped. A missing
                // OTPREQ is treated as 0.
                val otpreq = jsonObject.optInt("OTPREQ", 0)
                // OTPType is set to 1 on every success path, before OTPREQ is checked.
                registration.OTPType = 1
                if (otpreq == 1) {
                    registration.OTPType = 1
                    registration.showOTPBottomSheetDialog()
                    // Returning here skips the alert, so the activity stays open for OTP entry.
                    return
                }
                // The activity is finished only from the OK handler, so closing the alert any
                // other way leaves the registration screen open.
                val builder = AlertDialog.Builder(registration)
                builder.setTitle(CommonGeSe.GeSe.app_name)
                builder.setMessage(stmsg)
                builder.setIcon(com.norvalia.R.drawable.succes)
                // The result is set before dismiss and finish so that the caller receives
                // RESULT_OK.
                builder.setPositiveButton("OK") { dialog, which ->
                    registration.setResult(Activity.RESULT_OK)
                    dialog.dismiss()
                    registration.finish()
                }
                builder.show()
            } else {
                registration.toastValidationMessage(registration, stmsg, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            // If localizedMessage is null, toString is used instead, so the toast always has text.
            e.printStackTrace()
            registration.toastValidationMessage(registration, e.localizedMessage ?: e.toString(), com.norvalia.R.drawable.error)
        }
    }
}
