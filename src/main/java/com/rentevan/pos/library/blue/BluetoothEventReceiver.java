/*
 * Turns Bluetooth system broadcasts into callbacks on the owning BlueManager's stateListener and
 * keeps its shared devices list. Each discovered device passes two checks before it is stored and
 * reported with scanDeviceState(1, device). First, when nameList is set, one of its advertised
 * UUIDs must match. Second, its name must pass HexUtils.matchesFilter. The end of discovery
 * reports scanDeviceState(0, null). A disconnect of the connected device reports conDeviceState(2,
 * ...), and reaching the bonded state starts manager.connectToDevice.
 */
package com.rentevan.pos.library.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.util.Log;

import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.util.HexUtils;

final class BluetoothEventReceiver extends BroadcastReceiver {

	/**
	 * Overwritten by each ACTION_FOUND or ACTION_BOND_STATE_CHANGED broadcast, so it is only
	 * meaningful within one onReceive call.
	 */
	private BluetoothDevice device;
	
	private BlueManager manager;

	
	BluetoothEventReceiver (BlueManager manager) {
		this.manager = manager;
	}
	
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		HexUtils.logInfo("BlueManager", "BroadcastReceiver Action："+action);
		// This check stands outside the else-if chain below; because the action strings differ,
		// none of the later branches run for this action.
		if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {   
			HexUtils.logInfo("BlueManager", "02");
			this.manager.stateListener.scanDeviceState(0, null);
		} 
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			this.device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// An address already in manager.devices is skipped before any filtering, so repeat
			// sightings are not reported again.
			if (HexUtils.containsDevice(this.device.getAddress(), this.manager.devices))
				return;
			HexUtils.logDebug("BlueManager", "Found Device>>>Name::"+this.device.getName()+">>>Address::getAddress::"+this.device.getAddress());
            boolean fFilterMatch = false;
            // With a null nameList every device passes this stage; otherwise at least one UUID's
            // string form must equal a nameList entry, ignoring case.
            if (this.manager.nameList != null) {
            	ParcelUuid[] deviceUuid = this.device.getUuids();
            	if (deviceUuid == null) {
            		// 当设备还不能确定是自己的目标设备，先不管它。
            		return;
            	}
            	
        		for (int i = 0; i < deviceUuid.length; i++) {
                	HexUtils.logDebug("BlueManager", "i::"+i+">>>Uuid::"+deviceUuid[i]);
                }
        		
        		boolean t = false;
        		// The !t condition stops the outer loop at the first matching UUID; the inner
        		// break only leaves the nameList loop.
        		for (int i = 0; !t && i < deviceUuid.length; i++) {
        			String uuid = deviceUuid[i].toString();
        			for (String nbname : this.manager.nameList) {
                		if (uuid.equalsIgnoreCase(nbname)) {
                			t = true;
                			break;
                		}
            		}
        		}
        		fFilterMatch = t;
            } else {
            	fFilterMatch = true;
            }
            HexUtils.logDebug("BlueManager", "fFilterMatch::"+fFilterMatch);
            if (!fFilterMatch || HexUtils.containsDevice(this.device.getAddress(), this.manager.devices)) {
            	return;
            }
            HexUtils.logDebug("BlueManager", "onDeviceDiscovered...");
            String deviceName = this.device.getName();
            // Without a name, the address minus its colons becomes the name, e.g.
            // AA:BB:CC:DD:EE:FF gives AABBCCDDEEFF, so the name filter gets a non-null string.
            if (deviceName == null) {
            	HexUtils.logError("BlueManager", "设备名称为空...地址::" + this.device.getAddress());
            	deviceName = this.device.getAddress().replace(":", "");
            	HexUtils.logDebug("BlueManager", "获得设备名称::"+deviceName);
            }
            AFDevice afDevice = new AFDevice (deviceName, this.device.getAddress(),"");
            // A device rejected here is neither stored nor reported, so a later sighting of it is
            // checked again.
            if (HexUtils.matchesFilter(afDevice.getDeviceName(), this.manager.filterList)) {
            	this.manager.devices.add(afDevice);
            	this.manager.stateListener.scanDeviceState(1, afDevice);
            }
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			HexUtils.logDebug("BlueManager", "蓝牙连接断开");
			BluetoothDevice gone = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Only a disconnect whose address matches connectedDevice, ignoring case, is reported;
			// a null connectedDevice makes every disconnect silent.
			if (this.manager.connectedDevice != null && gone != null
					&& gone.getAddress().equalsIgnoreCase(this.manager.connectedDevice.getAddress()))
				this.manager.stateListener.conDeviceState(2, this.manager.connectedDevice);
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			HexUtils.logDebug("BlueManager", "ACTION_BOND_STATE_CHANGED。。。");
	        this.device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	        switch (this.device.getBondState()) {
	            case BluetoothDevice.BOND_NONE:{
	            	Log.i("BlueToothTestActivity", "取消配对");
	            }
	            break;
	            case BluetoothDevice.BOND_BONDING:{
	            	Log.i("BlueToothTestActivity", "正在配对......");
	            }
	            break;
	            case BluetoothDevice.BOND_BONDED:{
	            	Log.i("BlueToothTestActivity", "完成配对，开始与设备建立连接.....");
	            	// Connects to the stored manager.deviceAddress with manager.timeout, not to
	            	// the address carried by this intent.
	            	this.manager.connectToDevice(this.manager.deviceAddress, this.manager.timeout);
	            }
	            break;
	            default:
	            	break;
	        }
		} else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
			HexUtils.logDebug("BlueManager", "ACTION_SCAN_MODE_CHANGED");
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// Defaults to 0 when the extra is missing; the value is only logged.
			final int bleState =
					intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			HexUtils.logDebug("BlueManager", "ACTION_STATE_CHANGED>>>bleState::" + bleState);
		} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
			HexUtils.logDebug("BlueManager", "PAIRING_REQUEST...");
			Log.e("BlueManager", "type:" + intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE));
	        Log.e("BlueManager", "pairingKey:" + intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, Integer.MIN_VALUE));
		}
	}

}
