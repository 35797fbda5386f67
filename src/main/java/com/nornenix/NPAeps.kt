/*
 * Drives a screen for Aadhaar-based cash withdrawal, balance enquiry and mini statement requests.
 * In cash mode, an amount TextWatcher decides through amountViewEvent whether an OTP step comes
 * first, and generateOTP stores the ids that the later request carries. Confirm validates the
 * form, then launches either an RD service fingerprint flow (INFO, then CAPTURE) or a face
 * capture. onActivityResult routes each result by request code to a handler that keeps the
 * HTML-encoded PID XML in NPCURDCI and calls initTransaction. That sends a Base64 JSON body
 * through aepstrnrequest, whose reply clears OTP and capture state and may lead to a printed
 * receipt.
 */
package com.nornenix

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.misanex.XmlUtils
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.BeansLib.NPSelfBankGese
import com.nornenix.adpter.NPBanklistSpinnerAdapter
import com.nornenix.adpter.NPSpinnerAdapter
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.nornenix.customEditTextView.NPCustomEditText
import com.nornenix.dialogs.NppFullScreenWebDialog
import com.nornenix.interface_.WebCallback
import com.nornenix.recentsSaved.RecentBank
import com.nornenix.recentsSaved.RecentBankHelper
import com.nornenix.utils.SDKXMLParser

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

/**
 * Overrides showNPProgressDialog and closeProgressDialog from MainActivity, so each request made
 * in this class shows and dismisses the dialog held in NPpleaseWaitDialog. Most state lives in
 * mutable fields that the listeners in onCreate, the network callbacks and onActivityResult read
 * and write in turn, so the order in which they run decides what a request contains.
 */
class NPAeps : MainActivity() {

    /**
     * initToggleView shows one of llOTPView and llCaptureView and hides the other. initOTPRespView
     * and clearAfterFailed also set the visibility of llCaptureView, so the last of these three
     * calls decides what the user sees.
     */
    lateinit var llOTPView: LinearLayout
    lateinit var llCaptureView: LinearLayout
    lateinit var btnGenerateOTP: Button
    lateinit var etOtp: EditText
    lateinit var tvResend: TextView
    lateinit var etamt: EditText
    /**
     * Holds the package of the RD service app chosen in the device-type spinner. The fingerprint
     * INFO and CAPTURE intents are pinned to it with setPackage, so it has to be set by choosing a
     * device position above 0 before confirm can start a fingerprint capture.
     */
    var NPRD_SERVICE_PACKAGE = ""
    /**
     * Request codes for startActivityForResult. onActivityResult compares the incoming code with
     * these four and with CAPTURE_REQ_CODE, so all five must be distinct. The INFO handler
     * receives the matching CAPTURE code as an argument, so the capture result returns to the
     * handler that matches the INFO request.
     */
    private val NPRD_CUSERVICE_CAPTURE = 7000
    private val NPRD_CUSERVICE_INFO = 7001
    private val NPRD_AGTSERVICE_INFO = 7002
    private val NPRD_AGTSERVICE_CAPTURE = 7003
    /**
     * Transaction kind, sent both as the Method field and as the query parameter.
     * onRadioButtonClicked sets "2" for cash withdrawal, "3" for balance enquiry and "4" for mini
     * statement. aepstrnrequest and showMessageDialog branch on these same three values.
     */
    var methodtype: String = ""
    /**
     * Bank IIN, sent as BIN. A pick from the bank list or a tap on a recent bank overwrites it,
     * and the reset paths set it to 0. Every bank check treats a BankId of 0 or an empty bankname
     * as "no bank chosen".
     */
    var BankId: Long = 608112
    var bankname: String = ""
    /**
     * Holds the HTML-encoded PID XML from the latest customer capture, sent as RDCI. toggleView,
     * initToggleView, clearAfterFailed and every reply branch of aepstrnrequest clear it. A
     * capture therefore only counts for the form state in which it was taken.
     */
    var NPCURDCI = ""
    var NPAGTRDCI = ""
    /**
     * These are positions in the sp_trntype list, which is the np_statusttOption array with "All
     * Type" removed. They must match that shortened list, because onRadioButtonClicked, the
     * confirm checks, initTransaction and showMessageDialog all compare spinner positions with
     * them.
     */
    var balanceinqpos = 1
    var Ministatementpos = 2
    var cashwithdrawpos = 0
    val errorcode = "errorcode = \"0\" "
    /**
     * Device-type names shown in npserviceOption, in the same order as the NPRDserviceType array.
     * The confirm checks treat position 0 as "no device chosen".
     */
    var statusOption = ArrayList<String>()
    /**
     * Collects the banks parsed from the bank-list reply. fetchBankList appends to it and builds
     * dadapter from it, and the bank AutoCompleteTextView then offers suggestions from that
     * adapter.
     */
    val bankArray = ArrayList<NPSelfBankGese>()
    var dadapter: NPBanklistSpinnerAdapter? = null
    var CAPTURE_REQ_CODE = 100
    lateinit var llRecentBanks: LinearLayout
    private lateinit var recentBankHelper: RecentBankHelper

    var spNPKYCType: Spinner? = null
    /**
     * Holds the codes that run parallel to the npkyctypeoption names. The position of the KYC
     * spinner indexes this list to give the KYCTYP value, so both resource arrays must have the
     * same order and length, or the lookup sends the wrong code or throws.
     */
    var kycTypeId = ArrayList<String>()

    /**
     * Amount parsed from etamt each time the confirm, generate or resend button is pressed. It is
     * sent as AMT, and the confirm dialog shows it only for cash withdrawal.
     */
    var amnt: Int = 0
    /**
     * Carries whether the typed amount is above the OTP threshold. The TextWatcher created in
     * toggleView posts to it, and the observer in onCreate copies each value into isOtpRequire and
     * switches the views.
     */
    var amountViewEvent = MutableLiveData<Boolean>()
    var isOtpRequire = false
    /**
     * Ids taken from a successful OTP reply. initTransaction sends txnID, otpRef and uidaiTxnID,
     * and both capture paths use txnID as the PID txnId when an OTP is required. initToggleView
     * and clearAfterFailed blank all five.
     */
    var trnID = ""
    var txnID = ""
    var otpRef = ""
    var ctrNO = ""
    var uidaiTxnID = ""
    /**
     * Assigned only in showNPProgressDialog, and each call there replaces it. closeProgressDialog
     * reads it, so a close must come after at least one show.
     */
    lateinit var NPpleaseWaitDialog: ProgressDialog

    var initialvalue = 0
    /**
     * Read from the intent that started this screen. When it is true, logout clears the stored
     * service type and passes an empty Sertype to the home page.
     */
    var isBack = false
    /**
     * Builds the form in this order: views and recent banks, spinner data and listeners, button
     * handlers, the bank download, and finally cash-withdrawal mode. The spinner, text and
     * LiveData listeners run later and read the fields set here, so their values depend on user
     * actions after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aeps)

        /*****************************
         * ...... set Action Bar Color ..... *
         *******************************/
        val colorCode = NPResponseString.getNpcolour()
        // The colour string must be in a form Color.parseColor accepts, such as "#1A73E8". Any
        // other string throws IllegalArgumentException and stops onCreate at this point.
        val colorDrawable = ColorDrawable(Color.parseColor(colorCode))
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        var etuid: EditText

        etuid = findViewById(R.id.npet_walletmobile)
        etamt = findViewById(R.id.npet_walletamount)
        etOtp = findViewById(R.id.etOtp)
        tvResend = findViewById(R.id.tvResend)

        llOTPView = findViewById(R.id.llOTPView)
        llCaptureView = findViewById(R.id.llCaptureView)
        btnGenerateOTP = findViewById(R.id.btnGenerateOtp)

        spNPKYCType = findViewById(R.id.sp_np_kyc_type)
        llRecentBanks = findViewById(R.id.llRecentBanks)
        // Needs llRecentBanks and the bankList view to exist already, so it runs after the
        // findViewById calls above and before any bank is chosen.
        setupRecentBanks()


        /*kyc type name code */
        val kycTypeName = ArrayList(listOf(*resources.getStringArray(R.array.npkyctypeoption)))
        /*kyc type code */
        kycTypeId = ArrayList(listOf(*resources.getStringArray(R.array.npkyctypeid)))

        isBack = intent.getBooleanExtra("isBack", false)
        /*.....ADD RD Service Pkg And Name  ..*/
        val RDServiceType = HashMap<String, String>()
        var npServiceType = resources.getStringArray(R.array.NPRDserviceType)
        var npServicePackage = resources.getStringArray(R.array.NPRDservicePackage)
        statusOption = ArrayList(listOf(*npServiceType))
        var sttypeOption = listOf(*resources.getStringArray(R.array.np_statusttOption))
        var sttypeOption1 = ArrayList(sttypeOption)
        // remove drops only the first matching entry and does nothing if the array lacks it. In
        // either case the remaining order is what the three position fields must line up with.
        sttypeOption1.remove("All Type")
        // Pairs names with packages by index, so the two arrays must be in the same order. A
        // package array shorter than the name array throws ArrayIndexOutOfBoundsException here.
        // For example, names ["Select", "A"] with packages ["", "pkg.a"] map "A" to "pkg.a".
        for (counter in npServiceType.indices) {
            RDServiceType[npServiceType[counter]] = npServicePackage[counter]
        }

