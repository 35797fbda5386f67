package com.rentevan.pos.library.inter;

/**
 * Link states and errors that CAFSwipeController's BlueStateListener passes from BlueManager's
 * scan and connect callbacks to its own state and error handling.
 */
final class AsmpTransConstants {

    private AsmpTransConstants() {
    }

    static final int BLUETOOTH_CONNECTED = 1;
    static final int BLUETOOTH_UNCONNECT = 2;
    static final int BLUETOOTH_SCANNED_DEVICES = 3;

    static final int DEVICE_CONNECT_ERROR = 1;
    static final int DEVICE_DIS_CONNECT_ERROR = 2;
}
