/*
 * Displays a list of money-transfer transaction records as rows and lets the user ask for a refund
 * of any row. Each bind copies one record's fields into the row's text views, colours the status
 * and wires the refund button. A click opens a confirmation dialog; CONFIRM then opens a bottom
 * sheet with six one-character OTP boxes. From that sheet, baseActivity.CommonWebservice either
 * requests a new OTP or submits the entered OTP together with the row's transaction ID. The shared
 * con and baseActivity fields are used by the dialogs and requests, and baseActivity is set during
 * binding, before any row's button can be clicked.
 */
package com.sybevo.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.GetSet.NPPMTReportGeSe
import com.sybevo.R

/**
 * The adapter keeps the caller's list by reference, so the row count and contents follow that
 * list; a changed list shows only after the usual RecyclerView notify calls.
 */
class AdapterNPPTrnRefund(context: Context, mData: java.util.ArrayList<NPPMTReportGeSe>) : RecyclerView.Adapter<AdapterNPPTrnRefund.ViewHolder>() {
    private val data = mData
    /**
     * Context used to build both dialogs, to read string resources and as the first argument of
     * every web service call.
     */
    var con = context
    /**
     * Assigned on every bind, so the refund flow always uses the instance from the most recent
     * bind, whichever row was clicked.
     */
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.npptrnrefund_cust_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * The view holders are recycled, so every bind must overwrite each text, the click listener
     * and the status colour; otherwise a row would keep values from the record shown in it before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]

        // A fresh instance replaces the previous one on each bind and is shared by all rows.
        baseActivity = BaseActivity()

        holder.txtTrnid.setText(se.transactionID)
        holder.txtDate.setText(se.transactionDate)
        holder.txtStatus.setText(se.status)
        holder.txtRecMobno.setText(se.recipientMobileNo)
        holder.txtMode.setText(se.channel)
        holder.txtRecNM.setText(se.recipientName)
        holder.txtSenderMobno.setText(se.customerMobileNo)
        holder.txtSenderNM.setText(se.customerName)
        holder.txtAccno.setText(se.accountNo)
        holder.txtBankNM.setText(se.bankName)
        holder.txtBankRef.setText(se.bankRefNo)
        holder.txtBankNM.setText(se.bankName)
        holder.txtAMT.setText(se.amount)
        holder.txtRemarks.setText(se.remarks)


        // setOnClickListener replaces any listener set on an earlier bind, so the lambda refers
        // only to this position's record se.
        holder.btn_refund.setOnClickListener {
            val alert = AlertDialog.Builder(con)
            alert.setTitle(com.norvalia.R.string.app_name)
            alert.setIcon(com.norvalia.R.drawable.error)
            alert.setMessage("Are you sure you want to refund this transaction ?")


            // set positive button: confirm refund and ask for the OTP
            alert.setPositiveButton("CONFIRM",
                DialogInterface.OnClickListener { dialog, whichButton ->
                    val dialogButton = dialog as AlertDialog
                    dialogButton.getButton(DialogInterface.BUTTON_POSITIVE).isClickable = false
                    dialog.dismiss()
                    // Only the transaction ID goes on to the OTP sheet, which places it in the TID
                    // element of both the resend and the submit requests.
                    showOTPBottomSheetDialog(se.transactionID);
                })

            // set negative button: cancel
            alert.setNegativeButton("CANCEL",
                DialogInterface.OnClickListener { dialog, whichButton ->
                    // Canceled.
                    dialog.dismiss()
                })
            // With cancelling off, Back and taps outside do not close the dialog; only CONFIRM or
            // CANCEL do.
            alert.setCancelable(false)

            alert.show()
        }

        // Statuses are matched ignoring case. A status matching none of these gets the row
        // layout's default text colour.
        if (se.status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#0096ff"))
        } else if (se.status.equals("SUCCESS", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        } else if (se.status.startsWith("FAILE", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (se.status.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        } else if (se.status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        }else if (se.status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.CYAN)
        } else {
            // Restores the default colours saved when the holder was created, so a recycled row
            // does not keep, for example, the red of a failed record.
            holder.txtStatus.setTextColor(holder.statusColors)
        }
    }

    /**
     * Returns the current size of the shared list, which is 0 for an empty list, so no rows
     * appear.
     */
    override fun getItemCount() : Int { return data.size }

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView

        var txtStatus: TextView
        var statusColors: ColorStateList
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
        var txtRemarks : TextView

        var btn_refund : Button
        var item: View

        init {
            txtTrnid = row.findViewById(R.id.trnid)
            txtStatus = row.findViewById(R.id.status)
            // Saved right after lookup, before any bind changes it, so it holds the layout's own
            // text colours.
            statusColors = txtStatus.textColors
            txtRecMobno = row.findViewById(R.id.recepient_mobile)
            txtRecNM = row.findViewById(R.id.recepient_name)
            txtSenderMobno = row.findViewById(R.id.sender_mobile)
            txtSenderNM = row.findViewById(R.id.sender_name)

            txtBankNM = row.findViewById(R.id.recepient_bank)
            txtBankRef = row.findViewById(R.id.recepient_refno)
            txtAccno = row.findViewById(R.id.recepient_acno)

            txtAMT = row.findViewById(R.id.recepient_amt)
            txtMode = row.findViewById(R.id.recepient_mode)
            txtDate = row.findViewById(R.id.trn_date)
            txtRemarks = row.findViewById(R.id.remarks)

            btn_refund = row.findViewById(R.id.btnsumbit)
            item = row
        }
    }

    /**
     * Builds a new sheet on each call, so no typed digits are carried over from an earlier refund
     * attempt.
     */
    private fun showOTPBottomSheetDialog(trid: String) {
        val bottomSheetDialog = BottomSheetDialog(con, com.norvalia.R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.activity_nppotpdialog)

        // Each cast throws if the inflated layout has no view with that ID.
        val etOtp1 = bottomSheetDialog.findViewById<View>(R.id.otp1) as EditText
        val etOtp2 = bottomSheetDialog.findViewById<View>(R.id.otp2) as EditText
        val etOtp3 = bottomSheetDialog.findViewById<View>(R.id.otp3) as EditText
        val etOtp4 = bottomSheetDialog.findViewById<View>(R.id.otp4) as EditText
        val etOtp5 = bottomSheetDialog.findViewById<View>(R.id.otp5) as EditText
        val etOtp6 = bottomSheetDialog.findViewById<View>(R.id.otp6) as EditText

        val otpTitle: TextView = bottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val otpResendTitle: TextView = bottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        var btnsumbit: Button = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // for etOtp1
        etOtp1.addTextChangedListener(OtpFirstTextWatcher(etOtp1, etOtp2))

        //for etOtp2
        etOtp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The check reads the box's full text rather than s. One character moves focus to box
            // 3, and an emptied box sends focus back to box 1. Any other length leaves the focus
            // where it is.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (etOtp2.text.toString().length == 1)
                {
                    etOtp3.requestFocus()
                } else if (etOtp2.text.toString().length == 0)
                {
                    etOtp1.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        //for etOtp3
        etOtp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same rule: one character advances to box 4, and an empty box goes back to box 2.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (etOtp3.text.toString().length == 1)
                {
                    etOtp4.requestFocus()
                } else if (etOtp3.text.toString().length == 0)
                {
                    etOtp2.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        //for etOtp4
        etOtp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same rule: one character advances to box 5, and an empty box goes back to box 3.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (etOtp4.text.toString().length == 1)
                {
                    etOtp5.requestFocus()
                } else if (etOtp4.text.toString().length == 0)
                {
                    etOtp3.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        //for etOtp5
        etOtp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same rule: one character advances to box 6, and an empty box goes back to box 4.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (etOtp5.text.toString().length == 1)
                {
                    etOtp6.requestFocus()
                } else if (etOtp5.text.toString().length == 0)
                {
                    etOtp4.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        //for etOtp6
        etOtp6.addTextChangedListener(OtpLastTextWatcher(etOtp6, bottomSheetDialog, etOtp5))

        otpTitle.setText(con.resources.getString(R.string.trn_otp))

        // Sends an NRRO request carrying only the transaction ID to the NPP_ResendRefundOTP
        // method. The handler receives the adapter itself, since this inside the lambda is the
        // enclosing adapter.
        otpResendTitle.setOnClickListener {
            // Any exception thrown while starting the call is only printed, and the sheet stays
            // open.
            try {
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>NRRO</REQTYPE><TID>$trid</TID>",
                    "NPP_ResendRefundOTP",
                    "DMRService.asmx",ResendOtpCall(this)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        btnsumbit.setOnClickListener {
            val otpstr1 = etOtp1.getText().toString()
            val otpstr2 = etOtp2.getText().toString()
            val otpstr3 = etOtp3.getText().toString()
            val otpstr4 = etOtp4.getText().toString()
            val otpstr5 = etOtp5.getText().toString()
            val otpstr6 = etOtp6.getText().toString()

            // Boxes are joined in order 1 to 6; for example, "4","7","","","","" gives "47".
            val enteredOTP = (otpstr1 + otpstr2 + otpstr3 + otpstr4
                    + otpstr5 + otpstr6)

            // Only a completely empty entry is refused here. A short entry such as "47" still goes
            // to the submit branch.
            if (enteredOTP.length == 0) {
                baseActivity.toastValidationMessage(
                    con,
                    con.resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error
                )
                // Puts the cursor back in the first box after the message so that entry can start
                // again.
                etOtp1.requestFocus()
            } else {
                try {
                    // Sends an NTREFS request with the transaction ID and the trimmed OTP to
                    // NPP_TransactionRefundSubmit. The handler receives the adapter, all six boxes
                    // and the sheet.
                    baseActivity.CommonWebservice(
                        con,
                        "<REQTYPE>NTREFS</REQTYPE><TID>$trid</TID><OTP>${enteredOTP.trim()}</OTP>",
                        "NPP_TransactionRefundSubmit",
                        "DMRService.asmx",SubmitOtpCall(this, etOtp1, etOtp2, etOtp3, etOtp4,etOtp5,etOtp6,bottomSheetDialog)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // Shown only after every watcher and listener is attached, so typing and clicks are
        // handled from the first interaction.
        bottomSheetDialog.show()
    }

}
