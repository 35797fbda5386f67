package com.ralvario.finosdk.helpers;

public class HexUtils {
    /** Hex pairs separated by spaces, for the log. */
    public static String formatHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X ", b & 0xFF));
        return sb.toString().trim();
    }

    public static byte[] hexToBytes(String hex) {
        return StringBytesUtil.fromHex(hex);
    }
}
