/*
 * Runs a wallet top-up screen. It takes an amount, asks the server first for charge details and
 * then for payment parameters, and opens either the PayU checkout or a server-supplied QR payment
 * form in a web view. onCreate shows the form only when GeSe.KYCS is 1. When it is 0, the form is
 * hidden and a bottom sheet leads to KYCUpload. Both server steps go through getparameters and
 * arrive in setservice, which branches on the shared detailtype field. Checkout outcomes are
 * reported back as PGTF requests whose replies GetTransactionfail shows.
 */
package com.obdero

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.Adapter.AdapterChargeDetails
import com.obdero.Adapter.ReviewOrderRecyclerViewAdapter
import com.obdero.dialog.PaymentWebViewDialog
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener

import java.security.MessageDigest
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

class PAUPGActivity : LocationActivity() {

    /**
     * Log tag used only by the network error handler in getparametersdata.
     */
    val TAG = "MainActivity : "
    /**
     * One builder is shared by every confirmation. Each click overwrites its title, message and
     * buttons before show builds a new dialog.
     */
    var builder: AlertDialog.Builder? = null
    var `object`: JSONObject? = null
    /**
     * Chooses what the server request asks for and how its reply is read. "1", the start value,
     * fetches charge details; "0" fetches payment parameters. The CONFIRM button switches it to
     * "0" and nothing in this class sets it back, so every later request from the same activity
     * asks for payment parameters.
     */
    var detailtype = "1"
    /**
     * Collects charge rows from each charge-detail reply. It is created in onCreate, only appended
     * to, and handed whole to AdapterChargeDetails.
     */
    var chargeArray: ArrayList<CFChargeGeSe>? = null
    var cfChargeGeSe: CFChargeGeSe? = null
    /**
     * These merchant fields are filled from a "0" reply. merchantkey becomes the PayU key and part
     * of the user credential; merchantsalt is read by the hash callback.
     */
    var merchantid: String? = null
    var merchantkey: String? = null
    var merchantsalt: String? = null
    var hashstring: String? = null
    var context = BaseActivity()
    var servicespro: String? = null
    /**
     * Payment transaction id from PGTRNID. It is sent as the PayU transaction id and in every PGTF
     * report, so it has to be set before checkout callbacks run.
     */
    var trnid: String? = null
    var productinfo: String? = null
    var sreturnurl: String? = null
    var freturnurl: String? = null
    var creturnturl: String? = null
    /**
     * Elapsed-realtime stamp of the last accepted payment launch. A "0" reply arriving within 1000
     * ms of it opens nothing.
     */
    private var mLastClickTime: Long = 0
    /**
     * Value of the "Auto" extra. When it is 1, the amount field is prefilled from "amt" and
     * checkout offers only UPI intent.
     */
    var autono: Int = 0
    var comdialog: Dialog? = null
    private var amount_et: EditText? = null
    private var mAppPreference: AppPreference? = null
    private var payNowButton: Button? = null
    private var settings: SharedPreferences? = null
    var chargelist: RecyclerView? = null
    var layout: LinearLayout? = null
    /**
     * From the "isUPI" extra; restricts checkout to UPI modes.
     */
    var isUPI: Boolean = false
    /**
     * From the "isQR" extra. When set, payment goes through the server's QR form in a web view
     * instead of the PayU checkout.
     */
    var isUPIQr: Boolean = false
    var upiQrData: JSONObject? = null
    var sw_showPaytm: SwitchCompat? = null
    var sw_showPhonePe: SwitchCompat? = null
    var sw_ShowGooglePay: SwitchCompat? = null
    var rl_ReviewOrder: RelativeLayout? = null
    var rv_reviewOrder: RecyclerView? = null
    var sw_EnableReviewOrder: SwitchCompat? = null
    /**
     * Non-null only while the review switch is on. getCheckoutProConfig adds its order details as
     * cart details only in that state.
     */
    private var reviewOrderAdapter: ReviewOrderRecyclerViewAdapter? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setUpWithView(R.layout.activity_pupgactivity)
        initBackPress(this@PAUPGActivity, null)

        // The extras are read first because the toolbar title, the prefilled amount and the
        // payment-mode flags below depend on them.
        var intent = intent
        isUPI = intent.getBooleanExtra("isUPI", false)

        intent = this@PAUPGActivity.intent
        isUPIQr = intent.getBooleanExtra("isQR", false)

        intent = this@PAUPGActivity.intent
        val getTitle = intent.getStringExtra("title")
        autono = getIntent().getIntExtra("Auto", 0)
        val amt = getIntent().getStringExtra("amt")

