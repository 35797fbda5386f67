package com.rentevan.pos.library.inter;

/**
 * <p> AF Error related error codes.</p>
 */
public class AFErrorCode {

    // FUNCTION STATUS ERROR CODE
    /**
     * <p>AF Function initiation success.</p>
     */
    public static final int AF_ERROR_CODE_OK = 0;
    /**
     * <p>AF Function initiation failure.</p>
     */
    public static final int AF_ERROR_CODE_FAILED = 1001;
    /**
     * <p>Mobile Phone Bluetooth Service has not been Enabled.</p>
     */
    public static final int AF_ERROR_CODE_BLT_SERVICE_NOTOPEN = 1003;
    /**
     * <p> AF Function denied.</p>
     */
    public static final int AF_ERROR_CODE_TRANS_REFUSE = 1004;
    /**
     * <p> AF Function service not allowed.</p>
     */
    public static final int AF_ERROR_CODE_TRANS_SERVICE_NOTALLOW = 1005;
    /**
     * <p> AF Function executive exception.</p>
     */
    public static final int AF_ERROR_CODE_TRANS_EXCEPTION = 1006;
    /**
     * <p> ICCARD checking failure.</p>
     */
    public static final int AF_ERROR_CODE_SWIPER_IC = 1007;
    /**
     * <p> Data transmitting is in progress.</p>
     */
    public static final int AF_ERROR_CODE_TRANSMITING = 1008;
    /**
     * <p> IC card transaction needs reversal.</p>
     */
    public static final int AF_ERROR_CODE_REVERSAL_TRANSACTION = 1009;
    /**
     * <p>Updating firmware file read is failed.</p>
     */
    public static final int AF_ERROR_CODE_NO_READ_FIRMWARE_FILE = 3001;
    /**
     * <p>Read the card failed.</p>
     */
    public static final int AF_ERROR_CODE_READ_CARD_NUMBER = 1002;
    /**
     * <p> Read the track one fail.</p>
     */
    public static final int AF_ERROR_CODE_READ_TRACK1 = 2001;
    /**
     * <p> Read the track of the two fails.</p>
     */
    public static final int AF_ERROR_CODE_READ_TRACK2 = 2002;
    /**
     * <p> Read the track to the three failure.</p>
     */
    public static final int AF_ERROR_CODE_READ_TRACK3 = 2003;
    /**
     * <p>The parameter error.</p>
     */
    public static final int AF_ERROR_CODE_PARAM = 2004;
    /**
     * <p>Operation of magnetic card failure.</p>
     */
    public static final int AF_ERROR_CODE_OPERATE_MS_CARD = 2005;
    /**
     * <p>Operates the IC card failed.</p>
     */
    public static final int AF_ERROR_CODE_OPERATE_IC_CARD = 2006;
    /**
     * <p>The card must be swiped as a magnetic card.</p>
     */
    public static final int AF_ERROR_CODE_NEED_SWIPER = 2007;
    /**
     * <p>The card reader did not receive the data, please check if the route is smooth.</p>
     */
    public static final int AF_ERROR_CODE_NO_RECEIVE_DATA = 2008;

    // Return data error code
    /**
     * <p>Return data error occurred.</p>
     */
    public static final int AF_ERROR_CODE_RETURN_DATA = 4001;
    /**
     * <p>The ble name is too long, and it will be generated in the QRCode.</p>
     */
    public static final int AF_ERROR_CODE__BLUETOOTH_NAME_SUPER_LONG = 4002;
    /**
     * <p>The title name is too long, and it will be generated in the QRCode.</p>
     */
    public static final int AF_ERROR_CODE_DEV_TITLE_NAME_SUPER_LONG = 4003;
    /**
     * <p>The password length error, equal to 12.</p>
     */
    public static final int AF_ERROR_CODE_PWD_LENGTH_PARAMETER_ERR = 4004;
    /**
     * <p>The length must equal to 20.</p>
     */
    public static final int AF_ERROR_CODE_KSN_LENGTH_PARAMETER_ERR = 4005;
    /**
     * <p>Device battery parameter error.</p>
     */
    public static final int AF_ERROR_CODE_GET_DEVICE_BATTERY_PARAM_ERR = 4006;
    /**
     * <p>Apply for the format of AID, which already exists.</p>
     */
    public static final int AF_ERROR_CODE_UPDATE_AID_EXIST = 4007;

