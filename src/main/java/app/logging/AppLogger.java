/*
 * Writes debug-level entries through android.util.Log; debug forwards to log.
 */
package app.logging;

import android.util.Log;

/**
 * The SDK's tagged debug log.
 */
public class AppLogger {
    public static void log(String tag, String message) {
        // String.valueOf makes a null message print as "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }
}
