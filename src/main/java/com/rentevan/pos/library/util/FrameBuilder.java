package com.rentevan.pos.library.util;

/**
 * Builds one request frame for the reader: head1 head2, two length bytes (big-endian), then
 * separator, ins1, ins2, sequence and the data, then the end byte and an LRC. The length counts
 * separator through data; the LRC is the XOR of every byte from the length to the end byte, so the
 * XOR of length through LRC is 0 (what HexUtils.checkLrc tests on replies).
 */
public final class FrameBuilder {

    private FrameBuilder() {
    }

    /** data may be null for a command without parameters. */
    public static byte[] buildFrame(char head1, char head2, char separator, char ins1, char ins2, char sequence,
                                    byte[] data, char end) {
        int dataLen = data == null ? 0 : data.length;
        int bodyLen = 4 + dataLen;
        byte[] frame = new byte[bodyLen + 6];
        frame[0] = (byte) head1;
        frame[1] = (byte) head2;
        frame[2] = (byte) (bodyLen >> 8);
        frame[3] = (byte) bodyLen;
        frame[4] = (byte) separator;
        frame[5] = (byte) ins1;
        frame[6] = (byte) ins2;
        frame[7] = (byte) sequence;
        if (dataLen > 0) System.arraycopy(data, 0, frame, 8, dataLen);
        frame[frame.length - 2] = (byte) end;
        byte lrc = 0;
        for (int i = 2; i < frame.length - 1; i++) lrc ^= frame[i];
        frame[frame.length - 1] = lrc;
        return frame;
    }
}
