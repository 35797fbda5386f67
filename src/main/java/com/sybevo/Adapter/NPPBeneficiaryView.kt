/*
 * Lists saved beneficiaries in a RecyclerView and runs the money transfer and deletion flows
 * against a SOAP-style service, mostly through BaseActivity.CommonWebservice. Tapping a row opens
 * a send dialog that checks the mode, the amount and the PIN, then requests the charges. On
 * success it opens a confirmation dialog, whose OK button submits the transfer through
 * FinalMTSend. The delete button asks for confirmation and then requests the deletion, which may
 * need an OTP bottom sheet. Both delete paths rebuild constant.NEWRecpArrayList from the response
 * and pass it to the host by casting con to Updatebeneficiary. The dialog views, trnMode, rno and
 * OtpRefID are adapter fields shared across these steps, so the send dialog must run before the
 * confirmation dialog reads them.
 */
package com.sybevo.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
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
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary
import com.sybevo.NPPAddBeneficiary.constant
import com.sybevo.R
import com.sybevo.SendMoney.Constvalue

import org.json.JSONArray
import org.json.JSONObject

/**
 * The adapter keeps the caller's list itself in data, so the rows follow that list's contents.
 * notify calls stay with whoever changes it.
 */
class NPPBeneficiaryView(
    context: Context,
    mData: ArrayList<NPPRecepientDetailGeSe>
) : RecyclerView.Adapter<NPPBeneficiaryView.ViewHolder>(){

    private val data: ArrayList<NPPRecepientDetailGeSe> = mData
    /**
     * Used as the context for every dialog and toast. It is also cast to Updatebeneficiary when
     * results are delivered, so the context passed in must implement that interface.
     */
    var  con:Context
    /**
     * Holds whichever item was bound last and is overwritten on each bind. Click handlers
     * therefore go through position or the row's own views, not through this field.
     */
    var list:NPPRecepientDetailGeSe? = null
    /**
     * Assigned only in onBindViewHolder. Every dialog and request method here depends on it, so
     * they work only after at least one row has been bound.
     */
    lateinit var baseActivity:BaseActivity
    init
    {
        this.con=context
    }

    /**
     * These send-dialog views are reassigned each time sendmoney_dialog runs. The confirmation
     * dialog later reads recepientamt from here, so it sees the most recently opened send dialog.
     */
    var btn_sumbit:Button? = null;
    var rd_imps:RadioButton? = null;
    var rd_neft:RadioButton? = null;
    var recepientNM:TextView? = null;
    var recepientNo:TextView? = null;
    var recepientamt:EditText? = null;
    var pPin:EditText? = null;
    /**
     * 1 is shown as IMPS and any other value as NEFT. It is first set from the radio buttons, then
     * replaced by the MODE returned with the charges, and that final value is what FinalMTSend
     * sends.
     */
    var trnMode:Int=1;
    /**
     * Set from the selected beneficiary when submit passes validation. It is read later by the
     * confirmation dialog's OK button.
     */
    var rno:String="";
    /**
     * Reset to 0 whenever OTP generation fails in GetGenerate_Restotp.
     */
    var stage:Int=0;
    var confirmation_dialog: Dialog? = null;
    var builder: AlertDialog.Builder? = null
    var btn_ok: Button? = null
    var btn_cancel: Button? = null
    var receiptname: TextView? = null
    var bankname: TextView? = null
    var tv_accno: TextView? = null
    var tv_trnmode: TextView? = null
    var tv_charge: TextView? = null
    var tv_mobileno: TextView? = null
    var tv_amount: TextView? = null
    /**
     * Holds the reference returned by the last successful GetGenerate_Restotp call. FinalMTSend
     * sends whatever value it holds at that moment as OTPREF.
     */
    var OtpRefID:String="";

    /**
     * Inflates one row per holder. attachToRoot is false because RecyclerView adds the view to the
     * parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.npp_beneficiaryview, parent, false)
        return  ViewHolder(view)
    }

    /**
     * Builds and shows the transfer dialog for data[pos]. The submit button checks the mode, the
     * amount and the PIN, then asks the server for charges, and a successful reply replaces this
     * dialog with confiramationdialog.
     */
    private fun sendmoney_dialog(pos:Int) {

        // pos is the adapter position captured when the row was bound.
        val se = data[pos]
        val dialog_sendmoney = Dialog(con, com.norvalia.R.style.DialogAnimation)
        dialog_sendmoney.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_sendmoney.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_sendmoney.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_sendmoney.setContentView(R.layout.npp_confirmtrn_layout)
        dialog_sendmoney.setCancelable(true)
        recepientNM = dialog_sendmoney.findViewById(R.id.txt_recepientNM) as TextView
        recepientNo = dialog_sendmoney.findViewById(R.id.txt_recepientNO) as TextView
        recepientamt = dialog_sendmoney.findViewById(R.id.recepient_amt) as EditText
        pPin=dialog_sendmoney.findViewById(R.id.pPin) as EditText
        btn_sumbit = dialog_sendmoney.findViewById(R.id.btnsumbit) as Button
        rd_imps = dialog_sendmoney.findViewById(R.id.rd_imps) as RadioButton
        rd_neft = dialog_sendmoney.findViewById(R.id.rd_neft) as RadioButton

        recepientNM!!.text = "Paying " + se.r_name
        recepientNo!!.text = se.r_mobno
        pPin!!.visibility = View.VISIBLE

        pPin!!.visibility= View.VISIBLE
        var planamount = 0.0
        // When both services are off, the method toasts and returns before show(), so the user
        // never sees the dialog.
        if (Constvalue.NEFT_Status == 0 && Constvalue.IMPS_Status == 0) {
            rd_imps!!.isChecked=false
            rd_neft!!.isChecked=false
            baseActivity.toastValidationMessage(con,"Temporary Services Not Available", com.norvalia.R.drawable.error)
            return
        }
        // Each radio button is shown only while its service status is nonzero.
        if(Constvalue.IMPS_Status==0)
        {
            rd_imps!!.visibility=View.GONE
        }
        else
        {
            rd_imps!!.visibility=View.VISIBLE
        }

        if(Constvalue.NEFT_Status==0)
        {
            rd_neft!!.visibility=View.GONE
        }
        else
        {
            rd_neft!!.visibility=View.VISIBLE
        }

        // Picks the default mode. NEFT off selects IMPS, IMPS off selects NEFT, and both on
        // selects IMPS. For example, IMPS_Status=1 with NEFT_Status=0 leaves IMPS checked.
        if (Constvalue.NEFT_Status == 0){
            rd_imps!!.isChecked = true;
        }
        else if (Constvalue.IMPS_Status == 0) {
            rd_neft!!.isChecked = true;
        }
        else {
            rd_imps!!.isChecked = true;
        }


        // The checks run in a fixed order: mode, empty amount, non-positive amount, PIN. The
        // charge request is sent only when all of them pass.
        btn_sumbit!!.setOnClickListener {
            if(!rd_imps!!.isChecked && !rd_neft!!.isChecked)
            {
                baseActivity.toastValidationMessage(con,"Please Select Payment Mode", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            // planamount lives outside the listener but is parsed again on every click with
            // non-empty text. Text such as "12a" parses to 0.0 and is then rejected by the <= 0
            // check.
            if (recepientamt!!.text.toString().isNotEmpty()) {
                planamount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0
            }
            if(!rd_imps!!.isChecked && !rd_neft!!.isChecked)
            {
                baseActivity.toastValidationMessage(con,"Please Select Payment Mode", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            // Empty text is caught here first, so the value check below only sees text that was
            // parsed on this click.
            if (recepientamt!!.text.toString().isEmpty()) {
                baseActivity.toastValidationMessage(con,con.resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            } else if (planamount <= 0) {
                baseActivity.toastValidationMessage(con,con.resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            // The PIN is validated by baseActivity.checkSMSPin. On failure the message comes from
            // baseActivity.errorSMSPin and focus returns to the PIN field.
            val spin = pPin!!.text.toString()
            if (!baseActivity.checkSMSPin(con,spin))
            {
                baseActivity.toastValidationMessage(con,baseActivity.errorSMSPin, com.norvalia.R.drawable.error)
                pPin!!.requestFocus()
                return@setOnClickListener
            }

            // Any state that is not IMPS maps to mode 2, which is safe because the checks above
            // require one of the two buttons to be checked.
            if (rd_imps!!.isChecked)
            {
                trnMode = 1;
            } else
            {
                trnMode = 2;
            }

            // Captured in the field so the confirmation dialog's OK handler can send it with the
            // final transfer.
            rno = se.r_no;
            try
            {
                // Sends the sender mobile, the beneficiary number, the raw amount text, the mode
                // and the location fields held in CommonGeSe.GeSe to NPP_GetTransactionCharge.
                baseActivity.CommonWebservice(con,"<REQTYPE>NGTC</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" +rno + "</RNO><AMT>" + recepientamt!!.text + "</AMT><MODE>"+trnMode+"</MODE><LG>" + CommonGeSe.GeSe.longitude +"</LG><LT>"+CommonGeSe.GeSe.latitude + "</LT><GAC>"+ CommonGeSe.GeSe.accuracy + "</GAC>",
                        "NPP_GetTransactionCharge","DMRService.asmx",object:Websercall{
                    override  fun websercallback(result: JSONObject)
                    {
                        try
                        {
                            // In this reply STCODE is read and compared as the string "0".
                            val strStatus = result.getString("STCODE");
                            val strMsg = result.getString("STMSG");
                            if (strStatus == "0")
                            {
                                val remt_name = result.getString("RNM");
                                val bank_name = result.getString("RBNM");
                                // The server's MODE overrides the user's choice. The label is IMPS
                                // for 1 and NEFT for anything else.
                                trnMode = result.getInt("MODE");
                                val transfer_mode: String;
                                if(trnMode==1)
                                {
                                    transfer_mode="IMPS"
                                }
                                else
                                {
                                    transfer_mode="NEFT"
                                }
                                val remt_accno = result.getString("RACNO");
                                val charge = result.getString("CHARGE");
                                val trnamt = result.getString("TRAMT");
                                val remt_mobileno = result.getString("RMNO");

                                // The send dialog is dismissed but still passed along, so
                                // FinalMTSend can dismiss it again once the transfer succeeds.
                                dialog_sendmoney.dismiss()
                                confiramationdialog(dialog_sendmoney,con,remt_name,bank_name,transfer_mode,remt_accno,charge,remt_mobileno,trnamt)
                            } else
                            {
                                baseActivity.toastValidationMessage(con,strMsg, com.norvalia.R.drawable.error)
                            }
                        } catch (ex: Exception)
                        {
                            // Missing keys or parse failures in the charge reply are only printed.
                            // The user sees no message and the send dialog may already be gone.
                            ex.printStackTrace();

                        }
                    }})
            } catch (ex: Exception)
            {
                ex.printStackTrace();
            }
        }
        dialog_sendmoney.show()
    }

    /**
     * Submits the final transfer to NPP_TransactionRequest. The OTP reference comes from the
     * OtpRefID field, not from a parameter. On STCODE 0 it updates the shared balance and
     * commission, toasts, and reports LIMIT to the host through Trnsuccess.
     */
    private fun FinalMTSend(dialogSendmoney: Dialog, rno: String, amt: String, trnMode: Int,otp: String,kyctype_trn:String,pid:String) {
        try {
            baseActivity.CommonWebservice(con,"<REQTYPE>NTR</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" +rno + "</RNO><AMT>" + amt + "</AMT><MODE>"+trnMode+"</MODE><LG>" + CommonGeSe.GeSe.longitude +"</LG><LT>"+CommonGeSe.GeSe.latitude + "</LT><GAC>"+ CommonGeSe.GeSe.accuracy+"</GAC><PID>" + pid+ "</PID><OTPREF>"+OtpRefID+"</OTPREF><OTP>"+otp+"</OTP><KYCTYPE>"+kyctype_trn+"</KYCTYPE>",
                    "NPP_TransactionRequest","DMRService.asmx",object:Websercall{
                override  fun websercallback(result: JSONObject)
                {
                    try
                    {
                        // Here STCODE is read as an int, unlike the string comparison in the
                        // charge reply.
                        val stcode = result.getInt("STCODE");
                        val strMsg = result.getString("STMSG");

                        if (stcode == 0)
                        {
                            // Balance and discount are written into the shared CommonGeSe.GeSe, so
                            // other screens reading it see the new values.
                            CommonGeSe.GeSe.bal = result.getString("BALANCE");
                            CommonGeSe.GeSe.commision=result.getString("DISCOUNT")
                            baseActivity.toastValidationMessage(con,strMsg, com.norvalia.R.drawable.succes)
                            dialogSendmoney.dismiss()
                            (con as Updatebeneficiary).Trnsuccess(result.getString("LIMIT"))
                        } else
                        {
                            baseActivity.toastValidationMessage(con,strMsg, com.norvalia.R.drawable.error)
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace();
                        // Unlike the charge reply, failures while reading this reply are shown to
                        // the user as a toast.
                        baseActivity.toastValidationMessage(con,ex.message.toString(), com.norvalia.R.drawable.error)
                    }

                }})
        } catch (ex: Exception) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the row from the item, then wires two handlers: a row tap opens the send dialog and
     * the delete control opens a confirmation.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list=data[position]
        // A new BaseActivity is created on every bind and stored in the shared field that all
        // dialog methods use.
        baseActivity= BaseActivity()
        holder.txtRecNM.text = list!!.r_name
        holder.txtRecACNo.text = list!!.r_acno
        holder.txtRecIFSC.text = list!!.r_ifsc
        holder.txtbankname.text=list!!.r_bank
        holder.txtrno.text=list!!.r_no
        // The lambda captures the bind-time position, which is then used as an index into data.
        holder.itemView.setOnClickListener {
            sendmoney_dialog(position)
        }
        if (list!!.r_api_status == 0) {
            holder.recepient_unisverify.visibility=View.GONE
        }else{
            holder.recepient_unisverify.visibility=View.GONE
        }
        // A VERIFY value of 0 hides the verified label, and any other value shows it.
        if (list!!.r_verify == 0) {
            holder.txtRecIsVerify.visibility=View.GONE
        }
        else {
            holder.txtRecIsVerify.visibility=View.VISIBLE
        }
        // Builds a confirmation dialog. Only CONFIRM leads to the delete request, and CANCEL just
        // closes the dialog.
        holder.btn_delete.setOnClickListener {
            builder = AlertDialog.Builder(con);
            builder!!.setTitle(com.norvalia.R.string.app_name);
            builder!!.setIcon(com.norvalia.R.drawable.confirmation);
            builder!!.setMessage("Are you sure you want to delete "+holder.txtRecNM.text+"?\"");
            builder!!.setPositiveButton("CONFIRM", DialogInterface.OnClickListener { dialogInterface, i ->
                val dialog: AlertDialog = dialogInterface as AlertDialog
                // Disables the positive button before dismissing, so a quick second tap cannot
                // start a second delete.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                dialog.dismiss()
                // The beneficiary number is taken from the row's rno view, which onBindViewHolder
                // filled from r_no.
                val rno = holder.txtrno.text.toString()
                deletebeneficiary(rno)
            });
            builder!!.setNegativeButton("CANCEL", DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() });
            // Non-cancelable, so a back press or an outside tap cannot close it; the user must
            // pick one of the buttons.
            builder!!.setCancelable(false);
            builder!!.show()
        }
    }

    /**
     * Sends NPP_DeleteBeneficiary. With STCODE 0 and OTPREQ 1 it opens the OTP sheet. Otherwise
     * STMSG holds the updated beneficiary list, which is rebuilt into constant.NEWRecpArrayList
     * and passed to the host.
     */
    private fun deletebeneficiary(rno: String) {
        try
        {
            baseActivity.CommonWebservice(con,"<REQTYPE>NDB</REQTYPE><CM>"+Constvalue.strSenderMob+"</CM><RNO>"+rno+"</RNO>","NPP_DeleteBeneficiary", "DMRService.asmx",object:
                Websercall{
                override fun websercallback(result: JSONObject) {
                    try
                    {
                        val stcode :Int = result.getInt("STCODE");
                        val strStMsg :String= result.getString("STMSG");
                        if (stcode == 0)
                        {
                            if (result.getInt("OTPREQ")==1) {
                                showOTPBottomSheetDialog(rno)
                            } else {
                                // STMSG may be an array of several entries or one object. For any
                                // other type the list is only cleared.
                                val stmsg=result.get("STMSG")
                                // A safe call is used here: if the shared list is null, nothing is
                                // added and the host is not called.
                                constant.NEWRecpArrayList?.clear()
                                if(stmsg is JSONArray)
                                {
                                    val js_array=result.getJSONArray("STMSG")
                                    val size= js_array.length()
                                    // For an empty array the range 0..-1 is empty, so the list
                                    // stays cleared.
                                    for (i in 0..size-1)
                                    {
                                        // Every entry must contain all nine keys. A missing one
                                        // throws, and the outer catch then toasts the message.
                                        val jsonObject:JSONObject=js_array.getJSONObject(i);
                                        val se= NPPRecepientDetailGeSe()
                                        se.r_no=jsonObject.getString("RNO")
                                        se.r_id=jsonObject.getString("RID")
                                        se.r_name=jsonObject.getString("RNM")
                                        se.r_mobno=jsonObject.getString("RMNO")
                                        se.r_bank=jsonObject.getString("RBNM")
                                        se.r_ifsc=jsonObject.getString("RIFSC")
                                        se.r_acno=jsonObject.getString("RACNO")
                                        se.r_api_status=jsonObject.getInt("ASTATUS")
                                        se.r_verify=jsonObject.getInt("VERIFY")
                                        constant.NEWRecpArrayList?.add(se)
                                    }
                                }
                                else if(stmsg is JSONObject)
                                {
                                    val jsonObject=result.getJSONObject("STMSG")
                                    val se= NPPRecepientDetailGeSe()
                                    se.r_no=jsonObject.getString("RNO")
                                    se.r_id=jsonObject.getString("RID")
                                    se.r_name=jsonObject.getString("RNM")
                                    se.r_mobno=jsonObject.getString("RMNO")
                                    se.r_bank=jsonObject.getString("RBNM")
                                    se.r_ifsc=jsonObject.getString("RIFSC")
                                    se.r_acno=jsonObject.getString("RACNO")
                                    se.r_api_status=jsonObject.getInt("ASTATUS")
                                    se.r_verify=jsonObject.getInt("VERIFY")
                                    constant.NEWRecpArrayList?.add(se)
                                }
                                // Unlike the OTP submit path, this path hands the list to the host
                                // even when it is empty.
                                if (constant.NEWRecpArrayList==null)
                                {
                                    /*do nothing*/
                                }
                                else
                                {
                                    (con as Updatebeneficiary).DeleteBeneficiary(constant.NEWRecpArrayList!!)
                                }
                            }
                        }else
                        {
                            baseActivity.toastValidationMessage(con,strStMsg, com.norvalia.R.drawable.error)
                        }
                    }catch (ex:Exception)
                    {
                        ex.printStackTrace();
                        baseActivity.toastValidationMessage(con,ex.message.toString(), com.norvalia.R.drawable.error)
                    }
                }

            })
        } catch (ex: Exception)
        {
            ex.printStackTrace()
        }
    }

    /**
     * Counts the adapter's own list. Entries added to constant.NEWRecpArrayList are not counted
     * here.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Shows a six-field OTP sheet for deleting beneficiary newRecpNo. It can resend the OTP or
     * submit it, and a successful submit refreshes the list in the same way as deletebeneficiary.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        val dialog = BottomSheetDialog(
            con, com.norvalia.R.style.AppBottomSheetDialogTheme
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_nppotpdialog)
        // The !! assumes the layout contains all of these views; any missing id throws when the
        // sheet opens.
        val text1 = dialog.findViewById<EditText>(R.id.otp1)!!
        val text2 = dialog.findViewById<EditText>(R.id.otp2)!!
        val text3 = dialog.findViewById<EditText>(R.id.otp3)!!
        val text4 = dialog.findViewById<EditText>(R.id.otp4)!!
        val text5 = dialog.findViewById<EditText>(R.id.otp5)!!
        val text6 = dialog.findViewById<EditText>(R.id.otp6)!!
        val otpTxt = dialog.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOTPTxt = dialog.findViewById<TextView>(R.id.resendOTPTxt)!!
        val submitButton = dialog.findViewById<Button>(R.id.btn_comsumbit)!!

        // Move focus between the single-digit OTP fields as they are filled or cleared
        text1.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Typing one character into the first field moves focus forward. The first field has
            // no backward step.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (text1.text.toString().length == 1)
                {
                    text2.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        text2.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The isFocused check means only a field the user is editing sends focus back. Text
            // cleared in a field that does not have focus leaves focus where it is.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (text2.text.toString().length == 1)
                {
                    text3.requestFocus()
                }else if (text2.text.toString().isEmpty() && text2.isFocused)
                {
                    text1.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        text3.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (text3.text.toString().length == 1)
                {
                    text4.requestFocus()
                }else if (text3.text.toString().isEmpty() && text3.isFocused)
                {
                    text2.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        text4.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (text4.text.toString().length == 1)
                {
                    text5.requestFocus()
                }else if (text4.text.toString().isEmpty() && text4.isFocused)
                {
                    text3.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        text5.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (text5.text.toString().length == 1)
                {
                    text6.requestFocus()
                }else if (text5.text.toString().isEmpty() && text5.isFocused)
                {
                    text4.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        text6.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The last field never moves forward; it only steps back to the fifth field when
                // cleared.
                if (text6.text.toString().isEmpty() && text6.isFocused)
                {
                    text5.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        otpTxt.setText(con.resources.getString(R.string.delete_otp))

        // Asks NPP_ResendDBOTP for a new code and shows the server message in an alert on both
        // success and failure. The sheet stays open.
        resendOTPTxt.setOnClickListener {
            try
            {
                baseActivity.CommonWebservice(con,"<REQTYPE>NRDBOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><RNO>"+newRecpNo.trim()+"</RNO>",
                    "NPP_ResendDBOTP", "DMRService.asmx",object: Websercall {
                        override fun websercallback(result: JSONObject)
                        {
                            val strStatus = result.getString("STCODE")
                            val strStMsg = result.getString("STMSG")
                            if (strStatus == "0") {
                                val builder2 = AlertDialog.Builder(con)
                                builder2.setMessage(strStMsg)
                                builder2.setPositiveButton(android.R.string.ok, null)
                                builder2.create()
                                    .show()
                            }
                            else{
                                val builder = AlertDialog.Builder(con)
                                builder.setMessage(strStMsg)
                                builder.setPositiveButton(android.R.string.ok,null)
                                builder.create()
                                    .show()
                            }
                        }
                    })
            }catch (ex:Exception)
            {
                ex.printStackTrace()
            }
        }
        // Joins the six fields in order, for example "1","2","3","4","5","6" into "123456". The
        // result is empty only when all six fields are empty, so a partly filled code is still
        // sent.
        submitButton.setOnClickListener {
            val otp:String
            otp = "" + text1.text + text2.text + text3.text + text4.text + text5.text + text6.text
            if(otp.isEmpty()) {
                val str = con.resources.getString(com.norvalia.R.string.plsslctcmplnt)
                baseActivity.toastValidationMessage(con, str, com.norvalia.R.drawable.error)
                text1.requestFocus()
                return@setOnClickListener
            }


            try
            {
                baseActivity.CommonWebservice(con,"<REQTYPE>NSDBOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><RNO>"+newRecpNo.trim()+"</RNO><OTP>"+otp.trim()+"</OTP>",
                    "NPP_SubmitDBOTP", "DMRService.asmx",object: Websercall{
                        override fun websercallback(result: JSONObject)
                        {
                            val strStatus = result.getString("STCODE")
                            val strStMsg = result.getString("STMSG")
                            // The sheet closes before the status is checked, so a wrong OTP also
                            // closes it and the user must start the delete again.
                            dialog.dismiss()
                            if (strStatus == "0") {
                                val builder2 = AlertDialog.Builder(con)
                                    builder2.setMessage(strStMsg)
                                    builder2.setPositiveButton(android.R.string.ok, null)
                                    builder2.create()
                                    .show()

                                val stmsg=result.get("STMSG")
                                // This path uses !!, so a null shared list throws here. The delete
                                // path uses a safe call instead.
                                constant.NEWRecpArrayList!!.clear()
                                if(stmsg is JSONArray)
                                {
                                    val js_array=result.getJSONArray("STMSG")
                                    val size= js_array.length()
                                    for (i in 0..size-1)
                                    {
                                        val jsonObject:JSONObject=js_array.getJSONObject(i);
                                        val se= NPPRecepientDetailGeSe()
                                        se.r_no=jsonObject.getString("RNO")
                                        se.r_id=jsonObject.getString("RID")
                                        se.r_name=jsonObject.getString("RNM")
                                        se.r_mobno=jsonObject.getString("RMNO")
                                        se.r_bank=jsonObject.getString("RBNM")
                                        se.r_ifsc=jsonObject.getString("RIFSC")
                                        se.r_acno=jsonObject.getString("RACNO")
                                        se.r_api_status=jsonObject.getInt("ASTATUS")
                                        se.r_verify=jsonObject.getInt("VERIFY")
                                        constant.NEWRecpArrayList!!.add(se)
                                    }
                                }
                                else if(stmsg is JSONObject)
                                {
                                    val jsonObject=result.getJSONObject("STMSG")
                                    val se= NPPRecepientDetailGeSe()
                                    se.r_no=jsonObject.getString("RNO")
                                    se.r_id=jsonObject.getString("RID")
                                    se.r_name=jsonObject.getString("RNM")
                                    se.r_mobno=jsonObject.getString("RMNO")
                                    se.r_bank=jsonObject.getString("RBNM")
                                    se.r_ifsc=jsonObject.getString("RIFSC")
                                    se.r_acno=jsonObject.getString("RACNO")
                                    se.r_api_status=jsonObject.getInt("ASTATUS")
                                    se.r_verify=jsonObject.getInt("VERIFY")
                                    constant.NEWRecpArrayList!!.add(se)
                                }
                                // The host is notified only when the rebuilt list has at least one
                                // entry.
                                if (constant.NEWRecpArrayList==null || constant.NEWRecpArrayList!!.size <= 0)
                                {
                                    /*do nothing*/
                                }
                                else
                                {
                                    (con as Updatebeneficiary).DeleteBeneficiary(constant.NEWRecpArrayList!!)
                                }

                            }
                            else{
                                val builder = AlertDialog.Builder(con)
                                builder.setMessage(strStMsg)
                                builder.setPositiveButton(android.R.string.ok,null)
                                builder.create()
                                    .show()
                            }
                        }

                    })
            }catch (ex:Exception)
            {
                ex.printStackTrace()
            }

        }
        dialog.show()
    }

    /**
     * Looks up each row view once, when the holder is created, so binding only sets text and
     * visibility.
     */
    class ViewHolder(row:View): RecyclerView.ViewHolder(row)
    {
        var txtRecNM: TextView = row.findViewById(R.id.recepient_name) as TextView
        var txtRecACNo: TextView = row.findViewById(R.id.recepient_acno) as TextView
        var txtRecIFSC: TextView = row.findViewById(R.id.recepient_ifsc) as TextView
        var txtRecIsVerify: TextView = row.findViewById(R.id.recepient_isverify) as TextView
        var txtbankname=row.findViewById(R.id.recepient_bankname) as TextView
        var recepient_unisverify =row.findViewById(R.id.recepient_unisverify) as TextView
        var btn_delete =row.findViewById(R.id.deleteButton) as TextView
        /**
         * Holds the beneficiary number, which the delete handler reads back.
         */
        var txtrno=row.findViewById(R.id.rno) as TextView
        var item:View=row

    }

    /**
     * Shows the charges returned by the server and collects the OTP. OK closes the dialog and
     * calls FinalMTSend with the rno, amount and trnMode fields set by the send dialog, the fixed
     * KYC type "2" and an empty PID.
     */
    fun confiramationdialog(dialog_sendmoney: Dialog, c: Context, receiptnm: String?, banknm: String?, trnmode: String?, accno: String?, charge: String?, mobileno: String?, amount: String?)
    {


        try
        {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.npp_confirmation)
            dialog.setCancelable(true)
            receiptname = dialog.findViewById(R.id.receiptname) as TextView
            bankname = dialog.findViewById(R.id.bankname) as TextView
            tv_accno = dialog.findViewById(R.id.tv_accno) as TextView
            tv_trnmode = dialog.findViewById(R.id.tv_trnmode) as TextView
            tv_charge = dialog.findViewById(R.id.tv_charge) as TextView
            tv_mobileno = dialog.findViewById(R.id.tv_mobileno) as TextView
            tv_amount = dialog.findViewById(R.id.tv_amount) as TextView
            btn_ok = dialog.findViewById(R.id.btn_ok) as Button
            val edittxt_otp = dialog.findViewById(R.id.edit_otp) as EditText
            val resend_otp = dialog.findViewById(R.id.txt_resendotp) as TextView
            btn_cancel = dialog.findViewById(R.id.btn_cancel) as Button
            receiptname!!.text = receiptnm
            bankname!!.text = banknm
            tv_trnmode!!.text = trnmode
            tv_accno!!.text = accno
            tv_charge!!.text = charge
            tv_mobileno!!.text = mobileno
            tv_amount!!.text = "\u20B9" +amount
            resend_otp.setOnClickListener {

                // Generates a fresh OTP. On success it updates OtpRefID, which the next
                // FinalMTSend sends.
                GetGenerate_Restotp()
            }
            btn_ok!!.setOnClickListener {
                dialog.dismiss()
                // trim with the predicate it <= ' ' strips spaces and control characters from both
                // ends of the OTP.
                FinalMTSend(dialog_sendmoney,rno,recepientamt!!.text.toString(),trnMode,edittxt_otp.text.toString().trim { it <= ' ' },"2","")
            }
            btn_cancel!!.setOnClickListener { dialog.dismiss() }
            // This overrides the earlier setCancelable(true), so only OK or Cancel closes the
            // confirmation.
            dialog.setCancelable(false)
            dialog.show()
        }catch (cce: ClassCastException) {

            cce.printStackTrace()

            val str=c.resources.getString(com.norvalia.R.string.error_occured)
            baseActivity.toastValidationMessage(c,str, com.norvalia.R.drawable.error)
        }
    }

    /**
     * Requests an OTP directly through AndroidNetworking instead of CommonWebservice. It wraps an
     * MRREQ XML body with soapRequestdata, posts it as application/soap+xml to MAINURL plus
     * DMRService.asmx, and reads MRRESP from the reply.
     */
    private fun GetGenerate_Restotp() {

        val strRequest = ("<MRREQ><REQTYPE>NGO</REQTYPE>" + "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim()
                + "</MOBILENO>" + "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim()
                + "</SMSPWD>" + "<CUSTOMERNO>" + Constvalue.strSenderMob + "</CUSTOMERNO>" +
                "<LT>" + CommonGeSe.GeSe.latitude +"</LT>" +
                "<LG>" + CommonGeSe.GeSe.longitude +"</LG>" +
                "<GAC>" +CommonGeSe.GeSe.accuracy +"</GAC>" +
                "</MRREQ>")
        // The agent mobile and SMS password come from CommonGeSe.GeSe and are trimmed. The sender
        // mobile is sent as is.
        val strSRequest = baseActivity.soapRequestdata(strRequest,"NPP_GenerateOTP").toString()

        // The progress dialog is shown before the post and closed first thing in both callbacks,
        // so it is dismissed whichever way the request ends.
        baseActivity.showProgressDialog(con)

        AndroidNetworking.post(baseActivity.MAINURL + "DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(strSRequest.toByteArray())
            .setTag("NPP_GenerateOTP")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onError(error: ANError)
                {
                    baseActivity.closeProgressDialog()
                    if (error.errorCode != 0) {
                        // error reported by the server
                        Log.d("NPP", "onError errorCode : " + error.errorCode)
                        Log.d("NPP", "onError errorBody : " + error.errorBody)
                        Log.d("NPP", "onError errorDetail : " + error.errorDetail)

                    } else {
                        // connection, parse or cancellation error
                        Log.d("NPP", "onError errorDetail : " + error.errorDetail)
                    }
                    // Every failure shows the same generic error text, whatever the error code.
                    val str=con.resources.getString(com.norvalia.R.string.error_occured)
                    baseActivity.toastValidationMessage(con,str, com.norvalia.R.drawable.error)
                    stage = 0
                }

                override fun onResponse(response: String)
                {
                    baseActivity.closeProgressDialog()
                    // An empty body only closes the progress dialog; no message is shown.
                    if (response.isEmpty()) {
                        return
                    }
                    try {
                        val strKeyVal = response
                        // Takes the JSON between the first { and the last }. For a body like
                        // <r>{"MRRESP":{"STCODE":0}}</r> it keeps {"MRRESP":{"STCODE":0}}. With no
                        // braces the indexes are -1, substring throws, and the catch shows the
                        // generic error.
                        val refstartkey = strKeyVal.indexOf("{")
                        val refendkey = strKeyVal.lastIndexOf("}")
                        val resultStr = strKeyVal.substring(refstartkey, refendkey + 1)
                        val jObjStatus: JSONObject
                        jObjStatus = JSONObject(resultStr)
                        Log.d("NPP", "" + jObjStatus)
                        val jObjApiReq : JSONObject = jObjStatus.getJSONObject("MRRESP")
                        val stcode = jObjApiReq.getInt("STCODE")
                        if (stcode == 0) {
                            // Storing OTPREF here is what lets the next OK in the confirmation
                            // dialog send the matching reference.
                            OtpRefID=jObjApiReq.getString("OTPREF")

                            baseActivity.toastValidationMessage(con,jObjApiReq.getString("STMSG"), com.norvalia.R.drawable.succes)
                        } else {
                            baseActivity.toastValidationMessage(con,jObjApiReq.getString("STMSG"), com.norvalia.R.drawable.error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        val str=con.resources.getString(com.norvalia.R.string.error_occured)
                        baseActivity.toastValidationMessage(con,str, com.norvalia.R.drawable.error)
                        stage = 0
                    }
                }

            })
    }

}
