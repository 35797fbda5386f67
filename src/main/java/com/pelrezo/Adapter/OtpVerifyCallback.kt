/*
 * Handles the reply to a one-time code check. On STCODE 0 it rebuilds the shared recipient list in
 * PSAddBeneficiary.constant from STMSG, which may be an array or a single object. It then hands
 * the list to the hosting context through Updatebeneficiary.DeleteBeneficiary, clears the six
 * boxes and closes the dialog. Any other code clears the boxes, closes the dialog and shows STMSG
 * as an error toast, and exceptions also become error toasts.
 */
package com.pelrezo.Adapter

import android.widget.EditText

import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.Interface.Updatebeneficiary
import com.pelrezo.PSAddBeneficiary

import org.json.JSONArray
import org.json.JSONObject

internal class OtpVerifyCallback(
    private val view: PSBeneficiaryView,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog
) : Websercall {
    override fun websercallback(json: JSONObject) {
        try {
            val stcode = json.getInt("STCODE")
            // getString also accepts an array or object and returns its JSON text, so this read
            // works for every STMSG shape.
            val stmsg = json.getString("STMSG")
            if (stcode == 0) {
                if (json.has("STMSG")) {
                    val jsonObjectMSG = json["STMSG"]
                    // The list is emptied before refilling, so it holds only this reply's
                    // recipients. If it is null, nothing is added and DeleteBeneficiary is
                    // skipped.
                    if (PSAddBeneficiary.constant.NEWRecpArrayList != null) {
                        PSAddBeneficiary.constant.NEWRecpArrayList!!.clear()
                    }
                    // Each element becomes one PSRecepientDetailGeSe. A missing key, or an ASTATUS
                    // or VERIFY that is not an integer, throws and leaves the list partly filled.
                    // The dialog then stays open and the error toast appears.
                    if (jsonObjectMSG is JSONArray) {
                        val obj = json.getJSONArray("STMSG")
                        var i = 0
                        while (i < obj.length()) {
                            val jsonobj = obj.getJSONObject(i)
                            val se = PSRecepientDetailGeSe()
                            se.setR_no(jsonobj.getString("RNO"))
                            se.setR_id(jsonobj.getString("RID"))
                            se.setR_name(jsonobj.getString("RNM"))
                            se.setR_mobno(jsonobj.getString("RMNO"))
                            se.setR_bank(jsonobj.getString("RBNM"))
                            se.setR_ifsc(jsonobj.getString("RIFSC"))
                            se.setR_acno(jsonobj.getString("RACNO"))
                            se.setR_api_status(jsonobj.getInt("ASTATUS"))
                            se.setR_verify(jsonobj.getInt("VERIFY"))
                            PSAddBeneficiary.constant.NEWRecpArrayList?.add(se)
                            i++
                        }
                    } else if (jsonObjectMSG is JSONObject) {
                        val jsonobj = json.getJSONObject("STMSG")
                        val se = PSRecepientDetailGeSe()
                        se.setR_no(jsonobj.getString("RNO"))
                        se.setR_id(jsonobj.getString("RID"))
                        se.setR_name(jsonobj.getString("RNM"))
                        se.setR_mobno(jsonobj.getString("RMNO"))
                        se.setR_bank(jsonobj.getString("RBNM"))
                        se.setR_ifsc(jsonobj.getString("RIFSC"))
                        se.setR_acno(jsonobj.getString("RACNO"))
                        se.setR_api_status(jsonobj.getInt("ASTATUS"))
                        se.setR_verify(jsonobj.getInt("VERIFY"))
                        PSAddBeneficiary.constant.NEWRecpArrayList?.add(se)
                    }
                    // view.con must implement Updatebeneficiary, or the cast throws and the catch
                    // toasts its message.
                    if (PSAddBeneficiary.constant.NEWRecpArrayList != null) {
                        (view.con as Updatebeneficiary).DeleteBeneficiary(
                            PSAddBeneficiary.constant.NEWRecpArrayList!!
                        )
                    }
                }
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // Focus returns to the first box, so a new entry starts there.
                etotp1.requestFocus()
                otpdialog.dismiss()
            } else {
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                otpdialog.dismiss()
                view.baseActivity.toastValidationMessage(view.con, stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.baseActivity
                .toastValidationMessage(view.con, e.message.toString(), R.drawable.error)
        }
    }
}
