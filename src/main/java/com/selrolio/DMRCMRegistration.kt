/*
 * Registers a money-transfer customer whose mobile number arrives in the "mobno" intent extra.
 * onCreate loads states from the local database into a spinner and pre-fills the form. It
 * validates the form in a fixed order and sends a DMRCE enrolment request through
 * CommonWebservice, with DMRCMRegistrationAadhaarCallback handling the reply.
 * showOTPBottomSheetDialog is not called in this class; its dialog sends either a DMRCO resend
 * request or a DMRSCO OTP submission. The inherited SPTP value controls which ID fields appear,
 * which are required and whether resend is offered, and cusmobile identifies the customer in all
 * three requests.
 */
package com.selrolio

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
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.LocationActivity
import com.selrolio.databinding.ActivityDmrcmregistrationBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class DMRCMRegistration : LocationActivity() {

    lateinit var bindingActivity: ActivityDmrcmregistrationBinding

    /**
     * Used only for the name of its state table, which is passed to GetStateList. It is built
     * during field initialisation, so it receives the activity as context before onCreate runs.
     */
    var db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Backs the state spinner through refreshStateSpinner. At submit the spinner's selected
     * position indexes straight into this list, so the adapter and the list must keep the same
     * order.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * Replaced with a new dialog each time showOTPBottomSheetDialog runs.
     */
    var otpdialog: BottomSheetDialog? = null
    /**
     * Customer number taken from the "mobno" extra. It is trimmed and sent as CUSTOMERNO in
     * enrolment and as CM in both OTP requests, independent of later edits to the mobile field.
     */
    var cusmobile = ""
    var OTPType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityDmrcmregistrationBinding.inflate(layoutInflater)
        val view: View = bindingActivity.root
        setUpWithView(view)
        // Cancels the result and closes the screen. The back handler, the toolbar arrow and the
        // empty-number path all share this listener.
        val comPlaint = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(RESULT_CANCELED)
                finish()
            }

        }
       initBackPress(this, comPlaint, true)

        val title = resources.getString(com.norvalia.R.string.lbl_registration)
        useToolbar(title)
        val imgBackArrow = findViewById<ImageView>(com.norvalia.R.id.img_backarrow)
        setImgbackarrow(imgBackArrow)
        this.imgbackarrow!!.setOnClickListener {
            comPlaint.onBack()
        }

        val i = intent
        cusmobile = i.getStringExtra("mobno")!!
        // An empty "mobno" extra shows a toast and closes at once, so none of the form wiring
        // below runs.
        if (cusmobile.isEmpty()) {
            val msg = this.resources.getString(R.string.plsentersendno)
            toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
            comPlaint.onBack()

        } else {
            val pFirstName = findViewById<EditText>(R.id.fname)
            val pLastName = findViewById<EditText>(R.id.lname)
            val pAddress1 = findViewById<EditText>(R.id.SenderAddr1)
            val pMiddleName = findViewById<EditText>(R.id.edt_aadhaarcard_no)
            val pAadharNo = findViewById<EditText>(R.id.edt_pan_no)
            // Visibility by SPTP: "2" shows edt_aadhaarcard_no and hides edt_pan_no, "24" shows
            // both, and any other value hides both. Hidden fields are still read at submit and
            // sent as CANO and CPAN with whatever text they hold.
            if (SPTP == "2") {
                pMiddleName.visibility = View.VISIBLE
                pAadharNo.visibility = View.GONE
            } else if (SPTP == "24") {
                pMiddleName.visibility = View.VISIBLE
                pAadharNo.visibility = View.VISIBLE
            } else {
                pMiddleName.visibility = View.GONE
                pAadharNo.visibility = View.GONE
            }
            val pAddress2 = findViewById<EditText>(R.id.SenderAddr2)
            val pAddress3 = findViewById<EditText>(R.id.SenderAddr3)
            val pMobileNo = findViewById<EditText>(R.id.mobile)
            val pCity = findViewById<EditText>(R.id.city)
            val pPinCode = findViewById<EditText>(R.id.pincode)
            val btnRegister = findViewById<Button>(R.id.btnRegister)
            val sState = findViewById<Spinner>(R.id.sState)

            stateArray = ArrayList()
            // Loads the state list from the local table, and refreshStateSpinner then binds it to
            // the spinner.
            stateArray = GetStateList(this, db.sqtable_StateInfo)
            refreshStateSpinner()

            // The mobile field starts with the same extra but stays editable. MOBILE carries the
            // field's text while CUSTOMERNO keeps the intent value, so an edit makes the two
            // differ.
            pMobileNo!!.setText(i.getStringExtra("mobno"))
            // All three address lines and the city start as the firm's city, and the pin code
            // starts as the firm's pin code. These checks therefore pass unless the user clears a
            // field.
            pAddress1.setText(CommonGeSe.GeSe.firmCity)
            pAddress2.setText(CommonGeSe.GeSe.firmCity)
            pAddress3.setText(CommonGeSe.GeSe.firmCity)
            pCity.setText(CommonGeSe.GeSe.firmCity)
            pPinCode.setText(CommonGeSe.GeSe.pincode)

            btnRegister.setOnClickListener {
                btnRegister.isEnabled = true
                // The Aadhaar field is mandatory for SPTP "24" only. For "2" it is shown but may
                // be left blank, and other modes hide it.
                if (SPTP == "24") {
                    if (pMiddleName.text.toString().isEmpty()) {
                        btnRegister.isEnabled = true
                        val msg = resources.getString(com.norvalia.R.string.plsenteraadharno)
                        toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                        pMiddleName.requestFocus()
                        return@setOnClickListener
                    }
                }

                // In mode "24" the edt_pan_no field is required as well, and it is checked after
                // the Aadhaar field.
                if (SPTP == "24") {
                    if (pAadharNo.text.toString().isEmpty()) {
                        btnRegister.isEnabled = true
                        val msg = resources.getString(com.norvalia.R.string.plsenterpanno)
                        toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                        pAadharNo.requestFocus()
                        return@setOnClickListener
                    }
                }
                if (pMobileNo.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(com.norvalia.R.string.plsentermobileno)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pMobileNo.requestFocus()
                    return@setOnClickListener
                } else if (pMobileNo.text.toString().length != 10) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(com.norvalia.R.string.mobilelength)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    return@setOnClickListener
                } else if (pFirstName!!.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(com.norvalia.R.string.plsenterfname_app)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pFirstName.requestFocus()
                    return@setOnClickListener
                } else if (pLastName!!.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(com.norvalia.R.string.plsenterlname)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pLastName.requestFocus()
                    return@setOnClickListener
                } else if (pAddress1.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(R.string.plsselectaddress)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pAddress1.requestFocus()
                    return@setOnClickListener
                } else if (pAddress2.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(R.string.plsselectaddress)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pAddress2.requestFocus()
                    return@setOnClickListener
                } else if (pAddress3.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(R.string.plsselectaddress)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pAddress3.requestFocus()
                    return@setOnClickListener
                } else if (pCity.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(com.norvalia.R.string.plsentercity)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pCity.requestFocus()
                    return@setOnClickListener
                } else if (pPinCode!!.text.toString().isEmpty()) {
                    btnRegister.isEnabled = true
                    val msg = resources.getString(com.norvalia.R.string.plsenterpincode)
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    pPinCode.requestFocus()
                    return@setOnClickListener
                }
                // A spinner with no selection reports -1, for example when the state list loaded
                // empty. The check stops the -1 from being used as a list index below.
                if (sState.selectedItemPosition < 0) {
                    sState.requestFocus()
                    val msg = "Please Select State"
                    toastValidationMessage(this@DMRCMRegistration, msg, com.norvalia.R.drawable.error)
                    btnRegister.isEnabled = true
                    return@setOnClickListener
                }

                val FirstName = pFirstName.text.toString()
                val LastName = pLastName.text.toString()
                val MobileNo = pMobileNo.text.toString()
                val Address1 = pAddress1.text.toString()
                val Address2 = pAddress2.text.toString()
                val Address3 = pAddress3.text.toString()
                val PinCode = pPinCode.text.toString()
                val CityCode = pCity.text.toString()
                val selectState = stateArray!![sState.selectedItemPosition]
                // The state's name, not a separate code, is sent as STATE, and it is not passed
                // through htmlEncode like the typed fields.
                val StateCode = selectState.stateName

                try {
                    // Each typed value is stripped of leading and trailing characters up to space,
                    // including control characters, then HTML-encoded so it cannot break the tags.
                    // For example, "  A&B " becomes "A&amp;B". MNAME is always sent empty. SPTP,
                    // the bank name and the location values are appended as they are. The callback
                    // receives the edt_aadhaarcard_no field.
                    CommonWebservice(
                        this@DMRCMRegistration,
                        "<REQTYPE>DMRCE</REQTYPE><CUSTOMERNO>" + TextUtils.htmlEncode(cusmobile.trim { it <= ' ' }) + "</CUSTOMERNO>"
                                + "<FNAME>" + TextUtils.htmlEncode(FirstName.trim { it <= ' ' }) + "</FNAME>"
                                + "<MNAME></MNAME>"
                                + "<LNAME>" + TextUtils.htmlEncode(LastName.trim { it <= ' ' }) + "</LNAME>"
                                + "<MOBILE>" + TextUtils.htmlEncode(MobileNo) + "</MOBILE>"
                                + "<AD1>" + TextUtils.htmlEncode(Address1.trim { it <= ' ' }) + "</AD1>"
                                + "<AD2>" + TextUtils.htmlEncode(Address2.trim { it <= ' ' }) + "</AD2>"
                                + "<AD3>" + TextUtils.htmlEncode(Address3.trim { it <= ' ' }) + "</AD3>"
                                + "<STATE>" + StateCode + "</STATE>"
                                + "<PC>" + TextUtils.htmlEncode(PinCode.trim { it <= ' ' }) + "</PC>"
                                + "<CITY>" + TextUtils.htmlEncode(CityCode.trim { it <= ' ' }) + "</CITY>"
                                + "<SPTP>" + SPTP + "</SPTP>"
                                + "<BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>"
                                + "<LT>" + CommonGeSe.GeSe.latitude + "</LT>"
                                + "<LG>" + CommonGeSe.GeSe.longitude + "</LG>"
                                + "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>"
                                + "<CANO>" + TextUtils.htmlEncode(pMiddleName.text.toString().trim { it <= ' ' }) + "</CANO>"
                                + "<CPAN>" + TextUtils.htmlEncode(pAadharNo.text.toString().trim { it <= ' ' }) + "</CPAN>",
                        "DMRCMN_CustomerEnroll",
                        "APPService.asmx",
                        DMRCMRegistrationAadhaarCallback(this, pMiddleName)
                    )
                } catch (e: Exception) {
                    // Exceptions while building or sending the request are only printed, and the
                    // user sees no message.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds a fresh adapter over stateArray each time it is called. A null list leaves the
     * spinner untouched, and any exception is printed rather than thrown.
     */
    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(
                    this,
                    com.norvalia.R.layout.listview_raw,
                    stateArray!!
                )
                bindingActivity.sState.setAdapter(stateAdapter)
                stateAdapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds and shows the customer OTP sheet. aadharNo is not used in the dialog itself; it is
     * only handed on to the verify callback.
     */
    internal fun showOTPBottomSheetDialog(aadharNo: String) {
        otpdialog = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        // Android requires requestWindowFeature before content is set, so this call must stay
        // ahead of setContentView.
        otpdialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog?.setContentView(R.layout.activity_dmrcmotpdialog)
        // These lookups use !!, so each id must exist in activity_dmrcmotpdialog or opening the
        // sheet throws.
        val etOTP = otpdialog?.findViewById<EditText>(R.id.et_otp)!!
        val tvVerifyLbl = otpdialog?.findViewById<TextView>(R.id.OTPTxt)!!
        val tvResendOTP = otpdialog?.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btnsubmit = otpdialog?.findViewById<Button>(R.id.btn_comsumbit)!!
        // Mode "24" offers no resend link; every other SPTP value shows it.
        if (SPTP == "24") {
            tvResendOTP.visibility = View.GONE
        } else {
            tvResendOTP.visibility = View.VISIBLE
        }
        tvVerifyLbl.text = resources.getString(com.norvalia.R.string.customer_otp)
        tvResendOTP.setOnClickListener {
            try {
                // The resend request repeats the customer number, SPTP, bank name and location
                // without an OTP. Its reply goes to DMRCMRegistrationOtpSendCallback.
                CommonWebservice(
                    this@DMRCMRegistration,
                    "<REQTYPE>DMRCO</REQTYPE><CM>" + TextUtils.htmlEncode(cusmobile.trim { it <= ' ' }) + "</CM><SPTP>" + SPTP + "</SPTP><BNKPP>"+ DMRCMSendMoney.Constvalue.sAPIbankname+ "</BNKPP>" + "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                    "DMRCMN_ResendCOTP", "APPService.asmx",
                    DMRCMRegistrationOtpSendCallback(this@DMRCMRegistration)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnsubmit.setOnClickListener {
            val sOTPValue = etOTP.text.toString()
            // An empty OTP shows the plsslctcmplnt message and refocuses the field without calling
            // the service. Text that is only whitespace is not empty here, so it is sent and
            // becomes blank after trimming.
            if (sOTPValue.isEmpty()) {
                val msgs1 = this.resources.getString(com.norvalia.R.string.plsslctcmplnt)
                toastValidationMessage(
                    this@DMRCMRegistration,
                    msgs1,
                    com.norvalia.R.drawable.error
                )
                etOTP.requestFocus()
            } else
            {
                try {
                    // The typed OTP is trimmed and encoded the same way as the registration
                    // fields. The verify callback receives aadharNo as well as the activity.
                    CommonWebservice(
                        this@DMRCMRegistration,
                        "<REQTYPE>DMRSCO</REQTYPE><CM>" + TextUtils.htmlEncode(cusmobile.trim { it <= ' ' }) + "</CM><OTP>" + TextUtils.htmlEncode(sOTPValue.trim { it <= ' ' }) + "</OTP><SPTP>" + SPTP + "</SPTP><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP>" + "<LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                        "DMRCMN_SubmitCOTP",
                        "APPService.asmx",
                        DMRCMRegistrationOtpVerifyCallback(this@DMRCMRegistration, aadharNo)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The dialog object is kept in otpdialog after it is shown, so other code in this class
        // can reach it.
        otpdialog?.show()
    }

}
