/*
 * Binds a list of transaction report rows into a RecyclerView and turns a chosen row into a
 * receipt. The adapter's fixed page-type string is compared against string resources, and it
 * decides for each row which labels and values show and which extras the download button sends to
 * PdfEditorExampleActivity. The receipt builders load an HTML document into an off-screen WebView
 * and, once it has loaded, hand it to the system print service. A second path renders a WebView to
 * a bitmap, places it on a one-page PDF and shares the file. The receipt builders depend on
 * baseActivity, which is assigned only in onBindViewHolder, and a nested AsyncTask fetches one
 * line from a server while a progress dialog shows.
 */
package com.obdero.Adapter

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.print.pdf.PrintedPdfDocument
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.obdero.AepsreportGese
import com.obdero.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Scanner
import java.util.TimeZone

/**
 * Adapter over a list the caller owns. The list is held by reference and not copied, so a caller
 * that changes it must call the RecyclerView notify methods itself. prefix becomes pagetype and
 * never changes afterwards, so within one adapter every row takes the same display branch and the
 * same receipt branch.
 */
class AepsreportAdapter (context: Context, mData: ArrayList<AepsreportGese>, prefix: String) : RecyclerView.Adapter<AepsreportAdapter.ViewHolder>() {
    var context: Context
    private val data: ArrayList<AepsreportGese>
    val aepsurl = ""
    /**
     * Label shown beside the first value row. The card and biller branches set it before putting
     * it on screen; the other two branches never read it.
     */
    var ccnumber = "Aadhaar No"
    /**
     * Label for the balance row. Only the card-report branch shows its starting value, and the
     * biller branch replaces it first. It is adapter-wide and pagetype never changes, so whatever
     * one bind leaves here is what the next bind sees.
     */
    var accbal = "UTR"
    /**
     * Compared by string equality with R.string.txt_ccreport, R.string.cms_report and
     * R.string.matm_report. Any other value falls through to the Aadhaar layout and the Aadhaar
     * receipt.
     */
    var pagetype: String
    /**
     * Holds the off-screen receipt WebView from the start of its HTML load until onPageFinished
     * sets it back to null. This gives the view a reference that outlives the method that built
     * it.
     */
    var mWebView: WebView? = null
    var builder: AlertDialog.Builder? = null
    /**
     * Given a new BaseActivity on every bind and used by the three receipt builders for the
     * progress dialog. Because it is lateinit, calling a builder before any row has been bound
     * throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity

    /**
     * Caches the row's views, looked up once per inflated row, so that rebinding a recycled row
     * only sets text, colour and visibility.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {


        /**
         * Each field below is tied to one id in R.layout.aeps_report_row by the init block.
         */
        var Tv_TrnID: TextView

        var Tv_TrnDate: TextView

        var Tv_CustMobile: TextView

        var Tv_Rrn: TextView


        var Tv_Bankname: TextView
        var Tv_Aadharno: TextView
        /**
         * Holds the label beside Tv_Aadharno, not the value. The card, biller and matm branches
         * write their own label here, and the default branch leaves the layout's text.
         */
        var txtadharno: TextView
        var Tv_Amount: TextView

        var Tv_ACbal: TextView
        var Tv_Mode: TextView

        var Tv_Remarks: TextView

        /**
         * Declared nullable, but init assigns it through a non-null cast and the bind code
         * dereferences it with !!, so the row layout must contain this view.
         */
        var Tv_Discount_R: TextView?

        var Tv_Discount_P: TextView?

        var Tv_StatusText: TextView
        /**
         * Label beside Tv_ACbal. Only the card and biller branches write it, so other page types
         * keep the layout's own text.
         */
        var txt_accbal: TextView
        /**
         * The download button. Its click handler is replaced on every bind, and its visibility
         * follows the row's status.
         */
        var imgdownload: Button
        /**
         * Wrappers for the mode row and the bank-name row. The card layout and the biller layout
         * both hide them.
         */
        var lymode: LinearLayout
        var lybankname: LinearLayout
        /**
         * Discount row wrapper. Only the biller layout hides it.
         */
        var laydiscount: LinearLayout?
        var item: View

