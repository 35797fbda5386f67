/*
 * Shows a list of card transaction report rows and lets the user request a refund for a row
 * through a two-step OTP exchange with a SOAP service. onBindViewHolder fills each row's text and
 * status color, then attaches two click handlers. The generate handler posts a PSCRGO request and,
 * on STCODE 0, stores the returned REQID and reveals the OTP field and submit button; the submit
 * handler posts a PSCCRSO request carrying that REQID and the typed OTP. Both handlers pull a JSON
 * object out of the response text, read MRRESP and report STMSG through BaseActivity helpers, and
 * a successful submit shows a dialog whose Ok button finishes the hosting activity. Separately,
 * doWebViewPrint renders a receipt in an off-screen WebView and hands it to the system print
 * service once the page has loaded.
 */
package com.norvalia.AdapterLib

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CCreportGese
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.R
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.TimeZone

class CCRefundAdapter(context: Context, mData: ArrayList<CCreportGese>) : RecyclerView.Adapter<CCRefundAdapter.ViewHolder>() {
    /**
     * Holds the same list object the caller passed in, not a copy, so the caller's later changes
     * show here once the adapter is notified.
     */
    private val data: ArrayList<CCreportGese> = mData
    var builder: AlertDialog.Builder? = null
    /**
     * Used for toasts, dialogs, string lookups and the finish on refund success, so it is expected
     * to be the hosting Activity.
     */
    var con: Context = context
    /**
     * Assigned on every bind; doWebViewPrint reads it too, so calling that before any row has been
     * bound throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Adapter-wide copy of the REQID from the latest successful OTP generation on any row; submits
     * send the row's own copy instead.
     */
    var req:String=""
    /**
     * Keeps the print WebView referenced while its page loads; onPageFinished sets it back to
     * null.
     */
    var mWebView: WebView? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ccrad_report_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click handlers below read this property when they run, not when they were set, so
        // every row uses the instance from the most recent bind of any row.
        baseActivity = BaseActivity()
        val gese = data[position]
        holder.Tv_TrnID.text = gese.trnNo
        holder.Tv_TrnDate.text = gese.trnDate
        holder.Tv_Rrn.text = gese.rrn
        holder.TV_Refid.text = gese.trnRefId
        holder.txtcharge.text = gese.charge
        holder.Tv_Bankname.text = gese.UDF2
        // The generic UDF fields map to screen fields by position: UDF1 is shown as the Aadhaar
        // number, UDF2 as the bank name, UDF3 as the card type and UDF4 as the account balance.
        holder.Tv_Aadharno.text = gese.UDF1
        holder.Tv_Cardtype.text = gese.UDF3
        holder.Tv_Amount.text = gese.amount
        holder.Tv_ACbal.text = gese.UDF4
        // Only decoration is added: a discount_P of 1.5 shows as 1.5% and a discount_R of 20 shows
        // as Rs : 20.
        holder.Tv_Discount_P.text = gese.discount_P + "%"
        holder.Tv_Discount_R.text = "Rs : " + gese.discount_R
        holder.Tv_StatusText.text = gese.statusText
        holder.Tv_remarks.text = gese.remarks
        // Matching ignores case. A status outside this list uses the view's original text
        // color.
        if (gese.statusText.equals("PENDING", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#096ff0"))
            holder.Tv_StatusText.text = gese.statusText
        } else if (gese.statusText.equals("Success", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.rgb(0,100,0))
            holder.Tv_StatusText.text = gese.statusText
        } else if (gese.statusText.equals("Failed", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.RED)
            holder.Tv_StatusText.text = gese.statusText
        } else if (gese.statusText.equals("Hold", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#a020f0"))
            holder.Tv_StatusText.text = gese.statusText
        } else if (gese.statusText.equals("Refunded", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#F880A9"))
            holder.Tv_StatusText.text = gese.statusText
        } else if (gese.statusText.equals("Under Queue", ignoreCase = true)) {
            holder.Tv_StatusText.setTextColor(Color.BLUE)
            holder.Tv_StatusText.text = gese.statusText
        } else {
            // Holders are recycled, so without this reset a row with an unknown status would keep
            // the color set for whatever row the holder showed before.
            holder.Tv_StatusText.setTextColor(holder.statusDefaultColors)
            holder.Tv_StatusText.text = gese.statusText
        }

        // Restores the visibility the layout gave these views, so OTP controls revealed for one
        // row don't reappear when the holder is reused for another row.
        holder.edit_otp.visibility = holder.otpDefaultVisibility
        holder.btnotp.visibility = holder.btnDefaultVisibility
        // Local to this bind and captured by both click handlers, so the submit handler sends the
        // REQID obtained by this row's generate click; until that succeeds it stays empty and the
        // REQID element goes out empty.
        var rowReq = ""
       holder.txt_generateotp.setOnClickListener {
           try
           {
               // Checks connectivity before the progress dialog opens, so an offline tap only
               // shows a toast.
               if (!baseActivity.isInternetConnected(con))
               {
                   baseActivity.toastValidationMessage(con, con.resources.getString(R.string.checkinternet), R.drawable.error)
                   return@setOnClickListener
               }
               baseActivity.showProgressDialog(con)

               // Credentials come from the shared CommonGeSe.GeSe values; every row value passes
               // through xmlText, so a reference such as A&B is sent as A&amp;B and can't break
               // the element.
               val MRREQ = "<MRREQ><REQTYPE>PSCRGO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                       "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD><RRN>" + xmlText(gese.rrn) + "</RRN><TRNREFID>" + xmlText(gese.trnRefId) + "</TRNREFID>" +
                       "<TRNNO>" + xmlText(gese.trnNo) +  "</TRNNO></MRREQ>"

               // The !! throws NullPointerException if the SOAP wrapper comes back null; the catch
               // at the end of this handler catches it and prints it.
               val envelope = baseActivity.soapRequestdata(MRREQ, "PSCC_RefundGenOTP")!!

               // Posts the SOAP envelope as raw bytes; the tag names the request so it can be
               // cancelled through AndroidNetworking by that tag.
               AndroidNetworking.post(baseActivity.MAINURL + "Otherservice.asmx")
                       .setContentType("application/soap+xml")
                       .addByteBody(envelope.toByteArray())
                       .setPriority(Priority.HIGH)
                       .setTag("PSCC_RefundGenOTP")
                       .build()
                       .getAsString(object : StringRequestListener {
                           override fun onResponse(response: String) {
                             try {
                               // Closed before any parsing, so the dialog is already gone if one
                               // of the lookups below throws.
                               baseActivity.closeProgressDialog()
                               var jsonObject: JSONObject? = null
                               try {
                                   // Takes everything from the first { to the last } inclusive, so
                                   // JSON wrapped in SOAP markup is cut out; with no { at all,
                                   // indexOf gives -1, substring throws, the catch below leaves
                                   // jsonObject null and the generic error toast shows.
                                   val json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                   jsonObject = JSONObject(json)
                               } catch (e: Exception) {
                                   e.printStackTrace()
                               }

                               if (jsonObject != null) {
                                   // These lookups throw JSONException if MRRESP, STCODE or STMSG
                                   // is missing; the outer catch reports it.
                                   val jObj = jsonObject.getJSONObject("MRRESP")
                                   val stcode = jObj.getInt("STCODE")
                                   val mesage = jObj.getString("STMSG")

                                   // STCODE 0 is the only success code; any other value shows the
                                   // server's STMSG as an error.
                                   if (stcode == 0)
                                   {
                                       baseActivity.closeProgressDialog()
                                       // req belongs to the adapter; rowReq keeps this row's
                                       // REQID, which this row's submit call sends.
                                       req = jObj.getString("REQID")
                                       rowReq = req
                                       baseActivity.toastValidationMessage(con, mesage, R.drawable.succes)
                                       // Reveals the OTP entry and submit button on this holder
                                       // only after a REQID has been stored for the row.
                                       holder.edit_otp.visibility=View.VISIBLE
                                       holder.btnotp.visibility=View.VISIBLE
                                   } else {
                                       baseActivity.closeProgressDialog()
                                       baseActivity.closeProgressDialog()
                                       baseActivity.toastValidationMessage(con, mesage, R.drawable.error)
                                   }

                               } else {
                                   baseActivity.closeProgressDialog()
                                   baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)


                               }
                             baseActivity.closeProgressDialog()
                             } catch (e: Exception) {
                               e.printStackTrace()
                               baseActivity.closeProgressDialog()
                               baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)
                             }
                           }

                           // Called for network failures and error responses reported by the
                           // library; the user gets the generic error text, not the server
                           // message.
                           override fun onError(anError: ANError) {
                               baseActivity.closeProgressDialog()
                               baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)
                           }
                       })


           } catch (e: Exception) {
               e.printStackTrace()
           }
       }
        holder.btnotp.setOnClickListener {
            try {
                if (!baseActivity.isInternetConnected(con)) {
                    baseActivity.toastValidationMessage(con, con.resources.getString(R.string.checkinternet), R.drawable.error)
                    return@setOnClickListener
                }
                // An empty OTP stops here, before any progress dialog opens or any request is
                // sent.
                if(holder.edit_otp.text.toString().length == 0)
                {
                    baseActivity.toastValidationMessage(con, con.getString(R.string.plsenterotp), R.drawable.error)
                    return@setOnClickListener
                }
                val otp = holder.edit_otp.text.toString()
                baseActivity.showProgressDialog(con)

                // Same envelope as the generate request plus REQID and OTP; the typed OTP is
                // escaped like the other values.
                val MRREQ = "<MRREQ><REQTYPE>PSCCRSO</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.smspwd + "</SMSPWD><RRN>" + xmlText(gese.rrn) + "</RRN>" +
                        "<TRNREFID>" + xmlText(gese.trnRefId) + "</TRNREFID>" +
                        "<TRNNO>" + xmlText(gese.trnNo) + "</TRNNO>" +
                        "<REQID>" + xmlText(rowReq) + "</REQID>" +
                        "<OTP>" + xmlText(otp) + "</OTP></MRREQ>"

                val envelope = baseActivity.soapRequestdata(MRREQ, "PSCC_RefundSumbitOTP")!!

                AndroidNetworking.post(baseActivity.MAINURL + "Otherservice.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.toByteArray())
                    .setPriority(Priority.HIGH)
                    .setTag("PSCC_RefundSumbitOTP")
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                          try {
                            baseActivity.closeProgressDialog()
                            var jsonObject: JSONObject? = null
                            try {
                                // Same JSON extraction as in the generate handler; this inner
                                // catch only handles JSONException, so a response with no { throws
                                // past it and the outer catch shows the generic error instead.
                                val json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                jsonObject = JSONObject(json)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            if (jsonObject != null) {
                                val jObj = jsonObject.getJSONObject("MRRESP")
                                val stcode = jObj.getInt("STCODE")
                                val mesage = jObj.getString("STMSG")

                                if (stcode == 0) {
                                    baseActivity.closeProgressDialog()
                                    // Success shows the non-cancellable dialog whose Ok button
                                    // finishes the activity, not an ordinary toast.
                                    refundtoastValidationMessage(con, mesage, R.drawable.succes)
                                } else {
                                    baseActivity.closeProgressDialog()
                                    baseActivity.toastValidationMessage(con, mesage, R.drawable.error)
                                    }

                            } else {
                                baseActivity.closeProgressDialog()
                                baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)


                            }
                            baseActivity.closeProgressDialog()
                          } catch (e: Exception) {
                            e.printStackTrace()
                            baseActivity.closeProgressDialog()
                            baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)
                          }
                        }

                        override fun onError(anError: ANError) {
                            baseActivity.closeProgressDialog()
                            baseActivity.toastValidationMessage(con, con.resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    })
            }catch (e: Exception)
            {
                e.printStackTrace()
            }

        }
    }

    override fun getItemCount(): Int {
        // Every entry in the list gets a row; an empty list shows nothing.
        return data.size

    }

    /**
     * Escapes markup characters before a value goes inside an XML element, so "A&B" becomes
     * "A&amp;B". A null value becomes an empty element.
     */
    private fun xmlText(value: String?): String {
        // TextUtils.htmlEncode also escapes quotes and angle brackets, for example "<1>" becomes
        // "&lt;1&gt;".
        return TextUtils.htmlEncode(value ?: "")
    }

    /**
     * Success dialog for a submitted refund: it can't be dismissed by back or outside taps, so the
     * only way out is Ok, which dismisses it and finishes the activity in con.
     */
    fun refundtoastValidationMessage(context: Context, msg: String, icon: Int) {
        try {
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder
                .setMessage(msg)
                .setTitle(CommonGeSe.GeSe.app_name)
                .setIcon(icon).setCancelable(false)
                .setPositiveButton("Ok") { dialog, id ->
                    dialog.dismiss()
                    // The cast runs when Ok is pressed, after this method's try has returned, so
                    // the catch below doesn't cover a con that isn't an Activity.
                    val activity = con as Activity
                    activity.finish()
                }
            val alertDialog = alertDialogBuilder.create()
            alertDialog.setCancelable(false)
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Builds a receipt from the given strings and prints it; the progress dialog shown first is
     * closed in onPageFinished once the page has loaded and the print job is created.
     */
    fun doWebViewPrint(context: Context,trid:String,trndate:String,aadharno:String,custmob:String,banknm:String
    ,accountbal:String,benkrefno:String,satus:String
                       ,amt:String,charge:String,total:String,mode:String) {
        // Create a WebView object specifically for printing
        baseActivity.showProgressDialog(context)
        // Never attached to a window; it exists only to lay out the receipt for printing.
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {

            // Returning false lets the WebView load any navigation itself instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Printing waits for this callback because the print adapter needs the rendered page;
            // clearing mWebView afterwards releases the reference kept during loading.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                baseActivity.closeProgressDialog()
                mWebView = null
            }
        }
        val myCalendar = Calendar.getInstance()
        // Fixes the timestamp to the Asia/Calcutta zone whatever the device zone is.
        myCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"))
        val year = myCalendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so the month index 2 prints as 3.
        val month = myCalendar.get(Calendar.MONTH) + 1
        val day = myCalendar.get(Calendar.DAY_OF_MONTH)
        val hour = myCalendar.get(Calendar.HOUR_OF_DAY)
        val minute = myCalendar.get(Calendar.MINUTE)
        val second = myCalendar.get(Calendar.SECOND)
        // Firm name, a line break, then the time as day:month:year:hour:minute:second with no zero
        // padding, so minute 7 prints as 7, not 07.
        val date = CommonGeSe.GeSe.firm + "<br/> at " + day + ":" + month + ":" + year + ":" + hour + ":" + minute + ":" + second
        // Receipt page: a logo loaded from the app's assets, a heading, one table row per value in
        // a fixed order, and the firm and time footer; the values are concatenated into the markup
        // as given.
        val htmlDocument = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n</head>\n<body onload=\"gotoHtml()\">\n    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n        <tr style=\"border: none;\">\n            <td class=\"auto-style2\" style=\"text-align:center;\">\n                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n                <div style=\"height: 15px; width:100%;\">\n                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n                    </h4>\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td>\n                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trid + "</td>\n                    </tr>\n                        <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + trndate + "</td>\n                    </tr>\n                    \n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Customer Mobile</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + custmob + "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Name</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + banknm + "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref NO</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + benkrefno + "</td>\n                    </tr>\n                    <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Aadhaar No</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + aadharno + "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account Bal</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountbal + "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amt + "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Charge</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + charge + "</td>\n                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Total</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + total + "</td>\n                    </tr>\n                    </tr>\n                   \n                    <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + satus + "</td>\n                    </tr>\n                   <tr style=\"border: none;padding:0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + mode + "</td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + date + "</span> </font>\n            </td>\n        </tr>\n    </table>\n</body>\n</html>"
        // Null base URL and null history URL; the page is decoded as UTF-8.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null)

        // Keep a reference to WebView object until you pass the PrintDocumentAdapter
        // to the PrintManager
        mWebView = webView
    }

    /**
     * Hands the loaded page to the system print service under the job name Document, with default
     * print attributes; it must run after the page has finished loading, as onPageFinished
     * ensures.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {

        // Get a PrintManager instance
        (context.getSystemService(Context.PRINT_SERVICE) as PrintManager).also { printManager ->
            val jobName = "Document"

            // Get a print adapter instance
            val printAdapter =
                webView.createPrintDocumentAdapter("Document")

            // Create a print job with name and adapter instance
            printManager.print(
                jobName,
                printAdapter,
                PrintAttributes.Builder().build()
            )
        }
    }
    /**
     * Looks up each row view once when the holder is created, so binding only sets text, colors
     * and listeners.
     */
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val Tv_TrnID: TextView = itemView.findViewById<TextView>(R.id.trnid)
        val Tv_TrnDate: TextView = itemView.findViewById<TextView>(R.id.TrnDate)
        val TV_Refid: TextView = itemView.findViewById<TextView>(R.id.txnrefid)
             val  Tv_Rrn: TextView = itemView.findViewById<TextView>(R.id.Rrn)
        val Tv_Bankname: TextView = itemView.findViewById<TextView>(R.id.bankname)
        val Tv_Aadharno: TextView = itemView.findViewById<TextView>(R.id.aadharno)
        val Tv_remarks: TextView = itemView.findViewById<TextView>(R.id.txt_remarks)
        val Tv_Amount: TextView = itemView.findViewById<TextView>(R.id.Amount)
        val Tv_ACbal: TextView= itemView.findViewById<TextView>(R.id.abbal)
        val Tv_Discount_P: TextView = itemView.findViewById<TextView>(R.id.Discount_P)
        val Tv_Discount_R: TextView = itemView.findViewById<TextView>(R.id.Discount_R)
        val  Tv_StatusText: TextView = itemView.findViewById<TextView>(R.id.trnstatus)
        val  Tv_Cardtype: TextView = itemView.findViewById<TextView>(R.id.cardtype)
        val  txt_generateotp: TextView = itemView.findViewById<TextView>(R.id.txt_genrateotp)
        val  edit_otp: TextView = itemView.findViewById<TextView>(R.id.edit_otp)
        val  btnotp: TextView = itemView.findViewById<TextView>(R.id.btn_otp)
        val  txtcharge: TextView = itemView.findViewById<TextView>(R.id.charge)
        /**
         * Captured at construction, before any bind has changed them, so these hold the layout's
         * own color and visibilities for later resets.
         */
        val statusDefaultColors = Tv_StatusText.textColors
        val otpDefaultVisibility = edit_otp.visibility
        val btnDefaultVisibility = btnotp.visibility




        /**
         * Same view as RecyclerView.ViewHolder's itemView, stored under another name.
         */
        var item: View
        init {
            item = itemview
        }
    }

}
