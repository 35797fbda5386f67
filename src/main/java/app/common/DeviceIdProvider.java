package app.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Identifies this terminal to the RD service settings (the device serial, or the Android id where
 * the serial is not readable).
 */
public class DeviceIdProvider {
    public static String getSerialNumber(Context context) {
        String serial = Build.SERIAL;
        if (serial == null || serial.isEmpty() || Build.UNKNOWN.equals(serial)) {
            return getDeviceIMEI(context);
        }
        return serial;
    }

    public static String getDeviceIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
