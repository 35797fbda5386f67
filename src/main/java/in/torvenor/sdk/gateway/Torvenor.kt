/*
 * Starts TorvenorActivity for a result and turns what it returns into TorvenorSdkResponse
 * callbacks. initSession must run first: it builds the launch intent, registers the
 * activity-result launcher, and registers one receiver for gateway events and toolbar clicks,
 * which a lifecycle observer unregisters when the activity is destroyed. While the session runs,
 * the receiver keeps the latest GatewayEvent and non-empty TorvenorStateObject, forwards updates
 * through onUpdateEvent, and passes faq and close clicks to the optional additional interface.
 * When the activity finishes, the launcher callback reads the result extras, falling back to those
 * stored values, and calls onSuccess on RESULT_OK or onFailure otherwise.
 */
package `in`.torvenor.sdk.gateway

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode
import `in`.torvenor.sdk.gateway.event.model.TorvenorStateObject
import `in`.torvenor.sdk.gateway.event.model.GatewayEvent
import `in`.torvenor.sdk.gateway.interfaces.AdditionalFunctionalInterfaces
import `in`.torvenor.sdk.gateway.interfaces.TorvenorSuccessFailureInterface
import `in`.torvenor.sdk.gateway.model.TorvenorConfig
import `in`.torvenor.sdk.gateway.model.TorvenorSdkResponse
import `in`.torvenor.sdk.gateway.model.LastState

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * Bridges a host activity and TorvenorActivity: starts it for a result and relays its broadcasts to
 * the caller's callbacks.
 */
class Torvenor {

    /**
     * Set only by initSession; while it or the launcher is null, startSession reports
     * INIT_NOT_CALLED instead of launching.
     */
    private var torvenorActivityIntent: Intent? = null
    private var torvenorActivityLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Written by the receiver from the latest broadcast and read by the launcher callback as a
     * fallback when result extras are missing.
     */
    private var gatewayObj: GatewayEvent? = null
    private var currentState: TorvenorStateObject? = null
    /**
     * Weak references let the caller's callback objects be collected; once they are, the receiver
     * drops events without any error.
     */
    private var torvenorSuccessFailureInterfaceWeakRef: WeakReference<TorvenorSuccessFailureInterface>? = null
    private var additionalFunctionalInterfaces: WeakReference<AdditionalFunctionalInterfaces<TorvenorStateObject>?>? = null

