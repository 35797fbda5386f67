/*
 * No-argument callback; implementers receive no state and must query the connection themselves.
 */
package com.rentevan.pos.library.bluetooth;

public interface ConnectionListener {
	public void onConnectionChanged();
}
