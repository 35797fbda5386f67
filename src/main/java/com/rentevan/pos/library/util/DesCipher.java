package com.rentevan.pos.library.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES in ECB mode without padding (an 8-byte key) or triple DES (a 16- or 24-byte key); the data
 * must be whole 8-byte blocks. null when the key or data does not fit.
 */
public final class DesCipher {

    private DesCipher() {
    }

    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            String alg = key.length == 8 ? "DES" : "DESede";
            byte[] k = key;
            if (key.length == 16) {
                k = new byte[24];
                System.arraycopy(key, 0, k, 0, 16);
                System.arraycopy(key, 0, k, 16, 8);
            }
            Cipher cipher = Cipher.getInstance(alg + "/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, alg));
            return cipher.doFinal(data);
        } catch (Exception e) {
            HexUtils.logError("DesCipher", "encrypt: " + e);
            return null;
        }
    }
}
