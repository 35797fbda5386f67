/*
 * Receives the card reader library's listener callbacks and turns each one into log output, often
 * a user-visible text through the abstract showMessage, and usually a Message posted to an
 * optional Handler. A callback that carries data first copies it into the TransactionState
 * singleton and then posts an empty message whose what code names the event. An empty message
 * carries no payload, so the handler learns of the event from the code and must read the data from
 * that shared state. When no handler has been set, callbacks still log and show text, but most
 * state writes are skipped because they sit inside the handler null check. In onReturnCardInfo and
 * onReturnPinBlock, maskValue hides card numbers, tracks, chip data and PIN blocks before they
 * reach the log or the display.
 */
package app.emv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rentevan.pos.library.inter.AFCardType;
import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.inter.AFSwipeControllerListener;
import com.ralvario.finosdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply only showMessage; the listener callbacks themselves are implemented here and
 * share the handler and TransactionState.
 */
public abstract class BaseSwipeListener implements AFSwipeControllerListener {

    /**
     * Raw list of AFDevice entries from the most recent onDeviceListRefresh; null until the first
     * refresh arrives.
     */
    public List devices = null;
    /**
     * Optional receiver of event codes, set through setHandler; each send checks it for null
     * first.
     */
    public android.os.Handler handler;

    /**
     * Used only to resolve the string resources shown on connect, connect failure and disconnect.
     */
    public Context context;
    
    /**
     * Called from many callbacks on the thread that delivers them; the subclass decides how the
     * text is shown.
     */
    public abstract void showMessage(String message);

    public BaseSwipeListener(Context context) {
        this.context = context;
    }
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Stores the code and its type (2 for EMV string codes, 1 for integer codes) in
     * TransactionState before posting, then always logs the description looked up by the same
     * pair, even when there is no handler.
     */
    private void showErrorMessage(String errorCode, int errorType) {
        if (handler != null) {
            TransactionState.getInstance().responseCode = errorCode;
            TransactionState.getInstance().responseType = errorType;
            handler.sendEmptyMessage(1051);
        }
        Log.e("ttt", "   ** " + ResponseCodeTable.getInstance().getSwDescription(errorCode, errorType));
    }

    /**
     * Keeps only the last visible characters and replaces the rest with '*', so length is
     * preserved: "4111111111111111" with visible 4 gives twelve stars then "1111", and visible 0
     * gives sixteen stars. Null returns null, an empty string returns empty, and a visible count
     * above the length shows the whole value.
     */
    private static String maskValue(String value, int visible) {
        if (value == null) return null;
        int shown = Math.min(visible, value.length());
        StringBuilder sb = new StringBuilder();
        for (int i = shown; i < value.length(); i++) sb.append('*');
        return sb.append(value, value.length() - shown, value.length()).toString();
    }

    /**
     * Only logs and posts its event code; no state is stored.
     */
    @Override
    public void onAIDUpdatedSuccess() {
        Log.i("ttt", ">>> onAIDUpdatedSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1081);
        }
    }

    /**
     * Posts its code before calling showMessage, so the handler is notified even if the subclass
     * display fails.
     */
    @Override
    public void onCancelSwiper() {
        Log.i("ttt", ">>> onCancleSwipe....");
        if (handler != null) {
            handler.sendEmptyMessage(1031);
        }
        showMessage("onCancleSwipe");
    }

