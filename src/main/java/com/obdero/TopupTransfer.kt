/*
 * Android screen that sends a top-up amount from the user to a chosen member. onCreate wires the
 * views and loads the member list for the autocomplete field. Picking a member, or arriving with
 * the "memberlist" page type, runs selectCall, then webServiceCalling, then getMoutstanding, which
 * fills the info panel and sets isSelectWallet. Submit checks the amount and the optional SMS PIN,
 * asks for confirmation and sends a TOPUP request whose reply goes to getTopuptransfer.
 * Constvalue.selectedWallet, membercode and isSelectWallet are the shared state that links these
 * steps.
 */
package com.obdero

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.norvalia.LocationActivity
import com.obdero.Adapter.AutoCompleteAdapter2
import com.obdero.databinding.ActivityTopupTransferBinding

import org.json.JSONArray
import org.json.JSONObject

/**
 * selectCall is an override and does the wallet lookup; the clearControl callback onClearControl
 * is left empty.
 */
class TopupTransfer : LocationActivity(), clearControl {

    /**
     * View binding, inflated first in onCreate; used for the root view, the refresh button and the
     * remarks field.
     */
    lateinit var bindings: ActivityTopupTransferBinding
    /**
     * Suggestion source for the autocomplete adapter; replaced on every member-list reply by
     * GetList's result.
     */
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    var adapter: AutoCompleteAdapter2? = null
    var memberView: AutoCompleteTextView? = null
    var memberDetail: HashMap<String, String>? = null
    var btnSubmit: Button? = null
    /**
     * Rows from the latest successful GetMemberOutstanding reply; it is cleared on each success,
     * and only index 0 is shown.
     */
    var outstandingArray: ArrayList<MOutstandingGeSe>? = null
    private var outstandingGeSe: MOutstandingGeSe? = null
    var builder: AlertDialog.Builder? = null
    var infoBuilder: AlertDialog.Builder? = null
    var membername: String? = null
    var memberfirmname: String? = null
    var membercode: String? = null
    var membermob: String? = null
    var memberbal: String? = null
    var memberdiscount: String? = null
    /**
     * Balance label chosen by selectCall for the current wallet; used in the info panel and in the
     * confirmation text.
     */
    var txtBal: String? = null
    var baltext: String? = null
    var tvName: TextView? = null
    var tvMob: TextView? = null
    var tvBal: TextView? = null
    var tvMcode: TextView? = null
    var tvOutstanding: TextView? = null
    var txt_bal: TextView? = null
    var amnt: EditText? = null
    var smspin: EditText? = null
    /**
     * Gate for submit: set true only after an outstanding reply succeeds, and reset to false on a
     * new member pick and after a successful transfer.
     */
    var isSelectWallet: Boolean = false
    /**
     * Parsed transfer amount; text that is not a number becomes 0.0, which then fails the
     * positive-amount check.
     */
    var amont: Double = 0.0
    var infoLayout: LinearLayout? = null
    var chkVoucher: CheckBox? = null
    /**
     * "1" or "0", taken from the voucher checkbox and sent as the GV element of the TOPUP request.
     */
    var isVoucherGenerate: String = ""
    /**
     * Taken from the "pagetype" extra; the value "memberlist" means the member is already known
     * from the intent extras.
     */
    var prefix: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityTopupTransferBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        useToolbar(resources.getString(com.norvalia.R.string.lbl_topuptransfer))
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        // Created before any request so that getMoutstanding can clear it and add to it without a
        // null check failing.
        outstandingArray = ArrayList()

        val settingsIntent = intent
        membername = settingsIntent.getStringExtra("membername")
        membercode = settingsIntent.getStringExtra("membercode")
        memberfirmname = settingsIntent.getStringExtra("memberfname")
        memberdiscount = settingsIntent.getStringExtra("memberdiscount")
        membermob = settingsIntent.getStringExtra("membermob")
        memberbal = settingsIntent.getStringExtra("memberbalance")
        prefix = settingsIntent.getStringExtra("pagetype")

        infoLayout = findViewById(R.id.topup_layout2)
        // Hidden until an outstanding lookup succeeds, so no member details show before a member
        // is chosen.
        infoLayout!!.visibility = View.GONE

