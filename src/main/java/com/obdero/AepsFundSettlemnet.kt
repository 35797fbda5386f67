/*
 * Moves the user's available balance to a wallet, to a listed bank account or to a parent, through
 * a two-step server exchange. onCreate shows the stored balance, loads the account list into the
 * bank spinner through GetBeneficiaryList, and checks the form when Submit is tapped. A valid
 * submit sets stype and calls GetAEPSCommission, which sends an ASR request and shows the returned
 * charge and transfer amount in a confirmation dialog. Tapping Yes there calls SendAEPSRequest,
 * which sends the ASCR request with remarks and pay mode, then resets the form to wallet and
 * refreshes the stored balance. settArray is shared by the loaders, the spinner listener and the
 * confirmation text, and every list the loaders build starts with a "Select" placeholder, so
 * spinner position n always reads settArray[n].
 */
package com.obdero

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.SpinnerAdapter

import com.norvalia.AdapterLib.AdapterStBank
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.STACCESET
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.norvalia.awesomedialoglibrary.interfaces.Closure
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("unused")
class AepsFundSettlemnet : LocationActivity() {

    /**
     * View references bound in onCreate; being lateinit, reading any of them before its
     * findViewById call there throws.
     */
    private lateinit var btnSubmit: Button
    private lateinit var editAcNo: EditText
    private lateinit var editRemarks: EditText
    private lateinit var editAvAmount: EditText
    private lateinit var editSAmount: EditText
    private lateinit var rdbank: RadioButton
    private lateinit var radioGroup: RadioGroup
    private lateinit var radioWallet: RadioButton
    private lateinit var rd_parent: RadioButton
    private lateinit var bankLayout: LinearLayout
    private lateinit var spinnerBank: Spinner
    private lateinit var spinnerPaymentMod: Spinner
    var backarrow: ImageView? = null
    /**
     * Account ID of the chosen bank row, sent as BID in both settlement requests. It is set only
     * by the bank spinner listener and reset to empty by onRadioButtonClicked, so wallet and
     * parent requests carry an empty BID.
     */
    private var bankSelectedId: String? = ""
    /**
     * Rows backing the bank spinner, in spinner order. Each loader replaces the whole list and
     * then gives the spinner a new adapter over it.
     */
    private var settArray = ArrayList<STACCESET>()
    var sapaymentmode: SpinnerAdapter? = null
    /**
     * Settlement type sent as STYPE. Submit sets it to 1 for wallet, 2 for bank or 4 for parent,
     * and a successful confirm resets it to 1.
     */
    var stype: String = "1"
    var message: String = ""

    /**
     * Maps each pay mode label to its index as a string, filled once in onCreate.
     */
    private val paymodhm = HashMap<String, String>()
    /**
     * PAYMODE value for the confirm request, set from the selected label in SendAEPSRequest. It
     * starts at 0 and keeps its last value when the label matches none of the mapped cases.
     */
    private var paymentselectedmod: Int = 0
    /**
     * Pay mode labels in resource order; index 0 is the entry that the bank checks treat as
     * "nothing chosen".
     */
    var paymentmpdearray = ArrayList<String>()


