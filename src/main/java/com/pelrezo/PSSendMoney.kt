/*
 * Looks up a sender by mobile number and, depending on the server's STCODE, shows the sender's
 * details and saved beneficiaries, opens registration, runs OTP verification or opens a
 * fingerprint e-KYC dialog. Typing a 10-character number calls CustomerLogin, whose callback hands
 * the JSON to setCustomerLoginRes, and that method picks the branch. Fingerprint capture runs as
 * two chained activity results: the RD service INFO result starts a CAPTURE request, and the
 * capture result is stored Base64-encoded in PSRDCI for CustomerKycRegistraion. The field stage
 * and the shared Constvalue object carry state between these steps. Each successful OTP check or
 * registration result resets stage to 0 and repeats the lookup.
 */
package com.pelrezo

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.Adapter.PSBeneficiaryView
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.Interface.Updatebeneficiary
import com.pelrezo.databinding.ActivitySendmoneyBinding

import java.io.UnsupportedEncodingException

import org.json.JSONArray
import org.json.JSONObject

/**
 * Besides the screen itself, it receives Updatebeneficiary callbacks (Trnsuccess,
 * DeleteBeneficiary) from the beneficiary list and PermissionListener results from
 * PermissionHelper.
 */
class PSSendMoney : LocationActivity(), Updatebeneficiary, PermissionListener {
    lateinit var bindingActivity: ActivitySendmoneyBinding
    /**
     * The beneficiary rows. The list is created in onCreate and appended to by
     * setCustomerLoginRes. DeleteBeneficiary and the add-beneficiary result replace it whole.
     */
    private var RecpArrayList: ArrayList<PSRecepientDetailGeSe>? = null
    /**
     * Lookup gate read by the mobile-number watcher: only 0 lets a 10-character entry start
     * CustomerLogin. It becomes 1 after a successful lookup and 2 when the OTP branch opens. It
     * goes back to 0 before each repeated lookup and after a KYC request fails.
     */
    var stage: Int = 0
    private var tvcusno: TextView? = null
    private var btnsubmit: Button? = null
    private var edtadharno: EditText? = null
    private var spinnerfingerStatus: Spinner? = null
    var dialogKYC: Dialog? = null
    var dialogMainTrnKYC: Dialog? = null
    private var ivDoneFinger: ImageView? = null
    private var tvTxtService: TextView? = null
    private var llCaptureFingerprint: LinearLayout? = null
    private val kyctypeStatus = HashMap<String, String>()
    /**
     * Maps each device-type label from R.array.RDserviceType to the package at the same index in
     * R.array.RDservicePackage. It is filled each time the KYC dialog opens.
     */
    private val detailservice = HashMap<String, String>()
    /**
     * Set only in the location branch of setCustomerLoginRes. onRequestPermissionsResult and
     * onPermissionsGranted dereference it with !!, so they rely on that branch having run first.
     */
    var PERMISSIONS: Array<String>? = null
    var statesp: String = ""
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult:
     * add_sender_code for PSRegistration, add_bene_code for PSAddBeneficiary.
     */
    val add_sender_code = 123
    val add_bene_code = 223
    /**
     * Fingerprint capture payload. It holds the raw PID_DATA for a moment, then its Base64 form.
     * It is cleared when the KYC dialog opens and on every capture tap, so the submit button only
     * sends data from the latest capture.
     */
    var PSRDCI: String = ""
    var faceBase64: String? = ""
    var OtpRefID: String = ""
    /**
     * Package of the RD service app picked in the spinner. Both the INFO and CAPTURE intents are
     * limited to it with setPackage.
     */
    var PSRD_SERVICE_PACKAGE: String = ""
    /**
     * Request codes for the RD service INFO and CAPTURE activities. onActivityResult uses them to
     * route results to onRDServiceInfoResponse and onRDServiceCaptureResponse.
     */
    var PSRD_SERVICE_INFO: Int = 7006
    var PSRD_SERVICE_CAPTURE: Int = 7000
    private var permissionHelper: PermissionHelper? = null
    var locationUtility: EasyLocationUtility? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivitySendmoneyBinding.inflate(layoutInflater)
        // setUpWithView and useToolbar belong to the LocationActivity base. The back arrow looked
        // up below comes from the layout it installs.
        setUpWithView(bindingActivity.root)
        initBackPress(this, null)
        // Created here so the later RecpArrayList?.add calls always have a list to append to.
        RecpArrayList = ArrayList()
        useToolbar(resources.getString(com.norvalia.R.string.mtransfer))
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // onTextChanged runs on every edit, but a lookup starts only when the field holds exactly
        // 10 characters and stage is 0. Editing the number after a successful lookup (stage 1)
        // therefore does not query again.
        bindingActivity.pCustomermobile.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (bindingActivity.pCustomermobile.text.length == 10) {
                    // The number is stored in Constvalue so that later requests, the OTP sheet and
                    // the launched activities all use the same sender mobile.
                    Constvalue.strSenderMob = bindingActivity.pCustomermobile.text.toString()
                    if (Constvalue.strSenderMob.isEmpty()) {
                        toastValidationMessage(
                            this@PSSendMoney,
                            resources.getString(R.string.plsentersendno),
                            com.norvalia.R.drawable.error
                        )
                    } else {
                        if (stage == 0)
                            CustomerLogin(Constvalue.strSenderMob)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Both add buttons start PSAddBeneficiary with the sender mobile. onActivityResult reloads
        // the list under add_bene_code.
        bindingActivity.btnaddbeneficiary.setOnClickListener {
            val intent = Intent(this@PSSendMoney, PSAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
        bindingActivity.btnaddbeneficiarynew.setOnClickListener {
            val intent = Intent(this@PSSendMoney, PSAddBeneficiary::class.java)
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }

    }

    /**
     * Builds a PSFC request fragment from the mobile number and the current latitude, longitude
     * and accuracy in CommonGeSe.GeSe. It sends it as PS_FetchCustomer on DMRService.asmx through
     * CommonWebservice. If no location has been read yet, those three tags carry whatever strings
     * the fields hold.
     */
    internal fun CustomerLogin(strSenderMob: String) {

        try {
            CommonWebservice(
                this@PSSendMoney,
                "<REQTYPE>PSFC</REQTYPE><CM>" + strSenderMob + "</CM><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>",
                "PS_FetchCustomer",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        // The response is handled only here. Every branch of setCustomerLoginRes
                        // starts from this callback.
                        setCustomerLoginRes(jsonObject)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Dispatches on STCODE: 0 shows the sender and beneficiaries, 2 opens registration, 3 resends
     * an OTP and opens the OTP sheet, 4 opens the KYC dialog. Any other code shows STMSG as an
     * error.
     */
    private fun setCustomerLoginRes(response: JSONObject) {
        var `object`: JSONObject
        try {
            // Both keys are read before branching. If either is missing, the outer catch shows the
            // exception message and no branch runs.
            val stcode = response.getInt("STCODE")
            val stmsg = response.getString("STMSG")

            when (stcode) {
                0 -> {
                    try {
                        // Hides the soft keyboard left open from typing the mobile number, using
                        // the window token of whatever view has focus.
                        val currentFocus = this@PSSendMoney.currentFocus
                        if (currentFocus != null) {
                            val inputManager = getSystemService(
                                Context.INPUT_METHOD_SERVICE
                            ) as InputMethodManager
                            inputManager.hideSoftInputFromWindow(
                                currentFocus.windowToken, 0
                            )
                        }
                        // Set before the remaining fields are parsed. If parsing later throws, the
                        // watcher still will not start another lookup.
                        stage = 1
                        // On success STMSG holds an object rather than text, so it is read again
                        // as a JSONObject for the sender fields.
                        `object` = response.getJSONObject("STMSG")
                        bindingActivity.CVSenderno.visibility = View.GONE
                        bindingActivity.CVSenderDetails.visibility = View.VISIBLE
                        bindingActivity.senderName.text = `object`.getString("CNM")
                        bindingActivity.senderMobile.text = `object`.getString("CMNO")
                        bindingActivity.senderLimit.text = `object`.getString("LIMIT")

                        // These values live in the Constvalue object, so they outlive this
                        // activity instance and are visible to any code that reads
                        // PSSendMoney.Constvalue.
                        Constvalue.verifycharge = `object`.getString("RVC")

                        Constvalue.NEFT_Status = `object`.getInt("NEFT")
                        Constvalue.IMPS_Status = `object`.getInt("IMPS")

                        // Location is requested only when Location_Status is 1 and a coordinate is
                        // still empty. Request code 1 leads to onRequestPermissionsResult, and
                        // getlocation runs directly when both permissions are already held.
                        if (Constvalue.Location_Status == 1) {
                            if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                                PERMISSIONS = arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                                if (!hasPermissions(this@PSSendMoney, *PERMISSIONS!!)) {
                                    ActivityCompat.requestPermissions(
                                        this@PSSendMoney,
                                        PERMISSIONS!!,
                                        1
                                    )
                                } else {
                                    getlocation()
                                }
                            }

                        }

                        // RECP can arrive either as an array of recipients or as a single object,
                        // and both shapes map to the same fields. Any other value type adds
                        // nothing and falls through to the empty-list check.
                        if (`object`.has("RECP")) {
                            val recp = `object`["RECP"]
                            if (recp is JSONArray) {
                                val array = `object`.getJSONArray("RECP")
                                for (i in 0 until array.length()) {
                                    // Reuses the variable that held the sender object. Nothing
                                    // after the loop reads sender fields from it.
                                    `object` = array.getJSONObject(i)
                                    val recipientDetaiGeSe = PSRecepientDetailGeSe()
                                    recipientDetaiGeSe.r_no = `object`.getString("RNO")
                                    recipientDetaiGeSe.r_id = `object`.getString("RID")
                                    recipientDetaiGeSe.r_name = `object`.getString("RNM")
                                    recipientDetaiGeSe.r_bank = `object`.getString("RBNM")
                                    recipientDetaiGeSe.r_ifsc = `object`.getString("RIFSC")
                                    recipientDetaiGeSe.r_acno = `object`.getString("RACNO")
                                    recipientDetaiGeSe.r_api_status = `object`.getInt("ASTATUS")
                                    recipientDetaiGeSe.r_verify = `object`.getInt("VERIFY")
                                    // A recipient missing any of the eight keys throws into the
                                    // catch below. Entries added before it stay in the list, but
                                    // the list view is not built.
                                    RecpArrayList?.add(recipientDetaiGeSe)

                                }
                            } else if (recp is JSONObject) {
                                `object` = `object`.getJSONObject("RECP")
                                val recipientDetaiGeSe = PSRecepientDetailGeSe()
                                recipientDetaiGeSe.r_no = `object`.getString("RNO")
                                recipientDetaiGeSe.r_id = `object`.getString("RID")
                                recipientDetaiGeSe.r_name = `object`.getString("RNM")
                                recipientDetaiGeSe.r_bank = `object`.getString("RBNM")
                                recipientDetaiGeSe.r_ifsc = `object`.getString("RIFSC")
                                recipientDetaiGeSe.r_acno = `object`.getString("RACNO")
                                recipientDetaiGeSe.r_api_status = `object`.getInt("ASTATUS")
                                recipientDetaiGeSe.r_verify = `object`.getInt("VERIFY")
                                RecpArrayList?.add(recipientDetaiGeSe)

                            }

                            // A non-empty list is shown through setbeneficiryView. Otherwise the
                            // "no beneficiary" text replaces the card.
                            if (RecpArrayList != null && RecpArrayList!!.size > 0) {
                                setbeneficiryView()
                            } else {
                                bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
                                bindingActivity.mtcardview.visibility = View.GONE
                            }

                        } else {
                            bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
                            bindingActivity.mtcardview.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this@PSSendMoney,
                            e.message.toString(),
                            com.norvalia.R.drawable.error
                        )
                    }


                }

                // Unregistered sender: opens PSRegistration with the mobile number and, if
                // present, STATERESP. KYCID is read first, so a response without it throws to the
                // outer catch before the activity starts.
                2 -> {
                    val intent = Intent(this@PSSendMoney, PSRegistration::class.java)
                    intent.putExtra("mobno", Constvalue.strSenderMob)

                    Constvalue.kyctypeId = response.getString("KYCID")
                    if (response.has("STATERESP")) {
                        intent.putExtra("stateresp", response.getString("STATERESP"))
                    }
                    startActivityForResult(intent, add_sender_code)
                }

                // Sender pending OTP verification. stage 2 keeps the watcher from repeating the
                // lookup. A PSRCOTP resend is requested, and the OTP sheet opens immediately
                // without waiting for that callback.
                3 -> {
                    closeProgressDialog()
                    toastValidationMessage(this@PSSendMoney, stmsg, com.norvalia.R.drawable.error)
                    stage = 2
                    try {
                        CommonWebservice(
                            this@PSSendMoney,
                            "<REQTYPE>PSRCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM>",
                            "PS_ResendCOTP",
                            "DMRService.asmx",
                            object : Websercall {
                                override fun websercallback(res: JSONObject) {
                                    try {
                                        val st = res.getInt("STCODE")
                                        val msg = res.getString("STMSG")
                                        // The resend callback only reports failure. A successful
                                        // resend stays silent because the sheet is already on
                                        // screen.
                                        if (st != 0) {
                                            toastValidationMessage(
                                                this@PSSendMoney,
                                                msg,
                                                com.norvalia.R.drawable.error
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        toastValidationMessage(
                                            this@PSSendMoney,
                                            e.message.toString(),
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    showOTPBottomSheetDialog()

                }

                // Sender needs e-KYC: opens the fingerprint KYC dialog for the same mobile number.
                4 -> {
                    Getcustkycdialog(Constvalue.strSenderMob)
                }

                else -> {
                    toastValidationMessage(this@PSSendMoney, stmsg, com.norvalia.R.drawable.error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this@PSSendMoney, e.message.toString(), com.norvalia.R.drawable.error)

        }
    }

    /**
     * requestCode is not checked. Any permission result reads the location once both entries of
     * PERMISSIONS are granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this@PSSendMoney, *PERMISSIONS!!)) {
            getlocation()
        }
    }

    /**
     * Does nothing unless both fine and coarse location are granted. It reads the last known fix
     * of the provider picked for coarse accuracy without cost. getBestProvider is called with
     * enabledOnly false, and a null provider name throws at the !!.
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this@PSSendMoney,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this@PSSendMoney,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            val locationmanager = getSystemService(LOCATION_SERVICE) as LocationManager
            //Geting Location
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            //getting the name of the best provider
            val provider = locationmanager.getBestProvider(criteria, false)
            val location = locationmanager.getLastKnownLocation(provider!!)
            if (location != null) {
                // Stored as strings built by concatenation, because the request builders paste
                // them straight into XML tags.
                CommonGeSe.GeSe.latitude = "" + location.latitude
                CommonGeSe.GeSe.longitude = "" + location.longitude
                CommonGeSe.GeSe.accuracy = "" + location.accuracy
            } else {
                // With no cached fix, locationUtility is created and requestPermission is called.
                // That method asks only when one of the permissions is missing.
                locationUtility = EasyLocationUtility(this)

                requestPermission(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
        }
    }


    /**
     * Builds a PermissionHelper with request code 5000 that asks for the LOCATION group and
     * reports back to this activity's PermissionListener methods. Nothing is built when every
     * listed permission is already held.
     */
    fun requestPermission(permissions: Array<String>) {
        // initializing permissionhelper
        if (!hasPermissions(this@PSSendMoney, *permissions)) {
            permissionHelper =
                PermissionHelper.Buildernew().with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this@PSSendMoney)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build()

            // Requesting the actual permissions.
            permissionHelper!!.requestPermissions()
        }

    }


    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {

        // When the accepted count matches PERMISSIONS (both location permissions),
        // requestPermission runs again. It returns at once if everything is now granted.
        if (PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }

    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String?>?) {
        TODO("Not yet implemented")
    }


    /**
     * Builds a new PSBeneficiaryView adapter and layout manager over the current RecpArrayList on
     * every call. The same rebuild is repeated inline in DeleteBeneficiary.
     */
    private fun setbeneficiryView() {

        if (RecpArrayList!!.size > 0) {
            bindingActivity.txtNobeneficirylist.visibility = View.GONE
            bindingActivity.mtcardview.visibility = View.VISIBLE
            val adapter = PSBeneficiaryView(this@PSSendMoney, RecpArrayList!!)
            val layoutManager = LinearLayoutManager(this@PSSendMoney)
            bindingActivity.rvRecparraylist.visibility = View.VISIBLE
            bindingActivity.rvRecparraylist.layoutManager = layoutManager
            bindingActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist.adapter = adapter

        } else {
            bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
            bindingActivity.mtcardview.visibility = View.GONE
        }


    }

    /**
     * Six one-character boxes make up the customer OTP. Submitting sends PSVC with the joined
     * digits, and success closes the sheet and repeats the sender lookup.
     */
    private fun showOTPBottomSheetDialog() {
        val bottomSheetDialog =
            BottomSheetDialog(this@PSSendMoney, com.norvalia.R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.activity_psotpdialog)


        val edtOTP1 = bottomSheetDialog.findViewById<View>(R.id.otp1) as EditText
        val edtOTP2 = bottomSheetDialog.findViewById<View>(R.id.otp2) as EditText
        val edtOTP3 = bottomSheetDialog.findViewById<View>(R.id.otp3) as EditText
        val edtOTP4 = bottomSheetDialog.findViewById<View>(R.id.otp4) as EditText
        val edtOTP5 = bottomSheetDialog.findViewById<View>(R.id.otp5) as EditText
        val edtOTP6 = bottomSheetDialog.findViewById<View>(R.id.otp6) as EditText
        val OTPTxt = bottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val resendOTPTxt = bottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btncomsumbit = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button

        // each OTP box moves focus forward when a digit is entered and back when it is cleared
        edtOTP1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The first box only moves forward, because there is no earlier box to return to
                // when it is cleared.
                if (edtOTP1.text.length == 1) edtOTP2.requestFocus()
            }
        })
        edtOTP2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (edtOTP2.text.length == 1) edtOTP3.requestFocus()
                else if (edtOTP2.text.isEmpty()) edtOTP1.requestFocus()
            }
        })
        edtOTP3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (edtOTP3.text.length == 1) edtOTP4.requestFocus()
                else if (edtOTP3.text.isEmpty()) edtOTP2.requestFocus()
            }
        })
        edtOTP4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (edtOTP4.text.length == 1) edtOTP5.requestFocus()
                else if (edtOTP4.text.isEmpty()) edtOTP3.requestFocus()
            }
        })
        edtOTP5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (edtOTP5.text.length == 1) edtOTP6.requestFocus()
                else if (edtOTP5.text.isEmpty()) edtOTP4.requestFocus()
            }
        })
        edtOTP6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box moves back when cleared and hides the keyboard once its digit is
                // entered, since no box follows it.
                if (edtOTP6.text.isEmpty()) {
                    edtOTP5.requestFocus()
                } else if (edtOTP6.text.length == 1) {
                    // last digit entered, hide the keyboard
                    val view = bottomSheetDialog.currentFocus
                    if (view != null) {
                        val imm = bottomSheetDialog.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
        })
        OTPTxt.text = resources.getString(com.norvalia.R.string.customer_otp)
        // Resend here uses REQTYPE NRCOTP under the same PS_ResendCOTP method, unlike the PSRCOTP
        // request sent when the sheet first opens. Both outcomes are shown to the user.
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(
                    this@PSSendMoney,
                    "<REQTYPE>NRCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM>",
                    "PS_ResendCOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                val st = jsonObject.getInt("STCODE")
                                val msg = jsonObject.getString("STMSG")
                                if (st == 0) {
                                    toastValidationMessage(
                                        this@PSSendMoney,
                                        msg,
                                        com.norvalia.R.drawable.succes
                                    )
                                } else {
                                    toastValidationMessage(
                                        this@PSSendMoney,
                                        msg,
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btncomsumbit.setOnClickListener {
            val edtotp1 = edtOTP1.text
            val edtotp2 = edtOTP2.text
            val edtotp3 = edtOTP3.text
            val edtotp4 = edtOTP4.text
            val edtotp5 = edtOTP5.text
            val edtotp6 = edtOTP6.text
            // The boxes are concatenated as they stand. The empty check below fails only when all
            // six are blank, so three filled boxes "1","2","3" are sent as OTP "123".
            val OTP = "" + edtotp1 + edtotp2 + edtotp3 + edtotp4 + edtotp5 + edtotp6
            if (OTP.isEmpty()) {
                toastValidationMessage(
                    this@PSSendMoney, resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error
                )
                edtOTP1.requestFocus()
            } else {
                try {
                    CommonWebservice(
                        this@PSSendMoney,
                        "<REQTYPE>PSVC</REQTYPE><CM>" + Constvalue.strSenderMob.trim() + "</CM><OTP>" + OTP.trim() + "</OTP>",
                        "PS_VerifyCustomer",
                        "DMRService.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                try {
                                    val st = jsonObject.getInt("STCODE")
                                    val msg = jsonObject.getString("STMSG")
                                    // On success the boxes are cleared and the sheet closed. stage
                                    // returns to 0 so CustomerLogin can run again, and it should
                                    // now take the STCODE 0 branch.
                                    if (st == 0) {
                                        edtOTP1.setText("")
                                        edtOTP2.setText("")
                                        edtOTP3.setText("")
                                        edtOTP4.setText("")
                                        edtOTP5.setText("")
                                        edtOTP6.setText("")
                                        bottomSheetDialog.dismiss()
                                        stage = 0
                                        CustomerLogin(Constvalue.strSenderMob)
                                    } else {
                                        toastValidationMessage(
                                            this@PSSendMoney,
                                            msg,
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
                    e.printStackTrace()
                }
            }
        }

        bottomSheetDialog.show()
    }

    /**
     * Called back through Updatebeneficiary with the new limit text after a transaction. It
     * updates only the displayed sender limit.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        bindingActivity.senderLimit.text = limit
    }

    /**
     * Replaces RecpArrayList with the list handed back by the caller and rebuilds the adapter, or
     * shows the empty text when nothing remains.
     */
    override fun DeleteBeneficiary(psAddBeneficiary: ArrayList<PSRecepientDetailGeSe>) {
        toastValidationMessage(this@PSSendMoney, "Delete Beneficiary Successfully", com.norvalia.R.drawable.succes)

        RecpArrayList = psAddBeneficiary
        if (RecpArrayList!!.size > 0) {

            bindingActivity.txtNobeneficirylist.visibility = View.GONE
            bindingActivity.mtcardview.visibility = View.VISIBLE
            val adapter = PSBeneficiaryView(this@PSSendMoney, RecpArrayList!!)
            val layoutManager = LinearLayoutManager(this@PSSendMoney)
            bindingActivity.rvRecparraylist.visibility = View.VISIBLE
            bindingActivity.rvRecparraylist.layoutManager = layoutManager
            bindingActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist.adapter = adapter
        } else {
            bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
            bindingActivity.mtcardview.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code, so a cancelled
        // registration or capture changes nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == add_bene_code) {
                toastValidationMessage(
                    this@PSSendMoney,
                    "Add Beneficiary Successfully",
                    com.norvalia.R.drawable.succes
                )
                // Takes the list kept on PSAddBeneficiary.constant rather than anything in data,
                // and rebuilds the view from it.
                RecpArrayList = (PSAddBeneficiary.constant.NEWRecpArrayList)
                setbeneficiryView()
            } else if (requestCode == PSRD_SERVICE_INFO) {
                // RD service results arrive here through the chooser started in the KYC dialog
                // (INFO) or through onRDServiceInfoResponse (CAPTURE). A null data intent is
                // skipped.
                data?.let { onRDServiceInfoResponse(it) }

            } else if (requestCode == PSRD_SERVICE_CAPTURE) {
                data?.let { onRDServiceCaptureResponse(it) }
            } else if (requestCode == add_sender_code) {

                // After registration the lookup runs again with stage reset, so the sender can now
                // come back with STCODE 0, 3 or 4.
                stage = 0
                CustomerLogin(Constvalue.strSenderMob)
            }
        }
    }

    /*
  * customer kyc register dalog opne on verify sender mobile no
  * */
    private fun Getcustkycdialog(senderno: String) {
        // Clears any earlier capture so that data from a previous dialog cannot be submitted with
        // a new Aadhaar number.
        faceBase64 = "";
        PSRDCI = "";
        dialogKYC = Dialog(this@PSSendMoney, com.norvalia.R.style.DialogSlideAnim)
        dialogKYC!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogKYC!!.setContentView(R.layout.ps_kyc_dialog_layout)
        dialogKYC!!.setCancelable(true)
        tvcusno = dialogKYC!!.findViewById(R.id.edt_cus_no)
        edtadharno = dialogKYC!!.findViewById<View>(R.id.edt_aadhaarcard_no) as EditText
        btnsubmit = dialogKYC!!.findViewById<View>(R.id.submitBtn) as Button
        spinnerfingerStatus = dialogKYC!!.findViewById<View>(R.id.npp_serviceOption) as Spinner
        ivDoneFinger = dialogKYC!!.findViewById(R.id.iv_done_finger)
        tvTxtService = dialogKYC!!.findViewById(R.id.tv_txt_service)
        llCaptureFingerprint = dialogKYC!!.findViewById(R.id.ll_capture_finger)

        tvcusno!!.text = senderno
        // The two arrays are paired by index. RDservicePackage must be at least as long as
        // RDserviceType, or the loop throws.
        val servicetype = resources.getStringArray(R.array.RDserviceType)
        val RDservicePackage = resources.getStringArray(R.array.RDservicePackage)
        for (i in servicetype.indices) {
            detailservice[servicetype[i]] = RDservicePackage[i]
        }

        val dataAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
            this@PSSendMoney, android.R.layout.simple_spinner_dropdown_item, servicetype
        )
        spinnerfingerStatus!!.adapter = dataAdapter
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View,
                position: Int, id: Long
            ) {
                val selectedItem: String = spinnerfingerStatus!!.selectedItem.toString()
                // Every label is a key in detailservice, so the !! holds. Position 0 also stores
                // its package, but the capture and submit checks reject position 0 as "no device
                // selected".
                PSRD_SERVICE_PACKAGE = detailservice[selectedItem]!!
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }


        // Each tap hides the done tick and clears the previous capture. A device type must be
        // chosen first. The INFO intent is limited to the chosen package and opened through a
        // chooser under PSRD_SERVICE_INFO.
        llCaptureFingerprint!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            this@PSSendMoney.faceBase64 = ""
            this@PSSendMoney.PSRDCI = ""
            if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(
                    this@PSSendMoney, "Please Select Device Type.",
                    com.norvalia.R.drawable.error
                )
                edtadharno!!.requestFocus()
                spinnerfingerStatus!!.requestFocus()
            } else {
                try {
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(PSRD_SERVICE_PACKAGE)
                    startActivityForResult(
                        Intent.createChooser(intent, "Select app for fingerprint capture"),
                        PSRD_SERVICE_INFO
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //submit


        btnsubmit!!.setOnClickListener {

            // Checks run in order: the Aadhaar field must be non-empty (its length is not
            // checked), then a capture must exist, then a device type must be selected. Only the
            // first failing check is reported.
            if (edtadharno!!.text.toString().isEmpty()) {
                toastValidationMessage(
                    this@PSSendMoney,
                    "Please Enter Valid Adhar No.",
                    com.norvalia.R.drawable.error
                )
                edtadharno!!.requestFocus()
            } else {

                if (PSRDCI.isEmpty()) {
                    toastValidationMessage(
                        this@PSSendMoney,
                        "Invalid Fingerprint Data, please try again",
                        com.norvalia.R.drawable.error
                    )
                } else if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                    toastValidationMessage(
                        this@PSSendMoney,
                        "Please Select Device Type",
                        com.norvalia.R.drawable.error
                    )
                    spinnerfingerStatus!!.requestFocus()
                } else {
                    CustomerKycRegistraion(edtadharno!!.text.toString(),senderno)
                }
            }
        }

        dialogKYC!!.show()
    }


    /*
     * Customer new kyc register call if esle receive in send money api response
     * */
    private fun CustomerKycRegistraion(adharno:String,cusno: String) {
        // Builds an NCEKYC request from the agent credentials in CommonGeSe.GeSe, the customer
        // number, Aadhaar number, Base64 PID and location. soapRequestdata wraps it for
        // PS_CustomerEKYC, and it is posted directly with AndroidNetworking as
        // application/soap+xml instead of going through CommonWebservice.
        val req =
            "<MRREQ>" + "<REQTYPE>NCEKYC</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><CUSTOMERNO>" + cusno + "</CUSTOMERNO><ADRNO>" + adharno + "</ADRNO>" +
                    "<PID>" + PSRDCI+ "</PID><LT>" + CommonGeSe.GeSe.latitude.trim() + "</LT><LG>" + CommonGeSe.GeSe.longitude.trim() + "</LG><GAC>" + CommonGeSe.GeSe.accuracy.trim() + "</GAC></MRREQ>"
        val finalRequest = soapRequestdata(
            req,
            "PS_CustomerEKYC"
        ).toString()
        // The progress dialog opened here is closed first thing in both onResponse and onError.
        showProgressDialog(this@PSSendMoney)
        AndroidNetworking.post(MAINURL + "DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(finalRequest.toByteArray())
            .setTag("PS_CustomerEKYC")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    // The KYC dialog is dismissed on any reply, failed ones included. Retrying
                    // needs a new lookup that returns STCODE 4.
                    if (dialogKYC != null) dialogKYC!!.dismiss()
                    if (response.isEmpty()) {
                        return
                    }
                    try {
                        // Takes the text from the first '{' through the last '}', so a SOAP body
                        // such as <r>{"MRRESP":{"STCODE":0}}</r> yields {"MRRESP":{"STCODE":0}}. A
                        // body without braces makes substring throw, which ends in the catch
                        // below.
                        val final_response: String = response.substring(
                            response.indexOf("{", ignoreCase = false),
                            response.lastIndexOf("}") + 1
                        )

                        val jsonObj = JSONObject(final_response)
                        Log.d(TAG, "" + jsonObj)
                        val `object` = jsonObj.getJSONObject("MRRESP")

                        val st = `object`.getInt("STCODE")
                        // On STCODE 0 the STATERESP and KYCID values are stored and passed on to
                        // PSRegistration. Its result, under add_sender_code, repeats the lookup.
                        if (st == 0) {
                            // Focus is read before the registration screen starts, so the keyboard
                            // can still be hidden from the view that had it.
                            val view = this@PSSendMoney
                                .currentFocus
                            statesp = `object`.getString("STATERESP")
                            Constvalue.kyctypeId = `object`.getString("KYCID")
                            // The e-KYC done, the sender registers with its STATERESP and KYCID.
                            val i = Intent(this@PSSendMoney, PSRegistration::class.java)
                            i.putExtra("mobno", Constvalue.strSenderMob)
                            i.putExtra("stateresp", statesp)
                            startActivityForResult(i, add_sender_code)
                            if (view != null) {
                                val imm =
                                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(
                                    view.windowToken, 0
                                )
                            }
                        } else {
                            toastValidationMessage(
                                this@PSSendMoney,
                                `object`.getString("STMSG"),
                                com.norvalia.R.drawable.error
                            )
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this@PSSendMoney,
                            resources.getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error
                        )
                        // A failed parse resets stage so the next 10-character entry starts a
                        // fresh lookup.
                        stage = 0
                    }
                }

                override fun onError(error: ANError) {
                    closeProgressDialog()
                    // Both branches only log. Either kind of failure is then shown with the same
                    // generic error text and a stage reset.
                    if (error.errorCode != 0) {
                        // received error from server
                        // error.getErrorCode() - the error code from server
                        // error.getErrorBody() - the error body from server
                        // error.getErrorDetail() - just an error detail

                        Log.d(TAG, "onError errorCode : " + error.errorCode)
                        Log.d(TAG, "onError errorBody : " + error.errorBody)
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)

                    } else {
                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                        Log.d(TAG, "onError errorDetail : " + error.errorDetail)
                    }
                    toastValidationMessage(
                        this@PSSendMoney,
                        resources.getString(com.norvalia.R.string.error_occured),
                        com.norvalia.R.drawable.error
                    )
                    stage = 0
                }
            })
    }

