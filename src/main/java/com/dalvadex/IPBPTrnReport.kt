/*
 * Lets the user filter a transaction report by date range, sender mobile number and status, sends
 * those filters as a tagged request string through CommonWebservice, and lists the returned rows
 * in a RecyclerView. onCreate wires the views, sets both dates to the current day and runs a first
 * fetch. The search icon, a status pick and a sender number reaching 10 characters all call
 * gettrnrpt. gettrnrpt copies the dates shown on screen into the shared Constvalue object before
 * building the request. Its callback, gettrnrptres, rebuilds mData and shows either the list or
 * the no-data label.
 */
package com.dalvadex

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.dalvadex.Adapter.AdapterIPBPTrnReport
import com.dalvadex.GetSet.IPBPMTReportGeSe
import java.util.Calendar
import java.util.Objects
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IPBPTrnReport : LocationActivity() {
    var rv_rpt: RecyclerView? = null
    lateinit var cal: Calendar
    // date variables
    private var fromday: Int = 0
    /**
     * The from and to date fields hold months as 1 to 12, while Calendar and DatePickerDialog use
     * 0 to 11, so each picker is opened with month minus 1 and its result is stored plus 1.
     */
    private var frommonth: Int = 0
    private var fromyear: Int = 0
    /**
     * today, tomonth and toyear hold the end of the range, not necessarily the current day.
     */
    private var today: Int = 0
    private var tomonth: Int = 0
    private var toyear: Int = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    var currentdate: String? = null
    lateinit var commonGeSe: CommonGeSe
    /**
     * Filled only by gettrnrptres and passed to each new AdapterIPBPTrnReport, which receives this
     * same list instance.
     */
    var mData: ArrayList<IPBPMTReportGeSe> = ArrayList()
    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null
    private var txtnodata: TextView? = null
    var search: ImageView? = null

    /**
     * Filled in onCreate from the statusOption resource; StatusI maps each label to its position
     * as a string.
     */
    var StatusArray: ArrayList<String> = ArrayList()
    private val StatusI = HashMap<String, String>()
    private var sp_status: TextView? = null
    /**
     * Labels listed by status_dialog, whose click handler turns the chosen label into a code by
     * matching its text.
     */
    var mtStatus = arrayOf(
        "All Status",
        "Success",
        "Provider Fail",
        "System Fail",
        "Hold",
        "Refund",
        "Under Queue"
    )
    /**
     * Status code sent in the ST tag; "-1" stands for All Status and is the starting value.
     */
    var status: String = "-1"

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.ipbptrnreport)

        initBackPress(this as AppCompatActivity, null)
        val title: String = resources.getString(com.norvalia.R.string.mttrn_report2)
        useToolbar(title)
        val img_picback = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(img_picback)
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        // The back arrow hands off to the back-press dispatcher, so it behaves like the system
        // back action.
        getImgbackarrow()!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed();

            }
        }
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById(R.id.trStatus)
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so month 0 becomes 1 here.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        today = fromday
        toyear = fromyear
        tomonth = frommonth
        // Dates are built without zero padding, so day 5 of month 3 starts with "5/3/", and this
        // is the format sent as FDT and TDT.
        Constvalue.fromedate = "" + fromday + "/" + frommonth + "/" + fromyear
        Constvalue.todate = "" + today + "/" + tomonth + "/" + toyear
        currentdate = "" + fromday + "/" + frommonth + "/" + fromyear
        // These TextViews are the source of truth for the request, because gettrnrpt reads the
        // dates back from their text.
        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate
        Tv_fromdate!!.setOnClickListener {
            // Each tap builds a new dialog that opens on the date currently held in the from
            // fields.
            fromDatePickerDialog = DatePickerDialog(
                this@IPBPTrnReport,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = (monthOfYear + 1)
                    fromyear = year
                    // Picking a date only updates the fields and label and does not refetch; the
                    // new range is used on the next search, status pick or sender-number trigger.
                    // The label text ends with a space, and gettrnrpt sends that text unchanged.
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        }
        // Same pattern as the from date, for the end of the range.
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(
                this@IPBPTrnReport,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = (monthOfYear + 1)
                    toyear = year
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today
            )
            toDatePickerDialog!!.show()
        }
        // Reruns the report with whatever filters are currently set.
        search!!.setOnClickListener { gettrnrpt() }
        // status
        val option = resources.getStringArray(com.norvalia.R.array.statusOption)
        // For example, the second option maps to "1" in StatusI.
        for (i in option.indices) {
            StatusI[option[i]] = i.toString()
            StatusArray.add(option[i])
        }
        // The starting label matches the starting status code "-1".
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener { status_dialog(sp_status!!) }
        editRecepientMob = findViewById(R.id.recepientMob)


        editSenderMob = findViewById(R.id.senderMob)
        // onTextChanged fires after each edit, so a fetch runs every time the length is exactly
        // 10: typing an eleventh character does not fetch, and deleting back to ten fetches again.
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (editSenderMob!!.text.length == 10) {
                    gettrnrpt()
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        // First load uses the current day for both ends of the range, All Status and an empty
        // sender number.
        gettrnrpt()
    }

    /**
     * Builds a new list dialog on each call. A pick updates the label and the status code,
     * refetches, then closes the dialog.
     */
    private fun status_dialog(spStatus: TextView) {
        val context: Context = this
        val dialog = Dialog(context)
        // requireNonNull throws if the dialog has no window. The window background is fully
        // transparent, so only the layout's own background shows.
        Objects.requireNonNull(dialog.window).setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before setContentView, or Android throws, so this
        // order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val listView = dialog.findViewById<ListView>(com.norvalia.R.id.product_listview)
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, mtStatus)
        listView.adapter = adapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val statusLabel = (view as TextView).text.toString()
                spStatus.text = statusLabel

                // Codes follow each label's position in mtStatus after All Status, so "Hold" at
                // index 4 gives "4". Any unmatched text falls back to "-1".
                if (statusLabel.equals("All Status", ignoreCase = true)) {
                    status = "-1"
                } else if (statusLabel.equals("Success", ignoreCase = true)) {
                    status = "1"
                } else if (statusLabel.equals("Provider Fail", ignoreCase = true)) {
                    status = "2"
                } else if (statusLabel.equals("System Fail", ignoreCase = true)) {
                    status = "3"
                } else if (statusLabel.equals("Hold", ignoreCase = true)) {
                    status = "4"
                } else if (statusLabel.equals("Refund", ignoreCase = true)) {
                    status = "5"
                } else if (statusLabel.equals("Under Queue", ignoreCase = true)) {
                    status = "6"
                } else {
                    status = "-1"
                }
                gettrnrpt()
                dialog.dismiss()
            }
        listView.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * Reads the displayed dates into Constvalue and sends them with the sender number and status
     * code; RMN and TRNID are sent empty. With an empty sender and All Status the request contains
     * <SMN></SMN> and <ST>-1</ST>. Any exception raised while starting the call is only printed.
     */
    private fun gettrnrpt() {
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()
        try {
            CommonWebservice(
                this@IPBPTrnReport,
                "<REQTYPE>IPBPTRP</REQTYPE><SMN>" + editSenderMob!!.text + "</SMN><RMN></RMN><FDT>" + Constvalue.fromedate + "</FDT><TDT>" + Constvalue.todate + "</TDT><ST>" + status + "</ST><TRNID></TRNID>",
                "IPBP_TransactionReport",
                "DMRService.asmx",
                object : Websercall {
                    // The response reaches gettrnrptres through this callback.
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears and redraws first, so old rows disappear even if parsing then fails. STCODE 0 means
     * rows may follow in STMSG, which is either an array of rows or a single row object; both
     * shapes are mapped field by field in the same way.
     */
    private fun gettrnrptres(jsonobj: JSONObject) {
        mData.clear()
        rv_rpt!!.adapter?.notifyDataSetChanged()
        try {
            // A missing or non-numeric STCODE throws here and lands in the outer catch, which
            // shows the no-data label.
            val infoStatus = jsonobj.getInt("STCODE")
            if (infoStatus == 0) {
                val obj: Any = jsonobj["STMSG"]
                if (obj is JSONArray) {
                    val jsonMainNode = jsonobj.getJSONArray("STMSG")
                    val lengthJsonArr = jsonMainNode.length()
                    // Any required key missing from any row throws into the outer catch, which
                    // clears mData, so one bad row empties the whole list.
                    for (i in 0 until lengthJsonArr) {
                        val ws1 = IPBPMTReportGeSe()
                        val jsonChildNode = jsonMainNode.getJSONObject(i)
                        ws1.transactionID = jsonChildNode.getString("TID")
                        ws1.transactionDate = jsonChildNode.getString("TD")
                        ws1.customerName = jsonChildNode.getString("CN")
                        ws1.customerMobileNo = jsonChildNode.getString("CM")
                        ws1.recipientName = jsonChildNode.getString("RN")
                        ws1.recipientMobileNo = jsonChildNode.getString("RM")
                        ws1.bankName = jsonChildNode.getString("BN")
                        ws1.accountNo = jsonChildNode.getString("AC")
                        ws1.amount = jsonChildNode.getString("AMT")
                        ws1.bankRefNo = jsonChildNode.getString("UTR")
                        ws1.transactionFee = jsonChildNode.getString("FEE")
                        ws1.channel = jsonChildNode.getString("CH")
                        ws1.status = jsonChildNode.getString("STC")
                        ws1.remarks = jsonChildNode.getString("REM")
                        ws1.recipientNo = jsonChildNode.getInt("RNO")
                        // The B-prefixed fields are read only when BAMT is present, and then BNO,
                        // BTID, BUTR and BFEE must exist as well.
                        if (jsonChildNode.has("BAMT")) {
                            ws1.bno = jsonChildNode.getInt("BNO")
                            ws1.bamt = jsonChildNode.getString("BAMT")
                            ws1.btid = jsonChildNode.getString("BTID")
                            ws1.butr = jsonChildNode.getString("BUTR")
                            ws1.bfee = jsonChildNode.getString("BFEE")
                        }
                        // charge takes the same FEE value as transactionFee.
                        ws1.charge = jsonChildNode.getString("FEE")
                        // When RTDR is absent, earn keeps whatever default IPBPMTReportGeSe gives
                        // it.
                        if (jsonChildNode.has("RTDR")) {
                            ws1.earn = jsonChildNode.getString("RTDR")
                        }
                        mData.add(ws1)
                    }
                } else if (obj is JSONObject) {
                    // Unlike the array path, a bad single row is caught here, so mData stays empty
                    // and the no-data label is shown below.
                    try {
                        val jsonChildNode = jsonobj.getJSONObject("STMSG")
                        val ws1 = IPBPMTReportGeSe()
                        ws1.transactionID = jsonChildNode.getString("TID")
                        ws1.transactionDate = jsonChildNode.getString("TD")
                        ws1.customerName = jsonChildNode.getString("CN")
                        ws1.customerMobileNo = jsonChildNode.getString("CM")
                        ws1.recipientName = jsonChildNode.getString("RN")
                        ws1.recipientMobileNo = jsonChildNode.getString("RM")
                        ws1.bankName = jsonChildNode.getString("BN")
                        ws1.accountNo = jsonChildNode.getString("AC")
                        ws1.amount = jsonChildNode.getString("AMT")
                        ws1.bankRefNo = jsonChildNode.getString("UTR")
                        ws1.transactionFee = jsonChildNode.getString("FEE")
                        ws1.channel = jsonChildNode.getString("CH")
                        ws1.status = jsonChildNode.getString("STC")
                        ws1.remarks = jsonChildNode.getString("REM")
                        ws1.recipientNo = jsonChildNode.getInt("RNO")

                        if (jsonChildNode.has("BAMT")) {
                            ws1.bno = jsonChildNode.getInt("BNO")
                            ws1.bamt = jsonChildNode.getString("BAMT")
                            ws1.btid = jsonChildNode.getString("BTID")
                            ws1.butr = jsonChildNode.getString("BUTR")
                            ws1.bfee = jsonChildNode.getString("BFEE")
                        }
                        ws1.charge = jsonChildNode.getString("FEE")
                        if (jsonChildNode.has("RTDR")) {
                            ws1.earn = jsonChildNode.getString("RTDR")
                        }
                        mData.add(ws1)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The list is shown when at least one row was parsed. With STCODE 0 and no
                    // rows, the list is hidden and the no-data label is shown.
                    if (mData.size > 0) {
                        // A new adapter and layout manager are attached on every successful
                        // response rather than updating the existing adapter.
                        val adapter =
                            AdapterIPBPTrnReport(this@IPBPTrnReport, mData, "")
                        val mLayoutManager =
                            androidx.recyclerview.widget.LinearLayoutManager(this@IPBPTrnReport)
                        rv_rpt!!.visibility = View.VISIBLE
                        rv_rpt!!.layoutManager = mLayoutManager
                        rv_rpt!!.itemAnimator = DefaultItemAnimator()
                        rv_rpt!!.adapter = adapter

                        txtnodata!!.visibility = View.GONE
                    } else {
                        rv_rpt!!.visibility = View.GONE
                        txtnodata!!.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Any non-zero STCODE is treated as no data, and STMSG is not read.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Resets to the empty state so a failed parse never leaves partial rows visible.
            e.printStackTrace()
            mData.clear()
            rv_rpt!!.adapter?.notifyDataSetChanged()
            rv_rpt!!.visibility = View.GONE
            txtnodata!!.visibility = View.VISIBLE
        }
    }

    /**
     * A Kotlin object has one instance per process, so the last requested dates outlive this
     * activity and are overwritten on every gettrnrpt call.
     */
    object Constvalue {

        var fromedate: String = ""
        var todate: String = ""

    }
}
