/*
 * Runs an Aadhaar cash transaction: the user enters Aadhaar number, mobile, amount and bank, and
 * authenticates by fingerprint or face through an external capture app. onCreate wires the views
 * and loads the bank list. The confirm button starts a capture, and onActivityResult sends each
 * result by request code to its handler. Each handler builds a JSON request from shared fields
 * (BankId, bankname, amnt, methodtype, the OTP ids, NPRDCI), Base64-encodes it and posts it
 * through aepstrnrequest. Above the server's OTP threshold, generateOTP must succeed first and
 * fill the ids sent later. A successful reply can fetch a receipt and print it through an
 * off-screen WebView.
 */
package com.nornenix

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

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
import com.nornenix.interface_.WebCallback
import com.nornenix.recentsSaved.RecentBank
import com.nornenix.recentsSaved.RecentBankHelper

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

class NPAdharpay : MainActivity() {

    /**
     * Container for recent-bank shortcuts, passed to RecentBankHelper in setupRecentBanks, so it
     * must be found before that call.
     */
    lateinit var llRecentBanks: LinearLayout
    lateinit var buttonReset: Button
    /**
     * Whole-number amount, parsed from etamt each time the OTP, resend or confirm button is
     * clicked. toIntOrNull turns text such as "500.5" into 0, which the OTP buttons reject as an
     * incorrect amount. This value, not the raw text, goes out as AMT.
     */
    var amnt = 0
    var cashwithdrawpos = 0
    var initialvalue = 0
    /**
     * Null until aepsrequest receives a non-empty bank array; it backs the bankList autocomplete
     * and supplies the picked NPSelfBankGese in the click handler.
     */
    var dadapter: NPBanklistSpinnerAdapter? = null

    /**
     * Position 0 selects fingerprint capture and any other position selects face capture. The same
     * position indexes kycTypeId to fill KYCTYP.
     */
    var spNPKYCType: Spinner? = null

    /**
     * Package of the fingerprint capture app, looked up in detailservice when a device type other
     * than position 0 is chosen. Both fingerprint intents are addressed to it.
     */
    var NPRD_SERVICE_PACKAGE = ""
    /**
     * Request code for the fingerprint device-info round trip; its result leads to the actual
     * capture launch.
     */
    private val NPRD_SERVICE_INFO = 7006
    /**
     * Request code for the fingerprint capture whose PID_DATA is sent to the server.
     */
    private val NPRD_SERVICE_CAPTURE = 7000
    /**
     * Method code sent twice, as the "&Method=" query part and as "Method" inside the JSON body.
     * Every assignment in this class sets it back to "5", either on reset or after a transaction
     * dialog is closed.
     */
    var methodtype = "5"
    /**
     * Bank IIN, taken from the bank list, a recent-bank pick or reset (0). The OTP buttons refuse
     * to proceed while it is 0 or bankname is empty.
     */
    var BankId: Long = 608112
    /**
     * Bank name paired with BankId; it is sent as BNM and shown in the confirmation dialog.
     */
    var bankname: String = ""
    /**
     * Captured PID XML. It stays raw while the success check runs, is then HTML-escaped and sent
     * as RDCI, and is cleared after results, mode switches and resets.
     */
    var NPRDCI: String = ""
    var balanceinqpos = 1
    var Ministatementpos = 2
    val errorcode = "errorcode = \"0\" "
    var temp = true
    /**
     * Device-type labels for npserviceOption. Their indices match rdservicetype, which the
     * preference restore in onCreate relies on.
     */
    var statusOption = ArrayList<String>()
    /**
     * Banks parsed from the first request. New entries are appended, never replaced, and an empty
     * list blocks the add-money step.
     */
    val bankArray = ArrayList<NPSelfBankGese>()
    lateinit var etamt: EditText
    var pagename: String? = ""
    /**
     * Request code for face capture, separate from the two fingerprint codes so onActivityResult
     * can tell the flows apart.
     */
    var CAPTURE_REQ_CODE: Int = 100

    /**
     * Ids parallel to the KYC type labels: the label at position n has kycTypeId[n].
     */
    var kycTypeId = ArrayList<String>()
    /**
     * Keeps the receipt WebView referenced while its page loads; it is cleared in onPageFinished
     * once the print job has been handed off.
     */
    private var mWebView: WebView? = null
    private var recentBankHelper: RecentBankHelper? = null
    /**
     * Replaced by a new dialog on every showNPProgressDialog call, so closeProgressDialog only
     * dismisses the most recent one.
     */
    lateinit var NPpleaseWaitDialog: ProgressDialog

    lateinit var etOtp: EditText
    lateinit var llOTPView: LinearLayout
    lateinit var llCaptureView: LinearLayout
    lateinit var btnGenerateOTP: Button
    lateinit var tvResend: TextView

    /**
     * Mirrors the last amountViewEvent value. When true, confirm demands an OTP and the PID
     * options carry the OTP text and txnID.
     */
    var isOtpRequire = false
    /**
     * Posted from the amount watcher: true when the typed amount is above the OTP threshold.
     */
    var amountViewEvent = MutableLiveData<Boolean>()

    /**
     * trnID, txnID, otpRef, ctrNO and uidaiTxnID are filled from a successful Method 19 reply.
     * txnID, otpRef and uidaiTxnID go into the transaction JSON, and txnID also becomes the
     * capture txnId in OTP mode. All five are emptied by the amount observer, initToggleView and
     * clearAfterFailed.
     */
    var trnID = ""
    var txnID = ""
    var otpRef = ""
    var ctrNO = ""
    var uidaiTxnID = ""

