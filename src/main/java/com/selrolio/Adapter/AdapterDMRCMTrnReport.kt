/*
 * Binds a list of money-transfer report records into RecyclerView rows and turns each row's button
 * into a receipt launch. Each bind copies the record's text fields into the row's TextViews and
 * colours the status by its text. It also wires the button to start PdfEditorExampleActivity with
 * receipt extras, taken from one of two field sets chosen by the record's bno. A separate path,
 * doWebViewPrint, builds a receipt as an HTML string and renders it in an off-screen WebView. When
 * the page finishes loading, createWebPrintJob hands it to the system PrintManager. That path
 * shares the baseActivity and mWebView fields with the binding code, so at least one bind must run
 * before it.
 */
package com.selrolio.Adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.selrolio.GetSet.DMRCMReportGeSe
import com.selrolio.R

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * The adapter keeps no copy of the list and reads mData directly, so later changes to the list
 * appear only after the caller notifies the adapter in the usual RecyclerView way.
 */
class AdapterDMRCMTrnReport(context: Context, private val mData: ArrayList<DMRCMReportGeSe>) : RecyclerView.Adapter<AdapterDMRCMTrnReport.ViewHolder>() {
    /**
     * Assigned on every bind and read only by doWebViewPrint and its page callback; because the
     * property is lateinit, calling doWebViewPrint before any row has been bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Constructor context that every row's button uses to start the receipt activity;
     * doWebViewPrint ignores it and uses the context passed to it instead.
     */
    var con: Context
    /**
     * Holds the printing WebView from the moment its HTML is handed over until onPageFinished
     * clears it, so it is null whenever no print is in progress.
     */
    var mWebView: WebView? = null

    init {
        con = context

    }

