/*
 * Runs an SDK flow by reading a serialized config from the launching intent and copying its fields
 * into a shared view model and SessionInfo. Depending on the service mode, it then either shows a
 * web view fragment or hands off to a registered module activity. Every exit path goes through
 * sendIntentResult, which stamps identifying extras onto the launching intent and sets that intent
 * as the activity result before finish. While the activity is alive, a process-wide uncaught
 * exception handler turns crashes into results; onStop puts the earlier handler back.
 */
package `in`.torvenor.sdk.gateway

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import `in`.torvenor.sdk.gateway.enums.TorvenorServiceMode
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.model.TorvenorConfig
import `in`.torvenor.sdk.gateway.providersList.AvailableFeatureRegistrationInterfaces
import `in`.torvenor.sdk.gateway.ui.WebviewFragment
import `in`.torvenor.sdk.gateway.viewmodel.TorvenorViewModel
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

internal class TorvenorActivity : AppCompatActivity(R.layout.torvenor_activity) {

    private val viewModel: TorvenorViewModel by viewModels()

    private var closeButton: ImageView? = null
    private var faqButton: ImageView? = null

    /**
     * Read when the activity is constructed, before onCreate replaces it, so the crash handler can
     * chain to it and onStop can restore it.
     */
    private val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * The offline KYC module's "okycResponse" bundle becomes this activity's result; if it is
     * missing, an empty bundle is sent, which gives result code 0.
     */
    private val okyResultListener =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            sendIntentResult(activityResult.data?.getBundleExtra("okycResponse") ?: Bundle())
            finish()
        }

    /**
     * Same as the OKYC listener, but reads the UPI module's "upiResponse" bundle.
     */
    private val upiResultListener =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            sendIntentResult(activityResult.data?.getBundleExtra("upiResponse") ?: Bundle())
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // With edge-to-edge on, content would draw under the system bars, so the root view is
        // padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The typed getSerializableExtra exists from API 33; older versions use the untyped call,
        // and the safe cast turns a wrong type into null.
        val torvenorConfig =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "config",
                    TorvenorConfig::class.java
                )
            } else {
                @Suppress("DEPRECATION") intent.getSerializableExtra("config") as? TorvenorConfig
            }

        // A missing or unparsable config ends the flow with the SDK crash code before the view
        // model is filled.
        if (torvenorConfig == null) {
            sendIntentResult(
                bundleOf(
                    "response_code" to TorvenorConstants.RESPONSE_CODE_SDK_CRASH,
                    "message" to "Failed to parse config input"
                )
            )
            finish()
            return
        }

        // Empty-string defaults keep the result extras non-null; mode holds the text "null" when
        // serviceMode is null.
        viewModel.config = torvenorConfig
        viewModel.additionalData = viewModel.config?.additionalData ?: HashMap()
        viewModel.company = applicationInfo.packageName
        viewModel.aarVersion = viewModel.config?.aarVersion ?: ""
        viewModel.documentId = viewModel.config?.requestId ?: ""
        viewModel.identifier = viewModel.config?.userIdentifier ?: ""
        viewModel.tokenId = viewModel.config?.gToken ?: ""
        viewModel.mode = "${viewModel.config?.serviceMode}"
        SessionInfo.torvenorConfig = viewModel.config

        //Report uncaught crashes back to the caller as a result
        Thread.setDefaultUncaughtExceptionHandler { thread, exception ->
            val stackTrace = try {
                // The full stack trace is printed into a string; if that fails, an empty string is
                // sent instead.
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                exception.printStackTrace(pw)
                sw.toString()
            } catch (e: Exception) {
                ""
            }

            sendIntentResult(
                bundleOf(
                    "response_code" to TorvenorConstants.RESPONSE_CODE_SDK_CRASH,
                    "message" to exception.message,
                    "stack_trace" to stackTrace
                )
            )
            finish()
            // The result is set first, then the earlier handler still gets the exception.
            defaultUncaughtExceptionHandler?.uncaughtException(thread, exception)
        }

        // Listens for the fragment's final result, reports it, clears the "torvenor" cache folder and
        // closes; cleanup failures are ignored.
        supportFragmentManager.setFragmentResultListener(TorvenorConstants.TORVENOR_RESULT, this) { _, result ->
            sendIntentResult(result)

            try {
                File("${this.cacheDir.path}${File.separator}torvenor").deleteRecursively()
            } catch (e: Exception) {
            }

            finish()
        }

        // The six listed modes use the in-app web view with a toolbar. OKYC and UPI launch another
        // module's activity, and their result listeners close this one. Any other non-null mode
        // does nothing here.
        when (viewModel.config?.serviceMode) {
            TorvenorServiceMode.OTP,
            TorvenorServiceMode.FP,
            TorvenorServiceMode.IRIS,
            TorvenorServiceMode.FACE,
            TorvenorServiceMode.KYC,
            TorvenorServiceMode.MANDATE -> {
                initNavigationButtons()

                supportFragmentManager.beginTransaction()
                    .replace(R.id.nav_host_fragment_container_gateway, WebviewFragment())
                    .commit()
            }

            TorvenorServiceMode.OKYC -> {
                val featureCallback =
                    AvailableFeatureRegistrationInterfaces.getFeatureInterfaceForModuleType(
                        ModuleType.KYC_OFFLINE
                    )
                // When no interface is registered for the module type, the intent is null and
                // nothing is launched.
                val okycIntent = featureCallback?.getModuleIntent(this)
                okycIntent?.putExtra("config", viewModel.config)
                okycIntent?.let { okyResultListener.launch(it) }
            }

            TorvenorServiceMode.UPI -> {
                val featureCallback =
                    AvailableFeatureRegistrationInterfaces.getFeatureInterfaceForModuleType(ModuleType.UPI)
                val upiIntent = featureCallback?.getModuleIntent(this)
                upiIntent?.let {
                    it.putExtra("config", viewModel.config)
                    it.putExtra("nach_id", viewModel.config?.requestId)
                    it.putExtra("logo", viewModel.config?.logo)
                    upiResultListener.launch(it)
                }
            }

            // Only a message is sent, so getInt("response_code") yields result code 0.
            null -> {
                sendIntentResult(
                    Bundle().apply {
                        putString("message", "Service mode invalid")
                    }
                )
                finish()
            }

            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows the toolbar; each button is shown only when the config gives a drawable resource for
     * it, otherwise it is hidden.
     */
    private fun initNavigationButtons() {
        findViewById<View>(R.id.top_tool_bar).visibility = View.VISIBLE
        closeButton = findViewById(R.id.toolbar_close)
        faqButton = findViewById(R.id.toolbar_faq)

        if (viewModel.config?.faqButton != null) {
            faqButton?.setBackgroundResource(viewModel.config?.faqButton!!)
            faqButton?.visibility = View.VISIBLE
            faqButton?.setOnClickListener {
                // The broadcast is limited to this app's package and carries the clicked item plus
                // the view model's current state.
                val intent = Intent().apply {
                    action = TorvenorConstants.TOOLBAR_ITEM_CLICK
                    putExtra("itemClick", "faq")
                    putExtra("currentState", viewModel.currentState.get() as java.io.Serializable?)
                    setPackage(packageName)
                }
                sendBroadcast(intent)
            }
        } else {
            faqButton?.visibility = View.GONE
        }

        if (viewModel.config?.closeButton != null) {
            closeButton?.setBackgroundResource(viewModel.config?.closeButton!!)
            closeButton?.visibility = View.VISIBLE
            // Close notifies listeners by broadcast first, then ends the flow with a cancel
            // result.
            closeButton?.setOnClickListener {
                val intent = Intent().apply {
                    action = TorvenorConstants.TOOLBAR_ITEM_CLICK
                    putExtra("itemClick", "close")
                    putExtra("currentState", viewModel.currentState.get() as java.io.Serializable?)
                    setPackage(packageName)
                }
                sendBroadcast(intent)
                sendIntentResult(
                    bundleOf(
                        "responseCode" to TorvenorConstants.RESPONSE_CODE_CANCEL,
                        "message" to resources.getString(R.string.user_cancel),
                    )
                )
                finish()
            }
        } else {
            closeButton?.visibility = View.GONE
        }
    }

    /**
     * For document_id, customer_identifier, token_id and mode, a value already on the launching
     * intent wins over the view model's; txn_id is always overwritten. The given bundle is merged
     * last, and its "response_code" int becomes the result code, for example 1004 for a crash
     * bundle or 0 when the key is absent.
     */
    private fun sendIntentResult(bundle: Bundle) {
        intent.putExtra("document_id", intent.getStringExtra("document_id") ?: viewModel.documentId)
        intent.putExtra("txn_id", viewModel.txnId)
        intent.putExtra(
            "customer_identifier",
            intent.getStringExtra("customer_identifier") ?: viewModel.identifier
        )
        intent.putExtra("token_id", intent.getStringExtra("token_id") ?: viewModel.tokenId)
        intent.putExtra("mode", intent.getStringExtra("mode") ?: viewModel.mode)
        intent.putExtras(bundle)
        setResult(bundle.getInt("response_code"), intent)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onStop() {
        // Restoring here stops crashes that happen after the activity stops from being reported
        // through it.
        Thread.setDefaultUncaughtExceptionHandler(defaultUncaughtExceptionHandler)

        super.onStop()
    }

}
