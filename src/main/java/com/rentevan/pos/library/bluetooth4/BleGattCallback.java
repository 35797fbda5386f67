/*
 * Receives GATT events for BluetoothLeService and drives its connection handshake and packet flow.
 * On connect it starts service discovery. Discovery enables notifications on the notify
 * characteristic by writing the standard client configuration descriptor and then picks the write
 * characteristic, and the descriptor-write result reports connected (1) or failed (0) to the
 * listener. Incoming notifications and reads go to processCharacteristicData, and each completed
 * write sends the next queued chunk from pendingData.
 */
package com.rentevan.pos.library.bluetooth4;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.UUID;

final class BleGattCallback extends BluetoothGattCallback {

	private BluetoothLeService leService;

	BleGattCallback(BluetoothLeService leService) {
		super();
		this.leService = leService;
	}

	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.e(BluetoothLeService.TAG,
				"BluetoothGattCallback::onCharacteristicWrite enter...");

		// 如果还有剩余数据发送
		if (leService.pendingData != null && leService.pendingData.length > 0) {
			leService.sendPacketData(leService.pendingData);
		}
	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		Log.e(BluetoothLeService.TAG,
				"BluetoothGattCallback::onConnectionStateChange enter...");
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			Log.e(BluetoothLeService.TAG,
					"newState == BluetoothProfile.STATE_CONNECTED");
			// Results arrive in onServicesDiscovered; the listener is not told about the
			// connection at this point.
			boolean bDiscover = leService.bluetoothGatt.discoverServices();
			Log.e(BluetoothLeService.TAG,
					"Attempting to start service discovery:" + bDiscover);

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			Log.e(BluetoothLeService.TAG,
					"newState == BluetoothProfile.STATE_DISCONNECTED");
			Log.e(BluetoothLeService.TAG, "Disconnected from GATT server.");
			// Closing the GATT client on disconnect releases it; a later connect call creates a
			// fresh one.
			leService.close();
			// 2: disconnected
			leService.stateListener.conDeviceState(2, null);

		}
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		Log.i(BluetoothLeService.TAG, "onServicesDiscovered");
		// Cleared first so readiness left from an earlier connection is never reported for this
		// one.
		leService.characteristicsReady = false;
		// Set only once the descriptor write is queued; onDescriptorWrite then sends the single
		// final report, otherwise the failure is reported at the end of this method.
		boolean descriptorWriteQueued = false;
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BluetoothGattService lecomService = gatt.getService(UUID
					.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"));
			if (lecomService != null) {
				BluetoothGattCharacteristic mNotify = lecomService
						.getCharacteristic(UUID
								.fromString("49535343-1e4d-4bd9-ba61-23c647249616"));
				if (mNotify != null) {
					leService.notifyCharacteristic = mNotify;

					boolean bNotification = gatt
							.setCharacteristicNotification(mNotify, true);
					Log.d(BluetoothLeService.TAG, "setnotification = "
							+ bNotification);
					if (bNotification) {
						// 0x2902 is the standard Client Characteristic Configuration descriptor;
						// writing ENABLE_NOTIFICATION_VALUE to it makes the peripheral push
						// notifications.
						BluetoothGattDescriptor localBluetoothGattDescriptor = mNotify
								.getDescriptor(UUID
										.fromString("00002902-0000-1000-8000-00805f9b34fb"));
						if (localBluetoothGattDescriptor != null) {
							localBluetoothGattDescriptor
									.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							boolean bWrite = gatt
									.writeDescriptor(localBluetoothGattDescriptor);
							Log.d(BluetoothLeService.TAG,
									"writing enabledescriptor:" + bWrite);
							if (bWrite) {
								descriptorWriteQueued = true;
								// The write characteristic is looked up only after the descriptor
								// write is queued, so readiness depends on both steps succeeding.
								BluetoothGattCharacteristic mWrite = lecomService
										.getCharacteristic(UUID
												.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3"));
								if (mWrite != null) {
									Log.d(BluetoothLeService.TAG,
											"getCharacteristic(WRITE_UUID) is true");
									leService.writeCharacteristic = mWrite;
									leService.characteristicsReady = true;
								} else {
									Log.e(BluetoothLeService.TAG,
											"writeCharacteristic is null");
									leService.characteristicsReady = false;
								}
							}
						}
					}
				}
			}
		} else {
			Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: "
					+ status);
		}
		if (!descriptorWriteQueued) {
			// 0: cannot connect
			leService.stateListener.conDeviceState(0, null);
		}
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.i(BluetoothLeService.TAG, "onCharacteristicRead.status = " + status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			leService.processCharacteristicData(
					"com.example.bluetooth.le.ACTION_DATA_AVAILABLE",
					characteristic);
		}
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		Log.i(BluetoothLeService.TAG, "onCharacteristicChanged.characteristic = "
				+ characteristic);
		leService.processCharacteristicData(
				"com.example.bluetooth.le.ACTION_DATA_AVAILABLE",
				characteristic);
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		Log.i(BluetoothLeService.TAG, "onDescriptorWrite.descriptor = "
				+ descriptor + ", status = " + status + ", bMatched = "
				+ leService.characteristicsReady);
		// Success needs both the write characteristic found during discovery and a successful
		// descriptor write; for example, status GATT_SUCCESS with characteristicsReady false still
		// reports 0.
		if (leService.characteristicsReady
				&& status == BluetoothGatt.GATT_SUCCESS) {
			// 1: connected
			leService.stateListener.conDeviceState(1, null);
		} else {
			// 0: cannot connect
			leService.stateListener.conDeviceState(0, null);
		}
	}
}
