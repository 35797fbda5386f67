/*
 * Handles the server reply to a code check in the send-money flow. Either outcome empties the six
 * digit fields, dismisses the dialog passed in and shows STMSG as a toast. Only STCODE 0 also
 * refocuses the first field and calls CustomerLogin with the stored sender mobile number. If the
 * reply cannot be read, the exception message is shown instead.
 */
package com.sybevo

import android.widget.EditText

import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONObject

internal class SendMoneyVerifyOtpCallback(
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog,
    private val sendMoney: SendMoney
) :
    Websercall {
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
                // Focus is put back on the first field only after all six are emptied, so a later
                // code entry starts at the beginning.
                etotp1.requestFocus()
                otpdialog.dismiss()
                sendMoney.toastValidationMessage(
                    sendMoney,
                    stmsg,
                    com.norvalia.R.drawable.succes
                )
                // Passes the sender number held in SendMoney.Constvalue.strSenderMob, and runs
                // only after the dialog is closed and the toast is shown.
                sendMoney.CustomerLogin(SendMoney.Constvalue.strSenderMob)
            } else {
                // When the code is rejected, the fields are still emptied and the dialog closed,
                // but focus is not moved and no login follows.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                otpdialog.dismiss()
                sendMoney.toastValidationMessage(
                    sendMoney,
                    stmsg,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            // Reached when a JSON getter or any later call throws; steps already done are not
            // undone, and steps after the throw do not run.
            e.printStackTrace()
            sendMoney.toastValidationMessage(
                sendMoney,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

}
