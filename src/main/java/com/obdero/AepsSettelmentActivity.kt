/*
 * Screen that settles an AEPS balance either to the wallet or to a bank account, using two server
 * round trips. On create it fills the amount fields from the shared balance in CommonGeSe.GeSe and
 * loads a bank list into the spinner, whose positions index bankArray. Submit validates the form,
 * then GetAEPSCommission posts a quote request and shows the returned charges in a confirmation
 * dialog. Confirming calls SendAEPSRequest, which posts the same fields plus remarks. A successful
 * confirm resets the form to the returned balance, and getBalance refreshes the shared balance;
 * the wallet radio button decides STYPE and whether the bank fields are checked.
 */
package com.obdero

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.awesomedialoglibrary.interfaces.Closure
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.obdero.Adapter.BankAdapter
import com.obdero.Adapter.ShowConfirmationDialog
import com.obdero.Adapter.SelfBankMaster
import com.obdero.fragment.SupportFragment
import org.json.JSONArray
import org.json.JSONObject

/**
 * Depends on helpers inherited through LocationActivity, such as toastValidationMessage,
 * isInternetConnected, soapRequestdata, CommonWebservice and the progress dialog calls, and on the
 * shared session values in CommonGeSe.GeSe.
 */
class AepsSettelmentActivity  :LocationActivity() {

    private lateinit var editAvAmount: EditText
    private lateinit var editRemarks: EditText
    private lateinit var editSAmount: EditText
    private lateinit var editAcNo: EditText
    private lateinit var radioWallet: RadioButton
    private lateinit var spinnerBank: Spinner
    private lateinit var bankLayout: LinearLayout
    /**
     * Filled by getaepssettelment and handed to BankAdapter, so a spinner position is used
     * directly as an index into this list in onItemSelected and when the confirmation text is
     * built.
     */
    private lateinit var bankArray: ArrayList<EKOBankGeSe>
    private lateinit var btnSubmit: Button
    private lateinit var tvselfbank: TextView
    /**
     * Stays 0 until a spinner entry above position 0 is picked; it is sent as BID in both the
     * quote and the confirm request.
     */
    private var bankSelectedId = 0
    /**
     * Rebuilt on each successful quote response and passed to the confirmation dialog.
     */
    var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpWithView(R.layout.activity_aeps_settelment)

        initBackPress(this, null)

        // setup toolbar
        val pageTitle: String = resources.getString(R.string.aeps_settelment)
        useToolbar(pageTitle)


        // Initialize views
        editAvAmount = findViewById(R.id.avamount)
        editSAmount = findViewById(R.id.samount)
        editRemarks = findViewById(R.id.remarks)
        editAcNo = findViewById(R.id.acno)
        radioWallet = findViewById(R.id.rd_wallet)
        spinnerBank = findViewById(R.id.bankOption)
        bankLayout = findViewById(R.id.bankLayout)
        btnSubmit = findViewById(R.id.buttonSubmit)
        tvselfbank = findViewById(R.id.selfbank)

        bankLayout.visibility = View.GONE
        bankArray = ArrayList()

        // Keeps only the text after the first "|" of the shared balance, so "x|250.00" shows
        // "250.00"; with no "|", indexOf gives -1, the start becomes 0 and the whole string is
        // shown.
        editAvAmount.setText(CommonGeSe.GeSe.bal.substring(CommonGeSe.GeSe.bal.indexOf("|")+1))
        // Disabled so the comparison on submit always uses the loaded balance, never a typed one.
        editAvAmount.isEnabled = false

        // Pre-fills the settlement amount with the full available balance, so an untouched submit
        // asks to settle everything.
        editSAmount.setText(CommonGeSe.GeSe.bal.substring(CommonGeSe.GeSe.bal.indexOf("|")+1))

