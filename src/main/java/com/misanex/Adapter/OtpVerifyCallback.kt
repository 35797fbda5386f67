/*
 * Handles the server's reply to OTP verification for a beneficiary. On STCODE 0 it rebuilds the
 * shared constant.NEWRecpArrayList from STMSG, which is either an array of recipients or a single
 * one, and hands it to the host through UpdatebeneficiaryBA. It then clears the six OTP boxes and
 * closes the dialog. Any other code clears the boxes, closes the dialog and shows STMSG as an
 * error toast. Any exception in this path is caught and reported the same way.
 */
package com.misanex.Adapter

import android.widget.EditText

import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.misanex.BAAddBeneficiary.constant
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.Interface.UpdatebeneficiaryBA
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONArray
import org.json.JSONObject

/**
 * The six OTP boxes and the dialog are owned by the beneficiary view and are only cleared or
 * dismissed here.
 */
class OtpVerifyCallback(
    private val beneficiaryView: BABeneficiaryView,
    private val otp1:        EditText,
    private val otp2:        EditText,
    private val otp3:        EditText,
    private val otp4:        EditText,
    private val otp5:        EditText,
    private val otp6:        EditText,
    private val otpDialog:   BottomSheetDialog?
) : Websercall {

    override fun websercallback(JObject: JSONObject) {
        try {
            // Both keys are read before branching; a missing key or a non-integer STCODE throws
            // JSONException, which reaches the catch block.
            val STCODE = JObject.getInt("STCODE")
            val STMSG  = JObject.getString("STMSG")

            if (STCODE == 0) {
                if (JObject.has("STMSG")) {
                    val stmsgValue = JObject.get("STMSG")
                    // The list is cleared first so the reply replaces the old recipients instead
                    // of appending. If the list is null, nothing is added and the host is not
                    // called.
                    constant.NEWRecpArrayList?.clear()
                    if (stmsgValue is JSONArray) {
                        val jsonArray = JObject.getJSONArray("STMSG")
                        val len = jsonArray.length()
                        // Each array element becomes one record, in server order; for example, a
                        // three-element STMSG yields three entries.
                        for (i in 0 until len) {
                            val jobject = jsonArray.getJSONObject(i)
                            val recpnt = BARecepientDetailGeSe()
                            // A missing key in any element throws midway, leaving the list cleared
                            // and only partly filled when the catch block runs.
                            recpnt.r_no = jobject.getString("RNO")
                            recpnt.r_id = jobject.getString("RID")
                            recpnt.r_name = jobject.getString("RNM")
                            recpnt.r_mobno = jobject.getString("RMNO")
                            recpnt.r_bank = jobject.getString("RBNM")
                            recpnt.r_ifsc = jobject.getString("RIFSC")
                            recpnt.r_acno = jobject.getString("RACNO")
                            // org.json's getInt also accepts numeric strings such as "1", so these
                            // two fields may arrive quoted or unquoted.
                            recpnt.r_api_status = jobject.getInt("ASTATUS")
                            recpnt.r_verify = jobject.getInt("VERIFY")
                            constant.NEWRecpArrayList?.add(recpnt)
                        }
                    } else if (stmsgValue is JSONObject) {
                        // A lone object is mapped with the same keys as an array element and gives
                        // a list of exactly one record.
                        val jsonObject = JObject.getJSONObject("STMSG")
                        val recpnt = BARecepientDetailGeSe()
                        recpnt.r_no = jsonObject.getString("RNO")
                        recpnt.r_id = jsonObject.getString("RID")
                        recpnt.r_name = jsonObject.getString("RNM")
                        recpnt.r_mobno = jsonObject.getString("RMNO")
                        recpnt.r_bank = jsonObject.getString("RBNM")
                        recpnt.r_ifsc = jsonObject.getString("RIFSC")
                        recpnt.r_acno = jsonObject.getString("RACNO")
                        recpnt.r_api_status = jsonObject.getInt("ASTATUS")
                        recpnt.r_verify = jsonObject.getInt("VERIFY")
                        constant.NEWRecpArrayList?.add(recpnt)
                    }

                    // hands the refreshed list back to the hosting screen
                    if (constant.NEWRecpArrayList != null) {
                        // The context must implement UpdatebeneficiaryBA; otherwise the cast
                        // throws ClassCastException, which is shown as an error toast.
                        val updatebeneficiary = beneficiaryView.con as UpdatebeneficiaryBA
                        updatebeneficiary.DeleteBeneficiary(constant.NEWRecpArrayList!!)
                    }
                }

                otp1.setText("")
                otp2.setText("")
                otp3.setText("")
                otp4.setText("")
                otp5.setText("")
                otp6.setText("")
                // Focus goes back to the first box after clearing, so the next code is typed from
                // the start.
                otp1.requestFocus()
                otpDialog!!.dismiss()

            } else {
                // On failure the boxes are cleared and the dialog closed before the toast, but
                // focus is not moved.
                otp1.setText("")
                otp2.setText("")
                otp3.setText("")
                otp4.setText("")
                otp5.setText("")
                otp6.setText("")
                otpDialog!!.dismiss()
                beneficiaryView.baseActivity.toastValidationMessage(
                    beneficiaryView.con, STMSG, R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            beneficiaryView.baseActivity.toastValidationMessage(
                beneficiaryView.con, e.message.toString(), R.drawable.error
            )
        }
    }
}
