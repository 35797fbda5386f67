/*
 * Shows a filtered list of transaction report rows fetched from a web service. The user picks a
 * from and to date in two date pickers and a status in a list dialog, and may type a sender mobile
 * number. The search icon, a status choice, a ten-character sender number and onDateSet each call
 * gettrnrpt, and onCreate calls it once with today as both dates. gettrnrpt reads the two date
 * labels, builds a tagged request and hands it to CommonWebservice; the JSON reply goes through a
 * Websercall callback to gettrnrptres, which fills mData and shows either rv_rpt or the no-data
 * text.
 */
package com.obdero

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

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.obdero.Adapter.IPCreditreportAdapter

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

/**
 * setUpWithView, initBackPress, useToolbar, setImgbackarrow, imgbackarrow and CommonWebservice are
 * used here but come from LocationActivity.
 */
class IpCreditReportActivity : LocationActivity() {

    var search: ImageView? = null

    var rv_rpt: RecyclerView? = null
    lateinit var cal: Calendar

    /**
     * Day, month and year of each end of the range. Months are held as 1 to 12, while Calendar and
     * DatePickerDialog count 0 to 11, so they are shifted by one on the way in and back by one on
     * the way out.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    private var txtnodata: TextView? = null
    /**
     * Rows parsed from the latest reply. gettrnrptres clears it before each parse and passes it to
     * a new adapter only when it is non-empty.
     */
    var mData = ArrayList<IPBPMTReportGeSe?>()
    var currentdate: String? = null

    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var editSenderMob: EditText? = null
    private var editRecepientMob: EditText? = null

    /**
     * Nothing in this class reads or writes these; the dates go to AepsReportActivity.Constvalue
     * instead.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }

    private var sp_status: TextView? = null
    /**
     * Status code sent as ST. "-1" stands for every status; status_dialog sets "1" to "6".
     */
    var status = "-1"

