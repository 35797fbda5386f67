/*
 * Shows a transaction refund report for a date range. onCreate fills both date labels with today's
 * date and sets up date pickers that rewrite those labels, then runs one query straight away; the
 * search icon and the DeleteBeneficiary callback run it again. gettrnrpt copies the label texts
 * into BATrnReport.Constvalue, builds a tagged request and passes it to CommonWebservice, whose
 * callback hands the JSON reply to gettrnrptres. That method rebuilds mData from STMSG, which may
 * hold either an array or a single object, and then either binds a new AdapterBATrnRefund or shows
 * the no-data label.
 */
package com.misanex

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.misanex.Adapter.AdapterBATrnRefund
import com.misanex.GetSet.BAMTReportGeSe
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.Interface.UpdatebeneficiaryBA
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class BATrnRefund : LocationActivity(), UpdatebeneficiaryBA   {

    var Tv_fromdate : TextView? = null
    var Tv_todate : TextView? = null
    var search : ImageView? = null
    private var spStatus: TextView? = null
    var rv_rpt : RecyclerView? = null
    /**
     * Rows of the current report, cleared at the start of each response and rebuilt from it.
     */
    var mData = ArrayList<BAMTReportGeSe?>()
    lateinit var cal: Calendar
    private var allStatus: RelativeLayout? = null
    lateinit var commonGeSe: CommonGeSe
    /**
     * These day, month and year fields hold 1-based months, so January is 1. Calendar and
     * DatePickerDialog count months from 0, so the pickers subtract 1 when they open and add 1
     * when a date is chosen.
     */
    private var fromDay = 0
    private var fromMonth = 0
    private var fromYear = 0
    private var toYear = 0
    private var toMonth = 0
    private var today = 0
    var currentdate: String? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var txtNoData: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.batrnreport)
        initBackPress(this, null)
        val mTitle = resources.getString(com.norvalia.R.string.mttrn_refund3)
        useToolbar(mTitle)
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        getImgbackarrow()!!.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        spStatus = findViewById(R.id.trStatus)
        allStatus = findViewById(R.id.allstatus)
        cal = Calendar.getInstance()
        fromYear = cal[Calendar.YEAR]
        // Calendar.MONTH is 0-based, so a month read as 2 is stored as 3.
        fromMonth = (cal[Calendar.MONTH] + 1)
        fromDay = cal[Calendar.DAY_OF_MONTH]

        // Both ends of the range start at today, so the first query covers a single day.
        toYear = fromYear
        toMonth = fromMonth
        today = fromDay
        txtNoData = findViewById<View>(R.id.tvnodata) as TextView

        currentdate = "$fromDay/$fromMonth/$fromYear -- $today/$toMonth/$toYear"

        // Range strings take the form day/month/year without zero padding, so day 5 of month 3
        // starts as "5/3/". gettrnrpt overwrites these shared values from the labels before each
        // request.
        BATrnReport.Constvalue.fromedate = "$fromDay/$fromMonth/$fromYear"
        BATrnReport.Constvalue.todate = "$today/$toMonth/$toYear"

        currentdate = "$fromDay/$fromMonth/$fromYear"

        Tv_fromdate!!.text = BATrnReport.Constvalue.fromedate
        Tv_todate!!.text = BATrnReport.Constvalue.todate

        Tv_fromdate!!.setOnClickListener {
            // A new dialog is built on each tap and opens at the last chosen start date. Choosing
            // a date only updates the fields and the label; no query runs until search is tapped.
            fromDatePickerDialog = DatePickerDialog(
                this,
                { view, year, month, dayOfMonth ->
                    fromDay = dayOfMonth
                    fromMonth = month + 1
                    fromYear = year
                    val fDob: String = fromDay.toString() + "/" + fromMonth + "/" + fromYear + " "
                    Tv_fromdate!!.text = fDob

                }, fromYear, (fromMonth - 1), fromDay
            )
            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {
            // Same pattern for the end date, opening at the last chosen end date.
            toDatePickerDialog = DatePickerDialog(
                this,
                { view, year, month, dayOfMonth ->
                    today = dayOfMonth
                    toMonth = month + 1
                    toYear = year
                    val tDob: String = today.toString() + "/" + toMonth + "/" + toYear + " "
                    Tv_todate!!.text = tDob

                },
                toYear, (toMonth - 1), today
            )
            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener {
            gettrnrpt()
        }

        // The status filter views are hidden because the request always sends a fixed ST value.
        allStatus!!.visibility = View.GONE
        spStatus!!.visibility = View.GONE

       // Initial load for today's range.
       gettrnrpt()
    }

    private fun gettrnrpt() {


        // The dates sent come from the label texts, not the picker fields, so whatever the labels
        // show goes into FDT and TDT.
        BATrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        BATrnReport.Constvalue.todate = Tv_todate!!.text.toString()
        try {

            // The request is a bare run of tags with no root element. SMN, RMN and TRNID are sent
            // empty.
            val strXmlData = "<REQTYPE>BATRP</REQTYPE>" +
                    "<SMN></SMN>" +
                    "<RMN></RMN>" +
                    "<FDT>" + BATrnReport.Constvalue.fromedate + "</FDT>" +
                    "<TDT>" + BATrnReport.Constvalue.todate + "</TDT>" +
                    "<ST>-2</ST>" +
                    "<TRNID></TRNID>"

            // The reply arrives later through the Websercall callback rather than as a return
            // value, so gettrnrptres does not run inside this try block; its own try blocks handle
            // its errors.
            CommonWebservice(
                this,
                strXmlData,
                 "BA_TransactionReport",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                }
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        mData.clear()

        try {
            val mainCode = jsonobj.getInt("STCODE")
            // Any nonzero STCODE shows the no-data label and returns without touching the adapter.
            if (mainCode != 0) {
                txtNoData!!.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
                return
            } else {
                // STMSG may be a JSONArray of rows or a single JSONObject, and both shapes build
                // the same row fields. Any other type leaves mData empty, which the display step
                // below treats as no data.
                val strJspattern = jsonobj["STMSG"]

                if (strJspattern is JSONArray) {
                    val jsonArray =
                        jsonobj.getJSONArray("STMSG")
                    val count = jsonArray.length()

                    for (i in 0 until count) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val bamtReportGeSe = BAMTReportGeSe()
                        // getString and getInt throw when a key is missing, and getInt also throws
                        // when RNO is not numeric. The catch below then returns early, so rows
                        // parsed before the failure stay in mData but the display is not updated.
                        bamtReportGeSe.setTransactionID(jsonObject.getString("TID"))
                        bamtReportGeSe.setTransactionDate(jsonObject.getString("TD"))
                        bamtReportGeSe.setCustomerName(jsonObject.getString("CN"))
                        bamtReportGeSe.setCustomerMobileNo(jsonObject.getString("CM"))
                        bamtReportGeSe.setRecipientName(jsonObject.getString("RN"))
                        bamtReportGeSe.setRecipientMobileNo(jsonObject.getString("RM"))
                        bamtReportGeSe.setBankName(jsonObject.getString("BN"))
                        bamtReportGeSe.setAccountNo(jsonObject.getString("AC"))
                        bamtReportGeSe.setAmount(jsonObject.getString("AMT"))
                        bamtReportGeSe.setBankRefNo(jsonObject.getString("UTR"))
                        bamtReportGeSe.setTransactionFee(jsonObject.getString("FEE"))
                        bamtReportGeSe.setChannel(jsonObject.getString("CH"))
                        bamtReportGeSe.setStatus(jsonObject.getString("STC"))
                        bamtReportGeSe.setRemarks(jsonObject.getString("REM"))
                        bamtReportGeSe.setRecipientNo(jsonObject.getInt("RNO"))
                        bamtReportGeSe.setStatusMSG(jsonObject.getString("ST"))

                        mData.add(bamtReportGeSe)
                    }
                } else if (strJspattern is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val bamtReportGeSe = BAMTReportGeSe()
                    bamtReportGeSe.setTransactionID(jsonObject.getString("TID"))
                    bamtReportGeSe.setTransactionDate(jsonObject.getString("TD"))
                    bamtReportGeSe.setCustomerName(jsonObject.getString("CN"))
                    bamtReportGeSe.setCustomerMobileNo(jsonObject.getString("CM"))
                    bamtReportGeSe.setRecipientName(jsonObject.getString("RN"))
                    bamtReportGeSe.setRecipientMobileNo(jsonObject.getString("RM"))
                    bamtReportGeSe.setBankName(jsonObject.getString("BN"))
                    bamtReportGeSe.setAccountNo(jsonObject.getString("AC"))
                    bamtReportGeSe.setAmount(jsonObject.getString("AMT"))
                    bamtReportGeSe.setBankRefNo(jsonObject.getString("UTR"))
                    bamtReportGeSe.setTransactionFee(jsonObject.getString("FEE"))
                    bamtReportGeSe.setChannel(jsonObject.getString("CH"))
                    bamtReportGeSe.setStatus(jsonObject.getString("STC"))
                    bamtReportGeSe.setRemarks(jsonObject.getString("REM"))
                    bamtReportGeSe.setRecipientNo(jsonObject.getInt("RNO"))
                    bamtReportGeSe.setStatusMSG(jsonObject.getString("ST"))
                    mData.add(bamtReportGeSe)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // With zero rows the list is hidden and the no-data label is shown.
            if (mData.size > 0) {
                // Every non-empty reply gets a new adapter and layout manager; the old adapter is
                // replaced rather than refreshed.
                val adapter = AdapterBATrnRefund(this, mData)
                val mLayoutManager: RecyclerView.LayoutManager =
                    LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = mLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
                txtNoData!!.visibility = View.GONE
            } else {
                // Notifies any adapter set by an earlier reply that the data changed, then hides
                // the list.
                rv_rpt!!.adapter?.notifyDataSetChanged()
                rv_rpt!!.visibility = View.GONE
                txtNoData!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reruns the query with the current label dates; the list passed in is not used.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<BARecepientDetailGeSe>) {
        gettrnrpt()
    }

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

}
