/*
 * Handles the server reply that follows OTP entry for beneficiaries. On STCODE 0 it rebuilds the
 * shared recipient list in DMRCMAddBeneficiary.constant from STMSG, hands that list to the hosting
 * context through Updatebeneficiary.DeleteBeneficiary and closes the OTP sheet. STMSG may be an
 * array of recipients or a single recipient object, and both shapes are mapped field by field into
 * DMRCMRecepientDetailGeSe. A non-zero STCODE closes the sheet and shows STMSG as an error toast,
 * while any exception, including a missing key, is printed and toasted.
 */
package com.selrolio.Adapter

import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.selrolio.DMRCMAddBeneficiary
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.Interface.Updatebeneficiary
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONArray
import org.json.JSONObject

/** Callback for the second web service call in [DMRCMBeneficiaryView.showOTPBottomSheetDialog]; reloads the beneficiary list. */
class OtpBeneficiaryCallback(
    private val view: DMRCMBeneficiaryView,
    private val otpdialog: BottomSheetDialog?
) : Websercall {

    override fun websercallback(obj: JSONObject) {
        try {
            // getInt throws when STCODE is absent or not numeric; control then jumps to the catch,
            // so the sheet is left open.
            val stcode = obj.getInt("STCODE")
            val st_msg = obj.getString("STMSG")
            if (stcode == 0) {
                var r_no: String
                var r_id: String
                var r_name: String
                var r_mobno: String
                var r_bank: String
                var r_ifsc: String
                var r_acno: String
                var r_api_status: Int
                var r_verify: Int
                if (obj.has("STMSG")) {
                    val o1 = obj["STMSG"]
                    // Clearing first makes the parse replace the list rather than append to it. If
                    // STMSG is neither an array nor an object, the list stays empty and that empty
                    // list is still handed on.
                    DMRCMAddBeneficiary.constant.NEWRecpArrayList?.clear()
                    if (o1 is JSONArray) {
                        val json_array = obj.getJSONArray("STMSG")
                        // Every element must carry all nine keys. One missing key aborts the loop
                        // through the catch, leaving the list holding only the entries parsed
                        // before it, and the context is not notified.
                        for (i in 0 until json_array.length()) {
                            val jObject = json_array.getJSONObject(i)
                            val HMrecept = DMRCMRecepientDetailGeSe()
                            r_no = jObject.getString("RNO")
                            HMrecept.r_no = r_no
                            r_id = jObject.getString("RID")
                            HMrecept.r_id = r_id
                            r_name = jObject.getString("RNM")
                            HMrecept.r_name = r_name
                            r_mobno = jObject.getString("RMNO")
                            HMrecept.r_mobno = r_mobno
                            r_bank = jObject.getString("RBNM")
                            HMrecept.r_bank = r_bank
                            r_ifsc = jObject.getString("RIFSC")
                            HMrecept.r_ifsc = r_ifsc
                            r_acno = jObject.getString("RACNO")
                            HMrecept.r_acno = r_acno
                            r_api_status = jObject.getInt("ASTATUS")
                            HMrecept.r_api_status = r_api_status
                            r_verify = jObject.getInt("VERIFY")
                            HMrecept.r_verify = r_verify
                            DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(HMrecept)
                        }
                    } else if (o1 is JSONObject) {
                        // A single object yields a one-entry list with the same field mapping as
                        // the array branch.
                        val jObject = obj.getJSONObject("STMSG")
                        r_no = jObject.getString("RNO")
                        val recp = DMRCMRecepientDetailGeSe()
                        recp.r_no = r_no
                        r_id = jObject.getString("RID")
                        recp.r_id = r_id
                        r_name = jObject.getString("RNM")
                        recp.r_name = r_name
                        r_mobno = jObject.getString("RMNO")
                        recp.r_mobno = r_mobno
                        r_bank = jObject.getString("RBNM")
                        recp.r_bank = r_bank
                        r_ifsc = jObject.getString("RIFSC")
                        recp.r_ifsc = r_ifsc
                        r_acno = jObject.getString("RACNO")
                        recp.r_acno = r_acno
                        r_api_status = jObject.getInt("ASTATUS")
                        recp.r_api_status = r_api_status
                        r_verify = jObject.getInt("VERIFY")
                        recp.r_verify = r_verify
                        DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(recp)
                    }
                    // The ?. calls above do nothing when the list was never created. In that case
                    // the sheet is only closed and DeleteBeneficiary is skipped.
                    if (DMRCMAddBeneficiary.constant.NEWRecpArrayList == null) {

                        otpdialog!!.dismiss()
                        return
                    }
                    (view.con as Updatebeneficiary).DeleteBeneficiary(
                        DMRCMAddBeneficiary.constant.NEWRecpArrayList!!
                    )
                }
                // This is reached after DeleteBeneficiary, or directly when STMSG is absent.
                // otpdialog must be non-null here, since the !! would otherwise throw into the
                // catch.
                otpdialog!!.dismiss()
            } else {
                otpdialog!!.dismiss()
                // The sheet is closed before the toast, so the error shows over the underlying
                // screen.
                view.baseActivity.toastValidationMessage(view.con, st_msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A null e.message becomes the text "null" through toString().
            view.baseActivity.toastValidationMessage(view.con, e.message.toString(), R.drawable.error)
        }
    }
}
