/*
 * Pays one utility bill for a biller described by Intent extras read in onCreate. Verify sends
 * UBBF, and setVerifyDetails stores the reply in billObject, fills the bill panel and the amount,
 * and offers to pay from the wallet straight away. The pay button instead validates the fields and
 * opens confirmation_dialog. Its choice leads to payBill (UBBP from the wallet), to getparameters
 * then setservice (PGP, then the checkout SDK, with outcomes reported through pgFail as PGTF), or
 * to PgCmnQR. setbillpayment handles the wallet reply and chains BAUBTRD to open the receipt.
 */
package com.obdero

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.BillAvenueGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.checkedlist
import com.norvalia.LocationActivity
import com.norvalia.PDF.PdfEditorExampleActivity
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.obdero.Adapter.BillavenueCheckAdapter
import com.obdero.databinding.UtilityDetailsBinding
import com.obdero.utils.PgCmnQR
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bill payment of one biller (electricity, water, gas, landline, insurance, EMI...): the consumer
 * number is verified by fetching the bill (UB_BillFetch), then the bill is paid from the wallet
 * (UB_BillPayment), online through the payment gateway (PGP, PGTF) or by UPI QR / intent (PgCmnQR);
 * a wallet payment ends with its receipt (BA_UBTrnRecData).
 */
class UtilityDetails : LocationActivity(), checkedlist {

    lateinit var bindings: UtilityDetailsBinding
    /**
     * serviceid through remarks are copied from the Intent extras in onCreate and are empty when
     * an extra is missing.
     */
    var serviceid = ""
    var servicetype = ""
    var pagenm = ""
    var prefix = ""
    var oprCode = ""
    var serNm = ""
    var oprID = ""
    var planLink = ""
    var remarks = ""

    /**
     * Holds the last dialog built by confirmation_dialog, so it can still be reached after a
     * wallet reply.
     */
    var confirmation_dialog: Dialog? = null
    /**
     * The number, amount and PIN fields sit inside detailContainer and are looked up once in
     * onCreate; the !! uses below rely on that layout holding them.
     */
    var edtNumber: EditText? = null
    var edtAmount: EditText? = null
    var edtPin: EditText? = null
    /**
     * The bill panel, inflated on the first successful fetch and reused afterwards.
     */
    var billDetails: View? = null

    /** The bill last fetched for the number now typed (BLNO...), null until verified. */
    var billObject: JSONObject? = null

