/*
 * Shows a list of money-transfer report rows in a RecyclerView and lets each row open a receipt
 * screen. onCreateViewHolder inflates a row layout, ViewHolder looks up its child views once, and
 * onBindViewHolder copies one BAMTReportGeSe into them. Binding also colours the status text and
 * wires a button that starts PdfEditorExampleActivity, passing the receipt values as Intent
 * extras. A separate print path builds an HTML receipt in an off-screen WebView and hands it to
 * the Android print service once the page has loaded. That path uses baseActivity, which is only
 * assigned during binding, so doWebViewPrint must run after at least one row has been bound.
 */
package com.misanex.Adapter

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
import com.misanex.GetSet.BAMTReportGeSe
import com.misanex.R

import java.math.BigDecimal
import java.util.Calendar
import java.util.TimeZone

/**
 * Adapter over a list owned by the caller; the context is kept so row clicks can launch the
 * receipt activity.
 */
class AdapterBATrnReport(context: Context, mData: ArrayList<BAMTReportGeSe>) : RecyclerView.Adapter<AdapterBATrnReport.ViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy, so the caller must call the adapter's notify
     * methods after changing it.
     */
    private val data: ArrayList<BAMTReportGeSe>
    /**
     * Assigned anew on every bind and used by doWebViewPrint to show and close the progress
     * dialog; because it is lateinit, reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Context used as the source of the receipt Intent and as the caller of startActivity.
     */
    var con: Context
    /**
     * Keeps the print WebView reachable while its page loads; it is set once loading starts and
     * cleared in onPageFinished.
     */
    var mWebView: WebView? = null

    init {
        this.data = mData
        this.con = context
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
     * still passed so the row's layout params are applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterBATrnReport.ViewHolder {
        var view = LayoutInflater.from(parent.context)
            .inflate(R.layout.batrnrpt_cust_row, parent,false)
        return ViewHolder(view)

    }

    /**
     * Runs for each visible position, including on recycled holders, so every view state it sets
     * (text, status colour, click listener) is set on every call and overwrites whatever the
     * earlier row left.
     */
    override fun onBindViewHolder(holder: AdapterBATrnReport.ViewHolder, position: Int) {
        // Position lies in 0 until data.size, the range reported by getItemCount.
        val se: BAMTReportGeSe = data.get(position)
        baseActivity= BaseActivity()
        holder.txtTrnid.setText(se.transactionID)
        holder.txtDate.setText(se.transactionDate)
        holder.txtStatus.setText(se.status)
        holder.txtRecMobno.setText(se.recipientMobileNo)
        holder.txtMode.setText(se.channel)
        holder.txtRecNM.setText(se.recipientName)
        holder.txtSenderMobno.setText(se.customerMobileNo)
        holder.txtSenderNM.setText(se.customerName)
        holder.txtAccno.setText(se.accountNo)
        holder.txtBankNM.setText(se.bankName)
        holder.txtBankRef.setText(se.bankRefNo)
        holder.txtBankNM.setText(se.bankName)
        holder.txtAMT.setText(se.amount)
        holder.txtCharge.setText(se.charge)
        holder.txtEarn.setText(se.earn)
        holder.txtRemarks.setText(se.remarks)
        holder.txtstatusmsg.setText(se.statusMSG)
        //Onclick print
        holder.btnsumbit.setOnClickListener {
               // A bno above zero picks the b-prefixed fields (btid, bamt, bfee, butr); otherwise
               // the general transactionID, amount, transactionFee and bankRefNo are used. Both
               // branches send the same extra keys, so the receipt screen reads one key set either
               // way.
               if (se.bno>0)
               {
                   // Adds amount and fee as BigDecimal, parsed from their trimmed string forms,
                   // then converts the sum to Double; for example "12.50" + "10" gives 22.50,
                   // which becomes 22.5 and is sent as "22.5". A blank or non-numeric value makes
                   // the BigDecimal constructor throw NumberFormatException.
                   val totalamt: Double = BigDecimal(se.bamt.toString().trim()).add(BigDecimal(se.bfee.toString().trim())).toDouble()
                   val i = Intent(con, PdfEditorExampleActivity::class.java)
                   // The customer care number comes from shared CommonGeSe state, not from the
                   // row.
                   i.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                   i.putExtra("dmrbtid", se.btid)
                   i.putExtra("dmrtrandate", se.transactionDate)
                   i.putExtra("dmrCustName", se.customerName)
                   i.putExtra("dmrCustMobno", se.customerMobileNo)
                   i.putExtra("dmrReceipetMobno", se.recipientMobileNo.toString())
                   i.putExtra("dmrReceiptname", se.recipientName)
                   i.putExtra("dmrBankName",  se.bankName)
                   i.putExtra("dmrAccontno", se.accountNo)
                   i.putExtra("dmrBankrefno", se.butr)
                   i.putExtra("dmrstatus", se.status)
                   i.putExtra("dmramt", se.bamt)
                   i.putExtra("dmrfee",se.bfee)
                   i.putExtra("dmrtotal",totalamt.toString())
                   // GST is fixed to "-" and PID to "dmrbill" in both branches, so these two
                   // extras never vary in this adapter.
                   i.putExtra("dmrgst", "-")
                   i.putExtra("PID", "dmrbill")
                   // Each click starts one receipt screen; nothing is returned to this adapter.
                   con.startActivity(i)

               }
             else {
                   // Same sum as the other branch, but over amount and transactionFee; for example
                   // "100" + "5.00" gives 105.00, which is sent as "105.0".
                   val totalamt: Double = BigDecimal(se.amount.toString().trim()).add(BigDecimal(se.transactionFee.toString().trim())).toDouble()
                   val i = Intent(con, PdfEditorExampleActivity::class.java)
                   i.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                   i.putExtra("dmrbtid", se.transactionID)
                   i.putExtra("dmrtrandate", se.transactionDate)
                   i.putExtra("dmrCustName", se.customerName)
                   i.putExtra("dmrCustMobno", se.customerMobileNo)
                   i.putExtra("dmrReceipetMobno", se.recipientMobileNo.toString())
                   i.putExtra("dmrReceiptname", se.recipientName)
                   i.putExtra("dmrBankName", se.bankName)
                   i.putExtra("dmrAccontno", se.accountNo)
                   i.putExtra("dmrBankrefno", se.bankRefNo)
                   i.putExtra("dmrstatus", se.status)
                   i.putExtra("dmramt", se.amount)
                   i.putExtra("dmrfee", se.transactionFee)
                   i.putExtra("dmrtotal", totalamt.toString())
                   i.putExtra("dmrgst", "-")
                   i.putExtra("PID", "dmrbill")
                   con.startActivity(i)

               }
        }

        when {
            // Branches are tried from top to bottom with case-insensitive matching, so "success"
            // and "SUCCESS" get the same colour and the first match wins.
            se.status.equals("PENDING", ignoreCase = true) -> {
                holder.txtStatus.setTextColor(Color.parseColor("#0096ff"))
            }
            se.status.equals("SUCCESS", ignoreCase = true) -> {
                holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
            }
            se.status.equals("FAILED", ignoreCase = true) -> {
                holder.txtStatus.setTextColor(Color.RED)
            }
            se.status.equals("Hold", ignoreCase = true) -> {
                holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
            }
            se.status.equals("Refunded", ignoreCase = true) -> {
                holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
            }
            se.status.equals("Under Queue", ignoreCase = true) -> {
                holder.txtStatus.setTextColor(Color.BLUE)
                holder.txtStatus.setTextColor(Color.CYAN)
            }
            else -> {
                // Any other status takes the date view's colour list, which resets a recycled
                // holder that last showed a coloured status.
                holder.txtStatus.setTextColor(holder.txtDate.textColors)
            }
        }

    }

    /**
     * The row count is the live size of the shared list; an empty list shows no rows.
     */
    override fun getItemCount(): Int {

        return data.size;
    }

    /**
     * Holds the views of one inflated row, so lookups by id happen once per holder rather than on
     * every bind.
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
        var txtstatusmsg: TextView
        var btnsumbit: Button
        /**
         * The row's root view, kept alongside its child views.
         */
        var item: View

        init {

            item = row
            // Each id looked up here must exist in batrnrpt_cust_row, the layout inflated in
            // onCreateViewHolder.
            txtTrnid=row.findViewById(R.id.trnid)
            txtStatus=row.findViewById(R.id.status)
            txtRecMobno=row.findViewById(R.id.recepient_mobile)
            txtRecNM=row.findViewById(R.id.recepient_name)
            txtSenderMobno=row.findViewById(R.id.sender_mobile)
            txtSenderNM=row.findViewById(R.id.sender_name)
            txtBankNM=row.findViewById(R.id.recepient_bank)
            txtBankRef=row.findViewById(R.id.recepient_refno)
            txtAccno=row.findViewById(R.id.recepient_acno)
            txtAMT=row.findViewById(R.id.recepient_amt)
            txtMode=row.findViewById(R.id.recepient_mode)
            txtDate=row.findViewById(R.id.trn_date)
            txtCharge=row.findViewById(R.id.charge)
            txtEarn=row.findViewById(R.id.earn)
            txtRemarks=row.findViewById(R.id.remarks)
            txtstatusmsg=row.findViewById(R.id.recepient_smsg)
            // The receipt button; its click listener is replaced on every bind so that it always
            // uses the current row's data.
            btnsumbit=row.findViewById(R.id.btnsumbit)



        }
    }


    //********** print function *****************************//

    fun doWebViewPrint(context: Context, custcare: String, trid: String, trndate: String, sendername: String, sendermob: String, benficiaryno: String, recipientname: String, bankname: String, accountno: String,
                       benkrefno: String, satus: String, amt: String, charge: String, total: String, gstno: String) {
        // The dialog is shown before the page loads and closed in onPageFinished, so it stays up
        // for the whole load.
        baseActivity.showProgressDialog(context)
        // The WebView is built in code and never attached to a window; it exists only to render
        // the receipt for the print adapter.
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load any URL it navigates to itself, instead of
            // passing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Printing waits for this callback because the print adapter renders whatever the
            // WebView has loaded; starting earlier could print an empty page.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                // Releases the reference taken after loadDataWithBaseURL, now that the print job
                // has been started.
                mWebView = null
            }
        }
        val rightNow = Calendar.getInstance()
        // Time fields are read in the Asia/Calcutta zone, whatever zone the device is set to.
        rightNow.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val year = rightNow[Calendar.YEAR]
        // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
        val month = rightNow[Calendar.MONTH] + 1
        val day = rightNow[Calendar.DAY_OF_MONTH]
        // The footer is the firm name, a line break, then day:month:year:hour:minute:second with
        // no zero padding and a 24-hour clock; for example day 5 of month 3 at 21:07:03 gives
        // "5:3:<year>:21:7:3".
        var currdate = CommonGeSe.GeSe.firm + "<br/> at " + day + ":" + month + ":" + year + ":" + rightNow[Calendar.HOUR_OF_DAY] + ":" + rightNow[Calendar.MINUTE] + ":" + rightNow[Calendar.SECOND]
        // Receipt markup is built by string concatenation, and each argument is inserted as-is
        // into a table cell. The order is: customer care, transaction id, sender name and number,
        // beneficiary name and number, bank, account, amount, date, bank reference, status, GST,
        // charge, total, then the footer. The print-media style sets the page margin to zero.
        val htmlDocument = ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n"
                + "        @page {\n"
                + "            size: auto; /* auto is the initial value */\n"
                + "            margin: 0mm; /* this affects the margin in the printer settings */\n"
                + "        }\n"
                + "\n"
                + "        html {\n"
                + "            background-color: #FFFFFF;\n"
                + "            margin: 0px; /* this affects the margin on the html before sending to printer */\n"
                + "        }\n"
                + "    </style>\n"
                + "    <style type=\"text/css\">\n"
                + "        .auto-style2 {\n"
                + "            text-align: justify;\n"
                + "        }\n"
                + "\n"
                + "        .auto-style4 {\n"
                + "            text-align: right;\n"
                + "            height: 2px;\n"
                + "            margin-top: 0px;\n"
                + "        }\n"
                + "\n"
                + "        tr {\n"
                + "            border-bottom: 1px solid black;\n"
                + "            border-collapse: collapse;\n"
                + "        }\n"
                + "\n"
                + "        \u200b.newStyle1 {\n"
                + "            font-family: Georgia, \"Times New Roman\", Times, serif;\n"
                + "        }\n"
                + "\n"
                + "        .newStyle2 {\n"
                + "            border-collapse: collapse;\n"
                + "        }\n"
                + "    </style>\n"
                + "</head>\n"
                + "<body onload=\"gotoHtml()\">\n"
                + "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n"
                + "        <tr style=\"border: none;\">\n"
                + "            <td class=\"auto-style2\" style=\"text-align:center;\">\n"
                + "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n"
                + "            </td>\n"
                + "        </tr>\n"
                + "                <tr style=\"border: none;\">\n"
                + "                <td class=\"auto-style2\" style=\"text-align:center;\">\n"
                + "                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">" + custcare + "</span></h5>\n"
                + "                    <div style=\"height: 15px; width:100%;\">\n"
                + "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n"
                + "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n"
                + "                        </h4>\n"
                + "                    </div>\n"
                + "                </td>\n"
                + "            </tr>\n"
                + "        <tr>\n"
                + "            <td>\n"
                + "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n"
                + "                   <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trid + "</td>\n"
                + "                    </tr>\n"
                + "                    <tr style=\"border: none;padding:0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtSN\" style=\"font-size: 14px;\">" + sendername + "</td>\n"
                + "                    </tr>\n"
                + "                    <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + sendermob + "</td>\n"
                + "                    </tr>\n"
                + "            \n"
                + "                    <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + recipientname + "</td>\n"
                + "                    </tr>\n"
                + "                               <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + benficiaryno + "</td>\n"
                + "                    </tr>\n"
                + "                                        <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + bankname + "</td>\n"
                + "                    </tr>\n"
                + "                    </tr>\n"
                + "                       <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountno + "</td>\n"
                + "                    </tr>\n"
                + "                    </tr>\n"
                + "                       <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amt + "</td>\n"
                + "                    </tr>\n"
                + "                                 <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n"
                + "                    </tr>\n"
                + "                         <tr style=\"border: none;padding:0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + benkrefno + "</td>\n"
                + "                    </tr>\n"
                + "                        <tr style=\"border: none;padding:0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n"
                + "                    </tr>\n"
                + "                               <tr style=\"border: none;padding:0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + gstno + "</td>\n"
                + "                    </tr>\n"
                + "                    </tr>\n"
                + "                       <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n"
                + "                    </tr>\n"
                + "                    </tr>\n"
                + "                       <tr style=\"border: 0px;\">\n"
                + "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n"
                + "                        <td class=\"auto-style2\">:</td>\n"
                + "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + total + "</td>\n"
                + "                    </tr>\n"
                + "                    </tr>\n"
                + "          \n"
                + "               \n"
                + "                \n"
                + "          \n"
                + "                    \n"
                + "                    \n"
                + "                </table>\n"
                + "            </td>\n"
                + "        </tr>\n"
                + "        <tr>\n"
                + "            <td style=\"text-align: center\" id=\"txtFooter\">\n"
                + "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + currdate + "</span> </font>\n"
                + "            </td>\n"
                + "        </tr>\n"
                + "    </table>\n"
                + "</body>\n"
                + "</html>")
        // Uses a null base URL and a null history URL; loading finishes asynchronously, so this
        // method returns before printing begins.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)
        // Stored after the load call; onPageFinished clears it again.
        mWebView = webView
    }

    /**
     * Receives the loaded WebView from onPageFinished; the print service then drives the adapter
     * to lay out and render the pages.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {
        val printManager = context
            .getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The adapter reads the WebView's current content, which is why it is created only after
        // the page has finished loading.
        val printAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter("Document")
        val jobName = "Document"
        // Empty PrintAttributes set no paper size, margins or colour mode here, so those come from
        // the system print dialog and its defaults.
        printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
    }

    //********** print function *****************************//

}
