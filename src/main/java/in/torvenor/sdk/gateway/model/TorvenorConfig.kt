package `in`.torvenor.sdk.gateway.model

import `in`.torvenor.sdk.gateway.enums.TorvenorEnvironment
import `in`.torvenor.sdk.gateway.enums.TorvenorService
import `in`.torvenor.sdk.gateway.enums.TorvenorServiceMode

import java.io.Serializable

/**
 * Every field type must stay Serializable, or serializing the config fails.
 */
class TorvenorConfig : Serializable {
    /**
     * Client Id of the application.
     */
    var clientId: String? = null

    /**
     * Client Secret of the application.
     */
    var clientSecret: String? = null

    /**
     * Environment the SDK works against.
     */
    var environment = TorvenorEnvironment.PRODUCTION

    var gToken: String? = null

    /**
     * Defaults to OTP mode unless the caller sets another.
     */
    var serviceMode = TorvenorServiceMode.OTP

    var upiServiceMode: TorvenorService? = null

    /**
     * Identifier of the user.
     */
    var userIdentifier: String? = null

    var logo: String? = null

    var theme: TorvenorTheme? = null

    var aarVersion: String? = null

    var requestId: String? = null

    var isGlobal: Boolean? = null

    /**
     * Send any additional data, if required.
     */
    var additionalData = HashMap<String, String>()

    var otherParams: OtherParams? = null

    var faqButton: Int? = null
    var closeButton: Int? = null

    var linkApproach = true
}
