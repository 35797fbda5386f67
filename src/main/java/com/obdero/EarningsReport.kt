/*
 * Shows an earnings report for a date range chosen in two text fields. On create both fields
 * default to today as day/month/year without zero padding, and tapping a field opens a date picker
 * that rewrites its text. The search icon and the first load both call getearnigrpt, which copies
 * the two field texts into MyLedger.Constvalue and sends a GER request through CommonWebservice.
 * Its callback passes the JSON to getearningres, which fills the totals, rebuilds mData from STMSG
 * and attaches a fresh AdapterEarnings. The integer day, month and year fields only seed the
 * pickers, while the request dates always come from the field texts.
 */
package com.obdero

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.EarningReportGeSe
import com.norvalia.Interface.Websercall
import com.obdero.Adapter.AdapterEarnings
import com.obdero.MyLedger.Constvalue
import com.obdero.databinding.EarnigsBinding
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class EarningsReport : BaseActivity() {
    /**
     * Set once in onCreate to "from -- to" using today's values for both ends.
     */
    var currentdate: String? = null
    lateinit var cal: Calendar
    lateinit var bindings: EarnigsBinding
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    /**
     * Months in these fields are 1-based, one more than Calendar.MONTH, so each picker is seeded
     * with month - 1.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var search: ImageView? = null
    /**
     * Rows from the latest response, handed by reference to the adapter and cleared at the start
     * of each getearningres.
     */
    var mData: ArrayList<EarningReportGeSe> = ArrayList()
    var rv_rpt: RecyclerView? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    lateinit var commonGeSe: CommonGeSe
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindings = EarnigsBinding.inflate(layoutInflater)

        val view = bindings.getRoot()
        setUpWithView(view)
        initBackPress(this, null)

        val strEarnings = resources.getString(com.norvalia.R.string.txt_earningreport)
        useToolbar(strEarnings)
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }
        Tv_fromdate = findViewById<TextView>(R.id.setTrnFromdate)
        Tv_todate = findViewById<TextView>(R.id.setTrnTodate)
        search = findViewById<ImageView>(R.id.imgsearch)
        rv_rpt = findViewById<RecyclerView>(R.id.rv_rpt)

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so March reads as 2 and is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday
        currentdate = "$fromday/$frommonth/$fromyear -- $today/$tomonth/$toyear"
        // Constvalue holds the range shared with other code; here both ends start as today, and
        // getearnigrpt overwrites them from the field texts.
        MyLedger.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        MyLedger.Constvalue.todate = "" + today + "/" + tomonth + "/" + toyear
        Tv_fromdate!!.text = MyLedger.Constvalue.fromedate
        Tv_todate!!.text = MyLedger.Constvalue.todate

        Tv_fromdate!!.setOnClickListener {
            // A new picker is built on each tap and opens on the last picked from-date. The picker
            // reports a zero-based month, which is converted back to 1-based.
            fromDatePickerDialog = DatePickerDialog(this@EarningsReport,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // Picking only updates the text and the ints; no request goes out until the
                    // search icon is tapped.
                    Tv_fromdate!!.text = "" + fromday + "/" + frommonth + "/" + fromyear + " "
                }, fromyear, frommonth - 1, fromday
            )
            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this@EarningsReport,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "" + today + "/" + tomonth + "/" + toyear + " "
                }, toyear, tomonth - 1, today
            )
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener {
            getearnigrpt()
        }
        // Loads the report once for the default today-to-today range.
        getearnigrpt()
    }

    private fun getearnigrpt() {
        // Whatever the fields display, including any trailing characters, is what the request
        // sends.
        MyLedger.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        MyLedger.Constvalue.todate = Tv_todate!!.text.toString()
        try {
            // The request body is a tagged fragment carrying the request type and the FD and TD
            // dates. The response JSON is handed to getearningres through the Websercall callback.
            CommonWebservice(this@EarningsReport,
                "<REQTYPE>GER</REQTYPE><MEMBERCODE></MEMBERCODE>" +
                    "<FD>" + MyLedger.Constvalue.fromedate + "</FD>" +
                    "<TD>" + MyLedger.Constvalue.todate + "</TD>" ,
                "GetEarningReport", "OtherService.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getearningres(jsonobj)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getearningres(jsonobj: JSONObject) {
        // Cleared first so that rows from an earlier search are never mixed into this one.
        mData.clear()
        try {
            // A STCODE of 0 takes the success path. Any other code shows STMSG as an error toast
            // and hides the list.
            if (jsonobj.getInt("STCODE") == 0) {
                // STMSG can be an array of rows or a single row object, and the type check picks
                // the parse path. Any other type adds no rows, although the totals are still
                // shown.
                val obj = jsonobj["STMSG"]
                // If a key is missing, getString throws. The catch below only prints the error, so
                // the remaining steps for this response are skipped.
                bindings.totamt.setText(jsonobj.getString("TAMT"))
                bindings.totchg.setText(jsonobj.getString("TCHG"))
                bindings.totdisc.setText(jsonobj.getString("TDISC"))
                if (obj is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val commonGeSe = EarningReportGeSe()
                        commonGeSe.setServiceID(jsonObject.getString("SID"))
                        commonGeSe.setServiceNm(jsonObject.getString("SNAME"))
                        commonGeSe.setTotalTrn(jsonObject.getString("TTRN"))
                        commonGeSe.setCharge(jsonObject.getString("CHG"))
                        commonGeSe.setDiscount(jsonObject.getString("DISC"))
                        commonGeSe.setTotalAmt(jsonObject.getString("TAMT"))
                        mData.add(commonGeSe)
                    }
                } else if (obj is JSONObject) {
                    val jsonData = jsonobj.getJSONObject("STMSG")
                    val commonGeSe = EarningReportGeSe()
                    commonGeSe.setServiceID(jsonData.getString("SID"))
                    commonGeSe.setServiceNm(jsonData.getString("SNAME"))
                    commonGeSe.setTotalTrn(jsonData.getString("TTRN"))
                    commonGeSe.setCharge(jsonData.getString("CHG"))
                    commonGeSe.setDiscount(jsonData.getString("DISC"))
                    commonGeSe.setTotalAmt(jsonData.getString("TAMT"))
                    mData.add(commonGeSe)
                }
                // With no rows, the adapter is told its rows are gone and the list's visibility
                // is unchanged.
                if (mData.size > 0) {
                    // Each non-empty response gets a new adapter, layout manager and animator,
                    // replacing whatever the list held before.
                    val adapter_info = AdapterEarnings(this@EarningsReport, mData)

                    val layoutManager = LinearLayoutManager(this@EarningsReport)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = layoutManager

                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = adapter_info
                } else {
                    rv_rpt!!.adapter?.notifyDataSetChanged()
                }
            } else {
                toastValidationMessage(this@EarningsReport, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                rv_rpt!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
