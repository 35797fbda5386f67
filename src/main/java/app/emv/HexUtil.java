/*
 * Thin wrappers that hand every conversion to StringBytesUtil. The extra names (bytesToHex,
 * toHexString, toBytes, hexToBytes and others) all route through toHex or fromHex, so changing
 * those two changes every variant.
 */
package app.emv;

import com.ralvario.finosdk.helpers.StringBytesUtil;

/**
 * Hex text and bytes of EMV data (tags, cryptograms, scripts); upper-case hex.
 */
public class HexUtil {
    public static String toHex(byte[] bytes) {
        return StringBytesUtil.toHex(bytes);
    }

    /**
     * Converts only length bytes starting at offset; bounds handling is StringBytesUtil's.
     */
    public static String toHex(byte[] bytes, int offset, int length) {
        return StringBytesUtil.toHex(bytes, offset, length);
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    public static String bytesToHexString(byte[] bytes) {
        return toHex(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    public static byte[] fromHex(String hex) {
        return StringBytesUtil.fromHex(hex);
    }

    public static byte[] toBytes(String hex) {
        return fromHex(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return fromHex(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        return fromHex(hex);
    }
}
