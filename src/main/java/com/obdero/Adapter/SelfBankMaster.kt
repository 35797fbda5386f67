/*
 * Lets a member enter or edit a bank account, with an optional UPI id and a checkbox flag, and
 * sends it to a web service. onCreate binds the views and hides the UPI inputs when
 * CommonGeSe.GeSe.membertype is "3". When the intent's pagetype is "SelfBank" it prefills the form
 * from intent extras. It then requests the bank list, and setBanklist uses the reply to fill the
 * dropdown. BankName, BankId and Autono are shared between the dropdown listener, setBanklist, the
 * submit handler and AddMemberSelfBank; the submit reply goes to AddMemberSelfBank.
 */
package com.obdero.Adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.google.android.material.textfield.TextInputLayout
import com.obdero.R
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

class SelfBankMaster:LocationActivity() {
    var spinnerBankmaster: AutoCompleteTextView? = null
    var BranchName: EditText? = null
    var AccountNo: EditText? = null
    var AccountName: EditText? = null
    var IFSCCode: EditText? = null
    var AccType: EditText? = null
    var BtnSubmit: Button? = null
    var upiid: TextInputLayout? = null
    private var chkua: CheckBox? = null
    /**
     * Rebuilt on every successful bank list reply in setBanklist and stays null until the first
     * one arrives.
     */
    var bankArray: ArrayList<EKOBankGeSe>? = null
    /**
     * Created in setBanklist from bankArray; the dropdown click listener reads items from it by
     * position.
     */
    var dadapter: SelfBankAdapter? = null
    /**
     * Submit rejects an empty value, so a bank must be chosen from the dropdown or matched by name
     * in setBanklist first.
     */
    var BankName = ""
    /**
     * Always set together with BankName and sent unescaped inside the BKID tag.
     */
    var BankId: String? = null
    var backarrow: ImageView? = null
    /**
     * Defaults to "0", takes the intent's autono extra when editing, is sent as AUTONO and goes
     * back to "0" after a successful submit.
     */
    var Autono: String?= "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpWithView(R.layout.activity_selfbankmaster)
        useToolbar(resources.getString(com.norvalia.R.string.txt_selfbank))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        getImgbackarrow()!!.setOnClickListener { finish() }

        spinnerBankmaster = findViewById<View>(R.id.bankList) as AutoCompleteTextView
        BranchName = findViewById<View>(R.id.branchName) as EditText
        AccountNo = findViewById<View>(R.id.AccountNo) as EditText
        AccountName = findViewById<View>(R.id.AccountName) as EditText
        IFSCCode = findViewById<View>(R.id.ifscCode) as EditText
        AccType = findViewById<View>(R.id.accType) as EditText
        BtnSubmit = findViewById<View>(R.id.btnSubmit) as Button
        upiid = findViewById<TextInputLayout>(R.id.upiid)
        chkua = findViewById<CheckBox>(R.id.upichk)

        // For member type "3" both the UPI field and the checkbox are hidden; every other type
        // shows them.
        if (CommonGeSe.GeSe.membertype.equals("3")) {
            upiid?.visibility = View.GONE
            chkua?.visibility = View.GONE
        } else {
            upiid?.visibility = View.VISIBLE
            chkua?.visibility = View.VISIBLE
        }
        setIntent(intent)
        // Prefill only sets the visible text. BankName and BankId stay unset until setBanklist
        // matches the bnm extra against the loaded bank names, so until then submit stops at
        // "Please Select Bank".
        if (intent.getStringExtra("pagetype") == "SelfBank") {
            spinnerBankmaster!!.setText(intent.getStringExtra("bnm"))
            BranchName!!.setText(intent.getStringExtra("branch"))
            AccountNo!!.setText(intent.getStringExtra("accno"))
            AccountName!!.setText(intent.getStringExtra("accnm"))
            IFSCCode!!.setText(intent.getStringExtra("ifsc"))
            AccType!!.setText(intent.getStringExtra("acctype"))

            if (CommonGeSe.GeSe.membertype.equals("3")) {
                upiid?.visibility = View.GONE
                chkua?.visibility = View.GONE
            } else {
                upiid?.visibility = View.VISIBLE
                chkua?.visibility = View.VISIBLE
                upiid?.getEditText()!!.setText(intent.getStringExtra("upiid"))
                // An ua extra of "1" checks the box and "0" unchecks it; any other value or a
                // missing extra leaves the checkbox as it is.
                if (intent.getStringExtra("ua") == "1") chkua?.setChecked(true)
                else if (intent.getStringExtra("ua") == "0") chkua?.setChecked(false)
            }
            // Stored as received and placed in the AUTONO tag on submit.
            Autono = intent.getStringExtra("autono")
        }

