/*
 * Shows a filtered list of transaction records fetched from a web service. The filters are a
 * 10-digit sender mobile, a from-date and to-date held as day/month/year text, and a status code
 * chosen from a dialog. Each filter change, the search icon and the end of onCreate call
 * gettrnrpt, which reads the filters and hands a request string to CommonWebservice. The
 * Websercall callback passes the reply to gettrnrptres. That method rebuilds mData and, when rows
 * exist, attaches a new AdapterPSTrnReport to the RecyclerView; otherwise it shows the no-data
 * text or leaves the views as they were.
 */
package com.pelrezo

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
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
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.pelrezo.Adapter.AdapterPSTrnReport
import com.pelrezo.GetSet.PSMTReportGeSe
import java.util.Calendar
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

class PSTrnReport : BaseActivity() {
    /**
     * Rows of the current report; gettrnrptres clears and refills it on each reply and passes it
     * to a new adapter.
     */
    var mData = ArrayList<PSMTReportGeSe>()
    var rv_rpt: RecyclerView? = null
    private lateinit var txtnodata: TextView
    private lateinit var editSenderMob: EditText
    private lateinit var sp_status: TextView
    var search: ImageView? = null
    lateinit var cal: Calendar
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var currentdate: String? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Chosen dates are kept as separate numbers with 1-based months (January is 1). The pickers
     * are opened with the month minus one because DatePickerDialog expects 0-based months.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    lateinit var commonGeSe: CommonGeSe
    var StatusArray = ArrayList<String>()
    /**
     * Filled in onCreate from the statusOption string array, mapping each label to its index as a
     * string; for example, the third label maps to "2".
     */
    private val StatusI = HashMap<String, String?>()
    /**
     * Labels shown in the status dialog. status_dialog maps each one to a code by matching its
     * text, ignoring case, not by its position.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    /**
     * Status code sent in the ST element. It starts as "-1", the all-status value.
     */
    var status = "-1"
    /**
     * Refreshed from the date TextViews at the start of each gettrnrpt call, so the text on screen
     * is what gets sent.
     */
    var fromedate = ""
    var todate = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.pstrnreport)
        initBackPress(this, null)
        val vTitle = resources.getString(com.norvalia.R.string.mttrn_report)
        useToolbar(vTitle)
        val img = findViewById<ImageView>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(img)
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        editSenderMob = findViewById<View>(R.id.senderMob) as EditText
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView

        //-------Auto Search Sender Mobile------
        editSenderMob.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fetches whenever the length becomes exactly 10, whether by typing the tenth
                // digit or by deleting down from 11. Other lengths trigger no fetch; the search
                // icon sends any length.
                if (editSenderMob.text.length == 10) {
                    gettrnrpt()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Routes the toolbar arrow through the back dispatcher so it acts like the system back
        // action.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null)
                onBackPressedDispatcher.onBackPressed()
        }
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View>(R.id.trStatus) as TextView
        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        // Calendar.MONTH is 0-based, so 1 is added to keep the stored month 1-based; a MONTH of 0
        // gives frommonth 1.
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Dates have no zero padding and put the day first; day 7 and month 1 give "7/1/" followed
        // by the year. Both ends of the range start on the current day.
        fromedate = fromday.toString() + "/" + frommonth.toString() + "/" + fromyear.toString()
        todate = today.toString() + "/" + tomonth.toString() + "/" + toyear.toString()
        currentdate = fromday.toString() + "/" + frommonth.toString() + "/" + fromyear.toString()
        Tv_fromdate!!.setText(fromedate)
        Tv_todate!!.setText(todate)
        Tv_fromdate!!.setOnClickListener {
            // Opens on the last chosen from-date. The callback only updates the stored numbers and
            // the label and does not fetch, so a new range takes effect on the next search or
            // filter change.
            fromDatePickerDialog = DatePickerDialog(this@PSTrnReport, { view, fyear, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = fyear
                Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            // Mirrors the from-date picker for the end of the range, again without fetching on
            // selection.
            toDatePickerDialog = DatePickerDialog(this@PSTrnReport, { view, tyear, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = tyear
                Tv_todate!!.text = "$today/$tomonth/$toyear "
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        // Manual fetch with the current mobile text, dates and status, whatever the mobile length.
        search!!.setOnClickListener { gettrnrpt() }
        val status_name = resources.getStringArray(com.norvalia.R.array.statusOption)
        for (j in status_name.indices) {
            StatusI[status_name[j]] = j.toString()
            StatusArray.add(status_name[j])
        }
        sp_status.text = "All Status"
        sp_status.setOnClickListener { status_dialog(sp_status) }
        // Initial load with the current-day range, status "-1" and the mobile field as it stands.
        gettrnrpt()
    }

    /**
     * Shows mtStatus in a list dialog. Tapping an entry sets the sp_status label and the status
     * code, fetches and closes the dialog. Back or a tap outside closes it with no change.
     */
    private fun status_dialog(sp_status: TextView?) {
        val dialog = Dialog(this)
        // requireNonNull throws NullPointerException if the dialog has no window, before anything
        // is shown.
        Objects.requireNonNull(dialog.window)!!
            .setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val productlst =
            dialog.findViewById<View>(com.norvalia.R.id.product_listview) as ListView
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mtStatus)
        productlst.adapter = adapter
        productlst.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedFromList = view as TextView
            val selecttxt = selectedFromList.text.toString()
            sp_status!!.text = selecttxt
            // Label to code: "Provider Fail" gives "2" and "Under Queue" gives "6". The codes
            // follow the order of mtStatus, with "All Status" as "-1" rather than 0.
            if (selecttxt.equals("All Status", ignoreCase = true)) {
                status = "-1"
            } else if (selecttxt.equals("Success", ignoreCase = true)) {
                status = "1"
            } else if (selecttxt.equals("Provider Fail", ignoreCase = true)) {
                status = "2"
            } else if (selecttxt.equals("System Fail", ignoreCase = true)) {
                status = "3"
            } else if (selecttxt.equals("Hold", ignoreCase = true)) {
                status = "4"
            } else if (selecttxt.equals("Refund", ignoreCase = true)) {
                status = "5"
            } else if (selecttxt.equals("Under Queue", ignoreCase = true)) {
                status = "6"
            } else {
                // Any text not in the list falls back to all statuses.
                status = "-1"
            }
            // The fetch runs before dismiss, so the request uses the status just set.
            gettrnrpt()
            dialog.dismiss()
        }
        productlst.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * Builds the request from the current filters and sends it; the reply reaches gettrnrptres
     * through the callback. An exception while setting up the call is printed, and the screen
     * stays unchanged.
     */
    private fun gettrnrpt() {
        fromedate = Tv_fromdate!!.text.toString()
        todate = Tv_todate!!.text.toString()
        try {
            // RMN and TRNID are sent empty, so only the sender mobile, dates and status narrow the
            // report. The mobile text is inserted as typed.
            CommonWebservice(
                this,
                "<REQTYPE>PSTRP</REQTYPE><SMN>" + editSenderMob.text + "</SMN><RMN></RMN><FDT>" + fromedate
                        + "</FDT><TDT>" + todate + "</TDT><ST>" + status + "</ST><TRNID></TRNID>",
                "PS_TransactionReport", "DMRService.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds mData from a reply. STCODE 0 means success, and STMSG may be an array of rows or a
     * single object for one row; both shapes read the same keys. Any other STCODE hides the list
     * and shows the no-data text.
     */
    private fun gettrnrptres(jsonobj: JSONObject) {
        // Emptying first means a failed or non-zero reply leaves no rows from the previous query
        // in mData; the notify lets a current adapter redraw.
        mData.clear()
        rv_rpt?.adapter?.notifyDataSetChanged()
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                // Reading STMSG throws if the key is absent, which lands in the catch. A value of
                // any other type, such as a string, adds no rows.
                if (jsonobj["STMSG"] is JSONArray) {
                    val datalist = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until datalist.length()) {
                        val getdata: JSONObject? = datalist!!.getJSONObject(i)
                        val usersdata = PSMTReportGeSe()
                        // Every key read here except the B* group is required. A missing key
                        // throws, and the catch below empties the list and returns.
                        usersdata.setTransactionID(getdata!!.getString("TID"))
                        usersdata.setTransactionDate(getdata.getString("TD"))
                        usersdata.setCustomerName(getdata.getString("CN"))
                        usersdata.setCustomerMobileNo(getdata.getString("CM"))
                        usersdata.setRecipientName(getdata.getString("RN"))
                        usersdata.setRecipientMobileNo(getdata.getString("RM"))
                        usersdata.setBankName(getdata.getString("BN"))
                        usersdata.setAccountNo(getdata.getString("AC"))
                        usersdata.setAmount(getdata.getString("AMT"))
                        usersdata.setBankRefNo(getdata.getString("UTR"))
                        usersdata.setTransactionFee(getdata.getString("FEE"))
                        usersdata.setChannel(getdata.getString("CH"))
                        usersdata.setStatus(getdata.getString("STC"))
                        usersdata.setRemarks(getdata.getString("REM"))
                        // RNO is read as an int, so a non-numeric value throws and aborts the
                        // whole parse.
                        usersdata.setRecipientNo(getdata.getInt("RNO"))
                        // The B* group is optional as a whole, but once BNO is present the other
                        // four B* keys are required.
                        if (getdata.has("BNO")) {
                            usersdata.setBNO(getdata.getInt("BNO"))
                            usersdata.setBAMT(getdata.getString("BAMT"))
                            usersdata.setBTID(getdata.getString("BTID"))
                            usersdata.setBUTR(getdata.getString("BUTR"))
                            usersdata.setBFEE(getdata.getString("BFEE"))
                        }
                        // FEE is stored twice, as the transaction fee and as the charge; RTDR
                        // feeds the earn field.
                        usersdata.setCharge(getdata.getString("FEE"))
                        usersdata.setEarn(getdata.getString("RTDR"))
                        mData.add(usersdata)
                    }
                } else if (jsonobj["STMSG"] is JSONObject) {
                    // A single-row reply gets the same mapping as one pass of the loop above.
                    val getdata = jsonobj.getJSONObject("STMSG")
                    val usersdata = PSMTReportGeSe()
                    usersdata.setTransactionID(getdata.getString("TID"))
                    usersdata.setTransactionDate(getdata.getString("TD"))
                    usersdata.setCustomerName(getdata.getString("CN"))
                    usersdata.setCustomerMobileNo(getdata.getString("CM"))
                    usersdata.setRecipientName(getdata.getString("RN"))
                    usersdata.setRecipientMobileNo(getdata.getString("RM"))
                    usersdata.setBankName(getdata.getString("BN"))
                    usersdata.setAccountNo(getdata.getString("AC"))
                    usersdata.setAmount(getdata.getString("AMT"))
                    usersdata.setBankRefNo(getdata.getString("UTR"))
                    usersdata.setTransactionFee(getdata.getString("FEE"))
                    usersdata.setChannel(getdata.getString("CH"))
                    usersdata.setStatus(getdata.getString("STC"))
                    usersdata.setRemarks(getdata.getString("REM"))
                    usersdata.setRecipientNo(getdata.getInt("RNO"))
                    if (getdata.has("BNO")) {
                        usersdata.setBNO(getdata.getInt("BNO"))
                        usersdata.setBAMT(getdata.getString("BAMT"))
                        usersdata.setBTID(getdata.getString("BTID"))
                        usersdata.setBUTR(getdata.getString("BUTR"))
                        usersdata.setBFEE(getdata.getString("BFEE"))
                    }
                    usersdata.setCharge(getdata.getString("FEE"))
                    usersdata.setEarn(getdata.getString("RTDR"))
                    mData.add(usersdata)
                }
            } else {
                // Non-zero status code: only the views change, since mData was already cleared
                // above.
                rv_rpt!!.visibility = View.GONE
                txtnodata.visibility = View.VISIBLE
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure partway through discards rows parsed before it, so mData is never partly
            // filled. The visibility of the list and of the no-data text stays as it was.
            mData.clear()
            rv_rpt?.adapter?.notifyDataSetChanged()
            return
        }
        try {
            // If STCODE is 0 but no rows were parsed, the list is left empty and no other view
            // changes.
            if (mData.size > 0) {
                // A new adapter and layout manager are attached on every non-empty reply instead
                // of updating the existing adapter.
                val mAdapter = AdapterPSTrnReport(this, mData)
                val mLayoutManager = LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = mLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = mAdapter
                txtnodata.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Errors while attaching the adapter are only printed; the views stay in whatever
            // state they had reached.
            e.printStackTrace()
        }
    }
}
