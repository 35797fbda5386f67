/*
 * Handles the server reply to a send-money request for one recipient. On a zero STCODE it stores
 * the returned OTPREF on the view, chooses the transfer mode label and opens the view's
 * confirmation dialog with recipient, amount and charge. Otherwise it shows the server message, or
 * an exception message, as an error toast.
 */
package com.sybevo.Adapter

import android.app.Dialog
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import org.json.JSONObject

class SendMoneyWebCallback(
    private val view: NPPBeneficiaryView,
    private val list: NPPRecepientDetailGeSe,
    private val dialog: Dialog
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            val msg = jsonObject.getString("STMSG")
            if (statuscode == 0) {
                // On success STMSG carries the charge rather than a status message.
                val charge = jsonObject.getString("STMSG")
                view.OtpRefID = jsonObject.getString("OTPREF")

                // A trnMode of 1 selects IMPS; any other value, including 0, keeps NEFT.
                var trnmode: String? = "NEFT"
                if (view.trnMode == 1)
                    trnmode = "IMPS"

                val confirmationDetails = ("\n" +
                        "                                        Recpient Name : ${list.r_name}\n" +
                        "                                        Bank Name : ${list.r_bank}\n" +
                        "                                        A/c no : ${list.r_acno}\n" +
                        "                                        Mobile No : ${list.r_mobno}\n" +
                        "                                        Amount : ${view.recepientamt!!.text}\n" +
                        "                                        TrnMode : $trnmode\n" +
                        "                                        Charge : $charge\n" +
                        "                                        ").trimIndent()

                // The amount is read from the view's recepientamt field when the reply arrives; if
                // that field is null the !! throws and the catch shows the exception message.
                view.confiramationdialog(
                    dialog,
                    view.con,
                    list.r_name,
                    list.r_bank,
                    trnmode!!,
                    list.r_acno,
                    charge,
                    list.r_mobno,
                    view.recepientamt!!.text.toString()
                )
            } else {
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(view.con, e.message.toString(), R.drawable.error)
        }

    }
}
