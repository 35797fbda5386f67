/*
 * Runs the sender-lookup and beneficiary screen of a money-transfer flow. Typing a 10-digit sender
 * mobile triggers CustomerLogin, whose asynchronous reply reaches setCustomerLoginRes. That method
 * branches on STCODE: it shows the sender and beneficiaries, opens registration, or requests an
 * OTP and shows the OTP bottom sheet. State shared across these steps is the stage gate, the
 * Constvalue object (sender mobile, charges, transfer and location flags) and RecpArrayList, which
 * backs the beneficiary RecyclerView. Results from registration and add-beneficiary screens, and
 * delete callbacks, all feed back into the same list and login path.
 */
package com.dalvadex

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.Adapter.IPBPBeneficiaryView
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.Interface.Updatebeneficiary
import com.dalvadex.databinding.ActivityIpbpsendmoneyBinding

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Updatebeneficiary to receive Trnsuccess and DeleteBeneficiary, and PermissionListener
 * for results from the PermissionHelper built in requestPermission.
 */
class IPBPSendMoney : LocationActivity(), Updatebeneficiary, PermissionListener {

    /**
     * Assigned only in the LOCATION branch of setCustomerLoginRes. onRequestPermissionsResult,
     * requestPermission and onPermissionsGranted dereference it with !!, so they rely on that
     * branch having run first.
     */
    var PERMISSIONS: Array<String>? = null
    /**
     * 0 lets a 10-digit entry start CustomerLogin. It becomes 1 after a successful login and 2
     * when an OTP is required, so later edits of the number do not log in again. It returns to 0
     * after OTP verification or a successful registration, just before the login is re-run.
     */
    var stage = 0
    /**
     * Backs the beneficiary list. DeleteBeneficiary and the add-beneficiary result replace it as a
     * whole; a login reply appends to it.
     */
    private var RecpArrayList: ArrayList<IPBPRecepientDetailGeSe>? = null
    /**
     * These two request codes let onActivityResult tell a finished registration (add_sender_code)
     * from a finished add-beneficiary screen (add_bene_code).
     */
    val add_sender_code = 123
    val add_bene_code = 223

    /**
     * Created in getlocation when no last known location is available.
     */
    var locationUtility: EasyLocationUtility? = null

    private var permissionHelper: PermissionHelper? = null

    lateinit var bindingActivity: ActivityIpbpsendmoneyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before any listener below reads bindingActivity, because
        // the property is lateinit and throws if it is read before assignment.
        bindingActivity = ActivityIpbpsendmoneyBinding.inflate(layoutInflater)
        val view = bindingActivity.root
        setUpWithView(view)

