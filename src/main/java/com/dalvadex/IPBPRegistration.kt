/*
 * Collects a customer's name, address, city, pincode and state on one screen, validates the fields
 * in a fixed order, and sends them as a tag-fragment request through the inherited
 * CommonWebservice helper. The mobile number passed in the "mobno" extra identifies the customer
 * in every request, and the screen closes at once if it is empty. The state spinner is filled from
 * a local table, and its selected position indexes stateArray to get the state name, so the
 * spinner and that list must stay in step. When the server answers STCODE 0, the screen either
 * shows a success dialog and returns RESULT_OK, or, if OTPREQ is 1, opens a bottom sheet with six
 * one-digit boxes whose submit button verifies the OTP and whose resend link asks for a new one.
 * Every back path returns RESULT_CANCELED.
 */
package com.dalvadex

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.databinding.ActivityIpbpregistrationBinding
import org.json.JSONObject

/**
 * Relies on inherited helpers (setUpWithView, useToolbar, initBackPress, GetStateList,
 * CommonWebservice, toastValidationMessage) for layout, navigation, data loading and network
 * calls.
 */
class IPBPRegistration : LocationActivity() {

    /**
     * Inflated at the start of onCreate; refreshStateSpinner reads sState from it, so that method
     * must not run before the inflate.
     */
    lateinit var bindingActivity: ActivityIpbpregistrationBinding
    /**
     * Replaced with a new adapter on each refreshStateSpinner call; it stays null when stateArray
     * is null.
     */
    var stateAdapter: SPStateAdapter? = null
    /**
     * Reassigned on every showOTPBottomSheetDialog call; the verify-success handler dismisses the
     * sheet through this field, so it always refers to the latest sheet.
     */
    var otpdialog: BottomSheetDialog? = null

