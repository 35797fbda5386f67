/*
 * Runs the postpaid bill payment screen. It reads the operator and service details from the
 * launching intent and shows the operator logo, taken from a bundled drawable, a cached file, or
 * fetched from the server. It validates the mobile number, amount and optional SMS PIN, then opens
 * a confirmation dialog in which the user picks wallet, online top-up, QR or UPI intent. The
 * wallet path posts PostPaidBillPay directly. The online path first requests gateway values
 * through PGPaymentProcess, stores them in fields, and then opens PayU CheckoutPro. Its callbacks
 * report failures and cancels to PGTransactionFail using the stored transaction id, and they
 * answer hash requests with the stored merchant salt.
 */
package com.obdero

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe.app_name
import com.norvalia.GetSet.CommonGeSe.GeSe.db_version
import com.norvalia.GetSet.CommonGeSe.GeSe.firm
import com.norvalia.GetSet.CommonGeSe.GeSe.firmEmail
import com.norvalia.GetSet.CommonGeSe.GeSe.memberCode
import com.norvalia.GetSet.CommonGeSe.GeSe.memberId
import com.norvalia.GetSet.CommonGeSe.GeSe.mobno
import com.norvalia.GetSet.CommonGeSe.GeSe.requiredSmsPin
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.R
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.obdero.databinding.PostpaidBinding
import com.obdero.utils.PgCmnQR
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.squareup.picasso.Picasso
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the intent extras and the current gateway transaction's values as mutable fields. These
 * fields are shared by the submit handler, the confirmation dialog and the PayU listener, so each
 * callback sees whatever was stored last.
 */
class Postpaid : LocationActivity() {
    /**
     * Comes from the "serid" extra. An empty value blocks submit with the select-operator message,
     * and the value also names the cached logo file, for example "12" gives "12.jpg".
     */
    var serviceid = ""
    var servicetype = ""
    var pagenm = ""
    /**
     * Sent as OPCODE in the PPB and PGP requests and to PgCmnQR; it is trimmed only inside the
     * request strings.
     */
    var oprCode = ""
    var serNm = ""
    /**
     * Builds the bundled drawable name "po" + oprID, so oprID "5" looks up a drawable named po5.
     */
    var oprID = ""
    var planLink = ""
    /**
     * Shown under the form only when it is non-empty, and forwarded to PgCmnQR.
     */
    var remarks = ""
    var builder: AlertDialog.Builder? = null
    var tSelect: Boolean = true
    /**
     * Reset to "0" on every valid submit before the dialog opens, then sent as STV in the bill pay
     * and gateway requests.
     */
    var msgtype = ""


    /**
     * Request code for the contact picker; onActivityResult only acts on results carrying this
     * code.
     */
    var getContact_requestcode: Int = 123
    var txtremarks: TextView? = null
    /**
     * Built during construction with this activity as context and the shared app name and database
     * version.
     */
    val db = DatabaseHelper(this, app_name, null, db_version)
    lateinit var bindings: PostpaidBinding
    /**
     * Filled from PGTRNID in setservice and embedded in every PGTF report, so it must be set
     * before the checkout is opened.
     */
    var trnid: String? = null// Transactionid
    /**
     * Filled from MSALT; generateHash appends postSalt to it when the SDK supplies one.
     */
    var merchantsalt: String? = null
    /**
     * Used both as the PayU key and as the prefix of the user credential "key:mobile".
     */
    var merchantkey: String? = null
    var merchantid: String? = null
    var productinfo: String? = null
    var sreturnurl: String? = null
    var freturnurl: String? = null
    var creturnturl: String? = null
    var hashstring: String? = null

