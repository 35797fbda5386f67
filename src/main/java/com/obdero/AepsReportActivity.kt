/*
 * Shows a filterable transaction report: the user picks a date range, a status and, for members
 * above retailer level, a downline member, and the screen requests matching rows from a web
 * service and lists them. onCreate seeds both dates to today and wires the date pickers, the
 * status dialog, the member autocomplete and the search icon; the search icon, the member pick and
 * the status pick each call Getaepsrpt. Getaepsrpt reads the shown dates into Constvalue, builds
 * the request from status, sertype and selMCode, and passes the JSON reply to Getaepsreportres,
 * which fills mData and binds it to the RecyclerView. status, sertype and selMCode are shared
 * fields read when the request is built, so a filter change must set them before Getaepsrpt runs.
 */
package com.obdero

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AepsreportAdapter
import com.obdero.Adapter.AutoCompleteAdapter2
import java.util.Calendar
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

class AepsReportActivity : LocationActivity() {

    /**
     * Set once in onCreate; later date changes come only from the picker callbacks, not from cal.
     */
    lateinit var cal: Calendar
    var currentdate: String? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    /**
     * Months here are 1-based (Calendar month plus one), so the pickers are handed frommonth - 1
     * to get back to Calendar's 0-based month.
     */
    private var fromyear: Int = 0
    private var frommonth: Int = 0
    private var fromday: Int = 0
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toyear: Int = 0
    private var tomonth: Int = 0
    private var today: Int = 0
    private var toDatePickerDialog: DatePickerDialog? = null
    var rv_rpt: RecyclerView? = null

    var search: ImageView? = null
    var tvnoservuce: TextView? = null
    lateinit var commonGeSe: CommonGeSe
    private var sp_status: TextView? = null
    /**
     * Rows currently bound to the list; Getaepsreportres clears it at the start of every reply.
     */
    var mData = ArrayList<AepsreportGese>()
    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    /**
     * These labels must match the strings tested in status_dialog; a label with no match there
     * sends status -1.
     */
    var mtStatus = arrayOf("All Status", "Success", "Reversed", "Pending")
    /**
     * Sent as the STATUS element; -1 is the value for the All Status label.
     */
    var status = "-1"
    var memberView: AutoCompleteTextView? = null
    private var adapter: AutoCompleteAdapter2? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    /**
     * Sent as MEMBERCODE; it stays empty for retailers and until a member is picked from the
     * autocomplete.
     */
    var selMCode: String? = ""
    var selectedFirm: String? = ""
    var selectedMob: String? = ""

    var sertype: String? = ""

