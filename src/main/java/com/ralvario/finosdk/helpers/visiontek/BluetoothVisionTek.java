package com.ralvario.finosdk.helpers.visiontek;

import com.ralvario.finosdk.fragments.BTDiscoveryFragment;

/** Pairing screen for the VisionTek PIN pad (pairing type 2): picked from the paired devices like the others. */
public class BluetoothVisionTek extends BTDiscoveryFragment {
}
