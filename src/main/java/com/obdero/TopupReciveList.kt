/*
 * Shows a list of topup receive records filtered by a date range, an optional member and a status.
 * onCreate fills both date fields with today's date, wires the date pickers, the status dialog
 * and, for member types other than RTLevel, a member autocomplete, and then loads the list once.
 * The search tap, a member pick and a status pick all call gettopuprcvrpt. That method copies the
 * shown dates into MyLedger.Constvalue and sends a tagged request through CommonWebservice. The
 * reply comes back through websercallback to gettopuprcvtres, which refills mData and shows either
 * the RecyclerView or the no-data text. Every request reads the shared fields status, selMCode and
 * the two date texts.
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
import com.norvalia.GetSet.TopupRecListGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterTopupReceiveList
import com.obdero.Adapter.AutoCompleteAdapter2
import com.obdero.MyLedger.Constvalue
import com.obdero.databinding.TopupreceivelistBinding

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class TopupReciveList : LocationActivity() {

    private var toyear: Int = 0
    /**
     * Months are kept as 1 to 12, so every DatePickerDialog call passes month minus one and every
     * listener adds one back.
     */
    private var frommonth: Int = 0
    private var fromyear: Int = 0
    private var tomonth: Int = 0
    private var toDatePickerDialog: DatePickerDialog? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    var currentdate: String? = null
    private var sp_status: TextView? = null
    var rv_rpt: RecyclerView? = null
    var memberView: AutoCompleteTextView?=null
    var search: ImageView? = null
    private var today: Int = 0
    private var fromday: Int = 0
    lateinit var cal: Calendar
    /**
     * Cleared and refilled on each reply, then handed to a new AdapterTopupReceiveList.
     */
    var mData: ArrayList<TopupRecListGeSe> = ArrayList()
    var StatusArray: ArrayList<String> = ArrayList()
    private val StatusI: HashMap<String, String> = HashMap()
    /**
     * Labels listed in the status dialog; status_dialog turns the chosen label into the code
     * stored in status.
     */
    var mtStatus = arrayOf("All Status", "Accepted", "Rejected", "Pending")
    lateinit var commonGeSe: CommonGeSe
    /**
     * Code sent in the ST element; "-1" pairs with the initial "All Status" label.
     */
    var status = "-1"
    var name1: ArrayList<AutocompletetextviewGeSe>? = null
    private var adapter: AutoCompleteAdapter2? = null
    /**
     * Stays empty until a member is picked, so the request then carries an empty MEMBERCODE
     * element.
     */
    var selMCode: String? = ""
    var selectedFirm: String? = ""
    var selectedMob: String? = ""
    var pagetype : String? = ""

    lateinit var bindings: TopupreceivelistBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         bindings = TopupreceivelistBinding.inflate(layoutInflater)
        val view: View = bindings.getRoot()
        setUpWithView(view)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.txt_topupreclist))
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        pagetype = "Topup Receive List"

        Tv_fromdate = findViewById(R.id.setTrnFromdate)
        Tv_todate = findViewById(R.id.setTrnTodate)
        search = findViewById(R.id.imgsearch)
        rv_rpt = findViewById(R.id.rv_rpt)
        sp_status = findViewById(R.id.trStatus)
        memberView = findViewById(R.id.member_autocomplete)

        // Both ends of the range start at today; Calendar.MONTH is zero based, so a MONTH of 2 is
        // stored as 3.
        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)

        today = fromday
        toyear = fromyear
        tomonth = frommonth


        // Dates are built as day/month/year with no zero padding, so day 5 of month 3 becomes
        // "5/3/" followed by the year.
        MyLedger.Constvalue.fromedate = fromday.toString() + "/" + frommonth + "/" + fromyear
        MyLedger.Constvalue.todate = today.toString() + "/" + tomonth + "/" + toyear
        currentdate = fromday.toString() + "/" + frommonth + "/" + fromyear

        // The text in these fields is what gettopuprcvrpt reads back, so whatever is displayed
        // becomes the request dates.
        Tv_fromdate!!.text = MyLedger.Constvalue.fromedate

        Tv_todate!!.text = MyLedger.Constvalue.todate

        Tv_fromdate!!.setOnClickListener {

            // A new dialog is built on each tap and opens on the last chosen from date.
            fromDatePickerDialog = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    // set day of month , month and year value in the text view
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    Tv_fromdate!!.setText("" + fromday + "/" + frommonth + "/" + fromyear + " ")
                },
                fromyear,
                frommonth - 1,
                fromday
            )

            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {

            // Works the same way as the from picker, but for the to date fields.
            toDatePickerDialog = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.setText("" + today + "/" + tomonth + "/" + toyear + " ")
                }, toyear, tomonth - 1, today
            )

            toDatePickerDialog!!.show()

        }

        // Reloads with whatever dates, member and status are currently selected.
        search!!.setOnClickListener { gettopuprcvrpt() }

        val txtStatus = resources.getStringArray(com.norvalia.R.array.statusOption)
        val txtLength = txtStatus.size
        for (i in 0..<txtLength) {
            // Maps each label in statusOption to its index as a string, so the third label maps to
            // "2".
            StatusI[txtStatus[i]] = i.toString()
            StatusArray.add(txtStatus[i])

        }

        // Both values go through toInt(), which throws NumberFormatException if either one is not
        // numeric.
        if (CommonGeSe.GeSe.membertype.toInt() != CommonGeSe.GeSe.RTLevel.toInt()) {
            name1 = GetList(this, "")
            // If GetList returns null, the autocomplete gets no adapter and offers no suggestions.
            if (name1 != null) {
                adapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, name1!!)
                // Suggestions appear only after three characters are typed.
                memberView!!.threshold = 3

                // Set adapter to AutoCompleteTextView
                memberView!!.setAdapter<AutoCompleteAdapter2>(adapter)

            }

            memberView!!.onItemClickListener =
                AdapterView.OnItemClickListener { arg0, arg1, position, arg3 ->
                    if (adapter!!.count > 0) {
                        val curItem = adapter!!.getItem(position)
                        // The code is stored for the MEMBERCODE element, and the list reloads at
                        // once for that member.
                        selMCode = curItem.amcode
                        selectedFirm = curItem.afirm
                        selectedMob = curItem.amob
                        memberView!!.setText(curItem.afirm)
                        gettopuprcvrpt()

                    }
                }

            memberView!!.visibility = View.VISIBLE
        } else {
            // With the field hidden, selMCode stays "", so every request sends an empty member
            // code.
            memberView!!.visibility = View.GONE
        }

        sp_status!!.text = "All Status"
        sp_status!!.setOnClickListener {

            status_dialog(sp_status!!)

        }

        gettopuprcvrpt()
    }

    /**
     * Opens a cancelable list of the mtStatus labels. Tapping a label shows it in spStatus, sets
     * the status code, reloads the report and closes the dialog.
     */
    private fun status_dialog(spStatus: TextView) {


        val dialog = Dialog(this)
        // A transparent window background lets only the inflated layout's own background show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)

        val productListView = dialog.findViewById<ListView>(com.norvalia.R.id.product_listview)
        productListView.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, mtStatus)

        productListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                val getSlab = (view as TextView).text.toString()
                spStatus.text = getSlab

                // Tapped text maps to a server code, for example "Rejected" gives "9". Any text
                // that does not match falls back to "-1", the same code as All Status.
                status = if (getSlab.equals("All Status", ignoreCase = true)) {
                    "-1"
                } else if (getSlab.equals("Accepted", ignoreCase = true)) {
                    "1"
                } else if (getSlab.equals("Rejected", ignoreCase = true)) {
                    "9"
                } else if (getSlab.equals("Pending", ignoreCase = true)) {
                    "4"
                } else {
                    "-1"
                }

                // Reload runs before dismissing, so the new status is already set when the request
                // is built.
                gettopuprcvrpt()

                dialog.dismiss()

            }

        productListView.isTextFilterEnabled = true

        dialog.show()
    }

    /**
     * Builds and sends the report request from the current filters. This must run after any filter
     * change, because the request reads the fields at call time.
     */
    private fun gettopuprcvrpt() {

        // The copy must happen first, because the request string below reads these shared
        // Constvalue fields rather than the views.
        MyLedger.Constvalue.fromedate = Tv_fromdate!!.text.toString()
        MyLedger.Constvalue.todate = Tv_todate!!.text.toString()

        try {
            // With no member and all statuses, the payload reads
            // <REQTYPE>TRL</REQTYPE><MEMBERCODE></MEMBERCODE><FDT>from</FDT><TDT>to</TDT><ST>-1</ST>.
            // Exceptions thrown while creating the call are only printed.
            CommonWebservice(
                this,
                "<REQTYPE>TRL</REQTYPE><MEMBERCODE>" + (selMCode ?: "") + "</MEMBERCODE><FDT>" + MyLedger.Constvalue.fromedate + "</FDT><TDT>" + MyLedger.Constvalue.todate + "</TDT><ST>" + status + "</ST>",
                "GetTopupReceiveList",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        // Each reply from this call is parsed into the list.
                        gettopuprcvtres(jsonobj)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses a reply into mData and switches the screen between the list and the no-data text.
     */
    private fun gettopuprcvtres(jsonobj: JSONObject) {

        mData.clear()
        var objJsonMsg: Any?
        try {
            // STCODE 0 means success. STMSG is then a JSONArray when several rows come back, or a
            // single JSONObject for one row, and both shapes read the same nine keys.
            if (jsonobj.getInt("STCODE") == 0) {
                objJsonMsg = jsonobj.get("STMSG")
                if (objJsonMsg is JSONArray) {
                    val msgarray = jsonobj.getJSONArray("STMSG")
                    // getString throws JSONException on a missing key, which jumps to the catch
                    // below with mData only partly filled and the views unchanged.
                    for (i in 0..<msgarray.length()) {
                        val msgobj = msgarray.getJSONObject(i)
                        val gesemsg = TopupRecListGeSe()

                        gesemsg.orderdate = msgobj.getString("ORDERDATE")
                        gesemsg.orderamt = msgobj.getString("ORDERAMT")
                        gesemsg.paymode = msgobj.getString("PAYMENTMODE")
                        gesemsg.topupdate = msgobj.getString("TOPUPDATE")
                        gesemsg.topupamt = msgobj.getString("TOPUPAMT")
                        gesemsg.topupby = msgobj.getString("TOPUPBY")
                        gesemsg.walletnm = msgobj.getString("WTN")
                        gesemsg.status = msgobj.getString("STATUS")
                        gesemsg.remarks = msgobj.getString("REMARKS")
                        mData.add(gesemsg)
                    }

                } else if (objJsonMsg is JSONObject) {
                    val msgobj = jsonobj.getJSONObject("STMSG")

                    val gesemsg = TopupRecListGeSe()

                    gesemsg.orderdate = msgobj.getString("ORDERDATE")
                    gesemsg.orderamt = msgobj.getString("ORDERAMT")
                    gesemsg.paymode = msgobj.getString("PAYMENTMODE")
                    gesemsg.topupdate = msgobj.getString("TOPUPDATE")
                    gesemsg.topupamt = msgobj.getString("TOPUPAMT")
                    gesemsg.topupby = msgobj.getString("TOPUPBY")
                    gesemsg.walletnm = msgobj.getString("WTN")
                    gesemsg.status = msgobj.getString("STATUS")
                    gesemsg.remarks = msgobj.getString("REMARKS")
                    mData.add(gesemsg)
                }


                // A fresh adapter, layout manager and animator are attached on every successful
                // reply that has rows.
                if (mData.size > 0) {
                    bindings.tvnoservuce.visibility = View.GONE

                    val topuprecadapter = AdapterTopupReceiveList(this, mData, pagetype!!)

                    val layoutmanager = LinearLayoutManager(this)

                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = layoutmanager
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = topuprecadapter

                } else {
                    // A success with no rows hides the list and shows the no-data view.
                    bindings.tvnoservuce.visibility = View.VISIBLE
                    rv_rpt!!.visibility = View.GONE
                }
            }else{
                // On a non-zero STCODE, STMSG is read as a message string and shown in place of
                // the list.
                bindings.tvnoservuce.text = jsonobj.getString("STMSG")
                bindings.tvnoservuce.visibility = View.VISIBLE
                rv_rpt!!.visibility = View.GONE
            }
        }catch(e: Exception){
            // Any parsing error is only printed, and the screen keeps what it showed before.
            e.printStackTrace()
        }
    }

}
