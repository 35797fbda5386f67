/*
 * Shows a search screen for AEPS transaction reports and turns the server's reply into a list
 * screen. onCreate fills the status spinner from two parallel resource arrays, puts today's date
 * on both date labels and wires date pickers that keep day, month and year in fields. The search
 * button reads the labels and the chosen status, builds an XML request string and sends it through
 * CommonWebservice with a callback holding this activity. setaepsreport parses the JSON reply into
 * aepsrptlist, hands the rows to NPResponseString and replaces this screen with NPAepsrptlist.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.nornenix.BeansLib.AepsRptGeSe
import com.nornenix.BeansLib.NPResponseString
import com.obdero.Adapter.AdapterServiceList
import com.nornenix.adpter.NPSpinnerAdapter
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

@Suppress("DEPRECATION")
class NPAdharPayReport : MainActivity() {
    /**
     * Overwritten from the date label text on each search, so the labels, not these fields, are
     * what gets sent.
     */
    var frmdate: String? = null
    var todate: String?= null

    var spinnerStatus: Spinner? = null
    var spinnertrntype: Spinner? = null
    /**
     * Maps each spinner description to the ID sent as ST; filled from both status arrays in
     * onCreate.
     */
    var detailStatus: HashMap<String, String>? = null
    var stusId:String? = "-1"

    /**
     * Picker state with a one-based month; the pickers get month minus one because Calendar and
     * DatePickerDialog count months from zero.
     */
    var fromday:Int = 0
    var frommonth:Int =0
    var fromyear:Int=0

    var today:Int = 0
    var tomonth:Int =0
    var toyear:Int=0
    var currentdate:String?=null

    /**
     * Reused across searches; setaepsreport clears it before parsing each reply.
     */
    val aepsrptlist: ArrayList<AepsRptGeSe> = ArrayList()

    var trntypeID: String? = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aepsreport)
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed, which would stop onCreate here.
        val colourCode = Color.parseColor(NPResponseString.getNpcolour())
        val colorDrawable = ColorDrawable(colourCode)
        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        detailStatus = HashMap()
        this.spinnerStatus = findViewById(R.id.wallet_status)
        this.spinnertrntype = findViewById(R.id.sp_trntype)
        // The type spinner still gets an adapter below but stays hidden, and the search never
        // reads its selection.
        spinnertrntype!!.visibility = View.GONE
        val txtfdate = findViewById<View>(R.id.setwalletFromdate) as TextView
        val txttdate = findViewById<View>(R.id.setwalletTodate) as TextView
        txtselectopr = findViewById(R.id.txt_oprlist)
        val btnsearch = findViewById<Button>(R.id.btn_walletreport)
        val txtuid= findViewById<EditText>(R.id.txt_uid)
        val txtmobile= findViewById<EditText>(R.id.mobileno)
        val lloper= findViewById<LinearLayout>(R.id.ll_opr)
        lloper.visibility = View.GONE
        txtmobile.visibility = View.GONE


        // status and statusId are read by the same index, so statusId needs at least as many
        // entries as status or the loop throws.
        val status = resources.getStringArray(R.array.np_statusOption)
        val statusId = resources.getStringArray(R.array.np_statusID)
        val statusRName = status.toMutableList()
        val trnstatus = resources.getStringArray(R.array.np_statusttOption)
        val trnstatusId = resources.getStringArray(R.array.np_statusttID)
        val trnstatusRName = trnstatus.toMutableList()
        txtselectopr.visibility = View.GONE
        for (i in status.indices) {
            val desc = status[i]
            val id = statusId[i]
            detailStatus!!.put(desc,id)
        }
        var  adapter = NPSpinnerAdapter(this@NPAdharPayReport, R.layout.np_listview_raw,
            R.id.desc, statusRName)
        spinnerStatus!!.adapter = adapter

        // Same map as above: a description present in both arrays ends with the ID from the second
        // array, and the search looks up the first spinner's text in this combined map.
        for (i in trnstatus.indices) {
            val desc = trnstatus[i]
            val id = trnstatusId[i]
            detailStatus!!.put(desc,id)
        }
        adapter = NPSpinnerAdapter(this@NPAdharPayReport, R.layout.np_listview_raw,
            R.id.desc, trnstatusRName)
        spinnertrntype!!.adapter = adapter

        val c = Calendar.getInstance()
        fromyear = c[Calendar.YEAR]
        frommonth = c[Calendar.MONTH] + 1
        fromday = c[Calendar.DAY_OF_MONTH]

        toyear = c[Calendar.YEAR]
        tomonth = c[Calendar.MONTH] + 1
        today = c[Calendar.DAY_OF_MONTH]

        // No zero padding: day 5 of month index 2 gives "5/3/" followed by the year.
        frmdate = "$fromday/$frommonth/$fromyear"
        todate = "$today/$tomonth/$toyear"

        currentdate = "$fromday/$frommonth/$fromyear"
        txtfdate.text = currentdate
        txttdate.text = currentdate

        txtfdate.setOnClickListener {
            // Each click opens a picker seeded from the last chosen from-date, turning the stored
            // month back into a zero-based one.
            DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                // Display Selected date in textbox
                fromday = dayOfMonth
                // The picker reports a zero-based month, so March arrives as 2 and is stored as 3.
                frommonth = monthOfYear + 1
                fromyear = year
                txtfdate.text = "$fromday/$frommonth/$fromyear"
            }, fromyear, frommonth - 1, fromday).show()
        }

        txttdate.setOnClickListener {
            DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                // Display Selected date in textbox
                today = dayOfMonth
                tomonth = monthOfYear + 1
                toyear = year
                txttdate.text = "$today/$tomonth/$toyear"
            }, toyear, tomonth - 1, today).show()
        }

        btnsearch.setOnClickListener{
            // A negative position is Spinner's value for no selection; the error is shown on the
            // first child view, which must be a TextView.
            if (spinnerStatus!!.selectedItemPosition < 0) {
                val errorText = spinnerStatus!!.getChildAt(0) as TextView
                errorText.error = resources.getString(R.string.plsselectstatusoption)
                spinnerStatus!!.requestFocus()
                return@setOnClickListener
            }

            val slectStatusString = spinnerStatus!!.selectedItem.toString()
            // If the text is not a key in detailStatus the result is null, and the request then
            // carries the text null as ST.
            stusId = detailStatus!![slectStatusString]

            frmdate = txtfdate.text.toString()
            todate = txttdate.text.toString()
            val uid = txtuid.text.toString()
            // The mobile field is hidden, so this sends whatever the field holds without the user
            // being able to edit it here.
            val mobileno = txtmobile.text.toString()
            // Values go into the tags unescaped and in this fixed order; TT is always 5 for this
            // report.
            val xmlData="<REQTYPE>NPWAAEPSTR</REQTYPE><FDT>$frmdate</FDT><TDT>$todate</TDT><UIDVID>$uid</UIDVID><CMOBNO>$mobileno</CMOBNO><TT>5</TT><ST>$stusId</ST>"
            // The reply is not handled here; it goes to the callback built with this activity.
            CommonWebservice(xmlData, "NPWA_AEPSTransactionRep", "AppService.asmx", this,
                NPAdharPayReportWebCallback(this))

        }

    }

    /**
     * STCODE 0 means STMSG holds report rows, either as an array or as a single object; any other
     * code means STMSG holds a message for the toast.
     */
    internal fun setaepsreport(stdata: JSONObject): ArrayList<AepsRptGeSe>? {
        try{
            // Clearing first keeps rows from an earlier search out of this result.
            aepsrptlist.clear()
            val stcode = stdata.getInt("STCODE")
            if (stcode == 0) {
                val dataJsonObj = stdata.get("STMSG")
                // A single matching row may come as a plain object instead of a one-element array,
                // so both shapes are read with the same twelve fields.
                if (dataJsonObj is JSONArray) {
                    val rpdata = stdata.getJSONArray("STMSG")
                    val rpsize = rpdata.length()
                    for (i in 0 until rpsize) {
                        val rp = rpdata.getJSONObject(i)
                        val reportrow = AepsRptGeSe()
                        reportrow.setTrnId(rp.getString("TRNID"))
                        reportrow.setTrndate(rp.getString("TRNDATE"))
                        reportrow.setTrntype(rp.getString("TRNTYP"))
                        reportrow.setAadharno(rp.getString("UIDVID"))
                        reportrow.setMobno(rp.getString("CMOBNO"))
                        reportrow.setBanknm(rp.getString("BKNM"))
                        reportrow.setAmt(rp.getString("AMT"))
                        reportrow.setBref(rp.getString("BRNO"))
                        reportrow.setStatustext(rp.getString("STATUS"))
                        reportrow.setFirmnm(rp.getString("FRNM"))
                        reportrow.setCcf(rp.getString("CCF"))
                        reportrow.setAbl(rp.getString("ABL"))
                        aepsrptlist.add(reportrow)
                    }
                } else {
                    val rp = stdata.getJSONObject("STMSG")
                    val reportrow = AepsRptGeSe()
                    reportrow.setTrnId(rp.getString("TRNID"))
                    reportrow.setTrndate(rp.getString("TRNDATE"))
                    reportrow.setTrntype(rp.getString("TRNTYP"))
                    reportrow.setAadharno(rp.getString("UIDVID"))
                    reportrow.setMobno(rp.getString("CMOBNO"))
                    reportrow.setBanknm(rp.getString("BKNM"))
                    reportrow.setAmt(rp.getString("AMT"))
                    reportrow.setBref(rp.getString("BRNO"))
                    reportrow.setStatustext(rp.getString("STATUS"))
                    reportrow.setFirmnm(rp.getString("FRNM"))
                    reportrow.setCcf(rp.getString("CCF"))
                    reportrow.setAbl(rp.getString("ABL"))
                    aepsrptlist.add(reportrow)
                }
                // An empty array leaves the screen as it is and shows no message.
                if(aepsrptlist.size >0){
                    // The list screen reads the rows from NPResponseString, so they are stored
                    // before it starts; finish then removes this search screen from the back
                    // stack.
                    NPResponseString.setaepsrnrpt(aepsrptlist)
                    val bioIntent = Intent(this, NPAepsrptlist::class.java)
                    bioIntent.putExtra("page_type","aeps")
                    startActivity(bioIntent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
            } else {
                toastValidationMessagenew(this, stdata.getString("STMSG"), R.drawable.nperror)
            }

        }catch (e:Exception){
            // A missing key or wrong type lands here. Rows added before the failure remain in
            // aepsrptlist until the next search clears them, and no screen change happens.
            e.printStackTrace()
            toastValidationMessagenew(this, "Unable to read the report response", R.drawable.nperror)
        }



        return null
    }
    lateinit var txtselectopr: TextView
    lateinit var OthermAdapter: AdapterServiceList

    /**
     * super.onBackPressed normally finishes this activity, and the report menu is then started in
     * its place with a reverse slide.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val calllistintent = Intent(this, NPReportList::class.java)
        startActivity(calllistintent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
