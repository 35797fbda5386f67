/*
 * Registers a remitter. The activity collects name, address, state and mobile number, can run
 * Aadhaar KYC through an external RD service app, and posts an enrolment request through
 * CommonWebservice. Fingerprint capture takes two activity results: an INFO round trip returns
 * device details, then a CAPTURE call follows. Face capture takes a single round trip. Each
 * successful capture leaves Base64 PID data in BARDCI, which both submit handlers send and require
 * when KYC applies. showOTPBottomSheetDialog opens a sheet that repeats the KYC controls, collects
 * the OTP, sends a verify request and offers an OTP resend link.
 */
package com.misanex

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

/**
 * All state lives in fields so that capture results, which come back through onActivityResult, can
 * reach what the click handlers prepared and what the submit handlers read.
 */
class BARegistration : LocationActivity() {

    /**
     * Assigned in onCreate before refreshStateSpinner runs, because that method sets this
     * spinner's adapter.
     */
    lateinit  var spinnerState: Spinner

    private var btnsubmit: Button? = null
    /**
     * These view references are bound to the activity layout in onCreate. showOTPBottomSheetDialog
     * rebinds them to the sheet's views, and the capture handlers always use whichever set is
     * current.
     */
    private var tvcusno: TextView? = null
    private var edtadharno: EditText? = null
    private var spinnerfingerStatus: Spinner? = null
    private var ivDoneFinger: ImageView? = null
    private var ivDoneFace: ImageView? = null

    /**
     * Backs the state spinner. At submit time, the spinner's selected position is used directly as
     * an index into this list.
     */
    var stateArray: ArrayList<StateData>? = null
    /**
     * Built during field initialization with the activity as context. onCreate passes its
     * sqtable_StateInfo to GetStateList.
     */
    var db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Customer number from the "mobno" extra. It is sent, trimmed, as CUSTOMERNO on enrolment and
     * as CM on OTP resend and verify.
     */
    var cusmobile = ""
    private var tvTxtService: TextView? = null
    private var llCaptureFingerprint: LinearLayout? = null
    private var spinnerkycStatus: Spinner? = null
    var dialogMainTrnKYC: Dialog? = null
    private var llCaptureFace: LinearLayout? = null
    /**
     * Replaced by a new instance on every refreshStateSpinner call.
     */
    var stateAdapter: SPStateAdapter? = null


