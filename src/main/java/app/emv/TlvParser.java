/*
 * Walks BER-TLV byte data, in which each element is a tag of one to four bytes, a length byte and
 * the value. findTlv steps over elements at one level and returns the value, or the whole element,
 * of the first tag that matches. parseTlvs visits every element to log it and fill an optional
 * map. Both decode tags and lengths the same way. Both catch the exception raised on short or
 * malformed data and return null.
 */
package app.emv;

import android.util.Log;

import java.util.HashMap;

/**
 * Holds only static helpers; being abstract keeps it from being instantiated.
 */
public abstract class TlvParser {

    /*
     * Find the matched TLV value in the tlvData.
     * Do NOT search the nested TLV in the constructed (0x20) tag.
     */
    public static byte[] findTlvValue(byte[] tlvData, int offset, int searchTag, boolean isSameLevel) {
        // resMode 0x01 asks findTlv for the value bytes only.
        return findTlv(tlvData, offset, searchTag, 0x01, isSameLevel);
    }

    /*
     * Find the matched TLV in the tlvData.
     * Do NOT search the nested TLV in the constructed (0x20) tag.
     */
    public static byte[] findTlv(byte[] tlvData, int offset, int searchTag, int resMode, boolean isSameLevel) {

        int i = offset;
        try {
            int tag;
            int valueLen;
            int valueOffset;

            while (i < tlvData.length) {

                // without isSameLevel only the first TLV at offset is examined
                if(!isSameLevel && i > offset) {
                    break;
                }

                // A first byte whose low five bits are all set means more tag bytes follow; in
                // each later byte, a set high bit means yet another byte follows.
                if ( (tlvData[(short)i] & (byte)0x1F) == 0x1F ) {
                    if ((tlvData[(short)(i+1)] & 0x80) == 0x80 &&
                            (tlvData[(short)(i+2)] & 0x80) == 0x80 ) {
                        // Four-byte tag: the first byte is not masked, so it supplies the int's
                        // sign bit; a hex literal such as 0xDF818201 gives the same negative int
                        // and compares equal.
                        tag = tlvData[(short)i] << 24;
                        tag += ((tlvData[(short)(i+1)] & 0xFF) << 16);
                        tag += ((tlvData[(short)(i+2)] & 0xFF) << 8);
                        tag += tlvData[(short)(i+3)] & 0xFF;
                        valueOffset = i + 4;
                    } else if ((tlvData[(short)(i+1)] & 0x80) == 0x80) {
                        tag = tlvData[(short)i] << 16;
                        tag += ((tlvData[(short)(i+1)] & 0xFF) << 8);
                        tag += tlvData[(short)(i+2)] & 0xFF;
                        // The mask drops the sign bits extended from the first byte; DF 81 02
                        // gives 0xDF8102.
                        tag &= 0x00FFFFFF;
                        valueOffset = i + 3;
                    } else {
                        // In this branch the second byte is below 0x80, so adding it unmasked adds
                        // no sign bits, and the mask clears those from the first byte; 9F 02 gives
                        // 0x9F02.
                        tag = tlvData[(short)i] << 8;
                        tag += tlvData[(short)(i+1)];
                        tag &= 0x0000FFFF;
                        valueOffset = i + 2;
                    }
                } else {
                    // Single-byte tag; 5A gives 0x5A.
                    tag = tlvData[(short)i] & 0xFF;
                    valueOffset = i + 1;
                }

                // Only the 0x81 long form is expanded, so 81 90 gives a length of 144; any other
                // byte is taken as the length itself.
                valueLen = tlvData[valueOffset++] & 0xFF;
                if (valueLen == 0x81) {
                    valueLen = tlvData[valueOffset++] & 0xFF;
                }

                if (tag == searchTag) {
                    // Any resMode other than 0x01 returns tag, length and value together.
                    if (resMode == 0x01) {
                        /*
                         * Return the matched TLV value.
                         */
                        byte[] tagValue = new byte[valueLen];
                        System.arraycopy(tlvData, valueOffset, tagValue, 0, valueLen);

                        return tagValue;
                    } else {
                        /*
                         * Return the matched TLV element.
                         */
                        byte[] tagElement = new byte[valueLen + (valueOffset - i)];
                        System.arraycopy(tlvData, i, tagElement, 0, tagElement.length);

                        return tagElement;
                    }
                } else {
                    // Skips the whole value, including any elements nested inside it.
                    i = valueOffset + valueLen;
                }
            }
        } catch (Exception e) {
            // Index errors from truncated data land here, and the method then returns null, the
            // same as when nothing matches.
            e.printStackTrace();
        }

        return null;
    }

    /*
     * Parse the TLV data.
     * Do NOT parse the nested TLV in the constructed (0x20) tag.
     */
    public static byte[] parseTlvs(String logTag, String indent,
                                   byte[] tlvData, int offset, HashMap tlvMap,
                                   boolean dumpLog) {
        try {
            int i = offset;
            int tag;
            int valueLen;
            int valueOffset;

            // Elements are read back to back from offset until the array ends, with no same-level
            // switch as in findTlv.
            while (i < tlvData.length) {
                if ( (tlvData[(short)i] & (byte)0x1F) == 0x1F ) {
                    if ((tlvData[(short)(i+1)] & 0x80) == 0x80 &&
                            (tlvData[(short)(i+2)] & 0x80) == 0x80 ) {
                        tag = tlvData[(short)i] << 24;
                        tag += ((tlvData[(short)(i+1)] & 0xFF) << 16);
                        tag += ((tlvData[(short)(i+2)] & 0xFF) << 8);
                        tag += tlvData[(short)(i+3)] & 0xFF;
                        valueOffset = i + 4;
                    } else if ((tlvData[(short)(i+1)] & 0x80) == 0x80) {
                        tag = tlvData[(short)i] << 16;
                        tag += ((tlvData[(short)(i+1)] & 0xFF) << 8);
                        tag += tlvData[(short)(i+2)] & 0xFF;
                        tag &= 0x00FFFFFF;
                        valueOffset = i + 3;
                    } else {
                        tag = tlvData[(short)i] << 8;
                        tag += tlvData[(short)(i+1)];
                        tag &= 0x0000FFFF;
                        valueOffset = i + 2;
                    }
                } else {
                    tag = tlvData[(short)i] & 0xFF;
                    valueOffset = i + 1;
                }

                valueLen = tlvData[valueOffset++] & 0xFF;
                if (valueLen == 0x81) {
                    valueLen = tlvData[valueOffset++] & 0xFF;
                }

                // The value is copied, so map entries do not share the input array.
                byte[] valueBuf = new byte[valueLen];
                System.arraycopy(tlvData, valueOffset, valueBuf, 0, valueLen);
                if (dumpLog) {
                   // Tags up to 0xFFFF print with at least two hex digits, and longer ones with at
                   // least four.
                   Log.i(logTag, indent + ((tag <= 0xFFFF)
                           ? String.format("%02X  \t%02X", tag, valueLen) + "  " + HexUtil.toHexString(valueBuf)
                           : String.format("%04X  \t%02X", tag, valueLen) + "  " + HexUtil.toHexString(valueBuf)));
                }

                // Zero-length elements are logged but not stored; keys are int tags boxed to
                // Integer, and a repeated tag replaces the earlier value.
                if (tlvMap != null && valueLen > 0) {
                    tlvMap.put(tag, valueBuf);
                }

                i = valueOffset + valueLen;
            }
        } catch (Exception e) {
            // Entries put into tlvMap before the failure stay there.
            e.printStackTrace();
        }

        // Always null; results reach the caller only through tlvMap and the log.
        return null;
    }
}
