/*
 * Shows ledger transactions for a chosen date range and wallet, for the user or for a member
 * picked from a list. onCreate sets both dates to today, wires the date pickers, the search icon,
 * the wallet switch and the member autocomplete, and then may load the report at once. Each load
 * goes through getledgerrpt, which checks the member choice and sends a LEDGER request.
 * getledgerrptres turns the reply into LedgerGeSe rows in mData and binds them to the
 * RecyclerView. The shared state is the date text in the two TextViews, selectedMCode, MethodNM
 * and BaseActivity.Constvalue.selectedWallet, all read again on every load.
 */
package com.obdero

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.LedgerGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterLedger
import com.obdero.Adapter.AutoCompleteAdapter2
import com.obdero.databinding.MyledgerBinding
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class MyLedger : LocationActivity() {

    lateinit var bindings: MyledgerBinding
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    var currentdate: String? = null

    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null

    var search: ImageView? = null

    var rv_rpt: RecyclerView? = null
    var mData = ArrayList<LedgerGeSe>()
     lateinit var cal: Calendar
    lateinit var commonGeSe: CommonGeSe
    var mList: ArrayList<AutocompletetextviewGeSe>? = null
    var adapter: AutoCompleteAdapter2? = null
    var selectedMCode = ""
    var MethodNM = ""
    var RequestNM = ""
    var page_name = ""
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = MyledgerBinding.inflate(layoutInflater)
        var view = bindings.root
        setUpWithView(view)
        initBackPress(this, null)
        intent = this.intent
        // The screen needs a PageNM extra, because !! throws if it is missing. The value picks the
        // branch further down and sets the toolbar title.
        page_name = getIntent().getStringExtra("PageNM")!!
        useToolbar(page_name)
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        getImgbackarrow()!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Both page branches below reset this to an empty string, so this value never reaches a
        // request.
        selectedMCode="1"
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView

        cal = Calendar.getInstance()
        fromday = cal[Calendar.DAY_OF_MONTH]
        // Calendar.MONTH counts from zero, so one is added for display. The pickers subtract it
        // again when they open.
        frommonth = cal[Calendar.MONTH] + 1
        fromyear = cal[Calendar.YEAR]
        today = fromday
        tomonth = frommonth
        toyear = fromyear

        // default date set
        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"
        // Dates use day/month/year with no zero padding. Day 5 with Calendar.MONTH 2 shows as 5/3/
        // followed by the year.
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate

        // for dmr2
        if (CommonGeSe.GeSe.isDMR == 2) {
            bindings.walletGroup.visibility = View.VISIBLE
        } else {
            bindings.walletGroup.visibility = View.GONE
        }

        Tv_fromdate!!.setOnClickListener {
            // The picker opens at the date last chosen. Its callback only changes the stored
            // fields and the label, with a trailing space, and does not reload the report.
            // getledgerrpt later sends the label text exactly as it is.
            fromDatePickerDialog = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                Tv_todate!!.text = "$today/$tomonth/$toyear "
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener {

            getledgerrpt()
        }
        
        // When rRegular is checked the wallet is 1, otherwise 2. The wallet is stored in the
        // shared BaseActivity.Constvalue and sent as WT, and each toggle reloads the report at
        // once.
        bindings.rRegular.setOnCheckedChangeListener {
                _, checkedId ->
            var walletId = 1
            if (checkedId) walletId = 1 else walletId = 2
            BaseActivity.Constvalue.selectedWallet = walletId
            getledgerrpt()


        }

        // Members one or two levels below RTLevel may view other members. Their list comes from
        // GetList, and if that is null or empty it is fetched with a GML request handled by
        // getMemberList.
        if (CommonGeSe.GeSe.membertype.toInt() == CommonGeSe.GeSe.RTLevel.toInt() - 1
            || CommonGeSe.GeSe.membertype.toInt() == CommonGeSe.GeSe.RTLevel.toInt() - 2){
            bindings.memberAutocomplete.visibility = View.VISIBLE
            mList = ArrayList<AutocompletetextviewGeSe>()
            mList = GetList(this, "")
            if (mList != null && mList!!.size > 0) {
                adapter =
                    AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout,mList!!)
                bindings.memberAutocomplete.setAdapter(adapter)
            } else {
                CommonWebservice(
                    this,
                    "<REQTYPE>GML</REQTYPE>",
                    "GetMemberList",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            getMemberList(jsonobj)
                        }

                    })
            }
        }


        // On the own-ledger page the member code stays empty and the report loads straight away.
        // On any other page the field is cleared and the prompt always shows, because
        // selectedMCode was just set to an empty string.
        if (page_name == resources.getString(com.norvalia.R.string.txt_myledger)) {
            bindings.memberAutocomplete.visibility = View.GONE
            MethodNM = "GetMemberLedger"
            RequestNM = ""
            selectedMCode = ""
            getledgerrpt()
        } else {
            bindings.memberAutocomplete.visibility = View.VISIBLE
            MethodNM = "GetMemberLedger"
            RequestNM = ""
            selectedMCode = ""
            bindings.memberAutocomplete.setText("")
            if (selectedMCode == "") {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsselectmtype),
                    com.norvalia.R.drawable.error
                )
            }
        }

        // Members at or above RTLevel never see the picker, and the early return means no item
        // listener is attached for them.
        if (CommonGeSe.GeSe.membertype.compareTo(
                CommonGeSe.GeSe.RTLevel
            ) >= 0
        ) {
            bindings.memberAutocomplete.visibility = View.GONE
            return
        }

        // Picking a suggestion shows its afirm text and stores its amcode. That code becomes
        // MEMBERCODE in the request, which loads right away.
        bindings.memberAutocomplete.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (adapter!!.count > 0) {
                    val txt: AutocompletetextviewGeSe = adapter!!.getItem(position)
                    bindings.memberAutocomplete.setText(txt.afirm)
                    selectedMCode = txt.amcode!!
                    getledgerrpt()
                }
            }

    }

    /**
     * The report dates are taken from the labels, not the day, month and year fields. When the
     * member field is visible, loading needs a selected code and at least three typed characters.
     * If either check fails, a toast shows and no request is sent.
     */
    private fun getledgerrpt() {
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()

        if(bindings.memberAutocomplete.visibility ==  View.VISIBLE){
            if (selectedMCode == "") {
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsselectmtype),
                    com.norvalia.R.drawable.error
                )
                return
            }
            if(bindings.memberAutocomplete.text.length < 3){
                toastValidationMessage(
                    this,
                    resources.getString(com.norvalia.R.string.plsselectmtype),
                    com.norvalia.R.drawable.error
                )
                return
            }
        }

        try {
            // The request is a tag string made of the member code, the from and to dates and the
            // wallet, sent to MethodNM. The reply comes back through Websercall to
            // getledgerrptres.
            CommonWebservice(
                this,
                "<REQTYPE>LEDGER</REQTYPE><MEMBERCODE>" + selectedMCode + "</MEMBERCODE><FDT>" + Constvalue.fromedate + "</FDT><TDT>" + Constvalue.todate + "</TDT><WT>" + BaseActivity.Constvalue.selectedWallet + "</WT>"
                ,MethodNM,"service.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getledgerrptres(jsonobj)
                    }
                }
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getledgerrptres(jsonobj: JSONObject) {
        // Rows are cleared before parsing, so each reply replaces the earlier result instead of
        // adding to it.
        mData.clear()
        try {
            val st = jsonobj.getInt("STCODE")
            // An STCODE of 0 means success. STMSG then holds either a JSONArray of rows or a
            // single JSONObject when there is only one row, and both are mapped the same way.
            if (st == 0) {
                val response = jsonobj["STMSG"]
                if (response is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    val jsonArrayLength = jsonArray.length()
                    for (i in 0 until jsonArrayLength) {
                        val jsonObject = jsonArray.getJSONObject(i)

                        val ledgerGeSe = LedgerGeSe()
                            ledgerGeSe.trndate = jsonObject.getString("TRNDATE")
                            ledgerGeSe.perticular = jsonObject.getString("PARTICULARS")
                            ledgerGeSe.credit = jsonObject.getString("CRAMT")
                            ledgerGeSe.debit = jsonObject.getString("DRAMT")
                            ledgerGeSe.balance = jsonObject.getString("BALANCE")

                        mData.add(ledgerGeSe)

                    }
                } else if (response is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")

                    val ledgerGeSe = LedgerGeSe()
                    ledgerGeSe.trndate = jsonObject.getString("TRNDATE")
                    ledgerGeSe.perticular = jsonObject.getString("PARTICULARS")
                    ledgerGeSe.credit = jsonObject.getString("CRAMT")
                    ledgerGeSe.debit = jsonObject.getString("DRAMT")
                    ledgerGeSe.balance = jsonObject.getString("BALANCE")

                    mData.add(ledgerGeSe)

                }
                // A new adapter and layout manager are set on each successful reply. An empty
                // result hides the list and shows tvnoserlist.
                if (mData.size > 0) {
                    bindings.tvnoserlist.visibility = View.GONE
                    val adapter = AdapterLedger(this, mData, R.layout.ledger_cust_row)
                    val layoutManager = LinearLayoutManager(this)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = layoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter
                }
                else{
                    bindings.tvnoserlist.visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE
                }
            }
            else{
                // A non-zero STCODE means STMSG is a message string, and it is shown in place of
                // the list.
                bindings.tvnoserlist.text= jsonobj.getString("STMSG")
                bindings.tvnoserlist.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Being a nested object, Constvalue is one process-wide instance. It holds the dates of the
     * last request, overwritten on each load.
     */
    object Constvalue {
        var fromedate: String = ""
        var todate: String = ""
    }


}
