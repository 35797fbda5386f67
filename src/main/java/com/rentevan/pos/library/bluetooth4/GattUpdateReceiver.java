/*
 * Matches the four GATT action strings that BleDevice's intent filter lists and only logs which
 * one arrived; it changes no state on BleDevice.
 */
package com.rentevan.pos.library.bluetooth4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class GattUpdateReceiver extends BroadcastReceiver {

	private BleDevice bleDevice;

	GattUpdateReceiver(BleDevice bleDevice) {
		super();
		this.bleDevice = bleDevice;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Intents with any other action, or none, fall through every branch and are ignored.
		if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			Log.e("BleDevice", "ACTION_GATT_CONNECTED");
		} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			Log.e("BleDevice", "ACTION_GATT_DISCONNECTED");
		} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			Log.e("BleDevice", "ACTION_GATT_SERVICES_DISCOVERED");
		} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
			Log.e("BleDevice", "ACTION_DATA_AVAILABLE");
		}

	}

}