    var pagetype: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_aeps_report)
        initBackPress(this, null)

        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }


        // The pgnm extra selects the toolbar title and is passed on to the list adapter.
        pagetype = intent.getStringExtra("pgnm")

        // Kotlin == compares string contents, and a null pagetype matches no branch, so it falls
        // through to the matm_report title.
        if (pagetype == resources.getString(R.string.aaharpayrpt)) {
            useToolbar(resources.getString(R.string.aaharpayrpt))
        } else if (pagetype == resources.getString(R.string.aeps_report)) {
            useToolbar(resources.getString(R.string.aeps_report))
        } else if (pagetype == resources.getString(R.string.txt_ccreport)) {
            useToolbar(resources.getString(R.string.txt_ccreport))
        }else if (pagetype == resources.getString(R.string.cms_report)) {
            useToolbar(resources.getString(R.string.cms_report))
        } else {
            useToolbar(resources.getString(R.string.matm_report))
        }


        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        tvnoservuce = findViewById<View>(R.id.tvnoservuce) as TextView
        sp_status = findViewById(R.id.trStatus)
        memberView = findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView


        cal = Calendar.getInstance()

        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so for March it yields 2 and frommonth stores 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)


        toyear = fromyear
        tomonth = frommonth
        today = fromday

        currentdate = "$fromday/$frommonth/$fromyear -- $today/$tomonth/$toyear"


        // Dates are day/month/year with no zero padding, so day 5 of month 3 becomes 5/3/ followed
        // by the year.
        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"

        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate

        Tv_fromdate!!.setOnClickListener {
            // A new dialog is built on each tap and opens on the last chosen from date.
            fromDatePickerDialog = DatePickerDialog(this, { view, year, month, dayOfMonth ->
                fromday = dayOfMonth
                frommonth = month + 1
                fromyear = year

                // The text ends with a trailing space, and Getaepsrpt sends this text as it stands
                // in FDT.
                Tv_fromdate!!.text = StringBuilder().append(fromday).append("/").append(frommonth)
                    .append("/").append(fromyear).append(" ")
            }, fromyear, frommonth - 1, fromday)

            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(this, { view, year, month, dayOfMonth ->
                today = dayOfMonth
                tomonth = month + 1
                toyear = year

                // As with the from date, the text carries a trailing space that goes into TDT;
                // choosing a date does not send a request by itself.
                Tv_todate!!.text = StringBuilder().append(today).append("/").append(tomonth)
                    .append("/").append(toyear).append(" ")
            }, toyear, tomonth - 1, today)

            toDatePickerDialog!!.show()
        }

        search!!.setOnClickListener {
            // Reruns the request with whatever dates, status and member are currently set.
            Getaepsrpt()
        }

        sertype = intent.getStringExtra("sertype")

        val values = resources.getStringArray(com.norvalia.R.array.statusOption)
        for (i in values.indices) {
            // Each statusOption label is keyed to its index as a string and also kept in
            // StatusArray.
            StatusI[values[i]] = i.toString()
            StatusArray.add(values[i])
        }

        // Members above retailer level can pick a downline member to report on
        if (CommonGeSe.GeSe.membertype.toInt() != CommonGeSe.GeSe.RTLevel.toInt()) {
            // If this returns null, no adapter is set, so the autocomplete has no suggestions to
            // pick from.
            name1 = GetList(this@AepsReportActivity, "")

            if (name1 != null) {
                adapter = AutoCompleteAdapter2(
                    this@AepsReportActivity, R.layout.autocompletetextview_layout,
                    name1!!
                )
                // Suggestions start after three typed characters.
                memberView!!.threshold = 3
                memberView!!.setAdapter(adapter)
            }
            memberView!!.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (adapter!!.count > 0) {
                        val item: AutocompletetextviewGeSe = adapter!!.getItem(position)
                        selMCode = item.amcode
                        selectedFirm = item.afirm
                        selectedMob = item.amob
                        // Shows the firm name in the field and requests the report for that member
                        // straight away.
                        memberView!!.setText(selectedFirm)

                        Getaepsrpt()
                    }
                }

            memberView!!.visibility = View.VISIBLE
        } else {
            memberView!!.visibility = View.GONE
        }

        // Matches the starting status of -1.
        sp_status!!.text = "All Status"

        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }

        // First load on opening: today's dates, all statuses, sertype from the intent and an empty
        // member code.
        Getaepsrpt()
    }

    private fun status_dialog(spStatus: TextView) {

        // A fresh dialog is built each time the status label is tapped, listing the mtStatus
        // labels.
        val dialog = Dialog(this)
        // A transparent background, so only the layout's own background shows.
        Objects.requireNonNull(dialog.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val products = dialog.findViewById<ListView>(com.norvalia.R.id.product_listview)

        val simpleListAdapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1, mtStatus
        )

        products!!.adapter = simpleListAdapter

        products.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val filterText = (view as TextView).text.toString()
                spStatus.text = filterText

                // Map the chosen label to the server's status code
                if(filterText.equals("All Status", ignoreCase = true))
                    status = "-1"
                else if(filterText.equals("Success", ignoreCase = true))
                    status = "1"
                else if(filterText.equals("Reversed", ignoreCase = true))
                    status = "2"
                else if(filterText.equals("Pending", ignoreCase = true))
                    // Codes are not consecutive: Pending sends 4, and no label here sends 3.
                    status = "4"
                else
                    status = "-1"

                // status is already updated, so this request uses the new filter; the dialog
                // closes afterwards.
                Getaepsrpt()
                dialog.dismiss()
            }

        products.isTextFilterEnabled = true
        dialog.show()
    }

    /**
     * A singleton object, so these dates outlive the activity within the process; onCreate resets
     * them to today each time.
     */
    object Constvalue {

        var fromedate: String =""
        var todate: String =""
    }

    private fun Getaepsrpt() {

        // Read from the TextViews, so the request always uses exactly the dates on screen.
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()


        try {

            // The body is a run of tag fragments with SERSMSCODE and CN left empty;
            // CommonTrnReport and OtherService.asmx name the method and service, and the reply
            // reaches the callback below.
            CommonWebservice(
                this,"<REQTYPE>CTR</REQTYPE><SERSMSCODE></SERSMSCODE><FDT>" + Constvalue.fromedate +
                        "</FDT><TDT>" + Constvalue.todate + "</TDT><STATUS>" + status +
                        "</STATUS><CN></CN><SERTYP>" + sertype + "</SERTYP><MEMBERCODE>" + selMCode + "</MEMBERCODE>","CommonTrnReport","OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        Getaepsreportres(jsonobj)
                    }
                }
            )
        } catch (e: Exception) {
            // A failure while starting the call is printed and otherwise ignored, so the list
            // keeps showing its earlier rows.
            e.printStackTrace()
        }
    }

    /**
     * An STCODE of 0 is success; any other code hides the list and shows the no-service text.
     */
    private fun Getaepsreportres(jsonobj: JSONObject) {
        // Cleared before parsing, so rows from an earlier reply never mix with the new ones.
        mData.clear()
        try {
            val sErrorCode = jsonobj.getInt("STCODE")
            if (sErrorCode != 0) {
                rv_rpt!!.visibility = View.GONE
                tvnoservuce!!.visibility = View.VISIBLE
                val result = jsonobj.getString("STMSG")

                if (!result.contains("Transaction Not Found", ignoreCase = true)) {
                    tvnoservuce!!.visibility = View.VISIBLE
                }
                return
            } else {
                // STMSG is an array for several rows and a single object for one row
                val stmsg = jsonobj["STMSG"]
                // Any other STMSG type on success adds no rows, leaving mData empty.
                if (stmsg is JSONArray) {
                    val schdetailArray = jsonobj.getJSONArray("STMSG")
                    val cnt = schdetailArray.length()
                    for (ctr in 0 until cnt) {
                        val jsonObject_paytot = schdetailArray.getJSONObject(ctr)
                        val gese = AepsreportGese()

                        // getString throws on a missing key; the catch below then stops the whole
                        // parse, and rows read so far are not bound.
                        gese.trnID = jsonObject_paytot.getString("TRNNO")
                        gese.trnDate = jsonObject_paytot.getString("TRNDATE")
                        gese.custMobile = jsonObject_paytot.getString("CMN")
                        gese.rrn = jsonObject_paytot.getString("RRN")
                        gese.bankname = jsonObject_paytot.getString("BKNM")
                        gese.aadharNo = jsonObject_paytot.getString("UDF2")
                        gese.amount = jsonObject_paytot.getString("AMT")
                        gese.acBal = jsonObject_paytot.getString("UDF4")
                        gese.discount_P = jsonObject_paytot.getString("DP")
                        gese.discount_R = jsonObject_paytot.getString("DR")
                        gese.statusText = jsonObject_paytot.getString("STATUSTEXT")
                        gese.charge = jsonObject_paytot.getString("CHARGE")
                        gese.mode = jsonObject_paytot.getString("MODE")
                        gese.remarks = jsonObject_paytot.getString("REM")
                        gese.udf1 = jsonObject_paytot.getString("UDF1")
                        gese.statustext = jsonObject_paytot.getString("STATUSTEXT")

                        mData.add(gese)
                    }
                } else if (stmsg is JSONObject) {

                    // Uses the same key mapping as the array branch, so a key change must be made
                    // in both.
                    val jsonObject_paytot = jsonobj.getJSONObject("STMSG")
                    val gese = AepsreportGese()
                    gese.trnID = jsonObject_paytot.getString("TRNNO")
                    gese.trnDate = jsonObject_paytot.getString("TRNDATE")
                    gese.custMobile = jsonObject_paytot.getString("CMN")
                    gese.rrn = jsonObject_paytot.getString("RRN")
                    gese.bankname = jsonObject_paytot.getString("BKNM")
                    gese.aadharNo = jsonObject_paytot.getString("UDF2")
                    gese.amount = jsonObject_paytot.getString("AMT")
                    gese.acBal = jsonObject_paytot.getString("UDF4")
                    gese.discount_P = jsonObject_paytot.getString("DP")
                    gese.discount_R = jsonObject_paytot.getString("DR")
                    gese.statusText = jsonObject_paytot.getString("STATUSTEXT")
                    gese.charge = jsonObject_paytot.getString("CHARGE")
                    gese.mode = jsonObject_paytot.getString("MODE")
                    gese.remarks = jsonObject_paytot.getString("REM")
                    gese.udf1 = jsonObject_paytot.getString("UDF1")
                    gese.statustext = jsonObject_paytot.getString("STATUSTEXT")

                    mData.add(gese)
                }

                // With no rows, the views are left as they were, so an earlier list stays visible.
                if (mData.size > 0) {
                    // A missing "pgnm" extra is passed as an empty page type, like the title's
                    // default branch.
                    val adapter = AepsreportAdapter(this, mData, pagetype ?: "")
                    val mLayoutManager = LinearLayoutManager(this)
                    tvnoservuce!!.visibility = View.GONE
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = mLayoutManager
                    val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
                    rv_rpt!!.itemAnimator = itemAnimator
                    rv_rpt!!.adapter = adapter
                }

            }
        } catch (e: Exception) {
            // JSON errors are printed only; visibility stays at whatever state was set before the
            // failure.
            e.printStackTrace()
        }
    }

}
