/*
 * Hosts the gateway page in a WebView and connects it to native feature activities, permission
 * prompts, file pickers, downloads and the host activity's result. The page and the UI are driven
 * by observable fields on WebViewModel: setting url starts a load, loading, progress and
 * loadingMessage update the overlay, and a restored connection triggers a reload while the error
 * screen is showing. Every reload goes through about:blank, and onPageStarted then swaps in the
 * real gateway URL. Results from launched activities go back to the page as javascript: URLs, to
 * the pending file-chooser or permission callbacks, or end the flow through close(). Observers and
 * the network callback are added in onCreate and removed in onDestroy, so they must stay paired.
 */
package `in`.torvenor.sdk.gateway.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebView.WebViewTransport
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.torvenor.torvenor_permissions.PermissionsActivity
import com.torvenor.torvenor_permissions.getCurrentLocationNative
import `in`.torvenor.sdk.gateway.TorvenorActivity
import `in`.torvenor.sdk.gateway.TorvenorConstants
import `in`.torvenor.sdk.gateway.R
import `in`.torvenor.sdk.gateway.binding.loadUrl
import `in`.torvenor.sdk.gateway.databinding.TorvenorWebviewBinding
import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.event.model.GatewayEvent
import `in`.torvenor.sdk.gateway.interfaces.AndroidSdkListener
import `in`.torvenor.sdk.gateway.interfaces.FeatureEventListenerImpl
import `in`.torvenor.sdk.gateway.interfaces.GatewayEventListener
import `in`.torvenor.sdk.gateway.model.TorvenorTheme
import `in`.torvenor.sdk.gateway.model.JSInterface
import `in`.torvenor.sdk.gateway.providersList.AvailableFeatureRegistrationInterfaces
import `in`.torvenor.sdk.gateway.viewmodel.TorvenorViewModel
import `in`.torvenor.sdk.gateway.viewmodel.WebViewModel
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Hosts the gateway WebView and reports the outcome to the activity as the "torvenor_result" fragment
 * result.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class WebviewFragment : BaseFragment(R.layout.torvenor_webview), WebViewCallback, DownloadListener {

    /**
     * Scoped to the host activity, so the config, theme and inputs to getUrl are the ones the
     * activity holds; viewModel below belongs to this fragment only.
     */
    private val torvenorViewModel: TorvenorViewModel by activityViewModels()

    /**
     * Open so that a subclass can supply its own WebViewModel.
     */
    open val viewModel: WebViewModel by viewModels()
    /**
     * Page-load watchdog. initialiseTimeOutObject recreates it, and it is cancelled on page
     * finish, on the error screen and in onDestroy.
     */
    internal var timeout: CountDownTimer? = null
    private var webViewErrorDialog: AlertDialog? = null
    private var storageSelectionDialog: AlertDialog? = null
    private var cancelDialog: AlertDialog? = null
    private var featureEventListenerImpl: FeatureEventListenerImpl? = null

    /**
     * Set while a location permission activity is pending, so repeated geolocation prompts from
     * the page do not launch a second one.
     */
    internal var isAwaitingPermissionsResponse = false
    /**
     * Holds the latest delayed error-screen job, so a newer load error replaces an older pending
     * one instead of stacking.
     */
    private var pageLoadErrorJob: Job? = null
    /**
     * Cached answer from the page about whether pull-to-refresh is allowed. It starts true, so
     * refresh is blocked until the page reports otherwise.
     */
    private var swipeRefreshBlocked = true
    /**
     * Answers the geolocation prompt stored by onGeolocationPermissionsShowPrompt. The third
     * argument, retain, is false, so WebView asks again on the next request instead of remembering
     * the choice.
     */
    private val locationPermissionsActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                viewModel.geoLocationPermissionCallback?.invoke(
                    viewModel.geoLocationOrigin,
                    true,
                    false
                )
                isAwaitingPermissionsResponse = false
            } else {
                viewModel.geoLocationPermissionCallback?.invoke(
                    viewModel.geoLocationOrigin,
                    false,
                    false
                )
                // On denial the flag is cleared inside the view-lifecycle coroutine, together with
                // the toast, rather than straight away.
                viewLifecycleOwner.lifecycleScope.launch {
                    isAwaitingPermissionsResponse = false
                    Toast.makeText(
                        requireContext(),
                        TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    /**
     * Used by getGeolocation, which the feature listener calls. On success the current location is
     * fetched natively, and the pending flag is cleared only when that lookup reports back; on
     * failure only a toast is shown.
     */
    private val captureLocationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                getCurrentLocationNative(requireActivity()) { _ ->
                    isAwaitingPermissionsResponse = false
                }
            } else {
                viewLifecycleOwner.lifecycleScope.launch {
                    Toast.makeText(
                        requireContext(),
                        TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    /**
     * Completes the PermissionRequest stored by onRequestPermission, granting every resource the
     * page asked for or denying them all.
     */
    private val permissionsActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                if (viewModel.callbackPermissionRequest != null) {
                    viewModel.callbackPermissionRequest?.grant(viewModel.callbackPermissionRequest?.resources)
                }
            } else {
                viewModel.callbackPermissionRequest?.deny()
            }
        }

    /**
     * Shared result handler for feature activities launched by onShowFileChooser and by the
     * feature listener. It dispatches on the returned "module" extra. With no data intent the
     * module is null, no branch matches and the result is dropped.
     */
    private val activityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.apply {
                val module = data?.getStringExtra("module")
                if (module == ModuleType.ESIGN_OTP.toString() || module == ModuleType.ESIGN_BIOMETRICS.toString()) {
                    // Any code other than OK or the cancel code counts as a failure and ends the
                    // flow through close(). OK and cancel both hand signCompletionResponse to the
                    // page.
                    if (resultCode != Activity.RESULT_OK && resultCode != TorvenorConstants.RESPONSE_CODE_CANCEL) {
                        val bundle = data!!.getBundleExtra("failingBundle")
                        val responseCode = data!!.getIntExtra("response_code", TorvenorConstants.RESPONSE_CODE_FAIL)
                        val message = (bundle?.getString("message")
                            ?: TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message)!!
                        val errorCode = bundle?.getInt("error_code", 1002) ?: 1002
                        // ifEmpty runs only on a non-null empty string: "" becomes the gateway
                        // URL, while a missing key stays null.
                        val failingUrl = bundle?.getString("failing_url")?.ifEmpty {
                            viewModel.getUrl(torvenorViewModel, requireContext())
                        }
                        val permissions = bundle?.getString("permissions")
                        close(responseCode, message, errorCode, failingUrl, permissions)
                    } else {
                        // The extra is spliced into the JS call unquoted, so it must already be a
                        // JS literal such as JSON. A missing extra becomes the literal null.
                        val response = data!!.getStringExtra("signCompletionResponse")
                        // Posted to the main looper so the WebView call runs on the UI thread.
                        Handler(Looper.getMainLooper()).post {
                            binding?.webView?.loadUrl("javascript:androidEsignComplete($response)")
                        }
                    }
                } else if (module == ModuleType.KYC_OFFLINE.toString()) {
                    // Reset whatever the result, so the next file chooser skips the offline-KYC
                    // dialog.
                    viewModel.okycFlow = false
                    if (resultCode == Activity.RESULT_OK) {
                        val bundle = data!!.getBundleExtra("okycResponse")
                        bundle.toString()
                        val shareCode = bundle?.getString("share_code") ?: ""

                        // API 33 added the typed getParcelable; older versions need the deprecated
                        // untyped form.
                        @Suppress("DEPRECATION")
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            bundle?.getParcelable("aadhaar_xml", Uri::class.java)
                        } else bundle?.getParcelable<Uri>("aadhaar_xml")
                        // The pending file chooser gets the returned Uri, or an empty array, so
                        // the page's input still completes with no file.
                        if (uri != null) {
                            viewModel.filePathCallback?.onReceiveValue(arrayOf(uri))
                        } else {
                            Toast.makeText(
                                requireContext(),
                                bundle?.getString("message") ?: "Something went wrong",
                                Toast.LENGTH_SHORT
                            ).show()
                            viewModel.filePathCallback?.onReceiveValue(Array(0) { Uri.EMPTY })
                        }

                        val code = bundle?.getInt("response_code")
                        // Backslashes are escaped before single quotes so the value cannot end the
                        // single-quoted JS string early; it's becomes it\'s. Reversing the order
                        // would double the backslash just inserted. A missing bundle or message is
                        // interpolated as the text null.
                        val message = bundle?.getString("message")?.replace("\\", "\\\\")?.replace("'", "\\'")
                        binding?.webView?.loadUrl("javascript:offlineKycSDKCallback('$code','$message', '$shareCode')")
                    }
                } else if (module == ModuleType.KYC_ML.toString() || module == ModuleType.KYC_NATIVE.toString()) {
                    if (resultCode == Activity.RESULT_OK) {
                        @Suppress("DEPRECATION")
                        val response = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data?.extras?.getParcelable("mediaFileUri", Uri::class.java)
                        } else data?.extras?.getParcelable<Uri>("mediaFileUri")

                        if (response != null) {
                            viewModel.filePathCallback?.onReceiveValue(arrayOf(response))
                        } else {
                            viewModel.filePathCallback?.onReceiveValue(arrayOf())
                        }
                    } else if (resultCode != TorvenorConstants.RESPONSE_CODE_FAIL
                        && resultCode != TorvenorConstants.RESPONSE_BACK_PRESS
                        && resultCode != TorvenorConstants.RESPONSE_CODE_CANCEL
                    ) {
                        // Reached for any result other than OK, fail, back-press or cancel, and
                        // the flow is then closed. In each of the following pairs both arms read
                        // the same key, so the values come from the "bundle" extra whatever the
                        // result code is.
                        val bundle =
                            if (resultCode == TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode) {
                                data!!.getBundleExtra("bundle")
                            } else {
                                data!!.getBundleExtra("bundle")
                            }
                        val responseCode = if (resultCode == TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode) {
                            data!!.getIntExtra("response_code", TorvenorConstants.RESPONSE_CODE_FAIL)
                        } else {
                            data!!.getIntExtra("response_code", TorvenorConstants.RESPONSE_CODE_FAIL)
                        }
                        val message = if (resultCode == TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode) {
                            (bundle?.getString("message") ?: TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message)!!
                        } else {
                            (bundle?.getString("message") ?: TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message)!!
                        }
                        val errorCode = if (resultCode == TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode) {
                            bundle?.getInt("error_code", 1002) ?: 1002
                        } else {
                            bundle?.getInt("error_code", 1002) ?: 1002
                        }
                        // Same rule as before: an empty failing_url becomes the gateway URL, and a
                        // missing one stays null.
                        val failingUrl = if (resultCode == TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode) {
                            bundle?.getString("failing_url")?.ifEmpty {
                                viewModel.getUrl(torvenorViewModel, requireContext())
                            }
                        } else {
                            bundle?.getString("failing_url")?.ifEmpty {
                                viewModel.getUrl(torvenorViewModel, requireContext())
                            }
                        }
                        val permissions = if (resultCode == TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode) {
                            bundle?.getString("permissions")
                        } else {
                            bundle?.getString("permissions")
                        }
                        close(responseCode, message, errorCode, failingUrl, permissions)
                    } else {
                        // Fail, back-press and cancel do not close the flow. The bundle's message
                        // is broadcast as a gateway event, and the file chooser is answered with
                        // no file so the page can continue.
                        val bundle = data!!.getBundleExtra("bundle")
                        val intent = Intent()
                        val event = GatewayEvent(JSONObject().apply {
                            put("message", bundle?.getString("message"))
                        })
                        intent.action = "in.torvenor.sdk.gateway.event"
                        intent.putExtra("updateGatewayEvent", event.toString())
                        // Restricts delivery to receivers inside this app's package.
                        intent.setPackage(requireActivity().packageName)
                        requireActivity().sendBroadcast(intent)

                        viewModel.filePathCallback?.onReceiveValue(arrayOf())
                    }
                } else if (module == ModuleType.ESIGN_MANDATE.toString()) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Like the eSign response, this is passed to the page as a raw JS
                        // expression.
                        val response = data!!.getStringExtra("upiFailureObj")
                        Handler(Looper.getMainLooper()).post {
                            binding?.webView?.loadUrl("javascript:getUpiFailureFromMobileSDK($response)")
                        }
                    }
                } else if (module == ModuleType.TWO_WAY_VIDEO_KYC.toString()) {
                    // A "permission" extra wins over meetingEnd when both are present; with
                    // neither, nothing is sent to the page.
                    if (resultCode == Activity.RESULT_OK) {
                        val permissions = data!!.getStringExtra("permission")
                        val isMeetingEnd = data!!.getBooleanExtra("meetingEnd", false)
                        if (permissions != null) {
                            val granted = data!!.getBooleanExtra("granted", false)
                            Handler(Looper.getMainLooper()).post {
                                binding?.webView?.loadUrl("javascript:permissionCheckResult($granted)")
                            }
                        } else if (isMeetingEnd) {
                            // Escaped the same way as the offline-KYC message. A missing reason
                            // becomes the text null inside the quotes.
                            val terminationReason = data!!.getStringExtra("terminationReason")?.replace("\\", "\\\\")?.replace("'", "\\'")
                            val kycStatus = data!!.getBooleanExtra("kycStatus", false)
                            Handler(Looper.getMainLooper()).post {
                                // kycStatus reaches the page as the quoted string 'true' or
                                // 'false', not as a JS boolean.
                                binding?.webView?.loadUrl("javascript:meetingEnd('$terminationReason', '$kycStatus')")
                            }
                        }
                    }
                }
            }
        }

    /**
     * Copies the cached download chosen in onDownloadStart into the document the user picked. The
     * whole file is read into memory first. Cancelling the picker, or having no cached file, does
     * nothing.
     */
    private var fileSaveActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && viewModel.downloadedFile != null) {
                try {
                    it.data?.data?.let { uri ->
                        requireContext().contentResolver.openOutputStream(uri)
                            ?.use { outputStream ->
                                FileInputStream(viewModel.downloadedFile).use { input ->
                                    outputStream.write(input.readBytes())
                                }
                            }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
        }

    /**
     * The loading flag drives overlay visibility. The update is dispatched to the main thread so
     * the flag can be set from any thread.
     */
    private val progressChangeObservable = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                binding?.progressBarLayout?.visibility =
                    if ((sender as? ObservableBoolean)?.get() == true) View.VISIBLE else View.GONE
            }
        }
    }
    /**
     * Any change to url starts a load. ObservableField notifies only when the value changes, so
     * setting the same URL again would not reload; this is why reloads hop through about:blank.
     */
    private val loadUrlObservable = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            loadWebviewWithGivenUrl()
        }
    }
    private val loadingMsgObservable = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Assumes loadingMessage holds a String; any other type makes this cast throw.
            val message = (sender as ObservableField<*>).get() as String
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                binding?.loadingMsgTxtV?.text = message
            }
        }
    }
    /**
     * Bridges connectivity to the error screen. Going offline does nothing here; only a restored
     * connection while the error screen is visible starts a reload.
     */
    private val internetObservable = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                // Reload once the connection is back while the error screen is shown
                val connected = (sender as? ObservableBoolean)?.get() == true
                if (connected && binding?.torvenorErrorScreen?.errorScreenMain?.visibility == View.VISIBLE) {
                    viewModel.url.set("about:blank")
                }
            }
        }
    }
    /**
     * Child WebView created by onCreateWindow for pages that open a new window. The back handler
     * destroys it.
     */
    var webViewPopup: WebView? = null
    private val progressObservable = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val progressVal = (sender as ObservableInt).get()
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                (binding?.progressBar as? ProgressBar)?.progress = progressVal
            }
        }
    }

    /**
     * A single picked file (data Uri) goes through parseResult, and multi-select (clipData on OK)
     * becomes one Uri per item. Anything else answers the page with an empty array, so the
     * callback is never left pending.
     */
    private val fileChooserActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data?.data != null) {
                val results = WebChromeClient.FileChooserParams.parseResult(
                    it.resultCode,
                    it.data
                )
                viewModel.filePathCallback?.onReceiveValue(results)
            } else if (it.resultCode == Activity.RESULT_OK && it.data?.clipData != null) {
                val clipData = it.data!!.clipData!!
                viewModel.filePathCallback?.onReceiveValue(Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri })
            } else {
                viewModel.filePathCallback?.onReceiveValue(arrayOf())
            }
        }
    /**
     * Both events re-check the active network with isConnected instead of trusting the Network
     * argument. Losing one network while another still provides internet leaves the flag true.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                viewModel.internet.set(isConnected())
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                viewModel.internet.set(isConnected())
            }
        }
    }

    /**
     * Watches networks that have internet over Wi-Fi, cellular, Ethernet or VPN. The callback is
     * unregistered in onDestroy. With no context, nothing is registered.
     */
    private fun createInternetConnectivityObserver() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .build()

        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        manager?.registerNetworkCallback(request, networkCallback)
    }

    /**
     * Launched through captureLocationLauncher, unlike the page-driven prompt, so the result
     * fetches a location natively instead of answering a WebView callback.
     */
    private fun getGeolocation() {
        Intent(requireActivity(), PermissionsActivity::class.java).apply {
            putExtra(
                "permissions",
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }.also { captureLocationLauncher.launch(it) }
    }

    internal fun getOriginFromUrl(url: String?): String {
        return if (!url.isNullOrBlank()) {
            try {
                val uri = Uri.parse(url)
                if (uri.port != -1) "${uri.scheme}://${uri.host}:${uri.port}" else "${uri.scheme}://${uri.host}"
            } catch (e: Exception) {
                "http://localhost:8083"
            }
        } else "http://localhost:8083"
    }

    /**
     * Pull-to-refresh and the error screen's reload button both reload by setting about:blank,
     * which goes through the same two-step load as every other reload.
     */
    private fun initListeners() {
        binding?.webView?.setDownloadListener(this)
        binding?.swipeRefreshContainer?.setOnRefreshListener {
            viewModel.url.set("about:blank")
        }
        binding?.torvenorErrorScreen?.reloadButton?.setOnClickListener { viewModel.url.set("about:blank") }
    }

    /**
     * Cancels any running timer first, so only one watchdog exists. It runs 40 s, and the 10 s
     * ticks are ignored. On expiry it stops the load, re-enables pull-to-refresh and shows the
     * timeout error.
     */
    private fun initialiseTimeOutObject() {
        timeout?.cancel()
        timeout = object : CountDownTimer(40000, 10000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                binding?.swipeRefreshContainer?.isEnabled = true
                binding?.webView?.stopLoading()
                showWebViewError(WebViewClient.ERROR_TIMEOUT, "net::ERR_CONNECTION_TIMED_OUT")
            }
        }
        timeout?.start()
    }

    /**
     * Returns true when no ConnectivityManager can be obtained, for example with no context. It
     * returns false when there is no active network or it has no capabilities. Otherwise it needs
     * the internet capability on one of the four transports the observer registers for.
     */
    internal fun isConnected(): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return true
        val capabilities: NetworkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    /**
     * True only when the WebView's current URL starts with one of the two hard-coded gateway
     * origins; a null URL gives false. The back handler uses it to decide between history
     * navigation and the cancel dialog.
     */
    internal fun isTorvenorPage(): Boolean {
        val url = binding?.webView?.url
        if (url != null && url.startsWith("https://app.torvenor.in")) {
            return true
        } else if (url != null && url.startsWith("https://ext.torvenor.in")) {
            return true
        }
        return false
    }

    /**
     * The watchdog starts and pull-to-refresh is disabled synchronously; the view changes and the
     * load itself run on the main thread. The load goes through the binding package's loadUrl
     * extension with the registered JS interfaces.
     */
    private fun loadWebviewWithGivenUrl() {
        initialiseTimeOutObject()
        binding?.swipeRefreshContainer?.isEnabled = false
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            viewModel.timedOut = false
            binding?.torvenorErrorScreen?.errorScreenMain?.visibility = View.GONE
            val url = viewModel.url.get()
            Log.d(TAG, "loadWebviewWithGivenUrl: $url")
            binding?.webView?.visibility = View.VISIBLE
            binding?.progressBarLayout?.visibility = View.VISIBLE
            binding?.webView?.loadUrl(url, viewModel.jsInterfaces)
        }
    }

    /**
     * Offers the offline-KYC file either from storage or through the web flow. webFlowStarted
     * records whether either path took over the pending file callback.
     */
    private fun oKycOptionSelect(fileChooserParams: WebChromeClient.FileChooserParams?) {
        var webFlowStarted = false
        storageSelectionDialog =
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.okyc_web_file)
                .setPositiveButton(R.string.file_storage) { _, _ ->
                    fileChooserActivity.launch(fileChooserParams?.createIntent())
                    webFlowStarted = true
                    storageSelectionDialog?.dismiss()
                }
                .setNegativeButton(R.string.web) { _, _ ->
                    webFlowStarted = featureEventListenerImpl?.startOkycFlow() ?: false
                    storageSelectionDialog?.dismiss()
                }
                .show()

        // Button handlers run and call dismiss before this listener fires. Only a dismissal that
        // started nothing, such as a web flow that returned false, answers the page with no file.
        storageSelectionDialog?.setOnDismissListener {
            if (!webFlowStarted) {
                viewModel.filePathCallback?.onReceiveValue(arrayOf())
            }
        }
    }

    /**
     * Non-cancellable. In update mode it opens the store page for the system WebView package and
     * also closes the flow with the WebView-crash code. In retry mode it only reloads.
     */
    private fun openDialogForError(title: Int, message: Int, openPlayStore: Boolean) {
        webViewErrorDialog =
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setIcon(R.drawable.ic_page_load_error)
                .setPositiveButton(
                    if (openPlayStore) R.string.update else R.string.retry
                ) { _, _ ->
                    if (openPlayStore) {
                        openPlayStore("com.google.android.webview")
                        val msg = getString(message)
                        close(
                            TorvenorConstants.RESPONSE_CODE_WEB_VIEW_CRASH,
                            msg,
                            1003,
                            viewModel.getUrl(torvenorViewModel, requireContext())
                        )
                    } else {
                        viewModel.url.set("about:blank")
                    }
                }.show()
    }

    /**
     * Tries the store app's market scheme first, and falls back to the store's web page when no
     * app handles that intent.
     */
    private fun openPlayStore(packageName: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            startActivity(intent)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * "Do not cancel" just dismisses. Cancel ends the flow with the cancel response code and the
     * user-cancel message.
     */
    private fun showCancel() {
        cancelDialog = AlertDialog.Builder(requireContext())
            .setMessage(viewModel.cancelMessage)
            .setPositiveButton(
                R.string.do_not_cancel
            ) { _, _ -> }
            .setNegativeButton(R.string.cancel) { _, _ ->
                val msg = resources.getString(
                    R.string.user_cancel
                )
                close(
                    TorvenorConstants.RESPONSE_CODE_CANCEL,
                    msg,
                    -1000,
                    viewModel.getUrl(
                        torvenorViewModel,
                        requireContext()
                    )
                )
            }.show()
    }

    /**
     * Replaces the WebView and progress views with the error screen. The "net::" prefix is
     * stripped, so net::ERR_CONNECTION_TIMED_OUT shows as ERR_CONNECTION_TIMED_OUT. A code missing
     * from the heading map sets a null heading, and one missing from the icon map leaves the
     * previous icon.
     */
    internal fun showWebViewError(errorCode: Int, description: String?) {
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            binding?.swipeRefreshContainer?.isRefreshing = false
            binding?.webView?.visibility = View.GONE
            binding?.progressBarLayout?.visibility = View.GONE
            binding?.progressBar?.visibility = View.GONE
            binding?.torvenorErrorScreen?.errorScreenMain?.visibility = View.VISIBLE
            binding?.torvenorErrorScreen?.errorCodeText?.text = description?.replace("net::", "")
            binding?.torvenorErrorScreen?.errorHeadingText?.text = viewModel.errorHeadingTextMap[errorCode]
            val iconId = viewModel.errorIconMap[errorCode]
            iconId?.let { binding?.torvenorErrorScreen?.errorPageIcon?.setImageDrawable(ContextCompat.getDrawable(requireContext(), it)) }
            // These are WebViewClient ERROR_* constants split into two groups with different help
            // text; any other code keeps whatever description was shown before.
            when (errorCode) {
                -16, -15, -14, -13, -12, -10, -9, -5, -4, -3 -> {
                    binding?.torvenorErrorScreen?.errorDescriptionText?.text = "Please check your internet connection and try again"
                }

                -11, -8, -7, -6, -2, -1 -> {
                    binding?.torvenorErrorScreen?.errorDescriptionText?.text = "Try\n   1. Please check your internet connectivity.\n   2. Turn on/off airplane mode.\n   3. Reload the page and try again."
                }
            }
            // Cancels the watchdog so its expiry cannot show the error a second time.
            timeout?.cancel()
            binding?.webView?.stopLoading()

            val theme = torvenorViewModel.config?.theme
            theme?.let { it: TorvenorTheme ->
                if (theme.primaryColor > 0) {
                    val primaryColor: ColorStateList? = ContextCompat.getColorStateList(requireContext(), it.primaryColor)
                    binding?.torvenorErrorScreen?.reloadButton?.let { reloadButton -> ViewCompat.setBackgroundTintList(reloadButton, primaryColor) }
                }
            }

            // Applied after the resource tint, so a non-empty hex color takes precedence when both
            // are set.
            val strColorPrimary = torvenorViewModel.config?.theme?.primaryColorHex
            if (!TextUtils.isEmpty(strColorPrimary)) {
                val strColor = torvenorViewModel.config?.theme?.primaryColorHex
                strColor?.let {
                    val primaryColor = ColorStateList.valueOf(Color.parseColor(strColor))
                    binding?.torvenorErrorScreen?.reloadButton?.let { reloadButton -> ViewCompat.setBackgroundTintList(reloadButton, primaryColor) }
                }
            }
        }
    }

    /**
     * Disables the back callback so later back presses are not intercepted, then hands the result
     * to the activity under "torvenor_result". An empty failingUrl becomes the gateway URL; null
     * stays null.
     */
    open fun close(
        responseCode: Int,
        message: String,
        errorCode: Int,
        failingUrl: String?,
        permissions: String? = null
    ) {
        onBackPressedCallback?.isEnabled = false

        val bundle = Bundle()
        bundle.putInt("responseCode", responseCode)
        bundle.putString("message", message)
        bundle.putInt("errorCode", errorCode)
        bundle.putString("failingUrl", failingUrl?.ifEmpty {
            viewModel.getUrl(torvenorViewModel, requireContext())
        })
        bundle.putString("permissions", permissions)

        // Posted on the activity's fragment manager, so a listener registered there for this key
        // receives it. The fragment does not remove itself here.
        requireActivity().supportFragmentManager.setFragmentResult(TorvenorConstants.TORVENOR_RESULT, bundle)
    }

    /**
     * Clears the popup container and hides the overlay.
     */
    override fun onCloseWindow() {
        binding?.webViewLayout?.removeAllViews()
        viewModel.loading.set(false)
    }

    /**
     * Observers are attached here, before any view exists. They reach views only through
     * binding?., and the first url.set happens in onViewCreated after binding is assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        activity.enableEdgeToEdge()
        viewModel.loading.set(true)
        viewModel.loadingMessage.set(getString(R.string.starting_torvenor))
        viewModel.setWebViewCallback(this)
        viewModel.loading.addOnPropertyChangedCallback(progressChangeObservable)
        viewModel.url.addOnPropertyChangedCallback(loadUrlObservable)
        viewModel.loadingMessage.addOnPropertyChangedCallback(loadingMsgObservable)
        viewModel.internet.addOnPropertyChangedCallback(internetObservable)
        viewModel.progress.addOnPropertyChangedCallback(progressObservable)

        // JS bridge for page events: each event string is rebroadcast as the gateway-event action,
        // limited to this app's package.
        viewModel.jsInterfaces.add(
            JSInterface(
                "androidGatewayEventListener",
                GatewayEventListener(object : GatewayEventListener.EventListener {
                    override fun onEvent(gatewayEvent: String) {
                        val intent = Intent()
                        intent.action = "in.torvenor.sdk.gateway.event"
                        intent.putExtra("updateGatewayEvent", gatewayEvent)
                        intent.setPackage(this@WebviewFragment.activity?.packageName)
                        this@WebviewFragment.activity?.sendBroadcast(intent)
                    }
                })
            )
        )

        // Back order: an open popup is closed first; then, off the gateway pages, WebView history
        // is used; otherwise the cancel dialog appears. close() disables this callback so later
        // back presses reach the activity.
        onBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (binding?.webViewLayout != null && binding!!.webViewLayout.childCount > 0) {
                        binding?.webViewLayout?.removeAllViews()
                        viewModel.loading.set(false)
                        // Progress is forced to 100 so a half-filled bar from the popup does not
                        // remain.
                        viewModel.progress.set(100)
                        webViewPopup?.destroy()
                        return
                    } else if (!isTorvenorPage() && binding?.webView?.canGoBack() == true) {
                        binding?.webView?.goBack()
                        return
                    }
                    showCancel()
                }
            }

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback!!
        )
        createInternetConnectivityObserver()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = try {
        // Any exception while building the view shows the update dialog and returns no view.
        getPersistentView(inflater, container, R.layout.torvenor_webview)
    } catch (e: Exception) {
        openDialogForError(R.string.webview_error, R.string.webview_not_installed, true)
        null
    }

    /**
     * With a URI, the new window is first offered to an external app, and success ends here. On
     * failure, or with no URI, a popup WebView is created inside webViewLayout. A null URI is
     * checked as the text "null", which gets the generic loading message.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateWindow(uri: Uri?, resultMsg: Message?) {
        if (uri != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                startActivity(intent)
                return
            } catch (e: Exception) {
            }
        }
        if (resultMsg != null) {
            viewModel.loadingMessage.set(
                getString(
                    if (uri.toString().contains("npci")) R.string.starting_npci
                    else R.string.loading
                )
            )
            viewModel.loading.set(true)
            viewModel.progress.set(0)
            binding?.webViewLayout?.removeAllViews()

            webViewPopup = WebView(requireContext())

            // Multiple-window support is off, so window.open inside the popup loads in the popup
            // itself instead of calling onCreateWindow again.
            webViewPopup?.settings?.javaScriptEnabled = true
            webViewPopup?.settings?.javaScriptCanOpenWindowsAutomatically = true
            webViewPopup?.settings?.setSupportMultipleWindows(false)
            webViewPopup?.settings?.useWideViewPort = false

            webViewPopup?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    viewModel.loading.set(false)
                }
            }

            webViewPopup?.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    viewModel.progress.set(newProgress)
                }
            }

            webViewPopup?.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            binding?.webViewLayout?.addView(this.webViewPopup)
            // The message must carry a WebViewTransport. Assigning the new WebView and sending the
            // message hands it to the opener page as its new window.
            val webViewTransport = resultMsg.obj as WebViewTransport
            webViewTransport.webView = webViewPopup
            resultMsg.sendToTarget()
        }
    }

    /**
     * Mirrors onCreate: stops the watchdog, destroys the WebView, detaches the five observers and
     * unregisters the network callback.
     */
    override fun onDestroy() {
        timeout?.cancel()
        binding?.webView?.stopLoading()
        binding?.webView?.destroy()
        viewModel.loading.removeOnPropertyChangedCallback(progressChangeObservable)
        viewModel.url.removeOnPropertyChangedCallback(loadUrlObservable)
        viewModel.loadingMessage.removeOnPropertyChangedCallback(loadingMsgObservable)
        viewModel.internet.removeOnPropertyChangedCallback(internetObservable)
        viewModel.progress.removeOnPropertyChangedCallback(progressObservable)

        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        manager?.unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    /**
     * Cancels open dialogs so none outlives the fragment's view.
     */
    override fun onDestroyView() {
        webViewErrorDialog?.cancel()
        cancelDialog?.cancel()
        super.onDestroyView()
    }

    /**
     * Handles only base64 data URLs for PDF or plain text. Splitting on the prefix gives [before,
     * payload], and the payload is decoded into a temp file under cacheDir/torvenor. The file is
     * remembered for fileSaveActivityLauncher, and the user is then asked where to save it.
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        if (url == null) return
        // With neither prefix the array stays empty, so filePart[1] throws and the catch below
        // ignores the download.
        var filePart: Array<String> = emptyArray()
        if (url.contains("data:application/pdf;base64,")) {
            filePart = url.split("data:application/pdf;base64,").toTypedArray()
        } else if (url.contains("data:text/plain;base64,")) {
            filePart = url.split("data:text/plain;base64,").toTypedArray()
        }
        try {
            val decodedStream =
                ByteArrayInputStream(Base64.decode(filePart[1], Base64.DEFAULT))
            // createTempFile adds random digits after this prefix, and the empty suffix leaves the
            // name with no extension, for example FILE_dd_MM_yyyy_ followed by digits.
            val pdfName =
                "FILE_" + SimpleDateFormat("dd_MM_yyyy", Locale.ENGLISH).format(Date()) + "_"
            val absoluteFolderPath =
                File(requireActivity().cacheDir.path + File.separator + "torvenor")
            // A single-level mkdir is enough because cacheDir already exists.
            if (!absoluteFolderPath.exists()) absoluteFolderPath.mkdir()
            val outputTempFile = File.createTempFile(
                pdfName,
                "",
                absoluteFolderPath
            )

            FileOutputStream(outputTempFile.path).use { fos ->
                fos.write(decodedStream.readBytes())
            }
            decodedStream.close()

            viewModel.downloadedFile = outputTempFile
            onFileDownload(outputTempFile, mimetype)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Open so subclasses can handle downloads differently. Here a create-document picker is opened
     * with the cached file's name as the suggested title, and fileSaveActivityLauncher copies the
     * bytes once a target is chosen.
     */
    open fun onFileDownload(file: File, mimetype: String?) {
        Toast.makeText(requireContext(), getString(R.string.save_as), Toast.LENGTH_SHORT).show()
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = mimetype
        intent.putExtra(Intent.EXTRA_TITLE, file.name)
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("/Documents"))
        fileSaveActivityLauncher.launch(intent)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // Stored first so locationPermissionsActivityLauncher can answer this prompt later.
        viewModel.geoLocationOrigin = origin
        viewModel.geoLocationPermissionCallback = callback
        val permissionGranted =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
        // While a permission activity is already pending, a new prompt returns without launching
        // another activity and is not answered here.
        if (isAwaitingPermissionsResponse) {
            return
        }
        if (permissionGranted) {
            // Already granted: allowed at once, with retain false.
            callback?.invoke(origin, true, false)
        } else {
            isAwaitingPermissionsResponse = true
            Intent(requireActivity(), PermissionsActivity::class.java).apply {
                putExtra(
                    "permissions",
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }.also { locationPermissionsActivityLauncher.launch(it) }
        }
    }

    /**
     * A finished page stops the watchdog; the loading overlay is not changed here.
     */
    override fun onPageFinished(url: String?) {
        timeout?.cancel()
    }

    /**
     * about:blank is the reload hop: here url is set to the gateway URL, which fires
     * loadUrlObservable and loads it. Any other page, including redirects, restarts the 40 s
     * watchdog.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (url == "about:blank") {
            viewModel.url.set(viewModel.getUrl(torvenorViewModel, requireContext()))
        } else {
            initialiseTimeOutObject()
        }
    }

    override fun onPause() {
        binding?.webView?.onPause()
        super.onPause()
    }

    /**
     * Pull-to-refresh is re-enabled so the user can retry. Only errors on the two gateway origins
     * are handled, and favicon failures are ignored. A login-page error reloads after 2 s and
     * increments retry while retry is at most 4; after that, or for other pages, the error screen
     * appears after 2 s.
     */
    override fun onReceivedError(errorCode: Int, description: String?, url: String?) {
        binding?.swipeRefreshContainer?.isEnabled = true
        if (url != null && (url.startsWith("https://ext.torvenor.in") ||
                    url.startsWith("https://app.torvenor.in"))
        ) {
            if (!url.contains("favicon")) {
                if (url.contains("gateway/login") && viewModel.retry <= 4) {
                    viewModel.retry++
                    lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        binding?.webView?.stopLoading()
                        delay(2000)
                        viewModel.url.set("about:blank")
                    }
                    binding?.webView?.visibility = View.VISIBLE
                } else {
                    pageLoadErrorJob?.cancel()
                    // Replacing the previous job means a burst of errors shows the screen only
                    // once, for the last error.
                    pageLoadErrorJob = lifecycle.coroutineScope.launch {
                        delay(2000)
                        showWebViewError(errorCode, description)
                    }
                }
            }
        }
    }

    /**
     * Stores the request so permissionsActivityLauncher can grant or deny it. The WebView resource
     * identifiers are passed to the permissions activity exactly as received.
     */
    @SuppressLint("WrongConstant")
    @Suppress("DEPRECATION")
    override fun onRequestPermission(request: PermissionRequest?) {
        val permissions = request?.resources
        viewModel.callbackPermissionRequest = request
        Intent(requireActivity(), PermissionsActivity::class.java).apply {
            putExtra("permissions", permissions)
        }.also { permissionsActivityLauncher.launch(it) }
    }

    /**
     * Keeps the WebView's own pause and resume in step with the fragment.
     */
    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    @RequiresApi(Build.VERSION_CODES.O_MR1)
    override fun onSafeBrowsingHit(
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?
    ) {
        println("threatType = $threatType")
    }

    /**
     * Stores the callback and params for whichever result handler completes them. In the
     * offline-KYC flow the user picks a source. Otherwise a set featureType selects its module.
     * With no featureType the KYC_ML module is tried, then KYC_NATIVE, and the system picker is
     * launched directly when neither is registered.
     */
    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        viewModel.filePathCallback = filePathCallback
        viewModel.fileChooserParams = fileChooserParams
        val acceptTypes = fileChooserParams?.acceptTypes
        val captureEnabled = fileChooserParams?.isCaptureEnabled
        if (viewModel.okycFlow) {
            oKycOptionSelect(fileChooserParams)
        } else {
            val intent: Intent? =
                if (viewModel.featureType != null) {
                    AvailableFeatureRegistrationInterfaces.getFeatureInterfaceForModuleType(
                        viewModel.featureType ?: ModuleType.KYC_NATIVE
                    )
                        ?.getModuleIntent(requireActivity())
                } else {
                    AvailableFeatureRegistrationInterfaces.getFeatureInterfaceForModuleType(
                        ModuleType.KYC_ML
                    )
                        ?.getModuleIntent(requireActivity())
                        ?: AvailableFeatureRegistrationInterfaces.getFeatureInterfaceForModuleType(
                            ModuleType.KYC_NATIVE
                        )
                            ?.getModuleIntent(requireActivity())
                        ?: run {
                            fileChooserActivity.launch(fileChooserParams?.createIntent())
                            null
                        }
                }
            // Camera settings, accept types, capture flag and theme are passed to the module,
            // whose result comes back through activityLauncher's KYC branch.
            intent?.putExtra("cameraObject", viewModel.cameraObject)
            intent?.putExtra("acceptType", acceptTypes)
            intent?.putExtra("captureEnabled", captureEnabled)
            intent?.putExtra("configTheme", torvenorViewModel.config?.theme ?: null)
            intent?.let { activityLauncher.launch(it) }
        }
    }

    /**
     * The block guarded by hasInitializedRootView runs once per fragment, so a recreated view
     * keeps the current URL and WebView clients. Everything after it runs on every view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        activity.enableEdgeToEdge()
        super.onViewCreated(view, savedInstanceState)
        if (!hasInitializedRootView) {
            hasInitializedRootView = true
            binding = TorvenorWebviewBinding.bind(view)
            // binding is already set, so this set fires loadUrlObservable and starts the first
            // load.
            viewModel.url.set(viewModel.getUrl(torvenorViewModel, requireContext()))

            // Certain handlers will only be initialized once even if the view is reloaded.

            binding?.webView?.webViewClient = viewModel.webViewClient.get()!!
            binding?.webView?.webChromeClient = viewModel.webChromeClient.get()!!
            binding?.webView?.settings?.mediaPlaybackRequiresUserGesture = false
        }
        binding?.loadingMsgTxtV?.text = viewModel.loadingMessage.get()
        // The feature bridge needs the SDK's own activity class; under any other host the page
        // gets no androidSdkListener interface.
        if (requireActivity() is TorvenorActivity) {
            featureEventListenerImpl = FeatureEventListenerImpl(
                activityLauncher,
                requireActivity() as TorvenorActivity,
                viewModel,
                torvenorViewModel
            ) { getGeolocation() }
            viewModel.jsInterfaces.add(
                featureEventListenerImpl?.let {
                    JSInterface(
                        "androidSdkListener",
                        AndroidSdkListener(it)
                    )
                }
            )
        }
        initListeners()

        // Returning true tells the refresh layout the child can still scroll up, which blocks the
        // refresh. evaluateJavascript answers asynchronously, so each check returns the answer
        // cached from the previous check. If the page sets window.swipeRefreshEnabled to true, the
        // script yields "false", which unblocks refresh.
        binding?.swipeRefreshContainer?.setOnChildScrollUpCallback { _, _ ->
            binding?.webView?.evaluateJavascript(
                "(function(){return !window.swipeRefreshEnabled || false;})();"
            ) { value ->
                if (binding == null) return@evaluateJavascript
                swipeRefreshBlocked = value == "true"
            }
            swipeRefreshBlocked
        }
    }

    override fun shouldInterceptRequest(
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
    }

    /**
     * Returning false lets the WebView load every URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    companion object {

        val TAG: String = WebviewFragment::class.java.simpleName
    }

    /**
     * Assigned once in onViewCreated; all access goes through ?. so callbacks arriving with no
     * binding do nothing.
     */
    var binding: TorvenorWebviewBinding? = null

    /**
     * Created in onCreate and disabled by close().
     */
    var onBackPressedCallback: OnBackPressedCallback? = null

    /**
     * A renderer crash shows the update dialog, which also closes the flow. A renderer the system
     * killed (didCrash false) shows the retry dialog instead.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?) {
        if (detail != null && detail.didCrash()) {
            openDialogForError(R.string.webview_error, R.string.webview_error_version, true)
        } else {
            openDialogForError(R.string.webview_error, R.string.webview_error_low_memory, false)
        }
    }
}
