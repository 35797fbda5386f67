/*
 * Handles the server reply to OTP verification from the six-box OTP dialog. On a zero STCODE it
 * rebuilds the shared NEWRecpArrayList in IPBPAddBeneficiary.constant from STMSG, which may be an
 * array of recipients or a single recipient object. It then hands that list to the host context
 * through Updatebeneficiary.DeleteBeneficiary, clears all six boxes and dismisses the dialog. On
 * any other status it clears the boxes, dismisses the dialog and shows STMSG as an error. The code
 * requires view.con to implement Updatebeneficiary.
 */
package com.dalvadex.Adapter

import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.IPBPAddBeneficiary
import com.dalvadex.Interface.Updatebeneficiary
import org.json.JSONArray
import org.json.JSONObject

class OtpVerifyCallback(
    private val view: IPBPBeneficiaryView,
    private val etotp1: EditText?,
    private val etotp2: EditText?,
    private val etotp3: EditText?,
    private val etotp4: EditText?,
    private val etotp5: EditText?,
    private val etotp6: EditText?,
    private val otpdialog: BottomSheetDialog
) : Websercall {

    override fun websercallback(json: JSONObject) {
        try {
            val status = json.getInt("STCODE")
            val msg = json.getString("STMSG")

            if (status == 0) {
                // If STMSG is neither an array nor an object, the list is still cleared and then
                // passed on empty.
                if (json.has("STMSG")) {
                    val obj = json["STMSG"]
                    // The list is cleared first so that it holds only this reply's recipients. If
                    // the list is null, the later adds are skipped and DeleteBeneficiary is not
                    // called.
                    if (IPBPAddBeneficiary.constant.NEWRecpArrayList != null) {
                        IPBPAddBeneficiary.constant.NEWRecpArrayList!!.clear()
                    }
                    if (obj is JSONArray) {
                        val array = json.getJSONArray("STMSG")
                        // Each element needs all seven string keys and ASTATUS. A missing key
                        // throws part-way through, which leaves the list partly filled, skips
                        // DeleteBeneficiary and leaves the dialog open.
                        for (i in 0 until array.length()) {
                            val JO = array.getJSONObject(i)
                            val Recepient = IPBPRecepientDetailGeSe()
                            Recepient.r_no = JO.getString("RNO")
                            Recepient.r_id = JO.getString("RID")
                            Recepient.r_name = JO.getString("RNM")
                            Recepient.r_mobno = JO.getString("RMNO")
                            Recepient.r_bank = JO.getString("RBNM")
                            Recepient.r_ifsc = JO.getString("RIFSC")
                            Recepient.r_acno = JO.getString("RACNO")
                            // The same ASTATUS value is stored in two places, through
                            // setR_api_status and in r_verify.
                            Recepient.setR_api_status(JO.getInt("ASTATUS"))
                            Recepient.r_verify = JO.getInt("ASTATUS")
                            IPBPAddBeneficiary.constant.NEWRecpArrayList?.add(Recepient)
                        }
                    } else if (obj is JSONObject) {
                        val JO = json.getJSONObject("STMSG")
                        val Recepient = IPBPRecepientDetailGeSe()
                        Recepient.r_no = JO.getString("RNO")
                        Recepient.r_id = JO.getString("RID")
                        Recepient.r_name = JO.getString("RNM")
                        Recepient.r_mobno = JO.getString("RMNO")
                        Recepient.r_bank = JO.getString("RBNM")
                        Recepient.r_ifsc = JO.getString("RIFSC")
                        Recepient.r_acno = JO.getString("RACNO")
                        Recepient.setR_api_status(JO.getInt("ASTATUS"))
                        Recepient.r_verify = JO.getInt("ASTATUS")
                        IPBPAddBeneficiary.constant.NEWRecpArrayList?.add(Recepient)
                    }

                    // If view.con does not implement Updatebeneficiary, the cast throws. The catch
                    // below then shows the error, and the boxes are not cleared.
                    if (IPBPAddBeneficiary.constant.NEWRecpArrayList != null) {
                        (view.con as  Updatebeneficiary).DeleteBeneficiary(
                            IPBPAddBeneficiary.constant.NEWRecpArrayList!!
                        )
                    }
                }
                etotp1!!.setText("")
                etotp2!!.setText("")
                etotp3!!.setText("")
                etotp4!!.setText("")
                etotp5!!.setText("")
                etotp6!!.setText("")
                // On success, focus returns to the first box, so the dialog starts from the first
                // digit if it is shown again.
                etotp1!!.requestFocus()
                otpdialog.dismiss()

            } else {
                // On failure, the boxes are cleared and the dialog is closed without moving focus,
                // so the user has to open the dialog again to retry.
                etotp1!!.setText("")
                etotp2!!.setText("")
                etotp3!!.setText("")
                etotp4!!.setText("")
                etotp5!!.setText("")
                etotp6!!.setText("")
                otpdialog.dismiss()
                view.baseActivity.toastValidationMessage(view.con, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            // An exception skips the clearing and the dismiss, so the dialog stays open with the
            // digits still entered.
            e.printStackTrace()
            view.baseActivity.toastValidationMessage(
                view.con,
                e.message.toString(),
                R.drawable.error
            )
        }
    }
}
