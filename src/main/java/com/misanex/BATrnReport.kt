/*
 * Runs a transaction report screen that asks a web service for records filtered by a date range, a
 * sender mobile number and a status. The search icon, a status pick in the dialog, a sender number
 * reaching ten characters and the end of onCreate each call gettrnrpt. gettrnrpt copies the date
 * labels into the shared Constvalue object, builds a tagged request string and sends it through
 * CommonWebservice. Its callback hands the JSON reply to gettrnrptres, which refills mData from
 * STMSG and either binds a fresh adapter or shows the no-data text. The date pickers only change
 * the labels, so a new date takes effect on the next request.
 */
package com.misanex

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
import android.widget.AdapterView.OnItemClickListener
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
import com.misanex.Adapter.AdapterBATrnReport
import com.misanex.GetSet.BAMTReportGeSe
import java.util.Calendar
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

class BATrnReport : LocationActivity() {
    var currentdate: String? = null
    /**
     * The from/to day, month and year fields keep the month as 1 to 12, while DatePickerDialog
     * works with a zero-based month. So every value read from a picker is raised by one, and every
     * value passed to a picker is lowered by one.
     */
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var editSenderMob: EditText? = null
    private var editRecepientMob: EditText? = null
    private var txtnodata: TextView? = null
    var search: ImageView? = null
    private var sp_status: TextView? = null
    /**
     * Cleared at the start of each reply and refilled from it, so it only ever holds the rows of
     * the latest response.
     */
    var mData = ArrayList<BAMTReportGeSe>()
    lateinit var commonGeSe: CommonGeSe
    /**
     * Filled in onCreate from the statusOption string array, with StatusI mapping each name to its
     * index as a string.
     */
    var StatusArray = ArrayList<String>()
    private val StatusI: HashMap<String, String> = HashMap()
    /**
     * Labels listed in the status dialog; status_dialog maps each one to the code kept in status.
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund",
            "Under Queue")
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Sent as the ST value of the request; "-1" goes with the "All Status" label, which is the
     * initial text of sp_status.
     */
    var status = "-1"
    lateinit var cal: Calendar
    var rv_rpt: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.batrnreport)
        initBackPress(this, null)
        val title: String = getResources().getString(com.norvalia.R.string.mttrn_report3)
        useToolbar(title)
        setImgbackarrow(findViewById<View?>(com.norvalia.R.id.img_backarrow) as ImageView)
        txtnodata = findViewById<View?>(R.id.tvnodata) as TextView
        getImgbackarrow()!!.setOnClickListener(View.OnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        Tv_fromdate = findViewById<View?>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View?>(R.id.setTrnTodate) as TextView
        search = findViewById<View?>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View?>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View?>(R.id.trStatus) as TextView?
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // The labels are built without zero padding, so day 5 of the third month shows as "5/3/"
        // followed by the year.
        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate
        Tv_fromdate!!.setOnClickListener {
            fromDatePickerDialog = DatePickerDialog(this@BATrnReport,
                    {view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                // This label text, trailing space included, is what gettrnrpt later sends as FDT.
                Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this@BATrnReport,
                    {view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                // Same format as the from label, and it is sent as TDT.
                Tv_todate!!.setText("" + today + "/" + tomonth + "/" + toyear + " ")
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener { gettrnrpt() }
        val statusOption: Array<String> = getResources().getStringArray(com.norvalia.R.array.statusOption)
        for ((i, name) in statusOption.withIndex()) {
            StatusI.put(name, i.toString())
            StatusArray.add(name)
        }
        sp_status!!.text = "All Status"
        // The dialog writes the chosen label into sp_status and sets status before fetching again.
        sp_status!!.setOnClickListener { view: View? -> status_dialog(sp_status!!) }
        editRecepientMob = findViewById<View?>(R.id.recepientMob) as EditText?
        editSenderMob = findViewById<View?>(R.id.senderMob) as EditText?
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // The report is fetched whenever the sender field reaches exactly ten characters.
            // Shorter or longer text does not trigger a request, and each edit that lands back on
            // ten sends another one.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (editSenderMob!!.text.length == 10) {
                    gettrnrpt()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // First load uses the current day as both dates and status "-1".
        gettrnrpt()
    }


    private fun status_dialog(sp_status: TextView) {
        val context: Context = this
        val dialog = Dialog(context)
        // requireNonNull throws if the dialog has no window; the transparent background lets the
        // layout's own shape show.
        Objects.requireNonNull<Window?>(dialog.getWindow()).setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val lv_product = dialog.findViewById<View?>(com.norvalia.R.id.product_listview) as ListView?
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, mtStatus)
        lv_product!!.adapter = adapter
        // The status is chosen from the clicked row's text, not from its position, so the labels
        // in mtStatus must match the strings compared below.
        lv_product.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val statusLabel = (view as TextView).text.toString()
            sp_status.text = statusLabel
            // Case-insensitive label-to-code mapping; for example "Hold" gives "4" and "Under
            // Queue" gives "6". Any label not listed falls back to "-1".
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
            // The new report is requested with the updated status before the dialog closes.
            gettrnrpt()
            dialog.dismiss()
        }
        lv_product.isTextFilterEnabled = true
        dialog.show()
    }


    private fun gettrnrpt() {
        // The dates come from the label text, not from the int fields, so whatever the pickers
        // last wrote is what gets sent.
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()
        try {
            // SMN carries the sender field as typed, while RMN and TRNID are always sent empty.
            val outerxml = (("<REQTYPE>BATRP</REQTYPE><SMN>" + editSenderMob!!.text + "</SMN><RMN></RMN><FDT>" + Constvalue.fromedate + "</FDT><TDT>"
                    + Constvalue.todate + "</TDT><ST>" + status + "</ST><TRNID></TRNID>"))
            // The reply arrives through the Websercall callback. Errors thrown while building or
            // starting the call are only printed.
            CommonWebservice(this, outerxml, "BA_TransactionReport", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettrnrptres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(result: JSONObject) {
        mData.clear()
        try {
            // A non-zero STCODE hides the list and shows the no-data text. mData has already been
            // cleared at this point.
            if (result.getInt("STCODE") != 0) {
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
                return
            }
            // STMSG holds either a list of transactions or a single one
            val jsonObj = result.get("STMSG")

            // STMSG is read as a JSONArray for several rows and as a JSONObject for one. Both
            // branches fill a BAMTReportGeSe the same way.
            if (jsonObj is JSONArray) {
                val arrayList: JSONArray = result.getJSONArray("STMSG")
                for (i in 0..<arrayList.length()) {
                    val jsonobj = arrayList.getJSONObject(i)
                    val mdb = BAMTReportGeSe()
                    mdb.setTransactionID(jsonobj.getString("TID"))
                    mdb.setTransactionDate(jsonobj.getString("TD"))
                    mdb.setCustomerName(jsonobj.getString("CN"))
                    mdb.setCustomerMobileNo(jsonobj.getString("CM"))
                    mdb.setRecipientName(jsonobj.getString("RN"))
                    mdb.setRecipientMobileNo(jsonobj.getString("RM"))
                    mdb.setBankName(jsonobj.getString("BN"))
                    mdb.setAccountNo(jsonobj.getString("AC"))
                    mdb.setAmount(jsonobj.getString("AMT"))
                    mdb.setBankRefNo(jsonobj.getString("UTR"))
                    mdb.setTransactionFee(jsonobj.getString("FEE"))
                    mdb.setChannel(jsonobj.getString("CH"))
                    mdb.setStatus(jsonobj.getString("STC"))
                    mdb.setRemarks(jsonobj.getString("REM"))
                    // getInt and getString throw when a key is missing or a value cannot be
                    // converted. That ends the whole parse in the catch below.
                    mdb.setRecipientNo(jsonobj.getInt("RNO"))
                    // The presence of BAMT alone decides whether BNO, BTID, BUTR and BFEE are
                    // read. If any of them is then missing, the parse fails.
                    if (jsonobj.has("BAMT")) {
                        mdb.setBNO(jsonobj.getInt("BNO"))
                        mdb.setBAMT(jsonobj.getString("BAMT"))
                        mdb.setBTID(jsonobj.getString("BTID"))
                        mdb.setBUTR(jsonobj.getString("BUTR"))
                        mdb.setBFEE(jsonobj.getString("BFEE"))
                    }
                    // Charge is filled from the same FEE value as TransactionFee.
                    mdb.setCharge(jsonobj.getString("FEE"))
                    mdb.setEarn(jsonobj.getString("RTDR"))
                    mdb.setStatusMSG(jsonobj.getString("ST"))
                    mData.add(mdb)
                }
            } else if (jsonObj is JSONObject) {
                val jsonobj = result.getJSONObject("STMSG")
                val mdb = BAMTReportGeSe()
                mdb.setTransactionID(jsonobj.getString("TID"))
                mdb.setTransactionDate(jsonobj.getString("TD"))
                mdb.setCustomerName(jsonobj.getString("CN"))
                mdb.setCustomerMobileNo(jsonobj.getString("CM"))
                mdb.setRecipientName(jsonobj.getString("RN"))
                mdb.setRecipientMobileNo(jsonobj.getString("RM"))
                mdb.setBankName(jsonobj.getString("BN"))
                mdb.setAccountNo(jsonobj.getString("AC"))
                mdb.setAmount(jsonobj.getString("AMT"))
                mdb.setBankRefNo(jsonobj.getString("UTR"))
                mdb.setTransactionFee(jsonobj.getString("FEE"))
                mdb.setChannel(jsonobj.getString("CH"))
                mdb.setStatus(jsonobj.getString("STC"))
                mdb.setRemarks(jsonobj.getString("REM"))
                mdb.setRecipientNo(jsonobj.getInt("RNO"))
                if (jsonobj.has("BAMT")) {
                    mdb.setBNO(jsonobj.getInt("BNO"))
                    mdb.setBAMT(jsonobj.getString("BAMT"))
                    mdb.setBTID(jsonobj.getString("BTID"))
                    mdb.setBUTR(jsonobj.getString("BUTR"))
                    mdb.setBFEE(jsonobj.getString("BFEE"))
                }
                mdb.setCharge(jsonobj.getString("FEE"))
                mdb.setEarn(jsonobj.getString("RTDR"))
                mdb.setStatusMSG(jsonobj.getString("ST"))
                mData.add(mdb)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // With no rows, the list is hidden and the no-data text is shown.
            if (mData.size > 0) {
                // A new adapter and layout manager are set on every successful reply rather than
                // reusing the existing ones.
                val adapter = AdapterBATrnReport(this, mData)
                val layoutManager = LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = layoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
                txtnodata!!.visibility = View.GONE
            } else {
                // The old adapter, if any, is told the data changed because mData is now empty,
                // and then the list is hidden.
                rv_rpt!!.adapter?.notifyDataSetChanged()
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A single shared object holding the last requested from/to date strings. It outlives the
     * activity and is overwritten on each request.
     */
    object Constvalue {
        var fromedate: String = ""
        var todate: String = ""
    }
}