    /**
     * Builds a fresh SPStateAdapter over stateArray and attaches it to the spinner. When
     * stateArray is null, the spinner keeps whatever adapter it had. Any exception is printed
     * rather than rethrown, so onCreate carries on with an unfilled spinner.
     */
    private fun refreshStateSpinner() {
        try {
            if (null != stateArray) {
                stateAdapter = SPStateAdapter(this, com.norvalia.R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                spinnerState!!.adapter = stateAdapter
            }
        } catch (me: Exception) {
            me.printStackTrace()
        }
    }

    /**
     * The order matters. Back handling is registered first, so the empty-mobile exit below can use
     * it. Then views are bound, states are loaded, both KYC spinners are filled and the click
     * handlers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_baregistration)

        // This one listener is shared by the system back press (through initBackPress), the
        // toolbar arrow and the empty-mobile check below. All three therefore leave with
        // RESULT_CANCELED.
        val `onBackListener` = object : BaseActivity.OnBackListener {
            override fun onBack() {
                // Report cancellation to the caller
                this@BARegistration.setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this, `onBackListener`, true)

        useToolbar(resources.getString(com.norvalia.R.string.lbl_registration))
        val view = findViewById<ImageView>(com.norvalia.R.id.img_backarrow)
        setImgbackarrow(view)
        imgbackarrow!!.setOnClickListener { onBackListener.onBack() }
        val intent = getIntent()
        // The !! throws if the activity was started without a mobno extra. An empty string passes
        // here and is handled by the next check.
        cusmobile = intent.getStringExtra("mobno")!!

        // With an empty customer number, no views are bound and no handlers are attached. The
        // return ends onCreate right after finish has been requested.
        if (cusmobile.length == 0)
        {
            toastValidationMessage(this@BARegistration, resources.getString(R.string.plsentersendno), com.norvalia.R.drawable.error)
            onBackListener.onBack()
            return
        }

        val txtFName = findViewById<EditText>(R.id.fname)
        val txtLName = findViewById<EditText>(R.id.lname)

        val txtAddress1 = findViewById<EditText>(R.id.SenderAddr1)
        val txtAddress2 = findViewById<EditText>(R.id.SenderAddr2)
        val txtAddress3 = findViewById<EditText>(R.id.SenderAddr3)
        val txtMobile = findViewById<EditText>(R.id.mobile)
        val txtCity = findViewById<EditText>(R.id.city)
        val txtPincode = findViewById<EditText>(R.id.pincode)
        val btnSubmit = findViewById<Button>(R.id.btnRegister)
        spinnerState = findViewById<Spinner>(R.id.sState)
        val layoutkyc = findViewById<LinearLayout>(R.id.layout_bdkyc)
        // Gateway id 2 shows this form's KYC section. The same value later decides whether submit
        // demands an Aadhaar number and capture data.
        var intBDApici = BASendMoney.Constvalue.selectAPIGId


        if(intBDApici.equals(2)) {
            layoutkyc.visibility=View.VISIBLE
        }


        stateArray = ArrayList()
        stateArray = GetStateList(this@BARegistration, db.sqtable_StateInfo)

        refreshStateSpinner()

        // The mobile box is prefilled from the same extra as cusmobile but stays editable. An
        // edited value is sent as MOBILE, while cusmobile is still sent as CUSTOMERNO.
        val strCard = intent.getStringExtra("mobno")
        txtMobile!!.setText(strCard)
        txtAddress2!!.setText(CommonGeSe.GeSe.firmCity)
        txtAddress3!!.setText(CommonGeSe.GeSe.firmCity)
        txtCity!!.setText(CommonGeSe.GeSe.firmCity)
        txtPincode!!.setText(CommonGeSe.GeSe.pincode)
        tvcusno = findViewById<TextView>(R.id.edt_cus_no)
        edtadharno = findViewById<EditText>(R.id.edt_aadhaarcard_no)
        spinnerfingerStatus = findViewById<Spinner>(R.id.npp_serviceOption)
        ivDoneFinger = findViewById<ImageView>(R.id.iv_done_finger)
        tvTxtService = findViewById<TextView>(R.id.tv_txt_service)
        llCaptureFingerprint = findViewById<LinearLayout>(R.id.ll_capture_finger)
        spinnerkycStatus = findViewById<Spinner>(R.id.kyc_status)
        llCaptureFace = findViewById<LinearLayout>(R.id.ll_capture_face)
        ivDoneFace = findViewById<ImageView>(R.id.iv_done_face)

        this.tvcusno!!.text = BASendMoney.Constvalue.strSenderMob

        // Initialize KYC Type aadhaar adapter
        val arrKYC = resources.getStringArray(R.array.kyctypeoption)
        val arrKYCc = resources.getStringArray(R.array.kyctypeid)
        // Pairs each KYC label with the id at the same position. kyctypeid must have at least as
        // many entries as kyctypeoption, or this loop throws ArrayIndexOutOfBoundsException. Any
        // surplus ids are ignored.
        for (i in arrKYC.indices) {
            kyctypeStatus.put(arrKYC[i], arrKYCc[i])

        }

        val adapterKYCStatusType = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrKYC)
        spinnerkycStatus!!.adapter = adapterKYCStatusType
        // Preselects the fourth label. The listener below treats position 3 as face KYC, so face
        // capture is the option offered by default.
        spinnerkycStatus!!.setSelection(3)
        spinnerkycStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Any change of KYC type discards the earlier capture and hides the done icons, so
            // data captured for one type is never submitted under another. Positions 0 and 1 only
            // perform this reset. The two capture rows keep the visibility they had; for example,
            // moving from 3 to 1 leaves the face row visible with BARDCI cleared.
            override fun onItemSelected(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
                faceBase64 = ""
                BARDCI = ""
                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                tvTxtService!!.visibility = View.GONE
                spinnerfingerStatus!!.visibility = View.GONE
                when (pos) {
                    2 // Finger KYC selected
                    -> {
                        llCaptureFingerprint!!.visibility = View.VISIBLE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.VISIBLE
                        llCaptureFace!!.visibility = View.GONE
                    }
                    3 // Face KYC selected
                    -> {
                        llCaptureFingerprint!!.visibility = View.GONE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }


        // Initialize CaptureService aadhaar adapter
        val arrService = resources.getStringArray(R.array.RDserviceType)
        val arrServicec = resources.getStringArray(R.array.RDservicePackage)
        // Maps each device label to its RD service package. The same position-pairing and length
        // rule as the KYC arrays applies.
        for (i in arrService.indices) {
            detailservice.put(arrService[i], arrServicec[i])
        }
        val adapterServiceStatusType = ArrayAdapter<String>(this@BARegistration, android.R.layout.simple_spinner_dropdown_item, arrService)
        spinnerfingerStatus!!.adapter = adapterServiceStatusType
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
                // This also runs for position 0, so BARD_SERVICE_PACKAGE always follows the shown
                // label. It is the click and submit guards, not this lookup, that reject position
                // 0.
                val strservicetype = spinnerfingerStatus!!.selectedItem.toString()
                // Remember the RD service package of the selected device
                BARD_SERVICE_PACKAGE = detailservice[strservicetype]!!
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }


        // Clears any previous capture first, so a cancelled or failed attempt leaves BARDCI empty.
        // Position 0 of the device spinner is refused. Otherwise the INFO action, restricted to
        // the selected package, is started through a chooser, and its result returns as
        // BARD_SERVICE_INFO. Exceptions from the launch are only printed.
        llCaptureFingerprint!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            val itemIndex = spinnerfingerStatus!!.selectedItemPosition
            if (itemIndex == 0) {
                val strMsg = "Please Select Device Type."
                toastValidationMessage(this@BARegistration, strMsg, com.norvalia.R.drawable.error)
                edtadharno!!.requestFocus()
                spinnerfingerStatus!!.requestFocus()
                return@setOnClickListener
            }
            try {
                val intent = Intent(FP_INFO_ACTION)
                intent.setPackage(BARD_SERVICE_PACKAGE)
                startActivityForResult(
                    Intent.createChooser(intent, "Select app for fingerprint capture"),
                    BARD_SERVICE_INFO
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Face capture needs no device choice because the package is fixed. The request extra
        // carries PidOptions XML built by createPidOptionForAuth, with a fresh eight-digit txnId
        // on each click. The result returns as CAPTURE_REQ_CODE.
        llCaptureFace!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            try {
                val intent = Intent(FACE_CAPTURE_ACTION)
                intent.setPackage("in.gov.uidai.facerd")
                intent.putExtra("request", createPidOptionForAuth(randomNumber, "P"))
                startActivityForResult(intent, CAPTURE_REQ_CODE)
            } catch (arn: ActivityNotFoundException) {
                // When no activity handles the face action, the store page for that package is
                // opened instead. If nothing can show that page either, only a toast appears.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd")
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, "No App Found to Launch Activity", Toast.LENGTH_SHORT).show()
                }

            }
        }

        // Checks run in order: mobile empty, mobile length not 10, first name empty, last name
        // empty, then the KYC checks, which apply only for gateway id 2. Each failure shows a
        // toast and returns before any request is made. For example, "98765" fails the length
        // check with the mobilelength message.
        btnSubmit.setOnClickListener {
            btnSubmit.setEnabled(true)

            if (txtMobile.getText().toString().length == 0) {
                btnSubmit.setEnabled(true)
                toastValidationMessage(this@BARegistration, resources.getString(com.norvalia.R.string.plsentermobileno), com.norvalia.R.drawable.error)
                txtMobile.requestFocus()
                return@setOnClickListener
            }
            if (txtMobile.getText().toString().length != 10) {
                btnSubmit.setEnabled(true)
                toastValidationMessage(this@BARegistration, resources.getString(com.norvalia.R.string.mobilelength), com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            if (txtFName.getText().toString().length == 0) {
                btnSubmit.setEnabled(true)
                toastValidationMessage(this@BARegistration, resources.getString(com.norvalia.R.string.plsenterfname), com.norvalia.R.drawable.error)
                txtFName.requestFocus()
                return@setOnClickListener
            }
            if (txtLName.getText().toString().length == 0) {
                btnSubmit.setEnabled(true)
                toastValidationMessage(this@BARegistration, resources.getString(com.norvalia.R.string.plsenterlname), com.norvalia.R.drawable.error)
                txtLName.requestFocus()
                return@setOnClickListener
            }

            if(BASendMoney.Constvalue.selectAPIGId== 2) {
                if (edtadharno!!.getText().toString().length == 0) {
                    spinnerState!!.requestFocus()
                    toastValidationMessage(this@BARegistration, "Please Enter Aadhaar Card No.", com.norvalia.R.drawable.error)
                    btnSubmit.isEnabled = true
                    return@setOnClickListener
                }

                // Converts the selected label to its id, then to a normalized integer string: "02"
                // becomes "2". An id that is not a whole number throws NumberFormatException here,
                // before any request is made.
                val statesp = spinnerkycStatus!!.selectedItem.toString()
                kyctypeId = kyctypeStatus[statesp]!!
                kyctypeId = Integer.parseInt(kyctypeId).toString()


                // KYC id "2" requires a device choice. The comparison uses the normalized id, so
                // "02" in the array also matches.
                if (kyctypeId.equals("2")) {
                    val itemIndex = spinnerfingerStatus!!.selectedItemPosition
                    if (itemIndex == 0) {
                        toastValidationMessage(this, "Please Select Device Type", com.norvalia.R.drawable.error)
                        spinnerfingerStatus!!.requestFocus()
                        return@setOnClickListener
                    }
                }

                // BARDCI is empty when no capture has finished, when the last one failed, or when
                // the KYC type changed since. Each of these cases blocks the enrolment request.
                if (BARDCI.length == 0) {
                    toastValidationMessage(this@BARegistration, "Invalid Captured Data, please try again", com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }
            }



            val firstname = txtFName.getText().toString()
            val lastname = txtLName.getText().toString()
            val mobileno = txtMobile.getText().toString()
            val address1 = txtAddress1.getText().toString()
            val address2 = txtAddress2.getText().toString()
            val address3 = txtAddress3.getText().toString()
            val pincode = txtPincode.getText().toString()
            val city = txtCity.getText().toString()
            // Relies on the spinner position matching the list index, which holds because the
            // adapter was built from this same stateArray.
            val selectedState = stateArray!![spinnerState!!.getSelectedItemPosition()]
            var stateName = selectedState.stateName
            val strAdhaarNo = edtadharno!!.getText().toString()

            // The payload is a run of tags. Free-text fields pass through TextUtils.htmlEncode, so
            // characters such as <, > and & become entities and cannot break the tag structure.
            // BARDCI is Base64, whose alphabet has no markup characters. MNAME is always sent
            // empty. The reply goes to RegistrationResponseCallback; an exception while starting
            // the call is only printed.
            try {
                CommonWebservice(this@BARegistration,"<REQTYPE>BACENR</REQTYPE>" + "<CUSTOMERNO>" + cusmobile.trim() + "</CUSTOMERNO>" + "<FNAME>" + TextUtils.htmlEncode(firstname.trim()) + "</FNAME>" + "<MNAME></MNAME>" + "<LNAME>" + TextUtils.htmlEncode(lastname.trim()) + "</LNAME>" + "<MOBILE>" + mobileno + "</MOBILE>" + "<AD1>" + TextUtils.htmlEncode(address1.trim()) + "</AD1>" + "<AD2>" + TextUtils.htmlEncode(address2.trim()) + "</AD2>" + "<AD3>" + TextUtils.htmlEncode(address3.trim()) + "</AD3>" + "<STATE>" + stateName + "</STATE>" + "<PC>" + TextUtils.htmlEncode(pincode.trim()) + "</PC>" + "<CITY>" + TextUtils.htmlEncode(city.trim()) + "</CITY>" + "<ADRNO>" + strAdhaarNo + "</ADRNO>" + "<PID>" + BARDCI + "</PID>" + "<KYCTYP>" + kyctypeId + "</KYCTYP>" + "<BNKPP>"+BASendMoney.Constvalue.sAPIbankname+"</BNKPP>","BA_CustomerEnroll", "DMRService.asmx", RegistrationResponseCallback(this@BARegistration))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

    /**
     * Builds a new sheet on each call and stores it in otpdialog. It rebinds the shared view
     * fields to the sheet's views, so later capture results update the sheet's icons, and the
     * activity's own KYC controls are no longer reachable through those fields. The listener
     * wiring from onCreate is then repeated against the sheet's views.
     */
    internal fun showOTPBottomSheetDialog() {
        otpdialog = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog?.setContentView(com.misanex.R.layout.registarion_baotpdialog)
        // Opens the sheet fully expanded rather than at its collapsed peek height.
        otpdialog!!.behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED

         // The !! on these lookups makes a missing id throw as soon as the sheet is built. The
         // fields below stay nullable and are dereferenced with !! only when used.
         val otp1 =otpdialog!!.findViewById<EditText>(com.misanex.R.id.otp1)!!
        val otp2=otpdialog!!.findViewById<EditText>(com.misanex.R.id.otp2)!!
        val otp3=otpdialog!!.findViewById<EditText>(com.misanex.R.id.otp3)!!
        val otp4=otpdialog!!.findViewById<EditText>(com.misanex.R.id.otp4)!!
        val otp5=otpdialog!!.findViewById<EditText>(com.misanex.R.id.otp5)!!
        val otp6=otpdialog!!.findViewById<EditText>(com.misanex.R.id.otp6)!!
        val OTPtxt=otpdialog!!.findViewById<TextView>(com.misanex.R.id.OTPTxt)!!
        val resendOTPTxt=otpdialog!!.findViewById<TextView>(com.misanex.R.id.resendOTPTxt)!!
        val btnSubmitdialog=otpdialog!!.findViewById<Button>(com.misanex.R.id.btn_comsumbit)!!
        tvcusno=otpdialog!!.findViewById<TextView>(com.misanex.R.id.edt_cus_no)
        edtadharno = otpdialog!!.findViewById<EditText>(R.id.edt_aadhaarcard_no)!!
        spinnerfingerStatus = otpdialog!!.findViewById<Spinner>(R.id.npp_serviceOption)!!
        ivDoneFinger = otpdialog!!.findViewById<ImageView>(R.id.iv_done_finger)
        tvTxtService = otpdialog!!.findViewById<TextView>(R.id.tv_txt_service)
        llCaptureFingerprint = otpdialog!!.findViewById<LinearLayout>(R.id.ll_capture_finger)
        spinnerkycStatus = otpdialog!!.findViewById<Spinner>(R.id.kyc_status)!!
        llCaptureFace = otpdialog!!.findViewById<LinearLayout>(R.id.ll_capture_face)
        ivDoneFace = otpdialog!!.findViewById<ImageView>(R.id.iv_done_face)
        val layoutkycotp = otpdialog!!.findViewById<LinearLayout>(R.id.layout_bdotpkyc)
        var intBDApici = BASendMoney.Constvalue.selectAPIGId
        // Gateway id 1 shows the sheet's KYC section and the fifth and sixth OTP boxes. For other
        // ids, those views keep the visibility set in the layout.
        if(intBDApici.equals(1)) {
            layoutkycotp!!.visibility=View.VISIBLE
            otp5.visibility=View.VISIBLE
            otp6.visibility=View.VISIBLE
        }

        this.tvcusno!!.text = BASendMoney.Constvalue.strSenderMob

        // Initialize KYC Type aadhaar adapter
        val arrKYC = resources.getStringArray(R.array.kyctypeoption)
        val arrKYCc = resources.getStringArray(R.array.kyctypeid)
        for (i in arrKYC.indices) {
            // put overwrites existing keys, so refilling the maps each time the sheet opens leaves
            // the same entries.
            kyctypeStatus.put(arrKYC[i], arrKYCc[i])

        }

        val adapterKYCStatusType = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrKYC)
        spinnerkycStatus!!.adapter = adapterKYCStatusType
        // As on the main form, the fourth label is preselected, which the listener below treats as
        // face KYC.
        spinnerkycStatus!!.setSelection(3)
        spinnerkycStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Behaves the same as the main form's KYC listener, but acts on the sheet's views. It
            // also clears BARDCI, so data captured on the main form is lost once this fires.
            override fun onItemSelected(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
                faceBase64 = ""
                BARDCI = ""
                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                tvTxtService!!.visibility = View.GONE
                spinnerfingerStatus!!.visibility = View.GONE
                when (pos) {
                    2 // Finger KYC selected
                    -> {
                        llCaptureFingerprint!!.visibility = View.VISIBLE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.VISIBLE
                        llCaptureFace!!.visibility = View.GONE
                    }
                    3 // Face KYC selected
                    -> {
                        llCaptureFingerprint!!.visibility = View.GONE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }


        // Initialize CaptureService aadhaar adapter
        val arrService = resources.getStringArray(R.array.RDserviceType)
        val arrServicec = resources.getStringArray(R.array.RDservicePackage)
        for (i in arrService.indices) {
            detailservice.put(arrService[i], arrServicec[i])
        }
        val adapterServiceStatusType = ArrayAdapter<String>(this@BARegistration, android.R.layout.simple_spinner_dropdown_item, arrService)
        spinnerfingerStatus!!.adapter = adapterServiceStatusType
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
                val strservicetype = spinnerfingerStatus!!.selectedItem.toString()
                // Remember the RD service package of the selected device
                BARD_SERVICE_PACKAGE = detailservice[strservicetype]!!
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }


        // Uses the same fingerprint flow as on the main form. The eventual tick appears on the
        // sheet because ivDoneFinger now refers to the sheet's icon.
        llCaptureFingerprint!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            val itemIndex = spinnerfingerStatus!!.selectedItemPosition
            if (itemIndex == 0) {
                val strMsg = "Please Select Device Type."
                toastValidationMessage(this@BARegistration, strMsg, com.norvalia.R.drawable.error)
                edtadharno!!.requestFocus()
                spinnerfingerStatus!!.requestFocus()
                return@setOnClickListener
            }
            try {
                val intent = Intent(FP_INFO_ACTION)
                intent.setPackage(BARD_SERVICE_PACKAGE)
                startActivityForResult(
                    Intent.createChooser(intent, "Select app for fingerprint capture"),
                    BARD_SERVICE_INFO
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Uses the same face flow as on the main form, including the store-page fallback. The tick
        // lands on the sheet's face icon.
        llCaptureFace!!.setOnClickListener {
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            faceBase64 = ""
            BARDCI = ""
            try {
                val intent = Intent(FACE_CAPTURE_ACTION)
                intent.setPackage("in.gov.uidai.facerd")
                intent.putExtra("request", createPidOptionForAuth(randomNumber, "P"))
                startActivityForResult(intent, CAPTURE_REQ_CODE)
            } catch (arn: ActivityNotFoundException) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd")
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, "No App Found to Launch Activity", Toast.LENGTH_SHORT).show()
                }

            }
        }


        // Each watcher receives its own box together with neighbouring boxes. The first gets only
        // the following box, and the last gets the activity in place of a following box.
        otp1.addTextChangedListener(OtpWatcher1(otp1, otp2))
        otp2.addTextChangedListener(RegistrationOtpWatcher2(otp2, otp3, otp1))
        otp3.addTextChangedListener(RegistrationOtpWatcher3(otp3, otp4, otp2))
        otp4.addTextChangedListener(RegistrationOtpWatcher4(otp4, otp5, otp3))
        otp5.addTextChangedListener(RegistrationOtpWatcher5(otp5, otp6, otp4))
        otp6.addTextChangedListener(RegistrationOtpLastBoxWatcher(otp6, this, otp5))

        OTPtxt.setText(resources.getString(com.norvalia.R.string.customer_otp))


        // Asks for a new customer OTP with the trimmed customer number and bank name. The reply
        // goes to RegistrationOtpResendCallback; the boxes are not cleared here.
        resendOTPTxt.setOnClickListener {
            try {
                CommonWebservice(this@BARegistration,"<REQTYPE>BARCOTP</REQTYPE>" + "<CM>" + cusmobile.trim() + "</CM>" + "<BNKPP>"+BASendMoney.Constvalue.sAPIbankname+"</BNKPP>", "BA_ResendCOTP","DMRService.asmx", RegistrationOtpResendCallback(this@BARegistration))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        btnSubmitdialog.setOnClickListener(View.OnClickListener {

            // Read from edtadharno, which at this point is the sheet's Aadhaar box, not the main
            // form's.
            val `val` = edtadharno!!.getText().toString()

            val str1 = otp1.getText()
            val strotp2 = otp2.getText()
            val strotp3 = otp3.getText()
            val strotp4 = otp4.getText()
            val strotp5 = otp5.getText()
            val strotp6 = otp6.getText()

            // Concatenates the six box texts, and empty boxes contribute nothing. For example,
            // "1", "2", "", "3", "4", "" gives "1234". Only an entirely empty OTP is rejected
            // below; a partly filled one is sent as typed.
            var strotp = "" + str1 + strotp2 + strotp3 + strotp4 + strotp5 + strotp6

            if (strotp.length == 0) {
                toastValidationMessage(this@BARegistration,  resources.getString(R.string.Plsenterotp), com.norvalia.R.drawable.error)
                otp1.requestFocus()
                return@OnClickListener
            }
            // These checks mirror the main form but depend on gateway id 1. For other ids, the
            // request is sent with whatever kyctypeId and BARDCI currently hold, which may be
            // empty.
            if(BASendMoney.Constvalue.selectAPIGId== 1) {
            if (edtadharno!!.getText().toString().length == 0) {
                toastValidationMessage(this@BARegistration, "Please Enter Aadhaar Card No.", com.norvalia.R.drawable.error)
                return@OnClickListener
            }

             val   statesp = spinnerkycStatus!!.selectedItem.toString()
                kyctypeId = kyctypeStatus[statesp]!!
                kyctypeId = Integer.parseInt(kyctypeId).toString()


                if (kyctypeId.equals("2")) {
                    val itemIndex = spinnerfingerStatus!!.selectedItemPosition
                    if (itemIndex == 0) {
                        toastValidationMessage(this, "Please Select Device Type", com.norvalia.R.drawable.error)
                        spinnerfingerStatus!!.requestFocus()
                        return@OnClickListener
                    }
                }

                if (BARDCI.length == 0) {
                    toastValidationMessage(this@BARegistration, "Invalid Captured Data, please try again", com.norvalia.R.drawable.error)
                    return@OnClickListener
                }
            }
            try{
                // The verify payload adds the OTP, the position from CommonGeSe.GeSe (longitude,
                // latitude, accuracy) and the KYC fields. RegistrationOtpVerifyCallback receives
                // all six boxes along with the activity.
                CommonWebservice(this@BARegistration,"<REQTYPE>BAVC</REQTYPE>" + "<CM>" + cusmobile.trim() + "</CM>"+ "<OTP>" + strotp.trim() + "</OTP>" + "<ADRNO>" + `val` + "</ADRNO>"+ "<PID>" + BARDCI + "</PID>"+"<LG>" + CommonGeSe.GeSe.longitude + "</LG>"+"<LT>"+CommonGeSe.GeSe.latitude+"</LT>"+"<GAC>"+CommonGeSe.GeSe.accuracy+"</GAC>"+"<KYCTYP>" + kyctypeId+ "</KYCTYP>"+"<BNKPP>"+BASendMoney.Constvalue.sAPIbankname+"</BNKPP>", "BA_VerifyCustomer","DMRService.asmx", RegistrationOtpVerifyCallback(otp1,otp2,otp3,otp4,otp5,otp6, this@BARegistration))
            }
            catch (ex: Exception)
            {
                ex.printStackTrace()
            }
        })


        otpdialog?.show()
    }


    // 1. Used to create Pid options in xml format to be passed as input parameter in case of Single Auth
    fun createPidOptionForAuth(txnId: String, buildType: String): String {

        // The returned XML becomes the "request" extra of the face capture intent. getWADH() is
        // evaluated on every call.
        var RDpidXml =(createPidOptions(txnId, "auth", getWADH(), buildType))
        return RDpidXml
    }

    // 2. Create txnId
    val randomNumber: String
        get() {
            // Each read produces a new value. nextInt(90000000) yields 0 to 89,999,999, and adding
            // 10,000,000 gives 10,000,000 to 99,999,999, so the id always has exactly eight
            // digits.
            val rand = Random(System.nanoTime())
            val random = rand.nextInt(90000000) + 10000000
            return random.toString()
        }

    /**
     * Builds face PidOptions with env "P" and pidVer "2.0". The wadh attribute comes from
     * BASendMoney.Facewadhvalue.
     */
    private fun createPidOptions(txnId: String, purpose: String, wadh: String, buildType: String): String {

        // txnId is inserted without escaping. randomNumber yields only digits, so the attribute
        // stays well formed. Purpose is fixed to auth and language to en, and every other Opts
        // attribute is left empty.
        return  "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"" + BASendMoney.Facewadhvalue + "\" posh=\"\" /><CustOpts><Param name=\"txnId\" value=\"" + txnId + "\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
    }

    // 3. Create wadh  - (Wadh is calculated as a Base64 SHA-256(entityinfo + entity field values))
    fun getWADH(): String {
        try {
           // Wraps the checked NoSuchAlgorithmException in a RuntimeException, so callers such as
           // createPidOptionForAuth need no handler. A missing algorithm surfaces as an unchecked
           // exception instead.
           return getWADHValue("1000PYNNN")
        } catch (ex: NoSuchAlgorithmException) {
            throw RuntimeException(ex)
        }

    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        // Kotlin's toByteArray uses UTF-8. The 32-byte SHA-256 digest encodes to 44 Base64
        // characters ending in a single "=", and NO_WRAP keeps out any line break.
        val md = MessageDigest.getInstance("SHA256")
        val wadh = Base64.encodeToString(md.digest(plainWADH.toByteArray()), Base64.NO_WRAP)
        return wadh
    }



    /**
     * Only RESULT_OK with non-null data is dispatched. A cancelled capture leaves BARDCI as the
     * click handler cleared it, so the next submit is rejected. The three request codes must stay
     * distinct, because this chain tells them apart.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BARD_SERVICE_INFO) {
                if (data != null) onRDServiceInfoResponse(data)
            } else if (requestCode == BARD_SERVICE_CAPTURE) {
                if (data != null) onRDServiceCaptureResponse(data)
            }
            else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) onRDServiceFaceCaptureResponse(data)
            }
        }
    }

    /**
     * Reads the "response" extra. A null bundle leaves all state untouched.
     * XmlUtils.getErrorDetails is treated as a pair of error code and message: code "0" keeps the
     * data and shows the face tick, while any other code or a null pair clears BARDCI and shows a
     * toast.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            val strMsg: String
            BARDCI = ""
            BARDCI = bundle.getString("response", "")
            if (BARDCI.length != 0) {
                val resData = XmlUtils.getErrorDetails(BARDCI)
                if (resData != null) {
                    val errCode = resData.first
                    val errMsg = resData.second
                    if ("0" == errCode) {
                        // Encoding the UTF-8 bytes of the PID XML as Base64 turns it into one line
                        // of markup-free characters that can sit inside the PID tag. For example,
                        // "<Pid" becomes "PFBpZA==".
                        val bytes = try {
                            BARDCI.toByteArray(Charset.forName("UTF-8"))
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                            null
                        }
                        val base64 = Base64.encodeToString(
                            bytes,
                            Base64.NO_WRAP
                        )
                        BARDCI = base64
                        ivDoneFace!!.visibility = View.VISIBLE
                    } else {
                        BARDCI = ""
                        strMsg = errMsg!!
                        toastValidationMessage(this, strMsg, com.norvalia.R.drawable.error)
                        return
                    }
                } else {
                    BARDCI = ""
                    strMsg = "Failed to parse XML Data"
                    toastValidationMessage(this, strMsg, com.norvalia.R.drawable.error)
                    return
                }
            } else {
                BARDCI = ""
                strMsg = "Empty data capture , please try again"
                toastValidationMessage(this, strMsg, com.norvalia.R.drawable.error)
                return
            }
        }
    }

    // Handle RD Service Info call response
    // Device info and RD service status returned
    private fun onRDServiceInfoResponse(data: Intent) {
        // Logs the device and RD service details. If the RD info reports NOTREADY, or is empty, a
        // toast is shown and the flow stops. Otherwise a CAPTURE intent is built for the same
        // package chosen for INFO.
        val bundle = data.extras
        var displayInfo: String
        if (bundle != null) {
            displayInfo = """
     onRDServiceInfoResponse: Device Info: 
     Device = ${bundle.getString("DEVICE_INFO", "")}
     RDService = ${bundle.getString("RD_SERVICE_INFO", "")}
     """.trimIndent()
            Log.i("", displayInfo)

            // Check if Capture RD service is ready or not
            val rdServiceInfo = bundle.getString("RD_SERVICE_INFO", "")
            if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")) {
                toastValidationMessage(this,  resources.getString(R.string.rdservicestatus), com.norvalia.R.drawable.error)
            } else {
                // Check that RD service info was returned
                val capture = bundle.getString("RD_SERVICE_INFO", "")
                if (capture == null || capture.isEmpty()) {
                    toastValidationMessage(this, resources.getString(R.string.rdservicestatusother), com.norvalia.R.drawable.error)
                } else {
                    try {
                        // Create intent to call selected capture RD Service using package name
                        val intent = Intent(FP_CAPTURE_ACTION)
                        intent.setPackage(BARD_SERVICE_PACKAGE)

                        // Query apps supporting the capture action
                        val pm = this.packageManager
                        pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        var additionalInfo = ""
                        try {
                            // Takes the text between the additional_info tags. Adding 17 skips the
                            // opening tag itself, which is 17 characters long. For example,
                            // "<a><additional_info><Param x/></additional_info></a>" yields
                            // "<Param x/>". Without a closing tag, indexOf returns -1, the inner
                            // substring throws and is caught, and everything after the opening tag
                            // is kept. Without an opening tag, the value stays empty.
                            val deviceInfo = bundle.getString("DEVICE_INFO", "")
                            if (deviceInfo.contains("<additional_info>")) {
                                additionalInfo = deviceInfo.substring(deviceInfo.indexOf("<additional_info>") + 17)
                                try {
                                    additionalInfo = additionalInfo.substring(0, additionalInfo.indexOf("</additional_info>"))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            // Create request to be used for PID Capture
                            val pidOptionRequest = ("<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\""
                                    + BASendMoney.Fingerwadhvalue
                                    + "\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>" + additionalInfo + "</CustOpts></PidOptions>")

                            try {

                                // Send pid capture request via intent using package name
                                intent.putExtra("PID_OPTIONS", pidOptionRequest)
                                // The result returns as BARD_SERVICE_CAPTURE. If no activity in
                                // the package handles CAPTURE, a "Device not found" toast is
                                // shown.
                                intent.setPackage(BARD_SERVICE_PACKAGE)
                                startActivityForResult(intent, BARD_SERVICE_CAPTURE)
                            } catch (activityNotFoundException: ActivityNotFoundException) {
                                activityNotFoundException.printStackTrace()
                                toastValidationMessage(this, "Device not found", com.norvalia.R.drawable.error)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }

                }
            }
        }
    }


    // Handle PID Capture call response
    // PID XML returned
    private fun onRDServiceCaptureResponse(data: Intent) {
        // Non-empty PID_DATA with error code "0" is Base64-encoded into BARDCI and marked done.
        // An empty value, a parse failure or any other code clears BARDCI and shows a toast.
        val bundle = data.extras
        val strMsg: String
        if (bundle != null) {
            BARDCI = ""
            // Fingerprint PID data comes in the "PID_DATA" extra, unlike face capture, which uses
            // "response".
            BARDCI = bundle.getString("PID_DATA", "")
            if (BARDCI.length != 0) {
                val resData = XmlUtils.getErrorDetails(BARDCI)
                if (resData == null || "0" != resData.first) {
                    BARDCI = ""
                    strMsg = resData?.second ?: "Failed to parse XML Data"
                    toastValidationMessage(this, strMsg, com.norvalia.R.drawable.error)
                    return
                }
                val bytes = try {
                    BARDCI.toByteArray(Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    null
                }
                val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                BARDCI = base64
                ivDoneFinger!!.visibility = View.VISIBLE
            } else {
                BARDCI = ""
                strMsg = "Empty data capture , please try again"
                toastValidationMessage(this, strMsg, com.norvalia.R.drawable.error)
                return
            }
        }
    }

    /**
     * The fingerprint actions are always sent with setPackage, so INFO and CAPTURE reach the app
     * selected in the device spinner.
     */
    companion object {
        private const val FACE_CAPTURE_ACTION = "in.gov.uidai.rdservice.face.CAPTURE"
        private const val FP_INFO_ACTION = "in.gov.uidai.rdservice.fp.INFO"
        private const val FP_CAPTURE_ACTION = "in.gov.uidai.rdservice.fp.CAPTURE"
    }
    /**
     * Set by the device spinner and used for both the INFO and CAPTURE intents, so both calls go
     * to the same app. It is empty until a device entry is selected.
     */
    var BARD_SERVICE_PACKAGE = ""
    /**
     * These request codes are matched in onActivityResult. Changing one between a launch and its
     * result would route that result to the wrong handler or drop it.
     */
    var BARD_SERVICE_INFO = 7006
    var BARD_SERVICE_CAPTURE = 7000
    var CAPTURE_REQ_CODE = 100
    /**
     * Maps a KYC label to its id from kyctypeid. It is filled in onCreate and refilled each time
     * the sheet opens.
     */
    private val kyctypeStatus = HashMap<String, String>()
    private val detailservice = HashMap<String, String>() // RD service type -> package
    var statesp = ""
    /**
     * Holds the last normalized KYC id. It is shared by the enrolment and verify requests, so the
     * verify call can send an id chosen on the main form.
     */
    var kyctypeId:String = ""

    /**
     * Base64 of the last successful capture's PID XML. It is cleared on each capture attempt, each
     * KYC type change and each failed result, and its emptiness is what blocks submits that
     * require KYC.
     */
    var BARDCI = ""
    var faceBase64: String? = ""
    /**
     * Replaced with a new sheet on every showOTPBottomSheetDialog call.
     */
    var otpdialog: BottomSheetDialog? = null
    var detailStatus: HashMap<String, String>? = null
    var OTPType = 1

}
