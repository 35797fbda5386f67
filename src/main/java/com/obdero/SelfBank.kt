/*
 * Collects a bank account's details on one screen and posts them to a web service. On create it
 * asks GetBankList for banks and puts them into the bank field's adapter. A click on a list item
 * records that bank's name and ID. On submit, the fields are checked in order before an AMSB
 * request goes to AddMemberSelfBank. BankNM and BankID are the state shared between picking and
 * submitting: only a list click sets them and a successful add clears them, so typed bank text
 * alone never counts as a selection. Replies arrive through Websercall callbacks, where STCODE 0
 * means success and any other code is shown as an error toast.
 */
package com.obdero

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.obdero.Adapter.SelfBankAdapter
import com.obdero.databinding.SelfbankBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SelfBank : BaseActivity() {

    lateinit var bindings: SelfbankBinding
    /**
     * Replaced by a new list on each reply whose STCODE is 0; stays null until the first such
     * reply.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null
    var dadapter: SelfBankAdapter? = null
    /**
     * Empty means no bank has been picked from the list since start or since the last successful
     * submit.
     */
    var BankNM: String = ""
    var BankID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindings = SelfbankBinding.inflate(layoutInflater)
        val view: View = bindings.root
        setUpWithView(view)
        initBackPress(this, null)
        val yourPageTitle = this.getResources().getString(com.norvalia.R.string.txt_selfbank)
        useToolbar(yourPageTitle)

        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedCallback != null) onBackPressedCallback!!.onBackPressed()
        }
        val sumit: Button = findViewById<View>(R.id.btn_sumbit) as Button

        // The reply arrives later through a callback, so the bank field has no adapter until
        // setbanklist runs.
        getBankList(12)
        sumit.setOnClickListener {
            try {
                // The first empty field wins: its message is shown, focus moves to it, and nothing
                // is sent.
                if (BankNM == "") {
                    toastValidationMessage(this, "Please Select Bank", com.norvalia.R.drawable.error)
                    bindings.bankList.requestFocus()
                } else if (BankID == "") {
                    toastValidationMessage(this, "Please Select Bank", com.norvalia.R.drawable.error)
                    bindings.bankList.requestFocus()
                } else if (bindings.branch.text.toString() == "") {
                    toastValidationMessage(this, "Please Enter Branch Name", com.norvalia.R.drawable.error)
                    bindings.branch.requestFocus()
                } else if (bindings.accno.text.toString() == "") {
                    toastValidationMessage(this, "Please Enter Account Number", com.norvalia.R.drawable.error)
                    bindings.accno.requestFocus()
                } else if (bindings.accnm.text.toString() == "") {
                    toastValidationMessage(this, "Please Enter Account Holder Name", com.norvalia.R.drawable.error)
                    bindings.accnm.requestFocus()
                } else if (bindings.ifsc.text.toString() == "") {
                    toastValidationMessage(this, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                    bindings.ifsc.requestFocus()
                } else {
                    SubmitData()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // This click is the only place a bank is selected. It reads the adapter item at the
        // clicked position and writes that bank's name back into the field.
        bindings.bankList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (dadapter!!.count > 0) {
                val ekoBankGeSe = dadapter!!.getItem(position)
                BankNM = ekoBankGeSe!!.bankname
                BankID = ekoBankGeSe.bankid
                bindings.bankList.setText(ekoBankGeSe.bankname)
            }
        }
    }


    private fun getBankList(type: Int) {

        try {

            // Sends REQTYPE GBL with the given type to service.asmx; the JSON reply is handed to
            // setbanklist.
            CommonWebservice(this,
                "<REQTYPE>GBL</REQTYPE><TYPE>$type</TYPE>", "GetBankList", "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setbanklist(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //*********** This method is used to display bank list Details.
    private fun setbanklist(jsonObject: JSONObject) {
        var select_Rec: JSONObject
        select_Rec = jsonObject

        try {
            // A missing STCODE throws a JSONException, which is caught below and leaves the old
            // list and adapter in place.
            val JsonStatusCode = select_Rec.getInt("STCODE")

            if (JsonStatusCode == 0) {
                bankArray = ArrayList()
                bankArray!!.clear()
                // STMSG is read as an array of banks or as a single bank object, and both fill the
                // same list. Any other type leaves the list empty.
                val myObj = select_Rec["STMSG"]
                if (myObj is JSONArray) {
                    val a = select_Rec.getJSONArray("STMSG")
                    for (i in 0 until a.length()) {
                        val jb = a.getJSONObject(i)
                        val bank = EKOBankGeSe()

                        bank.bankid = jb.getString("BANKID")
                        bank.bankname = jb.getString("BANKNAME")
                        bankArray!!.add(bank)
                    }
                } else if (myObj is JSONObject) {
                    var jb = select_Rec.getJSONObject("STMSG")
                    val bank = EKOBankGeSe()

                    bank.bankid = jb.getString("BANKID")
                    bank.bankname = jb.getString("BANKNAME")
                    bankArray!!.add(bank)
                }

                // bankArray was assigned above, so any reply with STCODE 0 installs a new adapter,
                // even an empty one.
                if (bankArray != null) {

                    dadapter = SelfBankAdapter(this, com.norvalia.R.layout.listview_raw, bankArray!!)
                    bindings.bankList.setAdapter(dadapter)

                }
            } else {
                // On a nonzero code, STMSG holds the error text instead of bank data.
                val JsonStatusMessage = select_Rec.getString("STMSG")
                toastValidationMessage(this, JsonStatusMessage, com.norvalia.R.drawable.error)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Runs only after validation passes. BankID, which comes from the bank-list reply, is inserted
     * without encoding.
     */
    private fun SubmitData() {
        // Field text is markup-encoded and placed between the tags, with branch, account number,
        // IFSC, type and holder name in this order.
        CommonWebservice(
            this, "<REQTYPE>AMSB</REQTYPE><BKID>" + BankID + "</BKID><BRNM>" + TextUtils.htmlEncode(bindings.branch.text.toString()) + "</BRNM>" +
                    "<ACNO>" + TextUtils.htmlEncode(bindings.accno.text.toString()) + "</ACNO><IFSC>" + TextUtils.htmlEncode(bindings.ifsc.text.toString()) + "</IFSC>" +
                    "<ACTP>" + TextUtils.htmlEncode(bindings.accType.text.toString()) + "</ACTP><ACNM>" + TextUtils.htmlEncode(bindings.accnm.text.toString()) + "</ACNM>", "AddMemberSelfBank", "OtherService.asmx",
            object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setaddselfbankrec(jsonObject)
                }
            })

    }

    // handles the response of adding a new account
    private fun setaddselfbankrec(jsonObject: JSONObject) {

        try {
            val jsonStatusCode = jsonObject.getInt("STCODE")

            // On success the form and the selection are reset, so another add needs a fresh pick
            // from the list. On failure every field is kept for correction.
            if (jsonStatusCode == 0) {

                toastValidationMessage(this, jsonObject.getString("STMSG"), com.norvalia.R.drawable.succes)
                // Clearing the field text does not touch the stored selection, so BankNM and
                // BankID are emptied separately below.
                bindings.bankList.setText("")
                BankNM = ""
                BankID = ""
                bindings.branch.setText("")
                bindings.accno.setText("")
                bindings.accnm.setText("")
                bindings.ifsc.setText("")
                bindings.accType.setText("")

            } else {

                toastValidationMessage(this, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
