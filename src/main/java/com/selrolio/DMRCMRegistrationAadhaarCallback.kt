/*
 * Handles the server reply to the Aadhaar step of registration by reading STCODE and STMSG from
 * the JSON. On status 0 it either opens the OTP bottom sheet on DMRCMRegistration or shows a
 * dialog whose OK button closes the screen with RESULT_OK. Any other status shows STMSG as an
 * error toast, and a missing or mistyped key is caught and only printed.
 */
package com.selrolio

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class DMRCMRegistrationAadhaarCallback(
    private val registration: DMRCMRegistration,
    private val edtAadhaarcardNo: EditText
) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {
            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")

            if (st == 0) {
                // OTPREQ is read only on success, and if the key is absent the catch takes over,
                // so neither the sheet nor the dialog appears.
                val otpReq = jObjData.getInt("OTPREQ")
                registration.OTPType = 1
                if (otpReq == 1) {
                    registration.OTPType = 1
                    registration.showOTPBottomSheetDialog("${edtAadhaarcardNo.text}")
                } else {
                    val builder = AlertDialog.Builder(registration)
                    builder.setTitle(CommonGeSe.GeSe.app_name)
                    builder.setMessage(msg)
                    builder.setIcon(R.drawable.succes)
                    builder.setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                        registration.setResult(Activity.RESULT_OK)
                        registration.finish()
                    }
                    builder.show()
                }
            } else {
                registration.toastValidationMessage(registration, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
