/*
 * Shows a list of money-transfer report rows and lets the user open or print a receipt for any one
 * of them. The RecyclerView calls onCreateViewHolder to inflate a row, and ViewHolder looks up its
 * views once. onBindViewHolder then fills those views from one NPPMTReportGeSe, colours the status
 * and wires the row button to open PdfEditorExampleActivity with the receipt fields as extras.
 * Separately, doWebViewPrint builds an HTML receipt and loads it into an off-screen WebView; when
 * the page finishes loading, createWebPrintJob sends it to the system PrintManager. The
 * baseActivity and mWebView fields carry state between these steps.
 */
package com.sybevo.Adapter

import android.content.Context
import android.content.Intent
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
import com.sybevo.GetSet.NPPMTReportGeSe
import com.sybevo.R

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * Rows are read from the list passed in, by adapter position. The list is held by reference, not
 * copied, so the caller must notify the adapter after changing it.
 */
class AdapterNPPTrnReport(context: Context, mData: ArrayList<NPPMTReportGeSe>) : RecyclerView.Adapter<AdapterNPPTrnReport.ViewHolder>() {
    private val data: ArrayList<NPPMTReportGeSe> = mData
/**
 * This context builds the receipt intents and starts PdfEditorExampleActivity from the row button.
 */
var con:Context=context
    /**
     * Keeps the print WebView referenced while its page loads. doWebViewPrint sets it, and
     * onPageFinished clears it once the print job is created.
     */
    var mWebView: WebView? = null
    /**
     * Used by doWebViewPrint and its onPageFinished for the progress dialog. It is assigned only
     * in onBindViewHolder, so calling doWebViewPrint before any row is bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val row = LayoutInflater.from(parent.context)
            .inflate(R.layout.npptrnrpt_cust_row, parent, false)

        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder:ViewHolder, position: Int) {

        // RecyclerView passes a position in 0 until getItemCount(), so indexing the list here
        // stays in range.
        val se = data[position]

        // Each bind replaces the previous instance. doWebViewPrint uses whichever one is in place
        // when it runs, both to show the dialog and to close it.
        baseActivity= BaseActivity()

        // Text fields are copied as they are, with no formatting, so the row shows exactly the
        // strings the report item holds.
        holder.txtTrnid.text = se.transactionID
        holder.txtDate.text = se.transactionDate
        holder.txtStatus.text = se.status
        holder.txtRecMobno.text= se.recipientMobileNo
        holder.txtMode.text = se.channel
        holder.txtRecNM.text = se.recipientName

        holder.txtSenderMobno.text = se.customerMobileNo
        holder.txtSenderNM.text = se.customerName
        holder.txtAccno.text = se.accountNo
        holder.txtBankNM.text = se.bankName
        holder.txtBankRef.text=se.bankRefNo
        holder.txtBankNM.text=se.bankName
        holder.txtAMT.text=se.amount
        holder.txtCharge.text=se.charge
        holder.txtEarn.text=se.earn
        holder.txtRemarks.text=se.remarks

        // The listener captures this bind's item. Because a recycled row gets a new listener on
        // each bind, the button always opens the receipt for the item currently shown. Both
        // branches send the same extra keys, so the receiving screen reads one set of names. When
        // bno is above zero, the receipt uses the b-prefixed fields (btid, butr, bamt, bfee);
        // otherwise it uses transactionID, bankRefNo, amount and transactionFee.
        holder.btnsumbit.setOnClickListener {
            if(se.bno>0){
                val total: Double =  se.bamt.toDouble()+se.bfee.toDouble()

                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                // The customer-care number comes from the shared CommonGeSe.GeSe holder, not from
                // the row item.
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                intent.putExtra("dmrbtid", se.btid )
                intent.putExtra("dmrtrandate", se.transactionDate)
                intent.putExtra("dmrCustName", se.customerName)
                intent.putExtra("dmrCustMobno", se.customerMobileNo)
                // toString keeps this extra a String, like the other receipt fields.
                intent.putExtra("dmrReceipetMobno", se.recipientMobileNo.toString())
                intent.putExtra("dmrReceiptname", se.recipientName)
                intent.putExtra("dmrBankName", se.bankName)
                intent.putExtra("dmrAccontno", se.accountNo)
                // In this branch the receipt's bank reference is butr, not the bankRefNo shown in
                // the row.
                intent.putExtra("dmrBankrefno",  se.butr)
                intent.putExtra("dmrstatus", se.status)
                intent.putExtra("dmramt", se.bamt)
                intent.putExtra("dmrfee", se.bfee)
                // The total is sent as text produced by Double.toString, so whole sums keep a ".0"
                // suffix.
                intent.putExtra("dmrtotal", total.toString())
                // Both branches send a fixed "-" for GST and the fixed PID "dmrbill".
                intent.putExtra("dmrgst","-")
                intent.putExtra("PID","dmrbill")
                con.startActivity(intent)
            }

            else{
                // The fee here is transactionFee, not the charge shown in the row. Example: amount
                // "250" and transactionFee "10" give 260.0, which is sent as "260.0". Non-numeric
                // text throws, as in the other branch.
                val total: Double =  se.amount.toDouble()+se.transactionFee.toDouble()

                val intent = Intent(con, PdfEditorExampleActivity::class.java)
                intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
                // Without a b-prefixed record, the row's own transactionID is sent as the receipt
                // id.
                intent.putExtra("dmrbtid", se.transactionID )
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
                intent.putExtra("dmrtotal", total.toString())
                intent.putExtra("dmrgst","-")
                intent.putExtra("PID","dmrbill")
                con.startActivity(intent)
            }
        }


        // Status is matched ignoring case. A status that matches no branch gets the row layout's
        // default text colour.
        if (se.status.equals("PENDING", ignoreCase = true))
            holder.txtStatus.setTextColor(Color.parseColor("#0096ff"))
        else if (se.status.equals("SUCCESS", ignoreCase = true))
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0))
        else if (se.status.equals("FAILED", ignoreCase = true))
            holder.txtStatus.setTextColor(Color.RED)
        else if (se.status.equals("Hold", ignoreCase = true))
            holder.txtStatus.setTextColor(Color.parseColor("#a020f0"))
        else if (se.status.equals("Refunded", ignoreCase = true))
            holder.txtStatus.setTextColor(Color.parseColor("#F880A9"))
        else if (se.status.equals("Under Queue", ignoreCase = true)) {
            holder.txtStatus.setTextColor(Color.BLUE)
            holder.txtStatus.setTextColor(Color.CYAN)
        } else
            holder.txtStatus.setTextColor(holder.statusColors)
    }

    /**
     * An empty list gives zero, and the RecyclerView then shows no rows.
     */
    override fun getItemCount(): Int {
        return data.size

    }

