/*
 * Loads a credit card refund report from a web service and shows it as a list. onCreate wires the
 * back arrow and toolbar, looks up the list and empty-text views, then sends the report request.
 * CommonWebservice passes the response JSON to Getaepsreportres. That method rebuilds mData from
 * the response and binds it to a RecyclerView. The response handler dereferences rv_rpt and
 * tvnoservuce with !!, so both must be looked up before Getaepsrpt runs.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.AdapterLib.CCRefundAdapter
import com.norvalia.GetSet.CCreportGese
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import org.json.JSONArray
import org.json.JSONObject
import kotlin.text.contains

class CreditCardActivity :LocationActivity() {
    var rv_rpt: RecyclerView? = null
    var tvnoservuce: TextView? = null
    var mData: ArrayList<CCreportGese> = ArrayList()
    /**
     * Sent as the SERTYP value in every report request this screen makes.
     */
    var sertype: String = "97"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_cc_refund)
        initBackPress(this, null)

        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        // The arrow tap goes through the activity's back dispatcher, so it takes the same path as
        // a system back press.
        imgbackarrow!!.setOnClickListener(View.OnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        })
        val toolname = resources!!.getString(R.string.cc_refund)
        useToolbar(toolname)

        // These views must be set before the request starts, because the response handler uses
        // them with !!.
        rv_rpt = findViewById<RecyclerView>(R.id.cc_recyclerview)
        tvnoservuce = findViewById<TextView>(R.id.tv_ccno)
        Getaepsrpt()
    }
    private fun Getaepsrpt() {
        try {
            // The request body is an XML fragment: a fixed REQTYPE, an empty SERSMSCODE and the
            // current sertype.
            val strXML: String = "<REQTYPE>PSCTRP</REQTYPE><SERSMSCODE></SERSMSCODE><SERTYP>$sertype</SERTYP>"
            CommonWebservice(
                this@CreditCardActivity, strXML,
                "PSCC_TrnRefundReport",
                "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        Getaepsreportres(jsonobj)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    private fun Getaepsreportres(jsonobj: JSONObject) {
        // Clearing first means each response replaces the rows rather than adding to the old ones.
        mData.clear()
        try {
            // A nonzero STCODE is treated as "no data": the list is hidden, the text view is
            // shown, and the method returns before any parsing. A missing STCODE throws and is
            // caught below.
            val sttusno = jsonobj.getInt("STCODE")
            if (sttusno != 0) {
                rv_rpt!!.visibility = View.GONE
                tvnoservuce!!.visibility = View.VISIBLE
                val sttus = jsonobj.getString("STMSG")
                if (sttus.contains("Transaction Not Found", ignoreCase = true)) {
                    rv_rpt!!.visibility = View.GONE
                    return
                } else {
                    tvnoservuce!!.visibility = View.VISIBLE
                }
                return
            }
            // STMSG is read untyped because the service may send a list of records or a single
            // record. For example, three records give three rows and a lone object gives one row.
            // Any other type leaves mData empty.
            val stmsg = jsonobj["STMSG"]

            if(stmsg is JSONArray) {
                val activearray = jsonobj.getJSONArray("STMSG")
                for (i in 0 until activearray.length()) {
                    // Each getString throws if its key is missing. That aborts the whole parse: if
                    // record 2 fails, record 1 stays in mData, but the catch below returns before
                    // the list is bound.
                    val investorDetails = activearray.getJSONObject(i)
                    val setgetreport = CCreportGese()
                    setgetreport.setTrnNo(investorDetails.getString("TRNNO"))
                    setgetreport.setTrnDate(investorDetails.getString("TRNDATE"))
                    setgetreport.setRrn(investorDetails.getString("RRN"))

                    setgetreport.setRemarks(investorDetails.getString("REM"))

                    setgetreport.setUDF2(investorDetails.getString("UDF2"))
                    setgetreport.setUDF1(investorDetails.getString("UDF1"))
                    setgetreport.setUDF3(investorDetails.getString("UDF3"))
                    setgetreport.setAmount(investorDetails.getString("AMT"))
                    setgetreport.setUDF4(investorDetails.getString("UDF4"))
                    setgetreport.setDiscount_P(investorDetails.getString("DP"))
                    setgetreport.setDiscount_R(investorDetails.getString("DR"))
                    setgetreport.setStatusText(investorDetails.getString("STATUSTEXT"))
                    setgetreport.setCharge(investorDetails.getString("CHARGE"))
                    setgetreport.setTrnRefId(investorDetails.getString("TRNREFID"))
                    mData.add(setgetreport)
                }
            }else if(stmsg is JSONObject){
                // This is the single-record form of the response, mapped field for field like each
                // array element above.
                val investorDetails = jsonobj.getJSONObject("STMSG")
                    val setgetreport = CCreportGese()
                    setgetreport.setTrnNo(investorDetails.getString("TRNNO"))
                    setgetreport.setTrnDate(investorDetails.getString("TRNDATE"))
                    setgetreport.setRrn(investorDetails.getString("RRN"))

                    setgetreport.setRemarks(investorDetails.getString("REM"))

                    setgetreport.setUDF2(investorDetails.getString("UDF2"))
                    setgetreport.setUDF1(investorDetails.getString("UDF1"))
                    setgetreport.setUDF3(investorDetails.getString("UDF3"))
                    setgetreport.setAmount(investorDetails.getString("AMT"))
                    setgetreport.setUDF4(investorDetails.getString("UDF4"))
                    setgetreport.setDiscount_P(investorDetails.getString("DP"))
                    setgetreport.setDiscount_R(investorDetails.getString("DR"))
                    setgetreport.setStatusText(investorDetails.getString("STATUSTEXT"))
                    setgetreport.setCharge(investorDetails.getString("CHARGE"))
                    setgetreport.setTrnRefId(investorDetails.getString("TRNREFID"))
                    mData.add(setgetreport)


            }
        } catch (e: java.lang.Exception) {
            // Returning here skips adapter setup, so a malformed response leaves the list as it
            // was before.
            e.printStackTrace()
            return
        }
        try {
            // The adapter is attached only when at least one row was parsed. A success response
            // with no records leaves both views' visibility unchanged.
            if (mData.size > 0) {
                // A new adapter and layout manager are created for each response that has rows.
                val adapter = CCRefundAdapter(
                    this@CreditCardActivity,
                    mData
                )
                val mLayoutManager: RecyclerView.LayoutManager =
                    LinearLayoutManager(this@CreditCardActivity)
                rv_rpt!!.layoutManager = mLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
