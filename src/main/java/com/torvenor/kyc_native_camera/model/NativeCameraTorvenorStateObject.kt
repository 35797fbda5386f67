/*
 * Parses a JSON state response into six string fields, each starting from a placeholder default. A
 * field is overwritten only when its key is present. A null input keeps every default. The class
 * is Serializable, and toString shows the private fields as well.
 */
package com.torvenor.kyc_native_camera.model

import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class NativeCameraTorvenorStateObject(stateResponse: String?) : Serializable {

    var screen = "Not available"
    private var stateCode = "Not available"
    private var errorCode = "Not available"
    private var message = "An error occured"
    var step: String = "N/A"
    private var optionalOrMandatory: String = "Not available"

    init {
        try {
            // A null response skips parsing, so every field keeps its default.
            stateResponse?.let {
                val jsonObject = JSONObject(stateResponse)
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
            }
        } catch (e: JSONException) {
        }
    }

    override fun toString(): String {
        return "TorvenorStateObject(screen='$screen', stateCode='$stateCode', errorCode='$errorCode', message='$message', step='$step', optionalOrMandatory='$optionalOrMandatory')"
    }
}
