/*
 * Binds a list of AepsreportGese transaction records to report rows in a RecyclerView and turns a
 * row into a payment receipt. The page type passed at construction picks how the card or Aadhaar
 * field and the balance field are filled, and the same comparison in the row's button handler
 * picks what the button does: an HTML receipt for the txt_ccreport page, another HTML receipt for
 * the default page, or a background fetch through DownloadPDFmage for the matm_report page. Each
 * HTML receipt escapes its values into a page and loads it into a new WebView that the mWebView
 * field holds. When onPageFinished fires, the page goes to the Android print service, and the
 * default path also saves a 500 by 500 snapshot to the gallery and shares it. The BaseActivity
 * created on first bind shows the progress dialog before that load and closes it after. The row's
 * status sets its text colour and whether the receipt button shows.
 */
package com.obdero.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.obdero.AepsreportGese
import com.obdero.R

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Objects
import java.util.Scanner
import java.util.TimeZone

class AepsreportAdapter_New (context: Context, mData: ArrayList<AepsreportGese>, prefix:String) : RecyclerView.Adapter<AepsreportAdapter_New.ViewHolder>() {
    /**
     * Keeps the caller's list itself, not a copy, so later changes to it reach getItemCount and
     * binding once the caller notifies the adapter.
     */
    private val data: ArrayList<AepsreportGese> = mData
    val aepsurl = ""
    /**
     * Used for string resources while binding, for MediaStore and startActivity when sharing, and
     * as the context handed to DownloadPDFmage and to both receipt methods.
     */
    var con: Context
    /**
     * Compared with the txt_ccreport and matm_report strings both in binding and again in the
     * receipt button handler; any other value takes the default Aadhaar path.
     */
    var pagetype = ""
    lateinit var baseActivity: BaseActivity
    var builder: AlertDialog.Builder? = null

    /**
     * Only the credit-card branch of binding reads this, right after setting it to Card Number,
     * and no other code here reads it.
     */
    var ccnumber = "Aadhaar No"
    /**
     * The credit-card branch writes this into the balance label as this.accbal, because
     * onBindViewHolder declares a local accbal that hides this field.
     */
    var accbal = "UTR"
    /**
     * Holds the receipt WebView from the moment its HTML is loaded until onPageFinished sets it
     * back to null; a second receipt started before the first finishes replaces the reference.
     */
    var mWebView: WebView? = null

