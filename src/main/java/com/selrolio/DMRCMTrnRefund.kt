/*
 * Shows a refund-transaction report screen in which the user picks a date range and optional
 * sender, recipient and transaction-ID filters, then fetches matching rows from a web service.
 * onCreate seeds both dates with today, wires the two date pickers and the search icon, and runs
 * one query at once. gettrnrpt copies the shown dates into DMRCMTrnReport.Constvalue, builds the
 * request and hands the JSON reply to gettrnrptres. gettrnrptres fills mData and either binds a
 * fresh adapter or shows the no-data text. DeleteBeneficiary re-runs the same query.
 */
package com.selrolio

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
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
import com.selrolio.Adapter.AdapterDMRCMTrnRefund
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.GetSet.DMRCMReportGeSe
import com.selrolio.Interface.Updatebeneficiary

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class DMRCMTrnRefund   : LocationActivity() , Updatebeneficiary {
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null


    /**
     * Start of the range as picked; the month is kept 1-based, so it must be lowered by one before
     * being passed back to a DatePickerDialog.
     */
    private var fromday = 0
    private var frommonth = 0
    private var fromyear = 0

    /**
     * End of the range, kept the same way as the start fields above.
     */
    private var today = 0
    private var tomonth = 0
    private var toyear = 0
    var currentdate: String? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }


    private var sp_status: TextView? = null
    private var allstatus: RelativeLayout? = null
    private var editRecepientMob : EditText? = null
    private var editSenderMob : EditText? = null
    private var editTrnId : EditText? = null
    /**
     * Rows parsed from the latest reply; cleared at the start of every gettrnrptres call, so it
     * never mixes results of two searches.
     */
    var mData = ArrayList<DMRCMReportGeSe>()
    lateinit var commonGeSe: CommonGeSe
    lateinit var cal: Calendar
    private var txtnodata: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.dnrcmtrnreport)
