package ValdaTor.Driver;

/**
 * Sizes of the fields in the sensor's firmware data block, and big-endian byte-to-number
 * conversion (callers pass the bytes highest first).
 */
public final class DataConversion {
    public static final int byteLength = 1;
    public static final int shortLength = 2;
    public static final int intLength = 4;
    public static final int floatLength = 4;

    private DataConversion() {
    }

    public static short toShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    public static int toInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
