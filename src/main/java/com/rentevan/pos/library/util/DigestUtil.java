package com.rentevan.pos.library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest of a whole byte array, e.g. the SHA-256 of a firmware file the reader checks
 * after the last block. null for an algorithm the platform lacks.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static byte[] digest(byte[] data, String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            HexUtils.logError("DigestUtil", "digest: " + e);
            return null;
        }
    }
}
