package com.obdero;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payment hashes the checkout asks for (PayUCheckoutProListener.generateHash): the SHA-512 of the
 * hash string with the merchant salt appended, or for the lookup API an HMAC-SHA1 of the hash string
 * under the merchant secret. Returns null when no hash can be made (e.g. an empty secret).
 */
public class HashGenerationUtils {

    public static String generateHashFromSDK(String hashData, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            return hex(digest.digest((hashData + (salt == null ? "" : salt)).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String generateHashFromSDK(String hashData, String salt, String merchantSecretKey) {
        if (merchantSecretKey == null || merchantSecretKey.isEmpty()) return null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(merchantSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return hex(mac.doFinal(hashData.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
