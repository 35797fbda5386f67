/*
 * Handles a web-service JSON reply for the PSAddBeneficiary screen. On STCODE 0 it rebuilds the
 * shared constant.NEWRecpArrayList from the recipient records in STMSG, sets the activity result
 * and may finish the activity, then empties all six OTP boxes, focuses etOtp1 and dismisses
 * otpdialog. Any other STCODE empties the boxes, dismisses the dialog and toasts STMSG as an
 * error. Exceptions from parsing or a null dialog end in an error toast with the exception text.
 */
package com.pelrezo

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.PSAddBeneficiary.constant
import org.json.JSONArray
import org.json.JSONObject

class OtpVerifyCallback(
    private val beneficiary: PSAddBeneficiary,
    private val etOtp1: EditText,
    private val etOtp2: EditText,
    private val etOtp3: EditText,
    private val etOtp4: EditText,
    private val etOtp5: EditText,
    private val etOtp6: EditText
) : Websercall {
    override fun websercallback(response: JSONObject) {
        try {
            val rslt = response.getInt("STCODE")
            val message = response.getString("STMSG")
            if (rslt == 0) {
                if (response.has("STMSG")) {
                    var jsonObject: JSONObject? = null
                    var jsonArray: JSONArray? = null
                    var recipients: PSRecepientDetailGeSe
                    // STMSG may be a list of recipients or a single one; any other type leaves
                    // both holders null and no recipient is added.
                    if (response["STMSG"] is JSONArray) {
                        jsonArray = response.getJSONArray("STMSG")
                    } else if (response.get("STMSG") is JSONObject) {
                        jsonObject = response.getJSONObject("STMSG")
                    }
                    // Cleared before filling so the list holds only this reply's recipients; a
                    // parse error further on leaves it cleared or partly filled.
                    if (constant.NEWRecpArrayList != null) {
                        constant.NEWRecpArrayList!!.clear()
                    }
                    var i: Int
                    if (jsonArray != null) {
                        i = 0
                        val l = jsonArray.length()
                        while (i < l) {
                            // Each element needs all nine keys, RNO to RACNO readable as strings
                            // and ASTATUS and VERIFY as ints, else getString or getInt throws to
                            // the catch before the dialog is closed.
                            jsonObject = jsonArray.getJSONObject(i)
                            recipients = PSRecepientDetailGeSe()
                            recipients.r_no = jsonObject.getString("RNO")
                            recipients.r_id = jsonObject.getString("RID")
                            recipients.r_name = jsonObject.getString("RNM")
                            recipients.r_mobno = jsonObject.getString("RMNO")
                            recipients.r_bank = jsonObject.getString("RBNM")
                            recipients.r_ifsc = jsonObject.getString("RIFSC")
                            recipients.r_acno = jsonObject.getString("RACNO")
                            recipients.r_api_status = jsonObject.getInt("ASTATUS")
                            recipients.r_verify = jsonObject.getInt("VERIFY")
                            if (constant.NEWRecpArrayList != null) constant.NEWRecpArrayList!!
                                .add(recipients)
                            i++
                        }
                    } else if (jsonObject != null) {
                        recipients = PSRecepientDetailGeSe()
                        recipients.r_no = jsonObject.getString("RNO")
                        recipients.r_id = jsonObject.getString("RID")
                        recipients.r_name = jsonObject.getString("RNM")
                        recipients.r_mobno = jsonObject.getString("RMNO")
                        recipients.r_bank = jsonObject.getString("RBNM")
                        recipients.r_ifsc = jsonObject.getString("RIFSC")
                        recipients.r_acno = jsonObject.getString("RACNO")
                        recipients.r_api_status = jsonObject.getInt("ASTATUS")
                        recipients.r_verify = jsonObject.getInt("VERIFY")
                        if (constant.NEWRecpArrayList != null) constant.NEWRecpArrayList!!
                            .add(recipients)
                    }
                    // Finishes with RESULT_OK only when the list exists and got at least one
                    // recipient; for STMSG = [] the size is 0, so the activity stays open, yet the
                    // boxes are still cleared and the dialog dismissed.
                    if (constant.NEWRecpArrayList != null) {
                        if (constant.NEWRecpArrayList!!.size > 0) {
                            beneficiary.setResult(RESULT_OK)
                            beneficiary.finish()
                        }
                    } else {
                        // With no shared list nothing was stored, but the activity still finishes
                        // with RESULT_OK.
                        beneficiary.setResult(RESULT_OK)
                        beneficiary.finish()
                    }
                } else {
                    beneficiary.setResult(RESULT_CANCELED)
                    beneficiary.finish()
                }
                // Calling finish() does not stop this method, so the boxes are emptied and the
                // dialog dismissed on every STCODE 0 path.
                etOtp1.setText("")
                etOtp2.setText("")
                etOtp3.setText("")
                etOtp4.setText("")
                etOtp5.setText("")
                etOtp6.setText("")
                etOtp1.requestFocus()
                // otpdialog is unwrapped with !!, so a null dialog throws after the boxes are
                // already cleared, and the catch shows its message.
                beneficiary.otpdialog!!.dismiss()
            } else {
                etOtp1.setText("")
                etOtp2.setText("")
                etOtp3.setText("")
                etOtp4.setText("")
                etOtp5.setText("")
                etOtp6.setText("")
                // The dialog is dismissed before the toast, and the activity result is left unset
                // on this path.
                beneficiary.otpdialog!!.dismiss()
                beneficiary.toastValidationMessage(
                    beneficiary,
                    message,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            beneficiary.toastValidationMessage(
                beneficiary,
                ex.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }
}
