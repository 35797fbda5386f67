/*
 * Holds the deviceName, address and mRssi strings for one device as a serializable value that
 * AFSwipeControllerListener and BlueStateListener callbacks pass around. The constructors and
 * setters only store values, with no checks.
 */
package com.rentevan.pos.library.inter;

import java.io.Serializable;

public class AFDevice implements Serializable{

    /**
     * Fixed so that serialized instances stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -8395384722813322207L;

    private String deviceName;

    private String address;

    private String mRssi;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public AFDevice(){
    }

    public AFDevice(String deviceName, String address, String mRssi){
        this.deviceName = deviceName;
        this.address = address;
        this.mRssi = mRssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getmRssi() {
        return mRssi;
    }

    public void setmRssi(String mRssi) {
        this.mRssi = mRssi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
