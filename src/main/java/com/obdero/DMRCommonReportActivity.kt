/*
 * Shows a transaction report filtered by a from date, a to date and a status. On start, both dates
 * are today, and the report loads once. After that, it reloads when the search icon is tapped or
 * when a status is picked. gettrnrpt reads the two date labels and the current status code at call
 * time and sends them. gettrnrptres then refills mData from the response and shows it through a
 * new adapter, or shows the no-data view. Typing in the sender field filters the rows already in
 * mData without making a new request.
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
import com.obdero.Adapter.CMNDMRReportAdapter
import com.obdero.GetSet.DMRReportModel
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class DMRCommonReportActivity : LocationActivity() {
    /**
     * Months are stored 1-based for display, so every DatePickerDialog call subtracts 1 and every
     * pick callback adds 1 back.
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
    var currentdate : String?=null
    var fromedate: String = ""
    var todate: String = ""
    private lateinit var editRecepientMob: EditText
    private lateinit var editSenderMob: EditText
    var mAdapter: CMNDMRReportAdapter? = null
    var rv_rpt: RecyclerView? = null
    var search: ImageView? = null
    /**
     * "-1" stands for All Status. status_dialog sets it to "1" to "6" for the other labels.
     */
    var status: String = "-1"

    private lateinit var sp_status: TextView
    var StatusArray: ArrayList<String> = ArrayList()
    private val StatusI = HashMap<String, String>()
    /**
     * These labels fill the status dialog. They must match the strings status_dialog compares
     * against, or a pick falls back to "-1".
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
    private lateinit var txtnodata: TextView
    /**
     * Holds every row of the last response. The text filter passes subsets to the adapter, but
     * mData itself keeps all rows.
     */
    var mData: ArrayList<DMRReportModel> = ArrayList()
    lateinit var commonGeSe: CommonGeSe
    private var fromDatePickerDialog: DatePickerDialog? = null

    private var toDatePickerDialog: DatePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_dmrcmn_rep)
        initBackPress(this, null);

        useToolbar(resources.getString(R.string.cmn_mt_report))
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        txtnodata = findViewById(R.id.tvnodata)
        getImgbackarrow()?.setOnClickListener { onBackPressedDispatcher?.onBackPressed() }
        Tv_fromdate = findViewById(R.id.setTrnFromdate)
        Tv_todate = findViewById(R.id.setTrnTodate)
        search = findViewById(R.id.imgsearch)
        rv_rpt = findViewById(R.id.rv_rpt)
        sp_status = findViewById(R.id.trStatus)
        cal = Calendar.getInstance()
        fromyear = cal[Calendar.YEAR]
        // Calendar.MONTH counts January as 0, so it is stored as 1 to match the label.
        frommonth = cal[Calendar.MONTH] + 1
        fromday = cal[Calendar.DAY_OF_MONTH]
        toyear=fromyear
        tomonth=frommonth
        today=fromday

        // The labels use day/month/year without zero padding, and gettrnrpt sends this exact text
        // as FD and TD.
        fromedate = "$fromday/$frommonth/$fromyear"
        todate = "$today/$tomonth/$toyear"
        currentdate = "$fromday/$frommonth/$fromyear"
        Tv_fromdate!!.text = fromedate
        Tv_todate!!.text = todate
        Tv_fromdate!!.setOnClickListener {
            // The picker opens on the last chosen from date, not always on today.
            fromDatePickerDialog = DatePickerDialog(this,
                { view, year, monthOfYear, dayOfMonth ->
                    fromday = dayOfMonth
                    frommonth = monthOfYear + 1
                    fromyear = year
                    // A picked date gets a trailing space, so the FD sent after a pick ends in a
                    // space, unlike the initial label.
                    Tv_fromdate!!.text = "$fromday" + "/" + "$frommonth" + "/" + "$fromyear" + " "
                }, fromyear, frommonth - 1, fromday
            )

            fromDatePickerDialog!!.show()
        }
        Tv_todate!!.setOnClickListener {
            toDatePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    today = dayOfMonth
                    tomonth = monthOfYear + 1
                    toyear = year
                    Tv_todate!!.text = "$today" + "/" + "$tomonth" + "/" + "$toyear" + " "
                }, toyear, tomonth - 1, today
            )
            toDatePickerDialog!!.show()
        }
        search!!.setOnClickListener {
            gettrnrpt()
        }

        // Maps each resource status label to its index as a string and keeps the labels in order
        // in StatusArray.
        val statusOption = resources.getStringArray(com.norvalia.R.array.statusOption)
        for (i in statusOption.indices) {
            StatusI[statusOption[i]] = i.toString()
            StatusArray.add(statusOption[i])

        }
        sp_status.text = "All Status"
        sp_status.setOnClickListener { status_dialog(sp_status) }
        editRecepientMob = findViewById(R.id.recepientMob)
        editSenderMob = findViewById(R.id.senderMob)
        editSenderMob.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Filtering runs only once a report is loaded. The trimmed text is matched as a
            // substring of the recipient number, customer mobile or transaction ID. For example,
            // "98" keeps any row whose customer mobile contains 98.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(mData.isNotEmpty()){
                    val charText  = s.toString().trim()

                    if(charText.isNotEmpty()){
                    val mList = mData.filter {
                        it.getRecipientNo().toString().contains(charText) || it.getCustomerMobileNo()
                            .toString().contains(charText) || it.getTransactionID().toString()
                            .contains(charText)
                    }
                    mAdapter?.filteredData(mList as ArrayList<DMRReportModel>)

                    }else {
                        // Clearing the field hands the full mData back to the adapter.
                        mAdapter?.filteredData(mData)
                    }
                }
            }
            override fun afterTextChanged(s: Editable) {}

        })
        // The first load uses today for both bounds and status "-1".
        gettrnrpt()
    }

    /**
     * Shows mtStatus in a list dialog. A tap writes the label into the status TextView, maps it to
     * a code (for example, Hold gives "4") and reloads the report before closing.
     */
    private fun status_dialog(statustxt: TextView) {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(com.norvalia.R.layout.product_fragment_layout)
        dialog.setCancelable(true)
        val global_products = dialog.findViewById<ListView>(com.norvalia.R.id.product_listview)

        global_products.adapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1, mtStatus
            )
        global_products.onItemClickListener =
            OnItemClickListener { adapterView, view, i, l ->
                val listitem = (view as TextView).text.toString()
                statustxt.text = listitem
                if (listitem.equals("All Status", ignoreCase = true)) {
                    status = "-1"
                } else if (listitem.equals("Success", ignoreCase = true)) {
                    status = "1"
                } else if (listitem.equals("Provider Fail", ignoreCase = true)) {
                    status = "2"
                } else if (listitem.equals("System Fail", ignoreCase = true)) {
                    status = "3"
                } else if (listitem.equals("Hold", ignoreCase = true)) {
                    status = "4"
                } else if (listitem.equals("Refund", ignoreCase = true)) {
                    status = "5"
                } else if (listitem.equals("Under Queue", ignoreCase = true)) {
                    status = "6"
                } else {
                    status = "-1"
                }
                gettrnrpt()
                dialog.dismiss()
            }
        global_products.isTextFilterEnabled = true
        dialog.show()
    }
    /**
     * Builds the request body from the current label texts and the status field, so a date picked
     * but not searched is still sent on the next reload. The reply arrives through the Websercall
     * callback and goes to gettrnrptres.
     */
    private fun gettrnrpt() {
        fromedate = Tv_fromdate!!.text.toString()
        todate = Tv_todate!!.text.toString()
        val rech_mobile = editRecepientMob.text.toString()
        try {
            CommonWebservice(
                this, "<REQTYPE>GCT</REQTYPE><FD>$fromedate</FD><TD>$todate</TD><ST>$status</ST>",
                "GetCombinedTransactions", "AppService.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {

                        gettrnrptres(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettrnrptres(jsonobj: JSONObject) {
        // Clearing first means an error or failed parse leaves no old rows in mData. The notify
        // keeps the existing adapter, which shares mData, in step.
        mData.clear()
        mAdapter?.notifyDataSetChanged()

        // Each getString or getInt throws when its key is missing. The outer catch then returns
        // before the list is shown.
        fun parseModel(jsonObject: JSONObject): DMRReportModel {
            return DMRReportModel().apply {
                setRtName(jsonObject.getString("RTFNAME"))
                setRtCode(jsonObject.getString("RTCODE"))
                setTransactionID(jsonObject.getString("MTTRN"))
                setTransactionDate(jsonObject.getString("TDATE"))
                setCustomerName(jsonObject.getString("CNAME"))
                setCustomerMobileNo(jsonObject.getString("CMN"))
                setRecipientName(jsonObject.getString("BNAME"))
                setRecipientMobileNo(jsonObject.getString("BMOBILE"))
                setBankName(jsonObject.getString("BNKNAME"))
                setAccountNo(jsonObject.getString("ACNO"))
                setAmount(jsonObject.getString("AMT"))
                setBankRefNo(jsonObject.getString("BREFNO"))
                setTransactionFee(jsonObject.getString("ORGFEES"))
                setChannel(jsonObject.getString("CHNL"))
                setStatus(jsonObject.getString("STS"))
                setFinalStatus(jsonObject.getString("STSMSG"))
                setRemarks(jsonObject.getString("REM"))
                // The recipient number is read as an int, and the text filter converts it back to
                // a string.
                setRecipientNo(jsonObject.getInt("BENENO"))
                // When BTCHAMT is present, all five batch keys must be present, or parsing throws.
                if (jsonObject.has("BTCHAMT")) {
                    setBNO(jsonObject.getInt("BTCHNO"))
                    setBAMT(jsonObject.getString("BTCHAMT"))
                    setBTID(jsonObject.getString("BTCHTRNID"))
                    setBUTR(jsonObject.getString("BTCHUTR"))
                    setBFEE(jsonObject.getString("BTCHFEE"))

                }
                // Charge and TransactionFee are both read from ORGFEES.
                setCharge(jsonObject.getString("ORGFEES"))
                setEarn(jsonObject.getString("NCOMM"))
            }
        }

        try {
            // STCODE 0 is success. Any other code hides the list and shows STMSG as an error
            // toast.
            if (jsonobj.getInt("STCODE") == 0) {

                // STMSG holds either a list of transactions or a single one
                when (val stmsgField = jsonobj.get("STMSG")) {
                    is JSONArray -> {
                        // Each array element becomes one row in order, so an array of three
                        // objects gives three rows.
                        val mItemArray = jsonobj.getJSONArray("STMSG")

                        for (j in 0 until mItemArray.length()) {
                            val mRetModel = parseModel(mItemArray.getJSONObject(j))
                            mData.add(mRetModel)
                        }
                    }
                    is JSONObject -> {
                        // A single object in STMSG gives exactly one row.
                        val mRetModel = parseModel(jsonobj.getJSONObject("STMSG"))
                        mData.add(mRetModel)
                    }
                    else -> null
                }
            } else {
                rv_rpt!!.visibility = View.GONE
                txtnodata.visibility = View.VISIBLE
                toastValidationMessage(this, jsonobj.getString("STMSG"), R.drawable.error)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // An empty result hides the list and shows the no-data view.
            if (mData.isNotEmpty()){
            // Each successful load builds a new adapter over mData. Text in the sender field is
            // not reapplied, so all rows show until the user types again.
            mAdapter = CMNDMRReportAdapter(this, mData)
            var rv_layoutManager: RecyclerView.LayoutManager?
            rv_layoutManager = LinearLayoutManager(this)
            rv_rpt!!.visibility = View.VISIBLE
            rv_rpt!!.layoutManager = rv_layoutManager
            rv_rpt!!.itemAnimator = DefaultItemAnimator()
            rv_rpt!!.adapter = mAdapter
            txtnodata.visibility = View.GONE
        } else {
            // A success reply with no rows is shown the same way as an error reply: the list is
            // hidden and the no-data view is shown.
            rv_rpt!!.visibility = View.GONE
            txtnodata.visibility = View.VISIBLE
        }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
