/*
 * Shows a money-transfer transaction report that the user filters by date range, status code and
 * sender or recipient mobile number. onCreate wires the views, sets both dates to today and asks
 * for the report once. After that, the search icon, a status pick and a sender number reaching 10
 * characters each call gettrnrpt again. gettrnrpt builds a tagged request string from the current
 * field text and the status code, and its callback hands the JSON reply to gettrnrptres.
 * gettrnrptres turns the STMSG entries into rows with buildReport, stores them in mData and binds
 * them to the RecyclerView, or shows the no-data view instead. The dates last sent are kept in the
 * shared Constvalue object.
 */
package com.sybevo

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import com.sybevo.Adapter.AdapterNPPTrnReport
import com.sybevo.GetSet.NPPMTReportGeSe
import java.util.Calendar
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

class NPPTrnReport : LocationActivity() {
    private var editRecepientMob: EditText? = null
    private var editSenderMob: EditText? = null
    private var txtnodata: TextView? = null
    var currentdate: String? = null
    private var toDatePickerDialog: DatePickerDialog? = null
    private var fromDatePickerDialog: DatePickerDialog? = null
    /**
     * The from and to date parts are stored with a 1-based month, so each picker subtracts 1 when
     * it opens and adds 1 when a date is chosen.
     */
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    var Tv_fromdate: TextView? = null
    var Tv_todate: TextView? = null
    lateinit var cal: Calendar
    var search: ImageView? = null
    var rv_rpt: RecyclerView? = null
    private var sp_status: TextView? = null
    var mData = ArrayList<NPPMTReportGeSe>()
    var StatusArray = ArrayList<String>()
    private val StatusI = HashMap<String, String>()
    lateinit var commonGeSe: CommonGeSe

    /**
     * These are the labels in the status dialog. status_dialog maps each one to a code by its
     * text, not by its position in this array.
     */
    var mtStatus = arrayOf(
        "All Status",
        "Success",
        "Provider Fail",
        "System Fail",
        "Hold",
        "Refund",
        "Under Queue"
    )

