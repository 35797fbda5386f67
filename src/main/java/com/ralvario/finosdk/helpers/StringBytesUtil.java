/*
 * Converts between byte arrays and upper-case hex text, and between bytes and ISO-8859-1 text; the
 * bytesToHex, hexToBytes, toBytes, hexToAscii and toText variants only delegate to toHex, fromHex,
 * hexToString and extractString.
 */
package com.ralvario.finosdk.helpers;

import java.nio.charset.StandardCharsets;

/**
 * Hex and text conversions of reader and PIN pad data.
 */
public class StringBytesUtil {
    public static String toHex(byte[] bytes) {
        // A null array gives "" instead of an exception; otherwise the whole array is formatted.
        return bytes == null ? "" : toHex(bytes, 0, bytes.length);
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF passes the byte as an unsigned int, so (byte) 0xAF prints "AF"; an
        // offset plus length past the array end throws ArrayIndexOutOfBoundsException.
        for (int i = offset; i < offset + length; i++) sb.append(String.format("%02X", bytes[i] & 0xFF));
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    public static String bytesToHex(byte[] bytes, int offset, int length) {
        return toHex(bytes, offset, length);
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) return new byte[0];
        String s = hex.replace(" ", "");
        // Spaces are dropped first, then an odd length gets a leading zero: "A BC" becomes "0ABC",
        // giving {0x0A, 0xBC}.
        if (s.length() % 2 != 0) s = "0" + s;
        byte[] out = new byte[s.length() / 2];
        // A character that is not a hex digit makes Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    public static byte[] hexToBytes(String hex) {
        return fromHex(hex);
    }

    public static byte[] toBytes(String hex) {
        return fromHex(hex);
    }

    /** Hex of ASCII text back to the text, e.g. "3132" is "12". */
    public static String hexToString(String hex) {
        // ISO-8859-1 maps each byte to the char of the same value, so any byte sequence converts
        // without loss.
        return new String(fromHex(hex), StandardCharsets.ISO_8859_1);
    }

    public static String hexToAscii(String hex) {
        return hexToString(hex);
    }

    public static String extractString(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, StandardCharsets.ISO_8859_1);
    }

    public static String toText(byte[] bytes, int offset, int length) {
        return extractString(bytes, offset, length);
    }
}
