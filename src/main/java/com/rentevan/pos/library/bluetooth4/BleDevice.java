/*
 * Wraps Bluetooth LE scanning and a bound BluetoothLeService behind one object. The constructor
 * binds the service asynchronously and fetches the LE scanner. Scanning hands results to
 * BleScanCallback, which fills the shared devices list through nameFilter and reports through
 * stateListener, and StopScanTask ends the scan after SCAN_PERIOD. connect3, disconnect and
 * sendData use the service only after BleServiceConnection has stored it, so calls made before the
 * bind completes log and return.
 */
package com.rentevan.pos.library.bluetooth4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.inter.BlueStateListener;

import java.util.ArrayList;
import java.util.List;

public final class BleDevice {
	private static final String TAG = "BleDevice";
	private BluetoothAdapter bluetoothAdapter = null;
	BluetoothLeService bluetoothLeService = null;
	BlueStateListener stateListener = null;

	private BluetoothLeScanner bluetoothLeScanner = null;
	List<String> nameFilter = null;
	List<AFDevice> devices = new ArrayList<AFDevice>();
	/**
	 * new Handler() binds to the looper of the thread that constructs this object, so the
	 * scan-stop task runs on that thread.
	 */
	private Handler handler = new Handler();
	private Context context = null;

	private String address = null;
	/**
	 * Scan length in milliseconds: 30000 ms, so each startScan ends itself after 30 seconds.
	 */
	private static final long SCAN_PERIOD = 30000;
	
	private static IntentFilter makeGattUpdateIntentFilter() {
		Log.e(TAG, "makeGattUpdateIntentFilter");
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

		return intentFilter;
	}

	private final BroadcastReceiver gattUpdateReceiver = new GattUpdateReceiver(this);
	private final ServiceConnection serviceConnection = new BleServiceConnection(this);
	
	/**
	 * The new listener and the cleared device list take effect even when the scanner is null.
	 * Removing all pending handler messages first cancels a stop task left from an earlier scan,
	 * so a restarted scan gets a full SCAN_PERIOD.
	 */
	public final void startScan(BlueStateListener blist) {
		stateListener = blist;
		devices.clear();
		if (bluetoothLeScanner == null) {
			Log.e(TAG, "startScan(), bleScanner is null");
			return;
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new StopScanTask(this), SCAN_PERIOD);
		bluetoothLeScanner.startScan(scanCallback);
	}

	public final void stopScan() {
		// 0: scan stopped
		stateListener.scanDeviceState(0, null);
		bluetoothLeScanner.stopScan(scanCallback);
	}
	
	/**
	 * Stores the address even when the service is not yet bound; the connection outcome arrives
	 * later through the listener's conDeviceState, not through this call.
	 */
	public final void connect3(String address) {
		this.address = address;
		if (bluetoothLeService == null) {
			Log.e(TAG, "connect(), mBluetoothLeService is null");
			return;
		} else {
			Log.d(TAG, "before mBluetoothLeService.connect(mAddress) "
					+ address);
			Log.d(TAG, "mBluetoothLeService.connect(mAddress) result="
					+ bluetoothLeService.connect(this.address));
		}
	}

	public final void disconnect() {
		Log.d(TAG, "disConnect");
		if (bluetoothLeService != null)
			bluetoothLeService.disconnect();
	}

	/**
	 * Blocks for as long as the service's send-and-wait does; returns null when data is null or
	 * the service is not bound, otherwise whatever the service returns.
	 */
	public final byte[] sendData(byte[] data, int outTime) {
		if (data == null)
			return null;
		if (bluetoothLeService == null) {
			Log.e(TAG, "connect(), mBluetoothLeService is null");
			return null;
		} else {
			byte[] ret = bluetoothLeService.sendData(data, outTime);
			if (ret != null) {
				return ret;
			} else {
				return null;
			}
		}
	}

	public BleDevice(Context context, BlueStateListener stateListener) {
		this.context = context.getApplicationContext();
		this.stateListener = stateListener;
		final BluetoothManager bluetoothManager = (BluetoothManager) this.context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// When there is no adapter the constructor returns before binding, so the service and
		// scanner stay null.
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to initialize mBluetoothAdapter");
			return;
		} else {
			boolean bindResult = this.context.bindService(new Intent(
					this.context, BluetoothLeService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
			Log.e(TAG, "bindService(BluetoothLeService) result = "
					+ bindResult);

			bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
			if (bluetoothLeScanner == null)
				Log.e(TAG, "bleScanner is null");
		}
	}

	public BleDevice() {

	}

	public final void setNameFilter(List<String> nameFilter) {
		this.nameFilter = nameFilter;
	}

	public final List<AFDevice> getDevices() {
		return devices;
	}

	private ScanCallback scanCallback = new BleScanCallback(this);

	private BluetoothAdapter.LeScanCallback leScanCallback = new LegacyScanCallback(this);

}
