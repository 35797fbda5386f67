package com.ralvario.finosdk.helpers;

public class HexUtil {
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static String bytesToHex(byte[] bytes) {
        return StringBytesUtil.toHex(bytes);
    }
}