        /**
         * Every lookup uses a hard cast. A layout that lacks one of these ids, or uses another
         * widget type for it, makes holder creation fail with an exception.
         */
        init {
            this.item = row
            Tv_TrnID = row.findViewById<View>(R.id.trnid) as TextView
            Tv_TrnDate = row.findViewById<View>(R.id.TrnDate) as TextView
            Tv_CustMobile = row.findViewById<View>(R.id.CustMobile) as TextView
            Tv_Rrn = row.findViewById<View>(R.id.Rrn) as TextView
            Tv_Bankname = row.findViewById<View>(R.id.bankname) as TextView
            Tv_Aadharno = row.findViewById<View>(R.id.aadharno) as TextView
            txtadharno = row.findViewById<View>(R.id.txt_adharno) as TextView
            Tv_Amount = row.findViewById<View>(R.id.Amount) as TextView
            Tv_ACbal = row.findViewById<View>(R.id.abbal) as TextView
            Tv_Mode = row.findViewById<View>(R.id.txnmode) as TextView
            txt_accbal = row.findViewById<View>(R.id.txtaccbal) as TextView
            Tv_Discount_P = row.findViewById<View>(R.id.Discount_P) as TextView
            Tv_Discount_R = row.findViewById<View>(R.id.Discount_R) as TextView
            Tv_StatusText = row.findViewById<View>(R.id.trnstatus) as TextView
            Tv_Remarks = row.findViewById<View>(R.id.remarks) as TextView
            lymode = row.findViewById<View>(R.id.ly_mode) as LinearLayout
            lybankname = row.findViewById<View>(R.id.ly_bankname) as LinearLayout
            imgdownload = row.findViewById<View>(R.id.btnsumbit) as Button
            laydiscount = row.findViewById<View>(R.id.ly_discountp) as LinearLayout


        }

