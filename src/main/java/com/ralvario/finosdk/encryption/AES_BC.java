package com.ralvario.finosdk.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text encryption shared with the servers: AES-256/CBC/PKCS5 with the SHA-256 of the key text
 * as key; the output is Base64 of a random 16-byte IV followed by the cipher text. Base64 lines are
 * wrapped, so callers strip the line breaks (Utils.replaceNewLine) before sending.
 */
public class AES_BC {
    private static AES_BC instance;

    public static synchronized AES_BC getInstance() {
        if (instance == null) {
            instance = new AES_BC();
        }
        return instance;
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    public String encryptEncode(String text, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /** "" when the text is not of this key. */
    public String decryptDecode(String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
