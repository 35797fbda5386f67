package `in`.torvenor.sdk.gateway.interfaces

import android.webkit.JavascriptInterface

/**
 * The androidGatewayEventListener bridge: the page posts each gateway event as JSON text.
 */
class GatewayEventListener(private val eventListener: EventListener) {

    interface EventListener {
        fun onEvent(gatewayEvent: String)
    }

    @JavascriptInterface
    fun onEvent(gatewayEvent: String) {
        eventListener.onEvent(gatewayEvent)
    }
}
