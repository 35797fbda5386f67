package com.obdero

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.SpinnerAdapter
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

/**
 * Scan and pay report (report tile scanandpayrpt2): the UPI payments (IPBP_TransactionReport, TYPE 1)
 * of a date range and status, optionally of one UPI id, put in scanArray for ScanQRPayReport.
 */
class ScanQRPayReportInput : LocationActivity() {
    companion object {
        @JvmField
        var scanArray: ArrayList<IPBPMTReportGeSe> = ArrayList()
    }

    private val statusOption = arrayOf("All Status", "Success", "Provider Fail", "System Fail", "Hold", "Refund", "Under Queue")
    lateinit var fromDate: TextView
    lateinit var toDate: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.scanpayqrbarcode_report_layout)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.scanandpayrpt2))
        fromDate = findViewById(R.id.setTrnFromdate)
        toDate = findViewById(R.id.setTrnTodate)
        val cal = Calendar.getInstance()
        val today = "${cal[Calendar.DAY_OF_MONTH]}/${cal[Calendar.MONTH] + 1}/${cal[Calendar.YEAR]}"
        fromDate.text = today
        toDate.text = today
        fromDate.setOnClickListener { pickDate(fromDate) }
        toDate.setOnClickListener { pickDate(toDate) }
        val status = findViewById<Spinner>(R.id.trn_status)
        status.adapter = SpinnerAdapter(this, com.norvalia.R.layout.listview_raw, R.id.desc, statusOption.toList())
        findViewById<TextView>(R.id.btn_trnreport).setOnClickListener {
            // ST: -1 all, then 1 to 6 in the order of statusOption
            val st = if (status.selectedItemPosition <= 0) -1 else status.selectedItemPosition
            CommonWebservice(this, "<REQTYPE>IPBPTRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>" + fromDate.text + "</FDT><TDT>" +
                    toDate.text + "</TDT><ST>" + st + "</ST><TYPE>1</TYPE>", "IPBP_TransactionReport", "DMRService.asmx",
                Websercall { jsonobj -> setReport(jsonobj, findViewById<EditText>(R.id.et_upiId).text.toString().trim()) })
        }
    }

    private fun pickDate(view: TextView) {
        val d = view.text.toString().trim().split("/").map { it.toInt() }
        DatePickerDialog(this, { _, year, month, day -> view.text = "$day/${month + 1}/$year" }, d[2], d[1] - 1, d[0]).show()
    }

    /** Rows of the reply (one row comes as an object), those paid to [upiId] when it is given. */
    fun setReport(jsonobj: JSONObject, upiId: String) {
        scanArray.clear()
        if (jsonobj.optInt("STCODE", 1) != 0) {
            toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
            return
        }
        val msg = jsonobj.get("STMSG")
        val rows = if (msg is JSONArray) (0 until msg.length()).map { msg.getJSONObject(it) } else listOf(msg as JSONObject)
        for (row in rows) {
            if (upiId.isNotEmpty() && !row.optString("AC").equals(upiId, ignoreCase = true)) continue
            val r = IPBPMTReportGeSe()
            r.setTransactionID(row.optString("TID"))
            r.setTransactionDate(row.optString("TD"))
            r.setCustomerName(row.optString("CN"))
            r.setCustomerMobileNo(row.optString("CM"))
            r.setRecipientName(row.optString("RN"))
            r.setRecipientMobileNo(row.optString("RM"))
            r.setBankName(row.optString("BN"))
            r.setAccountNo(row.optString("AC"))
            r.setAmount(row.optString("AMT"))
            r.setBankRefNo(row.optString("UTR"))
            r.setTransactionFee(row.optString("FEE"))
            r.setCharge(row.optString("FEE"))
            r.setChannel(row.optString("CH"))
            r.setStatus(row.optString("STC"))
            r.setRemarks(row.optString("REM"))
            scanArray.add(r)
        }
        if (scanArray.isEmpty()) {
            toastValidationMessage(this, "No transactions found", com.norvalia.R.drawable.error)
        } else {
            startActivity(Intent(this, ScanQRPayReport::class.java))
        }
    }
}
