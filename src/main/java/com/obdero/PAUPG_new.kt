/*
 * Runs a wallet top-up screen that takes payment through the PayU Checkout Pro SDK. The KYC status
 * decides what opens first. When KYC is missing, a bottom sheet sends the user to KYC upload. When
 * it is done, the screen asks the server for charge details and lists them. Pay now validates the
 * amount and asks for confirmation. It then switches the shared detailtype flag from "1" to "0"
 * and repeats the same server request. That response supplies the transaction id, merchant key,
 * salt and return URLs, which preparePayUBizParams and initUiSdk pass to the SDK. Each SDK outcome
 * is reported back to the server with a PGTF request whose reply goes to GetTransactionfail, and
 * generateHash signs the SDK's hash requests with the stored salt.
 */
package com.obdero

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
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
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.Adapter.AdapterChargeDetails
import com.obdero.Adapter.ReviewOrderRecyclerViewAdapter
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener

import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

class PAUPG_new : LocationActivity() {
    val TAG = "MainActivity : "
    var context: BaseActivity = BaseActivity()
    private var payNowButton: Button? = null
    private var amount_et: EditText? = null
    var builder: AlertDialog.Builder? = null
    var servicespro: String? = null
    var chargelist: RecyclerView? = null
    var `object`: JSONObject? = null
    var cfChargeGeSe: CFChargeGeSe? = null
    var chargeArray: ArrayList<CFChargeGeSe>? = null
    var layout: LinearLayout? = null
    var trnid: String? = null
    var productinfo: String? = null
    var merchantid: String? = null
    var merchantkey: String? = null
    var merchantsalt: String? = null
    var sreturnurl: String? = null
    var freturnurl: String? = null
    var creturnturl: String? = null
    var hashstring: String? = null
    /**
     * Elapsed-realtime timestamp of the last SDK launch. A payment-parameter response that arrives
     * within 1000 ms of it does not open checkout again.
     */
    private var mLastClickTime: Long = 0
    var comdialog: Dialog? = null
    private var mAppPreference: AppPreference? = null
    /**
     * Chooses how setservice and getparametersdata read a response. "1" parses CHGDET charge rows
     * into the list. "0" stores payment parameters and opens checkout. Only the confirm button
     * sets it to "0", and nothing in this class sets it back to "1".
     */
    var detailtype = "1"
    var paymentURL: String? = null
    private var settings: SharedPreferences? = null
    var sw_ShowGooglePay: SwitchCompat? = null
    var sw_showPhonePe: SwitchCompat? = null
    var sw_showPaytm: SwitchCompat? = null
    var rl_ReviewOrder: RelativeLayout? = null
    var rv_reviewOrder: RecyclerView? = null
    var sw_EnableReviewOrder: SwitchCompat? = null
    /**
     * Non-null only while the review-order panel is shown. getCheckoutProConfig checks this to
     * decide whether cart details go to the SDK.
     */
    private var reviewOrderAdapter: ReviewOrderRecyclerViewAdapter? = null

    /**
     * Sends the PGP request through CommonWebservice to the PGPaymentProcess operation. The amount
     * field and current detailtype go in the XML fragment, and the parsed JSON reply is handed to
     * setservice. With detailtype "1" this fetches charge details; with "0" it fetches the
     * parameters that start a payment.
     */
    private fun getparameters() {

        val OnlineTopUpmoney = amount_et!!.text.toString()
        // The trim predicate strips leading and trailing characters at or below a space, so "
        // 150.00\n" is sent as "150.00".
        CommonWebservice(this@PAUPG_new, "<REQTYPE>PGP</REQTYPE><AMT>" + OnlineTopUpmoney.trim({ it <= ' ' })
                + "</AMT><TYPE>$detailtype</TYPE>", "PGPaymentProcess", "service.asmx", object : Websercall {
            override fun websercallback(jsonObject: JSONObject) {
                setservice(jsonObject)
            }
        })
    }

