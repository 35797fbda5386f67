package com.ralvario.finosdk.helpers;

import android.util.Log;

/**
 * Debug log of the SDK (flow and server traffic).
 */
public class DebugLogger {
    public static void start() {
        log("SDK log started");
    }

    public static void log(String message) {
        Log.d(AppConstants.logTag, String.valueOf(message));
    }

    public static void logTraffic(String message) {
        Log.v(AppConstants.logTag, String.valueOf(message));
    }
}
