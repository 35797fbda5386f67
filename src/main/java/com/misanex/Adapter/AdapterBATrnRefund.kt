/*
 * Shows a list of transaction report records as rows with transaction, sender, recipient, bank,
 * amount and status details, and colours the status text by its value. Each row's refund button
 * asks for confirmation and then opens a bottom sheet with six one-character OTP boxes tied to
 * that row's transaction ID. From that sheet, the resend link and the submit button each build a
 * tagged request string and pass it to baseActivity.CommonWebservice with their own callback.
 * baseActivity is set during binding, so it is always assigned before any row's button can be
 * clicked.
 */
package com.misanex.Adapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.misanex.GetSet.BAMTReportGeSe
import com.misanex.OtpWatcher1
import com.misanex.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The adapter reads the list it was given rather than a copy, so changes to that list appear only
 * after the caller notifies the adapter.
 */
class AdapterBATrnRefund(context: Context, mData: ArrayList<BAMTReportGeSe?>):
    RecyclerView.Adapter<AdapterBATrnRefund.ViewHolder>() {
    /**
     * Entries are typed as nullable, but every entry must be non-null, because onBindViewHolder
     * casts each one to BAMTReportGeSe and the cast throws on null.
     */
    private val data: ArrayList<BAMTReportGeSe?>
    var con: Context

    /**
     * Assigned on every bind and used later by the OTP sheet for web service calls and validation
     * toasts.
     */
    lateinit var baseActivity: BaseActivity
    init {
        con = context
        data = mData
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterBATrnRefund.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.batrnrefund_cust_row, parent, false)
        return ViewHolder(v)
    }


    /**
     * Rows are recycled, so every field and the status colour must be set again on each bind;
     * otherwise a row would keep values from an earlier record.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = data[position]
        val se = o as BAMTReportGeSe
        baseActivity = BaseActivity()



        holder.txtTrnid.text = se.transactionID
        holder.txtDate.text = se.transactionDate
        holder.txtStatus.text = se.status
        holder.txtRecMobno.text = se.recipientMobileNo
        holder.txtMode.text = se.channel
        holder.txtRecNM.text = se.recipientName
        holder.txtSenderMobno.text = se.customerMobileNo
        holder.txtSenderNM.text = se.customerName
        holder.txtAccno.text = se.accountNo
        holder.txtBankNM.text = se.bankName
        holder.txtBankRef.text = se.bankRefNo
        holder.txtBankNM.text = se.bankName
        holder.txtAMT.text = se.amount
        holder.txtRemarks.text = se.remarks
        holder.txtstatusmsg.text = se.statusMSG


        // The listener captures se, so the refund always targets the record this row was last
        // bound to.
        holder.btn_refund.setOnClickListener {
            val builder = AlertDialog.Builder(con)
            builder.setTitle(com.norvalia.R.string.app_name)
            builder.setIcon(com.norvalia.R.drawable.error)
            builder.setMessage("Are you sure you want to refund this transaction ?")
            // Confirming closes the dialog and opens the OTP sheet for this transaction ID;
            // cancelling only closes the dialog.
            builder.setPositiveButton("CONFIRM") { dialog, which ->
                val alrt = dialog as AlertDialog
                alrt.getButton(AlertDialog.BUTTON_POSITIVE).isClickable = false
                alrt.dismiss()
                showOTPBottomSheetDialog(se.transactionID)
            }
            builder.setNegativeButton(
                "CANCEL"
            ) { dialog, which ->
                dialog.dismiss()
            }
            // Not cancelable, so the dialog closes only through CONFIRM or CANCEL, not through
            // back or an outside tap.
            builder.setCancelable(false)
            builder.show()

        }

        // Statuses are compared ignoring case. A status that matches none of these gets the
        // row's plain text colour.
        if (se.status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#0096ff"))
        }
        else if (se.status.equals("SUCCESS",true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        }
        else if (se.status.startsWith("FAILE",true)) {
            holder.txtStatus.setTextColor(Color.RED)
        }
        else  if(se.status.equals("Hold",true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        }
        else if (se.status.equals("Refunded",true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        } else if (se.status.equals("Under Queue",true)) {
            holder.txtStatus.setTextColor(Color.CYAN)
        } else {
            // Copies the date field's colour list, so a recycled row does not keep the colour of
            // an earlier status.
            holder.txtStatus.setTextColor(holder.txtDate.textColors)
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets values; item
     * keeps the whole row view.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView
        var txtStatus: TextView
        var txtRecMobno: TextView
        var txtRecNM: TextView
        var txtSenderMobno: TextView
        var txtSenderNM: TextView
        var txtBankNM: TextView
        var txtBankRef: TextView
        var txtAccno: TextView
        var txtAMT: TextView
        var txtMode: TextView
        var txtDate: TextView
        var txtRemarks: TextView
        var txtstatusmsg: TextView

        var btn_refund: Button

        var item: View

        init {
            txtTrnid=row.findViewById<View>(R.id.trnid) as TextView
            txtStatus=row.findViewById<View>(R.id.status) as TextView
            txtRecMobno=row.findViewById<View>(R.id.recepient_mobile) as TextView
            txtRecNM=row.findViewById<View>(R.id.recepient_name) as TextView
            txtSenderMobno=row.findViewById<View>(R.id.sender_mobile) as TextView
            txtSenderNM=row.findViewById<View>(R.id.sender_name) as TextView
            txtBankNM=row.findViewById<View>(R.id.recepient_bank) as TextView
            txtBankRef=row.findViewById<View>(R.id.recepient_refno) as TextView
            txtAccno=row.findViewById<View>(R.id.recepient_acno) as TextView
            txtAMT=row.findViewById<View>(R.id.recepient_amt) as TextView
            txtMode=row.findViewById<View>(R.id.recepient_mode) as TextView
            txtDate=row.findViewById<View>(R.id.trn_date) as TextView
            txtRemarks=row.findViewById<View>(R.id.remarks) as TextView
            txtstatusmsg=row.findViewById<View>(R.id.recepient_smsg) as TextView
            // The refund button uses the btnsumbit id in the row layout.
            btn_refund=row.findViewById<View>(R.id.btnsumbit) as Button

            item = row

        }

    }

    /**
     * Builds a new sheet on every call, and trid is placed in both the resend request and the
     * submit request. The window feature is requested before setContentView, as Android requires,
     * and the views are looked up only after the content is set, because before that the lookups
     * return null and the casts would fail.
     */
    private fun showOTPBottomSheetDialog(trid:String) {
        val dialog = BottomSheetDialog(con,
            com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_baotpdialog)

        val otp1 = dialog.findViewById<View>(R.id.otp1) as EditText
        val otp2 = dialog.findViewById<View>(R.id.otp2) as EditText
        val otp3 = dialog.findViewById<View>(R.id.otp3) as EditText
        val otp4 = dialog.findViewById<View>(R.id.otp4) as EditText
        val otp5 = dialog.findViewById<View>(R.id.otp5) as EditText
        val otp6 = dialog.findViewById<View>(R.id.otp6) as EditText
        val OTPTxt = dialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOTPTxt = dialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btncomsumbit = dialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // Each OTP box moves focus to the next box once filled and back to the previous one when cleared
        otp1.addTextChangedListener(OtpWatcher1(otp1,otp2))
        // Boxes two to five share one pattern: each reads its own text, moves forward when it
        // holds one character and back when it is empty. For example, typing in box 2 focuses box
        // 3, and deleting it focuses box 1.
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                if (otp2.text.toString().length == 1) {
                    otp3.requestFocus()

                } else if (otp2.text.toString().length == 0) {
                    otp1.requestFocus(0)
                }


            }

            override fun afterTextChanged(s: Editable) {}
        })

        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                if (otp3.text.toString().length == 1) {
                    otp4.requestFocus()

                } else if (otp3.text.toString().length == 0) {
                    otp2.requestFocus(0)
                }


            }

            override fun afterTextChanged(s: Editable) {}
        })

        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                if (otp4.text.toString().length == 1) {
                    otp5.requestFocus()

                } else if (otp4.text.toString().length == 0) {
                    otp3.requestFocus(0)
                }


            }

            override fun afterTextChanged(s: Editable) {}
        })

        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                if (otp5.text.toString().length == 1) {
                    otp6.requestFocus()

                } else if (otp5.text.toString().length == 0) {
                    otp4.requestFocus(0)
                }


            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The last box has no next box, so its watcher gets the previous box and the dialog
        // instead.
        otp6.addTextChangedListener(OtpFieldWatcher(otp6,dialog,otp5))

        // The heading text comes from the trn_otp string resource.
        OTPTxt.text=con.resources.getString(R.string.trn_otp)

        // Sends a BARRO request carrying only the transaction ID, and passes the adapter to
        // ResendOtpCallback; inside this lambda, this still refers to the adapter.
        resendOTPTxt.setOnClickListener {

            lateinit var JRequest: String
            // Any exception raised while building or sending the request is only printed, and the
            // sheet stays open.
            try{

                JRequest = "<REQTYPE>BARRO</REQTYPE>" +
                        "<TID>"+trid+"</TID>"
                baseActivity.CommonWebservice(con,JRequest,"BA_ResendRefundOTP","DMRService.asmx",ResendOtpCallback(this))
            }
            catch (ex:java.lang.Exception){
                ex.printStackTrace()
            }


        }

        btncomsumbit.setOnClickListener {

            // The boxes' Editable values are joined in order, so digits 1 to 6 give "123456". The
            // leading "" makes the + calls String concatenation.
            val sotp1 = otp1.text
            val sotp2 = otp2.text
            val sotp3 = otp3.text
            val sotp4 = otp4.text
            val sotp5 = otp5.text
            val sotp6 = otp6.text

            val sOTP =
                "" + sotp1 + sotp2 + sotp3 + sotp4 + sotp5 + sotp6

            // Only the case where every box is empty is rejected. A partly filled entry, such as
            // "12", is sent as it is.
            if (sOTP.length == 0) {
                baseActivity.toastValidationMessage(
                    con,
                    con.resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error
                )
                // After the validation toast, focus returns to the first box so entry can start
                // again.
                otp1.requestFocus()
                return@setOnClickListener
            }

            lateinit var JRequest: String
            try{

                // A BATREFS request carries the transaction ID and the OTP, with surrounding
                // whitespace trimmed.
                JRequest = "<REQTYPE>BATREFS</REQTYPE>" +
                        "<TID>"+trid+"</TID>"+
                        "<OTP>" + sOTP.trim() + "</OTP>"

                // The callback gets the adapter, all six boxes and the sheet, so the code that
                // handles the response can reach them.
                baseActivity.CommonWebservice(con,JRequest,"BA_TransactionRefundSubmit","DMRService.asmx",
                    SubmitOtpCallback(this,otp1,otp2,otp3,otp4,otp5,otp6,dialog))
            }
            catch (ex:java.lang.Exception){
                ex.printStackTrace()
            }
        }


        // The sheet is shown only after every watcher and listener is attached.
        dialog.show()
    }
}
