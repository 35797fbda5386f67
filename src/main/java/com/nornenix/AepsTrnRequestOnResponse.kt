/*
 * Fetches the receipt through NPAeps when the JSON reply carries a TrnID; otherwise, and whatever
 * the action string, nothing happens.
 */
package com.nornenix

import org.json.JSONObject

internal class AepsTrnRequestOnResponse(
    private val response: JSONObject,
    private val aeps: NPAeps
) : (String) -> Unit {

    override fun invoke(action: String) {
        if (response.has("TrnID")) {
            val txnId = response.getString("TrnID")
            aeps.GetReceipt(txnId)
        }
    }
}
