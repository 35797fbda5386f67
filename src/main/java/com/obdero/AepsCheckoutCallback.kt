package com.obdero

import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * Passes the web service reply unchanged to PSAeps, or, for PS_Aeps2FA, to the handler of the
 * method type that was sent.
 */
class AepsCheckoutCallback private constructor(
    private val aeps: PSAeps?,
    private val methodType: String?,
    private val host: PS_Aeps2FA?,
    private val kycType: String
) : Websercall {

    constructor(aeps: PSAeps) : this(aeps, null, null, "")

    constructor(methodType: String, host: PS_Aeps2FA, kycType: String) :
            this(null, methodType, host, kycType)

    override fun websercallback(jsonObject: JSONObject) {
        if (aeps != null) {
            aeps.setAEPSCheckoutResponse(jsonObject)
            return
        }
        // Method type "46" goes to the AEPS1 handler with kycType. Any other value goes to the
        // AEPS2 handler.
        if (methodType == "46")
            host!!.setAEPS1_CheckoutResponse(jsonObject, kycType)
        else
            host!!.setAEPS2_CheckoutResponse(jsonObject)
    }
}