    /**
     * Logs the card type and the PIN details, stores them, then posts the detection code.
     */
    @Override
    public void onDetectedCard(AFCardType AFCardType, boolean needPinResult, int pinType, int retriesNumber) {
        Log.i("ttt", ">>> onDetectedCard....");
        Log.i("ttt", "    cardType=" + AFCardType);
        Log.i("ttt", "    needPinResult=" + needPinResult);
        Log.i("ttt", "    pinType=" + pinType);
        Log.i("ttt", "    retriesNumber=" + retriesNumber);
        // These branches only label the log line; the same value is stored below whatever its
        // type.
        if (AFCardType == com.rentevan.pos.library.inter.AFCardType.MAGNETIC_CARD)
            Log.i("ttt", "   cardType=" + AFCardType + " (MAGNETIC_CARD)");
        else if (AFCardType == com.rentevan.pos.library.inter.AFCardType.IC_CARD)
            Log.i("ttt", "   cardType=" + AFCardType + " (IC_CARD)");
        else if (AFCardType == com.rentevan.pos.library.inter.AFCardType.RF_CARD)
            Log.i("ttt", "   cardType=" + AFCardType + " (RF_CARD)");
        else if (AFCardType == com.rentevan.pos.library.inter.AFCardType.ALL_CARD)
            Log.i("ttt", "   cardType=" + AFCardType + " (ALL_CARD)");
        else
            Log.i("ttt", "   cardType=" + AFCardType + " (unknown)");

        showMessage("Card detected:" + AFCardType.toString());
        if (handler != null) {
            // The card type is stored for every card, but the PIN fields below are written only
            // for IC_CARD, so for other types they keep values from an earlier chip card.
            TransactionState.getInstance().cardType = AFCardType;
            if (TransactionState.getInstance().cardType == com.rentevan.pos.library.inter.AFCardType.IC_CARD) {
                // needPinResult is stored in fallbackAllowed, pinType in cvmIndex and
                // retriesNumber in maxRetries, under those names.
                TransactionState.getInstance().fallbackAllowed = needPinResult;
                TransactionState.getInstance().cvmIndex = pinType;
                TransactionState.getInstance().maxRetries = retriesNumber;
            }
            handler.sendEmptyMessage(1022);
        }
    }

