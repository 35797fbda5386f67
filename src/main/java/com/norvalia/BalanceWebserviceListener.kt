/*
 * Cuts a string reply down to its outermost braces, parses it and passes the MRRESP object to the
 * Websercall. Unparsable replies, replies without MRRESP and request errors end here with no
 * further action.
 */
package com.norvalia

import com.norvalia.Interface.Websercall
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONObject

internal class BalanceWebserviceListener(val websercall: Websercall) : StringRequestListener {

    override fun onResponse(response: String) {

        if (response.isNotEmpty()) {
            val respObj = try {
                // With no '{' in the reply, indexOf returns -1, so substring throws and the catch
                // returns.
                val res = response.substring(response.indexOf("{"),response.lastIndexOf("}")+1)
                JSONObject(res)
            } catch (e: Exception) {
                return
            }
            if(respObj.has("MRRESP")) {
                val jsonobj = respObj.getJSONObject("MRRESP")
                websercall.websercallback(jsonobj)
            }
        }
    }

    override fun onError(anError: ANError) {
        // request error
    }
}
