/*
 * The implementer receives loading, error and permission events, with most WebView arguments
 * dropped. It is also handed the page's pending callbacks and has to answer them itself.
 */
package `in`.torvenor.sdk.gateway.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * The web view and chrome client events WebViewModel passes on to the screen.
 */
interface WebViewCallback {

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

    fun onPageFinished(url: String?)

    /**
     * errorCode is WebViewClient.ERROR_UNKNOWN when the failure came with no error object.
     */
    fun onReceivedError(errorCode: Int, description: String?, url: String?)

    /**
     * The value returned here is what the web view client returns, so true stops the web view from
     * loading that request itself.
     */
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean

    fun shouldInterceptRequest(request: WebResourceRequest?, response: WebResourceResponse?)

    fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?)

    fun onSafeBrowsingHit(request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?)

    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    )

    fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?)

    fun onRequestPermission(request: PermissionRequest?)

    /**
     * uri is null when the opener's hit test found no link.
     */
    fun onCreateWindow(uri: Uri?, resultMsg: Message?)

    fun onCloseWindow()
}
