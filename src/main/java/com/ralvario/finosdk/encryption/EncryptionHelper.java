package com.ralvario.finosdk.encryption;

import android.content.Context;

import com.ralvario.finosdk.helpers.AppConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hash and session key of the partner bank API envelope.
 */
public class EncryptionHelper {
    /** SHA-256 as lower-case hex. */
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The client's encryption key, sent under the API key so the server can read the payload. */
    public static String encryptSessionKey(Context context, String key) {
        return AES_BC.getInstance().encryptEncode(key, AppConstants.API_KEY);
    }
}
