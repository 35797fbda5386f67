/*
 * Runs the GATT connection to one peripheral and a blocking request-response exchange over it.
 * BleDevice binds it through LocalBinder and calls initialize and connect. BleGattCallback then
 * fills its shared fields: the characteristics found during discovery, the readiness flag,
 * pendingData for chunked writes and the receive buffer filled from notifications. sendData writes
 * a request in PACKET_SIZE chunks and then polls receiveFinished, which processCharacteristicData
 * sets from another thread once a whole frame is buffered.
 */
package com.rentevan.pos.library.bluetooth4;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.rentevan.pos.library.inter.BlueStateListener;
import com.rentevan.pos.library.util.HexUtils;

import java.util.List;

public class BluetoothLeService extends Service {
	static final String TAG = "BluetoothLeService";
	private static final String SERVICE_UUID = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
	private static final String WRITE_UUID = "49535343-8841-43f4-a8d4-ecbe34729bb3";
	private static final String NOTIFY_UUID = "49535343-1e4d-4bd9-ba61-23c647249616";

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private String deviceAddress;
	BluetoothGatt  bluetoothGatt;

	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	private int connectionState = STATE_DISCONNECTED;

	private static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	private static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	private static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	private static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	private static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	private static final int PACKET_SIZE = 20;

	BluetoothGattCharacteristic writeCharacteristic = null;
	BluetoothGattCharacteristic notifyCharacteristic = null;

	BlueStateListener stateListener;

	private final BluetoothGattCallback gattCallback = new BleGattCallback(this);

	private void broadcastAction(final String action) {
		sendBroadcast(new Intent(action));
	}

	/**
	 * Holds one frame of up to 2048 bytes; receiveLength counts the bytes filled, and
	 * receiveFinished is volatile because the polling sendData thread reads it while GATT
	 * callbacks write it.
	 */
	byte[] receiveBuffer = new byte[2048];
	int receiveLength = 0;
	volatile boolean receiveFinished = false;
	byte[] pendingData = null;

	/**
	 * Synchronized on the service so sendData's copy of the buffer never sees a half-appended
	 * chunk.
	 */
	synchronized void processCharacteristicData(String action,
			BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		final byte[] characteristicData = characteristic.getValue();
		if (characteristicData != null && characteristicData.length > 0) {
			Log.i(TAG, "onCharacteristicChanged characteristic = "
					+ bytesToHex(characteristicData));

			// a new frame starts: reset the receive buffer
			if (characteristicData.length >= 5
					&& HexUtils.byteToInt(characteristicData[0]) == 'A'
					&& HexUtils.byteToInt(characteristicData[1]) == 'F'
					&& HexUtils.byteToInt(characteristicData[4]) == 'O') {
				// A chunk counts as a frame start when it is at least five bytes long with 'A' and
				// 'F' at offsets 0 and 1 and 'O' at offset 4; chunks without that header are
				// appended to the frame in progress.
				receiveLength = 0;
			}

			// Rejects any chunk that would run past the end of the 2048-byte buffer and drops the
			// partial frame, so a waiting sendData keeps polling until it times out or a new frame
			// completes.
			if (characteristicData.length > receiveBuffer.length - receiveLength) {
				Log.w(TAG, "receive buffer overflow, frame discarded");
				receiveLength = 0;
				receiveFinished = false;
				return;
			}

			System.arraycopy(characteristicData, 0, receiveBuffer,
					receiveLength, characteristicData.length);
			receiveLength += characteristicData.length;

			// Bytes 2 and 3 give the payload length, high byte first, and a frame is complete once
			// 6 + dataLen bytes are buffered. Example: if they convert to 0 and 12, dataLen is (0
			// << 8) + 12 = 12, so receiveFinished turns true at 18 bytes, after one 20-byte chunk
			// or after a 10-byte and an 8-byte chunk.
			int dataLen = (HexUtils.byteToInt(receiveBuffer[2]) << 8)
					+ HexUtils.byteToInt(receiveBuffer[3]);
			HexUtils.logDebug(TAG, "dataLen::" + dataLen);
			if (receiveLength >= 6 + dataLen) {
				receiveFinished = true;
			} else {
				receiveFinished = false;
			}
		}
	}

