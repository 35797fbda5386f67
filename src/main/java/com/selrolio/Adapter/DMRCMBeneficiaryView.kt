/*
 * Shows a list of saved beneficiaries in a RecyclerView and runs the send-money and delete flows
 * that start from each row. Each request is an XML fragment built from shared statics: the sender
 * mobile, SPTP, bank name and GPS data. Tapping a row opens a send-money dialog that checks mode,
 * amount and PIN. It then posts a charge request whose reply goes to SendMoneyCallback.
 * confiramationdialog and GetTransactionOTPDialog both end in FinalMTSend, which reads the rno,
 * trnMode and recepientamt fields that the last send-money submit stored. Deleting either asks for
 * an OTP in a bottom sheet or rebuilds the beneficiary list and passes it to the host Context
 * through Updatebeneficiary.
 */
package com.selrolio.Adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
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
import com.selrolio.DMRCMAddBeneficiary
import com.selrolio.DMRCMSendMoney
import com.selrolio.DMRCMSendMoney.Constvalue
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.Interface.Updatebeneficiary
import com.selrolio.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Context passed in is cast to Updatebeneficiary on the success paths of transfer and delete,
 * so it must implement that interface for those results to reach the screen.
 */
class DMRCMBeneficiaryView(context: Context, mData: ArrayList<DMRCMRecepientDetailGeSe>) :
    RecyclerView.Adapter<DMRCMBeneficiaryView.ViewHolder>() {

    /**
     * This holds the same list object the caller passed, so changes the caller makes to it show up
     * here after a notify call. Row binding and getItemCount both read it.
     */
    private val data: ArrayList<DMRCMRecepientDetailGeSe> = mData
    var con: Context
    lateinit var baseActivity: BaseActivity
    /**
     * Overwritten on every bind, so it holds whichever row was bound most recently, not the tapped
     * one.
     */
    var list: DMRCMRecepientDetailGeSe? = null
    /**
     * Assigned each time GetTransactionOTPDialog runs, before any listener that dismisses it can
     * fire.
     */
    private lateinit var dialog_main_trn_kyc: Dialog
    var builder: AlertDialog.Builder? = null


    /**
     * These views are re-looked-up in every sendmoney_dialog call, so they always point at the
     * most recently opened send-money dialog. recepientamt is read again later by
     * GetTransactionOTPDialog and confiramationdialog.
     */
    var recepientNM: TextView? = null
    var recepientNo: TextView? = null
    var pPin: EditText? = null
    var rd_imps: RadioButton? = null
    var rd_neft: RadioButton? = null
    var recepientamt: EditText? = null
    var btn_sumbit: Button? = null
    /**
     * Set on submit to 1 when IMPS is checked and 2 otherwise. FinalMTSend sends it as TTYP.
     */
    var trnMode: Int = 1
    /**
     * Set on submit from the tapped row so later dialogs can send the transfer for that
     * beneficiary.
     */
    var rno: String = ""
    /**
     * These views are filled by confiramationdialog and refer to the latest confirmation dialog.
     */
    var receiptname: TextView? = null
    var bankname: TextView? = null
    var tv_accno: TextView? = null
    var tv_trnmode: TextView? = null
    var tv_charge: TextView? = null
    var tv_mobileno: TextView? = null
    var tv_amount: TextView? = null
    var btn_ok: Button? = null
    var btn_cancel: Button? = null
    var confirmation_dialog: Dialog? = null

    init {
        con = context
    }

    // Inflate the layout, initialize the View Holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dmrcm_beneficiaryview, parent, false)
        return ViewHolder(v)
    }

    // Use the ViewHolder itemView to set the data
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        list = data[position]

        // A fresh BaseActivity is created on each bind and used only as a helper for toasts, PIN
        // checks, progress dialogs and web calls. Because the field is lateinit, the helper
        // methods below work only after at least one row has been bound.
        baseActivity = BaseActivity()

        holder.txtRecNM.text = list!!.r_name
        holder.txtRecACNo.text = list!!.r_acno
        holder.txtRecIFSC.text = list!!.r_ifsc
        holder.txtbankname.text = list!!.r_bank
        holder.txtrno.text = list!!.r_no

        // Open the send money dialog on item click
        holder.itemView.setOnClickListener {
            sendmoney_dialog(position)
        }
        if (list!!.r_api_status == 0) {
            holder.recepient_unisverify.visibility = View.GONE
        } else {
            holder.recepient_unisverify.visibility = View.GONE
        }
        // A zero r_verify hides the verified badge, and any other value shows it.
        if (list!!.r_verify == 0) {
            holder.txtRecIsVerify.visibility = View.GONE
        } else {
            holder.txtRecIsVerify.visibility = View.VISIBLE
        }

        // The confirmed delete sends the text shown in txtrno, which this bind set to the row's
        // r_no.
        holder.btn_delete.setOnClickListener {
            builder = AlertDialog.Builder(con)
            builder!!.setTitle(com.norvalia.R.string.app_name)
            builder!!.setIcon(com.norvalia.R.drawable.confirmation)
            builder!!.setMessage("Are you sure you want to delete " + list!!.r_name + "?\"")
            builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isClickable = false
                dialog.dismiss()
                deletebeneficiary(holder.txtrno.text.toString())
            }
            builder!!.setNegativeButton("CANCEL") { dialog, which ->
                dialog.dismiss()
            }
            // Not cancelable, so only CONFIRM or CANCEL closes the prompt.
            builder!!.setCancelable(false)
            builder!!.show()
        }
    }

    private fun sendmoney_dialog(position: Int) {

        // This local shadows the list field, so the dialog text, stored rno and charge callback
        // all use the tapped row.
        val list = data[position]
        val dialog = Dialog(con, com.norvalia.R.style.DialogAnimation)
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dnrcm_confirmtrn_layout)
        dialog.setCancelable(true)

        recepientNM = dialog.findViewById(R.id.txt_recepientNM)
        recepientNo = dialog.findViewById(R.id.txt_recepientNO)
        recepientamt = dialog.findViewById(R.id.recepient_amt)
        pPin = dialog.findViewById(R.id.pPin)
        btn_sumbit = dialog.findViewById(R.id.btnsumbit)
        rd_imps = dialog.findViewById(R.id.rd_imps)
        rd_neft = dialog.findViewById(R.id.rd_neft)


        recepientNM!!.text = "Paying " + list.r_name
        // Shows the beneficiary's mobile number under the name.
        recepientNo!!.text = list.r_mobno

        pPin!!.visibility = View.VISIBLE

        // Neither mode available: the dialog is not shown
        if (DMRCMSendMoney.Constvalue.NEFT_Status == 0 && DMRCMSendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.isChecked = false
            rd_neft!!.isChecked = false
            baseActivity.toastValidationMessage(con, "Temporary Services Not Available", com.norvalia.R.drawable.error)
            return
        }

        // Each radio button is hidden when its mode's status is 0 and shown for any other value.
        if (DMRCMSendMoney.Constvalue.IMPS_Status == 0) {
            rd_imps!!.visibility = View.GONE
        } else {
            rd_imps!!.visibility = View.VISIBLE
        }

        if (DMRCMSendMoney.Constvalue.NEFT_Status == 0) {
            rd_neft!!.visibility = View.GONE
        } else {
            rd_neft!!.visibility = View.VISIBLE
        }

        // Picks the default mode. If NEFT is off, IMPS is checked. If IMPS is off, NEFT is
        // checked. If both are on, IMPS is checked. Both off cannot reach here because of the
        // early return above.
        if (DMRCMSendMoney.Constvalue.NEFT_Status == 0) {
            rd_imps!!.isChecked = true
        } else if (DMRCMSendMoney.Constvalue.IMPS_Status == 0) {
            rd_neft!!.isChecked = true
        } else {
            rd_imps!!.isChecked = true
        }

        // Checks run in order: mode, empty amount, amount greater than zero, then PIN. The first
        // failure shows a toast and leaves the dialog open.
        btn_sumbit!!.setOnClickListener {
            var trnamount = 0.0
            //CHECK FOR EMPTY
            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con, "Please Select Payment Mode", com.norvalia.R.drawable.error)

                return@setOnClickListener
            }
            if (recepientamt!!.text.toString().isNotEmpty()) {
                // Text that does not parse becomes 0.0. For example, "12a" is not empty, so it
                // passes the empty check and then fails the greater-than-zero check. An empty
                // field skips this parse and is caught by the empty check below.
                trnamount = recepientamt!!.text.toString().toDoubleOrNull() ?: 0.0
            }

            if (!rd_imps!!.isChecked && !rd_neft!!.isChecked) {
                baseActivity.toastValidationMessage(con, "Please Select Payment Mode", com.norvalia.R.drawable.error)

                return@setOnClickListener
            }

            if (recepientamt!!.text.toString().isEmpty()) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)

                return@setOnClickListener
            }

            // Rejects zero and negatives. For example, "0" and "-5" both show the correct-amount
            // message.
            if (trnamount <= 0) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)

                return@setOnClickListener
            }


            // VALIDATE SMSPIN
            val strpPin = pPin!!.text.toString()
            // checkSMSPin decides validity. On failure the message comes from getErrorSMSPin and
            // focus moves to the PIN field.
            if (!baseActivity.checkSMSPin(con, strpPin)) {
                baseActivity.toastValidationMessage(con, baseActivity.getErrorSMSPin(), com.norvalia.R.drawable.error)
                pPin!!.requestFocus()
                return@setOnClickListener
            }


            //CHECKING COMPLETED

            trnMode = if (rd_imps!!.isChecked) 1 else 2

            // Stored on the adapter because FinalMTSend is called later from other dialogs that
            // read rno, not the row.
            rno = list.r_no

            try {

                // AMT is sent as the raw text, not the parsed double; for example, "100.50" goes
                // exactly as typed. The charge response is handled by
                // SendMoneyCallback with this row and dialog.
                baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>DMRGTC</REQTYPE><CM>" + Constvalue.strSenderMob + "</CM><RNO>" + rno + "</RNO><AMT>" + recepientamt!!.text + "</AMT><MODE>" + trnMode + "</MODE><LG>" + CommonGeSe.GeSe.longitude + "</LG><SPTP>" + BaseActivity.SPTP + "</SPTP><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                    "DMRCMN_GetTransactionCharge",
                    "AppService.asmx",
                    SendMoneyCallback(this, list, dialog))

            } catch (e1: Exception) {
                // Any exception from building or posting the request is only logged, and the
                // send-money dialog stays open.
                e1.printStackTrace()
            }
        }
        // Shown only after the submit listener is attached, and only when at least one mode is
        // available.
        dialog.show()
    }

    /**
     * Requests a fresh transaction OTP. On STCODE 0 the returned OTPREF is stored in
     * Constvalue.OtpRefID, and FinalMTSend later sends that value as OTPREF.
     */
    private fun GetGenerate_Restotp() {

        // Unlike the other calls here, this request is wrapped in MRREQ and carries the retailer's
        // trimmed mobile number and SMS password. It is sent directly with AndroidNetworking
        // rather than through CommonWebservice.
        val request = "<MRREQ><REQTYPE>DMRGO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><CUSTOMERNO>" + Constvalue.strSenderMob +
                "</CUSTOMERNO><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP></MRREQ>"

        // soapRequestdata wraps the XML for the DMRCMN_GenerateOTP method. The !! throws if it
        // returns null, before the progress dialog is shown.
        val soapObject = baseActivity.soapRequestdata(request, "DMRCMN_GenerateOTP")!!
        // Both onResponse and onError close this progress dialog first.
        baseActivity.showProgressDialog(con)

        AndroidNetworking.post(baseActivity.MAINURL + "AppService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapObject.toByteArray())
            .setTag("DMRCMN_GenerateOTP")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {

                    baseActivity.closeProgressDialog()
                    // An empty body ends silently, with no toast.
                    if (response.isEmpty()) {
                        return
                    }
                    try {
                        // Takes the text from the first '{' to the last '}', for example the JSON
                        // inside a SOAP envelope. A body with no '{' makes substring throw, and
                        // the catch below shows the common error toast.
                        val res: String = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                        val jsonObj = JSONObject(res)
                        Log.d("DMRCMN OTP", "" + jsonObj)

                        val job = jsonObj.getJSONObject("MRRESP")

                        // Only STCODE 0 replaces OtpRefID. Any other code keeps the previous
                        // reference and shows STMSG as an error.
                        if (job.getInt("STCODE") == 0) {
                            Constvalue.OtpRefID = job.getString("OTPREF")
                            baseActivity.toastValidationMessage(con, job.getString("STMSG"), com.norvalia.R.drawable.succes)
                        } else {
                            baseActivity.toastValidationMessage(con, job.getString("STMSG"), com.norvalia.R.drawable.error)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error)
                    }
                }

                override fun onError(error: ANError) {
                    baseActivity.closeProgressDialog()
                    // A non-zero errorCode means the server answered, so the body and detail are
                    // logged. Zero means no HTTP response, so only the detail is logged. Both
                    // cases end with the same toast.
                    if (error.errorCode != 0) {
                        Log.d("DMRCMN OTP", "onError errorCode : " + error.errorCode)
                        Log.d("DMRCMN OTP", "onError errorBody : " + error.errorBody)
                        Log.d("DMRCMN OTP", "onError errorDetail : " + error.errorDetail)
                    } else {
                        Log.d("DMRCMN OTP", "onError errorDetail : " + error.errorDetail)
                    }
                    baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error)
                }
            })

    }

    // MONEY TRANSFER
    private fun FinalMTSend(dialog_sendmoney: Dialog, rno: String, amt: String, trnMode: Int, otp: String, kyctype_trn: Int) {

        try {
            // OTP is empty when coming from confiramationdialog and typed when coming from
            // GetTransactionOTPDialog. OTPREF always carries the shared Constvalue.OtpRefID. Both
            // callers in this class pass 2 as KYCTYPE.
            baseActivity.CommonWebservice(
                con,
                "<REQTYPE>DMRTR</REQTYPE><CM>${Constvalue.strSenderMob}</CM><TTYP>$trnMode</TTYP><RNO>$rno</RNO><AMT>$amt</AMT><TMOD>APP</TMOD><LG>${CommonGeSe.GeSe.longitude}</LG><SPTP>${BaseActivity.SPTP}</SPTP><LT>${CommonGeSe.GeSe.latitude}</LT><GAC>${CommonGeSe.GeSe.accuracy}</GAC><BNKPP>${Constvalue.sAPIbankname}</BNKPP><OTP>$otp</OTP><OTPREF>${Constvalue.OtpRefID}</OTPREF><PID></PID><KYCTYPE>$kyctype_trn</KYCTYPE>",
                "DMRCMN_TransactionRequest",
                "AppService.asmx",
                object : Websercall {
                    override fun websercallback(jobj: JSONObject) {
                        try {
                            val code = jobj.getInt("STCODE")
                            val stmsg = jobj.getString("STMSG")

                            // On success, the shared balance and commission are replaced from the
                            // reply, the send-money dialog is closed and the host gets LIMIT. If
                            // the host is not an Updatebeneficiary, the cast throws, and the catch
                            // below shows its message.
                            if (code == 0) {
                                CommonGeSe.GeSe.bal = jobj.getString("BALANCE")
                                CommonGeSe.GeSe.commision = jobj.getString("DISCOUNT")
                                baseActivity.toastValidationMessage(con, stmsg, com.norvalia.R.drawable.succes)
                                dialog_sendmoney.dismiss()
                                (con as Updatebeneficiary).Trnsuccess(jobj.getString("LIMIT"))
                            } else {
                                // On a non-zero STCODE the send-money dialog stays open so the
                                // user can retry.
                                baseActivity.toastValidationMessage(con, stmsg, com.norvalia.R.drawable.error)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any parse or cast failure shows the exception's message as an error
                            // toast.
                            baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // DELETE BENEFICIARY
    private fun deletebeneficiary(rno: String) {

        try {

            // The reply decides the next step. It either asks for an OTP or returns the
            // beneficiary list that remains after the deletion.
            baseActivity.CommonWebservice(
                    con,
                    "<REQTYPE>DMRDB</REQTYPE><CM>"+Constvalue.strSenderMob+"</CM><RNO>" + rno + "</RNO><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>"+Constvalue.sAPIbankname+"</BNKPP><LT>"+CommonGeSe.GeSe.latitude+"</LT><LG>"+CommonGeSe.GeSe.longitude+"</LG><GAC>"+CommonGeSe.GeSe.accuracy+"</GAC>",
                    "DMRCMN_DeleteBeneficiary",
                    "AppService.asmx",
                    object : Websercall {
                        override fun websercallback(jobj: JSONObject) {
                            try {
                                val code = jobj.getInt("STCODE")
                                val stmsg = jobj.getString("STMSG")

                                if (code == 0) {

                                    // If OTPREQ is present and equals 1, the OTP bottom sheet
                                    // opens. If it is present with any other value, nothing
                                    // further happens. Only when it is absent is STMSG read as the
                                    // new list.
                                    if (jobj.has("OTPREQ")) {
                                        if (jobj.getInt("OTPREQ") == 1) {
                                            showOTPBottomSheetDialog(rno)
                                        }
                                    } else {
                                        // STMSG can be a JSONArray for several beneficiaries or a
                                        // single JSONObject for one. Any other type adds nothing,
                                        // and the host then gets the cleared list.
                                        val obj = jobj.get("STMSG")

                                        // The shared list is emptied before refilling, so the host
                                        // receives only what this reply contains.
                                        if (DMRCMAddBeneficiary.constant.NEWRecpArrayList != null) {
                                            DMRCMAddBeneficiary.constant.NEWRecpArrayList!!.clear()
                                        }

                                        if (obj is JSONArray) {
                                            val ja_data: JSONArray
                                            ja_data = jobj.getJSONArray("STMSG")
                                            val items = ja_data.length()

                                            // The range runs from 0 to items - 1, inclusive. An
                                            // empty array runs no iterations, so the host gets an
                                            // empty list.
                                            for (i in 0..items - 1) {
                                                val jo_inside = ja_data.getJSONObject(i)

                                                // A missing key or wrong type in any entry throws.
                                                // The catch below then toasts, and entries added
                                                // before the failure stay in the shared list.
                                                val recipient = DMRCMRecepientDetailGeSe()
                                                recipient.r_no = jo_inside.getString("RNO")
                                                recipient.r_id = jo_inside.getString("RID")
                                                recipient.r_name = jo_inside.getString("RNM")
                                                recipient.r_mobno = jo_inside.getString("RMNO")
                                                recipient.r_bank = jo_inside.getString("RBNM")
                                                recipient.r_ifsc = jo_inside.getString("RIFSC")
                                                recipient.r_acno = jo_inside.getString("RACNO")
                                                recipient.r_api_status = jo_inside.getInt("ASTATUS")
                                                recipient.r_verify = jo_inside.getInt("VERIFY")
                                                // The safe call adds nothing when the shared list is
                                                // null.
                                                DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(recipient)
                                            }

                                        } else if (obj is JSONObject) {
                                            val jo_inside = jobj.getJSONObject("STMSG")
                                            val recipient = DMRCMRecepientDetailGeSe()
                                            recipient.r_no = jo_inside.getString("RNO")
                                            recipient.r_id = jo_inside.getString("RID")
                                            recipient.r_name = jo_inside.getString("RNM")
                                            recipient.r_mobno = jo_inside.getString("RMNO")
                                            recipient.r_bank = jo_inside.getString("RBNM")
                                            recipient.r_ifsc = jo_inside.getString("RIFSC")
                                            recipient.r_acno = jo_inside.getString("RACNO")
                                            recipient.r_api_status = jo_inside.getInt("ASTATUS")
                                            recipient.r_verify = jo_inside.getInt("VERIFY")
                                            DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(recipient)
                                        }

                                        // A null shared list means there is nothing to hand over,
                                        // so the host is not notified.
                                        if (DMRCMAddBeneficiary.constant.NEWRecpArrayList == null) {
                                            return
                                        }
                                        (con as Updatebeneficiary).DeleteBeneficiary(DMRCMAddBeneficiary.constant.NEWRecpArrayList!!)
                                    }
                                } else {
                                    // A non-zero STCODE shows STMSG, and the list is left
                                    // untouched.
                                    baseActivity.toastValidationMessage(con, stmsg, com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                baseActivity.toastValidationMessage(con, e.message.toString(), com.norvalia.R.drawable.error)
                            }
                        }
                    }
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Get items count
    override fun getItemCount(): Int {
        return data.size
    }

    // ViewHolder class to hold the views
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtRecNM: TextView
        var txtRecACNo: TextView
        var txtRecIFSC: TextView
        var txtRecIsVerify: TextView
        var txtbankname: TextView
        var recepient_unisverify: TextView
        var btn_delete: TextView
        var txtrno: TextView
        var item: View

        init {
            // Each view is looked up once per holder. RecyclerView then reuses the holder for
            // other rows.
            txtRecNM = row.findViewById(R.id.recepient_name)
            txtRecACNo = row.findViewById(R.id.recepient_acno)
            txtRecIFSC = row.findViewById(R.id.recepient_ifsc)
            txtRecIsVerify = row.findViewById(R.id.recepient_isverify)
            txtbankname = row.findViewById(R.id.recepient_bankname)
            recepient_unisverify = row.findViewById(R.id.recepient_unisverify)
            btn_delete = row.findViewById(R.id.deleteButton)
            txtrno = row.findViewById(R.id.rno)
            item = row
        }
    }


    /**
     * Opens a bottom sheet where the user confirms a beneficiary deletion with an OTP, and can ask
     * for a new one.
     */
    private fun showOTPBottomSheetDialog(recpNO: String) {
        val otpBottomSheetDialog = BottomSheetDialog(con, com.norvalia.R.style.AppBottomSheetDialogTheme)
        otpBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpBottomSheetDialog.setContentView(R.layout.activity_dmrcmotpdialog)

        // These are non-null casts, so the sheet layout must contain all four ids or this throws
        // before the sheet is shown.
        val et_Otp = otpBottomSheetDialog.findViewById<View>(R.id.et_otp) as EditText
        val tv_OTPTxt = otpBottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOTPTxt = otpBottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btnconsumbit = otpBottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // When SPTP equals "24" the resend link is hidden. Any other value shows it.
        if (BaseActivity.SPTP == "24") {
            resendOTPTxt.visibility = View.GONE

        } else {
            resendOTPTxt.visibility = View.VISIBLE

        }
        tv_OTPTxt.text = con.resources.getString(R.string.delete_otp)

        // Asks the server to resend the deletion OTP for the same beneficiary. The reply goes to
        // OtpResultCallback with this adapter.
        resendOTPTxt.setOnClickListener {
            try {
                baseActivity.CommonWebservice(
                        con,
                        "<REQTYPE>NRDBOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><RNO>" + recpNO.trim() +
                                "</RNO><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                        "DMRCMN_ResendDBOTP",
                        "AppService.asmx",
                        OtpResultCallback(this))
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }


        btnconsumbit.setOnClickListener {
            var otpnum = et_Otp.text.toString().trim()

            // A blank or all-space OTP is rejected and the field gets focus. No request is sent.
            if (otpnum.trim().isEmpty()) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error)
                et_Otp.requestFocus()
                return@setOnClickListener
            }
            try {
                // Submits the OTP for the deletion. The sheet is passed to OtpBeneficiaryCallback
                // together with the adapter.
                baseActivity.CommonWebservice(
                        con,
                        "<REQTYPE>DMRSDBO</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><RNO>" + recpNO.trim() +
                                "</RNO><OTP>" + otpnum.trim() + "</OTP><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                        "DMRCMN_SubmitDBOTP",
                        "AppService.asmx",
                        OtpBeneficiaryCallback(this, otpBottomSheetDialog))
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

        }

        otpBottomSheetDialog.show()
    }

    /**
     * Shows a dialog asking for the transaction OTP, with the given message. On submit it starts
     * the transfer through FinalMTSend.
     */
    internal fun GetTransactionOTPDialog(dialog_sendmoney: Dialog, msg: String, trnMode: Int) {


        try {
            // A new dialog is created on every call and replaces the field, so the listeners below
            // act on this instance.
            dialog_main_trn_kyc = Dialog(this.con)
            dialog_main_trn_kyc.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog_main_trn_kyc.setContentView(R.layout.dmrcmn_trnconf_dialog)
            val btnSubmit = dialog_main_trn_kyc.findViewById<Button>(R.id.btn_submit)
            val btn_cancel = dialog_main_trn_kyc.findViewById<Button>(R.id.btn_cancel)
            val editOtp = dialog_main_trn_kyc.findViewById<EditText>(R.id.edit_otp)
            val txt_msg = dialog_main_trn_kyc.findViewById<TextView>(R.id.txt_msg)
            val txt_resendotp = dialog_main_trn_kyc.findViewById<TextView>(R.id.txt_resendotp)

            txt_msg.text = msg

            // Requests a new OTP. A successful reply replaces Constvalue.OtpRefID, which the later
            // FinalMTSend sends as OTPREF.
            txt_resendotp.setOnClickListener {
                GetGenerate_Restotp()
            }

            // The resend link follows the same SPTP "24" rule as the deletion OTP sheet.
            if (BaseActivity.SPTP == "24") {
                txt_resendotp.visibility = View.GONE
            } else {
                txt_resendotp.visibility = View.VISIBLE
            }

            btnSubmit.setOnClickListener {
                // The emptiness check runs on the raw text, so an input of only spaces passes.
                // After the trim below, an empty OTP is sent.
                if (editOtp.text.toString().isEmpty()) {
                    baseActivity.toastValidationMessage(con, "Please Enter Otp", com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }
                dialog_main_trn_kyc.dismiss()

                // The rno and amount come from the adapter's fields set by the last send-money
                // submit, not from this method's arguments. The trnMode passed in is used as
                // given.
                FinalMTSend(
                        dialog_sendmoney,
                        rno,
                        recepientamt!!.text.toString(),
                        trnMode,
                        editOtp.text.toString().trim { it <= ' ' },
                        2
                )

            }

            btn_cancel.visibility = View.VISIBLE
            btn_cancel.setOnClickListener { dialog_main_trn_kyc.dismiss() }
            dialog_main_trn_kyc.setCancelable(true)
            dialog_main_trn_kyc.show()

        } catch (e: ClassCastException) {
            e.printStackTrace()
            baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }

    }

    /**
     * Shows the charge summary for a pending transfer. Its OK button sends the transfer without an
     * OTP.
     */
    fun confiramationdialog(dialog_sendmoney: Dialog, c: Context, receiptnm: String?, banknm: String?, trnmode: String?, accno: String?, charge: String?, mobileno: String?, amount: String?) {

        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!
                .setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window!!
                .setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dnrcm_confirmation)
            dialog.setCancelable(true)

            receiptname = dialog.findViewById(R.id.receiptname)
            bankname = dialog.findViewById(R.id.bankname)
            tv_accno = dialog.findViewById(R.id.tv_accno)
            tv_trnmode = dialog.findViewById(R.id.tv_trnmode)
            tv_charge = dialog.findViewById(R.id.tv_charge)
            tv_mobileno = dialog.findViewById(R.id.tv_mobileno)
            tv_amount = dialog.findViewById(R.id.tv_amount)
            btn_ok = dialog.findViewById(R.id.btn_ok)
            btn_cancel = dialog.findViewById(R.id.btn_cancel)

            receiptname!!.text = receiptnm
            bankname!!.text = banknm

            tv_trnmode!!.text = trnmode
            tv_accno!!.text = accno

            tv_charge!!.text = charge
            tv_mobileno!!.text = mobileno

            // Prefixes the amount with the rupee sign. For example, "100" is shown as ₹100.
            tv_amount!!.text = "\u20B9" + amount

            // The dialog closes before the request starts. FinalMTSend then uses the stored rno,
            // recepientamt and trnMode with an empty OTP.
            btn_ok!!.setOnClickListener {
                dialog.dismiss()

                FinalMTSend(dialog_sendmoney, rno, recepientamt!!.text.toString(), trnMode, "", 2)
            }
            btn_cancel!!.setOnClickListener { dialog.dismiss() }

            // This later call overrides the setCancelable(true) above, so only OK or Cancel closes
            // the confirmation.
            dialog.setCancelable(false)
            dialog.show()

        } catch (e: ClassCastException) {
            e.printStackTrace()
            // Uses the Context passed in for the toast and the string lookup, not the adapter's
            // own.
            baseActivity.toastValidationMessage(c, c.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }

    }
}
