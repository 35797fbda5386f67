/*
 * Forwards a payment-error web-call JSON response to UtilityDetails.GetTransactionfail with the
 * status flag 0.
 */
package com.obdero

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class PaymentErrorCallback(private val details: UtilityDetails) : Websercall{

    override fun websercallback(jsonObject: JSONObject) {

        details.GetTransactionfail(jsonObject, 0)

    }
}
