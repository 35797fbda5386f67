package com.ralvario.finosdk.helpers;

import android.content.Context;

/**
 * Session of the running SDK screen: one per process.
 */
public class SessionHelper {
    private static SessionHelper instance;

    public static synchronized SessionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SessionHelper();
        }
        return instance;
    }
}
