/*
 * Shows a date-ranged, status-filtered list of AEPS settlement entries and lets some users narrow
 * it to one member. onCreate puts today's date in both date fields and wires up the date pickers,
 * the search icon, the member autocomplete and the status dialog, then fetches once. Every fetch
 * goes through Getaepsrpt, which copies the visible dates into the shared
 * AepsReportActivity.Constvalue holder and sends them with the current status code and member
 * code. The reply comes back to Getaepsreportres, which refills mData and either attaches a new
 * RecyclerView adapter or shows the no-data view. Picking a member or a status fetches again at
 * once, while a new date only takes effect when the search icon is tapped.
 */
package com.obdero

import android.app.DatePickerDialog
import android.app.Dialog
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
import com.obdero.Adapter.AepsSettelmentreportAdapter
import com.obdero.Adapter.AutoCompleteAdapter2
import com.obdero.GetSet.AepsSettelmentreportGese
import java.util.Calendar
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

class AepsSettelmentReportActivity : LocationActivity() {
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    var tvnoservuce: TextView? = null
    /**
     * Rows of the latest reply. The list is cleared at the start of every parse, so it never mixes
     * results from two fetches.
     */
    var mData: ArrayList<AepsSettelmentreportGese> = ArrayList()
    /**
     * Filled from the statusOption resource. StatusI maps each entry's text to its position as a
     * string, so the third entry maps to "2". The status dialog lists mtStatus instead.
     */
    var StatusArray: ArrayList<String> = ArrayList()
    private val StatusI: HashMap<String, String> = HashMap()
    lateinit var commonGeSe: CommonGeSe
    var memberView: AutoCompleteTextView? = null
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    /**
     * Sent as MEMBERCODE. It stays empty until a member is picked from the autocomplete, so the
     * first fetch goes out with an empty member code.
     */
    var selMCode: String? = ""
    var selectedFirm: String? = ""
    var selectedMob: String? = ""
    var sertype: String? = ""
    var pagetype: String? = ""

    /**
     * Entries listed in the status dialog. The first entry matches the label set in onCreate and
     * the default status "-1".
     */
    var mtStatus = arrayOf("All Status","Success", "Reversed", "Pending")
    private var sp_status: TextView? = null
    /**
     * Sent as ST. "-1" means all statuses, and status_dialog sets "1", "2" or "4" for the others.
     */
    var status = "-1"
    private var adapter: AutoCompleteAdapter2? = null


    lateinit var cal: Calendar
    /**
     * Months in these fields are 1-based to match the shown text. The pickers get the month minus
     * one because DatePickerDialog counts months from 0.
     */
    private var toyear: Int = 0
    private var tomonth: Int = 0
    private var today: Int = 0

    private var fromyear: Int = 0
    private var frommonth: Int = 0
    private var fromday: Int = 0

    var currentdate: String? = null

    private var fromDatePickerDialog: DatePickerDialog? = null


    private var toDatePickerDialog: DatePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.setUpWithView(R.layout.activity_aeps_settelment_report)

        initBackPress(this, null)

        this.setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        this.imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        val title = resources.getString(R.string.aeps_settelment_report)
        this.useToolbar(title)
        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView
        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView
        tvnoservuce = findViewById<View>(R.id.tvnoservuce) as TextView
        sp_status =  findViewById<TextView>(R.id.trStatus)
        memberView =  findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView
        cal = Calendar.getInstance()

        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so adding one gives the calendar month, for example March: 2
        // becomes 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        // Both ends of the range start at today, so the first fetch covers only the current day.
        toyear = fromyear
        tomonth= frommonth
        today=fromday
        currentdate = "$fromday/$frommonth/$fromyear" + " -- " + "$today/$tomonth/$toyear"
        // These go into AepsReportActivity's shared holder, not this class's own Constvalue.
        // Getaepsrpt overwrites them from the text fields before every request.
        AepsReportActivity.Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        AepsReportActivity.Constvalue.todate = "$today/$tomonth/$toyear"
        Tv_fromdate!!.setText(AepsReportActivity.Constvalue.fromedate)
        Tv_todate!!.setText(AepsReportActivity.Constvalue.todate)