        // The caller sees RESULT_CANCELED whether the user leaves by system back, registered
        // through initBackPress, or by the toolbar arrow below.
        val backListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this as AppCompatActivity, backListener, true)
        // The list starts empty so that the first login reply can append beneficiaries to it.
        this.RecpArrayList = ArrayList()

        val toolBarTittle = this.resources.getString(com.norvalia.R.string.mtransfer2)
        useToolbar(toolBarTittle)

        // The toolbar arrow comes from the shared toolbar layout and reuses the same back handling
        // as the system back press.
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { backListener.onBack() }

        bindingActivity.pCustomermobile
            .addTextChangedListener(object : TextWatcher {
                @SuppressLint("SetTextI18n")
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                @SuppressLint("SetTextI18n")
                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    // This fires only when the field holds exactly 10 characters. Typing the tenth
                    // digit starts a login; deleting back to 9 does nothing; re-typing the tenth
                    // digit fires again, subject to stage. The !! throws if the EditText reports
                    // null text.
                    if (bindingActivity.pCustomermobile.text?.length!! == 10) {
                        Constvalue.strSenderMob = bindingActivity.pCustomermobile.text.toString()

                        if (Constvalue.strSenderMob.isEmpty()) {
                            toastValidationMessage(
                                this@IPBPSendMoney,
                                resources.getString(R.string.plsentersendno),
                                com.norvalia.R.drawable.error
                            )
                            return
                        }

                        // The stage gate means the login runs at most once per stage-0 period,
                        // even if the number is edited and reaches 10 digits again.
                        if (stage == 0)
                            CustomerLogin(Constvalue.strSenderMob)
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(editable: Editable) {
                }
            })


        // Both add buttons open the same add-beneficiary screen with the current sender mobile.
        // Its result is handled under add_bene_code in onActivityResult.
        bindingActivity.btnaddbeneficiary.setOnClickListener {

            val intent = Intent(this, IPBPAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }

        bindingActivity.btnaddbeneficiarynew.setOnClickListener {
            val intent = Intent(this, IPBPAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }


    }


    /**
     * Builds the request body with REQTYPE IPBPCSL and the mobile in CM, then sends it to the
     * DMRService endpoint. The reply arrives later in setCustomerLoginRes through the Websercall
     * lambda, so this method returns before any UI changes. The catch covers only exceptions
     * thrown while starting the call.
     */
    internal fun CustomerLogin(MobileNo: String) {

        try {

            CommonWebservice(this, "<REQTYPE>IPBPCSL</REQTYPE><CM>$MobileNo</CM>", "IPBP_CustomerLogin", "DMRService.asmx",
                Websercall { jObj -> setCustomerLoginRes(jObj) })


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Interprets the login reply by STCODE. 0 means the sender is known: show details and
     * beneficiaries. 2 opens registration. 3 means an OTP is needed. Any other code shows STMSG as
     * an error. A missing key or wrong type at any step falls to the outer catch and is shown as a
     * toast.
     */
    private fun setCustomerLoginRes(jObj: JSONObject) {

        var aObj_MSG: JSONObject

        try {

            val statuscode = jObj.getInt("STCODE")
            // STMSG is read here as text for the error toasts. On success it is read again, at
            // aObj_MSG, as a nested object holding the sender data.
            val message = jObj.getString("STMSG")

            if (statuscode == 0) {

                // The number-entry card is about to be hidden, so the keyboard is dismissed if any
                // view has focus.
                val view = currentFocus
                // Hide the soft keyboard if a view currently has focus
                if (view != null) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }

                stage = 1

                aObj_MSG = jObj.getJSONObject("STMSG")

                bindingActivity.CVSenderno.visibility = View.GONE
                bindingActivity.CVSenderDetails.visibility = View.VISIBLE

                bindingActivity.senderName.text = aObj_MSG.getString("CNM")
                bindingActivity.senderMobile.text = aObj_MSG.getString("CMNO")
                bindingActivity.senderLimit.text = aObj_MSG.getString("LIMIT")

                // These values go into the Constvalue object, which outlives this activity
                // instance. LOCATION equal to 1 makes the code below collect coordinates.
                Constvalue.verifycharge = aObj_MSG.getString("RVC")
                Constvalue.NEFT_Status = aObj_MSG.getInt("NEFT")
                Constvalue.IMPS_Status = aObj_MSG.getInt("IMPS")
                Constvalue.Location_Status = aObj_MSG.getInt("LOCATION")

                if (Constvalue.Location_Status==1)
                {
                    // Location is fetched only when no latitude or longitude is cached yet in
                    // CommonGeSe, so a second login with cached coordinates skips it.
                    if (CommonGeSe.GeSe.latitude=="" || CommonGeSe.GeSe.longitude=="")
                    {
                        PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

                        // Without both permissions, the system dialog is shown with request code 1
                        // and the flow continues in onRequestPermissionsResult. With them, the
                        // location is read right away.
                        if (!hasPermissions(this, *PERMISSIONS!!)) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS!!, 1)
                        }
                        else
                            getlocation()

                    }

                }



                // RECP may be absent, a JSON array or a single JSON object; both shapes are mapped
                // field by field in the same way. For example, an array of two entries adds two
                // items and a lone object adds one.
                if (aObj_MSG.has("RECP")) {

                    val recp = aObj_MSG.get("RECP")
                    var localJSONArray: JSONArray
                    var aObj_detail: JSONObject

                    var recipientDetailGeSe: IPBPRecepientDetailGeSe

                    if (recp is JSONArray) {


                        localJSONArray = aObj_MSG.getJSONArray("RECP")
                        val j = localJSONArray.length()
                        for (i in 0 until j) {
                            aObj_detail = localJSONArray.getJSONObject(i)
                            recipientDetailGeSe = IPBPRecepientDetailGeSe()
                            recipientDetailGeSe.r_no = aObj_detail.getString("RNO")
                            recipientDetailGeSe.r_id = aObj_detail.getString("RID")
                            recipientDetailGeSe.r_name = aObj_detail.getString("RNM")
                            recipientDetailGeSe.r_mobno = aObj_detail.getString("RMNO")
                            recipientDetailGeSe.r_bank = aObj_detail.getString("RBNM")
                            recipientDetailGeSe.r_ifsc = aObj_detail.getString("RIFSC")
                            recipientDetailGeSe.r_acno = aObj_detail.getString("RACNO")
                            //--Set API Status--//
                            if (aObj_detail.has("ASTATUS"))
                                recipientDetailGeSe.r_api_status = aObj_detail.getInt("ASTATUS")

                            //--Set Default Ver Status--//
                            if (aObj_detail.has("ASTATUS"))
                                recipientDetailGeSe.r_verify = aObj_detail.getInt("ASTATUS")

                            RecpArrayList?.add(recipientDetailGeSe)
                        }
                    } else if (recp is JSONObject) {


                        aObj_detail = aObj_MSG.getJSONObject("RECP")
                        recipientDetailGeSe = IPBPRecepientDetailGeSe()
                        recipientDetailGeSe.r_no = aObj_detail.getString("RNO")
                        recipientDetailGeSe.r_id = aObj_detail.getString("RID")
                        recipientDetailGeSe.r_name = aObj_detail.getString("RNM")
                        recipientDetailGeSe.r_mobno = aObj_detail.getString("RMNO")
                        recipientDetailGeSe.r_bank = aObj_detail.getString("RBNM")
                        recipientDetailGeSe.r_ifsc = aObj_detail.getString("RIFSC")
                        recipientDetailGeSe.r_acno = aObj_detail.getString("RACNO")
                        //--Set API Status--//
                        if (aObj_detail.has("ASTATUS"))
                            recipientDetailGeSe.r_api_status = aObj_detail.getInt("ASTATUS")

                        //--Set Default Ver Status--//
                        if (aObj_detail.has("ASTATUS"))
                            recipientDetailGeSe.r_verify = aObj_detail.getInt("ASTATUS")

                        RecpArrayList?.add(recipientDetailGeSe)


                    }

                    // A non-empty list is shown and the method returns. Otherwise it falls through
                    // to the empty-state text, which is also shown when RECP is missing.
                    if (RecpArrayList != null) {
                        if (RecpArrayList!!.size > 0) {
                            setbeneficiryView()
                            return
                        }
                    }
                    bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
                    bindingActivity.mtcardview.visibility = View.GONE

                } else {
                    bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
                    bindingActivity.mtcardview.visibility = View.GONE
                }

            } else if (statuscode == 2) {
                // Code 2: the sender mobile is passed to registration. A RESULT_OK from that
                // screen restarts the login in onActivityResult.
                val intent = Intent(this, IPBPRegistration::class.java)
                intent.putExtra("mobno", Constvalue.strSenderMob)
                startActivityForResult(intent, add_sender_code)
            } else if (statuscode == 3) {

                // Code 3: the progress dialog is closed and the server message is shown. stage is
                // set to 2 so typing does not re-trigger login. A resend-OTP request (IPBPRCOTP)
                // is then sent, and the OTP sheet opens only if that request returns STCODE 0.
                closeProgressDialog()
                toastValidationMessage(this, message, com.norvalia.R.drawable.error)
                //The following operation should be performed when customer OTP is required
                stage = 2

                try {
                    CommonWebservice(this, "<REQTYPE>IPBPRCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM>", "IPBP_ResendCOTP", "DMRService.asmx", Websercall { aObj ->
                        try {
                            val strStatusCode1 = aObj.getInt("STCODE")
                            val strMessage1 = aObj.getString("STMSG")

                            if (strStatusCode1 == 0) {

                                showOTPBottomSheetDialog()

                            } else {
                                toastValidationMessage(this@IPBPSendMoney, strMessage1, com.norvalia.R.drawable.error)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastValidationMessage(this@IPBPSendMoney, e.message.toString(), com.norvalia.R.drawable.error)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                toastValidationMessage(this, message, com.norvalia.R.drawable.error)
            }

        } catch (e: Exception) {

            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), com.norvalia.R.drawable.error)
        }

    }


    /**
     * A process-wide singleton. Its values persist across activity instances until overwritten.
     * strSenderMob is read by every later request: OTP resend, OTP verify, add beneficiary and
     * re-login.
     */
    object Constvalue {
        var strSenderMob = ""
        var verifycharge = ""
        var NEFT_Status = 0
        var IMPS_Status = 0
        var Location_Status = 0

    }

    /**
     * The requestCode is not checked. Location is read only if every entry in PERMISSIONS is now
     * granted, so a partial grant does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS!!)) {
            getlocation()
        }
    }

    /**
     * Proceeds only when both fine and coarse location are granted. It reads only the last known
     * location from the best provider for coarse, no-cost criteria; it does not request a fresh
     * fix. Coordinates and accuracy are stored as strings in CommonGeSe, the same fields checked
     * before calling here. A null location falls back to requestPermission.
     */
    private fun getlocation() {

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
           val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            // Passing false lets getBestProvider consider disabled providers too. The !! on the
            // next line throws if it still returns null.
            val provider = locationManager.getBestProvider(criteria, false)

            val location = locationManager.getLastKnownLocation(provider!!)
            if (location != null) {
                CommonGeSe.GeSe.latitude = "" + location.latitude
                CommonGeSe.GeSe.longitude = "" + location.longitude
                CommonGeSe.GeSe.accuracy = "" + location.accuracy

            }
            else {
                /*location==null*/
                locationUtility = EasyLocationUtility(this)
                requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            }
        }
    }


    /**
     * When the hasPermissions check on PERMISSIONS fails, this builds a PermissionHelper. The
     * helper asks for the LOCATION group under request code 5000, shows the rationale message on
     * denial, and reports back to this activity's onPermissionsGranted or onPermissionsDenied.
     */
    fun requestPermission(permissions: Array<String>) {

        if (!hasPermissions(this, *PERMISSIONS!!)) {
            permissionHelper = PermissionHelper.Buildernew()
                //Context
                .with(this)
                //Request code
                .requestCode(5000)
                //Permission result callback
                .setPermissionResultCallback(this)
                //Possible Permissions (Single call possible for multiple permissions too)
                .askFor(Permission.LOCATION)
                //Rational message to display on permission denied
                .rationalMessage("Permissions are required for app to work properly")
                //Build helper
                .build()

            permissionHelper!!.requestPermissions()

        }

    }

    /**
     * Runs the interface's default handling first, then shows the limit string it receives as the
     * sender's new limit.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        bindingActivity.senderLimit.text =  limit
    }

    /**
     * Receives the list that remains after a delete and makes it the screen's list. It rebuilds
     * the adapter over that list, or shows the empty-state text when the list has no entries.
     */
    override fun DeleteBeneficiary(ipbpAddBeneficiary: ArrayList<IPBPRecepientDetailGeSe>) {
        toastValidationMessage(this,"Delete Beneficiary Successfully",com.norvalia.R.drawable.succes)
        RecpArrayList = ipbpAddBeneficiary
        if(ipbpAddBeneficiary.size>0){
            bindingActivity.txtNobeneficirylist.visibility= View.GONE
            bindingActivity.mtcardview.visibility= View.VISIBLE
            val adapter = IPBPBeneficiaryView(this, ipbpAddBeneficiary)
            val mLayoutManager = LinearLayoutManager(this)

            bindingActivity.rvRecparraylist.setVisibility(View.VISIBLE)
            bindingActivity.rvRecparraylist.layoutManager = mLayoutManager
            bindingActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist.adapter = adapter
        }
        else{
            bindingActivity.txtNobeneficirylist.visibility= View.VISIBLE
            bindingActivity.mtcardview.visibility= View.GONE
        }
    }

    /**
     * Creates a fresh adapter, layout manager and animator over RecpArrayList on every call
     * instead of notifying an existing adapter. It needs RecpArrayList to be non-null.
     */
    private fun setbeneficiryView() {

        if(RecpArrayList!!.size>0){
            bindingActivity.txtNobeneficirylist.visibility= View.GONE
            bindingActivity.mtcardview.visibility= View.VISIBLE
            val adapter = IPBPBeneficiaryView(this, this.RecpArrayList!!)
            val mLayoutManager = LinearLayoutManager(this)

            bindingActivity.rvRecparraylist.setVisibility(View.VISIBLE)
            bindingActivity.rvRecparraylist.layoutManager = mLayoutManager
            bindingActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist.adapter = adapter
        }
        else{
            bindingActivity.txtNobeneficirylist.visibility= View.VISIBLE
            bindingActivity.mtcardview.visibility= View.GONE
        }
    }

    /**
     * Shows a six-box OTP sheet. Each box moves focus forward when it holds exactly one character
     * and back when it is emptied; the last box hides the keyboard instead. The sheet can resend
     * the OTP or verify it, and a successful verify dismisses it and re-runs the login.
     */
    private fun showOTPBottomSheetDialog() {
        val dialog = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.activity_ipbpotpdialog)
        val dialogOTP1 = dialog.findViewById<View>(R.id.otp1) as EditText
        val dialogOTP2 = dialog.findViewById<View>(R.id.otp2) as EditText
        val dialogOTP3 = dialog.findViewById<View>(R.id.otp3) as EditText
        val dialogOTP4 = dialog.findViewById<View>(R.id.otp4) as EditText
        val dialogOTP5 = dialog.findViewById<View>(R.id.otp5) as EditText
        val dialogOTP6 = dialog.findViewById<View>(R.id.otp6) as EditText
        val dialogOTPTxt = dialog.findViewById<View>(R.id.OTPTxt) as TextView
        val dialogResendOTPTxt = dialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val dialogButton = dialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // Add TextWatchers to handle auto-focus behavior

        dialogOTP1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (dialogOTP1.text.length == 1) dialogOTP2.requestFocus()
            }
        })
        dialogOTP2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (dialogOTP2.text.length == 1) dialogOTP3.requestFocus()
                else if (dialogOTP2.text.isEmpty()) dialogOTP1.requestFocus()
            }
        })
        dialogOTP3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (dialogOTP3.text.length == 1) dialogOTP4.requestFocus()
                else if (dialogOTP3.text.isEmpty()) dialogOTP2.requestFocus()
            }
        })
        dialogOTP4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (dialogOTP4.text.length == 1) dialogOTP5.requestFocus()
                else if (dialogOTP4.text.isEmpty()) dialogOTP3.requestFocus()
            }
        })
        dialogOTP5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (dialogOTP5.text.length == 1) dialogOTP6.requestFocus()
                else if (dialogOTP5.text.isEmpty()) dialogOTP4.requestFocus()
            }
        })
        dialogOTP6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (dialogOTP6.text.length == 1) {
                    // Last digit entered: hide the keyboard
                    val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(dialogOTP6.windowToken, 0)
                } else if (dialogOTP6.text.isEmpty()) {
                    dialogOTP5.requestFocus()
                }
            }
        })

        // The label text comes from a shared string resource naming this as the customer OTP.
        dialogOTPTxt.text = resources.getString(com.norvalia.R.string.customer_otp)

        // Resend sends the same IPBPRCOTP request used when the OTP was first required. It only
        // toasts the result and keeps the sheet open either way.
        dialogResendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(this, "<REQTYPE>IPBPRCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM>", "IPBP_ResendCOTP", "DMRService.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        try {
                            val statusCode = jsonObject.getInt("STCODE")
                            val statusMessage = jsonObject.getString("STMSG")
                            if (statusCode == 0) {
                                toastValidationMessage(this@IPBPSendMoney, statusMessage, com.norvalia.R.drawable.succes)
                            } else {
                                toastValidationMessage(this@IPBPSendMoney, statusMessage, com.norvalia.R.drawable.error)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastValidationMessage(this@IPBPSendMoney, e.message.toString(), com.norvalia.R.drawable.error)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        dialogButton.setOnClickListener {
            val otp1 = dialogOTP1.text
            val otp2 = dialogOTP2.text
            val otp3 = dialogOTP3.text
            val otp4 = dialogOTP4.text
            val otp5 = dialogOTP5.text
            val otp6 = dialogOTP6.text

            // The boxes are simply concatenated. Only an entirely empty OTP is rejected locally; a
            // partly filled one is sent as it is. For example, boxes 1, 2, empty, 4, 5, 6 produce
            // 12456.
            val strOTP = "$otp1$otp2$otp3$otp4$otp5$otp6"

            if (strOTP.isEmpty()) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error)
                dialogOTP1.requestFocus()
            } else {
                try {
                    // Verification sends the sender mobile and the OTP with REQTYPE IPBPVC. On
                    // STCODE 0 the sheet closes, stage returns to 0 and CustomerLogin runs again
                    // so the sender details load.
                    CommonWebservice(this, "<REQTYPE>IPBPVC</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><OTP>" + strOTP.trim() + "</OTP>", "IPBP_VerifyCustomer", "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                val statusCode = jsonObject.getInt("STCODE")
                                val statusMessage = jsonObject.getString("STMSG")
                                if (statusCode == 0) {
                                    dialog.dismiss()
                                    toastValidationMessage(this@IPBPSendMoney, statusMessage, com.norvalia.R.drawable.succes)
                                    stage = 0
                                    CustomerLogin(Constvalue.strSenderMob)
                                } else {
                                    toastValidationMessage(this@IPBPSendMoney, statusMessage, com.norvalia.R.drawable.error)
                                    // Clear the entered OTP so it can be typed again
                                    dialogOTP1.setText("")
                                    // Clearing each box fires its watcher, which moves focus back
                                    // one box. The final requestFocus on the first box runs after
                                    // all of these, so the cursor ends there.
                                    dialogOTP2.setText("")
                                    dialogOTP3.setText("")
                                    dialogOTP4.setText("")
                                    dialogOTP5.setText("")
                                    dialogOTP6.setText("")
                                    dialogOTP1.requestFocus()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(this@IPBPSendMoney, e.message.toString(), com.norvalia.R.drawable.error)
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        dialog.show()
    }

    /**
     * When every permission in PERMISSIONS was accepted, this re-enters requestPermission. Its
     * hasPermissions check then decides whether another request is built.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {

        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        TODO("Not yet implemented")
    }

    /**
     * A canceled result from either screen is ignored and leaves the screen as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After registration succeeds, stage is reset so that the repeated login is treated like a
        // fresh one.
        if (requestCode == add_sender_code && resultCode == RESULT_OK) {
            stage = 0
            CustomerLogin(Constvalue.strSenderMob)
        }

        if (requestCode == add_bene_code && resultCode == RESULT_OK) {

            toastValidationMessage(this,"Add Beneficiary Successfully",com.norvalia.R.drawable.succes)
            // The list comes from IPBPAddBeneficiary's shared constant and replaces this screen's
            // list instead of being merged into it. The view is then rebuilt from that list.
            RecpArrayList = IPBPAddBeneficiary.constant.NEWRecpArrayList
            setbeneficiryView()
        }
    }
}
