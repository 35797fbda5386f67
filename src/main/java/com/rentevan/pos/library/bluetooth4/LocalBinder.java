/*
 * In-process binder that lets BleServiceConnection obtain the BluetoothLeService instance directly
 * after binding.
 */
package com.rentevan.pos.library.bluetooth4;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final BluetoothLeService service;

	public LocalBinder(BluetoothLeService service) {
		super();
		this.service = service;
	}

	final BluetoothLeService getService() {
		return service;
	}
}