    /*
    * Device service call
    * */
    private fun onRDServiceInfoResponse(data: Intent?) {

        // The return statements inside this apply block leave onRDServiceInfoResponse itself,
        // because apply is inline.
        data?.extras?.apply {
            Log.i(
                "",
                """
     onRDServiceInfoResponse: Device Info: 
     Device = ${getString("DEVICE_INFO", "")}
     RDService = ${getString("RD_SERVICE_INFO", "")}
     """.trimIndent()
            )
            // Any RD_SERVICE_INFO text containing NOTREADY stops here, and no capture is
            // attempted.
            if (getString("RD_SERVICE_INFO", "")?.contains("NOTREADY") == true) {

                toastValidationMessage(
                    this@PSSendMoney,
                    resources.getString(R.string.rdservicestatus),
                    com.norvalia.R.drawable.error
                )

                return
            }


            val rdServiceInfo = getString("RD_SERVICE_INFO", "")
            if (rdServiceInfo != null && rdServiceInfo.length != 0) {
                try {
                    val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                    intent.setPackage(PSRD_SERVICE_PACKAGE)
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    var xml = ""
                    try {
                        val deviceInfo: String = getString("DEVICE_INFO", "")
                        // Keeps only what lies between <additional_info> and </additional_info>,
                        // e.g. "<x><additional_info><P/></additional_info></x>" gives "<P/>".
                        // Without the closing tag the second substring throws, and xml keeps
                        // everything after the opening tag.
                        if (deviceInfo.contains("<additional_info>")) {
                            xml = deviceInfo
                            xml = xml.substring(
                                xml.indexOf("<additional_info>", ignoreCase = false) + "<additional_info>".length
                            )
                            xml = xml.substring(0, xml.indexOf("</additional_info>"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The capture request asks for one finger (fCount 1) with a 20000 timeout, and
                    // it embeds the additional_info text from DEVICE_INFO as CustOpts. It replaces
                    // the earlier value of xml.
                    xml =
                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\"18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>" + xml + "</CustOpts></PidOptions>"

                    try {
                        intent.putExtra("PID_OPTIONS", xml)
                        intent.setPackage(PSRD_SERVICE_PACKAGE)
                        // The capture result returns through onActivityResult under
                        // PSRD_SERVICE_CAPTURE. A missing app for the CAPTURE action shows "Device
                        // not found".
                        startActivityForResult(intent, PSRD_SERVICE_CAPTURE)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this@PSSendMoney, "Device not found",
                            com.norvalia.R.drawable.error
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // Reached when RD_SERVICE_INFO is empty. A value containing NOTREADY was already
                // handled above with a different message.
                toastValidationMessage(
                    this@PSSendMoney, resources.getString(R.string.rdservicestatusother),
                    com.norvalia.R.drawable.error
                )
            }
        }


    }

    /*
     * get ceapture dtata
     * */

    private fun onRDServiceCaptureResponse(data: Intent?) {

        data?.extras?.apply {
            PSRDCI = ""
            // An empty PID_DATA leaves PSRDCI empty, so the submit check in the KYC dialog refuses
            // to send.
            PSRDCI = getString("PID_DATA", "")
            if (PSRDCI.isEmpty()) {

                toastValidationMessage(
                    this@PSSendMoney,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )

                return
            }
            // Location is refreshed here when missing so that the KYC request built afterwards
            // carries coordinates.
            if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                getlocation()
            }
            var data: ByteArray? = null
            try {
                data = PSRDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            // NO_WRAP keeps the encoded PID on one line so it fits inside a single XML tag. A
            // capture of "abc" would be stored as "YWJj".
            PSRDCI = Base64.encodeToString(data, Base64.NO_WRAP)
            // The tick tells the user a capture is ready. The next capture tap hides it again.
            ivDoneFinger!!.visibility = View.VISIBLE

        }


    }

    /**
     * A single process-wide object, so its values are shared by every instance of the screen and
     * persist after the activity is recreated.
     */
    object Constvalue {
        var strSenderMob: String = ""
        /**
         * The location branch of setCustomerLoginRes runs only while this is 1.
         */
        var Location_Status = 0
        var NEFT_Status = 0
        var IMPS_Status = 0
        var verifycharge: String = ""
        var kyctypeId: String? = ""
    }


}
