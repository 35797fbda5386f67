/*
 * Lets an operator debit an amount from a chosen member's wallet. The member is picked from
 * autocomplete suggestions built by GetList. Picking one stores the firm, mobile and member code,
 * then either asks for the wallet or sets it, and selectCall requests that member's outstanding
 * figures. getMoutstanding shows those figures and sets isSelectWallet. Submitting checks the
 * fields and the optional SMS PIN, then opens a confirmation dialog whose OK sends the DEB
 * request; GetMeberDebit reports the result and, on success, clears the form. The picked member
 * code and isSelectWallet are the shared state: typing clears the code, and each new outstanding
 * response resets the flag.
 */
package com.obdero

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.content.Context

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.norvalia.LocationActivity
import com.obdero.Adapter.AutoCompleteAdapter2

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements clearControl with an empty onClearControl; the listeners set up in onCreate read and
 * write the mutable fields below.
 */
class Memberdebit : LocationActivity(), clearControl {

    // declaring objects of Database
    // class
    var db: DatabaseHelper? = null
    /**
     * Set in onCreate only when GetList returns a list; the item click listener reads the picked
     * entry from it by position.
     */
    var adapter: AutoCompleteAdapter2? = null
    /**
     * True only after getMoutstanding has shown a member's details with STCODE 0. Submit refuses
     * to open the confirmation while it is false, and each new outstanding response and each
     * completed success dialog reset it.
     */
    var isSelectWallet = false

    // Initialize Views
    var member: AutoCompleteTextView? = null
    /**
     * Shown only when CommonGeSe.GeSe.requiredSmsPin is set; its text is checked by checkSMSPin
     * before the confirmation opens.
     */
    var smspin: EditText? = null
    var amount: EditText? = null
    var reason: EditText? = null
    var submitButton: Button? = null
    var tvMob: TextView? = null
    var tvBal: TextView? = null
    var tvOutstanding: TextView? = null
    var tvMcode: TextView? = null
    var tvName: TextView? = null
    var txt_bal: TextView? = null
    /**
     * Panel holding the member's details. It is hidden at start and on an outstanding error, shown
     * once details load, and set to GONE after a successful debit.
     */
    var infoLayout: LinearLayout? = null

    // Declaring variables
    var amont = 0.0
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    var selectedFirm: String? = null
    var selectedMob: String? = null
    /**
     * Starts empty, so submit is refused with "Firm name is not Valid" until a suggestion is
     * picked; it is sent as MCODE and MEMBERCODE in the two requests.
     */
    var selectedMcode: String? = ""
    /**
     * Reason text captured at submit time and placed, HTML-escaped, inside the REASON element of
     * the debit request.
     */
    var resn: String? = null
    var stcode: String? = null
    var infoBuilder: AlertDialog.Builder? = null
    var builder: AlertDialog.Builder? = null
    var confirmation_dialog: Dialog? = null
    /**
     * Balance label chosen in selectCall from the wallet: dmr_bal for wallet 2, balance otherwise;
     * getMoutstanding shows it beside the balance figure.
     */
    var txtBal: String? = null
    private var outstandingGeSe: MOutstandingGeSe? = null
    /**
     * Rebuilt for each successful outstanding response; only its first entry is displayed.
     */
    var outstandingArray: ArrayList<MOutstandingGeSe>? = null


