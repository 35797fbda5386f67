package com.rentevan.pos.library.util;

import android.util.Log;

import com.rentevan.pos.library.blue.ParamInfo;
import com.rentevan.pos.library.inter.AFDevice;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Conversions between bytes, hex text and the reader's TLV fields, plus the library's logging.
 * Hex text is upper case. Bytes are taken as unsigned, so (byte) 0xAF is 0xAF, never -81.
 */
public final class HexUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private HexUtils() {
    }

    public static void logDebug(String tag, String msg) {
        if (AFDebug.isDebug) Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (AFDebug.isDebug) Log.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (AFDebug.isDebug) Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    /** "" for null, so it can be logged before a null check. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** null for null, odd length or a character that is not a hex digit; "" gives an empty array. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) return null;
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** One byte per char, its low eight bits: "" + (char) 0x12 gives {0x12}. */
    public static byte[] stringToBytes(String text) {
        byte[] out = new byte[text.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) text.charAt(i);
        }
        return out;
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static char toChar(byte b) {
        return (char) (b & 0xFF);
    }

    public static char toHexChar(byte b) {
        return toChar(b);
    }

    public static char[] toChars(byte[] bytes) {
        char[] out = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = toChar(bytes[i]);
        }
        return out;
    }

    /** True when the XOR of all chars, the trailing LRC included, is 0. */
    public static boolean checkLrc(String data) {
        int lrc = 0;
        for (int i = 0; i < data.length(); i++) {
            lrc ^= data.charAt(i) & 0xFF;
        }
        return lrc == 0;
    }

    /**
     * BER-TLV: a tag whose low five bits are all set continues in the next byte (9F, 5F, DF ...),
     * lengths over 127 come as 81 xx or 82 xx xx. Each ParamInfo holds the tag as type, the value
     * length and the value as hex text. null when the data ends inside an element.
     */
    public static ArrayList<ParamInfo> parseTlv(byte[] data) {
        if (data == null) return null;
        ArrayList<ParamInfo> list = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    if (i >= data.length) return null;
                    b = data[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            if (i >= data.length) return null;
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int count = len & 0x7F;
                if (count > 2 || i + count > data.length) return null;
                len = 0;
                for (int k = 0; k < count; k++) len = (len << 8) | (data[i++] & 0xFF);
            }
            if (i + len > data.length) return null;
            byte[] value = new byte[len];
            System.arraycopy(data, i, value, 0, len);
            i += len;
            ParamInfo info = new ParamInfo();
            info.setType(tag);
            info.setLength(len);
            info.setText(bytesToHex(value));
            list.add(info);
        }
        return list;
    }

    /**
     * Tag (hex, "01", "9F06") to value. Mode 2 keeps values as hex text; the other modes give
     * them as chars, one per byte.
     */
    public static Map<String, String> tlvToMap(ArrayList<ParamInfo> params, int mode) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params == null) return map;
        for (ParamInfo p : params) {
            String tag = Integer.toHexString(p.getType()).toUpperCase(Locale.ROOT);
            if (tag.length() % 2 != 0) tag = "0" + tag;
            map.put(tag, mode == 2 ? p.getText() : new String(toChars(hexToBytes(p.getText()))));
        }
        return map;
    }

    /**
     * A 12-digit numeric field: an amount with a decimal point in minor units ("150.5" gives
     * "000000015050"), plain digits right aligned ("0" gives "000000000000"; of a longer number the
     * 12 rightmost digits).
     */
    public static String formatDigits(String value) {
        String digits = value == null ? "" : value.trim();
        if (digits.indexOf('.') >= 0) {
            digits = new BigDecimal(digits).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        digits = digits.replaceAll("[^0-9]", "");
        if (digits.length() > 12) return digits.substring(digits.length() - 12);
        StringBuilder sb = new StringBuilder();
        for (int i = digits.length(); i < 12; i++) sb.append('0');
        return sb.append(digits).toString();
    }

    /** MAC input padded with "0" to whole 8-byte blocks. */
    public static String formatMacData(String hex) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() % 16 != 0) sb.append('0');
        return sb.toString();
    }

    /** yyyyMMddHHmmss, a real date and time. */
    public static boolean isValidDateTime(String dateTime) {
        if (dateTime == null || !dateTime.matches("\\d{14}")) return false;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        fmt.setLenient(false);
        try {
            fmt.parse(dateTime);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** yyMMdd */
    public static String currentDate() {
        return new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date());
    }

    /** HHmmss */
    public static String currentTime() {
        return new SimpleDateFormat("HHmmss", Locale.ROOT).format(new Date());
    }

    /** 0 when the file does not exist. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** Transaction type as the two-digit 9C value, 1 gives "01". */
    public static String toTradeTypeCase(int tradeType) {
        return String.format(Locale.ROOT, "%02d", tradeType);
    }

    /** A null or empty filter lets every name through; otherwise the name must start with an entry. */
    public static boolean matchesFilter(String name, List<String> filter) {
        if (filter == null || filter.isEmpty()) return true;
        if (name == null) return false;
        for (String prefix : filter) {
            if (name.toUpperCase(Locale.ROOT).startsWith(prefix.toUpperCase(Locale.ROOT))) return true;
        }
        return false;
    }

    public static boolean containsAddress(String address, List<AFDevice> devices) {
        for (AFDevice device : devices) {
            if (device.getAddress() != null && device.getAddress().equalsIgnoreCase(address)) return true;
        }
        return false;
    }

    public static boolean containsDevice(String address, List<AFDevice> devices) {
        return containsAddress(address, devices);
    }
}
