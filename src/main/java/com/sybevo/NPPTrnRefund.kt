/*
 * Loads refundable transfers for a chosen date range and shows them in a list. The two date texts
 * are the only source of the range. gettrnrpt copies them into NPPTrnReport.Constvalue and sends
 * the NTRP request, whose reply goes through gettrnrptres and row into mData and a new adapter.
 * Search, the first load and DeleteBeneficiary all call gettrnrpt.
 */
package com.sybevo

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.sybevo.Adapter.AdapterNPPTrnRefund
import com.sybevo.GetSet.NPPMTReportGeSe
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.Interface.Updatebeneficiary
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * The refundable NPP transfers (NPP_TransactionReport with ST -2) of a date range; a row's refund
 * goes through AdapterNPPTrnRefund (confirm, OTP, NTREFS), after which the list is loaded again.
 */
class NPPTrnRefund : LocationActivity(), Updatebeneficiary {

    var rv_rpt: RecyclerView? = null
    var search: ImageView? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var txtnodata: TextView? = null
    /**
     * Months are stored 1-based. A Calendar month of 0 is kept as 1, and each picker is opened
     * with the stored month minus 1.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    /**
     * Cleared and refilled on every reply, then handed to a new adapter.
     */
    var mData = ArrayList<NPPMTReportGeSe>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.npptrnreport)

        val onBackListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                // Backing out reports RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this, onBackListener, true)
        useToolbar(resources.getString(com.norvalia.R.string.dmt_refund))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        // The toolbar arrow runs the same listener as the back press, so both paths finish the
        // screen the same way.
        getImgbackarrow()!!.setOnClickListener { onBackListener.onBack() }

        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        txtnodata = findViewById<View>(R.id.tvnodata) as TextView

        // Both ends start on the current day, so the first load covers only today.
        val cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        // Written as day/month/year without zero padding. This text is sent as FDT and TDT
        // unchanged, so changing its format changes the request.
        Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear"
        Tv_todate!!.text = "$today/$tomonth/$toyear"

        Tv_fromdate!!.setOnClickListener {
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = month + 1
                fromyear = year
                Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear"
            }, fromyear, frommonth - 1, fromday).show()
        }
        Tv_todate!!.setOnClickListener {
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                today = dayOfMonth
                tomonth = month + 1
                toyear = year
                Tv_todate!!.text = "$today/$tomonth/$toyear"
            }, toyear, tomonth - 1, today).show()
        }
        // Search reloads with whatever the two texts hold now.
        search!!.setOnClickListener { gettrnrpt() }
        // The request always sends ST -2, so the status and sender filters stay hidden.
        findViewById<View>(R.id.allstatus).visibility = View.GONE
        findViewById<View>(R.id.trStatus).visibility = View.GONE
        findViewById<View>(R.id.senderMob).visibility = View.GONE
        findViewById<View>(R.id.recepientMob).visibility = View.GONE
        gettrnrpt()
    }

    private fun gettrnrpt() {
        // The range goes through NPPTrnReport.Constvalue, so the values remain there after this
        // screen has used them.
        NPPTrnReport.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        NPPTrnReport.Constvalue.todate = Tv_todate!!.text.toString()
        try {
            // SMN, RMN and TRNID go empty and ST is fixed at -2. The reply arrives through the
            // callback into gettrnrptres, and this catch only covers building and sending the
            // call.
            CommonWebservice(this,
                "<REQTYPE>NTRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>" + NPPTrnReport.Constvalue.fromedate + "</FDT><TDT>" + NPPTrnReport.Constvalue.todate + "</TDT><ST>-2</ST><TRNID></TRNID>",
                "NPP_TransactionReport",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // Cleared first, so a non-zero STCODE, or an STMSG that is neither an array nor an object,
        // ends with an empty list and the no-data text.
        mData.clear()
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                // STMSG is an array when there are several rows and a bare object when there is
                // one. One transfer therefore gives an object and a list of one.
                val obj = jsonobj["STMSG"]
                if (obj is JSONArray) {
                    for (i in 0 until obj.length()) mData.add(row(obj.getJSONObject(i)))
                } else if (obj is JSONObject) {
                    mData.add(row(obj))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse failure returns here, before the list or no-data views are updated.
            return
        }
        if (mData.size > 0) {
            rv_rpt!!.visibility = View.VISIBLE
            rv_rpt!!.layoutManager = LinearLayoutManager(this)
            rv_rpt!!.itemAnimator = DefaultItemAnimator()
            // A new adapter is built on each load and gets this activity, which SubmitOtpCall
            // later casts to Updatebeneficiary.
            rv_rpt!!.adapter = AdapterNPPTrnRefund(this, mData)
            txtnodata!!.visibility = View.GONE
        } else {
            rv_rpt!!.visibility = View.GONE
            txtnodata!!.visibility = View.VISIBLE
        }
    }

    /**
     * Every key is read with a throwing getter, so one missing key in any row sends the whole
     * reply to the catch in gettrnrptres.
     */
    private fun row(jsonobject: JSONObject): NPPMTReportGeSe {
        val se = NPPMTReportGeSe()
        se.transactionID = jsonobject.getString("TID")
        se.transactionDate = jsonobject.getString("TD")
        se.customerName = jsonobject.getString("CN")
        se.customerMobileNo = jsonobject.getString("CM")
        se.recipientName = jsonobject.getString("RN")
        se.recipientMobileNo = jsonobject.getString("RM")
        se.bankName = jsonobject.getString("BN")
        se.accountNo = jsonobject.getString("AC")
        se.amount = jsonobject.getString("AMT")
        se.bankRefNo = jsonobject.getString("UTR")
        se.transactionFee = jsonobject.getString("FEE")
        se.channel = jsonobject.getString("CH")
        se.status = jsonobject.getString("STC")
        se.remarks = jsonobject.getString("REM")
        se.recipientNo = jsonobject.getInt("RNO")
        return se
    }

    /** Called by SubmitOtpCall after a refund: the list is loaded again for the same dates. */
    override fun DeleteBeneficiary(nppAddBeneficiary: java.util.ArrayList<NPPRecepientDetailGeSe>) {
        // The argument is ignored, and the reload reads the date texts as they are now.
        gettrnrpt()
    }
}
