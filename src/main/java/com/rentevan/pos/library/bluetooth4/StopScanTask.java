/*
 * Runnable posted by startScan that stops the scan after SCAN_PERIOD elapses.
 */
package com.rentevan.pos.library.bluetooth4;

final class StopScanTask implements Runnable {

	private BleDevice bleDevice;

	StopScanTask(BleDevice bleDevice) {
		this.bleDevice = bleDevice;
	}

	@Override
	public final void run() {
		bleDevice.stopScan();
	}
}
