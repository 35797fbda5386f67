/*
 * Bridges JavaScript in a WebView to native code: each @JavascriptInterface method forwards its
 * arguments to the FeatureEventListener given at construction and returns that listener's result
 * to the page. The class keeps no state besides the listener; setCurrentState is the one method
 * that parses its input, turning a JSON string into a GatewayEvent first.
 */
package `in`.torvenor.sdk.gateway.interfaces

import android.webkit.JavascriptInterface

import `in`.torvenor.sdk.gateway.event.model.GatewayEvent

import org.json.JSONException
import org.json.JSONObject

/**
 * The WebView calls bridge methods on its own background thread rather than the main thread, so
 * listener implementations must not assume UI-thread access.
 */
class AndroidSdkListener(private val featureEventListener: FeatureEventListener) {

    /**
     * To handle APIs calls from WebView JS.
     */

    @JavascriptInterface
    @Throws(JSONException::class)
    fun setCurrentState(state: String): Boolean {
        // JSONObject throws JSONException on malformed text, so a bad state string fails here and
        // the listener is never called.
        val event = GatewayEvent(JSONObject(state))
        return featureEventListener.updateEvent(event)
    }

    @JavascriptInterface
    fun fetchLocation(): Boolean {
        // fetchGeolocation may return null; that becomes false, so the page gets true or false.
        return featureEventListener.fetchGeolocation() ?: false
    }

    @JavascriptInterface
    fun startKycCamera(objectdata: String, featureType: String): Boolean {
        return featureEventListener.startKycCamera(objectdata, featureType)
    }

    @JavascriptInterface
    fun onGatewayEventSuccess(objectdata: String): Boolean {
        return featureEventListener.onGatewayEventSuccess(objectdata)
    }

    @JavascriptInterface
    fun triggerOkycFlow(): Boolean {
        return featureEventListener.triggerOkycFlow()
    }

    @JavascriptInterface
    fun checkPermissions(payload: String?): Boolean? {
        // The nullable result is returned unchanged, with no false default as in fetchLocation.
        return featureEventListener.checkPermissions(payload)
    }

    @JavascriptInterface
    fun getInstalledApps(intentUrl: String): String? {
        return featureEventListener.getInstalledApps(intentUrl)
    }

    @JavascriptInterface
    fun openUpiIntent(packageName: String, intentUrl: String): Boolean {
        return featureEventListener.startUpiApp(packageName, intentUrl)
    }

    @JavascriptInterface
    fun openExternalLink(url: String): Boolean {
        return featureEventListener.openExternalLink(url)
    }

    @JavascriptInterface
    fun joinMeeting(details: String?): Boolean? {
        // Null details is answered with false without reaching the listener; non-null details may
        // still yield null from joinMeeting.
        if (details == null) return false
        return featureEventListener.joinMeeting(details)
    }

    /**
     * This method sends failure response (error code), in case of any failure while using Gateway.
     */
    @JavascriptInterface
    fun sendFailureEvent(
        txnId: String?,
        requestId: String?,
        message: String?,
        errorCode: String?
    ): Boolean {
        // All four values may be null and go to the eSign failure handler unchecked.
        return featureEventListener.onEsignFailureResponse(txnId, requestId, message, errorCode)
    }

    /**
     * This method sends failure response (error code), in case of any failure while using Gateway.
     */
    @JavascriptInterface
    fun kycEventFailure(errorCode: String, payload: String, type: String): Boolean {
        return featureEventListener.kycEventFailure(errorCode, payload, type)
    }

    @JavascriptInterface
    fun sendOtpSigningTriggerEvent(
        txnId: String,
        docId: String,
        xml: String,
        aadhaar_id: String,
        sign: String,
        seed_doc_id: String,
        provider: String
    ): Boolean {
        // Arguments keep their incoming order, so the JavaScript caller must pass them in this
        // signature's order.
        return featureEventListener.onOtpSigningTriggerEventTrigger(
            txnId,
            docId,
            xml,
            aadhaar_id,
            sign,
            seed_doc_id,
            provider
        )
    }

    @JavascriptInterface
    fun sendBiometricSigningTriggerEvent(
        txnId: String,
        docId: String,
        xml: String,
        aadhaar_id: String,
        sign: String,
        seed_doc_id: String,
        provider: String
    ): Boolean {
        return featureEventListener.onBiometricSigningTriggerEventTrigger(
            txnId,
            docId,
            xml,
            aadhaar_id,
            sign,
            seed_doc_id,
            provider
        )
    }

    @JavascriptInterface
    fun sendESignEvent(txnId: String, docId: String, message: String): Boolean {
        // Returns whatever the listener's sendESignEvent reports.
        return featureEventListener.sendESignEvent(txnId, docId, message)
    }
}
