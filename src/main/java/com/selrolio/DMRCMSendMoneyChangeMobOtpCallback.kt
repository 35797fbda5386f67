/*
 * Handles the reply to the OTP that confirms a mobile number change. On STCODE 0 it dismisses the
 * OTP dialog and shows STMSG as a short toast. Otherwise the dialog stays open and STMSG is shown
 * in its error TextView.
 */
package com.selrolio

import android.app.Dialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class DMRCMSendMoneyChangeMobOtpCallback(
    private val dialog: Dialog, private val Money: DMRCMSendMoney,
    private val tvError: TextView
) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {

            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")
            if (st == 0) {
                dialog.dismiss()
                Toast.makeText(
                    Money, "" + msg,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                tvError.visibility = View.VISIBLE
                tvError.text = "" + msg
            }
            // This runs after either branch, and the catch also closes the dialog before it toasts
            // the exception message.
            Money.closeProgressDialog()
        } catch (e: Exception) {
            Money.closeProgressDialog()
            e.printStackTrace()

            Money.toastValidationMessage(
                Money,
                e.message!!,
                R.drawable.error
            )
        }

    }
}
