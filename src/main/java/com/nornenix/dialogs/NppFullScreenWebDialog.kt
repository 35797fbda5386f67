/*
 * Shows caller-supplied HTML inside a fixed page template in a full-screen dialog that cannot be
 * cancelled, with an optional close icon and a print button. onCreate inflates the layout, sets
 * the title and wires both buttons, then loads the wrapped markup into the WebView. The close icon
 * reports through callBack and then dismisses the dialog. The print button passes the same WebView
 * to the system print service. In this class, callBack is invoked only from the close icon, always
 * with (false, false, "").
 */
package com.nornenix.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.nornenix.R

class NppFullScreenWebDialog(
    context: Context,
    private val formData: String,
    private val dialogTitle: String = "",
    private val isClose: Boolean = true, val callBack: (Boolean, Boolean, String) -> Unit

) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.npp_dialog_payment_web)
        // Back presses and outside taps are ignored, so within this class the dialog closes only
        // through the close icon.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val webView = findViewById<WebView>(R.id.webView)
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val btnPrint = findViewById<Button>(R.id.btnPrint)
        val title = findViewById<TextView>(R.id.dialog_title)
        title.text = dialogTitle
        // isClose only changes visibility; the click listener below is attached either way.
        if (isClose) {
            ivClose.visibility = View.VISIBLE
        } else {
            ivClose.visibility = View.GONE
        }
        ivClose.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            callBack(false, false, "")
            dismiss()
        }
        btnPrint.setOnClickListener {
            printReceipt(webView)
        }
        setupWebView(webView, formData)
    }

    /**
     * Prints whatever the WebView currently renders; the adapter reads its content at print time,
     * and an empty attribute set leaves the page options to the print dialog.
     */
    private fun printReceipt(webView: WebView) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

        val printAdapter = webView.createPrintDocumentAdapter("Document")

        printManager.print(
            "Document",
            printAdapter,
            PrintAttributes.Builder().build()
        )
    }


    /**
     * formData is placed between the body tags verbatim, without escaping, so it must be HTML
     * markup; any < or & in plain text is parsed as markup.
     */
    private fun setupWebView(webView: WebView, formData: String) {
        val url = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\">\n" +
                " body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n }\n" +
                ".auto-style2 { text-align: justify; }\n" +
                ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" +
                "tr { " +
                "border-bottom: 1px solid black;" +
                "border-collapse: collapse; }\n" +
                "\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n" +
                "}\n" +
                ".newStyle2 {\nborder-collapse: collapse;\n }\n" +
                "</style><script type=\"text/javascript\"></script>" +
                "\n</head>" +
                "\n" +
                "<body onload=\"gotoHtml()\">\n" +
                formData +
                "</body>\n" +
                "</html>"

        // A null base URL makes relative references in formData resolve against about:blank.
        webView.loadDataWithBaseURL(null, url, "text/HTML", "UTF-8", null)
    }

}
