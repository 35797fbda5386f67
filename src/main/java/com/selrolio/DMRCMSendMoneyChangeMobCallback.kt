/*
 * Handles the reply to a mobile number change request. On STCODE 0 it closes the entry dialog and
 * opens the OTP dialog for the change, passing NewMob and ExsMob. Otherwise the dialog stays open
 * and STMSG appears in its error TextView.
 */
package com.selrolio

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.norvalia.Interface.Websercall
import com.norvalia.R
import org.json.JSONObject

class DMRCMSendMoneyChangeMobCallback(
    private val dialog: Dialog, private val Money: DMRCMSendMoney,
    private val NewMob: String, private val ExsMob: String,
    private val tvError: TextView
) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {

            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")
            if (st == 0) {
                dialog.dismiss()
                Money.showChangeMobOTPDialog(NewMob, ExsMob)
            } else {
                tvError.text = "" + msg
                tvError.visibility = View.VISIBLE
            }
            // The progress dialog is closed after either branch and again in the catch, so it ends
            // whatever the reply holds.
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
