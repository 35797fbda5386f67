/*
 * Registers a customer: it collects name, mobile, three address lines, city, pincode and state,
 * checks them in a fixed order, and sends them as an XML fragment to the NPP_CustomerEnroll web
 * method. The customer number comes from the "mobno" intent extra, and every request in the class
 * is keyed by it. A zero STCODE reply either opens a six-box OTP bottom sheet or shows a success
 * dialog that returns RESULT_OK, depending on OTPREQ. Any other code shows STMSG as an error. The
 * OTP sheet can ask for a new code or submit the joined digits for verification, and each reply
 * goes to its own callback object.
 */
package com.sybevo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.databinding.ActivityNppregistrationBinding
import org.json.JSONObject

class NPPRegistration : LocationActivity() {

    lateinit var bindingActivity: ActivityNppregistrationBinding
    /**
     * A new sheet is built on each call to showOTPBottomSheetDialog, and this field then refers to
     * the newest one.
     */
    var otpdialog: BottomSheetDialog? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * Spinner positions index straight into this list, so the adapter must be built over this same
     * instance.
     */
    var stateArray: ArrayList<StateData>? = null
    /**
     * Its sqtable_StateInfo value is what onCreate passes to GetStateList to load the states.
     */
    var db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Set once from the intent and reused as CUSTOMERNO or CM in the enrol, resend and verify
     * requests.
     */
    var cusmobile = ""
    /**
     * Set to 1 before the OTP sheet opens on an enrol reply.
     */
    var OTPType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityNppregistrationBinding.inflate(layoutInflater)
        val view: View = bindingActivity.root
        setUpWithView(view)