initBackPress(this,null)
        useToolbar(resources.getString(R.string.directmt_refund))
        // Stored globally on BaseActivity and sent as the SPTP element of every request; a missing
        // extra becomes the text "null".
        BaseActivity.SPTP = intent.getStringExtra("SPTP").toString()
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()

        }

        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById<View>(R.id.trStatus) as TextView?
        allstatus = findViewById<View>(R.id.allstatus) as RelativeLayout?
        editRecepientMob = findViewById<View>(R.id.recepientMob) as EditText
        editSenderMob = findViewById<View>(R.id.senderMob) as EditText
        editTrnId = findViewById<View>(R.id.mtTrnId) as EditText

        // Calendar.MONTH is 0-based, so a raw value of 0 is stored as 1, giving the d/m/yyyy form
        // used throughout without zero padding.
        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]

        // Start and end both begin as today, so the first automatic query covers a single day.
        toyear = fromyear
        tomonth = frommonth
        today = fromday


        txtnodata = findViewById<View>(R.id.tvnodata) as TextView

        currentdate = "$fromday/$frommonth/$fromyear" + " -- " + "$today/$tomonth/$toyear"
        // The shared DMRCMTrnReport.Constvalue holds the range; the TextViews are filled from it
        // here and it is refreshed from them on every search.
        DMRCMTrnReport.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        DMRCMTrnReport.Constvalue.todate = "$today/$tomonth/$toyear"

        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = DMRCMTrnReport.Constvalue.fromedate
        Tv_todate!!.text = DMRCMTrnReport.Constvalue.todate

        Tv_fromdate!!.setOnClickListener {
            // The picker reports a 0-based month, hence the +1 on store and the -1 when reopening
            // at the last chosen date.
            fromDatePickerDialog = DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                // The picked date is written with a trailing space, and gettrnrpt reads this text
                // back verbatim into the FDT element; the initial text set in onCreate has no such
                // space.
                Tv_fromdate!!.text =  StringBuilder().append(fromday).append("/").append(frommonth).append("/").append(fromyear).append(" ")
            }, fromyear, frommonth - 1, fromday)
            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                Tv_todate!!.text = StringBuilder().append(today).append("/").append(tomonth).append("/").append(toyear).append(" ")
            }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener {
            gettrnrpt()
        }

        // The status filter is hidden; the request always sends ST as -2 instead of a user choice.
        allstatus!!.visibility = View.GONE
        sp_status!!.visibility = View.GONE

        // Loads the report for today's range without waiting for the search tap.
        gettrnrpt()


    }

    private fun gettrnrpt() {
        // The range comes from the TextViews, not from the int fields, so whatever text a picker
        // last wrote is what the service receives.
        DMRCMTrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        DMRCMTrnReport.Constvalue.todate = Tv_todate!!.text.toString()
        val senderno = editSenderMob!!.text.toString()
        val recno = editRecepientMob!!.text.toString()
        val trnid = editTrnId!!.text.toString()
        try {
            // Filters are concatenated straight into the XML-like request; empty EditTexts send
            // empty elements. The reply arrives through Websercall and is passed to gettrnrptres.
            // Location values and the bank name are read from shared static holders at call time.
            CommonWebservice(this, "<REQTYPE>DMRTRP</REQTYPE><SMN>$senderno</SMN><RMN>$recno</RMN><FDT>" + DMRCMTrnReport.Constvalue.fromedate + "</FDT><TDT>" + DMRCMTrnReport.Constvalue.todate + "</TDT><ST>-2</ST><TRNID>$trnid</TRNID><SPTP>" + BaseActivity.SPTP + "</SPTP><BNKPP>" + DMRCMSendMoney.Constvalue.sAPIbankname + "</BNKPP><LT>"+ CommonGeSe.GeSe.latitude+"</LT><LG>"+CommonGeSe.GeSe.longitude+"</LG><GAC>"+ CommonGeSe.GeSe.accuracy+"</GAC>", "DMRCMN_TransactionReport", "APPService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettrnrptres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the reply and switches between the list and the no-data message.
     */
    private fun gettrnrptres(jsonobj: JSONObject) {
        mData.clear()
        try {
            // Only STCODE 0 is treated as success; any other code shows the no-data text without
            // reading STMSG.
            if (jsonobj.getInt("STCODE") == 0) {
                val msgobj = jsonobj["STMSG"]
                // STMSG is a JSONArray when several rows match and a single JSONObject when one
                // does; any other type adds no row and falls to the empty branch below.
                if (msgobj is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonobject = jsonArray.getJSONObject(i)
                        val o = DMRCMReportGeSe()
                        // Each field uses getString/getInt, which throw if the key is missing, so
                        // one incomplete row ends parsing in the catch block and skips the view
                        // update below.
                        o.transactionID = jsonobject.getString("TID")
                        o.transactionDate = jsonobject.getString("TD")
                        o.customerName = jsonobject.getString("CN")
                        o.customerMobileNo = jsonobject.getString("CM")
                        o.recipientName = jsonobject.getString("RN")
                        o.recipientMobileNo = jsonobject.getString("RM")
                        o.bankName = jsonobject.getString("BN")
                        o.accountNo = jsonobject.getString("AC")
                        o.amount = jsonobject.getString("AMT")
                        o.bankRefNo = jsonobject.getString("UTR")
                        o.transactionFee = jsonobject.getString("FEE")
                        o.channel = jsonobject.getString("CH")
                        o.status = jsonobject.getString("ST")
                        o.remarks = jsonobject.getString("REM")
                        o.recipientNo = jsonobject.getInt("RNO")
                        mData.add(o)
                    }
                }else if (msgobj is JSONObject) {
                    // Same field mapping as the array branch, applied to the lone row.
                    val jsonobject = jsonobj.getJSONObject("STMSG")
                    val o = DMRCMReportGeSe()
                    o.transactionID = jsonobject.getString("TID")
                    o.transactionDate = jsonobject.getString("TD")
                    o.customerName = jsonobject.getString("CN")
                    o.customerMobileNo = jsonobject.getString("CM")
                    o.recipientName = jsonobject.getString("RN")
                    o.recipientMobileNo = jsonobject.getString("RM")
                    o.bankName = jsonobject.getString("BN")
                    o.accountNo = jsonobject.getString("AC")
                    o.amount = jsonobject.getString("AMT")
                    o.bankRefNo = jsonobject.getString("UTR")
                    o.transactionFee = jsonobject.getString("FEE")
                    o.channel = jsonobject.getString("CH")
                    o.status = jsonobject.getString("ST")
                    o.remarks = jsonobject.getString("REM")
                    o.recipientNo = jsonobject.getInt("RNO")
                    mData.add(o)
                }
                // A new adapter and layout manager are built on every successful search rather
                // than updating an existing one.
                if (mData.size > 0) {
                    val dmrtrnrpt_adapter = AdapterDMRCMTrnRefund(this, mData)
                    val mlayout = LinearLayoutManager(this)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.setLayoutManager(mlayout)
                    rv_rpt!!.setItemAnimator(DefaultItemAnimator())
                    rv_rpt!!.setAdapter(dmrtrnrpt_adapter)
                    txtnodata!!.visibility = View.GONE
                } else {
                    // With no rows, the existing adapter (if any) is notified, the list is hidden
                    // and the no-data text is shown.
                    rv_rpt!!.adapter?.notifyDataSetChanged()
                    txtnodata!!.visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE
                }
            }else{
                // Non-zero status code from the service shows the same empty state as a reply with
                // no rows.
                txtnodata!!.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Parse errors are only printed, leaving the views as they were before this call.
            e.printStackTrace()
        }
    }

    /**
     * Updatebeneficiary callback; ignores the passed list and reloads the report with the filters
     * currently on screen.
     */
    override fun DeleteBeneficiary(dmrcmAddBeneficiary: ArrayList<DMRCMRecepientDetailGeSe>) {
        gettrnrpt()
    }


}
