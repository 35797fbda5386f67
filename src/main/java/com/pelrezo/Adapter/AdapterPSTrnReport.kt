/*
 * Shows a list of transaction report records, each with sender, recipient, bank and amount fields,
 * in a RecyclerView, and lets each row open a receipt screen. onCreateViewHolder inflates a row,
 * ViewHolder finds its views once, and onBindViewHolder copies one record into them, colours the
 * status and wires the receipt button, which is visible only for successful records.
 * doWebViewPrint builds an HTML receipt in an off-screen WebView. When that page finishes loading,
 * it passes the page to createWebPrintJob, which opens the system print dialog. The baseActivity
 * and mWebView fields carry state from binding through loading to printing.
 */
package com.pelrezo.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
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
import com.pelrezo.GetSet.PSMTReportGeSe
import com.pelrezo.R

import java.util.Calendar
import java.util.TimeZone

/**
 * Built from a context and the record list; the context is kept for starting the receipt activity
 * from row clicks.
 */
class AdapterPSTrnReport constructor(context: Context,
                                     mData: ArrayList<PSMTReportGeSe>) : RecyclerView.Adapter<AdapterPSTrnReport.ViewHolder>() {
    /**
     * Assigned anew on every bind in onBindViewHolder, and read by doWebViewPrint to show and
     * close its progress dialog. That method therefore needs at least one row to have been bound
     * first; otherwise reading this lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * The caller's list itself, not a copy, so the row count and contents follow that list once
     * the adapter is told it changed.
     */
    private val data: ArrayList<PSMTReportGeSe>
    var con:Context
    /**
     * Holds the print WebView while its page loads: set at the end of doWebViewPrint and set back
     * to null in onPageFinished after the print job is created.
     */
    var mWebView: WebView? = null
    init {
        this.data = mData
        con=context
    }

    /**
     * The inflater gets attachToRoot false because RecyclerView attaches the returned row itself;
     * adding it to parent here would give the row two parents.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val adapterLayout = LayoutInflater.from(parent.context)
                .inflate(R.layout.pstrnrpt_cust_row, parent, false)
        return ViewHolder(adapterLayout)
    }

    override fun getItemCount(): Int {
        // Size of the shared list; an empty list shows no rows and no holders are bound.
        return data.size
    }

    /**
     * Looks up every row view once when the holder is created, so later binds of a reused row
     * don't search the layout again.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView
        var txtStatus: TextView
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

        /**
         * The row's root view, the same object RecyclerView keeps as itemView.
         */
        var item: View = row

        /**
         * Each cast assumes the id exists in pstrnrpt_cust_row with that view type; a missing id
         * or a different type makes the cast throw when the holder is created.
         */
        init {
            txtTrnid = row.findViewById<View>(R.id.trnid) as TextView
            txtStatus = row.findViewById<View>(R.id.status) as TextView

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
            txtCharge =  row.findViewById<View>(R.id.charge) as TextView
            txtEarn =  row.findViewById<View>(R.id.earn) as TextView
            txtRemarks =  row.findViewById<View>(R.id.remarks) as TextView
            // Its click handler and visibility are not set here; onBindViewHolder sets both for
            // each record.
            btnsumbit =  row.findViewById<View>(R.id.btnsumbit) as Button
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes a position from 0 until data.size, the range given by getItemCount.
        val se = data[position]
        baseActivity = BaseActivity()
        // Every text field is set on every bind, so a reused row shows none of the previous
        // record's values.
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


        // Replaces any listener from an earlier bind of this reused holder; the lambda captures
        // this record, se, so a click acts on the record the row shows now.
        holder.btnsumbit.setOnClickListener {
            // A positive bno selects btid, butr, bamt and bfee where the other branch uses
            // transactionID, bankRefNo, amount and transactionFee. Every other extra is the same
            // in both branches, including the fixed "-" for dmrgst and "dmrbill" for PID.
            if (se.bno > 0){
                val total = (se.bamt).toDouble() + (se.bfee).toDouble()
                // Extras are matched by key, so renaming or respelling a key here drops that value
                // unless the reading side changes too.
                val intent= Intent(con, PdfEditorExampleActivity::class.java)
                // The customer-care number comes from shared CommonGeSe state, not from the
                // record.
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", se.btid)
                intent.putExtra("dmrtrandate", se.transactionDate)
                intent.putExtra("dmrCustName", se.customerName)
                intent.putExtra("dmrCustMobno", se.customerMobileNo)
                // toString makes this extra a String, whatever type recipientMobileNo has.
                intent.putExtra("dmrReceipetMobno", se.recipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.recipientName)
                intent.putExtra("dmrBankName", se.bankName)
                intent.putExtra("dmrAccontno", se.accountNo)
                intent.putExtra("dmrBankrefno", se.butr)
                intent.putExtra("dmrstatus", se.status)
                intent.putExtra("dmramt", se.bamt)
                intent.putExtra("dmrfee", se.bfee)
                intent.putExtra("dmrtotal",total.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID","dmrbill")
                // con is used as given; Android needs FLAG_ACTIVITY_NEW_TASK to start an activity
                // from a non-Activity context, and this intent does not add it, so an Activity
                // context is expected.
                con.startActivity(intent)
            }  else {
                // The same total rule applies to the record's own amount and transactionFee; for
                // example "250" and "5" give "255.0".
                val total = (se.amount).toDouble() + (se.transactionFee).toDouble()
                val intent= Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                // Fills the same dmrbtid key that the other branch fills from btid.
                intent.putExtra("dmrbtid", se.transactionID)
                intent.putExtra("dmrtrandate", se.transactionDate)
                intent.putExtra("dmrCustName", se.customerName)
                intent.putExtra("dmrCustMobno", se.customerMobileNo)
                intent.putExtra("dmrReceipetMobno", se.recipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.recipientName)
                intent.putExtra("dmrBankName", se.bankName)
                intent.putExtra("dmrAccontno", se.accountNo)
                intent.putExtra("dmrBankrefno", se.bankRefNo)
                intent.putExtra("dmrstatus", se.status)
                intent.putExtra("dmramt", se.amount)
                intent.putExtra("dmrfee", se.transactionFee)
                intent.putExtra("dmrtotal",total.toString())
                intent.putExtra("dmrgst", "-")
                intent.putExtra("PID","dmrbill")
                con.startActivity(intent)

            }
        }



        // Reset to GONE on every bind because holders are reused. Without it, a row that earlier
        // showed a SUCCESS record would keep its button for a record with another status.
        holder.btnsumbit.visibility=View.GONE
        // Matching ignores case, so "success" and "Success" both take this branch. Only this
        // SUCCESS branch makes the receipt button visible.
        if (se.status.equals("PENDING", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
        } else if (se.status.equals("SUCCESS", ignoreCase = true)) {
            // rgb(0, 100, 0) is a dark green.
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
            holder.btnsumbit.visibility=View.VISIBLE
        } else if (se.status.equals("FAILED", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (se.status.equals("Hold", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.YELLOW)
        } else if (se.status.equals("Refunded", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        } else if (se.status.equals("Under Queue", ignoreCase = true)) {
            // A status that matches none of these branches sets no colour, so the text keeps
            // whatever colour the view already had from the layout or an earlier bind.
            holder.txtStatus.setTextColor(Color.CYAN)
        }

    }

    /**
     * Builds a receipt page from the given strings and prints it. The parameters are placed into
     * the HTML as they are, the WebView loads the page, and printing starts only when loading
     * ends. A WebView is created and used here, so this must run on the main thread.
     */
    fun doWebViewPrint(context: Context, custcare:String, trid:String,trndate: String, sendername: String,sendermob:String,recipientname:String,
                       benfeciaryno:String,accountno:String,benkrefno:String,bankanme:String,satus:String,gstno:String,amt:String,charge:String,total:String,trnmode:String) {
        // The dialog stays open until onPageFinished closes it after the print job is queued.
        baseActivity.showProgressDialog(context)
        // Create a WebView object specifically for printing

        // set web view client
        val webView = WebView(context)
        // Returning false from shouldOverrideUrlLoading lets this WebView load any requested URL
        // itself instead of passing it to another app.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Runs only after the HTML has loaded, so the print adapter is made from the finished
            // page rather than a blank one.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }

        // Generate an HTML document on the fly:
        val c = Calendar.getInstance()
        // The calendar fields below are read in the Asia/Calcutta time zone, whatever zone the
        // device uses.
        c.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"))

        val currentYear = c[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so January reads 0 and is shown as 1.
        val currentMonth = c[Calendar.MONTH] + 1
        val currentDay = c[Calendar.DAY_OF_MONTH]



        // The footer is the firm name, a line break, then day:month:year:hour:minute:second with
        // no zero padding, so seven minutes past the hour prints as ":7", not ":07". The hour
        // comes from HOUR_OF_DAY and runs from 0 to 23.
        val footer_text = CommonGeSe.GeSe.firm + "<br/> at " + currentDay + ":" + currentMonth + ":" + currentYear + ":" +
                c[Calendar.HOUR_OF_DAY].toString() + ":" + c[Calendar.MINUTE] + ":" + c[Calendar.SECOND]


        // Lays out the logo from app assets, a customer-care line and a title, then a 250px
        // bordered table with one label and value row per parameter in a fixed order, then the
        // footer. The print-only style sets zero page margins.
        val htmlDocument =
                "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
                        "        @page {\n" +
                        "            size: auto; /* auto is the initial value */\n" +
                        "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                        "        }\n" +
                        "\n" +
                        "        html {\n" +
                        "            background-color: #FFFFFF;\n" +
                        "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                        "        }\n" +
                        "    </style>\n" +
                        "    <style type=\"text/css\">\n" +
                        "        .auto-style2 {\n" +
                        "            text-align: justify;\n" +
                        "        }\n" +
                        "\n" +
                        "        .auto-style4 {\n" +
                        "            text-align: right;\n" +
                        "            height: 2px;\n" +
                        "            margin-top: 0px;\n" +
                        "        }\n" +
                        "\n" +
                        "        tr {\n" +
                        "            border-bottom: 1px solid black;\n" +
                        "            border-collapse: collapse;\n" +
                        "        }\n" +
                        "\n" +
                        "        \u200b.newStyle1 {\n" +
                        "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                        "        }\n" +
                        "\n" +
                        "        .newStyle2 {\n" +
                        "            border-collapse: collapse;\n" +
                        "        }\n" +
                        "    </style>\n" +
                        "</head>\n" +
                        "<body onload=\"gotoHtml()\">\n" +
                        "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                        "        <tr style=\"border: none;\">\n" +
                        "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                        "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "          <tr style=\"border: none;\">\n" +
                        "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                        "                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">" + custcare+ "</span></h5>\n" +
                        "                    <div style=\"height: 15px; width:100%;\">\n" +
                        "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                        "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                        "                        </h4>\n" +
                        "                    </div>\n" +
                        "                </td>\n" +
                        "            </tr>\n" +
                        "      \n" +
                        "        <tr>\n" +
                        "            <td>\n" +
                        "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                        "                   <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" +trid+ "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtSN\" style=\"font-size: 14px;\">" + sendername + "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + sendermob + "</td>\n" +
                        "                    </tr>\n" +
                        "                    <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + recipientname + "</td>\n" +
                        "                    </tr>\n" +
                        "                          <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benfeciaryno+ "</td>\n" +
                        "                    </tr>\n" +
                        "                               <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + bankanme+ "</td>\n" +
                        "                    </tr>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +accountno + "</td>\n" +
                        "                    </tr>\n" +
                        "                    </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" +amt + "</td>\n" +
                        "                    </tr>\n" +
                        "                       </tr>\n" +
                        "                       <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n" +
                        "                    </tr>\n" +
                        "                              <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benkrefno+ "</td>\n" +
                        "                    </tr>\n" +
                        "                        <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n" +
                        "                    </tr>\n" +
                        "                          <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + gstno + "</td>\n" +
                        "                    </tr>\n" +
                        "                      <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n" +
                        "                    </tr>\n" +
                        "                      <tr style=\"border: 0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + total + "</td>\n" +
                        "                    </tr>\n" +
                        "                 \n" +
                        "           \n" +
                        "                \n" +
                        "                   <tr style=\"border: none;padding:0px;\">\n" +
                        "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                        "                        <td class=\"auto-style2\">:</td>\n" +
                        "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + trnmode + "</td>\n" +
                        "                    </tr>\n" +
                        "                </table>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "        <tr>\n" +
                        "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                        "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + footer_text + "</span> </font>\n" +
                        "            </td>\n" +
                        "        </tr>\n" +
                        "    </table>\n" +
                        "</body>\n" +
                        "</html>"

        // Loading runs asynchronously, so this call returns before onPageFinished fires and the
        // print job is started later from that callback.
        webView.loadDataWithBaseURL(null,
                htmlDocument,
                "text/HTML",
                "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView


    }

    /**
     * Gets PrintManager from the given context and opens the system print dialog for the WebView's
     * current content.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // create object of print manager
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

        // create object of print adapter
        val printAdapter: PrintDocumentAdapter

        // "Document" is the name of the document the adapter produces; print below uses the same
        // string as the job name shown in the dialog and queue.
        printAdapter = webView.createPrintDocumentAdapter("Document")

        // name the print job and start it
        printManager.print("Document", printAdapter, PrintAttributes.Builder().build())
    }
}
