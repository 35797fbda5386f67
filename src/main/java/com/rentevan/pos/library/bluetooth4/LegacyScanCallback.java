/*
 * Handles results from the older BluetoothAdapter.LeScanCallback interface by the same rules as
 * BleScanCallback: it skips nameless devices and addresses already listed, and records and reports
 * those that pass the name filter.
 */
package com.rentevan.pos.library.bluetooth4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.util.HexUtils;

final class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
	private BleDevice bleDevice;

	LegacyScanCallback(BleDevice bleDevice) {
		this.bleDevice = bleDevice;
	}

	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final String name = device.getName();
		final String address = device.getAddress();
		Log.d("BleDevice", "onLeScan() find device. name = " + name
				+ " address = " + address);
		if(name == null) {
			Log.e("BleDevice", "return because name is null.");
			return;
		}
		// Both scan paths share bleDevice.devices, so a device found by either is reported once
		// per scan.
		if (HexUtils.containsAddress(address, bleDevice.devices)) {// 重复设备
			return;
		} else {
			final AFDevice afDevice = new AFDevice(name, address, "");
			if (HexUtils.matchesFilter(afDevice.getDeviceName(),
					bleDevice.nameFilter)) {
				bleDevice.devices.add(afDevice);
				// 1: device found
				bleDevice.stateListener.scanDeviceState(1, afDevice);
			}
		}
	}
}