    /**
     * Binds views and listeners, then starts the bank-list request. The screen runs in two steps:
     * add-money validates Aadhaar and mobile and reveals the bank section, and confirm starts the
     * capture.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aeps)

        // The action bar colour comes from a server-provided colour string parsed with
        // Color.parseColor.
        val ab =
            ColorDrawable(Color.parseColor(NPResponseString.getNpcolour()))
        supportActionBar!!.setBackgroundDrawable(ab)
        etamt = findViewById(R.id.npet_walletamount)

        spNPKYCType = findViewById(R.id.sp_np_kyc_type)

        etOtp = findViewById(R.id.etOtp)
        llOTPView = findViewById(R.id.llOTPView)
        llCaptureView = findViewById(R.id.llCaptureView)
        btnGenerateOTP = findViewById(R.id.btnGenerateOtp)

        tvResend = findViewById(R.id.tvResend)
        buttonReset = findViewById(R.id.buttonReset)

        pagename = intent.getStringExtra("pagenm")
        llRecentBanks = findViewById(R.id.llRecentBanks)
        // Must come after llRecentBanks is bound, because the helper receives that view.
        setupRecentBanks()

        // Labels and ids come from two resource arrays that must stay the same length and order,
        // since only the position links a label to its id.
        val kycTypeList = resources.getStringArray(R.array.npkyctypeoption)
        val kycTypeItem = ArrayList(kycTypeList.toList())
        val kycTypeId = resources.getStringArray(R.array.npkyctypeid)
        this.kycTypeId = ArrayList(kycTypeId.toList())
        val adapterKycType = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, kycTypeItem)
        spNPKYCType!!.adapter = adapterKycType

        // Fingerprint (position 0) shows the device-type spinner and the customer capture label;
        // face capture hides the spinner, since face uses a fixed capture package, and switches to
        // the face label.
        spNPKYCType!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    val spinnerNP: Spinner = findViewById(R.id.npserviceOption)
                    spinnerNP.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.buttoncustcap).text = resources.getString(R.string.npbtn_cust)
                } else {
                    val spinnerNP: Spinner = findViewById(R.id.npserviceOption)
                    spinnerNP.visibility = View.GONE
                    findViewById<TextView>(R.id.buttoncustcap).text = resources.getString(R.string.npbtn_cust_face)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // detailservice maps each device-type label to its capture package, pairing
        // NPRDserviceType[i] with NPRDservicePackage[i]; if a label repeats, the later package
        // wins.
        val detailservice = HashMap<String, String>()
        var rd = resources.getStringArray(R.array.NPRDserviceType)
        val rdservicetype = resources.getStringArray(R.array.NPRDservicePackage)
        statusOption = ArrayList(rd.toList())
        val status: Array<String> = resources.getStringArray(R.array.np_statusttOption)
        val items = ArrayList(status.toList())
        items.remove("All Type")
        for (i in rd.indices) {
            detailservice[rd[i]] = rdservicetype[i]
        }
        // The adapter shows statusOption, which is the same list as rd, so spinner positions equal
        // rdservicetype indices.
        val adapter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, statusOption)
        val spinnerNP: Spinner = findViewById(R.id.npserviceOption)
        spinnerNP.adapter = adapter

        findViewById<Spinner>(R.id.sp_trntype).visibility = View.GONE
        findViewById<TableLayout>(R.id.cardTable2).visibility = View.GONE
        findViewById<TextView>(R.id.buttoncustcap).visibility = View.GONE

        // Restores the last chosen device type: the package saved in activity preferences is
        // compared with each package, and the matching index is selected. For example, a stored
        // value equal to rdservicetype[2] selects position 2; if nothing matches, the default
        // selection stays.
        for (i in rdservicetype.indices) {
            if (getPreferences(MODE_PRIVATE).getString(getString(R.string.np_selectedservies), "") == rdservicetype.get(i).toString()) {
                spinnerNP.setSelection(i)
            }
        }

        // Returns the screen to its first step: add-money shown, confirm and bank section hidden,
        // inputs and bank cleared, consents re-ticked, methodtype back to "5". Clearing BankId to
        // 0 makes the OTP buttons ask for a bank again.
        buttonReset.setOnClickListener {
            methodtype = "5"
            etamt.setText("")
            findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
            findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE

            findViewById<NPCustomEditText>(R.id.npet_uid).setText("")
            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")

            bankname = ""
            BankId = 0

            amnt = 0
            findViewById<NPCustomEditText>(R.id.npet_mobile).setText("")
            findViewById<Spinner>(R.id.npserviceOption).setSelection(0)

            findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE

            findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()

            NPRDCI = ""
            findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked = true
            findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked = true

            temp = true
        }

        // Copies the IIN and name of the tapped bank into BankId and bankname. An item with a null
        // name, or an empty adapter, only clears the visible text and leaves the previous BankId
        // and bankname unchanged.
        findViewById<AutoCompleteTextView>(R.id.bankList).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (dadapter!!.count > 0) {
                val proposal: NPSelfBankGese = dadapter!!.getItem(position)!!
                if (proposal.bankName != null) {
                    BankId = proposal.bankId
                    bankname = proposal.bankName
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

        // Position 0 is a placeholder with no package. Choosing any other entry sets
        // NPRD_SERVICE_PACKAGE and stores it in preferences, so the next launch restores the
        // choice.
        findViewById<Spinner>(R.id.npserviceOption).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                if (position > 0) {

                    // The label comes from the same array that built detailservice, so the lookup
                    // finds a package for every label shown.
                    val item = findViewById<Spinner>(R.id.npserviceOption).selectedItem.toString()
                    NPRD_SERVICE_PACKAGE = detailservice[item]!!

                    val sharedPref = getPreferences(MODE_PRIVATE)
                        ?: return
                    val editor = sharedPref.edit()
                    editor.putString(getString(R.string.np_selectedservies), NPRD_SERVICE_PACKAGE)
                    editor.apply()
                } else {
                    findViewById<TextView>(R.id.txnbank).text = ""
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        // Compares each edit of the amount with the server's OTP threshold. With a threshold of
        // 2000, "2500" posts true, "1500" or "2000" posts false, and empty text posts false.
        etamt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    val amt = s.toString().toDouble()
                    val otpAmt = NPResponseString.getOtpAmountValue().toString().toDouble()

                    if (amt > otpAmt) {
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

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // Runs for each delivered value, not only on a change, so any edit to the amount discards
        // an OTP already obtained and resets the capture state through initToggleView.
        amountViewEvent.observe(this, Observer {
            isOtpRequire = it

            trnID = ""
            txnID = ""
            otpRef = ""
            ctrNO = ""
            uidaiTxnID = ""

            initToggleView(it)
        })

        // Checks in order: Aadhaar present, mobile exactly 10 characters, amount text present,
        // parsed amount above 0, then bank chosen (non-empty name and non-zero BankId). Only when
        // all pass does it call generateOTP.
        btnGenerateOTP.setOnClickListener {

            if (etamt.text.toString().isNotEmpty()) {
                // amnt is only refreshed when the field has text; empty text is caught by the next
                // checks before the stale value matters.
                amnt = etamt.text.toString().toIntOrNull() ?: 0
            }
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().isEmpty() || findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length != 10) {
                toastValidationMessagenew(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
            } else if (etamt.text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsenteramnt), R.drawable.nperror)
                etamt.requestFocus()
            } else if (amnt <= 0) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsentercrectamnt), R.drawable.nperror)
                etamt.requestFocus()
            } else {
                if (bankname != "" && BankId != 0L) {
                    generateOTP()
                } else {
                    toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                    findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                }
            }
        }

        // Resend runs the same checks and the same generateOTP call as the generate button, so the
        // server issues a fresh OTP and fresh ids.
        tvResend.setOnClickListener {

            if (etamt.text.toString().isNotEmpty()) {
                amnt = etamt.text.toString().toIntOrNull() ?: 0
            }
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().isEmpty() || findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length != 10) {
                toastValidationMessagenew(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
            } else if (etamt.text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsenteramnt), R.drawable.nperror)
                etamt.requestFocus()
            } else if (amnt <= 0) {
                toastValidationMessagenew(this, resources.getString(R.string.npplsentercrectamnt), R.drawable.nperror)
                etamt.requestFocus()
            } else {
                if (bankname != "" && BankId != 0L) {
                    generateOTP()
                } else {
                    toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                    findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                }
            }
        }

        // Checks Aadhaar, mobile and both consent boxes, then the OTP in OTP mode. Fingerprint
        // first asks the device app for its info, and onRDServiceInfoResponse then launches the
        // capture. Face goes straight to capture with PID options built here.
        findViewById<Button>(R.id.buttonConfirm).setOnClickListener {

            if (etamt.text.toString().isNotEmpty()) {
                amnt = etamt.text.toString().toIntOrNull() ?: 0
            }
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().isEmpty() || findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length != 10) {
                toastValidationMessagenew(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_mobile).requestFocus()
            } else if (!findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked) {
                toastValidationMessagenew(this, "Please Accept Agent Consent.", R.drawable.nperror)
            } else if (!findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked) {
                toastValidationMessagenew(this, "Please Accept Customer Consent.", R.drawable.nperror)
            } else {

                try {

                    // In OTP mode a blank OTP stops here, because the PID options would otherwise
                    // carry an empty otp attribute.
                    if (isOtpRequire && etOtp.text.toString().trim().isEmpty()) {

                        toastValidationMessagenew(this, "Please Enter OTP", R.drawable.nperror)
                        etOtp.requestFocus()

                    } else {

                        // Marks the capture label as in progress; initToggleView and
                        // clearAfterFailed restore its normal background.
                        findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(this, R.drawable.np_edittext_yellbackground)

                        // The fingerprint path needs a device type, because NPRD_SERVICE_PACKAGE
                        // stays unset while the placeholder is selected.
                        if (spNPKYCType!!.selectedItemPosition == 0) {

                            if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition == 0) {
                                toastValidationMessagenew(this, "Please Select Device Type", R.drawable.nperror)
                                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                            } else {

                                // The INFO action asks the chosen capture app for its status. The
                                // reply arrives with NPRD_SERVICE_INFO.
                                val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                                intent.setPackage(NPRD_SERVICE_PACKAGE)
                                startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), NPRD_SERVICE_INFO)
                            }

                        } else {

                            // Face capture is addressed to a fixed package and returns with
                            // CAPTURE_REQ_CODE.
                            val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
                            intent.setPackage("in.gov.uidai.facerd")
                            // In OTP mode the txnId must be the one the OTP was issued under;
                            // otherwise a fresh 8-digit random number is used.
                            intent.putExtra("request", createPidOptionForAuth(if (isOtpRequire) txnID else getRandomNumber(), "P"))
                            startActivityForResult(Intent.createChooser(intent, "Select app for face capture"), CAPTURE_REQ_CODE)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Each quick-amount chip writes a preset string resource into etamt, which fires the
        // OTP-threshold watcher just as typing does.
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

        // Loads the bank list once at start (Method=1, empty body); until it arrives the add-money
        // step refuses to open the bank section.
        aepsrequest("&Method=1", "")

        // First step: validates Aadhaar and mobile and checks that banks have loaded, then swaps
        // add-money for confirm and reveals the bank section. The visibility check keeps repeated
        // taps from redoing the swap.
        findViewById<Button>(R.id.npaepsaddmoney_btn).setOnClickListener {
            if (findViewById<NPCustomEditText>(R.id.npet_uid).text.toString().isEmpty()) {
                toastValidationMessagenew(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().isEmpty() || findViewById<NPCustomEditText>(R.id.npet_mobile).text.toString().length != 10) {
                toastValidationMessagenew(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<NPCustomEditText>(R.id.npet_uid).requestFocus()
            } else if (bankArray.size == 0) {
                toastValidationMessagenew(this, "Bank List is Not Found Please Try After Some time", R.drawable.nperror)
                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
            } else {
                try {
                    if (findViewById<LinearLayout>(R.id.llbank).visibility == View.GONE && bankArray.size > 0) {
                        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.GONE
                        findViewById<Button>(R.id.buttonConfirm).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llbank).visibility = View.VISIBLE
                        temp = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * NoSuchAlgorithmException is rethrown as an unchecked RuntimeException so callers need no
     * checked-exception handling.
     */
    fun getWADH(): String {
        try {
            return getWADHValue("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Hashes the given text with SHA-256 (32 bytes) and Base64-encodes the digest with NO_WRAP,
     * giving a 44-character string with no line breaks.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        val algorithm = MessageDigest.getInstance("SHA256")
        val textBytes = plainWADH.toByteArray()
        val digest = algorithm.digest(textBytes)
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    /**
     * Fixes the purpose to "auth" and supplies the WADH value before delegating to
     * createPidOptions.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        return createPidOptions(txnId, "auth", getWADH(), buildType)
    }

    /**
     * nextInt(90000000) gives 0..89999999; adding 10000000 gives 10000000..99999999, so the result
     * has exactly 8 digits. The generator is seeded from nanoTime on each call.
     */
    fun getRandomNumber(): String {
        val random = Random(System.nanoTime())
        return (10000000 + random.nextInt(90000000)).toString()
    }

    /**
     * The two templates differ only in the otp attribute. The OTP text is read straight from etOtp
     * and the choice from isOtpRequire, not from the parameters, and txnId goes into the CustOpts
     * txnId param.
     */
    private fun createPidOptions(txnId: String, purpose: String, wadh: String, buildType: String): String {
        return if (isOtpRequire) {
            "<PidOptions ver=\"1.0\" env=\"P\">" +
                    "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"${etOtp.text.toString().trim()}\" wadh=\"\" posh=\"UNKNOWN\" />" +
                    "<CustOpts><Param name=\"txnId\" value=\"$txnId\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts>" +
                    "</PidOptions>"
        } else {
            "<PidOptions ver=\"1.0\" env=\"P\">" +
                    "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" />" +
                    "<CustOpts><Param name=\"txnId\" value=\"$txnId\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts>" +
                    "</PidOptions>"
        }
    }

    /**
     * Posts with the method in the query string. A reply starting with "[" is read as an array of
     * objects with IIN and BankName, and any other text is shown as a toast; the progress dialog
     * is closed in both cases.
     */
    private fun aepsrequest(pera: String, data: String) {
        showNPProgressDialog(this)
        AndroidNetworking.post(serverUrl("https://api.rechargehub.example/NPWAPIWH/AEPS1Service.ashx?" + pera))
            .setPriority(Priority.MEDIUM)
            .addBodyParameter(data)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    // A JSON array marks success; any other reply is treated as a message from the
                    // server.
                    if (sRresponse.startsWith("[")) {
                        val jsonarray1 = JSONArray(sRresponse)
                        for (i in 0 until jsonarray1.length()) {
                            val datum = jsonarray1.getJSONObject(i)
                            val gese = NPSelfBankGese()
                            gese.bankId = datum.getLong("IIN")
                            gese.bankName = datum.getString("BankName")
                            bankArray.add(gese)
                        }
                        // The adapter is only created once at least one bank parsed, so dadapter
                        // stays null for an empty array.
                        if (bankArray.size > 0) {
                            dadapter = NPBanklistSpinnerAdapter(this@NPAdharpay, R.layout.np_listview_raw, bankArray)
                            findViewById<AutoCompleteTextView>(R.id.bankList).setAdapter(dadapter)
                        }
                    } else {
                        toastValidationMessagenew(this@NPAdharpay, sRresponse, R.drawable.nperror)
                    }
                    closeProgressDialog()
                }

                override fun onError(error: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(this@NPAdharpay, error.toString(), R.drawable.nperror)
                }
            })
    }

