/*
 * Shows a payment page full-screen inside a dialog, from either a URL or raw HTML passed to
 * loadPaymentForm after construction. The init block inflates dialog_webview, turns on JavaScript
 * and DOM storage, and installs a WebViewClient that watches each navigation. The dialog ends only
 * when the close button is tapped or when the page navigates to a URL containing "PGResult".
 */
package com.obdero.dialog

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.obdero.R

class PaymentWebViewDialog(context: Context) : Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen) {

    private lateinit var webView: WebView
    private lateinit var closeButton: ImageView

    init {

        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        setContentView(R.layout.dialog_webview)

        webView = findViewById(R.id.webView)
        closeButton = findViewById(R.id.closeButton)

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Returning true for a matching URL stops the WebView from loading it. Returning
                // false for all other URLs lets them load normally inside this WebView.
                if (url.contains("PGResult")) {
                    dismiss() // close dialog when PGResult page detected
                    return true
                }
                return false
            }
        }
        // The back key and taps outside cannot close the dialog, so it ends only through the close
        // button or the result URL check.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        closeButton.setOnClickListener {
          dismiss()
        }
    }

    fun loadPaymentForm(htmlForm: String) {
        // Any string starting with "http" is loaded as a URL, which also covers "https". Anything
        // else is rendered as HTML with a null base URL, so relative links inside it have no
        // origin to resolve against.
        if (htmlForm.startsWith("https") || htmlForm.startsWith("http")) {
            webView.loadUrl(htmlForm)
        } else {
            webView.loadDataWithBaseURL(null, htmlForm, "text/html", "UTF-8", null)
        }
    }
}
