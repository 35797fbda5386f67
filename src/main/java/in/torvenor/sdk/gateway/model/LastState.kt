package `in`.torvenor.sdk.gateway.model

import java.io.Serializable

/**
 * The last screen and state code the gateway page reported.
 */
data class LastState(val screen: String?, val state: String?) : Serializable