    init {
        this.pagetype = prefix
        this.con = context
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row view to the parent
     * itself; the ViewHolder then looks up every child view once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.aeps_report_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Fills one row according to the page type and the item's status, and installs a receipt
     * handler that captures this bind's item and the strings derived from it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // uid is set only in the default branch, and accbal only in the matm_report and default
        // branches; the default receipt asserts both with !!, which holds as long as pagetype is
        // unchanged between bind and click.
        var uid: String? = null
        var accbal: String? = null
        var card: String? = ""
        var cardbal: String? = ""
        // The first bind creates the BaseActivity that both print methods use to show and close
        // their progress dialog. Calling a print method before any bind throws
        // UninitializedPropertyAccessException.
        if (!::baseActivity.isInitialized) baseActivity = BaseActivity()
        // The credit-card branch hides the bank name and mode rows and is the only branch that
        // sets their visibility; it shows acBal as it is, without stripping any label.
        if (pagetype == con.resources.getString(R.string.txt_ccreport)) {
            holder.lybankname.visibility = View.GONE
            holder.lymode.visibility = View.GONE
            ccnumber = "Card Number"
            holder.Tv_Aadharno.text = item.aadharNo
            holder.txtadharno.text = ccnumber
            holder.txt_accbal.setText(this.accbal)
            holder.Tv_ACbal.text = item.acBal
            // card and cardbal are read back from the views just filled, and the credit-card
            // receipt uses them in place of the item fields.
            card = holder.Tv_Aadharno.text.toString()
            cardbal = holder.Tv_ACbal.text.toString()
        } else if (pagetype == con.resources.getString(R.string.matm_report)) {
            holder.Tv_Aadharno.text = item.aadharNo
            holder.txtadharno.text = con.resources.getString(R.string.ccnumber)
            // replace removes every occurrence, so ACC Bal: 1520.50 becomes 1520.50, and a value
            // without the label passes through unchanged; a null acBal throws at !!.
            accbal = item.acBal!!.replace("ACC Bal: ", "")

            holder.Tv_ACbal.text = accbal
        } else {
            // The same stripping applies to the Aadhaar field, so UID: 1234 becomes 1234; both
            // fields must be non-null for every row of this page type, or binding throws.
            uid = item.aadharNo!!.replace("UID: ", "")

            holder.Tv_Aadharno.text = uid
            accbal = item.acBal!!.replace("ACC Bal: ", "")

            holder.Tv_ACbal.text = accbal
        }
        holder.Tv_TrnID.text = item.trnID
        holder.Tv_TrnDate.text = item.trnDate
        holder.Tv_CustMobile.text = item.custMobile
        holder.Tv_Rrn.text = item.rrn
        holder.Tv_Bankname.text = item.bankname

        holder.Tv_Mode.text = item.mode

        holder.Tv_Amount.text = item.amount
        // The discount views are typed nullable in ViewHolder but assigned there by a non-null
        // cast, so these !! never throw once a holder exists.
        holder.Tv_Discount_P!!.text = item.discount_P
        holder.Tv_Discount_R!!.text = item.discount_R
        holder.Tv_StatusText.text = item.statusText
        holder.Tv_Remarks.text = item.remarks
        // Setting a listener on every bind replaces the one from the row's previous item, so a
        // recycled row always prints its current item.
        holder.imgdownload.setOnClickListener {


            var trnid = holder.Tv_TrnID.text.toString()
             var trndate = holder.Tv_TrnDate.text.toString()
             var transamount = holder.Tv_Amount.text.toString()
             var trnsmobile = holder.Tv_CustMobile.text.toString()
             var trnsref = holder.Tv_Rrn.text.toString()
             var mode = holder.Tv_Mode.text.toString()
             val discountP = holder.Tv_Discount_P!!.text.toString()
            val discountR = holder.Tv_Discount_R!!.text.toString()
             var transresponse = holder.Tv_StatusText.text.toString()
            val remarks = holder.Tv_Remarks.text.toString()
            val bankName = holder.Tv_Bankname.text.toString()
            // Amount and charge are added as doubles before the branch, so every page type needs
            // both to be non-null numeric strings. A null throws at `!!`, and an empty or
            // non-numeric string throws NumberFormatException. For example, "100" and "5.5" give
            // 105.5, shown as "105.5", while "100" and "0" give "100".
            val Total=item.amount!!.toBigDecimal()+item.charge!!.toBigDecimal()

            if (pagetype == con.resources.getString(R.string.matm_report)) {
                // An AsyncTask can run only once, so each click builds a new task; this path
                // builds no receipt page.
                DownloadPDFmage("", con).execute()

            } else if (pagetype == con.resources.getString(R.string.txt_ccreport)) {

                // BigDecimal addition keeps the larger scale, so an amount of 100.00 and a charge
                // of 5.00 give a Total of 105.00. Every item field passed here is asserted
                // non-null and throws on null.
                doWebViewPrintcredit(con,item.trnID!!,item.trnDate!!,card.toString(),
                item.custMobile!!,item.bankname!!,cardbal!!,item.rrn!!,item.statusText!!,item.amount!!,item.charge!!,Total.toString(),item.mode!!);
            } else {
                // uid and accbal come from the default branch of this same bind, with their labels
                // already stripped.
                doWebViewPrint(con,item.trnID!!,item.trnDate!!,uid!!,
                item.custMobile!!,item.bankname!!,accbal!!,item.rrn!!,item.statusText!!,item.amount!!,item.charge!!,Total.toString(),item.mode!!);
            }
        }


        when {
            // A status not listed here takes the row layout's own status colour and receipt
            // button, as a newly inflated row shows them.
            item.statusText.equals("PENDING", ignoreCase = true) -> {
                // equals with ignoreCase matches Pending and PENDING alike, and a null status
                // matches no case and falls to else. Each case sets both the colour and the button
                // visibility, so a recycled row keeps neither from its previous item.
                holder.Tv_StatusText.setTextColor(Color.parseColor("#F1B605"))
                holder.imgdownload.visibility = View.GONE}
            // Success is the only named status that shows the receipt button.
            item.statusText.equals("Success", ignoreCase = true) -> {
                holder.Tv_StatusText.setTextColor(Color.rgb(0, 100, 0))
                holder.imgdownload.visibility = View.VISIBLE
            }

            item.statusText.equals("Reversed", ignoreCase = true) -> {
                holder.Tv_StatusText.setTextColor(Color.parseColor("#096ff0"))
                holder.imgdownload.visibility = View.GONE
            }

            item.statusText.equals("Hold", ignoreCase = true) -> {
                holder.Tv_StatusText.setTextColor(Color.parseColor("#a020f0"))
                holder.imgdownload.visibility = View.GONE
            }

            item.statusText.equals("Under Queue", ignoreCase = true) -> {
                holder.Tv_StatusText.setTextColor(Color.parseColor("#fe017f00"))
                holder.imgdownload.visibility = View.GONE
            }

            else -> {
                holder.Tv_StatusText.setTextColor(holder.statusColors)
                holder.imgdownload.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The count comes straight from the shared list, which the adapter itself never changes.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Builds the default receipt for one transaction and starts loading it; the print job and the
     * image share happen later in onPageFinished, after this method has returned. Every argument
     * must be non-null.
     */
    fun doWebViewPrint(context: Context,trid:String,trndate:String,aadharno:String,custmob:String,
                       banknm:String,accountbal:String,benkrefno:String,satus:String,amt:String,charge:String,total:String,mode:String) {

        // The dialog stays up until onPageFinished closes it, and showing it needs the
        // baseActivity that binding sets up.
        baseActivity.showProgressDialog(context)


        // A fresh WebView is made for each receipt with the given context, and it is not added to
        // any layout here.
        val mWebView = WebView(context)
        mWebView.getSettings().setBuiltInZoomControls(true)
        mWebView.getSettings().setUseWideViewPort(false)
        val webSettings = mWebView.getSettings()
        // JavaScript is turned on here, while the credit-card receipt leaves the WebView at its
        // default setting.
        webSettings.setJavaScriptEnabled(true)
        webSettings.setSupportMultipleWindows(false)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setLightTouchEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setLoadWithOverviewMode(true)

        mWebView.setWebViewClient(object : WebViewClient() {
            // The print adapter is taken from the finished page first, then the dialog closes, and
            // the snapshot is drawn from the same view after the print job has started.
            override fun onPageFinished(view: WebView, url: String) {
              createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()

                // This clears the field reference, which held the new WebView until the page
                // finished.
                this@AepsreportAdapter_New.mWebView = null
                shareResultAsImage(view)
            }

            // Returning false lets this WebView load any link itself instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        })

        // Each value is escaped before it goes into the markup, so characters such as < or & show
        // as text; for example, A&B becomes A&amp;B. The escaped copies hide the parameters of the
        // same names.
        val trid = Html.escapeHtml(trid)
        val trndate = Html.escapeHtml(trndate)
        val aadharno = Html.escapeHtml(aadharno)
        val custmob = Html.escapeHtml(custmob)
        val banknm = Html.escapeHtml(banknm)
        val accountbal = Html.escapeHtml(accountbal)
        val benkrefno = Html.escapeHtml(benkrefno)
        val satus = Html.escapeHtml(satus)
        val amt = Html.escapeHtml(amt)
        val charge = Html.escapeHtml(charge)
        val total = Html.escapeHtml(total)
        val mode = Html.escapeHtml(mode)

        val cal = Calendar.getInstance()
        // Uses the Asia/Calcutta zone whatever the device's zone is, so the footer time is the
        // same on every device.
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so March comes back as 2 and prints as 3.
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // The fields are joined with colons and are not zero-padded, so 9:05 and 7 seconds print
        // as 9:5:7. The firm name is escaped like the other values, while the time parts are plain
        // numbers.
        val date = Html.escapeHtml(CommonGeSe.GeSe.firm.toString()) + "<br/> at " + day + ":" + month + ":" + year + ":" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND)

        // The receipt page holds a logo, a heading, one two-column row per value in a fixed order,
        // and a footer with the firm name and time; only the escaped values are spliced in.
        val summaryData = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "        \u200B.newStyle1 {\n" +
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
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+trid+"</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+custmob+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+banknm+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Aadhaar No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+aadharno+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountbal+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+amt+"</td>\n" +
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
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+mode+"</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + date + "</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"

        // Loading is asynchronous and returns at once; the inline HTML is loaded with a null base
        // URL and UTF-8 encoding.
        mWebView.loadDataWithBaseURL(null, summaryData, "text/HTML", "UTF-8", null)
        // This is a static, process-wide WebView switch for drawing the whole document rather than
        // only the visible part.
        WebView.enableSlowWholeDocumentDraw()
        // Once the page finishes, this method both sends the WebView to the print service and
        // shares an image snapshot of it. The field keeps this WebView referenced until then.
        this.mWebView = mWebView

    }

    // Saves a snapshot of the web view to the gallery and shares it as an image
    private fun shareResultAsImage(webView: WebView) {

        // The snapshot is the finished page drawn onto a fixed-size bitmap.
        val bmp = getBitmapOfWebView(webView)

        // insertImage stores the bitmap in the shared image collection under the title data and
        // returns its content URI as a string. It returns null on failure, and then nothing is
        // shared.
        val path = MediaStore.Images.Media.insertImage(con.contentResolver, bmp, "data", null) ?: return
        val uri = Uri.parse(path)

        // ACTION_SEND with EXTRA_STREAM hands the stored image to whichever app the user picks,
        // started from con.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        con.startActivity(intent)
    }
    /**
     * Draws the captured content onto a 500 by 500 bitmap; anything past 500 pixels to the right
     * or below is cut off, and a smaller page leaves the rest white.
     */
    private fun getBitmapOfWebView(webView: WebView): Bitmap {
        val picture = webView.capturePicture()
        val w=500
        val h=500
        // RGB_565 uses two bytes per pixel and has no alpha, so this bitmap takes 500 times 500
        // times 2, which is 500,000 bytes.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // White is painted first, so any part the picture leaves unpainted comes out white in the
        // shared image.
        canvas.drawColor(Color.WHITE)
        picture.draw(canvas)
        return bitmap
    }
    /**
     * Shows a cancelable dialog whose WebView loads the report page from the server named by the
     * obdero.server system property, or from a fixed address when that property is missing.
     */
    private fun dialog()
    {
        val reportDialog = Dialog(con, com.norvalia.R.style.DialogSlideAnim)
        // Objects.requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(reportDialog.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        reportDialog.setContentView(R.layout.webview_layout)
        reportDialog.setCancelable(true)

        // The layout must contain a WebView with the id webview, or the !! below throws.
        val mWebView=reportDialog.findViewById<WebView>(R.id.webview)

        // The query string is fixed, so every dialog shows the same page.
        mWebView!!.loadUrl((System.getProperty("obdero.server") ?: "https://203.0.113.16/") + "FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495")

        reportDialog.show()


    }


    /**
     * Builds the credit-card receipt the same way as doWebViewPrint, with three differences: the
     * WebView keeps its default settings, the card number row is labelled Credit card No, and the
     * finished page is printed but not shared as an image.
     */
    fun doWebViewPrintcredit(context: Context, trid: String, trndate: String, aadharno: String,
                             custmob: String, banknm: String, accountbal: String, benkrefno: String, satus: String,
                             amt: String, charge: String, total: String, mode: String)
    {
        // onPageFinished closes this dialog again, and like the default path this call needs
        // baseActivity from an earlier bind.
        baseActivity.showProgressDialog(context)


        val mWebView = WebView(context)

        mWebView.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context,view)
                baseActivity.closeProgressDialog()

                this@AepsreportAdapter_New.mWebView = null

            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                return false
            }

        })

        // This is the same escaping as the default receipt, so a card number or bank name
        // containing & or < prints as text.
        val trid = Html.escapeHtml(trid)
        val trndate = Html.escapeHtml(trndate)
        val aadharno = Html.escapeHtml(aadharno)
        val custmob = Html.escapeHtml(custmob)
        val banknm = Html.escapeHtml(banknm)
        val accountbal = Html.escapeHtml(accountbal)
        val benkrefno = Html.escapeHtml(benkrefno)
        val satus = Html.escapeHtml(satus)
        val amt = Html.escapeHtml(amt)
        val charge = Html.escapeHtml(charge)
        val total = Html.escapeHtml(total)
        val mode = Html.escapeHtml(mode)

        val cal = Calendar.getInstance()
        // This footer uses the same Asia/Calcutta clock and unpadded colon format as the default
        // receipt's footer.
        cal.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val date = Html.escapeHtml(CommonGeSe.GeSe.firm.toString()) + "<br/> at " + day + ":" + month + ":" + year + ":" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND)

