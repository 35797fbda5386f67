/*
 * Runs one blocking connect through the manager's shared BlueConnector, then reads isConnected to
 * decide the outcome. On success the connector's device becomes the manager's current device
 * first, so the listener receives it.
 */
package app.blue.manager;

import pos.bluetooth.sdk.core.connect.BlueConnector;
import pos.bluetooth.sdk.core.util.PosUtil;

/**
 * Connects to the reader at address off the caller's thread and reports the result to the state
 * listener: 1 connected, 0 failed.
 */
final class ConnectTask implements Runnable {
	private final BlueManager manager;
	private final String address;
	private final long timeout;

	ConnectTask(BlueManager manager, String address, long timeout) {
		this.manager = manager;
		this.address = address;
		this.timeout = timeout;
	}

	@Override
	public void run() {
		// Any exception from the connect or the listener call lands in the catch and is reported
		// as state 0.
		try {
			BlueConnector connector = BlueManager.connectorOf(this.manager);
			connector.connect(this.address, BlueManager.getContextRef().get(), this.timeout);
			if (connector.isConnected()) {
				PosUtil.logInfo("BlueManager", "connect success:" + this.address);
				BlueManager.setCurrentDevice(this.manager, connector.getDevice());
				BlueManager.stateListenerOf(this.manager).conDeviceState(1, BlueManager.currentDeviceOf(this.manager));
			} else {
				PosUtil.logInfo("BlueManager", "connect failed:" + this.address);
				// On failure the current device is left as it was, so the listener gets the
				// previously set device.
				BlueManager.stateListenerOf(this.manager).conDeviceState(0, BlueManager.currentDeviceOf(this.manager));
			}
		} catch (Exception e) {
			e.printStackTrace();
			PosUtil.logInfo("BlueManager", "connect failed:" + this.address);
			BlueManager.stateListenerOf(this.manager).conDeviceState(0, BlueManager.currentDeviceOf(this.manager));
		}
	}
}