    /**
     * Binds the views, fills the available amount, wires the radios and spinners, and starts the
     * account list load. All of this runs before Submit can be tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.fund_aeps_settelment)
        initBackPress(this, null)
        useToolbar(resources.getString(R.string.aeps_settelment))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)


        // Forwards the toolbar arrow to the back dispatcher, so it behaves the same as the system
        // back action.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed();
            }

        }

        radioGroup = findViewById(R.id.radioGroup1)
        editAvAmount = findViewById(R.id.avamount)
        editSAmount = findViewById(R.id.samount)
        editRemarks = findViewById(R.id.remarks)
        editAcNo = findViewById(R.id.acno)
        radioWallet = findViewById(R.id.rd_wallet)
        spinnerBank = findViewById(R.id.sp_bankOption)
        rdbank = findViewById(R.id.rd_bank)
        bankLayout = findViewById(R.id.bankLayout)
        spinnerPaymentMod = findViewById(R.id.paymentmode)
        btnSubmit = findViewById(R.id.buttonSubmit)
        rd_parent = findViewById(R.id.rd_parent)
        // The bank section starts hidden; only a checked bank radio shows it, through
        // onRadioButtonClicked.
        bankLayout.visibility = View.GONE

        //set Available Amount
        val CurrentBalance = CommonGeSe.GeSe.bal.substring(CommonGeSe.GeSe.bal.indexOf("|") + 1)
        // The stored balance text is cut after its first "|", so "x|250.00" shows "250.00". With
        // no "|", indexOf gives -1 and the whole text is kept.
        editAvAmount.setText(CurrentBalance)
        // Disabled so the amount used in the sufficiency check cannot be typed over.
        editAvAmount.isEnabled = false

        // The parent option is offered only to members whose membertype is at least RTLevel.
        if (CommonGeSe.GeSe.membertype < CommonGeSe.GeSe.RTLevel) {
            rd_parent.visibility = View.GONE
        } else {
            rd_parent.visibility = View.VISIBLE
        }

        // Each radio passes itself to onRadioButtonClicked, which shows or hides the bank section
        // and resets the selections.
        radioWallet.setOnClickListener { onRadioButtonClicked(radioWallet) }

        rd_parent.setOnClickListener { onRadioButtonClicked(rd_parent) }

        rdbank.setOnClickListener { onRadioButtonClicked(rdbank) }

        spinnerBank!!.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is the placeholder and is ignored here. Picking it again leaves
                // bankSelectedId and the account field as they were, so only onRadioButtonClicked
                // clears them.
                if (position > 0) {
                    val stBankDetails = settArray[position]
                    bankSelectedId = stBankDetails.bankid
                    // The account number comes from the chosen row and the field is then locked,
                    // so the number sent always matches a listed account.
                    editAcNo.setText(stBankDetails.accountno)
                    editAcNo.isEnabled = false
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
        // Builds the pay mode spinner from the resource array; the map stores label to index, so
        // the third label maps to "2".
        val paymentmod: Array<String> = resources.getStringArray(R.array.paymentmod)
        for (i in paymentmod.indices) {
            paymodhm[paymentmod[i]] = i.toString()
            paymentmpdearray!!.add(paymentmod[i])
        }
        sapaymentmode =
            com.obdero.Adapter.SpinnerAdapter(
                this,
                com.norvalia.R.layout.listview_raw,
                R.id.desc,
                paymentmpdearray
            )
        spinnerPaymentMod.adapter = sapaymentmode
        // The request is asynchronous, so the bank spinner has no rows until its reply arrives.
        GetBeneficiaryList()


        // The checks run in order, and the first one that fails shows a toast and stops the
        // submit, so no request is sent.
        btnSubmit.setOnClickListener {
            val AvPayAmt = editAvAmount.text.toString()
            val SetAmt = editSAmount.text.toString()
            val AcNo = editAcNo.text.toString()
            val Remarks = editRemarks.text.toString()

            // When the rights list lacks "427", bank settlement is refused to members at or above
            // RTLevel. Lower members and the other radios pass this check regardless.
            if (!checkArray(CommonGeSe.GeSe.rights!!, "427")) {
                if (rdbank.isChecked && (CommonGeSe.GeSe.membertype >= CommonGeSe.GeSe.RTLevel)) {
                    toastValidationMessage(
                        this,
                        "You do not have rights , please connect admin",
                        com.norvalia.R.drawable.error
                    )
                    return@setOnClickListener
                }
            }

            if (AvPayAmt.isEmpty()) {
                toastValidationMessage(
                    this,
                    "Current Available Amount Not Found",
                    com.norvalia.R.drawable.error
                )
                editAvAmount.requestFocus()
                return@setOnClickListener
            }

            if (SetAmt.isEmpty()) {
                toastValidationMessage(
                    this,
                    "Please Enter Settlement Amount",
                    com.norvalia.R.drawable.error
                )
                editSAmount.requestFocus()
                return@setOnClickListener
            }

            // A settlement text that is not a number becomes 0.0, so "abc" fails the minimum check
            // below instead of throwing.
            val setamt = SetAmt.toDoubleOrNull() ?: 0.0
            val avamt = AvPayAmt.toDouble()
            // Amounts under 1 are refused, so 0.5 fails and 1 passes.
            if (setamt < 1) {
                toastValidationMessage(
                    this,
                    "Please Enter Valid Settlement Amount",
                    com.norvalia.R.drawable.error
                )
                editSAmount.requestFocus()
                return@setOnClickListener
            }
            // With 100 available, 150 fails and 100 passes, since equal amounts are allowed.
            if (avamt < setamt) {
                toastValidationMessage(
                    this,
                    "Insufficient Available Amount for Settlement",
                    com.norvalia.R.drawable.error
                )
                editSAmount.requestFocus()
                return@setOnClickListener
            }

            // The bank-only checks need a real account row, an account number and a pay mode, each
            // past the placeholder at index 0.
            if (rdbank.isChecked) {
                if (spinnerBank.selectedItemPosition == 0) {
                    toastValidationMessage(
                        this,
                        "Please Select Bank",
                        com.norvalia.R.drawable.error
                    )
                    spinnerBank.requestFocus()
                    return@setOnClickListener
                }
            }
            // Focus goes to the bank spinner because the account field is locked and filled from
            // the chosen row.
            if (rdbank.isChecked && AcNo.isEmpty()) {
                toastValidationMessage(
                    this,
                    "Please Enter Account No",
                    com.norvalia.R.drawable.error
                )
                spinnerBank.requestFocus()
                return@setOnClickListener
            }
            if (rdbank.isChecked) {
                if (spinnerPaymentMod.selectedItemPosition == 0) {
                    toastValidationMessage(
                        this,
                        "Please Payment Mode",
                        com.norvalia.R.drawable.error
                    )
                    spinnerPaymentMod.requestFocus()
                    return@setOnClickListener
                }
            }

            // The checked radio decides STYPE; if none of them is checked, stype keeps its
            // previous value.
            if (radioWallet.isChecked) {
                stype = "1"
            }
            if (rdbank.isChecked) {
                stype = "2"
            }
            if (rd_parent.isChecked) {
                stype = "4"
            }

            // Passes the parsed amount, so "150" goes on as 150.0; for wallet and parent the
            // account text may be empty.
            GetAEPSCommission(setamt, AcNo)
        }
    }


    /**
     * First step of a settlement: it sends an ASR request and shows the reply's STYPE, CHG and
     * TAMT for confirmation. Only tapping Yes in that dialog continues to SendAEPSRequest.
     */
    private fun GetAEPSCommission(SetAmount: Double, AcNo: String?) {
        try {

            // When offline, it returns before the progress dialog is shown, so no dialog is left
            // open.
            if (!isInternetConnected(this!!)) {
                toastValidationMessage(
                    this!!,
                    resources.getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error
                )
                return
            }

            val strURL = MAINURL.toString() + "OtherService.asmx"
            // Credentials are trimmed and the account number is HTML-escaped, so characters such
            // as < or & cannot break the XML. SAMOUNT uses the Double's text, so 150 is sent as
            // "150.0".
            val soapReq =
                soapRequestdata(
                    "<MRREQ>" +
                            "<REQTYPE>ASR</REQTYPE>" +
                            "<MOBILENO>${CommonGeSe.GeSe.mobno.trim()}</MOBILENO>" +
                            "<SMSPWD>${CommonGeSe.GeSe.smspwd.trim()}</SMSPWD>" +
                            "<STYPE>${stype}</STYPE>" +
                            "<SAMOUNT>${SetAmount}</SAMOUNT>" +
                            "<BID>${bankSelectedId}</BID>" +
                            "<ACNO>${AcNo?.let { TextUtils.htmlEncode(it) }}</ACNO>" +
                            "</MRREQ>",
                    "AEPSSettlementRequest"
                )
            // The dialog is closed when the reply or an error arrives.
            showProgressDialog(this!!)

            AndroidNetworking.post(strURL)
                .setContentType("application/soap+xml")
                .addByteBody(soapReq!!.toByteArray()).setTag("AEPSSettlementRequest")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        closeProgressDialog()
                        // An empty reply ends silently; the progress dialog is already closed
                        // above.
                        if (response.isEmpty()) {
                            return
                        }
                        try {
                            // The JSON sits inside a SOAP wrapper and is cut from the first "{" to
                            // the last "}". With no brace, substring throws and the catch below
                            // shows the generic error.
                            val extractedJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val jsonObject = JSONObject(extractedJson).getJSONObject("MRRESP")
                            val stcode = jsonObject.getInt("STCODE")
                            closeProgressDialog()
                            Log.d("AepsDebug", jsonObject.toString())
                            // STCODE 0 means STMSG is an object holding the quote; any other code
                            // means STMSG is a text message.
                            if (stcode == 0) {
                                var strconfirmMsg: String = ""
                                val jsonTransRespObject = jsonObject.getJSONObject("STMSG")
                                // Members at or above RTLevel also see account lines. With bank
                                // checked, the name is read from settArray at the current spinner
                                // position; otherwise both lines show N/A.
                                if (CommonGeSe.GeSe.membertype >= CommonGeSe.GeSe.RTLevel) {
                                    strconfirmMsg =
                                        """
            Type : ${jsonTransRespObject.getString("STYPE")}
            Amount : ${SetAmount}
            Charge : ${jsonTransRespObject.getString("CHG")}
            Transfer Amount : ${jsonTransRespObject.getString("TAMT")}
            
            """.trimIndent() + (if (rdbank.isChecked) """
     Account Name : ${settArray!![spinnerBank.selectedItemPosition].accountname}
     Account No : ${AcNo}
     """.trimIndent() else "Account Name : N/A \nAccount No : N/A")
                                } else {
                                    strconfirmMsg =
                                        """
            Type : ${jsonTransRespObject.getString("STYPE")}
            Amount : ${SetAmount}
            Charge : ${jsonTransRespObject.getString("CHG")}
            Transfer Amount : ${jsonTransRespObject.getString("TAMT")}
            """.trimIndent()
                                }

                                // At the time Yes is tapped, SendAEPSRequest gets the same amount
                                // and account, but it reads stype, bankSelectedId and the pay mode
                                // spinner again.
                                val DialogClick = Closure {
                                    SendAEPSRequest(SetAmount!!, AcNo)
                                }

                                // No negative closure is passed, so No only closes the dialog.
                                ShowConfirmationDialog(this@AepsFundSettlemnet, strconfirmMsg, DialogClick, null)
                            } else {
                                // A non-zero code shows the server's STMSG text as an error.
                                toastValidationMessage(
                                    this@AepsFundSettlemnet,
                                    jsonObject.getString("STMSG"), com.norvalia.R.drawable.error
                                )
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastValidationMessage(
                                this@AepsFundSettlemnet,
                                resources.getString(com.norvalia.R.string.error_occured),
                                com.norvalia.R.drawable.error
                            )
                        }
                    }

                    // Both request callbacks close the dialog first. Here all three error fields
                    // are logged when errorCode is non-zero; otherwise only the detail is logged.
                    override fun onError(error: ANError) {
                        closeProgressDialog()
                        if (error.errorCode != 0) {
                            Log.d("AepsDebug", "onError errorCode : " + error.errorCode)
                            Log.d("AepsDebug", "onError errorBody : " + error.errorBody)
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        }
                        toastValidationMessage(
                            this@AepsFundSettlemnet,
                            resources.getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reading this property sends an EFSGA request through CommonWebservice and passes the reply
     * to getaepssettelment. Each read sends a new request and yields Unit.
     */
    private val bankList: Unit

        private get() {
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>EFSGA</REQTYPE>",
                    "EKO_FSGetAccountList",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getaepssettelment(jsonobj)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Rebuilds settArray from an account list reply that uses the AccountID, BankName,
     * AccountName, AccountNo and IFSCCode keys. STMSG may be an array, a single object or a
     * message; each case adds the placeholder first.
     */
    private fun getaepssettelment(jobj: JSONObject) {
        try {
            val STCODE: Int = jobj.getInt("STCODE")
            settArray = ArrayList()
            if (STCODE == 0) {
                settArray = ArrayList()
                val obj: Any = jobj["STMSG"]
                if (obj is JSONArray) {
                    val stmsgArray = jobj.getJSONArray("STMSG")
                    var i = 0
                    do {

                        // The placeholder is added only on the first pass, so it stays ahead of
                        // every account row.
                        if (i == 0) {
                            val stBankDetails = STACCESET()
                            stBankDetails.bankid = ""
                            stBankDetails.bankname = "Select"
                            stBankDetails.accountname = ""
                            stBankDetails.accountno = ""
                            stBankDetails.masterifsce = ""
                            settArray.add(stBankDetails)
                        }
                        val jobjP = stmsgArray.getJSONObject(i)
                        val stBankDetails = STACCESET()
                        stBankDetails.bankid = jobjP.getString("AccountID")
                        stBankDetails.bankname = jobjP.getString("BankName")
                        stBankDetails.accountname = jobjP.getString("AccountName")
                        stBankDetails.accountno = jobjP.getString("AccountNo")
                        stBankDetails.masterifsce = jobjP.getString("IFSCCode")
                        settArray.add(stBankDetails)
                        i++
                    } while (i < stmsgArray.length())
                } else if (obj is JSONObject) {
                    val stBankDetails = STACCESET()
                    stBankDetails.bankid = ""
                    stBankDetails.bankname = "Select"
                    stBankDetails.accountname = ""
                    stBankDetails.accountno = ""
                    stBankDetails.masterifsce = ""
                    settArray.add(stBankDetails)
                    val jobjP = jobj.getJSONObject("STMSG")
                    stBankDetails.bankid = jobjP.getString("AccountID")
                    stBankDetails.bankname = jobjP.getString("BankName")
                    stBankDetails.accountname = jobjP.getString("AccountName")
                    stBankDetails.accountno = jobjP.getString("AccountNo")
                    stBankDetails.masterifsce = jobjP.getString("IFSCCode")
                    settArray.add(stBankDetails)
                } else {
                    val stBankDetails = STACCESET()
                    stBankDetails.bankid = ""
                    stBankDetails.bankname = "Select"
                    stBankDetails.accountname = ""
                    stBankDetails.accountno = ""
                    stBankDetails.masterifsce = ""
                    settArray.add(stBankDetails)
                    CommonGeSe.GeSe.stmsg = jobj.getString("STMSG")
                }
                if (settArray.size > 0) {
                    val apspeAdapter = AdapterStBank(this, com.norvalia.R.layout.listview_raw, settArray)
                    spinnerBank!!.adapter = apspeAdapter
                }
                closeProgressDialog()
            } else {
                val stBankDetails = STACCESET()
                stBankDetails.bankid = ""
                stBankDetails.bankname = "Select"
                stBankDetails.accountname = ""
                stBankDetails.accountno = ""
                stBankDetails.masterifsce = ""
                settArray.add(stBankDetails)
                if (settArray.size > 0) {
                    val apspeAdapter = AdapterStBank(this, com.norvalia.R.layout.listview_raw, settArray)
                    spinnerBank!!.adapter = apspeAdapter
                }
                CommonGeSe.GeSe.stmsg = jobj.getString("STMSG")
                closeProgressDialog()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Loads the accounts for the bank spinner. settArray is emptied before the request, and the
     * spinner keeps whatever adapter it had until the reply arrives.
     */
    private fun GetBeneficiaryList() {
        settArray = ArrayList()
        showProgressDialog(this)
        val strURL: String = MAINURL + "Otherservice.asmx"
        // PSGPL request with an empty TYPE. Unlike the settlement requests, the credentials here
        // are sent untrimmed.
        val soapReq = (soapRequestdata(
            "<MRREQ>" +
                    "<REQTYPE>PSGPL</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.mobno + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.smspwd + "</SMSPWD>" +
                    "<TYPE></TYPE>" +
                    "</MRREQ>",
            "PS_POGetBeneficiaryList"
        ))
        AndroidNetworking.post(MAINURL + "OtherService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapReq!!.toByteArray()).setTag("AEPSSettlement")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    try {
                        val extractedJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                        val jsonObject = JSONObject(extractedJson)
                        Log.d("jsonObject", "" + jsonObject)
                        val mrrespObject = jsonObject.getJSONObject("MRRESP")
                        // STCODE is kept as text in the shared CommonGeSe.GeSe.stcode and compared
                        // with "0".
                        CommonGeSe.GeSe.stcode = mrrespObject.getString("STCODE")
                        if (CommonGeSe.GeSe.stcode == "0") {
                            val obj: Any = mrrespObject["STMSG"]
                            // Rows whose STATUS is "2" never enter settArray, so spinner positions
                            // still match list indices. For three entries where the second has
                            // STATUS "2", the list is [Select, first, third].
                            if (obj is JSONArray) {
                                val stmsgArray = mrrespObject.getJSONArray("STMSG")
                                val stBankDetails = STACCESET()
                                stBankDetails.bankid = ""
                                stBankDetails.bankname = "Select"
                                stBankDetails.accountname = ""
                                stBankDetails.accountno = ""
                                stBankDetails.masterifsce = ""
                                settArray.add(stBankDetails)
                                var i = 0
                                do {
                                    val stBankDetails = STACCESET()
                                    val chield = stmsgArray.getJSONObject(i)
                                    stBankDetails.bankid = chield.getString("ACID")
                                    stBankDetails.bankname = chield.getString("BNM")
                                    stBankDetails.accountname = chield.getString("ACNM")
                                    stBankDetails.accountno = chield.getString("ACNO")
                                    stBankDetails.masterifsce = chield.getString("IFSC")
                                    if (chield.getString("STATUS") != "2") {
                                        settArray.add(stBankDetails)
                                    }
                                    i++
                                } while (i < stmsgArray.length())
                            } else if (obj is JSONObject) {
                                val stBankDetails = STACCESET()
                                stBankDetails.bankid = ""
                                stBankDetails.bankname = "Select"
                                stBankDetails.accountname = ""
                                stBankDetails.accountno = ""
                                stBankDetails.masterifsce = ""
                                settArray.add(stBankDetails)
                                val stBankDetails1 = STACCESET()
                                val chield = mrrespObject.getJSONObject("STMSG")
                                stBankDetails1.bankid = chield.getString("ACID")
                                stBankDetails1.bankname = chield.getString("BNM")
                                stBankDetails1.accountname = chield.getString("ACNM")
                                stBankDetails1.accountno = chield.getString("ACNO")
                                stBankDetails1.masterifsce = chield.getString("IFSC")
                                if (chield.getString("STATUS") != "2") {
                                    settArray.add(stBankDetails1)
                                }
                            } else {
                                val stBankDetails = STACCESET()
                                stBankDetails.bankid = ""
                                stBankDetails.bankname = "Select"
                                stBankDetails.accountname = ""
                                stBankDetails.accountno = ""
                                stBankDetails.masterifsce = ""
                                settArray.add(stBankDetails)
                                CommonGeSe.GeSe.stmsg = mrrespObject.getString("STMSG")
                            }
                            if (!settArray.isEmpty()) {
                                val apspeAdapter =
                                    AdapterStBank(
                                        this@AepsFundSettlemnet,
                                        com.norvalia.R.layout.listview_raw,
                                        settArray
                                    )
                                spinnerBank!!.adapter = apspeAdapter
                            }
                            closeProgressDialog()
                        } else {
                            CommonGeSe.GeSe.stmsg = mrrespObject.getString("STMSG")
                            closeProgressDialog()
                            toastValidationMessage(
                                this@AepsFundSettlemnet,
                                CommonGeSe.GeSe.stmsg!!,
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A transport error closes the dialog without any message, and the spinner stays
                // as it was.
                override fun onError(e: ANError) {
                    closeProgressDialog()
                }
            })
    }


    /**
     * Reading this property sends a GetBalance request. On STCODE 0 it stores BALANCE and, when
     * present, OS in CommonGeSe.GeSe; it does not update the on-screen fields.
     */
    private val balance: Unit
        get() {
            val baseAcr = BaseActivity()
            try {
                baseAcr.CommonWebservice(
                    this!!,
                    "<REQTYPE>BAL</REQTYPE>",
                    "GetBalance",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {
                                val STCODE: Int = jsonobj.getInt("STCODE")
                                if (STCODE == 0) {
                                    val obj: JSONObject = jsonobj.getJSONObject("STMSG")
                                    CommonGeSe.GeSe.bal = obj.getString("BALANCE")
                                    if (obj.has("OS")) {
                                        CommonGeSe.GeSe.outstanding = obj.getString("OS")
                                    }
                                } else {
                                    baseAcr.toastValidationMessage(
                                        this@AepsFundSettlemnet,
                                        jsonobj.getString("STMSG"),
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


    /**
     * Shows a Yes/No info dialog titled with the app name. The closures run on their buttons, and
     * setCancelable(true) lets the dialog be dismissed without running either closure.
     */
    fun ShowConfirmationDialog(
        context: Context?,
        message: String?,
        positiveClosure: Closure?,
        negativeClosure: Closure?
    ) {
        AwesomeInfoDialog(context)
            .setTitle(com.norvalia.R.string.app_name)
            .setMessage(message)
            .setColoredCircle(com.norvalia.R.color.dialogInfoBackgroundColor)
            .setDialogIconAndColor(
                R.drawable.ic_dialog_info,
                com.norvalia.R.color.white
            )
            .setCancelable(true)
            .setPositiveButtonText(
                getString(com.norvalia.R.string.dialog_yes_button)
            )
            .setPositiveButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
            .setPositiveButtonTextColor(com.norvalia.R.color.white)
            .setNegativeButtonText(
                getString(com.norvalia.R.string.dialog_no_button)
            )
            .setNegativeButtonbackgroundColor(
                com.norvalia.R.color.dialogInfoBackgroundColor
            )
            .setNegativeButtonTextColor(com.norvalia.R.color.white)
            .setPositiveButtonClick(positiveClosure)
            .setNegativeButtonClick(negativeClosure)
            .show()
    }


    /**
     * Wallet and parent hide the bank section, move both spinners back to the placeholder, and
     * clear bankSelectedId, so no earlier bank ID is sent in BID. Bank shows the section, moves the
     * bank spinner back to the placeholder and clears the ID until a row is picked.
     */
    fun onRadioButtonClicked(view: View) {
        // The cast means only RadioButtons may be passed. An unchecked button, or an ID outside
        // the three cases, changes nothing.
        val checked = (view as RadioButton).isChecked
        when (view.getId()) {
            R.id.rd_wallet -> {
                if (checked) {
                    bankLayout!!.visibility = View.GONE
                    spinnerPaymentMod.setSelection(0)
                    bankSelectedId = ""
                    spinnerBank!!.setSelection(0)
                    spinnerBank!!.setSelection(0)
                }
            }

            R.id.rd_bank -> {
                if (checked) {
                    // Unlike wallet and parent, the bank branch leaves the pay mode selection as
                    // it was.
                    bankLayout!!.visibility = View.VISIBLE
                    bankSelectedId = ""
                    spinnerBank!!.setSelection(0)
                }
            }

            R.id.rd_parent -> {
                if (checked) {
                    bankLayout!!.visibility = View.GONE
                    spinnerPaymentMod.setSelection(0)
                    bankSelectedId = ""
                    spinnerBank!!.setSelection(0)
                    spinnerBank!!.setSelection(0)
                }
            }
        }
    }


    /**
     * Second step of a settlement, run from the confirmation dialog. It sends the ASCR request
     * with remarks and pay mode; on success it resets the form to wallet and refreshes the stored
     * balance.
     */
    private fun SendAEPSRequest(SetAmount: Double, AcNo: String?) {
        val SelectedPaymentMod: String = spinnerPaymentMod.getSelectedItem().toString()

        // Three labels map to the PAYMODE codes 6, 5 and 4; for example, NEFT gives 4. For any
        // other label, such as the placeholder left for wallet or parent, the earlier value is
        // sent.
        when (SelectedPaymentMod) {
            "ICICI FT" -> {
                paymentselectedmod = 6
            }
            "IMPS" -> {
                paymentselectedmod = 5
            }
            "NEFT" -> {
                paymentselectedmod = 4
            }
        }
        try {
            // No progress dialog is shown for this request, so the offline path only needs the
            // toast.
            if (!isInternetConnected(this)) {
                toastValidationMessage(
                    this!!,
                    resources.getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error
                )
                return
            }
            val strURL: String = MAINURL.toString() + "OtherService.asmx"
            // Same fields as the ASR request, plus the HTML-escaped remarks and PAYMODE; stype and
            // bankSelectedId are read at this moment.
            val soapReq =
                soapRequestdata(
                    "<MRREQ>" +
                            "<REQTYPE>ASCR</REQTYPE>" +
                            "<MOBILENO>${CommonGeSe.GeSe.mobno.trim()}</MOBILENO>" +
                            "<SMSPWD>${CommonGeSe.GeSe.smspwd.trim().trim()}</SMSPWD>" +
                            "<STYPE>${stype}</STYPE>" +
                            "<SAMOUNT>${SetAmount}</SAMOUNT>" +
                            "<BID>${bankSelectedId}</BID>" +
                            "<ACNO>${AcNo?.let { TextUtils.htmlEncode(it) }}</ACNO>" +
                            "<REMARKS>${TextUtils.htmlEncode(editRemarks.text.toString())}</REMARKS>" +
                            "<PAYMODE>${paymentselectedmod}</PAYMODE>" +
                            "</MRREQ>",
                    "AEPSSettlementConfirmRequest"
                )
            AndroidNetworking.post(strURL)
                .setContentType("application/soap+xml")
                .addByteBody(soapReq!!.toByteArray()).setTag("AEPSSettlementConfirmRequest")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        // An empty reply is ignored without any message.
                        if (response.isEmpty()) {
                            return
                        }
                        try {
                            val extractedJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val jsonObject = JSONObject(extractedJson).getJSONObject("MRRESP")
                            val stcode = jsonObject.getInt("STCODE")
                            Log.d("AepsDebug", jsonObject.toString())
                            // On success, checking wallet and calling its handler hides the bank
                            // section and clears the bank ID. Both amount fields then take the BAL
                            // value from the reply.
                            if (stcode == 0) {
                                toastValidationMessage(
                                    this@AepsFundSettlemnet,
                                    jsonObject.getString("STMSG"), com.norvalia.R.drawable.succes
                                )

                                radioWallet.isChecked = true
                                onRadioButtonClicked(radioWallet)

                                editAvAmount.setText(jsonObject.getString("BAL"))
                                editSAmount.setText(jsonObject.getString("BAL"))
                                spinnerBank.setSelection(0)
                                spinnerPaymentMod.setSelection(0)
                                editAcNo.setText("")
                                editRemarks.setText("")
                                stype = "1"
                                // This line reads the property only to send the GetBalance
                                // refresh, which updates CommonGeSe.GeSe.bal for later screens.
                                balance

                            } else {
                                toastValidationMessage(
                                    this@AepsFundSettlemnet,
                                    jsonObject.getString("STMSG"), com.norvalia.R.drawable.error
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastValidationMessage(
                                this@AepsFundSettlemnet,
                                resources.getString(com.norvalia.R.string.error_occured),
                                com.norvalia.R.drawable.error
                            )
                        }
                    }

                    // The error is logged the same way as in GetAEPSCommission, and the generic
                    // error toast is shown.
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d("AepsDebug", "onError errorCode : " + error.errorCode)
                            Log.d("AepsDebug", "onError errorBody : " + error.errorBody)
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        }
                        toastValidationMessage(
                            this@AepsFundSettlemnet,
                            resources.getString(com.norvalia.R.string.error_occured),
                            com.norvalia.R.drawable.error
                        )
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exact, case-sensitive membership test, so " 427" does not match "427".
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }

}
