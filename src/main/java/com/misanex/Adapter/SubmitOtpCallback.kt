/*
 * Handles the server's reply to an OTP submitted in a bottom-sheet dialog. STCODE 0 shows STMSG as
 * a success toast, has refund.con delete the beneficiaries in
 * BAAddBeneficiary.constant.NEWRecpArrayList, clears the six OTP boxes and dismisses the dialog.
 * Any other code clears the boxes, dismisses the dialog and shows STMSG as an error.
 */
package com.misanex.Adapter

import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.misanex.BAAddBeneficiary
import com.misanex.Interface.UpdatebeneficiaryBA
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class SubmitOtpCallback(
    private val refund: AdapterBATrnRefund,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog?
) : Websercall {
    override fun websercallback(result: JSONObject) {
        try {
            // A missing STCODE or STMSG key, a context that is not UpdatebeneficiaryBA, a null
            // list or a null dialog throws, and the catch toasts the exception's message. A
            // failure after the success toast therefore shows a second, error toast.
            val stcode = result.getInt("STCODE")
            var msg = result.getString("STMSG")
            if (stcode == 0) {
                refund.baseActivity
                    .toastValidationMessage(refund.con, msg!!, R.drawable.succes)
                (refund.con as UpdatebeneficiaryBA)
                    .DeleteBeneficiary(BAAddBeneficiary.constant.NEWRecpArrayList!!)
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
                otpdialog!!.dismiss()
            } else {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                otpdialog!!.dismiss()
                refund.baseActivity
                    .toastValidationMessage(refund.con, msg!!, R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            refund.baseActivity
                .toastValidationMessage(refund.con, ex.message.toString(), R.drawable.error)
        }
    }
}
