/*
 * Handles the reply to a submitted send-money OTP. Once STCODE and STMSG are read, both branches
 * clear the six boxes and dismiss the passed-in dialog before passing STMSG to
 * toastValidationMessage. STCODE 0 also refocuses etotp1 and then calls CustomerLogin with
 * IPBPSendMoney.Constvalue.strSenderMob. A failure while reading either key is only reported.
 */
package com.dalvadex

import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class IPBPSendMoneyVerifyCallback(
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog,
    private val money: IPBPSendMoney
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            if (stcode == 0) {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
                otpdialog.dismiss()
                money.toastValidationMessage(money, stmsg!!, R.drawable.succes)
                // CustomerLogin is the last step, after the dialog is dismissed; the failure
                // branch has no such follow-up call.
                money.CustomerLogin(IPBPSendMoney.Constvalue.strSenderMob)
            } else {
                // Unlike the success path, focus is not returned to etotp1 after clearing.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")

                otpdialog.dismiss()
                money.toastValidationMessage(money, stmsg!!, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            money.toastValidationMessage(money, e.message.toString(), R.drawable.error)
        }
    }
}
