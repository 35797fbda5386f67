package com.ralvario.finosdk.helpers;

import android.content.Context;

/**
 * The fingerprint unit paired for AEPS and the PID options its RD service is asked for.
 */
public class BluetoothDeviceInfo {
    private final String name;
    private final String address;
    private String captureAttempt = "1";

    public BluetoothDeviceInfo(Context context, String name, String address) {
        this.name = name;
        this.address = address;
    }

    public void setCaptureAttempt(String attempt) {
        this.captureAttempt = attempt;
    }

    private String pidOptions(boolean preview, String extra) {
        return "<?xml version=\"1.0\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\""
                + " format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" wadh=\"\" />"
                + "<CustOpts><Param name=\"attempt\" value=\"" + captureAttempt + "\" />"
                + "<Param name=\"preview\" value=\"" + preview + "\" />" + extra + "</CustOpts></PidOptions>";
    }

    public String getEvolutePidOptions(boolean preview) {
        return pidOptions(preview, "<Param name=\"Connection\" value=\"" + address + "\" /><Param name=\"Device\" value=\"" + name + "\" />");
    }

    public String getMantraPidOptions(boolean preview) {
        return pidOptions(preview, "<Param name=\"mantrakey\" value=\"\" />");
    }

    public String getMorphoPidOptions(boolean preview) {
        return pidOptions(preview, "");
    }
}
