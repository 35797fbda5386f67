/*
 * Shows transaction report entries for a chosen date range. onCreate wires the views, seeds both
 * dates with today, and loads the report at once; the search icon and DeleteBeneficiary reload it.
 * gettrnrpt reads the dates back from the two text views and sends a PSTRP request through
 * CommonWebservice. Its callback hands the JSON reply to gettrnrptres, which clears mData and
 * parses either one row object or an array of rows with parseReport. It then shows either the list
 * or the no-data text.
 */
package com.pelrezo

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
import com.pelrezo.Adapter.AdapterPSTrnRefund
import com.pelrezo.GetSet.PSMTReportGeSe
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.Interface.Updatebeneficiary
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class PSTrnRefund : LocationActivity(), Updatebeneficiary {
    private var sp_status: TextView? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var currentdate: String? = null
    var rv_rpt: RecyclerView? = null
    var search: ImageView? = null
    private var txtnodata: TextView? = null
    /**
     * Month fields hold 1-based months. DatePickerDialog takes and returns 0-based months, hence
     * the matching -1 and +1 conversions.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    lateinit var commonGeSe: CommonGeSe
    var allstatus: RelativeLayout? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    /**
     * Backing list for the adapter; gettrnrptres clears and refills it on every reply.
     */
    var mData: ArrayList<PSMTReportGeSe> = ArrayList()
    var fromedate: String = ""
    var todate: String = ""
    lateinit var cal: Calendar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.pstrnreport)
        initBackPress(this@PSTrnRefund, null)
        useToolbar(resources.getString(com.norvalia.R.string.mttrn_refund))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)

        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView

        // Routes the toolbar arrow through the back dispatcher, so registered back callbacks run
        // as they would for a system back press.
        getImgbackarrow()!!.setOnClickListener(View.OnClickListener {
            if (this@PSTrnRefund.onBackPressedDispatcher != null) this@PSTrnRefund.onBackPressedDispatcher.onBackPressed()
        })
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View>(R.id.trStatus) as TextView?
        allstatus = findViewById<View>(R.id.allstatus) as RelativeLayout?

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so a raw value of 2 becomes 3 here.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView
        // Dates are built as day/month/year without zero padding, so day 5 of month 3 renders as
        // 5/3/ followed by the year.
        fromedate = "$fromday/$frommonth/$fromyear"
        todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"

        Tv_fromdate!!.text = fromedate
        Tv_todate!!.text = todate

        Tv_fromdate!!.setOnClickListener(View.OnClickListener {
            // A new dialog is created on each tap, opened at the last chosen from-date. Picking a
            // date only updates the text; the report reloads only when search is tapped.
            fromDatePickerDialog = DatePickerDialog(
                this@PSTrnRefund,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // The trailing space is part of the text, and gettrnrpt sends that text as the
                    // date.
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        })

        Tv_todate!!.setOnClickListener(View.OnClickListener {
            // Same flow as the from-date picker, applied to the to-date fields.
            toDatePickerDialog = DatePickerDialog(
                this@PSTrnRefund,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today
            )
            toDatePickerDialog!!.show()
        })

        search!!.setOnClickListener(View.OnClickListener { gettrnrpt() })
        // The status filter views stay hidden, and the request always carries the fixed ST value.
        sp_status!!.visibility = View.GONE
        allstatus!!.visibility = View.GONE
        // Loads the report for today's date range immediately.
        gettrnrpt()
    }

    private fun gettrnrpt() {
        // Dates are read from the text views rather than the int fields, so the displayed text is
        // exactly what gets requested.
        fromedate = Tv_fromdate!!.text.toString()
        todate = Tv_todate!!.text.toString()
        val tdate = todate
        try {
            // SMN, RMN and TRNID are sent empty, so only the date range varies between requests.
            CommonWebservice(
                this@PSTrnRefund,
                "<REQTYPE>PSTRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>$fromedate</FDT><TDT>$tdate</TDT><ST>-2</ST><TRNID></TRNID>",
                "PS_TransactionReport",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        // Results arrive asynchronously through this callback, so the list changes
                        // whenever the reply comes back.
                        gettrnrptres(jsonobj)
                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // Clearing and notifying first stops an attached adapter from showing the previous rows
        // while the new reply is parsed.
        mData.clear()
        rv_rpt?.adapter?.notifyDataSetChanged()
        try {
            // STCODE 0 is the only path that parses rows. Any other code shows the no-data text
            // and closes the progress dialog.
            if (jsonobj.getInt("STCODE") == 0) {
                val msgObj = jsonobj["STMSG"]

                // STMSG may be an array of rows or a single row object. Any other type adds
                // nothing and falls through to the no-data branch.
                if (msgObj is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jobj = jsonArray.getJSONObject(i)
                        mData.add(parseReport(jobj))
                    }
                } else if (msgObj is JSONObject) {
                    mData.add(parseReport(jsonobj.getJSONObject("STMSG")))
                }

                // A success with no rows hides the list and shows the no-data text.
                if (mData.size > 0) {
                    // A fresh adapter, layout manager and animator are attached on every non-empty
                    // reply.
                    val adapter: RecyclerView.Adapter<*> = AdapterPSTrnRefund(this@PSTrnRefund, mData)
                    val manager = LinearLayoutManager(this@PSTrnRefund)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = manager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter
                    txtnodata!!.visibility = View.GONE
                } else {
                    txtnodata!!.visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE
                }

            } else {
                txtnodata!!.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
                closeProgressDialog()
            }
        } catch (ex: Exception) {
            // A missing key or wrong type in any row stops parsing for the whole reply. Rows added
            // before it stay in mData, and the list and no-data visibility are left as they were.
            ex.printStackTrace()
        }

    }

    /**
     * Every key read here is required, and getString or getInt throws if one is absent. The
     * B-prefixed fields are read only when BNO is present, and then all four are required.
     */
    private fun parseReport(jobj: JSONObject): PSMTReportGeSe {
        val ur = PSMTReportGeSe()
        ur.setTransactionID(jobj.getString("TID"))
        ur.setTransactionDate(jobj.getString("TD"))
        ur.setCustomerName(jobj.getString("CN"))
        ur.setCustomerMobileNo(jobj.getString("CM"))
        ur.setRecipientName(jobj.getString("RN"))
        ur.setRecipientMobileNo(jobj.getString("RM"))
        ur.setBankName(jobj.getString("BN"))
        ur.setAccountNo(jobj.getString("AC"))
        ur.setAmount(jobj.getString("AMT"))
        ur.setBankRefNo(jobj.getString("UTR"))
        ur.setTransactionFee(jobj.getString("FEE"))
        ur.setChannel(jobj.getString("CH"))
        ur.setStatus(jobj.getString("STC"))
        ur.setRemarks(jobj.getString("REM"))
        ur.setRecipientNo(jobj.getInt("RNO"))
        if (jobj.has("BNO")) {
            ur.setBNO(jobj.getInt("BNO"))
            ur.setBAMT(jobj.getString("BAMT"))
            ur.setBTID(jobj.getString("BTID"))
            ur.setBUTR(jobj.getString("BUTR"))
        }
        return ur
    }

    /**
     * Any beneficiary callback just reloads the report for the dates currently shown; the passed
     * list is not read.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<PSRecepientDetailGeSe>) {
        gettrnrpt()
    }
}
