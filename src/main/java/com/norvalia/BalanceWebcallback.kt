/*
 * Takes the MRRESP object of a balance reply. When STCODE is 0, it copies BALANCE and the optional
 * OS into the shared CommonGeSe.GeSe fields, then posts the balance to newBalanceObv.
 */
package com.norvalia

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import org.json.JSONObject

class BalanceWebcallback: Websercall {

    override fun websercallback(jsonobj: JSONObject) {

        try {
            if (jsonobj.getInt("STCODE") == 0) {
                val stmsgjson = jsonobj.getJSONObject("STMSG")
                CommonGeSe.GeSe.bal = stmsgjson.getString("BALANCE")
                // Without OS, the earlier outstanding value is kept.
                if(stmsgjson.has("OS")) {
                    CommonGeSe.GeSe.outstanding = stmsgjson.getString("OS")
                }
                CommonGeSe.GeSe.newBalanceObv.postValue(CommonGeSe.GeSe.bal)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
