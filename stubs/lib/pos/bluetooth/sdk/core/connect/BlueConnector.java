// Stand-in for the Bluetooth connector of the card reader's SDK (vendor library, served by no
// registry): one serial link to the reader. The reader library in this app owns the same link
// (com.rentevan.pos.library.bluetooth.DeviceConnector), so the connector hands on to it.
package pos.bluetooth.sdk.core.connect;

import android.content.Context;

import com.rentevan.pos.library.bluetooth.DeviceConnector;
import com.rentevan.pos.library.inter.AFDevice;

public class BlueConnector {
    /** Copied from channel.ready by callers before a send-only write. */
    public boolean ready;
    public final Channel channel = new Channel();

    public void connect(String address, Context context, long timeout) {
        channel.link.connectDevice(address, context, timeout);
        channel.ready = ready = channel.link.isConnected();
    }

    public boolean isConnected() {
        return channel.link.isConnected();
    }

    public AFDevice getDevice() {
        return channel.link.getDevice();
    }

    /** Sends command and waits up to timeout seconds for the reply ("07" on timeout, null when the link is down). */
    public byte[] transceive(byte[] command, int timeout) {
        return channel.link.receiveData(command, timeout);
    }

    /** Closes the link; always false (nothing is left connected). */
    public boolean release() {
        channel.ready = ready = false;
        return channel.link.disconnect();
    }

    public static class Channel {
        final DeviceConnector link = new DeviceConnector();
        public boolean ready;

        /** Writes bytes without waiting for a reply: the count written, 0 when not all went out. */
        public int writeBytes(byte[] bytes, int timeout) {
            return link.sendData(bytes, timeout);
        }
    }
}