    @SuppressLint("clickable")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = PostpaidBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this, null)

        useToolbar(resources.getString(R.string.postpaid))
        imgbackarrow =
            findViewById<View>(R.id.img_backarrow) as ImageView

        // Routes the toolbar arrow through the back dispatcher, so it follows the same path as the
        // system back action set up by initBackPress.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) onBackPressedDispatcher.onBackPressed()
        }

        // Each extra is copied only when present; otherwise the field keeps its "" default. The !!
        // throws if a key exists but holds a non-String value, because getStringExtra returns null
        // in that case.
        val issearch: Intent = intent;
        if (issearch.hasExtra("serid")) {
            serviceid = issearch.getStringExtra("serid")!!
        }

        if (issearch.hasExtra("pagenm")) {
            pagenm = issearch.getStringExtra("pagenm")!!
        }

        if (issearch.hasExtra("oprCode")) {
            oprCode = issearch.getStringExtra("oprCode")!!
        }
        if (issearch.hasExtra("serName")) {
            serNm = issearch.getStringExtra("serName")!!
        }
        if (issearch.hasExtra("oprid")) {
            oprID = issearch.getStringExtra("oprid")!!
        }

        if (issearch.hasExtra("planLink")) {
            planLink = issearch.getStringExtra("planLink")!!
        }
        if (issearch.hasExtra("sertype")) {
            servicetype = issearch.getStringExtra("sertype")!!
        }
        if (issearch.hasExtra("remarks")) {
            remarks = issearch.getStringExtra("remarks")!!
        }
        txtremarks = findViewById<View>(com.obdero.R.id.txt_remarks) as TextView

        // The remarks label is made visible only for non-empty remarks; otherwise it keeps the
        // visibility set in the layout.
        if (remarks != "") {
            txtremarks?.visibility = View.VISIBLE
            txtremarks?.text = "Remarks : " + remarks
        }

        /*Check Image Exitst in folder or not */
        val imgName = "po" + oprID
        // Picks the external storage root when checkExternalStorage allows it, otherwise the data
        // directory. The logo is then looked for at root/app_name/serviceid.jpg.
        val root =
            if (checkExternalStorage()) Environment.getExternalStorageDirectory() else Environment.getDataDirectory()
        val imgFile = File(
            root.absoluteFile.toString() + "/" + app_name + "/",
            "$serviceid.jpg"
        )

        // getIdentifier returns 0 when no drawable with that name exists. A bundled logo therefore
        // wins first, a cached file second, and only then is the placeholder shown and the logo
        // fetched.
        val resID = resources.getIdentifier(imgName, "drawable", packageName)
        if (resID != 0) {
            Picasso.get().load(resID).placeholder(R.drawable.imagenotavailable).fit()
                .error(R.drawable.imagenotavailable).into(bindings.oprImage)
        } else if (imgFile.exists()) {
            Picasso.get().load(imgFile).fit().placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable).into(bindings.oprImage)
        } else {
            try {
                Picasso.get().load(R.drawable.imagenotavailable).fit()
                    .placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable)
                    .into(bindings.oprImage)
                // Asks the service for the logo with a GSLOGO request. The "0" passed as oprid
                // makes setservicelogo save it under the service id name, the same name this
                // lookup checks for.
                CommonWebservice(this, "<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceid + "</SID>",
                    "GetServiceLogo",
                    "service.asmx",
                    Websercall { jsonObject ->
                        setservicelogo(jsonObject, serviceid, "0")
                    })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        binding_oprName()

        /*-------- SMS PIN -------------------*/
        if (requiredSmsPin) {
            // The PIN field is shown only when requiredSmsPin is set; submit checks the PIN under
            // the same flag.
            bindings.pPin.visibility = View.VISIBLE
        } else {
            bindings.pPin.visibility = View.GONE
        }

        // Tapping the right-hand drawable of the mobile field picks a contact
        bindings.pCustomermobile.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && event.rawX >= bindings.pCustomermobile.right - bindings.pCustomermobile.compoundDrawables[2].bounds.width()) {
                val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
                // With READ_CONTACTS granted, opens a phone-number picker and consumes the touch.
                // The result arrives in onActivityResult under getContact_requestcode.
                if (this.hasPermissions(this, *permissions)) {
                    val contactIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    contactIntent.type = "vnd.android.cursor.dir/phone_v2"
                    startActivityForResult(contactIntent, getContact_requestcode)
                    return@setOnTouchListener true
                }
                // Without the permission, only a request with code 1 is made and the picker is not
                // opened on this tap. Returning false lets the field handle the touch normally.
                ActivityCompat.requestPermissions(this, permissions, 1)
            }
            false
        }


        // Validates in a fixed order (operator, mobile present, mobile length, amount present,
        // amount positive, PIN) and stops at the first failure with a toast. Nothing is sent to
        // the server from here.
        bindings.btnSumbit.setOnClickListener {

            var amt = 0
            if (bindings.pAmount.text.toString().isNotEmpty()) {
                // toIntOrNull turns any non-integer text into 0. For example, "12.5", "abc" or
                // "99999999999" all give 0, and the amt <= 0 check then rejects them with the
                // correct-amount message.
                amt = bindings.pAmount.text.toString().toIntOrNull() ?: 0
            }

            if (serviceid == "") {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsselectoperatoroption),
                    R.drawable.error
                )
                return@setOnClickListener
            }
            if (bindings.pCustomermobile.text.toString().isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                bindings.pCustomermobile.requestFocus(0)
                return@setOnClickListener
            }
            // Only the length is checked, so "98765" fails while any ten characters pass this
            // step.
            if (bindings.pCustomermobile.text.toString().length != 10) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenterdigitmobno),
                    R.drawable.error
                )
                return@setOnClickListener
            }
            if (bindings.pAmount.text.toString().isEmpty()) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteramnt),
                    R.drawable.error
                )
                return@setOnClickListener
            }
            if (amt <= 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentercrectamnt),
                    R.drawable.error
                )
                return@setOnClickListener
            }

            /*-------- SMS PIN -------------------*/
            if (requiredSmsPin) {
                // checkSMSPin decides validity; on failure focus moves back to the PIN field so
                // the user can retry.
                if (!checkSMSPin(this, bindings.pPin.text.toString())) {
                    toastValidationMessage(
                        this,
                        getErrorSMSPin(),
                        R.drawable.error
                    )
                    bindings.pPin.requestFocus()
                    return@setOnClickListener
                }
            }

            msgtype = "0"
            resources.getString(R.string.lbl_topup)
            // Keeps the Editable references; they are converted to strings only when passed to the
            // dialog.
            val mobileText = bindings.pCustomermobile.text
            val amountText = bindings.pAmount.text
            try {
                val summary = "Operator :" + serNm + " \nMobile No :  " + bindings.pCustomermobile.text +
                        "  \nAmount : " + bindings.pAmount.text + " "
            } catch (e: NullPointerException) {
                e.printStackTrace()
                toastValidationMessage(this, resources.getString(R.string.error_occured), R.drawable.error)
            }

            // Only opens the confirmation. Payment starts from the dialog's OK button, which reads
            // mobile and amount again from the form at click time.
            confiramationdialog(
                this, serNm,
                mobileText.toString(),
                amountText.toString(),
                oprID
            )

        }

        // Bill-info lookup uses the same mobile checks as submit but needs no amount.
        bindings.btnRoffer.setOnClickListener { BrowsePlanClickListener() }
    }

    private fun binding_oprName() {
        bindings.oprName.text = serNm
    }

    /**
     * A STCODE of 0 means the bill was paid. The new BALANCE and DISCOUNT are then stored in the
     * shared CommonGeSe values and the form is cleared for the next bill. If a key is missing,
     * JSONException is caught and its message is toasted, leaving the form filled.
     */
    private fun setRechargeResponse(`object`: JSONObject) {
        try {
            val statuscode = `object`.getInt("STCODE")
            val msg = `object`.getString("STMSG")
            if (statuscode == 0) {
                val bal = `object`.getString("BALANCE")
                CommonGeSe.GeSe.bal = bal
                val comm = `object`.getString("DISCOUNT")
                CommonGeSe.GeSe.commision = comm
                bindings.pCustomermobile.setText("")
                bindings.pAmount.setText("")
                bindings.pPin.setText("")
                bindings.pCustomermobile.requestFocus()
                toastValidationMessage(this, msg, R.drawable.succes)
            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)

        }

    }


    @SuppressLint("SetTextI18n")
    private fun BrowsePlanClickListener() {
        if (bindings.pCustomermobile.text.toString().isEmpty()) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsentermobileno),
                R.drawable.error
            )
            return
        }
        if (bindings.pCustomermobile.text.toString().length != 10) {
            toastValidationMessage(
                this,
                resources.getString(R.string.plsenterdigitmobno),
                R.drawable.error
            )
            return
        }
        try {

            CommonWebservice(this,
                "<SERID>" + serviceid + "</SERID>" + "<MOBILE>" + bindings.pCustomermobile.text + "</MOBILE>" +
                        "<REQTYPE>GPBI</REQTYPE>", "GetPostpaidBillInfo",
                "OtherService.asmx",
                Websercall { jsonObject ->
                    setPostpaidInfoResponse(jsonObject)
                })

        } catch (e: Exception) {
            try {
                e.printStackTrace()

            } catch (ex: Exception) {
                ex.printStackTrace()

            }

        }

    }

    /**
     * When STCODE is 0, STMSG holds an object with bill fields; otherwise it holds the error text.
     * msg is read before the branch so that the failure toast can use it.
     */
    private fun setPostpaidInfoResponse(`object`: JSONObject) {
        try {
            val statuscode = `object`.getInt("STCODE")
            val msg = `object`.getString("STMSG")
            if (statuscode == 0) {
                val dataObject = `object`.getJSONObject("STMSG")

                // Inside with, the bare getString calls read dataObject, while this@Postpaid is
                // needed wherever the activity is meant.
                with(dataObject) {
                    // Joins bill number, customer name, bill date and due date on separate lines
                    // and ends with "Bill Amount : " plus AMT, for example "...\nBill Amount :
                    // 450".
                    val pInfo =
                        getString("BILLNO") + "\n" + getString("CNM") + "\n" + getString("BILLDATE")
                            .toString() + "\n" + getString("DUEDATE") + "\nBill Amount : " + getString(
                            "AMT"
                        )

                    AwesomeInfoDialog(this@Postpaid).apply {
                        setTitle(R.string.app_name)
                        setMessage(pInfo)
                        setColoredCircle(R.color.dialogInfoBackgroundColor)
                        setDialogIconAndColor(R.drawable.error, R.color.white)
                        setCancelable(true)
                        setPositiveButtonText(this@Postpaid.getString(R.string.dialog_ok_button))
                        setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        setPositiveButtonTextColor(R.color.white)
                        setPositiveButtonClick {}
                        show()
                    }
                }

            } else {
                toastValidationMessage(this@Postpaid, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@Postpaid, e.message.toString(), R.drawable.error)
        }
    }


    /**
     * Saves a fetched base64 or other LOGO payload through saveToFileAndUri. Service "12" with
     * oprid "0" writes "12.jpg", while a nonzero oprid such as "7" writes "7.jpg". Only
     * JSONException is caught, so a STCODE-only reply with a bad shape is just logged.
     */
    private fun setservicelogo(jsonobj: JSONObject, serviceid: String, oprid: String) {
        try {
            if (jsonobj.getInt("STCODE") == 0) {

                val txt = jsonobj.getJSONObject("STMSG")
                val logo = txt.getString("LOGO")
                if (oprid == "0")
                    saveToFileAndUri(logo, "$serviceid.jpg", ".jpg")
                else
                    saveToFileAndUri(logo, "$oprid.jpg", ".jpg")
            } else {
                toastValidationMessage(
                    this,
                    jsonobj.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    /**
     * Fills the mobile field with what getContactData returns for a picked contact. The !! throws
     * if it returns null, and submit still enforces the 10-character rule on the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == getContact_requestcode && resultCode == Activity.RESULT_OK && data != null) {
            val name = getContactData(data)
            bindings.pCustomermobile.setText(name!!)
        }
    }

    /**
     * Builds and shows the payment confirmation dialog. It shows the operator logo, the name, the
     * mobile number and the amount, and routes OK to one of three payment paths based on the
     * selected radio button. ClassCastException from the view casts is caught and shown as a
     * generic error.
     */
    fun confiramationdialog(
        c: Context,
        opername: String?,
        mobileno: String?,
        amount: String?,
        icon: String
    ) {
        try {


            val confirmdialog: Dialog
            val dialogClickListener: View.OnClickListener

            confirmdialog = Dialog(c)
            confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmdialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            confirmdialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmdialog.setContentView(com.obdero.R.layout.confirmation)
            confirmdialog.setCancelable(true)


            val oprimg = confirmdialog.findViewById<View>(com.obdero.R.id.oprimage) as ImageView
            val recharge = confirmdialog.findViewById<View>(com.obdero.R.id.img_recharge) as ImageView
            val txt_opername = confirmdialog.findViewById<View>(com.obdero.R.id.tv_oprname) as TextView
            // txt_mobileno receives the number itself, while tv_mobileno receives the
            // customer-number label text.
            val txt_mobileno = confirmdialog.findViewById<View>(com.obdero.R.id.tv_mobileno) as TextView
            val tv_mobileno = confirmdialog.findViewById<View>(com.obdero.R.id.text_mobieno) as TextView
            val txt_amnt = confirmdialog.findViewById<View>(com.obdero.R.id.tv_amount) as TextView
            val wallet_radio_group = confirmdialog.findViewById<View>(com.obdero.R.id.rd_group_wallet) as RadioGroup
            val rd_online_topup = confirmdialog.findViewById<View>(com.obdero.R.id.rd_online_topup) as RadioButton
            val rd_qr = confirmdialog.findViewById<View>(com.obdero.R.id.rd_qr) as RadioButton
            val rd_upi_intent = confirmdialog.findViewById<View>(com.obdero.R.id.rd_upi_intent) as RadioButton
            val rd_wall = confirmdialog.findViewById<View>(com.obdero.R.id.rd_wallet) as RadioButton

            wallet_radio_group.visibility = View.VISIBLE

            // Clearing all four buttons and then checking the tapped one keeps at most one method
            // selected across these buttons, whatever their layout nesting.
            val radLst = ArrayList<RadioButton>()
            radLst.add(rd_wall)
            radLst.add(rd_online_topup)
            radLst.add(rd_qr)
            radLst.add(rd_upi_intent)

            val radioClickListener = View.OnClickListener { v ->

                for (b in radLst) {
                    b.isChecked = false
                }
                val rb = v as RadioButton
                rb.isChecked = true
            }

            for (b in radLst) {
                b.setOnClickListener(radioClickListener)
            }

            val btn_ok = confirmdialog.findViewById<View>(com.obdero.R.id.btn_ok) as Button
            val btn_cancel = confirmdialog.findViewById<View>(com.obdero.R.id.btn_cancel) as Button

            //Check Image Exitst in folder or not
            val imgName = "po$oprID"
            // Looks for the cached logo under the public Pictures directory when external storage
            // is available, then at root/app_name/serviceid.jpg.
            val root =
                if (checkExternalStorage()) Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ) else Environment.getDataDirectory()
            val imgFile =
                File(root.absoluteFile.toString() + "/" + app_name + "/", "$serviceid.jpg")


            //Check Image Exitst in drawable or not
            val resID = resources.getIdentifier(imgName, "drawable", packageName)
            if (resID != 0) {
                Picasso.get().load(resID).placeholder(R.drawable.imagenotavailable).fit()
                    .error(R.drawable.imagenotavailable).into(oprimg)
            } else if (imgFile.exists()) {
                Picasso.get().load(imgFile).fit().placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable).into(oprimg)
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable).fit()
                        .placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable)
                        .into(oprimg)
                    CommonWebservice(this, "<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceid + "</SID>",
                        "GetServiceLogo",
                        "service.asmx",
                        Websercall { jsonObject ->
                            setservicelogo(jsonObject, serviceid, "0")
                        })
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }


            recharge.setBackgroundResource(R.drawable.ic__phone_android)
            txt_opername.text = opername
            tv_mobileno.setText(com.obdero.R.string.customernumber)
            txt_mobileno.text = mobileno
            // Prefixes the rupee sign, so the amount "500" is shown as ₹500.
            txt_amnt.text = "\u20B9$amount"
            // Dismisses first and then branches. Online top-up starts the gateway flow and QR or
            // UPI intent hands off to PgCmnQR, with the UPI-intent flag passed through. Any other
            // state, including wallet or no selection, posts PPB to service.asmx.
            dialogClickListener = View.OnClickListener {
                confirmdialog.dismiss()
                if (rd_online_topup.isChecked)
                    getparameters(bindings.pAmount.text.toString())
                else if (rd_qr.isChecked || rd_upi_intent.isChecked) {
                    PgCmnQR(
                        this, bindings.pCustomermobile.text.toString(), bindings.pAmount.text.toString(), oprCode,
                        "",
                        "", msgtype,"4",remarks, rd_upi_intent.isChecked
                    ) { qrcode, upi, min -> }.initPayment(
                        1, false
                    )
                } else {
                    // Posts the bill payment with operator code, customer mobile, amount and STV;
                    // the reply goes to setRechargeResponse.
                    CommonWebservice(this,
                        "<REQTYPE>PPB</REQTYPE><OPCODE>" + oprCode.trim() + "</OPCODE>" +
                                "<CMOBNO> " + bindings.pCustomermobile.text + "</CMOBNO>" +
                                "<AMT>" + bindings.pAmount.text + "</AMT>" + "<STV>" + msgtype + "</STV>",
                        "PostPaidBillPay",
                        "service.asmx",
                        Websercall { jsonObject -> setRechargeResponse(jsonObject) })
                }

            }

            btn_ok.setOnClickListener(dialogClickListener)
            btn_cancel.setOnClickListener { confirmdialog.dismiss() }
            // Overrides the earlier setCancelable(true), so back or an outside tap does not close
            // the dialog; only OK or Cancel does.
            confirmdialog.setCancelable(false)
            confirmdialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessage(c, c.resources.getString(R.string.error_occured), R.drawable.error)
        }

    }

    /**
     * Requests gateway values with a PGP request (TYPE 0) for the given amount and current
     * operator, then passes the same amount on to setservice.
     */
    private fun getparameters(amount: String) {

        CommonWebservice(this,
            "<REQTYPE>PGP</REQTYPE><AMT>" + amount.trim() + "</AMT><OPCODE>" + oprCode.trim() + "</OPCODE>" + "<CMOBNO> " + bindings.pCustomermobile.text + "</CMOBNO><STV>" + msgtype + "</STV><TYPE>0</TYPE>",
            "PGPaymentProcess",
            "service.asmx",
            Websercall { jsonObject -> setservice(jsonObject, amount) })
    }

    /**
     * On STCODE 0, stores the transaction id, product info, merchant id, key, salt, hash and
     * return URLs. It then opens checkout, and it must store them first because
     * preparePayUBizParams and the listener read these fields.
     */
    private fun setservice(jsonobj: JSONObject, amount: String) {
        if (jsonobj.getInt("STCODE") == 0) {
            trnid =
                jsonobj.getString("PGTRNID")
            productinfo = jsonobj.getString("PINFO")
            merchantid = jsonobj.getString("MID")
            merchantkey = jsonobj.getString("MKEY")
            merchantsalt = jsonobj.getString("MSALT")
            hashstring = jsonobj.getString("HASH")
            sreturnurl = jsonobj.getString("SURL")
            freturnurl = jsonobj.getString("FURL")
            creturnturl = jsonobj.getString("CURL")
            initUiSdk(preparePayUBizParams(amount))
        } else {
            toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
        }


    }


    /**
     * Builds the PayU parameters from the fields set in setservice and the shared member data.
     * udf1 carries memberId, udf2 carries memberCode, and udf3 to udf5 carry literal text. The
     * user credential joins key and mobile, for example "KEY:9876543210".
     */
    fun preparePayUBizParams(amount: String): PayUPaymentParams {

        val billingAdrInfo = HashMap<String, Any?>()
        billingAdrInfo["udf1"] = memberId
        billingAdrInfo["udf2"] = memberCode
        billingAdrInfo["udf3"] = "udf3"
        billingAdrInfo["udf4"] = "udf4"
        billingAdrInfo["udf5"] = "udf5"

        return PayUPaymentParams.Builder().setAmount(amount).setIsProduction(true)
            .setKey(merchantkey)
            .setProductInfo(productinfo).setPhone(mobno)
            .setTransactionId(trnid)

            .setFirstName(firm)
            .setEmail(firmEmail)
            .setSurl(sreturnurl)
            .setFurl(freturnurl)
            .setUserCredential(merchantkey + ":" + mobno)
            .setAdditionalParams(billingAdrInfo)
            .build()

    }

    /**
     * Opens PayU CheckoutPro. Every failure, error and cancel callback reports the stored trnid
     * back to PGTransactionFail, and the hash callback signs SDK requests with the stored salt.
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams?) {
        PayUCheckoutPro.open(
            this,
            payUPaymentParams,
            getCheckoutProConfig(),
            object : PayUCheckoutProListener {
                override fun onPaymentFailure(response: Any) {
                    // Casts the SDK response to a map. The merchant response is HTML-encoded
                    // before it is put inside STATUSMSG, so characters such as < or & do not break
                    // the XML-style request body.
                    val responseMap = response as HashMap<String, Any>
                    if (responseMap["merchantResponse"] != null) {

                        val mergedResponse =
                            "Merchants Data: " + responseMap["merchantResponse"]
                        CommonWebservice(this@Postpaid,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID>" + "<STATUSMSG>" + TextUtils.htmlEncode(mergedResponse) + "</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx",
                            Websercall { jsonObject -> GetTransactionfail(jsonObject, 0) })

                    } else {
                        CommonWebservice(this@Postpaid,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID>" + "<STATUSMSG>Empty response from provide</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx",
                            Websercall { jsonObject -> GetTransactionfail(jsonObject, 0) })
                    }
                }

                override fun setWebViewProperties(
                    webView: WebView?,
                    bank: Any?,
                ) {
                    //Can set webview properties here.
                }

                // Uses the string resource when the SDK error message is null or empty; the
                // message is sent without HTML encoding.
                override fun onError(errorResponse: ErrorResponse) {
                    val errorMessage: String?
                    errorMessage = errorResponse.errorMessage

                    CommonWebservice(this@Postpaid,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID>" + "<STATUSMSG>" + (if (TextUtils.isEmpty(
                                errorMessage
                            )) resources.getString(com.obdero.R.string.some_error_occurred) else errorMessage) + "</STATUSMSG>",
                        "PGTransactionFail",
                        "Service.asmx",
                        Websercall { jsonObject -> GetTransactionfail(jsonObject, 0) })

                }

                // Concatenates payuResponse and merchantResponse when present. If both are absent,
                // result stays empty, and PGTF is posted to AppService.asmx with STATUS 1, whose
                // handler shows no toast on STCODE 0. Otherwise only the accepted toast is shown.
                override fun onPaymentSuccess(response: Any) {
                    //Cast response object to HashMap
                    val response = response as HashMap<String, Any>
                    var result = ""

                    if (response["payuResponse"] != null)
                        result += "payuResponse ; > " + response["payuResponse"]

                    if (response["merchantResponse"] != null)
                        result += ", merchantResponse : > " + response["merchantResponse"]

                    if (result.isEmpty()) {
                        CommonWebservice(this@Postpaid,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID>" + "<STATUSMSG>" + result + "</STATUSMSG>" + "<STATUS>" + "1" + "</STATUS>",
                            "PGTransactionFail", "AppService.asmx",
                            Websercall { jsonObject ->
                                GetTransactionfail(
                                    jsonObject, 1
                                )
                            })

                    } else
                        toastValidationMessage(this@Postpaid, "Transaction Accepted Successfully", R.drawable.succes)


                }

                // Reports a cancel with the localized cancelled-by-user text regardless of
                // isTxnInitiated.
                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    CommonWebservice(this@Postpaid,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID>" + "<STATUSMSG>" + resources.getString(
                            com.obdero.R.string.transaction_cancelled_by_user
                        ) + "</STATUSMSG>",
                        "PGTransactionFail", "Service.asmx",
                        Websercall { jsonObject -> GetTransactionfail(jsonObject, 0) })


                }

                // Answers only when both hashString and hashName are supplied. The salt gains
                // postSalt when it is present, and lookup_api_hash uses the three-argument
                // overload with an empty third value. The result is returned keyed by hashName,
                // and an empty hash means the listener is never called.
                override fun generateHash(
                    valueMap: HashMap<String, String>,
                    hashGenerationListener: PayUHashGenerationListener,
                ) {


                    if (valueMap.containsKey("hashString")
                        && valueMap.containsKey("hashName")
                    ) {
                        val hashData = valueMap["hashString"]
                        val hashName: String? = valueMap["hashName"]
                        val salt = run {
                            if (valueMap.containsKey("postSalt"))
                                merchantsalt + valueMap["postSalt"]  // append the post salt when supplied
                            else
                                merchantsalt
                        }
                        val hashValue: String
                        hashValue = if (hashName.equals(
                                "lookup_api_hash",
                                ignoreCase = true
                            ))
                            HashGenerationUtils.generateHashFromSDK(hashData!!, salt, "")
                        else
                            HashGenerationUtils.generateHashFromSDK(hashData!!, salt)

                        if (!TextUtils.isEmpty(hashValue)) {
                            val dataMap = HashMap<String, String>()
                            dataMap[hashName!!] = hashValue
                            hashGenerationListener.onHashGenerated(dataMap)
                        }
                    }


                }

            })
    }

    /**
     * With STCODE 0, status 0 shows the server message as a success toast, while status 1 stays
     * silent. Any other code shows an error toast and closes the progress dialog. Parse errors are
     * only logged.
     */
    private fun GetTransactionfail(jsonobj: JSONObject, status: Int) {

        try {
            if (jsonobj.getInt("STCODE") == 0) {
                if (status == 0)
                    toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.succes)
            } else {
                toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
                closeProgressDialog()


            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Sets the checkout's payment mode order, merchant name and logo, and enforces a list of four
     * maps. Each map has a single payment_type entry: UPI, CARD, UPI_INTENT or L1_OPTION.
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        val checkoutProConfig = PayUCheckoutProConfig()
        val paymentModesOrder =
            getCheckoutOrderList() // ArrayList<PaymentMode>
        checkoutProConfig.paymentModesOrder = paymentModesOrder
        checkoutProConfig.merchantName = firm
        checkoutProConfig.merchantLogo = com.obdero.R.drawable.icon
        // payment types enforced in the checkout screen
        val enforcePaymentListArray = ArrayList<HashMap<String, String>>()
        val enforcePaymentListupidata = HashMap<String, String>()
        enforcePaymentListupidata["payment_type"] =
            "UPI"
        enforcePaymentListArray.add(enforcePaymentListupidata)

        val enforcePaymentListcardsdata = HashMap<String, String>()
        enforcePaymentListcardsdata["payment_type"] =
            "CARD"
        enforcePaymentListArray.add(enforcePaymentListcardsdata)
        val enforcePaymentListupiintentdata = HashMap<String, String>()
        enforcePaymentListupiintentdata["payment_type"] =
            "UPI_INTENT"
        enforcePaymentListArray.add(enforcePaymentListupiintentdata)
        val enforcePaymentListl1optiondata = HashMap<String, String>()
        enforcePaymentListl1optiondata["payment_type"] =
            "L1_OPTION"
        enforcePaymentListArray.add(enforcePaymentListl1optiondata)
        checkoutProConfig.enforcePaymentList = enforcePaymentListArray

        return checkoutProConfig
    }

    /**
     * Returns the display order CARD, UPI, UPI_INTENT, which getCheckoutProConfig assigns to its
     * own config.
     */
    private fun getCheckoutOrderList(): ArrayList<PaymentMode> {
        val checkoutOrderList = ArrayList<PaymentMode>()
        checkoutOrderList.add(PaymentMode(PaymentType.CARD))
        checkoutOrderList.add(PaymentMode(PaymentType.UPI))
        checkoutOrderList.add(PaymentMode(PaymentType.UPI_INTENT))
        PayUCheckoutProConfig().paymentModesOrder = checkoutOrderList
        return checkoutOrderList
    }


}