        // A missing or empty "title" extra falls back to the online top-up string.
        if (getTitle == null || getTitle.isEmpty()) {
            useToolbar(resources.getString(com.norvalia.R.string.onlinetopup))
        } else {
            useToolbar(getTitle)
        }
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)

        imgbackarrow!!.setOnClickListener {
            // Routes the toolbar arrow through the back dispatcher, so it takes the same path as a
            // system back press.
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        chargeArray = ArrayList()
        mAppPreference = AppPreference()
        builder = AlertDialog.Builder(this@PAUPGActivity)
        settings = getSharedPreferences("settings", 0)
        amount_et = findViewById<View>(R.id.amount_et) as EditText
        // Limits typing to 7 digits before the point and 2 after, e.g. 1234567.89; see
        // DecimalDigitsInputFilter.
        amount_et!!.filters = arrayOf(DecimalDigitsInputFilter(7, 2))
        sw_ShowGooglePay = findViewById<SwitchCompat>(R.id.switchShowGooglePay)
        sw_showPhonePe = findViewById<SwitchCompat>(R.id.switchShowPhonePe)
        sw_showPaytm = findViewById<SwitchCompat>(R.id.switchShowPaytm)
        rl_ReviewOrder = findViewById<RelativeLayout>(R.id.rlReviewOrder)
        rv_reviewOrder = findViewById<RecyclerView>(R.id.rvReviewOrder)
        sw_EnableReviewOrder = findViewById<SwitchCompat>(R.id.switchEnableReviewOrder)
        chargelist = findViewById(R.id.list_chargedetails) as RecyclerView
        layout = findViewById(R.id.layout_detail) as LinearLayout
        // The prefill happens before the KYCS check below, so the charge request sent by
        // getparameters already carries this amount.
        if (autono == 1) {
            amount_et!!.setText(amt)
        }

        payNowButton = findViewById(R.id.pay_now_button) as Button
        // KYCS 0 hides the form and shows a titleless bottom sheet holding the GeSe.KYCM text. Its
        // OK button opens KYCUpload.
        if (GeSe.KYCS == 0) {
            layout!!.visibility = View.GONE
            comdialog = BottomSheetDialog(this@PAUPGActivity, com.norvalia.R.style.AppBottomSheetDialogTheme)
            comdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            comdialog?.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)

            val btn_ok = comdialog?.findViewById<View>(R.id.btn_ok) as Button
            val tv_text = comdialog?.findViewById<View>(com.norvalia.R.id.tv_text) as TextView
            tv_text.text = GeSe.KYCM
            btn_ok.setOnClickListener {
                val intent = Intent(this@PAUPGActivity, KYCUpload::class.java)
                // With CLEAR_TOP, an existing KYCUpload in the task is brought forward and the
                // activities above it are finished, instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(
                    com.norvalia.R.anim.pull_in_left,
                    com.norvalia.R.anim.push_out_right
                )
            }
            comdialog!!.show()
        }
        // KYCS 1 shows the form and, with detailtype still "1", fetches charge details at once.
        // Any other value sends nothing.
        if (GeSe.KYCS == 1) {
            layout!!.visibility = View.VISIBLE
            getparameters()
        }
        payNowButton!!.setOnClickListener {

            val amt: Double
            amt =
                if (amount_et!!.text.toString().length > 0) {
                    amount_et!!.text.toString().toDoubleOrNull() ?: 0.0
                } else {
                    0.0
                }

            // An empty field gets the enter-amount message, and a value such as "0" or "0.00" gets
            // the correct-amount message. Only a positive amount reaches the confirmation dialog.
            if (amount_et!!.text.toString().length == 0) {
                toastValidationMessage(
                    this@PAUPGActivity,
                    resources.getString(com.norvalia.R.string.plsenteramnt),
                    com.norvalia.R.drawable.error
                )
            } else if (amt <= 0) {
                toastValidationMessage(
                    this@PAUPGActivity,
                    resources.getString(com.norvalia.R.string.plsentercrectamnt),
                    com.norvalia.R.drawable.error
                )
            } else {
                // The message uses the field text as typed, not the parsed number.
                val message =
                    "Are you sure you want to Add Money? \nService Name : Wallet Topup\nMobile No : " + GeSe.mobno + "\nAmount : " + amount_et!!.text
                builder!!.setTitle(com.norvalia.R.string.app_name)
                builder!!.setIcon(com.norvalia.R.drawable.confirmation)
                builder!!.setMessage(message)
                // Confirming turns the next getparameters call into a payment-parameter request
                // whose reply setservice turns into a checkout.
                builder!!.setPositiveButton("CONFIRM") { dialog, arg1 ->
                    detailtype = "0" // "0" requests the payment parameters
                    getparameters()
                }
                builder!!.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
                builder!!.setCancelable(false)
                builder!!.show()
            }
        }

        // Toggling the switch builds or drops the review-order adapter, which decides whether cart
        // details reach the checkout config.
        sw_EnableReviewOrder!!.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                showReviewOrderView()
            } else {
                hideReviewOrderView()
            }
        }
    }

    /**
     * Dropping the adapter is what removes cart details from the next checkout config.
     */
    private fun hideReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.GONE
        reviewOrderAdapter = null
    }

    /**
     * Each show builds and attaches a new adapter instance with a vertical layout manager.
     */
    private fun showReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.VISIBLE
        reviewOrderAdapter = ReviewOrderRecyclerViewAdapter()
        rv_reviewOrder!!.setLayoutManager(LinearLayoutManager(this))
        rv_reviewOrder!!.setAdapter(reviewOrderAdapter)
    }

    /**
     * Sends a PGP request to PGPaymentProcess on service.asmx through CommonWebservice and passes
     * the reply object to setservice. The amount is trimmed of spaces and control characters
     * (every char at or below ' '), and detailtype sets which kind of reply is wanted.
     */
    private fun getparameters() {
        CommonWebservice(
            this@PAUPGActivity,
            "<REQTYPE>PGP</REQTYPE><AMT>" + amount_et!!.getText().toString()
                .trim { it <= ' ' } + "</AMT><TYPE>" + detailtype + "</TYPE>",
            "PGPaymentProcess",
            "service.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setservice(jsonObject)
                }
            }
        )
    }

    /**
     * Handles both reply kinds. STCODE 0 means success and the branch follows detailtype. Any
     * other code shows STMSG as an error toast. In the "1" case STMSG is an object holding CHGDET;
     * in the error case it is read as text.
     */
    private fun setservice(jsonObject: JSONObject) {

        if (jsonObject.getInt("STCODE") == 0) {

            if (detailtype.equals("1")) {
                var txnDataObj: JSONObject
                txnDataObj = jsonObject.getJSONObject("STMSG")

                // Without CHGDET the charge list stays as it was and nothing else happens for a
                // "1" reply.
                if (txnDataObj.has("CHGDET")) {
                    val anyObject: Any = txnDataObj.get("CHGDET")

                    if (anyObject is JSONArray || anyObject is JSONObject) {

                        // optJSONArray returns null when CHGDET is a single object, so that object
                        // is wrapped in a one-element array. For example, {"TYPE":...} becomes
                        // [{"TYPE":...}] and the loop runs once.
                        var jsopArr: JSONArray = txnDataObj.optJSONArray("CHGDET") ?: JSONArray().put(anyObject)
                        for (i in 0 until jsopArr.length()) {

                            var jsonObject: JSONObject = jsopArr.getJSONObject(i)

                            cfChargeGeSe = CFChargeGeSe()

                            // Every field is read with getString, so a row missing any of the six
                            // keys throws a JSONException.
                            cfChargeGeSe!!.settype(jsonObject.getString("TYPE"))
                            cfChargeGeSe!!.setsubtype(jsonObject.getString("SUBT"))
                            cfChargeGeSe!!.setminamt(jsonObject.getString("MINAMT"))
                            cfChargeGeSe!!.setmaxamt(jsonObject.getString("MAXAMT"))
                            cfChargeGeSe!!.setchgtype(jsonObject.getString("CHGTYPE"))
                            cfChargeGeSe!!.setchgamt(jsonObject.getString("CHGAMT"))

                            chargeArray!!.add(cfChargeGeSe!!)
                        }
                    }

                    // The list is shown only when at least one row has been collected. A new
                    // adapter and layout manager are attached each time.
                    if (chargeArray!!.size > 0) {
                        chargelist!!.setVisibility(View.VISIBLE)
                        val adapterChargeDetails =
                            AdapterChargeDetails(
                                this@PAUPGActivity,
                                chargeArray!!,
                                R.layout.payucharge_details
                            )
                        val recylerViewLayoutManager =
                            LinearLayoutManager(this@PAUPGActivity)
                        chargelist!!.setLayoutManager(recylerViewLayoutManager)
                        chargelist!!.setItemAnimator(DefaultItemAnimator())
                        chargelist!!.setAdapter(adapterChargeDetails)

                    }
                }
            }

            if (detailtype.equals("0")) {


                // These keys are read from the top level of the reply, unlike charge details,
                // which sit under STMSG. A missing key throws before any payment UI opens.
                trnid = jsonObject.getString("PGTRNID")
                productinfo = jsonObject.getString("PINFO")
                merchantid = jsonObject.getString("MID")
                merchantkey = jsonObject.getString("MKEY")
                merchantsalt = jsonObject.getString("MSALT")
                hashstring = jsonObject.getString("HASH")
                sreturnurl = jsonObject.getString("SURL")
                freturnurl = jsonObject.getString("FURL")
                creturnturl = jsonObject.getString("CURL")

                // Payment UI opens at most once per 1000 ms. With the last launch at 50000 ms, a
                // reply at 50400 ms is dropped and one at 51200 ms opens.
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime()
                    // The QR path hands QRFORM to showWebViewDialog. Otherwise the params are
                    // built from the fields just stored and the PayU checkout opens.
                    if (isUPIQr) {
                        val formHtml = jsonObject.getString("QRFORM")
                        showWebViewDialog(formHtml)
                    } else {
                        val bizParams = preparePayUBizParams()
                        initUiSdk(bizParams)
                    }
                }
            }

        } else {
            toastValidationMessage(
                this@PAUPGActivity,
                jsonObject.getString("STMSG"),
                com.norvalia.R.drawable.error
            )

        }

    }

    /**
     * Expects Base64 text, which is decoded with decodeBase64ToString and loaded as the payment
     * form. Null or empty input shows "No Data Found!" and opens no dialog.
     */
    fun showWebViewDialog(formData: String?) {
        if (formData.isNullOrEmpty()) {
            toastValidationMessage(this, "No Data Found!", R.drawable.error)
            return
        }
        val dialog = PaymentWebViewDialog(this)
        dialog.loadPaymentForm(decodeBase64ToString(formData))
        dialog.show()
    }

    /**
     * Asks for the same charge or payment data as getparameters, but without CommonWebservice. It
     * builds the MRREQ envelope itself (GPPGP plus the mobile number), wraps it with
     * soapRequestdata for GetPUPGPerameters, and posts it to MAINURL + "Service.asmx" behind a
     * progress dialog.
     */
    private fun getparametersdata(){
        val strRequest = "<MRREQ><REQTYPE>GPPGP</REQTYPE><MOBILENO>" + GeSe.mobno.trim() + "</MOBILENO><AMT>" + amount_et!!.getText().toString().trim { it <= ' ' } + "</AMT><TYPE>" + detailtype + "</TYPE></MRREQ>"


        var soapResult = soapRequestdata(strRequest, "GetPUPGPerameters" )


        showProgressDialog(this@PAUPGActivity)
        AndroidNetworking.post(MAINURL + "Service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapResult!!.toByteArray())
            .setTag("PGPaymentProcess")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isEmpty()) {
                        return
                    }
                    try {
                        // The JSON sits inside SOAP text, so everything from the first '{' to the
                        // last '}' inclusive is cut out. For example,
                        // "<r>{"MRRESP":{"STCODE":0}}</r>" gives {"MRRESP":{"STCODE":0}}. With no
                        // '{', indexOf is -1, substring throws, and the catch shows the generic
                        // error.
                        var jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)

                        var ResponseJson: JSONObject = JSONObject(jsonString)

                        var obj: JSONObject = ResponseJson.getJSONObject("MRRESP")

                        if (obj.getInt("STCODE") == 0) {

                            if (detailtype.equals("1")) {
                                var objtopupdata: JSONObject
                                objtopupdata = obj.getJSONObject("STMSG")

                                if (objtopupdata.has("CHGDET")) {
                                    val anyObject: Any = objtopupdata.get("CHGDET")

                                    // Unlike setservice, the array and single-object forms of
                                    // CHGDET are handled in two branches that fill CFChargeGeSe
                                    // the same way.
                                    if (anyObject is JSONArray) {

                                        var jsopArr: JSONArray = objtopupdata.getJSONArray("CHGDET")
                                        for (i in 0 until jsopArr.length()) {

                                            var jsonObject: JSONObject = jsopArr.getJSONObject(i)

                                            cfChargeGeSe = CFChargeGeSe()

                                            cfChargeGeSe!!.settype(jsonObject.getString("TYPE"))
                                            cfChargeGeSe!!.setsubtype(jsonObject.getString("SUBT"))
                                            cfChargeGeSe!!.setminamt(jsonObject.getString("MINAMT"))
                                            cfChargeGeSe!!.setmaxamt(jsonObject.getString("MAXAMT"))
                                            cfChargeGeSe!!.setchgtype(jsonObject.getString("CHGTYPE"))
                                            cfChargeGeSe!!.setchgamt(jsonObject.getString("CHGAMT"))

                                            chargeArray!!.add(cfChargeGeSe!!)
                                        }
                                    } else if (anyObject is JSONObject) {

                                        var jsonObject: JSONObject =
                                            objtopupdata.getJSONObject("CHGDET")

                                        cfChargeGeSe = CFChargeGeSe()

                                        cfChargeGeSe!!.settype(jsonObject.getString("TYPE"))
                                        cfChargeGeSe!!.setsubtype(jsonObject.getString("SUBT"))
                                        cfChargeGeSe!!.setminamt(jsonObject.getString("MINAMT"))
                                        cfChargeGeSe!!.setmaxamt(jsonObject.getString("MAXAMT"))
                                        cfChargeGeSe!!.setchgtype(jsonObject.getString("CHGTYPE"))
                                        cfChargeGeSe!!.setchgamt(jsonObject.getString("CHGAMT"))

                                        chargeArray!!.add(cfChargeGeSe!!)
                                    }

                                    if(chargeArray!!.size >0) {
                                        chargelist!!.visibility = View.VISIBLE
                                        val adapterChargeDetails =
                                            AdapterChargeDetails(
                                                this@PAUPGActivity,
                                                chargeArray!!,
                                                R.layout.payucharge_details
                                            )
                                        val recylerViewLayoutManager =
                                            LinearLayoutManager(this@PAUPGActivity)
                                        chargelist!!.layoutManager = recylerViewLayoutManager
                                        chargelist!!.itemAnimator = DefaultItemAnimator()
                                        chargelist!!.adapter = adapterChargeDetails
                                    }

                                }


                            }


                            // Same field set and keys as the "0" branch of setservice, read from
                            // the MRRESP object.
                            if (detailtype.equals("0")) {
                                trnid = obj.getString("PGTRNID")
                                productinfo = obj.getString("PINFO")
                                merchantid = obj.getString("MID")
                                merchantkey = obj.getString("MKEY")
                                merchantsalt = obj.getString("MSALT")
                                hashstring = obj.getString("HASH")
                                sreturnurl = obj.getString("SURL")
                                freturnurl = obj.getString("FURL")
                                creturnturl = obj.getString("CURL")

                                // to prevent multiple call
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                    return
                                }
                                mLastClickTime = SystemClock.elapsedRealtime()
                                // Builds the PayU request from the fields just stored and opens
                                // the checkout.
                                val builder = preparePayUBizParams()
                                initUiSdk(builder)
                            }


                        } else {
                            toastValidationMessage(
                                this@PAUPGActivity,
                                obj.getString("STMSG"),
                                com.norvalia.R.drawable.error
                            )
                            closeProgressDialog()
                        }
                        closeProgressDialog()
                    } catch (ex: java.lang.Exception) {
                        closeProgressDialog()
                        ex.printStackTrace()
                        toastValidationMessage(
                            this@PAUPGActivity,
                            resources.getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error
                        )
                    }
                }

                // A non-zero error code is logged with the body and detail; otherwise only the
                // detail is logged. Both paths close the dialog and show the generic error.
                override fun onError(anError: ANError) {
                    if (0 != anError.errorCode) {
                        Log.d(TAG, "${anError.errorCode}-${anError.errorBody}-${anError.errorDetail}")
                    } else {
                        Log.d(TAG, anError.errorDetail)
                    }
                    closeProgressDialog()
                    toastValidationMessage(
                        this@PAUPGActivity,
                        resources.getString(com.norvalia.R.string.error_occured),
                        com.norvalia.R.drawable.error
                    )
                }
            })
    }

    /**
     * Builds the PayU payment request from the fields stored by the last "0" reply plus GeSe
     * customer data, so it has to run after that reply. The user credential joins merchant key and
     * mobile number with a colon: key "K1" and mobile "555" give "K1:555".
     */
    fun preparePayUBizParams(): PayUPaymentParams {
        val userCredentials = merchantkey + ":" + GeSe.mobno
        val additionalParmas = HashMap<String, Any?> ()
        // udf1 and udf2 carry the member id and code. udf3 to udf5 hold literal strings equal to
        // their own keys.
        additionalParmas.put("udf1", GeSe.memberId)
        additionalParmas.put("udf2", GeSe.memberCode)
        additionalParmas.put("udf3", "udf3")
        additionalParmas.put("udf4", "udf4")
        additionalParmas.put("udf5", "udf5")

        // The amount goes to PayU as the field text, which the input filter holds to at most 7
        // integer and 2 decimal digits.
        val amoutStr = amount_et!!.getText().toString()

        return PayUPaymentParams.Builder()
            .setAmount(amoutStr)                          // Payment amount
            .setIsProduction(true)                                  // true for production mode
            .setKey(merchantkey)                                // Merchant key
            .setProductInfo(productinfo)     // Product Info
            .setPhone(GeSe.mobno)                          // Customer's phone
            .setTransactionId(trnid)       // Merchant's transaction Id
            .setFirstName(GeSe.firm)                       // Customer's first name
            .setEmail(GeSe.firmEmail)                     // Customer's email
            .setSurl(sreturnurl)                          // Success callback URL
            .setFurl(freturnurl)                          // Failure callback URL
            .setUserCredential(userCredentials)             // Merchant key and mobile number
            .setAdditionalParams(additionalParmas)
            .build()
    }

    /**
     * Re-enables the pay button every time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        payNowButton!!.isEnabled = true



    }

    /**
     * Shows the server's reply to a PGTF report. With STCODE 0, status 0 shows STMSG as a success
     * toast, while status 1, passed after a checkout success, shows nothing. Any other STCODE
     * shows STMSG as an error and closes the progress dialog. JSON errors are only printed.
     */
    internal fun GetTransactionfail(jsonobj: JSONObject, status: Int) {
        try {
            if (jsonobj.getInt("STCODE") == 0) {

                if (status == 0) {
                    toastValidationMessage(
                        this@PAUPGActivity,
                        jsonobj.getString("STMSG"),
                        com.norvalia.R.drawable.succes
                    )

                }
            } else {
                toastValidationMessage(
                    this@PAUPGActivity,
                    jsonobj.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
                closeProgressDialog()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Same reply handling as GetTransactionfail without the status switch. Any exception closes
     * the dialog and shows the generic error message.
     */
    private fun settransactionfail(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            val msg = jsonObject.getString("STMSG")

            if (statuscode == 0) {
                toastValidationMessage(
                    this@PAUPGActivity, msg,
                    com.norvalia.R.drawable.succes
                )
            } else {
                toastValidationMessage(
                    this@PAUPGActivity, msg,
                    com.norvalia.R.drawable.error
                )
                closeProgressDialog()
            }
            closeProgressDialog()
        } catch (e: java.lang.Exception) {
            closeProgressDialog()
            e.printStackTrace()
            toastValidationMessage(
                this@PAUPGActivity,
                resources.getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Posts its own PGTF report with mobile number, SMSPWD, trnid and the given status text to
     * PGTransactionFail on Service.asmx. The text is placed into the XML without escaping.
     */
    private fun GetTransactionfaildata(statusmsg: String) {
        var strRequest = "<MRREQ><REQTYPE>PGTF</REQTYPE><MOBILENO>" + GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + GeSe.smspwd.trim() + "</SMSPWD><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + statusmsg + "</STATUSMSG></MRREQ>"

        var soapResult = soapRequestdata(strRequest, "PGTransactionFail" )
        showProgressDialog(this@PAUPGActivity)
        AndroidNetworking.post(MAINURL + "Service.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapResult!!.toByteArray())
            .setTag("PGTransactionFail")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isEmpty()) {
                        return
                    }
                    try {
                        // Same brace-based JSON extraction as getparametersdata; the reply's STMSG
                        // is toasted as success or error by STCODE.
                        var jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)

                        var ResponseJson: JSONObject = JSONObject(jsonString)

                        var obj: JSONObject = ResponseJson.getJSONObject("MRRESP")

                        var statuscode = obj.getInt("STCODE")
                        val msg = obj.getString("STMSG")

                        if(statuscode == 0){
                            toastValidationMessage(
                                this@PAUPGActivity,
                                msg,
                                com.norvalia.R.drawable.succes
                            )
                        }
                        else {
                            toastValidationMessage(
                                this@PAUPGActivity,
                                msg,
                                com.norvalia.R.drawable.error
                            )
                            closeProgressDialog()
                        }

                        closeProgressDialog()
                    } catch (ex: java.lang.Exception) {
                        closeProgressDialog()
                        ex.printStackTrace()
                        toastValidationMessage(
                            this@PAUPGActivity,
                            resources.getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error
                        )
                    }
                }

                // Every network error gets the same generic message once the dialog is closed.
                override fun onError(anError: ANError) {
                    anError.errorCode
                    closeProgressDialog()
                    toastValidationMessage(
                        this@PAUPGActivity,
                        resources.getString(com.norvalia.R.string.error_occured),
                        com.norvalia.R.drawable.error
                    )
                }
            })
    }

    /**
     * Opens the PayU checkout with the given params and the config from getCheckoutProConfig. Each
     * outcome callback reports to the server with a PGTF request carrying trnid, and generateHash
     * signs whatever the checkout asks for, using merchantsalt.
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        PayUCheckoutPro.open(
            this,
            payUPaymentParams,
            getCheckoutProConfig(),
            object : PayUCheckoutProListener {
                override fun onPaymentSuccess(response: Any) {
                    val responseInHashMap = response as HashMap<*, *>
                    val payuResponse: String?
                    val merchantResponse: String?
                    var result = ""
                    // result collects whichever of payuResponse and merchantResponse are present.
                    // With only payuResponse "X", it becomes "payuResponse ; > X". The success
                    // toast appears only when merchantResponse is present.
                    val responseMap: Map<*, *> = response as MutableMap<*, *>
                    if (responseMap.get("payuResponse") != null) {
                        payuResponse = "payuResponse ; > " + responseMap["payuResponse"]
                        result += payuResponse
                    }

                    if (responseMap.get("merchantResponse") != null) {
                        merchantResponse = ", merchantResponse : > " + responseMap["merchantResponse"]
                        result += merchantResponse
                        toastValidationMessage(
                            this@PAUPGActivity,
                            "Transaction Accepted Successfully",
                            com.norvalia.R.drawable.succes
                        )

                    }
                    // The amount field is cleared on every success callback, whatever the response
                    // holds.
                    amount_et!!.setText("")
                    // A STATUS 1 report is sent only when neither key is present, so its STATUSMSG
                    // is empty. It goes to AppService.asmx, while the failure, cancel and error
                    // reports go to Service.asmx.
                    if (result == "") {
                        CommonWebservice(
                            this@PAUPGActivity,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid  + "</PGTRNID><STATUSMSG>" + result  + "</STATUSMSG><STATUS>1</STATUS>",
                            "PGTransactionFail",
                            "AppService.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 1)
                                }
                            })
                    }
                }

                override fun onPaymentFailure(response: Any) {
                    val responseMap: Map<*, *> = response as MutableMap<*, *>
                    var result: String?
                    val responseInHashMap = response as HashMap<*, *>
                    if (responseMap.get("merchantResponse") != null) {
                        // htmlEncode turns markup characters into entities inside STATUSMSG; e.g.
                        // "a<b" becomes "a&lt;b".
                        result = TextUtils.htmlEncode("Merchants Data: " + responseMap["merchantResponse"])
                        CommonWebservice(
                            this@PAUPGActivity,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + result  + "</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject,0)
                                }
                            })
                    } else {
                        // With no merchant response, the report carries a fixed status message
                        // instead.
                        CommonWebservice(
                            this@PAUPGActivity,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>Empty response from provide</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 0)
                                }
                            })
                    }

                }

                // Cancellation is reported with the same string resource whether or not the
                // transaction had started.
                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    val result = resources.getString(R.string.transaction_cancelled_by_user)
                    CommonWebservice(
                        this@PAUPGActivity,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + result + "</STATUSMSG>",
                        "PGTransactionFail",
                        "Service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject, 0)
                            }
                        })


                }

                // TextUtils.isEmpty covers both null and "", so either falls back to the generic
                // error string.
                override fun onError(errorResponse: ErrorResponse) {
                    val errorMsg = errorResponse.errorMessage
                    var result: String? = null
                    result =
                        if (TextUtils.isEmpty(errorMsg)) resources.getString(R.string.some_error_occurred) else errorMsg
                    CommonWebservice(
                        this@PAUPGActivity,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + result + "</STATUSMSG>",
                        "PGTransactionFail",
                        "Service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject, 0)
                            }
                        })



                }

                // Leaves the checkout's web view settings unchanged.
                override fun setWebViewProperties(webView: WebView?, bank: Any?) {}
                // Called by the checkout for each hash it needs. Nothing is sent back unless both
                // hashString and hashName are present. The salt is merchantsalt with postSalt
                // appended when supplied, so "S" plus "P" gives "SP". lookup_api_hash, in any
                // case, uses the three-argument generateHashFromSDK with an empty third value. A
                // non-empty result goes back keyed by hashName; an empty one sends nothing.
                override fun generateHash(
                    valueMap: HashMap<String, String?>,
                    hashGenerationListener: PayUHashGenerationListener
                ) {
                    if (valueMap.containsKey("hashString") && valueMap.containsKey(
                            "hashName"
                        )
                    ) {
                        val hashData = valueMap["hashString"]
                        val hashName = valueMap["hashName"]
                        val hashType = merchantsalt
                        var merchantAdditionalSalt: String? =
                            ""
                        if (valueMap.containsKey("postSalt")) {
                            merchantAdditionalSalt =
                                valueMap["postSalt"]
                            val merchantSalt =
                                hashType + merchantAdditionalSalt
                            val hash: String? = if (hashName.equals(
                                    "lookup_api_hash",
                                    ignoreCase = true
                                )
                            ) {
                                HashGenerationUtils.generateHashFromSDK(
                                    hashData!!,
                                    merchantSalt,
                                    ""
                                )
                            } else {
                                HashGenerationUtils.generateHashFromSDK(hashData!!, merchantSalt)
                            }
                            if (!TextUtils.isEmpty(hash)) {
                                val dataMap: HashMap<String, String?> = HashMap<String, String?>()
                                dataMap[hashName!!] = hash!!
                                hashGenerationListener.onHashGenerated(dataMap)
                            }
                        } else {
                            val hash: String? = if (hashName.equals(
                                    "lookup_api_hash",
                                    ignoreCase = true
                                )
                            ) {
                                HashGenerationUtils.generateHashFromSDK(
                                    hashData!!,
                                    hashType,
                                    ""
                                )
                            } else {
                                HashGenerationUtils.generateHashFromSDK(hashData!!, hashType)
                            }
                            if (!TextUtils.isEmpty(hash)) {
                                val dataMap: HashMap<String, String?> = HashMap<String, String?>()
                                dataMap[hashName!!] = hash!!
                                hashGenerationListener.onHashGenerated(dataMap)
                            }
                        }
                    }
                }

            })
    }

    /**
     * Returns the SHA-512 digest of the string's UTF-8 bytes as 128 lowercase hex characters, or
     * "" if the digest cannot be created.
     */
    private fun calculateHash(hashString: String): String {
        try {
            val hexString = StringBuilder()
            val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-512")
            messageDigest.update(hashString.toByteArray())
            val mdbytes: ByteArray = messageDigest.digest()
            for (aByte in mdbytes) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // Byte 0x0A gives 266, "10a", then "0a". Byte -1 masks to 255, giving 511, "1ff",
                // then "ff".
                val hex: String = Integer.toString((aByte.toInt() and 0xff) + 0x100, 16).substring(1)
                hexString.append(hex)
            }
            return hexString.toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Shows a fixed, non-cancelable success message with an OK button. The cast throws if response
     * is not a HashMap.
     */
    private fun showAlertDialog(response: Any?) {
        val responseInHashMap = response as HashMap<*, *>

        androidx.appcompat.app.AlertDialog.Builder(
            this,
            com.obdero.R.style.Theme_AppCompat_Light_Dialog_Alert
        ).setCancelable(false).setMessage("Transaction accepted successfully")
            .setPositiveButton("Ok") { dialog, which -> dialog.dismiss() }.show()
    }

    /**
     * Combines the mode order, merchant name and logo with two optional parts: cart details from
     * the review adapter and a UPI-only list when isUPI is set.
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        val checkoutProConfig = PayUCheckoutProConfig()
        checkoutProConfig.paymentModesOrder = getCheckoutOrderList()
        checkoutProConfig.merchantName = GeSe.firm
        checkoutProConfig.merchantLogo = R.drawable.icon
        reviewOrderAdapter?.let {
            checkoutProConfig.cartDetails = it.getOrderDetailsList()
        }
        if (isUPI) {
            val upiFilter = ArrayList<HashMap<String, String>>()
            val upiMap = HashMap<String, String>()
            upiMap["payment_type"] = "UPI"
            upiFilter.add(upiMap)
            checkoutProConfig.enforcePaymentList = upiFilter
        }
        return checkoutProConfig
    }

    /**
     * autono 1 takes precedence over isUPI, so both set gives only UPI_INTENT. With neither set,
     * six modes are listed, card first and UPI intent last.
     */
    private fun getCheckoutOrderList(): ArrayList<PaymentMode> {
        val orderList = ArrayList<PaymentMode>()
        if (autono == 1) {
            orderList.add(PaymentMode(PaymentType.UPI_INTENT))
        } else if (isUPI) {
            orderList.add(PaymentMode(PaymentType.UPI))
        } else {
            orderList.add(PaymentMode(PaymentType.CARD))
            orderList.add(PaymentMode(PaymentType.UPI))
            orderList.add(PaymentMode(PaymentType.NB))
            orderList.add(PaymentMode(PaymentType.EMI))
            orderList.add(PaymentMode(PaymentType.WALLET))
            orderList.add(PaymentMode(PaymentType.UPI_INTENT))
        }

        val payUCheckoutProConfig = PayUCheckoutProConfig()
        payUCheckoutProConfig.paymentModesOrder = orderList
        return orderList
    }

    /**
     * Rejects any edit that would leave the field outside the digit limits given to the
     * constructor.
     */
    class DecimalDigitsInputFilter(
        digitsBeforeZero: Int,
        digitsAfterZero: Int
    ) :
        InputFilter {
        var mPattern: Pattern

        init {
            // With 7 and 2, the first alternative takes up to seven digits possessively, then an
            // optional point with up to two digits. The empty alternative accepts an empty field,
            // and the last accepts a lone ".". "12345678" and "1.234" fail.
            mPattern =
                Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?")
        }

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Tests the text as it would be after the edit: the part before the edit, the inserted
            // chars, then the part after it. For example, typing "5" after "12.34" tests "12.345".
            val matcher: Matcher = mPattern.matcher(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length))
            // Returning "" discards the inserted text; null keeps the edit as typed.
            return when {
                !matcher.matches() -> ""
                else -> null
            }
        }
    }





}
