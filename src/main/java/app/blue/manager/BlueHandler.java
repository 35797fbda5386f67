/*
 * Handles messages on the looper of the thread that built it; message 1 logs the timeout and has
 * the manager stop discovery, other codes are ignored.
 */
package app.blue.manager;

import android.os.Handler;
import android.os.Message;

import pos.bluetooth.sdk.core.util.PosUtil;

/**
 * Ends a discovery when startDiscovery's time is up (message 1).
 */
final class BlueHandler extends Handler {
	private final BlueManager manager;

	BlueHandler(BlueManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			PosUtil.logInfo("BlueManager", "TIME_OUT_STOP_BTH_DISCOVERY");
			this.manager.stopDiscovery();
		}
	}
}
