/*
 * Receives scan and connection state changes, each with an int state and its AFDevice.
 */
package com.rentevan.pos.library.inter;

public interface BlueStateListener {

    void scanDeviceState(int state, AFDevice mAFDevice);

    void conDeviceState(int state, AFDevice mAFDevice);

    void createQRCodeSuccess();

    void deviceNoConnect();

}
