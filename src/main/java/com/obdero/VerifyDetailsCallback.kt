/*
 * Passes each web-call JSON response to UtilityDetails.setVerifyDetails, doing no parsing of its
 * own.
 */
package com.obdero

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class VerifyDetailsCallback(private val details: UtilityDetails) : Websercall{

    override fun websercallback(jsonObject: JSONObject) {
        details.setVerifyDetails(jsonObject)
    }
}
