/*
 * On a web-call response, dismisses the confirmation dialog first, then passes the JSON to
 * setbillpayment; a null dialog throws.
 */
package com.obdero

import com.norvalia.Interface.Websercall

import org.json.JSONObject

internal class ConfirmationDialogCallback(private val details: UtilityDetails) : Websercall{

    override fun websercallback(jsonObject: JSONObject) {
        details.confirmation_dialog!!.dismiss()
        details.setbillpayment(jsonObject)

    }
}
