/*
 * Reads a gateway event from a JSONObject into nullable fields, each set only when its key is
 * present, and writes them back out as JSON text through toString. The identity and payload keys
 * are read outside any try, so a failed read there makes the constructor throw. The screen and
 * state keys are read inside a try that swallows JSONException.
 */
package `in`.torvenor.sdk.gateway.event.model

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class GatewayEvent(@Transient val jsonObject: JSONObject) : Serializable {
    var documentId: String? = null
    var txnId: String? = null
    /**
     * The private fields entity, payload, stateCode, step and optionalOrMandatory are visible only
     * through toString.
     */
    private var entity: String? = null
    var identifier: String? = null
    var event: String? = null
    private var payload: FunnelEventPayload? = null
    var screen: String? = null
    private var stateCode: String? = null
    var errorCode: String? = null
    var message: String? = null
    private var step: String? = null
    private var optionalOrMandatory: String? = null

    init {
        if (jsonObject.has("documentId")) {
            documentId = jsonObject.getString("documentId")
        }

        if (jsonObject.has("txnId")) {
            txnId = jsonObject.getString("txnId")
        }

        if (jsonObject.has("entity")) {
            entity = jsonObject.getString("entity")
        }

        if (jsonObject.has("identifier")) {
            identifier = jsonObject.getString("identifier")
        }

        if (jsonObject.has("event")) {
            event = jsonObject.getString("event")
        }

        if (jsonObject.has("payload")) {
            // getJSONObject throws if "payload" is not an object, and that exception escapes the
            // constructor.
            val payloadJsonObj = jsonObject.getJSONObject("payload")
            payload = FunnelEventPayload(payloadJsonObj)
        }

        // The first failing read ends the block. That field and all later ones stay null, while
        // earlier ones keep their values.
        try {

            if (jsonObject.has("screen")) {
                screen = jsonObject.getString("screen")
            }
            if (jsonObject.has("state_code")) {
                stateCode = jsonObject.getString("state_code")
            }
            if (jsonObject.has("error_code")) {
                errorCode = jsonObject.getString("error_code")
            }
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message")
            }
            if (jsonObject.has("step")) {
                step = jsonObject.getString("step")
            }
            if (jsonObject.has("optionalOrMandatory")) {
                optionalOrMandatory = jsonObject.getString("optionalOrMandatory")
            }

        } catch (e: JSONException) {

        }
    }

    override fun toString(): String {
        val json = JSONObject()

        json.put("documentId", documentId)
        json.put("txnId", txnId)
        json.put("entity", entity)
        json.put("identifier", identifier)
        json.put("event", event)
        json.put("payload", payload)
        json.put("screen", screen)
        // Output keys are camelCase, while the constructor reads "state_code" and "error_code".
        // Passing this text back in therefore leaves stateCode and errorCode null. Null fields are
        // dropped, because JSONObject.put with a null value removes the key.
        json.put("stateCode", stateCode)
        json.put("errorCode", errorCode)
        json.put("message", message)
        json.put("step", step)
        json.put("optionalOrMandatory", optionalOrMandatory)

        return json.toString()
    }
}
