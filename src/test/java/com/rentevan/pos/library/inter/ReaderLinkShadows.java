package com.rentevan.pos.library.inter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.UUID;

import devices.BluetoothCardReader;

/**
 * Test host for the reader library: the RFCOMM socket the library opens is joined to the reader
 * stand-in, and SystemClock.sleep really waits (Robolectric's only moves its clock, which turns
 * the library's polling loops into busy loops).
 */
public final class ReaderLinkShadows {
    /** The reader the next socket the library opens is joined to. */
    public static volatile BluetoothCardReader reader;

    private ReaderLinkShadows() {
    }

    @Implements(BluetoothDevice.class)
    public static class LinkedDevice extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket link = Shadow.extract(socket);
            reader.attach(link.getOutputStreamSink(), link.getInputStreamFeeder());
            return socket;
        }
    }

    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
