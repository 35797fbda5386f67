/*
 * Lists a person's saved recipients and runs send-money and delete requests for them. Tapping a
 * row opens a send dialog that checks the mode, amount and PIN and then asks the server for a
 * charge; on success a confirmation dialog collects an OTP and FinalMTSend posts the transfer. The
 * delete button confirms first, then calls the server and rebuilds the shared recipient list from
 * its reply. Fields such as rno, trnMode, recepientamt and OtpRefID are written by one step and
 * read by a later one, so the send dialog must open before the confirmation dialog, and the OTP
 * request must finish before OK is pressed. The hosting context is cast to Updatebeneficiary for
 * every success callback, and baseActivity is set only while binding, so rows must be bound before
 * any dialog runs.
 */
package com.pelrezo.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues.TAG
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.Interface.Updatebeneficiary
import com.pelrezo.PSAddBeneficiary
import com.pelrezo.PSSendMoney.Constvalue
import com.pelrezo.R

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the caller's list itself rather than a copy, so getItemCount and every data[position]
 * lookup follow whatever that list holds at the moment they run.
 */
class PSBeneficiaryView(context: Context, mData: ArrayList<PSRecepientDetailGeSe>) : RecyclerView.Adapter<PSBeneficiaryView.ViewHolder>() {
    private val data: ArrayList<PSRecepientDetailGeSe> = mData
    /**
     * Set from the selected recipient's r_no when Submit passes validation. It is read again later
     * by the confirmation OK button, so it always refers to the most recent submit.
     */
    var rno = ""
    /**
     * Assigned only in onBindViewHolder. Any dialog or web call made before the first bind would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    var con: Context = context
    /**
     * These view fields are overwritten each time sendmoney_dialog opens. confiramationdialog
     * later reads recepientamt, so it sees the field of the latest send dialog.
     */
    var recepientNM: TextView? = null
    var recepientNo: TextView? = null
    var pPin: EditText? = null
    var recepientamt: EditText? = null
    /**
     * Holds the last bound item and is replaced on every bind; it is read only inside
     * onBindViewHolder.
     */
    var list: PSRecepientDetailGeSe? = null
    /**
     * A new builder is created on each delete tap, so this field only ever holds the most recent
     * one.
     */
    var builder: AlertDialog.Builder? = null

