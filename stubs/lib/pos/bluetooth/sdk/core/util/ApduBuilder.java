// Stand-in for the frame builder of the card reader's Bluetooth SDK (vendor library, served by no
// registry). The reader speaks the frames of the reader library in this app, so it hands on to
// com.rentevan.pos.library.util.FrameBuilder.
package pos.bluetooth.sdk.core.util;

import com.rentevan.pos.library.util.FrameBuilder;

public final class ApduBuilder {

    private ApduBuilder() {
    }

    public static byte[] buildApdu(char head1, char head2, char separator, char ins1, char ins2, char sequence,
                                   byte[] data, char end) {
        return FrameBuilder.buildFrame(head1, head2, separator, ins1, ins2, sequence, data, end);
    }
}
