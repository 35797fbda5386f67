/*
 * Collects a new customer's name, address, state and birth date, checks them in a fixed order, and
 * submits them as one tag-formatted ADDC request through CommonWebservice to DMRService.asmx.
 * onCreate reads the customer mobile and an optional state response from the launching intent,
 * fills the state spinner from the local database and pre-fills several fields. It then wires the
 * date picker and the register button. The register button is disabled on tap and enabled again on
 * every failed check, on a thrown exception, or when closeProgressDialog runs. A bottom-sheet flow
 * sends resend and verify OTP requests for the same mobile, and onDateSet writes the picked date
 * into the field read at submit.
 */
package com.pelrezo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.StateData
import com.norvalia.LocationActivity
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.databinding.ActivityPsregistrationBinding
import java.util.Calendar

/**
 * Registers itself as the picker's OnDateSetListener, so the dialog opened from the date field
 * reports back through onDateSet below.
 */
class PSRegistration : LocationActivity(), DatePickerDialog.OnDateSetListener {

    lateinit var bindingActivity: ActivityPsregistrationBinding
    /**
     * Created during construction, with the activity as context; the state list is read from this
     * helper's state table in onCreate.
     */
    var db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    /**
     * Supplies the spinner's rows and is indexed by the spinner's selected position at submit, so
     * both must use the same list in the same order.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null

    /**
     * Customer mobile taken from the "mobno" extra; trimmed and sent in the CM tag of the add,
     * resend and verify requests.
     */
    var cusmobile = ""
    /**
     * Optional "stateresp" extra; when it is non-empty, the OTP field is shown and becomes
     * required, and the value is echoed in the STATERESP tag.
     */
    var stateresp = ""
    var OTPType = 1
    /**
     * Holds the latest sheet built by showOTPBottomSheetDialog; each call replaces it with a new
     * dialog.
     */
    var otpdialog: BottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityPsregistrationBinding.inflate(layoutInflater)
        setUpWithView(bindingActivity.root)

