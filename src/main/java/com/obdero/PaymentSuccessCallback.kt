/*
 * Forwards a web-call JSON response to GetTransactionfail with flag 1, where the cancel and
 * failure callbacks pass 0.
 */
package com.obdero

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class PaymentSuccessCallback(private val details: UtilityDetails) : Websercall{

    override fun websercallback(jsonObject: JSONObject) {
        details.GetTransactionfail(jsonObject, 1)
    }
}
