package com.obdero

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MOutstandingGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.norvalia.LocationActivity
import com.obdero.Adapter.AutoCompleteAdapter2

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen for entering a voucher against a member. The user picks a firm from the autocomplete
 * list, which triggers an outstanding lookup that fills the info panel and sets isSelectWallet.
 * The user then submits the reference, amount, date and remarks as an MVE request. Submission is
 * refused until that lookup has succeeded for the current pick.
 */
class VoucherEntry : LocationActivity(), clearControl {
    /**
     * Filled only by getMoutstanding and cleared on each successful lookup, so it holds just the
     * rows of the latest response; the panel reads only index 0.
     */
    var outstandingArray: ArrayList<MOutstandingGeSe>? = null
    private var outstandingGeSe: MOutstandingGeSe? = null
    var adapter: AutoCompleteAdapter2? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    var memberView: AutoCompleteTextView? = null
    var voucher_button: Button? = null
    var removeVoucher: TextView? = null
    /**
     * selectedMob, selectedFirm and selectedMcode are copied from the adapter item the user taps,
     * not from typed text.
     */
    var selectedMob: String? = null
    var selectedFirm: String? = null
    /**
     * Starts as "" and is reset to "" after a saved voucher, so the "Firm name is not Valid" check
     * catches a firm name typed without tapping a suggestion.
     */
    var selectedMcode: String? = ""
    var refno: EditText? = null
    var amount: EditText? = null
    /**
     * Captured once in onCreate; the reset after a saved voucher reads the same instance again.
     */
    lateinit var cal: Calendar
    /**
     * The from fields hold the date the user picks, with a 1-based month; the to fields stay on
     * the day the screen opened. Both sets go to validateDate.
     */
    var fromday: Int = 0
    var fromyear: Int = 0
    var frommonth: Int = 0
    var today: Int = 0
    var toyear: Int = 0
    var tomonth: Int = 0
    var edtremarks: EditText? = null
    var currentdate: String? = null
    /**
     * amnt is the raw field text and is what goes into AMOUNT; amont is its parsed value and is
     * used only for the greater-than-zero check.
     */
    var amnt: String = ""
    var ref: String? = ""
    var remrks: String? = ""
    var vdate: String? = ""
    var amont: Double = 0.0

    private var toDatePickerDialog: DatePickerDialog? = null
    var voucherdate: TextView? = null

    var txt_bal: TextView? = null
    /**
     * True only after a successful outstanding response for the current pick; a new pick and a
     * saved voucher set it back to false.
     */
    var isSelectWallet = false

    var infoLayout: LinearLayout? = null