        Tv_fromdate!!.setOnClickListener {

            // A new dialog is built on each tap and opens on the last chosen from date. Choosing a
            // date only updates the fields and the label and does not fetch.
            fromDatePickerDialog = DatePickerDialog(this,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // The label written here ends with a space, and Getaepsrpt sends the label
                    // text exactly as it stands.
                    Tv_fromdate!!.text = "$fromday/$frommonth/$fromyear "
                }, fromyear, frommonth - 1, fromday)

            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {

            toDatePickerDialog = DatePickerDialog(this,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "$today/$tomonth/$toyear "
                }, toyear, tomonth - 1, today)
            toDatePickerDialog!!.show()
        }
        // Search is the only control that picks up changed dates.
        search!!.setOnClickListener { Getaepsrpt() }


        sertype = intent.getStringExtra("sertype")

        val aStatus = resources.getStringArray(com.norvalia.R.array.statusOption)
        for (i in aStatus.indices) {
            StatusI[aStatus[i]] = i.toString()
            StatusArray.add(aStatus[i])

        }

        // Member search is shown only when membertype differs from RTLevel. Both are parsed as
        // integers, so a non-numeric value throws NumberFormatException.
        if(CommonGeSe.GeSe.membertype.toInt() != CommonGeSe.GeSe.RTLevel.toInt())
        {
            name1 = GetList(this, "")
            if(name1!=null){
                // The adapter is attached only when GetList returns a list.
                adapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, name1!!)
                // Suggestions appear only after three characters are typed.
                memberView!!.threshold = 3
                memberView!!.setAdapter(adapter)
            }

            memberView!!.setOnItemClickListener { parent, view, position, id ->
                if(adapter!!.count>0) {
                    val uploadInventoryGese = adapter!!.getItem(position)
                    selMCode = uploadInventoryGese.amcode
                    selectedFirm = uploadInventoryGese.afirm
                    selectedMob = uploadInventoryGese.amob
                    memberView!!.setText(selectedFirm)
                    // Picking a member fetches at once with the new member code and the current
                    // dates and status.
                    Getaepsrpt()
                }
            }
            memberView!!.visibility = View.VISIBLE
        }
        else{
            memberView!!.visibility = View.GONE
        }

        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener { status_dialog(sp_status!!) }

        Getaepsrpt()
    }

    private fun status_dialog(spStatus: TextView) {
        val dialog = Dialog(this)
        // requireNonNull throws if the dialog has no window. The transparent background leaves
        // only the layout's own drawing visible.
        Objects.requireNonNull<Window>(dialog.window).setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val tv = dialog.findViewById<View>(com.norvalia.R.id.product_listview) as ListView
        val ad: ArrayAdapter<String> = ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, mtStatus)
        tv.adapter = ad
        tv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val tv1 = view as TextView
                val stS = tv1.text.toString()
                spStatus.text = stS
                // Matching uses the tapped row's text, ignoring case, and unknown text falls back
                // to "-1". For example, tapping "Reversed" sends "2" and tapping "Pending" sends
                // "4".
                if (stS.equals("All Status", ignoreCase = true)) {
                    status = "-1"
                } else if (stS.equals("Success", ignoreCase = true)) {
                    status = "1"
                } else if (stS.equals("Reversed", ignoreCase = true)) {
                    status = "2"
                }else if (stS.equals("Pending", ignoreCase = true)) {
                    status = "4"
                }
                else {
                    status = "-1"
                }
                // The new status is fetched before the dialog closes.
                Getaepsrpt()
                dialog.dismiss()
            }

        tv.isTextFilterEnabled = true
        dialog.show()
    }

    private fun Getaepsrpt() {

        // The labels are read on every call so the request uses the pickers' last choices.
        AepsReportActivity.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        AepsReportActivity.Constvalue.todate = Tv_todate!!.text.toString()

        try {

            // Sends REQTYPE ASRR with the from date, to date, status and member code to
            // AEPSSettlementReport on OtherService.asmx. The reply JSON reaches Getaepsreportres
            // through the Websercall callback.
            CommonWebservice(this, "<REQTYPE>ASRR</REQTYPE><FDT>"+AepsReportActivity.Constvalue.fromedate+"</FDT><TDT>"+AepsReportActivity.Constvalue.todate+"</TDT><ST>"+status+"</ST><MEMBERCODE>"+selMCode+"</MEMBERCODE>","AEPSSettlementReport","OtherService.asmx",object : Websercall{
                override fun websercallback(jsonobj: JSONObject) {
                    Getaepsreportres(jsonobj)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun Getaepsreportres(jsonobj: JSONObject) {
        var optDataArray: JSONArray
        var optDataObject: JSONObject

        // The list is emptied before parsing. Any failure below hides the list and shows the
        // no-data view.
        mData.clear()
        try {
            // getInt throws if STCODE is missing or not numeric, which lands in the catch below.
            val strCode = jsonobj.getInt("STCODE")
            if (strCode == 0) {
                // STMSG holds either a list of entries or a single entry
                val getdata= jsonobj.get("STMSG")
                if(getdata is JSONArray){
                    optDataArray = jsonobj.getJSONArray("STMSG")
                    // Every entry must carry all fourteen keys. getString throws on a missing key,
                    // and the catch then hides the whole list, including rows already parsed.
                    for (h in 0 until optDataArray.length()) {
                        optDataObject = optDataArray.getJSONObject(h)
                        val row =AepsSettelmentreportGese()
                        row.setTrnID(optDataObject.getString("TID"))
                        row.setTrnDate(optDataObject.getString("TD"))
                        row.setTrntype(optDataObject.getString("TT"))
                        row.setBankname(optDataObject.getString("BN"))
                        row.setAmount(optDataObject.getString("AMT"))
                        row.setAccountNo(optDataObject.getString("ACNO"))
                        row.setRemarks(optDataObject.getString("REM"))
                        row.setActionDate(optDataObject.getString("ACD"))
                        row.setActionRem(optDataObject.getString("ACR"))
                        row.setDiscPer(optDataObject.getString("DPER"))
                        row.setDiscRs(optDataObject.getString("DRS"))
                        row.setTrnAmount(optDataObject.getString("TAMT"))
                        row.setStatusText(optDataObject.getString("STT"))
                        row.setStatusCode(optDataObject.getString("STC"))
                        mData.add(row)
                    }
                }
                else if (getdata is JSONObject){
                    // A single-object reply is read with the same fourteen keys into one row.
                    optDataObject = jsonobj.getJSONObject("STMSG")

                    val row =AepsSettelmentreportGese()
                    row.setTrnID(optDataObject.getString("TID"))
                    row.setTrnDate(optDataObject.getString("TD"))
                    row.setTrntype(optDataObject.getString("TT"))
                    row.setBankname(optDataObject.getString("BN"))
                    row.setAmount(optDataObject.getString("AMT"))
                    row.setAccountNo(optDataObject.getString("ACNO"))
                    row.setRemarks(optDataObject.getString("REM"))
                    row.setActionDate(optDataObject.getString("ACD"))
                    row.setActionRem(optDataObject.getString("ACR"))
                    row.setDiscPer(optDataObject.getString("DPER"))
                    row.setDiscRs(optDataObject.getString("DRS"))
                    row.setTrnAmount(optDataObject.getString("TAMT"))
                    row.setStatusText(optDataObject.getString("STT"))
                    row.setStatusCode(optDataObject.getString("STC"))
                    mData.add(row)
                }
            } else {
                // For a non-zero STCODE, STMSG is read as text, and the no-data view is shown
                // whatever it says.
                rv_rpt!!.visibility = View.GONE
                tvnoservuce!!.visibility = View.VISIBLE
                val msg = jsonobj.getString("STMSG")
                if (!msg.contains("Transaction Not Found", ignoreCase = true)) {
                    tvnoservuce!!.visibility = View.VISIBLE
                }
                return
            }

        } catch (e: Exception) {
            e.printStackTrace()
            rv_rpt!!.visibility = View.GONE
            tvnoservuce!!.visibility = View.VISIBLE
            return
        }

        // Reached only when STCODE was 0 and every row parsed.
        try {
            // If STCODE was 0 but no rows came back, for example when STMSG is an empty array or
            // neither an array nor an object, nothing changes here. Both views then keep the
            // visibility left by the previous fetch.
            if (mData.size > 0) {
                // A fresh adapter and layout manager are attached on every fetch that returns
                // rows, rather than the old adapter being updated.
                val adapter = AepsSettelmentreportAdapter(this, mData,pagetype!!)
                val mLayoutManager = LinearLayoutManager(this)
                rv_rpt!!.visibility = View.VISIBLE
                tvnoservuce!!.visibility = View.GONE
                rv_rpt!!.layoutManager = mLayoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = adapter


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    object Constvalue {
        var fromedate = ""
        var todate = ""
    }
}
