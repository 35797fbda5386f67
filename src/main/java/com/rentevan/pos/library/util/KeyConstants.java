package com.rentevan.pos.library.util;

/**
 * Keys the library shares with the reader's firmware.
 */
public final class KeyConstants {

    private KeyConstants() {
    }

    /**
     * Transport key for a PIN typed on the phone (CAFSwipeController.getPinBlock(String)): 8 chars,
     * one key byte each. The reader's real value is provisioned with its firmware and is not in
     * this source; this placeholder is all zero bytes.
     */
    public static final String PIN_KEY = "\0\0\0\0\0\0\0\0";
}
