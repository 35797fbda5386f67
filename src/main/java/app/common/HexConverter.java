package app.common;

import app.emv.HexUtil;

/**
 * Hex text and bytes for the EMV host reply (issuer scripts, tag 91).
 */
public class HexConverter {
    public static byte[] toBytes(String hex) {
        return HexUtil.toBytes(hex);
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        return HexUtil.toHex(bytes, offset, length);
    }
}
