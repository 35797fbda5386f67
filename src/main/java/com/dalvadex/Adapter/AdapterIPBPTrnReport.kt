/*
 * Shows transaction report records as RecyclerView rows and turns a tapped row into a receipt
 * request. onBindViewHolder copies each record's fields into the row's TextViews and colours the
 * status. It also attaches a button listener that adds amount and fee with BigDecimal and starts
 * PdfEditorExampleActivity with the receipt fields as Intent extras. A separate path,
 * doWebViewPrint, builds an HTML receipt from its parameters and loads it into an off-screen
 * WebView. When the page finishes loading, that WebView is handed to the system PrintManager. This
 * print path uses the baseActivity helper assigned during binding, so at least one row must have
 * been bound before it is called.
 */
package com.dalvadex.Adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.TextUtils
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
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.dalvadex.R

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * Each adapter instance is tied to one list, one Context used to start activities and read
 * resources, and one page name that decides the receipt's PID extra.
 */
class AdapterIPBPTrnReport(context: Context, mData: ArrayList<IPBPMTReportGeSe>, pagename: String) : RecyclerView.Adapter<AdapterIPBPTrnReport.ViewHolder>() {

    /**
     * The caller's list object is held as is, not copied, so getItemCount and onBindViewHolder
     * always see its current size and contents.
     */
    private val data: ArrayList<IPBPMTReportGeSe> = mData
    var con = context;
    /**
     * Compared against the scanandpay string resource in the click listener, only on the branch
     * where bno is greater than zero.
     */
    var page = pagename
    /**
     * lateinit and assigned only in onBindViewHolder, while doWebViewPrint reads it. Calling
     * doWebViewPrint before any row has been bound throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ipbptrnrpt_cust_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every text field and the status colour are set on each bind, and the click listener is
     * replaced. A recycled row therefore keeps nothing from the item it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // Replaced with a new instance on every bind, so doWebViewPrint uses whichever instance
        // the most recent bind created.
        baseActivity = BaseActivity()

        holder.txtTrnid.text = item.transactionID
        holder.txtDate.text = item.transactionDate
        holder.txtStatus.text = item.status
        holder.txtRecMobno.text = item.recipientMobileNo
        holder.txtMode.text = item.channel
        holder.txtRecNM.text = item.recipientName

        // Sender fields come from the customer values of the record, while the recipient fields
        // above come from the recipient values.
        holder.txtSenderMobno.text = item.customerMobileNo
        holder.txtSenderNM.text = item.customerName

        holder.txtAccno.text = item.accountNo
        holder.txtBankNM.text = item.bankName
        holder.txtBankRef.text = item.bankRefNo
        holder.txtBankNM.text = item.bankName
        holder.txtAMT.text = item.amount
        holder.txtCharge.text = item.charge
        holder.txtEarn.text = item.earn
        holder.txtRemarks.text = item.remarks

        // The lambda captures this bind's item, so a recycled row opens the receipt for the record
        // it currently shows.
        holder.btnsumbit.setOnClickListener {

            // A bno above zero selects the b-prefixed fields (btid, butr, bamt, bfee) for the
            // receipt. Zero or less falls through to the transaction fields below. The return ends
            // the listener so only one activity is started.
            if (item.bno > 0) {
                // Trimmed strings are added exactly, then turned into a double. For example, bamt
                // "250.00" and bfee " 5.90" give 255.90, which becomes 255.9 and is sent as
                // "255.9". A blank or non-numeric value throws NumberFormatException when the
                // button is tapped.
                val d = BigDecimal(item.bamt.trim()).add(BigDecimal(item.bfee.trim())).toDouble()
                val myIntent = Intent(con, PdfEditorExampleActivity::class.java)
                // Both branches send the same set of extra keys, so the receiving activity gets
                // the same keys whichever branch runs; only the values and their sources differ.
                myIntent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                myIntent.putExtra("dmrbtid", item.btid)
                myIntent.putExtra("dmrtrandate", item.transactionDate)
                myIntent.putExtra("dmrCustName", item.customerName)
                myIntent.putExtra("dmrCustMobno", item.customerMobileNo)
                myIntent.putExtra("dmrReceipetMobno", item.recipientMobileNo.toString())
                myIntent.putExtra("dmrReceiptname", item.recipientName)
                myIntent.putExtra("dmrBankName", item.bankName)
                myIntent.putExtra("dmrAccontno", item.accountNo)
                myIntent.putExtra("dmrBankrefno", item.butr)
                myIntent.putExtra("dmrstatus", item.status)
                myIntent.putExtra("dmramt", item.bamt)
                myIntent.putExtra("dmrfee", item.bfee)
                myIntent.putExtra("dmrtotal", d.toString())
                myIntent.putExtra("dmrgst", "-")
                // When the adapter's page equals the scanandpay string, that same string becomes
                // PID. Any other page sends "dmrbill".
                if (page == con.resources.getString(com.norvalia.R.string.scanandpay))
                    myIntent.putExtra("PID", con.resources.getString(com.norvalia.R.string.scanandpay))
                else
                    myIntent.putExtra("PID", "dmrbill")
                con.startActivity(myIntent)

                return@setOnClickListener
            }

            // Same sum as the branch above, but over amount and transactionFee. For example, "100"
            // plus "10.50" gives 110.50, sent as "110.5". The displayed charge field is not part
            // of this sum.
            val d = BigDecimal(item.amount.trim()).add(BigDecimal(item.transactionFee.trim())).toDouble()
            val myIntent = Intent(con, PdfEditorExampleActivity::class.java)
            myIntent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
            myIntent.putExtra("dmrbtid", item.transactionID)
            myIntent.putExtra("dmrtrandate", item.transactionDate)
            myIntent.putExtra("dmrCustName", item.customerName)
            myIntent.putExtra("dmrCustMobno", item.customerMobileNo)
            myIntent.putExtra("dmrReceipetMobno", item.recipientMobileNo.toString())
            myIntent.putExtra("dmrReceiptname", item.recipientName)
            myIntent.putExtra("dmrBankName", item.bankName)
            myIntent.putExtra("dmrAccontno", item.accountNo)
            // This branch uses bankRefNo and transactionID, where the branch above uses butr and
            // btid.
            myIntent.putExtra("dmrBankrefno", item.bankRefNo)
            myIntent.putExtra("dmrstatus", item.status)
            myIntent.putExtra("dmramt", item.amount)
            myIntent.putExtra("dmrfee", item.transactionFee)
            myIntent.putExtra("dmrtotal", d.toString())
            myIntent.putExtra("dmrgst", "-")
            // On this branch PID is always "dmrbill", whatever the page name is.
            myIntent.putExtra("PID", "dmrbill")
            con.startActivity(myIntent)
        }


        // Status matching ignores case. A status not listed here gets the row's original text
        // colour, so a recycled row does not keep the colour set for its previous item.
        if (item.status.equals("PENDING", true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#0096ff"))
        } else if (item.status.equals("SUCCESS", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        } else if (item.status.equals("FAILED", true)) {
            holder.txtStatus.setTextColor(Color.RED)
        } else if (item.status.equals("Hold", true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        } else if (item.status.equals("Refunded", true)) {
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        } else if (item.status.equals("Under Queue", true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
            holder.txtStatus.setTextColor(Color.CYAN)
        } else {
            holder.txtStatus.setTextColor(holder.statusDefaultColors)
        }


    }

    /**
     * Counts the shared list at the moment of the call, so adding or removing records in it needs
     * a matching notify call on the adapter.
     */
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Each text parameter fills one row of the receipt table, HTML-escaped. The table order
     * differs from the parameter order: the transaction date prints after the amount, and the mode
     * prints last. The context is used for the WebView, the progress dialog and the PrintManager.
     */
    fun doWebViewPrint(context: Context, custcare: String, trid: String, trndate: String, sendername: String, sendermob: String, recipientname: String, benfeciaryno: String, accountno: String, benkrefno: String, bankanme: String, satus: String, gstno: String, amt: String, charge: String, total: String, trnmode: String) {

        // The dialog is closed only in onPageFinished, so it stays on screen for as long as the
        // page has not finished loading.
        baseActivity.showProgressDialog(context)
        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // Loading is asynchronous, so the print step has to wait for this client's onPageFinished
        // callback rather than run right after loadDataWithBaseURL.
        webView.webViewClient = object : WebViewClient() {

            // Returning false lets the WebView load any navigated URL itself instead of handing it
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {

                // The print adapter is built only after the page has loaded, so it renders the
                // finished receipt. Afterwards the dialog is closed and the held reference is
                // dropped.
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }

        // Generate an HTML document on the fly:

        val calendar = Calendar.getInstance()
        // A fixed zone makes the footer time fields come from that zone whatever the device's own
        // zone is.
        calendar.timeZone = TimeZone.getTimeZone("Asia/Calcutta")

        val year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 gives the usual 1–12 month number.
        val month = calendar.get(Calendar.MONTH) + 1;
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        val hour = calendar.get(Calendar.HOUR_OF_DAY);
        val middleofhour = calendar.get(Calendar.MINUTE);
        val leftofhour = calendar.get(Calendar.SECOND);
        // Builds the footer as the firm name, a line break, then day:month:year:hour:minute:second
        // with no zero padding. For example, day 5, MONTH index 2, hour 14, minute 7 and second 3
        // give "5:3:<year>:14:7:3".
        val dateandTime = CommonGeSe.GeSe.firm + "<br/> at " + dayOfMonth + ":" + month + ":" + year + ":" + hour + ":" + middleofhour + ":" + leftofhour;


        // Every parameter value is passed through TextUtils.htmlEncode, so characters such as <, >
        // and & print as text instead of markup. The print stylesheet sets zero page margins, and
        // the logo is read from the app's assets folder.
        val htmlDocument = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">${TextUtils.htmlEncode(custcare)}</span></h5>\n" +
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
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(trid)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(sendername)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(sendermob)}</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(recipientname)}</td>\n" +
                "                    </tr>\n" +
                "                          <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(benfeciaryno)}</td>\n" +
                "                    </tr>\n" +
                "                               <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(bankanme)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(accountno)}</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(amt)}</td>\n" +
                "                    </tr>\n" +
                "                       </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(trndate)}</td>\n" +
                "                    </tr>\n" +
                "                              <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(benkrefno)}</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(satus)}</td>\n" +
                "                    </tr>\n" +
                "                          <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(gstno)}</td>\n" +
                "                    </tr>\n" +
                "                      <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(charge)}</td>\n" +
                "                    </tr>\n" +
                "                      <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(total)}</td>\n" +
                "                    </tr>\n" +
                "                 \n" +
                "           \n" +
                "                \n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">${TextUtils.htmlEncode(trnmode)}</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">$dateandTime</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"

        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }

    /**
     * Reached only from onPageFinished, once the WebView holds the rendered receipt.
     */
    @Suppress("DEPRECATION")
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // Get a PrintManager instance
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printAdapter: PrintDocumentAdapter

        // The adapter prints whatever the WebView currently shows, under the job name "Document".
        // The same name is passed to print below.
        printAdapter = webView.createPrintDocumentAdapter("Document")

        // The attributes object is built with nothing set, so no page size or layout is preset.
        // The system print dialog opens to let the user choose.
        printManager.print("Document", printAdapter, PrintAttributes.Builder().build())
    }

    /**
     * Set at the end of doWebViewPrint and cleared in onPageFinished. Only one reference is held,
     * so a second doWebViewPrint call before the first page finishes replaces it.
     */
    var mWebView: WebView? = null

    /**
     * Looks up each row view once per inflated layout. Every id must exist in ipbptrnrpt_cust_row,
     * because a null lookup fails when assigned to these non-null TextView and Button properties.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrnid: TextView = row.findViewById(R.id.trnid)
        var txtStatus: TextView = row.findViewById(R.id.status)
        /**
         * Initialisers run in declaration order, so this reads txtStatus right after it is found
         * and before any bind recolours it. onBindViewHolder restores this colour list for
         * statuses it does not match.
         */
        val statusDefaultColors = txtStatus.textColors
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

        /**
         * Its click listener is replaced on every bind and opens the receipt activity for the
         * bound item.
         */
        var btnsumbit: Button = row.findViewById(R.id.btnsumbit)


        /**
         * Holds the root row view that was passed to the holder.
         */
        var item: View = row
    }
}
