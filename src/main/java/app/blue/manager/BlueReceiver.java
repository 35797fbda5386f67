/*
 * Reacts to four Bluetooth broadcasts by reading and updating the manager's state through
 * BlueManager's static accessors: the device list, the string and command lists, the current
 * device, and the pending connection address and time. A found device is checked against the list
 * before the UUID and name filters run, and a completed bond passes the pending connection to
 * startConnect.
 */
package app.blue.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.util.HexUtils;

import java.util.Collections;
import java.util.List;

import pos.bluetooth.sdk.core.util.PosUtil;

/**
 * Bluetooth broadcasts for the manager: found devices (filtered by the service UUIDs in the
 * command list and the name prefixes in the string list) go to the device list and the state
 * listener (scan state 1, 0 when discovery ends); a dropped link is state 2; a finished pairing
 * starts the connection that connectDevice left pending.
 */
final class BlueReceiver extends BroadcastReceiver {
	private final BlueManager manager;

	BlueReceiver(BlueManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PosUtil.logInfo("BlueManager", "BroadcastReceiver Action：" + action);
		if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			BlueManager.stateListenerOf(this.manager).scanDeviceState(0, null);
		} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			List<AFDevice> devices = BlueManager.devicesOf(this.manager);
			// A device whose address containsDevice already finds in the list is dropped, as is
			// one failing the UUID check, so repeated ACTION_FOUND broadcasts for one device add
			// it at most once.
			if (device == null || HexUtils.containsDevice(device.getAddress(), devices) || !uuidMatches(device)) {
				return;
			}
			// An unnamed device is named by its address without colons, e.g. 00:11:22:AA:BB:CC
			// becomes 001122AABBCC, and that name is what matchesFilter checks.
			String name = device.getName() != null ? device.getName() : device.getAddress().replace(":", "");
			AFDevice afDevice = new AFDevice(name, device.getAddress(), "");
			// A device that fails the name filter is neither stored nor reported, so a later
			// broadcast for it is checked again.
			if (HexUtils.matchesFilter(name, BlueManager.stringListOf(this.manager))) {
				devices.add(afDevice);
				BlueManager.stateListenerOf(this.manager).scanDeviceState(1, afDevice);
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Only a drop of the current device is reported; drops of other links, or any drop
			// while no device is current, are ignored.
			if (BlueManager.currentDeviceOf(this.manager) != null && device != null
					&& HexUtils.containsDevice(device.getAddress(), Collections.singletonList(BlueManager.currentDeviceOf(this.manager)))) {
				BlueManager.stateListenerOf(this.manager).conDeviceState(2, BlueManager.currentDeviceOf(this.manager));
			}
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A bond completing while no address is pending does nothing; otherwise the pending
			// address and time go to startConnect unchanged.
			if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED
					&& BlueManager.pendingAddressOf(this.manager) != null) {
				this.manager.startConnect(BlueManager.pendingAddressOf(this.manager), BlueManager.pendingTimeOf(this.manager));
			}
		}
	}

	/**
	 * With no command list every device passes; with one, a device reporting no UUIDs fails, and
	 * any of its UUIDs matching a listed string case-insensitively lets it pass.
	 */
	private boolean uuidMatches(BluetoothDevice device) {
		List<String> uuids = BlueManager.commandListOf(this.manager);
		if (uuids == null) {
			return true;
		}
		ParcelUuid[] deviceUuids = device.getUuids();
		if (deviceUuids == null) {
			return false;
		}
		for (ParcelUuid uuid : deviceUuids) {
			for (String wanted : uuids) {
				if (uuid.toString().equalsIgnoreCase(wanted)) {
					return true;
				}
			}
		}
		return false;
	}
}