        // Get bank list
        try {
            // Requests the bank list with REQTYPE GBL and TYPE 12 from Service.asmx; the reply is
            // handled in setBanklist. An exception thrown while starting the call is only printed.
            CommonWebservice(this, "<REQTYPE>GBL</REQTYPE><TYPE>12</TYPE>",
                "GetBankList", "Service.asmx",object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setBanklist(jsonObject)
                    }
                } )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Choosing an entry copies that adapter item's name and id into BankName and BankId and
        // writes the name back into the field.
        spinnerBankmaster!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

                if (dadapter!!.count > 0) {
                    val item = dadapter!!.getItem(position)
                    BankName = item!!.bankname
                    BankId = item.bankid!!
                    spinnerBankmaster!!.setText(BankName)
                }
            }

            fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Checks run in a fixed order: bank name, bank id, branch, account number, holder name,
        // then IFSC. The first empty one shows a toast, takes focus and ends the click. Account
        // type and UPI id are not checked.
        BtnSubmit!!.setOnClickListener(View.OnClickListener {

            if (BankName == "") {
                toastValidationMessage(this, "Please Select Bank", com.norvalia.R.drawable.error)
                spinnerBankmaster!!.requestFocus()
                return@OnClickListener
            }

            if (BankId == "") {
                toastValidationMessage(this, "Please Select Bank", com.norvalia.R.drawable.error)
                spinnerBankmaster!!.requestFocus()
                return@OnClickListener
            }
            if (BranchName!!.text.toString() == "") {
                toastValidationMessage(this, "Please Enter Branch Name", com.norvalia.R.drawable.error)
                BranchName!!.requestFocus()
                return@OnClickListener
            }
            if (AccountNo!!.text.toString() == "") {
                toastValidationMessage(this, "Please Enter Account Number", com.norvalia.R.drawable.error)
                AccountNo!!.requestFocus()
                return@OnClickListener
            }
            if (AccountName!!.text.toString() == "") {
                toastValidationMessage(
                    this,
                    "Please Enter Account Holder Name",
                    com.norvalia.R.drawable.error
                )
                AccountName!!.requestFocus()
                return@OnClickListener
            }
            if (IFSCCode!!.text.toString() == "") {
                toastValidationMessage(this, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                IFSCCode!!.requestFocus()
                return@OnClickListener
            }
            // The checkbox becomes the UA value: "1" when checked, "0" otherwise.
            var ua: String? = null
            if (chkua!!.isChecked()) ua = "1" else ua = "0"

            // Add bank
            showProgressDialog(this)
            // BankId, ua and Autono go into the request as they are, while the typed fields are
            // escaped; the reply is handled by AddMemberSelfBank.
            try {

                // The tag order and names form the AddMemberSelfBank request. Field text is
                // inserted with XML markup characters escaped.
                CommonWebservice(this,
                    "<REQTYPE>AMSB</REQTYPE><BKID>" + BankId + "</BKID><BRNM>" + TextUtils.htmlEncode(BranchName!!.text.toString()) +
                    "</BRNM><ACNO>" + TextUtils.htmlEncode(AccountNo!!.text.toString()) + "</ACNO><IFSC>" + TextUtils.htmlEncode(IFSCCode!!.text.toString()) +
                    "</IFSC><ACTP>" + TextUtils.htmlEncode(AccType!!.text.toString()) + "</ACTP><ACNM>" + TextUtils.htmlEncode(AccountName!!.text.toString()) +
                    "</ACNM><UPIID>" + TextUtils.htmlEncode(Objects.requireNonNull(upiid!!.getEditText())!!.text.toString()) +
                    "</UPIID><UA>" + ua + "</UA><AUTONO>" + Autono + "</AUTONO>",
                    "AddMemberSelfBank", "OtherService.asmx",object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            AddMemberSelfBank(jsonObject)
                        }
                    } )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }

    /**
     * Fills the dropdown from the GBL reply. STCODE "0" means success, and STMSG can then be an
     * array of banks, a single bank object or something else. For example, an array of three
     * objects gives three EKOBankGeSe entries. Any other STCODE shows STMSG as an error.
     */
    private fun setBanklist(jsonObject: JSONObject) {
        try {
            // getString throws if STCODE or STMSG is missing; the catch below only prints the
            // exception, so the dropdown stays unchanged.
            val msgcode: String = jsonObject.getString("STCODE")
            val msgdesc: String = jsonObject.getString("STMSG")

            if (msgcode == "0") {
                bankArray = ArrayList<EKOBankGeSe>()
                // Reads STMSG without conversion so its runtime type can pick the branch below.
                val json: Any = jsonObject.get("STMSG")
                if (json is JSONArray) {

                    val msgArray: JSONArray = jsonObject.getJSONArray("STMSG")
                    // Each element must be an object with BANKID and BANKNAME; a missing key
                    // throws and stops the loop, leaving only the entries added so far.
                    for (i in 0 until msgArray.length()) {
                        val `object`: JSONObject = msgArray.getJSONObject(i)
                        val bnk: EKOBankGeSe = EKOBankGeSe()

                        bnk.bankid = `object`.getString("BANKID")
                        bnk.bankname = `object`.getString("BANKNAME")

                        bankArray!!.add(bnk)
                        closeProgressDialog()
                    }
                } else if (json is JSONObject) {

                    // A lone object is treated as a one-bank list.
                    val `object` = jsonObject.getJSONObject("STMSG")
                    val bnk: EKOBankGeSe = EKOBankGeSe()

                    bnk.bankid = `object`.getString("BANKID")
                    bnk.bankname = `object`.getString("BANKNAME")

                    bankArray!!.add(bnk)
                    closeProgressDialog()

                } else {
                    // When STMSG is neither an array nor an object, it is saved to
                    // CommonGeSe.GeSe.stmsg and the list stays empty.
                    CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")
                    closeProgressDialog()
                }
                closeProgressDialog()
                // bankArray was assigned earlier in this branch, so this block runs on every
                // success, even when the list is empty.
                if (bankArray != null) {
                    if(intent.getStringExtra("pagetype") == "SelfBank"){
                        // When editing, this resolves BankId from the prefilled bank name by exact
                        // string comparison. If several banks share the name, the last match wins;
                        // if none matches, both stay unset.
                        for ( i in 0 until bankArray!!.size){
                            if(intent.getStringExtra("bnm") == bankArray!!.get(i).bankname){
                                BankId = bankArray!!.get(i).bankid
                                BankName = intent.getStringExtra("bnm")!!
                            }
                        }
                    }
                    // Replacing the adapter on each reply means the dropdown always reflects the
                    // latest list.
                    dadapter = SelfBankAdapter(this, com.norvalia.R.layout.listview_raw, bankArray!!)
                    spinnerBankmaster!!.setAdapter(dadapter)
                    closeProgressDialog()
                }
            } else {
                // A non-zero STCODE shows STMSG as an error, leaves the previous list and adapter
                // in place, and closes the progress dialog.
                CommonGeSe.GeSe.stmsg = jsonObject.getString("STMSG")
                toastValidationMessage(this, CommonGeSe.GeSe.stmsg, com.norvalia.R.drawable.error)
                closeProgressDialog()
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Handles the AddMemberSelfBank response. On STCODE "0" it shows STMSG as success and clears
     * the visible fields and resets BankName, BankId and Autono. Otherwise it shows
     * STMSG as an error.
     */
    internal fun AddMemberSelfBank(jsonObject: JSONObject) {
        try {
            val msgcode: String = jsonObject.getString("STCODE")
            val msgdesc: String = jsonObject.getString("STMSG")

            if (msgcode == "0") {
                toastValidationMessage(this, msgdesc, com.norvalia.R.drawable.succes)
                spinnerBankmaster!!.setText("")
                BranchName!!.setText("")
                AccountNo!!.setText("")
                AccountName!!.setText("")
                IFSCCode!!.setText("")
                AccType!!.setText("")
                // The UPI field and checkbox are reset even when hidden for member type "3".
                upiid!!.getEditText()!!.setText("")
                chkua!!.setChecked(false)
                BankName = ""
                BankId = ""
                // With Autono at "0", the next submit sends "0" as on a screen opened without an
                // autono extra, not the value taken from the intent.
                Autono = "0"
            } else {
                toastValidationMessage(this, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
