package com.ralvario.finosdk.helpers;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Settings and shared state of the micro-ATM / AEPS SDK: device ids (PIN pads 1-2, fingerprint
 * units 3-5), the device chosen in the device settings, the open bluetooth streams, the keys and
 * channel of the partner bank API, and the titles and messages of its dialogs.
 */
public class AppConstants {
    public static final int DEVICE_PAX = 1;
    public static final int DEVICE_AF60S = 2;
    public static final int DEVICE_EVOLUTE = 3;
    public static final int DEVICE_MORPHO = 4;
    public static final int DEVICE_MANTRA = 5;
    public static final int PAX_DEVICE = DEVICE_PAX;
    public static final int SWIPER_DEVICE = DEVICE_AF60S;
    public static final int EVOLUTE_DEVICE = DEVICE_EVOLUTE;
    public static final int MORPHO_DEVICE = DEVICE_MORPHO;
    public static final int MANTRA_DEVICE = DEVICE_MANTRA;
    public static final int paxDevice = DEVICE_PAX;
    public static final int af60sDevice = DEVICE_AF60S;

    public static int selectedDevice = DEVICE_PAX;
    public static int selectedPinpadDevice = DEVICE_PAX;
    public static int selectedFpDevice = -1;
    public static int pairingMode = 0;
    public static int pairingType = 0;
    public static int connectionState = 1;
    public static byte lastStatus = -1;
    public static InputStream inputStream;
    public static OutputStream outputStream;
    public static String btAddress = "0";
    public static String BLUETOOTH_DEVICE = "";

    /** Partner bank API: payloads are encrypted; the keys and channel below are the SDK's own. */
    public static final boolean ENCRYPTION_ENABLED = true;
    public static final boolean IS_ENCRYPT = true;
    public static final String CHANNEL_ID = "SDK";
    public static final String API_KEY = "FINOSDKAPIKEY2026";
    public static final String REQUEST_KEY = "FINOSDKREQUEST";
    public static final String DEFAULT_KEY = "FINOSDKDEFAULTKEY";
    public static final String AEPS_STATUS_ACTION = "AEPSSTATUS";
    public static final String EMV_ACK_ACTION = "EMVACK";
    public static String authenticationToken = "";
    public static String headerData = "";

    public static final String logTag = "FinoSDK";
    public static final String DIALOG_TITLE = "Info";
    public static final String INFO_TITLE = "Info";
    public static final String infoTitle = INFO_TITLE;
    public static final String ERROR_TITLE = "Error";
    public static final String ERROR_DIALOG_TITLE = ERROR_TITLE;
    public static final String errorTitle = ERROR_TITLE;
    public static final String alertTitle = "Alert";
    public static final String ERROR_MESSAGE = "Something went wrong, please try again";
    public static final String DEFAULT_ERROR_MESSAGE = ERROR_MESSAGE;
    public static final String GENERIC_ERROR_MESSAGE = ERROR_MESSAGE;
    public static final String PARSE_ERROR_MESSAGE = "Unable to read the server response";
    public static final String RESPONSE_ERROR_MESSAGE = "Invalid response from server";
    public static final int errorBluetoothDisabled = 3;
    public static final int errorInvalidId = 2;

    /** Package names of the fingerprint RD services. */
    public static String evoluteRdPackage = "com.evolute.rdservice";
    public static String mantraRdPackage = "com.rentevan.rdservice";
    public static String morphoRdPackage = "com.scl.rdservice";

    /** Reader firmware and EMV parameter files shipped in assets/. */
    public static final String AF60S_FIRMWARE_FILE = "af60s_firmware.bin";
    public static final String AF60S_FIRMWARE_VERSION = "1.0.0";
    public static final String MANTRA_FIRMWARE_FILE = "mantra_firmware.bin";
    public static final String MANTRA_FIRMWARE_VERSION = "1.0.0";
    public static final String DEFAULT_ASSET_FILE = "emv_default.xml";
    public static final String WATCHDATA_ASSET_FILE = "emv_watchdata.xml";
}