        val Adpter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, statusOption)
        findViewById<Spinner>(R.id.npserviceOption).adapter = Adpter
        // Restores the device position that the npserviceOption listener saved through PrefUtils,
        // so the user's last device type is preselected when the screen opens again.
        findViewById<Spinner>(R.id.npserviceOption).setSelection(PrefUtils.getInt(this))
        val Adpter1 =
            NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, sttypeOption1)
        findViewById<Spinner>(R.id.sp_trntype).setAdapter(Adpter1)

        val adapterSp = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, kycTypeName)
        spNPKYCType!!.adapter = adapterSp
        // Position 0 is the fingerprint KYC type: the device spinner stays visible and the button
        // keeps its fingerprint label. Any other position hides the device spinner and uses the
        // face label. This matches the confirm handler, which only looks at the device spinner
        // when the KYC position is 0.
        spNPKYCType!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterSp: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
                if (pos == 0) {
                    findViewById<Spinner>(R.id.npserviceOption).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.buttoncustcap).text = resources.getString(R.string.npbtn_cust)
                } else {
                    findViewById<Spinner>(R.id.npserviceOption).visibility = View.GONE
                    findViewById<TextView>(R.id.buttoncustcap).text =
                        resources.getString(R.string.npbtn_cust_face)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        // Tapping a consent box only opens the consent text; the box toggles as any checkbox does.
        // Confirm requires both boxes to be checked, and the reset button checks them again.
        findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).setOnClickListener(View.OnClickListener {

            var sagentcon = getString(R.string.npagent_consnt)
            npaepsaconsent_dialog(sagentcon)
        })
        findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent)
            .setOnClickListener(View.OnClickListener {

                var sagentcon = getString(R.string.npcust_consnt)
                npaepsaconsent_dialog(sagentcon)
            })

        // Takes the bank at the clicked position from the adapter, which is the filtered
        // suggestion list. A null bankName or an empty adapter clears both text fields but leaves
        // BankId and bankname as they were, so an earlier choice can still pass the bank check.
        findViewById<AutoCompleteTextView>(R.id.bankList)
            .setOnItemClickListener { parent, view, position, id ->
                if (dadapter!!.count > 0) {
                    var selectedBank = dadapter!!.getItem(position)
                    if (selectedBank!!.bankName != null) {
                        BankId = selectedBank.bankId
                        bankname = selectedBank.bankName!!
                        findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankname)
                        findViewById<TextView>(R.id.txnbank).text = bankname
                    } else {
                        findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                        findViewById<TextView>(R.id.txnbank).text = ""
                    }
                } else {
                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                    findViewById<TextView>(R.id.txnbank).text = ""
                }
            }


        findViewById<Spinner>(R.id.npserviceOption)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder and leaves the package unchanged. Any other name
                // must be a key of RDServiceType, or the !! throws. Only real choices are saved to
                // PrefUtils, so the placeholder never overwrites a stored position.
                if (position > 0) {
                    val choice: String =
                        findViewById<Spinner>(R.id.npserviceOption).selectedItem.toString()
                    NPRD_SERVICE_PACKAGE = RDServiceType.get(choice)!!

                    //Saving position in shared pref
                    PrefUtils.putInt(this@NPAeps, value = position)
                } else {
                    findViewById<TextView>(R.id.txnbank).text = ""
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        /* select type */
        findViewById<Spinner>(R.id.sp_trntype)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Every selection change goes through onRadioButtonClicked, which resets fields
                // for the chosen type. This includes changes made in code with setSelection, such
                // as those from the reset button and showMessageDialog.
                onRadioButtonClicked(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        findViewById<Button>(R.id.buttonConfirm).setOnClickListener {
            // amnt changes only when the field has text. An empty field leaves the previous value,
            // so the cash branch checks the text again at 286. Text that is not a whole number
            // within Int range counts as 0.
            if (etamt.text.toString().length > 0) {
                amnt = etamt.text.toString().toIntOrNull() ?: 0
            }
            // Checks run in a fixed order and stop at the first failure: Aadhaar field, a
            // 10-character mobile, a transaction type, both consents, and for cash withdrawal also
            // amount and bank. For example, an empty Aadhaar field together with a 9-digit mobile
            // reports only the Aadhaar message.
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().length == 0) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.nperror
                )
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length == 0 || findViewById<NPCustomEditText>(
                    R.id.npet_mobile
                ).text.toString().length != 10
            ) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.nperror
                )
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
            } else if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition < 0) {
                // selectedItemPosition is -1 (AdapterView.INVALID_POSITION) only when the spinner
                // has no selection, so this catches an empty type list.
                toastValidationMessagenew(this, "Please Select Action", R.drawable.nperror)
            } else if (!findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked) {
                toastValidationMessagenew(
                    this,
                    "Please Accept Agent Consent.",
                    R.drawable.nperror
                )
            } else if (!findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked) {
                toastValidationMessagenew(
                    this,
                    "Please Accept Customer Consent.",
                    R.drawable.nperror
                )
            } else if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashwithdrawpos) {
                // Only cash withdrawal asks for an amount and a bank here. Balance enquiry and
                // mini statement fall to the last branch, which checks only the OTP and the
                // capture prerequisites.
                if (etamt.text.toString().length == 0) {
                    toastValidationMessagenew(
                        this,
                        resources.getString(R.string.npplsenteramnt),
                        R.drawable.nperror
                    )
                    etamt.requestFocus()
                } else if (amnt <= 0) {
                    // For example, "12.5" or "3000000000" leaves amnt at 0 and lands here, as does
                    // a typed "0".
                    toastValidationMessagenew(
                        this,
                        resources.getString(R.string.npplsentercrectamnt),
                        R.drawable.nperror
                    )
                    etamt.requestFocus()
                } else if (bankname == "" || BankId == 0L) {
                    // A bank counts as chosen only when both the name and a nonzero BankId are
                    // set. A list pick or a recent-bank tap sets both, and the reset paths clear
                    // both.
                    toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                    findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                } else {
                    // When the amount is above the OTP threshold, the OTP received after
                    // generateOTP must be typed. It goes into the otp attribute of the PID options
                    // sent to the capture app.
                    if (isOtpRequire && etOtp.text.toString().trim().isEmpty()) {
                        toastValidationMessagenew(this, "Please Enter OTP", R.drawable.nperror)
                        etOtp.requestFocus()
                    } else {
                        // The capture button turns yellow while a capture is pending. A good face
                        // capture turns it green, and every reset path restores the plain
                        // background.
                        findViewById<TextView>(R.id.buttoncustcap).background =
                            ContextCompat.getDrawable(this, R.drawable.np_edittext_yellbackground)
                        // KYC position 0 means fingerprint. The RD service is asked for its status
                        // first, and onRDServiceInfoResponse then starts the actual capture under
                        // NPRD_CUSERVICE_CAPTURE.
                        if (spNPKYCType!!.selectedItemPosition == 0) {
                            if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition == 0) {
                                toastValidationMessagenew(
                                    this,
                                    "Please Select Device Type",
                                    R.drawable.nperror
                                )
                                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                            } else {
                                // Ask the RD service for its status before capturing
                                val infoIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                                infoIntent.setPackage(NPRD_SERVICE_PACKAGE)
                                startActivityForResult(
                                    Intent.createChooser(
                                        infoIntent,
                                        "Select app for fingerprint capture"
                                    ), NPRD_CUSERVICE_INFO
                                )
                            }
                        } else {
                            // Face capture goes straight to the face RD app without a status
                            // query. With OTP, the PID txnId must be the TxnID that generateOTP
                            // returned; without OTP, a fresh 8-digit number is used. The result
                            // comes back under CAPTURE_REQ_CODE.
                            val bankOptionIntent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                            bankOptionIntent.setPackage("in.gov.uidai.facerd")

                            val txnId = if (isOtpRequire) txnID else getRandomNumber()
                            bankOptionIntent.putExtra("request", createPidOptionForAuth(txnId, "P"))
                            startActivityForResult(
                                Intent.createChooser(
                                    bankOptionIntent,
                                    "Select app for fingerprint capture"
                                ), CAPTURE_REQ_CODE
                            )
                        }
                    }
                }
            } else {
                // These are the same capture steps as in the cash branch; only the amount and bank
                // checks are left out.
                if (isOtpRequire && etOtp.text.toString().trim().isEmpty()) {
                    toastValidationMessagenew(this, "Please Enter OTP", R.drawable.nperror)
                    etOtp.requestFocus()
                } else {
                    findViewById<TextView>(R.id.buttoncustcap).background =
                        ContextCompat.getDrawable(this, R.drawable.np_edittext_yellbackground)
                    if (spNPKYCType!!.selectedItemPosition == 0) {
                        if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition == 0) {
                            toastValidationMessagenew(
                                this,
                                "Please Select Device Type",
                                R.drawable.nperror
                            )
                            findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                        } else {
                            // Ask the RD service for its status before capturing
                            val infoIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                            infoIntent.setPackage(NPRD_SERVICE_PACKAGE)
                            startActivityForResult(
                                Intent.createChooser(
                                    infoIntent, "Select app for fingerprint capture"
                                ), NPRD_CUSERVICE_INFO
                            )
                        }
                    } else {
                        val bankOptionIntent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                        bankOptionIntent.setPackage("in.gov.uidai.facerd")

                        val txnId = if (isOtpRequire) txnID else getRandomNumber()
                        bankOptionIntent.putExtra("request", createPidOptionForAuth(txnId, "P"))
                        startActivityForResult(
                            Intent.createChooser(
                                bankOptionIntent, "Select app for fingerprint capture"
                            ), CAPTURE_REQ_CODE
                        )
                    }
                }
            }
        }


        /*********************
         * ... On Button Refresh Click .... *
         ********************/
        findViewById<Button>(R.id.buttonReset)
            .setOnClickListener {
                // Resets the whole form: the cash-withdrawal method code, bank and amount cleared,
                // captures dropped and both consents checked again. It also swaps the confirm
                // button for npaepsaddmoney_btn and hides the bank area that onCreate showed.
                methodtype = "2"
                etamt.setText("")
                findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                findViewById<Button>(R.id.npaepsaddmoney_btn).setVisibility(View.VISIBLE)
                findViewById<Button>(R.id.buttonConfirm).setVisibility(View.GONE)
                findViewById<NPCustomEditText>(R.id.npet_uid).setText("")
                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                bankname = ""
                BankId = 0L
                amnt = 0
                NPCURDCI = ""
                NPAGTRDCI = ""
                findViewById<TextView>(R.id.buttoncustcap).background =
                    ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
                findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked = true
                findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked = true
                findViewById<NPCustomEditText>(R.id.npet_mobile).setText("")
                findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                findViewById<LinearLayout>(R.id.llbank).setVisibility(View.GONE)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            }

        // Each quick-amount tap replaces the amount text with a string resource. The change fires
        // the amount TextWatcher, so the OTP decision is made again just as if the amount had been
        // typed.
        findViewById<TextView>(R.id.fivehundred).setOnClickListener {
            etamt.setText(resources.getString(R.string._500))
        }
        findViewById<TextView>(R.id.thousand).setOnClickListener {
            etamt.setText(resources.getString(R.string._1500))
        }
        findViewById<TextView>(R.id.hundred).setOnClickListener {
            etamt.setText(resources.getString(R.string._1000))
        }
        findViewById<TextView>(R.id.txt_twothousand).setOnClickListener {
            etamt.setText(resources.getString(R.string._2000))
        }
        findViewById<TextView>(R.id.txt_threethousand).setOnClickListener {
            etamt.setText(resources.getString(R.string._3000))
        }
        findViewById<TextView>(R.id.txt_fivethousand).setOnClickListener {
            etamt.setText(resources.getString(R.string._5000))
        }

        // Starts the bank-list download as soon as the form is built. The bank field has no
        // adapter, and so no suggestions, until the reply arrives.
        generateReqAndFetchBank()
        /* add money */
        findViewById<Button>(R.id.npaepsaddmoney_btn).setVisibility(View.GONE)
        // Leaves the screen in cash-withdrawal mode: confirm shown, npaepsaddmoney_btn hidden,
        // bank area visible and methodtype set to "2".
        findViewById<Button>(R.id.buttonConfirm).setVisibility(View.VISIBLE)
        findViewById<Spinner>(R.id.sp_trntype).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.llbank).setVisibility(View.VISIBLE)
        findViewById<Spinner>(R.id.sp_trntype).setSelection(cashwithdrawpos)
        if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashwithdrawpos) {
            findViewById<TextView>(R.id.txnaction).text = "Cash Withdraw"
            etamt.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.VISIBLE
            methodtype = "2"
        }

        // postValue delivers on the main thread after the current work, and only while the
        // activity is at least started. Each value overwrites isOtpRequire and runs
        // initToggleView, which also drops any OTP ids, typed OTP and capture.
        amountViewEvent.observe(this) {
            isOtpRequire = it
            initToggleView(it)
        }
        // Needs the same inputs as a cash withdrawal, except the consents and the capture:
        // Aadhaar, a 10-character mobile, a positive amount and a bank. Only when all pass does
        // generateOTP send them.
        btnGenerateOTP.setOnClickListener {
            if (etamt.text.toString().length > 0) {
                amnt = etamt.text.toString().toIntOrNull() ?: 0
            }
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().length == 0) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.nperror
                )
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length == 0 || findViewById<NPCustomEditText>(
                    R.id.npet_mobile
                ).text.toString().length != 10
            ) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.nperror
                )
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
            } else if (etamt.text.toString().length == 0) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.npplsenteramnt),
                    R.drawable.nperror
                )
                etamt.requestFocus()
            } else if (amnt <= 0) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.npplsentercrectamnt),
                    R.drawable.nperror
                )
                etamt.requestFocus()
            } else if (bankname == "" || BankId == 0L) {
                toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
            } else {
                generateOTP()
            }
        }
        // Resend runs the same checks and the same call as the generate button. A successful
        // resend therefore replaces the stored OTP ids with those from the new reply.
        tvResend.setOnClickListener {
            if (etamt.text.toString().length > 0) {
                amnt = etamt.text.toString().toIntOrNull() ?: 0
            }
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().length == 0) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.plsenteraaharno),
                    R.drawable.nperror
                )
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length == 0 || findViewById<NPCustomEditText>(
                    R.id.npet_mobile
                ).text.toString().length != 10
            ) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.plsentermobileno),
                    R.drawable.nperror
                )
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
            } else if (etamt.text.toString().length == 0) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.npplsenteramnt),
                    R.drawable.nperror
                )
                etamt.requestFocus()
            } else if (amnt <= 0) {
                toastValidationMessagenew(
                    this,
                    resources.getString(R.string.npplsentercrectamnt),
                    R.drawable.nperror
                )
                etamt.requestFocus()
            } else if (bankname == "" || BankId == 0L) {
                toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
            } else {
                generateOTP()
            }
        }

    }

    /**
     * Posts an OTP request (Method 19) with the customer, bank and amount, Base64-encoded as
     * CData. On a Success value it stores the returned ids and, once the dialog is acknowledged,
     * shows the OTP field and capture area. Any other reply leaves them hidden.
     */
    private fun generateOTP() {
        // Hides the OTP entry and capture area first, so a failed or pending request leaves the
        // user at the generate step.
        initOTPRespView(false)
        val otpTMD = "31"
        val hashMap = JSONObject()
        try {
            hashMap.put("SSNID", NPResponseString.getNpsesionkey())
            hashMap.put("ASKEY", NPResponseString.getNpacceskey())
            hashMap.put("Method", "19")
            hashMap.put("UID", findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().trim())
            hashMap.put(
                "CNO",
                findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().trim()
            )
            hashMap.put("BIN", BankId)
            hashMap.put("BNM", bankname)
            hashMap.put("AMT", amnt)
            hashMap.put("TMD", otpTMD)
            hashMap.put("LAT", NPResponseString.getNplatitude())
            hashMap.put("LNG", NPResponseString.getNplongitue())
            val CDataa = hashMap.toString()
            val encodeCData = encodeBase64(CDataa)
            if (encodeCData == null) {
                toastValidationMessagenew(this, "Failed To Encode Data", R.drawable.nperror)
                return
            }
            showNPProgressDialog(this)
            // serverUrl receives the full address, and its result is the URL posted to. CData
            // carries the Base64 JSON as a form field.
            AndroidNetworking.post(serverUrl("https://api.aepsgateway.example/NPWAPIWH/AEPS1Service.ashx?&Method=19"))
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("CData", encodeCData)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(sRresponse: String) {
                        // Only a reply that starts with "{" is parsed as JSON. Anything else is
                        // shown as plain text in an info dialog whose button keeps the generate
                        // step.
                        if (sRresponse.startsWith("{")) {
                            closeProgressDialog()
                            val jsonObject = JSONObject(sRresponse)
                            if (jsonObject.has("Success")) {
                                // org.json returns the text "null" for a JSON null. So
                                // {"Success":null,"Error":"Bad OTP"} skips this branch and shows
                                // the Error text instead.
                                if (jsonObject.getString("Success") != "null") {
                                    // A Success reply is expected to carry all five keys, because
                                    // getString throws JSONException when one of them is missing.
                                    trnID = jsonObject.getString("TrnID")
                                    txnID = jsonObject.getString("TxnID")
                                    otpRef = jsonObject.getString("UTRNO")
                                    ctrNO = jsonObject.getString("CTRNO")
                                    uidaiTxnID = jsonObject.getString("UIDAITxnID")
                                    // The dialog cannot be cancelled, so its button is the only
                                    // way forward, and that button reveals the OTP field and the
                                    // capture area.
                                    val objDialog =
                                        AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                            .setMessage(jsonObject.getString("Success"))
                                            .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                            .setDialogIconAndColor(
                                                R.drawable.succes,
                                                R.color.white
                                            ).setCancelable(false).setPositiveButtonText(
                                                getString(R.string.dialog_yes_button)
                                            ).setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                            .setPositiveButtonTextColor(R.color.white)
                                            .setPositiveButtonClick {
                                                initOTPRespView(true)
                                            }
                                    objDialog.show()
                                } else {
                                    if (jsonObject.has("Error") && jsonObject.getString("Error") != "null") {
                                        AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                            .setMessage(jsonObject.getString("Error"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(
                                                R.drawable.ic_dialog_error,
                                                R.color.white
                                            ).setCancelable(false).setPositiveButtonText(
                                                getString(R.string.dialog_ok_button)
                                            ).setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setPositiveButtonTextColor(R.color.white)
                                            .setPositiveButtonClick {
                                                initOTPRespView(false)
                                            }.show()
                                    }
                                }
                            } else {
                                if (jsonObject.has("Error")) {
                                    if (jsonObject.getString("Error") != "null") {
                                        AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                            .setMessage(jsonObject.getString("Error"))
                                            .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                            .setDialogIconAndColor(
                                                R.drawable.ic_dialog_error,
                                                R.color.white
                                            ).setCancelable(false).setPositiveButtonText(
                                                getString(R.string.dialog_ok_button)
                                            ).setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                            .setPositiveButtonTextColor(R.color.white)
                                            .setPositiveButtonClick {
                                                initOTPRespView(false)
                                            }.show()
                                    }
                                } else {
                                    // A JSON reply with neither key is shown with its braces
                                    // stripped. For example, {"Msg":"Retry"} displays
                                    // "Msg":"Retry".
                                    var replace = sRresponse.replace("{", "")
                                    replace = replace.replace("}", "")
                                    AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                        .setMessage(replace)
                                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                        .setDialogIconAndColor(
                                            R.drawable.ic_dialog_info,
                                            R.color.white
                                        ).setCancelable(false).setPositiveButtonText(
                                            getString(R.string.dialog_ok_button)
                                        ).setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick {
                                            initOTPRespView(false)
                                        }.show()
                                }
                            }
                        } else {
                            closeProgressDialog()
                            AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                .setMessage(sRresponse)
                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                .setDialogIconAndColor(
                                    R.drawable.ic_dialog_info,
                                    R.color.white
                                ).setCancelable(false).setPositiveButtonText(
                                    getString(R.string.dialog_ok_button)
                                ).setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick {
                                    initOTPRespView(false)
                                }.show()
                        }
                    }

                    // A network or HTTP failure only closes the dialog and shows the error as a
                    // toast. The OTP views stay hidden, as initOTPRespView(false) left them.
                    override fun onError(anError: ANError) {
                        closeProgressDialog()
                        toastValidationMessagenew(this@NPAeps, anError.toString(), R.drawable.nperror)
                    }

                })
        } catch (e: Exception) {
            toastValidationMessagenew(
                this,
                "Failed to parse JSON data :${e.message}",
                R.drawable.nperror
            )
            e.printStackTrace()
        }
    }

    /**
     * Asks for the bank list with Method=1 in the query string and passes the body that
     * fetchBankList sends as CData.
     */
    fun generateReqAndFetchBank() {
        val bankListPera = "Method=1"
        val encodeCData = ""
        fetchBankList(bankListPera, encodeCData)

    }

    /**
     * Expects a JSON array of objects, each with a numeric IIN and a BankName. Entries are
     * appended to bankArray, and the adapter is attached only if at least one bank arrived. pera
     * is appended after "?" in the URL.
     */
    private fun fetchBankList(pera: String, empData: String) {
        showNPProgressDialog(this)
        Log.e("TAG_BANK-->", "fetchBankList: ${empData}")
        AndroidNetworking.post(serverUrl("https://api.aepsgateway.example/NPWAPIWH/AEPS1Service.ashx?" + pera))
            .setPriority(Priority.MEDIUM).addBodyParameter("CData", empData).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    if (sRresponse.startsWith("[")) {
                        var data = JSONArray(sRresponse)
                        for (counter in 0 until data.length()) {
                            var json = data.getJSONObject(counter)
                            val selfBankgese = NPSelfBankGese()
                            // IIN becomes BankId when the bank is picked, so it must read as a
                            // long. getLong accepts a JSON number or a numeric string.
                            selfBankgese.bankId = json.getLong("IIN")
                            selfBankgese.bankName = json.getString("BankName")
                            bankArray.add(selfBankgese)
                        }
                        // With an empty array no adapter is set, and the bank field stays without
                        // suggestions, so no bank can be picked from the list.
                        if (bankArray.size > 0) {
                            dadapter = NPBanklistSpinnerAdapter(
                                this@NPAeps, R.layout.np_listview_raw, bankArray
                            )
                            findViewById<AutoCompleteTextView>(R.id.bankList).setAdapter(dadapter)
                        }
                    } else {
                        // A reply that does not start with "[" is treated as an error message and
                        // shown as a toast, word for word.
                        toastValidationMessagenew(this@NPAeps, sRresponse, R.drawable.nperror)
                    }
                    closeProgressDialog()
                }

                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(this@NPAeps, anError.toString(), R.drawable.nperror)
                }
            })
    }

    /**
     * Returns the Base64 SHA-256 of a fixed string. The NoSuchAlgorithmException is rethrown
     * unchecked, so callers need no try.
     */
    fun getWADH(): String {
        val plainWADH = "1000PYNNN"
        return try {
            getWADHValue(plainWADH)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * A SHA-256 digest is 32 bytes. NO_WRAP Base64 turns it into a single line of 44 characters
     * ending in one '='.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        val digest = MessageDigest.getInstance("SHA256")
        val encodedhash = digest.digest(plainWADH.toByteArray(charset("UTF-8")))
        return Base64.encodeToString(encodedhash, Base64.NO_WRAP)
    }

    /**
     * Gets the WADH value and passes it, with purpose "auth", to createPidOptions. This is where
     * the face capture path gets its PID options.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        val wadh = getWADH()
        return createPidOptions(txnId, "auth", wadh, buildType)
    }

    /**
     * nextInt(90000000) gives 0 to 89999999, and adding 10000000 shifts that to 10000000 to
     * 99999999. The result therefore always has exactly 8 digits. Seeding with nanoTime starts a
     * new sequence on each call.
     */
    fun getRandomNumber(): String {
        val rnd = Random(System.nanoTime())
        val randomNo = rnd.nextInt(90000000) + 10000000
        return randomNo.toString()
    }

    /**
     * Returns PidOptions XML with fixed Opts values, including pidVer 2.0 and timeout 10000, and
     * puts txnId into CustOpts. When isOtpRequire is true, the trimmed OTP text goes into the otp
     * attribute; otherwise otp is empty.
     */
    private fun createPidOptions(
        txnId: String,
        purpose: String,
        wadh: String,
        buildType: String
    ): String {

        return if (isOtpRequire) "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"${etOtp.text.toString().trim()}\" wadh=\"\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"$txnId\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
        else "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"$txnId\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
    }

    /**
     * Posts a transaction built by initTransaction. Every JSON reply first runs clearAfterFailed,
     * so the OTP ids and the capture are used up whatever the outcome, and the next attempt needs
     * a new capture and, for OTP amounts, a new OTP.
     */
    private fun aepstrnrequest(pera: String, data: String) {
        showNPProgressDialog(this)
        AndroidNetworking.post(serverUrl("https://api.aepsgateway.example/NPWAPIWH/AEPS1Service.ashx?" + pera)).setPriority(Priority.MEDIUM)
            .addBodyParameter("CData", data).setContentType("application/text").build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    if (sRresponse.startsWith("{")) {
                        closeProgressDialog()
                        var jsonObject = JSONObject(sRresponse)
                        clearAfterFailed()
                        if (jsonObject.has("Success")) {
                            // A mini statement whose Success text starts with "<" is treated as
                            // markup. It goes to a full-screen web dialog instead of the message
                            // dialog, the bank is saved as recent, and the method returns before
                            // the generic handling.
                            if (methodtype == "4") {
                                var sx = jsonObject.getString("Success")
                                if (sx.startsWith("<")) {
                                    onBankProcessSuccess(BankId.toString(), bankname)
                                    NppFullScreenWebDialog(
                                        this@NPAeps,
                                        jsonObject.getString("Success"),
                                        "Mini Statement"
                                    ) { isSuccess, isAllow, base64String ->
                                    }.show()
                                    NPCURDCI = ""
                                    NPAGTRDCI = ""
                                    findViewById<TextView>(R.id.buttoncustcap).background =
                                        ContextCompat.getDrawable(
                                            this@NPAeps, R.drawable.np_edittext_background
                                        )
                                    NPCURDCI = ""
                                    NPAGTRDCI = ""
                                    findViewById<TextView>(R.id.buttoncustcap).background =
                                        ContextCompat.getDrawable(
                                            this@NPAeps, R.drawable.np_edittext_background
                                        )
                                    return
                                }
                            }
                            // A real Success value, not JSON null, saves the bank among the recent
                            // banks and opens showMessageDialog. Its receipt button reads TrnID
                            // from this reply only when tapped, and passes it to GetReceipt.
                            if (jsonObject.getString("Success") != "null") {
                                onBankProcessSuccess(BankId.toString(), bankname)
                                NPCURDCI = ""
                                NPAGTRDCI = ""
                                findViewById<TextView>(R.id.buttoncustcap).background =
                                    ContextCompat.getDrawable(
                                        this@NPAeps, R.drawable.np_edittext_background
                                    )
                                showMessageDialog(
                                    this@NPAeps,
                                    jsonObject.getString("Success"),
                                    methodtype
                                ) {
                                    GetReceipt(jsonObject.getString("TrnID"))
                                }

                            } else {
                                if (jsonObject.has("Error") && jsonObject.getString("Error") != "null") {
                                    AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                        .setMessage(jsonObject.getString("Error"))
                                        .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                        .setDialogIconAndColor(
                                            R.drawable.ic_dialog_error,
                                            R.color.white
                                        ).setCancelable(true).setPositiveButtonText(
                                            getString(R.string.dialog_ok_button)
                                        ).setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick {

                                        }.show()
                                }
                            }
                            NPCURDCI = ""
                            NPAGTRDCI = ""
                            findViewById<TextView>(R.id.buttoncustcap).background =
                                ContextCompat.getDrawable(
                                    this@NPAeps, R.drawable.np_edittext_background
                                )
                        } else if (jsonObject.has("Error")) {
                            NPCURDCI = ""
                            NPAGTRDCI = ""
                            findViewById<TextView>(R.id.buttoncustcap).background =
                                ContextCompat.getDrawable(
                                    this@NPAeps, R.drawable.np_edittext_background
                                )
                            if (jsonObject.getString("Error") != "null") {
                                AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                    .setMessage(jsonObject.getString("Error"))
                                    .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                    .setCancelable(true).setPositiveButtonText(
                                        getString(R.string.dialog_ok_button)
                                    ).setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {

                                    }.show()
                            }
                        } else {
                            NPCURDCI = ""
                            NPAGTRDCI = ""
                            findViewById<TextView>(R.id.buttoncustcap).background =
                                ContextCompat.getDrawable(
                                    this@NPAeps, R.drawable.np_edittext_background
                                )

                            var replace = sRresponse.replace("{", "")
                            replace = replace.replace("}", "")
                            AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname()).setMessage(replace)
                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                .setCancelable(true)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white).setPositiveButtonClick {

                                }.show()
                        }
                    } else {
                        closeProgressDialog()
                        NPCURDCI = ""
                        NPAGTRDCI = ""
                        findViewById<TextView>(R.id.buttoncustcap).background =
                            ContextCompat.getDrawable(
                                this@NPAeps, R.drawable.np_edittext_background
                            )
                        AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname()).setMessage(sRresponse)
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white).setPositiveButtonClick {

                            }.show()
                    }
                }

                // Transport failures only show the error detail. clearAfterFailed is not called
                // here, so the OTP ids and the capture remain for a retry.
                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(
                        this@NPAeps, "Anerror" + anError.errorDetail, R.drawable.nperror
                    )
                }
            })
    }

    private fun aepstrnauthrequest(pera: String, data: String) {
        showNPProgressDialog(this)
        AndroidNetworking.post(serverUrl("https://api.aepsgateway.example/NPWAPIWH/AEPS1Service.ashx?" + pera)).setPriority(Priority.MEDIUM)
            .addBodyParameter("CData", data).setContentType("application/text").build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    if (sRresponse.startsWith("{")) {
                        closeProgressDialog()
                        var jsonObject = JSONObject(sRresponse)
                        if (jsonObject.has("Success")) {
                            if (jsonObject.getString("Success") != "null") {
                                AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                    .setMessage(jsonObject.getString("Success"))
                                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                    .setCancelable(true).setPositiveButtonText(
                                        getString(R.string.dialog_yes_button)
                                    ).setNegativeButtonText(getString(R.string.dialog_no_button))
                                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setNegativeButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {
                                        if (jsonObject.has("TrnID")) {
                                            val jsonObject = JSONObject()
                                            try {
                                                jsonObject.put("SSNID", NPResponseString.getNpsesionkey())
                                                jsonObject.put("ASKEY", NPResponseString.getNpacceskey())
                                                jsonObject.put("Method", methodtype)
                                                jsonObject.put(
                                                    "UID", findViewById<NPCustomEditText>(
                                                        R.id.npet_uid
                                                    ).text
                                                )
                                                jsonObject.put(
                                                    "CNO", findViewById<NPCustomEditText>(
                                                        R.id.npet_mobile
                                                    ).text
                                                )
                                                jsonObject.put("BIN", BankId)
                                                jsonObject.put("BNM", bankname)
                                                jsonObject.put("AMT", amnt)
                                                jsonObject.put("TMD", "31")
                                                jsonObject.put("LAT", NPResponseString.getNplatitude())
                                                jsonObject.put("LNG", NPResponseString.getNplongitue())

                                                jsonObject.put(
                                                    "KYCTYP",
                                                    kycTypeId[spNPKYCType!!.selectedItemPosition]
                                                )
                                                jsonObject.put("RDCI", "${NPCURDCI.trim()}")
                                                jsonObject.put("TXID", "")
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            val CDataa = jsonObject.toString()
                                            val encodeCData = encodeBase64(CDataa)
                                            val pera = "&Method=$methodtype"

                                            aepstrnrequest(pera, encodeCData!!)
                                        }
                                    }.setNegativeButtonClick {

                                    }.show()
                            } else {
                                if (jsonObject.has("Error") && jsonObject.getString("Error") != "null") {
                                    AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                        .setMessage(jsonObject.getString("Error"))
                                        .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                        .setDialogIconAndColor(
                                            R.drawable.ic_dialog_error,
                                            R.color.white
                                        ).setCancelable(true).setPositiveButtonText(
                                            getString(R.string.dialog_ok_button)
                                        ).setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick {

                                        }.show()
                                }
                            }
                        } else {
                            if (jsonObject.has("Error")) {
                                NPCURDCI = ""
                                NPAGTRDCI = ""
                                findViewById<TextView>(R.id.buttoncustcap).background =
                                    ContextCompat.getDrawable(
                                        this@NPAeps, R.drawable.np_edittext_background
                                    )
                                if (jsonObject.getString("Error") != "null") {
                                    AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                        .setMessage(jsonObject.getString("Error"))
                                        .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                        .setDialogIconAndColor(
                                            R.drawable.ic_dialog_error,
                                            R.color.white
                                        ).setCancelable(true).setPositiveButtonText(
                                            getString(R.string.dialog_ok_button)
                                        ).setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick {

                                        }.show()
                                }
                            } else {
                                NPCURDCI = ""
                                NPAGTRDCI = ""
                                findViewById<TextView>(R.id.buttoncustcap).background =
                                    ContextCompat.getDrawable(
                                        this@NPAeps, R.drawable.np_edittext_background
                                    )

                                var replace = sRresponse.replace("{", "")
                                replace = replace.replace("}", "")
                                AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname())
                                    .setMessage(replace).setColoredCircle(
                                        R.color.dialogInfoBackgroundColor
                                    ).setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                    .setCancelable(true).setPositiveButtonText(
                                        getString(R.string.dialog_ok_button)
                                    ).setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {

                                    }.show()
                            }
                        }
                    } else {
                        closeProgressDialog()
                        AwesomeInfoDialog(this@NPAeps).setTitle(NPResponseString.getNpappname()).setMessage(sRresponse)
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white).setPositiveButtonClick {

                            }.show()
                    }
                }

                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(
                        this@NPAeps, "Anerror" + anError.errorDetail, R.drawable.nperror
                    )
                }
            })
    }


    /**************************
     * .. On Back Pressed .. *
     ***************************/
    override fun onBackPressed() {
        /*............... When user pressed Back button Start ...................*/
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
            /*.............. Session Close Request  Start...............*/
            Log.e("TAG", "onBackPressed: Service Call")
            // With an active ATS status and a service type set, the session is closed on the
            // server first. logout runs only when WebCallback delivers the answer.
            CommonWebservice("<REQTYPE>NPWASC</REQTYPE>",
                "NPWA_SessionClose",
                "AppService.asmx",
                this,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        logout()
                    }
                })
            /* .....................Session Close Request End ......................*/
        } else {
            Log.e("TAG", "onBackPressed: Service Failed")
            // With no session to close, the screen returns to NPHomePage with a slide animation,
            // and finish() removes this screen from the back stack.
            startActivity(
                Intent(
                    this@NPAeps, NPHomePage::class.java
                )
            )
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        }
        /*............... When user pressed back  button End ...................*/
    }

    /*****************************************
     * .. Control after Session has been closed ... *
     ****************************************/
    private fun logout() {
        // Service type "6" only closes this screen. Any other type opens NPHomePage with mastext
        // and the service type, which is blanked when the screen was opened with isBack.
        if (NPResponseString.getNpServicetype() != "6") {
            val hpIntent = Intent(
                this@NPAeps, NPHomePage::class.java
            )
            hpIntent.putExtra("msg", mastext)
            if (isBack) {
                NPResponseString.setNpServicetype("")
                hpIntent.putExtra("Sertype", "")
            } else {
                hpIntent.putExtra("Sertype", NPResponseString.getNpServicetype())
            }
            startActivity(hpIntent)
        }
        // finish() runs in both branches, so this screen always closes after logout.
        finish()
    }

    /**
     * Switches the form to the chosen transaction type. It sets methodtype, shows or hides the
     * amount and its quick-pick rows, and drops any capture. Cash withdrawal calls
     * toggleView(true), which attaches the amount watcher; the other types call toggleView(false),
     * which forces the non-OTP views.
     */
    private fun onRadioButtonClicked(pos: Int) {

        /*cash withdraw */if (pos == cashwithdrawpos) {
            findViewById<TextView>(R.id.txnaction).text = "Cash Withdraw"
            etamt.visibility = View.VISIBLE
            etamt.setText("")
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            methodtype = "2"
            NPCURDCI = ""
            NPAGTRDCI = ""
            findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
                this, R.drawable.np_edittext_background
            )
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.VISIBLE
            // Focus goes to the bank field when no bank is chosen yet, and to the amount field
            // otherwise.
            if (bankname == "" || BankId == 0L) {
                findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
            } else {
                etamt.requestFocus()
            }
            // toggleView(true) runs after the amount text is cleared, so the new watcher reacts
            // only to later edits.
            toggleView(true)

            /*  balance Enquiry */
        } else if (pos == balanceinqpos) {
            // Balance enquiry and mini statement hide the amount field and call toggleView(false).
            // That posts false, so neither of them needs an OTP.
            toggleView(false)
            findViewById<TextView>(R.id.txnaction).text = "Balance Enquiry"
            etamt.visibility = View.GONE
            etamt.text.clear()
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            methodtype = "3"
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.GONE
            NPCURDCI = ""
            NPAGTRDCI = ""
            findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
                this, R.drawable.np_edittext_background
            )
            etamt.setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()

            /*  Ministatement */
        } else if (pos == Ministatementpos) {
            toggleView(false)
            findViewById<TextView>(R.id.txnaction).text = "Mini Statement"
            etamt.visibility = View.GONE
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            methodtype = "4"
            NPCURDCI = ""
            NPAGTRDCI = ""
            findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
                this, R.drawable.np_edittext_background
            )
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.GONE
            etamt.setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
        } else if (pos == 0) {
            toggleView(false)
            methodtype = "2"
            etamt.setText("")
            findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
            findViewById<Button>(R.id.npaepsaddmoney_btn).setVisibility(View.VISIBLE)
            findViewById<Button>(R.id.buttonConfirm).setVisibility(View.GONE)
            findViewById<NPCustomEditText>(R.id.npet_uid).setText("")
            findViewById<NPCustomEditText>(R.id.npet_mobile).setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
            bankname = ""
            BankId = 0L
            amnt = 0
            NPCURDCI = ""
            NPAGTRDCI = ""
            findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
                this, R.drawable.np_edittext_background
            )
            findViewById<NPCustomEditText>(R.id.npet_mobile).setText("")
            findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
            findViewById<LinearLayout>(R.id.llbank).setVisibility(View.GONE)
            findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with non-null data reaches a handler. A cancelled chooser, or a capture
        // app returning any other result code, gets the toast that matches the request code.
        if (resultCode == RESULT_OK) {
            // The customer fingerprint and face captures start the transaction straight away,
            // through initTransaction.
            if (requestCode == NPRD_CUSERVICE_CAPTURE) {
                if (data != null) onRDServiceCUCaptureResponse(data)
            } else if (requestCode == NPRD_CUSERVICE_INFO) {
                if (data != null) onRDServiceInfoResponse(data, NPRD_CUSERVICE_CAPTURE)
            } else if (requestCode == NPRD_AGTSERVICE_CAPTURE) {
                if (data != null) onRDServiceAGTCaptureResponse(data)
            } else if (requestCode == NPRD_AGTSERVICE_INFO) {
                // Both INFO results use one handler. The second argument decides which capture
                // code the follow-up capture is started with.
                if (data != null) onRDServiceInfoResponse(data, NPRD_AGTSERVICE_CAPTURE)
            } else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) onRDServiceFaceCaptureResponse(data)
            }
        } else {
            if (requestCode == NPRD_CUSERVICE_CAPTURE) {
                toastValidationMessagenew(
                    this,
                    "Fingerprint capture failed! , please try again",
                    R.drawable.nperror
                )
            } else if (requestCode == NPRD_CUSERVICE_INFO) {
                toastValidationMessagenew(
                    this,
                    "Service Discovery Failed! , please try again",
                    R.drawable.nperror
                )
            } else if (requestCode == NPRD_AGTSERVICE_CAPTURE) {
                toastValidationMessagenew(
                    this,
                    "Fingerprint capture failed! , please try again",
                    R.drawable.nperror
                )
            } else if (requestCode == NPRD_AGTSERVICE_INFO) {
                toastValidationMessagenew(
                    this,
                    "Service Discovery Failed! , please try again",
                    R.drawable.nperror
                )
            } else if (requestCode == CAPTURE_REQ_CODE) {
                toastValidationMessagenew(
                    this, "Face capture failed! , please try again", R.drawable.nperror
                )
            } else {
                toastValidationMessagenew(
                    this, "Something went wrong! , please try again", R.drawable.nperror
                )
            }
        }
    }

    /**
     * Reads the PID XML from the "response" extra. XmlUtils.getErrorDetails returns a
     * code-and-message pair or null. Code "0" keeps the XML, turns the button green and continues
     * to initTransaction. Any other code, or a null result, clears NPCURDCI. Null extras change
     * nothing and show nothing.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            NPCURDCI = ""
            // getString with a default returns "" when the extra is absent, and the length check
            // below catches that.
            NPCURDCI = extras.getString("response", "");
            if (NPCURDCI.length == 0) {
                toastValidationMessagenew(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.nperror
                )
                return
            }
            val error = XmlUtils.getErrorDetails(NPCURDCI)
            if (error != null) {
                val error_code = error.first
                val error_msg = error.second
                if ("0" != error_code) {
                    NPCURDCI = ""
                    toastValidationMessagenew(this, error_msg, R.drawable.nperror)
                } else {
                    // The PID XML is stored HTML-encoded and sent that way as RDCI. For example,
                    // <Resp errCode="0"/> becomes &lt;Resp errCode=&quot;0&quot;/&gt;.
                    NPCURDCI = TextUtils.htmlEncode(NPCURDCI)
                    findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
                        this, R.drawable.np_edittext_greenbackground
                    )
                    toastValidationMessagenew(
                        this,
                        "Customer Face Data Access Successfully.",
                        R.drawable.npsuccess
                    )
                    // initTransaction starts straight after a good capture, but the user still has
                    // to confirm in its dialog before anything is sent.
                    initTransaction()
                }
            } else {
                NPCURDCI = ""
                toastValidationMessagenew(
                    this,
                    "Failed to parse XML Data",
                    R.drawable.nperror
                )
            }
        }
    }

    /**
     * Handles the fingerprint result. PID_DATA is checked with SDKXMLParser.parseData, whose first
     * value is the error code. Only code "0" stores the HTML-encoded XML in NPCURDCI and opens the
     * confirm dialog. Other codes show the code followed by "Corrupt Data!". On this path the
     * capture button is not turned green.
     */
    private fun onRDServiceCUCaptureResponse(data: Intent?) {
        if (data != null) {
            val extras: Bundle? = data.getExtras()

            if (extras != null) {
                var pidData = extras.getString("PID_DATA", "")

                if (pidData == null || pidData.length == 0) {
                    toastValidationMessagenew(
                        this,
                        "Captured Data Not Found, Please Try Again",
                        R.drawable.nperror
                    )
                } else {


                    val errorResult: Pair<String, String> = SDKXMLParser.parseData(pidData)
                    val error_cd: String = errorResult.first
                    val error_msg: String = errorResult.second

                    if ("0" == error_cd) {

                        pidData = TextUtils.htmlEncode(pidData)
                        NPCURDCI = pidData
                        initTransaction()
                    } else {
                        toastValidationMessagenew(
                            this,
                            "$error_cd Corrupt Data!",
                            R.drawable.nperror
                        )
                    }
                }
            } else {
                toastValidationMessagenew(
                    this,
                    "Empty Captured Data Found, Please Try Again",
                    R.drawable.nperror
                )
            }
        } else {
            toastValidationMessagenew(
                this,
                "Empty Captured Data Found, Please Try Again",
                R.drawable.nperror
            )
        }
    }

    /**
     * Shows a confirmation with the action label, the bank and, for cash withdrawal only, the
     * amount. The request body is built only when OK is tapped, so it reads the form, the OTP ids
     * and NPCURDCI as they are at that moment, not as they were at capture time.
     */
    fun initTransaction() {
        try {
            var message = "Please Confirm Transaction " + "\n" + "                " + "Type : " + "${
                findViewById<TextView>(
                    R.id.txnaction
                ).text
            }" + "\n" + "                " + "Bank : ${bankname}" + "\n" + "                 "
            // For a cash withdrawal of 2500, the last line of the message reads "Amount : 2500".
            // For the other types the message ends after the bank line.
            if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashwithdrawpos) {
                message = message + "${"Amount : "}" + "$amnt"
            }
            AwesomeInfoDialog(this).setTitle(NPResponseString.getNpappname()).setMessage(message)
                .setColoredCircle(R.color.dialogInfoBackgroundColor).setDialogIconAndColor(
                    R.drawable.ic_dialog_info, R.color.white
                ).setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white).setPositiveButtonClick {
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("SSNID", NPResponseString.getNpsesionkey())
                        jsonObject.put("ASKEY", NPResponseString.getNpacceskey())
                        jsonObject.put("Method", methodtype)
                        jsonObject.put(
                            "UID", findViewById<NPCustomEditText>(
                                R.id.npet_uid
                            ).text
                        )
                        jsonObject.put(
                            "CNO", findViewById<NPCustomEditText>(
                                R.id.npet_mobile
                            ).text
                        )
                        jsonObject.put("BIN", BankId)
                        jsonObject.put("BNM", bankname)
                        jsonObject.put("AMT", amnt)
                        jsonObject.put("TMD", "31")
                        // These three come from the latest successful generateOTP. They are empty
                        // strings when no OTP was needed, or after any reset through
                        // initToggleView or clearAfterFailed.
                        jsonObject.put("OTPTxnID", txnID)
                        jsonObject.put("OTPRefID", otpRef)
                        jsonObject.put("UIDAITxnID", uidaiTxnID)
                        jsonObject.put("TXID", "")
                        jsonObject.put("LAT", NPResponseString.getNplatitude())
                        jsonObject.put("LNG", NPResponseString.getNplongitue())

                        jsonObject.put("KYCTYP", kycTypeId[spNPKYCType!!.selectedItemPosition])
                        // RDCI carries the HTML-encoded PID XML. trim removes only outer
                        // whitespace and leaves the encoded entities as they are.
                        jsonObject.put("RDCI", "${NPCURDCI.trim()}")

                        val CDataa = jsonObject.toString()
                        val encodeCData = encodeBase64(CDataa);
                        // pera is appended after "?" in aepstrnrequest. For example, methodtype
                        // "4" gives a URL ending in "?&Method=4", which matches the Method field
                        // in the body.
                        val pera = "&Method=$methodtype"
                        aepstrnrequest(pera, encodeCData!!)
                    } catch (e: Exception) {
                        toastValidationMessagenew(
                            this,
                            "Failed to parse JSON data :${e.message}",
                            R.drawable.nperror
                        )
                        e.printStackTrace()
                    }
                }.show()
        } catch (ex: NullPointerException) {
            // Only a NullPointerException is caught here, and only one raised while building and
            // showing the dialog. The OK handler runs later and has its own try.
            ex.printStackTrace()
            toastValidationMessagenew(
                this,
                (resources.getString(R.string.nperror_occured)),
                R.drawable.nperror
            )
        }

    }

    /*............................. Agent Device CI .........................*/

    private fun onRDServiceAGTCaptureResponse(data: Intent) {

        // Stores the agent capture in NPAGTRDCI, HTML-encoded. It checks no error code and does
        // not start a transaction.
        var extras = data.getExtras();
        if (extras != null) {

            NPAGTRDCI = extras.getString("PID_DATA", "");
            if (NPAGTRDCI != "" && NPAGTRDCI.length != 0) {

                NPAGTRDCI = TextUtils.htmlEncode(NPAGTRDCI)
                toastValidationMessagenew(
                    this,
                    "Customer Finger Print Data Access Successfully.",
                    R.drawable.npsuccess
                )
            } else {
                toastValidationMessagenew(
                    this,
                    "Empty data capture , please try again",
                    R.drawable.nperror
                )
            }
        }
    }


    /*************************************
     * .. On RD Service Info Response ... *
     *************************************/
    private fun onRDServiceInfoResponse(data: Intent, captureid: Int) {
        // Handles an RD service INFO reply. A status text containing NOTREADY stops with a toast.
        // Otherwise a CAPTURE intent for the same package is launched with PID options, and
        // captureid decides which branch of onActivityResult receives the capture.
        val extras = data.extras
        if (extras != null) {
            val pidOptions = extras.getString("RD_SERVICE_INFO", "")
            if (pidOptions != null) {
                if (pidOptions.contains("NOTREADY")) {
                    toastValidationMessagenew(
                        this,
                        getString(R.string.nprdservicestatus),
                        R.drawable.nperror
                    )
                } else {
                    val capturePackageInfo = extras.getString("RD_SERVICE_INFO", "")
                    // The same RD_SERVICE_INFO extra is read again. An empty value means the app
                    // reported no status, and that leads to the other status toast.
                    if (capturePackageInfo != null && capturePackageInfo != "" && capturePackageInfo.length != 0) {
                        try {

                            val captureIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                            captureIntent.setPackage(NPRD_SERVICE_PACKAGE)
                            try {
                                val deviceInfo = extras.getString("DEVICE_INFO", "")
                                if (deviceInfo.contains("<additional_info>")) {
                                    val idx1 = deviceInfo.indexOf("<additional_info>") + 17
                                    val deviceInfoTail = deviceInfo.substring(idx1)
                                    val idx2 = deviceInfoTail.indexOf("</additional_info>")
                                    val deviceInfoAdd = deviceInfoTail.substring(0, idx2)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // With OTP, the txnId is the TxnID stored by generateOTP, and the
                            // typed OTP goes into the otp attribute, as in createPidOptions.
                            // Without OTP, a fixed txnId is sent.
                            val pidXML: String
                            pidXML = if (isOtpRequire) {
                                "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"${
                                    etOtp.text.toString().trim()
                                }\" wadh=\"\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"$txnID\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
                            } else {
                                "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" /><CustOpts><Param name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
                            }
                            captureIntent.putExtra(
                                "PID_OPTIONS",
                                pidXML
                            )
                            // setPackage limits the intent to the chosen device package, so the
                            // chooser offers the RD app from that package.
                            startActivityForResult(
                                Intent.createChooser(
                                    captureIntent,
                                    "Select app for fingerprint capture"
                                ), captureid
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        toastValidationMessagenew(
                            this,
                            getString(R.string.nprdservicestatusother),
                            R.drawable.nperror
                        )
                    }
                }
            }
        } else {
            // With null extras only a short toast appears, and no capture starts.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /* ....................... Receipt print code .........................*/

    private var mWebView: WebView? = null
    private fun npdoWebViewPrin(sTable: String) {
        // Create a WebView object specifically for printing
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView, url: String
            ): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                npcreateWebPrintJob(view)
                mWebView = null
            }
        }

        // Generate an HTML document on the fly:
        val htmlDocument =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\">\n body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n }\n.auto-style2 { text-align: justify; }\n.auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\ntr { border-bottom: 1px solid black;border-collapse: collapse; }\n\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n}\n.newStyle2 {\nborder-collapse: collapse;\n }\n</style><script type=\"text/javascript\"></script>\n</head>\n<body onload=\"gotoHtml()\">\n" + sTable + "</body>\n</html>"

        webView.loadDataWithBaseURL(
            null, htmlDocument, "text/HTML", "UTF-8", null
        )

        // Keep a logical reference otherwise it will be garbage collected
        // before the OnFinished callback method is called
        mWebView = webView
    }

    /**
     * Hands the WebView's print adapter to PrintManager under the job name "Document", with
     * default attributes. The system print UI then takes over page setup and output.
     */
    private fun npcreateWebPrintJob(webView: WebView) {
        // Get a PrintManager instance
        val printManager =
            getSystemService(PRINT_SERVICE) as PrintManager

        // Get a print adapter instance
        val printAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter("Document")

        // Create a print job with name and adapter instance
        val printAttributes = PrintAttributes.Builder().build()
        val job = printManager.print("Document", printAdapter, printAttributes)

    }

    /* .............. custom progress dialog ............... */
    override fun showNPProgressDialog(c: Context) {
        // Each call creates a new spinner dialog that cannot be cancelled, with a transparent
        // window and the npprogress_dialog layout. The layout is set after show(), once the dialog
        // has built its own content. Each call replaces the stored reference, and
        // closeProgressDialog reaches only the most recent dialog.
        try {
            NPpleaseWaitDialog = ProgressDialog(c)
            NPpleaseWaitDialog!!.show()
            if (NPpleaseWaitDialog!!.window != null) {
                NPpleaseWaitDialog!!
                    .window!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            NPpleaseWaitDialog!!.setContentView(R.layout.npprogress_dialog)
            NPpleaseWaitDialog!!.isIndeterminate = true
            NPpleaseWaitDialog!!.setCancelable(false)
            NPpleaseWaitDialog!!.setCanceledOnTouchOutside(false)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessagenew(
                c,
                (c.resources.getString(R.string.nperror_occured)),
                R.drawable.nperror
            )
        }
    }

    override fun closeProgressDialog() {
        // Dismisses only while the dialog is showing, so callbacks can call it more than once
        // without error.
        if (NPpleaseWaitDialog!!.isShowing) {
            NPpleaseWaitDialog!!.dismiss()
        }
    }

    fun encodeBase64(encodeMe: String): String? {
        // Base64.DEFAULT breaks the output into 76-character lines and ends it with
        // a newline, so the CData body can contain line breaks. getWADHValue uses NO_WRAP instead
        // and gives a single line.
        return Base64.encodeToString(encodeMe.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    }

    /*****************************
     * .. On TRN Receipt  Request ... *
     ***************************/
    internal fun GetReceipt(tid: String) {
        // Requests the receipt of transaction tid through CommonWebservice, using a REQTYPE/TID
        // request. The callback hands the reply to setreceiptresponse.
        val request = "<REQTYPE>NPWAAEPSTRD</REQTYPE>"
        val finalrequest = "$request<TID>$tid</TID>"
        CommonWebservice(finalrequest,
            "NPWA_AEPSTrnRecData",
            "AppService.asmx",
            this,
            object : WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    setreceiptresponse(jsonObject)
                }
            })
    }

    /**
     * STCODE 0 with an object in STMSG prints a receipt. Otherwise STMSG is shown as an error
     * toast. A missing key or a bad number is caught and only logged, so in that case neither a
     * receipt nor a message appears.
     */
    private fun setreceiptresponse(jsonObject: JSONObject) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                if (jsonObject["STMSG"] is JSONObject) {
                    val stmsg = jsonObject.getJSONObject("STMSG")
                    // The total is AMT plus CCF, both read as doubles. So AMT "1000" and CCF "10"
                    // give 1010.0, which prints as "1010.0".
                    val totalamt =
                        stmsg.getString("AMT").toDouble() + stmsg.getString("CCF").toDouble()
                    val member = stmsg.getString("FRNM").trim()
                    val trnid = stmsg.getString("TRNID").trim()
                    // The transaction ID and ARNO share one receipt row, joined as "TRNID | ARNO".
                    val trid = trnid + " | " + stmsg.getString("ARNO").trim()
                    val trntype = stmsg.getString("TRNTYP").trim()
                    val date = stmsg.getString("TRNDATE").trim()
                    // This local bankname hides the field of the same name. The receipt therefore
                    // shows BKNM from the server reply, not the bank selected on the form.
                    val bankname = stmsg.getString("BKNM").trim()
                    val mobile = stmsg.getString("CMOBNO").trim()
                    val aadhaarno = stmsg.getString("UIDVID").trim()
                    val bankrefno = stmsg.getString("BRNO").trim()
                    val status = stmsg.getString("STATUS").trim()
                    val amount = stmsg.getString("AMT").trim()
                    val ccf = stmsg.getString("CCF").trim()
                    var totalamount = totalamt.toString()
                    var abl = stmsg.getString("ABL").trim()
                    npdoWebViewPrin(
                        member,
                        trid,
                        trntype,
                        date,
                        bankname,
                        mobile,
                        aadhaarno,
                        bankrefno,
                        status,
                        amount,
                        ccf,
                        totalamount,
                        abl
                    )
                } else {
                    toastValidationMessagenew(
                        this, jsonObject.getString("STMSG"), R.drawable.nperror
                    )
                }
            } else {
                toastValidationMessagenew(
                    this, jsonObject.getString("STMSG"), R.drawable.nperror
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the receipt HTML with the given values joined into the table rows, and loads it into
     * a WebView that is never added to the screen. Printing starts from onPageFinished, and
     * mWebView keeps the WebView referenced until then.
     */
    private fun npdoWebViewPrin(
        member: String,
        trid: String,
        trntype: String,
        date: String,
        bankname: String,
        mobile: String,
        aadharno: String,
        bankrefno: String,
        status: String,
        amount: String,
        ccf: String,
        totalamount: String,
        abl: String
    ) {
        // Create a WebView object specifically for printing
        val webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView, url: String
            ): Boolean {
                return false
            }

            // Printing waits for onPageFinished so the print adapter sees the fully loaded page.
            // Clearing mWebView afterwards drops this class's reference to the WebView.
            override fun onPageFinished(view: WebView, url: String) {
                npcreateWebPrintJob(view)
                mWebView = null
            }
        }

        // Generate an HTML document on the fly:
        val htmlDocument =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>AEPS</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}.auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style></head><body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\"><img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr><tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\"><tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">" + member + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">$trid</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:</td><td id=\"txtTrnType\">" + trntype + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">" + date + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">" + bankname + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td ><td id=\"txtMobileNo\" colspan=\"1\">" + mobile + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">" + "Aadhaar No" + "</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">" + aadharno + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + bankrefno + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + abl + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">$status</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">" + amount + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">:</td><td id=\"txtSCharge\">" + ccf + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">$totalamount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr><tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td></tr></table></body></html>"

        webView.loadDataWithBaseURL(
            null, htmlDocument, "text/HTML", "UTF-8", null
        )

        // Keep a logical reference otherwise it will be garbage collected
        // before the OnFinished callback method is called
        mWebView = webView
    }

    /**
     * Shows the given consent text in a dialog without a title. It has no button logic here and
     * does not change the checkbox that opened it.
     */
    private fun npaepsaconsent_dialog(sagentcon: String) {
        val dialog = Dialog(this@NPAeps, R.style.NPDialogAnimation)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.np_aeconstdialog)

        dialog.findViewById<TextView>(R.id.txt_edtagentconst).text = sagentcon
        dialog.show()

    }

    private var amountWatcher: TextWatcher? = null

    /**
     * Both branches end by resetting the capture button and dropping any captured PID data, so
     * every switch of mode requires a new capture.
     */
    fun toggleView(isCash: Boolean) {
        if (isCash) {
            // On every call with true, the previous TextWatcher is replaced by a new one. The watcher only posts to
            // amountViewEvent; the observer in onCreate is what switches the views.
            amountWatcher?.let { etamt.removeTextChangedListener(it) }
            amountWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    if (s.toString().isNotEmpty()) {
                        // The amount must be strictly greater than the threshold to need an OTP.
                        // With a threshold of 3000, "3000" posts false and "3001" posts true. An
                        // empty field posts false.
                        if (s.toString().toDouble() > NPResponseString.getOtpAmountValue().toString().toDouble()) {
                            amountViewEvent.postValue(true)
                        } else {
                            amountViewEvent.postValue(false)
                        }
                    } else {
                        amountViewEvent.postValue(false)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            etamt.addTextChangedListener(amountWatcher)
        } else {
            // Posting false makes the observer run initToggleView(false) again later. The direct
            // call below updates the views at once.
            amountViewEvent.postValue(false)
            initToggleView(false)
            llOTPView.visibility = View.GONE
            etOtp.text.clear()
            llCaptureView.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
            this, R.drawable.np_edittext_background
        )
        NPCURDCI = ""
        NPAGTRDCI = ""
    }
    /**
     * Runs for every amountViewEvent value, which means after every amount edit in cash mode.
     * Changing the amount therefore discards any OTP ids, typed OTP and capture obtained so far.
     */
    fun initToggleView(isOTP: Boolean) {
        if (isOTP) {
            llOTPView.visibility = View.VISIBLE
            llCaptureView.visibility = View.GONE
        } else {
            llOTPView.visibility = View.GONE
            llCaptureView.visibility = View.VISIBLE
        }
        etOtp.text.clear()
        trnID = ""
        txnID = ""
        otpRef = ""
        ctrNO = ""
        uidaiTxnID = ""
        NPCURDCI = ""
        NPAGTRDCI = ""
        findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
            this, R.drawable.np_edittext_background
        )
    }

    /**
     * Runs on every parsed transaction reply. When an OTP is required, it returns the view to the
     * generate-OTP step: it shows the button and hides the OTP field, the resend link and the
     * capture area, because the old OTP ids were just cleared.
     */
    fun clearAfterFailed() {
        etOtp.text.clear()
        trnID = ""
        txnID = ""
        otpRef = ""
        ctrNO = ""
        uidaiTxnID = ""
        NPCURDCI = ""
        NPAGTRDCI = ""
        findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(
            this, R.drawable.np_edittext_background
        )
        if (isOtpRequire) {
            btnGenerateOTP.visibility = View.VISIBLE
            etOtp.visibility = View.GONE
            tvResend.visibility = View.GONE
            llCaptureView.visibility = View.GONE
        }
    }
    /**
     * true is used after the OTP success dialog is acknowledged, and false before OTP requests and
     * after failed ones. Either way, any typed OTP is cleared.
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

    /**
     * Shows the result message with the masked Aadhaar number and the bank, and offers follow-up
     * actions. Choosing another action sets sp_trntype, whose listener runs onRadioButtonClicked
     * and resets the form for that action. The receipt button calls onReceipt with an empty
     * string.
     */
    fun showMessageDialog(context: Context, message: String, type: String = "", onReceipt: (String) -> Unit = {}) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_np_message)
        dialog.setCancelable(false)

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is 90% of the screen width; for example, 1080 px gives 972 px. The height
            // wraps the content, and the same size is applied again after show().
            setLayout(
                (context.resources.displayMetrics.widthPixels * 0.9).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            params.dimAmount = 0.5f
            attributes = params
        }

        val tvMsg = dialog.findViewById<TextView>(R.id.tvDialogMessage)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val btnReceipt = dialog.findViewById<Button>(R.id.btnReceipt)
        val btnBalance = dialog.findViewById<Button>(R.id.btnBalanceInquiry)
        val btnCash = dialog.findViewById<Button>(R.id.btnCashWithdrawal)
        val btnMini = dialog.findViewById<Button>(R.id.btnMiniStatement)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val tvAadhaar = dialog.findViewById<TextView>(R.id.tvAadhaar)
        val tvBank = dialog.findViewById<TextView>(R.id.tvBank)

        tvMsg.text = message
        tvAadhaar.text = "Aadhaar : ${maskAadhaar(findViewById<NPCustomEditText>(R.id.npet_uid).text.toString())}"
        tvBank.text = "Bank : $bankname"

        // --- Visibility logic ---
        btnReceipt.visibility = View.VISIBLE
        btnBalance.visibility = View.VISIBLE
        btnCash.visibility = View.VISIBLE
        btnMini.visibility = View.VISIBLE

        // type is the methodtype of the finished transaction. Balance enquiry hides its own repeat
        // button, mini statement hides both its repeat button and the receipt button, and cash
        // keeps its button with a new label. Any other type keeps all buttons.
        when (type) {
            "2" -> { // Cash Withdrawal
                btnCash.text = "More Cash Withdrawal"
                tvTitle.text = "Cash Withdrawal"
            }
            "3" -> { // Balance Enquiry
                btnBalance.visibility = View.GONE
                tvTitle.text = "Balance Enquiry"
            }
            "4" -> { // Mini Statement
                tvTitle.text = "Mini Statement"
                btnReceipt.visibility = View.GONE
                btnMini.visibility = View.GONE
            }
        }

        // --- Button actions ---
        btnReceipt.setOnClickListener { dialog.dismiss();onReceipt("") }

        btnBalance.setOnClickListener {
            dialog.dismiss()
            findViewById<Spinner>(R.id.sp_trntype).setSelection(balanceinqpos)
        }

        btnCash.setOnClickListener {
            dialog.dismiss()
            findViewById<Spinner>(R.id.sp_trntype).setSelection(cashwithdrawpos)
        }

        btnMini.setOnClickListener {
            dialog.dismiss()
            findViewById<Spinner>(R.id.sp_trntype).setSelection(Ministatementpos)
        }

        btnCancel.setOnClickListener { dialog.dismiss() }

        // --- Show ---
        dialog.show()
        dialog.window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    }

    // Setup Recent Banks
    private fun setupRecentBanks() {
        // Tapping a recent bank fills the form the same way a list pick does. bankCode is the
        // string that onBankProcessSuccess saved from BankId.toString(), so toLong() recovers the
        // same IIN; a code that is not numeric would throw NumberFormatException.
        recentBankHelper = RecentBankHelper(
            this,
            llRecentBanks,
            findViewById<AutoCompleteTextView>(R.id.bankList),
            { selectedBank ->
                BankId = selectedBank.bankCode.toLong()
                bankname = selectedBank.bankName
                findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankname)
                findViewById<TextView>(R.id.txnbank).text = bankname
            }
        )
    }

    // Call this on Successful Bank Process
    @Throws(JSONException::class)
    private fun onBankProcessSuccess(bankCode: String, bankName: String) {
        // Saves the bank after a successful transaction and refreshes the recent-bank row, so the
        // bank appears there at once.
        recentBankHelper.saveSuccessfulBank(
            RecentBank(bankCode, bankName)
        )
        recentBankHelper.refresh()
    }
    /*recent bank code end */
    fun maskAadhaar(aadhaar: String): String {
        // Removes all whitespace and dashes first. If 12 characters remain, only the last four are
        // shown; for example, "1111 2222 3333" becomes "XXXX-XXXX-3333". Only the length is
        // checked, not whether the characters are digits. Any other length returns the input
        // unchanged and unmasked.
        val clean = aadhaar.replace("\\s|-".toRegex(), "") // Remove spaces or dashes

        return if (clean.length == 12) {
            val last4 = clean.takeLast(4)
            "XXXX-XXXX-$last4"
        } else {
            aadhaar // fallback if not valid
        }
    }
}
