/*
 * Handles the OTP verification response for adding a beneficiary. On STCODE 0 it rebuilds the
 * shared recipient list in constant from STMSG, which may be one recipient object or an array of
 * them, then sets the result, finishes the activity, clears the six boxes and dismisses the
 * dialog. Any other code clears the boxes, dismisses the dialog and shows STMSG as an error while
 * the activity stays open.
 */
package com.dalvadex

import android.app.Activity
import android.widget.EditText
import com.norvalia.Interface.Websercall
import com.norvalia.R
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.IPBPAddBeneficiary.constant
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the activity, whose otpdialog must exist when a response arrives, and the six OTP boxes
 * that both status branches empty.
 */
class OtpVerifyCallback(
    private val activity: IPBPAddBeneficiary,
    private val etotp1: EditText,
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp6: EditText
) : Websercall {

    override fun websercallback(mJsonObj: JSONObject) {

        try {
            val responseStatusCode = mJsonObj.getInt("STCODE")
            val resposeStatusMessage = mJsonObj.getString("STMSG")
            var jsonObject: JSONObject?

            if (responseStatusCode == 0) {
                if (mJsonObj.has("STMSG")) {
                    val stmsg = mJsonObj["STMSG"]

                    // Clearing first makes the list hold only this response's recipients. If the
                    // list is null, nothing is collected and the null check below cancels.
                    if (constant.NEWRecpArrayList != null)
                        constant.NEWRecpArrayList!!.clear()

                    // An array adds one recipient per element and an object adds one. Any other
                    // STMSG value adds none, yet still reaches RESULT_OK when the list exists.
                    if (stmsg is JSONArray) {
                        val bankResult = mJsonObj.getJSONArray("STMSG")

                        // If an element lacks a key, getString or getInt throws mid-loop, which
                        // leaves the earlier recipients in the list and the activity open.
                        for (i in 0 until bankResult.length()) {
                            jsonObject = bankResult.getJSONObject(i)
                            val recipientDetailGetSet = IPBPRecepientDetailGeSe()

                            recipientDetailGetSet.r_no =
                                jsonObject.getString("RNO")
                            recipientDetailGetSet.r_id =
                                jsonObject.getString("RID")
                            recipientDetailGetSet.r_name =
                                jsonObject.getString("RNM")

                            recipientDetailGetSet.r_mobno =
                                jsonObject.getString("RMNO")

                            recipientDetailGetSet.r_bank =
                                jsonObject.getString("RBNM")

                            recipientDetailGetSet.r_ifsc =
                                jsonObject.getString("RIFSC")

                            recipientDetailGetSet.r_acno =
                                jsonObject.getString("RACNO")

                            // ASTATUS feeds both r_api_status and r_verify, so the two start out
                            // equal.
                            recipientDetailGetSet.r_api_status =
                                jsonObject.getInt("ASTATUS")

                            recipientDetailGetSet.r_verify =
                                jsonObject.getInt("ASTATUS")
                            constant.NEWRecpArrayList?.add(recipientDetailGetSet)
                        }
                    } else if (stmsg is JSONObject) {
                        jsonObject = mJsonObj.getJSONObject("STMSG")
                        val recipientDetailGetSet = IPBPRecepientDetailGeSe()

                        recipientDetailGetSet.r_no =
                            jsonObject.getString("RNO")
                        recipientDetailGetSet.r_id =
                            jsonObject.getString("RID")
                        recipientDetailGetSet.r_name =
                            jsonObject.getString("RNM")

                        recipientDetailGetSet.r_mobno =
                            jsonObject.getString("RMNO")
                        recipientDetailGetSet.r_bank =
                            jsonObject.getString("RBNM")

                        recipientDetailGetSet.r_ifsc =
                            jsonObject.getString("RIFSC")

                        recipientDetailGetSet.r_acno =
                            jsonObject.getString("RACNO")
                        recipientDetailGetSet.r_api_status =
                            jsonObject.getInt("ASTATUS")

                        recipientDetailGetSet.r_verify =
                            jsonObject.getInt("ASTATUS")
                        constant.NEWRecpArrayList?.add(recipientDetailGetSet)
                    }

                    if (constant.NEWRecpArrayList == null) {
                        // The caller would read a null list, so it gets no RESULT_OK.
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.finish()
                    } else {
                        // Example: an array of two recipients leaves two entries and returns
                        // RESULT_OK, and an empty array also returns RESULT_OK with an empty list.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                } else {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }

                // These resets run after finish(), which only schedules closing, so the boxes are
                // still emptied, focus goes to the first box and the dialog is dismissed.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                etotp1.requestFocus()
                // A null otpdialog throws here after the result is already set, and the catch then
                // shows a toast.
                activity.otpdialog!!.dismiss()
            } else {
                // Example: STCODE 1 with STMSG "Invalid OTP" empties the boxes, closes the dialog
                // and shows that text as an error toast.
                etotp1.setText("")
                etotp2.setText("")
                etotp3.setText("")
                etotp4.setText("")
                etotp5.setText("")
                etotp6.setText("")
                activity.otpdialog!!.dismiss()
                activity.toastValidationMessage(activity, resposeStatusMessage, R.drawable.error)
            }
        } catch (ex: Exception) {
            // Kotlin turns a null exception message into the text "null" here.
            ex.printStackTrace()
            activity.toastValidationMessage(
                activity,
                ex.message.toString(),
                R.drawable.error
            )
        }
    }
}