    var StatusArray = ArrayList<String>()
    private val StatusI: HashMap<String, String> = HashMap()
    /**
     * Each entry's code equals its index, except "All Status" at index 0, which maps to "-1".
     */
    var mtStatus = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    lateinit var commonGeSe: CommonGeSe


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_ipcreditcard_report)

        initBackPress(this, null)
        useToolbar(getResources().getString(R.string.ipcreditreport))

        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow) as ImageView)
        txtnodata = findViewById(R.id.tvnodata) as TextView
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }

        Tv_fromdate = findViewById(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById(R.id.setTrnTodate) as TextView
        search = findViewById(R.id.imgsearch) as ImageView
        rv_rpt = findViewById(R.id.rv_rpt) as RecyclerView
        sp_status = findViewById(R.id.trStatus) as TextView?
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so a month index of 2 is stored as 3. The pickers subtract
        // 1 again when they open.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        toyear = cal.get(Calendar.YEAR)
        tomonth = cal.get(Calendar.MONTH) + 1
        today = cal.get(Calendar.DAY_OF_MONTH)

        // Both ends start at today, written as day/month/year with no zero padding. For example,
        // day 7 of month 4 gives "7/4/" followed by the year.
        AepsReportActivity.Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        AepsReportActivity.Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear
        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear

        Tv_fromdate!!.text = AepsReportActivity.Constvalue.fromedate
        Tv_todate!!.text = AepsReportActivity.Constvalue.todate



        Tv_fromdate!!.setOnClickListener {
            // A new dialog is built on each tap and opens at the last chosen from date. Picking a
            // date only updates the fields and the label; the search waits for another trigger.
            fromDatePickerDialog = DatePickerDialog(this@IpCreditReportActivity, { view, year, monthOfYear, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = monthOfYear + 1
                fromyear = year
                Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
            }, fromyear, frommonth - 1, fromday)

            //Calling show method
        fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            // Works like the from picker, but on the to fields and the to label.
            toDatePickerDialog = DatePickerDialog(this@IpCreditReportActivity, { view, year, monthOfYear, dayOfMonth ->
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                Tv_todate!!.text = "$today/$tomonth/$toyear "
            }, toyear, tomonth - 1, today)

            //Calling show method
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener {
            gettrnrpt()
        }


        var statusOption: Array<String> = getResources().getStringArray(com.norvalia.R.array.statusOption)
        // Maps each option's text to its index as a string, so the first option maps to "0", and
        // keeps the texts in order. If two options share a text, StatusI keeps the later index.
        for (i in 0..statusOption.size - 1) {
            StatusI.put(statusOption[i], i.toString())
            StatusArray.add(statusOption[i])
        }
        // Matches the starting value "-1" of status.
        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }

        editRecepientMob = findViewById(R.id.recepientMob) as EditText?
        editSenderMob = findViewById(R.id.senderMob) as EditText?
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Searches whenever a change leaves exactly 10 characters. Typing the tenth digit
                // or replacing one digit of ten triggers a search; going from 10 down to 9 does
                // not.
                if (editSenderMob!!.text.length == 10) {

                    gettrnrpt()
                }


            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // First load: today to today, every status, and an empty sender number.
        gettrnrpt()

    }

    /**
     * Opens a list of mtStatus entries. Tapping one sets the label and status, runs a new search
     * and closes the list.
     */
    private fun status_dialog(spStatus: TextView) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before content is set, so this call has
        // to stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val lv_product: ListView = dialog.findViewById(com.norvalia.R.id.product_listview)

        val products_Adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mtStatus)
        lv_product.adapter = products_Adapter
        lv_product.onItemClickListener = OnItemClickListener { parent, v, position, id ->
            val tv = v as TextView
            val s = tv.text.toString()
            spStatus.setText(s)
            // The tapped row's text picks the code, so tapping "Hold" sends "4" and "Refund" sends
            // "5".
            if (s.equals("All Status", ignoreCase = true)) {
                status = "-1"
            } else if (s.equals("Success", ignoreCase = true)) {
                status = "1"
            } else if (s.equals("Provider Fail", ignoreCase = true)) {
                status = "2"
            } else if (s.equals("System Fail", ignoreCase = true)) {
                status = "3"
            } else if (s.equals("Hold", ignoreCase = true)) {
                status = "4"
            } else if (s.equals("Refund", ignoreCase = true)) {
                status = "5"
            } else if (s.equals("Under Queue", ignoreCase = true)) {
                status = "6"
            } else {
                // Any text not listed above falls back to every status.
                status = "-1"
            }
            // The search starts with the new status before the dialog closes.
            gettrnrpt()
            dialog.dismiss()
        }

        lv_product.isTextFilterEnabled = true

        dialog.show()
    }






    /**
     * Builds the report request from the current labels, status and sender number. Anything thrown
     * while building it or starting the call is printed, and then no reply is handled.
     */
    private fun gettrnrpt() {

        // The labels are the source of truth for the dates, so whatever the pickers or onDateSet
        // last wrote is what gets sent.
        AepsReportActivity.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        AepsReportActivity.Constvalue.todate = Tv_todate!!.text.toString()
        try {

            // SMN holds the sender number as typed and may be empty. RMN and TRNID are always sent
            // empty, and TYPE is always 4.
            CommonWebservice(this@IpCreditReportActivity, "<REQTYPE>IPBPTRP</REQTYPE>" +
                    "<SMN>" + editSenderMob!!.text + "</SMN><RMN></RMN><FDT>" + AepsReportActivity.Constvalue.fromedate + "</FDT><TDT>" +
                    AepsReportActivity.Constvalue.todate + "</TDT><ST>" + status + "</ST><TYPE>4</TYPE><TRNID></TRNID>", "IPBP_TransactionReport", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettrnrptres(jsonobj)
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private
    /**
     * Turns a reply into rows. STCODE 0 with an array in STMSG gives one row per element, and with
     * an object it gives one row. Any other STMSG value gives no rows, so the no-data text is
     * shown.
     */
    fun gettrnrptres(jsonobj: JSONObject) {
        mData.clear()
        // The rows from the earlier reply are removed before parsing. When no adapter is attached
        // yet, as on the first reply, the safe call skips the notify.
        rv_rpt!!.adapter?.notifyDataSetChanged()
        var _ipbementry: IPBPMTReportGeSe
        try {

            // A missing STCODE throws. It is caught below, which hides the list and shows the
            // no-data text.
            var statuscode: Int = jsonobj.getInt("STCODE")

            if (statuscode == 0) {
                var stmsg: Any = jsonobj.get("STMSG")

                if (stmsg is JSONArray) {
                    var jarr: JSONArray = jsonobj.getJSONArray("STMSG")
                    var cnt: Int = jarr.length()
                    for (i in 0..cnt - 1) {
                        var jsonobject: JSONObject = jarr.getJSONObject(i)
                        _ipbementry = IPBPMTReportGeSe()
                        _ipbementry.setTransactionID(jsonobject.getString("TID"))
                        _ipbementry.setTransactionDate(jsonobject.getString("TD"))
                        _ipbementry.setCustomerName(jsonobject.getString("CN"))
                        _ipbementry.setCustomerMobileNo(jsonobject.getString("CM"))
                        _ipbementry.setRecipientName(jsonobject.getString("RN"))
                        _ipbementry.setRecipientMobileNo(jsonobject.getString("RM"))
                        _ipbementry.setBankName(jsonobject.getString("BN"))
                        // UTR is the only optional field. Any other missing key throws, and the
                        // whole reply is then dropped and the no-data text shown.
                        if(jsonobject.has("UTR")) {
                            _ipbementry.setBankRefNo(jsonobject.getString("UTR"))
                        }
                        _ipbementry.setAccountNo(jsonobject.getString("AC"))
                        _ipbementry.setAmount(jsonobject.getString("AMT"))
                        _ipbementry.setTransactionFee(jsonobject.getString("FEE"))
                        _ipbementry.setChannel(jsonobject.getString("CH"))
                        _ipbementry.setStatus(jsonobject.getString("ST"))
                        _ipbementry.setRemarks(jsonobject.getString("REM"))
                        mData.add(_ipbementry)
                    }
                } else if (stmsg is JSONObject) {
                    // A single match comes back as a bare object rather than a one-element array,
                    // so it is parsed on its own.
                    var jsonobject: JSONObject = jsonobj.getJSONObject("STMSG")

                    _ipbementry = IPBPMTReportGeSe()
                    _ipbementry.setTransactionID(jsonobject.getString("TID"))
                    _ipbementry.setTransactionDate(jsonobject.getString("TD"))
                    _ipbementry.setCustomerName(jsonobject.getString("CN"))
                    _ipbementry.setCustomerMobileNo(jsonobject.getString("CM"))
                    _ipbementry.setRecipientName(jsonobject.getString("RN"))
                    _ipbementry.setRecipientMobileNo(jsonobject.getString("RM"))
                    _ipbementry.setBankName(jsonobject.getString("BN"))
                    if(jsonobject.has("UTR")) {
                        _ipbementry.setBankRefNo(jsonobject.getString("UTR"))
                    }
                    _ipbementry.setAccountNo(jsonobject.getString("AC"))
                    _ipbementry.setAmount(jsonobject.getString("AMT"))
                    _ipbementry.setTransactionFee(jsonobject.getString("FEE"))
                    _ipbementry.setChannel(jsonobject.getString("CH"))
                    _ipbementry.setStatus(jsonobject.getString("ST"))
                    _ipbementry.setRemarks(jsonobject.getString("REM"))
                    mData.add(_ipbementry)

                }
            } else {
                // A non-zero STCODE shows the no-data text and skips the display step below.
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            rv_rpt!!.visibility = View.GONE
            txtnodata!!.visibility = View.VISIBLE
            return
        }

        try {
            // STCODE 0 with no rows hides the list and shows the no-data text.
            if (mData.size > 0) {
                // A new adapter and layout manager are attached on every reply that has rows,
                // replacing any earlier ones.
                var adapter: IPCreditreportAdapter = IPCreditreportAdapter(this, mData)

                var mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.setLayoutManager(mLayoutManager)
                rv_rpt!!.setItemAnimator(DefaultItemAnimator())
                rv_rpt!!.setAdapter(adapter)
                txtnodata!!.visibility = View.GONE
            } else {
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Sets both ends of the range at once, with months passed 0-based as in the pickers, and then
     * searches.
     */
    fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int,
                  dayOfMonth: Int, yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int) {
        fromday = dayOfMonth
        frommonth = monthOfYear + 1
        fromyear = year
        today = dayOfMonthEnd
        tomonth = monthOfYearEnd + 1
        toyear = yearEnd

        AepsReportActivity.Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        AepsReportActivity.Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear

        // The labels must be written before gettrnrpt runs, because it reads them and overwrites
        // the Constvalue dates from them.
        Tv_fromdate!!.text = AepsReportActivity.Constvalue.fromedate
        Tv_todate!!.text = AepsReportActivity.Constvalue.todate

        gettrnrpt()

    }
}
