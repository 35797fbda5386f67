/*
 * Shows a list of card-payment report records in a RecyclerView and can turn a single record into
 * an HTML receipt that is sent to the Android print framework. When a row is bound, its record's
 * fields are written into the row's text views, the status text is coloured by its value, and the
 * download button opens a separate activity with the record's fields as intent extras. The two
 * print methods share one flow: they show a progress dialog, build an HTML page, and load it into
 * an off-screen WebView. When loading finishes, the page is handed to the PrintManager, the dialog
 * is closed and the shared WebView reference is cleared. The print methods use baseActivity, which
 * is set only during binding, so at least one row must be bound before either print method is
 * called.
 */
package com.obdero.Adapter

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
import com.dalvadex.GetSet.IPBPMTReportGeSe
import com.obdero.R

import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * Adapter over a caller-owned list of report records. The list may hold nulls in its type, but
 * binding asserts that each item is non-null.
 */
class IPCreditreportAdapter(context: Context, mData: ArrayList<IPBPMTReportGeSe?>) :
    RecyclerView.Adapter<IPCreditreportAdapter.ViewHolder>() {
    /**
     * The caller's list itself, not a copy. Changes the caller makes show up on the next bind or
     * item count, provided the caller notifies the adapter.
     */
    private val data: ArrayList<IPBPMTReportGeSe?>
    /**
     * Assigned a fresh BaseActivity on every bind. If either print method runs before any row has
     * been bound, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Used to start the download activity from row clicks. The print methods take their own
     * context argument instead.
     */
    var con: Context
    /**
     * Holds the print WebView from the moment loading starts until onPageFinished clears it, so
     * the view is not collected while its page is still loading. Only one print at a time is held
     * here: a second call replaces the reference.
     */
    var mWebView: WebView? = null

    init {
        data = mData
        con = context
    }

    /**
     * Inflates a new, detached row each time. attachToRoot is false because RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.ip_credicard_report, parent, false)
        return ViewHolder(view)
    }

    /**
     * Fills a recycled holder from the record at this position. Views carry over from the row's
     * previous use unless this method sets them again, so any new field must be set on every bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null entry in the list makes this assertion throw NullPointerException and stops the
        // bind.
        val se: IPBPMTReportGeSe = data[position]!!
        // Replaces the print helper each time any row is bound, so the print methods use whichever
        // instance the latest bind created.
        baseActivity = BaseActivity()
        holder.trnid.setText(se.getTransactionID())
        holder.trndate.setText(se.getTransactionDate())
        holder.tv_cardholdername.setText(se.getRecipientName())
        holder.cardno.setText(se.getAccountNo())
        // String concatenation turns a null amount into the text "null", so such a row reads "Rs :
        // null".
        holder.tv_amount.setText("Rs : " + se.getAmount())
        holder.tv_bankrefno.setText(se.getBankRefNo())
        holder.tv_bankname.setText(se.getBankName())
        holder.tv_charge.setText(se.getTransactionFee())
        holder.status.setText(se.getStatus())
        // The click handler captures this record (se), not the position. A click therefore opens
        // the record that was bound when the handler was set, and the handler is replaced on the
        // next bind of this holder.
        holder.btndownload.setOnClickListener { view ->
            val intent = Intent(con, PdfEditorExampleActivity::class.java)
            intent.putExtra("IPTrnId", se.getTransactionID())
            intent.putExtra("IPTrndate", se.getTransactionDate())
            intent.putExtra("IPBankname", se.getBankName())
            intent.putExtra("IPAccno", se.getAccountNo())
            intent.putExtra("IPRecipientName", se.getRecipientName())
            // The four extras from here down are asserted non-null, so a record missing its
            // status, amount, fee or bank reference throws NullPointerException when the button is
            // clicked. The five extras above are passed as they are, nulls included.
            intent.putExtra("IPStatustext", se.getStatus()!!)
            intent.putExtra("IPAmount", se.getAmount()!!)
            intent.putExtra("IPtrnfee", se.getTransactionFee()!!)
            intent.putExtra("IPbankref", se.getBankRefNo()!!)
            // The fixed value "IPcreditcard" tells the receiving activity which kind of record
            // these extras describe.
            intent.putExtra("PID", "IPcreditcard")
            con.startActivity(intent)
        }


        // Statuses are matched ignoring case. A null status matches none of these branches, and
        // neither does any text not listed, so they take the row layout's own color and no
        // visibility is set for them here.
        if (se.getStatus().equals("PENDING", ignoreCase = true)) {
            holder.status.setTextColor(Color.parseColor("#0096ff"))
        } else if (se.getStatus().equals("SUCCESS", ignoreCase = true)) {

            // The SUCCESS branch is the only place that makes the download button visible.
            // Whatever the layout sets for the button applies to every other status.
            holder.btndownload.setVisibility(View.VISIBLE)
            holder.status.setTextColor(Color.rgb(0, 100, 0))
        } else if (se.getStatus().equals("FAILED", ignoreCase = true)) {
            holder.status.setTextColor(Color.RED)
        } else if (se.getStatus().equals("Hold", ignoreCase = true)) {
            holder.status.setTextColor(Color.parseColor("#a020f0"))
        } else if (se.getStatus().equals("Refunded", ignoreCase = true)) {
            holder.status.setTextColor(Color.parseColor("#F880A9"))
        } else if (se.getStatus().equals("Under Queue", ignoreCase = true)) {
            holder.status.setTextColor(Color.BLUE)
            // The second call overrides the first, so "Under Queue" is shown in cyan.
            holder.status.setTextColor(Color.CYAN)
        } else {
            // Restores the colour list read from the layout when the holder was created. Without
            // this, a recycled row would keep the colour of the status it showed before.
            holder.status.setTextColor(holder.statusColors)
        }
    }

    /**
     * Counts every entry, nulls included, so a null entry still gets a position and fails when it
     * is bound.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Builds a receipt with sender, beneficiary, account, amount, charge, total, date, bank
     * reference, status and mode, then prints it. Every value is placed into the HTML exactly as
     * passed. The print dialog appears only after the page finishes loading, not when this method
     * returns.
     */
    fun doWebViewPrint(
        context: Context, trid: String, trndate: String,
        sendername: String, sendermob: String, recipientname: String, accountno: String,
        benkrefno: String, satus: String, amt: String, charge: String, total: String, trnmode: String
    ) {
        // The dialog stays up until onPageFinished closes it. If loading never finishes, nothing
        // in this method closes it.
        baseActivity.showProgressDialog(context)

        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // The client is set before loading starts so that onPageFinished is sure to reach this
        // listener.
        webView.setWebViewClient(object : WebViewClient() {
            // Returning false lets the WebView load the navigation itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // The print adapter is created while the view is still referenced. Only after that
            // does this callback close the dialog and drop the field reference.
            override fun onPageFinished(view: WebView, url: String) {

                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        })

        // Generate an HTML document on the fly:

        val cal = Calendar.getInstance()
        // Fixes the footer time to the Asia/Calcutta zone, whatever zone the device uses.
        cal.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"))
        val mYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so index 2 becomes 3.
        val mMonth = cal.get(Calendar.MONTH) + 1
        val mDay = cal.get(Calendar.DATE)
        val mHour = cal.get(Calendar.HOUR_OF_DAY)
        val mMinute = cal.get(Calendar.MINUTE)
        val mSec = cal[Calendar.SECOND]
        // Numbers are joined with colons and no zero padding. Day 5, month 3, 9 h 7 min 3 s gives
        // "5:3:<year>:9:7:3" after the firm name and a line break.
        val curDate: String = (CommonGeSe.GeSe.firm + "<br/> at " + mDay + ":" + mMonth + ":" + mYear
                + ":" + mHour + ":" + mMinute + ":" + mSec)

        val htmlDocument = ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                   <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"
                + trid + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 14px;\">"
                + sendername + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"
                + sendermob + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"
                + recipientname + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"
                + accountno + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"
                + amt + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"
                + charge + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"
                + total + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"
                + trndate + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"
                + benkrefno + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"
                + satus + "</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"
                + trnmode + "</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">"
                + curDate + "</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>")

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)

        // Assigned after loadDataWithBaseURL returns. Loading continues in the background, and
        // onPageFinished later sets this field back to null.
        mWebView = webView
    }

    /**
     * Same flow as doWebViewPrint, but the receipt has card fields: bank name, card number,
     * amount, charge, bank reference, date, card holder and status. It has no sender, total or
     * transaction mode rows.
     */
    fun doWebViewPrintCreditcard(
        context: Context, trid: String, trndate: String,
        bankname: String, accountno: String, cardholdername: String,
        satus: String, amt: String, charge: String, bankrefno: String
    ) {
        // Needs baseActivity to be set already, just like the other print method. The dialog is
        // closed from onPageFinished.
        baseActivity.showProgressDialog(context)

        // Create a WebView object specifically for printing
        val webView = WebView(context)
        // Same client as in doWebViewPrint: navigation stays inside this WebView, and printing
        // starts once the page has finished loading.
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Prints first and then clears mWebView, the same order as the other print method.
            override fun onPageFinished(view: WebView, url: String) {

                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        })

        // Generate an HTML document on the fly:

        val cal = Calendar.getInstance()
        // The footer time uses the same zone and the same unpadded, colon-joined format as
        // doWebViewPrint.
        cal.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"))
        val mYear = cal.get(Calendar.YEAR)
        val mMonth = cal.get(Calendar.MONTH) + 1
        val mDay = cal.get(Calendar.DATE)
        val mHour = cal.get(Calendar.HOUR_OF_DAY)
        val mMinute = cal.get(Calendar.MINUTE)
        val mSec = cal[Calendar.SECOND]
        val curDate: String = (CommonGeSe.GeSe.firm + "<br/> at " + mDay + ":" + mMonth + ":" + mYear
                + ":" + mHour + ":" + mMinute + ":" + mSec)

        // Same styles, logo, heading and footer as the other receipt. Only the rows of the inner
        // table differ, and accountno is shown under the label "Card No".
        val htmlDocument = ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                   <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trid + "</td>\n" +
                "                    </tr>\n" +
                "\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + bankname + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Card No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountno + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amt + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + bankrefno + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Card Holder Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + cardholdername + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n" +
                "                    </tr>\n" +
                "             \n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + curDate + "</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>")

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)

        // Replaces any WebView an earlier print call still holds. onPageFinished from either call
        // sets this field to null.
        mWebView = webView
    }


    //create a new webview and call this function
    private fun createWebPrintJob(context: Context, webView: WebView) {

        //create object of print manager in your device
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

        //create object of print adapter
        val printAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter("Document")

        //start a print job named "Document"
        printManager.print("Document", printAdapter, PrintAttributes.Builder().build())
    }

    /**
     * Looks up every row view once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var trnid: TextView
        var trndate: TextView
        var tv_cardholdername: TextView
        var cardno: TextView
        var tv_amount: TextView
        var tv_bankrefno: TextView
        var tv_bankname: TextView
        var tv_charge: TextView
        var status: TextView
        var btndownload: Button
        var item: View

        init {
            item = row
            // If an id is missing from the layout, findViewById returns null and the cast fails,
            // which stops the holder from being built.
            trnid = row.findViewById<View?>(R.id.trnid) as TextView
            trndate = item.findViewById<View?>(R.id.trndate) as TextView
            tv_cardholdername = item.findViewById<View?>(R.id.tv_cardholdername) as TextView
            cardno = item.findViewById<View?>(R.id.cardno) as TextView
            tv_amount = item.findViewById<View?>(R.id.tv_amount) as TextView
            tv_bankrefno = item.findViewById<View?>(R.id.tv_bankrefno) as TextView
            tv_bankname = item.findViewById<View?>(R.id.tv_bankname) as TextView
            tv_charge = item.findViewById<View?>(R.id.tv_charge) as TextView
            status = item.findViewById<View?>(R.id.status) as TextView
            // The button is looked up by the layout id "download", not by the property's own name.
            btndownload = item.findViewById<View?>(R.id.download) as Button
        }

        /**
         * Reads the layout's default status colours after the init block has assigned status.
         * Kotlin runs property initializers and init blocks in order, so this line must stay below
         * the init block. Binding uses this value for statuses that have no colour of their own.
         */
        val statusColors = status.textColors
    }
}