    /**
     * <p>Generating the QR code failed.</p>
     */
    public static final int AF_ERROR_CODE_GENERATE_QR_CODE = 3002;
    /**
     * <p>Obtain firmware version information failed.</p>
     */
    public static final int AF_ERROR_CODE_GET_DEVICEINFO = 3003;
    /**
     * <p>Key initialize fail.</p>
     */
    public static final int AF_ERROR_CODE_KEY_INITIALIZATION = 3004;
    /**
     * <p>Set device time failed.</p>
     */
    public static final int AF_ERROR_CODE_KEY_SET_DEVICE_TIME = 3005;
    /**
     * <p>Get device time failed.</p>
     */
    public static final int AF_ERROR_CODE_KEY_GET_DATE_TIME = 3006;

    // TIMEOUT ERROR CODE
    /**
     * <p>Timeout error code: Get device information
     */
    public static final int AF_TIMEOUT_CODE_GETDEVICE_INFO = 9001;
    /**
     * <p>Timeout error code: Get 59 domain
     */
    public static final int AF_TIMEOUT_CODE_GET59FIELD = 9002;
    /**
     * <p>Timeout error code: Waiting for card swipe
     */
    public static final int AF_TIMEOUT_CODE_SEARCHCARD = 9003;
    /**
     * <p>Timeout error code: Get magnetic stripe information
     */
    public static final int AF_TIMEOUT_CODE_GETTRACK = 9004;
    /**
     * <p>Timeout error code: Get the MAC
     */
    public static final int AF_TIMEOUT_CODE_GETMAC = 9005;
    /**
     * <p>Timeout error code: Processing encrypted PinBlock
     */
    public static final int AF_TIMEOUT_CODE_ENC_PINBLOCK = 9006;
    /**
     * <p>Timeout error code: Get PinBlock
     */
    public static final int AF_TIMEOUT_CODE_GET_PINBLOCK = 9007;
    /**
     * <p>Timeout error code: Get the amount
     */
    public static final int AF_TIMEOUT_CODE_GET_MONEY = 9008;
    /**
     * <p>Timeout error code: Set the time
     */
    public static final int AF_TIMEOUT_CODE_SET_DATETIME = 9009;
    /**
     * <p>Timeout error code: PBOC two
     */
    public static final int AF_TIMEOUT_CODE_PBOC_TWO = 9010;
    /**
     * <p>Timeout error code: Wait for the IC card
     */
    public static final int AF_TIMEOUT_CODE_ICCARD = 9011;
    /**
     * <p>Timeout error code: Key initialize
     */
    public static final int AF_TIMEOUT_CODE_KEY_INITIALIZATION = 9012;
    /**
     * <p>Timeout error code: Get device log
     */
    public static final int AF_TIMEOUT_CODE_GET_DEVICE_LOG = 9013;
    /**
     * <p>Timeout error code: Set bluetooth name
     */
    public static final int AF_TIMEOUT_CODE_SET_BLUETOOTH_DEVICE_NAME = 9014;
    /**
     * <p>Timeout error code: Set device title name
     */
    public static final int AF_TIMEOUT_CODE_SET_DEVICE_TITLE_NAME = 9015;
    /**
     * <p>Timeout error code: Set device KSN
     */
    public static final int AF_TIMEOUT_CODE_SET_DEVICE_KSN = 9016;
    /**
     * <p>Timeout error code: Set device current time
     */
    public static final int AF_TIMEOUT_CODE_SET_DEVICE_DATE_TIME = 9017;
    /**
     * <p>Timeout error code: Get device current time
     */
    public static final int AF_TIMEOUT_CODE_GET_DEVICE_DATE_TIME = 9018;
    /**
     * <p>Timeout error code: AID updated date and time
     */
    public static final int AF_TIMEOUT_CODE_AID_UPDATED_DATE_TIME = 9019;
    /**
     * <p>Timeout error code: Get EMV data list
     */
    public static final int AF_TIMEOUT_CODE_GET_EMV_DATA_LIST = 9020;
    /**
     * <p>Timeout error code: Set EMV TLV data
     */
    public static final int AF_TIMEOUT_CODE_SET_EMVTLV_DATA = 9021;

    /**
     * <p>Error codes the controller reports that have no entry above: trade cancelled, the
     * Bluetooth link failed to open or dropped, sending the online result failed.
     */
    public static final int AF_ERROR_CODE_CANCEL = 1010;
    public static final int AF_ERROR_CODE_DEVICE_OPEN_FAILED = 1011;
    public static final int AF_ERROR_CODE_DEVICE_CLOSE_FAILED = 1012;
    public static final int AF_ERROR_CODE_SENDAUTHRESPONSE_FAILED = 1013;

    /**
     * <p>Timeout error code: card search of startPos, sending the online result
     */
    public static final int AF_ERROR_CODE_STARTTRADE_TIMEOUT = 9022;
    public static final int AF_ERROR_CODE_SENDAUTHRESPONSE_TIMEOUT = 9023;

}