    /**
     * Gateway values from the PGP reply: set in setservice and read later by pgFail and
     * generateHash.
     */
    var trnid: String? = null
    var productinfo: String? = null
    var merchantkey: String? = null
    var merchantsalt: String? = null
    var sreturnurl: String? = null
    var freturnurl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = UtilityDetailsBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this, null)

        serviceid = intent.getStringExtra("serid") ?: ""
        pagenm = intent.getStringExtra("pagenm") ?: ""
        prefix = intent.getStringExtra("pre") ?: ""
        oprCode = intent.getStringExtra("oprCode") ?: ""
        serNm = intent.getStringExtra("serName") ?: ""
        oprID = intent.getStringExtra("oprid") ?: ""
        planLink = intent.getStringExtra("planLink") ?: ""
        servicetype = intent.getStringExtra("sertype") ?: ""
        remarks = intent.getStringExtra("remarks") ?: ""
        // The toolbar shows the page name when one is given, else the default pay-bill title.
        useToolbar(if (pagenm.isEmpty()) resources.getString(R.string.utility_paybill) else pagenm)

        bindings.oprName.text = serNm
        if (remarks != "") {
            bindings.txtRemarks.visibility = View.VISIBLE
            bindings.txtRemarks.text = "Remarks : $remarks"
        } else {
            bindings.txtRemarks.visibility = View.GONE
        }
        // With no prefix the name is all digits, which getIdentifier takes as a resource id.
        val logo = if (prefix.isEmpty()) 0 else resources.getIdentifier(prefix + oprID, "drawable", packageName)
        // Example: prefix op and id 12 look up drawable op12. A missing drawable returns 0, and
        // the placeholder image is shown instead.
        bindings.oprImage.setImageResource(if (logo != 0) logo else com.norvalia.R.drawable.imagenotavailable)

        edtNumber = bindings.detailContainer.findViewById(R.id.pCustomermobile)
        edtNumber!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit drops the fetched bill, so payBill sends an empty BLNO until the number is
            // verified again.
            override fun afterTextChanged(s: Editable?) { billObject = null }
        })
        edtAmount = bindings.detailContainer.findViewById(R.id.pAmount)
        edtPin = bindings.detailContainer.findViewById(R.id.pPin)
        // The same flag gates the PIN checks in both pay paths below.
        edtPin!!.visibility = if (CommonGeSe.GeSe.requiredSmsPin) View.VISIBLE else View.GONE

        bindings.verifyBtn.setOnClickListener {
            if (edtNumber!!.text.toString().trim().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentercstomerid), com.norvalia.R.drawable.error)
                edtNumber!!.requestFocus()
                return@setOnClickListener
            }
            // UBBF fetches the bill for the typed customer number; the operator code is trimmed
            // and the number HTML-encoded for the request string.
            CommonWebservice(
                this,
                "<REQTYPE>UBBF</REQTYPE><SID>" + serviceid + "</SID><OPCODE>" + oprCode.trim() + "</OPCODE><CNO>" +
                        TextUtils.htmlEncode(edtNumber!!.text.toString().trim()) + "</CNO>",
                "UB_BillFetch", "service.asmx", VerifyDetailsCallback(this)
            )
        }

        // Checks run in order: number, amount present, amount above zero, then the PIN when
        // required. The first failure stops with a message.
        bindings.rechargeBtn.setOnClickListener {
            val amount = edtAmount!!.text.toString().trim()
            if (edtNumber!!.text.toString().trim().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentercstomerid), com.norvalia.R.drawable.error)
                edtNumber!!.requestFocus()
                return@setOnClickListener
            }
            if (amount.isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            // Values such as 0, -5 or abc all fail here, because unparseable text counts as 0.0.
            if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            if (CommonGeSe.GeSe.requiredSmsPin && !checkSMSPin(this, edtPin!!.text.toString())) {
                toastValidationMessage(this, errorSMSPin, com.norvalia.R.drawable.error)
                edtPin!!.requestFocus()
                return@setOnClickListener
            }
            // No prior verification is needed here; without one billObject is null and BLNO goes
            // out empty.
            confirmation_dialog(serNm, edtNumber!!.text.toString().trim(), amount)
        }
    }

    /** Reply of the bill fetch: the bill's details, its amount (or the amount options to tick). */
    fun setVerifyDetails(jsonObject: JSONObject) {
        try {
            // getInt throws when STCODE is missing, which lands in the catch below with a generic
            // error.
            if (jsonObject.getInt("STCODE") != 0) {
                billObject = null
                toastValidationMessage(this, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
                return
            }
            val bill = jsonObject.getJSONObject("STMSG")
            // Stored before the views are filled, so BLNO is available to payBill even if a later
            // step throws.
            billObject = bill
            // The panel is added only once; later fetches rewrite the same views instead of
            // stacking new panels.
            if (billDetails == null) {
                billDetails = LayoutInflater.from(this).inflate(R.layout.billavnue_layout, bindings.detailContainer, false)
                bindings.detailContainer.addView(billDetails)
            }
            val details = billDetails!!
            details.findViewById<TextView>(R.id.billername).text = bill.optString("BLNM")
            details.findViewById<TextView>(R.id.customername).text = bill.optString("CSNM")
            details.findViewById<TextView>(R.id.billnumber).text = bill.optString("BLNO")
            details.findViewById<TextView>(R.id.billdate).text = bill.optString("BLDT")
            details.findViewById<TextView>(R.id.duedate).text = bill.optString("DUDT")
            details.findViewById<TextView>(R.id.billperiod).text = bill.optString("BLPR")
            details.findViewById<TextView>(R.id.tvtotalamount).text = bill.optString("AMT")
            // The bill amount is prefilled here, and run() overwrites it whenever options are
            // ticked.
            edtAmount!!.setText(bill.optString("AMT"))

            val options = ArrayList<BillAvenueGeSe>()
            val opt = bill.opt("AMTOPT")
            // AMTOPT may be an array, a single object or absent. A single object is wrapped in an
            // array, and anything else gives no options and hides the list.
            val rows = if (opt is JSONArray) opt else JSONArray().also { if (opt is JSONObject) it.put(opt) }
            for (i in 0 until rows.length()) {
                val o = BillAvenueGeSe()
                o.amtname = rows.getJSONObject(i).optString("NM")
                o.amtvalue = rows.getJSONObject(i).optString("AMT")
                options.add(o)
            }
            val list = details.findViewById<RecyclerView>(R.id.rvchekbox)
            list.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
            list.layoutManager = BillAvenueLayoutManager(this)
            // This activity is passed to the adapter and implements checkedlist, whose run() below
            // sums the ticked options.
            list.adapter = BillavenueCheckAdapter(this, options, R.layout.billavenue_row)

            AwesomeInfoDialog(this).apply {
                setTitle(bill.optString("BLNM"))
                setMessage(bill.optString("CSNM") + "\nBill No : " + bill.optString("BLNO") + "\nDue Date : " +
                        bill.optString("DUDT") + "\nBill Amount : " + bill.optString("AMT"))
                setColoredCircle(com.norvalia.R.color.dialogInfoBackgroundColor)
                setDialogIconAndColor(com.norvalia.R.drawable.succes, com.norvalia.R.color.white)
                setCancelable(true)
                setPositiveButtonText(this@UtilityDetails.getString(R.string.pay_now))
                setPositiveButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
                setPositiveButtonTextColor(com.norvalia.R.color.white)
                // Paying from this dialog uses the same PIN check as the pay button but skips the
                // amount checks and the confirmation dialog.
                setPositiveButtonClick {
                    if (CommonGeSe.GeSe.requiredSmsPin && !checkSMSPin(this@UtilityDetails, edtPin!!.text.toString())) {
                        toastValidationMessage(this@UtilityDetails, errorSMSPin, com.norvalia.R.drawable.error)
                        edtPin!!.requestFocus()
                    } else {
                        payBill(BillConfirmationCallback(this@UtilityDetails))
                    }
                }
                setNegativeButtonText(this@UtilityDetails.getString(com.norvalia.R.string.cancel))
                setNegativeButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
                setNegativeButtonTextColor(com.norvalia.R.color.white)
                setNegativeButtonClick(VerifyDetailsClosure())
                show()
            }
        } catch (e: Exception) {
            // After a failure partway through, billObject and the views may already hold the new
            // bill.
            e.printStackTrace()
            toastValidationMessage(this, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }
    }

    /** The ticked amount options of the bill: their sum is the amount paid. */
    override fun run(amountsInPaise: ArrayList<String>, amounts: ArrayList<String>) {
        // Unparseable amounts add 0. Example: ticking 120.5 and 30 gives 150.50; ticking nothing
        // restores the fetched bill amount, or empty text if no bill is held.
        var total = 0.0
        for (amt in amounts) total += amt.toDoubleOrNull() ?: 0.0
        val text = if (amounts.isEmpty()) billObject?.optString("AMT") ?: "" else String.format("%.2f", total)
        edtAmount!!.setText(text)
        billDetails?.findViewById<TextView>(R.id.tvtotalamount)?.text = text
    }

    /** Wallet payment of the bill now on screen; the reply goes to [callback]. */
    fun payBill(callback: Websercall) {
        // The amount is sent as typed, not taken from the bill, and BLNO comes from the last fetch
        // or is empty.
        CommonWebservice(
            this,
            "<REQTYPE>UBBP</REQTYPE><SID>" + serviceid + "</SID><OPCODE>" + oprCode.trim() + "</OPCODE><CNO>" +
                    TextUtils.htmlEncode(edtNumber!!.text.toString().trim()) + "</CNO><AMT>" + edtAmount!!.text.toString().trim() +
                    "</AMT><BLNO>" + TextUtils.htmlEncode(billObject?.optString("BLNO") ?: "") + "</BLNO>",
            "UB_BillPayment", "service.asmx", callback
        )
    }

    fun confirmation_dialog(opername: String, number: String, amount: String) {
        val dialog = Dialog(this)
        confirmation_dialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.confirmation)
        dialog.findViewById<ImageView>(R.id.oprimage).setImageDrawable(bindings.oprImage.drawable)
        dialog.findViewById<ImageView>(R.id.img_recharge).setBackgroundResource(com.norvalia.R.drawable.ic__phone_android)
        dialog.findViewById<TextView>(R.id.tv_oprname).text = opername
        dialog.findViewById<TextView>(R.id.text_mobieno).setText(R.string.customer_id)
        dialog.findViewById<TextView>(R.id.tv_mobileno).text = number
        dialog.findViewById<TextView>(R.id.tv_amount).text = "\u20B9$amount"
        val rdWallet = dialog.findViewById<RadioButton>(R.id.rd_wallet)
        val rdOnline = dialog.findViewById<RadioButton>(R.id.rd_online_topup)
        val rdQr = dialog.findViewById<RadioButton>(R.id.rd_qr)
        val rdUpiIntent = dialog.findViewById<RadioButton>(R.id.rd_upi_intent)
        val radioButtons = listOf(rdWallet, rdOnline, rdQr, rdUpiIntent)
        // The four buttons are handled by hand as one exclusive group: a click unchecks all four
        // and then rechecks the clicked one.
        radioButtons.forEach { rb ->
            rb.setOnClickListener { v ->
                radioButtons.forEach { it.isChecked = false }
                (v as RadioButton).isChecked = true
            }
        }
        // The wallet is the default choice.
        rdWallet.isChecked = true
        dialog.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            if (rdOnline.isChecked) {
                dialog.dismiss()
                // Online payment: the dialog closes and PGP fetches the gateway parameters.
                getparameters(amount, number)
            } else if (rdQr.isChecked || rdUpiIntent.isChecked) {
                dialog.dismiss()
                // QR and UPI intent share PgCmnQR, with the UPI-intent choice passed as a flag,
                // and its result callback ignores its arguments.
                PgCmnQR(this, number, amount, oprCode, number, "", "0", "4", remarks, rdUpiIntent.isChecked,
                    { _, _, _ -> }).initPayment(1, true)
            } else {
                // the dialog stays until the reply: ConfirmationDialogCallback closes it
                payBill(ConfirmationDialogCallback(this))
            }
        }
        dialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false)
        dialog.show()
    }

    /** Reply of the wallet payment: new balance, then the payment's receipt. */
    fun setbillpayment(jsonObject: JSONObject) {
        try {
            // getString throws when STMSG is missing, which lands in the catch before the status
            // is read.
            val msg = jsonObject.getString("STMSG")
            if (jsonObject.getInt("STCODE") == 0) {
                CommonGeSe.GeSe.bal = jsonObject.getString("BALANCE")
                CommonGeSe.GeSe.commision = jsonObject.optString("DISCOUNT")
                val trnno = jsonObject.optString("TRNNO")
                // The number and amount are copied before the fields are cleared, because the
                // receipt needs them.
                val number = edtNumber!!.text.toString().trim()
                val amount = edtAmount!!.text.toString().trim()
                edtNumber!!.setText("")
                edtAmount!!.setText("")
                edtPin!!.setText("")
                billObject = null
                // The receipt request for this transaction number is passed as the trailing block
                // of the success toast.
                toastValidationMessage(this, msg, com.norvalia.R.drawable.succes) {
                    CommonWebservice(this, "<REQTYPE>BAUBTRD</REQTYPE><TRNNO>$trnno</TRNNO>", "BA_UBTrnRecData", "service.asmx",
                        Websercall { showReceipt(it, number, amount) })
                }
            } else {
                toastValidationMessage(this, msg, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }
    }

    private fun showReceipt(jsonObject: JSONObject, number: String, amount: String) {
        if (jsonObject.optInt("STCODE", -1) != 0) {
            toastValidationMessage(this, jsonObject.optString("STMSG"), com.norvalia.R.drawable.error)
            return
        }
        val obj = jsonObject.getJSONObject("STMSG")
        val intent = Intent(this, PdfEditorExampleActivity::class.java)
        // PID 10 and a zero service charge are fixed. The customer mobile and both amount extras
        // are the values typed at payment time; the rest come from the receipt reply.
        intent.putExtra("PID", "10")
        intent.putExtra("billtotalamt", amount)
        intent.putExtra("billfirmanme", obj.optString("FRNM"))
        intent.putExtra("billtransactiondate", obj.optString("TRDT"))
        intent.putExtra("billerid", obj.optString("BLID"))
        intent.putExtra("billtrnid", obj.optString("TRID"))
        intent.putExtra("billtrnmode", obj.optString("TRMD"))
        intent.putExtra("billcuname", obj.optString("CSNM"))
        intent.putExtra("billperiod", obj.optString("BLPR"))
        intent.putExtra("billno", obj.optString("BLNO"))
        intent.putExtra("billdate", obj.optString("BLDT"))
        intent.putExtra("billduedate", obj.optString("DUDT"))
        intent.putExtra("billsercharge", "0")
        intent.putExtra("billername", obj.optString("BLNM"))
        intent.putExtra("billichannel", obj.optString("INCH"))
        intent.putExtra("billapprovalno", obj.optString("APNO"))
        intent.putExtra("billtrnstatus", obj.optString("TRST"))
        intent.putExtra("billrefmobno", obj.optString("RFMN"))
        intent.putExtra("billcustmobno", number)
        intent.putExtra("billamount", amount)
        startActivity(intent)
    }

    private fun getparameters(amount: String, number: String) {
        // TYPE and STV go as 0, and the customer number is sent HTML-encoded in CMOBNO.
        CommonWebservice(
            this,
            "<REQTYPE>PGP</REQTYPE><AMT>" + amount + "</AMT><TYPE>0</TYPE><OPCODE>" + oprCode.trim() + "</OPCODE><CMOBNO>" +
                    TextUtils.htmlEncode(number) + "</CMOBNO><STV>0</STV>",
            "PGPaymentProcess", "service.asmx",
            Websercall { setservice(it, amount) })
    }

    private fun setservice(jsonObject: JSONObject, amount: String) {
        // A failed PGP reply shows its message and opens no checkout.
        if (jsonObject.getInt("STCODE") != 0) {
            toastValidationMessage(this, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
            return
        }
        // Every one of these keys must be in the reply, or getString throws. trnid is kept for the
        // later pgFail reports.
        trnid = jsonObject.getString("PGTRNID")
        productinfo = jsonObject.getString("PINFO")
        merchantkey = jsonObject.getString("MKEY")
        merchantsalt = jsonObject.getString("MSALT")
        sreturnurl = jsonObject.getString("SURL")
        freturnurl = jsonObject.getString("FURL")
        // udf1 and udf2 carry the member id and code, and udf3 to udf5 are fixed strings equal to
        // their own keys.
        val additionalParams = HashMap<String, Any?>()
        additionalParams["udf1"] = CommonGeSe.GeSe.memberId
        additionalParams["udf2"] = CommonGeSe.GeSe.memberCode
        additionalParams["udf3"] = "udf3"
        additionalParams["udf4"] = "udf4"
        additionalParams["udf5"] = "udf5"
        // The user credential joins the merchant key and the member's mobile with a colon.
        val params = PayUPaymentParams.Builder()
            .setAmount(amount)
            .setIsProduction(true)
            .setKey(merchantkey)
            .setProductInfo(productinfo)
            .setPhone(CommonGeSe.GeSe.mobno)
            .setTransactionId(trnid)
            .setFirstName(CommonGeSe.GeSe.firm)
            .setEmail(CommonGeSe.GeSe.firmEmail)
            .setSurl(sreturnurl)
            .setFurl(freturnurl)
            .setUserCredential(merchantkey + ":" + CommonGeSe.GeSe.mobno)
            .setAdditionalParams(additionalParams)
            .build()
        val config = PayUCheckoutProConfig()
        // The checkout lists UPI first, then card, then UPI intent.
        config.paymentModesOrder = arrayListOf(PaymentMode(PaymentType.UPI), PaymentMode(PaymentType.CARD), PaymentMode(PaymentType.UPI_INTENT))
        config.merchantName = CommonGeSe.GeSe.firm
        config.merchantLogo = R.drawable.icon
        PayUCheckoutPro.open(this, params, config, object : PayUCheckoutProListener {
            override fun onPaymentSuccess(response: Any) {
                // A success carrying neither response is reported to the server as PGTF with
                // STATUS 1. Otherwise only a toast is shown and no PGTF is sent.
                val result = response as Map<*, *>
                var payuResponse = ""
                if (result["payuResponse"] != null) payuResponse += "payuResponse ; > " + result["payuResponse"]
                if (result["merchantResponse"] != null) payuResponse += ", merchantResponse : > " + result["merchantResponse"]
                if (payuResponse == "") {
                    pgFail("", "<STATUS>1</STATUS>", "AppService.asmx", PaymentSuccessCallback(this@UtilityDetails))
                } else {
                    toastValidationMessage(this@UtilityDetails, "Transaction Accepted Successfully", com.norvalia.R.drawable.succes)
                }
            }

            override fun onPaymentFailure(response: Any) {
                val result = response as Map<*, *>
                // A failure that carries a merchant response reports it with a prefix; one without
                // it reports a fixed message through a separate callback.
                if (result["merchantResponse"] != null) {
                    pgFail("Merchants Data: " + result["merchantResponse"], "", "Service.asmx", PaymentFailureCallback(this@UtilityDetails))
                } else {
                    pgFail("Empty response from provide", "", "Service.asmx", PaymentFailureFallbackCallback(this@UtilityDetails))
                }
            }

            // A cancellation is reported as PGTF with the cancelled-by-user text, whether or not
            // the transaction had been started.
            override fun onPaymentCancel(isTxnInitiated: Boolean) {
                pgFail(resources.getString(R.string.transaction_cancelled_by_user), "", "Service.asmx", PaymentCancelCallback(this@UtilityDetails))
            }

            override fun onError(errorResponse: ErrorResponse) {
                val msg = errorResponse.errorMessage
                // An empty or null error message is replaced by the generic one before reporting.
                pgFail(if (TextUtils.isEmpty(msg)) resources.getString(R.string.some_error_occurred) else msg!!, "", "Service.asmx",
                    PaymentErrorCallback(this@UtilityDetails))
            }

            override fun setWebViewProperties(webView: WebView?, bank: Any?) {}

            override fun generateHash(valueMap: HashMap<String, String>, hashGenerationListener: PayUHashGenerationListener) {
                // A missing hashString or hashName returns without calling the listener, so the
                // SDK receives no hash for that request.
                val hashString = valueMap["hashString"] ?: return
                val hashName = valueMap["hashName"] ?: return
                // The post salt, when present, is appended to the merchant salt; merchant salt S
                // with post salt P hashes with SP.
                val salt = merchantsalt + (valueMap["postSalt"] ?: "")
                // lookup_api_hash, in any letter case, goes through the three-argument generator;
                // every other name goes through the two-argument one.
                val hash = if (hashName.equals("lookup_api_hash", ignoreCase = true))
                    HashGenerationUtils.generateHashFromSDK(hashString, salt, "")
                else HashGenerationUtils.generateHashFromSDK(hashString, salt)
                // An empty hash is not passed on, so nothing is sent back for that name.
                if (!TextUtils.isEmpty(hash)) hashGenerationListener.onHashGenerated(hashMapOf(hashName to hash!!))
            }
        })
    }

    /** Tells the server how the gateway payment [trnid] ended (PGTF). */
    private fun pgFail(statusMsg: String, status: String, asmx: String, callback: Websercall) {
        // statusMsg is HTML-encoded, but status is appended raw after it; callers pass either an
        // empty string or a STATUS element.
        CommonWebservice(
            this,
            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + TextUtils.htmlEncode(statusMsg) + "</STATUSMSG>" + status,
            "PGTransactionFail", asmx, callback
        )
    }

    /**
     * On success only status 0 shows the message. A failed reply shows its message and then calls
     * closeProgressDialog.
     */
    fun GetTransactionfail(jsonobj: JSONObject, status: Int) {
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                if (status == 0) toastValidationMessage(this, jsonobj.getString("STMSG"), com.norvalia.R.drawable.succes)
            } else {
                toastValidationMessage(this, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                closeProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