    /**
     * An STCODE of 0 means success, and any other code shows STMSG as an error toast. The getInt
     * and getString calls here are not wrapped in try, so a missing key throws a JSONException out
     * of the callback.
     */
    private fun setservice(jsonObject: JSONObject) {
        val responseObject: JSONObject
        val statuscode = jsonObject.getInt("STCODE")
        if (statuscode == 0) {
            if (detailtype == "1") {
                responseObject = jsonObject.getJSONObject("STMSG")
                if (responseObject.has("CHGDET")) {
                    if (responseObject.get("CHGDET") is JSONArray || responseObject.get("CHGDET") is JSONObject) {
                        // CHGDET can be one object or an array of them. optJSONArray yields null
                        // for an object, so a single object is wrapped in a new one-element array
                        // and one loop handles both shapes.
                        val array = responseObject.optJSONArray("CHGDET") ?: JSONArray().put(responseObject.getJSONObject("CHGDET"))
                        val size = array.length()
                        for (i in 0 until size) {
                            val subobje = array.getJSONObject(i)
                            cfChargeGeSe = CFChargeGeSe()
                            cfChargeGeSe!!.settype(subobje.getString("TYPE"))
                            cfChargeGeSe!!.setsubtype(subobje.getString("SUBT"))
                            cfChargeGeSe!!.setminamt(subobje.getString("MINAMT"))
                            cfChargeGeSe!!.setmaxamt(subobje.getString("MAXAMT"))
                            cfChargeGeSe!!.setchgtype(subobje.getString("CHGTYPE"))
                            cfChargeGeSe!!.setchgamt(subobje.getString("CHGAMT"))
                            // Rows are appended to chargeArray without clearing it first, so a
                            // second detail response adds its rows after the earlier ones.
                            chargeArray!!.add(cfChargeGeSe!!)
                        }
                    }
                    // A fresh adapter and layout manager are attached on each response that has at
                    // least one row. With zero rows the list keeps whatever visibility and adapter
                    // it had.
                    if (chargeArray!!.size > 0) {
                        chargelist!!.visibility = View.VISIBLE
                        val service = AdapterChargeDetails(this@PAUPG_new, chargeArray!!, R.layout.payucharge_details)
                        val Layoutmanager = LinearLayoutManager(this@PAUPG_new)
                        chargelist!!.layoutManager = Layoutmanager
                        chargelist!!.itemAnimator = DefaultItemAnimator()
                        chargelist!!.adapter = service
                    }
                }
            }
            // Every key is read with getString, which throws if any one is missing. The stored
            // fields are read later by preparePayUBizParams, the SDK callbacks (trnid) and
            // generateHash (merchantsalt).
            if (detailtype == "0") {
                trnid = jsonObject.getString("PGTRNID")
                productinfo = jsonObject.getString("PINFO")
                merchantid = jsonObject.getString("MID")
                merchantkey = jsonObject.getString("MKEY")
                merchantsalt = jsonObject.getString("MSALT")
                hashstring = jsonObject.getString("HASH")
                sreturnurl = jsonObject.getString("SURL")
                freturnurl = jsonObject.getString("FURL")
                creturnturl = jsonObject.getString("CURL")
                paymentURL = jsonObject.getString("QRFORM")
                // Debounce against duplicate launches. If the last launch was at 5000 ms and this
                // response lands at 5600 ms, 600 < 1000, so the method returns without opening
                // checkout. The fields above have already been overwritten by then.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                // The params are built from the amount field and the values just stored, so this
                // step must stay after the assignments above.
                val payUPaymentParams = preparePayUBizParams()
                if (payUPaymentParams != null)
                    initUiSdk(payUPaymentParams)

            }

        } else {
            toastValidationMessage(this@PAUPG_new, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Does the same two-mode job as getparameters/setservice, but builds the full MRREQ envelope
     * itself. The envelope includes the mobile number and goes to GetPUPGPerameters via
     * soapRequestdata and a direct AndroidNetworking POST, with a progress dialog shown for the
     * duration.
     */
    private fun getparametersdata() {

        val OnlineTopUpmoney = amount_et!!.text.toString()
        val strrequestdata = "<MRREQ><REQTYPE>GPPGP</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><AMT>" + OnlineTopUpmoney.trim({ it <= ' ' }) + "</AMT><TYPE>" + detailtype + "</TYPE></MRREQ>"
        val requestdata = soapRequestdata(strrequestdata, "GetPUPGPerameters")
        showProgressDialog(this)
        AndroidNetworking.post(MAINURL + "Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestdata!!.toByteArray())
                .setTag("PGPaymentProcess")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        val RetEnv: JSONObject
                        val responseObject: JSONObject
                        if (response.length == 0)
                            return
                        try {
                            // Cuts the JSON out of the SOAP reply, from the first '{' to the last
                            // '}' inclusive. For example, "<r>{\"MRRESP\":{...}}</r>" yields
                            // "{\"MRRESP\":{...}}". If the reply has no '{', indexOf returns -1,
                            // substring throws, and the catch below shows the generic error.
                            val function = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            RetEnv = JSONObject(function)
                            responseObject = RetEnv.getJSONObject("MRRESP")
                            val statuscode = responseObject.getInt("STCODE")
                            if (statuscode == 0) {
                                if (detailtype == "1") {
                                    val detailObject = responseObject.getJSONObject("STMSG")
                                    if (detailObject.has("CHGDET")) {
                                        // The array and single-object shapes are handled in two
                                        // branches with the same field mapping as setservice.
                                        if (detailObject.get("CHGDET") is JSONArray) {
                                            val array = detailObject.getJSONArray("CHGDET")
                                            val size = array.length()
                                            for (i in 0 until size) {
                                                val subobje = array.getJSONObject(i)
                                                cfChargeGeSe = CFChargeGeSe()
                                                cfChargeGeSe!!.settype(subobje.getString("TYPE"))
                                                cfChargeGeSe!!.setsubtype(subobje.getString("SUBT"))
                                                cfChargeGeSe!!.setminamt(subobje.getString("MINAMT"))
                                                cfChargeGeSe!!.setmaxamt(subobje.getString("MAXAMT"))
                                                cfChargeGeSe!!.setchgtype(subobje.getString("CHGTYPE"))
                                                cfChargeGeSe!!.setchgamt(subobje.getString("CHGAMT"))
                                                chargeArray!!.add(cfChargeGeSe!!)
                                            }
                                        } else if (detailObject.get("CHGDET") is JSONObject) {
                                            val subobje = detailObject.getJSONObject("CHGDET")
                                            cfChargeGeSe = CFChargeGeSe()
                                            cfChargeGeSe!!.settype(subobje.getString("TYPE"))
                                            cfChargeGeSe!!.setsubtype(subobje.getString("SUBT"))
                                            cfChargeGeSe!!.setminamt(subobje.getString("MINAMT"))
                                            cfChargeGeSe!!.setmaxamt(subobje.getString("MAXAMT"))
                                            cfChargeGeSe!!.setchgtype(subobje.getString("CHGTYPE"))
                                            cfChargeGeSe!!.setchgamt(subobje.getString("CHGAMT"))
                                            chargeArray!!.add(cfChargeGeSe!!)
                                        }
                                        if (chargeArray!!.size > 0) {
                                            chargelist!!.visibility = View.VISIBLE
                                            val service = AdapterChargeDetails(this@PAUPG_new, chargeArray!!, R.layout.payucharge_details)
                                            val Layoutmanager = LinearLayoutManager(this@PAUPG_new)
                                            chargelist!!.layoutManager = Layoutmanager
                                            chargelist!!.itemAnimator = DefaultItemAnimator()
                                            chargelist!!.adapter = service
                                        }
                                    }
                                }
                                // Reads the same fields as setservice's "0" path except QRFORM, so
                                // paymentURL is left unchanged by this request.
                                if (detailtype == "0") {
                                    trnid = responseObject.getString("PGTRNID")
                                    productinfo = responseObject.getString("PINFO")
                                    merchantid = responseObject.getString("MID")
                                    merchantkey = responseObject.getString("MKEY")
                                    merchantsalt = responseObject.getString("MSALT")
                                    hashstring = responseObject.getString("HASH")
                                    sreturnurl = responseObject.getString("SURL")
                                    freturnurl = responseObject.getString("FURL")
                                    creturnturl = responseObject.getString("CURL")

                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                        return
                                    }
                                    mLastClickTime = SystemClock.elapsedRealtime()

                                    val payUPaymentParams = preparePayUBizParams()
                                    if (payUPaymentParams != null)
                                        initUiSdk(payUPaymentParams)

                                }

                            } else {
                                toastValidationMessage(this@PAUPG_new, responseObject.getString("STMSG"), com.norvalia.R.drawable.error)
                                closeProgressDialog()
                            }
                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(this@PAUPG_new, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                        }

                    }

                    // With a non-zero errorCode the log carries the code, body and detail. With a
                    // zero code only the detail is logged. The user sees the generic error either
                    // way.
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                        } else {
                            Log.d(TAG, error.errorDetail)
                        }

                        closeProgressDialog()
                        toastValidationMessage(this@PAUPG_new, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                    }
                })
    }

