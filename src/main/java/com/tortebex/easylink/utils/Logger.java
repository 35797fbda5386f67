/*
 * Wraps android.util.Log so every message goes out under one tag, at info, debug or error level.
 */
package com.tortebex.easylink.utils;

import android.util.Log;

/**
 * Logcat output of the EasyLink client under one tag.
 */
public final class Logger {
    private static final String TAG = "EasyLink";

    private Logger() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    /**
     * Logs the throwable's stack trace with an empty message.
     */
    public static void debug(Throwable tr) {
        Log.d(TAG, "", tr);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