    // Called when the activity is starting
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_memberdebit)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.lbl_memberdebit))
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) onBackPressedDispatcher.onBackPressed()
        }
        infoLayout = findViewById(R.id.topup_layout2)
        // INVISIBLE keeps the panel's space in the layout while no member is loaded.
        infoLayout!!.visibility = View.INVISIBLE

        // Referencing the views using their IDs
        submitButton = findViewById(R.id.memberdebit_button)
        member = findViewById(R.id.autoCompleteTextView1)
        smspin = findViewById(R.id.smspin)
        amount = findViewById(R.id.topup_amnt)
        reason = findViewById(R.id.reason)
        name1 = ArrayList()
        db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        tvName = findViewById(R.id.topup_name)
        tvMob = findViewById(R.id.topup_mob)
        tvBal = findViewById(R.id.topup_bal1)
        tvOutstanding = findViewById(R.id.topup_outstanding)
        tvMcode = findViewById(R.id.topup_mcode)
        txt_bal = findViewById(R.id.txt_bal)

        member!!.requestFocus()

        // Getting the instance of AlertDialog Builder
        // with this class instance
        builder = AlertDialog.Builder(this)
        infoBuilder = AlertDialog.Builder(this)
        if (CommonGeSe.GeSe.requiredSmsPin) {
            smspin!!.visibility = View.VISIBLE
        } else {
            smspin!!.visibility = View.GONE
        }

        // Calling the GetList() method and storing
        // its value in name1
        name1 = GetList(this, "")

        // Setting up the adapter
        if (name1 != null) {
            adapter = AutoCompleteAdapter2(
                this,
                R.layout.autocompletetextview_layout, name1!!
            )
            // Suggestions appear only after three characters are typed; for example, "ab" shows
            // none and "abc" queries the adapter.
            member!!.threshold = 3
            member!!.setAdapter(adapter)
        }

        // Calls when user click on AutocompleteTextView
        // list
        member!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Overriding method
            override fun onItemClick(
                parent: AdapterView<*>?, view: View,
                position: Int, id: Long,
            ) {
                // Clicks are handled only while the adapter holds entries.
                if (adapter!!.count > 0) {
                    closeKeyboard(this@Memberdebit)

                    //Getting the selected object from adapter
                    val selectedObj: AutocompletetextviewGeSe = adapter!!.getItem(position)

                    // Getting firm name, mobile and
                    // mcode when the user clicks on the list
                    selectedFirm = selectedObj.afirm
                    selectedMob = selectedObj.amob
                    selectedMcode = selectedObj.amcode

                    // Asking for the wallet, or calling the selectCall() method
                    // directly to display the firm's details
                    try {
                        // When isDMR equals 2, the user chooses between the two wallets in
                        // walletSelection. In every other case the regular wallet, value 1, is set
                        // and the member's outstanding figures are requested at once.
                        if (CommonGeSe.GeSe.isDMR == 2) {
                            val items = arrayOf<CharSequence>("Regular Wallet", "AEPS Wallet")
                            walletSelection(this@Memberdebit, items)
                        } else {
                            BaseActivity.Constvalue.selectedWallet = 1
                            selectCall(BaseActivity.Constvalue.selectedWallet)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            }

            fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        // Typed text replaces a picked suggestion, so the picked member code is dropped until a
        // suggestion is picked again.
        member!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                selectedMcode = ""
            }
        })

        // Adding onClick Listener to the submitButton
        submitButton!!.setOnClickListener {
            // amont is updated only when the field has text. Text that is not a number, such as
            // "abc", becomes 0.0 and is then refused by the amont <= 0 branch, while "250" becomes
            // 250.0.
            if (amount!!.text.toString().isNotEmpty()) {
                amont = amount!!.text.toString().toDoubleOrNull() ?: 0.0
            }
            when {
                member!!.text.toString().isEmpty() -> {
                    toastValidationMessage(
                        this, resources.getString(com.norvalia.R.string.plsenterfirm),
                        com.norvalia.R.drawable.error
                    )
                    member!!.requestFocus()
                }

                amount!!.text.toString().isEmpty() -> {
                    toastValidationMessage(
                        this, resources.getString(com.norvalia.R.string.plsenteramnt),
                        com.norvalia.R.drawable.error
                    )
                    amount!!.requestFocus()
                }

                reason!!.text.toString().isEmpty() -> {
                    toastValidationMessage(
                        this, resources.getString(com.norvalia.R.string.plsenterreason),
                        com.norvalia.R.drawable.error
                    )
                    reason!!.requestFocus()
                }

                amont <= 0 -> {
                    toastValidationMessage(
                        this, resources.getString(com.norvalia.R.string.plsentercrectamnt),
                        com.norvalia.R.drawable.error
                    )
                    amount!!.requestFocus()
                }

                selectedMcode!!.isEmpty() || selectedMcode == null -> {
                    toastValidationMessage(
                        this, "Firm name is not Valid",
                        com.norvalia.R.drawable.error
                    )
                    member!!.requestFocus()
                }

                else -> {
                    // A wrong PIN shows errorSMSPin and returns from the listener, so resn is not
                    // updated and no dialog opens.
                    if (CommonGeSe.GeSe.requiredSmsPin) {
                        if (!checkSMSPin(
                                this,
                                smspin!!.text.toString()
                            )
                        ) {
                            toastValidationMessage(
                                this,
                                errorSMSPin,
                                com.norvalia.R.drawable.error
                            )
                            smspin!!.requestFocus()
                            return@setOnClickListener
                        }
                    }
                    resn = reason!!.text.toString()
                    // Details for the picked member must have loaded before the confirmation
                    // opens; otherwise the selectWallet message is shown.
                    if (isSelectWallet) {
                        val msg = "Are you sure you want transfer money? " + "\n" +
                                "MCode : " + selectedMcode + "\n" +
                                "Firm : " + member!!.text + "\n" +
                                "Amount : " + amont + "\n" + txtBal + " : " + tvBal!!.text
                        val txt1 = "MCode :  $selectedMcode"
                        val txt2 = "Firm :  " + member!!.text
                        // The dialog shows the member code, the typed firm text and amont as text,
                        // e.g. 250.0 for an entry of 250.
                        confiramationdialogmemberdebit(
                            this, "Are you sure you want transfer money?",
                            txt1, txt2, amont.toString()
                        )
                    } else {
                        toastValidationMessage(
                            this,
                            resources.getString(com.norvalia.R.string.selectWallet),
                            com.norvalia.R.drawable.error
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds and shows a custom confirmation dialog from other_confirmation. OK dismisses it and
     * posts the debit request; Cancel only dismisses it. A ClassCastException while building it is
     * printed and reported through baseActivity's toast.
     */
    fun confiramationdialogmemberdebit(
        c: Context,
        msg: String,
        text1: String,
        text2: String,
        amount: String
    ) {
        try {
            confirmation_dialog = Dialog(c)
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.setContentView(com.norvalia.R.layout.other_confirmation)
            confirmation_dialog!!.setCancelable(true)

            val oprimage = confirmation_dialog!!.findViewById<ImageView>(com.norvalia.R.id.oprimage)
            val imgrecharge = confirmation_dialog!!.findViewById<ImageView>(com.norvalia.R.id.img_recharge)
            val txt_msg = confirmation_dialog!!.findViewById<TextView>(com.norvalia.R.id.txt_msg)
            val tvtxt1 = confirmation_dialog!!.findViewById<TextView>(com.norvalia.R.id.tv_txt1)
            val tvtxt2 = confirmation_dialog!!.findViewById<TextView>(com.norvalia.R.id.tv_txt2)
            val tvAmount = confirmation_dialog!!.findViewById<TextView>(com.norvalia.R.id.tv_amount)
            val btnOk = confirmation_dialog!!.findViewById<Button>(com.norvalia.R.id.btn_ok)
            val btnCancel = confirmation_dialog!!.findViewById<Button>(com.norvalia.R.id.btn_cancel)

            imgrecharge.setBackgroundResource(com.norvalia.R.drawable.ic__phone_android)

            txt_msg.text = msg
            tvtxt1.text = text1
            tvtxt2.text = text2
            tvAmount.text = "\u20b9$amount"

            // The request reads selectedMcode, amont, resn and the selected wallet when OK is
            // tapped, not when the dialog was built. For code M1, amount 250.0 and wallet 1, the
            // body holds <MEMBERCODE>M1</MEMBERCODE><AMOUNT>250.0</AMOUNT> and <WT>1</WT>.
            btnOk.setOnClickListener {
                confirmation_dialog!!.dismiss()
                // The reason is typed by the user, so it is escaped before going into the XML request
                CommonWebservice(
                    this,
                    "<REQTYPE>DEB</REQTYPE><MEMBERCODE>" + selectedMcode + "</MEMBERCODE><AMOUNT>" + amont +
                            "</AMOUNT><REASON>" + resn?.let { TextUtils.htmlEncode(it) } + "</REASON>" + "<WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>", "MemberDebit",
                    "service.asmx/",
                    object : Websercall {
                        // The response goes to GetMeberDebit, which reads STCODE and STMSG from
                        // it.
                        override fun websercallback(jsonobj: JSONObject) {
                            GetMeberDebit(jsonobj)
                        }
                    })
            }

            btnCancel.setOnClickListener {
                confirmation_dialog!!.dismiss()
            }
            // Applied after the earlier true, so back presses and outside touches do not close the
            // dialog; only its two buttons do.
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            baseActivity!!.toastValidationMessage(
                c,
                c.resources.getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error
            )
        }

    }

    /**
     * Handles the debit response. STCODE 0 shows the server message in two dialogs in sequence,
     * and OK on the second clears the form; any other code shows STMSG as an error toast. STMSG is
     * stored in CommonGeSe.GeSe.stmsg first, so both dialogs read it from there. A missing or
     * non-numeric STCODE, or a missing STMSG, throws JSONException, which is only printed.
     */
    fun GetMeberDebit(jsonobj: JSONObject) {
        try {
            val debitstcode = jsonobj.getInt("STCODE")
            CommonGeSe.GeSe.stmsg = jsonobj.getString("STMSG")

            // displaying the success message in
            // case of successful transaction
            if (debitstcode == 0) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this@Memberdebit)
                builder.setTitle(com.norvalia.R.string.app_name)
                builder.setMessage(CommonGeSe.GeSe.stmsg)

                // Tapping OK on the first dialog refreshes the home screen through
                // updateHomeUItopup and then opens the second, non-cancelable dialog.
                builder.setPositiveButton(
                    "OK"
                ) { dialog, which ->
                    // displaying the success message in
                    // case of successful transaction
                    val successBuilder = AlertDialog.Builder(this@Memberdebit)
                    successBuilder.setTitle(com.norvalia.R.string.app_name)
                    successBuilder.setMessage(CommonGeSe.GeSe.stmsg)
                    successBuilder.setPositiveButton(
                        "OK"
                    ) { dialog, which ->
                        // Button OK clicked
                        // Clearing the EditText Views
                        member!!.setText("")
                        amount!!.setText("")
                        reason!!.setText("")
                        if (CommonGeSe.GeSe.requiredSmsPin) {
                            smspin!!.setText("")
                        }
                        infoLayout!!.visibility = View.GONE
                        BaseActivity.Constvalue.selectedWallet = 1
                        member!!.requestFocus()
                        // With the flag reset, details must load again before another debit can be
                        // confirmed.
                        isSelectWallet = false
                    }

                    //To update home screen UI
                    updateHomeUItopup(this@Memberdebit)
                    successBuilder.setCancelable(false)
                    successBuilder.show()
                }
                builder.show()
                // The wallet falls back to 1 after a successful debit, so each new member
                // selection starts from the regular wallet unless another is chosen.
                BaseActivity.Constvalue.selectedWallet = 1
            } else {
                // Otherwise, displaying the failure
                // message from the server
                toastValidationMessage(
                    this@Memberdebit,
                    CommonGeSe.GeSe.stmsg, com.norvalia.R.drawable.error
                )
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // This method is called when the user
    // selects an item from autocompleteTextView
    override fun selectCall(pos: Int) {
        // Requests the picked member's outstanding figures for the wallet in
        // BaseActivity.Constvalue.selectedWallet; the pos argument is not read. The label is
        // chosen before the call, so getMoutstanding can show it together with the result.
        try {
            txtBal = if (BaseActivity.Constvalue.selectedWallet == 2) {
                resources.getString(com.norvalia.R.string.dmr_bal)
            } else {
                resources.getString(com.norvalia.R.string.balance)
            }
            CommonWebservice(
                this,
                "<REQTYPE>MO</REQTYPE><WT>" + BaseActivity.Constvalue.selectedWallet + "</WT><MCODE>" + selectedMcode + "</MCODE>",
                "GetMemberOutstanding",
                "service.asmx/",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getMoutstanding(jsonobj)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills outstandingArray from STMSG, which may be an array of members or a single object. It
     * then shows the first entry's balance and outstanding next to the firm, mobile and code saved
     * when the suggestion was picked.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {
        try {
            // Cleared until this member's details have loaded.
            isSelectWallet = false
            val arrObj: Any?
            if (jsonobj.getInt("STCODE") == 0) {
                outstandingArray = ArrayList()
                arrObj = jsonobj["STMSG"]
                // Both shapes are parsed field by field with getString, so a missing key throws;
                // the catch prints it and isSelectWallet stays false.
                if (arrObj is JSONArray) {
                    val accountArray = jsonobj.getJSONArray("STMSG")
                    for (j in 0 until accountArray.length()) {
                        val accountObj = accountArray.getJSONObject(j)
                        outstandingGeSe = MOutstandingGeSe()
                        outstandingGeSe!!.mid = accountObj.getString("MEMBERID")
                        outstandingGeSe?.mcode = accountObj.getString("MEMBERCODE")
                        outstandingGeSe?.firmname = accountObj.getString("FIRMNAME")
                        outstandingGeSe?.refill = accountObj.getString("REFILL")
                        outstandingGeSe?.received = accountObj.getString("RECEIVED")
                        outstandingGeSe?.debit = accountObj.getString("DEBIT")
                        outstandingGeSe?.outstanding = accountObj.getString("OUTSTANDING")
                        outstandingGeSe?.balance = accountObj.getString("BALANCE")
                        outstandingArray?.add(outstandingGeSe!!)
                    }
                } else if (arrObj is JSONObject) {
                    val accountObj = jsonobj.getJSONObject("STMSG")
                    outstandingGeSe = MOutstandingGeSe()
                    outstandingGeSe!!.mid = accountObj.getString("MEMBERID")
                    outstandingGeSe?.mcode = accountObj.getString("MEMBERCODE")
                    outstandingGeSe?.firmname = accountObj.getString("FIRMNAME")
                    outstandingGeSe?.refill = accountObj.getString("REFILL")
                    outstandingGeSe?.received = accountObj.getString("RECEIVED")
                    outstandingGeSe?.debit = accountObj.getString("DEBIT")
                    outstandingGeSe?.outstanding = accountObj.getString("OUTSTANDING")
                    outstandingGeSe?.balance = accountObj.getString("BALANCE")
                    outstandingArray?.add(outstandingGeSe!!)
                }
                // If STMSG was neither an array nor an object, the list stays empty and reading
                // index 0 below throws; the catch then leaves isSelectWallet false.
                txt_bal!!.text = txtBal
                tvName!!.text = selectedFirm
                tvMob!!.text = selectedMob
                // When several entries arrive, only index 0 is shown; with two members returned,
                // the second stays in outstandingArray but is not displayed.
                tvBal!!.text = outstandingArray!![0].balance
                tvMcode!!.text = selectedMcode
                tvOutstanding!!.text = outstandingArray!![0].outstanding
                infoLayout!!.visibility = View.VISIBLE
                // Set last, after every field is filled, so a failure at any earlier step keeps
                // submit blocked.
                isSelectWallet = true
            } else {
                infoLayout!!.visibility = View.INVISIBLE
                toastValidationMessage(
                    this,
                    jsonobj.getString("STMSG"), com.norvalia.R.drawable.error
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Required by clearControl and does nothing; the form fields are cleared only in the success
     * dialog.
     */
    override fun onClearControl() {
    }
}