        // One listener serves system back, the toolbar arrow and the missing-number exit, so each
        // of them reports RESULT_CANCELED to the caller.
        val onBackListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this, onBackListener, true)

        val tool_title = resources.getString(com.norvalia.R.string.lbl_registration)
        useToolbar(tool_title)
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        getImgbackarrow()!!.setOnClickListener { onBackListener.onBack() }

        // An absent extra throws at the !!. An empty one is reported, and the activity closes
        // before any field or button is set up.
        cusmobile = intent.getStringExtra("mobno")!!
        if (cusmobile.isEmpty())  {
            toastValidationMessage(this, resources.getString(R.string.plsentersendno), com.norvalia.R.drawable.error)
            onBackListener.onBack()
            // Without this return, setup would go on for an activity that is already finishing.
            return
        }
        val btnRegister:Button= findViewById(R.id.btnRegister)
        val sState: Spinner = findViewById(R.id.sState)
        stateArray = ArrayList()
        // The empty list is replaced at once. If GetStateList gives null, refreshStateSpinner
        // attaches no adapter.
        stateArray = GetStateList(this, db.sqtable_StateInfo)

        refreshStateSpinner()

        val fname:EditText = findViewById(R.id.fname)
        val lname:EditText = findViewById(R.id.lname)
        val SenderAddr1:EditText = findViewById(R.id.SenderAddr1)
        val SenderAddr2:EditText = findViewById(R.id.SenderAddr2)
        val SenderAddr3:EditText = findViewById(R.id.SenderAddr3)
        val mobile:EditText = findViewById(R.id.mobile)
        val city:EditText = findViewById(R.id.city)
        val pincode:EditText = findViewById(R.id.pincode)

        // The mobile field starts equal to cusmobile but stays editable. The enrol request sends
        // the edited value as MOBILE and the intent value as CUSTOMERNO.
        mobile.setText(intent.getStringExtra("mobno"))
        // Address lines two and three and the city start as firmCity, and the pincode as the
        // stored pincode, so often only the names and the first line need typing.
        SenderAddr2.setText(CommonGeSe.GeSe.firmCity)
        SenderAddr3.setText(CommonGeSe.GeSe.firmCity)
        city.setText(CommonGeSe.GeSe.firmCity)
        pincode.setText(CommonGeSe.GeSe.pincode)

        // Checks run top to bottom. The first failure shows one toast, focuses its field where one
        // is named, and stops, so each tap reports at most one problem.
        btnRegister.setOnClickListener {
            btnRegister.isEnabled = true
            if (mobile.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(com.norvalia.R.string.plsentermobileno), com.norvalia.R.drawable.error)
                mobile.requestFocus()
                return@setOnClickListener

            }
            // Only the length is tested: "98765" passes the empty check above but stops here,
            // while any ten characters pass.
            if (mobile.text.toString().length != 10) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(com.norvalia.R.string.mobilelength), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            if (fname.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(com.norvalia.R.string.plsenterfname), com.norvalia.R.drawable.error)
                fname.requestFocus()
                return@setOnClickListener
            }

            if (lname.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(com.norvalia.R.string.plsenterlname), com.norvalia.R.drawable.error)
                lname.requestFocus()
                return@setOnClickListener
            }

            if (SenderAddr1.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(R.string.plsselectaddress), com.norvalia.R.drawable.error)
                SenderAddr1.requestFocus()
                return@setOnClickListener

            }

            if (SenderAddr2.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(R.string.plsselectaddress), com.norvalia.R.drawable.error)
                SenderAddr2.requestFocus()
                return@setOnClickListener
            }
            if (SenderAddr3.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(R.string.plsselectaddress), com.norvalia.R.drawable.error)
                SenderAddr3.requestFocus()
                return@setOnClickListener
            }

            if (city.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(com.norvalia.R.string.plsentercity), com.norvalia.R.drawable.error)
                city.requestFocus()
                return@setOnClickListener
            }

            if (pincode.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this , resources.getString(com.norvalia.R.string.plsenterpincode), com.norvalia.R.drawable.error)
                pincode.requestFocus()
                return@setOnClickListener
            }

            // An empty spinner reports -1 here. Without this guard, indexing stateArray below
            // would fail.
            if (sState.selectedItemPosition < 0) {
                sState.requestFocus()
                toastValidationMessage(this, "Please Select State", com.norvalia.R.drawable.error)
                btnRegister.isEnabled = true
                return@setOnClickListener
            }
            val firstName = fname.text.toString()
            // MNAME is always sent empty.
            val middleName = ""
            val lastName = lname.text.toString()
            val senderMob = mobile.text.toString()
            val senderAdd1 = SenderAddr1.text.toString()
            val senderAdd2 = SenderAddr2.text.toString()
            val senderAdd3 = SenderAddr3.text.toString()
            val senderPin = pincode.text.toString()
            val senderCity = city.text.toString()
            // Only the chosen state's stateName is put into the request.
            val selectState = stateArray!![sState.selectedItemPosition]

            try {
                // User text is trimmed and passed through TextUtils.htmlEncode so markup
                // characters cannot break the fragment, e.g. "A&B Road" becomes "A&amp;B Road".
                // CUSTOMERNO, MOBILE, STATE and PC are inserted as they are.
                CommonWebservice(
                    this,
                    "<REQTYPE>NCENR</REQTYPE><CUSTOMERNO>" + cusmobile.trim() + "</CUSTOMERNO>" +
                            "<FNAME>" + TextUtils.htmlEncode(firstName.trim()) + "</FNAME>" + "<MNAME>" + middleName + "</MNAME>" +
                            "<LNAME>" + TextUtils.htmlEncode(lastName.trim()) + "</LNAME>" + "<MOBILE>" + senderMob + "</MOBILE>" +
                            "<AD1>" + TextUtils.htmlEncode(senderAdd1.trim()) + "</AD1>" + "<AD2>" + TextUtils.htmlEncode(senderAdd2.trim()) + "</AD2>" +
                            "<AD3>" + TextUtils.htmlEncode(senderAdd3.trim()) + "</AD3>" +
                            "<STATE>" + selectState.stateName + "</STATE>" + "<PC>" + senderPin.trim() + "</PC>" +
                            "<CITY>" + TextUtils.htmlEncode(senderCity.trim()) + "</CITY>",
                    "NPP_CustomerEnroll",
                    "DMRService.asmx",
                    object : Websercall {
                        // STCODE 0 means success. A missing key makes getInt or getString throw,
                        // and the catch below only prints it, so the user sees nothing.
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                val STCode = jsonObject.getInt("STCODE")
                                val messageString = jsonObject.getString("STMSG")

                                if (STCode == 0) {
                                    val otpRequired = jsonObject.getInt("OTPREQ")
                                    OTPType = 1
                                    // OTPREQ equal to 1 opens the OTP sheet. Any other value means
                                    // enrolment is complete.
                                    if (otpRequired == 1) {
                                        OTPType = 1
                                        showOTPBottomSheetDialog()
                                    } else {
                                        val builder = AlertDialog.Builder(this@NPPRegistration)
                                        builder.setTitle(CommonGeSe.GeSe.app_name)
                                        builder.setMessage(messageString)
                                        builder.setIcon(com.norvalia.R.drawable.succes)
                                        // This is the only path in the class that returns
                                        // RESULT_OK.
                                        builder.setPositiveButton("OK") { di, _ ->
                                            di.dismiss()
                                            setResult(RESULT_OK)
                                            finish()
                                        }
                                        builder.show()
                                    }
                                } else {
                                    // A non-zero STCODE shows the server's message and leaves the
                                    // form filled for another try.
                                    toastValidationMessage(
                                        this@NPPRegistration,
                                        messageString,
                                        com.norvalia.R.drawable.error
                                    )
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                // A failure while building or sending the request is printed only, and the button
                // stays enabled.
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps stateArray in a new SPStateAdapter using the listview_raw row layout and attaches it
     * through the binding. When the list is null the spinner keeps no adapter, and the register
     * guard then rejects the tap.
     */
    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(this, com.norvalia.R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                bindingActivity.sState.adapter = stateAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the OTP sheet from activity_nppotpdialog with six one-digit boxes, a message line, a
     * resend link and a submit button, then shows it.
     */
    fun showOTPBottomSheetDialog() {
        otpdialog = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_nppotpdialog)
        val otptxt1: EditText = otpdialog!!.findViewById(R.id.otp1)!!
        val otptxt2: EditText = otpdialog!!.findViewById(R.id.otp2)!!
        val otptxt3: EditText = otpdialog!!.findViewById(R.id.otp3)!!
        val otp4 = otpdialog!!.findViewById<EditText>(R.id.otp4)!!
        val otptxt5: EditText = otpdialog!!.findViewById(R.id.otp5)!!
        val otptxt6: EditText = otpdialog!!.findViewById(R.id.otp6)!!
        val otpmsg: TextView = otpdialog!!.findViewById(R.id.OTPTxt)!!
        val resendOTPTxt: TextView = otpdialog!!.findViewById(R.id.resendOTPTxt)!!
        val btn_otpcomsumbit: Button = otpdialog!!.findViewById(R.id.btn_comsumbit)!!

        // The boxes are chained: each watcher gets its own box and the next one, and from the
        // second box on also the previous one. The sixth gets the activity in place of a next box.
        otptxt1.addTextChangedListener(OtpWatcher1(otptxt1, otptxt2))
        otptxt2.addTextChangedListener(OtpWatcher2(otptxt2, otptxt3, otptxt1))
        otptxt3.addTextChangedListener(OtpWatcher3(otptxt3, otp4, otptxt2))
        otp4.addTextChangedListener(OtpWatcher4(otp4, otptxt5, otptxt3))
        otptxt5.addTextChangedListener(OtpWatcher5(otptxt5, otptxt6, otp4))
        otptxt6.addTextChangedListener(OtpWatcher6(otptxt6, this,otptxt5))
        otpmsg.text = resources.getString(com.norvalia.R.string.customer_otp)

        // The resend request carries only the customer number, and ResendOtpCallback handles the
        // reply.
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>NRCOTP</REQTYPE><CM>" + cusmobile.trim() + "</CM>",
                    "NPP_ResendCOTP",
                    "DMRService.asmx",
                    ResendOtpCallback(this)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btn_otpcomsumbit.setOnClickListener {
            // The leading "" makes the Editable values join as text. Partly filled boxes are
            // joined as they are: digits in boxes one to four only give "1234", which passes the
            // check below.
            val strotp = "" +
                    otptxt1.text +
                    otptxt2.text +
                    otptxt3.text +
                    otp4.text +
                    otptxt5.text +
                    otptxt6.text
            // Only an entirely empty OTP is rejected here, and focus returns to the first box.
            if (strotp.isEmpty()) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error )
                otptxt1.requestFocus()
                return@setOnClickListener
            }
            try {
                // The verify request pairs the customer number with the joined OTP. The six boxes
                // and the activity go to VerifyOtpCallback, which handles the reply.
                CommonWebservice(
                    this,
                    "<REQTYPE>NVC</REQTYPE><CM>" + cusmobile.trim() + "</CM><OTP>" + strotp.trim() + "</OTP>",
                    "NPP_VerifyCustomer",
                    "DMRService.asmx",
                    VerifyOtpCallback(
                        otptxt1, otptxt2, otptxt3, otp4, otptxt5, otptxt6,this
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Shown only after every listener is attached, so taps on the sheet always reach their
        // handlers.
        otpdialog!!.show()
    }
}
