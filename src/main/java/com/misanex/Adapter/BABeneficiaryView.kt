/*
 * Lists a sender's saved bank recipients and runs the pay and delete flows for each row. Tapping a
 * row opens a pay dialog that checks mode, amount and PIN. A confirmation dialog then cuts the
 * amount into pieces no larger than the mode's maximum; each piece fetches its charge, then is
 * sent with an OTP, carrying the batch number from the previous transfer. Delete confirms, calls
 * the service, then opens an OTP sheet or hands a rebuilt recipient list to the host context.
 * recepientamt and pPin are set by the pay dialog and read later by the confirmation dialog.
 */
package com.misanex.Adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.misanex.BAAddBeneficiary
import com.misanex.BASendMoney
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.GetSet.BASplitGeSe
import com.misanex.Interface.OnSplitTrnListener
import com.misanex.Interface.UpdatebeneficiaryBA
import com.misanex.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONArray
import org.json.JSONObject

/**
 * Adapter whose rows are the BARecepientDetailGeSe entries passed in. The context is kept for
 * dialogs and resources, and is later cast to UpdatebeneficiaryBA when a delete succeeds.
 */
class BABeneficiaryView (context: Context , mData:ArrayList<BARecepientDetailGeSe>) : RecyclerView.Adapter<BABeneficiaryView.ViewHolder>() {
    /**
     * Same list object the caller passed in, not a copy, so outside changes show up after the next
     * notify.
     */
    private val data: ArrayList<BARecepientDetailGeSe> = mData
    /**
     * Instance created only to reach the helper methods this class uses: CommonWebservice,
     * toastValidationMessage, checkSMSPin and errorSMSPin.
     */
    var baseActivity = BaseActivity()
    var con: Context = context

    /**
     * Replaced with a new builder on every delete tap, so only the latest confirmation is held
     * here.
     */
    var builder: AlertDialog.Builder? = null

    var recepientNM: TextView? = null
    var recepientNo: TextView? = null
    var rd_imps: RadioButton? = null
    var rd_neft: RadioButton? = null
    var receiptname: TextView? = null
    var bankname: TextView? = null

    var btn_sumbit: Button? = null
    var btn_cancel: Button? = null
    var btn_ok: Button? = null



     var tv_accno: TextView? = null
     var tv_mobileno: TextView? = null
     var tv_trnmode: TextView? = null
     var tv_charge: TextView? = null
     var tv_amount: TextView? = null

