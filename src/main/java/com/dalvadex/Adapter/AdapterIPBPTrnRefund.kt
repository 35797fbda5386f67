/*
 * Lists refundable transactions in a RecyclerView and drives the refund flow for each row. Every
 * bound row shows the fields of one IPBPMTReportGeSe, colours its status text, and gives its
 * refund button a confirmation AlertDialog. CONFIRM opens a bottom sheet with six one-character
 * OTP boxes. From that sheet the user can request a new OTP or submit the joined digits. Both
 * calls go through baseActivity.CommonWebservice as XML fragments keyed by the row's
 * transactionID. The shared baseActivity field is set during binding and is then used by every
 * dialog callback, so binding has to happen before any dialog opens.
 */
package com.dalvadex.Adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.HelperLib.ParseXML
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.dalvadex.R

import org.json.JSONObject
import org.w3c.dom.Element

/**
 * Keeps the caller's list by reference, not as a copy, so getItemCount and binding always read its
 * current contents. Changes to the list still need the usual RecyclerView notify calls before rows
 * refresh.
 */
class AdapterIPBPTrnRefund(context: Context, mData:ArrayList<IPBPMTReportGeSe>) : RecyclerView.Adapter<AdapterIPBPTrnRefund.ViewHolder>() {
    private val data:ArrayList<IPBPMTReportGeSe>
    /**
     * Assigned on every bind and read by the OTP sheet for web calls, toasts and keyboard hiding.
     * Reading it before any row is bound would throw UninitializedPropertyAccessException. A
     * refund button only exists on a bound row, so the dialogs always find it set.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Used to build both dialogs, read string resources and make web calls, so it must be a
     * context that can host dialogs, such as an Activity.
     */
    var con: Context

