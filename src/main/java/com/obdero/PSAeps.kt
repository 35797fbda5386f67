/*
 * Runs a screen for customer banking transactions: cash withdrawal, balance enquiry and mini
 * statement, each authenticated by a fingerprint or face capture. The agent enters the customer's
 * Aadhaar and mobile numbers, picks a bank from a server-supplied list and captures biometrics
 * through an external RD service app. The capture comes back through onActivityResult, keyed by
 * request code, and is stored HTML-encoded in PSCURDCI; the confirm path checks that field and the
 * reset paths clear it. Web calls go through CommonWebservice as XML-like request strings, and
 * their JSON replies carry STCODE, where 0 means success, and STMSG. For cash amounts above
 * GeSe.psAepsOtpAmount, the screen switches to an OTP step whose references travel with the
 * checkout. A separate member onboarding path launches HostActivity and reports its result back to
 * the server.
 */
package com.obdero

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.misanex.XmlUtils
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.obdero.Adapter.SelfBankAdapter
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.databinding.PsAepsBinding
import com.paysprint.onboardinglib.activities.HostActivity

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * All form state lives in mutable fields that are shared between view listeners, activity results
 * and web callbacks. A field's value therefore depends on which of these ran last, not on where it
 * is declared.
 */
class PSAeps : LocationActivity() {
    /**
     * Assigned first in onCreate. Any access before that throws, because the property is lateinit.
     */
    lateinit var bindings: PsAepsBinding
    private var edtadharno: EditText? = null
    private var tvcusno: TextView? = null
    /**
     * Parsed from etamt only when the field is non-empty, so an empty field leaves the previous
     * value in place. Text that is not a whole number, such as "12.5" or "abc", becomes 0 through
     * toIntOrNull, and the cash checks reject 0.
     */
    var amnt: Int = 0
    private var btnsubmit: Button? = null
    lateinit var etamt: EditText
    var edtremarks: EditText? = null
    var sp_trntype: Spinner? = null
    /**
     * IIN of the chosen bank, parsed to Long from the adapter row. 0 means no bank is chosen, and
     * the confirm, generate and resend paths all refuse to continue while it is 0.
     */
    var BankId: Long = 0
    /**
     * Null until the first bank-list reply arrives. aepsaddmoneyBtn will not open the bank section
     * while this list is null or empty.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null

    /**
     * Transaction code sent as <MT> in the checkout. onRadioButtonClicked sets "9" for cash
     * withdrawal, "10" for balance enquiry and "11" for mini statement.
     */
    var methodtype: String = ""
    /**
     * Codes that run parallel to the kycTypePsAepsTrn labels. The selected spinner position is
     * used as the index into this array, so both arrays must have the same length and order, or
     * the lookup returns the wrong code or throws.
     */
    lateinit var kyctypeSTID: Array<String>

    var bankname: String = ""
    /**
     * Holds the captured PID data, HTML-encoded so it can sit inside the <RDCI> element of the
     * checkout request. An empty value means there is no valid capture, and the confirm button
     * then refuses to proceed.
     */
    var PSCURDCI: String = ""

    var adapter: SpinnerAdapter? = null
    var builder: AlertDialog.Builder? = null
    private var Spinner_position: Int = 0
    var dadapter: SelfBankAdapter? = null
    var locationManager: LocationManager? = null
    private var criteria: Criteria? = null
    var provider: String? = null
    private var location: Location? = null
    /**
     * Fixed positions in the transaction-type spinner. They are counted after "All Type" has been
     * removed from the option list, and onRadioButtonClicked and the amount checks compare
     * selectedItemPosition against them.
     */
    var cashwithdrawpos: Int = 0
    var balanceinqpos: Int = 1
    var Ministatementpos: Int = 2
    var skipCaptureOnNextReply = true
    /**
     * Fingerprint RD service names shown in psserviceOption. Each name is matched by index to a
     * package in RDservicePackage.
     */
    var statusOption: ArrayList<String> = ArrayList<String>()
    var detailStatus: HashMap<String, String>? = null
    private var PERMISSIONS: Array<String>? = null
    var permissionHelper: PermissionHelper? = null
    var locationUtility: EasyLocationUtility? = null
    var mWebView: WebView? = null
    /**
     * Both are set when onboarding starts and sent back by UpdateMemberOnboard. If either is still
     * null at that point, the literal text "null" is sent in its place.
     */
    var requestpera: String? = ""
    var Refno: String? = ""
    /**
     * Gateway name taken from the launching intent. It is sent HTML-encoded as <PIPE> in the OTP,
     * checkout and location-update requests, and a missing extra becomes an empty string.
     */
    var selectedBankGateway: String = ""
    private val kyctypeStatus = HashMap<String, String>()

    var statesp: String = ""
    var kyctypeId: String = ""
    /**
     * Package of the fingerprint RD service app chosen in the service spinner. The INFO intent and
     * the later CAPTURE intent are both restricted to this package, so both go to the same app.
     */
    var PSRD_SERVICE_PACKAGE: String = ""

    // The RDSERVICE response for Device Info Capture
    private val PSRD_SERVICE_INFO = 7006
    /**
     * Request codes that onActivityResult uses to route fingerprint capture and face capture
     * replies. Onboarding uses the literal 999 and the settings screen uses the literal 100.
     */
    private val PSRD_SERVICE_CAPTURE = 7000
    private val PSRD_CAPTURE_FACE = 7010

