package app.emv;

/**
 * Writes one BER-TLV (field 55 data): the tag in one byte, or two when its high byte is set
 * (e.g. 0x9F27), the length (one byte, or 0x81 and one byte from 128 on), then the value.
 * Returns the position after what it wrote.
 */
public class TlvBuilder {
    public static int pack(short tag, byte[] value, int valueOffset, byte[] out, int outOffset, int length) {
        int pos = outOffset;
        if ((tag & 0xFF00) != 0) {
            out[pos++] = (byte) ((tag >> 8) & 0xFF);
        }
        out[pos++] = (byte) (tag & 0xFF);
        if (length > 127) {
            out[pos++] = (byte) 0x81;
        }
        out[pos++] = (byte) length;
        System.arraycopy(value, valueOffset, out, pos, length);
        return pos + length;
    }

    public static int appendTlv(short tag, byte[] value, int valueOffset, byte[] out, int outOffset, int length) {
        return pack(tag, value, valueOffset, out, outOffset, length);
    }

    public static int append(short tag, byte[] value, int valueOffset, byte[] out, int outOffset, int length) {
        return pack(tag, value, valueOffset, out, outOffset, length);
    }
}
