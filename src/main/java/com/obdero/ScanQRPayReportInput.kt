/*
 * Collects report filters and fetches the scan-and-pay payments. Both date fields start at today
 * in day/month/year form, and tapping one opens a date picker seeded from its text. The button
 * validates the range and sends an IPBPTRP request with TYPE 1. setReport parses the reply into
 * the shared scanArray and only then starts ScanQRPayReport, so the list is complete before the
 * next screen opens.
 */
package com.obdero

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

/**
 * Input of the scan-and-pay report: date range, status and UPI id; the payments found
 * (IPBP_TransactionReport, TYPE 1) go to [scanArray] and ScanQRPayReport lists them.
 */
class ScanQRPayReportInput : BaseActivity() {

    companion object {
        /** Rows of the last report, read by ScanQRPayReport. */
        @JvmField
        var scanArray: ArrayList<IPBPMTReportGeSe> = ArrayList()
    }

    lateinit var txtFromDate: TextView
    lateinit var txtToDate: TextView
    lateinit var spStatus: Spinner
    lateinit var edtUpiId: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.scanpayqrbarcode_report_layout)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.scanandpayrpt2))
        txtFromDate = findViewById(R.id.setTrnFromdate)
        txtToDate = findViewById(R.id.setTrnTodate)
        spStatus = findViewById(R.id.trn_status)
        edtUpiId = findViewById(R.id.et_upiId)
        val today = Calendar.getInstance()
        // Calendar months run from 0, so +1 gives 1 to 12. Day and month are not zero-padded, so
        // the fifth day of the third month gives 5/3/<year>.
        val date = "${today.get(Calendar.DAY_OF_MONTH)}/${today.get(Calendar.MONTH) + 1}/${today.get(Calendar.YEAR)}"
        txtFromDate.text = date
        txtToDate.text = date
        txtFromDate.setOnClickListener { pickDate(txtFromDate) }
        txtToDate.setOnClickListener { pickDate(txtToDate) }
        spStatus.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            resources.getStringArray(com.norvalia.R.array.statusOption))
        findViewById<Button>(R.id.btn_trnreport).setOnClickListener { getReport() }
    }

    private fun pickDate(view: TextView) {
        // A part that isn't a number becomes 1. The picker takes a zero-based month, hence d[1] -
        // 1, and its listener writes back in the same day/month/year order.
        val d = view.text.toString().trim().split("/").map { it.toIntOrNull() ?: 1 }
        DatePickerDialog(this, { _, year, month, day -> view.text = "$day/${month + 1}/$year" }, d[2], d[1] - 1, d[0]).show()
    }

    private fun getReport() {
        // toInt would throw on a non-numeric part; the fields are written only by onCreate and
        // pickDate, and both write numbers.
        val from = txtFromDate.text.toString().split("/").map { it.trim().toInt() }
        val to = txtToDate.text.toString().split("/").map { it.trim().toInt() }
        // validateDate receives month, year and day for each end of the range, in that order;
        // false stops the request.
        if (!validateDate(this, from[1], from[2], from[0], to[1], to[2], to[0], "validatebothFromToDate")) return
        // Spinner position 0, or no selection at -1, is sent as -1; any other position is sent as
        // its index.
        val status = if (spStatus.selectedItemPosition <= 0) -1 else spStatus.selectedItemPosition
        // The dates are sent exactly as displayed, unpadded day/month/year. The sender and
        // receiver mobile elements go empty, and the UPI id is HTML-encoded.
        CommonWebservice(
            this,
            "<REQTYPE>IPBPTRP</REQTYPE><SMN></SMN><RMN></RMN><FDT>" + txtFromDate.text + "</FDT><TDT>" + txtToDate.text +
                    "</TDT><ST>" + status + "</ST><TYPE>1</TYPE><UPIID>" + TextUtils.htmlEncode(edtUpiId.text.toString().trim()) + "</UPIID>",
            "IPBP_TransactionReport", "DMRService.asmx", Websercall { setReport(it) })
    }

    fun setReport(jsonobj: JSONObject) {
        // The list is replaced first, so a failed request leaves it empty rather than holding the
        // previous report.
        scanArray = ArrayList()
        if (jsonobj.optInt("STCODE", -1) != 0) {
            toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
            return
        }
        val msg = jsonobj.get("STMSG")
        // STMSG may be an array of rows or a single row. A lone value is wrapped in a one-element
        // array so the loop handles both.
        val rows = if (msg is JSONArray) msg else JSONArray().put(msg)
        for (i in 0 until rows.length()) {
            val o = rows.getJSONObject(i)
            val row = IPBPMTReportGeSe()
            row.transactionID = o.optString("TID")
            row.transactionDate = o.optString("TD")
            row.customerName = o.optString("CN")
            row.customerMobileNo = o.optString("CM")
            row.recipientName = o.optString("RN")
            row.recipientMobileNo = o.optString("RM")
            row.bankName = o.optString("BN")
            row.accountNo = o.optString("AC")
            row.amount = o.optString("AMT")
            row.bankRefNo = o.optString("UTR")
            row.transactionFee = o.optString("FEE")
            row.channel = o.optString("CH")
            row.status = o.optString("STC")
            row.remarks = o.optString("REM")
            scanArray.add(row)
        }
        // The report screen is started only on success, after every row has been added to
        // scanArray.
        startActivity(android.content.Intent(this, ScanQRPayReport::class.java))
    }
}