    /**
     * RecyclerView attaches the row itself, so the inflated view is given the parent only for
     * layout parameters and is not attached here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dnrcmtrnrpt_cust_row, parent, false)

        return ViewHolder(view)
    }

    /**
     * Every bind rewrites all the text fields, the click listener and the status colour, so a
     * recycled holder keeps nothing from the record it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se: DMRCMReportGeSe

        se = mData[position]
        // A new BaseActivity instance is made on each bind, and only the one from the most recent
        // bind stays in the field for doWebViewPrint.
        baseActivity = BaseActivity()

        holder.txtTrnid.text = se.transactionID
        holder.txtDate.text = se.transactionDate
        holder.txtStatus.text = se.status
        holder.txtRecMobno.text = se.recipientMobileNo
        holder.txtMode.text = se.channel
        holder.txtRecNM.text = se.recipientName
        holder.txtSenderMobno.text = se.customerMobileNo
        holder.txtSenderNM.text = se.customerName
        holder.txtAccno.text = se.accountNo
        holder.txtBankNM.text = se.bankName
        holder.txtBankRef.text = se.bankRefNo
        holder.txtBankNM.text = se.bankName
        holder.txtAMT.text = se.amount
        holder.txtCharge.text = se.charge
        holder.txtEarn.text = se.earn
        holder.txtRemarks.text = se.remarks

        // The lambda captures this bind's record, and setting it replaces the listener left by the
        // holder's previous record, so a click always acts on the record currently shown in the
        // row.
        holder.btnsumbit.setOnClickListener {
            // Records with a positive bno take the id, amount, fee and bank reference from the
            // b-prefixed fields, and all others use the plain transaction fields. Both branches
            // send the same extra keys, so the receiving activity reads the receipt the same way
            // either way.
            if (se.bno > 0) {


                val totalpaybl = se.bamt.toDouble() + se.bfee.toDouble()

                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                // The customer-care number is read from the shared CommonGeSe state when the
                // button is clicked, not when the row is bound.
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", se.btid)
                intent.putExtra("dmrtrandate", se.transactionDate)
                intent.putExtra("dmrCustName", se.customerName)
                intent.putExtra("dmrCustMobno", se.customerMobileNo)

                // Passed through toString so this extra is always put as a String.
                intent.putExtra("dmrReceipetMobno", se.recipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.recipientName)
                intent.putExtra("dmrBankName", se.bankName)
                intent.putExtra("dmrAccontno", se.accountNo)
                // In this branch the bank reference comes from butr, not from bankRefNo, which is
                // the value the row itself displays.
                intent.putExtra("dmrBankrefno", se.butr)
                intent.putExtra("dmrstatus", se.status)
                intent.putExtra("dmramt", se.bamt)
                intent.putExtra("dmrfee", se.bfee)
                // The summed total is sent as text, next to the raw amount and fee strings it came
                // from.
                intent.putExtra("dmrtotal", totalpaybl.toString())
                // Both branches send a fixed "-" for GST and the same PID value.
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")
                con.startActivity(intent)

            } else {

                // This uses the same parse rule as the other branch but over amount and
                // transactionFee. The amount summed here is the one the row displays, while the
                // fee is transactionFee rather than the charge shown in the row.
                val totalpaybl = se.amount.toDouble() + se.transactionFee.toDouble()
                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", se.transactionID)
                intent.putExtra("dmrtrandate", se.transactionDate)
                intent.putExtra("dmrCustName", se.customerName)
                intent.putExtra("dmrCustMobno", se.customerMobileNo)
                intent.putExtra("dmrReceipetMobno", se.recipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.recipientName)
                intent.putExtra("dmrBankName", se.bankName)
                intent.putExtra("dmrAccontno", se.accountNo)
                // Here the reference sent is bankRefNo, the same value shown in txtBankRef.
                intent.putExtra("dmrBankrefno", se.bankRefNo)
                intent.putExtra("dmrstatus", se.status)
                intent.putExtra("dmramt", se.amount)
                intent.putExtra("dmrfee", se.transactionFee)
                intent.putExtra("dmrtotal", totalpaybl.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID", "dmrbill")
                con.startActivity(intent)

            }
        }


        // Status matching ignores case. A status that matches none of these branches gets the row
        // layout's default text colour.
        if (se.status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#0096ff"))
        } else if (se.status.equals("SUCCESS", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        } else if (se.status.equals("FAILED", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (se.status.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        } else if (se.status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        } else if (se.status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
            holder.txtStatus.setTextColor(Color.CYAN)
        } else {
            // Restoring the saved default matters for recycled rows: without it, a row reused from
            // a FAILED record would keep that status's red text after showing an unmatched status.
            holder.txtStatus.setTextColor(holder.statusColors)
        }


    }


    /**
     * The count follows mData's current size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return mData.size
    }


    /**
     * Looks up every child view once, when the holder is created, so each later bind only assigns
     * values.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView
        var txtStatus: TextView
        /**
         * Captured in init before any setTextColor call, so it holds the layout's own colour list
         * and not a status colour.
         */
        var statusColors: ColorStateList
        var txtRecMobno: TextView
        var txtRecNM: TextView
        var txtSenderMobno: TextView
        var txtSenderNM: TextView
        var txtBankNM: TextView
        var txtBankRef: TextView
        var txtAccno: TextView
        var txtAMT: TextView
        var txtMode: TextView
        var txtDate: TextView
        var txtCharge: TextView
        var txtEarn: TextView
        var txtRemarks: TextView
        var btnsumbit: Button

        var item: View

