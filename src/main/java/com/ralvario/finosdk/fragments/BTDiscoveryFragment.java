/*
 * Lists the adapter's bonded devices, without scanning, and returns as soon as one is tapped. The
 * devices list both feeds the adapter and maps the tapped position back to a device. Leaving by
 * back sets no result, so the caller's RESULT_OK check fails.
 */
package com.ralvario.finosdk.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvario.finosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the card reader / PIN pad among the phone's paired Bluetooth devices (started as an
 * activity). The choice is saved as the card screens read it: "BTConnection" BT_NONPIN_NAME and
 * BT_NONPIN_ADDRESS.
 */
public class BTDiscoveryFragment extends AppCompatActivity {
    public final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceslist);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, the screen closes at once with no result set, so
        // nothing is saved.
        if (adapter == null || !adapter.isEnabled()) {
            Toast.makeText(this, R.string.actDiscovery_msg_bluetooth_not_start, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        devices.addAll(adapter.getBondedDevices());
        // An empty bond list only warns, and the screen stays open with an empty list.
        if (devices.isEmpty()) {
            Toast.makeText(this, R.string.actDiscovery_msg_not_find_device, Toast.LENGTH_SHORT).show();
        }
        ListView list = findViewById(R.id.lvDevices);
        list.setAdapter(new ArrayAdapter<BluetoothDevice>(this, R.layout.list_item_btdevice_data, R.id.tvName, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter writes the item's toString into tvName, and the lines below
                // overwrite it with the name and address.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.tvName)).setText(devices.get(position).getName());
                ((TextView) row.findViewById(R.id.tvMac)).setText(devices.get(position).getAddress());
                ((TextView) row.findViewById(R.id.tvBond)).setText(R.string.actDiscovery_bond_bonded);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            BluetoothDevice device = devices.get(position);
            // Name and address are written in one apply. A null name counts as a remove, so
            // readers later get their default.
            getSharedPreferences("BTConnection", MODE_PRIVATE).edit().putString("BT_NONPIN_NAME", device.getName())
                    .putString("BT_NONPIN_ADDRESS", device.getAddress()).apply();
            setResult(RESULT_OK);
            finish();
        });
    }
}
