/*
 * Handles the server reply to a send-money request for one beneficiary. A zero STCODE passes that
 * beneficiary's details, the entered amount, the transfer mode and the charge to the view's
 * confirmation dialog. Any other status shows STMSG as an error toast.
 */
package com.dalvadex.Adapter

import android.app.Dialog
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class IPBPBeneficiaryViewSendmoneyCallback(
    private val view: IPBPBeneficiaryView,
    private val list: IPBPRecepientDetailGeSe,
    private val dialogSendmoney: Ref.ObjectRef<Dialog>
) : Websercall {

    override fun websercallback(json: JSONObject) {
        try {
            val status = json.getInt("STCODE")
            val msg = json.getString("STMSG")
            if (status == 0) {
                val charge = json.getString("STMSG")
                // A trnMode of 1 maps to IMPS, and any other value, including 0, maps to NEFT.
                val mode = if (view.trnMode == 1) "IMPS" else "NEFT"
                """
                        Recpient Name : ${list.r_name}
                        Bank Name : ${list.r_bank}
                        A/c no : ${list.r_acno}
                        Mobile No : ${list.r_mobno}
                        Amount : ${view.recepientamt!!.text}
                        TrnMode : $mode
                        Charge : $charge
                        """.trimIndent()
                // The amount is the text the field holds when the reply arrives, not the text it
                // held when the request was sent.
                val topupaskmsg = view.recepientamt!!.text.toString()
                // The dialog is read from the Ref's element at this point, so the dialog assigned
                // by the time the reply arrives is the one passed.
                view.confiramationdialog(dialogSendmoney.element,view.con,list.r_name,list.r_bank,mode,list.r_acno,
                        charge,list.r_mobno,topupaskmsg)
            } else {
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            // A missing STCODE or STMSG key lands here and is shown as an error toast.
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(
                view.con,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

}