    /**
     * Set each time sendmoney_dialog opens. The confirmation dialog's cancel button clears it, and
     * transactionrequest reads its text as the total amount.
     */
    var recepientamt: EditText? = null
    /**
     * Set in sendmoney_dialog and cleared by the confirmation dialog's cancel button, so the PIN
     * does not stay typed after a cancel.
     */
    var pPin: EditText? = null
    var confirmation_dialog: Dialog? = null
    /**
     * Adapter for the split rows of the current confirmation dialog. While it is null, the charge
     * and transfer callbacks skip their row updates.
     */
    var aepsadpt: BASplitAMTAdapter? = null
    /**
     * Recipient number of the last row that passed PIN validation.
     */
    var rno=""
    /**
     * Sent as STATERESP in every transfer request built by FinalMTSend.
     */
    private var OtpRefID=""
    /**
     * 1 for IMPS and 2 for NEFT, as chosen by the selected radio button; sent as MODE.
     */
    var trnMode=1
    var dAmount: Double=0.0
    /**
     * Per-piece upper limit taken from BASendMoney for the chosen mode; it drives the split in
     * GetTranactionKycdialog.
     */
    var MaxAmount: Double = 0.0
    var MinAmount: Double = 0.0
    /**
     * Reset to "0" for each new confirmation dialog and after a failed transfer. A successful
     * transfer stores the server's BATCHNO here, so the next piece of the same split goes out
     * under that batch.
     */
    private var BatchNo: String="0"
    var TrnAmt: Double=0.0
    private var BatchAmount=""
    /**
     * Pieces of the current split amount. GetTranactionKycdialog refills it, and the charge and
     * transfer callbacks update entries by position.
     */
    private val Splitlist: ArrayList<BASplitGeSe> = ArrayList()
    /**
     * Counts successful transfers in the current split and is passed to refreshdata after each
     * one. It is reset together with BatchNo.
     */
    var index=0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ba_beneficiaryview, parent, false)
        return ViewHolder(view)
    }
    /**
     * Opens the pay dialog for one recipient. If both NEFT_Status and IMPS_Status are 0, it shows
     * a toast and returns before dialog.show(), so nothing appears. Otherwise it hides the radio
     * button of any mode whose status is 0 and pre-checks a mode: IMPS when NEFT is off, NEFT when
     * IMPS is off, and IMPS when both are on.
     */
    @SuppressLint("SetTextI18n")
    private fun sendmoney_dialog(position: Int) {
        val pos = position
        val se = data[pos]
        val dialog = Dialog(con!!, R.style.DialogAnimation)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ba_confirmtrn_layout)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // transparent background
        recepientNM = dialog.findViewById<TextView>(R.id.txt_recepientNM)
        recepientNo = dialog.findViewById<TextView>(R.id.txt_recepientNO)
        recepientamt=dialog.findViewById<EditText>(R.id.recepient_amt)
        pPin =dialog.findViewById<EditText>(R.id.pPin)
        btn_sumbit = dialog.findViewById<Button>(R.id.btnsumbit)
        rd_imps = dialog.findViewById<RadioButton>(R.id.rd_imps)
        rd_neft = dialog.findViewById<RadioButton>(R.id.rd_neft)
        recepientNM!!.setText("Paying " + se.r_name)
        recepientNo!!.setText(se.r_mobno)

        pPin!!.visibility = View.VISIBLE
        pPin!!.visibility = View.VISIBLE
        if (BASendMoney.Constvalue.NEFT_Status == 0 && BASendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.isChecked = false
            rd_neft!!.isChecked = false
            baseActivity!!.toastValidationMessage(con!!, "Temporary Services Not Available", com.norvalia.R.drawable.error)
            return
        }
        if (BASendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.visibility = View.GONE
        } else {
            rd_imps!!.visibility = View.VISIBLE
        }
        if (BASendMoney.Constvalue.NEFT_Status == 0) {
            rd_neft!!.visibility = View.GONE
        } else {
            rd_neft!!.visibility = View.VISIBLE
        }

        if (BASendMoney.Constvalue.NEFT_Status == 0)
            rd_imps!!.isChecked = true
        else if (BASendMoney.Constvalue.IMPS_Status == 0)
            rd_neft!!.isChecked = true
        else
            rd_imps!!.isChecked = true


        // Checks run in order: a mode is selected, the amount is not empty, the amount parses to a
        // value above zero, and the PIN passes checkSMSPin. Text that does not parse counts as
        // 0.0, so "abc" is rejected by the greater-than-zero check. Only after all checks pass
        // does it open the confirmation dialog, with an empty charge and the chosen mode.
        btn_sumbit!!.setOnClickListener {
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity!!.toastValidationMessage(con!!, "Please Select Payment Mode", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
             var est_amount: Double = 0.0
            if (recepientamt!!.text.toString().isNotEmpty()) est_amount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity!!.toastValidationMessage(con!!, "Please Select Payment Mode", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            if (recepientamt!!.text.toString().isEmpty()) {
                baseActivity!!.toastValidationMessage(con!!, con!!.resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            if (est_amount <= 0.0) {
                baseActivity!!.toastValidationMessage(con!!, con!!.resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            val sPin = pPin!!.text.toString()

            // On a PIN failure, focus goes back to the PIN box and the dialog stays open for
            // another try.
            if (!baseActivity!!.checkSMSPin(con!!, sPin)) {
                baseActivity!!.toastValidationMessage(con!!, baseActivity!!.errorSMSPin, com.norvalia.R.drawable.error)
                pPin!!.requestFocus()
                return@setOnClickListener
            } else {
                this.trnMode = if (rd_imps!!.isChecked) 1 else 2
                rno = se.r_no
                val recepient_amt = recepientamt!!.text.toString()
                val name = se.r_name
                val bank = se.r_bank
                val acno = se.r_acno
                val mobno = se.r_mobno
                val mode = if (rd_imps!!.isChecked) "IMPS" else "NEFT"
                GetTranactionKycdialog(name,bank,acno,mobno, mode, "", recepient_amt, this.trnMode, se.r_no)
            }
        }
        dialog.show()
    }

    /**
     * Binds one recipient row. The click and delete listeners capture this row's data when the row
     * is bound, so tapping the row opens the pay dialog for the position it had at that time.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recepient = data[position]

        holder.txtRecNM.text=recepient.r_name
        holder.txtRecACNo.text=recepient.r_acno
        holder.txtRecIFSC.text=recepient.r_ifsc
        holder.txtbankname.text=recepient.r_bank
        holder.txtrno.text=recepient.r_no

        holder.itemView.setOnClickListener {
            sendmoney_dialog(position)
        }

        if(recepient.r_api_status == 0)
            holder.recepient_unisverify.visibility =View.GONE
        else
            holder.recepient_unisverify.visibility =View.GONE


        // The verified badge is shown only when r_verify is not 0.
        if(recepient.r_verify == 0)
            holder.txtRecIsVerify.visibility =View.GONE
        else
            holder.txtRecIsVerify.visibility =View.VISIBLE


        // Asks for confirmation before deleting. The dialog cannot be dismissed by tapping outside
        // or pressing back, so only CONFIRM or CANCEL closes it.
        holder.btn_delete.setOnClickListener{
            builder = AlertDialog.Builder(con!!)
            builder!!.setTitle(com.norvalia.R.string.app_name)
            builder!!.setIcon(com.norvalia.R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete " + recepient.r_name + "?\"")
            builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                val alertDialog = dialog as AlertDialog
                val buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // The positive button is made unclickable before dismissing, so one confirmation
                // triggers one delete call.
                buttonOk.isClickable = false
                dialog.dismiss()
                // The recipient number is read back from the row's hidden text view. It holds the
                // r_no value set earlier in this bind.
                val rno = holder.txtrno.text.toString()
                deletebeneficiary(rno)
            }
            builder!!.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
            builder!!.setCancelable(false)
            builder!!.show()
        }


    }

    /**
     * Sends a BADB delete request for the sender number and recipient. STCODE 0 with OTPREQ 1
     * opens the OTP sheet for this recipient. STCODE 0 without OTPREQ rebuilds NEWRecpArrayList
     * from STMSG and passes it to the host context's DeleteBeneficiary. Any other STCODE shows
     * STMSG as an error.
     */
    private fun deletebeneficiary(rno: String) {
        try {

            baseActivity!!.CommonWebservice(con!!, "<REQTYPE>BADB</REQTYPE><CM>" + BASendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>", "BA_DeleteBeneficiary", "DMRService.asmx", object : Websercall {
                @SuppressLint("LongLogTag")
                override fun websercallback(ajRes: JSONObject) {
                    try {
                        val sTCODE = ajRes.getInt("STCODE")
                        val sTMSG = ajRes.getString("STMSG")

                        if (sTCODE == 0) {
                            // A missing OTPREQ key is treated as 0, meaning no OTP step.
                            val otpreq = if(ajRes.has("OTPREQ")) ajRes.getInt("OTPREQ") else 0
                            if(otpreq == 1)
                            {
                                showOTPBottomSheetDialog(rno)
                            }
                            else
                            {
                                var `object`: Any? = null

                                // STMSG can hold either an array of recipients or a single
                                // recipient object, so its runtime type picks the parsing branch.
                                // Any other type, such as a plain message string, leaves the
                                // cleared list empty and still passes it on.
                                `object` = ajRes.get("STMSG")

                                BAAddBeneficiary.constant.NEWRecpArrayList?.clear()

                                if (`object` is JSONArray) {
                                    val jAarray = ajRes.getJSONArray("STMSG")
                                    for (l in 0 until jAarray.length()) {
                                        val row = jAarray.getJSONObject(l)
                                        val se = BARecepientDetailGeSe()

                                        se.r_no = row.getString("RNO")

                                        // RID is optional; every other key is read with getString
                                        // or getInt and throws when missing, which lands in the
                                        // catch below.
                                        if(row.has("RID")) se.r_id = row.getString("RID")
                                        se.r_name = row.getString("RNM")
                                        se.r_mobno = row.getString("RMNO")
                                        se.r_bank = row.getString("RBNM")
                                        se.r_ifsc = row.getString("RIFSC")
                                        se.r_acno = row.getString("RACNO")
                                        se.r_api_status = row.getInt("ASTATUS")
                                        se.r_verify = row.getInt("VERIFY")

                                        BAAddBeneficiary.constant.NEWRecpArrayList?.add(se)
                                    }
                                } else if (`object` is JSONObject) {
                                    val row = ajRes.getJSONObject("STMSG")
                                    val se = BARecepientDetailGeSe()

                                    se.r_no = row.getString("RNO")
                                    if(row.has("RID")) se.r_id = row.getString("RID")
                                    se.r_name = row.getString("RNM")
                                    se.r_mobno = row.getString("RMNO")
                                    se.r_bank = row.getString("RBNM")
                                    se.r_ifsc = row.getString("RIFSC")
                                    se.r_acno = row.getString("RACNO")
                                    se.r_api_status = row.getInt("ASTATUS")
                                    se.r_verify = row.getInt("VERIFY")

                                    BAAddBeneficiary.constant.NEWRecpArrayList?.add(se)
                                }
                                // The shared list is updated with ?. calls, so when it is null
                                // nothing was added and the host is not notified. If the context
                                // does not implement UpdatebeneficiaryBA, the cast throws and the
                                // catch shows the exception message.
                                if (BAAddBeneficiary.constant.NEWRecpArrayList == null) return
                                (con as UpdatebeneficiaryBA).DeleteBeneficiary(BAAddBeneficiary.constant.NEWRecpArrayList!!)
                            }
                        } else {
                            baseActivity!!.toastValidationMessage(con!!, sTMSG, com.norvalia.R.drawable.error)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        baseActivity!!.toastValidationMessage(con!!, e.message.toString(), com.norvalia.R.drawable.error)
                    }

                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Bottom sheet that collects a six-digit delete OTP for the given recipient. Resend sends a
     * BARDBOTP request. Submit sends BASDBOTP with the joined digits and hands the response to
     * OtpVerifyCallback, along with this adapter, the six boxes and the sheet.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        val dialog = BottomSheetDialog(con, com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_baotpdialog)

        val otp1 = dialog.findViewById<View>(R.id.otp1) as EditText
        val otp2 = dialog.findViewById<View>(R.id.otp2) as EditText
        val otp3 = dialog.findViewById<View>(R.id.otp3) as EditText
        val otp4 = dialog.findViewById<View>(R.id.otp4) as EditText
        val otp5 = dialog.findViewById<View>(R.id.otp5) as EditText
        val otp6 = dialog.findViewById<View>(R.id.otp6) as EditText

        val otpTxt = dialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOtpTxt = dialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btnComsumbit = dialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // Each OTP box moves focus forward when filled and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp1.text.length == 1) otp2.requestFocus()
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp2.text.length == 1) otp3.requestFocus()
                else if (otp2.text.isEmpty()) otp1.requestFocus()
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.length == 1) otp4.requestFocus()
                else if (otp3.text.isEmpty()) otp2.requestFocus()
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.length == 1) otp5.requestFocus()
                else if (otp4.text.isEmpty()) otp3.requestFocus()
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.length == 1) otp6.requestFocus()
                else if (otp5.text.isEmpty()) otp4.requestFocus()
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box has no next box, so filling it hides the soft keyboard instead of
                // moving focus.
                if (otp6.text.length == 1) {
                    val imm = con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(dialog.currentFocus?.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })

        otpTxt.text = con.resources.getString(R.string.delete_otp)

        // A resend success shows the server message as a plain toast; a failure shows it as an
        // error toast.
        resendOtpTxt.setOnClickListener {
            try {
                baseActivity.CommonWebservice(con, "<REQTYPE>BARDBOTP</REQTYPE><CM>" + BASendMoney.Constvalue.strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() + "</RNO><BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>", "BA_ResendDBOTP", "DMRService.asmx", object : Websercall {
                    override fun websercallback(ajRes: JSONObject) {
                        try {
                            val sTCODE = ajRes.getInt("STCODE")
                            val sTMSG = ajRes.getString("STMSG")
                            if (sTCODE == 0) {
                                Toast.makeText(con, sTMSG, Toast.LENGTH_SHORT).show()
                            } else {
                                baseActivity.toastValidationMessage(con, sTMSG, com.norvalia.R.drawable.error)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                        }
                    }
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        btnComsumbit.setOnClickListener {
            // The six boxes are joined in order. Only a fully empty OTP is rejected here; a partly
            // filled one such as "12" is still sent.
            var otp: String = otp1.text.toString() + otp2.text.toString() + otp3.text.toString() + otp4.text.toString() + otp5.text.toString() + otp6.text.toString()
            if (otp.isEmpty()) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error)
                otp1.requestFocus()
                return@setOnClickListener
            }
            try {
                baseActivity.CommonWebservice(con, "<REQTYPE>BASDBOTP</REQTYPE><CM>" + BASendMoney.Constvalue.strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() + "</RNO><OTP>" + otp.trim() + "</OTP><BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>", "BA_SubmitDBOTP", "DMRService.asmx", OtpVerifyCallback(this, otp1, otp2, otp3, otp4, otp5, otp6, dialog))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        dialog.show()
    }


    override fun getItemCount(): Int {
        return data.size
    }
    /**
     * Holds the row's views, looked up once per holder. txtrno carries the recipient number that
     * the delete flow reads back.
     */
    class ViewHolder(row: View):RecyclerView.ViewHolder(row) {

        var txtRecNM=row.findViewById<View>(R.id.recepient_name) as TextView
        var txtRecACNo=row.findViewById<View>(R.id.recepient_acno) as TextView
        var txtRecIFSC=row.findViewById<View>(R.id.recepient_ifsc) as TextView
        var txtRecIsVerify=row.findViewById<View>(R.id.recepient_isverify) as TextView
        var txtbankname=row.findViewById<View>(R.id.recepient_bankname) as TextView
        var recepient_unisverify=row.findViewById<View>(R.id.recepient_unisverify) as TextView
        var btn_delete=row.findViewById<View>(R.id.deleteButton) as TextView
        var txtrno=row.findViewById<View>(R.id.rno) as TextView
        var item = row
    }

    /**
     * Requests the charge for one split piece (BAGTC), sending its amount, the mode and the stored
     * location values. On STCODE 0, STMSG is the charge: the piece at post is marked isIsotpsend,
     * gets the charge, and that row is refreshed. isResend is not used in the request.
     */
    private fun GetTransactionCharge(strAmount: String, trnMode: Int, isResend: Boolean, post: Int, rno: String) {
        try {
            baseActivity!!.CommonWebservice(con, "<REQTYPE>BAGTC</REQTYPE><CM>" + BASendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + strAmount + "</AMT><MODE>"
                    + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>" + "<BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>", "BA_GetTransactionCharge", "DMRService.asmx", object : Websercall {
                override fun websercallback(ajRes: JSONObject) {
                    try {
                        val sTCODE = ajRes.getInt("STCODE")
                        val sTMSG = ajRes.getString("STMSG")
                        if (sTCODE == 0) {
                            val TCharge = ajRes.getString("STMSG")
                            if(aepsadpt != null){
                                Splitlist[post].isIsotpsend = true
                                Splitlist[post].charge = TCharge
                                aepsadpt!!.refreshdata(post, Splitlist)
                            }
                        } else {
                            baseActivity!!.toastValidationMessage(con, sTMSG, com.norvalia.R.drawable.error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        baseActivity!!.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Builds the non-cancellable confirmation dialog for one payment. It resets index, BatchNo and
     * Splitlist so nothing carries over from an earlier payment. It then splits the amount by the
     * mode's maximum and wires the split adapter's callbacks to GetTransactionCharge and
     * FinalMTSend.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun GetTranactionKycdialog(name: String, bank: String, acno: String, mobno: String, mode: String, charge: String,
                                       strAmount: String, trnMode: Int, rno: String) {
        try {
            index=0
            BatchNo="0"
            Splitlist.clear()

            val dialog = Dialog(this.con!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.ba_split_trnconf_dialog)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            val btn_sumbit = dialog.findViewById<View>(R.id.btnSubmit) as Button
            val btn_cancel = dialog.findViewById<View>(R.id.btn_cancel) as Button
            val txt_amount = dialog.findViewById<View>(R.id.rvlist_sendotp) as RecyclerView

            val receiptname = dialog.findViewById<View>(R.id.text_name) as TextView
            val tv_mobileno = dialog.findViewById<View>(R.id.txt_mobileno) as TextView
            val tv_trnmode = dialog.findViewById<View>(R.id.txt_mode) as TextView
            val tv_accno = dialog.findViewById<View>(R.id.txt_accno) as TextView
            val bankname = dialog.findViewById<View>(R.id.txt_bank) as TextView

            receiptname.text = ": $name"
            bankname.text = ": $bank"
            tv_accno.text = ": $acno"
            tv_mobileno.text = ": $mobno"
            tv_trnmode.text = ": $mode"


            // strAmount has already passed the greater-than-zero check in sendmoney_dialog, and
            // BASendMoney.SplitAmount is overwritten with it.
            dAmount = strAmount.toDouble()
            BASendMoney.SplitAmount = dAmount
            if(mode == "IMPS")
            {
                MaxAmount = BASendMoney.IMaxAmount
                MinAmount = BASendMoney.IMinAmount
            }
            else
            {
                MaxAmount = BASendMoney.NMaxAmount
                MinAmount = BASendMoney.NMinAmount
            }
            var rAmt: Double = BASendMoney.SplitAmount
            // The amount is cut into full pieces of MaxAmount plus a remainder piece when one is
            // left. For example, 12000 with a maximum of 5000 gives iCount 2, leaving rAmt 2000,
            // so the pieces are 5000, 5000 and 2000. An amount of exactly 10000 gives two pieces
            // and no remainder.
            if(rAmt >= MaxAmount)
            {
                var iCount: Int = (BASendMoney.SplitAmount / MaxAmount).toInt()

                for (widget in 0 until iCount)
                {
                    rAmt -= MaxAmount

                    val se = BASplitGeSe()

                    se.amount =MaxAmount
                    se.charge =charge
                    se.icount =0

                    se.isIsotpsend =false
                    se.isIstransfer =false
                    se.msg = ""
                    Splitlist.add(se)
                }
                if(rAmt != 0.0)
                {
                    val se = BASplitGeSe()

                    se.amount = rAmt
                    se.charge = charge
                    se.icount =0

                    se.isIsotpsend =false
                    se.isIstransfer =false
                    se.msg = ""
                    Splitlist.add(se)
                }
            }
            else
            {
                // An amount below the maximum becomes a single piece, and SplitAmount is reduced
                // to 0 in the process.
                rAmt = BASendMoney.SplitAmount
                BASendMoney.SplitAmount -= rAmt

                val se = BASplitGeSe()

                se.amount =rAmt
                se.charge =charge
                se.icount =0

                se.isIsotpsend =false
                se.isIstransfer =false
                se.msg = ""
                Splitlist.add(se)
            }
            if(Splitlist.isNotEmpty())
            {
                aepsadpt = BASplitAMTAdapter(con, baseActivity, Splitlist, R.layout.ba_mt_split_row, 0)
                val mLayoutManager = object : LinearLayoutManager(con) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                txt_amount.layoutManager = mLayoutManager
                txt_amount.itemAnimator = DefaultItemAnimator()
                txt_amount.adapter = aepsadpt

                aepsadpt!!.setonSplitTrnListener(object:OnSplitTrnListener
                {
                    // Requesting an OTP for a piece first fetches its charge, using the same mode
                    // and recipient as the dialog.
                    override fun senotprequest(pos: Int) {
                        GetTransactionCharge(Splitlist[pos].amount.toString(), trnMode, false, pos, rno)
                    }
                    override fun transactionrequest(position: Int, otp: String?) {
                        if (otp != null) {
                            // The piece's own amount is read inside FinalMTSend. The pay dialog's
                            // full amount text is passed as the batch amount, so recepientamt must
                            // still hold it here.
                            FinalMTSend(position, rno, recepientamt!!.text.toString(), trnMode, otp, "2", "")
                        }
                    }
                    // Once the split adapter reports every transfer done, the cancel button is
                    // relabelled as the way to close.
                    override fun onTrnDone() {
                        btn_cancel.text = "Done"
                    }
                })
            }

            btn_cancel.visibility = View.VISIBLE
            // Closing clears the pay dialog's amount and PIN. It dismisses only this dialog; the
            // pay dialog stays open.
            btn_cancel.setOnClickListener {
                recepientamt!!.text.clear()
                pPin!!.text.clear()
                dialog.dismiss()
            }
            dialog.show()
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            baseActivity!!.toastValidationMessage(con!!, con!!.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }
    }
    /**
     * Sends one split piece as a BATR request. AMT is the piece's amount and BAMT is the full
     * amount; the current BatchNo and the OTP are included. On success it stores the new balance,
     * discount and BATCHNO, marks the piece as transferred with the server message, and refreshes
     * the adapter. On failure it resets BatchNo to "0" and shows STMSG.
     */
    @SuppressLint("LongLogTag")
    private fun FinalMTSend(position: Int, rno: String, amt: String, trnMode: Int, otp: String, kyctype_trn: String, pid: String) {
        try {
            baseActivity!!.CommonWebservice(con, "<REQTYPE>BATR</REQTYPE><CM>" + BASendMoney.Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>"
                    + Splitlist[position].amount + "</AMT><BAMT>"+amt+"</BAMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>"
                    + CommonGeSe.GeSe.accuracy + "</GAC><PID></PID><STATERESP>" + OtpRefID + "</STATERESP><OTP>" + otp + "</OTP><BNKPP>" + BASendMoney.Constvalue.sAPIbankname + "</BNKPP>"
                    +"<BATCHNO>"+BatchNo+"</BATCHNO>", "BA_TransactionRequest", "DMRService.asmx", object : Websercall {
                override fun websercallback(ajRes: JSONObject) {
                    try {
                        val sTCODE = ajRes.getInt("STCODE")
                        val sTMSG = ajRes.getString("STMSG")
                        if (sTCODE == 0) {
                            CommonGeSe.GeSe.bal = ajRes.getString("BALANCE")
                            CommonGeSe.GeSe.commision= ajRes.getString("DISCOUNT")

                            BatchNo = ajRes.getString("BATCHNO")
                            if(aepsadpt != null){
                                // index is incremented before the refresh, so after the first
                                // success refreshdata receives 1, after the second 2, and so on.
                                index++
                                Splitlist[position].isIstransfer = true
                                Splitlist[position].msg = ajRes.getString("STMSG")
                                aepsadpt!!.refreshdata(index, Splitlist)
                            }

                        } else {
                            BatchNo = "0"
                            baseActivity!!.toastValidationMessage(con, sTMSG, com.norvalia.R.drawable.error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Returns true only for the back key and false for every other key.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }



}