    /**
     * Carries true while the cash amount is strictly above GeSe.psAepsOtpAmount. Its observer in
     * onCreate switches the layout between the OTP block and the capture block.
     */
    var amountViewEvent: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * OTP references returned by generateOTP and sent as <OTPREF> and <REFNO>. Both are cleared
     * whenever the OTP requirement changes and after a successful checkout.
     */
    var otpRef = ""
    var refNo = ""
    lateinit var btnGenerateOTP: Button
    /**
     * Mirrors the last value the amountViewEvent observer received. It decides whether an OTP must
     * be typed before capture and whether that OTP is embedded in the PID options.
     */
    var isOtpRequire = false
    lateinit var llCaptureView: LinearLayout
    lateinit var llOTPView: LinearLayout
    lateinit var tvResend: TextView
    lateinit var etOtp: EditText
    /**
     * Builds the screen in a fixed order: views, spinner data, restored selections, listeners and
     * finally the first bank-list request. Later blocks read values that earlier blocks set, such
     * as detailservice, statusOption and the bound views, so reordering them can leave those
     * values empty when a listener fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = PsAepsBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this, null)
        setImgbackarrow(findViewById<View>(R.id.img_backarrow) as ImageView)
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }

        val intent = getIntent()
        val strOperatorCode = intent.getStringExtra("pagename")
        selectedBankGateway = intent.getStringExtra("bankGateway") ?: ""
        // The toolbar title follows the pagename extra, which must be present, because the !!
        // throws on null. Any value that matches none of the three strings leaves the default
        // title.
        if (strOperatorCode!!.equals(resources.getString(R.string.txt_minisate))) {
            useToolbar(resources.getString(R.string.txt_minisate))
        } else if (strOperatorCode.equals(resources.getString(R.string.txt_balanceen))) {
            useToolbar(resources.getString(R.string.txt_balanceen))
        } else if (strOperatorCode.equals(resources.getString(R.string.txt_cashdeposite))) {
            useToolbar(resources.getString(R.string.txt_cashdeposite))
        }
        // An empty gateway only shows a short notice. The screen keeps loading, and requests then
        // carry an empty <PIPE>.
        if(selectedBankGateway.isEmpty())
        {
            Toast.makeText(this,"Bank G",Toast.LENGTH_SHORT).show()
        }

        etamt = findViewById(R.id.pset_walletamount)
        edtremarks = findViewById(R.id.pset_remarks)
        sp_trntype = findViewById(R.id.sp_trntype)
        etOtp = findViewById(R.id.etOtp)
        tvResend = findViewById(R.id.tvResend)
        llOTPView = findViewById(R.id.llOTPView)
        llCaptureView = findViewById(R.id.llCaptureView)
        btnGenerateOTP = findViewById(R.id.btnGenerateOtp)
        edtadharno = findViewById<View>(R.id.pset_uid) as EditText
        val detailservice = HashMap<String, String>()
        val PSRD_SERVICE_NAME = resources.getStringArray(R.array.RDserviceType)
        val PSRD_SERVICE_PACKAGE_NAME =
            resources.getStringArray(R.array.RDservicePackage)

        // Copies the service names into a mutable list that the service spinner adapter shows.
        statusOption = ArrayList(
            Arrays.asList<String>(*PSRD_SERVICE_NAME)
        )
        val AEPS_TRN_NAME = resources.getStringArray(R.array.AepsTrnOption)
        var AEPS_TRN_OPTION = ArrayList(Arrays.asList<String>(*AEPS_TRN_NAME))
        // Removing this entry shifts the remaining options down by one. The positions compared
        // against cashwithdrawpos, balanceinqpos and Ministatementpos are counted after this
        // removal.
        AEPS_TRN_OPTION.remove("All Type")
        // Pairs each service name with a package by index. RDservicePackage must have at least as
        // many entries as RDserviceType, or this loop throws.
        for (i in PSRD_SERVICE_NAME.indices) {
            detailservice.put(PSRD_SERVICE_NAME[i], PSRD_SERVICE_PACKAGE_NAME[i])
        }

        val serviceAdapter = SpinnerAdapter(
            this,
            R.layout.listview_raw,
            R.id.desc,
            statusOption
        )

        bindings.psserviceOption.setAdapter(serviceAdapter)

        adapter = SpinnerAdapter(
            this,
            R.layout.listview_raw,
            R.id.desc,
            AEPS_TRN_OPTION
        )

        sp_trntype!!.setAdapter(adapter)

        // A location fetch starts only when either coordinate is still empty. The checkout
        // refreshes the location again anyway.
        if (GeSe.latitude == "" || GeSe.longitude == "") {
            getCurrentLocation()
        }


        // Restore the RD service that was selected last time
        for (i in PSRD_SERVICE_PACKAGE_NAME.indices) {
            // Compares the saved package with each package entry and selects the matching index,
            // so the last match wins. With nothing saved, the spinner keeps its current position.
            if (getPreferences(MODE_PRIVATE).getString(
                    getString(R.string.selectedservies),
                    ""
                ) == PSRD_SERVICE_PACKAGE_NAME[i].toString()
            ) {
                bindings.psserviceOption.setSelection(i)
            }
        }
        setIntent(getIntent())
        // Defaults to 1 when the launcher passes no Spinnerposition. Position 1 is balanceinqpos,
        // so the screen starts as a balance enquiry with methodtype "10".
        Spinner_position = getIntent().getIntExtra("Spinnerposition", 1)
        sp_trntype!!.setSelection(Spinner_position)
        // Called directly because the spinner listener is attached further down. This call sets
        // methodtype, the amount field's visibility and the OTP amount watcher for the initial
        // type.
        onRadioButtonClicked(sp_trntype!!.selectedItemPosition)
        // Copies the IIN and the name from the tapped adapter row into BankId and bankname, and
        // shows the name in both text fields. When the adapter is empty, only the two text fields
        // are cleared; BankId and bankname keep their old values.
        bindings.bankList.setOnItemClickListener(OnItemClickListener { parent, view, position, id ->
            if (dadapter!!.count > 0) {
                val dd = dadapter!!.getItem(position)!!
                BankId = dd.bankid!!.toLong()
                bankname = dd.bankname.toString()
                bindings.bankList.setText(bankname)
                bindings.txnbank.setText(bankname)
            } else {
                bindings.bankList.setText("")
                bindings.txnbank.setText("")

            }
        })

        bindings.psserviceOption.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Position 0 of the service list counts as no choice. Any other position is mapped
                // back to a package through detailservice and saved in preferences, so the next
                // launch restores it.
                if (position > 0) {
                    val value = bindings.psserviceOption.selectedItem.toString()
                    // The !! throws if the shown label has no package entry in detailservice.
                    PSRD_SERVICE_PACKAGE = detailservice[value]!!
                    val preferences = getPreferences(MODE_PRIVATE) ?: return
                    with(preferences.edit()) {
                        putString(
                            getString(R.string.selectedservies),
                            PSRD_SERVICE_PACKAGE
                        )
                        apply()
                    }
                } else {
                    bindings.txnbank.setText("")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // A change of transaction type reapplies the view, method code and OTP watcher settings
        // through onRadioButtonClicked.
        sp_trntype!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                onRadioButtonClicked(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
//Kyc Status
        var kycstatus = resources.getStringArray(R.array.kycTypePsAepsTrn)
        // Read only later, at checkout time, when the selected KYC position picks the code sent as
        // <KYCTYP>.
        kyctypeSTID =
            resources.getStringArray(R.array.kycTypeIdPsAepsTrn)

        val KycstatusAdp = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            kycstatus
        )

        bindings.spKycstatus.setAdapter(KycstatusAdp)
        bindings.spKycstatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Changing the KYC type throws away any earlier capture, since fingerprint and
                // face produce different data. Position 0 is fingerprint, which shows the RD
                // service choice; position 1 is face, which hides it.
                PSCURDCI = ""
                bindings.ivSuccess.visibility = View.GONE
                when (position) {
                    0 -> {
                        bindings.tvService!!.visibility = View.VISIBLE
                        bindings.psserviceOption.visibility = View.VISIBLE
                        bindings.tvcustcap.setText(getString(R.string.tv_cust))
                    }
                    1 -> {
                        bindings.tvService!!.visibility = View.GONE
                        bindings.psserviceOption.visibility = View.GONE
                        bindings.tvcustcap.setText(getString(R.string.tv_cust_face))
                    }
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
        // Each tap clears any earlier capture first. A failed or abandoned capture therefore
        // leaves PSCURDCI empty instead of holding stale data.
        bindings.tvcustcap.setOnClickListener {
            PSCURDCI = ""
            bindings.ivSuccess.visibility = View.GONE
            // When an OTP is required, it must be typed before capture, because both the
            // fingerprint and the face PID options embed it.
            if (isOtpRequire) {
                if (etOtp.text.toString().trim().length == 0) {
                    toastValidationMessage(this, "Please Enter OTP", R.drawable.error)
                    etOtp.requestFocus()
                    return@setOnClickListener
                }
            }
            if (bindings.spKycstatus.selectedItemPosition == 0) {
                // Fingerprint capture needs a real RD service choice, because position 0 has no
                // package behind it.
                if (bindings.psserviceOption.selectedItemPosition == 0) {
                    toastValidationMessage(
                        this,
                        "Please select service option",
                        R.drawable.error
                    )
                    return@setOnClickListener
                }
                try {
                    bindings.tvcustcap!!.background = ContextCompat.getDrawable(
                        this,
                        R.drawable.edittext_yellbackground
                    )
                    // Fingerprint capture starts with a device-info query, not a capture. The
                    // reply arrives under PSRD_SERVICE_INFO, and onRDServiceInfoResponse may then
                    // start the actual capture.
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(PSRD_SERVICE_PACKAGE)
                    val psIntent = Intent.createChooser(
                        intent,
                        "Select app for fingerprint capture"
                    )
                    startActivityForResult(psIntent, PSRD_SERVICE_INFO)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (bindings.spKycstatus.selectedItemPosition == 1) {
                try {
                    // Face capture skips the info step and goes straight to the face RD app. It
                    // passes PID options from createPidOptionForAuth with a fresh eight-digit
                    // transaction id.
                    val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                    intent.setPackage("in.gov.uidai.facerd")
                    intent.putExtra(
                        "request",
                        createPidOptionForAuth(randomNumber, "P")
                    )
                    startActivityForResult(intent, PSRD_CAPTURE_FACE)
                } catch (e: ActivityNotFoundException) {
                    try {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data =
                            Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd")
                        startActivity(i)
                    } catch (ex: java.lang.Exception) {
                        Toast.makeText(
                            this,
                            "No App Found to Launch Activity",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        // Checks run in this order: Aadhaar, mobile, action, amount (cash only), capture, then
        // bank. The first failing check gets the message and, where it applies, the focus.
        bindings.buttonConfirm.setOnClickListener(View.OnClickListener {
            if (etamt!!.getText().toString().length > 0) {
                amnt = etamt!!.getText().toString().toIntOrNull() ?: 0
            }


            if (bindings.psetUid.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                bindings.psetUid.requestFocus()
                return@OnClickListener
            } else if (bindings.psetMobile.text
                    .toString().length == 0 || bindings.psetMobile.text
                    .toString().length != 10
            ) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                bindings.psetMobile.requestFocus()
                return@OnClickListener
            } else {
                // A spinner with nothing selected reports -1, which this check rejects.
                if (sp_trntype!!.getSelectedItemPosition() < 0) {
                    toastValidationMessage(this, "Please Select Action", R.drawable.error)
                    return@OnClickListener
                }


                if (sp_trntype!!.getSelectedItemPosition() == cashwithdrawpos) {
                    if (etamt!!.getText().toString().length == 0) {
                        toastValidationMessage(
                            this,
                            resources.getString(R.string.plsenteramnt),
                            R.drawable.error
                        )
                        etamt.requestFocus()
                        return@OnClickListener
                    } else if (amnt <= 0) {
                        toastValidationMessage(
                            this,
                            resources.getString(R.string.plsentercrectamnt),
                            R.drawable.error
                        )
                        etamt.requestFocus()
                        return@OnClickListener
                    }
                }
                if (PSCURDCI == "") {
                    toastValidationMessage(
                        this,
                        "Please Provide Customer Face Or Fingerprint Data",
                        R.drawable.error
                    )
                    return@OnClickListener
                } else if (bankname == "" || BankId == 0.toLong()) {
                    toastValidationMessage(this, "Please Select Bank", R.drawable.error)
                    return@OnClickListener

                } else {
                    try {
                        val items = ("Please Confirm Transaction \n" +
                                "                Type : " + bindings.txnaction.getText() + "\n" +
                                "                Bank : " + bankname + "\n" +
                                "                 ")

                        if (sp_trntype!!.getSelectedItemPosition() == cashwithdrawpos) {
                            items + "Amount : " + amnt
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                    // The dialog only shows a summary. The checkout itself runs from the dialog's
                    // OK button.
                    confiramationdialog(
                        this,
                        bindings.txnaction.getText().toString(),
                        bankname,
                        amnt.toString(),
                        bindings.psetMobile.text
                            .toString()
                    )
                }
            }
        })

        // Asks for confirmation before starting onboarding. The dialog cannot be dismissed by
        // tapping outside it, so the user must choose OK or CANCEL.
        bindings.tvmemberonboard!!
            .setOnClickListener {
                builder = AlertDialog.Builder(this)
                builder!!.setTitle(R.string.app_name)
                builder!!.setIcon(R.drawable.confirmation)
                builder!!.setMessage(getString(R.string.memberonboredmsg))


                builder!!.setPositiveButton("OK") { dialog, which ->
                    val alert = dialog as AlertDialog
                    val nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    nbutton.isClickable = false // disable button
                    alert.dismiss()
                    GetMemberOnboardpera()
                }
                builder!!.setNegativeButton("CANCEL") { dialog, which ->
                    dialog.dismiss()
                }
                builder!!.setCancelable(false)
                (builder!!.show())


            }
        // Requested once per creation. The reply fills bankArray and the bank dropdown adapter
        // through setBanklistResponse.
        getBankList()


        // Reveals the bank section only when an Aadhaar number, a ten-character mobile number and
        // a loaded bank list are all present. It then hides its own button.
        bindings.aepsaddmoneyBtn.setOnClickListener(View.OnClickListener {
            if (bindings.psetUid.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                bindings.psetUid.requestFocus()
                return@OnClickListener
            } else if (bindings.psetMobile.text
                    .toString().length == 0 || bindings.psetMobile.text
                    .toString().length != 10
            ) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                bindings.psetMobile.requestFocus()
                return@OnClickListener
            } else if (bankArray.isNullOrEmpty()) {
                toastValidationMessage(
                    this,
                    "Bank List is Not Found Please Try After Some time",
                    R.drawable.error
                )
                bindings.psserviceOption.requestFocus()
                return@OnClickListener
            } else {
                bindings.llbank.visibility = View.VISIBLE
                bindings.aepsaddmoneyBtn.visibility = View.GONE
            }
        })



        // Fetches a fresh location fix first. Only if that succeeds does the user see the new
        // coordinates and confirm, and only then does onLocationupdate send them.
        bindings.txtUpdateLocation.setOnClickListener {
            showProgressDialog(this)
            getCurrentLocation { isSuccess, message ->
                closeProgressDialog()
                if (isSuccess) {
                    val builder = AlertDialog.Builder(this)
                    //set title for alert dialog
                    builder.setTitle("Confirm Location!")
                    //set message for alert dialog
                    builder.setMessage(
                        "Are you sure you want to update your location?\n" + GeSe.latitude + " | " + GeSe.longitude
                    )
                    //performing positive action
                    builder.setPositiveButton("Confirm") { dialogInterface, which ->
                        dialogInterface.dismiss()
                        onLocationupdate()
                    }
                    //performing negative action
                    builder.setNegativeButton("Cancel") { dialogInterface, which ->
                        dialogInterface.dismiss()
                    }
                    builder.show()

                    return@getCurrentLocation
                }
                // A failed fetch that comes with an empty message shows nothing at all.
                if (message.isNotEmpty()) {
                    baseActivity!!.toastValidationMessage(
                        this, message, R.drawable.error
                    )
                }
            }
        }
        //region rd service
        amountViewEvent.observe(this) {
            // Crossing the OTP threshold either way discards the OTP reference from any earlier
            // send. While an OTP is or was required, the capture goes too, since it was made
            // without the new OTP, so a new OTP and capture are needed.
            if (it || isOtpRequire) {
                PSCURDCI = ""
                bindings.ivSuccess.visibility = View.GONE
            }
            isOtpRequire = it
            otpRef = ""
            refNo = ""
            initToggleView(it)
        }
        // Runs the same checks as confirm, minus the capture, which comes after the OTP. The
        // amount is always required here because the OTP view is opened only by the cash amount
        // watcher.
        btnGenerateOTP.setOnClickListener(View.OnClickListener {
            if (etamt!!.getText().toString().length > 0) {
                amnt = etamt!!.getText().toString().toIntOrNull() ?: 0
            }


            if (bindings.psetUid.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                bindings.psetUid.requestFocus()
                return@OnClickListener
            } else if (bindings.psetMobile.text
                    .toString().length == 0 || bindings.psetMobile.text
                    .toString().length != 10
            ) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                bindings.psetMobile.requestFocus()
                return@OnClickListener
            } else {
                if (etamt!!.getText().toString().length == 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenteramnt),
                        R.drawable.error
                    )
                    etamt!!.requestFocus()
                    return@OnClickListener
                } else if (amnt <= 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenteramntvalid),
                        R.drawable.error
                    )
                    etamt!!.requestFocus()
                    return@OnClickListener
                } else {
                    if (bankname == "" || BankId == 0.toLong()) {
                        toastValidationMessage(this, "Please Select Bank", R.drawable.error)
                        return@OnClickListener

                    } else {
                        generateOTP()

                    }
                }
            }
        })
        // Repeats the generate flow with identical checks. Each successful send replaces otpRef
        // and refNo with the new values.
        tvResend.setOnClickListener(View.OnClickListener {

            if (etamt!!.getText().toString().length > 0) {
                amnt = etamt!!.getText().toString().toIntOrNull() ?: 0
            }


            if (bindings.psetUid.text.toString().length == 0) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsenteraadhar),
                    R.drawable.error
                )
                bindings.psetUid.requestFocus()
                return@OnClickListener
            } else if (bindings.psetMobile.text
                    .toString().length == 0 || bindings.psetMobile.text
                    .toString().length != 10
            ) {
                toastValidationMessage(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.error
                )
                bindings.psetMobile.requestFocus()
                return@OnClickListener
            } else {
                if (etamt!!.getText().toString().length == 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenteramnt),
                        R.drawable.error
                    )
                    etamt!!.requestFocus()
                    return@OnClickListener
                } else if (amnt <= 0) {
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.plsenteramntvalid),
                        R.drawable.error
                    )
                    etamt!!.requestFocus()
                    return@OnClickListener
                } else {
                    if (bankname == "" || BankId == 0.toLong()) {
                        toastValidationMessage(this, "Please Select Bank", R.drawable.error)
                        return@OnClickListener

                    } else {
                        generateOTP()

                    }
                }
            }
        })
        //endregion

    }

    //region OTP Module
    private fun generateOTP() {
        // Hides the OTP entry and shows the Generate button first, so a failed send leaves the
        // user able to retry. The request carries the bank IIN, Aadhaar, the amount as typed (not
        // amnt), mobile, location and gateway.
        initOTPRespView(false)
        var request = "<REQTYPE>PSCWSO</REQTYPE>" +
                "<BNKIIN>" + BankId + "</BNKIIN>" +
                "<UID>" + TextUtils.htmlEncode(bindings.psetUid.text.toString().trim()) + "</UID>" +
                "<AMT>" + TextUtils.htmlEncode(bindings.psetWalletamount.text.toString().trim()) + "</AMT>" +
                "<MOBNO>" + TextUtils.htmlEncode(bindings.psetMobile.text.toString().trim()) + "</MOBNO>" +
                "<LAT>" + GeSe.latitude + "</LAT>" +
                "<LOT>" + GeSe.longitude + "</LOT>" +
                "<PIPE>" + TextUtils.htmlEncode(selectedBankGateway) + "</PIPE>"
        CommonWebservice(
            this,
            request, "PS_CWSendTrnOtp", "OtherService.asmx",
            object : Websercall {
                override fun websercallback(`object`: JSONObject) {
                    closeProgressDialog()
                    try {
                        val STCODE = `object`.getInt("STCODE")
                        val STMSG = `object`.getString("STMSG")
                        if (STCODE == 0) {
                            // A success STMSG is expected in the form text##otpRef##refNo.
                            // Example: "Sent##A1##R9" splits into three parts, so otpRef becomes
                            // "A1", refNo becomes "R9", and the OTP field appears once the toast
                            // closes.
                            if (STMSG!!.contains("##")) {
                                val split = STMSG.split("##")
                                // More than two parts are required. A message with a single ##
                                // splits into only two parts and is shown as an error.
                                if (split.size > 2) {
                                    otpRef = split[1]
                                    refNo = split[2]
                                    toastValidationMessage(
                                        this@PSAeps,
                                        split[0],
                                        R.drawable.succes
                                    ) {
                                        initOTPRespView(true)
                                    }
                                } else {
                                    toastValidationMessage(
                                        this@PSAeps,
                                        STMSG,
                                        R.drawable.error
                                    ) {
                                        initOTPRespView(false)
                                    }
                                }
                            } else {
                                toastValidationMessage(
                                    this@PSAeps,
                                    STMSG,
                                    R.drawable.error
                                ) {
                                    initOTPRespView(false)
                                }
                            }
                        } else {
                            toastValidationMessage(
                                this@PSAeps,
                                `object`.getString("STMSG"),
                                R.drawable.error
                            ) {
                                initOTPRespView(false)
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        toastValidationMessage(this@PSAeps, "Error", R.drawable.error) {
                            initOTPRespView(false)
                        }
                    }
                }
            })
    }

    //endregion
    private fun setBanklistResponse(detail: JSONObject) {

        // Accepts STMSG as an array of banks, a single bank object or a plain message. In each
        // bank entry, IIN becomes bankid and BANKNAME becomes bankname.
        try {

            val status = detail.getInt("STCODE")
            val msg = detail.getString("STMSG")
            if (status == 0) {

                // A fresh list replaces the old one on every success reply. A non-success code
                // keeps the previous list, while an STMSG of any other type leaves the list empty
                // and shows that STMSG as an error.
                bankArray = ArrayList()
                val bankObject = detail.get("STMSG")
                if (bankObject is JSONArray) {
                    val jsonArray = detail.getJSONArray("STMSG")
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val jsonObject = jsonArray.getJSONObject(i)

                        val obj = EKOBankGeSe()
                        obj.bankid = jsonObject.getString("IIN")
                        obj.bankname = jsonObject.getString("BANKNAME")
                        bankArray!!.add(obj)
                    }
                } else if (bankObject is JSONObject) {
                    val jsonObject = detail.getJSONObject("STMSG")
                    val obj = EKOBankGeSe()
                    obj.bankid = jsonObject.getString("IIN")
                    obj.bankname = jsonObject.getString("BANKNAME")
                    bankArray!!.add(obj)
                } else {

                    toastValidationMessage(this, detail.getString("STMSG"), R.drawable.error)
                }
                // Always true at this point, since the list was just created. The dropdown is
                // therefore rebound even when the list is empty.
                if (bankArray != null) {
                    dadapter = SelfBankAdapter(this, R.layout.listview_raw, bankArray!!)
                    bindings.bankList.setAdapter(dadapter)
                }

            } else {
                toastValidationMessage(this, msg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }

    }

    /**
     * Marked internal so code elsewhere in the module can call it, for example a checkout
     * callback. On success it shows the result and resets the form; on failure it keeps the
     * entries but drops the capture.
     */
    internal fun setAEPSCheckoutResponse(checkout: JSONObject) {
        try {
            if (checkout.getInt("STCODE") == 0) {
                val `object` = checkout.getJSONObject("STMSG")
                try {
                    // optString yields an empty string for any missing key, so an incomplete STMSG
                    // still produces the full message with blanks.
                    var item = "Message :" + `object`.optString("MSG") +
                            " \nTrn ID :" + `object`.optString("TRID") +
                            " \nTrn Date :   " + `object`.optString("TRDATE") +
                            "  \nRRN :  " + `object`.optString("RRN") +
                            "   \nAccount Bal : " + `object`.optString("AAB") + "  "
                    // A MINI array switches the display to the mini statement dialog. Without it,
                    // the summary is shown as a success toast.
                    if (`object`.has("MINI")) {
                        ministatementdialog(item, `object`)
                    } else {
                        toastValidationMessage(
                            this,
                            item,
                            R.drawable.succes
                        )
                    }
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                    toastValidationMessage(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
                //for Reset All Field
                otpRef = ""
                refNo = ""
                etOtp.text.clear()
                bindings.psetUid.setText("")
                bindings.psetMobile.setText("")
                amnt = 0
                methodtype = "11"

                bindings.bankList.setText("")
                bindings.llbank.visibility = View.GONE
                PSCURDCI = ""
                bindings.ivSuccess.visibility = View.GONE
                bindings.tvcustcap.background = ContextCompat.getDrawable(
                    this, R.drawable.edit_background
                )
                bankname = ""
                BankId = 0
                skipCaptureOnNextReply = true


            } else {
                // The capture is cleared so that a retry needs a new fingerprint or face. The
                // entered Aadhaar number, mobile number and bank stay as they were.
                PSCURDCI = ""
                bindings.tvcustcap.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.edit_background
                )
                toastValidationMessage(
                    this,
                    checkout.getString("STMSG"),
                    R.drawable.error
                )

            }


        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }

    }

    /**
     * Handles an agent check. When STCODE is 0 and TXNID is present, AepsCheckout starts with that
     * id and the code for the selected KYC type; success without TXNID shows nothing.
     */
    private fun setAGTCheckoutResponse(checkout: JSONObject) {
        try {
            val status = checkout.getInt("STCODE")
            closeProgressDialog()
            if (status == 0) {
                if (checkout.has("TXNID")) {
                    AepsCheckout(
                        checkout.getString("TXNID"),
                        kyctypeSTID[bindings.spKycstatus.selectedItemPosition]
                    )
                }
            } else {
                toastValidationMessage(
                    this,
                    checkout.getString("STMSG"),
                    R.drawable.error
                )

            }


        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }

    }

    /**
     * Maps a spinner position to the action label, the amount field's visibility and methodtype.
     * The spinner is then locked, so the type given by the launching screen cannot change.
     */
    private fun onRadioButtonClicked(position: Int) {

        if (position == cashwithdrawpos) {
            //Cash Withdraw
            bindings.txnaction.setText("Cash Withdraw")
            etamt.setVisibility(View.VISIBLE)
            bindings.trbankdetails.setVisibility(View.VISIBLE)
            bindings.bankList.setVisibility(View.VISIBLE)
            methodtype = "9"
            sp_trntype!!.setEnabled(false)
            sp_trntype!!.setClickable(false)
            // Only cash withdrawal installs the amount watcher. The other types post false
            // instead, which leaves the OTP flow off.
            toggleView(true)

        } else if (position == balanceinqpos) {
            //Balance Enquiry
            bindings.txnaction.setText("Balance Enquiry")
            etamt.setVisibility(View.GONE)
            bindings.trbankdetails.setVisibility(View.VISIBLE)
            bindings.bankList.setVisibility(View.VISIBLE)
            methodtype = "10"
            sp_trntype!!.setEnabled(false)
            sp_trntype!!.setClickable(false)
            // Non-cash types clear the amount text so that it does not travel in the checkout.
            etamt.setText("")
            toggleView(false)
        } else if (position == Ministatementpos) {
            //Mini Statement
            bindings.txnaction.setText("Mini Statement")
            etamt.setVisibility(View.GONE)
            bindings.trbankdetails.setVisibility(View.VISIBLE)
            bindings.bankList.setVisibility(View.VISIBLE)
            methodtype = "11"
            sp_trntype!!.setEnabled(false)
            sp_trntype!!.setClickable(false)
            etamt.setText("")
            toggleView(false)
        } else if (position == 0) {
            toggleView(false)
            methodtype = "9"
            etamt.setText("")
            sp_trntype!!.setSelection(cashwithdrawpos)
            bindings.buttonConfirm.setVisibility(View.GONE)
            bindings.psetUid.setText("")
            bindings.psetMobile.setText("")
            bindings.bankList.setText("")
            bankname = ""
            BankId = 0
            amnt = 0
            PSCURDCI = ""
            bindings.tvcustcap.background = ContextCompat.getDrawable(
                this,
                R.drawable.edit_background
            )
            bindings.psetMobile.setText("")
            bindings.psserviceOption.setSelection(0)
            bindings.llbank.visibility = View.GONE
            bindings.psetUid.requestFocus()
            skipCaptureOnNextReply = true
        }

    }

    /**
     * Reports the HostActivity result back to the server. A null intent is reported as failure
     * with response code 1 and the message "Empty Data".
     */
    private fun onmerchantonboardResponse(data: Intent?) {
        if (data != null) {
            val status: Boolean = data.getBooleanExtra("status", false)
            val response: Int = data.getIntExtra("response", 0)
            val message = data.getStringExtra("message")
            val text = "Status: $status" + "Response:$response" + "Message:$message"
            // Only a successful status shows a toast here. Failures are reported silently through
            // UpdateMemberOnboard.
            if (status) {
                toastValidationMessage(this, message!!, R.drawable.succes)
            }
            UpdateMemberOnboard(status, response, message!!)
        } else {
            UpdateMemberOnboard(false, 1, "Empty Data")

        }

    }

    /**
     * Stores fingerprint PID data as onRDServiceCaptureResponse does, but marks success with a
     * green background on the capture field and a toast instead of the tick icon.
     */
    private fun onRDCUServiceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            PSCURDCI = bundle.getString(
                "PID_DATA",
                ""
            )
            if (PSCURDCI != "" && PSCURDCI.length != 0) {
                PSCURDCI = TextUtils.htmlEncode(PSCURDCI)
                bindings.tvcustcap.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.edittext_greenbackground
                )
                toastValidationMessage(
                    this,
                    "Customer Finger Print Data Access Successfully.",
                    R.drawable.succes
                )
            } else {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
            }

        }

    }

    /**
     * Only confirms that the agent capture returned extras. Nothing from those extras is stored.
     */
    private fun onRDAGTServiceCaptureResponse(data: Intent) {
        if (data.extras != null) {
            toastValidationMessage(
                this,
                "Agent Finger Print Data Access Successfully.",
                R.drawable.succes
            )
        }

    }

    /**
     * Handles the reply to the fingerprint device-info query and decides whether to start a
     * capture. A not-ready device and an empty info string each show their own error.
     */
    private fun onRDServiceInfoResponse(intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) {
            Log.i(
                "",
                "onRDServiceInfoResponse: Device Info: \n" +
                        "                    Device = " + bundle.getString(
                    "DEVICE_INFO",
                    ""
                ) + "    \n" +
                        "                    RDService = " + bundle.getString(
                    "RD_SERVICE_INFO",
                    ""
                )
            )
            // Any RD_SERVICE_INFO that contains NOTREADY anywhere stops the flow here with the
            // rdservicestatus message.
            if (bundle.getString(
                    "RD_SERVICE_INFO",
                    ""
                ) != null &&
                bundle.getString(
                    "RD_SERVICE_INFO",
                    ""
                )
                    .contains("NOTREADY")
            ) {
                toastValidationMessage(
                    this,
                    getString(R.string.rdservicestatus),
                    R.drawable.error
                )

            } else if (bundle.getString(
                    "RD_SERVICE_INFO",
                    ""
                ) != null &&
                bundle.getString(
                    "RD_SERVICE_INFO",
                    ""
                ) != "" &&
                bundle.getString(
                    "RD_SERVICE_INFO",
                    ""
                ).length != 0
            ) {
                // Custom options taken from the device's <additional_info> block
                var po = ""
                // skipCaptureOnNextReply is a one-shot gate. While it is true, a "ready" device
                // response only clears it and no capture starts, so the capture begins on the next
                // tap of the capture field. It is true on first load, after a successful checkout
                // and after a reset.
                if (skipCaptureOnNextReply) {
                    skipCaptureOnNextReply = false
                } else {
                    try {
                        // The capture intent is restricted to the same package that answered the
                        // INFO query.
                        val captureIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        captureIntent.setPackage(
                            PSRD_SERVICE_PACKAGE
                        )
                        val list =
                            packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        try {
                            val deviceInfo =
                                bundle.getString("DEVICE_INFO", "")
                            // Example: DEVICE_INFO containing <additional_info><Param name="a"
                            // value="1"/></additional_info> gives po = <Param name="a"
                            // value="1"/>, which is then placed inside <CustOpts>. Without the
                            // tag, po stays empty.
                            if (deviceInfo.contains("<additional_info>")) {
                                val aa = deviceInfo.indexOf(
                                    "<additional_info>",
                                    0,
                                    false
                                )
                                po = deviceInfo.substring(aa + "<additional_info>".length)
                                po = po.substring(
                                    0,
                                    po.indexOf(
                                        "</additional_info>",
                                        0,
                                        false
                                    )
                                )
                            }
                        } catch (e1: java.lang.Exception) {
                            e1.printStackTrace()
                        }
                        // Both variants request one finger (fCount 1, fType 2), format 0, pidVer
                        // 2.0, a 10000 timeout and env P. They differ only in otp, which carries
                        // the HTML-encoded OTP when isOtpRequire is true.
                        captureIntent.putExtra(
                            "PID_OPTIONS",
                            if (isOtpRequire)
                                "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"" + TextUtils.htmlEncode(etOtp.text.toString().trim()) + "\" wadh=\"\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>" +
                                    po + "</CustOpts></PidOptions>"
                            else
                                "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" env=\"P\"/><CustOpts>" +
                                    po + "</CustOpts></PidOptions>"
                        )
                        val psIntent = Intent.createChooser(
                            captureIntent,
                            "Select app for fingerprint capture"
                        )
                        startActivityForResult(psIntent, PSRD_SERVICE_CAPTURE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                toastValidationMessage(
                    this,
                    getString(R.string.rdservicestatusother),
                    R.drawable.error
                )

            }

        } else {
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Wraps a ready-made HTML fragment in a styled page and starts printing once the WebView
     * finishes loading. A body onload handler is named, but the script block is empty.
     */
    private fun npdoWebViewPrin(sTable: String) {
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            // Printing can start only after the page has loaded. After the job is handed to
            // PrintManager, the field reference is dropped.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(view)
                mWebView = null
            }

            // Returning false keeps any navigation inside this WebView instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
        val htmlDocument =
            "<!DOCTYPE html>" + "<html xmlns=\"http://www.w3.org/1999/xhtml\">" + "<head>" + "<title></title>" + "<style type=\"text/css\">\n " +
                    "body {" +
                    "font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n" + " }\n" + ".auto-style2 { text-align: justify; }\n" +
                    ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" +
                    "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" +
                    "\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n" + "}\n" + ".newStyle2 {\n" + "border-collapse: collapse;\n" + " }\n" +
                    "</style>" + "<script type=\"text/javascript\"></script>\n" +
                    "</head>\n" + "<body onload=\"gotoHtml()\">\n" + sTable + "</body>\n" + "</html>"
        webView.loadDataWithBaseURL(
            null,
            htmlDocument,
            "text/HTML",
            "UTF-8",
            null
        )
        // mWebView is a field variable
        mWebView = webView
    }

    /**
     * Creates the print adapter from the loaded WebView and submits a job named "Document" with
     * default print attributes.
     */
    private fun createWebPrintJob(webView: WebView) {
        val printManager = this
            .getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = "Document"
        val printAdapter = webView.createPrintDocumentAdapter(jobName)
        printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
    }

    /**
     * Base64.DEFAULT inserts line breaks into long output, unlike the NO_WRAP flag that
     * getWADHValue uses.
     */
    fun encodeBase64(encodeMe: String): String {
        return Base64.encodeToString(encodeMe.toByteArray(charset("UTF-8")), Base64.DEFAULT)

    }

    /**
     * Expects STMSG as one receipt object. Any other shape or code shows STMSG as an error, and
     * parse exceptions are only logged.
     */
    private fun setreceiptresponse(detail: JSONObject) {
        try {

            val status = detail.getInt("STCODE")

            if (status == 0) {
                val bankObject = detail.get("STMSG")
                if (bankObject is JSONObject) {
                    val psObj = detail.getJSONObject("STMSG")
                    val amount = psObj.getString("AMT").toDouble()
                    // The total is the amount plus the customer fee, both parsed as doubles.
                    // Example: AMT "100.00" and CCF "5.50" give 105.5, which is printed as
                    // "105.5".
                    val tamount = amount + psObj.getString("CCF").toDouble()
                    npdoWebViewPrin(
                        psObj.getString("FRNM").trim(),
                        psObj.getString("TRNID").trim(),
                        psObj.getString("TRNTYP").trim(),
                        psObj.getString("TRNDATE").trim(),
                        psObj.getString("BKNM").trim(),
                        psObj.getString("CMOBNO").trim(),
                        psObj.getString("UIDVID").trim(),
                        psObj.getString("BRNO").trim(),
                        psObj.getString("STATUS").trim(),
                        psObj.getString("AMT").trim(),
                        psObj.getString("CCF").trim(),
                        tamount.toString(),
                        psObj.getString("ABL").trim()
                    )

                } else {
                    toastValidationMessage(this, detail.getString("STMSG"), R.drawable.error)
                }
            } else {
                toastValidationMessage(this, detail.getString("STMSG"), R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a fixed receipt table with one labelled row per argument, with the logo image loaded
     * from the app's assets. The page is printed through the same onPageFinished path as the
     * fragment version.
     */
    private fun npdoWebViewPrin(
        member: String, trid: String, trntype: String, date: String,
        bknm: String, custno: String, aadharno: String, rrn: String, status: String,
        amt: String, ccfee: String, totalamt: String, abl: String
    ) {

        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(view)
                mWebView = null
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
        val htmlDocument = "<!DOCTYPE html>" + "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head><title>AEPS</title>" + "<style type=\"text/css\">" + "" + "body {" +
                "font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;" +
                "}" + ".auto-style2 {" + "text-align: justify;" + "}" + ".auto-style4 {" +
                "text-align: right;" + "height: 2px;" + "margin-top: 0px;" + "}" + "tr {" +
                "border-bottom: 1px solid black;" + "border-collapse: collapse;" + "}" + "" +
                "\u200b.newStyle1 {" + "font-family: Georgia, \"Times New Roman\", Times, serif;" + "}" + "" +
                ".newStyle2 {" + "border-collapse: collapse;" + "}" + "" + "</style></head>" + "" +
                "<body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\"><img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/AEPS_Logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr><tr><td>" +
                "<table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;" + "margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">" +
                "<tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td " +
                "class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">" + member + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\"" +
                " colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnID\" colspan=\"1\">" + trid + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: " +
                "-12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtTrnType\">" + trntype + "</td></tr><tr><td colspan=\"4\">" +
                "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\"" +
                " style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnDate\">" + date + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td>" +
                "<td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">" + bknm + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\"" +
                " style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">" +
                ":</td ><td id=\"txtMobileNo\" colspan=\"1\">" + custno + "</td></tr><tr><td colspan=\"4\"><hr style=\"" +
                "height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;" +
                "\">Aadhaar No</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" " +
                "colspan=\"1\">" + aadharno + "</td></tr><tr><td colspan=\"4\">" +
                "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"" +
                "auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + rrn + "</td></tr><tr><td colspan=\"4\">" +
                "<hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"" +
                "auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + abl + "</td></tr><tr><td colspan=\"4\">" +
                "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">" +
                "Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">" + status + "</td></tr><tr><td colspan=\"4\">" +
                "<hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount" +
                "</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">" + amt + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: " +
                "-12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"" +
                "auto-style2\">:</td><td id=\"txtSCharge\">" + ccfee + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr" +
                "><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=" +
                "\"auto-style2\">:</td><td id=\"txtTotalAmount\">" + totalamt + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr><tr><td style=\"text-align: " +
                "center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td></tr>" +
                "</table></body></html>"
        // A null base URL with an HTML MIME type and UTF-8 encoding loads the document from
        // memory.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
        // mWebView is a field variable
        mWebView = webView

    }

    /**
     * The request carries only the request type. The reply goes to setBanklistResponse.
     */
    private fun getBankList() {
        var request: String
        request = "<REQTYPE>PSAGBL</REQTYPE>"
        CommonWebservice(
            this,
            request, "PSAadharpay_GetBankList", "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(`object`: JSONObject) {
                    setBanklistResponse(`object`)
                }
            })
    }

    /**
     * Refreshes the location before every checkout so that LAT and LNG are current. If the fetch
     * fails, nothing is sent, and a message is shown only when it is non-empty.
     */
    private fun AepsCheckout(agttrnid: String, kyctype: String) {
        showProgressDialog(this)
        getCurrentLocation { isSuccess, message ->
            closeProgressDialog()
            if (isSuccess) {
                // PSCURDCI is inserted as it stands because it was HTML-encoded at capture time.
                // The typed fields and the bank name are encoded here; BankId and amnt are
                // numbers.
                var request =
                    "<REQTYPE>PSACO</REQTYPE>" + "<MT>" + methodtype + "</MT>" +
                            "<UID>" + TextUtils.htmlEncode(bindings.psetUid.getText().toString()) + "</UID>" +
                            "<BIIN>" + BankId + "</BIIN>" +
                            "<BNM>" + TextUtils.htmlEncode(bankname) + "</BNM>" +
                            "<AMT>" + amnt + "</AMT>" +
                            "<RDCI>" + PSCURDCI + "</RDCI>" +
                            "<KYCTYP>" + TextUtils.htmlEncode(kyctype) + "</KYCTYP>" +
                            "<LAT>" + GeSe.latitude + "</LAT>" +
                            "<LNG>" + GeSe.longitude + "</LNG>" +
                            "<CUMOBILENO>" + TextUtils.htmlEncode(bindings.psetMobile.getText().toString()) + "</CUMOBILENO>" +
                            "<REMARKS></REMARKS>" +
                            "<OTPREF>" + TextUtils.htmlEncode(otpRef) + "</OTPREF>" +
                            "<REFNO>" + TextUtils.htmlEncode(refNo) + "</REFNO>" +
                            "<PIPE>" + TextUtils.htmlEncode(selectedBankGateway) + "</PIPE>"
                // The reply is handled by AepsCheckoutCallback, which receives this activity.
                CommonWebservice(
                    this,
                    request, "PSAadharpay_Checkout", "Otherservice.asmx",
                    AepsCheckoutCallback(this)
                )
                return@getCurrentLocation
            }
            if (message.isNotEmpty()) {
                baseActivity!!.toastValidationMessage(this, message, R.drawable.error)
            }
        }


    }

    /**
     * Sends an agent authenticity request with an empty <RDCI> and the current coordinates.
     * setAGTCheckoutResponse may then chain into AepsCheckout.
     */
    private fun AGTAepsCheckout() {
        var request: String
        request = "<REQTYPE>PSTMA</REQTYPE>" +
                "<RDCI></RDCI>" +
                "<LAT>" + GeSe.latitude + "</LAT>" +
                "<LNG>" + GeSe.longitude + "</LNG>"
        CommonWebservice(
            this,
            request, "PS_TwoFAMerchantAuthenticity", "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(`object`: JSONObject) {
                    setAGTCheckoutResponse(`object`)
                }
            })
    }

    /**
     * Sends the coordinates as <LT> and <LONG> along with the gateway. A reply with STCODE 0 shows
     * a success toast, and any other code shows its STMSG.
     */
    private fun onLocationupdate() {
        var request: String
        request = "<REQTYPE>PSUL</REQTYPE>" +
                "<LT>" + GeSe.latitude + "</LT>" +
                "<LONG>" + GeSe.longitude + "</LONG>" +
                "<PIPE>" + TextUtils.htmlEncode(selectedBankGateway) + "</PIPE>"
        CommonWebservice(
            this,
            request, "PS_LocationUpdate", "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(`object`: JSONObject) {


                    if (`object`.getInt("STCODE") == 0) {
                        toastValidationMessage(
                            this@PSAeps,
                            "Location Updated Successfully",
                            R.drawable.succes
                        )
                    } else {
                        toastValidationMessage(
                            this@PSAeps,
                            `object`.getString("STMSG"),
                            R.drawable.error
                        )

                    }


                }
            })
    }

    /**
     * Shows the checkout summary above a list built from the MINI array. The dialog is cancellable
     * and also has a close icon.
     */
    private fun ministatementdialog(msg: String, detail: JSONObject) {
        var dialog: Dialog = Dialog(this, R.style.DialogSlideAnim)

        var custmlist = ArrayList<MINIStatemntGese>()

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ministm_fragment_layout)
        dialog.setCancelable(true)
        val product_recyclerview =
            dialog.findViewById<View>(R.id.product_listview) as RecyclerView
        val mImageClose = dialog.findViewById<ImageView>(R.id.image_close)
        val mtxt_Message = dialog.findViewById<View>(R.id.tv_msg) as TextView


        val jsonMini = detail.getJSONArray("MINI")
        for (i in 0 until jsonMini.length()) {
            val mini = jsonMini.getJSONObject(i)
            var ministmtobj = MINIStatemntGese()
            // A row with DATE fills all four columns. A row without it keeps only its narration
            // and leaves the other columns blank, which suits header or footer lines.
            if (mini.has("DATE")) {
                ministmtobj.date = mini.getString("DATE")
                ministmtobj.txntyp = mini.getString("TXNTYP")
                ministmtobj.amount = mini.getString("AMT")
                ministmtobj.narration = mini.getString("NAR")
            } else {
                ministmtobj.date = ""
                ministmtobj.txntyp = ""
                ministmtobj.amount = ""
                ministmtobj.narration = mini.getString("NAR")

            }

            custmlist.add(ministmtobj)
        }
        // The list view is made visible and bound only when at least one row was parsed.
        if (custmlist.size > 0) {
            val adapter = MinistatementAdapter(this, custmlist)
            val layoutManager = LinearLayoutManager(this)
            product_recyclerview.visibility = View.VISIBLE
            product_recyclerview.setLayoutManager(layoutManager)
            product_recyclerview.itemAnimator = DefaultItemAnimator()
            product_recyclerview.setAdapter(adapter)
        }

        mtxt_Message.setText(msg)

        mImageClose.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()


    }

    /**
     * Opens this app's details page in system settings so the user can grant permissions there.
     * The dialog cannot be cancelled, so only its button closes it.
     */
    private fun displayNeverAskAgainDialog() {
        val alertDialog: AlertDialog.Builder?
        alertDialog = AlertDialog.Builder(this)
        alertDialog.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            "Permit Manually"
        ) { dialog, which ->
            dialog.dismiss()
            val intent = Intent()
            intent.action =
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts(
                "package",
                getPackageName(),
                null
            )
            intent.data = uri
            // Request code 100 has no branch in the success part of onActivityResult. A non-OK
            // result from it falls into the generic error toast.
            startActivityForResult(intent, 100)
        }
        alertDialog.show()
    }

    /**
     * The first onboarding step: it asks the server for the onboarding parameters, and
     * setGetMemberOnboardperaResponse uses them to launch HostActivity.
     */
    private fun GetMemberOnboardpera() {
        var request: String
        request = "<REQTYPE>PSAMO</REQTYPE>"
        CommonWebservice(
            this,
            request, "PSAadharpay_MemberOnboard", "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(`object`: JSONObject) {
                    setGetMemberOnboardperaResponse(
                        `object`
                    )
                }
            })
    }

    /**
     * Reports the onboarding outcome. It sends the status, the result code, the HTML-encoded
     * message, Refno and requestpera as the server needs them.
     */
    private fun UpdateMemberOnboard(status: Boolean, rc: Int, msg: String) {
        var request: String
        request = "<REQTYPE>PSAMOU</REQTYPE>" +
                "<STATUS>" + status + "</STATUS>" +
                "<RC>" + rc + "</RC>" +
                "<MSG>" + TextUtils.htmlEncode(msg) + "</MSG>" +
                "<REFNO>" + TextUtils.htmlEncode(Refno ?: "null") + "</REFNO>" +
                "<REQUEST>" + TextUtils.htmlEncode(requestpera ?: "null") + "</REQUEST>"
        CommonWebservice(
            this,
            request, "PSAadharpay_MemberOnboardUpdate", "Otherservice.asmx",
            object : Websercall {
                override fun websercallback(`object`: JSONObject) {
                    setUpdateMemberOnboardResponse(
                        `object`
                    )
                }
            })
    }

    /**
     * A success STMSG is shown as a plain long toast, and a failure as an error toast. Parse
     * exceptions are only logged.
     */
    private fun setUpdateMemberOnboardResponse(`object`: JSONObject) {

        try {
            val status = `object`.getInt("STCODE")
            val msg = `object`.getString("STMSG")
            if (status == 0) {
                Toast.makeText(this, `object`.getString("STMSG"), Toast.LENGTH_LONG).show()
            } else {
                toastValidationMessage(this, `object`.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setGetMemberOnboardperaResponse(`object`: JSONObject) {
        try {
            val STCODE = `object`.getInt("STCODE")
            val STMSG = `object`.getString("STMSG")
            if (STCODE == 0) {
                // Onboarding needs both coordinates, because they are passed to HostActivity. If
                // either is empty, the flow stops with the locationnotfound message.
                if (GeSe.latitude == "" || GeSe.longitude == "") {
                    toastValidationMessage(
                        this, resources.getString(
                            R.string.locationnotfound
                        ),
                        R.drawable.error
                    )

                    return
                }
                val onboardObject = `object`.getJSONObject("STMSG")
                Refno = onboardObject.getString("REFNO")
                val intent = Intent(
                    this@PSAeps,
                    HostActivity::class.java
                )
                intent.putExtra("pId", onboardObject.getString("PID"))
                intent.putExtra(
                    "pApiKey",
                    onboardObject.getString("JWTKEY")
                )
                intent.putExtra("mCode", GeSe.memberCode)
                intent.putExtra("mobile", GeSe.mobno)
                intent.putExtra("pipe", "bank2")
                intent.putExtra("lat", GeSe.latitude)
                intent.putExtra("lng", GeSe.longitude)
                intent.putExtra("firm", GeSe.firm)
                intent.putExtra("email", GeSe.firmEmail)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // Request code 999 routes the onboarding result to onmerchantonboardResponse.
                startActivityForResult(intent, 999)
                // The extras that were just sent are copied into a JSON object and stored in
                // requestpera, so UpdateMemberOnboard can report them later. A key that JSONObject
                // rejects shows a toast and is skipped.
                val bundle: Bundle = intent.getExtras()!!
                val jsonObject = JSONObject()
                for (key in bundle.keySet()) {
                    try {
                        jsonObject.put(key, bundle[key])
                    } catch (e: java.lang.Exception) {
                        toastValidationMessage(
                            this, "Data Passing Error",
                            R.drawable.error
                        )

                        e.printStackTrace()
                    }
                }
                requestpera = jsonObject.toString()
            } else {
                toastValidationMessage(this, `object`.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Shows the confirmation summary with the charge, mode and account rows hidden. The dialog is
     * made non-cancellable before it is shown, so only OK or Cancel closes it.
     */
    fun confiramationdialog(
        c: Context, trnaction: String?,
        bankname: String?, amount: String?, mobileno: String
    ) {
        val agreeDialog: Dialog
        try {
            agreeDialog = Dialog(c)
            agreeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            agreeDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            agreeDialog.setContentView(R.layout.aeps_confirmation)
            agreeDialog.setCancelable(true)
            val txttrnaction =
                agreeDialog.findViewById(R.id.tv_receiptname) as TextView?
            val txtbankname = agreeDialog.findViewById(R.id.tv_bankname) as TextView?
            val txttrnmode = agreeDialog.findViewById(R.id.tv_trnmode) as TextView?
            val txtcharges = agreeDialog.findViewById(R.id.tv_charge) as TextView?
            val txtmobileno = agreeDialog.findViewById(R.id.tv_mobileno) as TextView?
            val txtamount = agreeDialog.findViewById(R.id.tv_amount) as TextView?
            val btnSubmit = agreeDialog.findViewById(R.id.btn_ok) as Button?
            val btnCancel = agreeDialog.findViewById(R.id.btn_cancel) as Button?
            val layoutcharge =
                agreeDialog.findViewById(R.id.layoutchnarge) as LinearLayout?
            val layouttrnmode =
                agreeDialog.findViewById(R.id.layouttrnmode) as LinearLayout?
            val layoutaccno =
                agreeDialog.findViewById(R.id.layoutaccno) as LinearLayout?
            layoutcharge!!.visibility = View.GONE
            layouttrnmode!!.visibility = View.GONE
            layoutaccno!!.visibility = View.GONE
            txtmobileno!!.text = mobileno
            txttrnaction!!.text = trnaction
            txtbankname!!.text = bankname
            txtamount!!.text = amount
            btnSubmit!!.setOnClickListener {
                agreeDialog.dismiss()
                // Starts the checkout with an empty agent id, using the code for the KYC type
                // selected at that moment.
                AepsCheckout("", kyctypeSTID[bindings.spKycstatus.selectedItemPosition])
            }
            btnCancel!!.setOnClickListener { agreeDialog.dismiss() }
            agreeDialog.setCancelable(false)
            agreeDialog.show()
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
            baseActivity!!.toastValidationMessage(
                c,
                c.resources.getString(R.string.error_occured),
                R.drawable.error
            )

        }
    }

    //region RDService module
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        // Builds face-capture options for the auth purpose, passing WADH and the build type along.
        return createPidOptions(txnId, "auth", WADH, buildType)
    }

    /**
     * Each read gives a new value. nextInt(90000000) returns 0 to 89999999, and adding 10000000
     * gives 10000000 to 99999999, which is always eight digits.
     */
    val randomNumber: String
        get() = (Random(System.nanoTime()).nextInt(10000000 * 9) + 10000000).toString()

    /**
     * Builds the face RD PidOptions with pidVer 2.0, env P and custom txnId, purpose and language
     * parameters. The otp attribute carries the HTML-encoded OTP only when isOtpRequire is true,
     * and all other Opts attributes are left empty.
     */
    private fun createPidOptions(
        txnId: String,
        purpose: String,
        wadh: String,
        buildType: String?
    ): String {
        return if (isOtpRequire) {
            "<PidOptions ver=\"" +
                    "1.0" +
                    "\" env=\"" +
                    "P" + "\">" +
                    "<Opts fCount=\"" + "" + "\" fType=\"" + "" + "\" iCount=\"" + "" + "\" iType=\"" +
                    "" + "\" pCount=\"" + "" + "\" pType=\"" + "" + "\" format=\"" + "" +
                    "\" pidVer=\"" + "2.0" + "\" timeout=\"" + "" + "\" otp=\"" + TextUtils.htmlEncode(etOtp.text.toString().trim()) + "\" wadh=\"" + "" +
                    "\" posh=\"" + "" + "\" />" +
                    "<CustOpts>" + "<Param name=\"txnId\" value=\"" + txnId + "\"/><Param name=\"purpose\" value=\"" + purpose + "\"/>" +
                    "<Param name=\"language\" value=\"en\"/></CustOpts>" + "</PidOptions>"
        } else "<PidOptions ver=\"" +
                "1.0" +
                "\" env=\"" +
                "P" + "\">" +
                "<Opts fCount=\"" + "" + "\" fType=\"" + "" + "\" iCount=\"" + "" + "\" iType=\"" +
                "" + "\" pCount=\"" + "" + "\" pType=\"" + "" + "\" format=\"" + "" +
                "\" pidVer=\"" + "2.0" + "\" timeout=\"" + "" + "\" otp=\"" + "" + "\" wadh=\"" + "" +
                "\" posh=\"" + "" + "\" />" +
                "<CustOpts>" + "<Param name=\"txnId\" value=\"" + txnId + "\"/><Param name=\"purpose\" value=\"" + purpose + "\"/>" +
                "<Param name=\"language\" value=\"en\"/></CustOpts>" + "</PidOptions>"
    }

    /**
     * Computed afresh on each read by hashing a fixed string. The checked NoSuchAlgorithmException
     * is rethrown unchecked.
     */
    val WADH: String
        get() {
            try {
                return getWADHValue("1000" + "PY" + "NNN")
            } catch (ex: NoSuchAlgorithmException) {
                throw RuntimeException(ex)
            }
        }

    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        // Returns the digest as Base64 with NO_WRAP, so the value contains no line breaks.
        val instance = MessageDigest.getInstance("SHA256")
        return Base64.encodeToString(
            instance.digest(plainWADH.toByteArray(Charsets.UTF_8)),
            Base64.NO_WRAP
        )
    }

    /**
     * Accepts a face capture only if the response is non-empty and its error code is "0". Every
     * rejection clears PSCURDCI and hides the tick.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            PSCURDCI = ""
            PSCURDCI = bundle.getString("response", "")

            if (PSCURDCI.isEmpty()) {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.error
                )
                bindings.ivSuccess.visibility = View.GONE
                return
            } else {
                // getErrorDetails returns a pair of error code and message, or null when the XML
                // cannot be read.
                val errorDetails = XmlUtils.getErrorDetails(PSCURDCI)
                if (errorDetails != null) {
                    val errorCode = errorDetails.first
                    val errorMessage = errorDetails.second
                    if ("0" != errorCode) {
                        PSCURDCI = ""
                        toastValidationMessage(
                            this,
                            errorMessage!!,
                            R.drawable.error
                        )
                        bindings.ivSuccess.visibility = View.GONE

                        return
                    }
                } else {
                    PSCURDCI = ""
                    toastValidationMessage(
                        this,
                        "Failed to parse XML Data",
                        R.drawable.error
                    )

                    bindings.ivSuccess.visibility = View.GONE

                    return
                }

                try {
                    PSCURDCI.toByteArray(Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // Encoding happens only after validation, so error checks run on the raw XML and
                // the stored value is ready for the <RDCI> element.
                PSCURDCI = TextUtils.htmlEncode(PSCURDCI)
                bindings.ivSuccess.visibility = View.VISIBLE

            }

        }
    }

    //endregion
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK replies go to the handler for their request code. Any other result shows an
        // error specific to the code, or a generic one.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PSRD_SERVICE_CAPTURE -> if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
                PSRD_SERVICE_INFO -> if (data != null) {
                    onRDServiceInfoResponse(data)
                }
                PSRD_CAPTURE_FACE -> if (data != null) {
                    onRDServiceFaceCaptureResponse(data)
                }
                // The onboarding result is forwarded even when data is null;
                // onmerchantonboardResponse reports that case as a failure.
                999 -> onmerchantonboardResponse(
                    data
                )
            }
        } else {
            when (requestCode) {
                PSRD_SERVICE_CAPTURE -> toastValidationMessage(
                    this,
                    "Fingerprint capture failed! , please try again",
                    R.drawable.error
                )
                PSRD_SERVICE_INFO -> toastValidationMessage(
                    this,
                    "Service Discovery Failed! , please try again",
                    R.drawable.error
                )
                PSRD_CAPTURE_FACE -> toastValidationMessage(
                    this,
                    "Service Discovery Failed! , please try again",
                    R.drawable.error
                )
                else -> toastValidationMessage(
                    this,
                    "Something went wrong! , please try again",
                    R.drawable.error
                )
            }
        }

    }

    /**
     * Stores fingerprint PID data HTML-encoded and shows the tick. An empty PID_DATA shows an
     * error and hides the tick.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            PSCURDCI = bundle.getString("PID_DATA", "")
            if (PSCURDCI != "" && PSCURDCI.length != 0) {
                PSCURDCI = TextUtils.htmlEncode(PSCURDCI)
                bindings.ivSuccess.visibility = View.VISIBLE

            } else {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.error
                )

                bindings.ivSuccess.visibility = View.GONE
            }
        }
    }
    /**
     * For cash withdrawal, adds an amount watcher that posts to amountViewEvent on every edit. For
     * other types it posts false. In both cases it resets the capture field's background and
     * clears PSCURDCI.
     */
    fun toggleView(isCash: Boolean) {
        if (isCash) {
            etamt.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().isNotEmpty()) {
                        // Example: with psAepsOtpAmount at 2000, typing "2500" posts true and
                        // "2000" posts false, since only a strictly greater amount needs an OTP.
                        // Clearing the field also posts false.
                        if (s.toString().toDouble() > GeSe.psAepsOtpAmount
                                .toString().toDouble()
                        ) {
                            // postValue delivers the value asynchronously on the main thread, so
                            // the observer runs after this callback returns.
                            amountViewEvent.postValue(true)
                        } else {
                            amountViewEvent.postValue(false)
                        }
                    } else {
                        amountViewEvent.postValue(false)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            amountViewEvent.postValue(false)
        }
        bindings.tvcustcap.background = ContextCompat.getDrawable(
            this, R.drawable.btn_background
        )
        PSCURDCI = ""
    }

    /**
     * Switches between the OTP block and the capture block, clearing any typed OTP in both
     * directions.
     */
    fun initToggleView(isOTP: Boolean) {
        if (isOTP) {
            llOTPView.visibility = View.VISIBLE
            etOtp.text.clear()
            llCaptureView.visibility = View.GONE
        } else {
            llOTPView.visibility = View.GONE
            etOtp.text.clear()
            llCaptureView.visibility = View.VISIBLE
        }
    }

    /**
     * Inside the OTP block, switches between the Generate button and the OTP entry with Resend.
     * Capture becomes visible only once an OTP has been sent.
     */
    fun initOTPRespView(isOTP: Boolean) {
        etOtp.text.clear()
        if (isOTP) {
            btnGenerateOTP.visibility = View.GONE
            etOtp.visibility = View.VISIBLE
            tvResend.visibility = View.VISIBLE
            llCaptureView.visibility = View.VISIBLE
        } else {
            btnGenerateOTP.visibility = View.VISIBLE
            etOtp.visibility = View.GONE
            tvResend.visibility = View.GONE
            llCaptureView.visibility = View.GONE
        }
    }
}
