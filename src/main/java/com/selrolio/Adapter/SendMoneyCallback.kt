/*
 * Handles the reply to a send-money request. On STCODE 0 it stores the returned OTP reference in
 * DMRCMSendMoney.Constvalue, builds a summary from the chosen recipient, the amount field and the
 * charge, and opens the next step. BaseActivity.SPTP decides the step: "2" and "24" get the OTP
 * dialog with a preformatted message, while any other value gets the confirmation dialog with the
 * fields passed separately. Any other STCODE shows STMSG as an error toast.
 */
package com.selrolio.Adapter

import android.app.Dialog
import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.selrolio.DMRCMSendMoney
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import org.json.JSONObject

/** Callback for the send-money web service call in [DMRCMBeneficiaryView.sendmoney_dialog]. */
class SendMoneyCallback(
    private val view: DMRCMBeneficiaryView,
    private val list: DMRCMRecepientDetailGeSe,
    private val dialogSendmoney: Dialog
) : Websercall {

    override fun websercallback(obj: JSONObject) {
        try {
            val stcode = obj.getInt("STCODE")
            val stmsg = obj.getString("STMSG")

            if (stcode == 0) {
                // The charge shown to the user is the STMSG text itself, the same value as stmsg.
                val stCharge = obj.getString("STMSG")
                // OtpRefID is emptied first, so if OTPREF is missing and getString throws, no
                // reference from an earlier transfer stays behind.
                DMRCMSendMoney.Constvalue.OtpRefID = ""
                DMRCMSendMoney.Constvalue.OtpRefID = obj.getString("OTPREF")
                // trnMode 1 is labelled IMPS; any other value, for example 0 or 2, is labelled
                // NEFT.
                val TrnMode = if (view.trnMode == 1) "IMPS" else "NEFT"
                val rcp_name = list.r_name
                val rcp_Bank = list.r_bank
                val rcp_acno = list.r_acno
                val rcp_mobile = list.r_mobno
                // recepientamt must be non-null, and the amount is read from the live field at
                // this moment.
                val rcp_Amt = view.recepientamt!!.text

                // trimIndent removes the shared leading spaces and the blank first and last lines,
                // so the text starts at "Recipient Name".
                val message = """
                                        Recipient Name : $rcp_name
                                        Bank Name : $rcp_Bank
                                        A/c no : $rcp_acno
                                        Mobile No : $rcp_mobile
                                        Amount : ${view.recepientamt!!.text}
                                        TrnMode : $TrnMode
                                        Charge : $stCharge
                                        """.trimIndent()

                if (BaseActivity.SPTP == "2" || BaseActivity.SPTP == "24") {
                    // The raw trnMode number is passed along, not the IMPS/NEFT label.
                    view.GetTransactionOTPDialog(dialogSendmoney, message, view.trnMode)
                } else {
                    // This path receives the amount as a String converted from the field's text.
                    view.confiramationdialog(
                        dialogSendmoney,
                        view.con,
                        rcp_name,
                        rcp_Bank,
                        TrnMode,
                        rcp_acno,
                        stCharge,
                        rcp_mobile,
                        rcp_Amt.toString()
                    )
                }
            } else {
                view.baseActivity.toastValidationMessage(view.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(view.con, e.message.toString(), R.drawable.error)
        }
    }
}
