// Stand-in for the text helpers of the card reader's Bluetooth SDK (vendor library, served by no
// registry): log lines built from a prefix and bytes as hex, and a fresh result map per command.
package pos.common.lang.text;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StringUtil {

    private StringUtil() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Logs prefix followed by the bytes as hex ("null" for none). */
    public static void logBytes(byte[] bytes, StringBuilder prefix, String tag) {
        if (bytes == null) {
            Log.d(tag, prefix.append("null").toString());
            return;
        }
        for (byte b : bytes) prefix.append(String.format("%02X", b & 0xFF));
        Log.d(tag, prefix.toString());
    }

    /** Logs msg and returns an empty map for a command's result. */
    public static Map<String, String> logAndNewMap(String tag, String msg) {
        Log.d(tag, msg);
        return new HashMap<String, String>();
    }
}
