/*
 * Builds the AEPS report search. Two spinners pair option labels with ID arrays by position, and
 * the date fields start at today. On tap, the button sends one request through CommonWebservice. A
 * successful reply is parsed by setaepsreport into AepsRptGeSe rows, stored in NPResponseString,
 * and the list screen opens while this one finishes. The pieces must run in that order, because
 * the list is handed over through shared state, not the intent.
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
import android.widget.Spinner
import android.widget.TextView
import com.nornenix.BeansLib.AepsRptGeSe
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.adpter.NPSpinnerAdapter
import com.nornenix.interface_.WebCallback
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * The AEPS transaction report: the NPAdharPayReport search (dates, status, Aadhaar, mobile) with
 * the transaction type as TT (np_statusttID); the rows open NPAepsrptlist ("aeps").
 */
class NPAEPSReport : MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aepsreport)
        // The !! throws if the theme gives no action bar, and parseColor throws if the stored
        // colour string cannot be parsed.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(NPResponseString.getNpcolour())))
        // The request below sends no operator field, so the layout's operator row and its label
        // are hidden.
        findViewById<View>(R.id.ll_opr).visibility = View.GONE
        findViewById<View>(R.id.txt_oprlist).visibility = View.GONE
        val spinnerStatus = findViewById<Spinner>(R.id.wallet_status)
        val spinnerType = findViewById<Spinner>(R.id.sp_trntype)
        // The ID arrays are read at the spinner's selected position. Each must have at least as
        // many entries as its option array, or the lookup in the click handler throws.
        val statusId = resources.getStringArray(R.array.np_statusID)
        val typeId = resources.getStringArray(R.array.np_statusttID)
        spinnerStatus.adapter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc,
            resources.getStringArray(R.array.np_statusOption).toList())
        spinnerType.adapter = NPSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc,
            resources.getStringArray(R.array.np_statusttOption).toList())
        val txtfdate = findViewById<TextView>(R.id.setwalletFromdate)
        val txttdate = findViewById<TextView>(R.id.setwalletTodate)
        val c = Calendar.getInstance()
        // Calendar months are zero-based, hence the +1; month index 2 gives 3. Day and month are
        // not zero-padded.
        val today = "${c[Calendar.DAY_OF_MONTH]}/${c[Calendar.MONTH] + 1}/${c[Calendar.YEAR]}"
        txtfdate.text = today
        txttdate.text = today
        for (date in listOf(txtfdate, txttdate)) {
            date.setOnClickListener {
                // The picker reopens at the date currently shown by parsing the field's own text.
                // It expects three integers split by "/", or toInt throws.
                val d = date.text.split("/").map { it.toInt() }
                DatePickerDialog(this, { _, year, month, day -> date.text = "$day/${month + 1}/$year" },
                    d[2], d[1] - 1, d[0]).show()
            }
        }
        findViewById<Button>(R.id.btn_walletreport).setOnClickListener {
            // The field values are read at tap time. CommonWebservice adds SSNID and ASKEY and
            // encodes the whole MRREQ into the SOAP body, so this fragment carries only REQTYPE
            // and the search fields.
            val xmlData = "<REQTYPE>NPWAAEPSTR</REQTYPE><FDT>${txtfdate.text}</FDT><TDT>${txttdate.text}</TDT>" +
                "<UIDVID>${findViewById<EditText>(R.id.txt_uid).text}</UIDVID>" +
                "<CMOBNO>${findViewById<EditText>(R.id.mobileno).text}</CMOBNO>" +
                "<TT>${typeId[spinnerType.selectedItemPosition]}</TT><ST>${statusId[spinnerStatus.selectedItemPosition]}</ST>"
            CommonWebservice(xmlData, "NPWA_AEPSTransactionRep", "AppService.asmx", this,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        // CommonWebservice calls this only once the reply has parsed to an MRRESP
                        // object. On a transport error or an unreadable reply it shows a toast,
                        // and setaepsreport never runs.
                        setaepsreport(jsonObject)
                    }
                })
        }
    }

    /** STMSG holds the rows (an array, or one row as an object); other codes show STMSG. */
    private fun setaepsreport(stdata: JSONObject) {
        // A missing STCODE defaults to 1, so it is treated as a failure rather than as success.
        if (stdata.optInt("STCODE", 1) != 0) {
            toastValidationMessagenew(this, stdata.optString("STMSG"), R.drawable.nperror)
            return
        }
        val msg = stdata.get("STMSG")
        // A single row sent as an object is wrapped into a one-element array, so the loop below
        // handles both shapes the same way.
        val rows = if (msg is JSONArray) msg else JSONArray().put(msg)
        val list = ArrayList<AepsRptGeSe>()
        // An empty array yields an empty list, and the list screen still opens.
        for (i in 0 until rows.length()) {
            // getJSONObject and getString throw JSONException if an element is not an object or
            // any of the twelve keys is missing.
            val rp = rows.getJSONObject(i)
            val row = AepsRptGeSe()
            row.setTrnId(rp.getString("TRNID"))
            row.setTrndate(rp.getString("TRNDATE"))
            row.setTrntype(rp.getString("TRNTYP"))
            row.setAadharno(rp.getString("UIDVID"))
            row.setMobno(rp.getString("CMOBNO"))
            row.setBanknm(rp.getString("BKNM"))
            row.setAmt(rp.getString("AMT"))
            row.setBref(rp.getString("BRNO"))
            row.setStatustext(rp.getString("STATUS"))
            row.setFirmnm(rp.getString("FRNM"))
            row.setCcf(rp.getString("CCF"))
            row.setAbl(rp.getString("ABL"))
            list.add(row)
        }
        // The rows are stored before startActivity, so they are in place when the next screen
        // starts.
        NPResponseString.setaepsrnrpt(list)
        startActivity(Intent(this, NPAepsrptlist::class.java).putExtra("page_type", "aeps"))
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        // finish removes the search screen, so it is not left behind the list.
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super finishes this screen first. NPReportList is then started explicitly, so back
        // always lands on the report list.
        super.onBackPressed()
        startActivity(Intent(this, NPReportList::class.java))
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
