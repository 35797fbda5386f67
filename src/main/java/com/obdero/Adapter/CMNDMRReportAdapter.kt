/*
 * Shows a list of money-transfer report rows in a RecyclerView and lets the user open a printable
 * receipt for any row. onBindViewHolder fills each row's text views, colours the status text and
 * wires the row's button to start PdfEditorExampleActivity with receipt values taken from that
 * row's model. doWebViewPrint is a second path to a receipt: it builds the receipt as HTML, loads
 * it into an off-screen WebView, and hands the finished page to the system print service through
 * createWebPrintJob. The adapter's state links these steps: baseActivity is first assigned during
 * binding and is then used by doWebViewPrint, and mWebView holds the printing WebView until its
 * page has loaded.
 */
package com.obdero.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.selrolio.R
import com.obdero.GetSet.DMRReportModel

import java.util.Calendar
import java.util.TimeZone

/**
 * The adapter keeps the list it is given and the Context used to start activities, read colours
 * and reach the print service, so the Context must be able to start an activity.
 */
class CMNDMRReportAdapter(context: Context, mData: ArrayList<DMRReportModel>) :
    RecyclerView.Adapter<CMNDMRReportAdapter.ViewHolder>() {
    /**
     * Holds the caller's list itself rather than a copy. getItemCount and onBindViewHolder both
     * read it, so it must only be replaced through filteredData.
     */
    private var data = mData
    var con: Context = context
    /**
     * Assigned again on every bind. If doWebViewPrint runs before any row has been bound and
     * nothing else has set it, reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Holds the printing WebView from the end of doWebViewPrint until onPageFinished, so it is not
     * released before the print adapter is created from it.
     */
    var mWebView: WebView? = null
    /**
     * Replaces the backing list, for example with a filtered subset, and rebinds every visible
     * row. There is no per-item diff, so the whole list redraws even if only one row changed.
     */
    fun filteredData(data: ArrayList<DMRReportModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding a recycled row only sets
     * values on views it already holds.
     */
    class ViewHolder(row: View) :
        RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView = row.findViewById(R.id.trnid)
        var txtStatus: TextView = row.findViewById(R.id.status)
        var txtRecMobno: TextView = row.findViewById(R.id.recepient_mobile)
        var txtRecNM: TextView = row.findViewById(R.id.recepient_name)
        var txtSenderMobno: TextView = row.findViewById(R.id.sender_mobile)
        var txtSenderNM: TextView = row.findViewById(R.id.sender_name)
        var txtBankNM: TextView = row.findViewById(R.id.recepient_bank)
        var txtBankRef: TextView = row.findViewById(R.id.recepient_refno)
        var txtAccno: TextView = row.findViewById(R.id.recepient_acno)
        var txtAMT: TextView = row.findViewById(R.id.recepient_amt)
        var txtMode: TextView = row.findViewById(R.id.recepient_mode)
        var txtDate: TextView = row.findViewById(R.id.trn_date)
        var txtCharge: TextView = row.findViewById(R.id.charge)
        var txtEarn: TextView = row.findViewById(R.id.earn)
        var txtRemarks: TextView = row.findViewById(R.id.remarks)
        var tvRtName: TextView = row.findViewById(R.id.tv_rt_name)
        var tvFinalStatus: TextView = row.findViewById(R.id.tv_final_sts)
        var tvRtCode: TextView = row.findViewById(R.id.tv_rt_code)
        var llRtView: LinearLayout = row.findViewById(R.id.ll_rt_view)
        var btnsumbit: Button = row.findViewById(R.id.btnsumbit)
        /**
         * The row's root view, kept alongside the looked-up child views.
         */
        var item: View = row

    }


    /**
     * The layout is inflated with attachToRoot set to false because RecyclerView attaches the row
     * itself. The viewType is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        //inflate your layout and pass it to view holder
        return ViewHolder(inflater.inflate(R.layout.dnrcmtrnrpt_cust_row, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty field shows "N/A" in the lines below. ifEmpty only replaces an empty string, so
        // a value made only of spaces is shown as it is.
        val model = data[position]
        baseActivity = BaseActivity()
        holder.txtTrnid.text = model.transactionID.ifEmpty { "N/A" }
        holder.txtDate.text = model.transactionDate.ifEmpty { "N/A" }
        holder.txtStatus.text = model.status.ifEmpty { "N/A" }
        holder.txtRecMobno.text = model.recipientMobileNo.ifEmpty { "N/A" }
        holder.txtMode.text = model.channel.ifEmpty { "N/A" }
        holder.txtRecNM.text = model.recipientName.ifEmpty { "N/A" }
        holder.txtSenderMobno.text = model.customerMobileNo.ifEmpty { "N/A" }
        holder.txtSenderNM.text = model.customerName.ifEmpty { "N/A" }
        holder.txtAccno.text = model.accountNo.ifEmpty { "N/A" }
        holder.txtBankNM.text = model.bankName.ifEmpty { "N/A" }
        holder.txtBankRef.text = model.bankRefNo.ifEmpty { "N/A" }
        holder.txtBankNM.text = model.bankName.ifEmpty { "N/A" }
        holder.txtAMT.text = model.amount.ifEmpty { "N/A" }
        holder.txtCharge.text = model.charge.ifEmpty { "N/A" }
        holder.txtEarn.text = model.earn.ifEmpty { "N/A" }
        holder.txtRemarks.text = model.remarks.ifEmpty { "N/A" }
        holder.tvRtCode.text = model.rtCode.ifEmpty { "N/A" }
        holder.tvRtName.text = model.rtName.ifEmpty { "N/A" }
        holder.tvFinalStatus.text = model.finalStatus.ifEmpty { "N/A" }
        // The block with the retailer code, name and final status is hidden when the logged-in
        // member type equals the RT level. Both branches set visibility so that a recycled row
        // does not keep the previous row's setting.
        if (CommonGeSe.GeSe.membertype == CommonGeSe.GeSe.RTLevel){
            holder.llRtView.visibility=View.GONE
        }else{
            holder.llRtView.visibility=View.VISIBLE
        }

        // The listener is set again on every bind and captures this position's model, so a
        // recycled holder always launches the receipt for the row it currently shows.
        holder.btnsumbit.setOnClickListener(View.OnClickListener {


            // A positive bno selects the fields prefixed with b (btid, butr, bamt, bfee) for the
            // receipt. Otherwise the row's own transaction ID, bank reference, amount and
            // transactionFee are used. Both branches send the same extra keys to the same
            // activity, with the GST value fixed to "-" and PID set to "dmrbill".
            if (model.bno>0) {

                var damt=model.bamt.toDouble()+model.bfee.toDouble()
                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", model.btid)
                intent.putExtra("dmrtrandate", model.transactionDate)
                intent.putExtra("dmrCustName", model.customerName)
                intent.putExtra("dmrCustMobno", model.customerMobileNo)
                intent.putExtra("dmrReceipetMobno", model.recipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", model.recipientName)
                intent.putExtra("dmrBankName", model.bankName)
                intent.putExtra("dmrAccontno", model.accountNo)
                intent.putExtra("dmrBankrefno", model.butr)
                intent.putExtra("dmrstatus", model.status)
                intent.putExtra("dmramt",model.bamt)
                intent.putExtra("dmrfee", model.bfee)
                intent.putExtra("dmrtotal", damt.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID","dmrbill")
                con.startActivity(intent)
            }else {
                // Same total rule as the other branch, using amount and transactionFee: "250.5"
                // plus "5" gives "255.5".
                var damt=model.amount.toDouble()+model.transactionFee.toDouble()

                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", model.transactionID)
                intent.putExtra("dmrtrandate", model.transactionDate)
                intent.putExtra("dmrCustName", model.customerName)
                intent.putExtra("dmrCustMobno", model.customerMobileNo)
                intent.putExtra("dmrReceipetMobno", model.recipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", model.recipientName)
                intent.putExtra("dmrBankName", model.bankName)
                intent.putExtra("dmrAccontno",  model.accountNo)
                intent.putExtra("dmrBankrefno", model.bankRefNo)
                intent.putExtra("dmrstatus", model.status)
                intent.putExtra("dmramt",model.amount)
                intent.putExtra("dmrfee", model.transactionFee)
                intent.putExtra("dmrtotal", damt.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID","dmrbill")
                con.startActivity(intent)
            }
       })

        // The status is matched without regard to case, so "success" and "SUCCESS" both turn
        // green. Any status that is not listed falls to the final else and is shown red, which
        // also resets the colour a recycled view may still carry.
        if (model.status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(con.getColor(com.norvalia.R.color.indigo_800))
        } else if (model.status.equals("SUCCESS", ignoreCase = true)) {
            holder.txtStatus.setTextColor(con.getColor(R.color.green))
        } else if (model.status.equals("FAILED", ignoreCase = true)) {
            holder.txtStatus.setTextColor(con.getColor(com.norvalia.R.color.red))
        }else if (model.status.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(con.getColor(com.norvalia.R.color.yellow))
        }else if (model.status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(con.getColor(com.norvalia.R.color.statusBarColor))
        }else if (model.status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
        }
        else {
            holder.txtStatus.setTextColor(Color.RED)
        }

    }


    /**
     * The count comes from whichever list filteredData last set, or from the list given to the
     * constructor.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Builds a one-page receipt from the given strings and prints it. The page is loaded
     * asynchronously, and printing starts from the WebViewClient callback rather than from this
     * method. The progress dialog shown here is closed in that same callback.
     */
    @SuppressLint("SetTextI18n")
    fun doWebViewPrint(
        context: Context,
        custcare: String,
        trid: String,
        trndate: String,
        sendername: String,
        sendermob: String,
        recipientname: String,
        beneficiaryno: String,
        bankname: String,
        accountno: String,
        benkrefno: String,
        satus: String,
        gstno: String,
        amt: String,
        charge: String,
        total: String,
        trnmode: String,
    ) {

        baseActivity.showProgressDialog(context)
        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // The client must be set before loading so that onPageFinished is caught. Returning false
        // from shouldOverrideUrlLoading keeps any navigation inside this WebView instead of
        // passing it to another app.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // The print adapter is made from the fully loaded page, and only after that is the
            // progress dialog closed and the held reference dropped. Clearing mWebView earlier
            // could let the WebView be collected before it is printed.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }

        // The footer time is read in the Asia/Calcutta zone whatever the device's zone is.
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")

        // Returns the year from Calendar
        val year: Int = cal.get(Calendar.YEAR)

        // Returns the month from Calendar
        // January = 0, February = 1 so on so forth.
        // Add 1 to get the actual month value
        val month: Int = cal.get(Calendar.MONTH) + 1

        // Returns the date of month from Calendar
        val date: Int = cal.get(Calendar.DATE)

        // Returns the hour from Calendar
        val hour: Int = cal.get(Calendar.HOUR_OF_DAY)

        // Returns the minute from Calendar
        val min: Int = cal.get(Calendar.MINUTE)

        // Returns the second from Calendar
        val sec: Int = cal.get(Calendar.SECOND)

        // The footer is the firm name, a line break and a colon-separated timestamp that is not
        // zero-padded. For example, day 5 of month index 2 (March) at 9:07:03 gives
        // "5:3:<year>:9:7:3". This string goes into the HTML as it is, without the escaping
        // applied to the field values.
        val date_time =
            CommonGeSe.GeSe.firm + "<br/> at " + date + ":" + month + ":" + year + ":" + hour + ":" + min + ":" + sec


        // Field values are HTML-escaped so they render as plain text
        val htm =
            ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n             <tr style=\"border: none;\">\n                <td class=\"auto-style2\" style=\"text-align:center;\">\n                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">" +
                    TextUtils.htmlEncode(custcare) +
                    "</span></h5>\n                    <div style=\"height: 15px; width:100%;\">\n                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                        </h4>\n                    </div>\n                </td>\n            </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(trid) +
                    "</td>\n                    </tr>\n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtSN\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(sendername) +
                    "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(sendermob) +
                    "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(recipientname) +
                    "</td>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(beneficiaryno) +
                    "</td>\n                    </tr>\n                          <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(bankname) +
                    "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(accountno) +
                    "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(amt) +
                    "</td>\n                    </tr>\n                          <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(trndate) +
                    "</td>\n                    </tr>\n                        <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(benkrefno) +
                    "</td>\n                    </tr>\n                         <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(satus) +
                    "</td>\n                    </tr>\n                           <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(gstno) +
                    "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(charge) +
                    "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(total) +
                    "</td>\n                    </tr>\n                    </tr>\n                 \n                \n               \n                   <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                    TextUtils.htmlEncode(trnmode) +
                    "</td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" +
                    date_time +
                    "</span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>")

        // A null base URL and null history URL are passed. Each field is filled in by string
        // concatenation before loading, so the page needs no script or network access to show its
        // values.
        webView.loadDataWithBaseURL(null, htm, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }

    /**
     * Hands the loaded page to the system print service, which shows its own print dialog. Both
     * the job name and the document name are "Document", and the attributes are left at the
     * builder's defaults, so paper size and orientation are chosen in that dialog.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // Get a PrintManager instance
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

        // Get a print adapter instance
        val printAdapter = webView.createPrintDocumentAdapter("Document")

        // Create a print job with name and adapter instance
        val jobName = "Document"
        // print returns once the job is queued. What happens to the job after that is handled by
        // the print framework, not by this adapter.
        printManager.print(
            jobName, printAdapter,
            PrintAttributes.Builder().build()
        )
    }
}
