/*
 * Holds the shared keys, action names and codes for the gateway. A code put under "response_code"
 * becomes the activity result code.
 */
package `in`.torvenor.sdk.gateway

internal object TorvenorConstants {

    const val GATEWAY_EVENT = "in.torvenor.sdk.gateway.event"

    const val TORVENOR_RESULT = "torvenor_result"

    const val RESPONSE_CODE_CANCEL = -1000
    const val RESPONSE_CODE_SUCCESS = 1001
    const val RESPONSE_CODE_FAIL = 1002
    const val RESPONSE_CODE_WEB_VIEW_CRASH = 1003
    const val RESPONSE_CODE_SDK_CRASH = 1004
    const val RESPONSE_BACK_PRESS = 1010

    const val TOOLBAR_ITEM_CLICK = "toolbar_item_click"

}
