package com.ralvario.finosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.sqlite.ImpsMapping;
import com.ralvario.finosdk.models.sqlite.SqliteDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.emv.ByteCodec;
import app.emv.HexUtil;
import app.emv.TlvBuilder;

/** Rules the SDK's jobs rest on: Aadhaar check, RD reply, AES as the host decrypts, EMV field 55, bank list. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void aadhaarNeedsValidVerhoeffDigit() {
        assertTrue(Utils.validateVerhoeff("234123412346"));
        assertFalse(Utils.validateVerhoeff("234123412345"));
        assertFalse(Utils.validateVerhoeff("23412341234a"));
    }

    @Test
    public void pidDataSuccessOnlyWithErrCodeZero() {
        assertEquals("success", Utils.parsePidData("<PidData><Resp errCode=\"0\" errInfo=\"Success\" qScore=\"72\"/></PidData>"));
        assertEquals("Capture timeout", Utils.parsePidData("<PidData><Resp errCode=\"700\" errInfo=\"Capture timeout\"/></PidData>"));
        assertEquals("Invalid PID data", Utils.parsePidData("<html/>"));
    }

    @Test
    public void aesRoundTripSurvivesLineBreakStripping() {
        String plain = "{\"MerchantId\":\"M1\",\"SERVICEID\":\"151\",\"Amount\":\"1500\",\"ClientRefID\":\"R1\"}";
        String sent = Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(plain, "host-key"));
        assertFalse(sent.contains("\n"));
        assertEquals(plain, AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(sent.replace("+", " ")), "host-key"));
        assertEquals("", AES_BC.getInstance().decryptDecode(sent, "other-key"));
    }

    @Test
    public void field55TagsAndCryptogramType() {
        byte[] out = new byte[16];
        int pos = TlvBuilder.pack((short) 0x8A, new byte[]{0x30, 0x30}, 0, out, 0, 2);
        pos = TlvBuilder.pack((short) 0x9F27, new byte[]{new ByteCodec().decode((byte) 0x20)}, 0, out, pos, 1);
        assertEquals("8A0230309F270180", HexUtil.toHex(out, 0, pos));
        assertEquals(0x40, new ByteCodec().decode((byte) 0x10) & 0xFF);
        assertEquals(0x00, new ByteCodec().decode((byte) 0x03) & 0xFF);
    }

    @Test
    public void bankListKeepsOnlyAepsBanks() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ImpsMapping> banks = new ArrayList<>();
        banks.add(new ImpsMapping("SBIN0000001", 1, 1, "State Bank", true, 1, "SBIN0000001", true, 607094, true, 0));
        banks.add(new ImpsMapping("XXXX0000001", 1, 1, "No Aeps Bank", true, 1, "XXXX0000001", false, 500001, true, 0));
        SqliteDBHelper db = new SqliteDBHelper(context);
        db.deleteAllData(SqliteDBHelper.Imps_Mapping_ID);
        db.insertAllData(SqliteDBHelper.Imps_Mapping_ID, banks);
        assertEquals(1, db.getAEPSBankList("TRUE").size());
        assertEquals("607094", db.getNBINFrmBankName("State Bank").get(0));
    }
}
