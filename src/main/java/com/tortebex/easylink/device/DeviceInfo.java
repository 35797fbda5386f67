package com.tortebex.easylink.device;

/**
 * The pinpad to connect to: how it is reached, its name and its address (a Bluetooth MAC).
 */
public class DeviceInfo {

    public enum CommType {
        BLUETOOTH
    }

    private final CommType commType;
    private final String name;
    private final String address;

    public DeviceInfo(CommType commType, String name, String address) {
        this.commType = commType;
        this.name = name;
        this.address = address;
    }

    public CommType getCommType() {
        return commType;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
