package com.obdero

import com.norvalia.Interface.Websercall
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class AepsCheckoutCallback(
    private val methodType: Ref.ObjectRef<String>,
    private val host: PS_Aeps2FA,
    private val kycType: String
) : Websercall {

    override fun websercallback(jsonObject: JSONObject) {
        // Method type "46" goes to the AEPS1 handler with kycType. Any other value goes to the
        // AEPS2 handler.
        if (methodType.element == "46")
            host.setAEPS1_CheckoutResponse(jsonObject, kycType)
        else
            host.setAEPS2_CheckoutResponse(jsonObject)
    }
}
