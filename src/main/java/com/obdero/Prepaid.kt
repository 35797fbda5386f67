/*
 * Runs one prepaid mobile recharge screen: it takes a customer mobile number and amount, checks
 * them, and then opens a confirmation dialog where the user picks wallet, online gateway, QR or
 * UPI intent. Intent extras fill the fields in onCreate. Plan lookups go through CommonWebservice
 * calls (GPROD for offers, GCRL then GSPLAN for circle plans), and their JSON callbacks open
 * dialogs that can write an amount back into pAmount. On confirmation, the wallet branch sends
 * MRCH. The online branch sends PGP, stores the gateway values returned by setservice in fields,
 * and opens PayUCheckoutPro, whose callbacks report outcomes through PGTF. msgtype is set in the
 * submit listener before the dialog opens and is read by every later request.
 */
package com.obdero

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.AdapterView.OnItemClickListener
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CircleListGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.RofferGeSe
import com.norvalia.Interface.Websercall
import com.obdero.Adapter.AdapterRofferPlan
import com.obdero.Adapter.MplanCircleAdapter
import com.obdero.databinding.PrepaidBinding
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
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Most fields are filled once in onCreate from intent extras and then read by click listeners and
 * webservice callbacks; setRechargeResponse clears the input views but resets none of these
 * fields.
 */
class Prepaid : BaseActivity() {

    lateinit var bindings : PrepaidBinding
    /**
     * An empty value blocks submission with plsselectoperatoroption; otherwise it is sent as SID
     * or SERID in the logo and plan requests and names the cached logo file.
     */
    var serviceid : String = "";

    var servicetype : String = ""
    var pagenm : String = ""
    var oprCode : String = ""
    var serNm : String = ""
    var remarks : String = ""
    var oprID : String = ""
    var planLink : String = ""
    var MPSAdapter: MplanCircleAdapter? = null
    /**
     * Holds "0" for top-up or "1" for scheme and is sent as STV in both the MRCH and PGP requests.
     * It is assigned only inside the submit listener, so a click that matches no branch keeps the
     * value from the previous click.
     */
    var msgtype: String = ""

    /**
     * When true, top-up is forced and the radio group stays hidden; it is reassigned only when
     * CommonGeSe.GeSe.ATS is set.
     */
    var tSelect = true

    /**
     * Used to start the contact picker and matched again in onActivityResult, so the two must stay
     * equal.
     */
    var getContact_requestcode = 123