        memberView = findViewById(R.id.autoCompleteTextView1)
        memberView!!.requestFocus()
        name1 = ArrayList()
        memberDetail = HashMap()
        amnt = findViewById(R.id.topup_amnt)
        btnSubmit = findViewById(R.id.topup_button)
        smspin = findViewById(R.id.smspin)
        builder = AlertDialog.Builder(this)
        infoBuilder = AlertDialog.Builder(this)
        tvName = findViewById(R.id.topup_name)
        tvMob = findViewById(R.id.topup_mob)
        tvBal = findViewById(R.id.topup_bal1)
        tvMcode = findViewById(R.id.topup_mcode)
        tvOutstanding = findViewById(R.id.topup_outstanding)
        txt_bal = findViewById(R.id.txt_bal)

        chkVoucher= findViewById(R.id.generate_voucher)

        // The same requiredSmsPin flag also controls the PIN check on submit and the PIN reset
        // after a successful transfer.
        if(CommonGeSe.GeSe.requiredSmsPin){
            smspin!!.visibility = View.VISIBLE
        }else{
            smspin!!.visibility = View.GONE
        }


        // The member code and names come from the intent extras here, so the wallet-1 lookup
        // starts at once without any autocomplete pick.
        if(prefix=="memberlist"){
            try {
                memberView!!.setText(memberfirmname)
                Constvalue.selectedWallet = 1
                selectCall(Constvalue.selectedWallet)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        // Refresh reloads the member list and rebuilds the autocomplete adapter.
        bindings.tvRefresh.setOnClickListener {
            getmemberrpt()
        }

        getmemberrpt()

        memberView!!.onItemClickListener = object : AdapterView.OnItemClickListener {

            override fun onItemClick(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                // The adapter is only set once the member list has loaded, so the count check
                // guards getItem against an empty list.
                if (adapter!!.count > 0) {
                    closeKeyboard(this@TopupTransfer)
                    val selectedItem = adapter!!.getItem(position)
                    memberfirmname = selectedItem!!.afirm
                    membermob = selectedItem.amob
                    membercode = selectedItem.amcode
                    // Blocks submit until the outstanding reply for this new member arrives, so
                    // the previous member's balance is never confirmed for this one.
                    isSelectWallet = false
                    infoLayout!!.visibility = View.GONE
                    memberView!!.setText(memberfirmname)
                    try {
                        Constvalue.selectedWallet = 1
                        selectCall(Constvalue.selectedWallet)

                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }

            fun onNothingSelected(parent: AdapterView<*>) {}
        }
        btnSubmit!!.setOnClickListener {
            // Takes the balance as shown in the panel, not the server value, for the confirmation
            // message.
            baltext = tvBal!!.text.toString()
            // For example, "abc" parses to 0.0 and hits the amount-must-be-positive branch, while
            // empty text hits the enter-amount branch.
            if (amnt!!.text.toString().length != 0) {
                amont = amnt!!.text.toString().toDoubleOrNull() ?: 0.0
            }
            if (amnt!!.text.toString().isEmpty()) {
                toastValidationMessage(this@TopupTransfer,resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)
                amnt!!.requestFocus()
            } else if (amont <= 0) {
                toastValidationMessage(this@TopupTransfer,resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
                amnt!!.requestFocus()
            }else if (CommonGeSe.GeSe.requiredSmsPin && !checkSMSPin(
                    this@TopupTransfer,
                    smspin!!.text.toString()
                )
            ) {
                // The PIN is checked only when requiredSmsPin is set; checkSMSPin decides whether
                // the typed value is valid.
                toastValidationMessage(
                    this@TopupTransfer,
                    errorSMSPin, com.norvalia.R.drawable.error
                )
                smspin!!.requestFocus()
            }else {
                isVoucherGenerate = if (chkVoucher!!.isChecked)
                    "1"
                else
                    "0"
                // Reaching this point needs a completed outstanding lookup; otherwise the user is
                // asked to select a wallet.
                if (isSelectWallet) {

                    // A Double prints with a decimal point, so an input of 250 shows as "Amount :
                    // 250.0", and the same form is sent in AMOUNT.
                    val message: CharSequence =
                        "Are you sure you want to transfer money? \n" + "MCode" + " : " + membercode + "\nFirm" + " : " + memberfirmname + "\nAmount" + " : " + amont + "\n" + txtBal + " : " + baltext
                    builder!!.setTitle(com.norvalia.R.string.app_name)
                    builder!!.setIcon(com.norvalia.R.drawable.confirmation)
                    builder!!.setMessage(message)
                    builder!!.setPositiveButton("CONFIRM") { _, _ ->
                        try {
                            // The remarks are HTML-encoded so that characters such as <, >, & and
                            // quotes cannot break the XML-style request tags; the reply goes to
                            // getTopuptransfer.
                            CommonWebservice(this@TopupTransfer,
                                "<REQTYPE>TOPUP</REQTYPE>" + "<MEMBERCODE>" + membercode + "</MEMBERCODE>" + "<AMOUNT>" + amont + "</AMOUNT>" + "<WT>" + Constvalue.selectedWallet + "</WT>"+ "<GV>" + isVoucherGenerate + "</GV>" + "<REMARKS>" + TextUtils.htmlEncode((bindings.edtRemarks).text.toString()) + "</REMARKS>","TopupTransfer","Service.asmx", object : Websercall {
                                    override fun websercallback(jsonObject: JSONObject) {
                                        getTopuptransfer(jsonObject)
                                    }
                                })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Cancelling resets the wallet to 1 but keeps the loaded member and the
                    // amount.
                    builder!!.setNegativeButton("CANCEL") { dialog, _ ->
                        Constvalue.selectedWallet = 1
                        dialog.dismiss()
                    }
                    // The dialog cannot be dismissed by tapping outside it, so the user must
                    // choose CONFIRM or CANCEL.
                    builder!!.setCancelable(false)
                    builder!!.show()
                }else {
                    toastValidationMessage(this@TopupTransfer,resources.getString(com.norvalia.R.string.selectWallet),com.norvalia.R.drawable.error)
                }
            }
        }
    }

    private fun getmemberrpt() {
        try {
            // GML request; the callback closes the progress dialog, then getMemberList parses the
            // reply and runs the lambda that builds the adapter.
            CommonWebservice(this@TopupTransfer, "<REQTYPE>GML</REQTYPE>", "GetMemberList",
                "service.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        closeProgressDialog()
                        getMemberList(jsonobj) {
                            name1 = GetList(this@TopupTransfer, "")
                            if (name1 != null) {
                                adapter = AutoCompleteAdapter2(
                                    this@TopupTransfer,
                                    R.layout.autocompletetextview_layout,
                                    name1!!
                                )
                                // Suggestions appear only after three characters have been typed.
                                memberView!!.threshold = 3
                                memberView!!.setAdapter(adapter)
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Handles the TOPUP reply. An STCODE of 0 shows STMSG in a success dialog and refreshes the
     * home balance; any other code shows STMSG as an error toast. JSON errors are logged by the
     * catch.
     */
    fun getTopuptransfer(jsonObject: JSONObject) {
        try {
            val responseString = jsonObject.getInt("STCODE")
            val responsemsg: String = jsonObject.getString("STMSG")

            if (responseString == 0) {
                val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)

                alertDialogBuilder.setTitle(com.norvalia.R.string.app_name)
                alertDialogBuilder.setMessage(responsemsg)
                alertDialogBuilder.setIcon(com.norvalia.R.drawable.succes)
                // BALANCE and DISCOUNT are read and stored only when OK is tapped; the same tap
                // resets the form, the wallet and the submit gate.
                alertDialogBuilder.setPositiveButton("OK") { _, _ ->
                    CommonGeSe.GeSe.stmsg = ""
                    memberView!!.setText("")
                    amnt!!.setText("")
                    val bal = jsonObject.getString("BALANCE")
                    CommonGeSe.GeSe.bal = bal

                    val dis = jsonObject.getString("DISCOUNT")
                    CommonGeSe.GeSe.commision = dis
                    if(CommonGeSe.GeSe.requiredSmsPin){
                        smspin!!.setText("")
                    }
                    Constvalue.selectedWallet = 1
                    chkVoucher!!.isChecked = false
                    infoLayout!!.visibility = View.GONE
                    isSelectWallet = false
                }
                // Runs before the dialog is shown, so the home balance updates whether or not OK
                // is tapped.
                updateHomeUItopup(this@TopupTransfer)
                alertDialogBuilder.show()

            } else {
                val responsemsgstr: String = jsonObject.getString("STMSG")
                toastValidationMessage(
                    this@TopupTransfer,
                    responsemsgstr, com.norvalia.R.drawable.error
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The pos argument is ignored, and the wallet is read from Constvalue.selectedWallet. Wallet 2
     * gets the DMR balance label and any other value gets the normal balance label. Then the
     * outstanding lookup for that wallet starts.
     */
    override  fun selectCall( pos: Int) {
        try {
            Log.d("Selected Wallet", "" + Constvalue.selectedWallet)
            txtBal = if (Constvalue.selectedWallet == 2) {
                resources.getString(com.norvalia.R.string.dmr_bal)
            } else {
                resources.getString(com.norvalia.R.string.balance)
            }
            webServiceCalling(Constvalue.selectedWallet)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the MO request with the wallet id and the current membercode; getMoutstanding handles
     * the reply.
     */
    private fun webServiceCalling(walletID: Int) {
        CommonWebservice(
            this@TopupTransfer,
            "<REQTYPE>MO</REQTYPE>" + "<WT>" + walletID + "</WT>" + "<MCODE>" + membercode + "</MCODE>",
            "GetMemberOutstanding",
            "service.asmx",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getMoutstanding(jsonobj)
                }
            })
    }
    /**
     * STMSG may be a JSON array or a single object, and both forms fill the same fields. Wallet 1
     * reads BALANCE, and any other wallet reads DMRBAL into balance.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {
        try {
            val STCode = jsonobj.getInt("STCODE")
            if (STCode == 0) {
                // Clearing first makes index 0 belong to this reply and not to an earlier member.
                outstandingArray!!.clear()
                val obj = jsonobj["STMSG"]
                if (obj is JSONArray) {
                    val structmsg = jsonobj.getJSONArray("STMSG")
                    val timearraylength = structmsg.length()
                    for (p in 0 until timearraylength) {
                        val jsonobject1 = structmsg.getJSONObject(p)
                        outstandingGeSe = MOutstandingGeSe()
                        outstandingGeSe!!.mid = jsonobject1.getString("MEMBERID")
                        outstandingGeSe!!.mcode = jsonobject1.getString("MEMBERCODE")
                        outstandingGeSe!!.firmname = jsonobject1.getString("FIRMNAME")
                        outstandingGeSe!!.refill = jsonobject1.getString("REFILL")
                        outstandingGeSe!!.received = jsonobject1.getString("RECEIVED")
                        outstandingGeSe!!.debit = jsonobject1.getString("DEBIT")
                        outstandingGeSe!!.outstanding = jsonobject1.getString("OUTSTANDING")
                        if (Constvalue.selectedWallet == 1) {
                            outstandingGeSe!!.balance = jsonobject1.getString("BALANCE")
                        } else {
                            outstandingGeSe!!.balance = jsonobject1.getString("DMRBAL")
                        }
                        if (outstandingArray != null) {
                            outstandingArray!!.add(outstandingGeSe!!)
                        }
                    }
                } else if (obj is JSONObject) {
                    val jsonobject1 = jsonobj.getJSONObject("STMSG")
                    outstandingGeSe = MOutstandingGeSe()
                    outstandingGeSe!!.mid = jsonobject1.getString("MEMBERID")
                    outstandingGeSe!!.mcode = jsonobject1.getString("MEMBERCODE")
                    outstandingGeSe!!.firmname = jsonobject1.getString("FIRMNAME")
                    outstandingGeSe!!.refill = jsonobject1.getString("REFILL")
                    outstandingGeSe!!.received = jsonobject1.getString("RECEIVED")
                    outstandingGeSe!!.debit = jsonobject1.getString("DEBIT")
                    outstandingGeSe!!.outstanding = jsonobject1.getString("OUTSTANDING")
                    if (Constvalue.selectedWallet == 1) {
                        outstandingGeSe!!.balance = jsonobject1.getString("BALANCE")
                    } else {
                        outstandingGeSe!!.balance = jsonobject1.getString("DMRBAL")
                    }
                    if (outstandingArray != null) {
                        outstandingArray!!.add(outstandingGeSe!!)
                    }
                }
                // Enables submit; this is set before the panel fields are filled.
                isSelectWallet = true

                infoLayout!!.visibility = View.VISIBLE
                txt_bal!!.text = txtBal
                tvName!!.text = memberfirmname
                tvMob!!.text = membermob
                tvMcode!!.text = membercode
                // Only the first row is shown; an empty STMSG array makes index 0 throw, and the
                // catch below logs it.
                tvBal!!.text = outstandingArray!![0].balance
                tvOutstanding!!.text = outstandingArray!![0].outstanding
            }else {
                // When STCODE is not 0, STMSG is treated as a plain error text and shown as a
                // toast.
                val structmsg = jsonobj.getString("STMSG")
                toastValidationMessage(this@TopupTransfer,structmsg,com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClearControl() {
    }
}
