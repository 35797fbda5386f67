// Stand-in for PAX's GL utility conversions (vendor AAR, served by no registry): the two the
// EasyLink client calls, bytes to hex text and a 16-bit number out of a byte array.
package com.pax.gl.utils.impl;

public final class Convert {

    public enum EEndian {
        LITTLE_ENDIAN,
        BIG_ENDIAN
    }

    private Convert() {
    }

    /** Upper-case hex, two digits a byte; "" for null. */
    public static String bcdToStr(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    /** The unsigned 16-bit value of bytes[offset] and bytes[offset + 1]. */
    public static int shortFromByteArray(byte[] bytes, int offset, EEndian endian) {
        int first = bytes[offset] & 0xFF;
        int second = bytes[offset + 1] & 0xFF;
        return endian == EEndian.BIG_ENDIAN ? (first << 8) | second : (second << 8) | first;
    }
}
