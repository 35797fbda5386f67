/*
 * Copies a funnel event's optional type, nested error object and every data entry out of a
 * JSONObject into Serializable fields.
 */
package `in`.torvenor.sdk.gateway.event.model

import java.io.Serializable

import org.json.JSONObject

class FunnelEventPayload(@Transient val jsonObject: JSONObject) : Serializable {
    var data: HashMap<String, Any> = hashMapOf()
    var type: String? = null
    var error: FunnelEventErrorPayload? = null

    init {
        if (jsonObject.has("type")) {
            type = jsonObject.getString("type")
        }
        if (jsonObject.has("error")) {
            val errJsonObj = jsonObject.getJSONObject("error")
            error = FunnelEventErrorPayload(errJsonObj)
        }
        if (jsonObject.has("data")) {
            val dataJsonObj = jsonObject.getJSONObject("data")
            val keys = dataJsonObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Values keep their raw JSON form, so nested objects stay JSONObject and JSON null
                // stays JSONObject.NULL.
                data[key] = dataJsonObj[key]

            }
        }
    }
}
