/*
 * Receives a web-call JSON response and hands it unchanged to UtilityDetails.setbillpayment for
 * handling.
 */
package com.obdero

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class BillConfirmationCallback(private val details: UtilityDetails) : Websercall{

    override fun websercallback(jsonObject: JSONObject) {
        details.setbillpayment(jsonObject)
    }


}
