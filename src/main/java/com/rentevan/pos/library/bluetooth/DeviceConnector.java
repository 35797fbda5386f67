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

	
	public final void connectDevice(String address, Context paramContext, long timeout) {
		this.connected = this.connection.isConnected();
		HexUtils.logDebug(TAG, "******connectDevice ---isConnecion:****" + this.connected);
		if (this.connected) {
			this.connection.close();
		}
		this.connection = new BluetoothConnection(address);
		this.connected = this.connection.connect(timeout);
	}
	
	
	private void connectWithListener(String paramString, ConnectionListener paramConnListener, long timeout) {
		this.connected = this.connection.isConnected();
		if (this.connected) {
			this.connection.close();
		}
		this.connection = new BluetoothConnection (paramString, paramConnListener);
		this.connected = this.connection.connect(timeout);
	}
	
	
	public final byte[] receiveData(byte[] paramArrayOfByte, int paramInt) {
		this.connected = this.connection.isConnected();
		if (!this.connected)
			return null;
		if (paramArrayOfByte == null)
			return null;
		int l = this.connection.sendData(paramArrayOfByte, paramInt);
		HexUtils.logDebug(TAG, "l::"+l);
		byte[] arrayOfByte = this.connection.receiveData();
		this.lastResponse = arrayOfByte;
		if ((l <= 0) || (arrayOfByte == null))
			return null;
		return arrayOfByte;
	}
	
	
	public final int sendData(byte[] paramArrayOfByte, int paramInt) {
		this.connected = this.connection.isConnected();
		if (!this.connected)
			return 0;
		if (paramArrayOfByte == null)
			return 0;
		HexUtils.logDebug(TAG, "orderStr::"+HexUtils.toHexString(paramArrayOfByte));
		int l = this.connection.sendData(paramArrayOfByte, paramInt);
		HexUtils.logDebug(TAG, "l::"+l);
		if (l == paramArrayOfByte.length)
			return l;
		return 0;
	}
	
	
	public final boolean isConnected() {
		this.connected = this.connection.isConnected();
		return this.connected;
	}

	
	public final boolean disconnect() {
		this.connection.close();
		this.connected = false;
		return false;
	}
	
	
	private int getDataLength() {
		int i = this.connection.getBondState();
		return i;
	}

	
	private static int bytesToInt(byte[] paramArrayOfByte) {
		int i = 0;
		for (int j = 0; j < paramArrayOfByte.length; j++) {
			i = i << 8 | 0xFF & paramArrayOfByte[j];
		}
		return i;
	}

	
	private static boolean isNumeric(String paramString) {
		if (!"".equals(paramString))
			return Pattern.compile("[0-9]*").matcher(paramString).matches();
		return false;
	}
	

	private static byte xorChecksum(byte[] paramArrayOfByte) {
		byte b = 0;
		for (int i = 0; i < paramArrayOfByte.length; i++) {
			b ^= paramArrayOfByte[i];
		}
		return b;
	}
	
	
	public final AFDevice getDevice() {
		if (this.connection.isConnected()) {
			return new AFDevice (this.connection.getDeviceName(), this.connection.getDeviceAddress(), null);
		}
		return null;
	}
	
	
}
