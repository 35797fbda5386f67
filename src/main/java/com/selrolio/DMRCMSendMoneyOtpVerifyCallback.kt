/*
 * Handles the reply to a send-money OTP check. The OTP sheet is dismissed whatever the status, and
 * STMSG is toasted with a success or an error icon.
 */
package com.selrolio

import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class DMRCMSendMoneyOtpVerifyCallback(
    private val otpdialog: BottomSheetDialog,
    private val Money: DMRCMSendMoney
) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {
            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")

            if (st == 0) {
                otpdialog.dismiss()
                Money.toastValidationMessage(Money, msg, R.drawable.succes)
                // Only after a successful check, CustomerLogin is called with the sender number
                // stored in DMRCMSendMoney.Constvalue.strSenderMob.
                Money.CustomerLogin(DMRCMSendMoney.Constvalue.strSenderMob)
            } else {
                otpdialog.dismiss()
                Money.toastValidationMessage(Money, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Money.toastValidationMessage(
                Money, e.message.toString(),
                R.drawable.error
            )
        }
    }
}
