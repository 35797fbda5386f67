/*
 * Screens bind to these observables while the gateway page loads. getUrl builds the page address
 * and, as a side effect, writes the page's origin into TorvenorViewModel, so that origin is only
 * set once getUrl has run. setWebViewCallback creates the WebViewClient and WebChromeClient. Their
 * overrides keep loading and progress current and forward every other event to one
 * WebViewCallback. webViewClient and webChromeClient stay empty until setWebViewCallback is
 * called. Pending page callbacks sit in plain fields until the screen answers them.
 */
package `in`.torvenor.sdk.gateway.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import `in`.torvenor.sdk.gateway.R
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.enums.TorvenorEnvironment
import `in`.torvenor.sdk.gateway.model.JSInterface
import `in`.torvenor.sdk.gateway.ui.WebViewCallback
import java.io.File

/**
 * State of the gateway web view: what to load, loading and network flags, the bridges to register,
 * and the callbacks a page left waiting (file chooser, geolocation, permissions).
 */
class WebViewModel : ViewModel() {

    val url = ObservableField<String>()
    val loading = ObservableBoolean(false)
    val loadingMessage = ObservableField("")
    val internet = ObservableBoolean(true)
    val progress = ObservableInt(0)
    var retry = 0
    var timedOut = false

    /**
     * Entries may be null; the loadUrl extension in WebViewBinding drops nulls before registering
     * each object under its name.
     */
    val jsInterfaces = ArrayList<JSInterface?>()
    val webViewClient = ObservableField<WebViewClient>()
    val webChromeClient = ObservableField<WebChromeClient>()

    /**
     * A ViewModel outlives the recreation of its activity, so a file chooser callback held here
     * can still be answered after, for example, a rotation.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserParams: WebChromeClient.FileChooserParams? = null
    var geoLocationOrigin: String? = null
    var geoLocationPermissionCallback: GeolocationPermissions.Callback? = null
    var callbackPermissionRequest: PermissionRequest? = null
    var okycFlow = false
    var featureType: ModuleType? = null
    var cameraObject: String? = null
    var downloadedFile: File? = null
    /**
     * This is a string resource id, not text, so it needs a Context to resolve it.
     */
    val cancelMessage = R.string.cancel_message

    /**
     * The map is keyed by WebViewClient.ERROR_* codes, and several codes share one heading, such
     * as the three authentication codes. A code with no entry gets null from a lookup.
     */
    val errorHeadingTextMap: Map<Int, String> = mapOf(
        WebViewClient.ERROR_HOST_LOOKUP to "No internet connection",
        WebViewClient.ERROR_CONNECT to "Unable to connect",
        WebViewClient.ERROR_TIMEOUT to "Connection timed out",
        WebViewClient.ERROR_AUTHENTICATION to "Authentication failed",
        WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME to "Authentication failed",
        WebViewClient.ERROR_PROXY_AUTHENTICATION to "Authentication failed",
        WebViewClient.ERROR_BAD_URL to "Invalid link",
        WebViewClient.ERROR_UNSUPPORTED_SCHEME to "Invalid link",
        WebViewClient.ERROR_FILE_NOT_FOUND to "Page not found",
        WebViewClient.ERROR_UNKNOWN to "Server error",
        WebViewClient.ERROR_IO to "Server error",
        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE to "Secure connection failed",
        WebViewClient.ERROR_REDIRECT_LOOP to "Page could not be loaded",
        WebViewClient.ERROR_FILE to "Page could not be loaded",
        WebViewClient.ERROR_TOO_MANY_REQUESTS to "Too many requests",
        WebViewClient.ERROR_UNSAFE_RESOURCE to "Unsafe page blocked"
    )

    /**
     * It has exactly the same sixteen keys as errorHeadingTextMap, so every code with a heading
     * also has an icon. Add new codes to both maps together.
     */
    val errorIconMap: Map<Int, Int> = mapOf(
        WebViewClient.ERROR_HOST_LOOKUP to R.drawable.ic_no_wifi,
        WebViewClient.ERROR_CONNECT to R.drawable.ic_no_wifi,
        WebViewClient.ERROR_TIMEOUT to R.drawable.time_out_icon,
        WebViewClient.ERROR_AUTHENTICATION to R.drawable.ic_auth_error,
        WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME to R.drawable.ic_auth_error,
        WebViewClient.ERROR_PROXY_AUTHENTICATION to R.drawable.ic_auth_error,
        WebViewClient.ERROR_BAD_URL to R.drawable.ic_link_error,
        WebViewClient.ERROR_UNSUPPORTED_SCHEME to R.drawable.ic_link_error,
        WebViewClient.ERROR_FILE_NOT_FOUND to R.drawable.ic_link_error,
        WebViewClient.ERROR_UNKNOWN to R.drawable.ic_server_error,
        WebViewClient.ERROR_IO to R.drawable.ic_server_error,
        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE to R.drawable.ic_warning,
        WebViewClient.ERROR_REDIRECT_LOOP to R.drawable.ic_warning,
        WebViewClient.ERROR_FILE to R.drawable.ic_warning,
        WebViewClient.ERROR_TOO_MANY_REQUESTS to R.drawable.ic_warning,
        WebViewClient.ERROR_UNSAFE_RESOURCE to R.drawable.ic_warning
    )

