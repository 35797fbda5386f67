package `in`.torvenor.sdk.gateway.model

import java.io.Serializable

/**
 * Extra session parameters carried in TorvenorConfig; nothing in the app sets any yet.
 */
class OtherParams : Serializable
