/*
 * Handles the reply to a send-money request. On STCODE 0 it stores the returned reference and
 * opens a confirmation dialog built from the chosen recipient, the transfer mode and the entered
 * amount. Otherwise it shows STMSG as an error toast.
 */
package com.pelrezo.Adapter

import android.app.Dialog

import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.pelrezo.GetSet.PSRecepientDetailGeSe

import org.json.JSONObject

internal class SendMoneyCallback(
    private val view: PSBeneficiaryView,
    private val list: PSRecepientDetailGeSe,
    private val dialogSendmoney: Dialog
) : Websercall {
    override fun websercallback(json: JSONObject) {
        try {
            val stcode = json.getInt("STCODE")
            val stmsg = json.getString("STMSG")
            if (stcode == 0) {
                // On success STMSG carries the charge, which is passed to the dialog as is.
                val charge = json.getString("STMSG")
                // If STATERESP is missing, this throws before the dialog opens, and only the error
                // toast appears.
                view.OtpRefID = json.getString("STATERESP")
                // A trnMode of 2 gives IMPS, and every other value gives NEFT.
                val mod: String = if (view.trnMode == 2) "IMPS" else "NEFT"

                val recname: String = list.r_name

                val recbank: String = list.r_bank

                val recacno: String = list.r_acno

                val recmobileno: String = list.r_mobno
                // If recepientamt is null, !! throws and the catch shows an error toast.
                val recamt = view.recepientamt!!.getText().toString()

                view.confiramationdialog(
                    dialogSendmoney,
                    view.con,
                    recname,
                    recbank,
                    mod,
                    recacno,
                    charge,
                    recmobileno,
                    recamt
                )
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
