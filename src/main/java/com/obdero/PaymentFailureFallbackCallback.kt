/*
 * Sends each JSON response it receives straight to UtilityDetails.GetTransactionfail, passing 0
 * just like the failure callback.
 */
package com.obdero

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class PaymentFailureFallbackCallback(private val details: UtilityDetails) : Websercall{

    override fun websercallback(jsonObject: JSONObject) {
        details.GetTransactionfail(jsonObject, 0)
    }
}
