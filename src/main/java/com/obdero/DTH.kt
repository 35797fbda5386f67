/*
 * Runs the DTH recharge screen. It reads the operator and service details passed in the launching
 * intent and shows the operator logo. It checks the customer id, amount and optional PIN, then
 * opens a confirmation dialog that offers four ways to pay. The choice made in that dialog leads
 * to one of three flows: a direct DTHRecharge web call handled by setRechargeResponse; a QR or UPI
 * payment through PgCmnQR; or a PayU CheckoutPro payment, where getparameters leads to setservice,
 * then preparePayUBizParams, then initUiSdk. The gateway fields stored by setservice must be
 * filled before the checkout parameters, the hash callback and the PGTF status reports read them.
 * Every server reply is JSON whose STCODE is 0 on success, with STMSG holding either text or a
 * nested object.
 */
package com.obdero

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.obdero.databinding.DthBinding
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

class DTH : BaseActivity() {

    val db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Filled from the "serid" extra. While it is empty the submit button stops at the first check.
     * It is also sent as SID and SERID and names the cached logo file "<serviceid>.jpg".
     */
    var serviceid: String = ""
    var servicetype: String = ""
    var pagenm: String = ""
    /**
     * Sent trimmed as OPCODE in both the DTHRecharge and PGP requests, and passed unchanged to
     * PgCmnQR.
     */
    var oprCode: String = ""
    var serNm: String = ""
    /**
     * Prefixed with "d" to find a bundled drawable, so an oprID of "12" looks up a drawable named
     * "d12".
     */
    var oprID: String = ""
    var planLink: String = ""
    /**
     * Optional text from the "remarks" extra. It is shown under the form and also passed to
     * PgCmnQR.
     */
    var remarks: String = ""
    /**
     * Set to "0" on every valid submit before the dialog opens, then sent as STV and passed to
     * PgCmnQR.
     */
    var msgtype: String = ""
    var tSelect: Boolean = true
    var txtremarks: TextView? = null
    lateinit var bindings: DthBinding
    var getContact_requestcode = 123
    /**
     * Merchant key from the PGP reply. It becomes the PayU key and the first half of the user
     * credential string.
     */
    var merchantkey: String? = null
    /**
     * Merchant salt from the PGP reply. generateHash reads it to build hashes requested by the
     * checkout SDK.
     */
    var merchantsalt: String? = null
    var hashstring: String? = null
    var builder: AlertDialog.Builder? = null
    /**
     * Gateway transaction id from PGTRNID. It stays null until setservice succeeds, and every PGTF
     * status report sends it back.
     */
    var trnid: String? = null
    var productinfo: String? = null
    var merchantid: String? = null
    /**
     * Success and failure return URLs from SURL and FURL, handed to the PayU parameter builder.
     */
    var sreturnurl: String? = null
    var freturnurl: String? = null
    var creturnturl: String? = null

