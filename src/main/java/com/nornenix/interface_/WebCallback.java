package com.nornenix.interface_;

import org.json.JSONObject;

/**
 * Reply of MainActivity.CommonWebservice. Callers override the one form they use; the transport
 * calls all three with the reply's MRRESP object.
 */
public interface WebCallback {
    default void WebCallback(JSONObject jsonObject) {
    }

    /** isSucces is STCODE 0; ErrorMsg is STMSG otherwise. */
    default void processFinish(JSONObject result, boolean isSucces, String ErrorMsg) {
    }

    default void onWebCallback(JSONObject jsonObject) {
    }
}
