/*
 * Click handler for the OTP button of the onboarding verification sheet. It checks the OTP field
 * and builds a tagged request string. It then sends the request through
 * DMRCMSendMoney.CommonWebservice, which routes the reply to DMRCMSendMoneyIpaepsOtpClickCallback
 * along with the same sheet.
 */
package com.selrolio

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class DMRCMSendMoneyIpaepsOtpClickListener(
    private val etOTP: EditText,
    private val Money: DMRCMSendMoney,
    private val otpRid: String,
    private val hash: String,
    private val etMobile: String,
    private val otpDialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val strSOTP = etOTP.text.toString().trim()
        // Input made only of whitespace is empty after trim, so it is rejected with a toast, focus
        // returns to the field and nothing is sent.
        if (strSOTP.length == 0) {
            val valmessage = Money.resources.getString(R.string.plsenterotp)
            Money.toastValidationMessage(Money, valmessage, R.drawable.error)
            etOTP.requestFocus()
            return
        }
        try {
            // The request is a run of XML-style elements with no root element. It carries the OTP
            // reference id, the hash, the typed OTP, the device location from CommonGeSe and the
            // mobile number.
            val strreq = ("<REQTYPE>IPAOV</REQTYPE><OTPRID>" + otpRid
                    + "</OTPRID><HASH>" + hash
                    + "</HASH><OTP>" + strSOTP
                    + "</OTP><LAT>" + CommonGeSe.GeSe.latitude
                    + "</LAT><LOG>" + CommonGeSe.GeSe.longitude
                    + "</LOG><CM>" + etMobile + "</CM>")

            Money.CommonWebservice(
                Money, strreq,
                "InstantPayAeps_OnboardingVerify",
                "OtherService.asmx",
                DMRCMSendMoneyIpaepsOtpClickCallback(otpDialog, Money)
            )
        } catch (e: Exception) {
            // An exception while building or sending the request is toasted, and the progress
            // dialog is closed.
            Toast.makeText(Money, "" + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
            Money.closeProgressDialog()
        }
    }
}