    /**
     * Operator ids for which, under ATS, the top-up/scheme choice is hidden and top-up is forced,
     * e.g. oprID "4" sets tSelect true.
     */
    var restrictedOprId = arrayOf("1","4","3","5","6","9","17","18")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setUpWithView, because every later bindings access
        // relies on it.
        bindings = PrepaidBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)
        initBackPress(this, null)
        val title = resources.getString(com.norvalia.R.string.prepaid)
        useToolbar(title)
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        // Routes the toolbar arrow through the back dispatcher, so it behaves the same as the
        // system back action.
        imgbackarrow!!.setOnClickListener(View.OnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        oprName = findViewById(R.id.oprName)

        // Each extra is read only when present; a missing one leaves the field at its empty
        // default.
        val intent = intent
        if (intent.hasExtra("serid")) {
            serviceid = intent.getStringExtra("serid")!!
        }
        if (intent.hasExtra("pagenm")) {
            pagenm = intent.getStringExtra("pagenm")!!
        }
        if (intent.hasExtra("oprCode")) {
            oprCode = intent.getStringExtra("oprCode")!!
        }
        if (intent.hasExtra("serName")) {
            serNm = intent.getStringExtra("serName")!!
        }
        if (intent.hasExtra("oprid")) {
            oprID = intent.getStringExtra("oprid")!!
        }
        if (intent.hasExtra("planLink")) {
            planLink = intent.getStringExtra("planLink")!!
        }

        if (intent.hasExtra("sertype")) {
            servicetype = intent.getStringExtra("sertype")!!
        }
        if (intent.hasExtra("remarks")) {
            remarks = intent.getStringExtra("remarks")!!
        }
        settooltitle(resources.getString(com.norvalia.R.string.prepaid))
        oprName!!.setText(serNm)

		// The remarks line stays in its layout visibility unless a non-empty remarks extra was
		// passed.
		txtremarks = findViewById<TextView>(R.id.txt_remarks)
        if (remarks != "") {
            txtremarks?.visibility = View.VISIBLE
            txtremarks?.setText("Remarks : $remarks")
        }

        // Bundled drawable name for the operator, e.g. oprID "4" gives "pr4".
        val operatorLogo: String = "pr" + oprID

        // External pictures directory when checkExternalStorage allows it, otherwise the data
        // directory; confiramationdialog repeats the same choice.
        val path: File = if (checkExternalStorage())
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        else Environment.getDataDirectory()

        // Logo file named after serviceid, e.g. serviceid "12" gives <path>/<app_name>/12.jpg.
        val completePath = File("${path.absoluteFile}/${CommonGeSe.GeSe.app_name}/${serviceid}.jpg")

        // getIdentifier returns 0 when no such drawable exists. The checks run in order: bundled
        // drawable, then the cached file, then the placeholder plus a GSLOGO request.
        val id = resources.getIdentifier(operatorLogo, "drawable", packageName)
        if (id != 0) {
            Picasso.get().load(id)
                .placeholder(com.norvalia.R.drawable.imagenotavailable)
                .fit()
                .error(com.norvalia.R.drawable.imagenotavailable).into(
                bindings.oprImage
            )
        } else if (completePath.exists()) {
            Picasso.get().load(completePath)
                .fit()
                .placeholder(com.norvalia.R.drawable.imagenotavailable)
                .error(com.norvalia.R.drawable.imagenotavailable).into(
                bindings.oprImage
            )
        } else {
            try {
                Picasso.get().load(com.norvalia.R.drawable.imagenotavailable)
                    .fit()
                    .placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .error(com.norvalia.R.drawable.imagenotavailable).into(
                    bindings.oprImage
                )
                // The fetched logo goes to setservicelogo with oprId "0", so it is saved under the
                // serviceid name; this view keeps the placeholder already loaded.
                CommonWebservice(
                    this,
                    "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>",
                    "GetServiceLogo",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            setservicelogo(jsonObject, serviceid, "0")
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (CommonGeSe.GeSe.ATS ) {
            // checkArray works on a list copy of restrictedOprId; a match hides the choice and
            // forces top-up.
            if (checkArray(ArrayList(restrictedOprId.toList()), oprID)){
                tSelect = true
                bindings.radioGroup1.visibility = View.GONE
            } else {
                tSelect = false
                bindings.radioGroup1.visibility = View.VISIBLE
            }
        }

        // A tap is treated as a contact-picker request only on ACTION_UP and only when it lands
        // within the right compound drawable's width from the field's right edge; other touches
        // fall through with false, so normal editing continues.
        bindings.pCustomermobile.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable.
                if (event.rawX >= (bindings.pCustomermobile.right - bindings.pCustomermobile.compoundDrawables.get(
                        2
                    ).bounds.width())
                ) {
                    val permissionArr: Array<String> =
                        Array(1) { Manifest.permission.READ_CONTACTS }
                    // Without READ_CONTACTS the permission is requested and the touch is not
                    // consumed, so the user must tap the icon again after granting it.
                    if (!hasPermissions(this, *permissionArr)) {
                        ActivityCompat.requestPermissions(this, permissionArr, 1)
                        return@setOnTouchListener false
                    }
                    val intent: Intent =
                        Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    // Setting the phone MIME type limits the picker to phone entries, so the
                    // returned data carries a number for getContactData.
                    intent.type = "vnd.android.cursor.dir/phone_v2"
                    // The result arrives in onActivityResult under getContact_requestcode.
                    startActivityForResult(intent, getContact_requestcode)
                    return@setOnTouchListener true
                }
            }
            false
        }

        bindings.viewPlans.setOnClickListener {
            GetMplanCircleList()
        }

        // The PIN field is shown only when requiredSmsPin is set, matching the checkSMSPin step in
        // the submit listener.
        if (CommonGeSe.GeSe.requiredSmsPin) {
            bindings.pPin.visibility = View.VISIBLE
        } else {
            bindings.pPin.visibility = View.GONE
        }
        bindings.btnSumbit.setOnClickListener(View.OnClickListener {
            // Despite its name this is an Int: empty, non-numeric or overflowing text becomes 0.
            // For example "abc" or "99999999999" give 0 and are then rejected by the <= 0 check.
            val computedString = if (
                bindings.pAmount.getText().toString().length > 0
            ) (bindings.pAmount.getText().toString().toIntOrNull() ?: 0) else 0

            // The checks run in a fixed order and stop at the first failure: operator, mobile
            // present, mobile length 10, amount present, amount positive, then SMS PIN.
            if (serviceid == "") {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsselectoperatoroption),
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            }
            if (bindings.pCustomermobile.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsentermobileno),
                    com.norvalia.R.drawable.error
                )
                bindings.pCustomermobile.requestFocus(0)
                return@OnClickListener
            }
            // Only the length is checked here, not the content of the ten characters.
            if (bindings.pCustomermobile.text.toString().length != 10) {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsenterdigitmobno),
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            }
            if (bindings.pAmount.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsenteramnt),
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            }
            if (computedString <= 0) {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsentercrectamnt),
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            }
            // return@OnClickListener leaves the whole click listener, not just this run block, so
            // a bad PIN stops before the dialog opens.
            run {
                if (CommonGeSe.GeSe.requiredSmsPin) {
                    val strSmsPin = bindings.pPin.text.toString()
                    if (!checkSMSPin(this, strSmsPin)) {
                        toastValidationMessage(this, errorSMSPin, com.norvalia.R.drawable.error)
                        bindings.pPin.requestFocus()
                        return@OnClickListener
                    }
                }
            }

            // msgtype rules: ATS off gives "0", and ATS on with tSelect gives "0". Otherwise
            // rdScheme gives "1" and rdTopup gives "0"; if neither radio is checked, msgtype keeps
            // the value from an earlier click. The getString results here are not stored.
            if (CommonGeSe.GeSe.ATS ) {
                if (tSelect) {
                    msgtype = "0"
                    resources.getString(com.norvalia.R.string.lbl_topup)
                } else {
                    if (bindings.rdTopup.isChecked) {
                        msgtype = "0"
                        resources.getString(com.norvalia.R.string.lbl_topup)
                    }
                    if (bindings.rdScheme.isChecked) {
                        msgtype = "1"
                        resources.getString(com.norvalia.R.string.lbl_scheme)

                    }
                }
            } else{
                msgtype = "0"
                resources.getString(com.norvalia.R.string.lbl_topup)
            }

            // The dialog reads the amount and mobile number from bindings again when OK is
            // pressed, so edits made while it is open would be used.
            confiramationdialog(
                this, oprName!!.getText().toString(),
                bindings.pCustomermobile.getText().toString(),
                bindings.pAmount.getText().toString(),
                oprID
            )
        }
        )
        bindings.btnRoffer.setOnClickListener(View.OnClickListener { BrowsePlanClickListener() })
    }
    /**
     * Gateway values stored by setservice from the PGP response and read later by
     * preparePayUBizParams, generateHash and every PGTF request; they stay null until the first
     * successful PGP reply.
     */
    var trnid : String? = null
    var productinfo : String? = null
    var merchantid : String? = null
    var merchantkey : String? = null
    var merchantsalt : String? = null
    var hashstring : String? = null
    var sreturnurl : String? = null
    var freturnurl : String? = null
    var creturnturl : String? = null

    /**
     * On STCODE 0 it updates the shared balance and discount in CommonGeSe.GeSe, shows STMSG as
     * success, clears the inputs and resets to top-up ready for the next recharge. Any other code
     * shows STMSG as an error; a missing key throws JSONException, which is caught and its message
     * toasted.
     */
    private fun setRechargeResponse(jObject: JSONObject) {
        try {
            val STCode = jObject.getInt("STCODE")
            val STMSG = jObject.getString("STMSG")
            if (STCode == 0) {
                CommonGeSe.GeSe.bal = jObject.getString("BALANCE")
                CommonGeSe.GeSe.commision = jObject.getString("DISCOUNT")
                toastValidationMessage(this, STMSG, com.norvalia.R.drawable.succes)

                bindings.pCustomermobile.setText("")
                bindings.pAmount.setText("")
                bindings.pPin.setText("")
                bindings.rdTopup.setChecked(true)
                bindings.pCustomermobile.requestFocus()

            } else {
                toastValidationMessage(this, STMSG, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Uses the same two mobile checks as submit, because the GPROD request needs the customer
     * number.
     */
    private fun BrowsePlanClickListener() {
        if (bindings.pCustomermobile.text.toString().length == 0) {
            toastValidationMessage(
                this,
                resources.getString(com.norvalia.R.string.plsentermobileno),
                com.norvalia.R.drawable.error
            )
            return
        } else if (bindings.pCustomermobile.text.toString().length != 10) {
            toastValidationMessage(
                this,
                resources.getString(com.norvalia.R.string.plsenterdigitmobno),
                com.norvalia.R.drawable.error
            )
            return
        }
        // The reply is handled in setRofferResponse; only exceptions raised while sending are
        // caught here.
        try {
            CommonWebservice(
                this,
                "<SERID>$serviceid</SERID><MOBILE>${bindings.pCustomermobile.text}</MOBILE><REQTYPE>GPROD</REQTYPE>",
                "GetPrepaidROffer_Dynamic",
                "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setRofferResponse(jsonObject)
                    }

                })
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * On success STMSG can be an array of offers or a single offer object, and both become a list
     * of RS/DESC pairs. On failure STMSG is a plain message, which is why it is read as a string
     * first.
     */
    private fun setRofferResponse(jObject: JSONObject) {
        try {
            val STCode = jObject.getInt("STCODE")
            val STMSG = jObject.getString("STMSG")
            if (STCode == 0) {
                // Reading STMSG untyped lets the code branch on its runtime JSON type.
                val objStmsg = jObject["STMSG"]
                val arPlan = ArrayList<RofferGeSe>()
                if (objStmsg is JSONArray) {
                    val arroffer = jObject.getJSONArray("STMSG")
                    for (i in 0 until arroffer.length()) {
                        val jObj = arroffer.getJSONObject(i)
                        val rofferGeSe = RofferGeSe()
                        rofferGeSe.amount = jObj.getString("RS")
                        rofferGeSe.description = jObj.getString("DESC")
                        arPlan.add(rofferGeSe)
                    }
                } else {
                    val jObj = jObject.getJSONObject("STMSG")
                    val rofferGeSe = RofferGeSe()
                    rofferGeSe.amount = jObj.getString("RS")
                    rofferGeSe.description = jObj.getString("DESC")
                    arPlan.add(rofferGeSe)
                }
                // The dialog opens even when the array is empty, showing an empty list.
                roofer_dialog(arPlan)
            } else {
                toastValidationMessage(this, STMSG, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Tapping an offer only copies its RS value into pAmount and closes the dialog; the user still
     * has to press submit.
     */
    private fun roofer_dialog(strOffer: ArrayList<RofferGeSe>) {
        val context: Context = this
        val dialog = Dialog(context, com.norvalia.R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val listView = dialog.findViewById<View>(com.norvalia.R.id.product_listview) as ListView
        listView.dividerHeight = 1
        val aAdpt = AdapterRofferPlan(context, R.layout.roffer_plan_row, strOffer)
        listView.adapter = aAdpt
        listView.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                bindings.pAmount.setText(strOffer[position].amount)
                dialog.dismiss()
            }
        listView.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * STCODE 0 passes the LOGO base64 to saveToFileAndUri, named after serviceId when oprId is "0"
     * and after oprId otherwise, e.g. ("12", "0") gives "12.jpg". Only JSONException is caught.
     */
    private fun setservicelogo(jObject: JSONObject, serviceId: String, oprId: String) {
        try {
            val code = jObject.getInt("STCODE")
            if (code == 0) {
                val child = jObject.getJSONObject("STMSG")
                val base64 = child.getString("LOGO")
                if (oprId.equals("0")) {
                    saveToFileAndUri(base64, "${serviceId}.jpg", ".jpg")
                } else {
                    saveToFileAndUri(base64, "${oprId}.jpg", ".jpg")
                }
            } else {
                val msg = jObject.getString("STMSG")
                toastValidationMessage(
                    this,
                    msg,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The request code, RESULT_OK and non-null data must all hold; a cancelled pick leaves the
     * mobile field unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == getContact_requestcode) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            // getContactData's result is asserted non-null before it fills the mobile field.
            val strData: String = getContactData(data)!!
            bindings.pCustomermobile.setText(strData)
        }
    }

    /**
     * First step of the circle-plan flow: GCRL, then setMplanResponse, then viewplan_dialog, then
     * getSimplePlan, then setSimpleplanResponse, then the web view dialog.
     */
    fun GetMplanCircleList() {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>GCRL</REQTYPE>", "GetMplanCircleList", "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setMplanResponse(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * STCODE is read as a string here and compared with "0", unlike the other handlers, which use
     * getInt; there is no try block in this handler.
     */
    private fun setMplanResponse(jObject: JSONObject) {
        val STCode = jObject.getString("STCODE")
        val objStmsg = jObject["STMSG"]
        if (STCode == "0") {
            val arCircle = ArrayList<CircleListGeSe>()
            // An STMSG that is neither an array nor an object leaves the list empty, and the
            // dialog still opens.
            if (objStmsg is JSONArray) {
                val arCirlcelist = jObject.getJSONArray("STMSG")

                for (i in 0 until arCirlcelist.length()) {
                    val jObj = arCirlcelist.getJSONObject(i)
                    val obj = CircleListGeSe()

                    val CircleName = jObj.getString("CIRNM")
                    obj.setCircleName(CircleName)
                    arCircle.add(obj)
                }
            } else if (objStmsg is JSONObject) {
                val jObj: JSONObject = jObject.getJSONObject("STMSG")
                val obj: CircleListGeSe = CircleListGeSe()
                val CircleName: String = jObj.getString("CIRNM")
                obj.setCircleName(CircleName)
                arCircle.add(obj)
            }
            viewplan_dialog(arCircle)
        } else {
            Toast.makeText(this, jObject.getString("STMSG"), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The adapter is kept in MPSAdapter so the item click listener can fetch the tapped
     * CircleListGeSe by position.
     */
    fun viewplan_dialog(circlearray: ArrayList<CircleListGeSe>?) {
        val context: Context = this
        val dialog: Dialog = Dialog(context, com.norvalia.R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val listView = dialog.findViewById<View>(com.norvalia.R.id.product_listview) as ListView
        listView.dividerHeight = 1
        val aAdpt: MplanCircleAdapter = MplanCircleAdapter(
            this,
            com.norvalia.R.layout.listview_raw, circlearray!!
        )
        MPSAdapter = aAdpt
        listView.adapter = aAdpt
        listView.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                val ob: CircleListGeSe =
                    (MPSAdapter!!.getItem(position) as CircleListGeSe?)!!
                // The circle's name, not an id, is what GSPLAN receives.
                getSimplePlan(ob.getCircleName())
                dialog.dismiss()
            }
        listView.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * The circle name is placed into the CIRCLE tag exactly as received from the list.
     */
    fun getSimplePlan(circlename: String) {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>GSPLAN</REQTYPE><SERID>" + serviceid + "</SERID><CIRCLE>" + circlename + "</CIRCLE>",
                "GetSimplePlan",
                "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setSimpleplanResponse(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On STCODE 0, STMSG holds base64 text that is decoded as UTF-8 into the HTML shown by
     * viewplanwaeb_dialog.
     */
    private fun setSimpleplanResponse(jObject: JSONObject) {
        val STCode = jObject.getInt("STCODE")
        if (STCode == 0) {
            val url = jObject.getString("STMSG")
            viewplanwaeb_dialog(String(Base64.decode(url, Base64.DEFAULT), Charset.forName("UTF-8")))
        } else {
            val msg = jObject.getString("STMSG")
            toastValidationMessage(
                this,
                msg,
                com.norvalia.R.drawable.error
            )
        }
    }

    fun String.decode(): String =
        String(
            Base64.decode(
                this,
                Base64.DEFAULT
            ), Charset.forName("UTF-8")
        )

    /**
     * The HTML is re-encoded as base64 with the "base64" encoding argument, so WebView does not
     * read characters such as # or % in the markup as URL syntax.
     */
    fun viewplanwaeb_dialog(html: String) {
        val dialog = Dialog(this, com.norvalia.R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.view_plans_layout)
        dialog.setCancelable(true)
        val pdfView = dialog.findViewById<View>(R.id.webview) as WebView
        pdfView.loadData(
            Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING),
            "text/html",
            "base64"
        )
        dialog.show()
    }

    /**
     * Replaced on each confiramationdialog call; the OK and cancel listeners dismiss whichever
     * instance was created last.
     */
    var confirmation_dialog: Dialog? = null

    var oprName: TextView? = null
    var txtremarks: TextView? = null

    var base64: String? = null
        private set

    var builder: AlertDialog.Builder? = null

    /**
     * Builds and shows the payment-choice dialog. The recharge or payment request is sent only
     * from its OK listener, so this is the single place a recharge leaves the screen.
     */
    fun confiramationdialog(
        c: Context,
        opername: String?,
        mobileno: String?,
        amount: String?,
        icon: String
    ) {
        try {
            confirmation_dialog = Dialog(c)
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.setContentView(R.layout.confirmation)
            confirmation_dialog!!.setCancelable(true)
            val op_image = confirmation_dialog!!.findViewById<ImageView>(R.id.oprimage)
            val recharge_icon = confirmation_dialog!!.findViewById<ImageView>(R.id.img_recharge)
            val oprname = confirmation_dialog!!.findViewById<TextView>(R.id.tv_oprname)
            val customermobno = confirmation_dialog!!.findViewById<TextView>(R.id.tv_mobileno)
            val textcustomermobno = confirmation_dialog!!.findViewById<TextView>(R.id.text_mobieno)
            val rechargeamount = confirmation_dialog!!.findViewById<TextView>(R.id.tv_amount)
            // These casts sit inside the try, whose catch handles ClassCastException only and
            // turns it into an error toast.
            val rdGroup = confirmation_dialog!!.findViewById<View>(R.id.rd_group_wallet) as RadioGroup
            val rdOnline = confirmation_dialog!!.findViewById<View>(R.id.rd_online_topup) as RadioButton
            val rdQr = confirmation_dialog!!.findViewById<View>(R.id.rd_qr) as RadioButton
            val rdWallet = confirmation_dialog!!.findViewById<View>(R.id.rd_wallet) as RadioButton
            val rdUpiIntent = confirmation_dialog!!.findViewById<View>(R.id.rd_upi_intent) as RadioButton

            rdGroup.visibility = View.VISIBLE

            // The buttons do not rely on RadioGroup grouping: each tap clears all four and then
            // checks the tapped one, so after any tap exactly one is checked.
            val radioButtons = listOf(rdWallet, rdOnline, rdQr,rdUpiIntent)

            // Set a common click listener for all radio buttons
            val radioClickListener = View.OnClickListener { view ->
                radioButtons.forEach { rb -> rb.isChecked = false }
                val radioButton = view as RadioButton
                radioButton.isChecked = true
            }

            // Assign the same click listener to each radio button
            radioButtons.forEach { it.setOnClickListener(radioClickListener) }

            val ok = confirmation_dialog!!.findViewById<View>(R.id.btn_ok) as Button
            val cancel = confirmation_dialog!!.findViewById<Button>(R.id.btn_cancel)
            // Repeats onCreate's logo order (bundled drawable, cached file, placeholder plus
            // GSLOGO) for the dialog's image.
            val operatorLogo: String = "pr" + this@Prepaid.oprID

            val path: File = if (checkExternalStorage())
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            else Environment.getDataDirectory()

            val completePath = File("${path.absoluteFile}/${CommonGeSe.GeSe.app_name}/${serviceid}.jpg")

            val id = resources.getIdentifier(operatorLogo, "drawable", packageName)
            if (id != 0) {
                Picasso.get().load(id)
                    .placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .fit()
                    .error(com.norvalia.R.drawable.imagenotavailable).into(op_image)
            } else if (completePath.exists()) {
                Picasso.get().load(completePath)
                    .fit()
                    .placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .error(com.norvalia.R.drawable.imagenotavailable).into(op_image)
            } else {
                try {
                    Picasso.get().load(com.norvalia.R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(com.norvalia.R.drawable.imagenotavailable)
                        .error(com.norvalia.R.drawable.imagenotavailable).into(op_image)
                    CommonWebservice(
                        this,
                        "<REQTYPE>GSLOGO</REQTYPE><SID>$serviceid</SID>",
                        "GetServiceLogo",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                setservicelogo(jsonObject, serviceid, "0")
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            recharge_icon.setBackgroundResource(com.norvalia.R.drawable.ic__phone_android)
            oprname.text = opername

            textcustomermobno.setText(R.string.customernumber)
            customermobno.text = mobileno
            // The amount is shown after a rupee sign, e.g. "199" shows as ₹199.
            rechargeamount.text = "\u20B9$amount"

            // The dialog is dismissed before branching. Online goes to getparameters, QR or UPI
            // intent goes to PgCmnQR, and anything else, including no choice at all, sends the
            // wallet MRCH request.
            ok.setOnClickListener(View.OnClickListener {

                confirmation_dialog!!.dismiss()
                if (rdOnline.isChecked) {
                    getparameters(bindings.pAmount.text.toString())
                } else if(rdQr.isChecked || rdUpiIntent.isChecked){
                    // One PgCmnQR call serves both QR and UPI intent, told apart by the
                    // rdUpiIntent boolean; its result callback is empty, so this screen does not
                    // react to the outcome.
                    PgCmnQR(
                        this,
                        bindings.pCustomermobile.text.toString(),
                        bindings.pAmount.text.toString(),
                        oprCode,
                        "",
                        "",
                        msgtype,
                        "4",
                        remarks,
                        rdUpiIntent.isChecked,
                        { sCode, sMsg, accountNumber ->
                        }).initPayment(1, false)
                }
                else {
                    // oprCode is trimmed before it goes into OPCODE; the reply goes to
                    // setRechargeResponse.
                    CommonWebservice(
                        this,
                        "<REQTYPE>MRCH</REQTYPE><OPCODE>" + oprCode.trim() + "</OPCODE><CMOBNO>" + bindings.pCustomermobile.text.toString() + "</CMOBNO><AMT>" + bindings.pAmount.text.toString() + "</AMT><STV>" + msgtype + "</STV>",
                        "MobileRecharge",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                setRechargeResponse(jsonObject)
                            }
                        })
                }
            })

            cancel.setOnClickListener(View.OnClickListener {

                confirmation_dialog!!.dismiss()
            })
            // This overrides the earlier setCancelable(true), so back and outside taps do not
            // close the dialog; only OK or cancel do.
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()

        } catch (e: ClassCastException) {
            e.printStackTrace()
            val msg = c.resources.getString(com.norvalia.R.string.error_occured)
            toastValidationMessage(c, msg, com.norvalia.R.drawable.error)
        }
    }

    /**
     * Plain membership test, e.g. (["1","4"], "4") returns true.
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

    fun Any.matches(regex: String): Boolean {
        return "^[6-9][0-9]{9}$" == regex
    }

    /**
     * Builds the PGP request and passes the untrimmed amount on to setservice.
     */
    private fun getparameters(amount: String) {
        var str: String = amount
        val context: Context = this
        val builder = StringBuilder("<REQTYPE>PGP</REQTYPE>")
        val charSequence: CharSequence = str
        // The loop trims characters at or below ' ' from both ends, e.g. " 199\n" gives "199". An
        // all-blank string moves start past end, so subSequence(start, end + 1) returns "".
        var end: Int = str.length - 1
        var start = 0
        var startFound = false
        // Strip control characters and spaces from both ends of the amount
        while (start <= end) {
            val index = if (!startFound) start else end
            val isWhitespace = charSequence[index] <= ' '
            if (!startFound) {
                if (isWhitespace) {
                    start++
                } else {
                    startFound = true
                }
            } else if (!isWhitespace) {
                break
            } else {
                end--
            }
        }
        builder.append("<AMT>")
            .append(charSequence.subSequence(start, end + 1).toString())
            .append("</AMT>")
            .append("<TYPE>0</TYPE>")
            .append("<OPCODE>")
            .append(oprCode.trim())
            .append("</OPCODE>")
            .append("<CMOBNO>")
            .append(bindings.pCustomermobile.text)
            .append("</CMOBNO>")
            .append("<STV>")
            .append(msgtype)
            .append("</STV>")

        // The reply goes to setservice along with the original, untrimmed amount.
        CommonWebservice(context, builder.toString(),
            "PGPaymentProcess",
            "service.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setservice(jsonObject, amount)
                }
            })
    }

    /**
     * On STCODE 0 every gateway field must be present, because any missing key throws from
     * getString with no catch here. Only after all fields are stored are the params built and the
     * checkout opened.
     */
    private fun setservice(jObject: JSONObject, amount: String) {
        val STCode = jObject.getInt("STCODE")
        if (STCode == 0) {
            trnid = jObject.getString("PGTRNID")
            productinfo = jObject.getString("PINFO")
            merchantid = jObject.getString("MID")
            merchantkey = jObject.getString("MKEY")
            merchantsalt = jObject.getString("MSALT")
            hashstring = jObject.getString("HASH")

            sreturnurl = jObject.getString("SURL")
            freturnurl = jObject.getString("FURL")
            creturnturl = jObject.getString("CURL")

            val payUBizParams = preparePayUBizParams(amount)
            initUiSdk(payUBizParams)
        } else {
            val msg = jObject.getString("STMSG")
            toastValidationMessage(
                this,
                msg,
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * udf1 and udf2 carry the member id and code; udf3 to udf5 are literal strings equal to their
     * keys. setIsProduction(true) targets the live gateway, and the user credential joins key and
     * mobile as "key:mobile".
     */
    fun preparePayUBizParams(amount: String): PayUPaymentParams {
        val additionalParams = HashMap<String, Any?>()
        additionalParams["udf1"] = CommonGeSe.GeSe.memberId
        additionalParams["udf2"] = CommonGeSe.GeSe.memberCode
        additionalParams["udf3"] = "udf3"
        additionalParams["udf4"] = "udf4"
        additionalParams["udf5"] = "udf5"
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
            .setUserCredential(merchantkey + ":" + CommonGeSe.GeSe.mobno)
            .setAdditionalParams(additionalParams)
            .build()
    }

    /**
     * Each outcome callback except success-with-data sends PGTF with the stored trnid, so trnid
     * must be set before this opens.
     */
    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        PayUCheckoutPro.open(
            this, payUPaymentParams, getCheckoutProConfig(),
            object : PayUCheckoutProListener {
                // Joins whatever payuResponse and merchantResponse entries exist. When neither
                // exists, the string stays "" and PGTF is sent with STATUS 1 to AppService.asmx,
                // handled silently on success. Otherwise only a success toast is shown and nothing
                // is sent.
                override fun onPaymentSuccess(response: Any) {
                    val responseMap = response as HashMap<String, Any>
                    var payuResponse: String? = ""

                    val result = response as Map<String, Any?>

                    if (result["payuResponse"] != null) {
                        payuResponse += "payuResponse ; > " + result["payuResponse"]
                    }

                    if (result["merchantResponse"] != null) {
                        payuResponse += ", merchantResponse : > " + result["merchantResponse"]
                    }
                    if (payuResponse == "") {
                        CommonWebservice(
                            this@Prepaid,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + payuResponse + "</STATUSMSG><STATUS>1</STATUS>",
                            "PGTransactionFail",
                            "AppService.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 1)
                                }
                            })
                    } else {
                        toastValidationMessage(
                            this@Prepaid,
                            "Transaction Accepted Successfully", com.norvalia.R.drawable.succes
                        )
                    }
                }

                // With merchant data present, the message is HTML-encoded before going into
                // STATUSMSG; otherwise a fixed empty-response text is sent. Both go to
                // Service.asmx with status 0, so the server message is toasted.
                override fun onPaymentFailure(response: Any) {
                    var payuResponse = ""
                    var merchantResponse = ""
                    val responseMap = response as HashMap<String, Any>
                    val result = response as Map<String, Any>?
                    if (result!!["merchantResponse"] != null) {
                        merchantResponse = TextUtils.htmlEncode("Merchants Data: " + result["merchantResponse"])
                        CommonWebservice(
                            this@Prepaid,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + merchantResponse + "</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 0)
                                }
                            })
                    } else {
                        payuResponse = "Empty response from provide"
                        merchantResponse = ""
                        CommonWebservice(
                            this@Prepaid,
                            "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + payuResponse + "</STATUSMSG>",
                            "PGTransactionFail",
                            "Service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    GetTransactionfail(jsonObject, 0)
                                }
                            })
                    }
                }

                // PGTF is sent with the cancellation text whether or not a transaction was
                // started.
                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    var payuResponse = ""
                    payuResponse = resources.getString(R.string.transaction_cancelled_by_user)
                    CommonWebservice(
                        this@Prepaid,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + payuResponse + "</STATUSMSG>",
                        "PGTransactionFail",
                        "Service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject, 0)
                            }
                        })
                }

                // An empty SDK error message is replaced with some_error_occurred before it is
                // reported through PGTF.
                override fun onError(errorResponse: ErrorResponse) {
                    val errorMessage = errorResponse.errorMessage
                    val payuResponse =
                        if (TextUtils.isEmpty(errorMessage)) resources.getString(R.string.some_error_occurred) else errorMessage
                    CommonWebservice(
                        this@Prepaid,
                        "<REQTYPE>PGTF</REQTYPE><PGTRNID>" + trnid + "</PGTRNID><STATUSMSG>" + payuResponse + "</STATUSMSG>",
                        "PGTransactionFail",
                        "Service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                GetTransactionfail(jsonObject, 0)
                            }
                        })
                }

                override fun setWebViewProperties(webView: WebView?, bank: Any?) {
                }

                // Called by the SDK for each hash it needs; it answers only when both hashString
                // and hashName are given. The salt is merchantsalt with any postSalt appended, and
                // lookup_api_hash uses the three-argument generator with an empty third value. An
                // empty result means the listener is never called.
                override fun generateHash(
                   valueMap: HashMap<String, String>,
                    hashGenerationListener: PayUHashGenerationListener
                ) {
                    if (valueMap.containsKey("hashString") && valueMap.containsKey("hashName")) {
                        val hashString = valueMap["hashString"]
                        val hashName = valueMap["hashName"]
                        val hashData: String?

                        var postSalt: String? = merchantsalt
                        if (valueMap.containsKey("postSalt")) {
                            postSalt += valueMap["postSalt"]
                        }

                        if (hashName.equals("lookup_api_hash", ignoreCase = true)) {
                            //Generate hash from SDK
                            hashData =
                                HashGenerationUtils.generateHashFromSDK(hashString!!, postSalt, "")
                        } else {
                            //Generate hash from SDK
                            hashData = HashGenerationUtils.generateHashFromSDK(hashString!!, postSalt)
                        }

                        if (!TextUtils.isEmpty(hashData)) {
                            val dataMap = HashMap<String, String>()
                            dataMap[hashName!!] = hashData!!
                            hashGenerationListener.onHashGenerated(dataMap)
                        }
                    }
                }
            })
    }

    /**
     * status 0 shows the server's STMSG as a success toast, and status 1 stays silent on STCODE 0.
     * A non-zero STCODE shows STMSG as an error and calls closeProgressDialog.
     */
    private fun GetTransactionfail(jsonobj: JSONObject, status: Int) {
        try {
            val STCode = jsonobj.getInt("STCODE")
            if (STCode == 0) {
                if (status == 0) {
                    val msg = jsonobj.getString("STMSG")
                    toastValidationMessage(
                        this,
                        msg,
                        com.norvalia.R.drawable.succes
                    )
                }
            } else {
                val msg = jsonobj.getString("STMSG")
                toastValidationMessage(
                    this,
                    msg,
                    com.norvalia.R.drawable.error
                )
                closeProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the mode order from getCheckoutOrderList, the merchant name and logo, and an enforce
     * list of four payment_type entries: UPI, CARD, UPI_INTENT and L1_OPTION.
     */
    private fun getCheckoutProConfig(): PayUCheckoutProConfig {
        val checkoutProConfig = PayUCheckoutProConfig()
        val paymentModesOrder = getCheckoutOrderList()
        checkoutProConfig.setPaymentModesOrder(paymentModesOrder)
        checkoutProConfig.setMerchantName(CommonGeSe.GeSe.firm)
        checkoutProConfig.setMerchantLogo(R.drawable.icon)
        val enforcePaymentList: ArrayList<HashMap<String, String>> = ArrayList()
        // A fresh map is created for each entry so each list element stays distinct.
        var mUpiMap = HashMap<String, String>()
        mUpiMap["payment_type"] = "UPI"

        enforcePaymentList.add(mUpiMap)

        mUpiMap = HashMap()
        mUpiMap["payment_type"] = "CARD"
        enforcePaymentList.add(mUpiMap)

        mUpiMap = HashMap()
        mUpiMap["payment_type"] = "UPI_INTENT"
        enforcePaymentList.add(mUpiMap)

        mUpiMap = HashMap()
        mUpiMap["payment_type"] = "L1_OPTION"
        enforcePaymentList.add(mUpiMap)

        checkoutProConfig.setEnforcePaymentList(enforcePaymentList)
        return checkoutProConfig
    }

    /**
     * Returns the display order CARD, UPI, UPI_INTENT.
     */
    private fun getCheckoutOrderList(): ArrayList<PaymentMode> {
        val paymentModesOrder: ArrayList<PaymentMode> = ArrayList<PaymentMode>()
        paymentModesOrder.add(PaymentMode(PaymentType.CARD))
        paymentModesOrder.add(PaymentMode(PaymentType.UPI))
        paymentModesOrder.add(PaymentMode(PaymentType.UPI_INTENT))

        val checkoutProConfig = PayUCheckoutProConfig()
        checkoutProConfig.setPaymentModesOrder(paymentModesOrder)
        return paymentModesOrder

    }

}
