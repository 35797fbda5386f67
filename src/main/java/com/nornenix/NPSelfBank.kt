/*
 * Lets the user add a bank account. On start it posts Method=101 to get the banks for the picker,
 * then loads the agent's saved bank list into a RecyclerView through CommonWebservice. Picking a
 * bank sets BankNM and BankID. Submit checks those and the account and IFSC fields, builds a JSON
 * request with the session and access keys, Base64-encodes it and posts it with Method 7. A
 * Success reply clears the form and the selection and fetches the saved list again, so
 * getnpBankList runs after the first load and after each successful add.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.nornenix.BeansLib.NPBankGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.BeansLib.NPSelfBankGese
import com.nornenix.adpter.AdapterSelfBankList
import com.nornenix.adpter.NPBanklistSpinnerAdapter
import com.nornenix.customEditTextView.NPCustomEditText
import com.nornenix.interface_.WebCallback
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class NPSelfBank : MainActivity() {

    // declare ui object
    var list_banklist: AutoCompleteTextView? = null
    /**
     * Backs the bank picker; it is created only when the Method=101 reply holds at least one bank,
     * and stays null until then.
     */
    var dadapter: NPBanklistSpinnerAdapter? = null

    /**
     * Replaced with a new list on every STCODE 0 reply handled by getnpBankList.
     */
    var npbankArray: ArrayList<NPBankGeSe>? = null

    /**
     * Filled by aepsrequest, which only appends and never clears it.
     */
    val bankArray: ArrayList<NPSelfBankGese> = ArrayList()


    /**
     * An empty string means no bank is picked; submit refuses while BankNM or BankID is empty, and
     * a successful add sets both back to empty.
     */
    var BankNM = ""
    var BankID: String = ""
    /**
     * Sent as Method both in the query string and inside the JSON; nothing here changes it from
     * "7", which the success branch checks for.
     */
    var methodtype : String = "7"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npselfbank)

        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on a
        // string it cannot parse.
        val color = Color.parseColor(NPResponseString.getNpcolour())
        val colorDrawable = ColorDrawable(color)
        val actionBar = supportActionBar
        // supportActionBar is null when the theme has no action bar, and the !! would then throw.
        actionBar!!.setBackgroundDrawable(colorDrawable)
        list_banklist = findViewById(R.id.np_edtbankList)

        // Fetches the banks for the picker; the request carries only the query and an empty body.
        aepsrequest("&Method=101", "")

        list_banklist!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                // The count check keeps getItem from running on an empty adapter; the picked
                // bank's name is then written back so the field shows the choice.
                if (dadapter!!.count > 0) {

                    val item = dadapter!!.getItem(position)
                    BankNM = item!!.bankName!!
                    BankID = item.bankId.toString()
                    list_banklist!!.setText(BankNM)
                }
            }

            fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        findViewById<Button>(R.id.btn_npsumbit).setOnClickListener(View.OnClickListener {
            try{
                // Checks run in order (bank name, bank ID, account number, IFSC). The first empty
                // one shows a toast, focuses its field and returns before any request is built.
                // Only emptiness is tested, so text made of spaces passes.
                if (BankNM == "") {
                    toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                    list_banklist!!.requestFocus()
                    return@OnClickListener
                } else if (BankID == "") {
                    toastValidationMessagenew(this, "Please Select Bank", R.drawable.nperror)
                    list_banklist!!.requestFocus()
                    return@OnClickListener
                } else if (findViewById<NPCustomEditText>(R.id.edt_npaccountno).text.toString() == "" ) {
                    toastValidationMessagenew(this, "Please Enter Account Number", R.drawable.nperror)
                    findViewById<NPCustomEditText>(R.id.edt_npaccountno).requestFocus()
                    return@OnClickListener
                } else if (findViewById<NPCustomEditText>(R.id.edt_npifsc).text.toString() == "" ) {
                    toastValidationMessagenew(this, "Please Enter IFSC Code", R.drawable.nperror)
                    findViewById<NPCustomEditText>(R.id.edt_npifsc).requestFocus()
                    return@OnClickListener
                }

                val jsonRequestDataObj = JSONObject()
                try {
                    // SSNID and ASKEY come from NPResponseString, so they must be set before this
                    // screen submits.
                    jsonRequestDataObj.put("SSNID", NPResponseString.getNpsesionkey())
                    jsonRequestDataObj.put("ASKEY", NPResponseString.getNpacceskey())
                    jsonRequestDataObj.put("Method", methodtype)
                    jsonRequestDataObj.put("BKID", BankID)
                    jsonRequestDataObj.put("ACNO", findViewById<NPCustomEditText>(R.id.edt_npaccountno).text.toString())
                    jsonRequestDataObj.put("IFSC", findViewById<NPCustomEditText>(R.id.edt_npifsc).text.toString())

                } catch (je: Exception) {
                    // A failed put is only logged, and the request is still sent with whatever
                    // keys were added.
                    je.printStackTrace()
                }


                val jsonstring = jsonRequestDataObj.toString()
                // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. For
                // example, "{}" becomes "e30=\n". The same string goes into the CData query value,
                // URL-encoded there, and into the body.
                val strtosend = encodeBase64(jsonstring)
                // The query starts with & because it is appended after ? in the URL. URL-encoding
                // turns the Base64 text "e30=\n" into "e30%3D%0A", so the query becomes
                // &Method=7&CData=e30%3D%0A.
                val pera = "&Method=" + methodtype + "&CData=" + URLEncoder.encode(strtosend!!, "UTF-8")
                // The body gets the Base64 text as is, without URL-encoding.
                aepstrnrequest(pera, strtosend!!)
            } catch (e : Exception)
            {
                // Any exception in the handler is only logged, with no toast.
                e.printStackTrace()
            }
        })


    }

    /**
     * Encodes the string as UTF-8 bytes and then as Base64; encodeToString always returns a
     * string, so the nullable return type never yields null.
     */
    fun encodeBase64(encodeMe: String): String? {
        val data = encodeMe.toByteArray(Charsets.UTF_8)

        return Base64.encodeToString(data, Base64.DEFAULT)
    }

    /**
     * A STCODE of 0 means STMSG holds the banks, either as an array or as one object; any other
     * code means STMSG is a message, shown as an error toast.
     */
    internal fun getnpBankList(jobj: JSONObject) {
        try {
            val statusCode = jobj.getInt("STCODE")
            if (statusCode == 0) {
                npbankArray = ArrayList()
                if (jobj.get("STMSG") is JSONArray) {
                    val jarray = jobj.getJSONArray("STMSG")
                    var i = 0
                    while (true) {
                        // On the first pass a "Select" entry with id 0 goes in first, so an array
                        // of two banks gives three entries: Select, then both banks. Index 0 is
                        // read before the length is checked, so an empty array makes
                        // getJSONObject(0) throw, and the catch below only logs it.
                        if (i == 0) {
                            val npBankGeSe = NPBankGeSe()
                            npBankGeSe.npbankid = (0)
                            npBankGeSe.npbankname = ("Select")
                            npbankArray!!.add(npBankGeSe)
                        }
                        val obj = jarray.getJSONObject(i)
                        val npBankGeSe = NPBankGeSe()
                        npBankGeSe.npbankid = (obj.getInt("BKID"))
                        npBankGeSe.npbankname = (obj.getString("BKNM"))
                        npbankArray!!.add(npBankGeSe)
                        i++
                        if (i >= jarray.length()) break
                    }
                } else if (jobj.get("STMSG") is JSONObject) {
                    // A single bank object gets no "Select" entry, so the list holds just that
                    // bank.
                    val obj = jobj.getJSONObject("STMSG")
                    val npBankGeSe = NPBankGeSe()
                    npBankGeSe.npbankid = (obj.getInt("BKID"))
                    npBankGeSe.npbankname = (obj.getString("BKNM"))
                    npbankArray!!.add(npBankGeSe)
                }

                // npbankArray was just assigned, so only its size decides the outcome: if STMSG is
                // neither an array nor an object the list stays empty and the header is hidden.
                if (npbankArray != null) {
                    if (npbankArray!!.size > 0) {
                        val listAdapter = AdapterSelfBankList(this@NPSelfBank, npbankArray!!)
                        findViewById<RecyclerView>(R.id.rv_bankList).setLayoutManager(LinearLayoutManager(this))
                        findViewById<RecyclerView>(R.id.rv_bankList).setItemAnimator(DefaultItemAnimator())
                        findViewById<RecyclerView>(R.id.rv_bankList).setAdapter(listAdapter)
                        findViewById<TextView>(R.id.txt_bankname).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.txt_bankname).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.txt_bankname).visibility = View.GONE
                }

            } else {
                toastValidationMessagenew(this@NPSelfBank, jobj.getString("STMSG"), R.drawable.nperror)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the add-account request with its own OkHttpClient, using 120-second connect, read and
     * write timeouts and the content type application/text.
     */
    private fun aepstrnrequest(pera: String, data: String) {
        showNPProgressDialog(this@NPSelfBank)
        val okHttpClient = OkHttpClient()
            .newBuilder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()

        AndroidNetworking.post(serverUrl("https://api.rechargeservice.example/NPWAPI/AEPS1Service.ashx?$pera"))
            .setPriority(Priority.MEDIUM)
            .setContentType("application/text")
            .addBodyParameter(data)
            .setOkHttpClient(okHttpClient)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    closeProgressDialog()
                    // Only replies starting with { are parsed; any other reply is shown as an
                    // error toast.
                    if (sRresponse.startsWith("{")) {
                        val jObj = JSONObject(sRresponse)
                        if (jObj.has("Success")) {
                            // getString returns the text "null" for a JSON null, so only a real
                            // Success value counts.
                            if (methodtype == "7" && jObj.getString("Success") != "null") {
                                methodtype = "7"
                                // Clearing the fields also resets BankNM and BankID.
                                BankNM = ""
                                BankID = ""
                                findViewById<NPCustomEditText>(R.id.edt_npifsc).setText("")
                                findViewById<NPCustomEditText>(R.id.edt_npaccountno).setText("")
                                findViewById<AutoCompleteTextView>(R.id.np_edtbankList).setText("")

                                // Fetching the saved list again lets the new account appear;
                                // getnpBankList replaces the list and its adapter.
                                try {
                                    // reload the agent's saved bank list
                                    CommonWebservice("<REQTYPE>NPWAGABL</REQTYPE>", "NPWA_GetAgentBankList", "AppService.asmx", this@NPSelfBank, object : WebCallback {
                                        override fun onWebCallback(jsonObject: JSONObject) {
                                            getnpBankList(jsonObject)
                                        }
                                    })
                                }catch (e : Exception)
                                {
                                    e.printStackTrace()
                                }

                                // The toast shows the server's Success text.
                                toastValidationMessagenew(this@NPSelfBank, jObj.getString("Success"), R.drawable.npsuccess)

                            } else if (jObj.getString("Error") != "null") {


                                toastValidationMessagenew(this@NPSelfBank, jObj.getString("Error"), R.drawable.nperror)
                            }
                        }
                    } else {
                        toastValidationMessagenew(this@NPSelfBank, sRresponse, R.drawable.nperror)
                    }
                }

                override fun onError(error: ANError) {
                    closeProgressDialog()
                    // The network error detail is shown with the "Anerror" prefix.
                    toastValidationMessagenew(this@NPSelfBank, "Anerror" + error.errorDetail, R.drawable.nperror)
                }
            })


    }

    /**
     * Initial bank fetch. It uses the default client, with no custom timeouts or content type. The
     * reply is expected to be a JSON array of objects holding BankID as a long and BankName.
     */
    private fun aepsrequest(pera: String, data: String) {

        showNPProgressDialog(this@NPSelfBank)

        AndroidNetworking.post(serverUrl("https://api.rechargeservice.example/NPWAPI/AEPS1Service.ashx?$pera"))
            .setPriority(Priority.MEDIUM)
            .addBodyParameter(data)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(sRresponse: String) {
                    // Only a reply starting with [ is parsed; any other reply is shown as an error
                    // toast.
                    if (sRresponse.startsWith("[")) {

                        val jsonArray = JSONArray(sRresponse)
                        var i = 0
                        var obj: JSONObject
                        val len = jsonArray.length()
                        while (i < len) {
                            obj = jsonArray.getJSONObject(i)
                            val bank = NPSelfBankGese()
                            bank.bankId = (obj.getLong("BankID"))
                            bank.bankName = (obj.getString("BankName"))
                            bankArray.add(bank)
                            i++
                        }
                        // An empty array leaves the picker with no adapter and dadapter null, so
                        // item clicks cannot occur.
                        if (bankArray.size > 0) {
                            dadapter = NPBanklistSpinnerAdapter(this@NPSelfBank, R.layout.np_listview_raw, bankArray)
                            list_banklist?.setAdapter(dadapter)
                        }


                    } else {
                        toastValidationMessagenew(this@NPSelfBank, sRresponse, R.drawable.nperror)
                    }
                    // The dialog closes first. The saved-list request below runs whether the bank
                    // fetch parsed or was rejected, but not on a network error.
                    closeProgressDialog()



                    try {
                        // load the agent's saved bank list
                        CommonWebservice("<REQTYPE>NPWAGABL</REQTYPE>", "NPWA_GetAgentBankList", "AppService.asmx", this@NPSelfBank, object : WebCallback {
                            override fun onWebCallback(jsonObject: JSONObject) {
                                getnpBankList(jsonObject)
                            }
                        })
                    }catch (e : Exception)
                    {
                        e.printStackTrace()
                    }
                }

                override fun onError(error: ANError) {
                    closeProgressDialog()
                    toastValidationMessagenew(this@NPSelfBank, error.toString(), R.drawable.nperror)
                }
            })


    }


    /**
     * super finishes this screen; NPHomePage is then started with a slide-right transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, NPHomePage::class.java))
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }


}
