/*
 * An implementation carries out each request on the app side and returns a result: a Boolean for
 * most requests, a nullable Boolean for the permission, location and meeting requests, and
 * nullable text for the installed-apps query.
 */
package `in`.torvenor.sdk.gateway.interfaces

import `in`.torvenor.sdk.gateway.event.model.GatewayEvent

/**
 * What the page's androidSdkListener bridge asks the app to do; each answer goes back to the page.
 */
interface FeatureEventListener {

    fun openExternalLink(url: String): Boolean

    fun getInstalledApps(intentUrl: String): String?

    fun checkPermissions(permissionsList: String?): Boolean?

    fun fetchGeolocation(): Boolean?

    fun joinMeeting(twoWayVideoPayload: String?): Boolean?

    fun startKycCamera(objectdata: String, featureType: String): Boolean

    fun onGatewayEventSuccess(objectdata: String): Boolean

    fun sendESignEvent(txnId: String, docId: String, message: String): Boolean

    /**
     * Unlike sendESignEvent, every argument here may be null.
     */
    fun onEsignFailureResponse(txnId: String?, docId: String?, data: String?, errorCode: String?): Boolean

    fun kycEventFailure(errorCode: String, payload: String, type: String): Boolean

    /**
     * Takes the same seven strings as onOtpSigningTriggerEventTrigger, so only the method called
     * tells a biometric signing apart from an OTP one.
     */
    fun onBiometricSigningTriggerEventTrigger(
        txnId: String,
        docId: String,
        xml: String,
        aadhaarId: String,
        sign: String,
        seedDocId: String,
        provider: String
    ): Boolean

    fun onOtpSigningTriggerEventTrigger(
        txnId: String,
        docId: String,
        xml: String,
        aadhaarId: String,
        sign: String,
        seedDocId: String,
        provider: String
    ): Boolean

    fun triggerOkycFlow(): Boolean

    fun startUpiApp(packageName: String, intentUrl: String): Boolean

    /**
     * The only member that takes a parsed GatewayEvent rather than strings.
     */
    fun updateEvent(gatewayEventObj: GatewayEvent): Boolean
}
