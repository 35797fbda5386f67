package com.ralvario.finosdk.helpers;

/**
 * State of the bluetooth fingerprint unit: its MAC without colons, the quality of the last
 * capture and the frame protocol in use (-1 until known).
 */
public class DeviceState {
    public static String btMacAddress = "";
    public static int captureQuality = 0;
    public static int protocolMode = -1;
}
