package com.rentevan.pos.library.inter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface AFSwipeControllerListener {


    /**
     * <p> Returns error code.</p>
     *
     * @param errorCode refer to error code table
     */
    void onError(int errorCode);

    /**
     * <p> Timeout error code.</p>
     *
     * @param timeoutCode Refer to error code table, the return value type is int.
     */
    void onTimeout(int timeoutCode);

    /**
     * <p> Device list update.</p>
     *
     * @param deviceList the device object array list
     */
    void onDeviceListRefresh(List<AFDevice> deviceList);

    /**
     * <p> Stop scanning devices.</p>
     */
    void onDeviceScanStopped();

    /**
     * <p> Device initializing.</p>
     */
    void onWaitingForDevice();

    /**
     * <p> Reader initialized.</p>
     */
    void onDeviceConnected();

    /**
     * <p> Reader initialization failed.</p>
     */
    void onDeviceConnectedFailed();

    /**
     * <p>The card reader is disconnected.</p>
     */
    void onDeviceDisconnected();

    /**
     * <p>Device scanning.</p>
     */
    void onDeviceScanning();

    /**
     * <p>Waiting for the card to swipe.</p>
     */
    void onWaitingForCardSwipe();

    /**
     * <p> Read the card result.</p>
     *
     * @param cardType   refer to swipe card type
     * @param isON       whether to support card detection
     * @param cardStatus card on or card off
     * @param SNKey      card number or user ID
     */
    void onDetectedCard(AFCardType cardType, boolean isON, int cardStatus, int SNKey);

    /**
     * <p> Returns the amount to be processed.</p>
     *
     * @param inPut the amount in string
     */
    void onReturnMoney(String inPut);

    /**
     * <p> User pressed the cancel key.</p>
     */
    void onPressCancelKey();

    /**
     * <p> User needs to insert the card.</p>
     */
    void onNeedInsertICCard();

    /**
     * <p> The data is returned in PBOC (the second parameter DATA
     * contains all the TLV data for the parsing).</p>
     *
     * @param result Success or failure
     * @param data   If the first parameter result is 0 means success return information, otherwise return error tip content.
     */
    void onPBOCTwo(int result, String data);

    /**
     * <p> Return EMV process error</p>
     *
     * @param stepCode refer to EMV protocol step code table
     */
    void onEMVErrorCode(String stepCode);

    /**
     * <p> Return EMV data list.</p>
     *
     * @param data card result
     */
    void onGetEMVTlvDataList(String data);

    /**
     * <p> Returns the swiped card result.</p>
     *
     * @param cardInfo result map
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_TRACK1} , Track 1
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_TRACK1LENGTH} , Track 1 length
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_TRACK2} , Track 2
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_TRACK2LENGTH} , Track 2 length
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_TRACK3} , Track 3
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_TRACK3LENGTH} , Track 3 length
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_CARDNUMBER} , Card Number
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_EXPIRED} , Expired Date
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_KSN} ,KSN
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_CRDSQN} ,CRD SQN
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_PINBLOCK} , PINBLOCK
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_RANDOM} , RAN
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_INIT} , INT
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_TERMINALSN} , Terminal S/N
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_NEEDPIN} , NEED PIN
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_ICDATA} , ICCARD DATA
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_IC_CARD_FLAG} , Insert the IC card flag.
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_ENCTRACK} , Encrypting track information
     *                 {@link AFMapKey#AF_RETURN_MAP_KEY_DEV_RANDOM} , Device random value
     *                 {@link AFMapKey#AF_NEEDINSERTICC} User IC insertion prompt.
     */
    void onReturnCardInfo(Map<String, String> cardInfo);

    /**
     * <p> Return Device Info.</p>
     *
     * @param deviceMap Device map : {@link AFMapKey#AF_RETURN_MAP_KEY_FIRMWARE_VERSION} , Firmware Version ,
     *                  {@link AFMapKey#AF_RETURN_MAP_KEY_TERMINALSN} , Serial Number ,
     */
    void onReturnDeviceInfo(Map<String, String> deviceMap);

    /**
     * <p>PinBlock indication update.</p>
     *
     * @param infoMap result map
     */
    void onReturnPinBlock(Map<String, String> infoMap);

    /**
     * <p>Returns the battery power of the device and whether it is in charging state.</p>
     *
     * @param infoMap result map
     */
    void onDeviceBatteryParam(Map<String, Integer> infoMap);

    /**
     * <p> The request to update the firmware progress.</p>
     *
     * @param progress The value of progress ranges from 0 to 1.
     */
    void onUpdataFirmwareProcess(float progress);

    /**
     * <p>The update firmware is complete.</p>
     */
    void onUpdataFirmwareSuccess();

    /**
     * <p>Card swiping cancelled.</p>
     */
    void onCancelSwiper();

    /**
     * <p> The device's local time.</p>
     *
     * @param dateTime the device local time ,it's in string timestamp
     */
    void onDeviceCurrentTime(String dateTime);

    /**
     * <p> Return device log.</p>
     *
     * @param stringList device log list
     */
    void onReturnDeviceLog(ArrayList<String> stringList);

    /**
     * <p> Bluetooth name modification is successful.</p>
     */
    void onModifyBluetoothNameSuccess();

    /**
     * <p> Device title name modification is successful.</p>
     */
    void onModifyDeviceTitleNameSuccess();

    /**
     * <p> Modify device KSN is successful.</p>
     */
    void onModifyDeviceKsnSuccess();

    /**
     * <p> Set device time is successful.</p>
     */
    void onSetDateTimeSuccess();

    /**
     * <p> CA loading failed.</p>
     */
    void onLoadCaFail();

    /**
     * <p> CA loading is successful.</p>
     */
    void onLoadCaSuccess();

    /**
     * <p> The application parameters are initiated successfully.</p>
     */
    void onLoadParameterSuccess();

    /**
     * <p> Applying parameter initialization failed.</p>
     */
    void onLoadParameterFail();

    /**
     * <p> Set up EMV data is successful.</p>
     */
    void onSetEMVTlvDataSuccess();

    /**
     * <p> Upload data when paying EMV with IC card is successful.</p>
     *
     * @param esignatureData the data of successful payment upload
     */
    void onGetESignatureData(String esignatureData);

    /**
     * <p> The AID data update is successful.</p>
     */
    void onAIDUpdatedSuccess();

    /**
     * <p> QR code generation successful.</p>
     */
    void onGenerateQRCodeSuccess();

    /**
     * <p> The empty online result after a card that needs no PIN was accepted by the reader.</p>
     */
    default void onPinKeyIsRight() {
    }

}