        /**
         * Property initializers and init blocks run in declaration order, so this reads
         * Tv_StatusText after init has assigned it. It keeps the layout's original colour list so
         * that a recycled row whose status matches no known value can get that colour back.
         */
        val statusColors = Tv_StatusText.textColors
    }

    init {
        this.data = mData
        this.pagetype = prefix
        this.context = context
    }

    /**
     * RecyclerView calls this only when it needs a new row. attachToRoot is false because
     * RecyclerView adds the row to its parent itself.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.aeps_report_row, parent, false)
        return ViewHolder(view)

    }

    /**
     * Fills one row from data[position] and wires its download button. The page type picks one of
     * four ways to fill the identity and balance fields, the common fields are then copied
     * unchanged, and last the status sets the text colour and whether the button shows. Each gese
     * field read with !! throws if it is null.
     */
    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val gese = data[position]
        // These four locals are captured by the click lambda below, so a receipt uses the values
        // prepared at bind time rather than reading the row again.
        var uidadapt: String? = null
        var acbal: String? = null
        var uidcard: String? = ""
        var acbalcard: String? = ""
        baseActivity = BaseActivity()
        // The click handler uses the context that was current when the row was bound
        var context = this.context
        // Card report: the bank and mode rows are hidden, and the number is shown raw under the
        // card label. The balance appears under whatever accbal holds.
        if (pagetype == context!!.resources.getString(R.string.txt_ccreport)) {
            holder.lybankname.visibility = View.GONE
            holder.lymode.visibility = View.GONE
            ccnumber = "Card Number"
            holder.Tv_Aadharno.text = gese.aadharNo
            holder.txtadharno.text = ccnumber
            holder.txt_accbal.text = accbal
            holder.Tv_ACbal.text = gese.acBal
            // Read back from the TextViews so that the card receipt receives exactly what the row
            // shows.
            uidcard = holder.Tv_Aadharno.text.toString()
            acbalcard = holder.Tv_ACbal.text.toString()
        } else if (pagetype == context!!.resources.getString(R.string.cms_report)) {
            // Biller layout: udf1 fills the first value and acBal the second, under biller labels.
            // The discount row is hidden as well.
            holder.lybankname.visibility = View.GONE
            holder.lymode.visibility = View.GONE
            ccnumber = "Biller Name"
            holder.Tv_Aadharno.text = gese.udf1
            holder.txtadharno.text = ccnumber
            accbal = "Biller ID"
            holder.txt_accbal.text = accbal
            holder.Tv_ACbal.text = gese.acBal
            holder.laydiscount!!.visibility = View.GONE

        } else if (pagetype == context!!.resources.getString(R.string.matm_report)) {
            // This branch keeps the bank and mode rows, shows aadharNo raw, and takes the first
            // label from R.string.ccnumber.
            holder.Tv_Aadharno.text = gese.aadharNo
            holder.txtadharno.text = context!!.resources.getString(R.string.ccnumber)
            // replace removes every occurrence of the text, not just a leading one. For example,
            // "ACC Bal: 1250.00" becomes "1250.00", and a value without that text passes through
            // unchanged.
            acbal = gese.acBal!!.replace("ACC Bal: ", "").toString()
            holder.Tv_ACbal.text = acbal
        } else {
            // The same stripping applies to the identity: "UID: XXXX1234" becomes "XXXX1234". Only
            // this default branch sets uidadapt, and only the default receipt path reads it.
            uidadapt = gese.aadharNo!!.replace("UID: ", "").toString()
            holder.Tv_Aadharno.text = uidadapt
            acbal = gese.acBal!!.replace("ACC Bal: ", "").toString()
            holder.Tv_ACbal.text = acbal
        }
        // Fields common to every page type are copied as they are. A null value shows as empty
        // text.
        holder.Tv_TrnID.text = gese.trnID
        holder.Tv_TrnDate.text = gese.trnDate
        holder.Tv_CustMobile.text = gese.custMobile
        holder.Tv_Rrn.text = gese.rrn
        holder.Tv_Bankname.text = gese.bankname
        holder.Tv_Mode.text = gese.mode
        holder.Tv_Amount.text = gese.amount
        holder.Tv_Discount_P!!.text = gese.discount_P
        holder.Tv_Discount_R!!.text = gese.discount_R
        holder.Tv_StatusText.text = gese.statusText
        holder.Tv_Remarks.text = gese.remarks

        // A new handler is set on every bind, so a recycled row's button always acts on the gese
        // from its most recent bind.
        holder.imgdownload.setOnClickListener(View.OnClickListener {
            var trnid = holder.Tv_TrnID.text.toString()
            var trndate = holder.Tv_TrnDate.text.toString()
            var custmob = holder.Tv_CustMobile.text.toString()
            var rrn = holder.Tv_Rrn.text.toString()
            var bankname = holder.Tv_Bankname.text.toString()
            var mode = holder.Tv_Mode.text.toString()
            var amount = holder.Tv_Amount.text.toString()
            var discountp = holder.Tv_Discount_P!!.text.toString()
            var discountr = holder.Tv_Discount_R!!.text.toString()
            var status = holder.Tv_StatusText.text.toString()
            var remarks = holder.Tv_Remarks.text.toString()

            // Computed from the model, not from the screen, at the moment of the tap. For example,
            // amount "100" and charge "5.50" give 105.50. A non-numeric value throws
            // NumberFormatException, and a null charge throws at the !!.
            var totalamount = gese.amount!!.toBigDecimal() + gese.charge!!.toBigDecimal()



            // All four branches send the same extra names and differ only in the identity value,
            // the balance value, the mode and PID. The extra names are plain strings, so anything
            // that reads them must use exactly these spellings. This first branch sends the raw
            // aadharNo, the balance stripped at bind time, and PID "card".
            if(pagetype== context!!.resources.getString(R.string.matm_report)){

                val intent = Intent(context, PdfEditorExampleActivity::class.java)
                intent.putExtra("sTrnId", gese.trnID!!)
                intent.putExtra("sTrndate", gese.trnDate!!)
                intent.putExtra("sAdharno", gese.aadharNo!!)
                intent.putExtra("sCustmobno", gese.custMobile!!)
                intent.putExtra("sBankname", gese.bankname!!)
                intent.putExtra("sAccBal", acbal!!)
                intent.putExtra("sRrn", gese.rrn!!)
                intent.putExtra("sStatustext", gese.statusText!!)
                intent.putExtra("sAmount", gese.amount!!)
                intent.putExtra("sCharge", gese.charge!!)
                intent.putExtra("sTotal", totalamount.toString())
                intent.putExtra("sMode", gese.mode!!)
                intent.putExtra("PID", "card")
                context.startActivity(intent);

            }else if(pagetype==context.resources.getString(R.string.txt_ccreport)){

                // The card-report receipt sends the identity and balance read back from the row's
                // TextViews at bind time, with PID "card".
                val intent = Intent(context, PdfEditorExampleActivity::class.java)
                intent.putExtra("sTrnId", gese.trnID!!)
                intent.putExtra("sTrndate", gese.trnDate!!)
                intent.putExtra("sAdharno", uidcard.toString())
                intent.putExtra("sCustmobno", gese.custMobile!!)
                intent.putExtra("sBankname", gese.bankname!!)
                intent.putExtra("sAccBal", acbalcard!!)
                intent.putExtra("sRrn", gese.rrn!!)
                intent.putExtra("sStatustext", gese.statusText!!)
                intent.putExtra("sAmount", gese.amount!!)
                intent.putExtra("sCharge", gese.charge!!)
                intent.putExtra("sTotal", totalamount.toString())
                intent.putExtra("sMode", gese.mode!!)
                intent.putExtra("PID", "card")
                context.startActivity(intent);
            }
                            else  if (pagetype == context!!.resources.getString(R.string.cms_report)) {
                                // Biller receipt: udf1 goes in the identity slot and the unchanged
                                // acBal in the balance slot. The mode is a fixed com.norvalia.R
                                // resource label instead of gese.mode, and PID is "cms".
                                val intent = Intent(context, PdfEditorExampleActivity::class.java)
                                intent.putExtra("sTrnId", gese.trnID!!)
                                intent.putExtra("sTrndate", gese.trnDate!!)
                                intent.putExtra("sAdharno", gese.udf1!!)
                                intent.putExtra("sCustmobno", gese.custMobile!!)
                                intent.putExtra("sBankname", gese.bankname!!)
                                intent.putExtra("sAccBal", gese.acBal!!)
                                intent.putExtra("sRrn", gese.rrn!!)
                                intent.putExtra("sStatustext", gese.statusText!!)
                                intent.putExtra("sAmount", gese.amount!!)
                                intent.putExtra("sCharge", gese.charge!!)
                                intent.putExtra("sTotal", totalamount.toString())
                                intent.putExtra("sMode", this@AepsreportAdapter.context.resources.getString(com.norvalia.R.string.lbl_cms))
                                intent.putExtra("PID", "cms")
                                context.startActivity(intent);

                            }
                                else {
                // Default receipt: sends the Aadhaar value and balance stripped at bind time, with
                // PID "aadharcard". Both were set in the default bind branch, so the !! holds for
                // this page type.
                val intent = Intent(context, PdfEditorExampleActivity::class.java)
                intent.putExtra("sTrnId", gese.trnID!!)
                intent.putExtra("sTrndate", gese.trnDate!!)
                intent.putExtra("sAdharno", uidadapt!!)
                intent.putExtra("sCustmobno", gese.custMobile!!)
                intent.putExtra("sBankname", gese.bankname!!)
                intent.putExtra("sAccBal", acbal!!)
                intent.putExtra("sRrn", gese.rrn!!)
                intent.putExtra("sStatustext", gese.statusText!!)
                intent.putExtra("sAmount", gese.amount!!)
                intent.putExtra("sCharge", gese.charge!!)
                intent.putExtra("sTotal", totalamount.toString())
                intent.putExtra("sMode", gese.mode!!)
                intent.putExtra("PID", "aadharcard")
                context.startActivity(intent);
            }

        })


        // The match ignores case. Only "Success" of these five shows the download button. A status
        // outside them takes the row layout's own text colour and button visibility.
        if (gese.statusText.equals("PENDING", ignoreCase = true)) {

            holder.Tv_StatusText.setTextColor(Color.parseColor("#F1B605"))
            holder.imgdownload.visibility = View.GONE
        } else if (gese.statusText.equals("Success", ignoreCase = true)) {

            // Among the five named statuses, Success is the only one that keeps the download
            // button visible.
            holder.Tv_StatusText.setTextColor(Color.rgb(0, 100, 0))
            holder.imgdownload.visibility = View.VISIBLE
        } else if (gese.statusText.equals("Reversed", ignoreCase = true)) {

            holder.Tv_StatusText.setTextColor(Color.parseColor("#096ff0"))
            holder.imgdownload.visibility = View.GONE
        } else if (gese.statusText.equals("Hold", ignoreCase = true)) {

            holder.Tv_StatusText.setTextColor(Color.parseColor("#a020f0"))
            holder.imgdownload.visibility = View.GONE
        } else if (gese.statusText.equals("Under Queue", ignoreCase = true)) {

            holder.Tv_StatusText.setTextColor(Color.parseColor("#fe017f00"))
            holder.imgdownload.visibility = View.GONE
        } else {
            // Restores the colour list saved when the holder was created. Without it, a recycled
            // row could keep the colour set for its previous status.
            holder.Tv_StatusText.setTextColor(holder.statusColors)
            // Any status outside the five also shows the button, the same as Success.
            holder.imgdownload.visibility = View.VISIBLE
        }


    }


    /**
     * Reads the list size on every call, so it reflects the list as it is now; the adapter keeps
     * no count of its own.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Builds an HTML receipt from the given values and sends it to the system print service once
     * it has loaded. The order matters: the progress dialog opens, the client is attached before
     * loading starts, and printing can begin only in onPageFinished because the document must be
     * rendered first. Values are inserted into the HTML as given. total is a Double, so 105.5
     * prints as "105.5".
     */
    fun doWebViewPrint(context: Context, trid: String, trndate: String, aadharno: String,
                       custmob: String, banknm: String, accountbal: String, benkrefno: String,
                       satus: String, amt: String, charge: String,total:Double,mode: String) {

        baseActivity.showProgressDialog(context)
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {

            // Returning false lets the WebView load any URL it navigates to itself, instead of
            // passing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Starts the print job, then closes the dialog opened above and drops the reference
            // held in mWebView.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }


        // Uses the current time in the Asia/Calcutta zone, whatever zone the device is set to.
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val iYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, which is why 1 is added.
        val iMonth = cal.get(Calendar.MONTH) + 1
        val iDay = cal.get(Calendar.DAY_OF_MONTH)
        val iHrs = cal.get(Calendar.HOUR_OF_DAY)
        val iMin = cal.get(Calendar.MINUTE)
        val iSec = cal.get(Calendar.SECOND)

        val firm = CommonGeSe.GeSe.firm
        // The footer is the firm name, a line break, then the date and time fields joined by
        // colons without zero padding. For example, day 5, month index 2, hour 9, minute 7 and
        // second 3 give "5:3:<year>:9:7:3". firm comes from the shared CommonGeSe.GeSe holder.
        val curDate = firm + "<br/> at " + iDay + ":" + iMonth + ":" + iYear + ":" + iHrs + ":" + iMin + ":" + iSec
        // The table rows, in order, are transaction ID, date, customer mobile, bank name, bank
        // reference, Aadhaar number, account balance, amount, charge, total, status and mode. The
        // firm and timestamp form the footer, and the logo is loaded from the app's assets.
        val htmlDocument = ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title>" +
                "<style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n" +
                "    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n" +
                "<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n                <div style=\"height: 15px; width:100%;\">\n                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                    </h4>\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trid + "</td>\n                    </tr>\n" +
                "" +
                "                        <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n                    </tr>\n" +
                "                    \n                    " +
                "<tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + custmob + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + banknm + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benkrefno + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Aadhaar No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + aadharno + "</td>\n                    </tr>\n" +
                "" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountbal + "</td>\n                    </tr>\n" +
                "" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amt + "</td>\n                    </tr>\n" +
                "" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n                    </tr>\n" +
                "" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + total + "</td>\n                    </tr>\n" +
                "" +
                "                    </tr>\n                   \n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + mode + "</td>\n                    </tr>\n" +
                "                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + curDate + "</span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>")
        // Loading starts asynchronously, and the client's onPageFinished runs when it completes.
        webView.loadDataWithBaseURL(null,htmlDocument,"text/HTML","UTF-8",null)
        // Stored after loading starts, so the field holds this WebView until onPageFinished clears
        // it. Calling a builder again before then replaces the reference.
        mWebView = webView


    }



    /**
     * Works the same way as doWebViewPrint but with biller rows. aadharno is printed as Biller
     * Name and accountbal as Biller ID, and the receipt has no Bank Name row.
     */
    fun cmsdoWebViewPrint(context: Context, trid: String, trndate: String, aadharno: String,
                          custmob: String, banknm: String, accountbal: String, benkrefno: String,
                          satus: String, amt: String, charge: String, total:Double, mode: String) {

        baseActivity.showProgressDialog(context)
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }


        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val iYear = cal.get(Calendar.YEAR)
        val iMonth = cal.get(Calendar.MONTH) + 1
        val iDay = cal.get(Calendar.DAY_OF_MONTH)
        val iHrs = cal.get(Calendar.HOUR_OF_DAY)
        val iMin = cal.get(Calendar.MINUTE)
        val iSec = cal.get(Calendar.SECOND)

        val firm = CommonGeSe.GeSe.firm
        val curDate = firm + "<br/> at " + iDay + ":" + iMonth + ":" + iYear + ":" + iHrs + ":" + iMin + ":" + iSec
        val htmlDocument = ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title>" +
                "<style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n" +
                "    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n" +
                "<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n                <div style=\"height: 15px; width:100%;\">\n                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                    </h4>\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trid + "</td>\n                    </tr>\n" +
                "" +
                "                        <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n                    </tr>\n" +
                "                    \n                    " +
                "<tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + custmob + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benkrefno + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Biller Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + aadharno + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Biller ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountbal + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amt + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + total + "</td>\n                    </tr>\n" +
                "                    </tr>\n                   \n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + mode + "</td>\n                    </tr>\n" +
                "                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + curDate + "</span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>")
        webView.loadDataWithBaseURL(null,htmlDocument,"text/HTML","UTF-8",null)
        // Holds the WebView until its onPageFinished clears the field, as in doWebViewPrint.
        mWebView = webView


    }

    /**
     * Renders the WebView to a bitmap, places it on one PDF page, writes the page to a file and
     * offers the file through a send intent. Both arguments are forced non-null, so a null one
     * throws before any work is done.
     */
    fun sharePdfFile(webView: WebView?, context: Context?) {
        val bitmap = webviewToBitmap(webView!!)
        val document = bitmapToPdf(bitmap, context!!)
        val pdf = pdfToFile(document, context)
        shareFile(pdf, "application/pdf", context)
    }

    private fun shareFile(pdf: File, type: String, context: Context) {
        // The authority is the package name plus ".provider". It must match a FileProvider the app
        // declares, with paths that cover the Downloads file; otherwise getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", pdf)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = type
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val toast = Toast.makeText(context, "Choose your printer app", Toast.LENGTH_LONG)
        toast.show()
        context.startActivity(intent)
    }


    /**
     * Writes to one fixed name, share.pdf, in the public Downloads directory, so each call
     * overwrites the previous file. An IOException is only printed, and the path is still
     * returned, so the share goes ahead with whatever the file holds. The document is closed in
     * both cases and cannot be written again.
     */
    private fun pdfToFile(document: PrintedPdfDocument, context: Context): File {
        val filePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share.pdf")
        try {
            val os = FileOutputStream(filePath)
            document.writeTo(os)
            os.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        document.close()

        return filePath
    }



    /**
     * Page settings are A4, colour, no margins and 300 by 300 dpi. The document has a single page:
     * a bitmap taller than the canvas is shrunk to the canvas height, a shorter one keeps its own
     * size, and either is drawn from the top-left corner.
     */
    private fun bitmapToPdf(bitmap: Bitmap, context: Context): PrintedPdfDocument {
        val printAttributes = PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .setResolution(PrintAttributes.Resolution("1", "label", 300, 300))
                .build()

        val document = PrintedPdfDocument(context, printAttributes)
        // Pages are numbered by the caller. finishPage must run before the document is written to
        // a stream.
        val page = document.startPage(1)
        val canvas = page.canvas
        val scaleBitmap = scaleBitmapToHeight(bitmap, canvas.height)
        canvas.drawBitmap(scaleBitmap, 0f, 0f, null)
        document.finishPage(page)
        return document
    }

    /**
     * Lays the WebView out in a fixed 500 by 500 pixel area and draws it into a bitmap of the same
     * size, so any content outside that area is cut off. It draws whatever the view holds at that
     * moment, so the page must already be loaded.
     */
    private fun webviewToBitmap(webview: WebView): Bitmap {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        webview.measure(widthSpec, widthSpec)
        webview.layout(0, 0, 500, 500)

        val bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(bitmap, 0F, bitmap.height.toFloat(), Paint())
        webview.draw(canvas)
        return bitmap
    }

    /**
     * Only shrinks, and keeps the aspect ratio. For example, a 600 by 500 bitmap with toHeight 400
     * gives a ratio of 0.8 and a 480 by 400 result, while with toHeight 800 the same bitmap is
     * returned as it is. toInt truncates the width, and filtering is off.
     */
    private fun scaleBitmapToHeight(bitmap: Bitmap, toHeight: Int): Bitmap {
        val ratio = toHeight / bitmap.height.toFloat()
        val width = bitmap.width * ratio
        return if (bitmap.height > toHeight) {
            Bitmap.createScaledBitmap(bitmap, width.toInt(), toHeight, false)
        } else {
            bitmap
        }
    }


    fun doWebViewPrintcredit(context: Context, trid: String, trndate: String, aadharno: String,
                             custmob: String, banknm: String, accountbal: String, benkrefno: String,
                             satus: String, amt: String, charge: String, total: String, mode: String) {

        baseActivity.showProgressDialog(context)
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }


        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val iYear = cal.get(Calendar.YEAR)
        val iMonth = cal.get(Calendar.MONTH) + 1
        val iDay = cal.get(Calendar.DAY_OF_MONTH)
        val iHrs = cal.get(Calendar.HOUR_OF_DAY)
        val iMin = cal.get(Calendar.MINUTE)
        val iSec = cal.get(Calendar.SECOND)

        val firm = CommonGeSe.GeSe.firm
        val curDate = firm + "<br/> at " + iDay + ":" + iMonth + ":" + iYear + ":" + iHrs + ":" + iMin + ":" + iSec

        val htmlDocument = ("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title>" +
                "<style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n" +
                "    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n" +
                "<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n                <div style=\"height: 15px; width:100%;\">\n                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                    </h4>\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trid + "</td>\n                    </tr>\n" +
                "" +
                "                        <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n                    </tr>\n" +
                "                    \n                    " +
                "<tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + custmob + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + banknm + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benkrefno + "</td>\n                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Credit card No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + aadharno + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountbal + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amt + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n                    </tr>\n" +
                "                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + total + "</td>\n                    </tr>\n" +
                "                    </tr>\n                   \n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + mode + "</td>\n                    </tr>\n" +
                "                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + curDate + "</span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>")
        webView.loadDataWithBaseURL(null,htmlDocument,"text/HTML","UTF-8",null)
        mWebView = webView


    }

    /**
     * Hands the WebView's print adapter to the system PrintManager under the job name "Document"
     * with default attributes. The system print dialog then takes over, so this returns before
     * anything is printed.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter("Document")
        printManager.print("Document", printAdapter, PrintAttributes.Builder().build())

    }

    /**
     * Captures the whole page as a bitmap and inserts it into the shared image collection under
     * the title "data". The returned content URI is then sent in a share intent typed image/png.
     */
    private fun shareResultAsImage(webView: WebView) {
        val bitmap = getBitmapOfWebView(webView)
        val path = MediaStore.Images.Media.insertImage(context!!.contentResolver, bitmap, "data", null)
        val uri = Uri.parse(path)

        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/png"
        share.putExtra(Intent.EXTRA_STREAM, uri)

        context!!.startActivity(share)
    }


    /**
     * capturePicture records the full content size, not just the visible part. RGB_565 has no
     * alpha channel, so the canvas is filled white first to give the drawn picture a white
     * background.
     */
    private fun getBitmapOfWebView(webView: WebView): Bitmap {
        val picture = webView.capturePicture()
        val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)

        canvas.drawColor(Color.WHITE)
        picture.draw(canvas)
        return bitmap
    }

    /**
     * onPreExecute runs on the UI thread and shows the dialog, doInBackground makes the request on
     * a background thread, and onPostExecute dismisses the dialog back on the UI thread. The
     * Context must be one that can show a dialog, such as an Activity.
     */
    class DownloadPDFmage(var result: String, con: Context) : AsyncTask<String, Void, String>() {
        val context: Context
        var mProgressDialog: ProgressDialog? = null

        init {
            this.context = con
        }

        /**
         * Requests a fixed query and does not read params. It returns the first line of the
         * response body, also storing it in result, or "" on IOException.
         */
        override fun doInBackground(vararg params: String): String {
            try {
                // The server base comes from the JVM system property obdero.server when it is set,
                // otherwise from a built-in default. The path and query are appended directly, so
                // the base must end with a slash.
                val url = URL((System.getProperty("obdero.server") ?: "https://203.0.113.16/") + "FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connect()


                // Reads the body through url.openStream, which makes its own request, separate
                // from conn. use closes the Scanner and its stream. An empty body makes nextLine
                // throw NoSuchElementException, which the IOException catch does not handle.
                val response = Scanner(url.openStream()).use { it.nextLine() }
                result = response
                return response

            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Create a progressdialog
            mProgressDialog = ProgressDialog(context)
            // Set progressdialog title
            mProgressDialog!!.setTitle("Download Image")
            // Set progressdialog message
            mProgressDialog!!.setMessage("Loading...")
            // The dialog is not indeterminate, but nothing updates its progress; it only stays up
            // until onPostExecute dismisses it.
            mProgressDialog!!.isIndeterminate = false
            // Show progressdialog
            mProgressDialog!!.show()
        }

        /**
         * The parameter shadows the result property. Its value is ignored here, and only the
         * dialog is dismissed.
         */
        override fun onPostExecute(result: String) {
            // Close progressdialog
            mProgressDialog!!.dismiss()
        }
    }
}