    /**
     * Posts the Base64 JSON as the form field CData. A reply starting with "{" is sorted into
     * success, error or plain-message dialogs by its Success and Error keys. Any other text is
     * shown as is. onError only toasts the error detail.
     */
    private fun aepstrnrequest(pera: String, data: String) {
        showNPProgressDialog(this)
        AndroidNetworking.post(serverUrl("https://api.rechargehub.example/NPWAPIWH/AEPS1Service.ashx?" + pera))
            .setPriority(Priority.MEDIUM)
            .setContentType("application/text")
            .addBodyParameter("CData", data)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {

                    // JSONObject.getString returns the text "null" for a JSON null, which is why
                    // the branches compare with "null". For example,
                    // {"Success":null,"Error":"Declined"} leads to the error dialog.
                    if (sRresponse.startsWith("{")) {
                        closeProgressDialog()
                        // Runs for every JSON reply, success included, so the OTP ids and the
                        // capture are dropped either way and OTP mode falls back to the generate
                        // step.
                        clearAfterFailed()
                        val responsejsobj = JSONObject(sRresponse)
                        if (responsejsobj.has("Success")) {
                            // Success carries text: a success dialog asks whether to print a
                            // receipt, and both buttons then reset methodtype, amount, capture and
                            // consents.
                            if (responsejsobj.getString("Success") != "null") {

                                AwesomeInfoDialog(this@NPAdharpay)
                                    .setTitle(NPResponseString.getNpappname())
                                    .setMessage(responsejsobj.getString("Success") + "\n DO you want receipt ?")
                                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                    .setNegativeButtonText(getString(R.string.dialog_no_button))
                                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setNegativeButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {
                                        // The receipt is only requested when the reply carries
                                        // TrnID.
                                        if (responsejsobj.has("TrnID")) {
                                            val id = responsejsobj.getString("TrnID")
                                            GetReceipt(id)
                                        }
                                        methodtype = "5"
                                        etamt.setText("")
                                        NPRDCI = ""
                                        findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked = true
                                        findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked = true
                                        temp = true
                                    }
                                    .setNegativeButtonClick {
                                        methodtype = "5"
                                        etamt.setText("")
                                        NPRDCI = ""
                                        findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked = true
                                        findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked = true
                                        temp = true
                                    }
                                    .show()

                            } else if (responsejsobj.has("Error") && responsejsobj.getString("Error") != "null") {

                                AwesomeInfoDialog(this@NPAdharpay)
                                    .setTitle(NPResponseString.getNpappname())
                                    .setMessage(responsejsobj.getString("Error"))
                                    .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {
                                        methodtype = "5"
                                        NPRDCI = ""
                                        temp = true
                                    }
                                    .show()

                            }
                        } else if (!responsejsobj.has("Error")) {
                            // Neither key present: the raw JSON is shown with its braces stripped,
                            // so {"Msg":"Pending"} appears as "Msg":"Pending".
                            var errorMsg = sRresponse.replace("{", "").replace("}", "")

                            AwesomeInfoDialog(this@NPAdharpay)
                                .setTitle(NPResponseString.getNpappname())
                                .setMessage(errorMsg)
                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                .setCancelable(true)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick {
                                    NPRDCI = ""
                                    temp = true
                                }
                                .show()

                        } else if (responsejsobj.getString("Error") != "null") {

                            // Error present without Success: its text is shown; an Error of "null"
                            // shows nothing beyond the cleared state.
                            AwesomeInfoDialog(this@NPAdharpay)
                                .setTitle(NPResponseString.getNpappname())
                                .setMessage(responsejsobj.getString("Error"))
                                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                .setCancelable(true)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick {
                                    NPRDCI = ""
                                    temp = true
                                }
                                .show()

                        }
                    } else {
                        // A reply that is not JSON is shown as plain text in an info dialog.
                        closeProgressDialog()

                        AwesomeInfoDialog(this@NPAdharpay)
                            .setTitle(NPResponseString.getNpappname())
                            .setMessage(sRresponse)
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setPositiveButtonClick {
                                NPRDCI = ""
                                temp = true
                            }
                            .show()

                    }
                }

                override fun onError(error: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(this@NPAdharpay, "Anerror" + error.errorDetail, R.drawable.nperror)
                }
            })
    }

    /**
     * Sends a result to a handler only when it is RESULT_OK and carries data. Other results get a
     * toast naming the failed step: fingerprint capture, service discovery, face capture or a
     * generic message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NPRD_SERVICE_CAPTURE) {
                if (data != null) {
                    onRDServiceCaptureResponse(data)
                }
            } else if (requestCode == NPRD_SERVICE_INFO) {
                if (data != null) {
                    onRDServiceInfoResponse(data)
                }
            } else if (requestCode == CAPTURE_REQ_CODE) {
                if (data != null) {
                    onRDServiceFaceCaptureResponse(data)
                }
            }
        } else {
            if (requestCode == NPRD_SERVICE_CAPTURE) {
                toastValidationMessagenew(this, "Fingerprint capture failed! , please try again", R.drawable.nperror)
            } else if (requestCode == NPRD_SERVICE_INFO) {
                toastValidationMessagenew(this, "Service Discovery Failed! , please try again", R.drawable.nperror)
            } else if (requestCode == CAPTURE_REQ_CODE) {
                toastValidationMessagenew(this, "Face capture failed! , please try again", R.drawable.nperror)
            } else {
                toastValidationMessagenew(this, "Something went wrong! , please try again", R.drawable.nperror)
            }
        }
    }

    /**
     * Reads PID_DATA and checks for a success response before asking the user to confirm amount
     * and bank. The JSON request is only built and sent when the confirmation dialog's button is
     * pressed.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {

        val bundle = data.extras
        if (bundle != null) {
            // The default "" covers a missing extra, and an empty result stops here with a toast.
            NPRDCI = bundle.getString("PID_DATA", "")
            if (NPRDCI == "" || NPRDCI.isEmpty()) {
                toastValidationMessagenew(this, "Empty data capture , please try again", R.drawable.nperror)
            } else {
                val msg = NPRDCI.lowercase()
                // Lowercasing lets the substring test match errCode in any letter case. The test
                // is a plain text match and only accepts the exact form errcode="0" with double
                // quotes.
                if (msg.contains("resp errcode=\"0\"")) {
                    var dialogMsg = ""
                    // If building the message throws, dialogMsg stays empty and the confirmation
                    // dialog still opens.
                    try {
                        dialogMsg = "Please Confirm Transaction \n" +
                                "                Amount : ${etamt.text}\n" +
                                "                Bank : $bankname\n" +
                                "                 "
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                    }
                    // Escaping comes after the success check, which needs the raw XML. From here
                    // on NPRDCI holds the escaped text (for example < becomes &lt;), and that
                    // escaped text goes out as RDCI.
                    NPRDCI = TextUtils.htmlEncode(NPRDCI)

                    AwesomeInfoDialog(this)
                        .setTitle(NPResponseString.getNpappname())
                        .setMessage(dialogMsg)
                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true)
                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        .setPositiveButtonTextColor(R.color.white)
                        .setPositiveButtonClick {
                            // This block reads the fields at the moment the button is pressed, so
                            // edits made while the dialog was open are the ones sent.
                            val jsonRequestDataObj = JSONObject()
                            try {
                                jsonRequestDataObj.put("SSNID", NPResponseString.getNpsesionkey())
                                jsonRequestDataObj.put("ASKEY", NPResponseString.getNpacceskey())
                                jsonRequestDataObj.put("Method", methodtype)
                                // UID and CNO are put as the fields' Editable objects; JSONObject
                                // writes them out as strings through toString.
                                jsonRequestDataObj.put("UID", findViewById<NPCustomEditText>(R.id.npet_uid).text)
                                jsonRequestDataObj.put("CNO", findViewById<NPCustomEditText>(R.id.npet_mobile).text)
                                jsonRequestDataObj.put("BIN", BankId)
                                jsonRequestDataObj.put("BNM", bankname)
                                jsonRequestDataObj.put("AMT", amnt)
                                jsonRequestDataObj.put("OTPTxnID", txnID)
                                jsonRequestDataObj.put("OTPRefID", otpRef)
                                jsonRequestDataObj.put("UIDAITxnID", uidaiTxnID)
                                jsonRequestDataObj.put("TXID", "")
                                jsonRequestDataObj.put("TMD", "31")
                                jsonRequestDataObj.put("LAT", NPResponseString.getNplatitude())
                                jsonRequestDataObj.put("LNG", NPResponseString.getNplongitue())
                                jsonRequestDataObj.put("RDCI", NPRDCI.trim())
                                // KYCTYP is looked up by the KYC spinner's current position in the
                                // parallel kycTypeId list.
                                jsonRequestDataObj.put("KYCTYP", kycTypeId[spNPKYCType!!.selectedItemPosition])

                                // Base64.DEFAULT inserts a line break every 76 characters, and
                                // that wrapped text is what travels as CData.
                                val strEncry = jsonRequestDataObj.toString()
                                val encryptstr = encodeBase64(strEncry)
                                // The same methodtype value goes in the query string and in the
                                // JSON "Method" field.
                                aepstrnrequest("&Method=$methodtype", encryptstr!!)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessagenew(this, "" + e.message, R.drawable.nperror)
                            }
                        }
                        .show()

                } else {
                    toastValidationMessagenew(this, "Capture Failed", R.drawable.nperror)
                }
            }
        }
    }

    /**
     * Reads the "response" extra and lets XmlUtils.getErrorDetails pull out an error code and
     * message. A code other than "0" or unparseable XML clears NPRDCI and toasts. Otherwise a
     * confirmation dialog posts the same JSON request as the fingerprint path.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {

        val bundle = data.extras
        if (bundle != null) {
            NPRDCI = ""
            NPRDCI = bundle.getString("response", "")
            if (NPRDCI.isEmpty()) {
                toastValidationMessagenew(this, "Empty data capture , please try again", R.drawable.nperror)
                return
            }
            // A null result means the XML could not be parsed; a non-null pair holds the code
            // first and the message second.
            val errorDetails = XmlUtils.getErrorDetails(NPRDCI)
            if (errorDetails != null) {
                val errCode = errorDetails.first
                val errInfo = errorDetails.second

                // Only the exact code "0" counts as success; errInfo from the capture app is shown
                // for any other code.
                if (!"0".equals(errCode)) {
                    NPRDCI = ""
                    toastValidationMessagenew(this, errInfo, R.drawable.nperror)
                    return
                }

                var dialogMsg = ""
                try {
                    dialogMsg = "Please Confirm Transaction \n" +
                            "                Amount : ${etamt.text}\n" +
                            "                Bank : $bankname\n" +
                            "                 "
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    toastValidationMessagenew(this, resources.getString(R.string.nperror_occured), R.drawable.nperror)
                }
                // Escaping happens after the code check, which needs the raw XML; the escaped text
                // is what goes out as RDCI.
                NPRDCI = TextUtils.htmlEncode(NPRDCI)

                AwesomeInfoDialog(this)
                    .setTitle(NPResponseString.getNpappname())
                    .setMessage(dialogMsg)
                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(R.color.white)
                    .setPositiveButtonClick {
                        // The fields are the same as in the fingerprint request, with TMD placed
                        // earlier in the object; the key order has no effect on the JSON values.
                        val jsonRequestDataObj = JSONObject()
                        try {
                            jsonRequestDataObj.put("SSNID", NPResponseString.getNpsesionkey())
                            jsonRequestDataObj.put("ASKEY", NPResponseString.getNpacceskey())
                            jsonRequestDataObj.put("Method", methodtype)
                            jsonRequestDataObj.put("UID", findViewById<NPCustomEditText>(R.id.npet_uid).text)
                            jsonRequestDataObj.put("CNO", findViewById<NPCustomEditText>(R.id.npet_mobile).text)
                            jsonRequestDataObj.put("BIN", BankId)
                            jsonRequestDataObj.put("BNM", bankname)
                            jsonRequestDataObj.put("AMT", amnt)
                            jsonRequestDataObj.put("TMD", "31")
                            jsonRequestDataObj.put("OTPTxnID", txnID)
                            jsonRequestDataObj.put("OTPRefID", otpRef)
                            jsonRequestDataObj.put("UIDAITxnID", uidaiTxnID)
                            jsonRequestDataObj.put("TXID", "")
                            jsonRequestDataObj.put("LAT", NPResponseString.getNplatitude())
                            jsonRequestDataObj.put("LNG", NPResponseString.getNplongitue())
                            jsonRequestDataObj.put("RDCI", NPRDCI.trim())
                            jsonRequestDataObj.put("KYCTYP", kycTypeId[spNPKYCType!!.selectedItemPosition])
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The object is encoded and posted with whatever puts succeeded before any
                        // exception.
                        val strEncry = jsonRequestDataObj.toString()
                        val encryptstr = encodeBase64(strEncry)
                        aepstrnrequest("&Method=$methodtype", encryptstr!!)
                    }
                    .show()

            } else {
                NPRDCI = ""
                toastValidationMessagenew(this, "Failed to parse XML Data", R.drawable.nperror)
            }
        }
    }

    /**
     * Handles the device-info reply. A status containing NOTREADY or an empty status stops with a
     * toast; otherwise it launches the capture intent on the same package with PID options.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        var b = data.extras
        if (b != null) {
            var rdinfo = b.getString("RD_SERVICE_INFO", "")
            if (rdinfo != null) {
                // A device that reports NOTREADY cannot capture, so the user is told before any
                // capture intent is sent.
                if (rdinfo.contains("NOTREADY")) {
                    toastValidationMessagenew(this, getString(R.string.nprdservicestatus), R.drawable.nperror)
                    return
                }
                // Reads the same key again; the empty-string check is what catches a missing or
                // blank status.
                val rdSericeInfo = b.getString("RD_SERVICE_INFO", "")
                if (rdSericeInfo == null || rdSericeInfo == "" || rdSericeInfo.isEmpty()) {
                    toastValidationMessagenew(this, getString(R.string.nprdservicestatusother), R.drawable.nperror)
                    return
                }
                try {
                    val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                    intent.setPackage(NPRD_SERVICE_PACKAGE)

                    try {
                        // Looks for an additional_info block in DEVICE_INFO. Any failure here is
                        // caught on its own so the capture still launches.
                        val strDeviceInfo = b.getString("DEVICE_INFO", "")
                        if (strDeviceInfo.contains("<additional_info>")) {
                            // 17 is the length of "<additional_info>", so the substring starts
                            // right after the opening tag and the next step cuts at the closing
                            // tag.
                            val strAddInfo = strDeviceInfo.substring(strDeviceInfo.indexOf("<additional_info>") + 17)
                            val strParamTag = strAddInfo.substring(0, strAddInfo.indexOf("</additional_info>"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // In OTP mode the options carry the typed OTP and the txnID from generateOTP.
                    // Otherwise the otp attribute is empty and a fixed txnId is used.
                    intent.putExtra(
                        "PID_OPTIONS",
                        if (isOtpRequire) {
                            "<PidOptions ver=\"1.0\" env=\"P\">" +
                                    "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"${etOtp.text.toString().trim()}\" wadh=\"\" posh=\"UNKNOWN\" />" +
                                    "<CustOpts><Param name=\"txnId\" value=\"$txnID\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts>" +
                                    "</PidOptions>"
                        } else {
                            "<PidOptions ver=\"1.0\" env=\"P\">" +
                                    "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" />" +
                                    "<CustOpts><Param name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts>" +
                                    "</PidOptions>"
                        }
                    )
                    // The capture result returns with NPRD_SERVICE_CAPTURE and reaches
                    // onRDServiceCaptureResponse.
                    startActivityForResult(Intent.createChooser(intent, "Select app for fingerprint capture"), NPRD_SERVICE_CAPTURE)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // No extras at all: only a short toast is shown and no capture starts.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Wraps the given table markup in a full HTML page, loads it in a new off-screen WebView and
     * prints it once loading ends.
     */
    private fun npdoWebViewPrin(sTable: String) {

        var webView = WebView(this)

        webView.webViewClient = object : WebViewClient() {

            // Returning false lets the WebView load any navigated URL itself instead of passing it
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // The print adapter is made only after loading finishes so the rendered page is what
            // gets printed; the reference is then released.
            override fun onPageFinished(view: WebView, url: String) {
                npcreateWebPrintJob(view)
                mWebView = null
            }
        }

        val html =
            ("<!DOCTYPE html>" + "<html xmlns=\"http://www.w3.org/1999/xhtml\">" + "<head>" + "<title></title>" + "<style type=\"text/css\">\n" + " body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n" + " }\n" + ".auto-style2 { text-align: justify; }\n" + ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" + "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" + "\u200B.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n}\n" + ".newStyle2 {\n" + "border-collapse: collapse;\n" + " }\n" + "</style>"
                    + "<script type=\"text/javascript\"></script>\n" + "</head>\n" + "<body onload=\"gotoHtml()\">\n" + sTable + "</body>\n" + "</html>")

        // The page is loaded from a string with no base URL, as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)

        // Holding the WebView in a field keeps it referenced until onPageFinished clears it.
        mWebView = webView

    }

    /**
     * Hands the WebView to the system print service as a job named "Document" with default
     * attributes; the system print dialog takes over from there.
     */
    private fun npcreateWebPrintJob(webView: WebView) {

        val printManager = getSystemService(PRINT_SERVICE) as PrintManager

        // The adapter is tied to the WebView's current content, which is why this is only called
        // from onPageFinished.
        val printAdapter = webView.createPrintDocumentAdapter("Document")

        val printAttributes =
            PrintAttributes.Builder().build()

        printManager.print("Document", printAdapter, printAttributes)

    }

    /**
     * Creates a new non-cancellable dialog on each call, so the user cannot dismiss it while a
     * request is running. A ClassCastException during setup is caught and reported with a toast.
     */
    override fun showNPProgressDialog(c: Context) {
        try {
            NPpleaseWaitDialog = ProgressDialog(c)
            NPpleaseWaitDialog.show()
            if (NPpleaseWaitDialog.window != null) {
                NPpleaseWaitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // ProgressDialog builds its own layout when first shown, so the custom layout is set
            // after show() to replace it.
            NPpleaseWaitDialog.setContentView(R.layout.npprogress_dialog)
            NPpleaseWaitDialog.isIndeterminate = true
            NPpleaseWaitDialog.setCancelable(false)
            NPpleaseWaitDialog.setCanceledOnTouchOutside(false)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            toastValidationMessagenew(
                c,
                c.resources.getString(R.string.nperror_occured),
                R.drawable.nperror
            )
        }
    }

    /**
     * Requires showNPProgressDialog to have run at least once, since the dialog field is lateinit;
     * dismissing only happens while it is showing.
     */
    override fun closeProgressDialog() {
        if (NPpleaseWaitDialog.isShowing) {
            NPpleaseWaitDialog.dismiss()
        }
    }

    /**
     * Encodes the string's UTF-8 bytes with Base64.DEFAULT, which adds line breaks. Every request
     * body in this class goes through it.
     */
    fun encodeBase64(encodeMe: String): String? {
        return Base64.encodeToString(encodeMe.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Asks for the receipt of transaction tid: the request string carries the TID, and the
     * callback passes the JSON reply to setreceiptresponse.
     */
    private fun GetReceipt(tid: String) {
        CommonWebservice(
            "<REQTYPE>NPWAAEPSTRD</REQTYPE><TID>$tid</TID>",
            "NPWA_AEPSTrnRecData",
            "AppService.asmx",
            this@NPAdharpay,
            object : WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    setreceiptresponse(jsonObject)
                }
            })
    }

    /**
     * STCODE 0 with an object in STMSG yields a printed receipt. Any other code, or STMSG as plain
     * text, shows STMSG as a toast. A missing key or bad number is caught and only logged.
     */
    private fun setreceiptresponse(jsonObject: JSONObject) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                // STMSG is checked with `is JSONObject` because on success it is an object and on
                // failure it is message text.
                if (jsonObject.get("STMSG") is JSONObject) {
                    val stmsg = jsonObject.getJSONObject("STMSG")
                    val memnam = stmsg.getString("FRNM").trim()
                    val trid = (stmsg.getString("TRNID").trim()
                            + " | " + stmsg.getString("ARNO").trim())
                    val trantyp = stmsg.getString("TRNTYP").trim()
                    val date = stmsg.getString("TRNDATE").trim()
                    val bcknm = stmsg.getString("BKNM").trim()
                    val custno = stmsg.getString("CMOBNO").trim()
                    val Adharno = stmsg.getString("UIDVID").trim()
                    val brno = stmsg.getString("BRNO").trim()
                    val status = stmsg.getString("STATUS").trim()
                    val amt = stmsg.getString("AMT").trim()
                    val ccf = stmsg.getString("CCF").trim()
                    // The total adds AMT and CCF as doubles and prints with Double.toString; for
                    // example AMT "1000" and CCF "10" give "1010.0".
                    val tottotal =
                        (stmsg.getString("AMT").toDouble() + stmsg.getString("CCF").toDouble()).toString()
                    val abl = stmsg.getString("ABL").trim()
                    // BRNO is passed in the rrn slot and printed as Bank Ref No.
                    npdoWebViewPrin(
                        memnam,
                        trid,
                        trantyp,
                        date,
                        bcknm,
                        custno,
                        Adharno,
                        brno,
                        status,
                        amt,
                        ccf,
                        tottotal,
                        abl
                    )
                } else {
                    // Success code but STMSG is not an object: its text is shown as the message.
                    toastValidationMessagenew(this, jsonObject.getString("STMSG"), R.drawable.nperror)
                }
            } else {
                toastValidationMessagenew(this, jsonObject.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a receipt page with one labelled row per value and prints it through the same WebView
     * path as the single-table overload; the values are inserted into the HTML as given.
     */
    private fun npdoWebViewPrin(
        member: String, trid: String, trntype: String, date: String, bknm: String,
        custno: String, aadharno: String, rrn: String, status: String,
        amt: String, ccfee: String, totalamt: String, abl: String
    ) {

        var webView = WebView(this)

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                npcreateWebPrintJob(view)
                mWebView = null
            }
        }

        // The logo is loaded from the app's assets by a file URL; everything else is inline markup
        // and CSS.
        val html =
            ("<!DOCTYPE html>" + "<html xmlns=\"http://www.w3.org/1999/xhtml\">" + "<head>" + "<title>AEPS</title>" + "<style type=\"text/css\">" + "body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" + ".auto-style2 {" + "text-align: justify;" + "}" + ".auto-style4 {" + "text-align: right;height: 2px;margin-top: 0px;}" + "tr {" + "border-bottom: 1px solid black;border-collapse: collapse;" + "}" + "\u200B.newStyle1 {" + "font-family: Georgia, \"Times New Roman\", Times, serif;" + "}" + ".newStyle2 {" + "border-collapse: collapse;" + "}" + "</style>" + "</head>" + "<body >" + "<table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\">" + "<tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\"><img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr>" + "<tr><td><table style=\"width: 100%; " + "padding: 3px 3px 3px 3px; " + "border-top: none;margin-bottom: auto; border-radius: 10px 10px; " + "height: 100px; " + "align:center;" + "\"><tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">"
                    + member + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" + "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">"
                    + trid + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" + "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:</td><td id=\"txtTrnType\">"
                    + trntype + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" + "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">"
                    + date + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">"
                    + "Bank Name</td><td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">" + bknm + "</td></tr>" + "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">"
                    + "Customer No</td><td class=\"auto-style2\">:</td >" + "<td id=\"txtMobileNo\" colspan=\"1\">"
                    + custno + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" + "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td>"
                    + "<td id=\"txtAadhaarNo\" colspan=\"1\">" + aadharno + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>"
                    + "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">"
                    + rrn + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" + "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">"
                    + "Available Balance</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + abl + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" + "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">"
                    + "Status</td><td class=\"auto-style2\">:</td>" + "<td id=\"txtStatus\">" + status + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>"
                    + "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td>" + "<td id=\"txtAmount\">" + amt
                    + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" + "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">"
                    + "Customer Convenience Fees</td><td class=\"auto-style2\">:</td>" + "<td id=\"txtSCharge\">" + ccfee
                    + "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr>" + "<td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td>"
                    + "<td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">" + totalamt + "</td></tr>" + "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr>"
                    + "<tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> "
                    + "<span class=\"newStyle1\">Thanks for your Business !</span> </font></td></tr></table></body></html>")

        // Same load and print trigger as the other overload: printing starts in onPageFinished.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)
        mWebView = webView

    }

    /**
     * super is not called, so this method alone decides how the screen closes. With ATS status on
     * and a service type set, the session-close request runs first and logout follows in its
     * callback; otherwise the home page opens and this activity finishes.
     */
    override fun onBackPressed() {
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
            Log.e("TAG", "onBackPressed: Service Call")
            // The activity only leaves after the session-close reply arrives; the reply content is
            // not inspected.
            CommonWebservice(
                "<REQTYPE>NPWASC</REQTYPE>",
                "NPWA_SessionClose",
                "AppService.asmx",
                this@NPAdharpay,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        super.WebCallback(jsonObject)
                        logout()
                    }
                }
            )
        } else {
            Log.e("TAG", "onBackPressed: Service Failed")
            // The slide animation is applied right after starting the home page and before finish.
            startActivity(Intent(this, NPHomePage::class.java))
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        }
    }

    /**
     * Service type "6" just finishes. Any other type returns RESULT_OK with the inherited Mastext
     * message and the service type, so the calling activity can react.
     */
    private fun logout() {
        if (NPResponseString.getNpServicetype() == "6") {
            finish()
        } else {
            val intent = Intent()
            // Mastext is inherited and only passed through here.
            intent.putExtra("msg", Mastext)
            intent.putExtra("Sertype", NPResponseString.getNpServicetype())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Resets the OTP view, builds a Method 19 JSON request from Aadhaar, mobile, bank and amount,
     * and posts it Base64-encoded as CData. On success it stores the OTP ids and, after the
     * dialog, shows OTP entry; every other outcome returns to the generate step.
     */
    private fun generateOTP() {

        // Clears any earlier OTP text and hides the OTP field before the new request, so an old
        // OTP cannot be submitted with new ids.
        initOTPRespView(false)

        val encryptstr: String?
        val jsonRequestDataObj = JSONObject()
        try {
            jsonRequestDataObj.put("SSNID", NPResponseString.getNpsesionkey())
            jsonRequestDataObj.put("ASKEY", NPResponseString.getNpacceskey())
            // Method 19 is fixed here and matches the query string of the URL below.
            jsonRequestDataObj.put("Method", "19")
            jsonRequestDataObj.put("UID", findViewById<NPCustomEditText>(R.id.npet_uid).text)
            jsonRequestDataObj.put("CNO", findViewById<NPCustomEditText>(R.id.npet_mobile).text)
            jsonRequestDataObj.put("BIN", BankId)
            jsonRequestDataObj.put("BNM", bankname)
            jsonRequestDataObj.put("AMT", amnt)
            jsonRequestDataObj.put("TMD", "31")
            jsonRequestDataObj.put("LAT", NPResponseString.getNplatitude())
            jsonRequestDataObj.put("LNG", NPResponseString.getNplongitue())
            val strEncry = jsonRequestDataObj.toString()
            // If encoding returns null, the request is dropped with a toast before the progress
            // dialog opens.
            encryptstr = encodeBase64(strEncry)
            if (encryptstr == null) {
                toastValidationMessagenew(this, "Failed To Encode Data", R.drawable.nperror)
                return
            }
        } catch (e: Exception) {
            toastValidationMessagenew(this, "Failed to parse JSON data :" + e.message, R.drawable.nperror)
            e.printStackTrace()
            return
        }

        // The dialog opens only once the body is ready, so the early returns above leave no dialog
        // open.
        showNPProgressDialog(this)
        AndroidNetworking.post(serverUrl("https://api.rechargehub.example/NPWAPIWH/AEPS1Service.ashx?" + "Method=19"))
            .setPriority(Priority.MEDIUM)
            .addBodyParameter("CData", encryptstr)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {

                    // The reply is sorted by the same rules as in aepstrnrequest: JSON with
                    // Success or Error, keys holding "null", or plain text.
                    if (sRresponse.startsWith("{")) {
                        closeProgressDialog()
                        val responsejsobj = JSONObject(sRresponse)
                        if (responsejsobj.has("Success")) {
                            if (responsejsobj.getString("Success") != "null") {

                                /* load success response*/
                                trnID = responsejsobj.getString("TrnID")
                                // The ids are stored before the dialog shows, so they are ready
                                // when the user continues to capture. A missing key throws here.
                                txnID = responsejsobj.getString("TxnID")
                                otpRef = responsejsobj.getString("UTRNO")
                                ctrNO = responsejsobj.getString("CTRNO")
                                uidaiTxnID = responsejsobj.getString("UIDAITxnID")

                                // Not cancellable: the OTP entry only appears through the button,
                                // which calls initOTPRespView(true).
                                AwesomeInfoDialog(this@NPAdharpay)
                                    .setTitle(NPResponseString.getNpappname())
                                    .setMessage(responsejsobj.getString("Success"))
                                    .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                    .setCancelable(false)
                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {

                                        initOTPRespView(true)

                                    }.show()

                            } else if (responsejsobj.has("Error") && responsejsobj.getString("Error") != "null") {

                                // Every failing outcome keeps the generate button shown, so the
                                // user can request an OTP again.
                                AwesomeInfoDialog(this@NPAdharpay)
                                    .setTitle(NPResponseString.getNpappname())
                                    .setMessage(responsejsobj.getString("Error"))
                                    .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                    .setCancelable(false)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick {
                                        initOTPRespView(false)
                                    }.show()

                            }
                        } else if (!responsejsobj.has("Error")) {
                            // Neither Success nor Error: the reply is shown with its braces
                            // removed, as in aepstrnrequest.
                            var errorMsg =
                                sRresponse.replace("{", "").replace("}", "")

                            AwesomeInfoDialog(this@NPAdharpay)
                                .setTitle(NPResponseString.getNpappname())
                                .setMessage(errorMsg)
                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                .setCancelable(false)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick {

                                    initOTPRespView(false)

                                }.show()

                        } else if (responsejsobj.getString("Error") != "null") {

                            AwesomeInfoDialog(this@NPAdharpay)
                                .setTitle(NPResponseString.getNpappname())
                                .setMessage(responsejsobj.getString("Error"))
                                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                .setCancelable(false)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                .setPositiveButtonTextColor(R.color.white)
                                .setPositiveButtonClick {

                                    initOTPRespView(false)

                                }.show()

                        }
                    } else {
                        // Plain-text replies are shown as they arrive.
                        closeProgressDialog()

                        AwesomeInfoDialog(this@NPAdharpay)
                            .setTitle(NPResponseString.getNpappname())
                            .setMessage(sRresponse)
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(false)
                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setPositiveButtonClick {

                                initOTPRespView(false)

                            }.show()

                    }
                }

                // Network failure: the dialog closes and the error is toasted; the view was
                // already reset to the generate step.
                override fun onError(error: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(this@NPAdharpay, error.toString(), R.drawable.nperror)
                }
            })
    }

    /**
     * Switches within the OTP section: true hides the generate button and shows OTP entry, resend
     * and the capture area; false does the reverse. The OTP text is cleared in both cases.
     */
    fun initOTPRespView(isOTP: Boolean) {

        etOtp.text.clear()

        // The capture area only opens after an OTP has been issued, which enforces
        // generate-then-capture in OTP mode.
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
     * Switches between the OTP section (true) and the direct capture section (false). It then
     * drops all OTP ids, the OTP text and any capture, so a change of mode always starts clean.
     */
    fun initToggleView(isOTP: Boolean) {

        if (isOTP) {
            llOTPView.visibility = View.VISIBLE
            llCaptureView.visibility = View.GONE
        } else {
            llOTPView.visibility = View.GONE
            llCaptureView.visibility = View.VISIBLE
        }

        // Clearing here keeps an OTP typed for an earlier amount from reaching the PID options.
        etOtp.text.clear()

        trnID = ""
        txnID = ""
        otpRef = ""
        ctrNO = ""
        uidaiTxnID = ""

        // Dropping the capture means a new fingerprint or face scan is needed after a mode change.
        NPRDCI = ""
        findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
        temp = true
    }

    /**
     * Runs on every JSON transaction reply and clears the OTP ids, OTP text and capture. Bank,
     * amount and Aadhaar are kept so the user can retry.
     */
    fun clearAfterFailed() {

        etOtp.text.clear()

        trnID = ""
        txnID = ""
        otpRef = ""
        ctrNO = ""
        uidaiTxnID = ""

        NPRDCI = ""
        findViewById<TextView>(R.id.buttoncustcap).background = ContextCompat.getDrawable(this, R.drawable.np_edittext_background)
        temp = true

        // In OTP mode the screen goes back to the generate step, since the cleared ids cannot be
        // reused and a new OTP is needed.
        if (isOtpRequire) {
            btnGenerateOTP.visibility = View.VISIBLE
            etOtp.visibility = View.GONE
            tvResend.visibility = View.GONE
            llCaptureView.visibility = View.GONE
        }
    }

    /**
     * Connects the recent-bank shortcuts to the bank field. Picking a shortcut sets BankId from
     * its code converted to Long and sets bankname, just as a pick from the autocomplete list
     * does.
     */
    private fun setupRecentBanks() {
        // The helper receives this activity, the shortcut container, the bank autocomplete view
        // and the callback run when a shortcut is tapped.
        recentBankHelper = RecentBankHelper(
            this,
            llRecentBanks,
            findViewById(R.id.bankList),
            { bank: RecentBank ->
                BankId = bank.bankCode.toLong()
                bankname = bank.bankName
                findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankname)
                findViewById<TextView>(R.id.txnbank).text = bankname
            }
        )
    }
}
