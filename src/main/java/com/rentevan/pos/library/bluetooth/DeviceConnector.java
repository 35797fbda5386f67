/*
 * Wraps one BluetoothConnection that each connect call replaces, closing the previous one first if
 * it is open. Over that connection it offers blocking send and send-then-receive. The connected
 * flag is refreshed from the connection at the start of each public method except getDevice, so
 * the flag follows the socket state.
 */
package com.rentevan.pos.library.bluetooth;

import android.content.Context;

import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.util.HexUtils;

import java.util.regex.Pattern;

public final class DeviceConnector extends Thread {

	private static final String TAG = "ConnectDevice";
	
	private boolean connected = false;
	private BluetoothConnection connection = new BluetoothConnection();
	private byte[] lastResponse = new byte[5000];

	
	public final void connectDevice(String address, Context context, long timeout) {
		this.connected = this.connection.isConnected();
		HexUtils.logDebug(TAG, "******connectDevice ---isConnecion:****" + this.connected);
		if (this.connected) {
			this.connection.close();
		}
		this.connection = new BluetoothConnection(address);
		this.connected = this.connection.connect(timeout);
	}
	
	
	private void connectWithListener(String address, ConnectionListener listener, long timeout) {
		this.connected = this.connection.isConnected();
		if (this.connected) {
			this.connection.close();
		}
		this.connection = new BluetoothConnection (address, listener);
		this.connected = this.connection.connect(timeout);
	}
	
	
	/**
	 * Returns null when not connected, when data is null, when nothing was sent or when no
	 * response arrived; once data has been sent, lastResponse is overwritten by the read result
	 * even if it is null.
	 */
	public final byte[] receiveData(byte[] data, int outTime) {
		this.connected = this.connection.isConnected();
		if (!this.connected)
			return null;
		if (data == null)
			return null;
		int sentLength = this.connection.sendData(data, outTime);
		HexUtils.logDebug(TAG, "l::"+sentLength);
		byte[] response = this.connection.receiveData();
		this.lastResponse = response;
		if ((sentLength <= 0) || (response == null))
			return null;
		return response;
	}
	
	
	public final int sendData(byte[] data, int outTime) {
		this.connected = this.connection.isConnected();
		if (!this.connected)
			return 0;
		if (data == null)
			return 0;
		HexUtils.logDebug(TAG, "orderStr::"+HexUtils.toHexString(data));
		int sentLength = this.connection.sendData(data, outTime);
		HexUtils.logDebug(TAG, "l::"+sentLength);
		// A partial send counts as failure: 7 of 10 bytes sent returns 0.
		if (sentLength == data.length)
			return sentLength;
		return 0;
	}
	
	
	public final boolean isConnected() {
		this.connected = this.connection.isConnected();
		return this.connected;
	}

	
	public final boolean disconnect() {
		this.connection.close();
		this.connected = false;
		// Returns false regardless of how close went.
		return false;
	}
	
	
	private int getBondState() {
		return this.connection.getBondState();
	}

	
	/**
	 * Big-endian: {0x01, 0x02} gives 258; with more than four bytes the earliest ones shift out of
	 * the int.
	 */
	private static int bytesToInt(byte[] bytes) {
		int i = 0;
		for (int j = 0; j < bytes.length; j++) {
			i = i << 8 | 0xFF & bytes[j];
		}
		return i;
	}

	
	/**
	 * Empty text gives false; otherwise only the digits 0-9 match.
	 */
	private static boolean isNumeric(String text) {
		if (!"".equals(text))
			return Pattern.compile("[0-9]*").matcher(text).matches();
		return false;
	}
	

	/**
	 * XOR of all bytes, e.g. {0x01, 0x03} gives 0x02; an empty array gives 0.
	 */
	private static byte xorChecksum(byte[] bytes) {
		byte b = 0;
		for (int i = 0; i < bytes.length; i++) {
			b ^= bytes[i];
		}
		return b;
	}
	
	
	/**
	 * Returns null unless connected; the third AFDevice argument is null here.
	 */
	public final AFDevice getDevice() {
		if (this.connection.isConnected()) {
			return new AFDevice (this.connection.getDeviceName(), this.connection.getDeviceAddress(), null);
		}
		return null;
	}
	
	
}
