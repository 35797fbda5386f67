package com.ralvario.finosdk.helpers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Asks the user to switch bluetooth on for the reader.
 */
public class BluetoothEnabler {
    public static final int REQUEST_ENABLE_BT = 2308;
    private final Activity activity;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public BluetoothEnabler(Activity activity) {
        this.activity = activity;
    }

    public boolean isBluetoothOn() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isBluetoothEnabled() {
        return isBluetoothOn();
    }

    public void enableBluetooth() {
        requestEnable();
    }

    public void requestEnable() {
        if (!isBluetoothOn()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }
}
