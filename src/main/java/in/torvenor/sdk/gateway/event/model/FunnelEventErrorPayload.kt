package `in`.torvenor.sdk.gateway.event.model

import java.io.Serializable

import org.json.JSONObject

/**
 * The "error" object of a funnel event payload, kept as the page sent it.
 */
class FunnelEventErrorPayload(@Transient val jsonObject: JSONObject) : Serializable
