/*
 * Holds only constants and cannot be instantiated. The thirteen status strings run from "0010" to
 * "001C". The ten int codes, 5001 to 5010, line up in order with the ten statuses from low power
 * to file empty. Finished, no update and updating have no error code.
 */
package com.rentevan.pos.library.inter;

/**
 * Firmware update: the statuses BlueManager.updateFirmwareCheck reports under "0000" while an
 * update runs ("0001" failed, "0002" no answer and "0005" idle are the common ones), and the codes
 * CAFSwipeController.updateFirmware passes to onError for each failure status.
 */
public final class UpdateFirmwareConstants {

    private UpdateFirmwareConstants() {
    }

    /**
     * These are text codes, not numbers; "001A" to "001C" continue the sequence after "0019" with
     * uppercase letters.
     */
    public static final String UPDATE_FIRMWARE_RES_UPDATE_FINISHED = "0010";
    public static final String UPDATE_FIRMWARE_RES_NO_UPDATE = "0011";
    public static final String UPDATE_FIRMWARE_RES_UPDATING = "0012";
    public static final String UPDATE_FIRMWARE_RES_LOW_POWER = "0013";
    public static final String UPDATE_FIRMWARE_RES_NOT_INTEGRAL = "0014";
    public static final String UPDATE_FIRMWARE_RES_LOST_PACKAGE = "0015";
    public static final String UPDATE_FIRMWARE_RES_LL_NOT_ALLOWED = "0016";
    public static final String UPDATE_FIRMWARE_RES_LH_NOT_ALLOWED = "0017";
    public static final String UPDATE_FIRMWARE_RES_HL_NOT_ALLOWED = "0018";
    public static final String UPDATE_FIRMWARE_RES_HH_NOT_ALLOWED = "0019";
    public static final String UPDATE_FIRMWARE_RES_TERMINATION = "001A";
    public static final String UPDATE_FIRMWARE_RES_NOT_SUPPORTED = "001B";
    public static final String UPDATE_FIRMWARE_RES_FILE_EMPTY = "001C";

    /**
     * Each code pairs with the failure status of the same name, e.g. LOST_PACKAGE "0015" with 5003
     * and FILE_EMPTY "001C" with 5010.
     */
    public static final int AFFIRMWAREUPDATEERROR_LOW_POWER = 5001;
    public static final int AFFIRMWAREUPDATEERROR_NOT_INTEGRAL = 5002;
    public static final int AFFIRMWAREUPDATEERROR_LOST_PACKAGE = 5003;
    public static final int AFFIRMWAREUPDATEERROR_LL_NOT_ALLOWED = 5004;
    public static final int AFFIRMWAREUPDATEERROR_LH_NOT_ALLOWED = 5005;
    public static final int AFFIRMWAREUPDATEERROR_HL_NOT_ALLOWED = 5006;
    public static final int AFFIRMWAREUPDATEERROR_HH_NOT_ALLOWED = 5007;
    public static final int AFFIRMWAREUPDATEERROR_TERMINATION = 5008;
    public static final int AFFIRMWAREUPDATEERROR_NOT_SUPPORTED = 5009;
    public static final int AFFIRMWAREUPDATEERROR_FILE_EMPTY = 5010;
}