	private final IBinder binder = new LocalBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Fetches the manager and adapter on first call; returns false when either is unavailable, and
	 * connect refuses to run until the adapter is set.
	 */
	public final boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		if (bluetoothAdapter == null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter == null) {
				Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
				return false;
			}
		}
		return true;
	}

	private BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	public final boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		final BluetoothDevice device = bluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// autoConnect false makes a direct connection attempt; progress and failure come back
		// through gattCallback, so true here only means the attempt started.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		deviceAddress = address;
		connectionState = STATE_CONNECTING;
		return true;
	}

	public final void disconnect() {
		Log.i(TAG, "disconnect");
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.disconnect();
	}

	public final void close() {
		Log.i(TAG, "close");
		if (bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.close();
	}

	private void readCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		Log.i(TAG, "readCharacteristic");
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.readCharacteristic(characteristic);
	}

	private void setCharacteristicNotification() {
		Log.i(TAG, "setCharacteristicNotification");
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		return;
	}

	private List<BluetoothGattService> getSupportedGattServices() {
		Log.i(TAG, "getSupportedGattServices");
		if (bluetoothGatt == null)
			return null;
		return bluetoothGatt.getServices();
	}

	boolean characteristicsReady = false;

	/**
	 * Writes the first PACKET_SIZE bytes and stores the rest in pendingData for
	 * onCharacteristicWrite to send. Example: 45 bytes go out as 20, then 20, then 5, after which
	 * pendingData is null. Needs writeCharacteristic and bluetoothGatt from a finished discovery.
	 */
	boolean sendPacketData(byte[] data) {
		byte[] sendData;
		if (data.length <= PACKET_SIZE) {
			sendData = new byte[data.length];
			System.arraycopy(data, 0, sendData, 0, data.length);
			pendingData = null;
		} else {
			sendData = new byte[PACKET_SIZE];
			System.arraycopy(data, 0, sendData, 0, PACKET_SIZE);
			// remain data
			pendingData = new byte[data.length - PACKET_SIZE];
			System.arraycopy(data, PACKET_SIZE, pendingData, 0, data.length
					- PACKET_SIZE);
		}

		HexUtils.logDebug(TAG, "sendPacketData data.length = " + sendData.length);
		HexUtils.logDebug(TAG, "sendPacketData data::< " + HexUtils.toHexString(sendData)
				+ " >");
		writeCharacteristic.setValue(sendData);
		
		boolean writeSuccess = bluetoothGatt.writeCharacteristic(writeCharacteristic);
		Log.e(TAG, "writeCharacteristic :"+writeSuccess);
		
		return writeSuccess;
	}

	/**
	 * Blocks the calling thread, checking every 500 ms for a complete frame until outTime seconds
	 * pass. Example: outTime 3 becomes 3000 ms, and the first check made after more than 3000 ms
	 * times out, about 3500 ms after sending.
	 */
	public final byte[] sendData(byte[] data, int outTime) {
		Log.i(TAG, "enter sendData ...");
		if (data == null)
			return null;

		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return null;
		}

		long sendTime = System.currentTimeMillis();
		// Cleared before the write so only a completion reported after this point ends the wait.
		receiveFinished = false;
		// write to 49535343-8841-43f4-a8d4-ecbe34729bb3
		boolean result = sendPacketData(data);

		if (!result) {
			HexUtils.logError(TAG, "sendPacketData Failed!");
			return null;
		}
		outTime = outTime * 1000;// seconds to milliseconds
		HexUtils.logDebug(TAG, "outTime* 1000::" + outTime);

		boolean isTimeOut;
		while (true) {
			SystemClock.sleep(500);
			long curTime = System.currentTimeMillis();
			HexUtils.logDebug(TAG, "BLE wait recv(isReceiveFinish).curTime::"
					+ curTime);

			if ((curTime - sendTime) > outTime) {
				HexUtils.logDebug(TAG, "超时(curTime - sendTime)>outTime * 1000::"
						+ ((curTime - sendTime)) + ">" + outTime);
				HexUtils.logDebug(TAG, "curTime::" + curTime);
				HexUtils.logDebug(TAG, "sendTime.in.while::" + sendTime);
				isTimeOut = true;
				break;
			}

			if (receiveFinished == true) {
				HexUtils.logDebug(TAG,
						"sendData >> while isReceiveFinish == true >> break");
				isTimeOut = false;
				break;
			}
		}
		HexUtils.logDebug(TAG, "isTimeOut::" + isTimeOut);

		// On timeout this fixed two-byte code is returned instead of null, so callers must tell it
		// apart from a real reply.
		byte[] errorRet = new byte[] { 0x30, 0x37 };// {"07"};
		if (isTimeOut) {
			return errorRet;
		} else {
			byte[] readData;
			// Copied under the same lock as processCharacteristicData so a chunk arriving now
			// cannot change the result mid-copy.
			synchronized (this) {
				readData = new byte[receiveLength];
				System.arraycopy(receiveBuffer, 0, readData, 0, receiveLength);
			}
			return readData;
		}
	}

	public final void setBlueStateListener(BlueStateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * Integer.toHexString sign-extends negative bytes, so the last two digits are kept and single
	 * digits get a leading zero. Example: -128 gives ffffff80, kept as 80; 10 gives a, padded to
	 * 0A.
	 */
	private static String bytesToHex(byte[] bytes) {
		String hexStr = "";
		String tempStr = "";

		if (bytes == null) {
			return "";
		}
		for (byte b : bytes) {
			tempStr = "";
			tempStr = Integer.toHexString(b);
			int len = tempStr.length();
			if (len > 2) {
				tempStr = tempStr.substring(len - 2).toUpperCase();
			} else {
				if (len == 1) {
					tempStr = "0" + tempStr.toUpperCase();
				} else {
					tempStr = tempStr.toUpperCase();
				}
			}
			hexStr += tempStr;
		}
		return hexStr;
	}
}
