/*
 * Receives the bound BluetoothLeService, initializes it and hands it BleDevice's listener; until
 * onServiceConnected runs, BleDevice's connect and send calls find no service.
 */
package com.rentevan.pos.library.bluetooth4;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class
BleServiceConnection implements ServiceConnection {

	private BleDevice bleDevice;

	BleServiceConnection(BleDevice bleDevice) {
		this.bleDevice = bleDevice;
	}
	
	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder service) {
		Log.e("BleDevice", "onServiceConnected");
		bleDevice.bluetoothLeService = ((LocalBinder) service).getService();
		if (bleDevice.bluetoothLeService == null) {
			Log.e("BleDevice", "error. mBluetoothLeService == null");
			return;
		}
		if (!bleDevice.bluetoothLeService.initialize()) {
			Log.e("BleDevice", "Unable to initialize Bluetooth");
			return;
		}
		Log.e("BleDevice",
				"onServiceConnected::mBluetoothLeService initialize success");
		// The listener is copied once here; a later listener passed to BleDevice.startScan does
		// not reach the service.
		bleDevice.bluetoothLeService.setBlueStateListener(bleDevice.stateListener);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		Log.e("BleDevice", "onServiceDisconnected");
		// Clearing the reference makes connect3 and sendData log and return instead of using a
		// service that has gone away.
		bleDevice.bluetoothLeService = null;
	}
}
