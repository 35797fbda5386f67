/*
 * Shows transaction records as rows in a RecyclerView and lets the user claim a refund for one of
 * them through a confirmation dialog and then a six-box OTP bottom sheet. onBindViewHolder fills a
 * row from one PSMTReportGeSe item, colours its status text and wires the refund button, which
 * leads to showOTPBottomSheetDialog with that row's transactionID. The sheet sends XML requests
 * through baseActivity.CommonWebservice, one to resend the OTP and one to claim the refund with
 * the typed code. Each reply is parsed for the text of an MSG tag that follows an ST tag, and that
 * text is shown as a toast. baseActivity is set on every bind and read when the callbacks run, and
 * the sheet can only be opened from a bound row.
 */
package com.pelrezo.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.GetSet.PSMTReportGeSe
import com.pelrezo.R
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader

/**
 * The list passed in is stored as the same reference, not copied, so changes made to it by the
 * caller show here once the adapter is told to refresh.
 */
class AdapterPSTrnRefund(context: Context, mData: ArrayList<PSMTReportGeSe>) :
    RecyclerView.Adapter<AdapterPSTrnRefund.ViewHolder>() {
    private val data: ArrayList<PSMTReportGeSe> = mData
    /**
     * Context used for both dialogs, for the string resources and for every web service call, so
     * it must be one that can host dialogs.
     */
    var con: Context = context
    /**
     * Assigned in onBindViewHolder. Reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches each row itself.
        val row = LayoutInflater.from(parent.context)
            .inflate(R.layout.pstrnrefund_cust_row, parent, false)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexing is valid because getItemCount reports data.size, so position stays within the
        // list.
        val se = data[position]
        // A new BaseActivity replaces the field on each bind. The sheet callbacks read the field
        // when they run, so they use whichever instance the latest bind created.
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
        // The listener captures this row's item, so the confirmation and the OTP sheet act on that
        // row's transactionID.
        holder.btn_refund.setOnClickListener {
            val a_builder = AlertDialog.Builder(con)
            a_builder.setTitle(com.norvalia.R.string.app_name)
            a_builder.setIcon(com.norvalia.R.drawable.error)
            a_builder.setMessage("Are you sure you want to refund this transaction ?")
                .setPositiveButton("CONFIRM") { dialog, which ->
                    val alert = dialog as AlertDialog
                    val button_positive = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    // The positive button is made unclickable before the dialog is dismissed and
                    // the sheet is opened.
                    button_positive.isClickable = false
                    dialog.dismiss()
                    showOTPBottomSheetDialog(se.transactionID)
                }
                .setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
            // Back presses and outside taps do not close the dialog. Only CONFIRM or CANCEL can
            // close it.
            a_builder.setCancelable(false)
            a_builder.show()
        }

        // Each matching branch returns, so the first match sets the colour. Apart from the prefix
        // check, the matches are exact but ignore case: "pending" is blue and "Failed_Retry" is
        // red. A status that matches none of these leaves the text colour unchanged.
        if (se.status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#0096ff"))
            return
        }
        if (se.status.equals("SUCCESS", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
            return
        }
        // Uses a prefix match, so any status starting with this text, in any letter case, turns
        // red.
        if (se.status.startsWith("FAILE", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
            return
        }
        if (se.status.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
            return
        }
        if (se.status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
            return
        }
        // This is the last check, so it needs no return.
        if (se.status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * trid is the transaction ID. Both the resend request and the claim request send it in the TID
     * tag.
     */
    private fun showOTPBottomSheetDialog(trid: String) {
        val bottomSheetDialog = BottomSheetDialog(con, com.norvalia.R.style.AppBottomSheetDialogTheme)
        // The window feature is requested before setContentView because Android only accepts
        // feature requests before content is added.
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.activity_psotpdialog)
        // Each lookup is cast with as, so a layout without one of these ids throws an exception
        // here instead of returning null.
        val etotp1 = bottomSheetDialog.findViewById<View>(R.id.otp1) as EditText
        val etotp2 = bottomSheetDialog.findViewById<View>(R.id.otp2) as EditText
        val etotp3 = bottomSheetDialog.findViewById<View>(R.id.otp3) as EditText
        val etotp4 = bottomSheetDialog.findViewById<View>(R.id.otp4) as EditText
        val etotp5 = bottomSheetDialog.findViewById<View>(R.id.otp5) as EditText
        val etotp6 = bottomSheetDialog.findViewById<View>(R.id.otp6) as EditText
        val otpTxt = bottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendotpTxt = bottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btnSubmit = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // The six boxes form a focus chain: one character in a box moves focus forward, and
        // clearing a box moves focus back. For example, typing "4" in box 3 focuses box 4, and
        // deleting it focuses box 2. Box 1 only moves forward, and it does so in afterTextChanged.
        etotp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (etotp1.text.toString().length == 1) {
                    etotp2.requestFocus()
                }
            }
        })

        etotp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Boxes 2 to 5 react in onTextChanged and check the whole box text, not the changed
            // range, so pasting several characters does not move focus.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (etotp2.text.toString().length == 1) {
                    etotp3.requestFocus()
                } else if (etotp2.text.toString().isEmpty()) {
                    etotp1.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        etotp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (etotp3.text.toString().length == 1) {
                    etotp4.requestFocus()
                } else if (etotp3.text.toString().isEmpty()) {
                    etotp2.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        etotp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (etotp4.text.toString().length == 1) {
                    etotp5.requestFocus()
                } else if (etotp4.text.toString().isEmpty()) {
                    etotp3.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        etotp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (etotp5.text.toString().length == 1) {
                    etotp6.requestFocus()
                } else if (etotp5.text.toString().isEmpty()) {
                    etotp4.requestFocus(0)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Box 6 is the end of the chain, so it only moves focus back to box 5 when it is cleared.
        etotp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (etotp6.text.toString().isEmpty()) {
                    etotp5.requestFocus(0)
                }
            }
        })
        otpTxt.text = con.resources.getString(R.string.trn_otp)
        // Asks the service to send the OTP again. The request carries only REQTYPE and TID and
        // goes to PS_TransactionRefund on DMRService.asmx.
        resendotpTxt.setOnClickListener {
            try {
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>PSROTP</REQTYPE><TID>$trid</TID>",
                    "PS_TransactionRefund",
                    "DMRService.asmx",
                    object : Websercall {
                        // The reply is XML and comes through onSuccess(String).
                        override fun websercallback(jsonobj: JSONObject) {}
                        override fun onSuccess(result: String) {
                            // The progress bar is hidden before parsing, so it also goes away when
                            // parsing yields no message.
                            baseActivity.hideProgressBar()

                            // Read the status message from the XML response
                            var factory: XmlPullParserFactory? = null
                            try {
                                factory = XmlPullParserFactory.newInstance()
                            } catch (e: XmlPullParserException) {
                                e.printStackTrace()
                            }
                            // If newInstance failed, factory is still null here and `!!` throws a
                            // NullPointerException.
                            factory!!.isNamespaceAware = true
                            var parser: XmlPullParser? = null
                            try {
                                parser = factory.newPullParser()
                            } catch (e: XmlPullParserException) {
                                e.printStackTrace()
                            }
                            // gsMsg stays empty when the reply has no MSG after an ST tag or when
                            // parsing throws, and the toast then shows empty text.
                            var gsMsg = ""
                            try {
                                parser!!.setInput(StringReader(result))
                                var eventType: Int = parser.eventType
                                // Once an ST start tag has been seen, the flag stays true for the
                                // rest of the document. Every MSG after it is read, and the last
                                // one wins. For example, <ST>1</ST><MSG>OTP sent</MSG> gives "OTP
                                // sent".
                                var bFoundType = false
                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        if (parser.name.equals("ST")) {
                                            bFoundType = true
                                        } else if (parser.name.equals("MSG") && bFoundType) {
                                            // next() moves to the tag body. Only a TEXT event is
                                            // taken, so an empty <MSG/> leaves gsMsg as it was.
                                            // The loop's own next() then continues from that
                                            // point.
                                            if (parser
                                                    .next() == XmlPullParser.TEXT
                                            ) gsMsg = parser.text
                                        }
                                    }
                                    eventType = parser.next()
                                }
                            } catch (e: XmlPullParserException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            // The error drawable is used whatever the reply says, so success
                            // messages also show with it.
                            baseActivity.toastValidationMessage(
                                con, gsMsg,
                                com.norvalia.R.drawable.error
                            )
                        }

                        override fun onSuccess(jsonObject: JSONObject) {}
                        // Failures produce no message here. Only onSuccess(String) reaches the
                        // user.
                        override fun onFailure(msg: String) {}
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnSubmit.setOnClickListener {
            val strotp1 = etotp1.text
            val strotp2 = etotp2.text
            val strotp3 = etotp3.text
            val strotp4 = etotp4.text
            val strotp5 = etotp5.text
            val strotp6 = etotp6.text
            // Prefixing "" makes this String concatenation of each box's text. For example, digits
            // 1 to 6 give "123456".
            val sOTP: String = "" + strotp1 + strotp2 + strotp3 + strotp4 + strotp5 + strotp6

            // Only a fully empty code is rejected. A partial code such as "12" passes and is sent
            // as typed.
            if (sOTP.isEmpty()) {
                baseActivity.toastValidationMessage(
                    con,
                    con.resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error
                )
                etotp1.requestFocus()
                return@setOnClickListener
            }
            try {
                // Sends the typed code with the transaction ID to PS_ClaimTransactionRefund. The
                // code is trimmed, but REQTYPE is the same PSROTP value the resend request uses.
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>PSROTP</REQTYPE><TID>$trid</TID><OTP>" + sOTP.trim() + "</OTP>",
                    "PS_ClaimTransactionRefund",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {}
                        // The reply is parsed the same way as the resend reply, and its last MSG
                        // after ST becomes the toast text.
                        override fun onSuccess(strResponse: String) {
                            baseActivity.hideProgressBar()

                            // Read the status message from the XML response
                            var factory: XmlPullParserFactory? = null
                            try {
                                factory = XmlPullParserFactory.newInstance()
                            } catch (e: XmlPullParserException) {
                                e.printStackTrace()
                            }
                            factory!!.isNamespaceAware = true
                            var parser: XmlPullParser? = null
                            try {
                                parser = factory.newPullParser()
                            } catch (e: XmlPullParserException) {
                                e.printStackTrace()
                            }
                            var gsMsg = ""
                            try {
                                parser!!.setInput(StringReader(strResponse))
                                var eventType: Int = parser.eventType
                                var bFoundType = false
                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        if (parser.name.equals("ST")) {
                                            bFoundType = true
                                        } else if (parser.name.equals("MSG") && bFoundType) {
                                            if (parser
                                                    .next() == XmlPullParser.TEXT
                                            ) gsMsg = parser.text
                                        }
                                    }
                                    eventType = parser.next()
                                }
                            } catch (e: XmlPullParserException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            baseActivity.toastValidationMessage(
                                con, gsMsg,
                                com.norvalia.R.drawable.error
                            )
                            // The boxes are cleared after every parsed reply, whatever the status.
                            // Clearing boxes 2 to 6 triggers their watchers, which move focus
                            // backward before the sheet is dismissed.
                            etotp1.setText("")
                            etotp2.setText("")
                            etotp3.setText("")
                            etotp4.setText("")
                            etotp5.setText("")
                            etotp6.setText("")
                            // The sheet closes after each completed claim reply, so another
                            // attempt needs the refund button again.
                            bottomSheetDialog.dismiss()
                        }

                        override fun onSuccess(jsonObject: JSONObject) {}
                        override fun onFailure(msg: String) {}
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The sheet is shown only after every listener is attached, so no input arrives before the
        // watchers are in place.
        bottomSheetDialog.show()
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding a reused row only sets
     * text and listeners.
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
        var btn_refund: Button
        /**
         * Holds the row's root view.
         */
        var item: View

        init {
            txtTrnid = row.findViewById(R.id.trnid)
            txtStatus = row.findViewById(R.id.status)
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
            // The refund button uses the id btnsumbit in the row layout.
            btn_refund = row.findViewById(R.id.btnsumbit)
            item = row
        }
    }
}
