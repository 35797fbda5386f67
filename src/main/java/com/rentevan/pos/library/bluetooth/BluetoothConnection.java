/*
 * Manages one Bluetooth RFCOMM link to a device given by MAC address and runs blocking
 * send-then-wait exchanges over it. connect opens the socket while a ConnectTimeoutTask thread
 * closes everything if the attempt takes too long, then starts a SocketReadThread bound to this
 * object. sendData clears the shared buffer and stamps sendTime; receiveData then polls
 * bufDataSize until it turns positive or outTime seconds pass, and copies the bytes out under the
 * read flag. The package-private fields are state shared with those helper threads, and the code
 * here only ever resets bufDataSize and buffer.
 */
package com.rentevan.pos.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.SystemClock;

import com.rentevan.pos.library.util.HexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BluetoothConnection {

  private static ExecutorService executor;
  private static final String TAG = "BlueSocket";
  private static String sppUuid = "00001101-0000-1000-8000-00805F9B34FB";
  private static final byte opReadLock = 1;
  private static final byte opReadUnlock = (byte) 2;
  private static final byte opWriteLock = (byte) 3;
  private static final byte opWriteUnlock = (byte) 4;
  /**
   * Static, so it is shared by every instance; sendData and receiveData reset it to 3072 before
   * each new buffer is allocated.
   */
  static int size = 3072;
  private static final int SDK_VERSION;

  static {
    // the pool is created here but not stored
    Executors.newCachedThreadPool();
    SDK_VERSION = Build.VERSION.SDK_INT;
  }

  private BluetoothDevice device;
  private int state = 1;
  byte[] buffer = new byte[size];
  /**
   * Number of valid bytes at the start of buffer; receiveData treats any value above zero as a
   * reply that is ready.
   */
  int bufDataSize = 0;
  /**
   * Set true only after both streams exist; ConnectTimeoutTask and close clear it.
   */
  boolean connected = false;
  private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
  BluetoothSocket socket = null;
  InputStream inputStream = null;
  OutputStream outputStream = null;
  long receivedBytes = 0L;
  private long sentBytes = 0L;
  private long connectTime = 0L;
  /**
   * Zero while a connection is live: connect zeroes it in its finally block, and close and the
   * timeout task stamp it.
   */
  long disconnectTime = 0L;
  boolean receiveThreadRunning = false;
  private boolean readLocked = false;
  private boolean writeLocked = false;
  boolean closing = false;
  private boolean stopReceive = false;
  private SocketReadThread receiveThread = new SocketReadThread(this);
  private boolean timedOut = false;
  /**
   * Start of the current connect attempt; ConnectTimeoutTask measures its timeout from here.
   */
  long timeoutStartMillis = 0L;
  private long sendTime;
  long lastCheckTime;
  boolean responseComplete;
  /**
   * Set by connect when an IOException occurs, so the timeout task returns without closing the
   * streams a second time.
   */
  boolean errorOccurred;
  int frameLength;
  int frameOffset;
  /**
   * Reply wait in seconds, as receiveData multiplies it by 1000; it is zeroed once a reply has
   * been returned.
   */
  private int outTime;
  private String macAddress;
  ConnectionListener listener;

  public BluetoothConnection() {
    // Sets no MAC address and no listener; connect looks up the device from macAddress.
    this.sendTime = this.lastCheckTime = 0L;
    this.responseComplete = false;
    this.errorOccurred = false;
    this.frameLength = 0;
    this.frameOffset = 0;
  }

  public BluetoothConnection(String macAddress) {
    this.responseComplete = false;
    this.errorOccurred = false;
    this.frameLength = 0;
    this.frameOffset = 0;
    this.outTime = 0;
    this.sendTime = 0L;
    this.lastCheckTime = 0L;
    com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "BlueSocket::");
    this.macAddress = macAddress;
  }

  public BluetoothConnection(String macAddress, ConnectionListener listener) {
    this.sendTime = this.lastCheckTime = 0L;
    this.responseComplete = false;
    this.errorOccurred = false;
    this.frameLength = 0;
    this.frameOffset = 0;
    this.macAddress = macAddress;
    this.listener = listener;
  }

  /**
   * Whole seconds connected, truncated: connectTime 10000 and disconnectTime 15500 give 5; while
   * still connected, the current time is used instead, and 0 is returned if no connection was ever
   * made.
   */
  private long elapsedSeconds() {
    return 0L == this.connectTime ?
        0L : 0L != this.disconnectTime ? (this.disconnectTime - this.connectTime) / 1000L
        : (System.currentTimeMillis() - this.connectTime) / 1000L;
  }

  public final void close() {
    com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "closeConn");
    com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "Bluetooth Connect State \uff1a\t\t" + this.isConnected());
    // Acts only while connected, so a failed or never-made connection leaves disconnectTime
    // untouched.
    if (this.isConnected()) {
      this.outTime = 0;
      this.sendTime = this.lastCheckTime = 0L;
      try {
        this.closing = true;
        if (this.inputStream != null) {
          this.inputStream.close();
          com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "closeConn::this.misIn.close()");
        }

        if (this.outputStream != null) {
          this.outputStream.close();
        }

        if (this.socket != null) {
          this.socket.close();
        }

        this.connected = false;
      } catch (IOException e) {
        com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "**************Bluetooth Connect IOException**************");
        this.inputStream = null;
        this.outputStream = null;
        this.socket = null;
        this.connected = false;
      } finally {
        this.disconnectTime = System.currentTimeMillis();
      }

    }
  }

  /**
   * Here outTime is in milliseconds, as ConnectTimeoutTask compares it with a millisecond
   * difference, unlike the seconds used by sendData. Returns false if the adapter is off or the
   * socket fails; an existing connection is closed first.
   */
  public final boolean connect(long outTime) {
    if (!this.adapter.isEnabled()) {
      return false;
    } else {
      if (this.connected) {
        com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "createConn::closeConn");
        this.close();
      }

      com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "outTime::" + outTime);
      com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "MAC::" + this.macAddress);
      this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.macAddress);

      UUID bluetoothUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
      try {
        com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "start outTimetask...");
        // Stamped before the watchdog thread starts, so its first check measures from this moment.
        this.timeoutStartMillis = System.currentTimeMillis();

        Thread timeoutThread = new Thread(new ConnectTimeoutTask(this, outTime));
        timeoutThread.start();
        int currentVer = SDK_VERSION;
        com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "SDK_VER::" + currentVer);
        this.adapter.cancelDiscovery();
        // The insecure socket call exists from API level 10, so older platforms fall back to the
        // secure variant.
        if (currentVer >= 10) {
          this.socket = this.device.createInsecureRfcommSocketToServiceRecord(bluetoothUUID);
        } else {
          this.socket = this.device.createRfcommSocketToServiceRecord(bluetoothUUID);
        }

        com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "mbsSocket.connect()...");
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        this.socket.connect();
        com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "mbsSocket.connect()...End");
        this.closing = false;
        this.outputStream = this.socket.getOutputStream();
        this.inputStream = this.socket.getInputStream();
        // Set only after both streams are obtained; the timeout task stops watching as soon as it
        // sees this flag.
        this.connected = true;
        this.connectTime = System.currentTimeMillis();

        // A new thread object is built on each connect because a Java Thread can only be started
        // once.
        this.receiveThread = new SocketReadThread(this);
        this.receiveThread.start();

        this.outputStream.flush();
        SystemClock.sleep(200L);
      } catch (IOException e) {
        HexUtils.error("BlueSocket", "createConn IOException e::closeConn::" + e);
        // connected is still false at this point, so close() does nothing, and the socket is
        // closed directly below instead.
        this.close();
        if (this.socket != null) {
          try {
            this.socket.close();
          } catch (IOException ignored) {
          }
        }
        // Tells the running ConnectTimeoutTask to return instead of waiting out the rest of its
        // timeout.
        this.errorOccurred = true;
        return false;
      } finally {
        this.disconnectTime = 0L;
      }

      return true;
    }
  }

  public final int getBondState() {
    // device is assigned only in connect, so calling this before connect has run throws
    // NullPointerException.
    int bondState = this.device.getBondState();
    byte result;
    switch (bondState) {
      case BluetoothDevice.BOND_NONE:
        result = 0;
        break;
      case BluetoothDevice.BOND_BONDING:
        result = 1;
        break;
      case BluetoothDevice.BOND_BONDED:
        result = 2;
        break;
      // Any state other than the three bond constants maps to 111.
      default:
        result = 111;
    }

    return result;
  }

  public final boolean isConnected() {
    return this.connected;
  }

  private long getReceivedBytes() {
    return this.receivedBytes;
  }

  private long getSentBytes() {
    return this.sentBytes;
  }

  private int getBufDataSize() {
    return this.bufDataSize;
  }

  /**
   * Returns the number of bytes written, -2 when not connected, or -3 after an IOException, which
   * also closes the link; outTime is the reply wait in seconds that receiveData will use.
   */
  protected final int sendData(byte[] data, int outTime) {
    if (this.isConnected()) {
      try {
        // Buffer and counters are cleared before writing, so bytes left over from an earlier reply
        // can't be returned as the answer to this request.
        this.bufDataSize = this.frameLength = this.frameOffset = 0;
        size = 3072;
        this.buffer = new byte[size];
        this.outTime = outTime;
        this.sendTime = System.currentTimeMillis();
        HexUtils.debug("BlueSocket", "sendTime.in.SendData::" + this.sendTime);
        this.timedOut = false;
        this.responseComplete = false;
        SystemClock.sleep(100L);
        this.outputStream.flush();
        this.outputStream.write(data);
        this.outputStream.flush();
        this.sentBytes += data.length;
        return data.length;
      } catch (IOException e) {
        com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "SendData IOException e::closeConn");
        this.close();
        return -3;
      }
    } else {
      return -2;
    }
  }

  /**
   * Returns null when not connected, or when the link drops while a reply is awaited.
   */
  protected final byte[] receiveData() {
    if (!this.isConnected()) {
      return null;
    } else {
      HexUtils.debug("BlueSocket", "mbReceiveThread::" + this.receiveThreadRunning);
      if (!this.receiveThreadRunning) {
        if (SDK_VERSION >= 11) {
          this.receiveThread.start();
        }

        SystemClock.sleep(50L);
      }

      HexUtils.debug("BlueSocket", "outTime* 1000::" + this.outTime * 1000);
      this.stopReceive = false;

      // wait for data until the time given to sendData has passed
      while (this.bufDataSize <= 0) {
        SystemClock.sleep(500L);
        long curTime = System.currentTimeMillis();
        HexUtils.debug("BlueSocket", "curTime::" + curTime);
        // With outTime 5 and sendTime 1000, the loop gives up at the first check after time 6000;
        // because checks come every 500 ms, that can be up to 500 ms late.
        if (curTime - this.sendTime <= this.outTime * 1000) {
          continue;
        }
        HexUtils.debug("BlueSocket",
            "\u8d85\u65f6(curTime - sendTime)>outTime * 1000::" + (curTime - this.sendTime) + ">" + this.outTime * 1000);
        HexUtils.debug("BlueSocket", "curTime::" + curTime);
        HexUtils.debug("BlueSocket", "sendTime.in.while::" + this.sendTime);
        this.timedOut = true;
        break;
      }

      HexUtils.debug("BlueSocket", "isTimeOut::" + this.timedOut);
      if (this.timedOut) {
        // "07" is returned on timeout
        return new byte[]{48, 55};
      }

      // After the wait above ends with data, bufDataSize is already positive, so this normally
      // returns on its first pass.
      while (this.isConnected()) {
        if (this.bufDataSize > 0) {
          com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "miBufDataSite::" + this.bufDataSize);
          // The read flag waits for any write flag to clear before buffer is copied and reset.
          this.acquireLock((byte) 1);
          byte[] received = new byte[this.bufDataSize];
          for (int index = 0; index < this.bufDataSize; index++) {
            received[index] = this.buffer[index];
          }

          this.frameLength = this.bufDataSize = 0;
          this.frameOffset = 0;
          size = 3072;
          this.buffer = new byte[size];
          this.releaseLock((byte) 2);
          HexUtils.debug("BlueSocket", "set outTime = 0");
          // The wait is zeroed, so a later receiveData call without a new sendData times out at
          // its first check.
          this.outTime = 0;
          return received;
        }

        SystemClock.sleep(100L);
      }
      return null;
    }
  }

  private void stopReceiveData() {
    com.rentevan.pos.library.util.HexUtils.debug("BlueSocket", "killReceiveData_StopFlg");
    this.stopReceive = true;
  }

  /**
   * Op 1 waits for the write flag to clear and then sets the read flag; op 3 does the reverse; any
   * other op does nothing. Waiting is a 2 ms sleep loop.
   */
  void acquireLock(byte op) {
    if (1 == op) {
      while (this.writeLocked) {
        SystemClock.sleep(2L);
      }

      this.readLocked = true;
    } else if (3 == op) {
      while (this.readLocked) {
        SystemClock.sleep(2L);
      }

      this.writeLocked = true;
    }

  }

  /**
   * Op 2 clears the read flag and op 4 clears the write flag; any other value leaves both flags
   * unchanged.
   */
  final void releaseLock(byte op) {
    if (2 == op) {
      this.readLocked = false;
    } else if (4 == op) {
      this.writeLocked = false;
    }

  }

  /**
   * Returns null unless connected, even if a device has already been looked up.
   */
  public final String getDeviceName() {
    return this.isConnected() ? this.device.getName() : null;
  }

  public final String getDeviceAddress() {
    return this.isConnected() ? this.device.getAddress() : null;
  }

  public static String getVersion() {
    return null;
  }
}