        // Unchecking the wallet reveals the bank section for a bank transfer. Checking it hides
        // the section again and moves the spinner back to position 0, which the submit checks
        // treat as no bank chosen.
        radioWallet.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked){
                bankLayout.visibility = View.VISIBLE
            } else {
                bankLayout.visibility = View.GONE
                spinnerBank.setSelection(0)
            }
        }

        spinnerBank.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is treated as the empty choice and leaves bankSelectedId and the
                // account field unchanged.
                if(position>0){
                    val bank = bankArray[position]

                    // toInt throws if the server sent a non-numeric BANKID.
                    bankSelectedId = bank.bankid.toInt()

                    // The bank's ACNO value is copied into the account field and locked, so the
                    // account number always comes from the chosen bank entry.
                    editAcNo.setText(bank.bankcode)
                    editAcNo.isEnabled = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        // Opens SelfBankMaster with the "aepssettlement" page type for managing the banks offered
        // here.
        tvselfbank.setOnClickListener {
            val intent = Intent(this@AepsSettelmentActivity, SelfBankMaster::class.java)
            intent.putExtra("pagetype", "aepssettlement")
            startActivity(intent)
        }


        // Requests the list with type 11; its reply reaches getaepssettelment through the callback
        // set up in getBankList.
        getBankList(11)

        btnSubmit.setOnClickListener {

            val availableAmount: String = editAvAmount.text.toString()
            val settlementAmount: String = editSAmount.text.toString()
            val accountNumber: String = editAcNo.text.toString()
            val remarks: String = editRemarks.text.toString()

            // Validate inputs
            if (availableAmount.length == 0) {
                toastValidationMessage(this, "Current Available Amount Not Found", com.norvalia.R.drawable.error)
                editAvAmount.requestFocus()
                return@setOnClickListener
            }

            if (settlementAmount.length == 0) {
                toastValidationMessage(this, "Please Enter Settlement Amount", com.norvalia.R.drawable.error)
                editSAmount.requestFocus()
                return@setOnClickListener
            }

            // Non-numeric input such as "12a" becomes 0.0, which the next check rejects as less
            // than 1.
            val sAmount = settlementAmount.toDoubleOrNull() ?: 0.0
            val avAmount = availableAmount.toDouble()

            // Amounts below 1, including 0.5 and anything that failed to parse, are refused.
            if (sAmount < 1) {
                toastValidationMessage(this, "Please Enter Valid Settlement Amount", com.norvalia.R.drawable.error)
                editSAmount.requestFocus()
                return@setOnClickListener
            }

            // With 500.0 available, a request for 600.0 stops here, while 500.0 is allowed because
            // equality passes.
            if (avAmount < sAmount) {
                toastValidationMessage(this, "Insufficient Available Amount for Settlement", com.norvalia.R.drawable.error)
                editSAmount.requestFocus()
                return@setOnClickListener
            }

            // A bank is required only for bank transfers, when the wallet radio button is
            // unchecked.
            if (!radioWallet.isChecked && spinnerBank.selectedItemPosition == 0) {
                toastValidationMessage(this, "Please Select Bank", com.norvalia.R.drawable.error)
                spinnerBank.requestFocus()
                return@setOnClickListener
            }

            if (!radioWallet.isChecked && spinnerBank.selectedItemPosition == 0) {
                toastValidationMessage(this, "Please Select Bank", com.norvalia.R.drawable.error)
                spinnerBank.requestFocus()
                return@setOnClickListener
            }

            // For a bank transfer, the account field must hold a value, normally filled from the
            // selected bank.
            if (!radioWallet.isChecked && accountNumber.isEmpty()) {
                toastValidationMessage(this, "Please Enter Account No", com.norvalia.R.drawable.error)
                spinnerBank.requestFocus()
                return@setOnClickListener
            }

            if (!checkArray(CommonGeSe.GeSe.rights!!, "427") && !radioWallet.isChecked ){
            }
             // Starts the quote step; nothing is settled until the user confirms the dialog that
             // this call opens.
             GetAEPSCommission(sAmount, accountNumber)

        }


    }

    /**
     * Sends the quote request (REQTYPE ASR) and, on STCODE 0, shows its charges for confirmation;
     * a non-zero code shows STMSG as an error instead.
     */
    private fun GetAEPSCommission(sAmt: Double, acNo: String) {

        try {
            // Without a connection it returns before the progress dialog is shown, so no dialog is
            // left open.
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error)
                return
            }

            var resptext = ""

            // STYPE is 1 for wallet and 2 for bank. The Double amount is written through toString,
            // so 100 is sent as "100.0". htmlEncode escapes characters like < and & in the account
            // number so they cannot break the XML.
            resptext = "<MRREQ><REQTYPE>ASR</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD>" +
                    "<STYPE>" + (if (radioWallet.isChecked) 1 else 2) + "</STYPE>" +
                    "<SAMOUNT>" + sAmt + "</SAMOUNT>" +
                    "<BID>" + bankSelectedId + "</BID>" +
                    "<ACNO>" + TextUtils.htmlEncode(acNo) + "</ACNO></MRREQ>"

            // Wraps the request in an envelope for the named operation before it is posted to
            // OtherService.asmx.
            val xmlstring: String? = soapRequestdata(resptext, "AEPSSettlementRequest")

            // In the callbacks, every onResponse path and onError close this dialog before
            // returning.
            showProgressDialog(this)

            AndroidNetworking.post(MAINURL + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(xmlstring!!.toByteArray())
                .setTag("AEPSSettlementRequest")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {

                        if (response.isEmpty()) {
                            closeProgressDialog()
                            return
                        }

                        try {
                            // Takes the text from the first "{" to the last "}" so the JSON inside
                            // the SOAP reply can be parsed. If the reply has no braces, substring
                            // throws and the catch below shows the generic error.
                            val output = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )

                            val root = JSONObject(output)
                            val jsonobj = root.getJSONObject("MRRESP")
                            // STCODE 0 means success, with STMSG as an object of charges; any
                            // other code carries STMSG as a message string.
                            val STCODE = jsonobj.getInt("STCODE")


                            closeProgressDialog()
                            Log.d("AepsDebug", jsonobj.toString())

                            if (STCODE == 0) {
                                val data = jsonobj.getJSONObject("STMSG")

                                // Members with a level below RTLevel see only the charge lines;
                                // others also get the bank name and account number, or N/A when
                                // settling to the wallet.
                                if(CommonGeSe.GeSe.membertype < CommonGeSe.GeSe.RTLevel){
                                    message = """
                                    Type : ${data.getString("STYPE")}
                                    Amount : $sAmt
                                    Disc(%) : ${data.getString("DPER")}
                                    Disc(Rs) : ${data.getString("DRS")}
                                    Transfer Amount : ${data.getString("TAMT")}
                                    """.trimIndent()
                                } else{
                                    message = """
                                    Type : ${data.getString("STYPE")}
                                    Amount : $sAmt
                                    Disc(%) : ${data.getString("DPER")}
                                    Disc(Rs) : ${data.getString("DRS")}
                                    Transfer Amount : ${data.getString("TAMT")}
                                      """.trimIndent()

                                    // The bank name is read from bankArray at the spinner
                                    // position, so it matches the entry that set bankSelectedId.
                                    message += (if(!radioWallet.isChecked) " Bank Name : ${bankArray[spinnerBank.selectedItemPosition].bankname}   Account No : $acNo"
                                    else "Bank Name : N/A  Account No : N/A  ").trimIndent()
                                }

                                // The dialog's Closure calls SendAEPSRequest with the same amount
                                // and account number, so the confirmed values are the ones just
                                // quoted.
                                ShowConfirmationDialog(this@AepsSettelmentActivity, message, Closure { SendAEPSRequest(sAmt, acNo) }, null)
                            } else {
                                toastValidationMessage(this@AepsSettelmentActivity, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)

                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            closeProgressDialog()
                            toastValidationMessage(this@AepsSettelmentActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)

                        }

                    }

                    // Errors with code 0 carry no HTTP status or body, so only their detail is
                    // logged; both cases end in the same generic error toast.
                    override fun onError(error: ANError) {
                        closeProgressDialog()
                        if (error.errorCode != 0) {
                            Log.d("AepsDebug", "onError errorCode : " + error.errorCode)
                            Log.d("AepsDebug", "onError errorBody : " + error.errorBody)
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        }
                        toastValidationMessage(this@AepsSettelmentActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                        return
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Confirms the settlement with REQTYPE ASCR, using the same fields as the quote plus remarks.
     * On success it resets the form and refreshes the shared balance.
     */
    private fun SendAEPSRequest(sAmt: Double, acNo: String) {

        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error)
                return
            }


            // Remarks are read from the field now, at confirm time, and escaped with htmlEncode
            // like the account number.
            val resptext: String = "<MRREQ><REQTYPE>ASCR</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD>" +
                    "<STYPE>" + (if (radioWallet.isChecked) 1 else 2) + "</STYPE>" +
                    "<SAMOUNT>" + sAmt + "</SAMOUNT>" +
                    "<BID>" + bankSelectedId + "</BID>" +
                    "<ACNO>" + TextUtils.htmlEncode(acNo) + "</ACNO>" +
                    "<REMARKS>" + TextUtils.htmlEncode(editRemarks.text.toString()) + "</REMARKS></MRREQ>"

            val xmlstring: String? = soapRequestdata(resptext, "AEPSSettlementConfirmRequest")

            showProgressDialog(this)

            AndroidNetworking.post(MAINURL + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(xmlstring!!.toByteArray())
                .setTag("AEPSSettlementConfirmRequest")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {

                        if (response.isEmpty()) {
                            closeProgressDialog()
                            return
                        }

                        try {
                            val output = response.substring(
                                response.indexOf("{"),
                                response.lastIndexOf("}") + 1
                            )

                            val root = JSONObject(output)
                            val jsonobj = root.getJSONObject("MRRESP")
                            val STCODE = jsonobj.getInt("STCODE")


                            closeProgressDialog()
                            Log.d("AepsDebug", jsonobj.toString())

                            if (STCODE == 0) {

                                toastValidationMessage(this@AepsSettelmentActivity, jsonobj.getString("STMSG"), com.norvalia.R.drawable.succes)

                                // Checking the wallet button also fires its listener, which hides
                                // the bank section and resets the spinner.
                                radioWallet.isChecked = true
                                // Both amount fields take the BAL value from the confirm response,
                                // so a following settlement starts from the new balance.
                                editAvAmount.setText(jsonobj.getString("BAL"))
                                editSAmount.setText(jsonobj.getString("BAL"))
                                spinnerBank.setSelection(0)
                                editAcNo.setText("")
                                editRemarks.setText("")

                                // Refreshes the shared CommonGeSe.GeSe balance, which this screen
                                // reads only in onCreate.
                                getBalance()

                            } else {
                                toastValidationMessage(this@AepsSettelmentActivity, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)

                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            closeProgressDialog()
                            toastValidationMessage(this@AepsSettelmentActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)

                        }

                    }

                    override fun onError(error: ANError) {
                        closeProgressDialog()
                        if (error.errorCode != 0) {
                            Log.d("AepsDebug", "onError errorCode : " + error.errorCode)
                            Log.d("AepsDebug", "onError errorBody : " + error.errorBody)
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("AepsDebug", "onError errorDetail : " + error.errorDetail)
                        }
                        toastValidationMessage(this@AepsSettelmentActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                        return
                    }
                })


        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * With type 0, an additional full MRREQ request is sent and its reply is ignored. Every call
     * then sends the typed GBL request, whose reply goes to getaepssettelment.
     */
    private fun getBankList(type: Int) {
        try {
            if (type == 0) {
                CommonWebservice(this@AepsSettelmentActivity,
                    "<MRREQ><REQTYPE>GBL</REQTYPE>" +
                            "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                            "<SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD>" +
                            "</MRREQ>", "GetBankList", "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                        }
                    })
            }
            CommonWebservice(this@AepsSettelmentActivity,
                "<REQTYPE>GBL</REQTYPE>" +
                        "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD>" +
                        "<TYPE>" + type + "</TYPE>", "GetBankList", "service.asmx",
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
     * Reads STMSG in three shapes. An array yields one spinner entry per bank, and an object
     * yields a single bank when STCODE is 0 or otherwise has its message stored in
     * CommonGeSe.GeSe.stmsg. Anything else, such as a plain string, is shown as an error toast.
     */
    private fun getaepssettelment(jsonobj: JSONObject) {
        try {
            val STCODE = jsonobj.getInt("STCODE")
            val jsonArray = jsonobj["STMSG"]
            // Clears the shared list in SupportFragment.Constvalue before parsing, even though the
            // parsed banks go into bankArray.
            SupportFragment.Constvalue.mlistArray.clear()

            if (jsonArray is JSONArray) {
                val jArr = jsonobj.getJSONArray("STMSG")
                for (i in 0 until jArr.length()) {
                    val jsonObject = jArr.getJSONObject(i)
                    val gesetBankArray = EKOBankGeSe()
                    gesetBankArray.bankid = jsonObject.getString("BANKID")
                    gesetBankArray.bankname = jsonObject.getString("BANKNAME")
                    // ACNO is stored in bankcode, which onItemSelected later copies into the
                    // account number field.
                    gesetBankArray.bankcode = jsonObject.getString("ACNO")
                    bankArray.add(gesetBankArray)
                }
                // The adapter is set only after the loop, so the spinner receives the complete
                // list at once.
                spinnerBank.adapter = BankAdapter(this@AepsSettelmentActivity, com.norvalia.R.layout.listview_raw, bankArray)
            } else if (jsonArray is JSONObject) {

                if (STCODE == 0) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val gesetBankArray = EKOBankGeSe()
                    gesetBankArray.bankid = jsonObject.getString("BANKID")
                    gesetBankArray.bankname = jsonObject.getString("BANKNAME")
                    gesetBankArray.bankcode = jsonObject.getString("ACNO")
                    bankArray.add(gesetBankArray)

                    spinnerBank.adapter = BankAdapter(this@AepsSettelmentActivity, com.norvalia.R.layout.listview_raw, bankArray)
                } else {
                    CommonGeSe.GeSe.stmsg = jsonobj.getString("STMSG")
                }
            } else {
                baseActivity!!.toastValidationMessage(this, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the balance through a fresh BaseActivity instance and stores BALANCE, plus OS when
     * present, in CommonGeSe.GeSe; it does not touch this screen's fields.
     */
    private fun getBalance() {

        val baseavtivitiy: BaseActivity = BaseActivity()
        try {
            baseavtivitiy.CommonWebservice(this@AepsSettelmentActivity,
                "<REQTYPE>BAL</REQTYPE>",
                "GetBalance", "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        try {
                            val STCODE = jsonobj.getInt("STCODE")
                            if (STCODE == 0) {
                                val STMSG = jsonobj.getJSONObject("STMSG")
                                CommonGeSe.GeSe.bal = STMSG.getString("BALANCE")
                                // OS is optional in the reply, so outstanding keeps its old value
                                // when the key is absent.
                                if(STMSG.has("OS")){
                                    CommonGeSe.GeSe.outstanding= STMSG.getString("OS")
                                }

                            } else {
                                baseavtivitiy.toastValidationMessage(this@AepsSettelmentActivity, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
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
    /**
     * Returns true when targetValue equals any element of arr, and false for an empty list.
     */
    fun checkArray(arr: ArrayList<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }
}
