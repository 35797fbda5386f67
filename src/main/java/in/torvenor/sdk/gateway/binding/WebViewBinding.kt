package `in`.torvenor.sdk.gateway.binding

import android.annotation.SuppressLint
import android.webkit.WebView
import `in`.torvenor.sdk.gateway.model.JSInterface

/**
 * Loads url with JavaScript on and every bridge object registered under its name first, so the page
 * can call them as soon as it runs.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun WebView.loadUrl(url: String?, jsInterfaces: List<JSInterface?>) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.setSupportMultipleWindows(true)
    settings.setGeolocationEnabled(true)
    jsInterfaces.filterNotNull().forEach { addJavascriptInterface(it.obj, it.name) }
    url?.let { loadUrl(it) }
}
