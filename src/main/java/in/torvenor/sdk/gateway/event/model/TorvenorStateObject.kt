/*
 * Parses a state response string into six optional fields, each left null when its key is absent.
 * A null string is read as an empty object, and any JSONException from parsing or reading is
 * swallowed. isEmpty then tells callers whether anything was found.
 */
package `in`.torvenor.sdk.gateway.event.model

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class TorvenorStateObject(stateResponse: String?) : Serializable {
    var screen: String? = null
    var stateCode: String? = null
    var errorCode: String? = null
    var message: String? = null
    var step: String? = null
    var optionalOrMandatory: String? = null

    init {

        try {

            // Null becomes "{}", so a missing response yields all-null fields. Malformed text
            // throws here, before any field is set.
            val json = JSONObject(stateResponse ?: "{}")
            if (json.has("screen")) {
                screen = json.getString("screen")
            }
            if (json.has("state_code")) {
                stateCode = json.getString("state_code")
            }
            if (json.has("error_code")) {
                errorCode = json.getString("error_code")
            }
            if (json.has("message")) {
                message = json.getString("message")
            }
            if (json.has("step")) {
                step = json.getString("step")
            }
            if (json.has("optionalOrMandatory")) {
                optionalOrMandatory = json.getString("optionalOrMandatory")
            }

        } catch (ex: JSONException) {

        }

    }


    /**
     * True only when all six fields are null, for example with null input, "{}" or text that fails
     * to parse.
     */
    fun isEmpty(): Boolean {
        return screen == null && stateCode == null && errorCode == null && message == null && step == null && optionalOrMandatory == null
    }


}