    /**
     * Builds the screen from the binding, copies the intent extras into fields, loads the logo,
     * then wires the submit and browse-plan buttons. The extras must be copied before the logo
     * lookup because the lookup reads oprID and serviceid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = DthBinding.inflate(layoutInflater)
        val view: View = bindings.root
        setUpWithView(view)
        initBackPress(this, null)

        val stitle = this.resources.getString(com.norvalia.R.string.dth)
        useToolbar(stitle)

        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        // The !! depends on setImgbackarrow having stored the view found just above. The arrow
        // sends the same back action as the system back button.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        val i = intent
        // Each extra is copied only when its key is present, so a missing extra leaves the
        // empty-string default in place.
        if (i.hasExtra("serid")) {
            serviceid = i.getStringExtra("serid")!!
        }
        if (i.hasExtra("pagenm")) {
            pagenm = i.getStringExtra("pagenm")!!
        }
        if (i.hasExtra("oprCode")) {
            oprCode = i.getStringExtra("oprCode")!!
        }
        if (i.hasExtra("serName")) {
            serNm = i.getStringExtra("serName")!!
        }
        if (i.hasExtra("oprid")) {
            oprID = i.getStringExtra("oprid")!!
        }
        if (i.hasExtra("planLink")) {
            planLink = i.getStringExtra("planLink")!!
        }
        if (i.hasExtra("sertype")) {
            servicetype = i.getStringExtra("sertype")!!
        }
        if (i.hasExtra("remarks")) {
            remarks = i.getStringExtra("remarks")!!
        }
        txtremarks = findViewById(R.id.txt_remarks)
        // The remarks row is made visible and filled only when a non-empty remark was passed in.
        if (remarks != "") {
            txtremarks?.visibility = View.VISIBLE
            txtremarks?.text = "Remarks : $remarks"
        }

        // The logo is found in three steps, each tried only if the one before it fails. The first
        // is a bundled drawable named "d" plus oprID. The second is a cached file
        // "<serviceid>.jpg" in an app_name folder. The last shows the not-available image and asks
        // the server for the logo.
        val rechargetype = "d$oprID"
        // The cached file's root is external storage when checkExternalStorage returns true, and
        // the data directory otherwise.
        val root = if (checkExternalStorage())
            Environment.getExternalStorageDirectory()
        else Environment.getDataDirectory()
        val myFile = File("${root.absoluteFile}/${CommonGeSe.GeSe.app_name}/$serviceid.jpg")
        // getIdentifier returns 0 when no drawable with that name exists in this package, which
        // sends the lookup on to the file check.
        val resID = resources.getIdentifier(rechargetype, "drawable", packageName)
        if (resID != 0) {
            Picasso.get()
                .load(resID)
                .placeholder(com.norvalia.R.drawable.imagenotavailable)
                .fit()
                .error(com.norvalia.R.drawable.imagenotavailable)
                .into(bindings.oprImage)
        } else {
            if (myFile.exists()) {
                Picasso.get()
                    .load(myFile)
                    .fit()
                    .placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .error(com.norvalia.R.drawable.imagenotavailable)
                    .into(bindings.oprImage)
		    } else {
            try {
                Picasso.get()
                    .load(com.norvalia.R.drawable.imagenotavailable)
                    .fit()
                    .placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .error(com.norvalia.R.drawable.imagenotavailable)
                    .into(bindings.oprImage)
                // The GSLOGO reply goes to setservicelogo with oprId "0", so the logo is saved as
                // "<serviceid>.jpg", the name the file check above looks for. The image on screen
                // is not reloaded here.
                CommonWebservice(
                    this@DTH, "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>",
                    "GetServiceLogo", "service.asmx",
                    object : Websercall {

                        override fun websercallback(jsonObject: JSONObject) {
                            setservicelogo(jsonObject, serviceid, "0")
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
		}
        }


        bindings.oprName.text = serNm

        // The PIN field is shown only when the global requiredSmsPin flag is set. The submit
        // handler checks the same flag before validating the PIN.
        if (CommonGeSe.GeSe.requiredSmsPin) {
            bindings.pPin.visibility = View.VISIBLE
        } else bindings.pPin.visibility = View.GONE

        bindings.btnSumbit.setOnClickListener {

            // Empty amount text becomes 0 here, so the numeric check further down can compare
            // without another empty test.
            val txtAmount: Int =
                if (bindings.pAmount.text.toString().isNotEmpty()) bindings.pAmount.text.toString()
                    .toInt() else 0

            // The checks run in order: operator chosen, customer id entered, amount entered,
            // amount above zero. Only the first one that fails shows its toast. For example, "0"
            // passes the empty test and is then rejected by the <= 0 test.
            if (serviceid == "") {
                toastValidationMessage(
                    this, resources.getString(com.norvalia.R.string.plsselectoperatoroption),
                    com.norvalia.R.drawable.error
                )
            } else if (bindings.pCustomermobile.text.toString().isEmpty()) {
                toastValidationMessage(
                    this, resources.getString(com.norvalia.R.string.plsentercstomerid),
                    com.norvalia.R.drawable.error
                )
                bindings.pCustomermobile.requestFocus(0)
            } else if (bindings.pAmount.text.toString().isEmpty()) {
                toastValidationMessage(
                    this, resources.getString(com.norvalia.R.string.plsenteramnt),
                    com.norvalia.R.drawable.error
                )
            } else if (txtAmount <= 0) {
                toastValidationMessage(
                    this, resources.getString(com.norvalia.R.string.plsentercrectamnt),
                    com.norvalia.R.drawable.error
                )
            } else {

                // When a PIN is required and checkSMSPin rejects it, the handler returns from the
                // click lambda, so no confirmation dialog opens.
                if (CommonGeSe.GeSe.requiredSmsPin) {
                    val Spin = bindings.pPin.text.toString()
                    val context = this
                    if (!checkSMSPin(context, Spin)) {
                        toastValidationMessage(context, errorSMSPin, com.norvalia.R.drawable.error)
                        bindings.pPin.requestFocus()
                        return@setOnClickListener
                    }
                }

                msgtype = "0"
                var msgMessage =
                    this@DTH.resources.getString(com.norvalia.R.string.lbl_topup)
                val mobile = bindings.pCustomermobile.text
                val amount = bindings.pAmount.text
                try {
                    msgMessage =
                        "Operator :" + serNm + " \nMobile No :  " + bindings.pCustomermobile.text + "  \nAmount : " + bindings.pAmount.text + " "

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this@DTH,
                        this@DTH.resources.getString(com.norvalia.R.string.error_occured),
                        com.norvalia.R.drawable.error
                    )
                }
                // The dialog receives the operator name, customer id and amount text as they stand
                // at the moment of submit.
                confiramationdialog(
                    this@DTH,
                    serNm,
                    mobile.toString(),
                    amount.toString(),
                    oprID
                )
            }

        }
        // Opens the plan lookup. It needs a customer id and fills the amount from the server
        // reply.
        bindings.btnRoffer.setOnClickListener { _ ->
            BrowsePlanClickListener()
        }
    }

    /**
     * Handles the DTHRecharge reply. On STCODE 0 it stores BALANCE and DISCOUNT in the global
     * CommonGeSe values, clears the three inputs, refocuses the customer field and shows STMSG as
     * a success toast. Otherwise STMSG is shown as an error. A missing key throws, and the catch
     * shows the exception message.
     */
    internal fun setRechargeResponse(`object`: JSONObject) {

        var stcode: Int
        var stmsg: String?
        try {
            stcode = `object`.getInt("STCODE")
            stmsg = `object`.getString("STMSG")
            if (stcode == 0) {
                val s_bal = `object`.getString("BALANCE")
                CommonGeSe.GeSe.bal = s_bal
                val s_comm = `object`.getString("DISCOUNT")
                CommonGeSe.GeSe.commision = s_comm
                // The inputs are cleared only on success, so after a rejected recharge the user
                // can retry without typing the values again.
                bindings.pCustomermobile.setText("")
                bindings.pAmount.setText("")
                bindings.pPin.setText("")
                bindings.pCustomermobile.requestFocus()
                toastValidationMessage(this, stmsg!!, com.norvalia.R.drawable.succes)
            } else {
                toastValidationMessage(this, stmsg!!, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Requires a customer id, then sends a GDID request with SERID and MOBILE to
     * GetDTHInfo_Dynamic. Its reply is parsed by setDTHInfoResponse. Exceptions while building or
     * sending are only printed.
     */
    private fun BrowsePlanClickListener() {
        if (bindings.pCustomermobile.text.toString().isEmpty()) {
            toastValidationMessage(
                this, resources.getString(com.norvalia.R.string.plsentercstomerid),
                com.norvalia.R.drawable.error
            )
            return
        } else {
            try {
                CommonWebservice(
                    this@DTH, "<SERID>$serviceid</SERID>" +
                            "<MOBILE>" + bindings.pCustomermobile.text + "</MOBILE>>" +
                            "<REQTYPE>GDID</REQTYPE>",
                    "GetDTHInfo_Dynamic", "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {

                            setDTHInfoResponse(jsonObject)
                        }
                    })
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

            }
            return
        }
    }

    /**
     * Parses the plan lookup reply. STMSG is read as a string first because an error reply carries
     * text there. On success the same key is read again as an object.
     */
    private fun setDTHInfoResponse(`object`: JSONObject) {
        var stcode: Int
        var stmsg: String?
        var msg = ""
        try {
            stcode = `object`.getInt("STCODE")
            stmsg = `object`.getString("STMSG")
            if (stcode == 0) {
                // On success, AMT fills the amount field so submit can use it directly. F1 to F6
                // are joined with newlines into one success toast. Any missing field throws and is
                // reported by the catch below.
                val s_obj = `object`.getJSONObject("STMSG")
                bindings.pAmount.setText(s_obj.getString("AMT"))
                msg = s_obj.getString("F1") + "\n" +
                        s_obj.getString("F2") + "\n" +
                        s_obj.getString("F3") + "\n" + s_obj.getString("F4") + "\n" +
                        s_obj.getString("F5") + "\n" + s_obj.getString("F6")
                toastValidationMessage(this, msg, com.norvalia.R.drawable.succes)
            } else {
                toastValidationMessage(this, stmsg!!, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Saves a logo returned by GetServiceLogo. When oprId is "0" the file is named after
     * serviceId, and any other oprId names it instead. Both callers pass "0". A non-zero STCODE
     * shows STMSG. Only JSONException is caught here.
     */
    private fun setservicelogo(jsonObject: JSONObject, serviceId: String, oprId: String) {

        try {
            val stcode = jsonObject.getInt("STCODE")
            if (stcode == 0) {
                val `object` = jsonObject.getJSONObject("STMSG")
                val Logo = `object`.getString("LOGO")
                if (oprId.equals("0")) {
                    saveToFileAndUri(Logo, "$serviceId.jpg", ".jpg")
                } else saveToFileAndUri(Logo, "$oprId.jpg", ".jpg")
            } else {
                val msg = jsonObject.getString("STMSG")
                toastValidationMessage(this, msg, com.norvalia.R.drawable.error)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the confirmation dialog from R.layout.confirmation. It shows the operator logo,
     * customer number and amount and offers four payment choices. The OK button then routes the
     * payment using the current form fields.
     */
    fun confiramationdialog(
        c: Context, opername: String,
        mobileno: String,
        amount: String, icon: String
    ) {
        try {
            val ConfirmationDialog = Dialog(c)
            ConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            ConfirmationDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            ConfirmationDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            ConfirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            ConfirmationDialog.setContentView(R.layout.confirmation)
            // The later setCancelable(false) before show() replaces this value, so only the Cancel
            // button closes the dialog.
            ConfirmationDialog.setCancelable(true)

            val imgicon = ConfirmationDialog.findViewById<ImageView>(R.id.oprimage)
            val imgservice = ConfirmationDialog.findViewById<ImageView>(R.id.img_recharge)
            val nametxt = ConfirmationDialog.findViewById<TextView>(R.id.tv_oprname)
            val mobtxt = ConfirmationDialog.findViewById<TextView>(R.id.tv_mobileno)
            val mobiL = ConfirmationDialog.findViewById<TextView>(R.id.text_mobieno)
            val amontTxt = ConfirmationDialog.findViewById<TextView>(R.id.tv_amount)
            val rdbWallet = ConfirmationDialog.findViewById<RadioGroup>(R.id.rd_group_wallet)
            val rdbQR = ConfirmationDialog.findViewById<RadioButton>(R.id.rd_qr)
            val rdbOnlineTopup = ConfirmationDialog.findViewById<RadioButton>(R.id.rd_online_topup)
            val rdbUPI = ConfirmationDialog.findViewById<RadioButton>(R.id.rd_upi_intent)
            val rdbWalletTopup = ConfirmationDialog.findViewById<RadioButton>(R.id.rd_wallet)
            rdbWallet.visibility = View.VISIBLE
            val group = listOf(rdbWalletTopup, rdbOnlineTopup, rdbQR, rdbUPI)

            // The four buttons are handled as one exclusive set here. Every click clears all four
            // and then checks the tapped one, so at most one choice is checked no matter how the
            // layout groups them.
            val listener = View.OnClickListener { v ->
                group.forEach { it.isChecked = false }  // Uncheck others

                (v as RadioButton).isChecked = true    // Check the clicked one
            }

// Set OnClickListener to each RadioButton
            group.forEach { it.setOnClickListener(listener) }

	    val Ok = ConfirmationDialog.findViewById<Button>(R.id.btn_ok)
            val cancel = ConfirmationDialog.findViewById<Button>(R.id.btn_cancel)

            // Uses the same three-step logo lookup as onCreate. On external storage, however, the
            // root here is the public Pictures directory, so the cached file path differs from the
            // one checked in onCreate.
            val oprcode = "d$oprID"
            val root = if (checkExternalStorage())
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                )
            else Environment.getDataDirectory()
            val myFile = File("${root.absoluteFile}/${CommonGeSe.GeSe.app_name}/$serviceid.jpg")
            val resID = resources.getIdentifier(oprcode, "drawable", packageName)
            if (resID != 0) {
                Picasso.get()
                    .load(resID)
                    .placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .fit()
                    .error(com.norvalia.R.drawable.imagenotavailable)
                    .into(imgicon)
            } else {
                if (myFile.exists()) {
                    Picasso.get()
                        .load(myFile)
                        .fit()
                        .placeholder(com.norvalia.R.drawable.imagenotavailable)
                        .error(com.norvalia.R.drawable.imagenotavailable)
                        .into(imgicon)
				} else {	
                try {
                    Picasso.get()
                        .load(com.norvalia.R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(com.norvalia.R.drawable.imagenotavailable)
                        .error(com.norvalia.R.drawable.imagenotavailable)
                        .into(imgicon)
                    // As in onCreate, the fetched logo is only saved through setservicelogo. The
                    // dialog keeps the not-available image.
                    CommonWebservice(
                        this@DTH, "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>",
                        "GetServiceLogo", "service.asmx",
                        object : Websercall {

                            override fun websercallback(jsonObject: JSONObject) {

                                setservicelogo(jsonObject, serviceid, "0")
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
			}
            }

            imgservice.setBackgroundResource(R.drawable.ic_dth_white)
            nametxt.text = opername
            mobiL.setText(R.string.customernumber)
            mobtxt.text = mobileno

            // The amount is shown with a rupee sign in front, so "250" appears as "₹250".
            amontTxt.text =
                "₹$amount"


            // OK closes the dialog and then routes on the checked choice. Online topup goes to
            // getparameters. QR or UPI intent goes to PgCmnQR, with the UPI flag true only for UPI
            // intent. Anything else, including no choice at all, sends a direct DTHRecharge. Every
            // branch reads the customer id and amount from the form fields, not from the dialog
            // arguments.
            Ok.setOnClickListener {
                ConfirmationDialog.dismiss()
                if (rdbOnlineTopup.isChecked) {
                    getparameters(bindings.pAmount.text.toString())
                }
                else if (rdbQR.isChecked || rdbUPI.isChecked) {
                    // PgCmnQR gets the customer id, amount, operator code, msgtype, the code "4"
                    // and the remarks. Its callback does nothing here, and initPayment is started
                    // with 1 and false.
                    PgCmnQR(
                        this@DTH,
                        bindings.pCustomermobile.text.toString(), bindings.pAmount.text.toString(),
                        oprCode, "", "", msgtype, "4",
                        remarks, rdbUPI.isChecked,
                        callback = { qrcode, upi, min -> }).initPayment(1, false)
                }
                else {
                    // The DRCH request carries the trimmed operator code, customer id, amount and
                    // msgtype. Its reply is handled by setRechargeResponse.
                    CommonWebservice(
                        this@DTH, "<REQTYPE>DRCH</REQTYPE>" +
                                "<OPCODE>" + oprCode.trim() + "</OPCODE>" +
                                "<CID> " + bindings.pCustomermobile.text + "</CID>" +
                                "<AMT>" + bindings.pAmount.text + "</AMT><STV>" + msgtype + "</STV>", "DTHRecharge",
                        "service.asmx", object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {

                                setRechargeResponse(jsonObject)

                            }
                        })
                }
            }

            cancel.setOnClickListener { ConfirmationDialog.dismiss() }

            ConfirmationDialog.setCancelable(false)
            ConfirmationDialog.show()

        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            toastValidationMessage(
                c,
                c.resources.getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error
            )
        }

    }

    /**
     * Asks PGPaymentProcess for gateway details with a PGP request of TYPE 0. The amount string is
     * passed through to setservice so it can become the checkout amount.
     */
    private fun getparameters(amount: String) {

        CommonWebservice(
            this@DTH, "<REQTYPE>PGP</REQTYPE>" +
                    "<OPCODE>" + oprCode.trim() + "</OPCODE>" +
                    "<CMOBNO> " + bindings.pCustomermobile.text + "</CMOBNO>" +
                    "<AMT>" + bindings.pAmount.text + "</AMT><STV>" + msgtype + "</STV>" +
                    "<TYPE>0</TYPE>",
            "PGPaymentProcess",
            "service.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setservice(jsonObject, amount)
                }
            })
    }

    /**
     * On STCODE 0 it stores the transaction id, product info, merchant id, key, salt, hash and
     * return URLs, then opens the checkout. These fields must be set before preparePayUBizParams
     * and the checkout callbacks read them. A missing key throws JSONException, which is not
     * caught in this method. A non-zero STCODE shows STMSG instead.
     */
    private fun setservice(jsonObject: JSONObject, amount: String) {
        val stcode: Int
        val stmsg: String?
        stcode = jsonObject.getInt("STCODE")
        if (stcode == 0) {
            trnid = jsonObject.getString("PGTRNID")
            productinfo = jsonObject.getString("PINFO")
            merchantid = jsonObject.getString("MID")
            merchantkey = jsonObject.getString("MKEY")
            merchantsalt = jsonObject.getString("MSALT")
            hashstring = jsonObject.getString("HASH")
            sreturnurl = jsonObject.getString("SURL")
            freturnurl = jsonObject.getString("FURL")
            creturnturl = jsonObject.getString("CURL")
            initUiSdk(preparePayUBizParams(amount))
        } else {
            stmsg = jsonObject.getString("STMSG")
            toastValidationMessage(this, stmsg, com.norvalia.R.drawable.error)
        }

    }

    /**
     * Builds the PayU parameters from the fields filled by setservice and from the global firm and
     * member values. It must run after setservice, because the key, product info, transaction id
     * and URLs are all read here.
     */
    fun preparePayUBizParams(amount: String): PayUPaymentParams {

        // Prepare the parameters to be sent in the transaction call

        val userCredentials: String =
            merchantkey + ":" + CommonGeSe.GeSe.mobno
        // udf1 and udf2 carry the member id and member code. udf3 to udf5 carry their own names as
        // values.
        val additionalData = HashMap<String, String?>()
        additionalData["udf1"] = CommonGeSe.GeSe.memberId
        additionalData["udf2"] = CommonGeSe.GeSe.memberCode
        additionalData["udf3"] = "udf3"
        additionalData["udf4"] = "udf4"
        additionalData["udf5"] = "udf5"
        return PayUPaymentParams.Builder()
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
            .setUserCredential(userCredentials)
            .setAdditionalParams(additionalData)
            .build()
    }

    /**
     * Opens PayU CheckoutPro with the built parameters and the config from getCheckoutProConfig.
     * Each outcome is reported to the server as a PGTF request tagged with trnid, and those
     * replies are handled by GetTransactionfail.
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {

        PayUCheckoutPro.open(
            this,
            payUPaymentParams,
            getCheckoutProConfig(),
            object : PayUCheckoutProListener {
                // Collects payuResponse and merchantResponse into one text. When both are absent,
                // show stays empty and a PGTF report with STATUS 1 is sent. Otherwise only the
                // success toast is shown.
                override fun onPaymentSuccess(response: Any) {
                    // Cast response object to HashMap to get the data that has to be passed to the server for verification purposes.

                    var show = ""
                    val responseMap = response as HashMap<*, *>?
                    val payUResponse = responseMap as Map<*, *>
                    if (payUResponse["payuResponse"] != null) {
                        val payuResponse = payUResponse["payuResponse"]
                        show = "payuResponse ; > $payuResponse"
                    }
                    if (payUResponse["merchantResponse"] != null) {
                        val merchantResponse =
                            payUResponse["merchantResponse"]
                        show += ", merchantResponse : > $merchantResponse"
                    }

                    if (show == "") {

                        CommonWebservice(
                            this@DTH,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>$trnid</PGTRNID><STATUSMSG>$show</STATUSMSG><STATUS>1</STATUS>",
                            "PGTransactionFail",
                            "AppService.asmx", object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {

                                    // Status 1 makes GetTransactionfail skip its success toast, so
                                    // this report shows a toast only if the server returns an
                                    // error.
                                    GetTransactionfail(jsonObject, 1)
                                }
                            })
                    } else toastValidationMessage(
                        this@DTH,
                        "Transaction Accepted Successfully",
                        com.norvalia.R.drawable.succes
                    )
                }

                // Reports a failure through PGTF with status 0. A present merchantResponse is
                // HTML-encoded first, so characters such as < and & do not break the XML-style
                // request body.
                override fun onPaymentFailure(response: Any) {
                    val responseMap = response as HashMap<*, *>?
                    val payUResponse = responseMap as Map<*, *>
                    if (payUResponse["merchantResponse"] != null) {
                        val result =
                            TextUtils.htmlEncode("Merchants Data: " + payUResponse["merchantResponse"])
                        CommonWebservice(
                            this@DTH,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>$trnid</PGTRNID><STATUSMSG>$result</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx", object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {

                                    GetTransactionfail(jsonObject, 0)
                                }
                            })

                    } else {
                        // This fixed text is sent when the failure response has no
                        // merchantResponse entry.
                        val result = "Empty response from provide"
                        CommonWebservice(
                            this@DTH,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>$trnid</PGTRNID><STATUSMSG>$result</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx", object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {

                                    GetTransactionfail(jsonObject, 0)
                                }
                            })

                    }
                }

                // Reports a user cancellation with the transaction_cancelled_by_user text. This
                // happens whether or not isTxnInitiated is set.
                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    val result =
                        resources.getString(R.string.transaction_cancelled_by_user)
                    CommonWebservice(
                        this@DTH,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>$trnid</PGTRNID><STATUSMSG>$result</STATUSMSG>",
                        "PGTransactionFail",
                        "Service.asmx", object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {

                                GetTransactionfail(jsonObject, 0)
                            }
                        })

                }

                // An empty SDK error message is replaced by the some_error_occurred string before
                // it is reported through PGTF.
                override fun onError(errorResponse: ErrorResponse) {
                    val errorMessage = errorResponse.errorMessage
                    var show =
                        if (TextUtils.isEmpty(errorMessage)) resources.getString(R.string.some_error_occurred) else errorMessage

                    CommonWebservice(
                        this@DTH,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>$trnid</PGTRNID><STATUSMSG>$show</STATUSMSG>",
                        "PGTransactionFail",
                        "Service.asmx", object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject, 0)
                            }
                        })
                }

                override fun setWebViewProperties(
                    webView: WebView?,
                    bank: Any?
                ) {
                }

                // Answers hash requests from the SDK. It acts only when both hashString and
                // hashName are present. When either is missing, or the computed hash is empty, the
                // listener is never called.
                override fun generateHash(
                    map: HashMap<String, String>,
                    hashGenerationListener: PayUHashGenerationListener
                ) {
                    if (map.containsKey("hashString") &&
                        map.containsKey("hashName")
                    ) {
                        val hashData = map["hashString"]
                        val hashName = map["hashName"]

                        //  Generate Hash from SDK
                        var salt: String? = merchantsalt
                        // A postSalt supplied by the SDK is appended to the merchant salt, so salt
                        // "S" with postSalt "P" becomes "SP".
                        if (map.containsKey("postSalt")) {
                            salt += map["postSalt"]
                        }

                        var hash: String? = null

                        // The hash name is compared ignoring case. lookup_api_hash uses the
                        // three-argument generateHashFromSDK with an empty third argument, and
                        // every other name uses the two-argument form.
                        if (hashName.equals("lookup_api_hash", true)) {
                            hash = HashGenerationUtils.generateHashFromSDK(
                                hashData!!,
                                salt,
                                ""
                            )

                            if (!TextUtils.isEmpty(hash)) {
                                val dataMap = HashMap<String, String>()
                                // The result goes back in a map keyed by the requested hash name,
                                // so the SDK can match it to its request.
                                dataMap[hashName!!] = hash!!
                                hashGenerationListener.onHashGenerated(dataMap)
                            }
                        } else {
                            hash = HashGenerationUtils.generateHashFromSDK(
                                hashData!!,
                                salt

                                // Pass your SALT here
                            )

                            if (!TextUtils.isEmpty(hash)) {
                                val dataMap = HashMap<String, String>()
                                dataMap[hashName!!] = hash!!
                                hashGenerationListener.onHashGenerated(dataMap)
                            }
                        }
                    }
                }
            })

    }

    /**
     * Handles PGTF replies. With STCODE 0, STMSG is shown as a success toast only when status is
     * 0, and status 1 stays silent. Any other STCODE shows STMSG as an error and closes the
     * progress dialog. Exceptions are only printed.
     */
    internal fun GetTransactionfail(jsonobj: JSONObject, status: Int) {

        val stcode: Int
        var stmsg: String?
        try {
            stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                if (status == 0) {
                    stmsg = jsonobj.getString("STMSG")
                    toastValidationMessage(this, stmsg, com.norvalia.R.drawable.succes)
                }

            } else {
                stmsg = jsonobj.getString("STMSG")
                toastValidationMessage(this, stmsg, com.norvalia.R.drawable.error)
                closeProgressDialog()

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the checkout config. It sets the display order from getCheckoutOrderList, the
     * merchant name from the global firm value and the app icon as logo. It also passes an
     * enforcePaymentList of four payment_type entries: UPI, CARD, UPI_INTENT and L1_OPTION.
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        val checkoutProConfig = PayUCheckoutProConfig()
        checkoutProConfig.paymentModesOrder = getCheckoutOrderList()
        checkoutProConfig.setMerchantName(CommonGeSe.GeSe.firm)
        checkoutProConfig.setMerchantLogo(R.drawable.icon)

        // Each entry is a new map holding a single payment_type key, added to the list in the
        // order written.
        val paymentModesList = ArrayList<HashMap<String, String>>()
        var paymentMode = HashMap<String, String>()
        paymentMode["payment_type"] =
            "UPI"
        paymentModesList.add(paymentMode)

        paymentMode = HashMap()
        paymentMode["payment_type"] =
            "CARD"
        paymentModesList.add(paymentMode)

        paymentMode = HashMap()
        paymentMode["payment_type"] =
            "UPI_INTENT"
        paymentModesList.add(paymentMode)

        paymentMode = HashMap()
        paymentMode["payment_type"] =
            "L1_OPTION"
        paymentModesList.add(paymentMode)

        checkoutProConfig.enforcePaymentList = paymentModesList
        return checkoutProConfig
    }


    /**
     * Returns the display order as CARD, then UPI, then UPI intent. getCheckoutProConfig stores
     * this list in the config it returns.
     */
    private fun getCheckoutOrderList(): java.util.ArrayList<PaymentMode> {
        val paymentModeOrder: java.util.ArrayList<PaymentMode> = ArrayList()

        // ORDER IN WHICH PAYMENT MODE HAS TO BE DISPLAYED TO THE USER
        paymentModeOrder.add(PaymentMode(PaymentType.CARD))
        paymentModeOrder.add(PaymentMode(PaymentType.UPI))
        paymentModeOrder.add(PaymentMode(PaymentType.UPI_INTENT))

        PayUCheckoutProConfig().setPaymentModesOrder(paymentModeOrder)
        return paymentModeOrder
    }


}
