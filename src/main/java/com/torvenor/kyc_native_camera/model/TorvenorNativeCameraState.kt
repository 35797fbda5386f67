/*
 * Parses a camera step's JSON configuration into fields. Strings default to "Not available",
 * videoLength defaults to 10, and the messaging fields default to null. Every key is optional and
 * is read only when present. Entries in sub_actions are filtered for user instructions. Nested
 * kycMessagingConstants supply the OTP and pre-face-detect messages. A single catch around the
 * whole parse means any failure stops it there, leaving later fields at their defaults.
 */
package com.torvenor.kyc_native_camera.model

import org.json.JSONObject

class TorvenorNativeCameraState(objectData: String) {

    var type = "Not available"
    private var title = "Not available"
    private var description = "Not available"
    var otp = "Not available"
    private var callback = "Not available"
    private var method = "Not available"

    private var typeInstruction = "Not available"
    private var typeInstructionDescription = "Not available"
    var videoLength:Int = 10
    /**
     * Collects the description of every USER_INSTRUCTION sub-action, in array order.
     */
    private val userInstructionList = arrayListOf<String>()
    private var imageUploadMode: String? = null
    private var otpTextMessage: String? = null
    private var otpAudioMessage: String?= null
    private var preFaceDetectMessageOne: String? = null
    private var preFaceDetectMessageTwo: String? = null

    init {
        try {
            // Text that is not valid JSON throws here and is caught below, so all fields keep
            // their defaults.
            val mainResponse = JSONObject(objectData)
            if (mainResponse.has("type")) {
                type = mainResponse.getString("type")
            }
            if (mainResponse.has("title")) {
                title = mainResponse.getString("title")
            }
            if (mainResponse.has("description")) {
                description = mainResponse.getString("description")
            }
            if (mainResponse.has("otp")) {
                otp = mainResponse.getString("otp")
            }
            if (mainResponse.has("callback")) {
                callback = mainResponse.getString("callback")
            }
            if (mainResponse.has("video_length")) {
                videoLength = mainResponse.getInt("video_length")
            }
            if (mainResponse.has("method")) {
                method = mainResponse.getString("method")
            }
            if (mainResponse.has("image_upload_mode")) {
                imageUploadMode = mainResponse.getString("image_upload_mode")
            }
            if (mainResponse.has("sub_actions")) {
                val subActions = mainResponse.getJSONArray("sub_actions")
                val dataArraySize =  subActions.length()
                for(i in 0 until dataArraySize) {
                    val data = subActions.getJSONObject(i)
                    // The type is compared case-insensitively. An entry without a "type" key
                    // throws, which ends parsing of the remaining entries and of
                    // kycMessagingConstants.
                    if(data.getString("type").equals("USER_INSTRUCTION",true)) {
                        typeInstructionDescription = data.getString("description")
                        // typeInstruction keeps the entry's own casing, such as
                        // "user_instruction". Both single fields end up holding the last match:
                        // sub-actions of A, another type, then B give a list of [A, B] and a
                        // description of B.
                        typeInstruction = data.getString("type")
                        userInstructionList.add(typeInstructionDescription)
                    }
                }
            }
            if (mainResponse.has("kycMessagingConstants")) {
                val kycMessagingConstants = mainResponse.getJSONObject("kycMessagingConstants")
                if (kycMessagingConstants.has("otpText")) {
                    otpTextMessage = kycMessagingConstants.getString("otpText")
                }
                if (kycMessagingConstants.has("otpAudio")) {
                    otpAudioMessage = kycMessagingConstants.getString("otpAudio")
                }
                if (kycMessagingConstants.has("preFaceDetect")) {
                    // preFaceDetect sits two levels deep, and message1 and message2 are each read
                    // only if present.
                    val preFaceDetect = kycMessagingConstants.getJSONObject("preFaceDetect")
                    if (preFaceDetect.has("message1")) {
                        preFaceDetectMessageOne = preFaceDetect.getString("message1")
                    }
                    if (preFaceDetect.has("message2")) {
                        preFaceDetectMessageTwo = preFaceDetect.getString("message2")
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