    /**
     * Must be called before the activity reaches STARTED, because registerForActivityResult inside
     * initLauncher throws if the activity is already started.
     */
    fun initSession(
        activity: ComponentActivity,
        torvenorSuccessFailureInterface: TorvenorSuccessFailureInterface,
        additionalFunctionalInterface: AdditionalFunctionalInterfaces<TorvenorStateObject>? = null
    ) {
        torvenorActivityIntent = Intent(activity, TorvenorActivity::class.java)
        torvenorSuccessFailureInterfaceWeakRef = WeakReference(torvenorSuccessFailureInterface)
        additionalFunctionalInterfaces = WeakReference(additionalFunctionalInterface)
        unregisterOnDestroy(activity)
        // The same receiver instance is registered under two filters, and RECEIVER_NOT_EXPORTED
        // keeps out broadcasts from other apps.
        ContextCompat.registerReceiver(
            activity,
            eventBroadcastReceiver,
            IntentFilter("in.torvenor.sdk.gateway.event"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            activity,
            eventBroadcastReceiver,
            IntentFilter("toolbar_item_click"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        initLauncher(activity, torvenorSuccessFailureInterface)
    }

    private fun unregisterOnDestroy(activity: ComponentActivity) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Removing the observer makes this cleanup run at most once per registration.
                owner.lifecycle.removeObserver(this)
                try {
                    // Swallows the exception thrown when the receiver is not currently registered,
                    // so destroy never crashes on a double or missing registration.
                    activity.unregisterReceiver(eventBroadcastReceiver)
                } catch (e: IllegalArgumentException) {
                }
            }
        })
    }

    private fun initLauncher(
        activity: ComponentActivity,
        torvenorSuccessFailureInterface: TorvenorSuccessFailureInterface
    ) {
        torvenorActivityLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            val data = activityResult.data
            // Each value takes the result extra first, then the last broadcast state, then "". For
            // example, with no document_id extra and a stored event, gatewayObj.documentId is
            // used.
            val documentId = data?.getStringExtra("document_id") ?: gatewayObj?.documentId ?: ""
            val screen = data?.getStringExtra("screen") ?: currentState?.screen ?: ""
            val state = data?.getStringExtra("state") ?: currentState?.stateCode ?: ""
            val step = data?.getStringExtra("step") ?: ""
            data?.getStringExtra("permissions")
            val transactionId = data?.getStringExtra("txn_id") ?: gatewayObj?.txnId ?: ""
            val customerIdentifier = data?.getStringExtra("customer_identifier") ?: gatewayObj?.identifier ?: ""
            data?.getStringExtra("token_id")
            // getIntExtra yields 0 when the key is absent, so this is null only when the result
            // carried no intent at all.
            val responseCode: Int? = data?.getIntExtra("responseCode", 0)
            val upiResponseCode = data?.getStringExtra("upiResponseCode") ?: ""
            val message = data?.getStringExtra("message") ?: currentState?.message ?: ""
            val errorCode: Int? = data?.getIntExtra("errorCode", 0)
            val webUrl = data?.getStringExtra("failingUrl") ?: ""
            // On API 33 and above the typed overload is used; older versions need the deprecated
            // untyped call.
            val aadharXmlUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data?.getParcelableExtra("aadhaar_xml", Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                data?.getParcelableExtra<Uri>("aadhaar_xml")
            }
            val shareCode = data?.getStringExtra("share_code")
            // a missing or non-zero error code takes the place of the response code
            val code = if (errorCode == null || errorCode != 0) errorCode else responseCode
            // The same code fills both code slots. For example, errorCode 0 with responseCode 200
            // gives 200, errorCode 7 gives 7, and no data gives null.
            val torvenorSdkResponse = TorvenorSdkResponse(
                customerIdentifier,
                documentId,
                screen,
                message,
                code,
                upiResponseCode,
                code,
                transactionId,
                "",
                LastState(screen, state),
                shareCode,
                aadharXmlUri,
                step,
                null,
                webUrl,
                null,
                null
            )
            // Any other result code, including the user backing out, is reported as a failure with
            // the same response object.
            if (activityResult.resultCode == Activity.RESULT_OK) {
                torvenorSuccessFailureInterface.onSuccess(torvenorSdkResponse)
            } else {
                torvenorSuccessFailureInterface.onFailure(torvenorSdkResponse)
            }
        }
    }

    private val eventBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if (intent.hasExtra("updateGatewayEvent")) {
                    // A present but null extra is parsed as an empty JSON object rather than
                    // failing.
                    val gatewayEventJson = intent.getStringExtra("updateGatewayEvent") ?: "{}"
                    gatewayObj = GatewayEvent(JSONObject(gatewayEventJson))
                    val currentState =
                        TorvenorStateObject(gatewayEventJson)
                    // Only a non-empty state replaces the stored one, so a later result or click
                    // still sees the last meaningful state.
                    if (!currentState.isEmpty()) {
                        this@Torvenor.currentState = currentState
                    }
                    // The event goes to the callback even when its state part was empty.
                    torvenorSuccessFailureInterfaceWeakRef?.get()?.onUpdateEvent(gatewayObj)
                } else {
                    // Clicks without a currentState extra fall back to the stored state, or null
                    // when that stored state is empty.
                    val currentState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("currentState", TorvenorStateObject::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getSerializableExtra("currentState") as TorvenorStateObject?
                    } ?: this@Torvenor.currentState?.let{
                        if(it.isEmpty()){
                            null
                        } else{
                            this@Torvenor.currentState
                        }
                    }

                    // Only the "faq" and "close" values trigger a callback; any other itemClick
                    // value is ignored.
                    if (intent.getStringExtra("itemClick") == "faq") {
                        additionalFunctionalInterfaces?.get()?.onFaqClick(currentState)
                    } else if (intent.getStringExtra("itemClick") == "close") {
                        additionalFunctionalInterfaces?.get()?.onCloseClick(currentState)
                    }
                }
            }
        }
    }

    fun startSession(torvenorConfig: TorvenorConfig, torvenorSuccessFailureInterface: TorvenorSuccessFailureInterface) {
        try {
            // Overwrites the version on the caller's config object before it is added to the
            // intent.
            torvenorConfig.aarVersion = "5.1.11"
            torvenorActivityIntent?.putExtra("config", torvenorConfig)
            // The failure is reported here, and the launch below is skipped because its null
            // checks fail.
            if (torvenorActivityIntent == null || torvenorActivityLauncher == null) {
                TorvenorErrorCode.INIT_NOT_CALLED.let {
                    torvenorSuccessFailureInterface.onFailure(
                        TorvenorSdkResponse(message = it.message, errorCode = it.errorCode)
                    )
                }
            }
            torvenorActivityIntent?.let {
                torvenorActivityLauncher?.launch(it)
            }
        } catch (e: Exception) {
            // Any exception while preparing or launching ends in onFailure with a default, empty
            // response.
            e.printStackTrace()
            torvenorSuccessFailureInterface.onFailure(TorvenorSdkResponse())
        }
    }


    /**
     * This overload leaves additionalFunctionalInterfaces unchanged, so faq and close clicks go to
     * whatever an earlier three-argument call stored, if anything.
     */
    fun initSession(
        activity: ComponentActivity,
        torvenorSuccessFailureInterface: TorvenorSuccessFailureInterface,
    ) {
        unregisterOnDestroy(activity)
        torvenorActivityIntent = Intent(activity, TorvenorActivity::class.java)
        torvenorSuccessFailureInterfaceWeakRef = WeakReference(torvenorSuccessFailureInterface)
        ContextCompat.registerReceiver(
            activity,
            eventBroadcastReceiver,
            IntentFilter("in.torvenor.sdk.gateway.event"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            activity,
            eventBroadcastReceiver,
            IntentFilter("toolbar_item_click"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        initLauncher(activity, torvenorSuccessFailureInterface)
    }
}
