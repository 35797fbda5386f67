package ValdaTor.Driver;

import android.util.Log;

/**
 * Driver log, written to logcat.
 */
public final class SGLog {
    private SGLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
