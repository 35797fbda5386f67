/*
 * Drives a Bluetooth card reader through BlueManager. It scans for and connects to devices, sends
 * configuration, key, EMV-parameter and firmware commands, runs a card read, and completes that
 * read with the online result, reporting outcomes to one AFSwipeControllerListener. Most device
 * calls follow one shape: require isConnected, refuse while the shared isTransfering busy flag is
 * set, set the flag, call BlueManager, clear it, then read the status string under key "0000" of
 * the returned map, where "0001" is treated as failure and "0002" as timeout. Some calls block the
 * caller, while others run on new threads and call the listener from there; mHandler and the
 * BlueStateListener feed connection changes and follow-up steps back in. A transaction goes
 * setTradeParam, startPos, then getPinBlock and sendOnlineTransResult, with card type, card number
 * and PIN flags kept in fields between steps.
 */
package com.rentevan.pos.library.inter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rentevan.pos.library.blue.BlueManager;
import com.rentevan.pos.library.blue.ParamInfo;
import com.rentevan.pos.library.util.DesCipher;
import com.rentevan.pos.library.util.HexUtils;
import com.rentevan.pos.library.util.KeyConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance owns the BlueManager obtained in its constructor. Listener callbacks arrive on
 * whichever thread finished the work: the caller's thread for blocking methods, a worker thread
 * for threaded ones, and the handler's thread only for paths that go through mHandler.
 */
public class CAFSwipeController {

    private static final String TAG = "CAFSwipeController";
    /**
     * Last firmware progress value passed on to the listener. updateFirmware resets it to 0, so
     * the first non-zero progress of a new update always differs from it and gets posted.
     */
    float currentProgress;
    //定义蓝牙模块
    BlueManager mBlueManager = null;
    private Context mContext = null;
    /**
     * Receives every result and error; most methods call it without a null check, so it must be
     * non-null before any command is issued.
     */
    public AFSwipeControllerListener mSwipeControllerListener = null;

    private BluetoothAdapter mBluetoothAdapter = null;

    //设备列表
    List<AFDevice> mDeviceList = new ArrayList<>();
    /**
     * Most recent raw response map from startTrade, endTrade, requestDisplayQRCode or an
     * e-signature chunk read; each write replaces the previous one, so it only reflects the latest
     * exchange.
     */
    Map<String, String> mResMap = null;
    /**
     * Card fields built by dealPBOCTransTLV during startPos, with an ICCARDFLAG entry added
     * afterwards.
     */
    Map<String, String> mCardInfos = null;
    /**
     * Transaction type passed to startTrade; written by setTradeParam and read by getPinBlock,
     * which refuses PIN entry when it is 3.
     */
    int mTransType = 0;
    String mAmount = "";
    String mCashBackAmount = "";
    /**
     * PAN with every F character removed, stored by getTrackInfoTLV or dealPBOCTransTLV and later
     * sent with the PIN request.
     */
    private String mCardNumber = "";
    /**
     * 1 when the detected card needs a PIN, 0 otherwise; written by dealOpenDevice and startPos,
     * read by dealPinBlockForListener to choose the follow-up message. It keeps its old value when
     * no branch sets it.
     */
    private int needPinResult = 0;
    /**
     * PIN retry count taken from EMV codes 9080 to 9083 in dealOpenDevice (0 to 3 respectively).
     */
    private int retriesNumber = 0;
    /**
     * 0 for EMV code 9099, 1 for codes 9080 to 9083; passed to onDetectedCard together with
     * retriesNumber.
     */
    private int pinType = 0;
    /**
     * Card type of the current transaction; null until a card is detected, and the public
     * getPinBlock refuses to run while it is null.
     */
    AFCardType mCardType;


    //是否正在处理交易  true:是  false:否
    boolean isTransfering = false;
    //是否取消交易  true:是  false:否
    private boolean isCancelTrade = false;

    /**
     * True only while screenShowMessage is inside mBlueManager.selectSlot; cancelSwipe reads it to
     * choose between posting a message and raising isCancelTrade.
     */
    boolean isStartCSwipe = false;


    /**
     * Derived from the first four characters of the firmware version returned by getDeviceInfo or
     * etDateTime; false when no version comes back.
     */
    private boolean isNewDevice = false;

