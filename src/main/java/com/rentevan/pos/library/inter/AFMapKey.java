package com.rentevan.pos.library.inter;

/**
 * <p>AFLibrary returns Map type parameter key values.</p>
 */
public class AFMapKey {

    /**
     * <p>The Track1.</p>
     */
    public static final String AF_RETURN_MAP_KEY_TRACK1 = "TRACK1";
    /**
     * <p>The length of Track1.</p>
     */
    public static final String AF_RETURN_MAP_KEY_TRACK1LENGTH = "TRACK1LENGTH";
    /**
     * <p>The Track2.</p>
     */
    public static final String AF_RETURN_MAP_KEY_TRACK2 = "TRACK2";
    /**
     * <p>The length of Track2.</p>
     */
    public static final String AF_RETURN_MAP_KEY_TRACK2LENGTH = "TRACK2LENGTH";
    /**
     * <p>The Track3.</p>
     */
    public static final String AF_RETURN_MAP_KEY_TRACK3 = "TRACK3";
    /**
     * <p>The length of Track3.</p>
     */
    public static final String AF_RETURN_MAP_KEY_TRACK3LENGTH = "TRACK3LENGTH";
    /**
     * <p>The card number.</p>
     */
    public static final String AF_RETURN_MAP_KEY_CARDNUMBER = "CARDNUMBER";
    /**
     * <p>The card expiry date.</p>
     */
    public static final String AF_RETURN_MAP_KEY_EXPIRED = "EXPIRED";
    /**
     * <p>Card sequence number.</p>
     */
    public static final String AF_RETURN_MAP_KEY_CRDSQN = "CRDSQN";
    /**
     * <p>Device time.</p>
     */
    public static final String AF_RETURN_MAP_KEY_INIT = "INIT";
    /**
     * <p>The hardware serial number.</p>
     */
    public static final String AF_RETURN_MAP_KEY_TERMINALSN = "TERMINALSN";
    /**
     * <p>Whether a PIN is needed.</p>
     */
    public static final String AF_RETURN_MAP_KEY_NEEDPIN = "NEEDPIN";
    /**
     * <p>The MPOS information.</p>
     */
    public static final String AF_RETURN_MAP_KEY_MPOS = "MPOS";
    /**
     * <p>The KSN.</p>
     */
    public static final String AF_RETURN_MAP_KEY_KSN = "KSN";
    /**
     * <p>The PINBLOCK.</p>
     */
    public static final String AF_RETURN_MAP_KEY_PINBLOCK = "PINBLOCK";
    /**
     * <p>The encryption track.</p>
     */
    public static final String AF_RETURN_MAP_KEY_ENCTRACK = "ENCTRACK";
    /**
     * <p>IC Card information.</p>
     */
    public static final String AF_RETURN_MAP_KEY_ICDATA = "ICDATA";
    /**
     * <p>Random.</p>
     */
    public static final String AF_RETURN_MAP_KEY_RANDOM = "RANDOM";
    /**
     * <p>Insert the IC card mark.</p>
     */
    public static final String AF_RETURN_MAP_KEY_IC_CARD_FLAG = "ICCARDFLAG";
    /**
     * <p>Device random value.</p>
     */
    public static final String AF_RETURN_MAP_KEY_DEV_RANDOM = "DEVRANDOM";
    /**
     * <p>User IC insertion prompt.</p>
     */
    public static final String AF_NEEDINSERTICC = "NEEDINSERTICC";
    /**
     * <p>Device battery.</p>
     */
    public static final String AF_BATTERY_POWER_PARAMETERS = "BATTERY_POWER";
    /**
     * <p>Whether the battery is charging.</p>
     */
    public static final String AF_BATTERY_CHARGE_STATUS_PARAMETERS = "BATTERY_CHARGE_STATUS";
    /**
     * <p>Device Firmware version.</p>
     */
    public static final String AF_RETURN_MAP_KEY_FIRMWARE_VERSION = "FIRMWARE_VERSION";

}
