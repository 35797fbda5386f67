package com.sybevo.Adapter

import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.Interface.Updatebeneficiary
import org.json.JSONObject

/**
 * Handles the refund submit reply (NTREFS). On success the boxes are cleared, the sheet closes and
 * the host reloads its list; on failure the sheet stays open with the digits for another try.
 */
class SubmitOtpCall(
    private val refund: AdapterNPPTrnRefund,
    private val etOtp1: EditText,
    private val etOtp2: EditText,
    private val etOtp3: EditText,
    private val etOtp4: EditText,
    private val etOtp5: EditText,
    private val etOtp6: EditText,
    private val otpDialog: BottomSheetDialog
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            val statusCode = jsonObject.getInt("STCODE")
            val statusMessage = jsonObject.getString("STMSG")
            if (statusCode == 0) {
                etOtp1.setText("")
                etOtp2.setText("")
                etOtp3.setText("")
                etOtp4.setText("")
                etOtp5.setText("")
                etOtp6.setText("")
                otpDialog.dismiss()
                refund.baseActivity.toastValidationMessage(refund.con, statusMessage, R.drawable.succes)
                // The host (NPPTrnRefund) reloads the refundable transactions.
                (refund.con as Updatebeneficiary).DeleteBeneficiary(ArrayList())
            } else {
                refund.baseActivity.toastValidationMessage(refund.con, statusMessage, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            refund.baseActivity.toastValidationMessage(refund.con, e.message.toString(), R.drawable.error)
        }
    }
}
