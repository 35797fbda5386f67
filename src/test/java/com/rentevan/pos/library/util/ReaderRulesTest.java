/*
 * Checks the HexUtils and FrameBuilder helpers with fixed inputs: parsing TLV into a tag map,
 * formatting amounts, the frame layout with its LRC, and validating date-times. Each assertion
 * pins down a value that the reader commands depend on.
 */
package com.rentevan.pos.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Rules the reader library's commands rest on: the reply TLV, amounts, frames and their LRC, dates. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {

    @Test
    public void tlvRepliesParseToTagMap() {
        StringBuilder icc = new StringBuilder();
        for (int i = 0; i < 130; i++) icc.append("AB");
        // Tags 9F02 and DF75 take two bytes because the low five bits of their first byte are all
        // set. Tag 55 uses the long length form 81 82, meaning one length byte follows with value
        // 0x82 = 130, which matches the 130 repeated AB bytes.
        String reply = "010102" + "DF75029000" + "9F0206000000015050" + "558182" + icc;
        Map<String, String> map = HexUtils.tlvToMap(HexUtils.parseTlv(HexUtils.hexToBytes(reply)), 2);
        assertEquals("02", map.get("01"));
        assertEquals("9000", map.get("DF75"));
        assertEquals("000000015050", map.get("9F02"));
        // Mode 2 gives hex text at two characters per byte, so 130 bytes read as 260 characters.
        assertEquals(0x82 * 2, map.get("55").length());
        // values read as chars (mode 0), one per byte
        assertEquals("AF", HexUtils.tlvToMap(HexUtils.parseTlv(HexUtils.hexToBytes("01024146")), 0).get("01"));
        // a value running past the data, a tag cut short, odd or non-hex text
        assertNull(HexUtils.parseTlv(HexUtils.hexToBytes("0105AABB")));
        // Each of these gives null: 0105AABB claims five value bytes but has two, 9F starts a
        // two-byte tag with nothing after it, and hexToBytes rejects odd-length and non-hex text.
        assertNull(HexUtils.parseTlv(HexUtils.hexToBytes("9F")));
        assertNull(HexUtils.hexToBytes("ABC"));
        assertNull(HexUtils.hexToBytes("ZZ"));
    }

    @Test
    public void amountsBecomeTwelveDigitsInMinorUnits() {
        // 150.5 is 15050 in hundredths, padded on the left with zeros to twelve digits; "0" and
        // null both give twelve zeros.
        assertEquals("000000015050", HexUtils.formatDigits("150.5"));
        assertEquals("000000000000", HexUtils.formatDigits("0"));
        assertEquals("000000000000", HexUtils.formatDigits(null));
        // Input longer than twelve digits keeps only its last twelve.
        assertEquals("739001010119", HexUtils.formatDigits("4761739001010119"));
    }

    @Test
    public void framesCarryLengthAndAnLrcTheReplyCheckAccepts() {
        // Length 0008 counts the command bytes 2F F1 01 07 plus the four data bytes, and 03 ends
        // the body. The LRC follows, outside the 26 hex characters that are compared.
        byte[] frame = FrameBuilder.buildFrame('A', 'F', '/', (char) 0xF1, (char) 0x01, (char) 7, HexUtils.hexToBytes("0102AABB"), (char) 3);
        assertEquals("4146" + "0008" + "2FF10107" + "0102AABB" + "03", HexUtils.bytesToHex(frame).substring(0, 26));
        // The check runs over the frame from the length field onward, dropping the leading A and
        // F.
        byte[] checked = new byte[frame.length - 2];
        System.arraycopy(frame, 2, checked, 0, checked.length);
        assertTrue(HexUtils.checkLrc(new String(HexUtils.toChars(checked))));
        // checked[5] is the 07 byte, and flipping one of its bits must make the LRC check fail.
        checked[5] ^= 0x01;
        assertFalse(HexUtils.checkLrc(new String(HexUtils.toChars(checked))));
    }

    @Test
    public void deviceDateTimeMustBeReal() {
        // Fourteen digits are read as year, month, day, hour, minute and second; 30 February and a
        // thirteen-digit string are both rejected.
        assertTrue(HexUtils.isValidDateTime("20251231235959"));
        assertFalse(HexUtils.isValidDateTime("20250230120000"));
        assertFalse(HexUtils.isValidDateTime("2025123123595"));
    }
}