    /**
     * The gateway login page of the session: app. host for PRODUCTION, ext. host otherwise. With the
     * obdero.server setting the page comes from that server instead, under the same path.
     */
    fun getUrl(torvenorViewModel: TorvenorViewModel, context: Context): String {
        // config may be null. In that case the ext. host is chosen and no logo or theme parameters
        // are added.
        val config = torvenorViewModel.config
        // Any environment other than PRODUCTION picks the ext. host, and so does a missing config.
        val host = if (config?.environment == TorvenorEnvironment.PRODUCTION) "https://app.torvenor.in/"
        else "https://ext.torvenor.in/"
        // System.getProperty returns null when the property is unset. Both null and an empty value
        // fall back to host.
        val server = System.getProperty("obdero.server")
        // appendEncodedPath adds gateway/login as it stands, while appendPath and
        // appendQueryParameter percent-encode their values. A null documentId, identifier, tokenId
        // or mode is sent as an empty value rather than left out. For example, an identifier of
        // a@b becomes the segment a%40b.
        val builder = Uri.parse(if (server.isNullOrEmpty()) host else server).buildUpon()
            .appendEncodedPath("gateway/login")
            .appendPath(torvenorViewModel.documentId ?: "")
            .appendPath(torvenorViewModel.identifier ?: "")
            .appendQueryParameter("token_id", torvenorViewModel.tokenId ?: "")
            .appendQueryParameter("mode", torvenorViewModel.mode ?: "")
            .appendQueryParameter("package", context.packageName)
            .appendQueryParameter("aar_version", torvenorViewModel.aarVersion)
        // Logo and theme parameters are appended only when non-null, so a missing theme leaves all
        // four theme keys out of the URL.
        config?.logo?.let { builder.appendQueryParameter("logo", it) }
        config?.theme?.primaryColorHex?.let { builder.appendQueryParameter("primary_color", it) }
        config?.theme?.secondaryColorHex?.let { builder.appendQueryParameter("secondary_color", it) }
        config?.theme?.fontFamily?.let { builder.appendQueryParameter("font_family", it) }
        config?.theme?.fontUrl?.let { builder.appendQueryParameter("font_url", it) }
        // additionalData entries are appended last, not merged. A key that repeats one above, such
        // as mode, appears twice in the query.
        torvenorViewModel.additionalData?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        val uri = builder.build()
        torvenorViewModel.origin =
            if (uri.port != -1) "${uri.scheme}://${uri.host}:${uri.port}" else "${uri.scheme}://${uri.host}"
        return uri.toString()
    }

    /**
     * Builds the web view and chrome clients, which keep the loading flags up to date and pass every
     * event on to callback.
     */
    fun setWebViewCallback(callback: WebViewCallback) {
        // Each call creates fresh client objects and sets them into the two observables, replacing
        // whatever clients were there before.
        webViewClient.set(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The flag is set before the callback runs, so the callback already sees loading
                // as true. onPageFinished clears it in the same order.
                loading.set(true)
                callback.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loading.set(false)
                callback.onPageFinished(url)
            }

            // This overload is also called for failed sub-resources, not only the main page. The
            // request URL passed on tells which one failed. A null error becomes ERROR_UNKNOWN,
            // whose heading in errorHeadingTextMap is Server error.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                callback.onReceivedError(
                    error?.errorCode ?: ERROR_UNKNOWN,
                    error?.description?.toString(),
                    request?.url?.toString()
                )
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                callback.shouldOverrideUrlLoading(view, request)

            // The default client returns null, which lets the web view fetch the request normally.
            // The callback only observes that value, and the same value is returned unchanged.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                val response = super.shouldInterceptRequest(view, request)
                callback.shouldInterceptRequest(request, response)
                return response
            }

            // Returning true tells the platform that the lost renderer was handled, so the app
            // process is not killed. The WebView passed along can no longer be used after this.
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                callback.onRenderProcessGone(view, detail)
                return true
            }

            // The response is passed on unanswered; deciding whether to proceed or go back is left
            // to the callback.
            override fun onSafeBrowsingHit(
                view: WebView?,
                request: WebResourceRequest?,
                threatType: Int,
                safeBrowsingResponse: SafeBrowsingResponse?
            ) {
                callback.onSafeBrowsingHit(request, threatType, safeBrowsingResponse)
            }
        })
        webChromeClient.set(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // newProgress runs from 0 to 100, and progress mirrors it directly.
                progress.set(newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true takes ownership of the request. The callback must then call
                // filePathCallback once, with null if the user cancels, or the page cannot open a
                // chooser again.
                callback.onShowFileChooser(filePathCallback, fileChooserParams)
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, geoCallback: GeolocationPermissions.Callback?) {
                // No default answer is given here. The prompt waits until the callback invokes
                // geoCallback.
                callback.onGeolocationPermissionsShowPrompt(origin, geoCallback)
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                callback.onRequestPermission(request)
            }

            // Returning true promises a new window. The callback has to put a new WebView into the
            // transport carried by resultMsg and send that message.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // The link that opened the window, when the page's hit test knows it.
                val link = view?.hitTestResult?.extra
                callback.onCreateWindow(link?.let { Uri.parse(it) }, resultMsg)
                return true
            }

            override fun onCloseWindow(window: WebView?) {
                callback.onCloseWindow()
            }
        })
    }
}
