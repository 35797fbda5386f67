/*
 * Turns card-reader callbacks into Android handler messages and debug log lines, with a shared
 * TransactionState singleton as the channel for any data that goes with a message. Each callback
 * logs to Logcat under the "ttt" tag, passes a short text to the subclass through logMessage, and,
 * when a handler is set, stores its payload in TransactionState and then sends a numeric message
 * code. Card numbers, tracks, chip data and PIN blocks are written to either log only as "****",
 * or as null when absent. setHandler must be called before callbacks arrive; until then only
 * logging happens and no state is stored.
 */
package app.emv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvario.finosdk.R;
import com.rentevan.pos.library.inter.AFCardType;
import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.inter.AFSwipeControllerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseSwipeListener2 implements AFSwipeControllerListener {
    /**
     * Used only to load string resources for the connect, fail and disconnect messages.
     */
    public Context context;
    /**
     * Stays null until setHandler is called, and every callback checks it before sending. Payload
     * writes to TransactionState sit inside that check too, except in the device-info and EMV TLV
     * callbacks.
     */
    public Handler handler;
    /**
     * Holds the last list passed to onDeviceListRefresh, the same reference with no copy, so later
     * changes to that list show here.
     */
    public List devices = null;

    /* ====================================================================
      Constructor
     */
    public BaseSwipeListener2(Context ctx) {
        this.context = ctx;
    }

    /*
    ====================================================================
      Helper methods
     */
    // Stores the error in the shared transaction state and notifies the handler
    private void reportError(String errCode, int type) {
        // State is written before the message is sent so the handler code, running later from its
        // queue, reads this error's code and type. responseType is 1 for numeric codes from
        // onError and 2 for string codes from onEMVErrorCode.
        if (handler != null) {
            TransactionState.getInstance().responseCode = errCode;
            TransactionState.getInstance().responseType = type;

            handler.sendEmptyMessage(1051);
        }

        // This log line is written even when no handler is set, so errors stay visible before
        // setHandler is called.
        Log.e("ttt", "   ** " + ResponseCodeTable.getInstance().getSwDescription(errCode, type));
    }


    // Card data kept out of the system log
    private static boolean isCardDataKey(Object key) {
        // Calling equals on the constant makes a null key return false rather than throw.
        return "PINBLOCK".equals(key) || "CARDNUMBER".equals(key) || "TRACK1".equals(key)
                || "TRACK2".equals(key) || "TRACK3".equals(key) || "ICDATA".equals(key);
    }

    private static String maskCardData(Object value) {
        // Keeps only whether a value is there: any non-null value, even an empty string, becomes
        // "****", and null stays null.
        return value != null ? "****" : null;
    }

    /**
     * Gets all the short progress and card texts. Card values are masked before they reach it, so
     * a subclass may show these texts on screen.
     */
    public abstract void logMessage(String msg);

    /*
     ====================================================================
      Service Listener Callback methods
     */

    @Override
    public void onAIDUpdatedSuccess() {
        Log.i("ttt", ">>> onAIDUpdatedSuccess....");
        if (handler != null)
            handler.sendEmptyMessage(1081);
    }


    /**
     * Sends 1031. The Logcat text and the logMessage text both spell the event as "onCancleSwipe".
     */
    @Override
    public void onCancelSwiper() {
        Log.i("ttt", ">>> onCancleSwipe....");
        if (handler != null) handler.sendEmptyMessage(1031);
        logMessage("onCancleSwipe");
    }

    /**
     * Only logs the card type to Logcat, with one label per known type; detection is reported to
     * the handler after the switch.
     */
    @Override
    public void onDetectedCard(AFCardType cardType, boolean isNeedPinResult, int pinType, int retriesNumber) {
        Log.i("ttt", ">>> onDetectedCard....");
        Log.i("ttt", "    cardType=" + cardType);
        Log.i("ttt", "    needPinResult=" + isNeedPinResult);
        Log.i("ttt", "    pinType=" + pinType);
        Log.i("ttt", "    retriesNumber=" + retriesNumber);

        switch (cardType) {
            case ALL_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (ALL_CARD)");
                break;
            case IC_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (IC_CARD)");
                break;
            case MAGNETIC_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (MAGNETIC_CARD)");
                break;
            case RF_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (RF_CARD)");
                break;
            default:
                Log.i("ttt", "   cardType=" + cardType + " (unknown)");
                break;
        }

        logMessage("Card detected:" + cardType.toString());
        // The card type and the three IC fields are saved before 1022 is sent. For any type other
        // than IC_CARD only mantraCardType changes, and fallbackAllowed, cvmIndex and maxRetries
        // keep the values from an earlier card.
        if (handler != null) {
            TransactionState.getInstance().mantraCardType = cardType;

            if (TransactionState.getInstance().mantraCardType == AFCardType.IC_CARD) {
                TransactionState.getInstance().fallbackAllowed = isNeedPinResult;
                TransactionState.getInstance().cvmIndex = pinType;
                TransactionState.getInstance().maxRetries = retriesNumber;
            }

            handler.sendEmptyMessage(1022);
        }
    }

    /**
     * Stores the whole battery map as configMap and sends 1065 before reading any key from it.
     */
    @Override
    public void onDeviceBatteryParam(Map paramMap) {
        Log.i("ttt", ">>> onDeviceBatteryParam....");
        logMessage("onDeviceBatteryParam....");

        if (handler != null) {
            TransactionState.getInstance().configMap = paramMap;

            handler.sendEmptyMessage(1065);
        }

        // Auto-unboxing needs BATTERY_CHARGE_STATUS to be present; a missing key throws
        // NullPointerException after the handler has already been told. A value of 1 is logged as
        // charging and any other value as not charging.
        int chargeStatus = (Integer) paramMap.get("BATTERY_CHARGE_STATUS");
        if (chargeStatus == 1)
            Log.i("ttt", "   charge status: " + chargeStatus + " charging");
        else
            Log.i("ttt", "   charge status: " + chargeStatus + " not charging");
        Log.i("ttt", "   power: " + paramMap.get("BATTERY_POWER") + "  level:=[0,1,2,3]");

        Log.i("ttt", "   DeviceBatteryParam");
        // The raw Map is viewed as String to Integer entries only for logging; the values are just
        // concatenated, so other value types print without error.
        Set<Map.Entry<String, Integer>> set = paramMap.entrySet();
        for (Map.Entry<String, Integer> entry : set) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + entry.getValue());
        }

    }

    /**
     * Sends 1010 after the localized success text has been passed to logMessage.
     */
    @Override
    public void onDeviceConnected() {
        Log.i("ttt", ">>> onDeviceConnected....");
        logMessage(context.getResources().getString(R.string.listener_connect_device_success));
        if (handler != null)
            handler.sendEmptyMessage(1010);
    }

    @Override
    public void onDeviceConnectedFailed() {
        Log.i("ttt", ">>> onDeviceConnectedFailed....");
        logMessage(context.getResources().getString(R.string.listener_connect_device_fail));
        if (handler != null)
            handler.sendEmptyMessage(1012);
    }

    @Override
    public void onDeviceCurrentTime(String s) {
        Log.i("ttt", ">>> onDeviceCurrentTime....");
        Log.i("ttt", "    " + s);
        if (handler != null) {
            // The device time string is passed through the shared message field, so it overwrites
            // whatever text was there before.
            TransactionState.getInstance().message = s;
            handler.sendEmptyMessage(1063);
        }

    }

    @Override
    public void onDeviceDisconnected() {
        Log.i("ttt", ">>> onDeviceDisconnected....");
        logMessage(context.getResources().getString(R.string.listener_disconnected));
        if (handler != null) handler.sendEmptyMessage(1011);
    }


    /**
     * Each entry is cast to AFDevice, so the list must contain only AFDevice objects; any other
     * element throws ClassCastException partway through logging.
     */
    @Override
    public void onDeviceListRefresh(List list) {
        Log.i("ttt", ">>> onDeviceListRefresh....");
        for (int i = 0; i < list.size(); i++) {
            Log.i("ttt", "   #" + i
                    + "  Name=" + ((AFDevice) (list.get(i))).getDeviceName()
                    + " Mac=" + ((AFDevice) (list.get(i))).getAddress()
                    + " Rssi=" + ((AFDevice) (list.get(i))).getmRssi());
        }

        logMessage("onDeviceListRefresh....");

        if (handler != null) handler.sendEmptyMessage(1001);

        // The list is saved after 1001 is sent, so a handler that runs at once could still read
        // the previous list from devices.
        devices = list;

        for (int i = 0; i < list.size(); i++) {
            logMessage("[devicename: " + ((AFDevice) (list.get(i))).getDeviceName() + "]\n[deviceaddress: " + ((AFDevice) (list.get(i))).getAddress() + "]");
        }
    }


    @Override
    public void onDeviceScanStopped() {
        Log.i("ttt", ">>> onDeviceScanStopped....");
        logMessage("onDeviceScanStopped....");
        if (handler != null) handler.sendEmptyMessage(1002);
    }

    @Override
    public void onDeviceScanning() {
        Log.i("ttt", ">>> onDeviceScanning....");
        logMessage("onDeviceScanning....");
        if (handler != null) handler.sendEmptyMessage(1000);
    }

    /**
     * Unlike onError, the call is wrapped so that an exception from reportError is printed and
     * logMessage still runs.
     */
    @Override
    public void onEMVErrorCode(String errCode) {
        Log.i("ttt", ">>> onEMVErrorCode....");
        Log.i("ttt", "   errorMsg=" + errCode);

        try {
            reportError(errCode, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        logMessage("onError...." + errCode);
    }

    @Override
    public void onError(int errCode) {
        Log.i("ttt", ">>> onError....");
        Log.i("ttt", "   errorCode=" + errCode);
        // The integer is turned into a string so both error paths share reportError; for example 5
        // becomes "5" with type 1.
        reportError(errCode + "", 1);
        logMessage("onError...." + errCode);
    }

    @Override
    public void onGenerateQRCodeSuccess() {
        Log.i("ttt", ">>> onGenerateQRCodeSuccess....");
        if (handler != null) handler.sendEmptyMessage(1061);
        logMessage("QR code generated successfully!");
    }

    /**
     * The TLV hex is logged only as "****"; its copy is stored only when non-null, but 1082 is
     * sent either way, so the handler may read a hexData left from an earlier call.
     */
    @Override
    public void onGetEMVTlvDataList(String s) {
        Log.i("ttt", ">>> onGetEMVTlvDataList....");
        Log.i("ttt", "   s=" + maskCardData(s));
        if (s != null) TransactionState.getInstance().hexData = new String(s);
        if (handler != null) handler.sendEmptyMessage(1082);
    }

    /**
     * Unlike the masked card fields, the signature data is written in full to both Logcat and
     * logMessage.
     */
    @Override
    public void onGetESignatureData(String s) {
        Log.i("ttt", ">>> onGetESignatureData....");
        Log.i("ttt", "   data=" + s);
        if (handler != null) handler.sendEmptyMessage(1060);
        logMessage("data : ");
        logMessage(s + "\n");
    }

    /**
     * The four CA and parameter load results each map to their own code: CA success 1086, CA
     * failure 1087, parameter success 1084, parameter failure 1085.
     */
    @Override
    public void onLoadCaFail() {
        Log.i("ttt", ">>> onLoadCaFail....");
        if (handler != null) handler.sendEmptyMessage(1087);
    }

    @Override
    public void onLoadCaSuccess() {
        Log.i("ttt", ">>> onLoadCaSuccess....");
        if (handler != null) handler.sendEmptyMessage(1086);
    }

    @Override
    public void onLoadParameterFail() {
        Log.i("ttt", ">>> onLoadParameterFail....");
        if (handler != null) handler.sendEmptyMessage(1085);
    }

    @Override
    public void onLoadParameterSuccess() {
        Log.i("ttt", ">>> onLoadParameterSuccess....");
        if (handler != null) handler.sendEmptyMessage(1084);
    }

    @Override
    public void onModifyBluetoothNameSuccess() {
        Log.i("ttt", ">>> onModifyBluetoothNameSuccess....");
        if (handler != null) handler.sendEmptyMessage(1068);
    }

    @Override
    public void onModifyDeviceKsnSuccess() {
        Log.i("ttt", ">>> onModifyDeviceKsnSuccess....");
        if (handler != null) handler.sendEmptyMessage(1066);
    }

    @Override
    public void onModifyDeviceTitleNameSuccess() {
        Log.i("ttt", ">>> onModifyDeviceTitleNameSuccess....");
        if (handler != null) handler.sendEmptyMessage(1067);
    }

    @Override
    public void onNeedInsertICCard() {
        Log.i("ttt", ">>> onNeedInsertICCard....");
        if (handler != null) handler.sendEmptyMessage(1020);
        logMessage("Need to read IC card, please insert card");
    }

    /**
     * Result 1 is logged as Approved and any other value as Declined; the handler gets the raw
     * result and detail text through resultCode and resultText with message 1040.
     */
    @Override
    public void onPBOCTwo(int result, String cardDetail) {
        Log.i("ttt", ">>> onPBOCTwo....");
        if (result == 1)
            Log.i("ttt", "   result=" + result + " (Approved)");
        else
            Log.i("ttt", "   result=" + result + " (Declined)");

        if (handler != null) {
            TransactionState.getInstance().resultCode = result;
            TransactionState.getInstance().resultText = cardDetail;

            handler.sendEmptyMessage(1040);
        }

        Log.i("ttt", "   chipdata=" + maskCardData(cardDetail));
        // The chip detail is hex-decoded and dumped tag by tag only when present; the raw string
        // itself is logged masked.
        if (cardDetail != null)
            TlvParser.parseTlvs("ttt", "          ", HexUtil.hexStringToBytes(cardDetail), 0, null, true);


        if (cardDetail != null) {
            // Looks up tag DF31, the issuer script result, by parsing the hex bytes a second time;
            // a missing tag is logged as "null" rather than skipped.
            byte[] scriptResult = TlvParser.findTlvValue(HexUtil.hexStringToBytes(cardDetail), 0, 0xDF31, true);
            if (scriptResult != null)
                Log.i("ttt", "   ** Issuer Script Result (DF31): " + HexUtil.bytesToHexString(scriptResult));
            else
                Log.i("ttt", "   ** Issuer Script Result (DF31): null");
        }
    }

    @Override
    public void onPressCancelKey() {
        Log.i("ttt", ">>> onPressCancelKey....");
        if (handler != null) handler.sendEmptyMessage(1030);
        logMessage("User clicks cancel button");
    }

    @Override
    public void onReturnCardInfo(Map cardResult) {
        Log.i("ttt", ">>> onReturnCardInfo....");
        if (handler != null) {
            TransactionState.getInstance().cardData = cardResult;

            handler.sendEmptyMessage(1023);
        }

        Log.i("ttt", "   isIC=" + (String) cardResult.get("ICCARDFLAG"));
        Log.i("ttt", "   CardNumber: " + maskCardData(cardResult.get("CARDNUMBER")));
        Log.i("ttt", "   expired: " + (String) cardResult.get("EXPIRED"));
        Log.i("ttt", "   CRDSQN: " + (String) cardResult.get("CRDSQN"));
        Log.i("ttt", "   track1length: " + (String) cardResult.get("TRACK1LENGTH"));
        Log.i("ttt", "   track1: " + maskCardData(cardResult.get("TRACK1")));
        Log.i("ttt", "   track2length: " + (String) cardResult.get("TRACK2LENGTH"));
        Log.i("ttt", "   track2: " + maskCardData(cardResult.get("TRACK2")));
        Log.i("ttt", "   track3length: " + (String) cardResult.get("TRACK3LENGTH"));
        Log.i("ttt", "   track3: " + maskCardData(cardResult.get("TRACK3")));

        String icData = (String) cardResult.get("ICDATA");
        Log.i("ttt", "   icdata: " + maskCardData(icData));
        if (icData != null)
            TlvParser.parseTlvs("ttt", "          ", HexUtil.hexStringToBytes(icData), 0, null, true);

        // Integer.parseInt accepts "1" and "01" alike, while the later logMessage branch matches
        // only the string "01". A non-numeric flag throws NumberFormatException here, because this
        // check is outside the try blocks.
        if (cardResult.get("ICCARDFLAG") != null && Integer.parseInt((String) cardResult.get("ICCARDFLAG")) == 1) {
            Log.i("ttt", "     ** Please get the GAC1 result (ARQC/AAC/TC) by checking the 9F27 value in icdata");
            byte[] tag9F27 = TlvParser.findTlvValue(HexUtil.hexStringToBytes(icData), 0, 0x9F27, true);
            if (tag9F27 == null)
                Log.e("ttt", "       9F27=null");
            else {
                // The top two bits of the first 9F27 byte give the cryptogram type. For example
                // 0x80 masked with 0xC0 is 0x80, shifted right by 6 gives 2, so ARQC; 0x40 gives
                // 1, so TC; 0x00 gives 0, so AAC; 0xC0 gives 3 and falls to the default branch.
                switch ((byte) ((tag9F27[0] & 0xC0) >> 6)) {
                    case (0): //AAC
                        Log.d("ttt", "       9F27=" + HexUtil.bytesToHexString(tag9F27) + " (AAC)");
                        break;
                    case (1): //TC
                        Log.d("ttt", "       9F27=" + HexUtil.bytesToHexString(tag9F27) + " (TC)");
                        break;
                    case (2): //ARQC
                        Log.d("ttt", "       9F27=" + HexUtil.bytesToHexString(tag9F27) + " (ARQC)");
                        break;
                    default:
                        Log.e("ttt", "       9F27=" + HexUtil.bytesToHexString(tag9F27) + " (AAR) unsupported !!!");
                        break;
                }
                // Bit 3 (mask 0x08) of the same byte marks the advice flag; for example 0x88 gives
                // ARQC with advice needed.
                if (((byte) ((tag9F27[0] & 8) >> 3)) == 1)
                    Log.d("ttt", "       need advice");
            }
        }

        Log.i("ttt", "   needpin: " + (String) cardResult.get("NEEDPIN"));

        try {
            // Wrapped because NEEDPIN may be absent or non-numeric; parseInt then throws, and the
            // message is skipped instead of the callback failing.
            if (cardResult.get("ICCARDFLAG") != null && Integer.parseInt((String) cardResult.get("ICCARDFLAG")) == 1 && Integer.parseInt((String) cardResult.get("NEEDPIN")) == 1) {
                Log.i("ttt", "     ** Need Online PIN of the CVM checking result");
                Log.i("ttt", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The PIN block itself is never written to the system log
        Log.i("ttt", "   pinblock: " + (cardResult.get("PINBLOCK") != null ? "****" : null));
        Log.i("ttt", "   ENCTRACK: " + (String) cardResult.get("ENCTRACK"));
        Log.i("ttt", "   NEEDINSERTICC: " + (String) cardResult.get("NEEDINSERTICC"));

        try {
            if (cardResult.get("NEEDINSERTICC") != null && Integer.parseInt((String) cardResult.get("NEEDINSERTICC")) == 1)
                Log.i("ttt", "   ** There is chip on card, Please use MSR data for fallback, or show 'Please insert card'");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("ttt", "   cardInfos");
        Set<Map.Entry<String, String>> set = cardResult.entrySet();
        for (Map.Entry<String, String> entry : set) {
            // The full-map dump masks the same six keys that isCardDataKey lists; every other key,
            // including ENCTRACK, is printed as received.
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + (isCardDataKey(entry.getKey()) ? "****" : entry.getValue()));
        }


        logMessage("onReturnCardInfo....");
        String iccflag = (String) cardResult.get("ICCARDFLAG");
        // Only the "01" branch adds icdata and orders CRDSQN before expired; the other branch
        // covers any other flag value, including "1" and null, and omits both of those fields.
        if (iccflag != null && iccflag.equals("01")) {
            logMessage("CardNumber: " + maskCardData(cardResult.get("CARDNUMBER")));
            logMessage("track2length: " + (String) cardResult.get("TRACK2LENGTH"));
            logMessage("track2: " + maskCardData(cardResult.get("TRACK2")));
            logMessage("track3length: " + (String) cardResult.get("TRACK3LENGTH"));
            logMessage("track3: " + maskCardData(cardResult.get("TRACK3")));
            logMessage("needpin: " + (String) cardResult.get("NEEDPIN"));
            logMessage("icdata: " + maskCardData(cardResult.get("ICDATA")));
            logMessage("CRDSQN: " + (String) cardResult.get("CRDSQN"));
            logMessage("expired: " + (String) cardResult.get("EXPIRED"));
            logMessage("pinblock: " + maskCardData(cardResult.get("PINBLOCK")));
        } else {
            logMessage("CardNumber: " + maskCardData(cardResult.get("CARDNUMBER")));
            logMessage("track2length: " + (String) cardResult.get("TRACK2LENGTH"));
            logMessage("track2: " + maskCardData(cardResult.get("TRACK2")));
            logMessage("track3length: " + (String) cardResult.get("TRACK3LENGTH"));
            logMessage("track3: " + maskCardData(cardResult.get("TRACK3")));
            logMessage("needpin: " + (String) cardResult.get("NEEDPIN"));
            logMessage("expired: " + (String) cardResult.get("EXPIRED"));
            logMessage("pinblock: " + maskCardData(cardResult.get("PINBLOCK")));
        }
        logMessage("onReturnCardInfo..end.");
    }

    /**
     * Saves the device map as tagMap before 1064 is sent, but requestData and pendingData below
     * are written even with no handler set.
     */
    @Override
    public void onReturnDeviceInfo(Map<String, String> deviceResult) {
        Log.i("ttt", ">>> onReturnDeviceInfo....");
        if (handler != null) {
            TransactionState.getInstance().tagMap = deviceResult;

            handler.sendEmptyMessage(1064);
        }

        TransactionState.getInstance().requestData = deviceResult.get("TERMINALSN");
        Log.i("ttt", "   TERMINALSN: " + TransactionState.getInstance().requestData);
        Log.i("ttt", "   KSN: " + deviceResult.get("KSN"));
        Log.i("ttt", "   INIT: " + deviceResult.get("INIT"));
        Log.i("ttt", "   MPOS: " + deviceResult.get("MPOS"));
        // FIRMWARE_VERSION arrives as hex, is decoded to bytes, and is shown as text using the
        // platform default charset; for logMessage it is passed on as raw hex.
        Log.i("ttt", "   FIRMWARE_VERSION: " + (new String(HexUtil.hexStringToBytes(deviceResult.get("FIRMWARE_VERSION")))));
        TransactionState.getInstance().pendingData = deviceResult.get("DEVRANDOM");
        Log.i("ttt", "   RANDOM: " + TransactionState.getInstance().pendingData);

        Log.i("ttt", "   deviceInfos");
        Set<Map.Entry<String, String>> set = deviceResult.entrySet();
        for (Map.Entry<String, String> entry : set) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + entry.getValue());
        }


        // Sets flags to 1 on the deviceLink held in the shared state each time device info
        // arrives, whether or not a handler is set.
        TransactionState.getInstance().deviceLink.setFlags(1);

        logMessage("deviceInfos:");
        logMessage("\tTERMINALSN: " + deviceResult.get("TERMINALSN"));
        logMessage("\tKSN: " + deviceResult.get("KSN"));
        logMessage("\tINIT: " + deviceResult.get("INIT"));
        logMessage("\tMPOS: " + deviceResult.get("MPOS"));
        logMessage("\tFIRMWARE_VERSION: " + deviceResult.get("FIRMWARE_VERSION"));
        logMessage("\tRANDOM: " + deviceResult.get("DEVRANDOM"));

    }


    @Override
    public void onReturnDeviceLog(ArrayList deviceLog) {
        // The log list is stored and 1069 is sent before the null or empty check, so the handler
        // is told even when there is nothing to show.
        if (handler != null) {
            TransactionState.getInstance().logEntries = deviceLog;
            handler.sendEmptyMessage(1069);
        }
        Log.i("ttt", ">>> onReturnDeviceLog....");
        if (deviceLog == null || deviceLog.size() == 0) {
            Log.i("ttt", "   device log: null");
            return;
        }

        for (int i = 0; i < deviceLog.size(); i++) {
            // Each entry is cast to String, so the list must hold only strings.
            Log.i("ttt", "   #" + i + ": " + (String) deviceLog.get(i));
        }
        Log.i("ttt", "   device log: finished");
    }

    @Override
    public void onReturnMoney(String money) {
        Log.i("ttt", ">>> onReturnMoney....");
        Log.i("ttt", "   money=" + money);
        if (handler != null)
            handler.sendEmptyMessage(1080);
        logMessage("money : " + money + "\n");
    }

    /**
     * Assumes PINBLOCK is present: it is cast to String and its length read, so a missing value
     * throws NullPointerException after the handler has already got the map with message 1025.
     */
    @Override
    public void onReturnPinBlock(Map pinResult) {
        Log.i("ttt", ">>> onReturnPinBlock....");
        // The PIN block itself is never written to the system log
        Log.i("ttt", "   pinBlock: " + (pinResult.get("PINBLOCK") != null ? "****" : null));

        if (handler != null) {
            TransactionState.getInstance().tagData = pinResult;

            handler.sendEmptyMessage(1025);
        }

        // An empty PIN block means ENTER was pressed without any digits, which is logged rather
        // than treated as an error.
        if (((String) pinResult.get("PINBLOCK")).length() == 0)
            Log.i("ttt", "   *** Pressed ENTER directlly ***");

        logMessage("pinBlock: " + maskCardData(pinResult.get("PINBLOCK")));


        Log.i("ttt", "   pinInfo");
        Set<Map.Entry<String, String>> set = pinResult.entrySet();
        for (Map.Entry<String, String> entry : set) {
            // Only PINBLOCK is masked in this dump; every other key in the PIN result map is
            // printed as received.
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + ("PINBLOCK".equals(entry.getKey()) ? "****" : entry.getValue()));
        }
    }

    @Override
    public void onSetDateTimeSuccess() {
        Log.i("ttt", ">>> onSetDateTimeSuccess....");
        if (handler != null)
            handler.sendEmptyMessage(1062);
    }

    @Override
    public void onSetEMVTlvDataSuccess() {
        Log.i("ttt", ">>> onSetEMVTlvDataSuccess....");
        if (handler != null) handler.sendEmptyMessage(1083);
    }


    /**
     * The timeout value passed in is not used; only message 1050 is sent.
     */
    @Override
    public void onTimeout(int i) {
        Log.i("ttt", ">>> onTimeout....");
        if (handler != null) {
            handler.sendEmptyMessage(1050);
        }
    }

    @Override
    public void onUpdataFirmwareProcess(float fProgress) {
        Log.i("ttt", ">>> onUpdataFirmwareProcess....");
        Log.i("ttt", "   process=" + fProgress);

        // The progress is sent as a boxed Float in message 1071 through obtainMessage, so the
        // handler must read it from obj rather than from the message code alone.
        if (handler != null) {
            Message message = handler.obtainMessage(1071);
            message.obj = fProgress;
            handler.sendMessage(message);
        }
        logMessage("process : " + fProgress + "\n");
    }

    @Override
    public void onUpdataFirmwareSuccess() {
        Log.i("ttt", ">>> onUpdataFirmwareSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1070);
        }
    }

    @Override
    public void onWaitingForCardSwipe() {
        Log.i("ttt", ">>> onWaitingForCardSwipe....");
        if (handler != null) handler.sendEmptyMessage(1021);
        logMessage("WaitingForCardSwipe....");
    }

    /**
     * Sends 1021, the same code as onWaitingForCardSwipe, so the handler cannot tell these two
     * events apart by message code.
     */
    @Override
    public void onWaitingForDevice() {
        Log.i("ttt", ">>> onWaitingForDevice....");
        logMessage("onWaitingForDevice....");

        if (handler != null) handler.sendEmptyMessage(1021);
    }


    /**
     * Must be called before the reader starts sending callbacks; until then, callbacks only log
     * and store nothing in TransactionState except in the device-info and EMV TLV paths.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }


}