    var tvName: TextView? = null
    var tvOutstanding: TextView? = null
    var tvMob: TextView? = null
    var tvBal: TextView? = null
    var tvMcode: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_voucherentry)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.lbl_voucherentry))
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow !!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }

        // Wallet 1 is the default; getMoutstanding reads BALANCE for wallet 1 and DMRBAL for any
        // other value.
        BaseActivity.Constvalue.selectedWallet = 1
        outstandingArray = ArrayList()
        memberView = findViewById<View>(R.id.autoCompleteTextView1) as AutoCompleteTextView
        refno = findViewById<View>(R.id.refno) as EditText
        amount = findViewById<View>(R.id.voucher_amount) as EditText
        edtremarks = findViewById<View>(R.id.voucher_remarks) as EditText
        voucherdate = findViewById<View>(R.id.setVoucherdate) as TextView
        voucher_button = findViewById<View>(R.id.voucher_button) as Button
        removeVoucher = findViewById<View>(R.id.removeVoucher) as TextView
        txt_bal = findViewById<View>(R.id.txt_bal) as TextView
        infoLayout = findViewById<View>(R.id.topup_layout2) as LinearLayout
        // Stays hidden until an outstanding lookup succeeds.
        infoLayout !!.setVisibility(View.GONE)

        tvName = findViewById<View>(R.id.topup_name) as TextView
        tvOutstanding = findViewById<View>(R.id.topup_outstanding) as TextView
        tvMob = findViewById<View>(R.id.topup_mob) as TextView
        tvBal = findViewById<View>(R.id.topup_bal1) as TextView
        tvMcode = findViewById<View>(R.id.topup_mcode) as TextView

        memberView!!.requestFocus()
        name1 = ArrayList()
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added; the third month is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // No zero padding: day 5 of month 3 gives "5/3/" followed by the year.
        currentdate = "$today/$tomonth/$toyear"
        voucherdate?.setText(currentdate)

        // Suggestions come from GetList called with an empty string, and the list opens only after
        // 3 typed characters.
        name1 = GetList(this, "")
        if (name1 != null)
        {
            adapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, name1!!)
            memberView!!.setThreshold(3)
            memberView!!.setAdapter(adapter)
        }

        removeVoucher!!.setOnClickListener{
            val intent = Intent(this, VoucherReportsInput::class.java)
            startActivity(intent)
        }
        // A pick hides the panel and clears isSelectWallet before requesting the outstanding for
        // wallet 1, so details from an earlier member cannot back a submit.
        memberView!!.setOnItemClickListener { parent, view, position, id ->

            if (adapter !!.getCount() > 0) {
                closeKeyboard(this)
                val obj = adapter !!.getItem(position)
                selectedFirm = obj!!.afirm
                selectedMob = obj.amob
                selectedMcode = obj.amcode
                isSelectWallet = false
                infoLayout!!.setVisibility(View.GONE)
                // Replaces whatever was typed with the chosen firm name.
                memberView!!.setText(obj.afirm)
                try {
                    BaseActivity.Constvalue.selectedWallet = 1
                    selectCall(BaseActivity.Constvalue.selectedWallet)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        voucherdate?.setOnClickListener(
            View.OnClickListener {

                // The dialog opens on the current from-date; frommonth - 1 turns the stored
                // 1-based month back into the zero-based month the picker expects.
                toDatePickerDialog = DatePickerDialog(
                    this,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        fromday = dayOfMonth
                        // Only the from fields change here; the to fields keep the opening day for
                        // validateDate.
                        frommonth = monthOfYear + 1
                        fromyear = year
                        voucherdate?.setText("" + fromday + "/" + frommonth + "/" + fromyear + " ")
                    }, fromyear, frommonth - 1, fromday
                )
                toDatePickerDialog !!.show()
            })

        voucher_button!!.setOnClickListener {

            amnt = amount!!.text.toString()
            // If the field is empty, amont keeps its value from an earlier click, but the
            // empty-amount check below returns first, so that old value is never tested.
            if (amnt.length != 0) {
                // Text that is not a number, e.g. ".", becomes 0.
                // If the field is empty, amont is not touched here.
                amont = amnt.toDoubleOrNull() ?: 0.0
            }
            vdate = voucherdate?.text.toString()
            ref = refno!!.text.toString()
            remrks = edtremarks!!.text.toString()

            // The checks run in this order, and the first failure shows a toast and returns; most
            // of them also move focus to the field at fault.
            if (memberView!!.text.toString().length == 0)
            {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsenterfirm) , com.norvalia.R.drawable.error)
                memberView!!.requestFocus()
                return@setOnClickListener
            }
            else if (ref!!.length == 0) {
                toastValidationMessage(this,"Please Enter Ref No" , com.norvalia.R.drawable.error)
                refno!!.requestFocus()
                return@setOnClickListener
            }
            else if (amnt.length == 0) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsenteramnt) , com.norvalia.R.drawable.error)
                amount!!.requestFocus()
                return@setOnClickListener
            }
            else if (vdate!!.length == 0) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsenterdate) , com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            else if (remrks!!.length == 0) {
                toastValidationMessage(this,"Please Enter Remarks", com.norvalia.R.drawable.error)
                edtremarks!!.requestFocus()
                return@setOnClickListener
            }
            else if (amont <= 0) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsentercrectamnt) , com.norvalia.R.drawable.error)
                amount!!.requestFocus()
                return@setOnClickListener
            }
            else if(selectedMcode!!.isEmpty() || selectedMcode == null)
            {
                toastValidationMessage(this,"Firm name is not Valid" , com.norvalia.R.drawable.error)
                memberView!!.requestFocus()
                return@setOnClickListener
            }
            else
            {
                try {
                    // Blocks submission until getMoutstanding has succeeded for the current pick.
                    if(!isSelectWallet){
                        toastValidationMessage( this,resources.getString(com.norvalia.R.string.selectWallet) , com.norvalia.R.drawable.error)
                        return@setOnClickListener
                    }
                    if (!isInternetConnected(this)) {
                        toastValidationMessage( this,resources.getString(com.norvalia.R.string.checkinternet) , com.norvalia.R.drawable.error)
                        return@setOnClickListener
                    }

                    // The request is sent only when validateDate returns true for the picked date
                    // against the opening day in "validatebothFromToDate" mode.
                    if (validateDate(
                            this,
                            frommonth,
                            fromyear,
                            fromday,
                            tomonth,
                            toyear,
                            today,
                            "validatebothFromToDate"
                        )
                    ) {
                        // Builds the body from XML fragments. Only the reference and the remarks
                        // pass through TextUtils.htmlEncode, so a reference of "A&B" is sent as
                        // "A&amp;B". The member code, amount text and date text are inserted as
                        // they are, with an amount of "100.50" going out exactly as typed.
                        CommonWebservice(
                            this,
                            ("<REQTYPE>MVE</REQTYPE><MEMBERCODE>" + selectedMcode + "</MEMBERCODE>"
                                    + "<REFNO>" + TextUtils.htmlEncode(ref!!) + "</REFNO><AMOUNT>" + amnt + "</AMOUNT><VDATE>"
                                    + vdate + "</VDATE>" + "<REMARKS>" + TextUtils.htmlEncode(remrks!!)
                                    + "</REMARKS><WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>"),
                            "MemberVoucherEntry",
                            "Service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    // The reply is handed to getVocherEntry.
                                    getVocherEntry(jsonObject)
                                }
                            })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * STCODE 0 means success and opens a dialog showing STMSG; any other code shows STMSG as an
     * error toast. A missing key throws a JSONException, which is caught and printed, so no
     * message appears.
     */
    private fun getVocherEntry(jsonObject: JSONObject) {
        try {

            val stcode = jsonObject.getInt("STCODE")
            val stmsg = jsonObject.getString("STMSG")

            if (stcode == 0) {
                val alertDialog = AlertDialog.Builder(this@VoucherEntry)
                alertDialog.setTitle(com.norvalia.R.string.app_name)
                alertDialog.setMessage(stmsg)
                alertDialog.setIcon(com.norvalia.R.drawable.succes)
                // OK clears every input, hides the panel and resets the selection, the wallet and
                // the date fields from cal. The date text is set to empty, so the next submit
                // fails the date check until a date is picked again.
                alertDialog.setPositiveButton("OK") { dialog, which ->
                    memberView!!.setText("")
                    voucherdate?.setText("")
                    amount!!.setText("")
                    edtremarks!!.setText("")
                    refno!!.setText("")
                    infoLayout !!.setVisibility(View.GONE)
                    selectedMcode = ""
                    isSelectWallet = false
                    BaseActivity.Constvalue.selectedWallet = 1
                    fromyear = cal.get(Calendar.YEAR)
                    frommonth = cal.get(Calendar.MONTH) + 1
                    fromday = cal.get(Calendar.DAY_OF_MONTH)
                    toyear = fromyear
                    tomonth = frommonth
                    today = fromday
                    memberView!!.requestFocus()
                }
                alertDialog.show()
            } else {
                toastValidationMessage( this,stmsg , com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Empty body; the activity clears its own fields in the success dialog instead.
     */
    override fun onClearControl() {
    }

    /**
     * The pos argument is not read; the lookup uses the shared selectedWallet.
     */
    override fun selectCall(pos: Int) {

        try {
            webServiceCalling(this, BaseActivity.Constvalue.selectedWallet)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun webServiceCalling(voucherEntry: VoucherEntry, selectedWallet: Int) {
        // Sends an MO request carrying only selectedMcode; the reply goes to getMoutstanding.
        CommonWebservice(
            this,
            ("<REQTYPE>MO</REQTYPE><MCODE>" + selectedMcode + "</MCODE>"
                    ),
            "GetMemberOutstanding",
            "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getMoutstanding(jsonobj)
                    }
                })
    }
    /**
     * STMSG may be a JSONArray of rows or a single JSONObject; each row becomes an
     * MOutstandingGeSe. Its balance comes from BALANCE when the wallet is 1 and from DMRBAL
     * otherwise. A missing key throws, is caught and printed, and leaves the panel hidden.
     */
    private fun getMoutstanding(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                if (outstandingArray != null) {
                    outstandingArray !!.clear()
                }

                if (jsonobj["STMSG"] is JSONArray) {
                    // Every row in the array is parsed and appended in response order.
                    val jsonArr = jsonobj.getJSONArray("STMSG")
                    val count = jsonArr.length()
                    for (i in 0 until count) {
                        val jsonobject = jsonArr.getJSONObject(i)
                        outstandingGeSe = MOutstandingGeSe()
                        outstandingGeSe !!.mid = jsonobject.getString("MEMBERID")
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.mcode = jsonobject.getString("MEMBERCODE")
                        }
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.firmname = jsonobject.getString("FIRMNAME")
                        }
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.refill = jsonobject.getString("REFILL")
                        }
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.received = jsonobject.getString("RECEIVED")
                        }
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.debit = jsonobject.getString("DEBIT")

                        }
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.outstanding = jsonobject.getString("OUTSTANDING")
                        }

                        if (BaseActivity.Constvalue.selectedWallet == 1) {
                            if (outstandingGeSe != null) {
                                outstandingGeSe !!.balance = jsonobject.getString("BALANCE")
                            }
                        } else {
                            if (outstandingGeSe != null) {
                                outstandingGeSe !!.balance = jsonobject.getString("DMRBAL")
                            }
                        }
                        if (outstandingArray != null) {
                            outstandingArray !!.add(outstandingGeSe!!)
                        }
                    }

                } else if (jsonobj["STMSG"] is JSONObject) {
                    // The single-object reply fills the same fields as one array row.
                    val jsonobject = jsonobj.getJSONObject("STMSG")

                    outstandingGeSe = MOutstandingGeSe()
                    outstandingGeSe !!.mid = jsonobject.getString("MEMBERID")
                    if (outstandingGeSe != null) {
                        outstandingGeSe !!.mcode = jsonobject.getString("MEMBERCODE")
                    }
                    if (outstandingGeSe != null) {
                        outstandingGeSe !!.firmname = jsonobject.getString("FIRMNAME")
                    }
                    if (outstandingGeSe != null) {
                        outstandingGeSe !!.refill = jsonobject.getString("REFILL")
                    }
                    if (outstandingGeSe != null) {
                        outstandingGeSe !!.received = jsonobject.getString("RECEIVED")
                    }
                    if (outstandingGeSe != null) {
                        outstandingGeSe !!.debit = jsonobject.getString("DEBIT")
                    }
                    if (outstandingGeSe != null) {
                        outstandingGeSe !!.outstanding = jsonobject.getString("OUTSTANDING")
                    }

                    if (BaseActivity.Constvalue.selectedWallet == 1) {
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.balance = jsonobject.getString("BALANCE")
                        }
                    } else {
                        if (outstandingGeSe != null) {
                            outstandingGeSe !!.balance = jsonobject.getString("DMRBAL")
                        }
                    }
                    if (outstandingArray != null) {
                        outstandingArray !!.add(outstandingGeSe!!)
                    }
                }

                // Showing the panel and setting isSelectWallet is what lets the submit button pass
                // its wallet check.
                infoLayout !!.setVisibility(View.VISIBLE)
                isSelectWallet = true

                // Wallet 2 gets the dmr_bal label and any other value gets the plain balance
                // label, matching the DMRBAL or BALANCE field read above.
                if (BaseActivity.Constvalue.selectedWallet == 2) {
                    txt_bal !!.text = resources.getString(com.norvalia.R.string.dmr_bal)
                } else {
                    txt_bal!!.text = resources.getString(com.norvalia.R.string.balance)
                }

                // Name, mobile and code come from the tapped suggestion, while balance and
                // outstanding come from the first parsed row.
                tvName !!.text = selectedFirm
                tvMob !!.text = selectedMob
                tvBal !!.text = outstandingArray!![0].balance
                tvMcode !!.text = selectedMcode
                tvOutstanding !!.text = outstandingArray!![0].outstanding
            } else {
                // On a non-zero STCODE, STMSG is shown as a toast; isSelectWallet stays false from
                // the pick, so submission remains blocked.
                toastValidationMessage( this,jsonobj.getString("STMSG") , com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
