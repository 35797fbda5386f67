/*
 * Lets an agent settle AEPS funds to a chosen bank in two server round trips. onCreate asks for
 * the agent's bank list. Its callback fills the bank spinner and starts a balance lookup, which
 * publishes to a shared flow that is written into the available-amount field. Submit validates the
 * form and posts a Base64 JSON payload with Method 8, and the reply's "Success" value is shown as
 * the charge in a confirmation dialog. Confirming posts the same payload with Method 9, and the
 * mutable methodtype field tells each response handler which step it is answering.
 */
package com.nornenix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.Spinner
import android.widget.SpinnerAdapter

import androidx.lifecycle.lifecycleScope

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.nornenix.BeansLib.NPBankGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.adpter.NPAdapterStBank
import com.nornenix.adpter.NPSpinnerAdapter
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.nornenix.customEditTextView.NPCustomEditText
import com.nornenix.interface_.WebCallback

import kotlin.text.Charsets

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class NPAepsFundsettlemnt : MainActivity() {
    /**
     * Spinner rows built by getnpBankList; when the server returns an array, index 0 is a "Select"
     * row with id 0.
     */
    var npbankArray: ArrayList<NPBankGeSe>? = null
    var npbankadapter: NPAdapterStBank? = null
    /**
     * Zero means no bank is chosen: the submit handler rejects the form while it is 0, and picking
     * the "Select" row sets it back to 0.
     */
    var BankID = 0
    var BankNM = ""
    /**
     * Amount, payment-mode label and payment-mode id are captured on submit and read again later,
     * when the confirmation dialog is built and when its positive button starts the transfer.
     */
    var npsettamt: String? = null
    var npslectedptext:String?=null
    var npslectedpmode:String?=null
    /**
     * Step sent as "Method": "8" asks for the charge and "9" performs the transfer; both response
     * handlers compare against it before showing their dialog.
     */
    var methodtype:String = "8"
    lateinit var etAvailableAmt:NPCustomEditText
    /**
     * Maps each payment-mode label to its id, filled in onCreate from two string arrays paired by
     * index.
     */
    var detailStatus: HashMap<String, String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npaepssettlement)
        val etAvailableAmt = findViewById<NPCustomEditText>(R.id.etAvailableAmt)
        // Background Toolbar color
        val colorDrawable = ColorDrawable(Color.parseColor(NPResponseString.getNpcolour()))
        val getview = supportActionBar
        // The `!!` means the activity must have an action bar, otherwise this line throws.
        getview!!.setBackgroundDrawable(colorDrawable)
        detailStatus = HashMap()
        // The loop below reads paymentmodeid at every index of paymentmode, so the id array must
        // be at least as long as the label array.
        val paymentmode: Array<String> = resources.getStringArray(R.array.np_paymentmode)
        val paymentmodeid: Array<String> = resources.getStringArray(R.array.np_paymentid)
        val list = ArrayList(paymentmode.toList())
        //************** call bank list ****************//
        try {
            // The reply is handed to getnpBankList, which also starts the balance request, so the
            // balance is fetched only after the bank list call returns.
            val requ = "<REQTYPE>NPWAGABL</REQTYPE>"
            CommonWebservice(requ, "NPWA_GetAgentBankList", "AppService.asmx", this@NPAepsFundsettlemnt, object :
                WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    getnpBankList(jsonObject)
                }
            })
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        // Each value published to NPResponseString.availableBalance, such as the EAMT set in
        // getBalance, is written into the available-amount field while the activity's lifecycle
        // scope is active.
        lifecycleScope.launch{
            NPResponseString.availableBalance.collect{ value ->
                etAvailableAmt.setText("$value")
            }
        }
        // Pairs labels and ids by position, so the label at index 2 maps to the id at index 2; a
        // repeated label keeps the id of its last occurrence.
        for (i in paymentmode.indices) {
            val paymettext = paymentmode[i]
            val paymetid = paymentmodeid[i]
            detailStatus!![paymettext] = paymetid
        }
        val spinnerPaymode: Spinner
        val adapterPaymode: SpinnerAdapter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, list)
        spinnerPaymode = findViewById(R.id.sp_nppaymentmode)
        spinnerPaymode.adapter = adapterPaymode

        //spinner on item click listner
        val spinnerbanklist = findViewById<Spinner>(R.id.sp_npbanklist)
        // Rows come from npbankadapter, so selections read that adapter and copy the chosen bank's
        // name and id into the fields that validation and the payload use.
        spinnerbanklist!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                val selectedBank = npbankadapter!!.getItem(position) as NPBankGeSe
                BankNM = selectedBank.npbankname
                BankID = selectedBank.npbankid
            }
            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        findViewById<Button>(R.id.btn_fundnpsettsumbit).setOnClickListener {
            // Values are captured before validation runs, so these fields hold the latest form
            // input even when a check below fails.
            npsettamt = findViewById<NPCustomEditText>(R.id.edt_npsettamt).text.toString()
            val counter = findViewById<Spinner>(R.id.sp_nppaymentmode).selectedItem.toString()
            npslectedptext=counter
            // Translates the selected label to its id through detailStatus; a label missing from
            // the map gives null.
            npslectedpmode = detailStatus!![counter]
            try {
                // Checks run in order and stop at the first failure: bank first, then an empty
                // amount, then payment mode, each focusing the offending view.
                if (BankID==0){
                    toastValidationMessagenew(this@NPAepsFundsettlemnt, "Please Select Bank", R.drawable.nperror)
                    findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                }
                else if ( findViewById<NPCustomEditText>(R.id.edt_npsettamt).text.toString() == ""){
                    toastValidationMessagenew(this@NPAepsFundsettlemnt, "Please Enter Settlement Amount", R.drawable.nperror)
                    findViewById<NPCustomEditText>(R.id.edt_npsettamt).requestFocus()
                }
                else if ( findViewById<Spinner>(R.id.sp_nppaymentmode).selectedItem == 0){
                    toastValidationMessagenew(this@NPAepsFundsettlemnt, "Please Select Payment Mode", R.drawable.nperror)
                    findViewById<Spinner>(R.id.sp_nppaymentmode).requestFocus()
                }
                else{
                    methodtype = "8"
                    // Payload keys carry the session key, access key, step, bank id, amount and
                    // payment-mode id; if a put throws, the partly filled object is still sent.
                    val json = JSONObject()
                    try {
                        json.put("SSNID", NPResponseString.getNpsesionkey())
                        json.put("ASKEY", NPResponseString.getNpacceskey())
                        json.put("Method", methodtype)
                        json.put("BKID", BankID)
                        json.put("SAMT", npsettamt)
                        json.put("TRMD", npslectedpmode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The JSON text is UTF-8 encoded, then Base64 encoded, then URL-encoded into
                    // the query string; the unescaped Base64 text is also sent as the body.
                    val myNPJSONObject = json.toString()
                    val base64CDATA = encodeBase64(myNPJSONObject)
                    val postdata = "&Method=$methodtype&CData=" + URLEncoder.encode(base64CDATA, "UTF-8")
                    aepsettlementrequest(postdata, base64CDATA!!)

                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks for the settlement info. On STCODE 0 it publishes EAMT, or "0.00" when that key is
     * absent, to the shared flow; any other code shows STMSG as an error. getInt throws if STCODE
     * is missing.
     */
    fun getBalance() {
        try {
            val requ = "<REQTYPE>NPWAGAFSI</REQTYPE>"
            CommonWebservice(requ, "NPWA_GetAEPSFundSettlementInfo", "AppService.asmx", this@NPAepsFundsettlemnt, object :
                WebCallback {
                override fun WebCallback(jsonObject: JSONObject) {
                    super.WebCallback(jsonObject)
                    val statuscode = jsonObject.getInt("STCODE")
                    val status = jsonObject.optString("STMSG")
                    if (statuscode == 0){
                        NPResponseString.availableBalance.value = jsonObject.optString("EAMT","0.00")

                    }
                    else{
                        toastValidationMessagenew(this@NPAepsFundsettlemnt, status.toString(), R.drawable.nperror)
                    }
                }
            })
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //************** AEPS Request *****************//
    fun encodeBase64(encodeMe: String): String? {
        // Base64.DEFAULT inserts line breaks into long output and ends with a newline, which
        // URLEncoder later escapes in the query string. The return value is never null despite the
        // nullable type.
        val bytes = encodeMe.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    private fun aepsettlementrequest(pera: String, data: String) {
        showNPProgressDialog(this@NPAepsFundsettlemnt)
        // serverUrl receives the full URL, including the Method and CData query, and the same
        // Base64 string goes out as the request body.
        AndroidNetworking.post(serverUrl("https://api.payservice.example/NPWAPI/AEPS1Service.ashx?$pera"))
            .setPriority(Priority.MEDIUM)
            .setContentType("application/text")
            .addBodyParameter(data)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    // A body starting with "{" is parsed. Any other body closes the progress
                    // dialog and shows an error message.
                    if (sRresponse.startsWith("{")) {
                        closeProgressDialog()
                        val jResponse = JSONObject(sRresponse)
                        // A reply without a "Success" key only closes the progress dialog. A JSON
                        // null reads back through getString as the text "null", so
                        // {"Success":"12.00","Error":null} shows the confirmation with "Charge :
                        // 12.00".
                        if (jResponse.has("Success")) {
                            if (methodtype == "8" && jResponse.getString("Success")!="null")
                            {
                                // trimIndent removes the shared leading indentation, so each
                                // detail starts on its own unindented line.
                                val detailinfomore = """
                                        Transaction Confirmation
                                        Transaction Mode : ${npslectedptext}
                                        Bank Name : $BankNM
                                        Amount : $npsettamt
                                        Charge : ${jResponse.getString("Success")}
                                        """.trimIndent()

                                // Yes starts the transfer with the values captured on submit; No
                                // only dismisses the dialog.
                                AwesomeInfoDialog(this@NPAepsFundsettlemnt)
                                    .setTitle(R.string.app_name)
                                    .setMessage(detailinfomore)
                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setNegativeButtonText(getString(R.string.dialog_no_button))
                                    .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setNegativeButtonTextColor(R.color.white)
                                    .setPositiveButtonClick { this@NPAepsFundsettlemnt.FinalSettlemtTransfer(npsettamt!!, npslectedpmode!!, BankID) }
                                    .setNegativeButtonClick { }
                                    .show()
                            }
                            else if (jResponse.getString("Error")!="null"){
                                toastValidationMessagenew(this@NPAepsFundsettlemnt, jResponse.getString("Error"), R.drawable.nperror)
                            }
                        }
                    } else {
                        closeProgressDialog()
                        toastValidationMessagenew(this@NPAepsFundsettlemnt, "Unexpected server response", R.drawable.nperror)
                    }
                }
                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(this@NPAepsFundsettlemnt, "Anerror" + anError.getErrorDetail(), R.drawable.nperror)
                }
            })
    }

    /**
     * Builds the same payload as the confirmation step with BankID, as the final transfer
     * (Method 9).
     */
    internal fun FinalSettlemtTransfer(amount: String, pmode:String, bankid:Int){
        // Setting step 9 before sending lets finalsettlemnetrequest's handler accept the reply;
        // the next Method 8 submit sets it back to "8".
        methodtype = "9"
        val json = JSONObject()
        try {
            json.put("SSNID",NPResponseString.getNpsesionkey())
            json.put("ASKEY", NPResponseString.getNpacceskey())
            json.put("Method", methodtype)
            json.put("BKID", BankID)
            json.put("SAMT", amount)
            json.put("TRMD", pmode)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val myNPJSONObject = json.toString()
        val base64CDATA = encodeBase64(myNPJSONObject)
        val postdata = "&Method=$methodtype&CData=" + URLEncoder.encode(base64CDATA, "UTF-8")
        // finalsettlemnetrequest posts to the same endpoint as the confirmation step; only the
        // Method value in the query and payload differs.
        finalsettlemnetrequest(postdata, base64CDATA!!)

    }
    private fun finalsettlemnetrequest(pera: String, data: String) {
        showNPProgressDialog(this@NPAepsFundsettlemnt)
        AndroidNetworking.post(serverUrl("https://api.payservice.example/NPWAPI/AEPS1Service.ashx?$pera"))
            .setPriority(Priority.MEDIUM)
            .setContentType("application/text")
            .addBodyParameter(data)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {

                    // As in aepsettlementrequest, a body not starting with "{" closes the progress
                    // dialog with an error message.
                    if (sRresponse.startsWith("{")) {

                        closeProgressDialog()
                        val jResponse = JSONObject(sRresponse)
                        if (jResponse.has("Success")) {
                            // Succeeds only while the step is still 9 and "Success" is not JSON
                            // null. That clears the amount and account fields and resets payment
                            // mode to its first entry, while BankID and the bank spinner keep
                            // their values.
                            if (methodtype == "9" && jResponse.getString("Success")!="null")
                            {
                                methodtype = "9"
                                findViewById<NPCustomEditText>(R.id.edt_npsettamt).setText("")
                                findViewById<NPCustomEditText>(R.id.edt_npaccountno).setText("")
                                findViewById<Spinner>(R.id.sp_nppaymentmode).setSelection(0)

                                                                // The server's "Success" text becomes the dialog
                                                                // message, and Yes calls getBalance so the available
                                                                // amount is refreshed through the shared flow.
                                                                AwesomeInfoDialog(this@NPAepsFundsettlemnt)
                                        .setTitle(R.string.app_name)
                                        .setMessage(jResponse.optString("Success"))
                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setNegativeButtonText(getString(R.string.dialog_no_button))
                                        .setNegativeButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                        .setNegativeButtonTextColor(R.color.white)
                                        .setPositiveButtonClick { this@NPAepsFundsettlemnt.getBalance() }
                                        .setNegativeButtonClick { }
                                        .show()

                            }
                            else if (jResponse.getString("Error")!="null") {
                                toastValidationMessagenew(this@NPAepsFundsettlemnt, jResponse.getString("Error"), R.drawable.nperror)
                            }
                        }
                    } else {
                        closeProgressDialog()
                        toastValidationMessagenew(this@NPAepsFundsettlemnt, "Unexpected server response", R.drawable.nperror)
                    }
                }
                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(this@NPAepsFundsettlemnt, "Anerror" + anError.getErrorDetail(), R.drawable.nperror)
                }
            })
    }

    //************* get bank List ****************//
    private fun getnpBankList( jsonObject : JSONObject)
    {
        // The balance request starts whatever status the bank list reply carries, even a failure
        // or malformed JSON.
        getBalance()
            try {
                val status = jsonObject.getInt("STCODE")
                if (status == 0) {
                    npbankArray= ArrayList<NPBankGeSe>()
                    // STMSG may be an array of banks or a single bank object; only the array form
                    // gets the leading "Select" row.
                    val value = jsonObject["STMSG"]
                    if (value is JSONArray){

                        val jsonarry = jsonObject.getJSONArray("STMSG")
                        var i = 0
                        // The loop body always runs once, so an empty array gives only the
                        // "Select" row.
                        do {
                            // With two banks A and B: i=0 adds Select then A, and i=1 adds B,
                            // giving [Select, A, B] with ids 0 and the BKID values.
                            if (i == 0) {

                                val whole = NPBankGeSe()
                                whole.npbankid = 0
                                whole.npbankname = "Select"
                                npbankArray!!.add(whole)
                            }

                            if (i < jsonarry.length()) {
                                val json: JSONObject = jsonarry.getJSONObject(i)
                                val whole = NPBankGeSe()
                                whole.npbankid = json.getInt("BKID")
                                val name: String = json.getString("BKNM")
                                whole.npbankname = name
                                npbankArray!!.add(whole)
                            }

                            i++
                        } while (i < jsonarry.length())
                    }
                    else if (value is JSONObject){

                        // No "Select" row is added in this branch, so the only spinner row is a
                        // real bank.
                        val json: JSONObject = jsonObject.getJSONObject("STMSG")
                        val whole = NPBankGeSe()
                        whole.npbankid = json.getInt("BKID")
                        val name: String = json.getString("BKNM")
                        whole.npbankname = name
                        npbankArray!!.add(whole)
                    }

                    if (npbankArray!=null)
                    {
                        //adapter  adding in spinner
                        npbankadapter = NPAdapterStBank(this@NPAepsFundsettlemnt, R.layout.np_listview_raw, npbankArray!!)
                        // Setting a new adapter replaces every row, so a repeated bank list call
                        // rebuilds the spinner instead of appending to it.
                        findViewById<Spinner>(R.id.sp_npbanklist).adapter = (npbankadapter)
                    }
                    }
                else {
                    // A non-zero STCODE shows STMSG as an error and leaves the bank spinner
                    // without rows.
                    toastValidationMessagenew(this@NPAepsFundsettlemnt,jsonObject.getString("STMSG"), R.drawable.nperror)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

    }
}
