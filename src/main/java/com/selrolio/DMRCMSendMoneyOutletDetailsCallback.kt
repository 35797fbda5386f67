/*
 * Passes the reply unchanged to DMRCMSendMoney.setIPCAepsOnboardingResp, together with the trimmed
 * mobile number read from the input when the reply arrives.
 */
package com.selrolio

import android.widget.EditText
import com.norvalia.Interface.Websercall
import org.json.JSONObject

class DMRCMSendMoneyOutletDetailsCallback(
    private val Money: DMRCMSendMoney,
    private val etMobileInput: EditText
) : Websercall {

    override fun websercallback(data: JSONObject) {
        val strkycmob = etMobileInput.text.toString().trim()
        Money.setIPCAepsOnboardingResp(data, strkycmob)
    }
}
