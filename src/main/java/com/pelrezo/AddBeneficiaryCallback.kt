package com.pelrezo

import com.norvalia.Interface.Websercall
import org.json.JSONObject

/** Hands the PS_AddBeneficiary reply to the add-beneficiary screen. */
internal class AddBeneficiaryCallback(private val beneficiary: PSAddBeneficiary) : Websercall {
    override fun websercallback(jsonobj: JSONObject) {
        beneficiary.setbeneficiaryresponse(jsonobj)
    }
}