    init {

        con = context
        this.data = mData
    }
    /**
     * Looks up every row view once per inflated layout, so onBindViewHolder only has to set text
     * and listeners.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View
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

        init {
            item = row
            txtTrnid = row.findViewById(R.id.trnid) as TextView
            txtStatus = row.findViewById(R.id.status) as TextView
            txtRecMobno = row.findViewById(R.id.recepient_mobile) as TextView
            txtRecNM = row.findViewById(R.id.recepient_name) as TextView
            txtSenderMobno = row.findViewById(R.id.sender_mobile) as TextView
            txtSenderNM = row.findViewById(R.id.sender_name) as TextView
            txtBankNM = row.findViewById(R.id.recepient_bank) as TextView
            txtBankRef = row.findViewById(R.id.recepient_refno) as TextView
            txtAccno = row.findViewById(R.id.recepient_acno) as TextView
            txtAMT = row.findViewById(R.id.recepient_amt) as TextView
            txtMode = row.findViewById(R.id.recepient_mode) as TextView
            txtDate = row.findViewById(R.id.trn_date) as TextView
            txtRemarks = row.findViewById(R.id.remarks) as TextView
            btn_refund = row.findViewById(R.id.btnsumbit) as Button

        }
    }

    /**
     * Passes attachToRoot false because RecyclerView attaches the returned row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.ipbptrnrefund_cust_row, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        // Replaces the shared field on each bind. Any dialog that opens later uses whichever
        // instance was created by the most recent bind of any row.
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

        // The listener is set again on every bind and captures se. A recycled holder therefore
        // always refunds the transaction currently shown in that row.
        holder.btn_refund.setOnClickListener(View.OnClickListener {
            val builder = AlertDialog.Builder(con)
            builder.setTitle(com.norvalia.R.string.app_name)
            builder.setIcon(com.norvalia.R.drawable.error)

            builder.setMessage("Are you sure you want to refund this transaction ?")


            builder.setPositiveButton("CONFIRM",
                    fun(dialog: DialogInterface, which: Int) {
                        // Makes the CONFIRM button unclickable before dismissing, then opens the
                        // OTP sheet for this row's transactionID.
                        val mdialog = dialog as AlertDialog
                        mdialog.getButton(AlertDialog.BUTTON_POSITIVE).isClickable = false
                        mdialog.dismiss()
                        showOTPBottomSheetDialog(se.transactionID)
                    })

            builder.setNegativeButton("CANCEL",
                    DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

            // Back presses and outside taps cannot close the prompt, so it ends only through
            // CONFIRM or CANCEL.
            builder.setCancelable(false)
            builder.show()
        })

        // Status matching ignores case. For example, "pending" turns blue, and "Failed" or
        // "FAILED" turn red through the "FAILE" prefix test. Any other status leaves the text
        // colour unchanged.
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
        } else if (se.status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.CYAN)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Builds a new bottom sheet on each call. trid is carried into both the resend request and the
     * submit request.
     */
    private fun showOTPBottomSheetDialog(trid: String) {
        var otp1:EditText
         var otp2: EditText
         var otp3: EditText
         var otp4: EditText
         var otp5: EditText
         var otp6: EditText
         var OTPTxt: TextView
        var resendOTPTxt: TextView
        val dialog = BottomSheetDialog(con,com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_ipbpotpdialog)

        // Each lookup uses !!, so every one of these ids must exist in activity_ipbpotpdialog.
        // Otherwise opening the sheet throws a NullPointerException.
        otp1 = dialog.findViewById(R.id.otp1)!!
        otp2 = dialog.findViewById(R.id.otp2)!!
        otp3 = dialog.findViewById(R.id.otp3)!!
        otp4 = dialog.findViewById(R.id.otp4)!!
        otp5 = dialog.findViewById(R.id.otp5)!!
        otp6 = dialog.findViewById(R.id.otp6)!!
        OTPTxt = dialog.findViewById(R.id.OTPTxt)!!
        resendOTPTxt = dialog.findViewById(R.id.resendOTPTxt)!!
        val btnSumbit: Button = dialog.findViewById(R.id.btn_comsumbit)!!


        // Each OTP digit box moves focus forward when filled and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The box's own text is checked, not s. Exactly one character moves focus to the
                // next box, and this first box never moves focus back.
                if (otp1.text.toString().length == 1) {
                    otp2.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otp2.text.toString().length == 1) {
                    otp3.requestFocus()
                } else if (otp2.text.toString().length == 0) {
                    otp1.requestFocus(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otp3.text.toString().length == 1) {
                    otp4.requestFocus()
                } else if (otp3.text.toString().length == 0) {
                    otp2.requestFocus(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otp4.text.toString().length == 1) {
                    otp5.requestFocus()
                } else if (otp4.text.toString().length == 0) {
                    otp3.requestFocus(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otp5.text.toString().length == 1) {
                    otp6.requestFocus()
                } else if (otp5.text.toString().length == 0) {
                    otp4.requestFocus(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        otp6.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The last box has no box after it. Once it is filled, the keyboard is hidden both
                // through the window's soft-input mode and through baseActivity.hideKeyboard,
                // leaving the submit tap to the user.
                if (otp6.text.toString().length == 1) {
                    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    baseActivity.hideKeyboard(otp6)
                } else if (otp6.text.toString().length == 0) {
                    otp5.requestFocus(0)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        OTPTxt.setText(con.resources.getString(R.string.trn_otp))

        // Asks for a new OTP for the same transaction by sending REQTYPE IPBPRRO and TID trid to
        // IPBP_ResendRefundOTP on DMRService.asmx.
        resendOTPTxt.setOnClickListener {
            try {
                baseActivity.CommonWebservice(con,"<REQTYPE>IPBPRRO</REQTYPE><TID>"+trid+"</TID>","IPBP_ResendRefundOTP","DMRService.asmx",
                    object : Websercall {
                        // The reply is XML and comes through onSuccess(String).
                        override fun websercallback(jsonobj: JSONObject) {}
                        override fun onSuccess(msg: String) {
                            try {
                                val obj = ParseXML()
                                // If XMLfromString returns null, the !! throws. The catch below
                                // only logs that, so the user sees no message.
                                val xmlDoc = obj.XMLfromString(msg)
                                val NPPresendOTPresponse =
                                    xmlDoc!!.getElementsByTagName("NPPresendOTPresponse")
                                // Each NPPresendOTPresponse element produces one toast with the
                                // server's MSG. A StatusCode equal to "0200" (case ignored) gets
                                // the success icon, and anything else gets the error icon.
                                for (i in 0 until NPPresendOTPresponse.length) {
                                    val e = NPPresendOTPresponse.item(i) as Element
                                    val Msg = obj.getValue(e, "MSG")
                                    val StatusCode = obj.getValue(e, "StatusCode")
                                    if (StatusCode.equals("0200", ignoreCase = true)) {
                                        baseActivity.toastValidationMessage(
                                            con, Msg, com.norvalia.R.drawable.success
                                        )
                                    } else {
                                        baseActivity.toastValidationMessage(
                                            con,
                                            Msg,
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            } catch (e: Exception) {
                // Catches failures raised while starting the call itself. They are logged only.
                e.printStackTrace()
            }
        }

        // Joins the six boxes in order, for example 4, 8, 1, 0, 2, 7 becomes "481027". An empty
        // box adds nothing, so boxes 4, empty, 1 yield "41".
        btnSumbit.setOnClickListener {
            var OTP: String
            val OTP1 = otp1.text
            val OTP2 = otp2.text
            val OTP3 = otp3.text
            val OTP4 = otp4.text
            val OTP5 = otp5.text
            val OTP6 = otp6.text
            OTP = java.lang.StringBuilder().append(OTP1).append(OTP2).append(OTP3).append(OTP4)
                .append(OTP5).append(OTP6).toString()


            when {
                // Only when all six boxes are empty is OTP empty. Then the validation toast shows
                // and focus returns to the first box. Any partial entry goes on to the server.
                OTP.isEmpty() -> {
                    baseActivity.toastValidationMessage(
                        con,
                        con.resources.getString(com.norvalia.R.string.plsslctcmplnt),
                        com.norvalia.R.drawable.error
                    )
                    otp1.requestFocus()
                }
                else -> {
                    try {
                        // The OTP is trimmed of leading and trailing characters up to space, then
                        // HTML-encoded so that characters such as <, > or & cannot alter the XML
                        // request. It is sent with REQTYPE NTREFS to NPP_TransactionRefundSubmit.
                        baseActivity.CommonWebservice(con,"<REQTYPE>NTREFS</REQTYPE><TID>"+trid+"</TID><OTP>" + TextUtils.htmlEncode(OTP.trim { it <= ' ' }) + "</OTP>","NPP_TransactionRefundSubmit","DMRService.asmx",
                            object : Websercall {
                                override fun websercallback(jsonobj: JSONObject) {}
                                override fun onSuccess(msg: String) {
                                    try {
                                        val obj = ParseXML()
                                        val xmlDoc = obj.XMLfromString(msg)
                                        // Reads every NPPresponse element. Each one yields a
                                        // toast, so a reply with several elements shows several
                                        // messages.
                                        val NPPresponse = xmlDoc!!.getElementsByTagName("NPPresponse")
                                        for (i in 0 until NPPresponse.length) {
                                            val e = NPPresponse.item(i) as Element
                                            val Msg = obj.getValue(e, "MSG")
                                            val StatusCode = obj.getValue(e, "StatusCode")
                                            // On "0200" the boxes are cleared and the sheet is
                                            // dismissed. Clearing boxes two to six also fires
                                            // their watchers' empty-text branch. On any other code
                                            // the sheet stays open with the digits intact for
                                            // another try.
                                            if (StatusCode.equals("0200", ignoreCase = true)) {
                                                otp1.setText("")
                                                otp2.setText("")
                                                otp3.setText("")
                                                otp4.setText("")
                                                otp5.setText("")
                                                otp6.setText("")
                                                dialog.dismiss()
                                                baseActivity.toastValidationMessage(
                                                    con,
                                                    Msg,
                                                    com.norvalia.R.drawable.success
                                                )
                                            } else {
                                                baseActivity.toastValidationMessage(
                                                    con,
                                                    Msg,
                                                    com.norvalia.R.drawable.error
                                                )
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // A reply that cannot be parsed shows the
                                        // server-not-responding toast, while the resend path only
                                        // logs the same kind of failure.
                                        e.printStackTrace()
                                        baseActivity.toastValidationMessage(
                                            con,
                                            con.resources.getString(com.norvalia.R.string.server_not_responding),
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                }
                            })
                    } catch (ex: Exception) {
                        // Exceptions thrown while starting the submit call are logged only, and
                        // the sheet stays open.
                        ex.printStackTrace()
                    }
                }

            }
        }


        // The sheet is shown only after all watchers and click listeners are attached.
        dialog.show()
    }
}
