/*
 * Watches a single connect attempt from its own thread and closes the connection's streams and
 * socket if it neither succeeds nor fails within the timeout. It polls every 100 ms, comparing
 * lastCheckTime with the timeoutStartMillis set by connect, and stops without acting once
 * connected becomes true or errorOccurred is set.
 */
package com.rentevan.pos.library.bluetooth;

import android.os.SystemClock;

import com.rentevan.pos.library.util.HexUtils;

import java.io.IOException;

final class ConnectTimeoutTask implements Runnable {

  private BluetoothConnection connection;
  /**
   * Milliseconds, compared with a difference of System.currentTimeMillis values.
   */
  private long timeout;

  ConnectTimeoutTask(BluetoothConnection connection, long timeout) {
    this.connection = connection;
    this.timeout = timeout;
  }

  @Override
  public final void run() {
    // Cleared at the start so that a flag left by an earlier failed attempt does not end this
    // watch at once.
    this.connection.errorOccurred = false;

    while(true) {
      if(!this.connection.connected) {
        SystemClock.sleep(100L);
        this.connection.lastCheckTime = System.currentTimeMillis();
        // With a timeout of 5000 and a start at time 0, polling continues until the first check
        // that falls after 5000 ms, or until connect reports an error.
        if(this.connection.lastCheckTime - this.connection.timeoutStartMillis <= this.timeout && !this.connection.errorOccurred) {
          continue;
        }

        HexUtils.debug("BlueSocket", "break");
      }

      HexUtils.debug("BlueSocket", "mbConectOk::" + this.connection.connected);
      if(this.connection.errorOccurred) {
        HexUtils.debug("BlueSocket", "errortag == true");
        return;
      }

      // Reached right away once connected is true, since the polling branch is skipped.
      if(this.connection.connected) {
        return;
      }
      // Leaving the loop here means the time ran out with no connection and no error, so the
      // shutdown below runs.
      break;
    }

    try {
      HexUtils.debug("BlueSocket", "timerOut");
      // Mirrors close but skips its connected check, since connected is false at this point.
      this.connection.closing = true;
      if(this.connection.inputStream != null) {
        this.connection.inputStream.close();
      }

      if(this.connection.outputStream != null) {
        this.connection.outputStream.close();
      }

      if(this.connection.socket != null) {
        this.connection.socket.close();
      }

      this.connection.connected = false;
    } catch (IOException e) {
      HexUtils.debug("BlueSocket", "connect e" + e);
      this.connection.inputStream = null;
      this.connection.outputStream = null;
      this.connection.socket = null;
      this.connection.connected = false;
    } finally {
      this.connection.disconnectTime = System.currentTimeMillis();
    }

  }
}