    /**
     * Views are looked up once when the holder is created, so binding only sets text and
     * listeners. Each lookup is cast to a non-null TextView, so a row layout missing one of these
     * ids fails here rather than during binding.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtRecNM: TextView = row.findViewById<View>(R.id.recepient_name) as TextView
        var txtRecACNo: TextView = row.findViewById<View>(R.id.recepient_acno) as TextView
        var txtRecIFSC: TextView = row.findViewById<View>(R.id.recepient_ifsc) as TextView
        var txtRecIsVerify: TextView = row.findViewById<View>(R.id.recepient_isverify) as TextView
        var txtbankname: TextView = row.findViewById<View>(R.id.recepient_bankname) as TextView
        var recepient_unisverify: TextView = row.findViewById<View>(R.id.recepient_unisverify) as TextView
        var txtrno: TextView = row.findViewById<View>(R.id.rno) as TextView
        var btn_delete: TextView = row.findViewById<View>(R.id.deleteButton) as TextView
        var item: View = row
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the row's layout params come from it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.ps_beneficiaryview, parent, false)
        return ViewHolder(v)
    }

    var confirmation_dialog: Dialog? = null

    /**
     * Builds a new dialog for each tap, reading the recipient at the position captured when the
     * row was bound. Nothing reaches the server until Submit passes its checks and the charge
     * request returns STCODE 0.
     */
    private fun sendmoney_dialog(position: Int) {
        val se: PSRecepientDetailGeSe = data[position]
        val dialog_sendmoney = Dialog(con, com.norvalia.R.style.DialogAnimation)
        val window = dialog_sendmoney.window
        // The window background is made transparent so that only the layout's own background is
        // drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_sendmoney.setContentView(R.layout.ps_confirmtrn_layout)
        dialog_sendmoney.setCancelable(true)
        // The lookups are stored in fields rather than locals because both the Submit listener and
        // confiramationdialog read them after this method returns.
        recepientNM = dialog_sendmoney.findViewById<View>(R.id.txt_recepientNM) as TextView?
        recepientNo = dialog_sendmoney.findViewById<View>(R.id.txt_recepientNO) as TextView?
        this.recepientamt = dialog_sendmoney.findViewById<View>(R.id.recepient_amt) as EditText?
        pPin = dialog_sendmoney.findViewById<View>(R.id.pPin) as EditText?
        btn_sumbit = dialog_sendmoney.findViewById<View>(R.id.btnsumbit) as Button?
        rd_imps = dialog_sendmoney.findViewById<View>(R.id.rd_imps) as RadioButton?
        rd_neft = dialog_sendmoney.findViewById<View>(R.id.rd_neft) as RadioButton?
        recepientNM!!.setText("Paying " + se.r_name)
        // Shows the recipient's r_mobno.
        recepientNo!!.setText(se.r_mobno)
        pPin!!.visibility = View.VISIBLE
        // Captured by the Submit lambda and kept across taps within this dialog; it starts at 0.0
        // and changes only when the amount field has text.
        var transferamt = 0.0
        pPin!!.visibility = View.VISIBLE

        // When both status flags are 0, the method toasts and returns before show(), so no dialog
        // appears at all.
        if (Constvalue.NEFT_Status == 0 && Constvalue.IMPS_Status == 0) {
            rd_imps!!.setChecked(false)
            rd_neft!!.setChecked(false)
            baseActivity.toastValidationMessage(con, "Temporary Services Not Available", com.norvalia.R.drawable.error)
            return
        }
        // Each radio button is shown only when its status flag is non-zero.
        if (Constvalue.IMPS_Status == 0) {
            rd_imps!!.setVisibility(View.GONE)
        } else {
            rd_imps!!.setVisibility(View.VISIBLE)
        }
        if (Constvalue.NEFT_Status == 0) {
            rd_neft!!.setVisibility(View.GONE)
        } else {
            rd_neft!!.setVisibility(View.VISIBLE)
        }
        // Picks the default mode. If NEFT_Status is 0, IMPS is checked; otherwise, if IMPS_Status
        // is 0, NEFT is checked; with both enabled, IMPS is checked. For example, NEFT_Status 1
        // and IMPS_Status 0 hides IMPS and checks NEFT.
        if (Constvalue.NEFT_Status == 0) {
            rd_imps!!.setChecked(true)
        } else if (Constvalue.IMPS_Status == 0) {
            rd_neft!!.setChecked(true)
        } else {
            rd_imps!!.setChecked(true)
        }

        // The checks run in a fixed order: mode, amount present, amount positive, then PIN. The
        // first failure toasts and stops, so the charge request is sent only for fully valid
        // input.
        btn_sumbit!!.setOnClickListener {
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con, "Please Select Payment Mode", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            if (recepientamt!!.getText().toString().length > 0) {
                // Unparsable text such as "." or "abc" becomes 0.0 and is rejected by the
                // positive-amount check below. For example, "250.50" parses to 250.5 and passes.
                transferamt = recepientamt!!.getText().toString().toDoubleOrNull() ?: 0.0
            }
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con, "Please Select Payment Mode", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            if (recepientamt!!.getText().toString().length == 0) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            // Zero or negative values fail here, for example "0" or "-5".
            if (transferamt <= 0) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            val strPpin = pPin!!.getText().toString()
            // If checkSMSPin returns false, the user sees baseActivity.errorSMSPin and focus moves
            // back to the PIN box.
            val blnPin = baseActivity.checkSMSPin(con, strPpin)
            if (!blnPin) {
                baseActivity.toastValidationMessage(con, baseActivity.errorSMSPin, com.norvalia.R.drawable.error)
                pPin!!.requestFocus()
                return@setOnClickListener
            }
            // Stored in the shared field so that the label at the charge callback and the later
            // FinalMTSend call use the same code: 2 for IMPS, 1 for NEFT.
            trnMode = if (rd_imps!!.isChecked) {
                2
            } else {
                1
            }
            // Saved on the adapter so the confirmation OK button can send it after this listener
            // has returned.
            rno = se.r_no
            try {
                // The AMT tag carries the amount field's raw text, not transferamt, so a value
                // typed as "0250" is sent exactly as "0250".
                baseActivity.CommonWebservice(con,
                        "<REQTYPE>PSTC</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + recepientamt!!.getText() + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>\$" + CommonGeSe.GeSe.accuracy + "</GAC>", "PS_GetTransactionCharge", "DMRService.asmx",
                        object : Websercall {
                            // On STCODE 0 this reads CHARGE and opens the confirmation, passing
                            // the send dialog along so FinalMTSend can dismiss it after a
                            // successful transfer. Any other code shows STMSG, and the send dialog
                            // stays open.
                            override fun websercallback(json: JSONObject) {
                                try {
                                    val StatusCode = json.getInt("STCODE")
                                    val Message = json.getString("STMSG")
                                    if (StatusCode == 0) {
                                        val chargeAmt = json.getString("CHARGE")
                                        // The mode label is derived from trnMode, so it matches
                                        // the MODE value sent in the charge request.
                                        confiramationdialog(dialog_sendmoney, con, recepientNM!!.text.toString(), se.r_bank, if (trnMode == 2) "IMPS" else "NEFT", se.r_acno, chargeAmt, se.r_mobno, recepientamt!!.text.toString())
                                        return
                                    } else {
                                        baseActivity.toastValidationMessage(con, Message, com.norvalia.R.drawable.error)
                                        return
                                    }
                                } catch (e: Exception) {
                                    // A missing key such as CHARGE throws JSONException, which
                                    // ends up here and is shown as a toast.
                                    e.printStackTrace()
                                    baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                                }
                            }
                        })
            } catch (e: Exception) {
                // This catch covers only errors raised while starting the call; errors inside the
                // callback are handled by the inner catch.
                e.printStackTrace()
            }
        }
        // The dialog is shown after its listener is wired; the early return for both services
        // disabled skips this line.
        dialog_sendmoney.show()
    }