    /**
     * Inflates the layout and wires the toolbar back arrow to the back-press dispatcher. It then
     * creates the empty charge list and finds every view before any network call can touch them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_pupgactivity)
        val imgbackarrow: ImageView
        initBackPress(this@PAUPG_new, null)
        useToolbar(resources.getString(com.norvalia.R.string.onlinetopup))
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        imgbackarrow = getImgbackarrow()!!
        imgbackarrow.setOnClickListener { if (onBackPressedDispatcher != null) onBackPressedDispatcher.onBackPressed() }

        chargeArray = ArrayList()
        mAppPreference = AppPreference()

        builder = AlertDialog.Builder(this)
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE)
        amount_et = findViewById(R.id.amount_et)
        // The amount accepts at most 7 digits before the point and 2 after. For example,
        // "1234567.89" is allowed, while "12345678" and "1.234" are rejected as they are typed.
        amount_et!!.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(7, 2))
        sw_ShowGooglePay = findViewById(R.id.switchShowGooglePay)
        sw_showPhonePe = findViewById(R.id.switchShowPhonePe)
        sw_showPaytm = findViewById(R.id.switchShowPaytm)
        rl_ReviewOrder = findViewById(R.id.rlReviewOrder)
        rv_reviewOrder = findViewById(R.id.rvReviewOrder)
        sw_EnableReviewOrder = findViewById(R.id.switchEnableReviewOrder)
        chargelist = findViewById(R.id.list_chargedetails)
        layout = findViewById(R.id.layout_detail)

        payNowButton = findViewById(R.id.pay_now_button)

        // A KYCS of 0 hides the detail layout and shows a bottom sheet with the KYCM message. Its
        // OK button opens KYCUpload with CLEAR_TOP. Values other than 0 and 1 run neither branch.
        if (CommonGeSe.GeSe.KYCS == 0) {
            layout!!.visibility = View.GONE
            comdialog = BottomSheetDialog(this@PAUPG_new, com.norvalia.R.style.AppBottomSheetDialogTheme)
            comdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            comdialog!!.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
            val button = comdialog!!.findViewById<Button>(R.id.btn_ok)
            (comdialog!!.findViewById<TextView>(com.norvalia.R.id.tv_text)).text = CommonGeSe.GeSe.KYCM
            button!!.setOnClickListener {
                val intent = Intent(this@PAUPG_new, KYCUpload::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(com.norvalia.R.anim.pull_in_left, com.norvalia.R.anim.push_out_right)
            }
            comdialog!!.show()
        }

        if (CommonGeSe.GeSe.KYCS == 1) {
            layout!!.visibility = View.VISIBLE
            // Runs before the user can type, so the first charge-detail request goes out with an
            // empty AMT and detailtype "1".
            getparameters()
        }

        payNowButton!!.setOnClickListener {
            val amt = if (amount_et!!.text.toString().length > 0) amount_et!!.text.toString().toDoubleOrNull() ?: 0.0 else 0.0
            if (amount_et!!.text.toString().length == 0) {
                toastValidationMessage(this@PAUPG_new, resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)
            } else if (amt <= 0) {
                toastValidationMessage(this@PAUPG_new, resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
            } else {

                val servicedetail = "Are you sure you want to Add Money? \nService Name : Wallet Topup\nMobile No : " + CommonGeSe.GeSe.mobno + "\nAmount : " + amount_et!!.text
                builder!!.setTitle(com.norvalia.R.string.app_name)
                builder!!.setIcon(com.norvalia.R.drawable.confirmation)
                builder!!.setMessage(servicedetail)
                // Setting detailtype before calling getparameters routes the reply into the launch
                // path in setservice rather than the charge list.
                builder!!.setPositiveButton("CONFIRM") { dialog, which ->
                    detailtype = "0"
                    getparameters()
                }
                builder!!.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
                // The same builder is reused on every click. Each show creates a new dialog from
                // its current settings, and because it is non-cancelable the user must press
                // CONFIRM or CANCEL.
                builder!!.setCancelable(false)
                builder!!.show()
            }


        }

        // Toggling the switch shows or hides the cart panel and creates or drops the adapter. That
        // adapter is what later supplies cart details to the checkout config.
        sw_EnableReviewOrder!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                showReviewOrderView()
            } else {
                hideReviewOrderView()
            }
        }
    }

    private fun hideReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.GONE
        // Dropping the adapter means the next checkout config is built without cart details.
        reviewOrderAdapter = null

    }

    private fun showReviewOrderView() {
        rl_ReviewOrder!!.visibility = View.VISIBLE
        reviewOrderAdapter = ReviewOrderRecyclerViewAdapter()
        rv_reviewOrder!!.layoutManager = LinearLayoutManager(this)
        rv_reviewOrder!!.adapter = reviewOrderAdapter
    }

    /**
     * Combines the raw amount text, which is not trimmed here, with server-supplied fields: key,
     * product info, transaction id and success/failure URLs. User details come from CommonGeSe,
     * and udf1/udf2 carry the member id and code. The user credential is "key:mobile".
     * setIsProduction(true) selects the SDK's production environment. It must run after a "0"
     * response has filled the fields, or those builder values are null.
     */
    fun preparePayUBizParams(): PayUPaymentParams {
        val additionalParam: HashMap<String, Any?> = HashMap()
        additionalParam["udf1"] = CommonGeSe.GeSe.memberId
        additionalParam["udf2"] = CommonGeSe.GeSe.memberCode
        additionalParam["udf3"] = "udf3"
        additionalParam["udf4"] = "udf4"
        additionalParam["udf5"] = "udf5"

        val amount: String = amount_et!!.text.toString()
        return PayUPaymentParams.Builder().setAmount(amount)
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
                .setAdditionalParams(additionalParam).build()
    }