    /**
     * The code sent in the ST tag. "-1" is sent for "All Status", and status_dialog sets the other
     * codes.
     */
    var status: String = "-1"


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.npptrnreport)
        initBackPress(this, null)

        val servicename = resources.getString(R.string.dmt)
        useToolbar(servicename)

        val imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(imgbackarrow)

        txtnodata = findViewById<View>(R.id.tvnodata) as TextView

        getImgbackarrow()!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }

        Tv_fromdate = findViewById<View>(R.id.setTrnFromdate) as TextView
        Tv_todate = findViewById<View>(R.id.setTrnTodate) as TextView

        search = findViewById<View>(R.id.imgsearch) as ImageView
        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView

        sp_status = findViewById(R.id.trStatus)

        cal = Calendar.getInstance()
        fromyear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so the third month reads as 2 and is stored as 3.
        frommonth = cal.get(Calendar.MONTH) + 1
        fromday = cal.get(Calendar.DAY_OF_MONTH)
        toyear = fromyear
        tomonth = frommonth
        today = fromday

        // Dates are written as day/month/year with no zero padding: day 5 of month 3 gives "5/3/"
        // followed by the four-digit year.
        Constvalue.fromedate = "$fromday/$frommonth/$fromyear"
        Constvalue.todate = "$today/$tomonth/$toyear"

        currentdate = "$fromday/$frommonth/$fromyear"

        // gettrnrpt reads the dates back from these two text views, so whatever they show is what
        // gets sent.
        Tv_fromdate!!.text = Constvalue.fromedate
        Tv_todate!!.text = Constvalue.todate

        // Choosing a date only updates the fields and the text. It does not request the report;
        // the search icon or another trigger does that.
        Tv_fromdate!!.setOnClickListener {
            val dpd =
                DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = month + 1
                    fromyear = year
                    Tv_fromdate!!.setText(
                        fromday.toString() + "/" + frommonth + "/" + fromyear + " "
                    )
                }, fromyear, frommonth - 1, fromday)
            // A new dialog is built on each tap, and the field keeps only the latest one.
            fromDatePickerDialog = dpd
            fromDatePickerDialog!!.show()
        }

        Tv_todate!!.setOnClickListener {
            val dpd =
                DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = month + 1
                    toyear = year
                    Tv_todate!!.setText(
                        today.toString() + "/" + tomonth + "/" + toyear + " "
                    )
                }, toyear, tomonth - 1, today)
            toDatePickerDialog = dpd
            toDatePickerDialog!!.show()
        }


        search!!.setOnClickListener {
            gettrnrpt()
        }


        // StatusI maps each statusOption entry to its index as a string, so the first entry maps
        // to "0". StatusArray keeps the entries in order.
        val StatusOption = resources.getStringArray(com.norvalia.R.array.statusOption)
        var k = 0
        for (st in StatusOption) {
            StatusI[st] = (k++).toString()
            StatusArray.add(st)
        }
        // The starting label matches the starting status of "-1".
        sp_status!!.setText("All Status")

        sp_status!!.setOnClickListener {
            status_dialog(sp_status!!)
        }


        // search when sender mobile no is complete (10 digit)
        editRecepientMob = findViewById(R.id.recepientMob)

        editSenderMob = findViewById(R.id.senderMob)
        editSenderMob!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This runs on every edit and requests the report only when the length is exactly 10.
            // Typing an 11th character does not trigger it, but deleting back to 10 characters
            // triggers it again. The recipient field has no watcher.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(editSenderMob!!.getText().length == 10) {
                    gettrnrpt()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        gettrnrpt()
    }

    /**
     * Shows a titleless, cancelable list of mtStatus. A tap updates the label, sets the status
     * code, asks for the report again and closes the dialog.
     */
    private fun status_dialog(spStatus: TextView) {
        val context: Context = this@NPPTrnReport

        val dialog = Dialog(context)

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)

        val lv = dialog.findViewById<View>(com.norvalia.R.id.product_listview) as ListView
        lv.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, mtStatus)
        // The tapped text is matched without regard to case, and any text that matches no label
        // falls back to "-1". For example, "Hold" becomes "4".
        lv.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val itemValue = (view as TextView).text.toString()
            spStatus.text = itemValue

            if (itemValue.equals("All Status", ignoreCase = true)) {
                status = "-1"
            } else if (itemValue.equals("Success", ignoreCase = true)) {
                status = "1"
            } else if (itemValue.equals("Provider Fail", ignoreCase = true)) {
                status = "2"
            } else if (itemValue.equals("System Fail", ignoreCase = true)) {
                status = "3"
            } else if (itemValue.equals("Hold", ignoreCase = true)) {
                status = "4"
            } else if (itemValue.equals("Refund", ignoreCase = true)) {
                status = "5"
            } else if (itemValue.equals("Under Queue", ignoreCase = true)) {
                status = "6"
            } else {
                status = "-1"
            }

            // The request is sent before the dismiss, and it already carries the status set just
            // above.
            gettrnrpt()


            dialog.dismiss()
        }
        lv.isTextFilterEnabled = true

        dialog.show()
    }


    /**
     * Because this is a Kotlin object, the two dates live in one process-wide instance that is
     * shared by every NPPTrnReport and kept after the activity closes.
     */
    object Constvalue {
        var fromedate = ""
        var todate = ""
    }


    /**
     * Copies the shown dates into Constvalue, then sends a request holding both mobile numbers,
     * the dates, the status and an empty TRNID. The mobile numbers are HTML-encoded; the dates and
     * status are inserted as they are. The reply reaches gettrnrptres through the Websercall
     * callback.
     */
    private fun gettrnrpt() {
        Constvalue.fromedate = Tv_fromdate!!.text.toString()
        Constvalue.todate = Tv_todate!!.text.toString()

        try {
            // user input is escaped so it cannot add tags to the request
            CommonWebservice(
                this@NPPTrnReport,
                "<REQTYPE>NTRP</REQTYPE><SMN>" + TextUtils.htmlEncode(editSenderMob!!.text.toString()) + "</SMN><RMN>" + TextUtils.htmlEncode(editRecepientMob!!.text.toString()) + "</RMN><FDT>" + Constvalue.fromedate + "</FDT><TDT>" + Constvalue.todate + "</TDT><ST>" + status + "</ST><TRNID></TRNID>",
                "NPP_TransactionReport",
                "DMRService.asmx",
                object: Websercall{
                    override fun websercallback(jsonobj: JSONObject) {
                        gettrnrptres(jsonobj)
                    }
                }
            )
        } catch (ex: Exception) {
            // Any exception while building or sending the request is only logged, and the screen
            // stays as it was.
            ex.printStackTrace()
        }
    }

    /**
     * The list is cleared and the current adapter notified first, so rows from an earlier reply do
     * not stay on screen while the new one is parsed.
     */
    private fun gettrnrptres(jsonobj: JSONObject) {
        mData.clear()
        rv_rpt!!.adapter?.notifyDataSetChanged()
        var jsonObject1: JSONObject?

        try {
            // Any nonzero STCODE hides the list and leaves mData empty. A missing STCODE makes
            // getInt throw, which leads to the catch below.
            if (jsonobj.getInt("STCODE") != 0) {
                rv_rpt!!.visibility = View.GONE
                txtnodata!!.visibility = View.VISIBLE

            } else {
                // STMSG is either an array holding many rows or a single object holding one row.
                // Any other type adds nothing. In that case mData stays empty, and the display
                // step below leaves both views as the previous reply set them.
                val obj_Msg = jsonobj["STMSG"]
                if (obj_Msg is JSONArray) {
                    val jArr = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jArr.length()) {
                        jsonObject1 = jArr.getJSONObject(i)
                        // If buildReport throws on any entry, the loop stops and control goes to
                        // the catch. Rows added before that stay in mData but are not displayed.
                        mData.add(buildReport(jsonObject1))
                    }

                } else if (obj_Msg is JSONObject) {
                    jsonObject1 = jsonobj.getJSONObject("STMSG")
                    mData.add(buildReport(jsonObject1))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Returning here skips the display step, so a parse failure hides the list and shows
            // the no-data view.
            rv_rpt!!.visibility = View.GONE
            txtnodata!!.visibility = View.VISIBLE
            return
        }


        try {
            if (mData.size > 0) {

                // Each successful reply gets a new layout manager and a new adapter built on
                // mData.
                val layoutManager = LinearLayoutManager(this)
                val mAdapter = AdapterNPPTrnReport(this, mData)
                rv_rpt!!.visibility = View.VISIBLE
                rv_rpt!!.layoutManager = layoutManager
                rv_rpt!!.itemAnimator = DefaultItemAnimator()
                rv_rpt!!.adapter = mAdapter
                txtnodata!!.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Copies the short JSON keys into a report row. getString and getInt throw when a key is
     * missing, so every key read outside the if is required. The B-prefixed fields are read only
     * when BAMT exists, and then BNO, BTID, BUTR and BFEE are required as well.
     */
    private fun buildReport(jsonObject: JSONObject): NPPMTReportGeSe {
        val nppMTReportGeSe = NPPMTReportGeSe()
        nppMTReportGeSe.transactionID = jsonObject.getString("TID")
        nppMTReportGeSe.transactionDate = jsonObject.getString("TD")
        nppMTReportGeSe.customerName = jsonObject.getString("CN")
        nppMTReportGeSe.customerMobileNo = jsonObject.getString("CM")
        nppMTReportGeSe.recipientName = jsonObject.getString("RN")
        nppMTReportGeSe.recipientMobileNo = jsonObject.getString("RM")
        nppMTReportGeSe.bankName = jsonObject.getString("BN")
        nppMTReportGeSe.accountNo = jsonObject.getString("AC")
        nppMTReportGeSe.amount = jsonObject.getString("AMT")
        nppMTReportGeSe.bankRefNo = jsonObject.getString("UTR")
        nppMTReportGeSe.transactionFee = jsonObject.getString("FEE")
        nppMTReportGeSe.channel = jsonObject.getString("CH")
        nppMTReportGeSe.status = jsonObject.getString("STC")
        nppMTReportGeSe.remarks = jsonObject.getString("REM")
        nppMTReportGeSe.recipientNo = jsonObject.getInt("RNO")
        if (jsonObject.has("BAMT")) {
            nppMTReportGeSe.bno = jsonObject.getInt("BNO")
            nppMTReportGeSe.bamt = jsonObject.getString("BAMT")
            nppMTReportGeSe.btid = jsonObject.getString("BTID")
            nppMTReportGeSe.butr = jsonObject.getString("BUTR")
            nppMTReportGeSe.bfee = jsonObject.getString("BFEE")
        }
        // FEE is read a second time here, so charge always holds the same text as transactionFee.
        nppMTReportGeSe.charge = jsonObject.getString("FEE")
        nppMTReportGeSe.earn = jsonObject.getString("RTDR")
        return nppMTReportGeSe
    }
}
