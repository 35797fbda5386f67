/*
 * Handles the server's reply to OTP verification by resetting the six OTP boxes, closing the OTP
 * dialog and reporting the result.
 */
package com.pelrezo

import android.widget.EditText

import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONObject

internal class VerifyOtpCallback(
    private val sendMoney: PSSendMoney,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog?
) : Websercall {
    override fun websercallback(json: JSONObject) {
        try {
            // A missing or malformed STCODE or STMSG throws here, so nothing is cleared or
            // dismissed and only the exception message is shown.
            val STCODE = json.getInt("STCODE")
            val STMSG = json.getString("STMSG")
            // Code 0 is the only success case; after the boxes are reset and the dialog is closed,
            // it runs the customer login for the stored sender mobile number.
            if (STCODE == 0) {
                // If the box watchers are attached, each box emptied here fires its watcher, which
                // can move focus back to an earlier box.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // Focus is requested on the first box after all the clears, so the ready state
                // starts at the first box whatever the watchers did.
                etotp1.requestFocus()
                otpdialog!!.dismiss()
                sendMoney.toastValidationMessage(sendMoney, STMSG, R.drawable.succes)
                // Login runs after the dialog is dismissed and the toast is shown.
                sendMoney.CustomerLogin(PSSendMoney.Constvalue.strSenderMob)
            } else {
                // The failure path clears the boxes and closes the dialog as well, but it does not
                // refocus the first box and does not start the login.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                otpdialog!!.dismiss()
                sendMoney.toastValidationMessage(sendMoney, STMSG, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendMoney.toastValidationMessage(sendMoney, e.message.toString(), R.drawable.error)
        }
    }
}