    /**
     * Re-enables pay now each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        payNowButton!!.isEnabled = true
    }

    /**
     * status is 1 when called from the success callback and 0 from failure, cancel and error. With
     * STCODE 0, a success toast appears only for status 0. Any other STCODE shows the error toast
     * and closes the progress dialog whatever the status. Exceptions are printed and otherwise
     * ignored.
     */
    internal fun GetTransactionfail(jsonobj: JSONObject, status: Int) {
        try {
            val statuscode = jsonobj.getInt("STCODE")
            if (statuscode == 0) {
                if (status == 0) {
                    toastValidationMessage(this@PAUPG_new, jsonobj.getString("STMSG"), com.norvalia.R.drawable.succes)
                }
            } else {
                toastValidationMessage(this@PAUPG_new, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                closeProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Accepts text matching one of three alternatives: up to digitsBeforeZero digits with an
     * optional point and up to digitsAfterZero decimals, the empty string, or a lone point. The
     * {0,n}+ quantifier is possessive.
     */
    class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {

        var mPattern: Pattern

        init {
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?")
        }

        /**
         * Builds the text as it would be after the edit: dest before dstart, plus the inserted
         * source range, plus dest after dend. Returning null keeps the edit and "" drops the
         * inserted text. For example, with "12.3" typing "4" gives "12.34" and is kept, but a
         * further "5" gives "12.345" and is dropped.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {

            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
            val matcher = mPattern.matcher(result)
            return if (!matcher.matches()) "" else null
        }

    }

    /**
     * Shows STMSG with a success icon when STCODE is 0 and an error icon otherwise, closing the
     * progress dialog in both cases. Parse failures fall back to the generic error message.
     */
    private fun settransactionfail(jsonObject: JSONObject) {
        val statuscode: Int
        val statusmsg: String
        try {
            statuscode = jsonObject.getInt("STCODE")
            statusmsg = jsonObject.getString("STMSG")
            if (statuscode == 0) {
                toastValidationMessage(this@PAUPG_new, statusmsg, com.norvalia.R.drawable.succes)
            } else {
                toastValidationMessage(this@PAUPG_new, statusmsg, com.norvalia.R.drawable.error)
                closeProgressDialog()
            }
            closeProgressDialog()
        } catch (e: Exception) {
            closeProgressDialog()
            e.printStackTrace()
            toastValidationMessage(this@PAUPG_new, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }

    }

    /**
     * Posts a PGTF request wrapped by soapRequestdata for PGTransactionFail. It carries the mobile
     * number, SMS password, current trnid and the given message. Inside onResponse a local
     * statusmsg shadows this parameter, so the toast shows the server's message.
     */
    private fun GetTransactionfaildata(statusmsg: String) {


        val strrequestdata = "<MRREQ><REQTYPE>PGTF</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + statusmsg + "</STATUSMSG></MRREQ>"
        val requestdata = soapRequestdata(strrequestdata, "PGTransactionFail")
        showProgressDialog(this)
        AndroidNetworking.post(MAINURL + "Service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(requestdata!!.toByteArray())
                .setTag("PGTransactionFail")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        val RetEnv: JSONObject
                        val responseObject: JSONObject
                        val statuscode: Int
                        val statusmsg: String


                        if (response.length == 0)
                            return
                        try {
                            // Uses the same brace-to-brace extraction as getparametersdata, so a
                            // reply without JSON lands in the catch block.
                            val function = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            RetEnv = JSONObject(function)
                            responseObject = RetEnv.getJSONObject("MRRESP")
                            statuscode = responseObject.getInt("STCODE")
                            statusmsg = responseObject.getString("STMSG")
                            if (statuscode == 0) {
                                toastValidationMessage(this@PAUPG_new, statusmsg, com.norvalia.R.drawable.succes)
                            } else {
                                toastValidationMessage(this@PAUPG_new, statusmsg, com.norvalia.R.drawable.error)
                                closeProgressDialog()
                            }
                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(this@PAUPG_new, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                        }

                    }

                    // Whatever the error code, the dialog is closed and the generic error is
                    // shown.
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                        } else {
                        }
                        closeProgressDialog()
                        toastValidationMessage(this@PAUPG_new, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                    }
                })

    }

    /**
     * Creates a checkoutpro instance
     *
     * @param payUPaymentParams - payment params
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        // Opens checkout with the prepared params and config. The listener's callbacks report each
        // outcome to the server under the current trnid, and generateHash answers the SDK's
        // signing requests.
        PayUCheckoutPro.open(
                this,
                payUPaymentParams,
                getCheckoutProConfig(),
                object : PayUCheckoutProListener {
                    override fun onPaymentSuccess(response: Any) { //Cast response object to HashMap
                        // The SDK passes the response as Any, and this cast throws
                        // ClassCastException if it is not a HashMap.
                        val payuResponse = response as HashMap<*, *>
                        var result = ""
                        if (payuResponse["payuResponse"] != null) {
                            result += "payuResponse ; > " + payuResponse["payuResponse"]
                        }
                        if (payuResponse["merchantResponse"] != null) {
                            result += ", merchantResponse : > " + payuResponse["merchantResponse"]
                            toastValidationMessage(this@PAUPG_new, "Transaction Accepted Successfully", com.norvalia.R.drawable.succes)
                        }
                        // The amount is cleared on every success callback, before any server
                        // report.
                        amount_et!!.setText("")
                        // The PGTF report, sent with STATUS 1 to AppService.asmx, goes out only
                        // when neither payuResponse nor merchantResponse is present. If either key
                        // is set, result is non-empty and no request is made.
                        if (result == "") {
                            CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + result + "</STATUSMSG><STATUS>" + 1 + "</STATUS>", "PGTransactionFail", "AppService.asmx", object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 1)
                                }
                            })
                        }
                    }

                    override fun onPaymentFailure(response: Any) {
                        val payuResponse = response as HashMap<*, *>


                        if (payuResponse["merchantResponse"] != null) {
                            // htmlEncode escapes characters such as < and & in the merchant data,
                            // so the text cannot break the XML request it is embedded in.
                            val result = TextUtils.htmlEncode("Merchants Data: " + payuResponse["merchantResponse"])
                            CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + result + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 0)
                                }
                            })
                        } else {
                            // With no merchantResponse a fixed message is reported instead. Both
                            // branches report with status 0, so GetTransactionfail shows the
                            // server's reply.
                            val result = "Empty response from provide"
                            CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + result + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 0)
                                }
                            })
                        }
                    }

                    override fun onPaymentCancel(isTxnInitiated: Boolean) {
                        // The cancellation is reported with the same message whether or not
                        // isTxnInitiated is true.
                        val result = resources.getString(R.string.transaction_cancelled_by_user)
                        CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + result + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject, 0)
                            }
                        })
                    }

                    override fun onError(errorResponse: ErrorResponse) {
                        val errorResponseErrorMessage = errorResponse.errorMessage
                        // An empty SDK error message is replaced with the some_error_occurred
                        // string before it is reported.
                        val errorMessage = if (TextUtils.isEmpty(errorResponseErrorMessage)) resources.getString(R.string.some_error_occurred) else errorResponseErrorMessage
                        CommonWebservice(this@PAUPG_new, "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + errorMessage + "</STATUSMSG>", "PGTransactionFail", "Service.asmx", object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject, 0)
                            }
                        })
                    }

                    override fun setWebViewProperties(webView: WebView?, o: Any?) {
                        // No custom WebView properties are set
                    }

                    // Only acts when the SDK map has both hashString and hashName. Otherwise the
                    // listener is never called. A postSalt is appended to the stored salt, so salt
                    // "abc" with postSalt "xyz" signs with "abcxyz". lookup_api_hash uses the
                    // three-argument overload with an empty third argument. The result is returned
                    // keyed by hashName, and only when it is non-empty.
                    override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGenerationListener) {
                        if (map.containsKey("hashString") && map.containsKey("hashName")) {
                            val hashData: String? = map["hashString"]
                            val hashName: String? = map["hashName"]
                            var merchantSalt = merchantsalt
                            if (map.containsKey("postSalt")) {
                                merchantSalt = merchantsalt + map["postSalt"]
                            }


                            val hash: String?
                            if (hashName.equals("lookup_api_hash", ignoreCase = true)) {
                                hash = HashGenerationUtils.generateHashFromSDK(hashData!!, merchantSalt, "")
                            } else {
                                hash = HashGenerationUtils.generateHashFromSDK(hashData!!, merchantSalt)
                            }
                            if (!TextUtils.isEmpty(hash)) {
                                val dataMap: MutableMap<String, String> = HashMap()
                                dataMap[hashName!!] = hash!!
                                hashGenerationListener.onHashGenerated(dataMap as HashMap<String, String>)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Calculates the hash of entered text
     *
     * @param hashString - text to hash
     * @return - hashed value
     */
    private fun calculateHash(hashString: String): String {
        // Returns the SHA-512 digest of the UTF-8 bytes as 128 lowercase hex characters, or "" if
        // hashing throws.
        try {
            val hash = StringBuilder()
            val messageDigest = MessageDigest
                    .getInstance("SHA-512")
            messageDigest.update(hashString.toByteArray(charset("UTF-8")))
            val mdbytes = messageDigest.digest()
            for (hashByte in mdbytes) {
                // Adding 0x100 forces three hex digits so dropping the first keeps a leading zero.
                // For example, byte 0x0a becomes 266, which is "10a" and then "0a".
                val hex = Integer.toString((hashByte.toInt() and 0xff) + 0x100, 16)
                hash.append(hex.substring(1))
            }
            return hash.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun showAlertDialog(message: Any?) { //Cast response object to HashMap
        // A message that is not a HashMap throws here before the dialog is built.
        var responseHashMap: HashMap<String, Any> = message as HashMap<String, Any>
        androidx.appcompat.app.AlertDialog.Builder(this@PAUPG_new, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage("Transaction accepted successfully")
                .setPositiveButton("Ok") { dialog, which -> dialog.dismiss() }.show()
    }


    /**
     * Builds the checkout configuration
     *
     * @return PayUCheckoutProConfig - configuration
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        // The payment-mode order, merchant name and logo are always set. Cart details come from
        // the review-order adapter only while that panel is shown.
        val checkoutProConfig = PayUCheckoutProConfig()
        checkoutProConfig.paymentModesOrder = getCheckoutOrderList()
        checkoutProConfig.merchantName = CommonGeSe.GeSe.firm
        checkoutProConfig.merchantLogo = R.drawable.icon

        if (reviewOrderAdapter != null)
            checkoutProConfig.cartDetails = reviewOrderAdapter!!.getOrderDetailsList() as java.util.ArrayList<java.util.HashMap<String, String>>?
        return checkoutProConfig
    }

    /**
     * Sets the payment mode order
     *
     * @return - ordered list for payment option
     */
    private fun getCheckoutOrderList(): ArrayList<PaymentMode?> {
        // Fixes the order the checkout lists payment modes in: card, UPI, net banking, EMI,
        // wallet, then UPI intent.
        val checkoutOrderList: ArrayList<PaymentMode?> = ArrayList()

        // add card section
        checkoutOrderList.add(PaymentMode(PaymentType.CARD))
        checkoutOrderList.add(PaymentMode(PaymentType.UPI))

        checkoutOrderList.add(PaymentMode(PaymentType.NB))

        checkoutOrderList.add(PaymentMode(PaymentType.EMI))
        checkoutOrderList.add(PaymentMode(PaymentType.WALLET))

        checkoutOrderList.add(PaymentMode(PaymentType.UPI_INTENT))


        val payUCheckoutProConfig = PayUCheckoutProConfig()
        payUCheckoutProConfig.paymentModesOrder = checkoutOrderList

        return checkoutOrderList
    }
}
