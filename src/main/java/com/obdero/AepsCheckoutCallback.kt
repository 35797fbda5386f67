package com.obdero

import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * Passes the web service reply unchanged to PSAeps.
 */
class AepsCheckoutCallback(private val aeps: PSAeps) : Websercall {
    override fun websercallback(jsonObject: JSONObject) {
        aeps.setAEPSCheckoutResponse(jsonObject)
    }
}