        // Both the system back path and the toolbar arrow go through this listener, so every way
        // out reports RESULT_CANCELED to the caller.
        val onBackListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(RESULT_CANCELED)
                finish()
            }
        }

        initBackPress(this, onBackListener, true)

        useToolbar(this.resources.getString(com.norvalia.R.string.lbl_registration))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        // The arrow is cast, passed to setImgbackarrow and read back through imgbackarrow; the !!
        // throws if that property is still null.
        imgbackarrow!!.setOnClickListener { onBackListener.onBack() }

        val intent = intent
        // The launching intent must carry "mobno": the !! throws NullPointerException when it is
        // absent, while an empty value is caught by the check below.
        cusmobile = intent.getStringExtra("mobno")!!
        if (intent.hasExtra("stateresp")) {
            stateresp = intent.getStringExtra("stateresp")!!
        }

        // With no customer mobile, the screen shows an error, closes as cancelled and returns
        // before any view is wired.
        if (cusmobile.length == 0) {
            toastValidationMessage(this, this.resources.getString(R.string.plsentersendno), com.norvalia.R.drawable.error)
            onBackListener.onBack()
            return
        }

        val editOtp = findViewById<View>(R.id.editOtp) as EditText
        // A state response means this registration needs an OTP, so the field is revealed up
        // front; the submit check can also reveal it.
        if (stateresp.isNotEmpty()) {
            editOtp.visibility = View.VISIBLE
        }

        // ===== Bindings =====
        val fname = findViewById<View>(R.id.fname) as EditText
        val lname = findViewById<View>(R.id.lname) as EditText
        val senderAddr1 = findViewById<View>(R.id.SenderAddr1) as EditText
        val senderAddr2 = findViewById<View>(R.id.SenderAddr2) as EditText
        val senderAddr3 = findViewById<View>(R.id.SenderAddr3) as EditText
        val mobile = findViewById<View>(R.id.mobile) as EditText
        val city = findViewById<View>(R.id.city) as EditText
        val pincode = findViewById<View>(R.id.pincode) as EditText
        val fromToDate = findViewById<View>(R.id.FromToDate) as TextView
        val register = findViewById<View>(R.id.btnRegister) as Button
        val sstate = findViewById<View>(R.id.sState) as Spinner

        // ===== State Spinner =====
        stateArray = ArrayList()
        // Fills the list from the helper's state table, replacing the empty list created just
        // above.
        stateArray = GetStateList(this, db.sqtable_StateInfo)

        refreshStateSpinner()

        // ===== Pre-fill =====
        mobile.setText(intent.getStringExtra("mobno"))
        senderAddr2.setText(GeSe.firmCity)
        senderAddr3.setText(GeSe.firmCity)
        city.setText(GeSe.firmCity)
        pincode.setText(GeSe.pincode)

        // ===== DOB Picker =====
        val regmContext = this
        bindingActivity.FromToDate.setOnClickListener {
            val calendar = Calendar.getInstance()
            // Opens on today's date; the chosen date arrives in onDateSet.
            val datePickerDialog = DatePickerDialog.newInstance(
                regmContext, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
            )
            datePickerDialog.setAutoHighlight(true)
            datePickerDialog.show(fragmentManager, "Datepickerdialog")
        }

        // ===== Register Button =====
        register.setOnClickListener {
            // Disabled first so repeated taps cannot queue a second request; every early return
            // below re-enables it.
            register.isEnabled = false

            // Checks run top to bottom and stop at the first failure, so only one error shows per
            // tap.
            if (mobile.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(com.norvalia.R.string.plsentermobileno),
                    com.norvalia.R.drawable.error
                )
                mobile.requestFocus()
                return@setOnClickListener
            } else if (mobile.text.toString().length != 10) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(com.norvalia.R.string.mobilelength),
                    com.norvalia.R.drawable.error
                )
                return@setOnClickListener
            } else if (fname.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(com.norvalia.R.string.plsenterfname),
                    com.norvalia.R.drawable.error
                )
                fname.requestFocus()
                return@setOnClickListener
            } else if (lname.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(com.norvalia.R.string.plsenterlname),
                    com.norvalia.R.drawable.error
                )
                lname.requestFocus()
                return@setOnClickListener
            }

            // The OTP is required only when a state response came in; without one, an empty OTP is
            // sent as an empty OTP tag.
            if (editOtp.text.toString().length == 0 && stateresp.length > 0) {
                editOtp.visibility = View.VISIBLE
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(R.string.plsenterotp),
                    com.norvalia.R.drawable.error
                )
                editOtp.requestFocus()
                return@setOnClickListener
            }

            if (senderAddr1.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(R.string.plsselectaddress),
                    com.norvalia.R.drawable.error
                )
                senderAddr1.requestFocus()
                return@setOnClickListener
            } else if (senderAddr2.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(R.string.plsselectaddress),
                    com.norvalia.R.drawable.error
                )
                senderAddr2.requestFocus()
                return@setOnClickListener
            } else if (senderAddr3.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(R.string.plsselectaddress),
                    com.norvalia.R.drawable.error
                )
                senderAddr3.requestFocus()
                return@setOnClickListener
            } else if (city.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(com.norvalia.R.string.plsentercity),
                    com.norvalia.R.drawable.error
                )
                city.requestFocus()
                return@setOnClickListener
            } else if (pincode.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(com.norvalia.R.string.plsenterpincode),
                    com.norvalia.R.drawable.error
                )
                pincode.requestFocus()
                return@setOnClickListener
            } else if (sstate.selectedItemPosition < 0) {
                sstate.requestFocus()
                toastValidationMessage(this, "Please Select State", com.norvalia.R.drawable.error)
                register.isEnabled = true
                return@setOnClickListener
            } else if (bindingActivity.FromToDate.text.toString().length == 0) {
                register.isEnabled = true
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(R.string.plsenterdob),
                    com.norvalia.R.drawable.error
                )
                bindingActivity.FromToDate.requestFocus()
                return@setOnClickListener
            }

            // ===== API Call =====
            val firstname = fname.text.toString()
            val lastname = lname.text.toString()
            val mobileno = mobile.text.toString()
            val address1 = senderAddr1.text.toString()
            val address2 = senderAddr2.text.toString()
            val address3 = senderAddr3.text.toString()
            val pincodeText = pincode.text.toString()
            val cityText = city.text.toString()
            // Relies on the spinner position matching the list index; the checks above guarantee a
            // position of 0 or more.
            val stateData = stateArray!![sstate.selectedItemPosition]
            val state_id = stateData.getStateID()

            // The three address lines go into one ADDR tag with nothing between them: "12 Main"
            // and "Ward 4" become "12 MainWard 4". MNAME is always empty, and the DOB is sent in
            // the d/M/yyyy form written by onDateSet.
            try {
                // Name, address, pincode and city values are escaped for the markup; other values
                // go in as entered. Only the mobile field is sent untrimmed.
                CommonWebservice(
                    regmContext,
                    "<REQTYPE>ADDC</REQTYPE><CM>" +
                            cusmobile.trim() +
                            "</CM><FNAME>" +
                            TextUtils.htmlEncode(firstname.trim()) +
                            "</FNAME><MNAME></MNAME><LNAME>" +
                            TextUtils.htmlEncode(lastname.trim()) +
                            "</LNAME><MOBILE>" +
                            mobileno +
                            "</MOBILE><ADDR>" +
                            TextUtils.htmlEncode(address1.trim()) +
                            TextUtils.htmlEncode(address2.trim()) +
                            TextUtils.htmlEncode(address3.trim()) +
                            "</ADDR><GSTATE>" +
                            state_id +
                            "</GSTATE><PINCODE>" +
                            TextUtils.htmlEncode(pincodeText.trim()) +
                            "</PINCODE><CITY>" +
                            TextUtils.htmlEncode(cityText.trim()) +
                            "</CITY><STATERESP>" +
                            stateresp +
                            "</STATERESP><OTP>" +
                            editOtp.text.toString().trim() +
                            "</OTP><LT>" +
                            GeSe.latitude +
                            "</LT><LG>" +
                            GeSe.longitude +
                            "</LG><GAC>" +
                            GeSe.accuracy +
                            "</GAC><KYCID>" +
                            PSSendMoney.Constvalue.kyctypeId +
                            "</KYCID><DOB>" +
                            bindingActivity.FromToDate.text.toString().trim() + "</DOB>",
                    "PS_AddCustomer", "DMRService.asmx",
                    PSRegistrationOnCreateCallback(this)
                )
            } catch (ex: Exception) {
                // A throw here means no request is running, so nothing will call
                // closeProgressDialog; the button is enabled again directly.
                register.isEnabled = true
                ex.printStackTrace()
            }
        }

    }

    /** Every request ends here, answered or not: register can be tapped again. */
    override fun closeProgressDialog() {
        super.closeProgressDialog()
        // The guard avoids UninitializedPropertyAccessException if this runs before onCreate has
        // assigned the binding.
        if (::bindingActivity.isInitialized) bindingActivity.btnRegister.isEnabled = true
    }

    /**
     * Builds a new adapter over the current list each time; a null list or an exception leaves the
     * spinner as it was, with the exception only printed.
     */
    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(
                    this,
                    com.norvalia.R.layout.listview_raw,
                    stateArray!!
                )
                stateAdapter!!.notifyDataSetChanged()
                bindingActivity.sState.setAdapter(stateAdapter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showOTPBottomSheetDialog() {
        otpdialog = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        // requestWindowFeature has to come before setContentView; the framework rejects feature
        // requests once content is set.
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog?.setContentView(R.layout.activity_psotpdialog)

        // Each lookup ends in !!, so the sheet layout must contain all of these ids, otherwise
        // opening the sheet throws.
        val otp1 = otpdialog?.findViewById<EditText>(R.id.otp1)!!
        val otp2 = otpdialog?.findViewById<EditText>(R.id.otp2)!!
        val otp3 = otpdialog?.findViewById<EditText>(R.id.otp3)!!
        val otp4 = otpdialog?.findViewById<EditText>(R.id.otp4)!!
        val otp5 = otpdialog?.findViewById<EditText>(R.id.otp5)!!
        val otp6 = otpdialog?.findViewById<EditText>(R.id.otp6)!!
        val tvOTP = otpdialog?.findViewById<TextView>(R.id.OTPTxt)!!
        val resendOtp = otpdialog?.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btnVerifyOTP = otpdialog?.findViewById<Button>(R.id.btn_comsumbit)!!

        // Every watcher gets its own field and the next one, and from the second field on also the
        // previous one; the sixth gets the activity in place of a next field.
        otp1.addTextChangedListener(OtpTextWatcher1(otp1, otp2))
        otp2.addTextChangedListener(PSRegistrationOtpWatcher2(otp2, otp3, otp1))
        otp3.addTextChangedListener(PSRegistrationOtpWatcher3(otp3, otp4, otp2))
        otp4.addTextChangedListener(PSRegistrationOtpWatcher4(otp4, otp5, otp3))
        otp5.addTextChangedListener(PSRegistrationOtpWatcher5(otp5, otp6, otp4))
        otp6.addTextChangedListener(PSRegistrationOtpWatcher6(otp6, this, otp5))

        tvOTP.text = resources.getString(com.norvalia.R.string.customer_otp)

        val regmContext = this

        // Sends only the CM tag; inside this Kotlin lambda, this is the activity, which is handed
        // to the resend callback.
        resendOtp.setOnClickListener {
            try {
                CommonWebservice(
                    regmContext,
                    "<REQTYPE>PSRCOTP</REQTYPE><CM>" +
                            cusmobile.trim() +
                            "</CM>",
                    "PS_ResendCOTP",
                    "DMRService.asmx",
                    PSRegistrationOtpVerifyCallback(this)
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Joins the six boxes in order: "4", "7", "", "1", "", "9" become "4719".
        btnVerifyOTP.setOnClickListener {
            val OTP1 = otp1.text
            val OTP2 = otp2.text
            val OTP3 = otp3.text
            val OTP4 = otp4.text
            val OTP5 = otp5.text
            val OTP6 = otp6.text
            val OTP = "" + OTP1 + OTP2 + OTP3 + OTP4 + OTP5 + OTP6

            // Only an entirely empty set of boxes is rejected; any non-empty join, of whatever
            // length, is sent.
            if (OTP.length == 0) {
                toastValidationMessage(
                    regmContext,
                    regmContext.resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error
                )
                otp1.requestFocus()
                return@setOnClickListener
            } else {
                try {
                    // The verify callback receives all six fields and the activity, so the reply
                    // handler can reach both the boxes and the screen.
                    CommonWebservice(
                        regmContext,
                        "<REQTYPE>NVC</REQTYPE><CM>" +
                                cusmobile.trim() +
                                "</CM><OTP>" +
                                OTP.trim() +
                                "</OTP>",

                        "PS_VerifyCustomer",
                        "DMRService.asmx",
                        PSRegistrationOtpSubmitCallback(
                            otp1,
                            otp2,
                            otp3,
                            otp4,
                            otp5,
                            otp6,
                            this
                        )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // The sheet is shown only after every listener is attached, so no input arrives before the
        // watchers are in place.
        otpdialog?.show()
    }

    /**
     * The picker passes a range, but only the start date is used; the end values are ignored.
     */
    override fun onDateSet(
        view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int, yearEnd: Int,
        monthOfYearEnd: Int, dayOfMonthEnd: Int
    ) {
        // The month is zero-based, so 5 March 1990 arrives as (1990, 2, 5) and is written
        // "5/3/1990", with no zero padding.
        val s = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year
        bindingActivity.FromToDate.setText(s)
    }
}
