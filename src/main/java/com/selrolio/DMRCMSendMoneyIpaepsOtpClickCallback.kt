/*
 * Receives the reply to the IPAOV request that DMRCMSendMoneyIpaepsOtpClickListener sends. STCODE
 * 0 dismisses the OTP bottom sheet and shows STMSG as a long toast. Any other code keeps the sheet
 * open and shows STMSG briefly.
 */
package com.selrolio

import android.widget.Toast
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class DMRCMSendMoneyIpaepsOtpClickCallback(
    private val otpDialog: BottomSheetDialog,
    private val Money: DMRCMSendMoney
) : Websercall {

    override fun websercallback(jObjData: JSONObject) {
        try {
            val st = jObjData.getInt("STCODE")
            val msg = jObjData.getString("STMSG")

            if (st == 0) {
                otpDialog.dismiss()
                Toast.makeText(Money, msg, Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(Money, "" + msg, Toast.LENGTH_SHORT).show()
            }
            // The progress dialog ends on every path, parsing failures included.
            Money.closeProgressDialog()
        } catch (e: Exception) {
            Money.closeProgressDialog()
            e.printStackTrace()
            Money.toastValidationMessage(Money, e.message!!, R.drawable.error)
        }
    }
}
