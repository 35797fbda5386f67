/*
 * Stops the manager's discovery on a message whose what is 1 and ignores every other message,
 * running on the looper of the thread that created it.
 */
package com.rentevan.pos.library.blue;

import android.os.Handler;
import android.os.Message;

import com.rentevan.pos.library.util.HexUtils;

final class TimeoutHandler extends Handler {
	private BlueManager manager;

	
	TimeoutHandler (BlueManager manager) {
		this.manager = manager;
	}
	
	
	@Override
	public final void handleMessage (Message message) {
		switch (message.what) {
			case 1:
				HexUtils.logDebug("BlueManager", "TIME_OUT_STOP_BTH_DISCOVERY");
				this.manager.stopDiscovery();
				break;
			default :
				break;
		}
	}	
}