        init {

            // A missing id or a view of another type makes these casts throw when the holder is
            // created, so the row layout must contain each id listed here with the matching widget
            // type.
            txtTrnid = row.findViewById<View>(R.id.trnid) as TextView
            txtStatus = row.findViewById<View>(R.id.status) as TextView
            statusColors = txtStatus.textColors
            txtRecMobno = row.findViewById<View>(R.id.recepient_mobile) as TextView
            txtRecNM = row.findViewById<View>(R.id.recepient_name) as TextView
            txtSenderMobno = row.findViewById<View>(R.id.sender_mobile) as TextView
            txtSenderNM = row.findViewById<View>(R.id.sender_name) as TextView
            txtBankNM = row.findViewById<View>(R.id.recepient_bank) as TextView
            txtBankRef = row.findViewById<View>(R.id.recepient_refno) as TextView
            txtAccno = row.findViewById<View>(R.id.recepient_acno) as TextView
            txtAMT = row.findViewById<View>(R.id.recepient_amt) as TextView
            txtMode = row.findViewById<View>(R.id.recepient_mode) as TextView
            txtDate = row.findViewById<View>(R.id.trn_date) as TextView
            txtCharge = row.findViewById<View>(R.id.charge) as TextView
            txtEarn = row.findViewById<View>(R.id.earn) as TextView
            txtRemarks = row.findViewById<View>(R.id.remarks) as TextView
            btnsumbit = row.findViewById<View>(R.id.btnsumbit) as Button
            item = row
        }
    }


    /**
     * Builds a receipt page from the given strings, loads it into a new WebView and prints it once
     * loading finishes. The method returns before printing starts. The context must be able to
     * show baseActivity's progress dialog and must provide the print system service used later in
     * createWebPrintJob.
     */
    fun doWebViewPrint(context: Context, custcare: String, trid: String, trndate: String, sendername: String, sendermob: String, recipientname: String, beneficiaryno: String, bankname: String, accountno: String
                               , benkrefno: String, satus: String, gstno: String, amt: String, charge: String, total: String, trnmode: String) {
        // The dialog opened here is closed only in onPageFinished, so it stays up for the whole
        // page load.
        baseActivity.showProgressDialog(context)


        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // The client is set before any content is loaded so that onPageFinished fires for this
        // document.
        webView.webViewClient = object : WebViewClient() {

            // Returning false makes this WebView handle any navigation itself instead of passing
            // the URL on.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Runs only after the HTML has loaded, since printing earlier would capture an
            // incomplete page. The print job is created from view first and the progress dialog
            // closed after; the view parameter keeps the WebView reachable for that call even as
            // the field is cleared.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                // By this point the print adapter has already gone to PrintManager, so the
                // reference kept since loading can be dropped.
                mWebView = null
            }
        }

        // Create a Calendar Instance

        val cal = Calendar.getInstance()
        // A fixed time zone makes the footer show that zone's clock whatever the device's own
        // setting is.
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 turns a raw value of 0 into month 1 and 11
        // into 12.
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val header = CommonGeSe.GeSe.firm
        // The footer joins the firm name, an HTML line break and
        // day:month:year:hour:minute:second. The fields have no zero padding, so a minute value of
        // 7 prints as 7 rather than 07, and the hour runs 0 to 23.
        val footer = "$header<br/> at $day:$month:$year:${cal.get(Calendar.HOUR_OF_DAY)}:${cal.get(Calendar.MINUTE)}:${cal.get(Calendar.SECOND)}"

        // Generate an HTML document on the fly:

        val htmlDocument_first = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n             <tr style=\"border: none;\">\n                <td class=\"auto-style2\" style=\"text-align:center;\">\n                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">"


        // The page is fixed markup with the parameters inserted in display order. That order is
        // customer care in the header, then trid, sendername, sendermob, recipientname,
        // beneficiaryno, bankname, accountno and amt. After those come trndate, benkrefno, satus,
        // gstno, charge, total and trnmode, with the footer last. trndate is therefore placed
        // after the amount, not where it sits in the parameter list.
        webView.loadDataWithBaseURL(null, htmlDocument_first + custcare +
                "</span></h5>\n                    <div style=\"height: 15px; width:100%;\">\n                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                        </h4>\n                    </div>\n                </td>\n            </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" +
                trid +
                "</td>\n                    </tr>\n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtSN\" style=\"font-size: 14px;\">" +
                sendername +
                "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" +
                sendermob +
                "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" +
                recipientname +
                "</td>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" +
                beneficiaryno +
                "</td>\n                    </tr>\n                          <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" +
                bankname +
                "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                accountno +
                "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                amt +
                "</td>\n                    </tr>\n                          <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                trndate +
                "</td>\n                    </tr>\n                        <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                benkrefno +
                "</td>\n                    </tr>\n                         <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                satus +
                "</td>\n                    </tr>\n                           <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                gstno +
                "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                charge +
                "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +
                total +
                "</td>\n                    </tr>\n                    </tr>\n                 \n                \n               \n                   <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" +
                trnmode +
                "</td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" +
                footer + "</span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>", "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter to the PrintManager
        mWebView = webView
    }


    /**
     * Suppresses deprecation warnings for the calls inside this method.
     */
    @Suppress("DEPRECATION")
    private fun createWebPrintJob(con: Context, webView: WebView) {

        // Get a PrintManager instance
        val printManager = con.getSystemService(Context.PRINT_SERVICE) as PrintManager

        // Get a print adapter instance
        val printAdapter = webView.createPrintDocumentAdapter("Document")

        // Create a print job with name and adapter instance
        val jobName = "Document"
        // Empty print attributes leave paper size and other settings to the system print screen;
        // the job and the document both carry the name "Document".
        printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
    }


}