    /**
     * Built during field initialization with the activity as context, before onCreate runs; this
     * screen only reads its sqtable_StateInfo from it.
     */
    var db: DatabaseHelper = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)

    /**
     * Spinner positions map one to one onto this list because the adapter wraps this same list, so
     * position 3 in the spinner is stateArray[3].
     */
    var stateArray: java.util.ArrayList<StateData>? = null
    /**
     * Set from the "mobno" extra; it is sent as CUSTOMERNO in the enrol request and as CM in the
     * resend and verify requests.
     */
    var cusmobile = ""

    var OTPType = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindingActivity = ActivityIpbpregistrationBinding.inflate(layoutInflater)
        // The binding root is handed over before any findViewById lookups below, so those lookups
        // depend on this call putting the inflated layout in place.
        setUpWithView(bindingActivity.root)

        // One listener serves the system back press, the toolbar arrow and the empty-mobile early
        // exit, so each of these exits reports RESULT_CANCELED.
        val onBackListener: BaseActivity.OnBackListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(RESULT_CANCELED)
                finish()
            }
        }

        initBackPress(this, onBackListener, true)

        val title = resources.getString(com.norvalia.R.string.lbl_registration)
        useToolbar(title)

        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        // Routes the arrow to the same onBack, so tapping it behaves exactly like pressing back.
        imgbackarrow!!.setOnClickListener {
            onBackListener.onBack()
        }

        val mIntent = intent
        // getStringExtra returns null when the extra is absent, and the !! then throws, so the
        // caller must always supply "mobno".
        cusmobile = mIntent.getStringExtra("mobno")!!

        // An empty number shows a toast and closes the screen; the return skips the rest of setup,
        // so no field or button listener is attached.
        if (cusmobile.length == 0) {
            val msg: String = resources.getString(R.string.plsentersendno)
            toastValidationMessage(this, msg, com.norvalia.R.drawable.error)
            onBackListener.onBack()
            return
        }
        // registration variables

        val fname = findViewById<View>(R.id.fname) as EditText
        val lname = findViewById<View>(R.id.lname) as EditText
        val SenderAddr1 = findViewById<View>(R.id.SenderAddr1) as EditText
        val SenderAddr2 = findViewById<View>(R.id.SenderAddr2) as EditText
        val SenderAddr3 = findViewById<View>(R.id.SenderAddr3) as EditText
        val mobile = findViewById<View>(R.id.mobile) as EditText
        val city = findViewById<View>(R.id.city) as EditText
        val pincode = findViewById<View>(R.id.pincode) as EditText
        val registerBtn = findViewById<View>(R.id.btnRegister) as Button
        val stateSpinner = findViewById<View>(R.id.sState) as Spinner;

        // registration variables

        stateArray = ArrayList()
        // Loads the states from the local table; refreshStateSpinner has to come after this so the
        // adapter wraps the loaded list.
        stateArray = GetStateList(this, db.sqtable_StateInfo)
        refreshStateSpinner()
        // Prefills the editable mobile field from the same extra; if the user changes it, the
        // edited value is sent as MOBILE while CUSTOMERNO keeps cusmobile.
        mobile.setText(mIntent.getStringExtra("mobno"))
        var firmcity = GeSe.firmCity;
        SenderAddr2.setText(firmcity);
        SenderAddr3.setText(firmcity);
        city.setText(firmcity);
        pincode.setText(GeSe.pincode);


        // Checks run top to bottom and stop at the first failing field, which gets a toast and, in
        // most cases, focus. For example, mobile "98765" passes the empty check, fails the length
        // check, and no later field is examined.
        registerBtn.setOnClickListener {
            registerBtn.isEnabled = true
            if (mobile.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(com.norvalia.R.string.plsentermobileno),
                    com.norvalia.R.drawable.error
                );
                mobile.requestFocus()
            } else if (mobile.text.toString().length != 10) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(com.norvalia.R.string.mobilelength),
                    com.norvalia.R.drawable.error
                );
            } else if (fname.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(com.norvalia.R.string.plsenterfname),
                    com.norvalia.R.drawable.error
                )
                fname.requestFocus()
            } else if (lname.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(com.norvalia.R.string.plsenterlname),
                    com.norvalia.R.drawable.error
                )
                lname.requestFocus()
            } else if (SenderAddr1.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(R.string.plsselectaddress),
                    com.norvalia.R.drawable.error
                )
                SenderAddr1.requestFocus()
            } else if (SenderAddr2.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(R.string.plsselectaddress),
                    com.norvalia.R.drawable.error
                )
                SenderAddr2.requestFocus()
            } else if (SenderAddr3.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(R.string.plsselectaddress),
                    com.norvalia.R.drawable.error
                )
                SenderAddr3.requestFocus()
            } else if (city.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(com.norvalia.R.string.plsentercity),
                    com.norvalia.R.drawable.error
                )
                city.requestFocus()
            } else if (pincode.text.toString().isEmpty()) {
                registerBtn.isEnabled = true
                toastValidationMessage(
                    this@IPBPRegistration,
                    resources.getString(com.norvalia.R.string.plsenterpincode),
                    com.norvalia.R.drawable.error
                )
                pincode.requestFocus()
            } else if (stateSpinner.selectedItemPosition < 0) {
                stateSpinner.requestFocus()
                toastValidationMessage(this@IPBPRegistration, "Please Select State", com.norvalia.R.drawable.error)
                registerBtn.isEnabled = true
                return@setOnClickListener
            } else {
                // Values are read raw. When the request is built, every value except the mobile
                // and the state name is trimmed.
                val _fname = fname.text.toString()
                val _lname = lname.text.toString()
                val _mobile = mobile.text.toString()
                val _SenderAddr1 = SenderAddr1.text.toString()
                val _SenderAddr2 = SenderAddr2.text.toString()
                val _SenderAddr3 = SenderAddr3.text.toString()
                val _pincode = pincode.text.toString()
                val _city = city.text.toString()
                // The spinner position indexes stateArray directly, which is valid only because
                // the adapter was built from this same list.
                var _statename =
                    stateArray!!.get((stateSpinner.selectedItemPosition)).stateName;
                try {
                    // Each value goes through TextUtils.htmlEncode, so characters such as < and &
                    // become entities and cannot break the surrounding tags. For example, a first
                    // name of " A&B " is sent as "A&amp;B". MNAME is always sent empty.
                    CommonWebservice(
                        this@IPBPRegistration,
                        "<REQTYPE>IPBPCENR</REQTYPE><CUSTOMERNO>" + TextUtils.htmlEncode(cusmobile.trim()) + "</CUSTOMERNO>" +
                                "<FNAME>" + TextUtils.htmlEncode(_fname.trim()) + "</FNAME>" +
                                "<MNAME></MNAME>" +
                                "<LNAME>" + TextUtils.htmlEncode(_lname.trim()) + "</LNAME>" +
                                "<MOBILE>" + TextUtils.htmlEncode(_mobile) + "</MOBILE>" + "<AD1>" + TextUtils.htmlEncode(_SenderAddr1.trim()) + "</AD1>" +
                                "<AD2>" + TextUtils.htmlEncode(_SenderAddr2.trim()) + "</AD2>" +
                                "<AD3>" + TextUtils.htmlEncode(_SenderAddr3.trim()) + "</AD3>" +
                                "<STATE>" + TextUtils.htmlEncode(_statename) + "</STATE>" +
                                "<PC>" + TextUtils.htmlEncode(_pincode.trim()) + "</PC>" +
                                "<CITY>" + TextUtils.htmlEncode(_city.trim()) + "</CITY>",
                        "IPBP_CustomerEnroll",
                        "DMRService.asmx",
                        object : Websercall {
                            // getInt and getString throw if STCODE or STMSG is missing; the catch
                            // below only prints the stack trace, and the user gets no message.
                            override fun websercallback(jsonObject: JSONObject) {
                                try {
                                    val StatusCode = jsonObject.getInt("STCODE")
                                    val StatusMsg = jsonObject.getString("STMSG")
                                    // A non-zero code shows STMSG as an error toast and leaves the
                                    // form as it is, so the user can correct it and press the
                                    // button again.
                                    if (StatusCode == 0) {
                                        // OTPREQ is read only on success. A value of 1 opens the
                                        // OTP sheet; any other value is treated as a completed
                                        // registration.
                                        val otpreq = jsonObject.getInt("OTPREQ");

                                        OTPType = 1;
                                        if (otpreq == 1) {
                                            OTPType = 1
                                            showOTPBottomSheetDialog()
                                        } else {
                                            // The activity finishes only when OK is tapped, which
                                            // sets RESULT_OK first so the caller sees success.
                                            val alert = AlertDialog.Builder(this@IPBPRegistration)
                                            alert.setTitle(GeSe.app_name)
                                            alert.setMessage(StatusMsg)
                                            alert.setIcon(com.norvalia.R.drawable.succes)
                                            alert.setPositiveButton("OK") { dialog, id ->
                                                setResult(RESULT_OK)
                                                finish()
                                                dialog.dismiss()
                                            }
                                            alert.show()
                                        }

                                    } else  {
                                        toastValidationMessage(this@IPBPRegistration, StatusMsg, com.norvalia.R.drawable.error)
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                            }

                        })
                } catch (ex: Exception) {
                    // Catches exceptions thrown while the request is being started; they are
                    // printed and the screen stays open.
                    ex.printStackTrace()
                }
            }

        }

    }

    /**
     * Does nothing when stateArray is null. The spinner then has no adapter, its selection stays
     * at -1, and the state check at submit blocks the request.
     */
    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(
                    this@IPBPRegistration,
                    com.norvalia.R.layout.listview_raw,
                    stateArray!!
                )
                stateAdapter!!.notifyDataSetChanged()
                bindingActivity.sState.adapter = stateAdapter
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a fresh sheet on each call, wires the digit focus chain, the resend link and the
     * submit button, and only then shows it.
     */
    internal fun showOTPBottomSheetDialog() {
        otpdialog = BottomSheetDialog(this@IPBPRegistration, com.norvalia.R.style.AppBottomSheetDialogTheme)

        // The window feature must be requested before content is set, so this line has to stay
        // ahead of setContentView.
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog?.setContentView(R.layout.activity_ipbpotpdialog)

        // If the layout lacks any of these ids, findViewById yields null and the cast throws,
        // aborting the whole sheet setup.
        var otp1: EditText = otpdialog?.findViewById<View>(R.id.otp1) as EditText // ID of OTP Edittext
        var otp2: EditText = otpdialog?.findViewById<View>(R.id.otp2) as EditText // ID of OTP Edittext
        var otp3: EditText = otpdialog?.findViewById<View>(R.id.otp3) as EditText // ID of OTP Edittext
        var otp4: EditText = otpdialog?.findViewById<View>(R.id.otp4) as EditText // ID of OTP Edittext
        var otp5: EditText = otpdialog?.findViewById<View>(R.id.otp5) as EditText // ID of OTP Edittext
        var otp6: EditText = otpdialog?.findViewById<View>(R.id.otp6) as EditText // ID of OTP Edittext
        var OTPTxt: TextView = otpdialog?.findViewById<View>(R.id.OTPTxt) as TextView // ID of OTP TextView
        var resendOTPTxt: TextView =
            otpdialog?.findViewById<View>(R.id.resendOTPTxt) as TextView // ID of OTP Resend TextView
        var btn_comsumbit: Button =
            otpdialog?.findViewById<View>(R.id.btn_comsumbit) as Button // ID of OTP submit button

        // each digit box moves focus forward when filled and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The first box has no earlier box, so clearing it does nothing. Focus moves on
                // only when the box holds exactly one character; a box holding two characters
                // leaves focus where it is.
                if (otp1.text.length == 1) {
                    otp2.requestFocus()
                }
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A length of 1 advances, a length of 0 (after a backspace) steps back to otp1,
                // and any other length leaves focus unchanged; otp3 to otp5 follow the same rule.
                if (otp2.text.length == 1) {
                    otp3.requestFocus()
                } else if (otp2.text.isEmpty()) {
                    otp1.requestFocus()
                }
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.length == 1) {
                    otp4.requestFocus()
                } else if (otp3.text.isEmpty()) {
                    otp2.requestFocus()
                }
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.length == 1) {
                    otp5.requestFocus()
                } else if (otp4.text.isEmpty()) {
                    otp3.requestFocus()
                }
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.length == 1) {
                    otp6.requestFocus()
                } else if (otp5.text.isEmpty()) {
                    otp4.requestFocus()
                }
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box has no next box, so filling it hides the keyboard instead of moving
                // focus.
                if (otp6.text.length == 1) {
                    // last digit entered, close the keyboard
                    val imm = this@IPBPRegistration.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })

        OTPTxt.setText(this@IPBPRegistration.resources.getString(com.norvalia.R.string.customer_otp))
        // The resend request sends cusmobile trimmed in the CM tag. Success and failure differ
        // only in the toast icon, and the sheet stays open in both cases.
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(
                    this@IPBPRegistration,
                    "<REQTYPE>IPBPRCOTP</REQTYPE>" +
                            "<CM>" + cusmobile.trim() + "</CM>",
                    "IPBP_ResendCOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                val StatusCode = jsonObject.getInt("STCODE")
                                val StatusMsg = jsonObject.getString("STMSG")
                                if (StatusCode == 0) {
                                    toastValidationMessage(
                                        this@IPBPRegistration,
                                        StatusMsg,
                                        com.norvalia.R.drawable.succes
                                    )
                                } else {
                                    toastValidationMessage(
                                        this@IPBPRegistration,
                                        StatusMsg,
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                    })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Joins the six boxes in order, and an empty box adds nothing. For example, boxes 1, 2,
        // empty, 4, 5, 6 give "12456", five characters, which is sent as is.
        btn_comsumbit.setOnClickListener {
            val _otp1 = otp1.text
            val _otp2 = otp2.text
            val _otp3 = otp3.text
            val _otp4 = otp4.text
            val _otp5 = otp5.text
            val _otp6 = otp6.text
            var OTP_Val = "" + _otp1 + _otp2 + _otp3 + _otp4 + _otp5 + _otp6
            // Only a fully empty OTP is rejected here; focus returns to the first box and no
            // request is made.
            if (OTP_Val.length == 0) {
                val msg: String =
                    this@IPBPRegistration.resources.getString(com.norvalia.R.string.plsslctcmplnt)
                toastValidationMessage(this@IPBPRegistration, msg, com.norvalia.R.drawable.error)
                otp1.requestFocus()
                return@setOnClickListener
            } else {
                try {
                    // Verification sends the same customer number as CM together with the joined
                    // OTP.
                    CommonWebservice(
                        this@IPBPRegistration,
                        "<REQTYPE>IPBPVC</REQTYPE>" +
                                "<CM>" + cusmobile.trim() + "</CM>" +
                                "<OTP>" + OTP_Val.trim() + "</OTP>",
                        "IPBP_VerifyCustomer",
                        "DMRService.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                try {
                                    val StatusCode = jsonObject.getInt("STCODE")
                                    val StatusMsg = jsonObject.getString("STMSG")
                                    // A non-zero code only shows an error toast, so the sheet
                                    // stays open for another attempt or a resend.
                                    if (StatusCode == 0) {
                                        val alert =
                                            AlertDialog.Builder(this@IPBPRegistration)
                                        alert.setTitle(GeSe.app_name)
                                        alert.setMessage(StatusMsg)
                                        alert.setIcon(com.norvalia.R.drawable.succes)
                                        alert.setPositiveButton(
                                            "OK"
                                        ) { dialog, id ->
                                            otpdialog?.dismiss()

                                            // Clearing each box fires its TextWatcher, which may
                                            // request focus on the previous box while the sheet is
                                            // closing.
                                            otp1.text!!.clear()
                                            otp2.text!!.clear()
                                            otp3.text!!.clear()
                                            otp4.text!!.clear()
                                            otp5.text!!.clear()
                                            otp6.text!!.clear()
                                            otp4.requestFocus()

                                            // One of only two places that set RESULT_OK; the other
                                            // is the success dialog shown when no OTP is required.
                                            setResult(RESULT_OK)
                                            finish()

                                            dialog.dismiss()

                                        }
                                        alert.show()


                                    } else {
                                        toastValidationMessage(
                                            this@IPBPRegistration,
                                            StatusMsg,
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }

                        })
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // Shown last, so every listener is in place before the user can type or tap.
        otpdialog?.show()
    }

}
