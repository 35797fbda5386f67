package com.pelrezo

import com.norvalia.Interface.Websercall
import org.json.JSONObject

/** Hands the PS_BenenameVerify reply to the add-beneficiary screen. */
internal class BenenameVerifyCallback(private val beneficiary: PSAddBeneficiary) : Websercall {
    override fun websercallback(jsonobj: JSONObject) {
        beneficiary.setverifyresponse(jsonobj)
    }
}
