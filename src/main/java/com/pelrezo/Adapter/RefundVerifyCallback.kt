/*
 * Handles the server reply to a refund OTP verification. On STCODE 0 it shows a success toast and
 * passes the shared new-recipient list to the context's DeleteBeneficiary. It then clears all six
 * OTP boxes, refocuses the first one and dismisses the dialog. On any other code it clears the
 * boxes, dismisses the dialog and shows STMSG as an error toast.
 */
package com.pelrezo.Adapter

import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.Interface.Updatebeneficiary
import com.pelrezo.PSAddBeneficiary
import org.json.JSONObject

class RefundVerifyCallback (private val refund: AdapterPSTrnRefund, private val etOtp1: EditText, private val etOtp2: EditText, private val etOtp3: EditText, private val etOtp4: EditText, private val etOtp5: EditText, private val etOtp6: EditText, private val otpDialog: BottomSheetDialog?) : Websercall {
    override fun websercallback(response: JSONObject) {
        try {

            val statusCode = response.getInt("STCODE")
            val statusMessage = response.getString("STMSG")

            if (statusCode == 0){

                refund.baseActivity.toastValidationMessage(refund.con,statusMessage, R.drawable.succes)

                (refund.con as Updatebeneficiary).DeleteBeneficiary(PSAddBeneficiary.constant.NEWRecpArrayList!!)

                etOtp1.setText("")
                etOtp2.setText("")
                etOtp3.setText("")
                etOtp4.setText("")
                etOtp5.setText("")
                etOtp6.setText("")
                // Focus goes back to the first box so that a later entry starts at the beginning.
                // The failure branch clears the boxes without moving focus.
                etOtp1.requestFocus()
                otpDialog!!.dismiss()
            }else{

                etOtp1.setText("")
                etOtp2.setText("")
                etOtp3.setText("")
                etOtp4.setText("")
                etOtp5.setText("")
                etOtp6.setText("")
                otpDialog!!.dismiss()

                refund.baseActivity.toastValidationMessage(refund.con,statusMessage, R.drawable.error)
            }

        } catch (e: Exception) {
            // Any exception thrown in the try block, including one from a missing key, ends here
            // and is shown as an error toast.
            e.printStackTrace()
            refund.baseActivity.toastValidationMessage(refund.con, e.message.toString(), R.drawable.error)
        }
        }
    }
