/*
 * Shows a money-transfer transaction report and lets the user filter it by date range, status,
 * recipient mobile and sender mobile. Each filter change funnels into gettrnrpt, which reads the
 * current filter values from the views, builds a tagged request string and sends it through
 * CommonWebservice. The response comes back in gettrnrptres, which turns the JSON rows into
 * DMRCMReportGeSe objects in mData and either binds them to the RecyclerView or shows the no-data
 * text. The chosen dates live both in the day/month/year fields, which seed the pickers, and in
 * the text views, which are what the request actually sends.
 */
package com.selrolio

import android.app.DatePickerDialog
import android.app.Dialog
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

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.selrolio.Adapter.AdapterDMRCMTrnReport
import com.selrolio.GetSet.DMRCMReportGeSe

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class DMRCMTrnReport : LocationActivity() {
    /**
     * Rows for the current response; the same list instance is handed to the adapter, so clearing
     * it and notifying empties the visible list.
     */
    var mData: ArrayList<DMRCMReportGeSe> = ArrayList()
    lateinit var commonGeSe: CommonGeSe
    var rv_rpt: RecyclerView? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    private var txtnodata: TextView? = null

    var StatusArray = ArrayList<String>()
    var currentdate: String? = null
    lateinit var cal: Calendar


    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null

    /**
     * Labels offered in the status dialog; their order matches the codes "-1" to "6" that
     * status_dialog assigns.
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
     * Status code sent in the ST tag; "-1" matches the initial "All Status" label.
     */
    var status = "-1"
    /**
     * Maps each label from the statusOption resource to its index as a string, filled in onCreate.
     */
    private val StatusI = HashMap<String, String>()
    private var sp_status: TextView? = null

    /**
     * Holds the from and to dates as shared static state; gettrnrpt overwrites both from the text
     * views before every request.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.dnrcmtrnreport)
        var st = resources.getString(R.string.directmt_report)
        useToolbar(st)
        initBackPress(this@DMRCMTrnReport as AppCompatActivity, null)
        // getStringExtra gives null when the extra is absent, and Kotlin's toString on null yields
        // the text "null", which is then sent in the SPTP tag.
        SPTP = intent.getStringExtra("SPTP").toString()
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        // Routes the toolbar arrow through the dispatcher so it acts like the system back,
        // including any callbacks registered on it.
        imgbackarrow!!.setOnClickListener {
            val dispatcher =
                onBackPressedDispatcher
            dispatcher?.onBackPressed()
        }
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById(R.id.trStatus)

        // Both ends of the range start at today, so the first report covers only the current day.
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so it is shifted for display; month index 2 becomes 3, and
        // day 5 shows as "5/3/" plus the year, without zero padding.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        today = fromday
        toyear = fromyear
        tomonth = frommonth

        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate

        // The picker is seeded from the last confirmed values, subtracting 1 to return the month
        // to Calendar's zero-based form; the fields change only when the user confirms a date.
        Tv_fromdate!!.setOnClickListener { // open the picker on the currently chosen from-date
            fromDatePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    // The picker also reports a zero-based month, so it is shifted back to 1-12
                    // before being stored and shown.
                    frommonth = monthOfYear + 1
                    fromyear = year
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        }
        // Works the same way as the from-date picker, but on the to-date fields and view.
        Tv_todate!!.setOnClickListener { // open the picker on the currently chosen to-date
            toDatePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today
            )

            toDatePickerDialog!!.show()
        }
        // Only searching, choosing a status or typing a 10-digit sender number sends a request;
        // picking dates alone does not refresh the report.
        search!!.setOnClickListener { gettrnrpt() }

        // Copies the resource labels into StatusI with their positions and into StatusArray, in
        // resource order.
        val status_array = resources.getStringArray(com.norvalia.R.array.statusOption)
        var i = 0
        val statusLen = status_array.size
        while (i < statusLen) {
            StatusI.put(status_array[i], i.toString())
            StatusArray.add(status_array[i])
            ++i
        }
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener { status_dialog(sp_status!!) }

        editRecepientMob = findViewById(R.id.recepientMob)
        editSenderMob = findViewById(R.id.senderMob)

        // onTextChanged runs after the text has changed, so it sees the new length; a request goes
        // out each time the text reaches exactly 10 characters, whether that happens by typing or
        // by deleting.
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (editSenderMob!!.text.length == 10) {
                    gettrnrpt()
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // Loads the default report (today, all statuses, empty mobile filters) as soon as the
        // screen is built.
        gettrnrpt()
    }

    /**
     * Shows mtStatus in a list dialog; picking an entry updates the label, maps it to a status
     * code, reloads the report and closes the dialog.
     */
    private fun status_dialog(status: TextView) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val listView = dialog.findViewById<View>(com.norvalia.R.id.product_listview) as ListView
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mtStatus)
        listView.adapter = adapter
        listView.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                val item = (view as TextView).text.toString()
                status.text = item
                if (item.equals("All Status", ignoreCase = true))
                    this@DMRCMTrnReport.status = "-1"
                else if (item.equals("Success", ignoreCase = true))
                    this@DMRCMTrnReport.status = "1"
                else if (item.equals("Provider Fail", ignoreCase = true))
                    this@DMRCMTrnReport.status = "2"
                else if (item.equals("System Fail", ignoreCase = true))
                    this@DMRCMTrnReport.status = "3"
                else if (item.equals("Hold", ignoreCase = true))
                    this@DMRCMTrnReport.status = "4"
                else if (item.equals("Refund", ignoreCase = true))
                    this@DMRCMTrnReport.status = "5"
                else if (item.equals("Under Queue", ignoreCase = true))
                    this@DMRCMTrnReport.status = "6"
                else
                    this@DMRCMTrnReport.status = "-1"



                gettrnrpt()

                dialog.dismiss()
            }
        listView.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * Reads every filter from the views at call time and sends one request; the response is
     * handled asynchronously by gettrnrptres through the Websercall callback.
     */
    private fun gettrnrpt() {


        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()
        val rmn = editRecepientMob!!.text.toString()
        try {
            val senderMobileno = editSenderMob!!.text
            val senderdmobile = "" + senderMobileno

            // Values are inserted as they are, without escaping. TRNID and ACNO are always empty,
            // the bank name comes from DMRCMSendMoney's shared state, and the location comes from
            // CommonGeSe.GeSe.
            val xmlString =
                "<REQTYPE>DMRTRP</REQTYPE><SMN>$senderdmobile</SMN><RMN>$rmn</RMN><FDT>" + Constvalue.fromedate + "</FDT><TDT>" + Constvalue.todate + "</TDT><ST>" + status + "</ST><TRNID></TRNID><ACNO></ACNO><SPTP>" + SPTP + "</SPTP><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>"
            CommonWebservice(
                this@DMRCMTrnReport, xmlString, "DMRCMN_TransactionReport",
                "AppService.asmx", object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        gettrnrptres(result)
                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Rebuilds mData from a response whose STCODE 0 means success. STMSG may be an array of rows
     * or a single row object; any other type leaves mData empty, which ends in the no-data state.
     */
    private fun gettrnrptres(jsondata: JSONObject) {
        // Clears the previous result first, so old rows never stay on screen when the new response
        // is a failure.
        mData.clear()
        rv_rpt!!.adapter?.notifyDataSetChanged()
        try {
            val STCode = jsondata.getInt("STCODE")
            if (STCode == 0) {
                val obj = jsondata["STMSG"]
                if (obj is JSONArray) {
                    val jsonArray = jsondata.getJSONArray("STMSG")
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val o = DMRCMReportGeSe()
                        o.setTransactionID(jsonObject.getString("TID"))
                        o.setTransactionDate(jsonObject.getString("TD"))
                        o.setCustomerName(jsonObject.getString("CN"))
                        o.setCustomerMobileNo(jsonObject.getString("CM"))
                        o.setRecipientName(jsonObject.getString("RN"))
                        o.setRecipientMobileNo(jsonObject.getString("RM"))
                        o.setBankName(jsonObject.getString("BN"))
                        o.setAccountNo(jsonObject.getString("AC"))
                        o.setAmount(jsonObject.getString("AMT"))
                        o.setBankRefNo(jsonObject.getString("UTR"))
                        o.setTransactionFee(jsonObject.getString("FEE"))
                        o.setChannel(jsonObject.getString("CH"))
                        o.setStatus(jsonObject.getString("STC"))
                        o.setRemarks(jsonObject.getString("REM"))
                        // getInt and getString throw when a key is missing or of the wrong type,
                        // and the catch below then discards every row, not just this one.
                        o.setRecipientNo(jsonObject.getInt("RNO"))
                        // The B-prefixed fields are read only when BAMT is present; BNO must then
                        // also be present as an int, or the whole report is dropped.
                        if (jsonObject.has("BAMT")) {
                            o.setBNO(jsonObject.getInt("BNO"))
                            o.setBAMT(jsonObject.getString("BAMT"))
                            o.setBTID(jsonObject.getString("BTID"))
                            o.setBUTR(jsonObject.getString("BUTR"))
                            o.setBFEE(jsonObject.getString("BFEE"))
                        }
                        // Charge is filled from the same FEE value as the transaction fee, and
                        // earnings come from RTDR.
                        o.setCharge(jsonObject.getString("FEE"))
                        o.setEarn(jsonObject.getString("RTDR"))

                        mData.add(o)
                    }
                } else if (obj is JSONObject) {
                    // Handles a single-row response with the same field mapping as each array
                    // element above.
                    val jsonObject = jsondata.getJSONObject("STMSG")
                    val o = DMRCMReportGeSe()
                    o.setTransactionID(jsonObject.getString("TID"))
                    o.setTransactionDate(jsonObject.getString("TD"))
                    o.setCustomerName(jsonObject.getString("CN"))
                    o.setCustomerMobileNo(jsonObject.getString("CM"))
                    o.setRecipientName(jsonObject.getString("RN"))
                    o.setRecipientMobileNo(jsonObject.getString("RM"))
                    o.setBankName(jsonObject.getString("BN"))
                    o.setAccountNo(jsonObject.getString("AC"))
                    o.setAmount(jsonObject.getString("AMT"))
                    o.setBankRefNo(jsonObject.getString("UTR"))
                    o.setTransactionFee(jsonObject.getString("FEE"))
                    o.setChannel(jsonObject.getString("CH"))
                    o.setStatus(jsonObject.getString("STC"))
                    o.setRemarks(jsonObject.getString("REM"))
                    o.setRecipientNo(jsonObject.getInt("RNO"))
                    if (jsonObject.has("BAMT")) {
                        o.setBNO(jsonObject.getInt("BNO"))
                        o.setBAMT(jsonObject.getString("BAMT"))
                        o.setBTID(jsonObject.getString("BTID"))
                        o.setBUTR(jsonObject.getString("BUTR"))
                        o.setBFEE(jsonObject.getString("BFEE"))
                    }
                    o.setCharge(jsonObject.getString("FEE"))
                    o.setEarn(jsonObject.getString("RTDR"))

                    mData.add(o)
                }
            } else {
                // A non-zero STCODE is treated as "no data"; STMSG is not read in that case.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            mData.clear()
            rv_rpt!!.adapter?.notifyDataSetChanged()
            rv_rpt!!.visibility = View.GONE
            txtnodata!!.visibility = View.VISIBLE
            return
        }
        try {
            // A new adapter and layout manager are attached on each successful load instead of
            // updating the existing adapter.
            if (mData.size > 0) {
                val mPacakageAdapter = AdapterDMRCMTrnReport(this@DMRCMTrnReport, mData)
                val llm = LinearLayoutManager(this@DMRCMTrnReport)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = llm
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = mPacakageAdapter
                txtnodata!!.visibility = View.GONE
            } else {
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
