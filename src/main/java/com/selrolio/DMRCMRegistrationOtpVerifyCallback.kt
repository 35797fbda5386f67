/*
 * Acts on the server reply to the registration OTP check and picks one of three outcomes by
 * STCODE. Every branch dismisses the registration's otpdialog, which is dereferenced with !!, so
 * the dialog must already exist when this reply arrives.
 */
package com.selrolio

import android.app.Activity
import android.content.Intent
import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class DMRCMRegistrationOtpVerifyCallback(
    private val registration: DMRCMRegistration,
    private val aadharNo: String
) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {
            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")

            when (st) {
                // Status 0 toasts success and returns RESULT_OK to the caller with isLogin set to
                // true.
                0 -> {
                    registration.otpdialog!!.dismiss()
                    registration.toastValidationMessage(registration, msg, R.drawable.succes)
                    val itreg = Intent()
                    itreg.putExtra("isLogin", true)
                    registration.setResult(Activity.RESULT_OK, itreg)
                    registration.finish()
                }

                // Status 4 also returns RESULT_OK, but with isLogin false and the Aadhaar number
                // given to this callback, so the caller gets that number back.
                4 -> {
                    registration.otpdialog!!.dismiss()
                    val it = Intent()
                    it.putExtra("AADHAAR", aadharNo)
                    it.putExtra("isLogin", false)
                    registration.setResult(Activity.RESULT_OK, it)
                    registration.finish()
                }

                else -> {
                    // Any other status keeps the screen open and shows STMSG as an error toast.
                    registration.otpdialog!!.dismiss()
                    registration.toastValidationMessage(registration, msg, R.drawable.error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            registration.toastValidationMessage(registration, e.message.toString(), R.drawable.error)
        }
    }
}
