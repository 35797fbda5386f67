/*
 * Shows a report of top-up orders for a date range and, optionally, for one member chosen from an
 * autocomplete list. Both dates start at today, and tapping either date opens a picker that
 * rewrites its label. gettopuprpt copies the two labels into the shared MyLedger.Constvalue
 * fields, sends a GTL request through CommonWebservice, and hands the JSON reply to gettopupres.
 * gettopupres fills mData and binds it to the RecyclerView. The report loads once on creation and
 * again when the search icon is tapped or a member is chosen.
 */
package com.obdero

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TopupRecListGeSe
import com.norvalia.Interface.Websercall
import com.obdero.Adapter.AdapterTopupReceiveList
import com.obdero.Adapter.AutoCompleteAdapter2

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class TopupList : BaseActivity() {
    lateinit var commonGeSe: CommonGeSe

    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    lateinit var cal: Calendar
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Date parts are kept with one-based months for display. DatePickerDialog works with
     * zero-based months, so 1 is added when reading from it and subtracted when opening it.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var currentdate: String? = null
    var rv_rpt: RecyclerView? = null
    var search: ImageView? = null
    private var sp_status: TextView? = null
    var mData = ArrayList<TopupRecListGeSe>()

    var memberView: AutoCompleteTextView? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    private var adapter: AutoCompleteAdapter2? = null
    var selectedFirm: String? = ""
    var selectedMob: String? = ""
    /**
     * Member code sent in the request. It stays empty until a member is chosen, so the first load
     * goes out with an empty MEMBERCODE.
     */
    var selMCode: String? = ""
    var pagetype: String? = ""
    var status = "-1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.topupreceivelist)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.topuplist))
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener(View.OnClickListener {
            if (onBackPressedDispatcher != null) onBackPressedDispatcher.onBackPressed()
        })

        pagetype="TopupList"
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<ImageView>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<RecyclerView>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<TextView>(R.id.trStatus) as TextView
        memberView = findViewById(R.id.member_autocomplete)
        sp_status!!.visibility = View.GONE
        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so in May it returns 4 and frommonth becomes 5, giving a
        // label of the form day/5/year.
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear +
                " -- " + today + "/" + tomonth + "/" + toyear
        // gettopuprpt overwrites these shared fields from the labels, so the request always uses
        // the label text, not these initial values.
        MyLedger.Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        MyLedger.Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear

        Tv_fromdate!!.text = MyLedger.Constvalue.fromedate
        Tv_todate!!.text = MyLedger.Constvalue.todate


        Tv_fromdate!!.setOnClickListener(View.OnClickListener {
            // A new dialog is built on every tap, opened on the last chosen date. Choosing a day
            // only rewrites the label; nothing reloads until search is tapped or a member is
            // chosen.
            fromDatePickerDialog = DatePickerDialog(
                this@TopupList,
                { view: DatePicker?, year1: Int, monthOfYear: Int, dayOfMonth: Int ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year1
                    // This label text, including its trailing space, is what gettopuprpt later
                    // sends as FDT.
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        })
        Tv_todate!!.setOnClickListener(View.OnClickListener {
            toDatePickerDialog = DatePickerDialog(
                this@TopupList,
                { view: DatePicker?, year1: Int, monthOfYear: Int, dayOfMonth: Int ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year1
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today
            )
            toDatePickerDialog!!.show()
        })
        search!!.setOnClickListener(View.OnClickListener { gettopuprpt() })

        name1 = GetList(this@TopupList, "")
        if (name1 != null) {
            adapter = AutoCompleteAdapter2(
                this@TopupList, R.layout.autocompletetextview_layout, name1!!
            )
            // Set the number of characters the user must type before the drop down list is shown
            memberView!!.threshold = 3
            // Set the adapter
            memberView!!.setAdapter(adapter)
        }

        memberView!!.visibility = View.VISIBLE
        // Choosing a suggestion stores that member's code, firm and mobile, shows the firm name in
        // the field, and reloads the report for that member right away.
        memberView!!.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            if (adapter!!.count > 0) {
                val se: AutocompletetextviewGeSe = adapter!!.getItem(position)
                selMCode = se.amcode
                selectedFirm = se.afirm
                selectedMob = se.amob
                memberView!!.setText(se.afirm)
                gettopuprpt()
            }
        }

        settooltitle(resources.getString(com.norvalia.R.string.topuplist))
        gettopuprpt()
    }

    /**
     * Builds the request as an XML fragment from the member code and the two date labels, with an
     * empty MEMBERCODE when no member is chosen. The reply goes to websercallback, which passes it
     * on to gettopupres.
     */
    private fun gettopuprpt() {
        MyLedger.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        MyLedger.Constvalue.todate = Tv_todate!!.text.toString()
        if (selMCode!!.length == 0) selMCode = ""
        // An exception raised while setting up the call is only printed, so no message is shown
        // and the current list stays as it is.
        try {
            CommonWebservice(
                this,
                "<REQTYPE>GTL</REQTYPE><MEMBERCODE>" + selMCode + "</MEMBERCODE><FDT>" + MyLedger.Constvalue.fromedate + "</FDT><TDT>" + MyLedger.Constvalue.todate + "</TDT>",
                "GetTopupList",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        gettopupres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the reply. STCODE 0 means success with STMSG holding the rows; any other code means
     * STMSG is a message, which is shown in a toast while the list is hidden.
     */
    private fun gettopupres(jsonobj: JSONObject) {
        // mData is emptied first, so each reply replaces the previous rows instead of adding to
        // them.
        mData.clear()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                // STMSG can be an array of rows or a single row object, and both forms are mapped
                // to the same nine fields. Any other type adds no rows.
                when (val stmsgInstance = jsonobj["STMSG"]) {
                    is JSONArray -> {
                        val jsonArray = jsonobj.getJSONArray("STMSG")
                        for (i in 0 until jsonArray.length()) {
                            val obj = jsonArray.getJSONObject(i)
                            // Each row is added only after all nine getString calls succeed. A
                            // missing key throws, the outer catch prints it, and the list is not
                            // rebound.
                            val objItem = TopupRecListGeSe()
                            objItem.orderid = obj.getString("ORDERID")
                            objItem.orderdate = obj.getString("ORDERDATE")
                            objItem.orderamt = obj.getString("ORDERAMT")
                            objItem.paymode = obj.getString("PAYMENTMODE")
                            objItem.topupdate = obj.getString("TOPUPDATE")
                            objItem.topupamt = obj.getString("TOPUPAMT")
                            objItem.topupby = obj.getString("FIRMNAME")
                            objItem.walletnm = obj.getString("WTN")
                            objItem.remarks = obj.getString("REMARKS")
                            mData.add(objItem)
                        }
                    }
                    is JSONObject -> {
                        val obj = jsonobj.getJSONObject("STMSG")
                        val objItem = TopupRecListGeSe()
                        objItem.orderid = obj.getString("ORDERID")
                        objItem.orderdate = obj.getString("ORDERDATE")
                        objItem.orderamt = obj.getString("ORDERAMT")
                        objItem.paymode = obj.getString("PAYMENTMODE")
                        objItem.topupdate = obj.getString("TOPUPDATE")
                        objItem.topupamt = obj.getString("TOPUPAMT")
                        objItem.topupby = obj.getString("FIRMNAME")
                        objItem.walletnm = obj.getString("WTN")
                        objItem.remarks = obj.getString("REMARKS")
                        mData.add(objItem)
                    }
                }

                // A new adapter and layout manager are set on every non-empty reply. A successful
                // reply with no rows leaves the RecyclerView's earlier adapter and visibility as
                // they were.
                if (mData.size > 0) {
                    val adapter = AdapterTopupReceiveList(this@TopupList, mData, pagetype!!)
                    val mLayoutManager = LinearLayoutManager(this@TopupList)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = mLayoutManager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter
                }
            } else {
                val msg = jsonobj.getString("STMSG")
                toastValidationMessage(
                    this@TopupList,
                    msg,
                    com.norvalia.R.drawable.error
                )
                rv_rpt!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
