/*
 * A prepaid mobile recharge screen. It reads the service and operator details from the launching
 * intent, shows the operator logo, and checks the number and amount the user enters. After a
 * confirmation dialog it sends the recharge request. Three side flows feed the form: a contact
 * picker fills the number, an offer lookup fills the amount from a tapped row, and a plan browser
 * lists circles and then shows a plan page in a WebView. Every server call goes through
 * CommonWebservice with a tag-style request string and a Websercall callback whose JSON carries
 * STCODE, where 0 takes the success branch, and STMSG. The fields filled in onCreate are read
 * later by the request builders and callbacks, so onCreate must run before any of them.
 */
package com.obdero

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.ContactsContract
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.norvalia.GetSet.CircleListGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.RofferGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterRofferPlan
import com.obdero.Adapter.MplanCircleAdapter
import com.obdero.databinding.PrepaidBinding
import com.squareup.picasso.Picasso

import java.io.File
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Prepaidnew : LocationActivity() {
    val base64: String? = null
    /**
     * Holds the adapter of the most recently opened circle dialog; its item click reads the tapped
     * circle back through this field.
     */
    var MPSAdapter: MplanCircleAdapter? = null
    var txtremarks: TextView? = null
    lateinit var bindings: PrepaidBinding
    /**
     * serviceid, servicetype, pagenm, oprCode, serNm, remarks, oprID and planLink are copied from
     * intent extras in onCreate and stay empty when an extra is absent; an empty serviceid makes
     * submit stop at the first validation.
     */
    var serviceid = ""
    var servicetype = ""
    var pagenm = ""
    var oprName: TextView? = null
    /**
     * Set at submit to "0" for top-up or "1" for scheme and sent as the STV value of the recharge
     * request.
     */
    var msgtype = ""
    var oprCode = ""
    var serNm = ""
    var remarks = ""
    var oprID = ""
    var planLink = ""
    /**
     * When true, submit always uses top-up without reading the radio buttons; it changes only when
     * the ATS flag is on.
     */
    var tSelect = true
    var builder: AlertDialog.Builder? = null
    /**
     * Matched in onActivityResult so that only the contact picker's result fills the mobile field.
     */
    var getContact_requestcode = 123
    /**
     * With ATS on, an operator id in this list hides the top-up or scheme choice; matching is by
     * exact string.
     */
    var restrictedOprId = arrayOf("1", "4", "3", "5", "6", "9", "17", "18")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before any bindings access below and in the listeners.
        bindings = PrepaidBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this, null)
        val title = resources.getString(com.norvalia.R.string.prepaid)
        useToolbar(title)
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener {
           onBackPressedDispatcher?.onBackPressed()

        }

        oprName = findViewById(R.id.oprName)

        val intent = intent

        // Each extra is read only when present, so a missing one leaves the field's empty default.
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
        oprName!!.text=serNm
        txtremarks = findViewById(R.id.txt_remarks)

        // The remarks label is shown only when the intent supplied non-empty remarks.
        if (remarks != "") {
            if (txtremarks != null)
                txtremarks!!.visibility = View.VISIBLE

            txtremarks?.text="Remarks : $remarks"
        }


        // Builds the name of a bundled logo drawable, e.g. oprID "4" looks up a drawable named
        // "pr4".
        val iconPrefix = "pr" + oprID
        val destination: File
        // The cached logo file lives under the public Pictures folder when checkExternalStorage
        // passes, otherwise under the data directory, at app_name/serviceid.jpg.
        if (checkExternalStorage()) {


            destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            destination = Environment.getDataDirectory()
        }

        val f = File(destination.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" + serviceid + ".jpg")
        // getIdentifier returns 0 when no drawable of that name exists, which sends control to the
        // file or network branches.
        val imageResourceId = this.resources.getIdentifier(iconPrefix, "drawable", this.packageName)
        // Logo sources are tried in order: bundled drawable, then cached file, then a placeholder
        // while the logo is requested from the server.
        if (imageResourceId != 0) {
            Picasso.get().load(imageResourceId).placeholder(com.norvalia.R.drawable.imagenotavailable).fit()
                .error(com.norvalia.R.drawable.imagenotavailable).into(bindings.oprImage)
        } else if (f.exists()) {
            Picasso.get().load(f).fit().placeholder(com.norvalia.R.drawable.imagenotavailable).error(com.norvalia.R.drawable.imagenotavailable)
                .into(bindings.oprImage)
        } else {
            try {
                Picasso.get().load(com.norvalia.R.drawable.imagenotavailable).fit().placeholder(com.norvalia.R.drawable.imagenotavailable)
                    .error(com.norvalia.R.drawable.imagenotavailable).into(bindings.oprImage)
                // The callback passes oprId "0", so setservicelogo saves under serviceid.jpg, the
                // same name the cached-file check above looks for.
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
        // With ATS on, operators in restrictedOprId get no radio choice and always top up; all
        // others see the radio group and submit reads it.
        if (CommonGeSe.GeSe.ATS) {
            if (checkArray(ArrayList(restrictedOprId.toList()), oprID)) {
                tSelect = true
                bindings.radioGroup1.visibility = View.GONE
            } else {
                tSelect = false
                bindings.radioGroup1.visibility = View.VISIBLE
            }
        }



        // Only an ACTION_UP whose raw x lies within the width of the right-hand compound drawable
        // counts as a tap on the contact icon.
        bindings.pCustomermobile.setOnTouchListener(View.OnTouchListener setOnTouchListener@{ v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.rawX >= bindings.pCustomermobile.right - bindings.pCustomermobile.compoundDrawables[2].bounds.width()) {
                    val permission = Manifest.permission.READ_CONTACTS
                    if (hasPermissions(this@Prepaidnew, permission)) {
                        val contactPickerIntent = Intent(
                            Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI
                        )
                        // Restricting the picker to phone entries makes the returned data point at
                        // a number rather than a whole contact.
                        contactPickerIntent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                        startActivityForResult(contactPickerIntent, getContact_requestcode)
                        // The event is consumed only when the picker is launched; every other path
                        // returns false so normal text editing still happens.
                        return@setOnTouchListener true
                    } else {
                        // Without the permission it is requested with code 1 and the picker is not
                        // opened on this tap.
                        ActivityCompat.requestPermissions(
                            this@Prepaidnew,
                            arrayOf(permission), 1
                        )
                    }
                }
            }
            false
        })
        bindings.viewPlans.setOnClickListener {
            GetMplanCircleList()

        }
        // The PIN field is visible only when the shared settings require an SMS PIN; submit checks
        // it under the same flag.
        if (CommonGeSe.GeSe.requiredSmsPin) {
            bindings.pPin.visibility = View.VISIBLE
        } else {
            bindings.pPin.visibility = View.GONE
        }
        bindings.btnSumbit.setOnClickListener {
            // Parsed before validation so the checks below can compare numbers. An empty field
            // counts as 0, as does text that is not a whole number; for example "" gives 0 and "50"
            // gives 50.
            val amount = if (bindings.pAmount.text.toString().length > 0) (bindings.pAmount.text.toString().toIntOrNull() ?: 0) else 0
            // Checks run in order and the first failure shows its toast and stops, e.g. "98765"
            // passes the empty check but fails the 10-character check.
            if (serviceid == "") {
                toastValidationMessage(
                    this@Prepaidnew,
                    resources.getString(com.norvalia.R.string.plsselectoperatoroption),
                    com.norvalia.R.drawable.error
                )
            } else if (bindings.pCustomermobile.text.toString().length == 0) {
                toastValidationMessage(
                    this@Prepaidnew,
                    resources.getString(com.norvalia.R.string.plsentermobileno),
                    com.norvalia.R.drawable.error
                )
                bindings.pCustomermobile.requestFocus(0)
            } else if (bindings.pCustomermobile.text.toString().length != 10) {
                toastValidationMessage(
                    this@Prepaidnew,
                    resources.getString(com.norvalia.R.string.plsenterdigitmobno),
                    com.norvalia.R.drawable.error
                )
            } else if (bindings.pAmount.text.toString().length == 0) {
                toastValidationMessage(
                    this@Prepaidnew,
                    resources.getString(com.norvalia.R.string.plsenteramnt),
                    com.norvalia.R.drawable.error
                )
            } else if (amount <= 0) {
                toastValidationMessage(
                    this@Prepaidnew,
                    resources.getString(com.norvalia.R.string.plsentercrectamnt),
                    com.norvalia.R.drawable.error
                )
            } else {
                var msgText: String = ""
                var btnText: String? = null

                // The PIN is checked before the confirmation dialog, so a wrong PIN returns from
                // the click handler without building a dialog.
                if (CommonGeSe.GeSe.requiredSmsPin) {
                    val pin = bindings.pPin.text.toString()
                    if (!checkSMSPin(this@Prepaidnew, pin)) {
                        toastValidationMessage(
                            this@Prepaidnew,
                            getErrorSMSPin(),
                            com.norvalia.R.drawable.error
                        )
                        bindings.pPin.requestFocus()
                        return@setOnClickListener
                    }
                }


                // Chooses msgtype and the type label shown in the confirmation text from the ATS
                // flag, tSelect and the radio buttons.
                if (CommonGeSe.GeSe.ATS) {
                    if (tSelect) {
                        msgtype = "0"
                        btnText = resources.getString(com.norvalia.R.string.lbl_topup)
                    } else {
                        if (bindings.rdTopup.isChecked()) {
                            msgtype = "0"
                            btnText = resources.getString(com.norvalia.R.string.lbl_topup)

                        }
                        if (bindings.rdScheme.isChecked()) {
                            msgtype = "1"
                            btnText = resources.getString(com.norvalia.R.string.lbl_scheme)
                        }
                    }

                } else {
                    msgtype = "0"
                    btnText = resources.getString(com.norvalia.R.string.lbl_topup)
                }

                try {

                    msgText = "Operator :" + serNm + " \nType :   " + btnText + "  \nMobile No :  " + bindings.pCustomermobile.text + "  \nAmount : " + bindings.pAmount.text + " "

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this@Prepaidnew,
                        resources.getString(com.norvalia.R.string.error_occured),
                        com.norvalia.R.drawable.error
                    )
                }

                    // The dialog cannot be cancelled by touching outside it, so only CONFIRM or
                    // CANCEL closes it.
                    builder = AlertDialog.Builder(this@Prepaidnew)
                    builder!!.setTitle(com.norvalia.R.string.app_name)
                    builder!!.setIcon(com.norvalia.R.drawable.confirmation)
                    builder!!.setMessage(msgText)
                    builder!!.setPositiveButton(
                        "CONFIRM"
                    ) { dialog, _ ->
                        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isClickable = false
                        dialog.dismiss()


                        // The number, amount and msgtype are read when CONFIRM is tapped; the
                        // response goes to setRechargeResponse.
                        CommonWebservice(
                            this,

                            "<REQTYPE>MRCH</REQTYPE><OPCODE>" + oprCode.toString()
                                .trim() + "</OPCODE><CMOBNO> " + bindings.pCustomermobile.text + "</CMOBNO><AMT>" + bindings.pAmount.text + "</AMT>" + "<STV>" + msgtype + "</STV>",
                            "MobileRecharge", "service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {

                                    setRechargeResponse(jsonObject)
                                }
                            })
                    }

                    builder!!.setNegativeButton(
                        "CANCEL"
                    ) { dialog, _ -> dialog.dismiss() }

                    builder!!.setCancelable(false)
                    builder!!.show()
                }
        }

        bindings.btnRoffer.setOnClickListener {
             BrowsePlanClickListener()
        }
    }


    /**
     * On STCODE 0 it stores the returned BALANCE and DISCOUNT in the shared settings, clears the
     * form, resets the radio to top-up and shows STMSG as a success toast. Any other code shows
     * STMSG as an error. A missing key throws a JSONException, whose message is shown by the
     * catch.
     */
    internal fun setRechargeResponse(`object`: JSONObject) {
        try {
            val stCode: Int = `object`.getInt("STCODE")
            val stMsg: String = `object`.getString("STMSG")

            if (stCode == 0) {
                CommonGeSe.GeSe.bal=`object`.getString("BALANCE");
                CommonGeSe.GeSe.commision=`object`.getString("DISCOUNT");
                bindings.pCustomermobile.setText("");
                bindings.pAmount.setText("");
                bindings.pPin.setText("");
                bindings.rdTopup.setChecked(true);
                bindings.pCustomermobile.requestFocus();
                toastValidationMessage(
                    this@Prepaidnew, stMsg,
                    com.norvalia.R.drawable.succes
                )

            } else {
                toastValidationMessage(
                    this@Prepaidnew, stMsg,
                    com.norvalia.R.drawable.error
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@Prepaidnew, e.message.toString(),
                com.norvalia.R.drawable.error
            )

        }
    }

    /**
     * Needs the same 10-character number check as submit before it asks the server for offers for
     * this service and number; results go to setRofferResponse.
     */
    private fun BrowsePlanClickListener() {
        if (bindings.pCustomermobile.getText().toString().length == 0) {
            toastValidationMessage(
                this@Prepaidnew,
                resources.getString(com.norvalia.R.string.plsentermobileno),
                com.norvalia.R.drawable.error
            )
            return
        } else if (bindings.pCustomermobile.getText().toString().length != 10) {
            toastValidationMessage(
                this@Prepaidnew,
                resources.getString(com.norvalia.R.string.plsenterdigitmobno),
                com.norvalia.R.drawable.error
            )
            return
        }
        try {
            CommonWebservice(
                this,
                "<SERID>" + serviceid + "</SERID><MOBILE>" + (bindings.pCustomermobile.getText()) + "</MOBILE><REQTYPE>GPROD</REQTYPE>",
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
     * STMSG holds the text of the error case but the offer data on success. Reading it with
     * getString first works for either shape, because org.json coerces the value to text. On
     * success a JSONArray gives one offer per element and any other value is read as a single
     * object. Each offer needs RS and DESC, otherwise the catch shows the exception message.
     */
    private fun setRofferResponse(`object`: JSONObject) {
        try {
            val stCode: Int = `object`.getInt("STCODE")
            val stMsg: String = `object`.getString("STMSG")

            if (stCode == 0) {
                val obj: Any? = `object`["STMSG"]
                val strRoffer: ArrayList<RofferGeSe> = ArrayList()
                if (obj is JSONArray) {
                    val roffer: JSONArray = `object`.getJSONArray("STMSG")
                    val objnCount: Int = roffer.length()
                    for (i in 0 until objnCount) {
                        val temp_roffer: JSONObject = roffer.getJSONObject(i)
                        val gms: RofferGeSe = RofferGeSe()
                        gms.setAmount(temp_roffer.getString("RS"))
                        gms.setDescription(temp_roffer.getString("DESC"))

                        strRoffer.add(gms)

                    }
                } else {
                    val roffer: JSONObject = `object`.getJSONObject("STMSG");
                    val gms: RofferGeSe = RofferGeSe()
                    gms.setAmount(roffer.getString("RS"))
                    gms.setDescription(roffer.getString("DESC"))

                    strRoffer.add(gms)
                }

                roofer_dialog(strRoffer)

            } else {
                toastValidationMessage(
                    this@Prepaidnew, stMsg,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@Prepaidnew, e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * A cancelable list dialog of offers; tapping a row writes its amount into the amount field
     * and closes the dialog.
     */
    private fun roofer_dialog(strOffer: ArrayList<RofferGeSe>) {
        val fragmentDialog = Dialog(this, com.norvalia.R.style.DialogAnimation)
        fragmentDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fragmentDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fragmentDialog
            .requestWindowFeature(Window.FEATURE_NO_TITLE)

        fragmentDialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        fragmentDialog.setCancelable(true)
        val lv: ListView =
            fragmentDialog.findViewById(com.norvalia.R.id.product_listview)

        lv.setDividerHeight(1)
        val adapter: AdapterRofferPlan =
            AdapterRofferPlan(
                this@Prepaidnew,
                R.layout.roffer_plan_row,
                strOffer
            )

        lv.setAdapter(adapter)

        lv.setOnItemClickListener { arg0, arg1, pos, id ->
            bindings.pAmount.setText(strOffer[pos].getAmount())
            fragmentDialog.dismiss()
        }



        lv.setTextFilterEnabled(true)

        fragmentDialog.show()

    }

    /**
     * A STCODE of 0 takes the logo text from STMSG.LOGO and saves it as serviceId.jpg when oprId
     * is "0", otherwise as oprId.jpg. Only JSONException is caught here.
     */
    private fun setservicelogo(jsonObject: JSONObject, serviceId: String, oprId: String) {
        try {

            val stCode = jsonObject.getInt("STCODE")
            if (stCode == 0) {
                val jobjMsg = jsonObject.getJSONObject("STMSG")
                val logo = jobjMsg.getString("LOGO")
                if (oprId == "0") {
                    saveToFileAndUri(logo, serviceId + ".jpg", ".jpg")


                } else {
                    saveToFileAndUri(logo, oprId + ".jpg", ".jpg")
                }
            } else {
                val stMsg = jsonObject.getString("STMSG")
                toastValidationMessage(
                    this@Prepaidnew,
                    stMsg,
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
    /**
     * Only a successful contact pick with data is handled; the number from getContactData replaces
     * the mobile field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == getContact_requestcode && resultCode == Activity.RESULT_OK && data != null) {

            val Number: String = getContactData(data)!!
            bindings.pCustomermobile.setText(Number)

        }
    }

    /**
     * Asks for the circle list; setMplanResponse turns the reply into the circle dialog.
     */
    fun GetMplanCircleList() {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>GCRL</REQTYPE>",
                "GetMplanCircleList",
                "OtherService.asmx",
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
     * STCODE is compared as the string "0" here, which also matches a numeric 0 because getString
     * coerces it. An STMSG that is neither an array nor an object leaves the list empty, and the
     * dialog still opens. A JSONException propagates out to the callback caller.
     */
    @Throws(JSONException::class)
    private fun setMplanResponse(jsonObject: JSONObject) {

        val stCode = jsonObject.getString("STCODE")
        val obj = jsonObject["STMSG"]
        if (stCode == "0") {

            val strCircle: ArrayList<CircleListGeSe> = ArrayList()
            if (obj is JSONArray) {
                val mplanCircle: JSONArray = jsonObject.getJSONArray("STMSG")
                val mplanCirCount = mplanCircle.length()
                for (i in 0 until mplanCirCount) {
                    val temp_mplanrecord = mplanCircle.getJSONObject(i)
                    val cgs = CircleListGeSe()
                    cgs.setCircleName(temp_mplanrecord.getString("CIRNM"))
                    strCircle.add(cgs)

                }
            } else if (obj is JSONObject) {
                val mplanCircle = jsonObject.getJSONObject("STMSG")
                val cgs = CircleListGeSe()
                cgs.setCircleName(mplanCircle.getString("CIRNM"))
                strCircle.add(cgs)
            }
            viewplan_dialog(strCircle)

        } else {
            Toast.makeText(this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The list must be non-null. Tapping a circle requests that circle's plans for the current
     * serviceid, then closes the dialog.
     */
    fun viewplan_dialog(circlearray: ArrayList<CircleListGeSe>?) {
        val fragmentDialog = Dialog(this, com.norvalia.R.style.DialogSlideAnim)
        fragmentDialog
            .requestWindowFeature(Window.FEATURE_NO_TITLE)

        fragmentDialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        fragmentDialog.setCancelable(true)
        val lv: ListView =
            fragmentDialog.findViewById(com.norvalia.R.id.product_listview)

        lv.setDividerHeight(1)
        MPSAdapter = MplanCircleAdapter(this@Prepaidnew, com.norvalia.R.layout.listview_raw, circlearray!!)

        lv.setAdapter(MPSAdapter)

        lv.setOnItemClickListener { arg0, arg1, pos, id ->
            val dt: CircleListGeSe = MPSAdapter!!.getItem(pos)!! as CircleListGeSe
            getSimplePlan(dt.getCircleName())
            fragmentDialog.dismiss()

        }

       lv.setTextFilterEnabled(true)

        fragmentDialog.show()

    }

    /**
     * Sends the service id and circle name; setSimpleplanResponse shows the reply.
     */
    fun getSimplePlan(circlename: String) {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>GSPLAN</REQTYPE><SERID>" + serviceid + "</SERID><CIRCLE>" + (circlename) + "</CIRCLE>",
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
     * On STCODE 0, STMSG is Base64 text that is decoded as UTF-8 into the HTML shown in the plan
     * dialog. The early return leaves the error toast for non-zero codes only.
     */
    @Throws(JSONException::class)
    private fun setSimpleplanResponse(`object`: JSONObject) {

        val stCode: Int = `object`.getInt("STCODE")

        if (stCode == 0) {
            val weburl: String = `object`.getString("STMSG")
            val data: ByteArray = Base64.decode(weburl, Base64.DEFAULT)
            val text = String(data, Charset.forName("UTF-8"))
            viewplanwaeb_dialog(text)
            return
        }
        val stMsg: String = `object`.getString("STMSG")
        toastValidationMessage(
            this@Prepaidnew, stMsg,
            com.norvalia.R.drawable.error
        )

    }

    /**
     * Applies the same Base64-to-UTF-8 decoding as setSimpleplanResponse, as a String extension
     * visible inside this class.
     */
    fun String.decode() : String{

        val data: ByteArray = Base64.decode(this, Base64.DEFAULT)

        return String(data, Charset.forName("UTF-8"))

    }

    /**
     * Shows the plan HTML in a WebView inside a cancelable dialog.
     */
    fun viewplanwaeb_dialog(html: String) {
        val fragmentDialog = Dialog(this, com.norvalia.R.style.DialogSlideAnim)
        fragmentDialog
            .requestWindowFeature(Window.FEATURE_NO_TITLE)

        fragmentDialog.setContentView(R.layout.view_plans_layout)
        fragmentDialog.setCancelable(true)

        val myWebView: WebView = fragmentDialog.findViewById(R.id.webview)


        // The HTML is re-encoded as Base64 and loaded with the "base64" encoding so that
        // characters such as '#' or '%' in the markup are not read as URL syntax by loadData.
        val encodedHtml = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)
        myWebView.loadData(encodedHtml, "text/html", "base64")

        fragmentDialog.show()

    }

    /**
     * Exact string match, e.g. "4" matches an entry "4" but "04" does not.
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

    fun Any.matches(regex: String): Boolean {
        return regex == "^[6-9][0-9]{9}$"


    }
}
