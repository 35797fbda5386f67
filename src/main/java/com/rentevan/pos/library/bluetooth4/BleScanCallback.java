/*
 * Turns each LE scan result into an AFDevice and reports new, named, filter-matching devices to
 * BleDevice's listener.
 */
package com.rentevan.pos.library.bluetooth4;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.util.HexUtils;

final class BleScanCallback extends ScanCallback {
	private BleDevice bleDevice;

	BleScanCallback(BleDevice bleDevice) {
		super();
		this.bleDevice = bleDevice;
	}

	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		super.onScanResult(callbackType, result);
		final BluetoothDevice  device = result.getDevice();
		int rssi = result.getRssi();
		String name = device.getName();
		String address = device.getAddress();
		Log.d("BleDevice", "onScanResult() find device. name = " + name
				+ " address = " + address);
		// Nameless advertisers are dropped before the duplicate check, so they never enter the
		// devices list.
		if(name == null) {
			Log.e("BleDevice", "return because name is null.");
			return;
		}
		if (HexUtils.containsAddress(address, bleDevice.devices)) {// 重复设备
			return;
		} else {
			final AFDevice afDevice = new AFDevice(name, address, "");
			// A device is recorded only when it passes the name filter; a rejected one is not
			// stored, so it is checked again on its next advertisement.
			if (HexUtils.matchesFilter(afDevice.getDeviceName(),
					bleDevice.nameFilter)) {
				bleDevice.devices.add(afDevice);
				// 1: device found
				bleDevice.stateListener.scanDeviceState(1, afDevice);
			}
		}
	}

	private static void logBatchScanResults() {
		Log.e("BleDevice", "onBatchScanResults");
	}

	private static void logScanFailed() {
		Log.e("BleDevice", "onScanFailed");
	}
}