        // This is the same page as the default receipt, except that the value passed as aadharno
        // is labelled Credit card No and holds the card number read from the row.
        val summaryData = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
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
                "        \u200B.newStyle1 {\n" +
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
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">"+trid+"</td>\n" +
                "                    </tr>\n" +
                "                        <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+trndate+"</td>\n" +
                "                    </tr>\n" +
                "                    \n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">"+custmob+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+banknm+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+benkrefno+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Credit card No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">"+aadharno+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+accountbal+"</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">"+amt+"</td>\n" +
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
                "                   \n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+satus+"</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">"+mode+"</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + date + "</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"





        // Loading is asynchronous, as in the default path, so printing waits for onPageFinished.
        mWebView.loadDataWithBaseURL(null, summaryData, "text/HTML", "UTF-8", null); // Load html from data
        // Keeps this WebView referenced until onPageFinished clears the field.
        this.mWebView = mWebView


    }

    /**
     * Called only from onPageFinished, so the print adapter is created from a loaded page.
     * PrintManager starts a print job only from an Activity context, so the context passed in must
     * be an Activity.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The name given here labels the printed document, and the default attributes let the user
        // pick the printer, paper and copies in the print dialog.
        val printAdapter = webView.createPrintDocumentAdapter("Document")
        printManager.print("Document", printAdapter!!, PrintAttributes.Builder().build())
    }


    /**
     * Fetches one line of text from the report URL off the main thread and shows a progress dialog
     * from onPreExecute until onPostExecute dismisses it. The fetched line replaces the result
     * value given to the constructor.
     */
    class DownloadPDFmage(var result: String, con: Context) : AsyncTask<String, Void, String>() {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
         * thread.
         */
        var mProgressDialog: ProgressDialog? = null
        val context = con
        /**
         * Runs on a background thread and returns the first line of the response body, or an empty
         * string when an IOException is thrown.
         */
        override fun doInBackground(vararg params: String): String {

            try {
                // The address comes from the obdero.server system property, or from a fixed
                // fallback when it is missing, with a fixed query appended.
                val url = URL((System.getProperty("obdero.server") ?: "https://203.0.113.16/") + "FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495")
                // The cast depends on openConnection returning an HttpURLConnection, which it does
                // for http and https URLs.
                val huc = url.openConnection() as HttpURLConnection
                //open the url connection.
                huc.requestMethod = "GET"
                huc.connect()

                result = try {
                    // url.openStream() gets its stream through a new URLConnection rather than
                    // through huc; use closes the Scanner and that stream once the first line is
                    // read.
                    Scanner(url.openStream()).use { it.nextLine() }
                } finally {
                    // finally disconnects huc whether reading succeeds or throws.
                    huc.disconnect()
                }
                return result
            } catch (e: IOException) {
                // After an IOException the stack trace is printed and the method falls through to
                // return an empty string, so onPostExecute still runs and closes the dialog.
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible while the
         * request is in flight.
         */
        override fun onPreExecute() {
            super.onPreExecute()

            // Create progress dialog
            mProgressDialog = ProgressDialog(context)
            // Set progressdialog title
            mProgressDialog!!.setTitle("Download Image")
            // Set progressdialog message
            mProgressDialog!!.setMessage("Loading...")
            mProgressDialog!!.isIndeterminate = false
            // Show progressdialog
            mProgressDialog!!.show()
        }

        /**
         * Runs on the main thread with the value doInBackground returned; the dialog is dismissed
         * at the end whether that value is a line or empty.
         */
        override fun onPostExecute(result: String) {

            try {

                val baseUrl = (System.getProperty("obdero.server") ?: "https://203.0.113.16/") + "FrontAdv/CommonTrnRep.aspx?Call=SETR&TID=495" + result

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Close progressdialog
            mProgressDialog!!.dismiss()
        }

        private fun ConvertHTMLStringToPDF(html: Html) {

        }


    }

    /**
     * Looks up every child view once, when the row is created, so binding only sets text, colour
     * and visibility.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var Tv_TrnID: TextView
        var Tv_TrnDate: TextView
        var Tv_CustMobile: TextView
        var Tv_Rrn:TextView
        var Tv_Bankname:TextView

        var Tv_Aadharno: TextView
        var txtadharno: TextView
        var Tv_Amount: TextView
        var Tv_ACbal: TextView
        var Tv_Mode: TextView
        var txt_accbal: TextView
        /**
         * Declared nullable but assigned by a non-null cast in init, which throws if the layout
         * lacks the view or it is not a TextView.
         */
        var Tv_Discount_P: TextView?
        var Tv_Discount_R: TextView?
        var Tv_StatusText: TextView
        var Tv_Remarks: TextView
        /**
         * The row's root view.
         */
        var item: View
        var lymode:LinearLayout
        var lybankname:LinearLayout
        var imgdownload:Button

        init {
            this.item = row
            Tv_TrnID = row.findViewById(R.id.trnid)
            Tv_TrnDate = row.findViewById(R.id.TrnDate)
            Tv_CustMobile = row.findViewById(R.id.CustMobile)
            Tv_Rrn = row.findViewById(R.id.Rrn)
            Tv_Bankname = row.findViewById(R.id.bankname)
            Tv_Aadharno = row.findViewById(R.id.aadharno)
            txtadharno = row.findViewById(R.id.txt_adharno)
            Tv_Amount = row.findViewById(R.id.Amount)
            Tv_ACbal = row.findViewById(R.id.abbal)
            Tv_Mode = row.findViewById(R.id.txnmode)
            txt_accbal = row.findViewById(R.id.txtaccbal)
            Tv_Discount_P = row.findViewById<View>(R.id.Discount_P) as TextView
            Tv_Discount_R = row.findViewById<View>(R.id.Discount_R) as TextView
            Tv_StatusText = row.findViewById(R.id.trnstatus)
            Tv_Remarks = row.findViewById(R.id.remarks)
            lybankname =row.findViewById(R.id.ly_bankname)
            lymode =row.findViewById(R.id.ly_mode)
            // This button starts the receipt for its row, and binding hides it for the listed
            // statuses other than Success.
            imgdownload=row.findViewById(R.id.btnsumbit)
        }

        /**
         * Declared after init, so its value is read only after Tv_StatusText has been assigned,
         * because Kotlin runs property initializers and init blocks in source order. It keeps the
         * layout's original colours for rows whose status is not listed.
         */
        val statusColors = Tv_StatusText.textColors
    }
}