    /**
     * Set to OTPREF when GetGenerate_Restotp succeeds and reset to "" on any failure there.
     * FinalMTSend sends it as STATERESP, so it stays "" if no OTP was ever requested.
     */
    var OtpRefID = ""

    //Trans Type Send Money
    var trnMode = 1
    /**
     * Assigned per dialog in sendmoney_dialog and read by its Submit listener.
     */
    var rd_neft: RadioButton? = null
    var rd_imps: RadioButton? = null
    var btn_sumbit: Button? = null
    /**
     * Posts the transfer with the given rno, amt, trnMode and OTP, plus the current OtpRefID. On
     * success it updates the balance and commission globals, dismisses the send dialog and reports
     * LIMIT to the context. On failure only a toast appears, and both the send dialog and the
     * adapter state stay as they were.
     */
    private fun FinalMTSend(dialogSendmoney: Dialog, rno: String, amt: String, trnMode: Int, otp: String, kyctype_trn: String, pid: String) {
        try {
            baseActivity.CommonWebservice(con,
                    "<REQTYPE>PSTR</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + amt + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>\$" + CommonGeSe.GeSe.accuracy + "</GAC><STATERESP>" + OtpRefID + "</STATERESP><OTP>" + otp + "</OTP>", "PS_TransactionRequest", "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(json: JSONObject) {
                            try {
                                val StatusCode = json.getInt("STCODE")
                                val msg = json.getString("STMSG")
                                // BALANCE and DISCOUNT are stored before the dismissal and the
                                // callback, so anything reading CommonGeSe.GeSe afterwards sees
                                // the new values.
                                if (StatusCode == 0) {
                                    val strbal = json.getString("BALANCE")
                                    CommonGeSe.GeSe.bal = strbal
                                    val strcomm = json.getString("DISCOUNT")
                                    CommonGeSe.GeSe.commision = strcomm
                                    baseActivity.toastValidationMessage(con, msg, com.norvalia.R.drawable.succes)
                                    // If the context does not implement Updatebeneficiary, the
                                    // cast throws here after the dismissal and is reported by the
                                    // catch below.
                                    dialogSendmoney.dismiss()
                                    (con as Updatebeneficiary).Trnsuccess(json.getString("LIMIT"))
                                } else {
                                    baseActivity.toastValidationMessage(con, msg, com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                            }
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each bind replaces baseActivity with a new BaseActivity and list with the bound item. The
     * row click and delete lambdas capture this position and this holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list = data[position]
        baseActivity = BaseActivity()

        holder.txtRecNM.setText(list!!.r_name)
        holder.txtRecACNo.setText(list!!.r_acno)
        holder.txtRecIFSC.setText(list!!.r_ifsc)
        holder.txtbankname.setText(list!!.r_bank)
        holder.txtrno.setText(list!!.r_no)
        // The captured position is used later to read data[position], so the list must not shrink
        // between binding and the tap.
        holder.itemView.setOnClickListener { sendmoney_dialog(position) }
        if (list!!.r_api_status == 0) {
            holder.recepient_unisverify.setVisibility(View.GONE)
        } else {
            holder.recepient_unisverify.setVisibility(View.GONE)
        }
        // A value of 0 hides the verified label; any other value shows it.
        if (list!!.r_verify == 0) {
            holder.txtRecIsVerify.setVisibility(View.GONE)
        } else {
            holder.txtRecIsVerify.setVisibility(View.VISIBLE)
        }
        // The confirmation dialog cannot be cancelled from outside, so only CONFIRM or CANCEL
        // closes it.
        holder.btn_delete.setOnClickListener {
            builder = AlertDialog.Builder(con)
            builder!!.setTitle(com.norvalia.R.string.app_name)
            builder!!.setIcon(com.norvalia.R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete " + holder.txtRecNM.text + " ?\"")
            builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                val alertDialog = dialog as AlertDialog
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false)
                dialog.dismiss()
                // The recipient number is read from the row's txtrno text, which onBindViewHolder
                // filled from r_no.
                deletebeneficiary(holder.txtrno.getText().toString())
            }
            builder!!.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
            builder!!.setCancelable(false)
            builder!!.show()
        }
    }

    /**
     * Sends the delete request. On STCODE 0, STMSG holds the remaining recipients, either as an
     * array or as a single object. The shared NEWRecpArrayList is cleared, refilled from that
     * reply and handed to DeleteBeneficiary. Any other STMSG type leaves the list empty, and that
     * empty list is still passed on.
     */
    private fun deletebeneficiary(rno: String) {
        try {
            baseActivity.CommonWebservice(con,
                    "<REQTYPE>DLDC</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO>",
                    "PS_DeleteBeneficiary", "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(json: JSONObject) {
                            try {
                                val StatusCode = json.getInt("STCODE")
                                val Message = json.getString("STMSG")
                                if (StatusCode == 0) {
                                    // The raw value is fetched so its JSON type can decide which
                                    // parsing branch runs.
                                    val stmsgValue = json["STMSG"]
                                    // When the shared list is null, entries are parsed but
                                    // discarded, and the callback at the end is skipped.
                                    if (PSAddBeneficiary.constant.NEWRecpArrayList != null) {
                                        PSAddBeneficiary.constant.NEWRecpArrayList!!.clear()
                                    }
                                    if (stmsgValue is JSONArray) {
                                        val recepientarray = json.getJSONArray("STMSG")
                                        // Each element is mapped to a new record, so an array of
                                        // three recipients yields three entries. A non-numeric
                                        // ASTATUS or VERIFY throws partway through, leaving the
                                        // list partly filled with no callback.
                                        for (i in 0 until recepientarray.length()) {
                                            val jsonResponse = recepientarray.getJSONObject(i)
                                            val se = PSRecepientDetailGeSe()
                                            se.r_no = jsonResponse.getString("RNO")
                                            se.r_id = jsonResponse.getString("RID")
                                            se.r_name = jsonResponse.getString("RNM")
                                            se.r_bank = jsonResponse.getString("RBNM")
                                            se.r_ifsc = jsonResponse.getString("RIFSC")
                                            se.r_acno = jsonResponse.getString("RACNO")
                                            se.r_api_status = jsonResponse.getInt("ASTATUS")
                                            se.r_verify = jsonResponse.getInt("VERIFY")
                                            if (PSAddBeneficiary.constant.NEWRecpArrayList != null) {
                                                PSAddBeneficiary.constant.NEWRecpArrayList!!.add(se)
                                            }
                                        }
                                    } else if (stmsgValue is JSONObject) {
                                        // A single object yields exactly one entry.
                                        val jsonResponse = json.getJSONObject("STMSG")
                                        val se = PSRecepientDetailGeSe()
                                        se.r_no = jsonResponse.getString("RNO")
                                        se.r_id = jsonResponse.getString("RID")
                                        se.r_name = jsonResponse.getString("RNM")
                                        se.r_bank = jsonResponse.getString("RBNM")
                                        se.r_ifsc = jsonResponse.getString("RIFSC")
                                        se.r_acno = jsonResponse.getString("RACNO")
                                        se.r_api_status = jsonResponse.getInt("ASTATUS")
                                        se.r_verify = jsonResponse.getInt("VERIFY")
                                        if (PSAddBeneficiary.constant.NEWRecpArrayList != null) {
                                            PSAddBeneficiary.constant.NEWRecpArrayList!!.add(se)
                                        }
                                    }
                                    // The callback receives the shared list itself, not a copy.
                                    if (PSAddBeneficiary.constant.NEWRecpArrayList != null) {
                                        (con as Updatebeneficiary).DeleteBeneficiary(PSAddBeneficiary.constant.NEWRecpArrayList!!)
                                    }
                                } else {
                                    baseActivity.toastValidationMessage(con, Message, com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                            }
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts the list passed in at construction.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Shows six single-digit boxes for a delete OTP. Focus moves forward when a box gets one
     * character and back when it is cleared. Resend sends PSRDBOTP for NewRecpNo, and Submit sends
     * PSSDBOTP with the six boxes joined in order.
     */
    private fun showOTPBottomSheetDialog(NewRecpNo: String) {
        val bottomSheetDialog = BottomSheetDialog(con, com.norvalia.R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.activity_psotpdialog)
        val edit_otp1 = bottomSheetDialog.findViewById<View>(R.id.otp1) as EditText
        val edit_otp2 = bottomSheetDialog.findViewById<View>(R.id.otp2) as EditText
        val edit_otp3 = bottomSheetDialog.findViewById<View>(R.id.otp3) as EditText
        val edit_otp4 = bottomSheetDialog.findViewById<View>(R.id.otp4) as EditText
        val edit_otp5 = bottomSheetDialog.findViewById<View>(R.id.otp5) as EditText
        val edit_otp6 = bottomSheetDialog.findViewById<View>(R.id.otp6) as EditText
        val OTPTxt = bottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val ResendOTPTxt = bottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btn_comsumbit = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button
        edit_otp1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The first box has no earlier box, so it only moves forward.
                if (edit_otp1.text.toString().length == 1) {
                    edit_otp2.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        edit_otp2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Any length other than 1, including an empty box after a delete, sends focus back
                // to the previous box.
                if (edit_otp2.text.toString().length == 1) {
                    edit_otp3.requestFocus()
                } else {
                    edit_otp1.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        edit_otp3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (edit_otp3.text.toString().length == 1) {
                    edit_otp4.requestFocus()
                } else {
                    edit_otp2.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        edit_otp4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (edit_otp4.text.toString().length == 1) {
                    edit_otp5.requestFocus()
                } else {
                    edit_otp3.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        edit_otp5.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (edit_otp5.text.toString().length == 1) {
                    edit_otp6.requestFocus()
                } else {
                    edit_otp4.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        edit_otp6.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty last box moves focus back to box five. Any text in it closes the sheet
                // and hides the keyboard.
                if (edit_otp6.text.toString().length == 0) {
                    edit_otp5.requestFocus()
                } else {
                    bottomSheetDialog.dismiss()
                    baseActivity.hideKeyboard(edit_otp6)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        OTPTxt.text = con.resources.getString(R.string.delete_otp)
        ResendOTPTxt.setOnClickListener {
            try {
                baseActivity.CommonWebservice(con,
                        "<REQTYPE>PSRDBOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><RNO>" + NewRecpNo.trim() + "</RNO>",
                        "PS_ResendDBOTP", "DMRService.asmx",
                        object : Websercall {
                            override fun websercallback(json: JSONObject) {
                                try {
                                    val StatusCode = json.getInt("STCODE")
                                    val msg = json.getString("STMSG")
                                    // STCODE 0 produces no message; only a non-zero code or an
                                    // exception shows a toast.
                                    if (StatusCode == 0) {
                                    } else {
                                        baseActivity.toastValidationMessage(con, msg, com.norvalia.R.drawable.error)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                                }
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btn_comsumbit.setOnClickListener {
            val strotp1 = edit_otp1.text
            val strotp2 = edit_otp2.text
            val strotp3 = edit_otp3.text
            val strotp4 = edit_otp4.text
            val strotp5 = edit_otp5.text
            val strotp6 = edit_otp6.text
            // Each Editable is turned into text by the concatenation. For example, boxes "1", "2",
            // "", "4", "", "" give "124". The check below therefore rejects only the case where
            // all six boxes are empty.
            val strenvtOTP = "" + strotp1 + strotp2 + strotp3 + strotp4 + strotp5 + strotp6
            if (strenvtOTP.length == 0) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error)
                edit_otp1.requestFocus()
                return@setOnClickListener
            }
            try {
                baseActivity.CommonWebservice(con,
                        "<REQTYPE>PSSDBOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><RNO>" + NewRecpNo.trim() + "</RNO><OTP>" + strenvtOTP.trim() + "</OTP>",
                        "PS_SubmitDBOTP", "DMRService.asmx",
                        object : Websercall {
                            override fun websercallback(json: JSONObject) {
                                try {
                                    val StatusCode = json.getInt("STCODE")
                                    val msg = json.getString("STMSG")
                                    // On success the sheet stays open; a failure toasts and closes
                                    // it.
                                    if (StatusCode == 0) {
                                    } else {
                                        baseActivity.toastValidationMessage(con, msg, com.norvalia.R.drawable.error)
                                        bottomSheetDialog.dismiss()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                                }
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        bottomSheetDialog.show()
    }

    /**
     * Shows a summary of the transfer with an OTP box. Resend calls GetGenerate_Restotp, and OK
     * calls FinalMTSend using the rno and trnMode fields and the current text of recepientamt. The
     * amount parameter is used only for display.
     */
    fun confiramationdialog(dialog_sendmoney: Dialog, c: Context, receiptname: String?, bankname: String?, trnmode: String?, accno: String?, charge: String?, mobileno: String?, amount: String?) {
        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.ps_confirmation)
            dialog.setCancelable(true)
            val tv_receiptname = dialog.findViewById<TextView>(R.id.tv_receiptname)
            val tv_bankname = dialog.findViewById<TextView>(R.id.tv_bankname)
            val tv_accno = dialog.findViewById<TextView>(R.id.tv_accno)
            val tv_trnmode = dialog.findViewById<TextView>(R.id.tv_trnmode)
            val tv_charge = dialog.findViewById<TextView>(R.id.tv_charge)
            val tv_mobileno = dialog.findViewById<TextView>(R.id.tv_mobileno)
            val tv_amount = dialog.findViewById<TextView>(R.id.tv_amount)
            val btn_ok = dialog.findViewById<Button>(R.id.btn_ok)
            val btn_cancel = dialog.findViewById<Button>(R.id.btn_cancel)
            // The OTP is typed here and must match the reference stored in OtpRefID by
            // GetGenerate_Restotp.
            val edit_otp = dialog.findViewById<EditText>(R.id.edit_otp)
            val txt_resendotp = dialog.findViewById<TextView>(R.id.txt_resendotp)
            tv_receiptname.text = receiptname
            tv_bankname.text = bankname
            tv_accno.text = accno
            tv_trnmode.text = trnmode
            tv_charge.text = charge
            tv_mobileno.text = mobileno
            // The amount is shown with a rupee sign in front, for example "₹250".
            tv_amount.text = "₹$amount"
            // The resend link sets or clears OtpRefID before OK reads it.
            txt_resendotp.setOnClickListener { view: View? -> GetGenerate_Restotp() }
            btn_ok.setOnClickListener { view: View? ->
                dialog.dismiss()
                val amt: String
                // Reads the send dialog's amount field at the moment OK is pressed, rather than
                // the amount parameter.
                amt = recepientamt!!.text.toString()
                val otp = edit_otp.text.toString()
                val kyctype_trn = "2"
                val pid = ""
                // The trim lambda removes leading and trailing spaces and control characters, so "
                // 123456 " is sent as "123456".
                FinalMTSend(dialog_sendmoney, rno, amt, trnMode, otp.trim { it <= ' ' }, kyctype_trn, pid)
            }
            btn_cancel.setOnClickListener { view: View? ->
                dialog.dismiss()
            }
            // This overrides the earlier setCancelable(true), so only the OK and Cancel buttons
            // close the dialog.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            baseActivity.toastValidationMessage(c, c.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Requests a fresh OTP with a direct SOAP POST instead of CommonWebservice. The request is
     * wrapped by soapRequestdata and sent to MAINURL plus DMRService.asmx. A progress dialog opens
     * before the call and is closed in both callbacks. The result is stored in OtpRefID.
     */
    private fun GetGenerate_Restotp() {
        val req = "<MRREQ><REQTYPE>NGO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim().trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim().trim() + "</SMSPWD><CUSTOMERNO>" + Constvalue.strSenderMob + "</CUSTOMERNO><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC></MRREQ>"
        val finalRequest = baseActivity.soapRequestdata(req, "PS_GenerateOTP").toString()
        baseActivity.showProgressDialog(con)
        AndroidNetworking.post(baseActivity.MAINURL + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(finalRequest.toByteArray())
                .setTag("PS_GenerateOTP")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        baseActivity.closeProgressDialog()
                        // An empty response closes the progress dialog and leaves OtpRefID
                        // unchanged.
                        if (response.isEmpty()) {
                        } else {
                            try {
                                // Cuts the JSON out of the SOAP envelope, from the first "{" to
                                // the last "}". For example, "<r>{"MRRESP":{...}}</r>" becomes the
                                // inner object. A reply with no braces makes substring throw,
                                // which the catch turns into a cleared OtpRefID and an error
                                // toast.
                                val responce = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val obj = JSONObject(responce)
                                Log.d(TAG, "" + obj)
                                var resultObj: JSONObject
                                resultObj = obj.getJSONObject("MRRESP")
                                val strReasonCode = resultObj.getInt("STCODE")
                                // STCODE 0 stores OTPREF for FinalMTSend; any other code clears
                                // it, so a stale reference is never reused.
                                if (strReasonCode == 0) {
                                    OtpRefID = resultObj.getString("OTPREF")
                                    baseActivity.toastValidationMessage(con, resultObj.getString("STMSG"), com.norvalia.R.drawable.succes)
                                } else {
                                    OtpRefID = ""
                                    baseActivity.toastValidationMessage(con, resultObj.getString("STMSG"), com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                OtpRefID = ""
                                e.printStackTrace()
                                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                            }
                        }
                    }

                    // Every network or server error clears OtpRefID and closes the progress
                    // dialog. As the library's comments say, an errorCode of 0 means no server
                    // reply reached the app, so only the detail is logged in that case.
                    override fun onError(error: ANError) {
                        OtpRefID = ""
                        baseActivity.closeProgressDialog()
                        if (error.errorCode != 0) {
                            // received error from server
                            Log.d(TAG, "onError errorCode : " + error.errorCode)
                            Log.d(TAG, "onError errorBody : " + error.errorBody)
                            Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                        }
                        // The same generic error toast is shown whatever kind of error occurred.
                        baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                    }
                })
    }
}
