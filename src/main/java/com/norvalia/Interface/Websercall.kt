package com.norvalia.Interface

import org.json.JSONObject

/**
 * Receives the MRRESP object of a reply from BaseActivity.CommonWebservice/CommonWebnosoapservice.
 * The other members have empty bodies, so a caller may pass just a lambda for websercallback.
 */
fun interface Websercall {

    fun websercallback(jsonobj: JSONObject)

    fun onSuccess(result: String) {}

    fun onSuccess(jsonObject: JSONObject) {}

    fun onFailure(msg: String) {}
}
