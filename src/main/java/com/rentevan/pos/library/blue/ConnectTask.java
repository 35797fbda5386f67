/*
 * Performs one connection attempt for a BlueManager and reports the result through its
 * stateListener: conDeviceState(1, device) on success, conDeviceState(0, ...) on failure or any
 * exception.
 */
package com.rentevan.pos.library.blue;

import android.content.Context;

import com.rentevan.pos.library.util.HexUtils;

final class ConnectTask implements Runnable {
	private BlueManager manager;
	private String address;
	private long timeoutMillis;
	
	
	ConnectTask (BlueManager manager, String address, long timeout) {
		this.manager = manager;
		this.address = address;
		this.timeoutMillis = timeout;
	}
	
	
	@Override
	public final void run() {
		try {
			// When isSys() is true the attempt is handed to manager.validator.connect3 and no
			// state is reported from here.
			if (!this.manager.isSys()) {
				this.manager.connector.connectDevice (this.address, (Context)BlueManager.contextRef.get(), timeoutMillis);
				if (this.manager.connector.isConnected()) {
					HexUtils.logDebug("BlueManager", "connect success:"+this.address);
					this.manager.connectedDevice = this.manager.connector.getDevice();
					this.manager.stateListener.conDeviceState(1, this.manager.connectedDevice);
				} else {
					HexUtils.logDebug("BlueManager", "connect failed:"+this.address);
					// On failure the previous connectedDevice, possibly null, is passed unchanged.
					this.manager.stateListener.conDeviceState(0, this.manager.connectedDevice);
				}
			} 
			else {
				this.manager.validator.connect3(address);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			this.manager.stateListener.conDeviceState(0, this.manager.connectedDevice);
		}					
	}
}
