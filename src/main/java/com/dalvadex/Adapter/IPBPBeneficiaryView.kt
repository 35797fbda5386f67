/*
 * Lists beneficiaries in a RecyclerView and runs the send-money and delete flows from each row. A
 * row tap opens the send-money dialog, which checks the input and sends a charge request. On FLAG
 * 1 it opens a confirmation dialog whose OK button sends the transfer, using the rno, chargeAmt
 * and trnMode fields saved during the charge request. The delete button confirms, then sends a
 * delete request, which either opens an OTP sheet or rebuilds
 * IPBPAddBeneficiary.constant.NEWRecpArrayList and passes it to the host. All server calls go
 * through baseActivity, which onBindViewHolder assigns.
 */
package com.dalvadex.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.IPBPAddBeneficiary
import com.dalvadex.IPBPSendMoney
import com.dalvadex.Interface.Updatebeneficiary
import com.dalvadex.R

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The host context is cast to Updatebeneficiary inside the transfer and delete callbacks. If it
 * does not implement that interface, the cast throws inside those callbacks' try blocks, and the
 * exception message is shown as an error toast.
 */
class IPBPBeneficiaryView(context: Context, mData: ArrayList<IPBPRecepientDetailGeSe>) :
    RecyclerView.Adapter<IPBPBeneficiaryView.ViewHolder>() {
    /**
     * Holds the caller's list by reference, since init assigns it without copying. Positions
     * captured in row listeners index straight into it.
     */
    private val data: ArrayList<IPBPRecepientDetailGeSe>
    var con: Context
    /**
     * Overwritten on every bind, so it holds the most recently bound row, not the tapped one.
     * sendmoney_dialog reads data[position] itself.
     */
    var list: IPBPRecepientDetailGeSe? = null
    /**
     * Assigned only in onBindViewHolder. Every flow starts from a listener on a bound row, so it
     * is set before any server call reads it.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * rno, chargeAmt and trnMode are written just before the charge request and read later by the
     * confirmation OK button. A second charge request made before confirming replaces them, and
     * the OK button then sends the newer values.
     */
    var rno: String = ""
    private var chargeAmt: String = ""
    /**
     * Stays 1 until a charge request sets it from the selected radio button.
     */
    var trnMode = 1
    /**
     * Views of the send-money dialog. They are reassigned on each sendmoney_dialog call, so they
     * always point at the most recently opened dialog.
     */
    var recepientNM: TextView? = null
    var recepientNo: TextView? = null
    var recepientamt: EditText? = null
    var pPin: EditText? = null
    var btn_sumbit: Button? = null
    var rd_imps: RadioButton? = null
    var rd_neft: RadioButton? = null
    /**
     * Recreated on every delete tap. Only the latest builder is kept.
     */
    var builder: AlertDialog.Builder? = null
    var confirmation_dialog: Dialog? = null
    var btn_ok: Button? = null
    var btn_cancel: Button? = null
    /**
     * Views of the confirmation dialog, looked up again on each confiramationdialog call.
     */
    var receiptname: TextView? = null
    var bankname: TextView? = null
    var tv_accno: TextView? = null
    var tv_trnmode: TextView? = null
    var tv_charge: TextView? = null
    var tv_mobileno: TextView? = null
    var tv_amount: TextView? = null

    init {
        data = mData
        con = context
    }

    /**
     * Inflates one row without attaching it to the parent, as RecyclerView requires. ViewHolder
     * then caches the child lookups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.ipbp_beneficiaryview, parent, false)
        return ViewHolder(view)
    }

    /**
     * Builds the send-money dialog for data[position]. The position is the one captured at bind
     * time, so the list must not shrink between binding and tapping without a rebind, or the index
     * can be out of range.
     */
    private fun sendmoney_dialog(position: Int) {
        val se: IPBPRecepientDetailGeSe = data[position] as IPBPRecepientDetailGeSe
        val dialog = Dialog(con, com.norvalia.R.style.DialogAnimation)
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android only accepts window features before content is set, so this call must stay ahead
        // of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ipbp_confirmtrn_layout)
        dialog.setCancelable(true)

        recepientNM = dialog.findViewById<TextView>(R.id.txt_recepientNM)
        recepientNo = dialog.findViewById<TextView>(R.id.txt_recepientNO)
        recepientamt = dialog.findViewById<EditText>(R.id.recepient_amt)
        pPin = dialog.findViewById<EditText>(R.id.pPin)
        btn_sumbit = dialog.findViewById<Button>(R.id.btnsumbit)
        rd_imps = dialog.findViewById<RadioButton>(R.id.rd_imps)
        rd_neft = dialog.findViewById<RadioButton>(R.id.rd_neft)

        // The name label gets a "Paying " prefix, so a beneficiary named Ravi shows "Paying Ravi".
        recepientNM!!.setText("Paying " + se.r_name)
        recepientNo!!.setText(se.r_mobno)

        pPin!!.visibility = View.VISIBLE
        pPin!!.visibility = View.VISIBLE


        // When both modes are switched off, the method shows a toast and returns before
        // dialog.show(), so no dialog appears at all.
        if (IPBPSendMoney.Constvalue.NEFT_Status == 0 && IPBPSendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.isChecked = false
            rd_neft!!.isChecked = false
            baseActivity.toastValidationMessage(
                con,
                "Temporary Services Not Available",
                com.norvalia.R.drawable.error
            )
            return
        } else if (IPBPSendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.visibility = View.GONE
        } else {
            rd_imps!!.visibility = View.VISIBLE
        }

        if (IPBPSendMoney.Constvalue.NEFT_Status == 0) {
            rd_neft!!.visibility = View.GONE
        } else {
            rd_neft!!.visibility = View.VISIBLE
        }

        // Sets the default selection. With NEFT_Status 0, IMPS is checked. With IMPS_Status 0,
        // NEFT is checked. With both on, IMPS is checked. For example, NEFT_Status 1 and
        // IMPS_Status 0 hide IMPS and check NEFT. The case where both are 0 never reaches this
        // point because of the early return.
        if (IPBPSendMoney.Constvalue.NEFT_Status == 0) {
            // imps ON
            rd_imps!!.isChecked = true
        } else if (IPBPSendMoney.Constvalue.IMPS_Status == 0) {
            // neft ON
            rd_neft!!.isChecked = true
        } else rd_imps!!.isChecked = true

        // Checks run in this order: payment mode, empty amount, amount not above zero, SMS PIN.
        // Only when all pass is the charge request sent.
        btn_sumbit!!.setOnClickListener {
            if ((!rd_imps!!.isChecked && !rd_neft!!.isChecked)
            ) {
                baseActivity.toastValidationMessage(
                    con,
                    "Please Select Payment Mode",
                    com.norvalia.R.drawable.error
                )
            } else {
                // "abc" parses to null and becomes 0.0, which the <= 0 check rejects. An empty
                // field keeps 0.0 but is caught earlier by the isEmpty check. "0.5" passes.
                var recepientAmount = 0.0
                if (recepientamt!!.text.toString().isNotEmpty()) {
                    recepientAmount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0
                }

                // Repeats the outer mode check. Since the outer check already passed, this branch
                // is not taken here.
                if (!rd_imps!!.isChecked && !rd_neft!!.isChecked
                ) {
                    baseActivity.toastValidationMessage(
                        con,
                        "Please Select Payment Mode",
                        com.norvalia.R.drawable.error
                    )
                } else if (recepientamt!!.text.toString().isEmpty()) {
                    baseActivity.toastValidationMessage(
                        con,
                        con.resources
                            .getString(com.norvalia.R.string.plsenteramnt),
                        com.norvalia.R.drawable.error
                    )
                } else if (recepientAmount <= 0) {
                    baseActivity.toastValidationMessage(
                        con,
                        con.resources.getString(com.norvalia.R.string.plsentercrectamnt),
                        com.norvalia.R.drawable.error
                    )
                } else {
                    // The PIN is checked locally through baseActivity.checkSMSPin before any
                    // network call. On failure, focus returns to the PIN box.
                    val SMSPIN = pPin!!.text.toString()
                    if (!baseActivity.checkSMSPin(con, SMSPIN)) {
                        baseActivity.toastValidationMessage(
                            con,
                            baseActivity.getErrorSMSPin(),
                            com.norvalia.R.drawable.error
                        )
                        pPin!!.requestFocus()
                    } else {
                        // 1 = IMPS, 2 = NEFT
                        trnMode = if (rd_imps!!.isChecked) {
                            1
                        } else {
                            2
                        }
                        // Saves the beneficiary number and the raw typed amount text. The
                        // confirmation dialog later passes these to FinalMTSend.
                        rno = se.r_no
                        chargeAmt = recepientamt!!.text.toString()
                        try {
                            // The request is built by string concatenation. AMT gets the EditText
                            // text exactly as typed, so "150" becomes <AMT>150</AMT>. MODE is 1 or
                            // 2, and LG, LT and GAC come from CommonGeSe.GeSe.
                            baseActivity.CommonWebservice(
                                con,
                                "<REQTYPE>IPBPGTC</REQTYPE><CM>" + IPBPSendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + recepientamt!!.text + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                                "IPBP_GetTransactionCharge",
                                "DMRService.asmx",
                                object : Websercall {
                                    // The confirmation opens only when STCODE is 0 and FLAG is 1.
                                    // Any other FLAG, a non-zero STCODE, or a missing field in the
                                    // success branch shows STMSG as an error toast.
                                    override fun websercallback(response: JSONObject) {
                                        try {
                                            val StCode = response.getInt("STCODE")
                                            val StMsg = response.getString("STMSG")
                                            if (StCode == 0) {
                                                try {
                                                    val intflag =
                                                        response.getInt("FLAG")
                                                    val finalAmount =
                                                        response.getString("FINALAMT")
                                                    val Charge =
                                                        response.getString("CHARGE")
                                                    // The value passed to the dialog's name field is
                                                    // read from the RNO key.
                                                    val NAME =
                                                        response.getString("RNO")
                                                    val BankNM =
                                                        response
                                                            .getString("BANKNM")
                                                    val TrnMode =
                                                        response
                                                            .getString("MODESTR")
                                                    val MobileNo =
                                                        response
                                                            .getString("MOBILENO")
                                                    val AccNo =
                                                        response
                                                            .getString("ACNO")
                                                    if (intflag == 1) {
                                                        confiramationdialog(dialog,
                                                            con,
                                                            NAME,
                                                            BankNM,
                                                            TrnMode,
                                                            AccNo,
                                                            Charge,
                                                            MobileNo,
                                                            finalAmount
                                                        )
                                                    } else {
                                                        baseActivity
                                                            .toastValidationMessage(
                                                                con,
                                                                StMsg,
                                                                com.norvalia.R.drawable.error
                                                            )
                                                    }
                                                } catch (ex: Exception) {
                                                    baseActivity
                                                        .toastValidationMessage(
                                                            con,
                                                            StMsg,
                                                            com.norvalia.R.drawable.error
                                                        )
                                                }
                                            } else {
                                                baseActivity.toastValidationMessage(
                                                    con,
                                                    StMsg,
                                                    com.norvalia.R.drawable.error
                                                )
                                            }
                                        } catch (ex: JSONException) {
                                            // Reached when STCODE or STMSG is missing. The error
                                            // is only printed, and the user sees no message.
                                            ex.printStackTrace()
                                        }
                                    }
                                })
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Sends the transfer request. The rno and trnMode parameters shadow the adapter fields of the
     * same names. The confirmation dialog passes those fields in anyway.
     */
    private fun FinalMTSend(
        dialogSendmoney: Dialog,
        rno: String,
        amt: String,
        trnMode: Int
    ) {
        try {
            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>IPBPTR</REQTYPE><CM>" + IPBPSendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + amt + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                "IPBP_TransactionRequest",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(response: JSONObject) {
                        try {
                            val StCode = response.getInt("STCODE")
                            val StMsg = response.getString("STMSG")
                            // On success, the balance and commission strings in CommonGeSe.GeSe
                            // are updated, the send-money dialog is closed, and the host is
                            // notified with LIMIT. If LIMIT is missing, the balance is already
                            // updated and the dialog already dismissed before the exception
                            // reaches the catch block.
                            if (StCode == 0) {
                                CommonGeSe.GeSe.bal = response.getString("BALANCE")
                                CommonGeSe.GeSe.commision = response.getString("DISCOUNT")
                                baseActivity.toastValidationMessage(
                                    con,
                                    StMsg,
                                    com.norvalia.R.drawable.succes
                                )
                                dialogSendmoney.dismiss()
                                (con as Updatebeneficiary).Trnsuccess(response.getString("LIMIT"))
                            } else {
                                baseActivity.toastValidationMessage(con, StMsg, com.norvalia.R.drawable.error)
                            }
                        } catch (ex: Exception) {
                            // Covers JSON errors and a host that is not an Updatebeneficiary. Both
                            // are shown as an error toast carrying the exception message.
                            ex.printStackTrace()
                            baseActivity.toastValidationMessage(
                                con,
                                java.lang.String.valueOf(ex.message),
                                com.norvalia.R.drawable.error
                            )
                        }
                    }
                }
            )
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Besides filling the row, each bind assigns a freshly constructed BaseActivity to the shared
     * baseActivity field. The server and toast helpers used by every flow are then called on that
     * instance.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list = data[position]
        baseActivity = BaseActivity()
        holder.txtRecNM.text = list!!.r_name
        holder.txtRecACNo.text = list!!.r_acno
        holder.txtRecIFSC.text = list!!.r_ifsc
        holder.txtbankname.text = list!!.r_bank
        holder.txtrno.text = list!!.r_no
        // Captures the bind-time position for the send-money dialog.
        holder.itemView.setOnClickListener { sendmoney_dialog(position) }
        // An r_verify of 0 hides the verified label. Any other value shows it.
        if (list!!.r_verify == 0) {
            holder.txtRecIsVerify.visibility = View.GONE
        } else {
            holder.txtRecIsVerify.visibility = View.VISIBLE
        }
        // Asks for confirmation before deleting. The beneficiary number is read from the row's rno
        // text view, not from list, because list may belong to a different row by then.
        holder.btn_delete.setOnClickListener {
            builder = AlertDialog.Builder(con)
            builder!!.setTitle(com.norvalia.R.string.app_name)
            builder!!.setIcon(com.norvalia.R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete " + holder.txtRecNM.text + "?\"")
            builder!!.setPositiveButton(
                "CONFIRM"
            ) { dialog: DialogInterface, id: Int ->
                val d = dialog as AlertDialog
                // The confirm button is made unclickable before the dialog is dismissed and the
                // delete request goes out.
                val confirm_btn = d.getButton(AlertDialog.BUTTON_POSITIVE)
                confirm_btn.isClickable = false
                dialog.dismiss()
                val RNO = holder.txtrno.text.toString()
                deletebeneficiary(RNO)

            }
            builder!!.setNegativeButton(
                "CANCEL"
            ) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
            // The dialog can only be closed through CONFIRM or CANCEL.
            builder!!.setCancelable(false)
            builder!!.show()
        }
    }

    /**
     * Sends the delete request. When STCODE is 0, OTPREQ decides the next step: 1 opens the OTP
     * sheet for this RNO. Otherwise STMSG is treated as the updated beneficiary list.
     */
    private fun deletebeneficiary(RNO: String) {
        try {
            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>IPBPDB</REQTYPE><CM>" + IPBPSendMoney.Constvalue.strSenderMob + "</CM><RNO>" + RNO + "</RNO>",
                "IPBP_DeleteBeneficiary",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(response: JSONObject) {
                        try {
                            val Stcode = response.getInt("STCODE")
                            val StMsg = response.getString("STMSG")
                            if (Stcode == 0) {
                                val OTPREQ = response.getInt("OTPREQ")
                                if (OTPREQ == 1) {
                                    showOTPBottomSheetDialog(RNO)
                                } else {
                                    // Reads STMSG untyped so the code can tell an array from a
                                    // single object. A plain string matches neither branch and
                                    // leaves the list empty.
                                    val stmsg: Any = response["STMSG"]
                                    // The shared list is cleared first, so afterwards it holds
                                    // only what this response returned.
                                    if (IPBPAddBeneficiary.constant.NEWRecpArrayList != null) {
                                        IPBPAddBeneficiary.constant.NEWRecpArrayList!!.clear()
                                    }
                                    if (stmsg is JSONArray) {
                                        val jsonArray = response.getJSONArray("STMSG")
                                        val len = jsonArray.length()
                                        for (i in 0 until len) {
                                            val jsonObject = jsonArray.getJSONObject(i)
                                            var item =
                                                IPBPRecepientDetailGeSe()
                                            item.r_no = jsonObject.getString("RNO")
                                            item.r_id = jsonObject.getString("RID")
                                            item.r_name = jsonObject.getString("RNM")
                                            item.r_mobno = jsonObject.getString("RMNO")
                                            item.r_bank = jsonObject.getString("RBNM")
                                            item.r_ifsc = jsonObject.getString("RIFSC")
                                            item.r_acno = jsonObject.getString("RACNO")
                                            // getInt throws when ASTATUS is absent. So by the has
                                            // check below, the key is present, and r_verify
                                            // receives the same value as r_api_status.
                                            item.r_api_status = jsonObject.getInt("ASTATUS")
                                            if (jsonObject.has("ASTATUS")) {
                                                item.r_verify = jsonObject.getInt("ASTATUS")
                                            }
                                            if (IPBPAddBeneficiary.constant.NEWRecpArrayList != null) {
                                                IPBPAddBeneficiary.constant.NEWRecpArrayList!!
                                                    .add(item)
                                            }
                                        }
                                    } else if (stmsg is JSONObject) {
                                        val jsonObject = response.getJSONObject("STMSG")
                                        val item =
                                            IPBPRecepientDetailGeSe()
                                        item.r_no = jsonObject.getString("RNO")
                                        item.r_id = jsonObject.getString("RID")
                                        item.r_name = jsonObject.getString("RNM")
                                        item.r_mobno = jsonObject.getString("RMNO")
                                        item.r_bank = jsonObject.getString("RBNM")
                                        item.r_ifsc = jsonObject.getString("RIFSC")
                                        item.r_acno = jsonObject.getString("RACNO")
                                        item.r_api_status = jsonObject.getInt("ASTATUS")
                                        if (jsonObject.has("ASTATUS")) {
                                            item.r_verify = jsonObject.getInt("ASTATUS")
                                        }
                                        if (IPBPAddBeneficiary.constant.NEWRecpArrayList != null) {
                                            IPBPAddBeneficiary.constant.NEWRecpArrayList!!
                                                .add(item)
                                        }
                                    }
                                    // This condition is true whenever the list is non-null,
                                    // including when it is empty. In that case DeleteBeneficiary
                                    // receives an empty list. Only a null list skips the callback.
                                    if (IPBPAddBeneficiary.constant.NEWRecpArrayList != null
                                        || (IPBPAddBeneficiary.constant.NEWRecpArrayList?.size ?: 0) > 0
                                    ) {
                                        (con as Updatebeneficiary).DeleteBeneficiary(
                                            IPBPAddBeneficiary.constant.NEWRecpArrayList!!
                                        )
                                    }
                                }
                            } else {
                                baseActivity.toastValidationMessage(con, StMsg, com.norvalia.R.drawable.error)
                            }
                        } catch (ex: java.lang.Exception) {
                            // Covers missing keys in the response and the cast of the context to
                            // Updatebeneficiary. Both end in an error toast showing the exception
                            // message.
                            ex.printStackTrace()
                            baseActivity.toastValidationMessage(
                                con,
                                java.lang.String.valueOf(ex.message),
                                com.norvalia.R.drawable.error
                            )
                        }
                    }
                })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up each row's views once per holder, so binding only sets text and visibility.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtRecNM: TextView = row.findViewById<TextView>(R.id.recepient_name)
        var txtRecACNo: TextView = row.findViewById<TextView>(R.id.recepient_acno)
        var txtRecIFSC: TextView = row.findViewById<TextView>(R.id.recepient_ifsc)
        var txtRecIsVerify: TextView = row.findViewById<TextView>(R.id.recepient_isverify)
        var txtbankname: TextView = row.findViewById<TextView>(R.id.recepient_bankname)
        var recepient_unisverify: TextView =
            row.findViewById<TextView>(R.id.recepient_unisverify)
        /**
         * The delete control is a TextView used as a button.
         */
        var btn_delete: TextView = row.findViewById<TextView>(R.id.deleteButton)
        var txtrno: TextView = row.findViewById<TextView>(R.id.rno)
        var item: View = row
    }

    /**
     * Shows a six-box OTP sheet for deleting beneficiary newRecpNo. It offers a resend action and
     * a submit action, and both send the sender mobile and newRecpNo trimmed.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        val bottomSheetDialogType =
            BottomSheetDialog(con, com.norvalia.R.style.AppBottomSheetDialogTheme)
        // This must come before setContentView, for the same reason as in the send-money dialog.
        bottomSheetDialogType.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialogType.setContentView(R.layout.activity_ipbpotpdialog)
        // Each lookup is force-cast. If the layout lacks any of these ids, the sheet throws before
        // it is shown.
        val otp1 = bottomSheetDialogType.findViewById<View>(R.id.otp1) as EditText
        val otp2 = bottomSheetDialogType.findViewById<View>(R.id.otp2) as EditText
        val otp3 = bottomSheetDialogType.findViewById<View>(R.id.otp3) as EditText
        val otp4 = bottomSheetDialogType.findViewById<View>(R.id.otp4) as EditText
        val otp5 = bottomSheetDialogType.findViewById<View>(R.id.otp5) as EditText
        val otp6 = bottomSheetDialogType.findViewById<View>(R.id.otp6) as EditText
        val optText = bottomSheetDialogType.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOtp = bottomSheetDialogType.findViewById<View>(R.id.resendOTPTxt) as TextView
        val comsumbit = bottomSheetDialogType.findViewById<View>(R.id.btn_comsumbit) as Button

        // each box moves focus forward on a digit and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The first box only moves focus forward, since there is no box before it.
                if (otp1.text.length == 1) {
                    otp2.requestFocus()
                }
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Focus advances only when a box holds exactly one character. A box holding two
                // characters keeps focus.
                if (otp2.text.length == 1) {
                    otp3.requestFocus()
                } else if (otp2.text.isEmpty()) {
                    otp1.requestFocus()
                }
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.length == 1) {
                    otp4.requestFocus()
                } else if (otp3.text.isEmpty()) {
                    otp2.requestFocus()
                }
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.length == 1) {
                    otp5.requestFocus()
                } else if (otp4.text.isEmpty()) {
                    otp3.requestFocus()
                }
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.length == 1) {
                    otp6.requestFocus()
                } else if (otp5.text.isEmpty()) {
                    otp4.requestFocus()
                }
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box closes the keyboard instead of moving focus. A missing window gives
                // a null token.
                if (otp6.text.length == 1) {
                    // last digit entered: close the keyboard
                    val imm = con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(bottomSheetDialogType.window?.decorView?.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })
        optText.setText(con.getResources().getString(R.string.delete_otp))
        // Asks the server to resend the OTP and shows STMSG as a success or error toast. The boxes
        // are not cleared.
        resendOtp.setOnClickListener {
            try {
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>IPBPRDBOTP</REQTYPE>" + "<CM>" +
                            IPBPSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                            "<RNO>" +
                            newRecpNo.trim() + "</RNO>",
                    "IPBP_ResendDBOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(response: JSONObject) {
                            try {
                                val StCode = response.getInt("STCODE")
                                val StMsg = response.getString("STMSG")
                                if (StCode == 0) {
                                    baseActivity.toastValidationMessage(con, StMsg, com.norvalia.R.drawable.succes)
                                } else {
                                    baseActivity.toastValidationMessage(con, StMsg, com.norvalia.R.drawable.error)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    }
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Joins the six boxes in order. Boxes "1", "", "3", "", "", "" give "13", so a partial
        // code is still submitted.
        comsumbit.setOnClickListener {
            val one = otp1.text
            val two = otp2.text
            val three = otp3.text
            val four = otp4.text
            val five = otp5.text
            val six = otp6.text
            val OTP = "$one$two$three$four$five$six"
            // The joined string is never null, so only all six boxes being empty triggers this
            // message.
            if (OTP.isNullOrEmpty()) {
                baseActivity.toastValidationMessage(
                    con,
                    con.resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error
                )
                otp1.requestFocus()
            } else {
                try {
                    // Handling of the reply is passed to OtpVerifyCallback, together with this
                    // adapter, the six boxes and the sheet.
                    baseActivity.CommonWebservice(
                        con,
                        "<REQTYPE>IPBPSDBOTP</REQTYPE>" + "<CM>" +
                                IPBPSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                                "<RNO>" +
                                newRecpNo.trim() + "</RNO>" +
                                "<OTP>" +
                                OTP.trim() + "</OTP>",
                        "IPBP_SubmitDBOTP", "DMRService.asmx",
                        OtpVerifyCallback(this, otp1, otp2, otp3, otp4, otp5, otp6, bottomSheetDialogType)
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        bottomSheetDialogType.show()
    }

    /**
     * Shows the details returned by the charge request. OK sends the transfer. Cancel closes only
     * this dialog, leaving the send-money dialog open so the amount can be changed and the charge
     * requested again.
     */
    fun confiramationdialog(
        dialog_sendmoney: Dialog,
        c: Context,
        receiptnm: String?,
        banknm: String?,
        trnmode: String?,
        accno: String?,
        charge: String?,
        mobileno: String?,
        amount: String?
    ) {
        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.ipbp_confirmation)
            dialog.setCancelable(true)

            receiptname = dialog.findViewById<TextView>(R.id.receiptname)
            bankname = dialog.findViewById<TextView>(R.id.bankname)
            tv_accno = dialog.findViewById<TextView>(R.id.tv_accno)
            tv_trnmode = dialog.findViewById<TextView>(R.id.tv_trnmode)
            tv_charge = dialog.findViewById<TextView>(R.id.tv_charge)
            tv_mobileno = dialog.findViewById<TextView>(R.id.tv_mobileno)
            tv_amount = dialog.findViewById<TextView>(R.id.tv_amount)
            btn_ok = dialog.findViewById<Button>(R.id.btn_ok)
            btn_cancel = dialog.findViewById<Button>(R.id.btn_cancel)

            receiptname!!.setText(receiptnm)
            bankname!!.setText(banknm)
            tv_trnmode!!.setText(trnmode)
            tv_accno!!.setText(accno)
            tv_charge!!.setText(charge)
            tv_mobileno!!.setText(mobileno)
            // Prefixes the rupee sign, so "152.50" is shown as ₹152.50.
            tv_amount!!.setText("\u20B9$amount")

            btn_ok!!.setOnClickListener {
                dialog.dismiss()
                // rno and trnMode are adapter fields set by the last charge request. The amount is
                // the one typed when the charge was requested, so IPBPTR gets the typed
                // amount, not FINALAMT.
                FinalMTSend(dialog_sendmoney, rno, chargeAmt, trnMode)
            }

            // Cancelling leaves rno, chargeAmt and trnMode unchanged. The next charge request
            // overwrites them.
            btn_cancel!!.setOnClickListener { dialog.dismiss() }
            // Replaces the earlier setCancelable(true). Back presses and outside taps do not close
            // the dialog.
            dialog.setCancelable(false)
            dialog.show()
        } catch (ce: ClassCastException) {
            ce.printStackTrace()
            baseActivity.toastValidationMessage(
                c,
                c.resources
                    .getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error
            )
        }
    }
}
