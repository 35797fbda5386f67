package com.ralvario.finosdk.helpers;

public class HexUtils {
    /** The text's characters as hex, e.g. "00" is "3030". */
    public static String formatHex(String text) {
        return StringBytesUtil.toHex(text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    public static byte[] hexToBytes(String hex) {
        return StringBytesUtil.fromHex(hex);
    }
}
