package com.norvalia

import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * Custom webservice call to process call request response
 */
class CallRequestWebcall(val activity: BaseActivity): Websercall {

    /**
     * Passes the MRRESP object unchanged to the activity.
     */
    override fun websercallback(jsonobj: JSONObject) {
        activity.getCallRequest(jsonobj)
    }
}
