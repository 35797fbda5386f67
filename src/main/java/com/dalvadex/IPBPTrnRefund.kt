/*
 * Shows a refund-transaction report for a chosen date range, fetched from a remote service and
 * listed in a RecyclerView. onCreate wires the views, sets both dates to today and runs the first
 * query. The search icon and DeleteBeneficiary run it again. gettrnrpt copies the two date labels
 * into the shared IPBPTrnReport.Constvalue fields, builds the request and passes the JSON reply to
 * gettrnrptres. gettrnrptres rebuilds mData and switches between the list and the no-data text.
 * The day, month and year fields only seed the pickers; the label text is what gets sent.
 */
package com.dalvadex

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.dalvadex.Adapter.AdapterIPBPTrnRefund
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.Interface.Updatebeneficiary
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Updatebeneficiary so that a DeleteBeneficiary callback can refresh the report.
 */
public class IPBPTrnRefund : LocationActivity(),
    Updatebeneficiary{

	var rv_rpt: RecyclerView? = null
	var search: ImageView? = null
	var Tv_fromdate: TextView? = null
	var Tv_todate: TextView? = null

	private var fromDatePickerDialog: DatePickerDialog? = null
	private var toDatePickerDialog: DatePickerDialog? = null
	private var sp_status: TextView? = null
	private var allstatus: RelativeLayout? = null
	/**
	 * Months are stored 1-based for display, while the pickers take and return them 0-based, so
	 * one is added or subtracted at each boundary.
	 */
	private var fromyear = 0
	private var frommonth = 0
	private var fromday = 0
	private var toyear = 0
	private var tomonth = 0
	private var today = 0
	lateinit var commonGeSe : CommonGeSe
	var currentdate: String? = null
    /**
     * Rows of the last reply, cleared at the start of every parse so that each query replaces the
     * list instead of appending to it.
     */
    var mData = java.util.ArrayList<IPBPMTReportGeSe>()
	private var txtnodata: TextView? = null
	lateinit var cal : Calendar

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.ipbptrnreport)

        // Cancels the result and closes the screen; the same listener serves the system back
        // handling and the toolbar arrow.
        val onBackListener = object : BaseActivity.OnBackListener {

            override fun onBack() {
                setResult(RESULT_CANCELED)
                finish()
            }

        }
        initBackPress(this, onBackListener, true)

        val txtmttrn= getResources().getString(com.norvalia.R.string.mttrn_refund2)

        useToolbar(txtmttrn)
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView);
        val mttransfer = getImgbackarrow()
        mttransfer!!.setOnClickListener(View.OnClickListener { onBackListener.onBack() })

        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View>(R.id.trStatus) as TextView?
        allstatus = findViewById<View>(R.id.allstatus) as RelativeLayout?

        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        // The to-date starts equal to the from-date, so the first query covers only the current
        // day.
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        currentdate = "$fromday/$frommonth/$fromyear" + " -- " + today + "/" + tomonth + "/" + toyear

        // These writes go to IPBPTrnReport's Constvalue, not to this class's own object, so the
        // values are shared with that screen.
        IPBPTrnReport.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        IPBPTrnReport.Constvalue.todate = "$today/$tomonth/$toyear"

        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.setText(IPBPTrnReport.Constvalue.fromedate)
        Tv_todate!!.setText(IPBPTrnReport.Constvalue.todate)

        val activityRefund=this
        Tv_fromdate!!.setOnClickListener(View.OnClickListener {
            // The picker opens on the last chosen date; for example, choosing January returns
            // monthOfYear 0, which is stored as frommonth 1, and reopening passes 0 back.
            fromDatePickerDialog = DatePickerDialog(activityRefund, { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                // The picked label ends with a trailing space that the initial text lacks, and
                // gettrnrpt sends this text unchanged.
                Tv_fromdate!!.text = "" + fromday + "/" + frommonth + "/" + fromyear + " "
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        })
        Tv_todate!!.setOnClickListener(View.OnClickListener {
            toDatePickerDialog = DatePickerDialog(activityRefund, { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                Tv_todate!!.text = "" + today + "/" + tomonth + "/" + toyear + " "
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        })
        search!!.setOnClickListener(View.OnClickListener { gettrnrpt() })
        // The status filter views are hidden, and the request always sends a fixed ST value.
        allstatus!!.setVisibility(View.GONE)
        sp_status!!.setVisibility(View.GONE)
        // The first load runs immediately with today's range.
        gettrnrpt()
    }

    private fun gettrnrpt() {

        // Dates are read from the labels, not from the picker fields, so whatever text is shown is
        // exactly what the request carries.
        IPBPTrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        IPBPTrnReport.Constvalue.todate = Tv_todate!!.text.toString()

        try {

            // The request body is built by string concatenation; only FDT and TDT vary, and the
            // mobile-number and transaction-id tags are sent empty. The reply arrives in
            // websercallback and goes straight to gettrnrptres.
            CommonWebservice(this,
                "<REQTYPE>IPBPTRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>" + IPBPTrnReport.Constvalue.fromedate + "</FDT><TDT>" + IPBPTrnReport.Constvalue.todate + "</TDT><ST>-2</ST><TRNID></TRNID>",
                "IPBP_TransactionReport",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                })

        }
        catch (e: Exception) {
            // Only failures thrown while starting the call land here; problems in the reply are
            // handled inside gettrnrptres.
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(jsonobj:JSONObject) {

        // Cleared before parsing so that a failed or empty reply leaves no stale rows behind.
        mData.clear()

        try {
            val stcde = jsonobj.getInt("STCODE")
            // Any non-zero STCODE shows the no-data text, and because mData stays empty the later
            // display step also takes its empty branch.
            if (stcde != 0) //Status code 0 means success ..
            {
                txtnodata!!.setVisibility(View.VISIBLE)
                rv_rpt!!.setVisibility(View.GONE)
            } else {

                // STMSG can be a JSONArray of rows or a single JSONObject for one row, and both
                // are mapped field by field in the same way; any other type adds nothing and leads
                // to the no-data view.
                val obj = jsonobj["STMSG"]

                if (obj is JSONArray) {
                    val jarray = jsonobj.getJSONArray("STMSG")

                    for (i in 0 until jarray.length()) {

                        val jsonobject = jarray.getJSONObject(i)
                        val ID = IPBPMTReportGeSe()
                        ID.transactionID=jsonobject.getString("TID")
                        ID.transactionDate=jsonobject.getString("TD")
                        ID.customerName=jsonobject.getString("CN")
                        ID.customerMobileNo=jsonobject.getString("CM")
                        ID.recipientName=jsonobject.getString("RN")
                        ID.recipientMobileNo=jsonobject.getString("RM")
                        ID.bankName=jsonobject.getString("BN")
                        ID.accountNo=jsonobject.getString("AC")
                        ID.amount=jsonobject.getString("AMT")
                        ID.bankRefNo=jsonobject.getString("UTR")
                        ID.transactionFee=jsonobject.getString("FEE")
                        ID.channel=jsonobject.getString("CH")
                        ID.status=jsonobject.getString("ST")
                        ID.remarks=jsonobject.getString("REM")
                        // RNO is read as an int, so a missing key or a non-numeric value throws
                        // and sends control to the catch, which discards the whole reply.
                        ID.recipientNo = jsonobject.getInt("RNO")
                        mData.add(ID)
                    }
                } else if (obj is JSONObject) {

                    val jsonobject = jsonobj.getJSONObject("STMSG")
                    val ID = IPBPMTReportGeSe()
                    ID.transactionID=jsonobject.getString("TID")
                    ID.transactionDate=jsonobject.getString("TD")
                    ID.customerName=jsonobject.getString("CN")
                    ID.customerMobileNo=jsonobject.getString("CM")
                    ID.recipientName=jsonobject.getString("RN")
                    ID.recipientMobileNo=jsonobject.getString("RM")
                    ID.bankName=jsonobject.getString("BN")
                    ID.accountNo=jsonobject.getString("AC")
                    ID.amount=jsonobject.getString("AMT")
                    ID.bankRefNo=jsonobject.getString("UTR")
                    ID.transactionFee=jsonobject.getString("FEE")
                    ID.channel=jsonobject.getString("CH")
                    ID.status=jsonobject.getString("ST")
                    ID.remarks=jsonobject.getString("REM")
                    ID.recipientNo=jsonobject.getInt("RNO")
                    mData.add(ID)

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Rows added before the error are dropped and the no-data text is shown.
            mData.clear()
            // Refreshes any adapter that is already attached after the clear; no new adapter is
            // created on this path.
            rv_rpt!!.adapter?.notifyDataSetChanged()
            rv_rpt!!.setVisibility(View.GONE)
            txtnodata!!.setVisibility(View.VISIBLE)
            return
        }

        try {

            if (mData.size > 0) {
                // A new adapter and layout manager are created on every non-empty result,
                // replacing whatever was attached before.
                val adapter_home = AdapterIPBPTrnRefund(this, mData)
                val mLayoutManager = LinearLayoutManager(this)
                rv_rpt!!.setVisibility(View.VISIBLE)

                rv_rpt!!.setLayoutManager(mLayoutManager)
                rv_rpt!!.setItemAnimator(DefaultItemAnimator())

                rv_rpt!!.setAdapter(adapter_home)
                txtnodata!!.setVisibility(View.GONE)
            } else {
                // With no rows, only an adapter that is already attached is notified, and the list
                // is hidden behind the no-data text.
                rv_rpt!!.adapter?.notifyDataSetChanged()
                rv_rpt!!.setVisibility(View.GONE)
                txtnodata!!.setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The passed list is ignored; any call simply reruns the query for the dates currently shown.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: java.util.ArrayList<IPBPRecepientDetailGeSe>) {
        gettrnrpt()
    }
}