    @Override
    public void onDeviceBatteryParam(Map batteryParam) {
        Log.i("ttt", ">>> onDeviceBatteryParam....");
        showMessage("onDeviceBatteryParam....");
        if (handler != null) {
            // The whole map is kept by reference in configMap, not copied.
            TransactionState.getInstance().configMap = batteryParam;
            handler.sendEmptyMessage(1065);
        }
        // The status value is unboxed from Integer; 1 is logged as charging and any other value as
        // not charging.
        int chargeStatus = (Integer) batteryParam.get("BATTERY_CHARGE_STATUS");
        if (chargeStatus == 1) {
            Log.i("ttt", "   charge status: " + chargeStatus + " charging");
        } else {
            Log.i("ttt", "   charge status: " + chargeStatus + " not charging");
        }
        Log.i("ttt", "   power: " + batteryParam.get("BATTERY_POWER") + "  level:=[0,1,2,3]");
        Log.i("ttt", "   DeviceBatteryParam");
        // Every entry is logged with its value cast to Integer, so this loop expects only integer
        // values.
        Iterator iter = batteryParam.entrySet().iterator();
        Map.Entry entry;
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            Log.i("ttt", "      key=" + (String) entry.getKey() + " value=" + (Integer) entry.getValue());
        }
    }

    @Override
    public void onDeviceConnected() {
        Log.i("ttt", ">>> onDeviceConnected....");
        // Text comes from string resources, so this needs the context passed to the constructor.
        showMessage(context.getResources().getString(R.string.listener_connect_device_success));
        if (handler != null) {
            handler.sendEmptyMessage(1010);
        }
    }

    @Override
    public void onDeviceConnectedFailed() {
        Log.i("ttt", ">>> onDeviceConnectedFailed....");
        showMessage(context.getResources().getString(R.string.listener_connect_device_fail));
        if (handler != null) {
            handler.sendEmptyMessage(1012);
        }
    }

    @Override
    public void onDeviceCurrentTime(String string) {
        Log.i("ttt", ">>> onDeviceCurrentTime....");
        Log.i("ttt", "    " + string);
        if (handler != null) {
            TransactionState.getInstance().message = string;
            handler.sendEmptyMessage(1063);
        }
    }

    @Override
    public void onDeviceDisconnected() {
        Log.i("ttt", ">>> onDeviceDisconnected....");
        showMessage(context.getResources().getString(R.string.listener_disconnected));
        if (null != handler) {
            handler.sendEmptyMessage(1011);
        }
    }

    @Override
    public void onDeviceListRefresh(List list) {
        Log.i("ttt", ">>> onDeviceListRefresh....");
        // Logs name, address and signal strength for each entry, in list order.
        for (int i = 0; i < list.size(); i++) {
            Log.i("ttt", "   #" + i + "  Name=" + ((AFDevice) list.get(i)).getDeviceName()
                    + " Mac=" + ((AFDevice) list.get(i)).getAddress() + " Rssi=" + ((AFDevice) list.get(i)).getmRssi());
        }
        showMessage("onDeviceListRefresh....");
        if (handler != null) {
            handler.sendEmptyMessage(1001);
        }
        // Remembers the list so other code can pick a device from it by index.
        devices = list;
        // Shows one two-line entry per device, so an empty list shows nothing after the refresh
        // text.
        for (int i = 0; i < list.size(); i++) {
            showMessage("[devicename: " + ((AFDevice) list.get(i)).getDeviceName() + "]" + "\n[deviceaddress: " + ((AFDevice) list.get(i)).getAddress() + "]");
        }
    }

    @Override
    public void onDeviceScanStopped() {
        Log.i("ttt", ">>> onDeviceScanStopped....");
        showMessage("onDeviceScanStopped....");
        if (handler != null) {
            handler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onDeviceScanning() {
        Log.i("ttt", ">>> onDeviceScanning....");
        showMessage("onDeviceScanning....");
        if (handler != null) {
            handler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onEMVErrorCode(String errorCode) {
        Log.i("ttt", ">>> onEMVErrorCode....");
        Log.i("ttt", "   errorMsg=" + errorCode);
        // An exception from storing or describing the code is printed and swallowed, so
        // showMessage below still runs; onError has no such guard.
        try {
            showErrorMessage(errorCode, 2);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        showMessage("onError...." + errorCode);
    }

    @Override
    public void onError(int code) {
        Log.i("ttt", ">>> onError....");
        Log.i("ttt", "   errorCode=" + code);
        // The integer is turned into its decimal text, so -3 becomes "-3", and is filed with type
        // 1.
        showErrorMessage(code + "", 1);
        showMessage("onError...." + code);
    }

    @Override
    public void onGenerateQRCodeSuccess() {
        Log.i("ttt", ">>> onGenerateQRCodeSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1061);
        }
        showMessage("QR code generated successfully!");
    }

    @Override
    public void onGetEMVTlvDataList(String s) {
        Log.i("ttt", ">>> onGetEMVTlvDataList....");
        Log.i("ttt", "   s=" + s);
        // A null payload leaves the previous hexData in place, but the code is still posted.
        if (s != null) {
            TransactionState.getInstance().hexData = new String(s);
        }
        if (handler != null) {
            handler.sendEmptyMessage(1082);
        }
    }

    @Override
    public void onGetESignatureData(String data) {
        Log.i("ttt", ">>> onGetESignatureData....");
        Log.i("ttt", "   data=" + data);
        if (handler != null) {
            handler.sendEmptyMessage(1060);
        }

        showMessage("data : ");
        showMessage(data+"\n");
    }

    /**
     * The CA and parameter load results each post their own code and keep no state.
     */
    @Override
    public void onLoadCaFail() {
        Log.i("ttt", ">>> onLoadCaFail....");
        if (handler != null) {
            handler.sendEmptyMessage(1087);
        }
    }

    @Override
    public void onLoadCaSuccess() {
        Log.i("ttt", ">>> onLoadCaSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1086);
        }
    }

    @Override
    public void onLoadParameterFail() {
        Log.i("ttt", ">>> onLoadParameterFail....");
        if (handler != null) {
            handler.sendEmptyMessage(1085);
        }
    }

    @Override
    public void onLoadParameterSuccess() {
        Log.i("ttt", ">>> onLoadParameterSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1084);
        }
    }

    @Override
    public void onModifyBluetoothNameSuccess() {
        Log.i("ttt", ">>> onModifyBluetoothNameSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1068);
        }
    }

    @Override
    public void onModifyDeviceKsnSuccess() {
        Log.i("ttt", ">>> onModifyDeviceKsnSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1066);
        }
    }

    @Override
    public void onModifyDeviceTitleNameSuccess() {
        Log.i("ttt", ">>> onModifyDeviceTitleNameSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1067);
        }
    }

    @Override
    public void onNeedInsertICCard() {
        Log.i("ttt", ">>> onNeedInsertICCard....");
        if (handler != null) {
            handler.sendEmptyMessage(1020);
        }
        showMessage("Need to read IC card, please insert card");
    }

    /**
     * Stores the result and chip data, posts the code, then parses the chip data twice, once to
     * log all its TLVs and once to pick out DF31.
     */
    @Override
    public void onPBOCTwo(int result, String chipData) {
        Log.i("ttt", ">>> onPBOCTwo....");
        // Only a result of 1 is labelled Approved; every other value is logged as Declined.
        if (result == 1) Log.i("ttt", "   result=" + result + " (Approved)");
        else Log.i("ttt", "   result=" + result + " (Declined)");
        if (handler != null) {
            TransactionState.getInstance().resultCode = result;
            TransactionState.getInstance().resultText = chipData;
            handler.sendEmptyMessage(1040);
        }
        Log.i("ttt", "   chipdata=" + chipData);
        if (chipData != null) {
            TlvParser.parseTlvs("ttt", "          ", HexUtil.hexToBytes(chipData), 0, null, true);
        }

        if (chipData != null) {
            // The tag is passed as the integer 0xDF31, and a missing tag is logged as null instead
            // of failing.
            byte[] ISR = TlvParser.findTlvValue(HexUtil.hexToBytes(chipData), 0, 0xDF31, true);
            if (ISR != null) Log.i("ttt", "   ** Issuer Script Result (DF31): " + HexUtil.bytesToHex(ISR));
            else Log.i("ttt", "   ** Issuer Script Result (DF31): null");
        }
    }

    @Override
    public void onPressCancelKey() {
        Log.i("ttt", ">>> onPressCancelKey....");
        if (handler != null) {
            handler.sendEmptyMessage(1030);
        }
        showMessage("User clicks cancel button");
    }

    /**
     * Stores the card map and posts its code, then logs the card fields, the chip cryptogram
     * details, the PIN and chip prompts, every entry, and finally shows a subset through
     * showMessage.
     */
    @Override
    public void onReturnCardInfo(Map cardInfo) {
        Log.i("ttt", ">>> onReturnCardInfo....");

        if (handler != null) {
            TransactionState.getInstance().cardData = cardInfo;
            handler.sendEmptyMessage(1023);
        }
        // Values are cast to String, so this method expects a map of string keys to string values.
        Log.i("ttt", "   isIC=" + (String) cardInfo.get("ICCARDFLAG"));
        Log.i("ttt", "   CardNumber: " + maskValue((String) cardInfo.get("CARDNUMBER"), 4));
        Log.i("ttt", "   expired: " + (String) cardInfo.get("EXPIRED"));
        Log.i("ttt", "   CRDSQN: " + (String) cardInfo.get("CRDSQN"));
        Log.i("ttt", "   track1length: " + (String) cardInfo.get("TRACK1LENGTH"));
        Log.i("ttt", "   track1: " + maskValue((String) cardInfo.get("TRACK1"), 0));
        Log.i("ttt", "   track2length: " + (String) cardInfo.get("TRACK2LENGTH"));
        Log.i("ttt", "   track2: " + maskValue((String) cardInfo.get("TRACK2"), 0));
        Log.i("ttt", "   track3length: " + (String) cardInfo.get("TRACK3LENGTH"));
        Log.i("ttt", "   track3: " + maskValue((String) cardInfo.get("TRACK3"), 0));
        Log.i("ttt", "   icdata: " + maskValue((String) cardInfo.get("ICDATA"), 0));

        // The flag is parsed as a number here, so "1" and "01" both select the chip branch, and
        // this check is outside any try.
        if (cardInfo.get("ICCARDFLAG") != null) {
            if (Integer.parseInt((String) cardInfo.get("ICCARDFLAG")) == 1) {
                Log.i("ttt", "     ** Please get the GAC1 result (ARQC/AAC/TC) by checking the 9F27 value in icdata");
                // ICDATA is hex text; it is decoded to bytes and searched for tag 9F27.
                byte[] tag9F27 = TlvParser.findTlvValue(HexUtil.hexToBytes((String) cardInfo.get("ICDATA")), 0, 0x9F27, true);
                if (tag9F27 == null) Log.e("ttt", "       9F27=null");
                else {
                    // cryptogram type is held in the top two bits of 9F27
                    byte cid = (byte) ((tag9F27[0] & 0xC0) >> 6);
                    // For 9F27 byte 0x80, (0x80 & 0xC0) >> 6 is 2, logged as ARQC; 0x40 gives 1
                    // (TC), 0x00 gives 0 (AAC), and 0xC0 gives 3, the unsupported branch.
                    if(cid == 0) Log.d("ttt", "       9F27="+HexUtil.bytesToHex(tag9F27)+" (AAC)");
                    else if (cid == 1) Log.d("ttt", "       9F27="+HexUtil.bytesToHex(tag9F27)+" (TC)");
                    else if (cid == 2) Log.d("ttt", "       9F27="+HexUtil.bytesToHex(tag9F27)+" (ARQC)");
                    else Log.e("ttt", "       9F27="+HexUtil.bytesToHex(tag9F27)+" (AAR) unsupported !!!");

                    // bit 4 of 9F27 flags that an advice is required
                    byte aar = (byte) ((tag9F27[0] & 0x08) >> 3);
                    // For byte 0x88, (0x88 & 0x08) >> 3 is 1, so the advice line is logged in
                    // addition to ARQC.
                    if(aar==1) Log.d("ttt", "       need advice");
                }
            }
        }


        Log.i("ttt", "   needpin: " + (String) cardInfo.get("NEEDPIN"));
        // A NEEDPIN value that is missing or not numeric is caught here and only printed, so the
        // rest of the method still runs.
        try {
            if (cardInfo.get("ICCARDFLAG") != null) {
                if (Integer.parseInt((String) cardInfo.get("ICCARDFLAG")) == 1) {
                    if (Integer.parseInt((String) cardInfo.get("NEEDPIN")) == 1) {
                        Log.i("ttt", "     ** Need Online PIN of the CVM checking result");
                        Log.i("ttt", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("ttt", "   pinblock: " + maskValue((String) cardInfo.get("PINBLOCK"), 0));
        Log.i("ttt", "   ENCTRACK: " + (String) cardInfo.get("ENCTRACK"));

        Log.i("ttt", "   NEEDINSERTICC: " + (String) cardInfo.get("NEEDINSERTICC"));
        // Same guard for NEEDINSERTICC: a missing key is skipped and a bad number is printed and
        // ignored.
        try {
            if (cardInfo.get("NEEDINSERTICC") != null) {
                if (Integer.parseInt((String) cardInfo.get("NEEDINSERTICC")) == 1) {
                    Log.i("ttt", "   ** There is chip on card, Please use MSR data for fallback, or show 'Please insert card'");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Iterator<Map.Entry<String, String>> iter;
        Map.Entry<String, String> entry;
        Log.i("ttt", "   cardInfos");
        // Every card-info value is fully masked with visible 0, so only keys and value lengths
        // show in this dump.
        for (iter = cardInfo.entrySet().iterator(); iter.hasNext(); ) {
            entry = iter.next();
            Log.i("ttt", "      key=" + (String) entry.getKey() + " value=" + maskValue((String) entry.getValue(), 0));
        }

        showMessage("onReturnCardInfo....");
        String iccflag = (String) cardInfo.get("ICCARDFLAG");
        // Unlike the numeric checks above, this needs the exact text "01"; a flag of "1" takes the
        // else layout. The two layouts differ only in showing icdata and CRDSQN.
        if (iccflag != null && iccflag.equals("01")) {
            showMessage("CardNumber: " + maskValue((String) cardInfo.get("CARDNUMBER"), 4));
            showMessage("track2length: " + (String) cardInfo.get("TRACK2LENGTH"));
            showMessage("track2: " + maskValue((String) cardInfo.get("TRACK2"), 0));
            showMessage("track3length: " + (String) cardInfo.get("TRACK3LENGTH"));
            showMessage("track3: " + maskValue((String) cardInfo.get("TRACK3"), 0));
            showMessage("needpin: " + (String) cardInfo.get("NEEDPIN"));
            showMessage("icdata: " + maskValue((String) cardInfo.get("ICDATA"), 0));
            showMessage("CRDSQN: " + (String) cardInfo.get("CRDSQN"));
            showMessage("expired: " + (String) cardInfo.get("EXPIRED"));
            showMessage("pinblock: " + maskValue((String) cardInfo.get("PINBLOCK"), 0));
        } else {
            showMessage("CardNumber: " + maskValue((String) cardInfo.get("CARDNUMBER"), 4));
            showMessage("track2length: " + (String) cardInfo.get("TRACK2LENGTH"));
            showMessage("track2: " + maskValue((String) cardInfo.get("TRACK2"), 0));
            showMessage("track3length: " + (String) cardInfo.get("TRACK3LENGTH"));
            showMessage("track3: " + maskValue((String) cardInfo.get("TRACK3"), 0));
            showMessage("needpin: " + (String) cardInfo.get("NEEDPIN"));
            showMessage("expired: " + (String) cardInfo.get("EXPIRED"));
            showMessage("pinblock: " + maskValue((String) cardInfo.get("PINBLOCK"), 0));
        }
        showMessage("onReturnCardInfo..end.");
    }

    @Override
    public void onReturnDeviceInfo(Map<String, String> deviceResult) {
        Log.i("ttt", ">>> onReturnDeviceInfo....");
        // The map goes into tagMap only when a handler is set, but the serial number and random
        // value below are stored either way.
        if (handler != null) {
            TransactionState.getInstance().tagMap = deviceResult;
            handler.sendEmptyMessage(1064);
        }

        // The terminal serial number is kept in requestData and the device random value in
        // pendingData.
        TransactionState.getInstance().requestData = deviceResult.get("TERMINALSN");
        Log.i("ttt", "   TERMINALSN: " + TransactionState.getInstance().requestData);
        Log.i("ttt", "   KSN: " + deviceResult.get("KSN"));
        Log.i("ttt", "   INIT: " + deviceResult.get("INIT"));
        Log.i("ttt", "   MPOS: " + deviceResult.get("MPOS"));
        // FIRMWARE_VERSION is hex text, decoded to bytes and read with the platform default
        // charset for the log, while showMessage below gets the raw hex.
        Log.i("ttt", "   FIRMWARE_VERSION: " + new String(HexUtil.hexToBytes(deviceResult.get("FIRMWARE_VERSION"))));
        TransactionState.getInstance().pendingData = deviceResult.get("DEVRANDOM");
        Log.i("ttt", "   RANDOM: " + TransactionState.getInstance().pendingData);

        Iterator<Map.Entry<String, String>> iter;
        Map.Entry<String, String> entry;
        Log.i("ttt", "   deviceInfos");
        for (iter = deviceResult.entrySet().iterator(); iter.hasNext(); ) {
            entry = iter.next();
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + entry.getValue());
        }


        // Sets flag 1 on the stored device link each time device info arrives, regardless of
        // whether a handler is set.
        TransactionState.getInstance().deviceLink.setFlags(1);
        showMessage("deviceInfos:");
        showMessage("\tTERMINALSN: " + deviceResult.get("TERMINALSN"));
        showMessage("\tKSN: " + deviceResult.get("KSN"));
        showMessage("\tINIT: " + deviceResult.get("INIT"));
        showMessage("\tMPOS: " + deviceResult.get("MPOS"));
        showMessage("\tFIRMWARE_VERSION: " + deviceResult.get("FIRMWARE_VERSION"));
        showMessage("\tRANDOM: " + deviceResult.get("DEVRANDOM"));
    }

    @Override
    public void onReturnDeviceLog(ArrayList deviceLog) {
        // The log list is stored by reference before being printed; a null or empty list is logged
        // as "null".
        if (handler != null) {
            TransactionState.getInstance().logEntries = deviceLog;
            handler.sendEmptyMessage(1069);
        }

        Log.i("ttt", ">>> onReturnDeviceLog....");
        if (deviceLog == null || deviceLog.size() == 0) Log.i("ttt", "   device log: null");
        else {
            for (int i = 0; i < deviceLog.size(); i++) {
                // Each entry is cast to String, so the list must hold only strings.
                Log.i("ttt", "   #" + i + ": " + (String) deviceLog.get(i));
            }
            Log.i("ttt", "   device log: finished");
        }
    }

    @Override
    public void onReturnMoney(String money) {
        Log.i("ttt", ">>> onReturnMoney....");
        Log.i("ttt", "   money=" + money);
        // The amount is only logged and shown; no state is stored for this code.
        if (handler != null) {
            handler.sendEmptyMessage(1080);
        }

        showMessage("money : " + money+"\n");
    }

    @Override
    public void onReturnPinBlock(Map pinInfos) {
        Log.i("ttt", ">>> onReturnPinBlock....");
        Log.i("ttt", "   pinBlock: " + maskValue((String) pinInfos.get("PINBLOCK"), 0));
        if (handler != null) {
            // The PIN map is stored in tagData before the code is posted.
            TransactionState.getInstance().tagData = pinInfos;
            handler.sendEmptyMessage(1025);
        }

        // An empty PINBLOCK string marks that ENTER was pressed with no digits; the value is read
        // again without a null check.
        if (((String) pinInfos.get("PINBLOCK")).length() == 0)
            Log.i("ttt", "   *** Pressed ENTER directlly ***");

        showMessage("pinBlock: " + maskValue((String) pinInfos.get("PINBLOCK"), 0));

        Iterator<Map.Entry<String, String>> iter;
        Map.Entry<String, String> entry;
        Log.i("ttt", "   pinInfo");
        // Every PIN-info value is masked in full before logging.
        for (iter = pinInfos.entrySet().iterator(); iter.hasNext(); ) {
            entry = iter.next();
            Log.i("ttt", "      key=" + (String) entry.getKey() + " value=" + maskValue((String) entry.getValue(), 0));
        }
    }

    @Override
    public void onSetDateTimeSuccess() {
        Log.i("ttt", ">>> onSetDateTimeSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1062);
        }
    }

    @Override
    public void onSetEMVTlvDataSuccess() {
        Log.i("ttt", ">>> onSetEMVTlvDataSuccess....");
        if (handler != null) {
            handler.sendEmptyMessage(1083);
        }
    }

    /**
     * The timeout type is not logged, stored or posted; every timeout sends the same code.
     */
    @Override
    public void onTimeout(int type) {
        Log.i("ttt", ">>> onTimeout....");
        if (handler != null) {
            handler.sendEmptyMessage(1050);
        }
    }

    @Override
    public void onUpdataFirmwareProcess(float process) {
        Log.i("ttt", ">>> onUpdataFirmwareProcess....");
        Log.i("ttt", "   process=" + process);
        if (handler != null) {
            // The only callback that carries a payload in the message itself: obj holds the
            // progress as a boxed Float.
            Message msg = handler.obtainMessage(1071);
            msg.obj = process;
            handler.sendMessage(msg);
        }
        showMessage("process : " + process+"\n");

    }

    /**
     * Only logs and posts its code; the final progress arrives through the callback above.
     */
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
        if (handler != null) {
            // The same code 1021 is posted here and in onWaitingForDevice, so the handler cannot
            // tell these two events apart by code.
            handler.sendEmptyMessage(1021);
        }
        showMessage("WaitingForCardSwipe....");
    }

    /**
     * Shows its text before posting, unlike onWaitingForCardSwipe, which posts first.
     */
    @Override
    public void onWaitingForDevice() {
        Log.i("ttt", ">>> onWaitingForDevice....");
        showMessage("onWaitingForDevice....");
        if (handler != null) {
            handler.sendEmptyMessage(1021);
        }
    }
}
