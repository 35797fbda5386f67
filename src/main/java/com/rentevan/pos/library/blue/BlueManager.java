package com.rentevan.pos.library.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.rentevan.pos.library.bluetooth.DeviceConnector;
import com.rentevan.pos.library.bluetooth4.BleDevice;
import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.inter.BlueStateListener;
import com.rentevan.pos.library.inter.UpdateFirmwareConstants;
import com.rentevan.pos.library.util.DesCipher;
import com.rentevan.pos.library.util.DigestUtil;
import com.rentevan.pos.library.util.FrameBuilder;
import com.rentevan.pos.library.util.HexUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BlueManager {
  private static final String TAG = "BlueManager";
  private static final int MSG_STOP_DISCOVERY = 1;
  private static BlueManager instance;
  BleDevice validator;
  DeviceConnector connector;
  BlueStateListener stateListener;
  List<String> nameList = null;
  List<String> filterList = null;
  private boolean isBle = false;
  List<AFDevice> devices = new ArrayList<>();
  private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  private boolean discovering = false;
  String deviceAddress;
  long timeout;
  AFDevice connectedDevice;
  static WeakReference<Context> contextRef;
  private char sequence = 0; // 流水号
  private byte[] lastSendBytes = null;
  private int blockSize = 256;
  private int packetIndex = 1;
  private int totalLength = 0;
  private int startOffset = 0;
  private int currentLength = 0;
  private int chunkLength = 0;
  private Map<String, String> userInfo = new HashMap<>();
  private static final long OPEN_TIMEOUT = 20000L;
  private static final int FIRMWARE_BLOCK = 256;
  private final Map<String, String> firmwareState = new HashMap<>(java.util.Collections.singletonMap("0000", "0005"));

  private BlueManager() {
  }

  private boolean receiverRegistered;
  private Context receiverContext;

  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
  private static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
  private BroadcastReceiver bluetoothReceiver = new BluetoothEventReceiver(this);
  private Handler timeoutHandler = new TimeoutHandler(this);

  @Override
  protected final void finalize() {
    try {
      super.finalize();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static BlueManager getInstance(Context context, BlueStateListener listener) {
    contextRef = new WeakReference<Context>(context);
    if (instance == null) {
      HexUtils.logDebug(TAG, "blueManager is null and new instance");
      instance = new BlueManager();
      instance.isBle = false;
      HexUtils.logDebug(TAG, "isBLE::false");
      instance.connector = new DeviceConnector();

      if (instance.receiverRegistered)
        instance.unregisterBluetoothReceiver();
      instance.registerBluetoothReceiver();
    }

    instance.stateListener = listener;
    return instance;
  }

  public final void startDiscovery(int delay) {
    if (this.devices != null) {
      this.devices.clear();
    }

    this.discovering = true;
    HexUtils.logDebug(TAG, "正在搜索>>>蓝牙版本:3.0");
    this.bluetoothAdapter.startDiscovery();
    this.timeoutHandler.sendEmptyMessageDelayed(MSG_STOP_DISCOVERY, delay * 1000);
  }

  public final void stopDiscovery() {
    HexUtils.logDebug(TAG, "stopDiscovery...");
    if (discovering) {
      this.discovering = false;
      HexUtils.logDebug(TAG, "\n\n *******************************  stopDiscovery...【1】");
      this.bluetoothAdapter.cancelDiscovery();
    }
  }

  public final void connectDevice(int connectType, String addStr, long timeout) {
    this.deviceAddress = addStr;
    this.timeout = timeout;
    if (connectType == 0) {
      BluetoothDevice mBluetoothDevice = this.bluetoothAdapter.getRemoteDevice(addStr);
      try {
        Boolean returnValue = false;
        if (mBluetoothDevice.getBondState() == 10) {
          Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
          HexUtils.logInfo(TAG, "开始配对");
          createBondMethod.invoke(mBluetoothDevice);
        } else if (mBluetoothDevice.getBondState() == 12) {
          connectToDevice(addStr, timeout);
          HexUtils.logInfo(TAG, "设备已配对");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (connectType == 1) {
      connectToDevice(addStr, timeout);
    }

  }

  public final void connectToDevice(String addStr, long timeout) {
    this.stopDiscovery();
    HexUtils.logDebug(TAG, "startConnect>>>addStr::" + addStr);
    Thread connThread = new Thread(new ConnectTask(this, addStr, timeout));
    connThread.start();
  }

  private String connectUnnamedDevice(String addStr, long timeout) {
    String name = null;
    HexUtils.logDebug(TAG, "connectNoneNameDevice>>>addStr::" + addStr);

    try {
      this.connector.connectDevice(addStr, contextRef.get(), timeout);

      if (this.connector.isConnected()) {
        HexUtils.logDebug(TAG, "connectNoneNameDevice>>>success:" + addStr);
        this.connectedDevice = this.connector.getDevice();
        name = this.connectedDevice.getDeviceName();
      } else {
        HexUtils.logDebug(TAG, "connectNoneNameDevice>>>failed:" + addStr);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.connector.disconnect();
    return name;
  }

  private boolean initDevice(String[] infos) {
    HexUtils.logDebug(TAG, "initDevice...");

    try {
        HexUtils.logDebug(TAG, "writeDeviceInfo...");
        if (infos.length != 11) {
          return false;
        } else {
          this.nextSequence();
          String p0 = infos[0];
          String p1 = infos[1];
          String p2 = infos[2];
          String p3 = infos[3];
          String p4 = infos[4];
          String p5 = infos[5];
          String p6 = infos[6];
          String p7 = infos[7];
          String p8 = infos[8];
          String p9 = infos[9];
          String p10 = infos[10];
          String tlv01 = "";
          if (p0 != null && !"".equals(p0)) {
            tlv01 = buildTlvLong("01", p0);
          }

          String tlv02 = "";
          if (p1 != null && !"".equals(p1)) {
            tlv02 = buildTlvLong("02", p1);
          }

          String tlv03 = "";
          if (p2 != null && !"".equals(p2)) {
            tlv03 = buildTlvLong("03", p2);
          }

          String tlv04 = "";
          if (p3 != null && !"".equals(p3)) {
            tlv04 = buildTlvLong("04", p3);
          }

          String tlv05 = "";
          if (p4 != null && !"".equals(p4)) {
            tlv05 = buildTlvLong("05", p4);
          }

          String tlv06 = "";
          if (p5 != null && !"".equals(p5)) {
            while (p5.length() < 32) {
              p5 = p5 + "F";
            }

            tlv06 = buildTlvLong("06", p5);
          }

          String tlv07 = "";
          if (p6 != null && !"".equals(p6)) {
            tlv07 = buildTlvLong("07", p6);
          }

          String tlv08 = "";
          if (p7 != null && !"".equals(p7)) {
            tlv08 = buildTlvLong("08", p7);
          }

          String tlv09 = "";
          if (p8 != null && !"".equals(p8)) {
            tlv09 = buildTlvLong("09", p8);
          }

          String tlv0A = "";
          if (p9 != null && !"".equals(p9)) {
            tlv0A = buildTlvLong("0A", p9);
          }

          String tlv0B = "";
          if (p10 != null && !"".equals(p10)) {
            tlv0B = buildTlvLong("0B", p10);
          }

          String cmd = tlv01 + tlv02 + tlv03 + tlv04 + tlv05 + tlv06 + tlv07 + tlv08 + tlv09 + tlv0A + tlv0B;
          byte[] sendBytes = HexUtils.hexToBytes(cmd);
          this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)3, this.sequence, sendBytes, (char)3);
          HexUtils.logDebug(TAG, "sendMsg::" + this.lastSendBytes);
          byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
          HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
          return this.isResponseOk(revBytes, (char)241, (char)3);
        }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private boolean runPersonalizeStep(String[] dataArray, int step) {
    int length;
    do {
      if (dataArray == null) return false;
      length = dataArray.length;

      HexUtils.logWarn(TAG, "================================================");
      HexUtils.logWarn(TAG, "个人化第" + step + "步开始");
      String data = dataArray[step - 1];
      if (data.length() < 6) return false;
      this.nextSequence();
      String p1p2 = data.substring(0, 4);
      String papdu = data.substring(4);
      byte[] apdu = HexUtils.hexToBytes(papdu);
      byte[] p1p2Bytes = HexUtils.hexToBytes(p1p2);
      this.lastSendBytes = FrameBuilder.buildFrame((char) 65, (char) 70, (char) 47, HexUtils.toChar(p1p2Bytes[0]), HexUtils.toChar(p1p2Bytes[1]), this.sequence, apdu, (char) 3);
      byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
      HexUtils.logDebug(TAG, "个人化第" + step + "步>>>revBytes::" + HexUtils.bytesToHex(revBytes));
      if (!this.isResponseOk(revBytes, HexUtils.toChar(p1p2Bytes[0]), HexUtils.toChar(p1p2Bytes[1]))) {
        HexUtils.logError(TAG, "个人化第" + step + "步接收数据错误！！！");
        return false;
      }

      HexUtils.logInfo(TAG, "个人化第" + step + "步接收数据成功...");
      ++step;
    } while (step != length + 1);
    return true;
  }

  private boolean writeDeviceInfo(String[] infos) {
    HexUtils.logDebug(TAG, "writeDeviceInfo...");

    if (infos.length != 11) return false;
    this.nextSequence();
    String p0 = infos[0];
    String p1 = infos[1];
    String p2 = infos[2];
    String p3 = infos[3];
    String p4 = infos[4];
    String p5 = infos[5];
    String p6 = infos[6];
    String p7 = infos[7];
    String p8 = infos[8];
    String p9 = infos[9];
    String p10 = infos[10];
    String tlv01 = "";
    if (p0 != null && !"".equals(p0)) {
      tlv01 = buildTlvLong("01", p0);
    }

    String tlv02 = "";
    if (p1 != null && !"".equals(p1)) {
      tlv02 = buildTlvLong("02", p1);
    }

    String tlv03 = "";
    if (p2 != null && !"".equals(p2)) {
      tlv03 = buildTlvLong("03", p2);
    }

    String tlv04 = "";
    if (p3 != null && !"".equals(p3)) {
      tlv04 = buildTlvLong("04", p3);
    }

    String tlv05 = "";
    if (p4 != null && !"".equals(p4)) {
      tlv05 = buildTlvLong("05", p4);
    }

    String tlv06 = "";
    if (p5 != null && !"".equals(p5)) {
      while (p5.length() < 32) {
        p5 = p5 + "F";
      }

      tlv06 = buildTlvLong("06", p5);
    }

    String tlv07 = "";
    if (p6 != null && !"".equals(p6)) {
      tlv07 = buildTlvLong("07", p6);
    }

    String tlv08 = "";
    if (p7 != null && !"".equals(p7)) {
      tlv08 = buildTlvLong("08", p7);
    }

    String tlv09 = "";
    if (p8 != null && !"".equals(p8)) {
      tlv09 = buildTlvLong("09", p8);
    }

    String tlv0A = "";
    if (p9 != null && !"".equals(p9)) {
      tlv0A = buildTlvLong("0A", p9);
    }

    String tlv0B = "";
    if (p10 != null && !"".equals(p10)) {
      tlv0B = buildTlvLong("0B", p10);
    }

    String cmd = tlv01 + tlv02 + tlv03 + tlv04 + tlv05 + tlv06 + tlv07 + tlv08 + tlv09 + tlv0A + tlv0B;
    byte[] sendBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)3, this.sequence, sendBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + this.lastSendBytes);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    return this.isResponseOk(revBytes, (char)241, (char)3);
  }

  private boolean deleteInitData() {
    HexUtils.logDebug(TAG, "deleteInitData...");
    this.nextSequence();
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes = FrameBuilder.buildFrame('A', 'F', '/', '\u001c', '\u001a', this.sequence, null, '\u0003'), 0);
    HexUtils.logDebug(TAG, "receiveRes::" + revBytes);
    return this.isResponseOk(revBytes, (char)28, (char)26);
  }

  private boolean writeUserInfo(String userinfo) {
    HexUtils.logDebug(TAG, "writeUserInfo...");
    if (userinfo == null) {
      return false;
    } else {
      int infoLength = userinfo.length();
      HexUtils.logDebug(TAG, "il::" + infoLength);
      if (infoLength == 0) {
        return false;
      } else {
        try {
          int pagesize = this.blockSize;
          int offset = 0;
          byte[] infoBytes = userinfo.getBytes("UTF-8");
          char lenH = (char)(infoBytes.length >> 8);
          char lenL = (char)(infoBytes.length - (lenH << 8));
          // two length bytes followed by the user info
          String framedInfo = "" + lenH + lenL + userinfo;
          byte[] totalBytes = new byte[infoBytes.length + 2];
          totalBytes[0] = (byte)lenH;
          totalBytes[1] = (byte)lenL;
          System.arraycopy(infoBytes, 0, totalBytes, 2, infoBytes.length);
          HexUtils.logDebug(TAG, "inStr::" + framedInfo);
          int totalLength = totalBytes.length;
          int pageCount = 0;
          if (totalLength % pagesize == 0) {
            pageCount = totalLength / pagesize;
          } else {
            pageCount = totalLength / pagesize + 1;
          }

          int pageIndex;
          for(pageIndex = 1; pageIndex < pageCount; ++pageIndex) {
            byte[] pageBytes = new byte[pagesize];
            System.arraycopy(totalBytes, offset, pageBytes, 0, pagesize);
            char nowaddrH = (char)(offset >> 8);
            char pagesizeH = (char)(pagesize >> 8);
            char nowaddrL = (char)(offset - (nowaddrH << 8));
            char pagesizeL = (char)(pagesize - (pagesizeH << 8));
            this.nextSequence();
            byte[] apduStrBytes = HexUtils.hexToBytes(buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes("" + nowaddrH + nowaddrL + pagesizeH + pagesizeL)) + HexUtils.bytesToHex(pageBytes)));
            HexUtils.logDebug(TAG, "apduStr::" + apduStrBytes);
            byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)6, this.sequence, apduStrBytes, (char)3);
            this.lastSendBytes = sendBytes;
            byte[] receiveBytes = this.sendAndReceive(sendBytes, 0);
            HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(receiveBytes));
            if (!this.isResponseOk(receiveBytes, (char)30, (char)6)) {
              return false;
            }

            offset = pageIndex * pagesize;
          }

          if (pageIndex == pageCount) {
            int lastSize = totalLength - offset;
            byte[] pageBytes = new byte[lastSize];
            System.arraycopy(totalBytes, offset, pageBytes, 0, lastSize);
            char nowaddrH = (char)(offset >> 8);
            char pagesizeH = (char)(lastSize >> 8);
            char nowaddrL = (char)(offset - (nowaddrH << 8));
            char pagesizeL = (char)(lastSize - (pagesizeH << 8));
            this.nextSequence();
            byte[] rdm1Bytes = HexUtils.hexToBytes(buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes("" + nowaddrH + nowaddrL + pagesizeH + pagesizeL)) + HexUtils.bytesToHex(pageBytes)));
            HexUtils.logDebug(TAG, "apduStr::" + rdm1Bytes);
            byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)6, this.sequence, rdm1Bytes, (char)3);
            this.lastSendBytes = sendBytes;
            byte[] receiveBytes = this.sendAndReceive(sendBytes, 0);
            HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(receiveBytes));
            return this.isResponseOk(receiveBytes, (char)30, (char)6);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        return false;
      }
    }
  }

  private Map<String, String> readUserInfo() {
    this.packetIndex = 1;
    this.totalLength = 0;
    this.startOffset = 0;
    this.currentLength = this.blockSize;
    this.chunkLength = this.blockSize;
    this.userInfo = new HashMap<>();
    return this.readUserInfoChunk(this.startOffset, this.chunkLength);
  }

  private Map<String, String> readUserInfoChunk(int addr, int pagesize) {
    HexUtils.logDebug(TAG, "readUserInfo");
    char addrH = (char)(addr >> 8);
    char addrL = (char)(addr - (addrH << 8));

    try {
      char pagesizeH = (char)(pagesize >> 8);
      char pagesizeL = (char)(pagesize - (pagesizeH << 8));
      this.nextSequence();
      String apdu = HexUtils.bytesToHex(HexUtils.stringToBytes("" + addrH + addrL + pagesizeH + pagesizeL));
      byte[] apduBytes = HexUtils.hexToBytes(buildTlvLong("01", apdu));
      byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)8, this.sequence, apduBytes, (char)3);
      this.lastSendBytes = sendBytes;
      byte[] revBytes = this.sendAndReceive(sendBytes, 0);
      HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
      if (revBytes == null) {
        this.userInfo.clear();
        this.userInfo.put("0000", "0001");
        return this.userInfo;
      } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
        this.userInfo.clear();
        this.userInfo.put("0000", "0002");
        return this.userInfo;
      } else {
        if (revBytes.length > 5) {
          byte status1 = revBytes[4];
          byte status2 = revBytes[5];
          if (status1 == 48 && status2 == 48) {
            this.userInfo.put("0000", "0000");
            int dataLength = revBytes.length - 6;
            byte[] tmpBytes = new byte[dataLength];
            System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
            ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
            Map<String, String> resultMap = HexUtils.tlvToMap(params, 0);
            String revStr = resultMap.get("01");
            if (revStr == null) {
              this.userInfo.clear();
              this.userInfo.put("0000", "0001");
              return this.userInfo;
            } else {
              HexUtils.logDebug(TAG, "revStr::" + revStr);
              String userInfoStr = this.userInfo.get("01");
              if (userInfoStr != null && !"".equals(userInfoStr)) {
                userInfoStr = userInfoStr + revStr;
              } else {
                userInfoStr = revStr;
              }

              HexUtils.logDebug(TAG, "curPack::" + this.packetIndex);
              if (this.packetIndex == 1) {
                char counthf = userInfoStr.charAt(0);
                char countlf = userInfoStr.charAt(1);
                if (counthf > 8) {
                  this.userInfo.put("01", "");
                  return this.userInfo;
                }

                this.totalLength = (counthf << 8) + countlf + 2;
              }

              HexUtils.logDebug(TAG, "curLen::" + this.currentLength);
              HexUtils.logDebug(TAG, "countLen::" + this.totalLength);
              HexUtils.logDebug(TAG, "ts.length::" + userInfoStr.length());
              if (this.totalLength <= this.currentLength) {
                userInfoStr = userInfoStr.substring(2, this.totalLength);
                this.userInfo.put("01", userInfoStr);
                return this.userInfo;
              } else {
                this.userInfo.put("01", userInfoStr);
                ++this.packetIndex;
                int countLength = this.totalLength - this.currentLength;
                this.chunkLength = countLength;
                this.startOffset = this.currentLength;
                int pageSize = this.blockSize;
                if (this.chunkLength >= pageSize) {
                  this.currentLength += pageSize;
                  this.chunkLength = pageSize;
                } else {
                  this.currentLength += this.chunkLength;
                }

                HexUtils.logDebug(TAG, "curLen::" + this.currentLength);
                HexUtils.logDebug(TAG, "pyAddress::" + this.startOffset);
                return this.readUserInfoChunk(this.startOffset, this.chunkLength);
              }
            }
          } else if (status1 != 48 || status2 != 55) {
            this.userInfo.clear();
            this.userInfo.put("0000", "0001");
            return this.userInfo;
          } else {
            this.userInfo.clear();
            this.userInfo.put("0000", "0002");
            return this.userInfo;
          }
        } else {
          this.userInfo.clear();
          this.userInfo.put("0000", "0001");
          return this.userInfo;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.userInfo.clear();
      this.userInfo.put("0000", "0001");
      return this.userInfo;
    }
  }

  private int sendFileOrder(String[] orders) {
    HexUtils.logDebug(TAG, "sendFileOrder...");
    return this.sendOrders(orders, 1);
  }

  private int sendOrders(String[] validateOrders, int step) {
    int len;
    do {
      HexUtils.logWarn(TAG, "================================================");
      HexUtils.logWarn(TAG, "开始发送第 " + step + " 条指令");
      len = validateOrders.length;
      String order = validateOrders[step - 1];
      if (order.length() < 4) {
        return step;
      }

      String cmd = order.substring(0, 4);
      String param = order.substring(4);
      this.nextSequence();
      byte[] cmdBytes = HexUtils.hexToBytes(cmd);
      byte[] paramBytes = HexUtils.hexToBytes(param);
      byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, HexUtils.toChar(cmdBytes[0]), HexUtils.toChar(cmdBytes[1]), this.sequence, paramBytes, (char)3);
      this.lastSendBytes = sendBytes;
      byte[] revBytes = this.sendAndReceive(sendBytes, 0);
      HexUtils.logDebug(TAG, "发送第 " + step + " 条指令结果>>>revBytes::" + HexUtils.bytesToHex(revBytes));
      if (!this.isResponseOk(revBytes, HexUtils.toChar(cmdBytes[0]), HexUtils.toChar(cmdBytes[1]))) {
        HexUtils.logError(TAG, "发送第" + step + "条指令接收数据错误...");
        return step;
      }

      HexUtils.logInfo(TAG, "发送第 " + step + " 条指令成功...");
      ++step;
    } while (step != len + 1);

    return 0;
  }

  public final Map<String, String> selectSlot(int freeByteNum) {
    this.nextSequence();
    String freeByteNumStr = String.format("%02d", freeByteNum);
    String tlv01Data = buildTlvLong("01", freeByteNumStr);
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01Data);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)16, this.sequence, tlv01DataBytes, (char)3);
    Map<String, String> result = new HashMap<>();
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    result.put("0000", this.isResponseOk(revBytes, (char)30, (char)16) ? "0000" : "0001");
    return result;
  }

  public final boolean verifyMac(byte[] masterKey, int masterMode) {
    this.nextSequence();
    byte[] mMasterKey = masterKey;
    String tlv01Data = buildTlvLong("01", HexUtils.bytesToHex(mMasterKey));
    String tlv02Data = buildTlvLong("02", String.format("%02d", masterMode));
    String cmd = tlv01Data + tlv02Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)44, (char)17, this.sequence, cmdBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    return this.isResponseOk(revBytes, (char)44, (char)17);
  }

  public final boolean loadKeyRecord(int indexMin, byte[] masterKey, int masterMode) {
    this.nextSequence();
    byte[] mMasterKey = masterKey;
    String tlv01Data = buildTlvLong("01", HexUtils.bytesToHex(mMasterKey));
    String tlv02Data = buildTlvLong("02", String.format("%02d", masterMode));
    String tlv03Data = buildTlvLong("03", HexUtils.bytesToHex(HexUtils.stringToBytes("" + ((char)indexMin))));
    String cmd = tlv01Data + tlv02Data + tlv03Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)3, this.sequence, cmdBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    return this.isResponseOk(revBytes, (char)30, (char)3);
  }

  public final boolean sendKeyData(int keyIndex, byte[] keyInfo, byte[] keyInfoRand, byte[] checkInfo, int chkMod) {
    this.nextSequence();
    byte[] mKeyInfo = keyInfo;
    byte[] mKeyInfoRand = keyInfoRand;
    byte[] mCheckInfo = checkInfo;
    String tlv01Data = buildTlvLong("01", HexUtils.bytesToHex(mKeyInfo));
    String tlv02Data = buildTlvLong("02", HexUtils.bytesToHex(mKeyInfoRand));
    String tlv03Data = buildTlvLong("03", HexUtils.bytesToHex(mCheckInfo));
    String tlv04Data = buildTlvLong("04", String.format("%02d", chkMod));
    String tlv05Data = buildTlvLong("05", HexUtils.bytesToHex(HexUtils.stringToBytes("" + ((char)keyIndex))));
    String cmd = tlv01Data + tlv02Data + tlv03Data + tlv04Data + tlv05Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)4, this.sequence, cmdBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    return this.isResponseOk(revBytes, (char)30, (char)4);
  }

  public final Map<String, String> calculateMac(byte[] dataBytes, boolean isEncrypt, int keyIndex) {
    HexUtils.logDebug(TAG, "calcMac...");
    Map<String, String> map = new HashMap<>();
    String macdatastr = HexUtils.bytesToHex(dataBytes);
    this.nextSequence();
    String statusStr = "Z";
    String tlv01Data = buildTlvLong("01", macdatastr);
    String tlv02Data = buildTlvLong("02", HexUtils.bytesToHex(HexUtils.stringToBytes(statusStr)));
    String tlv03Data = buildTlvLong("03", HexUtils.bytesToHex(HexUtils.stringToBytes("" + ((char)keyIndex))));
    String cmd = tlv01Data + tlv02Data + tlv03Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)5, this.sequence, cmdBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> getEncryptedTrack(byte[] dataBytes, int keyIndex) {
    HexUtils.logDebug(TAG, "getEncTrack...");
    Map<String, String> map = new HashMap<>();
    String tracedata = HexUtils.bytesToHex(dataBytes);
    this.nextSequence();
    String macStr = buildTlvLong("01", tracedata) + buildTlvLong("02", HexUtils.bytesToHex(HexUtils.stringToBytes("" + ((char)keyIndex))));
    byte[] macBytes = HexUtils.hexToBytes(macStr);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)2, this.sequence, macBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private boolean macCheck(byte[] ipekBytes, boolean isRub) {
    HexUtils.logDebug(TAG, "calcMac...");
    String ipedkey = HexUtils.bytesToHex(ipekBytes);
    if (ipedkey.length() < 20) return false;
    int lastCharInt = Integer.parseInt(ipedkey.substring(19, 20), 16);
    lastCharInt = lastCharInt & 0xe;
    lastCharInt++;
    String lastCharStr = Integer.toHexString(lastCharInt);
    String newipedkey = ipedkey.substring(0, 19) + lastCharStr + ipedkey.substring(20);
    this.nextSequence();
    String macdatastr = newipedkey;
    String tlv01Data = buildTlvLong("01", macdatastr);
    String tlv02Data;
    if (isRub) {
      tlv02Data = buildTlvLong("02", HexUtils.bytesToHex(HexUtils.stringToBytes("Z")));
    } else {
      tlv02Data = buildTlvLong("02", HexUtils.bytesToHex(HexUtils.stringToBytes("\\")));
    }

    String cmd = tlv01Data + tlv02Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)5, this.sequence, cmdBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    return this.isResponseOk(revBytes, (char)30, (char)5);
  }

  public final Map<String, String> getDeviceInfo() {
    HexUtils.logDebug(TAG, "getDeviceInfo...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
    Date date = new Date();
    String dateTime = fmt.format(date);
    String inputStr = buildTlvLong("01", dateTime);
    byte[] inputBytes = HexUtils.hexToBytes(inputStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)1, this.sequence, inputBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap != null && resultMap.containsKey("01") && resultMap.containsKey("06")) {
            String noStr = resultMap.get("01");
            noStr = noStr.replace("FF", "");
            noStr = new String(HexUtils.toChars(HexUtils.hexToBytes(noStr)));
            resultMap.put("01", noStr);
            String sdkNoStr = resultMap.get("06");
            sdkNoStr = sdkNoStr.replace("FF", "");
            sdkNoStr = new String(HexUtils.toChars(HexUtils.hexToBytes(sdkNoStr)));
            resultMap.put("06", sdkNoStr);
            map.putAll(resultMap);
            return map;
          } else {
            return null;
          }
        } else if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        } else {
          map.put("0000", "0001");
          return map;
        }
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> getBatteryInfo() {
    HexUtils.logDebug(TAG, "getBatteryInfo...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)1, this.sequence, null, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap != null && resultMap.containsKey("04") && resultMap.containsKey("05")) {
            map.put("04", String.valueOf(resultMap.get("04")));
            map.put("05", String.valueOf(resultMap.get("05")));
            return map;
          } else {
            return null;
          }
        } else if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        } else {
          map.put("0000", "0001");
          return map;
        }
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> setDateTime(String dataTime) {
    HexUtils.logDebug(TAG, "setDateTime...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr = buildTlvLong("01", dataTime);
    byte[] inputBytes = HexUtils.hexToBytes(inputStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)5, this.sequence, inputBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> getDateTime() {
    HexUtils.logDebug(TAG, "getDateTime...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)6, this.sequence, null, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap != null && resultMap.containsKey("01")) {
            resultMap.put("01", resultMap.get("01"));
            map.putAll(resultMap);
            return map;
          } else {
            return null;
          }
        } else if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        } else {
          map.put("0000", "0001");
          return map;
        }
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> setBluetoothDeviceName(String deviceName) {
    HexUtils.logDebug(TAG, "setBluetoothDeviceName...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes(deviceName)));
    byte[] inputBytes = HexUtils.hexToBytes(inputStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)2, this.sequence, inputBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        if (status1 == 48 && status2 == 51) {
          map.put("0000", "0008");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> setDeviceTitleName(String deviceName) {
    HexUtils.logDebug(TAG, "setDeviceTitleName...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes(deviceName)));
    byte[] inputBytes = HexUtils.hexToBytes(inputStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)3, this.sequence, inputBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        if (status1 == 48 && status2 == 51) {
          map.put("0000", "0008");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> setDeviceKsn(String deviceKsnStr) {
    HexUtils.logDebug(TAG, "setDeviceKsn...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes(deviceKsnStr)));
    byte[] inputBytes = HexUtils.hexToBytes(inputStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)4, this.sequence, inputBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        if (status1 == 48 && status2 == 51) {
          map.put("0000", "0008");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private Map<String, String> loadCAData(String paramIndex) {
    HexUtils.logDebug(TAG, "loadCAData...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String paramIndex2Byte = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.hexToBytes(paramIndex)));
    byte[] paramIndex2ByteBytes = HexUtils.hexToBytes(paramIndex2Byte);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)235, this.sequence, paramIndex2ByteBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));

    try {
      Thread.sleep(1000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    map.put("0000", "0000");
    return map;
  }

  public final Map<String, String> updateAID(String paramIndex) {
    HexUtils.logDebug(TAG, "updateAID...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String paramIndex2Byte = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.hexToBytes(paramIndex)));
    byte[] paramIndex2ByteBytes = HexUtils.hexToBytes(paramIndex2Byte);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)37, this.sequence, paramIndex2ByteBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap != null && resultMap.containsKey("01")) {
            map.putAll(resultMap);
            return map;
          } else {
            return null;
          }
        } else if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        } else {
          map.put("0000", "0001");
          return map;
        }
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> deleteAllAID() {
    HexUtils.logDebug(TAG, "deleteAllAID...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String paramIndex2Byte = buildTlvLong("01", "00");
    byte[] paramIndex2ByteBytes = HexUtils.hexToBytes(paramIndex2Byte);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)38, this.sequence, paramIndex2ByteBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap != null && resultMap.containsKey("01")) {
            map.putAll(resultMap);
            return map;
          } else {
            return null;
          }
        } else if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        } else {
          map.put("0000", "0001");
          return map;
        }
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> setEMVTlvData(String inputStr) {
    HexUtils.logDebug(TAG, "setEMVTlvData...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr2Byte = buildTlvLong("01", inputStr);
    byte[] inputStr2ByteBytes = HexUtils.hexToBytes(inputStr2Byte);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)2, this.sequence, inputStr2ByteBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap != null && resultMap.containsKey("01")) {
            map.putAll(resultMap);
            return map;
          } else {
            return null;
          }
        } else if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        } else if (status1 == 48 && status2 == 57) {
          map.put("0000", "0005");
          return map;
        } else {
          map.put("0000", "0001");
          return map;
        }
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> getEMVTlvDataList(String inputStr) {
    HexUtils.logDebug(TAG, "getEMVTlvDataList...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr2Byte = buildTlvLong("01", inputStr);
    byte[] inputStr2ByteBytes = HexUtils.hexToBytes(inputStr2Byte);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)1, this.sequence, inputStr2ByteBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap != null && resultMap.containsKey("01")) {
            map.putAll(resultMap);
            return map;
          } else {
            return null;
          }
        } else if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        } else if (status1 == 48 && status2 == 57) {
          map.put("0000", "0005");
          return map;
        } else {
          map.put("0000", "0001");
          return map;
        }
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> getDeviceLog() {
    HexUtils.logDebug(TAG, "getDeviceLog...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)209, (char)2, this.sequence, null, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logError(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logError(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else if (revBytes.length > 5) {
      byte status1 = revBytes[4];
      byte status2 = revBytes[5];
      if (status1 == 48 && status2 == 48) {
        map.put("0000", "0000");
        if (revBytes.length > 6) {
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          map.put("LOG_DATA", HexUtils.bytesToHex(tmpBytes));
          return map;
        } else {
          map.put("LOG_DATA", "");
          return map;
        }
      } else if (status1 == 48 && status2 == 55) {
        map.put("0000", "0002");
        return map;
      } else {
        map.put("0000", "0001");
        return map;
      }
    } else {
      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> keyInitialization(String inputStr) {
    HexUtils.logDebug(TAG, "keyInitialization...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr2Byte = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.hexToBytes(inputStr)));
    byte[] inputStr2ByteBytes = HexUtils.hexToBytes(inputStr2Byte);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)16, (char)28, this.sequence, inputStr2ByteBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> processPbocTrans(int transType, String amout, String balanceLimit, int timeout, int transTypeCase, boolean emvIcType, int transTypeMode) {
    HexUtils.logDebug(TAG, "startCSwiper...");
    Map<String, String> responseMap = new HashMap<>();
    this.nextSequence();
    String dateStr = dateFormat.format(new Date());
    String timeStr = timeFormat.format(new Date());
    String queryTypeValue = "31";
    String notIcValue = "01";
    String emptyValue = "";
    String zeroAmount = "000000000000";
    String transTypeStr;
    String amoutHfStr;
    String cashbackHfStr;
    if (transTypeMode == 1) {
      if (transTypeCase == 4) {
        transTypeStr = "31";
        amoutHfStr = "000000000000";
        cashbackHfStr = "000000000000";
      } else if (transTypeCase == 2) {
        amoutHfStr = HexUtils.formatDigits(amout);
        cashbackHfStr = HexUtils.formatDigits(balanceLimit);
        HexUtils.logDebug(TAG, "dealPBOCStandTrans...v2::" + amoutHfStr);
        transTypeStr = "01";
      } else if (transTypeCase == 3) {
        amoutHfStr = HexUtils.formatDigits(amout);
        cashbackHfStr = HexUtils.formatDigits(balanceLimit);
        transTypeStr = "20";
      } else {
        transTypeStr = "";
        amoutHfStr = "";
        cashbackHfStr = "000000000000";
      }
    } else {
      transTypeStr = String.format("%02d", transTypeCase);
      HexUtils.logDebug(TAG, "transType 02 TAG 9C:" + transTypeStr);
      if (transTypeCase == 0 || transTypeCase == 1 || transTypeCase == 9 || transTypeCase == 20) {
        amoutHfStr = HexUtils.formatDigits(amout);
        cashbackHfStr = HexUtils.formatDigits(balanceLimit);
        transTypeCase = 2;
      } else if (transTypeCase == 30) {
        amoutHfStr = "000000000000";
        cashbackHfStr = "000000000000";
        transTypeCase = 4;
      } else {
        amoutHfStr = "";
        cashbackHfStr = "000000000000";
      }
    }

    String tlvData = (dateStr != null && !"".equals(dateStr) ? buildTlvLong("9A", dateStr) : "")
        + (timeStr != null && !"".equals(timeStr) ? buildTlvLong("9F21", timeStr) : "")
        + (amoutHfStr != null && !"".equals(amoutHfStr) ? buildTlvLong("9F02", amoutHfStr) : "")
        + (cashbackHfStr != null && !"".equals(cashbackHfStr) ? buildTlvLong("9F03", cashbackHfStr) : "")
        + (transTypeStr != null && !"".equals(transTypeStr) ? buildTlvLong("9C", transTypeStr) : emptyValue);
    String tlv01Data = buildTlvLong("01", String.format("%02d", transType));
    String timeoutHex = Integer.toHexString(timeout);
    int timeoutHexLen = timeoutHex.length();
    if (timeoutHexLen == 1) {
      timeoutHex = "0" + timeoutHex;
    } else if (timeoutHexLen > 2) {
      timeoutHex = timeoutHex.substring(timeoutHexLen - 2);
    }

    byte[] tlvDataBytes = HexUtils.hexToBytes(tlv01Data + buildTlvLong("02", timeoutHex)
        + buildTlvLong("03", amout != null && amout.length() != 0 ? HexUtils.formatDigits(amout) : "000000000000")
        + buildTlvLong("04", dateFormat.format(new Date()))
        + buildTlvLong("05", transTypeCase != 4 ? "00" : queryTypeValue)
        + buildTlvLong("06", balanceLimit != null && balanceLimit.length() != 0 ? HexUtils.formatDigits(balanceLimit) : zeroAmount)
        + buildTlvLong("07", emvIcType ? "00" : notIcValue)
        + buildTlvLong("08", tlvData));
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)209, (char)33, this.sequence, tlvDataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    int timeOutSec = timeout + 10;
    byte[] revBytes = this.sendAndReceive(sendBytes, timeOutSec);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      responseMap.put("0000", "0001");
      return responseMap;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      responseMap.put("0000", "0002");
      return responseMap;
    } else if (revBytes.length > 5) {
      byte replyIns1 = revBytes[1];
      byte replyIns2 = revBytes[2];
      byte status1 = revBytes[4];
      byte status2 = revBytes[5];
      if (replyIns1 == 29 && replyIns2 == 8) {
        if (status1 == 48 && status2 == 48) {
          responseMap.put("0000", "0007");
          return responseMap;
        }

        responseMap.put("0000", "0001");
        return responseMap;
      }

      Map<String, String> respMap;
      byte[] tmpBytes;
      ArrayList<ParamInfo> params;
      if (status1 == 48 && status2 == 48) {
        responseMap.put("0000", "0000");
        int dataLength = revBytes.length - 6;
        tmpBytes = new byte[dataLength];
        System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
        params = HexUtils.parseTlv(tmpBytes);
        if (params != null) {
          respMap = HexUtils.tlvToMap(params, 2);
          if (respMap != null) {
            responseMap.putAll(respMap);
            return responseMap;
          }
        }

        return responseMap;
      }

      if (status1 == 48 && status2 == 55) {
        responseMap.put("0000", "0002");
        return responseMap;
      }

      if (status1 == 48 && status2 == 56) {
        responseMap.put("0000", "0006");
        return responseMap;
      }

      if (status1 == 48 && status2 == 54) {
        responseMap.put("0000", "0006");
        return responseMap;
      }

      // error responses carry their TLV data right after the status bytes
      int errorLength = revBytes.length - 6;
      tmpBytes = new byte[errorLength];
      System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
      params = HexUtils.parseTlv(tmpBytes);
      if (params == null) {
        return responseMap;
      }

      respMap = HexUtils.tlvToMap(params, 2);
      if (respMap == null || respMap.size() <= 1) {
        if (respMap != null && respMap.containsKey("DF75")) {
          responseMap.put("0000", respMap.get("DF75"));
          return responseMap;
        }

        responseMap.put("0000", "0001");
        return responseMap;
      }

      responseMap.put("0000", "0001");
      return responseMap;
    } else {
      responseMap.put("0000", "0001");
      return responseMap;
    }
  }

  public final Map<String, String> getCardNumber() {
    HexUtils.logDebug(TAG, "getCardNumber...");
    Map<String, String> map = new HashMap<>();
    String tlv01Data = buildTlvLong("01", "06");
    String tlv02Data = buildTlvLong("02", "00000000ffffff000000");
    String tlv03Data = buildTlvLong("03", "00");
    String cmd = tlv01Data + tlv02Data + tlv03Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)209, (char)34, this.sequence, cmdBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 54) {
          map.put("0000", "0003");
          return map;
        }

        if (status1 == 48 && status2 == 57) {
          map.put("0000", "0005");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private Map<String, String> getICCardNum() {
    HexUtils.logDebug(TAG, "getICCardNum...");
    Map<String, String> map = new HashMap<>();
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)90, this.sequence, null, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params == null) {
            map.put("0000", "0001");
            return map;
          }

          String cardInfoStr = params.get(0).getText();
          if (cardInfoStr != null && !"".equals(cardInfoStr)) {
            byte[] cardInfoBytes = HexUtils.hexToBytes(cardInfoStr);
            ArrayList<ParamInfo> params2 = HexUtils.parseTlv(cardInfoBytes);
            Map<String, String> resultMap2 = HexUtils.tlvToMap(params2, 2);
            map.putAll(resultMap2);
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 50) {
          map.put("0000", "0003");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> getPinBlockByKey(byte[] cardNumBytes, int pinMode) {
    HexUtils.logDebug(TAG, "getPinBlock...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String status = "" + (char)(pinMode == 1 ? 1 : 0);
    String tlv01Data = buildTlvLong("01", HexUtils.bytesToHex(cardNumBytes));
    String tlv02Data = buildTlvLong("02", HexUtils.bytesToHex(HexUtils.stringToBytes(status)));
    String cmd = tlv01Data + tlv02Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)26, (char)33, this.sequence, cmdBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> getPinBlockFull(int pinAlg, int pinMode, int panMode, String panBlock, int[] dspInfo, boolean isWXZFB, int timeout) {
    HexUtils.logDebug(TAG, "getPinBlock...");
    StringBuffer pinInfo = new StringBuffer();

    String numHex;
    for(int i = 1; i < dspInfo.length; ++i) {
      numHex = Integer.toHexString(dspInfo[i]);
      int len = numHex.length();
      if (len == 1) {
        numHex = "0" + numHex;
      } else if (len > 2) {
        numHex = numHex.substring(len - 2);
      }

      pinInfo.append(numHex);
    }

    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String status = "" + (char)(pinMode == 1 ? 1 : 0);
    int panModeValue;
    if (panMode != 2 && panMode != 0 && panMode != 1) {
      panModeValue = 1;
    } else {
      panModeValue = 0;
    }

    numHex = panModeValue == 1 ? "000000000000" : HexUtils.formatDigits(panBlock);
    int dspFlag = dspInfo[0] == 0 ? 0 : 1;
    String tlv01Data = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)pinAlg)));
    String tlv02Data = buildTlvLong("02", HexUtils.bytesToHex(HexUtils.stringToBytes(status)));
    String tlvPanData = buildTlvLong("03", numHex);
    String tlv04Data = buildTlvLong("04", HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)panModeValue)));
    String tlv05Data = buildTlvLong("05", HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)dspFlag)));
    String tlv06Data = buildTlvLong("06", pinInfo.toString());
    pinInfo.setLength(0);
    String tlv07Data = buildTlvLong("07", isWXZFB ? "01" : "00");
    String tlv08Data = buildTlvLong("08", HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)timeout)));
    String cmd = tlv01Data + tlv02Data + tlvPanData + tlv04Data + tlv05Data + tlv06Data + tlv07Data + tlv08Data;
    byte[] cmdBytes = HexUtils.hexToBytes(cmd);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)33, this.sequence, cmdBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, Math.max(timeout + 10, 30));
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte replyIns1 = revBytes[1];
        byte replyIns2 = revBytes[2];
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (replyIns1 == 29 && replyIns2 == 8) {
          if (status1 == 48 && status2 == 48) {
            map.put("0000", "0007");
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params == null) {
            map.put("0000", "0001");
            return map;
          }

          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap == null) {
            map.put("0000", "0001");
            return map;
          }

          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 56) {
          map.put("0000", "0006");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> getPinBlockMode(int mode) {
    HexUtils.logDebug(TAG, "getPinBlock...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String tlv01Data = buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)mode)));
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01Data);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)11, this.sequence, tlv01DataBytes, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 56) {
          map.put("0000", "0006");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private Map<String, String> getTime() {
    HexUtils.logDebug(TAG, "getTime...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr2Byte = "";
    byte[] inputStr2ByteBytes = HexUtils.hexToBytes(inputStr2Byte);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)11, this.sequence, inputStr2ByteBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private Map<String, String> setTime(byte[] timeStr) {
    HexUtils.logDebug(TAG, "setTime...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String inputStr = buildTlvLong("01", HexUtils.bytesToHex(timeStr));
    byte[] inputBytes = HexUtils.hexToBytes(inputStr);
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)26, (char)33, this.sequence, inputBytes, (char)3);
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> getField59() {
    HexUtils.logDebug(TAG, "get59Field...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)7, this.sequence, null, (char)3);
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
          if (resultMap == null) {
            Map<String, String> emptyMap = new HashMap<>();
            emptyMap.put("59", null);
            map.putAll(emptyMap);
            return map;
          }

          String tlv01Data = "";
          if (resultMap.get("01") != null) {
            tlv01Data = resultMap.get("01");
          }

          String tlv02Data = "";
          if (resultMap.get("02") != null) {
            tlv02Data = resultMap.get("02");
          }

          String tlv03Data = "";
          if (resultMap.get("03") != null) {
            tlv03Data = resultMap.get("03");
          }

          String tlv04Data = "";
          if (resultMap.get("04") != null) {
            tlv04Data = resultMap.get("04");
          }

          String tlv05Data = "";
          if (resultMap.get("05") != null) {
            tlv05Data = resultMap.get("05");
          }

          String tlv06Data = "";
          if (resultMap.get("06") != null) {
            tlv06Data = resultMap.get("06");
          }

          String data = "";
          if (tlv02Data.compareTo("3033") == 0) {
            data = buildTlv("01", tlv01Data) + buildTlv("02", tlv02Data) + buildTlv("03", tlv03Data) + buildTlv("04", tlv04Data) + buildTlv("05", tlv05Data) + buildTlv("06", tlv06Data);
            resultMap.put("59", data);
          } else {
            resultMap.put("59", null);
          }

          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("59", null);
        map.putAll(resultMap);
        return map;
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> updateFirmwareStart(int file_length) {
    HexUtils.logDebug(TAG, "updateFirmwareStart...size = " + file_length);
    Map<String, String> map = new HashMap<>();
    String tlv01DataStr = buildTlvLong("01", "00");
    String size = String.format("%08x", file_length);
    tlv01DataStr = tlv01DataStr + buildTlvLong("02", size);
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01DataStr);
    this.nextSequence();
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)225, (char)235, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        map.put("0000", "0001");
        return map;
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> updateFirmwareData(boolean needResponse, int offset, byte[] data) {
    HexUtils.logDebug(TAG, "updateFirmwareDown...needResponse = true, offset = " + offset);
    Map<String, String> map = new HashMap<>();
    String tlv01DataStr = "";
    tlv01DataStr = tlv01DataStr + buildTlvLong("01", "01");
    String offsetstr = String.format("%08x", offset);
    tlv01DataStr = tlv01DataStr + buildTlvLong("02", offsetstr);
    tlv01DataStr = tlv01DataStr + buildTlvLong("03", HexUtils.bytesToHex(data));
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01DataStr);
    this.nextSequence();
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)225, (char)235, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 64) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        map.put("0000", "0001");
        return map;
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> updateFirmwareHash(byte[] data) {
    HexUtils.logDebug(TAG, "updateFirmwareHash...");
    Map<String, String> map = new HashMap<>();
    String tlv01DataStr = "";
    tlv01DataStr = tlv01DataStr + buildTlvLong("01", "02");
    tlv01DataStr = tlv01DataStr + buildTlvLong("02", HexUtils.bytesToHex(data));
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01DataStr);
    this.nextSequence();
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)225, (char)235, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 64) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        map.put("0000", "0001");
        return map;
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> generateQRCode(int countTime, String hashcode) {
    HexUtils.logError(TAG, "generateQRCode...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String out = hashcode;
    int length = hashcode.length();
    int staLength = 137;
    if (length < staLength) {
      for(int i = 0; i < staLength - length; ++i) {
        StringBuffer buf = new StringBuffer();
        out = buf.append(out).append(" ").toString();
      }
    }

    String tlv01DataStr = "";
    tlv01DataStr = tlv01DataStr + buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes(out)));
    String hexvalue = Integer.toHexString(countTime);
    length = hexvalue.length();
    if (length == 1) {
      hexvalue = "0" + hexvalue;
    } else if (length > 2) {
      hexvalue = hexvalue.substring(length - 2);
    }

    tlv01DataStr = tlv01DataStr + buildTlvLong("02", hexvalue);
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01DataStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)0, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logError(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    int timeOutSec = 10 + countTime;
    byte[] revBytes = this.sendAndReceive(sendBytes, timeOutSec);
    HexUtils.logError(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte replyIns1 = revBytes[1];
        byte replyIns2 = revBytes[2];
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (replyIns1 == 29 && replyIns2 == 8) {
          if (status1 == 48 && status2 == 48) {
            map.put("0000", "0007");
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params != null) {
            Map<String, String> resultMap = HexUtils.tlvToMap(params, 1);
            if (resultMap != null) {
              map.putAll(resultMap);
              return map;
            }
          }

          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 56) {
          map.put("0000", "0006");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> getESignatureLength(int timeout, String drawData) {
    HexUtils.logDebug(TAG, "getESignatureLength...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    String outstr = "";
    outstr = outstr + buildTlvLong("01", HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)timeout)));
    if (drawData != null && drawData.length() == 8) {
      outstr = outstr + buildTlvLong("02", HexUtils.bytesToHex(HexUtils.stringToBytes(drawData)));
    }

    byte[] tlv01DataBytes = HexUtils.hexToBytes(outstr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)149, (char)1, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, timeout);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte replyIns1 = revBytes[1];
        byte replyIns2 = revBytes[2];
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (replyIns1 == 29 && replyIns2 == 8) {
          if (status1 == 48 && status2 == 48) {
            map.put("0000", "0007");
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params != null) {
            Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
            if (resultMap != null) {
              map.putAll(resultMap);
              return map;
            }
          }

          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 56) {
          map.put("0000", "0006");
          return map;
        }

        map.put("0000", "0001");
        return map;
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  public final Map<String, String> getESignatureData(int random, int offset) {
    HexUtils.logDebug(TAG, "getESignatureData...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    byte[] bswapbyte = new byte[]{(byte)(random >> 8), (byte)random};
    byte[] offsetbite = new byte[]{(byte)(offset >> 8), (byte)offset};
    String swapstr = HexUtils.bytesToHex(bswapbyte);
    String offsetstr = HexUtils.bytesToHex(offsetbite);
    String outstr = "";
    outstr = outstr + buildTlvLong("01", swapstr);
    outstr = outstr + buildTlvLong("02", offsetstr);
    byte[] tlv01DataBytes = HexUtils.hexToBytes(outstr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)149, (char)2, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    HexUtils.logDebug(TAG, "sendMsg::" + HexUtils.bytesToHex(sendBytes));
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params != null) {
            Map<String, String> resultMap = HexUtils.tlvToMap(params, 2);
            if (resultMap != null) {
              map.putAll(resultMap);
              return map;
            }
          }

          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 56) {
          map.put("0000", "0006");
          return map;
        }

        map.put("0000", "0001");
        return map;
      } else {
        map.put("0000", "0001");
        return map;
      }
    }
  }

  private boolean sendDisplayInfo(Boolean isContinue, int displayMode, String messageInfo, String lineInfo) {
    HexUtils.logDebug(TAG, "sendDisplayInfo...");
    this.nextSequence();
    String tlv01DataStr = "";
    if (displayMode == 2) {
      tlv01DataStr = tlv01DataStr + buildTlvLong("01", "00");
    } else if (displayMode == 4) {
      tlv01DataStr = tlv01DataStr + buildTlvLong("01", "01");
    }

    if (!isContinue) {
      tlv01DataStr = tlv01DataStr + buildTlvLong("02", "00");
    } else {
      tlv01DataStr = tlv01DataStr + buildTlvLong("02", "01");
    }

    if (messageInfo != null && messageInfo.length() > 0) {
      tlv01DataStr = tlv01DataStr + buildTlvLong("03", HexUtils.formatDigits(messageInfo));
    } else {
      tlv01DataStr = tlv01DataStr + buildTlvLong("03", "");
    }

    if (lineInfo != null && lineInfo.length() > 0) {
      tlv01DataStr = tlv01DataStr + buildTlvLong("04", HexUtils.bytesToHex(HexUtils.stringToBytes(lineInfo)));
    } else {
      tlv01DataStr = tlv01DataStr + buildTlvLong("04", "");
    }

    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01DataStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)9, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    return true;
  }

  private Map<String, String> getPINInputState() {
    HexUtils.logDebug(TAG, "getPINInputState...");
    Map<String, String> map = new HashMap<>();
    String pmAmount = "000000000000";
    String obackAmount = "000000000000";
    String dateStr = dateFormat.format(new Date());
    String timeStr = timeFormat.format(new Date());
    String transType = "31";
    String inputMinLen = "01";
    String inputMode = "00";
    String maxPinTime = "06";
    String pinInputFlag = "01";
    String cardShowNum = "00";
    String onllyofPinInput = "";
    String tlv9A = dateStr != null && !"".equals(dateStr) ? buildTlvLong("9A", dateStr) : "";
    String tlv9F21 = timeStr != null && !"".equals(timeStr) ? buildTlvLong("9F21", timeStr) : "";
    String tlv9F02 = "".equals(pmAmount) ? "" : buildTlvLong("9F02", pmAmount);
    String tlv9F03 = "".equals(obackAmount) ? "" : buildTlvLong("9F03", obackAmount);
    String tlv9C = "".equals(transType) ? "" : buildTlvLong("9C", transType);
    String tlvDF7C = "".equals(inputMinLen) ? "" : buildTlvLong("DF7C", inputMinLen);
    String tlvDF70 = "".equals(inputMode) ? "" : buildTlvLong("DF70", inputMode);
    String tlvDF71 = "".equals(maxPinTime) ? "" : buildTlvLong("DF71", maxPinTime);
    String tlvDF72 = "".equals(pinInputFlag) ? "" : buildTlvLong("DF72", pinInputFlag);
    String tlvDF73 = "".equals(cardShowNum) ? "" : buildTlvLong("DF73", cardShowNum);
    String tlvDF74 = "".equals(onllyofPinInput) ? "" : buildTlvLong("DF74", onllyofPinInput);
    String tlvDF35 = "".equals("9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F24995F34") ? "" : buildTlvLong("DF35", "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F24995F34");
    String tlvData = tlv9A + tlv9F21 + tlv9F02 + tlv9F03 + tlv9C + tlvDF7C + tlvDF70 + tlvDF71 + tlvDF72 + tlvDF73 + tlvDF74 + tlvDF35;
    HexUtils.logDebug(TAG, "tlvStr::" + tlvData);
    String tlvDataStr = buildTlvLong("01", tlvData);
    byte[] tlvDataBytes = HexUtils.hexToBytes(tlvDataStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)0, this.sequence, tlvDataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params == null) {
            map.put("0000", "0001");
            return map;
          }

          String cardInfoStr = params.get(0).getText();
          if (cardInfoStr != null && !"".equals(cardInfoStr)) {
            byte[] cardInfoBytes = HexUtils.hexToBytes(cardInfoStr);
            ArrayList<ParamInfo> params2 = HexUtils.parseTlv(cardInfoBytes);
            Map<String, String> resultMap2 = HexUtils.tlvToMap(params2, 1);
            map.putAll(resultMap2);
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 54) {
          map.put("0000", "0003");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> processPbocTrans(int transType, String amout, String balanceLimit, int transTypeCase) {
    HexUtils.logDebug(TAG, "dealPBOCStandTrans...tradeType::" + transType + "::money::" + amout + "\tTransTypeCase:" + transTypeCase);
    Map<String, String> map = new HashMap<>();
    String dateStr = dateFormat.format(new Date());
    String timeStr = timeFormat.format(new Date());
    String tagList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F09";
    String pmAmountStr = "000000000000";
    String transTypeStr;
    String obackAmountStr;
    if (transTypeCase == 1) {
      if (transType != 4) {
        if (transType == 2) {
          pmAmountStr = HexUtils.formatDigits(amout);
          obackAmountStr = HexUtils.formatDigits(balanceLimit);
          HexUtils.logDebug(TAG, "dealPBOCStandTrans...v2::" + pmAmountStr);
          transTypeStr = "01";
        } else if (transType == 3) {
          pmAmountStr = HexUtils.formatDigits(amout);
          obackAmountStr = HexUtils.formatDigits(balanceLimit);
          transTypeStr = "20";
        } else {
          transTypeStr = "";
          tagList = "";
          obackAmountStr = "000000000000";
          pmAmountStr = "";
        }
      } else {
        transTypeStr = "31";
        obackAmountStr = "000000000000";
      }
    } else {
      transTypeStr = String.format("%02d", transType);
      HexUtils.logDebug(TAG, "transType 02 TAG 9C:" + transTypeStr);
      if (transType == 0 || transType == 1 || transType == 9 || transType == 20) {
        pmAmountStr = HexUtils.formatDigits(amout);
        obackAmountStr = HexUtils.formatDigits(balanceLimit);
      } else if (transType != 30) {
        obackAmountStr = "000000000000";
        pmAmountStr = "";
      } else {
        obackAmountStr = "000000000000";
      }
    }

    String inputMinLen = "01";
    String inputMode = "00";
    String maxPinTime = "06";
    String pinInputFlag = "01";
    String cardShowNum = "00";
    String icData = "";
    String tmp9A = dateStr != null && !"".equals(dateStr) ? buildTlvLong("9A", dateStr) : "";
    String tmp9F21 = timeStr != null && !"".equals(timeStr) ? buildTlvLong("9F21", timeStr) : "";
    String tmp9F02 = pmAmountStr != null && !"".equals(pmAmountStr) ? buildTlvLong("9F02", pmAmountStr) : "";
    String tmp9F03 = obackAmountStr != null && !"".equals(obackAmountStr) ? buildTlvLong("9F03", obackAmountStr) : "";
    String tmp9C = transTypeStr != null && !"".equals(transTypeStr) ? buildTlvLong("9C", transTypeStr) : "";
    String tmpDF7C = "".equals(inputMinLen) ? "" : buildTlvLong("DF7C", inputMinLen);
    String tmpDF70 = "".equals(inputMode) ? "" : buildTlvLong("DF70", inputMode);
    String tmpDF71 = "".equals(maxPinTime) ? "" : buildTlvLong("DF71", maxPinTime);
    String tmpDF72 = "".equals(pinInputFlag) ? "" : buildTlvLong("DF72", pinInputFlag);
    String tmpDF73 = "".equals(cardShowNum) ? "" : buildTlvLong("DF73", cardShowNum);
    String tmpDF74 = "".equals(icData) ? "" : buildTlvLong("DF74", icData);
    String tmpDF35 = "".equals(tagList) ? "" : buildTlvLong("DF35", tagList);
    String tlvData = tmp9A + tmp9F21 + tmp9F02 + tmp9F03 + tmp9C + tmpDF7C + tmpDF70 + tmpDF71 + tmpDF72 + tmpDF73 + tmpDF74 + tmpDF35;
    HexUtils.logDebug(TAG, "tlvStr::" + tlvData);
    String tlvDataStr = buildTlvLong("01", tlvData);
    byte[] tlvDataBytes = HexUtils.hexToBytes(tlvDataStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)5, this.sequence, tlvDataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params == null) {
            map.put("0000", "0001");
            return map;
          }

          String cardInfoStr = params.get(0).getText();
          if (cardInfoStr != null && !"".equals(cardInfoStr)) {
            byte[] cardInfoBytes = HexUtils.hexToBytes(cardInfoStr);
            ArrayList<ParamInfo> params2 = HexUtils.parseTlv(cardInfoBytes);
            Map<String, String> resultMap2 = HexUtils.tlvToMap(params2, 2);
            if (resultMap2 != null && resultMap2.size() > 1) {
              String tlv5AData = "";
              if (resultMap2.get("5A") != null) {
                tlv5AData = resultMap2.get("5A").substring(0, 6);
              }

              String tlv82Data = "";
              if (resultMap2.get("82") != null) {
                tlv82Data = resultMap2.get("82");
              }

              String tlv84Data = "";
              if (resultMap2.get("84") != null) {
                tlv84Data = resultMap2.get("84");
              }

              String tlv95Data = "";
              if (resultMap2.get("95") != null) {
                tlv95Data = resultMap2.get("95");
              }

              String tlv9AData = "";
              if (resultMap2.get("9A") != null) {
                tlv9AData = resultMap2.get("9A");
              }

              String tlv9CData = "";
              if (resultMap2.get("9C") != null) {
                tlv9CData = resultMap2.get("9C");
              }

              String tlv5F2AData = "";
              if (resultMap2.get("5F2A") != null) {
                tlv5F2AData = resultMap2.get("5F2A");
              }

              String tlv9F02Data = "";
              if (resultMap2.get("9F02") != null) {
                tlv9F02Data = resultMap2.get("9F02");
              }

              String tlv9F03Data = "";
              if (resultMap2.get("9F03") != null) {
                tlv9F03Data = resultMap2.get("9F03");
              }

              String tlv9F10Data = "";
              if (resultMap2.get("9F10") != null) {
                tlv9F10Data = resultMap2.get("9F10");
              }

              String tlv9F1AData = "";
              if (resultMap2.get("9F1A") != null) {
                tlv9F1AData = resultMap2.get("9F1A");
              }

              String tlv9F26Data = "";
              if (resultMap2.get("9F26") != null) {
                tlv9F26Data = resultMap2.get("9F26");
              }

              String tlv9F27Data = "";
              if (resultMap2.get("9F27") != null) {
                tlv9F27Data = resultMap2.get("9F27");
              }

              String tlv9F33Data = "";
              if (resultMap2.get("9F33") != null) {
                tlv9F33Data = resultMap2.get("9F33");
              }

              String tlv9F34Data = "";
              if (resultMap2.get("9F34") != null) {
                tlv9F34Data = resultMap2.get("9F34");
              }

              String tlv9F36Data = "";
              if (resultMap2.get("9F36") != null) {
                tlv9F36Data = resultMap2.get("9F36");
              }

              String tlv9F37Data = "";
              if (resultMap2.get("9F37") != null) {
                tlv9F37Data = resultMap2.get("9F37");
              }

              String tlv9F35Data = "";
              if (resultMap2.get("9F35") != null) {
                tlv9F35Data = resultMap2.get("9F35");
              }

              String tlv9F41Data = "";
              if (resultMap2.get("9F41") != null) {
                tlv9F41Data = resultMap2.get("9F41");
              }

              String tlv5F24Data = "";
              if (resultMap2.get("5F24") != null) {
                tlv5F24Data = resultMap2.get("5F24");
              }

              String tlv9F06Data = "";
              if (resultMap2.get("9F06") != null) {
                tlv9F06Data = resultMap2.get("9F06");
              }

              String tlv9F07Data = "";
              if (resultMap2.get("9F07") != null) {
                tlv9F07Data = resultMap2.get("9F07");
              }

              String tlv42Data = "";
              String tlv42DataValue = resultMap2.get("42");
              if (tlv42DataValue == null || "".equals(tlv42DataValue)) {
                tlv42Data = tlv5AData;
              } else {
                tlv42Data = tlv42DataValue;
              }

              String tlv9F08Data = "";
              if (resultMap2.get("9F08") != null) {
                tlv9F08Data = resultMap2.get("9F08");
              }

              String tlv9F09Data = "";
              if (resultMap2.get("9F09") != null) {
                tlv9F09Data = resultMap2.get("9F09");
              }

              String tlv9F1E = "9F1E083132333435363738";
              String tlv55Data = buildTlv("9F33", tlv9F33Data) + buildTlv("95", tlv95Data) + buildTlv("9F1A", tlv9F1AData) + buildTlv("9A", tlv9AData) + buildTlv("9F37", tlv9F37Data) + buildTlv("82", tlv82Data) + buildTlv("9F36", tlv9F36Data) + buildTlv("9F26", tlv9F26Data) + buildTlv("9F10", tlv9F10Data) + buildTlv("9C", tlv9CData) + buildTlv("9F02", tlv9F02Data) + buildTlv("5F2A", tlv5F2AData) + buildTlv("9F03", tlv9F03Data) + buildTlv("9F34", tlv9F34Data) + buildTlv("9F27", tlv9F27Data) + buildTlv("84", tlv84Data) + buildTlv("9F35", tlv9F35Data) + buildTlv("9F41", tlv9F41Data) + buildTlv("9F06", tlv9F06Data) + buildTlv("9F07", tlv9F07Data) + buildTlv("42", tlv42Data) + buildTlv("9F08", tlv9F08Data) + buildTlv("9F09", tlv9F09Data) + tlv9F1E;
              resultMap2.put("55", tlv55Data);
              resultMap2.put("5F24", tlv5F24Data);
              map.putAll(resultMap2);
              return map;
            }

            if (resultMap2.containsKey("DF75")) {
              return resultMap2;
            }

            map.put("0000", "0001");
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 50 || status1 == 48 && status2 == 54) {
          map.put("0000", "0003");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  public final Map<String, String> processPbocTransRfCard(int transType, String amout, String balanceLimit, int transTypeCase) {
    HexUtils.logDebug(TAG, "dealPBOCStandTrans_RFCard...tradeType::" + transType + "::money::" + amout + "\tTransTypeCase:" + transTypeCase);
    Map<String, String> map = new HashMap<>();
    String dateStr = dateFormat.format(new Date());
    String timeStr = timeFormat.format(new Date());
    String tagList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F09";
    String pmAmountStr = "000000000000";
    String transTypeStr;
    String obackAmountStr;
    if (transTypeCase == 1) {
      if (transType != 4) {
        if (transType == 2) {
          pmAmountStr = HexUtils.formatDigits(amout);
          obackAmountStr = HexUtils.formatDigits(balanceLimit);
          HexUtils.logDebug(TAG, "dealPBOCStandTrans...v2::" + pmAmountStr);
          transTypeStr = "01";
        } else if (transType == 3) {
          pmAmountStr = HexUtils.formatDigits(amout);
          obackAmountStr = HexUtils.formatDigits(balanceLimit);
          transTypeStr = "20";
        } else {
          transTypeStr = "";
          tagList = "";
          obackAmountStr = "000000000000";
          pmAmountStr = "";
        }
      } else {
        transTypeStr = "31";
        obackAmountStr = "000000000000";
      }
    } else {
      transTypeStr = String.format("%02d", transType);
      HexUtils.logDebug(TAG, "transType 02 TAG 9C:" + transTypeStr);
      if (transType == 0 || transType == 1 || transType == 9 || transType == 20) {
        pmAmountStr = HexUtils.formatDigits(amout);
        obackAmountStr = HexUtils.formatDigits(balanceLimit);
      } else if (transType != 30) {
        obackAmountStr = "000000000000";
        pmAmountStr = "";
      } else {
        obackAmountStr = "000000000000";
      }
    }

    String inputMinLen = "01";
    String inputMode = "00";
    String maxPinTime = "06";
    String pinInputFlag = "01";
    String cardShowNum = "00";
    String icData = "";
    String tmp9A = dateStr != null && !"".equals(dateStr) ? buildTlvLong("9A", dateStr) : "";
    String tmp9F21 = timeStr != null && !"".equals(timeStr) ? buildTlvLong("9F21", timeStr) : "";
    String tmp9F02 = pmAmountStr != null && !"".equals(pmAmountStr) ? buildTlvLong("9F02", pmAmountStr) : "";
    String tmp9F03 = obackAmountStr != null && !"".equals(obackAmountStr) ? buildTlvLong("9F03", obackAmountStr) : "";
    String tmp9C = transTypeStr != null && !"".equals(transTypeStr) ? buildTlvLong("9C", transTypeStr) : "";
    String tmpDF7C = "".equals(inputMinLen) ? "" : buildTlvLong("DF7C", inputMinLen);
    String tmpDF70 = "".equals(inputMode) ? "" : buildTlvLong("DF70", inputMode);
    String tmpDF71 = "".equals(maxPinTime) ? "" : buildTlvLong("DF71", maxPinTime);
    String tmpDF72 = "".equals(pinInputFlag) ? "" : buildTlvLong("DF72", pinInputFlag);
    String tmpDF73 = "".equals(cardShowNum) ? "" : buildTlvLong("DF73", cardShowNum);
    String tmpDF74 = "".equals(icData) ? "" : buildTlvLong("DF74", icData);
    String tmpDF35 = "".equals(tagList) ? "" : buildTlvLong("DF35", tagList);
    String tlvData = tmp9A + tmp9F21 + tmp9F02 + tmp9F03 + tmp9C + tmpDF7C + tmpDF70 + tmpDF71 + tmpDF72 + tmpDF73 + tmpDF74 + tmpDF35;
    HexUtils.logDebug(TAG, "tlvStr::" + tlvData);
    String tlvDataStr = buildTlvLong("01", tlvData);
    byte[] tlvDataBytes = HexUtils.hexToBytes(tlvDataStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)8, this.sequence, tlvDataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params == null) {
            map.put("0000", "0001");
            return map;
          }

          String cardInfoStr = params.get(0).getText();
          if (cardInfoStr != null && !"".equals(cardInfoStr)) {
            byte[] cardInfoBytes = HexUtils.hexToBytes(cardInfoStr);
            ArrayList<ParamInfo> params2 = HexUtils.parseTlv(cardInfoBytes);
            Map<String, String> resultMap2 = HexUtils.tlvToMap(params2, 2);
            if (resultMap2 != null && resultMap2.size() > 1) {
              String tlv5AData = "";
              if (resultMap2.get("5A") != null) {
                tlv5AData = resultMap2.get("5A").substring(0, 6);
              }

              String tlv82Data = "";
              if (resultMap2.get("82") != null) {
                tlv82Data = resultMap2.get("82");
              }

              String tlv84Data = "";
              if (resultMap2.get("84") != null) {
                tlv84Data = resultMap2.get("84");
              }

              String tlv95Data = "";
              if (resultMap2.get("95") != null) {
                tlv95Data = resultMap2.get("95");
              }

              String tlv9AData = "";
              if (resultMap2.get("9A") != null) {
                tlv9AData = resultMap2.get("9A");
              }

              String tlv9CData = "";
              if (resultMap2.get("9C") != null) {
                tlv9CData = resultMap2.get("9C");
              }

              String tlv5F2AData = "";
              if (resultMap2.get("5F2A") != null) {
                tlv5F2AData = resultMap2.get("5F2A");
              }

              String tlv9F02Data = "";
              if (resultMap2.get("9F02") != null) {
                tlv9F02Data = resultMap2.get("9F02");
              }

              String tlv9F03Data = "";
              if (resultMap2.get("9F03") != null) {
                tlv9F03Data = resultMap2.get("9F03");
              }

              String tlv9F10Data = "";
              if (resultMap2.get("9F10") != null) {
                tlv9F10Data = resultMap2.get("9F10");
              }

              String tlv9F1AData = "";
              if (resultMap2.get("9F1A") != null) {
                tlv9F1AData = resultMap2.get("9F1A");
              }

              String tlv9F26Data = "";
              if (resultMap2.get("9F26") != null) {
                tlv9F26Data = resultMap2.get("9F26");
              }

              String tlv9F27Data = "";
              if (resultMap2.get("9F27") != null) {
                tlv9F27Data = resultMap2.get("9F27");
              }

              String tlv9F33Data = "";
              if (resultMap2.get("9F33") != null) {
                tlv9F33Data = resultMap2.get("9F33");
              }

              String tlv9F34Data = "";
              if (resultMap2.get("9F34") != null) {
                tlv9F34Data = resultMap2.get("9F34");
              }

              String tlv9F36Data = "";
              if (resultMap2.get("9F36") != null) {
                tlv9F36Data = resultMap2.get("9F36");
              }

              String tlv9F37Data = "";
              if (resultMap2.get("9F37") != null) {
                tlv9F37Data = resultMap2.get("9F37");
              }

              String tlv9F35Data = "";
              if (resultMap2.get("9F35") != null) {
                tlv9F35Data = resultMap2.get("9F35");
              }

              String tlv9F41Data = "";
              if (resultMap2.get("9F41") != null) {
                tlv9F41Data = resultMap2.get("9F41");
              }

              String tlv5F24Data = "";
              if (resultMap2.get("5F24") != null) {
                tlv5F24Data = resultMap2.get("5F24");
              }

              String tlv9F06Data = "";
              if (resultMap2.get("9F06") != null) {
                tlv9F06Data = resultMap2.get("9F06");
              }

              String tlv9F07Data = "";
              if (resultMap2.get("9F07") != null) {
                tlv9F07Data = resultMap2.get("9F07");
              }

              String tlv42Data = "";
              String tlv42DataValue = resultMap2.get("42");
              if (tlv42DataValue == null || "".equals(tlv42DataValue)) {
                tlv42Data = tlv5AData;
              } else {
                tlv42Data = tlv42DataValue;
              }

              String tlv9F08Data = "";
              if (resultMap2.get("9F08") != null) {
                tlv9F08Data = resultMap2.get("9F08");
              }

              String tlv9F09Data = "";
              if (resultMap2.get("9F09") != null) {
                tlv9F09Data = resultMap2.get("9F09");
              }

              String tlv9F1E = "9F1E083132333435363738";
              String tlv55Data = buildTlv("9F33", tlv9F33Data) + buildTlv("95", tlv95Data) + buildTlv("9F1A", tlv9F1AData) + buildTlv("9A", tlv9AData) + buildTlv("9F37", tlv9F37Data) + buildTlv("82", tlv82Data) + buildTlv("9F36", tlv9F36Data) + buildTlv("9F26", tlv9F26Data) + buildTlv("9F10", tlv9F10Data) + buildTlv("9C", tlv9CData) + buildTlv("9F02", tlv9F02Data) + buildTlv("5F2A", tlv5F2AData) + buildTlv("9F03", tlv9F03Data) + buildTlv("9F34", tlv9F34Data) + buildTlv("9F27", tlv9F27Data) + buildTlv("84", tlv84Data) + buildTlv("9F35", tlv9F35Data) + buildTlv("9F41", tlv9F41Data) + buildTlv("9F06", tlv9F06Data) + buildTlv("9F07", tlv9F07Data) + buildTlv("42", tlv42Data) + buildTlv("9F08", tlv9F08Data) + buildTlv("9F09", tlv9F09Data) + tlv9F1E;
              resultMap2.put("55", tlv55Data);
              resultMap2.put("5F24", tlv5F24Data);
              map.putAll(resultMap2);
              return map;
            }

            map.put("0000", "0001");
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        if (status1 == 48 && status2 == 50 || status1 == 48 && status2 == 54) {
          map.put("0000", "0003");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private static String buildTlv(String tlvKeyIn, String tlvValueIn) {
    String keyLen = "" + (char)(tlvValueIn.length() / 2);
    return tlvKeyIn + HexUtils.bytesToHex(HexUtils.stringToBytes(keyLen)) + tlvValueIn;
  }

  public final Map<String, String> processPbocTransTwo(int tradeType, String data) {
    String dataStr = data;
    HexUtils.logDebug(TAG, "dealPBOCStandTrans_Two...");
    Map<String, String> map = new HashMap<>();
    if (data == null || data.equals("")) {
      dataStr = "";
    }

    if (tradeType == 1 || dataStr.compareTo("") == 0) {
      this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)6, this.sequence, null, (char)3);
    } else {
      HexUtils.logDebug(TAG, "tlvStr::" + dataStr);
      byte[] tlvDataBytes = HexUtils.hexToBytes(dataStr);
      HexUtils.toTradeTypeCase(tradeType);
      String tlv8AData;
      String tlv91Data;
      String tlv71Data;
      String tlv72Data;
      String tlv89Data;
      if (tlvDataBytes != null) {
        ArrayList<ParamInfo> params = HexUtils.parseTlv(tlvDataBytes);
        if (params == null) {
          map.put("0000", "0001");
          return map;
        }

        Map<String, String> resultMap2 = HexUtils.tlvToMap(params, 2);
        tlv8AData = resultMap2.get("8A");
        if (tlv8AData == null || "".equals(tlv8AData)) {
          tlv8AData = "";
        }

        tlv89Data = resultMap2.get("89");
        if (tlv89Data == null || "".equals(tlv89Data)) {
          tlv89Data = "";
        }

        tlv71Data = resultMap2.get("71");
        if (tlv71Data == null || "".equals(tlv71Data)) {
          tlv71Data = "";
        }

        tlv72Data = resultMap2.get("72");
        if (tlv72Data == null || "".equals(tlv72Data)) {
          tlv72Data = "";
        }

        tlv91Data = resultMap2.get("91");
        if (tlv91Data == null || "".equals(tlv91Data)) {
          tlv91Data = "";
        }
      } else {
        tlv8AData = "";
        tlv89Data = "";
        tlv72Data = "";
        tlv71Data = "";
        tlv91Data = "";
      }

      // the single tags are built but not sent; the device gets the raw data under tag 01
      if (tlv8AData != null && !"".equals(tlv8AData)) {
        buildTlvLong("8A", tlv8AData);
      }

      if (tlv89Data != null && !"".equals(tlv89Data)) {
        buildTlvLong("89", tlv89Data);
      }

      if (tlv71Data != null && !"".equals(tlv71Data)) {
        buildTlvLong("71", tlv71Data);
      }

      if (tlv72Data != null && !"".equals(tlv72Data)) {
        buildTlvLong("72", tlv72Data);
      }

      if (tlv91Data != null && !"".equals(tlv91Data)) {
        buildTlvLong("91", tlv91Data);
      }

      byte[] tlvDataBytes2 = HexUtils.hexToBytes(buildTlvLong("01", dataStr));
      this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)6, this.sequence, tlvDataBytes2, (char)3);
    }

    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params == null) {
            map.put("0000", "0001");
            return map;
          }

          Map<String, String> resultMap2 = HexUtils.tlvToMap(params, 2);
          String cardInfoStr = params.get(0).getText();
          if (cardInfoStr != null && !"".equals(cardInfoStr)) {
            byte[] cardInfoBytes = HexUtils.hexToBytes(cardInfoStr);
            ArrayList<ParamInfo> params2 = HexUtils.parseTlv(cardInfoBytes);
            if (params2 == null) {
              map.put("0000", "0001");
              return map;
            }

            resultMap2 = HexUtils.tlvToMap(params2, 2);
            map.putAll(resultMap2);
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private Map<String, String> endPbocTrans(int cardType) {
    HexUtils.logDebug(TAG, "pbocTransEnd...");
    Map<String, String> map = new HashMap<>();
    String cardTypeHex = Integer.toHexString(cardType);
    int cardTypeHexLen = cardTypeHex.length();
    if (cardTypeHexLen == 1) {
      cardTypeHex = "0" + cardTypeHex;
    }

    String tlv01Data = buildTlvLong("01", cardTypeHex);
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01Data);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)7, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          Map<String, String> resultMap = HexUtils.tlvToMap(params, 1);
          map.putAll(resultMap);
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private Map<String, String> reverseTrans(int isJsonType) {
    HexUtils.logDebug(TAG, "reversalTrans...");
    Map<String, String> map = new HashMap<>();
    String tlv01DataStr = "";
    String jsonStr = Integer.toHexString(isJsonType);
    int len = jsonStr.length();
    if (len == 1) {
      jsonStr = "0" + jsonStr;
    }

    tlv01DataStr = tlv01DataStr + buildTlvLong("01", jsonStr);
    byte[] tlv01DataBytes = HexUtils.hexToBytes(tlv01DataStr);
    byte[] sendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)9, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = sendBytes;
    byte[] revBytes = this.sendAndReceive(sendBytes, 0);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          if (isJsonType == 0) {
            return map;
          }

          int dataLength = revBytes.length - 6;
          byte[] tmpBytes = new byte[dataLength];
          System.arraycopy(revBytes, 6, tmpBytes, 0, tmpBytes.length);
          ArrayList<ParamInfo> params = HexUtils.parseTlv(tmpBytes);
          if (params == null) {
            map.put("0000", "0001");
            return map;
          }

          String cardInfoStr = params.get(0).getText();
          if (cardInfoStr != null && !"".equals(cardInfoStr)) {
            byte[] cardInfoBytes = HexUtils.hexToBytes(cardInfoStr);
            ArrayList<ParamInfo> params2 = HexUtils.parseTlv(cardInfoBytes);
            Map<String, String> resultMap2 = HexUtils.tlvToMap(params2, 1);
            map.putAll(resultMap2);
            return map;
          }

          map.put("0000", "0001");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }
      }

      map.put("0000", "0001");
      return map;
    }
  }

  private boolean setTacInfo(String[] infos) {
    HexUtils.logDebug(TAG, "setTACInfo...");
    if (infos.length != 5) {
      return false;
    } else {
      String p0 = infos[0];
      String p1 = infos[1];
      String p2 = infos[2];
      String p3 = infos[3];
      String p4 = infos[4];
      String tlvPlm = (!"".equals(p0) && p0 != null ? buildTlvLong("9F06", p0) : "") + (!"".equals(p1) && p1 != null ? buildTlvLong("9F09", p1) : "") + (!"".equals(p2) && p2 != null ? buildTlvLong("DF11", p2) : "") + (!"".equals(p3) && p3 != null ? buildTlvLong("DF12", p3) : "") + (!"".equals(p4) && p4 != null ? buildTlvLong("DF13", p4) : "");
      HexUtils.logDebug(TAG, "tlvStr::" + tlvPlm);
      byte[] tlvPlmBytes = HexUtils.hexToBytes(buildTlvLong("01", tlvPlm));
      byte[] revBytes = this.sendAndReceive(this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)16, this.sequence, tlvPlmBytes, (char)3), 0);
      HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
      return this.isResponseOk(revBytes, (char)28, (char)16);
    }
  }

  private boolean setTradeInfo(String[] infos) {
    HexUtils.logDebug(TAG, "setTradeInfo...");
    if (infos.length != 3) {
      return false;
    } else {
      String p0 = infos[0];
      String p1 = infos[1];
      String p2 = infos[2];
      String tlvPlm = (!"".equals(p0) && p0 != null ? buildTlvLong("9F1A", p0) : "") + (!"".equals(p1) && p1 != null ? buildTlvLong("5F2A", p1) : "") + (!"".equals(p2) && p2 != null ? buildTlvLong("9F1E", p2) : "");
      HexUtils.logDebug(TAG, "tlvStr::" + tlvPlm);
      byte[] tlvPlmBytes = HexUtils.hexToBytes(buildTlvLong("01", tlvPlm));
      byte[] revBytes = this.sendAndReceive(this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)28, (char)18, this.sequence, tlvPlmBytes, (char)3), 0);
      HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
      return this.isResponseOk(revBytes, (char)28, (char)18);
    }
  }

  public final boolean cancelTrans() {
    HexUtils.logDebug(TAG, "cancleTrans()");
    this.nextSequence();
    byte[] tlv01DataBytes = HexUtils.hexToBytes("00");
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)29, (char)8, this.sequence, tlv01DataBytes, (char)3), 10);
    HexUtils.logDebug(TAG, "receiveRes::" + HexUtils.bytesToHex(revBytes));
    return this.isResponseOk(revBytes, (char)29, (char)8);
  }

  public final boolean cancelTransSendOnly() {
    this.nextSequence();
    byte[] tlv01DataBytes = HexUtils.hexToBytes("00");
    byte[] endBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)29, (char)8, this.sequence, tlv01DataBytes, (char)3);
    this.lastSendBytes = endBytes;
    if (endBytes != null) {
      HexUtils.logDebug(TAG, "sendOrder_onlySend::endBytes::" + HexUtils.bytesToHex(endBytes));
    } else {
      HexUtils.logError(TAG, "sendBytes is null...");
    }

    int sendCount = this.connector.sendData(endBytes, 30);
    HexUtils.logDebug(TAG, "cancleTrans_onlySend::sendCount::" + sendCount);
    return sendCount > 0;
  }

  private boolean sendUtf8Message(String msg) {
    if (msg == null) {
      return false;
    } else {
      this.nextSequence();
      byte[] msgBytes = msg.getBytes();
      String dataStr = buildTlvLong("01", HexUtils.bytesToHex(msgBytes));
      byte[] dataBytes = HexUtils.hexToBytes(dataStr);
      this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)241, (char)2, this.sequence, dataBytes, (char)3);
      this.sendAndReceive(this.lastSendBytes, 0);
      return true;
    }
  }

  public final boolean isConnected() {
    return this.connector.disconnect();
  }

  private boolean checkConnection() {
    return this.connector.disconnect();
  }

  private void setNameList(String... names) {
    this.nameList = new ArrayList<>();
    int count = names.length;

    for(int i = 0; i < count; ++i) {
      this.nameList.add(names[i]);
    }

  }

  private void registerBluetoothReceiver() {
    HexUtils.logDebug(TAG, "regisitBluetoothReceiver...");
    this.receiverRegistered = true;
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.bluetooth.device.action.FOUND");
    filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
    filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
    filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
    filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
    this.receiverContext = contextRef.get().getApplicationContext();
    this.receiverContext.registerReceiver(this.bluetoothReceiver, filter);
  }

  private void unregisterBluetoothReceiver() {
    HexUtils.logDebug(TAG, "unRegistReceive...isRegist::" + this.receiverRegistered);
    if (this.receiverRegistered) {
      this.receiverContext.unregisterReceiver(this.bluetoothReceiver);
    }

    this.receiverRegistered = false;
  }

  public final void release() {
    HexUtils.logDebug(TAG, "blueManager is onDestroy...");
    this.unregisterBluetoothReceiver();
    if (this.discovering) {
      this.stopDiscovery();
    }

    instance = null;
  }

  private void nextSequence() {
    if (this.sequence == 255) {
      this.sequence = 1;
    } else {
      ++this.sequence;
    }

  }

  private byte[] sendAndReceive(byte[] sendBytes, int timeoutSecs) {
    if (timeoutSecs <= 0) {
      timeoutSecs = 30;
    }

    if (sendBytes != null) {
      HexUtils.logDebug(TAG, "sendBytes::" + HexUtils.bytesToHex(sendBytes));
    } else {
      HexUtils.logError(TAG, "sendBytes is null...");
    }

    byte[] revBytes = this.connector.receiveData(sendBytes, timeoutSecs);
    if (revBytes == null) {
      return null;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      return revBytes;
    } else {
      HexUtils.logDebug(TAG, "revBytes::" + HexUtils.bytesToHex(revBytes));
      byte[] revData = verifyResponse(revBytes);
      HexUtils.logDebug(TAG, "verifyReVXXX return::" + HexUtils.bytesToHex(revData));
      return revData;
    }
  }

  private int sendOnly(byte[] endBytes, int timeoutSecs) {
    if (endBytes != null) {
      HexUtils.logDebug(TAG, "sendOrder_onlySend::endBytes::" + HexUtils.bytesToHex(endBytes));
    } else {
      HexUtils.logError(TAG, "sendBytes is null...");
    }

    return this.connector.sendData(endBytes, 30);
  }

  private static byte[] verifyResponse(byte[] revBytes) {
    if (revBytes == null || revBytes.length < 6) {
      return null;
    } else {
      byte lenH = revBytes[2];
      byte lenL = revBytes[3];
      HexUtils.logDebug(TAG, "lenH::" + (int)HexUtils.toChar(lenH) + ">>>lenL::" + (int)HexUtils.toChar(lenL));

      int dataLen = (HexUtils.toChar(lenH) << 8) + HexUtils.toChar(lenL);
      HexUtils.logDebug(TAG, "dataLen::" + dataLen);
      if (dataLen + 6 > revBytes.length) {
        return null;
      }
      byte[] lrcDataBytes = new byte[dataLen + 4];
      System.arraycopy(revBytes, 2, lrcDataBytes, 0, lrcDataBytes.length);
      String lrcDataStr = new String(HexUtils.toChars(lrcDataBytes));
      if (!HexUtils.checkLrc(lrcDataStr)) {
        HexUtils.logDebug(TAG, "LRC 校验失败...");
        return null;
      } else {
        byte[] resultBytes = new byte[dataLen];
        System.arraycopy(revBytes, 4, resultBytes, 0, resultBytes.length);
        return resultBytes;
      }
    }
  }

  private AFDevice getConnectedDevice() {
    return this.connectedDevice;
  }

  public final List<AFDevice> getDevices() {
    return devices;
  }

  public final void setDeviceFilter(List<String> filter) {
    filterList = filter;
  }

  public static String buildTlvLong(String tlvData, String tlvStr) {
    int tlvStrLen = tlvStr.length();
    if (tlvStrLen <= 254) {
      return tlvData + HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)(tlvStrLen / 2))) + tlvStr;
    } else if (256 <= tlvStrLen && tlvStrLen <= 510) {
      return tlvData + "81" + HexUtils.bytesToHex(HexUtils.stringToBytes("" + (char)(tlvStrLen / 2))) + tlvStr;
    } else {
      int tmpLength = tlvStrLen / 2;
      return tlvData + "82" + HexUtils.bytesToHex(HexUtils.stringToBytes("" + ((char)(tmpLength >> 8)))) + HexUtils.bytesToHex(HexUtils.stringToBytes("" + ((char)(tmpLength & 255)))) + tlvStr;
    }
  }

  private static boolean isResponseOk(byte[] revBytes, char ins1, char ins2) {
    if (revBytes != null && revBytes.length >= 6) {
      byte replyIns1 = revBytes[1];
      byte replyIns2 = revBytes[2];
      HexUtils.logDebug(TAG, "id::" + HexUtils.bytesToHex(new byte[]{replyIns1, replyIns2}));
      if (HexUtils.toChar(replyIns1) == ins1 && HexUtils.toChar(replyIns2) == ins2) {
        byte err1 = revBytes[4];
        byte err2 = revBytes[5];
        HexUtils.logDebug(TAG, "id::" + HexUtils.bytesToHex(new byte[]{err1, err2}));
        if (HexUtils.toChar(err1) == '0' && HexUtils.toChar(err2) == '0') {
          return true;
        }
      }
    }

    return false;
  }

  public final Map<String, String> loadDeviceParam(int paramType, int index, String param, int totalGroups) {
    HexUtils.logError(TAG, "loadDeviceParam...");
    Map<String, String> map = new HashMap<>();
    this.nextSequence();
    StringBuffer buffer = new StringBuffer();
    String paramstr = String.format("%02d", paramType);
    buffer.append(buildTlvLong("01", paramstr));
    buffer.append(buildTlvLong("02", param));
    buffer.append(buildTlvLong("03", HexUtils.currentDate() + HexUtils.currentTime()));
    String tlv04str = "";
    if (paramType == 1 || paramType == 2) {
      if (index == 0) {
        tlv04str = index + 1 == totalGroups ? "02" : "00";
      } else {
        tlv04str = index + 1 == totalGroups ? "02" : "01";
      }

      buffer.append(buildTlvLong("04", tlv04str));
    } else {
      tlv04str = "02";
      buffer.append(buildTlvLong("04", tlv04str));
    }

    byte[] str2Bytes = HexUtils.hexToBytes(buffer.toString());
    this.lastSendBytes = FrameBuilder.buildFrame((char)65, (char)70, (char)47, (char)30, (char)40, this.sequence, str2Bytes, (char)3);
    HexUtils.logError(TAG, "emvSendMsg::" + HexUtils.bytesToHex(this.lastSendBytes));
    byte[] revBytes = this.sendAndReceive(this.lastSendBytes, 0);
    HexUtils.logError(TAG, "emvReceiveRes::" + HexUtils.bytesToHex(revBytes));
    if (revBytes == null) {
      map.put("0000", "0001");
      return map;
    } else if (revBytes.length == 2 && revBytes[0] == 48 && revBytes[1] == 55) {
      map.put("0000", "0002");
      return map;
    } else {
      if (revBytes.length > 5) {
        byte status1 = revBytes[4];
        byte status2 = revBytes[5];
        if (status1 == 48 && status2 == 48) {
          map.put("0000", "0000");
          return map;
        }

        if (status1 == 48 && status2 == 55) {
          map.put("0000", "0002");
          return map;
        }

        map.put("0000", HexUtils.bytesToHex(new byte[]{status1, status2}));
      } else {
        map.put("0000", "0001");
      }
    }

    return map;
  }

  final boolean isSys() {
    return this.isBle;
  }

  /**
   * Opens the link to the reader at address and waits for it (up to OPEN_TIMEOUT ms): 0 when it is
   * up, 1 when not. Unlike connectDevice it does not pair first; the serial link needs no bond.
   */
  public final int open(int connectType, String address) {
    HexUtils.logDebug(TAG, "open>>>type::" + connectType + ">>>addStr::" + address);
    this.deviceAddress = address;
    this.stopDiscovery();
    this.connector.connectDevice(address, contextRef.get(), OPEN_TIMEOUT);
    if (!this.connector.isConnected()) {
      return 1;
    }
    this.connectedDevice = this.connector.getDevice();
    return 0;
  }

  /**
   * Waits for a card: cardMode is the reader type of startPos (1 swipe, 2 chip, 4 tap, 3, 5-7 two
   * or all of them), transType the 9C case of setTradeParam; a fallback trade does not offer the
   * chip. The flag bytes are not sent.
   */
  public final Map<String, String> startTrade(int transType, String amount, String cashBackAmount, int cardMode,
      byte[] tradeFlags, int timeout, boolean isFallBack) {
    return this.processPbocTrans(cardMode, amount, cashBackAmount, timeout, transType, !isFallBack, 0);
  }

  /** Hands the host's answer (resp 1: no host answer) and its script data to the card. */
  public final Map<String, String> endTrade(int resp, byte[] scriptData) {
    return this.processPbocTransTwo(resp, HexUtils.bytesToHex(scriptData));
  }

  /** PIN on the reader's keypad for the card read last; pinLengths as getPinBlockFull's dspInfo. */
  public final Map<String, String> getPinBlock(boolean isRetry, int[] pinLengths, String cardNumber, int timeout,
      int pinType) {
    return this.getPinBlockFull(pinType, isRetry ? 1 : 0, 0, cardNumber, pinLengths, false, timeout);
  }

  /** An amount keyed on the reader, returned under "01". */
  public final Map<String, String> getMoney(int moneyType) {
    return this.getPinBlockMode(moneyType);
  }

  public final Map<String, String> requestDisplayQRCode(int showTime, String content) {
    return this.generateQRCode(showTime, content);
  }

  public final Map<String, String> requestESignature(int timeout, String regionCode) {
    return this.getESignatureLength(timeout, regionCode);
  }

  /** The working keys of one key index, each its own record: PIN key, MAC key, track key. */
  public final boolean loadKeyRecord(int keyType, byte[] pinKey, byte[] macKey, byte[] trackKey, int keyIndex) {
    byte[][] keys = {pinKey, macKey, trackKey};
    for (int slot = 0; slot < keys.length; slot++) {
      if (keys[slot] != null && !this.loadKeyRecord(keyIndex * 3 + slot, keys[slot], keyType)) {
        return false;
      }
    }
    return true;
  }

  /** A main key with its check value (the first 4 bytes of the key encrypting zeros). */
  public final boolean sendKeyData(int keyType, byte[] key, int keyIndex) {
    byte[] kcv = DesCipher.encrypt(key, new byte[8]);
    if (kcv == null) {
      return false;
    }
    byte[] check = new byte[4];
    System.arraycopy(kcv, 0, check, 0, 4);
    return this.sendKeyData(keyIndex, key, new byte[0], check, keyType);
  }

  /**
   * Starts a firmware update from the file at filePath: false when the file can't be read or the
   * reader refuses the start. The blocks and the SHA-256 of the file are sent on a worker thread;
   * updateFirmwareCheck reports how far it got.
   */
  public final boolean mtkUpdate(String filePath) {
    final byte[] data;
    try {
      data = java.nio.file.Files.readAllBytes(new java.io.File(filePath).toPath());
    } catch (java.io.IOException e) {
      HexUtils.logError(TAG, "mtkUpdate: " + e);
      return false;
    }
    if (data.length == 0 || !"0000".equals(this.updateFirmwareStart(data.length).get("0000"))) {
      return false;
    }
    this.setFirmwareState(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_UPDATING, 0);
    new Thread(new Runnable() {
      @Override
      public void run() {
        int packets = 0;
        for (int offset = 0; offset < data.length; offset += FIRMWARE_BLOCK) {
          byte[] block = new byte[Math.min(FIRMWARE_BLOCK, data.length - offset)];
          System.arraycopy(data, offset, block, 0, block.length);
          if (!"0000".equals(updateFirmwareData(true, offset, block).get("0000"))) {
            setFirmwareState(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_LOST_PACKAGE, packets);
            return;
          }
          setFirmwareState(UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_UPDATING, ++packets);
        }
        boolean hashOk = "0000".equals(updateFirmwareHash(DigestUtil.digest(data, "SHA-256")).get("0000"));
        setFirmwareState(hashOk ? UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_UPDATE_FINISHED
            : UpdateFirmwareConstants.UPDATE_FIRMWARE_RES_NOT_INTEGRAL, packets);
      }
    }).start();
    return true;
  }

  /** The state of the update mtkUpdate started; "0005" (idle) before any. */
  public final Map<String, String> updateFirmwareCheck() {
    synchronized (this.firmwareState) {
      return new HashMap<>(this.firmwareState);
    }
  }

  private void setFirmwareState(String status, int packets) {
    synchronized (this.firmwareState) {
      this.firmwareState.put("0000", status);
      this.firmwareState.put("ENOUGHMEMORY", "01");
      this.firmwareState.put("CURRENTPACKATTERNUM", String.valueOf(packets));
      this.firmwareState.put("PACKETLENGTH", String.valueOf(FIRMWARE_BLOCK));
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
