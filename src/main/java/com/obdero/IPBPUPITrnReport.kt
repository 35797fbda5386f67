/*
 * Shows a transaction report for a chosen date range, status and optional sender mobile number,
 * fetched from a web service. onCreate wires up the date pickers, the status dialog and a
 * sender-number watcher, each of which can lead to gettrnrpt, and then fetches once for today.
 * gettrnrpt copies the displayed dates into IPBPTrnReport.Constvalue, builds a tag-wrapped request
 * string from the dates, the sender number and the status field, and hands it to CommonWebservice,
 * whose callback calls gettrnrptres. gettrnrptres rebuilds mData from the STMSG payload and
 * installs a fresh adapter, or shows the no-data text when STCODE is non-zero.
 */
package com.obdero

import android.app.DatePickerDialog
import android.app.Dialog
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.dalvadex.Adapter.AdapterIPBPTrnReport
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.dalvadex.IPBPTrnReport
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class IPBPUPITrnReport : LocationActivity() {
    var currentdate: String? = null
    /**
     * Day, 1-based month and year of the range start; onCreate sets them to today and the from
     * picker overwrites them. The to* fields below do the same for the range end.
     */
    private var fromday = 0
    private var fromyear = 0
    private var frommonth = 0
    private var today = 0
    private var toyear = 0
    private var tomonth = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    private var txtnodata: TextView? = null
    private var sp_status: TextView? = null
    /**
     * Rows parsed from the latest response; cleared at the start of every gettrnrptres and passed
     * to each new adapter.
     */
    var mData: ArrayList<IPBPMTReportGeSe> = ArrayList()
    var StatusArray: ArrayList<String> = ArrayList()
    /**
     * Maps each label from the statusOption resource to its index as a string, e.g. the third
     * label to "2"; filled in onCreate.
     */
    private val StatusI: HashMap<String, String> = HashMap()
    lateinit var cal: Calendar
    lateinit var commonGeSe: CommonGeSe
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Labels offered by the status dialog; status_dialog maps each one to a code by comparing
     * text, so renaming a label here needs the same change there.
     */
    var mtStatus: Array<String> = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    /**
     * Status code sent as the ST element; "-1" matches the initial "All Status" label.
     */
    var status: String = "-1"
    private var editSenderMob: EditText? = null
    private var editRecepientMob: EditText? = null

    object Constvalue {
        var fromedate : String = ""
        var todate : String = ""
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(com.dalvadex.R.layout.ipbptrnreport)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.scanandpayrpt))
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        txtnodata = findViewById<View>(com.obdero.R.id.tvnodata) as TextView
        imgbackarrow!!.setOnClickListener { onBackPressedDispatcher?.onBackPressed() }
        Tv_fromdate = findViewById<View>(com.obdero.R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(com.obdero.R.id.setTrnTodate) as TextView
        search = findViewById<View>(com.obdero.R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(com.obdero.R.id.rv_rpt) as RecyclerView
        sp_status = findViewById(com.obdero.R.id.trStatus)

        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        // Calendar months run 0 to 11, so 1 is added to store a 1-based month; e.g. MONTH 2
        // becomes 3.
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Dates are day/month/year without zero padding, e.g. day 5 of month 3 gives "5/3/"
        // followed by the year; gettrnrpt later reads the dates back from the TextViews, not from
        // these fields.
        IPBPTrnReport.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        IPBPTrnReport.Constvalue.todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = IPBPTrnReport.Constvalue.fromedate
        Tv_todate!!.text = IPBPTrnReport.Constvalue.todate
        Tv_fromdate!!.setOnClickListener {
            // The picker opens on the last chosen date; frommonth - 1 converts back to the 0-based
            // month DatePickerDialog expects, and monthOfYear + 1 converts the picked value
            // forward again.
            fromDatePickerDialog = DatePickerDialog(this,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // Only the label and fields change here; nothing is fetched until search is
                    // tapped or another trigger calls gettrnrpt.
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            // Mirrors the from picker for the range end, with the same 0-based month conversion.
            toDatePickerDialog = DatePickerDialog(this,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener { gettrnrpt() }

        //STATUS LOAD
        val stArray = resources.getStringArray(com.norvalia.R.array.statusOption)
        // Each label goes into both StatusArray and StatusI; a duplicate label appears twice in
        // StatusArray but keeps only its last index in StatusI.
        for (i in stArray.indices) {
            StatusI[stArray[i]] = i.toString()
            StatusArray.add(stArray[i])
        }
        // Matches the initial status of "-1", so the first fetch covers all statuses.
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener {
            status_dialog(
                sp_status!!
            )
        }
        editRecepientMob = findViewById(com.obdero.R.id.recepientMob)
        // editSenderMob must be assigned before the gettrnrpt call at the end of onCreate, because
        // gettrnrpt reads it with !!.
        editSenderMob = findViewById(com.obdero.R.id.senderMob)
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fetches only when the field holds exactly 10 characters; typing past 10 or
                // deleting below 10 does not refetch, so the last result stays until another
                // trigger.
                if(editSenderMob!!.text.length == 10){
                    gettrnrpt()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Initial load for today's range, all statuses and an empty sender number.
        gettrnrpt()
    }



    /**
     * The dialog is cancellable, so closing it without a pick leaves both the label and status
     * unchanged.
     */
    private fun status_dialog(spStatus: TextView) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)

        val listview = dialog.findViewById<View>(com.norvalia.R.id.product_listview) as ListView
        listview.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1, mtStatus
        )
        listview.onItemClickListener =
            AdapterView.OnItemClickListener { parent, itemView, position, id ->
                val selectstatus = (itemView as TextView).text.toString()
                spStatus.text = selectstatus
                // Matching ignores case; e.g. Hold sets status to "4", and a label with no match
                // falls back to "-1", the same as All Status.
                if (selectstatus.equals("All Status", ignoreCase = true)) {
                    status = "-1"
                } else if (selectstatus.equals("Success", ignoreCase = true)) {
                    status = "1"
                } else if (selectstatus.equals("Provider Fail", ignoreCase = true)) {
                    status = "2"
                } else if (selectstatus.equals("System Fail", ignoreCase = true)) {
                    status = "3"
                } else if (selectstatus.equals("Hold", ignoreCase = true)) {
                    status = "4"
                } else if (selectstatus.equals("Refund", ignoreCase = true)) {
                    status = "5"
                } else if (selectstatus.equals("Under Queue", ignoreCase = true)) {
                    status = "6"
                } else {
                    status = "-1"
                }
                // The fetch starts before the dismiss, using the status just set.
                gettrnrpt()
                dialog.dismiss()
            }

        listview.isTextFilterEnabled = true
        dialog.show()
    }

    private fun gettrnrpt() {
        // The displayed text is what gets sent, so the picker values reach the request through the
        // TextViews; both dates are also stored in the shared IPBPTrnReport.Constvalue object.
        IPBPTrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        IPBPTrnReport.Constvalue.todate = Tv_todate!!.text.toString()
        try {
            // SMN carries the sender field's current text, which may be empty, RMN is always
            // empty, ST is the status code and TYPE is fixed at 1; the parsed response arrives
            // through websercallback.
            CommonWebservice(
                this@IPBPUPITrnReport,
                "<REQTYPE>IPBPTRP</REQTYPE><SMN>" + editSenderMob!!.text + "</SMN><RMN></RMN><FDT>" + IPBPTrnReport.Constvalue.fromedate + "</FDT><TDT>" + IPBPTrnReport.Constvalue.todate + "</TDT><ST>" + status + "</ST><TYPE>1</TYPE>",
                "IPBP_TransactionReport",
                "DMRService.asmx",object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                })


        } catch (e: Exception) {
            // Exceptions thrown while starting the call are only printed, and the list keeps its
            // current contents.
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // Clearing and notifying first empties any list already shown before parsing starts; on
        // the first response there is no adapter yet, and the safe call skips the notify.
        mData.clear()
        rv_rpt!!.adapter?.notifyDataSetChanged()
        try {
            // getInt throws if STCODE is missing or not numeric; the catch below then returns,
            // leaving the list empty and its visibility as it was.
            val Stcode = jsonobj.getInt("STCODE")
            if (Stcode == 0) {
                val jsonArray: JSONArray
                // STMSG may be an array of rows or a single row object; any other type adds no
                // rows, so mData stays empty and the adapter block does nothing.
                if(jsonobj["STMSG"] is JSONArray){
                    jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val row = IPBPMTReportGeSe()
                        // getString and getInt throw on a missing key, so one incomplete row
                        // aborts the whole parse through the outer catch before any adapter is
                        // set.
                        row.setTransactionID(jsonObject.getString("TID"))
                        row.setTransactionDate(jsonObject.getString("TD"))
                        row.setCustomerName(jsonObject.getString("CN"))
                        row.setCustomerMobileNo(jsonObject.getString("CM"))
                        row.setRecipientName(jsonObject.getString("RN"))
                        row.setRecipientMobileNo(jsonObject.getString("RM"))
                        row.setBankName(jsonObject.getString("BN"))
                        row.setAccountNo(jsonObject.getString("AC"))
                        row.setAmount(jsonObject.getString("AMT"))
                        row.setBankRefNo(jsonObject.getString("UTR"))
                        row.setTransactionFee(jsonObject.getString("FEE"))
                        row.setChannel(jsonObject.getString("CH"))
                        row.setStatus(jsonObject.getString("STC"))
                        row.setRemarks(jsonObject.getString("REM"))
                        row.setRecipientNo(jsonObject.getInt("RNO"))
                        // The B-prefixed fields are read only when BAMT is present; BNO, BTID and
                        // BUTR must then exist too, while BFEE falls back to FEE.
                        if (jsonObject.has("BAMT")) {
                            row.setBNO(jsonObject.getInt("BNO"))
                            row.setBAMT(jsonObject.getString("BAMT"))
                            row.setBTID(jsonObject.getString("BTID"))
                            row.setBUTR(jsonObject.getString("BUTR"))
                            if (jsonObject.has("BFEE")) row.setBFEE(jsonObject.getString("BFEE")) else row.setBFEE(
                                jsonObject.getString("FEE")
                            )
                        }
                        // Charge always comes from FEE, the same value as the transaction fee, and
                        // Earn is set only when RTDR exists.
                        row.setCharge(jsonObject.getString("FEE"))
                        if (jsonObject.has("RTDR")) row.setEarn(jsonObject.getString("RTDR"))
                        mData.add(row)
                    }
                }else if(jsonobj["STMSG"] is JSONObject){
                    // Same field mapping as the array branch, for a response that holds a single
                    // row.
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val row = IPBPMTReportGeSe()
                    row.setTransactionID(jsonObject.getString("TID"))
                    row.setTransactionDate(jsonObject.getString("TD"))
                    row.setCustomerName(jsonObject.getString("CN"))
                    row.setCustomerMobileNo(jsonObject.getString("CM"))
                    row.setRecipientName(jsonObject.getString("RN"))
                    row.setRecipientMobileNo(jsonObject.getString("RM"))
                    row.setBankName(jsonObject.getString("BN"))
                    row.setAccountNo(jsonObject.getString("AC"))
                    row.setAmount(jsonObject.getString("AMT"))
                    row.setBankRefNo(jsonObject.getString("UTR"))
                    row.setTransactionFee(jsonObject.getString("FEE"))
                    row.setChannel(jsonObject.getString("CH"))
                    row.setStatus(jsonObject.getString("STC"))
                    row.setRemarks(jsonObject.getString("REM"))
                    row.setRecipientNo(jsonObject.getInt("RNO"))
                    if (jsonObject.has("BAMT")) {
                        row.setBNO(jsonObject.getInt("BNO"))
                        row.setBAMT(jsonObject.getString("BAMT"))
                        row.setBTID(jsonObject.getString("BTID"))
                        row.setBUTR(jsonObject.getString("BUTR"))
                        if (jsonObject.has("BFEE")) row.setBFEE(jsonObject.getString("BFEE")) else row.setBFEE(
                            jsonObject.getString("FEE")
                        )
                    }
                    row.setCharge(jsonObject.getString("FEE"))
                    if (jsonObject.has("RTDR")) row.setEarn(jsonObject.getString("RTDR"))
                    mData.add(row)
                }
            } else {
                // A non-zero STCODE hides the list and shows the no-data text; mData was already
                // cleared above.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {

            // With no rows, nothing here changes visibility, so an empty STMSG leaves the list
            // visible but empty and the no-data text unchanged.
            if (mData.size > 0) {
                // A new adapter and layout manager are created on every response that yields rows,
                // and each one receives the current mData and the scanandpay string.
                val mAdapter = AdapterIPBPTrnReport(
                    this@IPBPUPITrnReport,
                    mData, resources.getString(com.norvalia.R.string.scanandpay)
                )
                val mLayoutManager = LinearLayoutManager(this@IPBPUPITrnReport)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = mLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = mAdapter
                txtnodata!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
