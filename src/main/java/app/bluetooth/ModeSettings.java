package app.bluetooth;

import com.ralvario.finosdk.helpers.AppConstants;

/**
 * The reader pairing mode chosen in the device settings (1: the reader is reset after pairing).
 */
public class ModeSettings {
    private static final ModeSettings instance = new ModeSettings();

    public static ModeSettings getInstance() {
        return instance;
    }

    public int getMode() {
        return AppConstants.pairingMode;
    }
}
