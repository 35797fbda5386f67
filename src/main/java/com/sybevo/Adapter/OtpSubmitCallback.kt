/*
 * Handles the server reply to an OTP submission for a beneficiary change. A zero STCODE means
 * success: the STMSG payload, either an array of recipient records or a single record, replaces
 * the contents of the shared NEWRecpArrayList on NPPAddBeneficiary.constant. That list is then
 * handed to the hosting context's DeleteBeneficiary callback. On any reply the six OTP fields are
 * cleared and the bottom sheet dismissed; a non-zero code also shows the server message as an
 * error toast.
 */
package com.sybevo.Adapter

import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary
import com.sybevo.NPPAddBeneficiary
import org.json.JSONArray
import org.json.JSONObject

class OtpSubmitCallback(
    private val view: NPPBeneficiaryView,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        try {
            // A missing STCODE or STMSG key throws JSONException, which lands in the catch below
            // and is shown as a toast without clearing the fields or dismissing the dialog.
            val statuscode = jsonObject.getInt("STCODE")
            val msg = jsonObject.getString("STMSG")
            if (statuscode == 0) {
                if (jsonObject.has("STMSG")) {

                    val dataObject = jsonObject["STMSG"]
                    val constant = NPPAddBeneficiary.constant
                    // Clearing first keeps the list holding only this reply's records; if the list
                    // itself is null, every add below is skipped.
                    NPPAddBeneficiary.constant.NEWRecpArrayList?.clear()

                    var dataArray: JSONArray
                    var jsonObj: JSONObject
                    var data: NPPRecepientDetailGeSe

                    // STMSG may come back as an array of records or as one record; a value of any
                    // other type adds nothing.
                    if (dataObject is JSONArray) {
                        dataArray = jsonObject.getJSONArray("STMSG")
                        for (i in 0 until dataArray.length()) {
                            jsonObj = dataArray.getJSONObject(i)
                            data = NPPRecepientDetailGeSe()
                            data.r_no = jsonObj.getString("RNO")
                            data.r_id = jsonObj.getString("RID")
                            data.r_name = jsonObj.getString("RNM")
                            data.r_mobno = jsonObj.getString("RMNO")
                            data.r_bank = jsonObj.getString("RBNM")
                            data.r_ifsc = jsonObj.getString("RIFSC")
                            data.r_acno = jsonObj.getString("RACNO")
                            // ASTATUS and VERIFY are read as ints; a non-numeric value throws and
                            // aborts the loop, leaving the list partly filled.
                            data.r_api_status = jsonObj.getInt("ASTATUS")
                            data.r_verify = jsonObj.getInt("VERIFY")
                            constant.NEWRecpArrayList?.add(data)
                        }
                    } else if (dataObject is JSONObject) {
                        jsonObj = jsonObject.getJSONObject("STMSG")
                        data = NPPRecepientDetailGeSe()
                        data.r_no = jsonObj.getString("RNO")
                        data.r_id = jsonObj.getString("RID")
                        data.r_name = jsonObj.getString("RNM")
                        data.r_mobno = jsonObj.getString("RMNO")
                        data.r_bank = jsonObj.getString("RBNM")
                        data.r_ifsc = jsonObj.getString("RIFSC")
                        data.r_acno = jsonObj.getString("RACNO")
                        data.r_api_status = jsonObj.getInt("ASTATUS")
                        data.r_verify = jsonObj.getInt("VERIFY")
                        constant.NEWRecpArrayList?.add(data)
                    }

                    if (NPPAddBeneficiary.constant.NEWRecpArrayList == null) {

                    } else {
                        // The context must implement Updatebeneficiary; otherwise the cast throws
                        // ClassCastException, which the catch below turns into a toast.
                        val uBenCallBack = view.con as Updatebeneficiary
                        uBenCallBack.DeleteBeneficiary(NPPAddBeneficiary.constant.NEWRecpArrayList!!)
                    }

                }
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                // Focus returns to the first field so the next OTP entry starts at the beginning.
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
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(view.con, e.message.toString(), R.drawable.error)
        }
    }

}
