/*
 * Drives a three-step credit card payment over SOAP: a charge query, a transaction request and an
 * OTP-confirmed update. The pay button validates the form and calls Getcharge, whose PSCCGC reply
 * fills confiramationdialog; its OK button sends PSCCT, and the REQID in that reply is carried
 * into otp_dialog, whose submit calls Get_TransactionUpate with the typed OTP. All three requests
 * post to OtherService.asmx, and each reply is parsed the same way: the JSON object is cut out of
 * the response text and MRRESP.STCODE is read, where 0 means success. PaymentID and
 * dialog_operator are the shared state linking the steps, and each later step reads the form
 * fields again rather than keeping copies.
 */
package com.obdero

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.LocationActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.obdero.Adapter.SpinnerAdapter

import java.util.ArrayList
import java.util.Objects

import org.json.JSONObject

class PSCreditCardActivity : LocationActivity() {

    var edtcardno : EditText? = null
    var edt_payeename : EditText? = null
    var edtmobno : EditText? = null
    var edtamount : EditText? = null
    var edtchn : EditText? = null
    var edtremarks : EditText? = null
    var btnpayment : Button? = null
    var sppayment_option : Spinner? = null
    /**
     * Maps each spinner label to the ID sent in the PN element of the PSCCT and PSCCTU requests;
     * onCreate fills it from two parallel string arrays.
     */
    var detailStatus: HashMap<String, String>? = null
    /**
     * Set from the spinner only when the pay button passes validation, then read by the later
     * PSCCT and PSCCTU requests, so those requests send the ID chosen at that click.
     */
    var PaymentID : String?=null
    var otp : String?=null
    /**
     * Holds the OTP dialog so the PSCCTU success callback can dismiss it; each call to otp_dialog
     * replaces it with a new dialog.
     */
    var dialog_operator: Dialog? = null
    var TAG = "Credit Card"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpWithView(R.layout.activity_pscredit_card2)
        initBackPress(this, null)
        useToolbar("Via NEFT")
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            // Routes the toolbar arrow through the dispatcher so it behaves the same as the system
            // back action.
            onBackPressedDispatcher?.onBackPressed()
        }
        btnpayment = findViewById(R.id.btn_payment)
        sppayment_option = findViewById(R.id.sp_paymentOption)

        edtcardno = findViewById(R.id.edt_ccnumber)
        edtmobno = findViewById(R.id.edt_mobno)
        edtchn = findViewById(R.id.edt_chn)
        edtremarks = findViewById(R.id.edt_remarks)
        edtamount = findViewById(R.id.edt_amt)
        edt_payeename = findViewById(R.id.edt_payeename)

        // The option array supplies the labels and the ID array the matching values, index for
        // index; the ID array must be at least as long as the option array or the loop below
        // throws, and a repeated label keeps only the last ID.
        val statusCode = resources.getStringArray(R.array.creditcardstatusOption)
        val statusDesc = resources.getStringArray(R.array.creditcardstatusID)
        detailStatus = HashMap()
        // The spinner list keeps the resource order, so position 0 is the first option, which
        // Get_TransactionUpate selects again after a success.
        val statusList: ArrayList<String> = ArrayList(statusCode.toList())
        for (i in statusCode.indices) {
            detailStatus!!.put(statusCode[i], statusDesc[i])
        }
        val adapter_paymentOption = SpinnerAdapter(
            this,
            com.norvalia.R.layout.listview_raw,
            R.id.desc,
            statusList
        )
        sppayment_option!!.setAdapter(adapter_paymentOption)

        btnpayment!!.setOnClickListener {
            // Checks run in this order and stop at the first empty field, so only one message
            // shows at a time. Only empty text is rejected; a field holding just spaces passes.
            // The remarks field is optional.
            if (edtcardno!!.getText().toString().length==0){
                toastValidationMessage(this, resources.getString(R.string.plsentercradno),com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            else if (edt_payeename!!.getText().toString().length==0){
                toastValidationMessage(this, resources.getString(R.string.plsenterpayeename),com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            else if (edtchn!!.getText().toString().length==0){
                toastValidationMessage(this, resources.getString(R.string.plsentercradholdername),com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            else if (edtmobno!!.getText().toString().length==0){
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentermobileno),com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            else if (edtamount!!.getText().toString().length==0){
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenteramnt),com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            else{
                // Every spinner entry comes from statusCode, so the label shown is always a key
                // and the lookup finds the ID stored for it.
                val selectedItem = sppayment_option!!.getSelectedItem().toString()
                PaymentID = detailStatus!!.get(selectedItem)
                Getcharge()
            }
        }

    }

    /**
     * Escapes XML-special characters before they go into the request, for example "A&B" becomes
     * "A&amp;B". A null value becomes the text "null" because Kotlin's toString on null returns
     * it.
     */
    private fun xmlText(value: CharSequence?): String {
        return TextUtils.htmlEncode(value.toString())
    }

    private fun Getcharge() {
        showProgressDialog(this)
        // The mobile number and SMS password come from the shared CommonGeSe values and are
        // trimmed. They go into the XML without xmlText, unlike the typed form values.
        var mobileno = CommonGeSe.GeSe.mobno.trim().toString()
        var smspwd = CommonGeSe.GeSe.smspwd.trim().toString()
        var amount = edtamount!!.getText().toString()
        var payeename = edt_payeename!!.getText()

        // Example: an amount of 500 and a payee of A&B give <AMT>500</AMT><PYENM>A&amp;B</PYENM>
        // after the credentials inside MRREQ.
        val REQXML = "<MRREQ><REQTYPE>PSCCGC</REQTYPE><MOBILENO>" + mobileno + "</MOBILENO><SMSPWD>" + smspwd + "</SMSPWD" +
            "><AMT>${xmlText(amount)}</AMT><PYENM>${xmlText(payeename)}</PYENM></MRREQ>"

        // The second argument names the SOAP operation; the same text is also used as the request
        // tag below.
        val soapreq = soapRequestdata(REQXML, "PSCC_GetCharge").toString()

        AndroidNetworking.post(MAINURL + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapreq.toByteArray())
            .setTag("PSCC_GetCharge")
            .setPriority(Priority.HIGH).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    // An empty body counts as a failure and is reported before any parsing is
                    // attempted.
                    if (response.count() == 0) {
                        closeProgressDialog()
                        toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                        return
                    }

                    closeProgressDialog()
                    // If the reply has no opening brace, indexOf returns -1 and substring throws,
                    // and the catch turns that into the generic error toast. Example: the body
                    // <r>{"MRRESP":{"STCODE":0}}</r> yields {"MRRESP":{"STCODE":0}}, which runs
                    // from the first { to the last } inclusive.
                    try {
                        // the JSON payload is embedded in the SOAP envelope
                        val strResult = response.substring(
                            response.indexOf("{"),
                            response.lastIndexOf("}") + 1
                        )
                        var jsonobj: JSONObject = JSONObject(strResult);
                        var jsonpObj: JSONObject = jsonobj.getJSONObject("MRRESP");
                        // getInt throws if STCODE is missing or not numeric; that also lands in
                        // the catch below.
                        val stcode = jsonpObj.getInt("STCODE")

                        // A zero code only opens the confirmation with the returned charge; no
                        // further request is sent until the user presses OK there.
                        if (stcode == 0) {
                               var stmsg = jsonpObj.getString("STMSG")
                            // Argument order matters: card number, holder name, amount, mobile, and
                            // the server's STMSG, which is shown to the user as the charge.
                            confiramationdialog(this@PSCreditCardActivity, edtcardno!!.getText().toString(), edtchn!!.getText().toString(), edtamount!!.getText().toString(), edtmobno!!.getText().toString(),
                                stmsg)

                        } else {
                            // The server's STMSG is shown as the error and the form is left
                            // untouched, so the user can correct it and press pay again.
                            var stmsg = jsonpObj.getString("STMSG")
                            toastValidationMessage(
                                this@PSCreditCardActivity,
                                stmsg,
                                com.norvalia.R.drawable.error
                            )

                        }
                        closeProgressDialog()
                    } catch (je: Exception) {
                        closeProgressDialog()
                        je.printStackTrace()
                        toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                    }

                }

                override fun onError(error: ANError) {
                    // When the code is non-zero, the log line carries the code, the error body and
                    // the detail; otherwise only the detail is logged.
                    if (error.getErrorCode() != 0) {

                        Log.d(
                            TAG,
                            error.getErrorCode().toString() + "-" + error.getErrorBody() + "-" + error.getErrorDetail()
                        )

                    } else {

                        Log.d(TAG, error.getErrorDetail())
                    }
                    closeProgressDialog()
                   // Network failures and parse failures show the same generic message to the
                   // user; only the log tells them apart.
                   toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)


                }


            })


    }

     /**
      * refno is the REQID from the PSCCT reply. The submit listener captures it and passes it
      * unchanged to Get_TransactionUpate.
      */
     fun otp_dialog(refno: String) {
        dialog_operator = Dialog(this, com.norvalia.R.style.DialogSlideAnim)
        // requireNonNull throws if the dialog has no window. The transparent background means only
        // the layout's own views are drawn, without the default dialog frame.
        Objects.requireNonNull(dialog_operator!!.getWindow())!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog_operator!!.requestWindowFeature(Window.FEATURE_NO_TITLE)


        dialog_operator!!.setContentView(R.layout.otp_layout)
        // Back or an outside tap closes this dialog, and then no PSCCTU update is sent for the
        // request ID.
        dialog_operator!!.setCancelable(true)

        var edt_otp = dialog_operator!!.findViewById(R.id.edt_otp) as EditText
        val btnsubmit = dialog_operator!!.findViewById(R.id.btn_submit) as Button

        btnsubmit.setOnClickListener {
            var otp = edt_otp.getText().toString()
            // An empty OTP is rejected with a message and the dialog stays open.
            if (edt_otp.getText().toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenterotp),
                    com.norvalia.R.drawable.error
                )
                return@setOnClickListener
            } else {
                // The dialog stays open while the update runs. It is closed only on success, so
                // after a failure the user can type the OTP again.
                Get_TransactionUpate(otp, refno)

            }
        }

        dialog_operator!!.show()

    }

    /**
     * Sends PSCCTU with the same form values as PSCCT plus the request ID and OTP; on success it
     * closes the OTP dialog and clears the form.
     */
    private fun Get_TransactionUpate(otp: String, refno: String) {
        showProgressDialog(this)
        // Unlike the other two requests, these credentials are used as stored, without trim.
        var mobileno = CommonGeSe.GeSe.mobno
        var smspwd = CommonGeSe.GeSe.smspwd
        var cardno = edtcardno!!.getText().toString()
        var chn = edtchn!!.getText().toString()
        var mobno = edtmobno!!.getText().toString()
        val PaymentType = PaymentID
        var amount = edtamount!!.getText().toString()
        var remarks = edtremarks!!.getText()

        // Example: with refno 123 and OTP 4567 the body contains
        // <PN>id</PN><REQID>123</REQID><AMT>...</AMT><REMARKS>...</REMARKS><OTP>4567</OTP> after
        // the card, holder and mobile elements.
        val REQXML = "<MRREQ><REQTYPE>PSCCTU</REQTYPE><MOBILENO>" + mobileno + "</MOBILENO><SMSPWD>" + smspwd + "</SMSPWD" +
            ">" +
            "<CCN>${xmlText(cardno)}</CCN>" +
            "<CHN>${xmlText(chn)}</CHN>" +
            "<CUMOB>${xmlText(mobno)}</CUMOB>" +
            "<PN>${PaymentType}</PN>" +
            "<REQID>${xmlText(refno)}</REQID>" +
            "<AMT>${xmlText(amount)}</AMT>" +
            "<REMARKS>${xmlText(remarks)}</REMARKS>" +
            "<OTP>${xmlText(otp)}</OTP></MRREQ>"

        val soapreq = soapRequestdata(REQXML, "PSCC_TransactionUpdate")

        AndroidNetworking.post(MAINURL + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapreq!!.toByteArray())
            .setTag("PSCC_TransactionUpdate")
            .setPriority(Priority.HIGH).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.count() == 0) {
                        closeProgressDialog()
                        toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                        return
                    }

                    closeProgressDialog()
                    try {
                        val strResult = response.substring(
                            response.indexOf("{"),
                            response.lastIndexOf("}") + 1
                        )
                        var jsonobj: JSONObject = JSONObject(strResult);
                        var jsonpObj: JSONObject = jsonobj.getJSONObject("MRRESP");
                        val stcode = jsonpObj.getInt("STCODE")

                        // Success shows the server's STMSG with the success icon rather than the
                        // error icon.
                        if (stcode == 0) {

                           closeProgressDialog()
                            var stmsg = jsonpObj.getString("STMSG")
                            toastValidationMessage(
                                this@PSCreditCardActivity,
                                stmsg!!,
                                com.norvalia.R.drawable.succes
                            )
                            // dialog_operator is set here because this private method is reached
                            // only from the OTP dialog's submit button.
                            dialog_operator!!.dismiss()

                            // The card, mobile, holder, remarks and amount fields are cleared, and
                            // the spinner goes back to its first entry, ready for a new payment.
                            edtcardno!!.setText("")
                            edtmobno!!.setText("")
                            edtchn!!.setText("")
                            edtremarks!!.setText("")
                            edtamount!!.setText("")
                            sppayment_option!!.setSelection(0)

                        } else {
                            // On a non-zero code the OTP dialog stays open with the server's
                            // message, so the user can submit again with the same request ID.
                            closeProgressDialog()
                            var stmsg = jsonpObj.getString("STMSG")
                            toastValidationMessage(
                                this@PSCreditCardActivity,
                                stmsg,
                                com.norvalia.R.drawable.error
                            )

                        }
                        closeProgressDialog()

                    } catch (je: Exception) {
                        closeProgressDialog()
                        je.printStackTrace()
                       toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                    }

                }

                override fun onError(error: ANError) {
                    if (error.getErrorCode() != 0) {

                        Log.d(
                            TAG,
                            error.getErrorCode().toString() + "-" + error.getErrorBody() + "-" + error.getErrorDetail()
                        )
                    } else {

                        Log.d(TAG, error.getErrorDetail())
                    }
                    closeProgressDialog()
                    toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)


                }


            })


    }

     /**
      * Shows the passed values for the user to check and sends PSCCT on OK. The request itself
      * reads the form fields and PaymentID again rather than using these parameters.
      */
     fun confiramationdialog(
        c: Context,
        cardNo: String?,
        holderName: String?,
        amount: String?,
        mobileno: String?,
        charge: String?
    ) {
        try {

            var dialog = Dialog(c)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.setContentView(R.layout.creditcard_confirmation)
            dialog!!.setCancelable(true)
            // The views are reused under other names: the card number goes into the receipt-name
            // view, the holder name into the bank-name view, and the charge into the charge view.
            var lbltrnaction = dialog.findViewById<TextView>(com.pelrezo.R.id.tv_receiptname)
            var lblbankname = dialog.findViewById<TextView>(com.pelrezo.R.id.tv_bankname)
            var lblpayeename = dialog.findViewById<TextView>(com.pelrezo.R.id.tv_trnmode)
            var lbltrncharge = dialog.findViewById<TextView>(com.pelrezo.R.id.tv_charge)
            var lblmobileno = dialog.findViewById<TextView>(com.pelrezo.R.id.tv_mobileno)
            var lblamount = dialog.findViewById<TextView>(com.pelrezo.R.id.tv_amount)
            var btnOk = dialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
            var btnCancel = dialog.findViewById<Button>(com.pelrezo.R.id.btn_cancel)
            var rl_paymode = dialog.findViewById<LinearLayout>(com.pelrezo.R.id.layoutchnarge)
            var rl_payeename = dialog.findViewById<LinearLayout>(com.pelrezo.R.id.layouttrnmode)
            var rl_bankname = dialog.findViewById<LinearLayout>(com.pelrezo.R.id.layoutaccno)


            // Of the three optional rows, only the charge row is shown; the transaction-mode and
            // account rows are hidden.
            rl_paymode.visibility = View.VISIBLE
            rl_payeename.visibility = View.GONE
            rl_bankname.visibility = View.GONE



            lblmobileno.setText(mobileno)
            lbltrnaction.setText(cardNo)
            lblbankname.setText(holderName)
            lblamount.setText(amount)
            lbltrncharge.setText(charge)



            btnOk.setOnClickListener {
                // The confirmation closes before the request is sent, so it cannot be confirmed
                // twice from the same dialog.
                dialog.dismiss()
                showProgressDialog(this)
                var mobileno = CommonGeSe.GeSe.mobno.trim().toString()
                var smspwd = CommonGeSe.GeSe.smspwd.trim().toString()
                val cardno = edtcardno!!.getText().toString()
                val chn = edtchn!!.getText().toString()
                val mobno = edtmobno!!.getText().toString()
                val PaymentType = PaymentID
                val amount = edtamount!!.getText().toString()
                var remarks = edtremarks!!.getText()

                // Carries the same card, holder, mobile, payment ID, amount and remarks elements
                // as PSCCTU, without REQID and OTP, which only exist after this call succeeds.
                val REQXML = "<MRREQ><REQTYPE>PSCCT</REQTYPE><MOBILENO>" + mobileno + "</MOBILENO><SMSPWD>" + smspwd + "</SMSPWD" +
                    ">" +
                    "<CCN>${xmlText(cardno)}</CCN>" +
                    "<CHN>${xmlText(chn)}</CHN>" +
                    "<CUMOB>${xmlText(mobno)}</CUMOB>" +
                    "<PN>${PaymentType}</PN>" +
                    "<AMT>${xmlText(amount)}</AMT>" +
                    "<REMARKS>${xmlText(remarks)}</REMARKS></MRREQ>"

                val soapreq = soapRequestdata(REQXML, "PSCC_Transaction").toString()

                AndroidNetworking.post(MAINURL + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.toByteArray())
                    .setTag("PSCC_Transaction")
                    .setPriority(Priority.HIGH).build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            if (response.count() == 0) {
                                closeProgressDialog()
                                toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                                return
                            }


                            // The progress dialog stays up through parsing here and is closed at
                            // the end of the try, after the OTP dialog has been opened.
                            try {
                                val strResult = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                var jsonobj: JSONObject = JSONObject(strResult);
                                var jsonpObj: JSONObject = jsonobj.getJSONObject("MRRESP");
                                val stcode = jsonpObj.getInt("STCODE")

                                if (stcode == 0) {
                                    val stmsg = jsonpObj.getString("STMSG")
                                    // REQID ties this transaction to the later OTP update.
                                    // getString throws if it is absent, which the catch reports as
                                    // the generic error.
                                    val refno = jsonpObj.getString("REQID")

                                    otp_dialog(refno!!)

                                } else {
                                    // A non-zero code shows the server's STMSG, and no OTP dialog
                                    // opens.
                                    var stmsg = jsonpObj.getString("STMSG")
                                    toastValidationMessage(
                                        this@PSCreditCardActivity,
                                        stmsg,
                                        com.norvalia.R.drawable.error
                                    )


                                }
                                closeProgressDialog()
                            } catch (je: Exception) {
                                closeProgressDialog()
                                je.printStackTrace()
                               toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                            }

                        }

                        override fun onError(error: ANError) {
                            // Logs the same way as the other two requests: code, body and detail
                            // when the code is non-zero, otherwise only the detail.
                            if (error.getErrorCode() != 0) {

                                Log.d(
                                    TAG,
                                    error.getErrorCode().toString() + "-" + error.getErrorBody() + "-" + error.getErrorDetail()
                                )
                            } else {

                                Log.d(
                                    TAG,
                                    error.getErrorDetail()
                                )
                            }
                            closeProgressDialog()
                            toastValidationMessage(this@PSCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)


                        }


                    })

            }

            btnCancel.setOnClickListener { dialog.dismiss() }
            // This overrides the earlier setCancelable(true), so back and outside taps do nothing
            // and only OK or Cancel close the confirmation.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            baseActivity!!.toastValidationMessage(c, c.resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
        }


    }


}