    /**
     * View lookups happen once, when the holder is created, and are reused on every bind of the
     * recycled row.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var item = row

        var txtTrnid: TextView = item.findViewById<TextView>(R.id.trnid)
        var txtStatus: TextView = item.findViewById<TextView>(R.id.status)
        /**
         * This is captured right after the lookup, before any bind changes the colour. It
         * therefore holds the layout's original ColorStateList, which onBindViewHolder restores
         * for unmatched statuses.
         */
        val statusColors = txtStatus.textColors
        var txtRecMobno: TextView = item.findViewById<TextView>(R.id.recepient_mobile)
        var txtRecNM: TextView = item.findViewById<TextView>(R.id.recepient_name)
        var txtSenderMobno: TextView = item.findViewById(R.id.sender_mobile)
        var txtSenderNM: TextView = item.findViewById(R.id.sender_name)
        var txtBankNM: TextView = item.findViewById<TextView>(R.id.recepient_bank)
        var txtBankRef: TextView = item.findViewById(R.id.recepient_refno)
        var txtAccno: TextView = item.findViewById(R.id.recepient_acno)
        var txtAMT: TextView = item.findViewById<TextView>(R.id.recepient_amt)
        var txtMode: TextView = item.findViewById<TextView>(R.id.recepient_mode)
        var txtDate: TextView = item.findViewById<TextView>(R.id.trn_date)
        var txtCharge: TextView = item.findViewById<TextView>(R.id.charge)
        var txtEarn: TextView = item.findViewById<TextView>(R.id.earn)
        var txtRemarks: TextView = item.findViewById<TextView>(R.id.remarks)
        /**
         * Its click listener is replaced on every bind, in onBindViewHolder.
         */
        var btnsumbit: Button = item.findViewById<Button>(R.id.btnsumbit)


    }

      /**
       * All parameters are placed into the receipt HTML as they are. The only extra text added is
       * the footer, built from CommonGeSe.GeSe.firm and the current time. The progress dialog
       * stays open until the page finishes loading, and the print job starts at that point.
       */
      fun doWebViewPrint(context: Context,custcare:String,trid:String,trndate:String,sendername:String,sendermob:String,recipientname:String,beneficiaryno:String,bankname:String,accountno:String,benkrefno:String,satus:String,gstno:String,amt:String,charge:String,total:String,trnmode:String,


      ) {
        // The dialog is closed in onPageFinished. If the page never finishes loading, it stays
        // open.
        baseActivity.showProgressDialog(context)
        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // Returning false from shouldOverrideUrlLoading lets the WebView load any navigation
        // itself instead of handing it to another app.
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // The print adapter is created only after the page has loaded, so the printed document
            // holds the finished receipt. Then the dialog closes and the kept reference is
            // released.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context,view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        // Footer text: firm name and the current date and time
        val cal =
            Calendar.getInstance()
        // A fixed time zone makes the footer time the same whatever the device's zone.
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val Year: Int = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so adding one gives the calendar month number, such as
        // 2 becoming 3.
        val Month: Int = cal.get(Calendar.MONTH) + 1
        val Day: Int = cal.get(Calendar.DAY_OF_MONTH)
        val hours: Int = cal.get(Calendar.HOUR_OF_DAY)
        val mins: Int = cal.get(Calendar.MINUTE)
        val secs: Int = cal.get(Calendar.SECOND)
        // Fields are joined with colons and have no zero padding. Example: day 5, month 3, hour 9,
        // minute 7 and second 3 give "5:3:<year>:9:7:3" after the firm name and a line break.
        val printFileName = CommonGeSe.GeSe.firm + "<br/> at " + Day + ":" + Month+":"+Year + ":"+hours+":"+mins+":"+secs
        // The print-media style sets zero page and html margins. The logo comes from the app's
        // assets folder. The receipt table lists its fields in a fixed order and ends with the
        // Transaction Mode row, and the footer cell shows printFileName.
        val sumbit="<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "             <tr style=\"border: none;\">\n" +
                "                <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                    <h5 class=\"auto-style4\" style=\"text-align:center;\">Customer Care : <span id=\"txtCCare\">"+custcare+"</span></h5>\n" +
                "                    <div style=\"height: 15px; width:100%;\">\n" +
                "                        <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                            <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                        </h4>\n" +
                "                    </div>\n" +
                "                </td>\n" +
                "            </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                   <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+trid+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 14px;\">"+sendername+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+sendermob+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+recipientname+"</td>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+beneficiaryno+"</td>\n" +
                "                    </tr>\n" +
                "                          <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+bankname+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountno+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+amt+"</td>\n" +
                "                    </tr>\n" +
                "                          <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +
                "                         <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +
                "                           <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">GST No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+gstno+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+charge+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+total+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                 \n" +
                "                \n" +
                "               \n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+trnmode+"</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"+printFileName+"</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"
        // Generate an HTML document on the fly:
        webView.loadDataWithBaseURL(null, sumbit, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }
    /**
     * The PrintManager gets a document adapter from the already loaded WebView and starts the job
     * with default attributes. The system print dialog then lets the user choose the printer or
     * save a PDF.
     */
    private fun createWebPrintJob(context: Context,webView: WebView) {

        // Get a PrintManager instance
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

        // Every receipt uses this same name, both for the print adapter and for the print job.
        val jobName = "Document"

        // Get a print adapter instance
        val printAdapter = webView.createPrintDocumentAdapter(jobName)

        // Create a print job with name and adapter instance
        printManager.print(
            jobName,
            printAdapter,
            PrintAttributes.Builder().build()
        )
    }
}
