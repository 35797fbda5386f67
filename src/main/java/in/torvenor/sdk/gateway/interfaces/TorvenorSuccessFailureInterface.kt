package `in`.torvenor.sdk.gateway.interfaces

import `in`.torvenor.sdk.gateway.event.model.GatewayEvent
import `in`.torvenor.sdk.gateway.model.TorvenorSdkResponse

/**
 * Either response or the event may be null, so implementations must handle null.
 */
interface TorvenorSuccessFailureInterface {

    fun onSuccess(sdkResponse: TorvenorSdkResponse?)

    fun onFailure(sdkResponse: TorvenorSdkResponse?)

    fun onUpdateEvent(event: GatewayEvent?)
}
