package `in`.torvenor.sdk.gateway.model

/**
 * An object the web view exposes to the page's JavaScript under name.
 */
data class JSInterface(val name: String, val obj: Any)