    /**
     * Public and also written from listener callbacks, worker threads and handler message 1079;
     * every device command checks it first and calls onWaitingForDevice when it is false.
     */
    public boolean isConnected = false;
    //蓝牙状态接口回调
    private BlueStateListener listener = new BlueStateListener() {

        // State 1 means the scan found devices and the list is rebuilt; any other state is
        // reported as the scan having stopped.
        @Override
        public void scanDeviceState(int state, AFDevice device) {
            if (state == 1) onBluetoothState(AsmpTransConstants.BLUETOOTH_SCANNED_DEVICES);
            else mSwipeControllerListener.onDeviceScanStopped();
        }

        // BlueManager reports 1 connected, 0 connect failed, 2 link dropped
        @Override
        public void conDeviceState(int state, AFDevice device) {
            // State 1 leads to onDeviceConnected, state 0 to onError with
            // AF_ERROR_CODE_DEVICE_OPEN_FAILED, and anything else clears the device list and calls
            // onDeviceDisconnected.
            if (state == 1) onBluetoothState(AsmpTransConstants.BLUETOOTH_CONNECTED);
            else if (state == 0) onBluetoothError(AsmpTransConstants.DEVICE_CONNECT_ERROR);
            else onBluetoothState(AsmpTransConstants.BLUETOOTH_UNCONNECT);
        }

        // Routed through DEVICE_DIS_CONNECT_ERROR, which clears the device list, reports the
        // disconnect and then reports AF_ERROR_CODE_DEVICE_CLOSE_FAILED.
        @Override
        public void deviceNoConnect() {
            onBluetoothError(AsmpTransConstants.DEVICE_DIS_CONNECT_ERROR);
        }

        @Override
        public void createQRCodeSuccess() {
            mSwipeControllerListener.onGenerateQRCodeSuccess();
        }

        // Turns AsmpTransConstants state codes into listener calls and the isConnected flag; codes
        // not listed fall to the default branch and are ignored.
        public void onBluetoothState(int state) {
            switch (state) {
                //已链接状态
                case AsmpTransConstants.BLUETOOTH_CONNECTED:
                    isConnected = true;
                    mSwipeControllerListener.onDeviceConnected();
                    break;
                //未链接
                case AsmpTransConstants.BLUETOOTH_UNCONNECT:
                    isConnected = false;
                    // Drops cached scan results so mDeviceList never lists devices from before the
                    // link was lost.
                    mDeviceList.clear();
                    mSwipeControllerListener.onDeviceDisconnected();
                    break;
                case AsmpTransConstants.BLUETOOTH_SCANNED_DEVICES://已扫描到蓝牙设备
                    // changeList must run first so the refresh carries BlueManager's current
                    // devices; the listener receives mDeviceList itself, so a later clear or
                    // refresh changes the list it was handed.
                    changeList();
                    mSwipeControllerListener.onDeviceListRefresh(mDeviceList);
                    break;
                default://其它状态 可以自行增加
                    break;
            }

        }

        // Any error code marks the device disconnected; both handled codes also clear
        // isTransfering, so a busy flag left by an interrupted exchange does not block later
        // commands. Unlisted codes only clear isConnected.
        public void onBluetoothError(int errorCode) {
            isConnected = false;
            switch (errorCode) {
                case AsmpTransConstants.DEVICE_CONNECT_ERROR:
                    // 打开设备错误
                    isTransfering = false;
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_DEVICE_OPEN_FAILED);
                    break;
                case AsmpTransConstants.DEVICE_DIS_CONNECT_ERROR:
                    mDeviceList.clear();
                    mSwipeControllerListener.onDeviceDisconnected();
                    isTransfering = false;
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_DEVICE_CLOSE_FAILED);
                    break;
            }

        }
    };

    //配置线程消息
    Handler mHandler = new Handler() {
        // A Handler built with no Looper argument binds to the Looper of the thread that
        // constructs the controller, so its messages and posted Runnables run there; that thread
        // must have a Looper, such as the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HexUtils.logDebug(TAG, "enter mHandler :" + msg.what);
            switch (msg.what) {

                // Re-reports the stored card type with no PIN request and zero PIN type and
                // retries.
                case -100:
                    mSwipeControllerListener.onDetectedCard(mCardType, false, 0, 0);
                    break;

                // Sent by dealOpenDevice for a magnetic card: completes the trade with response 0
                // and no script bytes, then calls onPinKeyIsRight.
                case 1021: //开始执行银行卡swipe 检测
                    sendOnlineTransResult(0, "");
                    mSwipeControllerListener.onPinKeyIsRight();
                    break;

                // Sent by dealOpenDevice for an IC card that needs no PIN and by
                // dealPinBlockForListener after an IC card PIN; performs the same completion as
                // 1021.
                case 1025://已选择应用
                    sendOnlineTransResult(0, "");
                    mSwipeControllerListener.onPinKeyIsRight();
                    break;

                // Posted by cancelTrade; runs cancelTrade_onlySend and then tells the listener the
                // swipe was cancelled.
                case 1065://取消交易
                    cancelTrade_onlySend();
                    mSwipeControllerListener.onCancelSwiper();
                    break;

                case 1066://取消交易 仅发送指令
                    cancelTrade_onlySend();
                    break;

                // Posted by dealPinBlockForListener after an RF card PIN has been returned.
                case 1069: // onlyCancelPinInput
                    cancelTrade_onlySend();
                    break;
                // Posted by updateFirmware when the file path is empty; the listener receives the
                // AF_ERROR_CODE_READ_TRACK2 code for it.
                case 1070: //Format updateFirmware Path Error
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_TRACK2);
                    break;

                // Posted by loadDeviceParam when loading did not fully succeed or no 9F06 AID was
                // found; re-marks the device connected and calls onDeviceConnected.
                case 1079:
                    isConnected = true;
                    mSwipeControllerListener.onDeviceConnected();
                    break;
                // Reconnects with type 0, no device name and timeout 0, which connectDevice turns
                // into a 1000 ms wait before reporting the connection.
                case 1080:
                    connectDevice(0, null, 0);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Counts CA entries the device accepted during one loadCAData call; reset to 0 at the end of
     * every call that reaches its loop.
     */
    private int caSuccessCount = 0;
    /**
     * Static, so shared by all controller instances; loadCAData fills it with rebuilt 9F06 TLV
     * strings and clears it at the end of each call.
     */
    private static List<String> tagCaAidList = new ArrayList<>();
    /**
     * Static slot holding the device response to the most recent CA entry sent by loadCAData.
     */
    private static Map<String, String> loadCaDeviceParamMap;

    /**
     * Static slot holding the device response to the most recent entry sent by loadDeviceParam.
     */
    private static Map<String, String> loadDeviceParamMap;

    /**
     * Time in milliseconds of the last firmware status that counted as a device answer; the
     * polling loop fails with 9001 once five seconds pass after it with only no-response statuses.
     */
    private static long updatefirmware_noresponse_time = 0;
    /**
     * Pause in milliseconds between firmware status polls; set to 10 when an update starts.
     */
    private static long updatefirmware_sleep_time = 0;
    /**
     * Total firmware polling budget in milliseconds: 20 per byte of the file, at least 30000.
     */
    static long updatefirmware_response_time = 0;


    /**
     * paramType last given to setTradeParam; only values 1 and 2 make unknown non-zero trade
     * statuses reach onEMVErrorCode.
     */
    int TransTypeCase = 0;
    /**
     * Reader mode code for startTrade; startPos derives it from cardMode and falls back to 3.
     */
    int cardReaderType = 3;
    /**
     * Static AID list filled by loadDeviceParam from 9F06 tags; loadDeviceParam adds to it but
     * does not clear it, so entries from earlier calls still count in its final size check.
     */
    static List<String> tagAidList = new ArrayList<>();
    /**
     * Counts parameter entries the device accepted during loadDeviceParam; reset to 0 whenever the
     * loop finishes.
     */
    int successCount = 0;

    /**
     * 构造函数用于实例化对象
     *
     * @param context CAI9510控制类实例化所需要的上下文环境
     * @param swipe   回调接口初始化对象
     */
    public CAFSwipeController(Context context, AFSwipeControllerListener swipe) {
        this.mContext = context;
        this.mSwipeControllerListener = swipe;
        // The state listener is handed to BlueManager here, so scan and connection events come
        // back through the callbacks above.
        mBlueManager = BlueManager.getInstance(mContext, listener);
        // getDefaultAdapter returns null on hardware without Bluetooth; startScanDevice checks for
        // that and returns silently.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 清除类中的所有变量
     */
    public void clearController() {
        // Afterwards mBlueManager and mBluetoothAdapter are null, and only the constructor assigns
        // them, so this instance cannot reach a device again; a new controller is needed.
        // isConnected is left as it was.
        isTransfering = false;
        mDeviceList.clear();
        mResMap = null;
        mCardInfos = null;
        mTransType = 0;
        mAmount = null;
        mCardNumber = null;
        mBlueManager.release();
        mBlueManager = null;
        mBluetoothAdapter = null;
        mContext = null;
    }

    /**
     * 扫描蓝牙设备
     *
     * @param deviceNames
     * @param timeout
     */
    public void startScanDevice(String[] deviceNames, int timeout) {
        HexUtils.logDebug(TAG, "enter startScanDevice ......");
        // Without an adapter the scan is skipped and the listener hears nothing.
        if (mBluetoothAdapter == null) {
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            HexUtils.logDebug(TAG, "please Open blueTooth...");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_BLT_SERVICE_NOTOPEN);
            return;
        }
        List<String> deviceList = null;
        // Null or empty names give a null filter to BlueManager; otherwise the names are copied
        // into a list in the same order.
        if (deviceNames != null && deviceNames.length != 0) {
            deviceList = new ArrayList<>();
            for (int i = 0; i < deviceNames.length; i++) {
                deviceList.add(deviceNames[i]);
            }
        }
        int time;
        // A timeout of zero or less becomes 10, e.g. 0 or -5 give 10 while 30 stays 30; the value
        // goes to startDiscovery unchanged.
        if (timeout <= 0) {
            time = 10;
        } else {
            time = timeout;
        }
        // onDeviceScanning fires before discovery starts; found devices arrive later through
        // scanDeviceState and onDeviceListRefresh.
        mSwipeControllerListener.onDeviceScanning();

        mBlueManager.setDeviceFilter(deviceList);
        mBlueManager.startDiscovery(time);
    }

    /**
     * 停止扫描蓝牙设备
     */
    public void stopScanDevice() {
        HexUtils.logDebug(TAG, "enter stopScanDevice ......");
        if (null != mBlueManager) {
            mBlueManager.stopDiscovery();
        }
    }

    /**
     * 与指定连接设备进行连接
     *
     * @param timeout
     * @param deviceName
     * @param type
     */
    public void connectDevice(int type, String deviceName, long timeout) {
        HexUtils.logDebug(TAG, "enter connectDevice ......");
        // Guarded only by the busy flag, not isConnected. The flag is set before the adapter
        // check, and each early exit below clears it again.
        if (isTransfering) {
            HexUtils.logDebug(TAG, "return because isTransfering...");
            return;
        }
        isTransfering = true;

        if (!mBluetoothAdapter.isEnabled()) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_BLT_SERVICE_NOTOPEN);
            isTransfering = false;
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The wait after opening is clamped: 0 or less becomes 1000 ms, 1 to 499 becomes
                // 500 ms, e.g. 200 gives 500, and 800 stays 800.
                long timeoutTemp = timeout;
                if (timeout <= 0) {
                    timeoutTemp = 1000;
                } else if (timeout < 500) {
                    timeoutTemp = 500;
                }
                // Runs on the worker thread and blocks it; any non-zero return is a failure
                // reported as AF_ERROR_CODE_FAILED.
                int ret = mBlueManager.open(type, deviceName);
                if (ret != 0) {
                    isTransfering = false;
                    HexUtils.logInfo(TAG, "connect " + deviceName + " Failure");
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                    return;
                }

                HexUtils.logInfo(TAG, "connect " + deviceName + " success");

                //Connect the device to check if the device is already in the connected state
                try {
                    // Connection is reported after the wait even if the sleep was interrupted. The
                    // listener can also hear onDeviceConnected from conDeviceState when
                    // BlueManager reports state 1.
                    Thread.sleep(timeoutTemp);
                } catch (InterruptedException e) {
                    isTransfering = false;
                    e.printStackTrace();
                }
                isTransfering = false;
                isConnected = true;
                mSwipeControllerListener.onDeviceConnected();
            }
        }).start();
    }

    /**
     * 断开蓝牙连接。
     */
    public void disconnectDevice() {
        HexUtils.logDebug(TAG, "enter disconnectDevice ......");
        HexUtils.logDebug(TAG, "enter disconnectDevice mBlueManager is " + mBlueManager);
        if (null != mBlueManager) {
            HexUtils.logDebug(TAG, "mBlueManager != null");
            // Asks BlueManager to cancel any transfer and queries its connection state, whose
            // result is discarded; isConnected is not changed here and only moves when a state
            // callback arrives.
            mBlueManager.cancelTrans();
            mBlueManager.isConnected();
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * 获取设备信息
     * 外部机器的SN序列号 01的值   回调函数 onReturnDeviceInfo     消息中的   TERMINALSN 值
     * MPOS的存在标准 08的值
     * 设备随机数 09的值
     * 设备固件版本数据 0C的值  回调函数 onReturnDeviceInfo     消息中的   FIRMWARE_VERSION 值
     */
    public void getDeviceInfo() {
        // Blocks the calling thread for the whole device exchange; results go to
        // onReturnDeviceInfo, failures to onError or onTimeout.
        HexUtils.logDebug(TAG, "enter getDeviceInfo ...202201251716");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        Map<String, String> resMap = mBlueManager.getDeviceInfo();
        isTransfering = false;
        // A null map means no usable response and is reported as AF_ERROR_CODE_GET_DEVICEINFO.
        if (resMap == null) {
            HexUtils.logDebug(TAG, "getDeviceInfo...resMap is null");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_GET_DEVICEINFO);
            return;
        }

        // Statuses other than "0001" and "0002", including a missing key, fall through and the
        // response fields are read.
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GETDEVICE_INFO);
            return;
        }

        Map<String, String> deviceInfoMap = new HashMap<String, String>();
        // Device keys are renamed for the listener: 01 to TERMINALSN, 02 to INIT, 06 to KSN, 08 to
        // MPOS and 0C to FIRMWARE_VERSION. Missing keys become null values, while DEVRANDOM is
        // added only when key 09 exists.
        deviceInfoMap.put("TERMINALSN", resMap.get("01"));
        deviceInfoMap.put("INIT", resMap.get("02"));
        deviceInfoMap.put("KSN", resMap.get("06"));
        deviceInfoMap.put("MPOS", resMap.get("08"));
        if (resMap.containsKey("09")) {
            deviceInfoMap.put("DEVRANDOM", resMap.get("09"));
        }
        String versionNO = resMap.get("0C");
        deviceInfoMap.put("FIRMWARE_VERSION", versionNO);
        // isNewDevice is true only when the version string starts with "4146"; a null or empty
        // version leaves it false.
        if (versionNO == null || versionNO.length() == 0) {
            isNewDevice = false;
        } else {
            String one = versionNO.substring(0, 4);
            if (one.equals("4146")) {
                isNewDevice = true;
            } else {
                isNewDevice = false;
            }
        }
        mSwipeControllerListener.onReturnDeviceInfo(deviceInfoMap);
    }

    /**
     * Performs the same device-info exchange as getDeviceInfo, updates isNewDevice the same way
     * and reports through onReturnDeviceInfo; no date or time is set.
     */
    public void etDateTime() {
        HexUtils.logDebug(TAG, "enter getDeviceInfo ...202201251716");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        Map<String, String> resMap = mBlueManager.getDeviceInfo();
        isTransfering = false;
        if (resMap == null) {
            HexUtils.logDebug(TAG, "getDeviceInfo...resMap is null");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_GET_DEVICEINFO);
            return;
        }

        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GETDEVICE_INFO);
            return;
        }

        Map<String, String> deviceInfoMap = new HashMap<String, String>();
        deviceInfoMap.put("TERMINALSN", resMap.get("01"));
        deviceInfoMap.put("INIT", resMap.get("02"));
        deviceInfoMap.put("KSN", resMap.get("06"));
        deviceInfoMap.put("MPOS", resMap.get("08"));
        if (resMap.containsKey("09")) {
            deviceInfoMap.put("DEVRANDOM", resMap.get("09"));
        }
        String versionNO = resMap.get("0C");
        deviceInfoMap.put("FIRMWARE_VERSION", versionNO);
        if (versionNO == null || versionNO.length() == 0) {
            isNewDevice = false;
        } else {
            String one = versionNO.substring(0, 4);
            if (one.equals("4146")) {
                isNewDevice = true;
            } else {
                isNewDevice = false;
            }
        }
        mSwipeControllerListener.onReturnDeviceInfo(deviceInfoMap);
    }

    /***
     *获取电池电量信息
     */
    public void getBatteryInfo() {
        HexUtils.logDebug(TAG, "enter getBatteryInfo ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        // Blocks the caller; a null map is reported as AF_ERROR_CODE_GET_DEVICE_BATTERY_PARAM_ERR.
        Map<String, String> resMap = mBlueManager.getBatteryInfo();
        isTransfering = false;
        if (resMap == null) {
            HexUtils.logDebug(TAG, "getBatteryInfo...resMap is null");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_GET_DEVICE_BATTERY_PARAM_ERR);
            return;
        }

        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GETDEVICE_INFO);
            return;
        }

        Map<String, Integer> deviceParamMap = new HashMap<String, Integer>();
        // Both keys are needed. Their values are parsed as decimal integers, e.g. "85" gives 85,
        // and a missing key reports the battery error instead of a partial map.
        if (resMap.containsKey("04") && resMap.containsKey("05")) {
            deviceParamMap.put("BATTERY_POWER", Integer.parseInt(resMap.get("04")));
            deviceParamMap.put("BATTERY_CHARGE_STATUS", Integer.parseInt(resMap.get("05")));
            mSwipeControllerListener.onDeviceBatteryParam(deviceParamMap);
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_GET_DEVICE_BATTERY_PARAM_ERR);
        }
    }

    public void setBluetoothDeviceName(String deviceName) {
        HexUtils.logDebug(TAG, "enter setBluetoothDeviceName ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        // Blocks the caller. "0008" means the device rejected the name as too long, and any status
        // other than 0001, 0002 and 0008 is reported as success.
        Map<String, String> resMap = mBlueManager.setBluetoothDeviceName(deviceName);
        isTransfering = false;
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_SET_BLUETOOTH_DEVICE_NAME);
            return;
        } else if ("0008".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE__BLUETOOTH_NAME_SUPER_LONG);
            return;
        } else {
            mSwipeControllerListener.onModifyBluetoothNameSuccess();
        }
    }

    public void setDeviceTitleName(String titleName) {
        HexUtils.logDebug(TAG, "enter setDeviceTitleName ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        // Same pattern as setBluetoothDeviceName: "0008" is reported as a title that is too long,
        // and other non-error statuses count as success.
        Map<String, String> resMap = mBlueManager.setDeviceTitleName(titleName);
        isTransfering = false;
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_SET_DEVICE_TITLE_NAME);
            return;
        } else if ("0008".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_DEV_TITLE_NAME_SUPER_LONG);
            return;
        } else {
            mSwipeControllerListener.onModifyDeviceTitleNameSuccess();
        }
    }

    public void setDeviceKsn(String ksn) {
        HexUtils.logDebug(TAG, "enter setDeviceKsn ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        // Same pattern again: "0008" here is reported as a KSN length error, and other non-error
        // statuses call onModifyDeviceKsnSuccess.
        Map<String, String> resMap = mBlueManager.setDeviceKsn(ksn);
        isTransfering = false;
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_SET_DEVICE_KSN);
            return;
        } else if ("0008".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_KSN_LENGTH_PARAMETER_ERR);
            return;
        } else {
            mSwipeControllerListener.onModifyDeviceKsnSuccess();
        }
    }

    /**
     * Blocks the caller and sends CA entries one at a time. The list must hold 1 to 60 entries,
     * otherwise AF_ERROR_CODE_FAILED is raised before anything is sent.
     */
    public void loadCAData(List<String> tags) {
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        int tagCount = tags.size();
        if (tagCount > 60 || tagCount <= 0) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }
        isTransfering = true;
        for (int caIndex = 0; caIndex < tagCount; caIndex++) {
            // Only the part after the first four hex characters is parsed as TLV, while the whole
            // entry is what gets sent to the device.
            String hexData = tags.get(caIndex).substring(4);
            byte[] dataBytes = HexUtils.hexToBytes(hexData);
            // Undecodable hex reports the entry's index as the error code and stops the loop, so
            // caSuccessCount stays below tagCount and the call ends in onLoadCaFail.
            if (dataBytes == null) {
                mSwipeControllerListener.onError(caIndex);
                break;
            }
            ArrayList<ParamInfo> paramList = HexUtils.parseTlv(dataBytes);
            if (paramList != null) {
                Map<String, String> caDataMap = HexUtils.tlvToMap(paramList, 2);
                for (String initTag : caDataMap.keySet()) {
                    if ("9F06".equals(initTag)) {
                        String caRidTexts = caDataMap.get(initTag);
                        // Only the first 9F06 tag of an entry is used. Its value is rebuilt as a
                        // TLV string, "00" is inserted after the four-character tag, and the
                        // result is recorded.
                        String startTag = BlueManager.buildTlvLong("9F06", caRidTexts);
                        StringBuilder appendRes = new StringBuilder(startTag);
                        appendRes.insert(4, "00");
                        tagCaAidList.add(appendRes.toString());
                        appendRes.setLength(0);
                        break;
                    }
                }

                paramList.clear();
                caDataMap.clear();

                // Sends the full original entry with its zero-based index and the total count,
                // using type 2 where loadDeviceParam uses type 1.
                loadCaDeviceParamMap = mBlueManager.loadDeviceParam(2, caIndex, tags.get(caIndex), tagCount);
                boolean caResponse = commandEmvResponse(loadCaDeviceParamMap);
                // A rejected entry reports its index through onError and ends the loop; later
                // entries are not sent.
                if (caResponse) {
                    caSuccessCount++;
                } else {
                    mSwipeControllerListener.onError(caIndex);
                    break;
                }
            } else {
                HexUtils.logError(TAG, "Load CA Param Error");
                mSwipeControllerListener.onError(caIndex);
                break;
            }
        }

        isTransfering = false;
        // Success means every entry was accepted, e.g. 3 entries with the second rejected leave
        // the count at 1, so onLoadCaFail fires. Both outcomes reset the counter and the static CA
        // list.
        if (caSuccessCount == tagCount) {
            mSwipeControllerListener.onLoadCaSuccess();
            caSuccessCount = 0;
            tagCaAidList.clear();
        } else {
            mSwipeControllerListener.onLoadCaFail();
            caSuccessCount = 0;
            tagCaAidList.clear();
        }
    }

    /**
     * Sends all entries as one concatenated string in a single update, e.g. ["AB","CD"] becomes
     * "ABCD". Returns 0 when key 01 of the response is "01" or "02" and -1 otherwise; error and
     * timeout statuses are also reported to the listener.
     */
    final int updateAIDList(List<String> tags) {
        HexUtils.logDebug(TAG, "enter updateAIDList ...aidList");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return -1;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return -1;
        }

        StringBuffer sbAID = new StringBuffer();
        for (int aidIndex = 0; aidIndex < tags.size(); aidIndex++) {
            sbAID.append(tags.get(aidIndex));
        }

        isTransfering = true;
        Map<String, String> updateAIDResMap = mBlueManager.updateAID(sbAID.toString());
        isTransfering = false;
        sbAID.setLength(0);
        if (updateAIDResMap == null) {
            {
                HexUtils.logDebug(TAG, " updateAIDResMap is null");
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                return -1;
            }
        }

        String errorCode = updateAIDResMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return -1;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_AID_UPDATED_DATE_TIME);
            return -1;
        } else {
            String retData = updateAIDResMap.get("01");
            if ("01".equals(retData)
                    || "02".equals(retData)) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    public void updateAID(String tag) {
        HexUtils.logDebug(TAG, "enter updateAID ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;

        // Blocks the caller for the exchange; the whole tag string is sent as given.
        Map<String, String> updateAIDResMap = mBlueManager.updateAID(tag);

        isTransfering = false;
        if (updateAIDResMap == null) {
            {
                HexUtils.logDebug(TAG, " updateAIDResMap is null");
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                return;
            }
        }

        String errorCode = updateAIDResMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_AID_UPDATED_DATE_TIME);
            return;
        } else {
            // Key 01 decides the outcome: "01" is reported as an AID that already exists, "02" as
            // success, and any other value, including a missing one, as a general failure.
            String retData = updateAIDResMap.get("01");
            if ("01".equals(retData)) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_UPDATE_AID_EXIST);
                return;
            } else if ("02".equals(retData)) {
                mSwipeControllerListener.onAIDUpdatedSuccess();
                return;
            } else {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                HexUtils.logDebug(TAG, "updateAID Return value is error");
                return;
            }

        }

    }

    public void deleteAllAID() {
        HexUtils.logDebug(TAG, "enter deleteAllAID ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;

        // On success nothing is sent to the listener; only a log line records it.
        Map<String, String> deleteAllAIDResMap = mBlueManager.deleteAllAID();

        isTransfering = false;
        if (deleteAllAIDResMap == null) {
            {
                HexUtils.logDebug(TAG, " deleteAllAIDResMap is null");
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                return;
            }
        }

        String errorCode = deleteAllAIDResMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_AID_UPDATED_DATE_TIME);
            return;
        } else {
            HexUtils.logDebug(TAG, " deleteAllAIDResMap SUCCESS");
        }
    }

    public void setEMVTlvData(String tag) {
        HexUtils.logDebug(TAG, "enter setEMVTlvData ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;

        // Blocks the caller; any status other than 0001 or 0002 counts as success.
        Map<String, String> setEMVTlvDataResMap = mBlueManager.setEMVTlvData(tag);

        isTransfering = false;
        if (setEMVTlvDataResMap == null) {
            HexUtils.logDebug(TAG, "setEMVTlvData is null");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }

        String errorCode = setEMVTlvDataResMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_SET_EMVTLV_DATA);
            return;
        } else {
            mSwipeControllerListener.onSetEMVTlvDataSuccess();
        }
    }

    public void getEMVTlvDataList(String tag) {
        HexUtils.logDebug(TAG, "enter getEMVTlvDataList ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            HexUtils.logDebug(TAG, "ERROR 1008  The device is communicating ...");
            return;
        }
        isTransfering = true;

        Map<String, String> EMVTlvDataListResMap = mBlueManager.getEMVTlvDataList(tag);

        isTransfering = false;
        if (EMVTlvDataListResMap == null) {
            HexUtils.logDebug(TAG, "getEMVTlvDataListResMap is null");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }

        String errorCode = EMVTlvDataListResMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_EMV_DATA_LIST);
            // "0005" is reported as a request to insert an IC card. Otherwise key 01 is passed to
            // onGetEMVTlvDataList and may be null.
            return;
        } else if ("0005".equals(errorCode)) {
            mSwipeControllerListener.onNeedInsertICCard();
            return;
        } else {
            String tlvDataList = EMVTlvDataListResMap.get("01");
            mSwipeControllerListener.onGetEMVTlvDataList(tlvDataList);
        }
    }

    public void setDateTime(String dateTime) {
        HexUtils.logDebug(TAG, "enter setDateTime ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        // The string is checked by HexUtils.isValidDateTime before anything is sent; an invalid
        // value raises AF_ERROR_CODE_FAILED without a device exchange.
        if (HexUtils.isValidDateTime(dateTime)) {
            isTransfering = true;
            Map<String, String> setTimeResMap = mBlueManager.setDateTime(dateTime);
            isTransfering = false;
            String errorCode = setTimeResMap.get("0000");
            if ("0001".equals(errorCode)) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                return;
            } else if ("0002".equals(errorCode)) {
                mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_SET_DEVICE_DATE_TIME);
                return;
            } else {
                mSwipeControllerListener.onSetDateTimeSuccess();
            }
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
        }
    }

    public void getDateTime() {
        HexUtils.logDebug(TAG, "enter getDateTime ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        isTransfering = true;
        // Blocks the caller; the device time under key 01 is passed on as the device returned it.
        Map<String, String> getTimeResMap = mBlueManager.getDateTime();
        isTransfering = false;
        if (getTimeResMap == null) {
            HexUtils.logDebug(TAG, "getDateTime...resMap is null");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_KEY_GET_DATE_TIME);
            return;
        }

        String errorCode = getTimeResMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_DEVICE_DATE_TIME);
            return;
        } else {
            String dateTime = getTimeResMap.get("01");
            mSwipeControllerListener.onDeviceCurrentTime(dateTime);
        }
    }

    public void getEMVLogs() {
        HexUtils.logError(TAG, "enter getEMVLogs ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }

        isTransfering = true;
        // Blocks the caller; the raw log text is read from key LOG_DATA and split into lines by
        // devFormatLog.
        Map<String, String> deviceLogMap = mBlueManager.getDeviceLog();
        isTransfering = false;
        String errorCode = deviceLogMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            HexUtils.logError(TAG, "AFErrorCode.AF_ERROR_CODE_FAILED");
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_DEVICE_LOG);
            return;
        } else {
            String logData = deviceLogMap.get("LOG_DATA");
            HexUtils.logError(TAG, "deviceLogMap:\n" + logData);

            ArrayList<String> devLogs = devFormatLog(logData);
            mSwipeControllerListener.onReturnDeviceLog(devLogs);
        }
    }

    /**
     * Splits on the marker "533A" and drops the text before the first marker. Each remaining piece
     * is split on "523A": its first part becomes an "S:" line, its second an "R:" line, and
     * further parts are dropped. For example, "00533A11523A22533A33" gives "S:11", "R:22", "S:33".
     */
    private ArrayList<String> devFormatLog(String resMsg) {
        String subChar = "533A";
        String[] subData = resMsg.split(subChar);
        ArrayList<String> logLines = new ArrayList<>();
        logLines.clear();

        for (int i = 1; i < subData.length; i++) {
            String logMsg = subData[i];
            if (logMsg.length() > 0) {
                String[] retData = logMsg.split("523A");
                for (int j = 0; j < retData.length; j++) {
                    if (j == 0) {
                        logLines.add("S:" + retData[j]);
                    } else if (j == 1) {
                        logLines.add("R:" + retData[j]);
                    }
                }
            }
        }
        return logLines;
    }

    /**
     * Blocks the caller. "0001" returns false without any listener call, "0002" reports a timeout
     * and returns false, and any other status returns true.
     */
    public boolean formatPinpad(String appKeyKcv) {
        HexUtils.logDebug(TAG, "enter formatPinpad ...");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return false;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return false;
        }
        isTransfering = true;
        Map<String, String> updateSlotResMap = mBlueManager.keyInitialization(appKeyKcv);
        isTransfering = false;
        String errorCode = updateSlotResMap.get("0000");
        if ("0001".equals(errorCode)) {
            return false;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_KEY_INITIALIZATION);
            return false;
        } else {
            return true;
        }
    }

    public boolean importProtectKey(String value, int mKeyIndex) {
        HexUtils.logDebug(TAG, "enter importProtectKey ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return false;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return false;
        }
        boolean isSuccess;
        if (value != null && value.length() != 0) {
            // The key length is half the hex string length, and that many decoded bytes are
            // copied, e.g. a 32-character string gives a 16-byte key.
            int keyLen = value.length() / 2;
            byte[] tempKey = new byte[keyLen];
            byte[] tempValue = HexUtils.hexToBytes(value);
            if (tempValue == null) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
                return false;
            }
            System.arraycopy(tempValue, 0, tempKey, 0, keyLen);
            isTransfering = true;
            // Returns whatever verifyMac returns for the key and index; a false result raises no
            // listener callback here.
            isSuccess = mBlueManager.verifyMac(tempKey, mKeyIndex);
            isTransfering = false;
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
            return false;
        }
        return isSuccess;

    }

    public void setTradeParam(int paramType, Object paramValue) {
        HexUtils.logDebug(TAG, "enter setSwiperParameters ......");
        // Recorded before the switch, so an unsupported type is still stored even though onError
        // is raised.
        TransTypeCase = paramType;
        switch (paramType) {
            case 1:
                // Type 1 takes the value as a decimal number, e.g. "34" gives 34.
                mTransType = Integer.parseInt(String.valueOf(paramValue));
                break;

            case 2:
                // Type 2 writes the value in hex and reads those digits back as decimal, e.g. 32
                // becomes "20" and then 20. A value whose hex form contains a letter, such as 26
                // giving "1a", makes Integer.parseInt throw NumberFormatException.
                int k = Integer.parseInt(String.valueOf(paramValue));
                String transType = Integer.toHexString(k);
                mTransType = Integer.parseInt(transType);
                HexUtils.logInfo(TAG, "mTransType:" + mTransType);
                break;

            default:
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                return;
        }

    }

    public void startPos(String transAmount, String transOtherAmount, long timeout,
                         int[] cardMode, boolean isFallBack) {
        HexUtils.logDebug(TAG, "enter startPos ......");
        //对一些必须字段进行非空判断
        if (!isConnected) {
            // Checked before any field changes, so a refused call leaves the previous amounts and
            // reader mode in place.
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }

        // A null or empty amount is replaced by "0.00"; the cashback amount below gets the same
        // default.
        if (transAmount != null && !"".equals(transAmount)) {
            mAmount = transAmount;
        } else {
            mAmount = "0.00";
        }

        if (transOtherAmount != null && !"".equals(transOtherAmount)) {
            mCashBackAmount = transOtherAmount;
        } else {
            mCashBackAmount = "0.00";
        }

        // One mode is used as given. Two or more are joined into a digit string and matched in
        // either order: "14" gives 5, "24" gives 6, "12" gives 7, and anything else, such as
        // {1,2,4} giving "124", falls back to 3. An empty array also gives 3.
        if (cardMode.length == 1) {
            cardReaderType = cardMode[0];
        } else if (cardMode.length >= 2) {
            String temp = intArrToString(cardMode);
            if (("14".equals(temp)) || ("41".equals(temp))) {
                cardReaderType = 5;
            } else if (("24".equals(temp)) || ("42".equals(temp))) {
                cardReaderType = 6;
            } else if (("12".equals(temp)) || ("21".equals(temp))) {
                cardReaderType = 7;
            } else {
                cardReaderType = 3;
            }
        } else {
            cardReaderType = 3;
        }
        // The busy flag is set and onWaitingForCardSwipe fires before the worker starts, so the
        // listener can prompt while the device waits for a card.
        isTransfering = true;
        mSwipeControllerListener.onWaitingForCardSwipe();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker thread until the device answers or its timeout elapses; the
                // long timeout is cast to int for BlueManager.
                mResMap = mBlueManager.startTrade(mTransType, mAmount, mCashBackAmount,
                        cardReaderType, new byte[]{0x31, 0x32}, (int) timeout, isFallBack);
                isTransfering = false;
                String errorCode = mResMap.get("0000");
                if ("0001".equals(errorCode)) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                    return;
                }

                if ("0002".equals(errorCode)) {
                    mSwipeControllerListener.onTimeout(AFErrorCode.AF_ERROR_CODE_STARTTRADE_TIMEOUT);
                    return;
                }

                // "0006" is reported as the cancel key pressed on the device and "0007" as the
                // swipe cancelled.
                if ("0006".equals(errorCode)) {
                    mSwipeControllerListener.onPressCancelKey();
                    return;
                }

                if ("0007".equals(errorCode)) {
                    mSwipeControllerListener.onCancelSwiper();
                    return;
                }

                // Any other non-zero status goes to onEMVErrorCode only when TransTypeCase is 1 or
                // 2; otherwise processing continues as if a card had been read.
                if (!"0000".equals(errorCode)) {
                    if (TransTypeCase == 1) {
                        mSwipeControllerListener.onEMVErrorCode(errorCode);
                        return;
                    } else if (TransTypeCase == 2) {
                        mSwipeControllerListener.onEMVErrorCode(errorCode);
                        return;
                    }
                }
                // Key 01 selects the card type: "01" magnetic, "02" IC, "03" or "04" RF, with "03"
                // also clearing needPinResult. An unknown value keeps the previous mCardType.
                String cardType = mResMap.get("01");

                //如果付款方式是插卡
                if ("02".equals(cardType)) {
                    mCardType = AFCardType.IC_CARD;

                    //如果付款方式是刷卡
                } else if ("01".equals(cardType)) {
                    mCardType = AFCardType.MAGNETIC_CARD;
                } else if ("03".equals(cardType)) {
                    mCardType = AFCardType.RF_CARD;
                    needPinResult = 0;
                } else if ("04".equals(cardType)) {
                    mCardType = AFCardType.RF_CARD;
                }
                // Always reported without a PIN request here; PIN needs are handled by later
                // steps.
                mSwipeControllerListener.onDetectedCard(mCardType, false, 0, 0);

                //处理磁道信息
                mCardInfos = dealPBOCTransTLV(mResMap);
                // dealPBOCTransTLV returns null after reporting its own error, so card info
                // reaches the listener only when parsing succeeded. ICCARDFLAG is "01" for IC
                // cards and "00" otherwise.
                if (mCardInfos != null) {
                    mCardInfos.put("ICCARDFLAG", mCardType == AFCardType.IC_CARD ? "01" : "00");
                    mSwipeControllerListener.onReturnCardInfo(mCardInfos);
                }
            }

        }).start();

    }

    /**
     * Appends each element's decimal digits in order with no separator, e.g. {1,4} gives "14" and
     * {12,3} gives "123".
     */
    public static String intArrToString(int[] arr) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            strBuf.append(arr[i]);
        }
        return strBuf.toString();
    }

    public void cancelSwipe() {
        // Posts the cancel message only while screenShowMessage is inside selectSlot; at any other
        // time it just raises isCancelTrade.
        if (isStartCSwipe) {
            cancelTrade_onlySend();
        } else {
            isCancelTrade = true;
        }
    }

    public boolean importMainKey(String value, int mKeyIndex, int mainKeyType) {
        HexUtils.logDebug(TAG, "enter importMainKey ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return false;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return false;
        }
        boolean isSuccess;
        if (value != null && value.length() != 0) {
            // Same key handling as importProtectKey: half the hex length, e.g. 32 characters give
            // 16 bytes, copied from the decoded value and sent with mainKeyType and the index.
            int keyLen = value.length() / 2;
            byte[] tempKey = new byte[keyLen];
            byte[] tempValue = HexUtils.hexToBytes(value);
            if (tempValue == null) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
                return false;
            }
            System.arraycopy(tempValue, 0, tempKey, 0, keyLen);
            isTransfering = true;
            isSuccess = mBlueManager.sendKeyData(mainKeyType, tempKey, mKeyIndex);
            isTransfering = false;
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
            return false;
        }
        return isSuccess;
    }

    public boolean importWorkingKey(String pinKey, String macKey, String trackKey, int mKeyIndex, int workingKeyType) {
        HexUtils.logDebug(TAG, "enter importWorkingKey ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return false;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return false;
        }

        int trackLen = 0;
        int macKeyLen = 0;
        int pinLen = 0;
        byte[] pinKeys = null;
        byte[] macKeys = null;
        byte[] trackKeys = null;
        // Each of the three keys is optional: a null key is skipped and keeps length 0 and a null
        // byte array, while a non-null key must decode as hex.
        if (null != pinKey) {
            pinLen = pinKey.length() / 2;
            pinKeys = HexUtils.hexToBytes(pinKey);
            if (pinKeys == null) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
                return false;
            }
        }
        if (null != macKey) {
            macKeyLen = macKey.length() / 2;
            macKeys = HexUtils.hexToBytes(macKey);
            if (macKeys == null) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
                return false;
            }
        }
        if (null != trackKey) {
            trackLen = trackKey.length() / 2;
            trackKeys = HexUtils.hexToBytes(trackKey);
            if (trackKeys == null) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
                return false;
            }
        }

        // At least one key must have a non-zero length, e.g. only a PIN key is enough, while all
        // three null raise AF_ERROR_CODE_PARAM.
        if (pinLen == 0 && macKeyLen == 0 && trackLen == 0) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
            return false;
        }

        isTransfering = true;
        // Blocks the caller; the boolean from loadKeyRecord is returned as the result, with no
        // listener callback on false.
        boolean isSuccess = mBlueManager.loadKeyRecord(workingKeyType,
                pinKeys, macKeys, trackKeys, mKeyIndex);
        isTransfering = false;

        return isSuccess;
    }

    public String getMac(String value, int mKeyIndex, int mKeyType) {
        HexUtils.logDebug(TAG, "enter getMac ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return null;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return null;
        }

        // The data must be non-empty hex of even length, e.g. "ABCD" passes while "ABC" fails. It
        // is reformatted by HexUtils.formatMacData before being decoded and sent.
        if (value != null && value.length() != 0 && value.length() % 2 == 0) {
            isTransfering = true;
            Map<String, String> resMap = mBlueManager.calculateMac(HexUtils.hexToBytes(HexUtils.formatMacData(value)),
                    true, mKeyType);
            isTransfering = false;
            // Returns the MAC from key 01 of the response, or null after an error or timeout has
            // been reported.
            return dealMacTLV(resMap);
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        }
    }

    public String getEncTrack(String encMsg, int mKeyIndex, int mKeyType) {
        HexUtils.logDebug(TAG, "enter getEncTrack ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return null;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return null;
        }
        // Requires non-empty data of even length; the encrypted result is read from key 01 by
        // dealMacTLV, so a timeout here is reported with the GETMAC code.
        if (encMsg != null && encMsg.length() != 0 && encMsg.length() % 2 == 0) {
            isTransfering = true;
            Map<String, String> resMap = mBlueManager.getEncryptedTrack(
                    HexUtils.hexToBytes(encMsg), mKeyType);
            isTransfering = false;
            HexUtils.logDebug(TAG, "getEncTrackResMap:" + resMap.toString());
            return dealMacTLV(resMap);
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        }

    }

    private String getPinBlock(String pinBlock) {
        HexUtils.logDebug(TAG, "enter getPinBlock ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return null;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return null;
        }

        // Needs a card of a known type from an earlier detection step; otherwise
        // AF_ERROR_CODE_NEED_SWIPER is raised.
        if (mCardType != AFCardType.MAGNETIC_CARD &&
                mCardType != AFCardType.IC_CARD &&
                mCardType != AFCardType.RF_CARD) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_NEED_SWIPER);
            return null;
        }

        // 不足14位时补F，前面加长度字节
        int strLen = pinBlock.length();
        // PINs shorter than 14 characters are padded with F, e.g. "1234" gains ten Fs to become
        // "1234FFFFFFFFFF"; longer PINs are left unpadded.
        for (int i = 0; i < 14 - strLen; i++) {
            String temp = "F";
            pinBlock = pinBlock + temp;
        }
        // The block sent is a length prefix followed by the padded PIN. The prefix is the hex form
        // of the bytes HexUtils.stringToBytes gives for the single character whose code equals the
        // original PIN length.
        byte[] my_byte = HexUtils.hexToBytes(HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char) strLen)) + pinBlock);
        byte[] my_Key = HexUtils.stringToBytes(KeyConstants.PIN_KEY);
        // The block is DES-encrypted with KeyConstants.PIN_KEY, and its hex form replaces pinBlock
        // before it is sent to the device.
        byte[] mac = DesCipher.encrypt(my_Key, my_byte);
        HexUtils.logDebug("AFPackageOrder", "PinBlock_Enc::" + HexUtils.bytesToHex(mac));
        String temp = HexUtils.bytesToHex(mac);
        pinBlock = temp;

        isTransfering = true;
        // The card type goes to the device as its enum ordinal, so reordering AFCardType constants
        // changes what is sent.
        Map<String, String> pinBlockResMap = mBlueManager.getPinBlockByKey(HexUtils.hexToBytes(pinBlock),
                mCardType.ordinal());
        isTransfering = false;

        return dealPinBlock(pinBlockResMap);
    }

    public void sendOnlineTransResult(int resp, String scpByte) {
        // A non-empty script string must contain only hex digits, otherwise AF_ERROR_CODE_PARAM is
        // raised and nothing is sent; null or empty means no script bytes.
        if (scpByte != null && scpByte.length() != 0) {
            String regular = "^[A-Fa-f0-9]+$";
            if (!scpByte.matches(regular)) {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The busy flag is set on the worker thread, not before the thread starts.
                isTransfering = true;
                byte[] bytes;
                if (AFCardType.IC_CARD == mCardType) {
                    isTransfering = true;
                }

                if (scpByte == null || scpByte.length() == 0) {
                    bytes = null;
                } else {
                    bytes = HexUtils.hexToBytes(scpByte);

                    if (bytes == null) {
                        isTransfering = false;
                        mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
                        return;

                    }
                }
                // Blocks the worker thread while the device finishes the trade. The response also
                // replaces mResMap, and the busy flag is cleared as soon as it arrives.
                mResMap = mBlueManager.endTrade(resp, bytes);
                isTransfering = false;
                HexUtils.logDebug(TAG, " Response:" + mResMap);

                if (AFCardType.IC_CARD == mCardType) {
                    isTransfering = false;
                }

                String resultCode = mResMap.get("0000");
                if ("0001".equals(resultCode)) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_SENDAUTHRESPONSE_FAILED);
                    return;
                }

                if ("0002".equals(resultCode)) {
                    mSwipeControllerListener.onTimeout(
                            AFErrorCode.AF_ERROR_CODE_SENDAUTHRESPONSE_TIMEOUT);
                    return;
                }

                // Unknown non-zero statuses reach onEMVErrorCode only when TransTypeCase is 1 or
                // 2. A "0000" status goes on to dealPBOCTransTwoTLV for the second-stage result.
                if (!"0000".equals(resultCode)) {

                    if (TransTypeCase == 1) {
                        mSwipeControllerListener.onEMVErrorCode(resultCode);
                        return;
                    } else if (TransTypeCase == 2) {
                        mSwipeControllerListener.onEMVErrorCode(resultCode);
                        return;
                    }
                } else {
                    dealPBOCTransTwoTLV(mResMap);
                }

            }
        }).start();
    }

    /**
     * 获取PIN_BLOCK
     */
    public void getPinBlock(int timeout, int[] pinLengths, int minLength, boolean isRetry, int type) {
        // Requires a connection, a detected card, a transaction type other than 3 and a non-empty
        // amount, each failing check raising its own error. Unlike most commands it does not check
        // isTransfering before starting.
        HexUtils.logDebug(TAG, "enter getPinBlock ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (mCardType == null) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_NEED_SWIPER);
            return;
        }
        if (mTransType == 3) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_NEED_SWIPER);
            return;
        }
        if (mAmount == null || mAmount.length() == 0) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_NEED_SWIPER);
            return;
        }
        if (pinLengths == null || pinLengths.length == 0) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PWD_LENGTH_PARAMETER_ERR);
            return;
        }
        // Accepted when the first length is 0 or more than one length is given, e.g. {0} or {4,6}
        // start PIN entry while a single {6} raises AF_ERROR_CODE_PWD_LENGTH_PARAMETER_ERR.
        if (pinLengths[0] == 0 || pinLengths.length > 1) {
            isTransfering = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a worker thread with the stored card number, and the response is
                    // handed to dealPinBlockForListener there.
                    Map<String, String> resMap = mBlueManager.getPinBlock(
                            isRetry, pinLengths, mCardNumber, timeout, type);
                    isTransfering = false;
                    dealPinBlockForListener(resMap);
                }
            }).start();
            return;
        }
        mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PWD_LENGTH_PARAMETER_ERR);
    }

    private void getMoney(int moneyType) {

        HexUtils.logDebug(TAG, "enter getMoney ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }

        isTransfering = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the amount is taken from key 01 of the response by
                // dealMoneyForListener.
                Map<String, String> resMap = mBlueManager.getMoney(moneyType);
                isTransfering = false;
                dealMoneyForListener(resMap);
            }
        }).start();
    }

    public String getField59() {
        HexUtils.logDebug(TAG, "enter get59Field ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return null;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return null;
        }


        isTransfering = true;
        // Blocks the caller and returns the value under key 59, or null after an error or timeout
        // has been reported.
        Map<String, String> resMap = mBlueManager.getField59();
        isTransfering = false;
        return dealField59TLV(resMap);
    }

    private String dealField59TLV(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "deal59FieldTLV...");
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET59FIELD);
            return null;
        }

        // Any status other than 0001 or 0002 returns the key 59 value, which can be null.
        return resMap.get("59");
    }

    public void updateFirmware(String filePath) {
        HexUtils.logDebug(TAG, "enter updateFirmware_toDevice ......filePath = " + filePath);
        // The static timing fields and progress are reset before any check, so they start fresh
        // even when the update is refused.
        updatefirmware_response_time = 0;
        updatefirmware_noresponse_time = 0;
        updatefirmware_sleep_time = 0;
        currentProgress = 0;

        // A null or empty path is reported through handler message 1070 instead of the usual
        // checks.
        if (!TextUtils.isEmpty(filePath) && !"".equals(filePath)) {
            if (!isConnected) {
                if (null != mSwipeControllerListener) {
                    mSwipeControllerListener.onWaitingForDevice();
                }
                return;
            }

            if (isTransfering) {
                if (null != mSwipeControllerListener) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
                }
                return;
            }
            //开启线程
            isTransfering = true;
            final Runnable updateTask = new Runnable() {
                @Override
                public void run() {
                    // Starts the transfer and blocks the worker thread; false is reported as
                    // AF_ERROR_CODE_FAILED without any polling.
                    boolean flashResult = mBlueManager.mtkUpdate(filePath);
                    if (flashResult) {
                        long fileLength = HexUtils.getFileSize(filePath);
                        HexUtils.logError(TAG, "File size :" + fileLength);
                        updatefirmware_sleep_time = 10;
                        // The polling budget is 20 ms per byte, at least 30000 ms, e.g. a
                        // 1000-byte file gives 20000, raised to 30000, which at 10 ms per poll
                        // allows 3000 polls.
                        updatefirmware_response_time = fileLength * 20;
                        if (updatefirmware_response_time < 30000) {
                            updatefirmware_response_time = 30000;
                        }
                        updatefirmware_noresponse_time = System.currentTimeMillis();
                        // Each pass sleeps 10 ms and then asks the device for its status. If the
                        // loop runs out without a final status, the task just ends and the wrapper
                        // thread clears the busy flag.
                        for (int i = 0; i < updatefirmware_response_time / 10; i++) {
                            try {
                                Thread.sleep(updatefirmware_sleep_time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Map<String, String> resMap = mBlueManager.updateFirmwareCheck();

                            final String errorCode = resMap.get("0000");
                            // "0005" is treated as idle and resets the no-response timer; "0001"
                            // ends the update with AF_ERROR_CODE_FAILED.
                            if ("0005".equals(errorCode)) {
                                HexUtils.logInfo(TAG, "-------Idle------");
                                updatefirmware_noresponse_time = System.currentTimeMillis();
                            } else if ("0001".equals(errorCode)) {
                                updatefirmware_noresponse_time = System.currentTimeMillis();
                                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                                return;
                            } else if ("0002".equals(errorCode)) {
                                HexUtils.logInfo(TAG, "-------No Response------");
                                // "0002" is tolerated until five seconds have passed since the
                                // last reset, e.g. after 5000 ms of no response the update ends
                                // with error 9001.
                                if (System.currentTimeMillis() - updatefirmware_noresponse_time >= 5000) {
                                    mSwipeControllerListener.onError(9001);
                                    return;
                                }
                            } else {
                                // Every other status must carry an ENOUGHMEMORY entry, otherwise
                                // the update fails. When the entry is present, the timer is reset
                                // and the status is compared with the UpdateFirmwareConstants
                                // codes.
                                String responsStatus = resMap.get("ENOUGHMEMORY");
                                HexUtils.logInfo(TAG, "-------responsStatus = " + responsStatus);
                                if (responsStatus == null) {
                                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                                    return;
                                }
                                updatefirmware_noresponse_time = System.currentTimeMillis();//重置时间
                                if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_UPDATE_FINISHED)) {
                                    isTransfering = false;
                                    mSwipeControllerListener.onUpdataFirmwareProcess(100);
                                    mSwipeControllerListener.onUpdataFirmwareSuccess();
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_NO_UPDATE)) {
                                    continue;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_UPDATING)) {
                                    // Progress is packets sent times packet length times 100
                                    // divided by file size, e.g. 40 packets of 256 bytes in a
                                    // 20480-byte file give 50; values above 100 are not reported.
                                    float progress = (float) (Double.parseDouble(resMap.get("CURRENTPACKATTERNUM")) * Integer.parseInt(resMap.get("PACKETLENGTH")) * 100) / fileLength;

                                    if (progress <= 100) {
                                        HexUtils.logError(TAG, "currentPackJNum :" + progress);
                                        dealUpdateFirmwareProgress(progress);
                                    }
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_LOW_POWER)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_LOW_POWER);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_NOT_INTEGRAL)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_NOT_INTEGRAL);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_LOST_PACKAGE)) {
                                    // A lost-package status with packet number "FF" is reported as
                                    // a cancel, and any other packet number as a lost package.
                                    if ("FF".equals(resMap.get("CURRENTPACKATTERNUM"))) {
                                        mSwipeControllerListener.onError(
                                                AFErrorCode.AF_ERROR_CODE_CANCEL);
                                        return;
                                    }
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_LOST_PACKAGE);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_LL_NOT_ALLOWED)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_LL_NOT_ALLOWED);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_LH_NOT_ALLOWED)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_LH_NOT_ALLOWED);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_HL_NOT_ALLOWED)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_HL_NOT_ALLOWED);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_HH_NOT_ALLOWED)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_HH_NOT_ALLOWED);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_TERMINATION)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_TERMINATION);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_NOT_SUPPORTED)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_NOT_SUPPORTED);
                                    return;
                                } else if (errorCode.equals(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_FILE_EMPTY)) {
                                    mSwipeControllerListener.onError(
                                            UpdateFirmwareConstants.AFFIRMWAREUPDATEERROR_FILE_EMPTY);
                                    return;
                                } else {
                                    // An unrecognised status fails only on the last allowed poll,
                                    // with error 9001; earlier ones are ignored and polling
                                    // continues.
                                    if (i == updatefirmware_response_time / 10 - 1) {
                                        mSwipeControllerListener.onError(9001);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                        isTransfering = false;
                    }
                }
            };
            // The task runs on its own thread, and the finally block clears the busy flag however
            // it ends, including by an exception.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateTask.run();
                    } finally {
                        isTransfering = false;
                    }
                }
            }).start();

        } else {
            mHandler.sendEmptyMessage(1070);
        }

    }

    final void dealUpdateFirmwareProgress(float updatefirmware_progress_now) {
        HexUtils.logDebug(TAG, "enter dealUpdateFirmwareProgress ......");
        // Posts only when the value changes, so repeated identical progress is not re-sent. The
        // Runnable reads currentProgress when it runs, so it reports the latest value at that
        // time.
        if ((updatefirmware_progress_now != currentProgress)) {
            currentProgress = updatefirmware_progress_now;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeControllerListener.onUpdataFirmwareProcess(currentProgress);
                }
            });
        }
    }

    public void screenShowMessage(int data) {
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        // Only 0 and 1 are accepted. isStartCSwipe is true only for the duration of the blocking
        // selectSlot call, which is the window in which cancelSwipe posts its message.
        if (data != 0 && data != 1) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
            return;
        }

        if (mBlueManager != null) {
            isStartCSwipe = true;
            mBlueManager.selectSlot(data);
            isStartCSwipe = false;
        } else {
            HexUtils.logError(TAG, "screenShowMessage... mBlueManager is null");
        }
    }

    public void generateQRCode(final int type, final String amount) {
        if (!TextUtils.isEmpty(amount) && !"".equals(amount)) {
            // checkDevicesState tests the adapter, the connection and the busy flag in that order;
            // the first failing check reports its own error and stops the call.
            boolean isOperationAllowed = checkDevicesState(3002);
            if (isOperationAllowed) {
                isTransfering = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread; the response also replaces mResMap before
                        // responseController reads it.
                        Map<String, String> resMap = mBlueManager.requestDisplayQRCode(type, amount);
                        mResMap = resMap;
                        isTransfering = false;
                        responseController(resMap);
                    }
                }).start();
            }
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_GENERATE_QR_CODE);
        }
    }

    private void getESignatureData(int type, String regionCode) {
        HexUtils.logDebug(TAG, "enter getESignatureData ......");
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }
        // The region code may be null, empty or exactly 8 characters; any other length raises
        // AF_ERROR_CODE_PARAM.
        if (regionCode != null && regionCode.length() != 8 && regionCode.length() != 0) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_PARAM);
            return;
        }

        isTransfering = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first exchange returns the signature length, and dealGetESignatureLength
                // then reads the data in chunks on the same worker thread.
                Map<String, String> resMap = mBlueManager.requestESignature(
                        type, regionCode);
                isTransfering = false;
                dealGetESignatureLength(resMap);
            }
        }).start();
    }

    private boolean checkDevicesState(final int functionId) {
        // Unlike the other checks in this class, this one also requires the Bluetooth adapter to
        // be switched on.
        if (!mBluetoothAdapter.isEnabled()) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_BLT_SERVICE_NOTOPEN);
            return false;
        }

        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return false;
        }

        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return false;
        }

        return true;
    }

    final void changeList() {
        // Rebuilds the shared list in place from BlueManager's current devices, logging each
        // address as it is added.
        mDeviceList.clear();
        for (AFDevice device : mBlueManager.getDevices()) {
            HexUtils.logError(TAG, "address::" + device.getAddress());
            mDeviceList.add(device);
        }
    }

    /**
     * Interprets a card-detection response: it sets the card type and PIN flags, reports the card,
     * and posts follow-up handler messages for IC cards needing no PIN and for magnetic cards.
     */
    final void dealOpenDevice(Map<String, String> tMap) {
        HexUtils.logDebug(TAG, "dealOpenDevice...");
        if (tMap == null) {
            HexUtils.logDebug(TAG, "dealOpenDevice...tMap is null");
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }
        String errorCode = tMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_SEARCHCARD);
            return;
        } else if ("0006".equals(errorCode)) {
            mSwipeControllerListener.onPressCancelKey();
            return;
        } else if ("0007".equals(errorCode)) {
            mSwipeControllerListener.onCancelSwiper();
            return;
        } else if ("0000".equals(errorCode)) {
            String execResult = tMap.get("01"); //0x01 磁条卡     0x02 IC 卡    0x03 非接卡
            int execReslutInt;
            boolean needPin = false;
            if (execResult != null) {
                // Key 01 is parsed as decimal, e.g. "02" gives 2; a missing key ends processing
                // with no callback.
                execReslutInt = Integer.parseInt(execResult);
            } else {
                return;
            }

            //如果付款方式是插卡
            if (execReslutInt == 2) {
                mCardType = AFCardType.IC_CARD;
                String emvErrString = tMap.get("02");  //EMV标准错误码
                // 4000 is only a starting value; a non-numeric EMV code is passed to
                // onEMVErrorCode and the PIN fields keep their previous values.
                int emvErrInt = 4000;
                if (emvErrString != null) {
                    try {
                        emvErrInt = Integer.parseInt(emvErrString);
                        // 9000 needs no PIN, 9099 needs a PIN of type 0, and 9080 to 9083 need a
                        // PIN of type 1 with 0 to 3 retries, e.g. 9082 gives 2 retries. Other
                        // codes leave the fields unchanged.
                        switch (emvErrInt) {
                            //EMV错误码
                            case 9000:
                                needPinResult = 0;
                                break;
                            case 9099:
                                needPinResult = 1;
                                pinType = 0;
                                break;
                            case 9080:
                                needPinResult = 1;
                                retriesNumber = 0;
                                pinType = 1;
                                break;
                            case 9081:
                                needPinResult = 1;
                                retriesNumber = 1;
                                pinType = 1;
                                break;
                            case 9082:
                                needPinResult = 1;
                                retriesNumber = 2;
                                pinType = 1;
                                break;
                            case 9083:
                                needPinResult = 1;
                                retriesNumber = 3;
                                pinType = 1;
                                break;
                            default:
                                break;
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        mSwipeControllerListener.onEMVErrorCode(emvErrString);
                    }
                }
                //如果付款方式是刷卡
            } else if (execReslutInt == 1) {
                mCardType = AFCardType.MAGNETIC_CARD;
                needPinResult = 0;
            } else if (execReslutInt == 3) {
                // RF cards always need a PIN; an unknown type raises AF_ERROR_CODE_FAILED but
                // still falls through to onDetectedCard with the previous card type.
                mCardType = AFCardType.RF_CARD;
                needPinResult = 1;
            } else {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            }

            // The PIN flag is true exactly when needPinResult is 1, because needPin is always
            // false here.
            mSwipeControllerListener.onDetectedCard(mCardType, needPinResult == 1 ?
                            true : needPin,
                    pinType, retriesNumber);

            // Follow-ups are posted only when no exchange is in progress: 1025 for an IC card
            // needing no PIN and 1021 for a magnetic card; RF cards wait for the PIN step.
            if (needPinResult == 0 && execReslutInt == 2) {
                if (!isTransfering) {
                    mHandler.sendEmptyMessage(1025);
                }
            } else if (execReslutInt == 1) {
                if (!isTransfering) {
                    mHandler.sendEmptyMessage(1021);
                }
            }
        } else {
            mSwipeControllerListener.onEMVErrorCode(errorCode);
        }
    }

    /**
     * Turns a magnetic-track response into card fields, or returns null after reporting an error.
     * NEEDINSERTICC is "1" for status "0005" (returned at once) or chip flag "01", and "0"
     * otherwise.
     */
    final Map<String, String> getTrackInfoTLV(Map<String, String> resMap) {
        Map<String, String> cardInfo = new HashMap<String, String>();

        HexUtils.logDebug(TAG, "getTrackInfoTLV...");
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GETTRACK);
            return null;
        } else if ("0003".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_OPERATE_MS_CARD);
            return null;
        } else if ("0005".equals(errorCode)) {
            cardInfo.put("NEEDINSERTICC", "1");
            return cardInfo;
        }
        cardInfo.put("NEEDINSERTICC", "0");

        // Key 01 must be exactly "00"; any other value, or none, is reported as a card-number read
        // error.
        String responseStatus = resMap.get("01");
        if (responseStatus != null) {
            switch (responseStatus) {
                case "00":// 响应正常
                    break;
                default:
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_CARD_NUMBER);
                    return null;
            }
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_CARD_NUMBER);
            return null;
        }

        String chipCardExist = resMap.get("02");
        // Chip flag "00" keeps NEEDINSERTICC at "0" and "01" sets it to "1"; other values are only
        // logged.
        if (chipCardExist != null) {
            switch (chipCardExist) {
                case "00": // 不存在
                    cardInfo.put("NEEDINSERTICC", "0");
                    break;
                case "01":// 存在
                    cardInfo.put("NEEDINSERTICC", "1");
                    break;
                default:
                    HexUtils.logError(TAG, "ERROR-Abnormal response data");
                    break;
            }
        }

        String pan = resMap.get("05");
        String cardNumber = pan;
        if (pan != null) {
            // Every uppercase F is removed, not only trailing ones, e.g. "1234567890123F" becomes
            // "1234567890123". The result is also kept in mCardNumber for the PIN step.
            cardNumber = pan.replaceAll("F", "");
            cardInfo.put("CARDNUMBER", cardNumber);
            mCardNumber = cardNumber;
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_CARD_NUMBER);
            return null;
        }

        String expired = resMap.get("06");
        if (expired != null) {
            cardInfo.put("EXPIRED", expired);
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_CARD_NUMBER);
            return null;
        }

        String service = resMap.get("08");
        // The service code is required; null, empty, "00" and "FF" are all reported as a track 2
        // read error.
        if (service == null || service.length() == 0 || "00".equals(service)
                || "FF".equals(service)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_TRACK2);
            return null;
        }

        resMap.get("09");

        String track2 = resMap.get("0A");
        if (track2 != null && track2.length() > 0) {
            // Track 2 also has every F removed, and its length is taken after removal; track 3 is
            // stored unchanged with its own length.
            String tempTrack2 = track2.replaceAll("F", "");
            cardInfo.put("TRACK2", tempTrack2);
            cardInfo.put("TRACK2LENGTH", String.valueOf(tempTrack2.length()));

        }

        String track3 = resMap.get("0B");
        if (track3 != null) {
            cardInfo.put("TRACK3", track3);
            cardInfo.put("TRACK3LENGTH", String.valueOf(track3.length()));
        }
        HexUtils.logInfo(TAG, "cardInfo：" + cardInfo.keySet());

        return cardInfo;
    }

    /**
     * Returns key 01 unless the status is 0001 or 0002. It serves both getMac and getEncTrack, so
     * both report timeouts with the GETMAC code.
     */
    private String dealMacTLV(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealMacTLV...");
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GETMAC);
            return null;
        }

        return resMap.get("01");
    }

    private String dealPinBlock(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealPinBlock...");
        // Returns the encrypted PIN block from key 01, or null after reporting an error or a
        // timeout.
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_ENC_PINBLOCK);
            return null;
        }

        String pinBlock = resMap.get("01");

        return pinBlock;
    }

    /**
     * Maps statuses to listener calls; success produces only a log line and no callback.
     */
    final void dealScreenDisplayMsgForListener(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealScreenDisplayMsgForListener...");
        if (resMap == null) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_PINBLOCK);
            return;
        } else if ("0006".equals(errorCode)) {
            mSwipeControllerListener.onPressCancelKey();
            return;
        } else if ("0007".equals(errorCode)) {
            mSwipeControllerListener.onCancelSwiper();
            return;
        }
        HexUtils.logDebug(TAG, "MSG Success........");
    }

    /**
     * 处理密码数据
     *
     * @param resMap 参数数据
     */
    final void dealPinBlockForListener(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealPinBlock...");
        // A null map is reported as AF_ERROR_CODE_FAILED; 0006 and 0007 are reported as
        // cancellations like in the other handlers.
        if (resMap == null) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }

        String errorCode = null;
        String pinBlock = null;
        Map<String, String> pinBlockMap = new HashMap<String, String>();

        errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_PINBLOCK);
            return;
        } else if ("0006".equals(errorCode)) {
            mSwipeControllerListener.onPressCancelKey();
            return;
        } else if ("0007".equals(errorCode)) {
            mSwipeControllerListener.onCancelSwiper();
            return;
        }
        // A response without key 01 is a failure even when its status is success.
        pinBlock = resMap.get("01");
        if (pinBlock == null) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }

        pinBlockMap.put("PINBLOCK", pinBlock);
        mSwipeControllerListener.onReturnPinBlock(pinBlockMap);

        // After the PIN is returned, a card that needed one gets its follow-up when no exchange is
        // in progress: IC cards post 1025 to complete the trade, RF cards post 1069, and magnetic
        // cards get none.
        if (needPinResult == 1) {
            switch (mCardType) {
                case MAGNETIC_CARD:
                    break;

                case IC_CARD:
                    if (!isTransfering) {
                        mHandler.sendEmptyMessage(1025);
                    }
                    break;

                case RF_CARD:
                    if (!isTransfering) {
                        mHandler.sendEmptyMessage(1069);
                    }
                    break;
            }
        }
    }

    /**
     * 获取特殊业务金额
     *
     * @param resMap 传输指令后，返回的数据集合
     */
    final void dealMoneyForListener(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealMoneyBlock...");
        // Reports the amount from key 01; any status other than 0001, 0002 and 0006 is treated as
        // success.
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_MONEY);
            return;
        } else if ("0006".equals(errorCode)) {
            mSwipeControllerListener.onPressCancelKey();
            return;
        }
        String money = resMap.get("01");
        if (money == null) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }
        mSwipeControllerListener.onReturnMoney(money);
    }

    /**
     * A timeout here is reported with the GET_MONEY code. Any status other than 0001, 0002 and
     * 0006 counts as success and calls onGenerateQRCodeSuccess.
     */
    final void responseController(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "responseDataMap...");
        String errorCode = null;
        // Reads the status from the map passed in by generateQRCode.
        errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_MONEY);
            return;
        } else if ("0006".equals(errorCode)) {
            mSwipeControllerListener.onPressCancelKey();
            return;
        }

        mSwipeControllerListener.onGenerateQRCodeSuccess();
    }


    /**
     * Returns the time under key 01, or null after reporting an error; a timeout uses the
     * GET_MONEY code.
     */
    private String dealGetTime(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealGetTime...");

        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_MONEY);
            return null;
        }

        String time = resMap.get("01");

        return time;
    }

    final void dealGetESignatureLength(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealGetESignatureLength...");
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_GET_MONEY);
            return;
        } else if ("0006".equals(errorCode)) {
            mSwipeControllerListener.onPressCancelKey();
            return;
        } else if ("0007".equals(errorCode)) {
            mSwipeControllerListener.onCancelSwiper();
            return;
        }
        String data = resMap.get("01");

        // Key 01 holds the signature length as at most four hex digits. Data is read in 200-unit
        // chunks plus a remainder, e.g. "01F4" is 500, read as offsets 0 and 200 for 200 each and
        // then 400 for 100.
        if (data != null && data.length() != 0 && data.length() <= 4) {
            int lenInt = Integer.parseInt(data, 16);
            HexUtils.logDebug(TAG, "dealGetESignatureLength...iDataLen = " + lenInt);
            String signatureData = "";
            int everyPiceSize = 200;
            int caseTotal = lenInt / everyPiceSize;
            int caseMod = lenInt % everyPiceSize;
            int loop = 0;
            for (loop = 0; loop < caseTotal; loop++) {
                if (mBlueManager != null) {
                    mResMap = mBlueManager.getESignatureData(
                            loop * everyPiceSize, everyPiceSize);
                } else {
                    HexUtils.logError(TAG, "dealGetESignatureLength... mBlueManager is null");
                    return;
                }
                errorCode = mResMap.get("0000");
                // Any chunk whose status is not "0000" ends the read with AF_ERROR_CODE_FAILED and
                // discards the data gathered so far.
                if (!"0000".equals(errorCode)) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                    return;
                } else {
                    signatureData = signatureData + mResMap.get("01");
                }
            }

            if (caseMod > 0) {
                if (mBlueManager != null) {
                    mResMap = mBlueManager.getESignatureData(
                            loop * everyPiceSize, caseMod);
                } else {
                    HexUtils.logError(TAG, "dealGetESignatureLength... mBlueManager is null");
                    return;
                }
                errorCode = mResMap.get("0000");
                if (!"0000".equals(errorCode)) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
                    return;
                } else {
                    signatureData = signatureData + mResMap.get("01");
                }
            }

            // Chunks are concatenated in order; an empty result after all reads is reported as a
            // failure.
            if (signatureData.length() > 0) {
                mSwipeControllerListener.onGetESignatureData(signatureData);
            } else {
                HexUtils.logError(TAG, "dealGetESignatureLength... error,signatureData::" +
                        signatureData);
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            }

        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_RETURN_DATA);
            return;
        }
    }

    /**
     * Returns true unless the status is 0001 or 0002, each of which is reported to the listener.
     */
    private boolean dealSetTime(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealMoneyBlock...");
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return false;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_SET_DATETIME);
            return false;
        }
        return true;
    }

    /**
     * Reads the second-stage result: DF75 "01" or "02" passes that number and key 02 to onPBOCTwo,
     * "00" or a missing DF75 means no data received, "05" means the service is not allowed, and
     * anything else is a transaction exception. A DF75 key present with a null value produces no
     * callback.
     */
    final void dealPBOCTransTwoTLV(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealPBOCTransTwoTLV...");
        String errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_PBOC_TWO);
            return;
        } else if ("0003".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_OPERATE_IC_CARD);
            return;
        }

        String track2Message = resMap.get("02");

        if (resMap.containsKey("DF75")) {
            String temp = resMap.get("DF75");
            if (temp != null) {
                if (temp.equals("01")) {
                    mSwipeControllerListener.onPBOCTwo(1, track2Message);
                } else if (temp.equals("02")) {
                    mSwipeControllerListener.onPBOCTwo(2, track2Message);
                } else if (temp.equals("00")) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_NO_RECEIVE_DATA);
                } else if (temp.equals("05")) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANS_SERVICE_NOTALLOW);
                } else {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANS_EXCEPTION);
                }
            }
        } else {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_NO_RECEIVE_DATA);
        }
    }


    /**
     * Builds IC card fields, or returns null after reporting an error. Without DF75 it returns an
     * empty map, with no ICDATA or track fields.
     */
    final Map<String, String> dealPBOCTransTLV(Map<String, String> resMap) {
        HexUtils.logDebug(TAG, "dealPBOCTransTLV...");
        String errorCode = null;
        Map<String, String> cardInfo = new HashMap<String, String>();

        errorCode = resMap.get("0000");
        if ("0001".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return null;
        } else if ("0002".equals(errorCode)) {
            mSwipeControllerListener.onTimeout(AFErrorCode.AF_TIMEOUT_CODE_ICCARD);
            return null;
        } else if ("0003".equals(errorCode)) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_OPERATE_IC_CARD);
            return null;
        }

        String response = resMap.get("DF75");
        if (response != null) {
            int res = 4000;
            try {
                // DF75 is parsed as decimal: 9000, 9099 or 0 (so "0000" is accepted) copy tag 55
                // into ICDATA. Other numbers go to onError as the code itself, and non-numeric
                // text to onEMVErrorCode.
                res = Integer.parseInt(response);

                if (res == 9000) {
                    cardInfo.put("ICDATA", resMap.get("55"));    //获取IC 卡数据

                } else if (res == 9099) {
                    cardInfo.put("ICDATA", resMap.get("55"));    //获取IC 卡数据

                } else if (res == 0) {
                    cardInfo.put("ICDATA", resMap.get("55"));    //获取IC 卡数据

                } else {
                    mSwipeControllerListener.onError(res);
                    return null;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mSwipeControllerListener.onEMVErrorCode(response);
                return null;
            }

            //获取磁道信息
            String temp = resMap.get("57");
            // Tag 57 is required; every F is removed before its length is taken.
            if (temp != null) {
                temp = temp.replaceAll("F", "");
                cardInfo.put("TRACK2LENGTH", String.valueOf(temp.length()));
                cardInfo.put("TRACK2", temp);
            } else {
                mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_TRACK2);
                return null;
            }

            //获取卡号
            temp = resMap.get("5A");
            // Tag 5A is optional, but if present it must leave some characters after F removal;
            // the result also replaces mCardNumber.
            if (temp != null) {
                mCardNumber = temp.replaceAll("F", "");
                if ("".equals(mCardNumber)) {
                    mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_READ_CARD_NUMBER);
                    return null;
                } else {
                    cardInfo.put("CARDNUMBER", mCardNumber);
                }
            }

            //获取卡序列号
            temp = resMap.get("5F34");
            // A missing or empty sequence number or expiry date is stored as "00" instead of
            // failing.
            if (temp != null && !"".equals(temp)) {
                cardInfo.put("CRDSQN", temp);
            } else {
                cardInfo.put("CRDSQN", "00");
            }

            //获取有效期
            temp = resMap.get("5F24");
            if (temp != null && !"".equals(temp)) {
                cardInfo.put("EXPIRED", temp);
            } else {
                cardInfo.put("EXPIRED", "00");
            }

        }
        HexUtils.logInfo(TAG, "cardInfo：" + cardInfo.keySet());
        return cardInfo;
    }

    private void cancelTrade() {
        // Goes through the handler, so the cancel and onCancelSwiper run on the handler's thread
        // rather than the caller's.
        mHandler.sendEmptyMessage(1065);
    }

    private void cancelTrade_onlySend() {
        mHandler.sendEmptyMessage(1066);
    }

    public void loadDeviceParam(List<String> tags) {
        if (!isConnected) {
            mSwipeControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_TRANSMITING);
            return;
        }

        // Blocks the caller. Allows 1 to 30 entries, half the CA limit in loadCAData, and anything
        // outside that range raises AF_ERROR_CODE_FAILED.
        int tagCount = tags.size();

        if (tagCount > 30 || tagCount <= 0) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return;
        }
        isTransfering = true;

        for (int i = 0; i < tagCount; i++) {
            // Only the part after the first two hex characters is parsed as TLV, while the whole
            // entry is sent, with type 1, its index and the total count.
            String hexData = tags.get(i).substring(2);
            byte[] dataBytes = HexUtils.hexToBytes(hexData);
            if (dataBytes == null) {
                mSwipeControllerListener.onError(i);
                break;
            }
            ArrayList<ParamInfo> paramList = HexUtils.parseTlv(dataBytes);
            if (paramList != null) {
                Map<String, String> deviceParamMap = HexUtils.tlvToMap(paramList, 2);
                for (String initTag : deviceParamMap.keySet()) {
                    if ("9F06".equals(initTag)) {
                        String aidRidText = deviceParamMap.get(initTag);
                        String startTag = BlueManager.buildTlvLong(
                                "9F06", aidRidText);
                        StringBuilder appendRes = new StringBuilder(startTag);
                        appendRes.insert(4, "00");
                        tagAidList.add(appendRes.toString());
                        appendRes.setLength(0);
                        break;
                    }
                }

                paramList.clear();
                deviceParamMap.clear();

                // Each entry is sent only after its TLV parsed; a rejected entry reports its index
                // and stops the loop.
                loadDeviceParamMap = mBlueManager.loadDeviceParam(1, i, tags.get(i), tagCount);
                boolean response = commandEmvResponse(loadDeviceParamMap);
                if (response) {
                    successCount++;
                } else {
                    mSwipeControllerListener.onError(i);
                    break;
                }
            } else {
                HexUtils.logError(TAG, "Load Device Param Error");
                mSwipeControllerListener.onError(i);
                break;
            }
        }

        isTransfering = false;
        // Full success with at least one recorded AID posts onLoadParameterSuccess to the handler
        // thread. Otherwise message 1079 is posted, which re-reports the device as connected
        // instead of a failure.
        if (successCount == tagCount) {//配置成功
            successCount = 0;
            if (tagAidList.size() > 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeControllerListener.onLoadParameterSuccess();
                    }
                });
            } else {
                HexUtils.logError(TAG, "The Aid List is Null");
                mHandler.sendEmptyMessage(1079);
                successCount = 0;
            }
        } else {
            mHandler.sendEmptyMessage(1079);
            successCount = 0;
        }
    }

    /**
     * Returns true only for status "0000". "0001" reports AF_ERROR_CODE_FAILED and returns false,
     * and any other status returns false with no listener call.
     */
    private boolean commandEmvResponse(Map<String, String> map) {
        if (map == null) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
            return false;
        }
        String value = map.get("0000");
        if (value.equals("0001")) {
            mSwipeControllerListener.onError(AFErrorCode.AF_ERROR_CODE_FAILED);
        } else if (value.equals("0000")) {
            return true;
        }
        return false;
    }

}
