/*
 * JUnit tests under Robolectric of SDK helpers used by its payment jobs, each test standalone and
 * calling static utilities or building objects directly. Strings, hex byte strings and TLV buffers
 * are handed in, and results are read back as strings or as messages posted to a main-looper
 * Handler, which the tests idle before asserting. Shared state lies in singletons:
 * TransactionState keeps the last response code, FinoApplication holds the EasyLink manager, and
 * the local SQLite bank table is cleared before it is filled.
 */
package com.ralvario.finosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.model.DataModel;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.aeps.CompleteTransactionTask;
import app.emv.EmvFlowHandler;
import app.emv.TlvParser;
import app.session.ResultCallback;

/**
 * Rules the SDK's jobs rest on: Aadhaar check, RD reply, AES as the host decrypts, EMV field 55, bank list,
 * chip-data lookups, reader error routing, the host reply handed to the card.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void aadhaarNeedsValidVerhoeffDigit() {
        // A twelve-digit number passes only with a correct Verhoeff check digit; changing the last
        // digit, or any non-digit, fails.
        assertTrue(Utils.validateVerhoeff("234123412346"));
        assertFalse(Utils.validateVerhoeff("234123412345"));
        assertFalse(Utils.validateVerhoeff("23412341234a"));
    }

    @Test
    public void pidDataSuccessOnlyWithErrCodeZero() {
        // errCode "0" gives "success"; any other code gives its errInfo text; input without a Resp
        // element gives "Invalid PID data".
        assertEquals("success", Utils.parsePidData("<PidData><Resp errCode=\"0\" errInfo=\"Success\" qScore=\"72\"/></PidData>"));
        assertEquals("Capture timeout", Utils.parsePidData("<PidData><Resp errCode=\"700\" errInfo=\"Capture timeout\"/></PidData>"));
        assertEquals("Invalid PID data", Utils.parsePidData("<html/>"));
    }

    @Test
    public void aesRoundTripSurvivesLineBreakStripping() {
        String plain = "{\"MerchantId\":\"M1\",\"SERVICEID\":\"151\",\"Amount\":\"1500\",\"ClientRefID\":\"R1\"}";
        String sent = Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(plain, "host-key"));
        assertFalse(sent.contains("\n"));
        // A '+' turned into a space is what URL form decoding does to Base64 text; the assertion
        // requires decryptDecode, after replaceNewLine, to return the plain text even so.
        assertEquals(plain, AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(sent.replace("+", " ")), "host-key"));
        // another key's padding check passes now and then (random IV): it never gives the text back
        assertNotEquals(plain, AES_BC.getInstance().decryptDecode(sent, "other-key"));
        // Cutting 4 characters off the ciphertext makes decryptDecode return the empty string.
        assertEquals("", AES_BC.getInstance().decryptDecode(sent.substring(0, sent.length() - 4), "host-key"));
    }

    @Test
    public void field55TagsAndCryptogramType() {
        byte[] out = new byte[16];
        // pack writes tag, a one-byte length and the value at the given position and returns the
        // position after them: 8A 02 3030 ends at 4.
        int pos = TlvBuilder.pack((short) 0x8A, new byte[]{0x30, 0x30}, 0, out, 0, 2);
        // ByteCodec.decode turns 0x20 into 0x80, so the second element is 9F27 01 80 and ends at
        // 8.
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
        // Clearing the table first keeps rows from earlier runs out of the counts.
        db.deleteAllData(SqliteDBHelper.Imps_Mapping_ID);
        db.insertAllData(SqliteDBHelper.Imps_Mapping_ID, banks);
        // The two rows differ in the eighth argument (true against false); only the row with true
        // is returned as an AEPS bank.
        assertEquals(1, db.getAEPSBankList("TRUE").size());
        // The NBIN comes back as text, "607094" from the int 607094.
        assertEquals("607094", db.getNBINFrmBankName("State Bank").get(0));
    }

    @Test
    public void chipDataLookupsFindTwoByteTagsAtTheirLevel() {
        // Four sibling elements: 9F26 with 8 bytes, 9F27 with 1, DF31 with 5 and 84 with 7;
        // lookups walk them by their length bytes.
        byte[] chip = HexUtil.fromHex("9F2608A1B2C3D4E5F60718" + "9F270180" + "DF3105200000000F" + "8407A0000005241010");
        assertEquals("80", HexUtil.toHex(TlvParser.findTlvValue(chip, 0, 0x9F27, true)));
        assertEquals("A0000005241010", HexUtil.toHex(TlvParser.findTlvValue(chip, 0, 0x84, true)));
        assertEquals("200000000F", HexUtil.toHex(TlvParser.findTlvValue(chip, 0, 0xDF31, true)));
        // A tag that is not present gives null.
        assertEquals(null, TlvParser.findTlvValue(chip, 0, 0x9F5B, true));
        // not the same level: only the first element is looked at
        assertEquals(null, TlvParser.findTlvValue(chip, 0, 0x9F27, false));
    }

    @Test
    public void readerErrorsReachTheScreenButOnlyUnknownOnesRaiseTheGenericError() {
        List<Integer> seen = new ArrayList<>();
        EmvFlowHandler flow = new EmvFlowHandler("", RuntimeEnvironment.getApplication(), null);
        flow.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what);
            }
        });
        flow.onError(2008);
        flow.onEMVErrorCode("6900");
        flow.onEMVErrorCode("6A81");
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Reader error 2008 and status words 6900 and 6A81 each post message 1051, one per call,
        // in call order.
        assertEquals("[1051, 1051, 1051]", seen.toString());
        // The last status word given is kept as the shared response code.
        assertEquals("6A81", app.emv.TransactionState.getInstance().responseCode);
        flow.onEMVErrorCode("6985");
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // 6985 posts 1051 and then 1199, so only it adds the generic error message.
        assertEquals("[1051, 1051, 1051, 1051, 1199]", seen.toString());
        assertEquals("SW_UNSUPPORT", app.emv.ResponseCodeTable.getInstance().getAfDescription("6A81", 2));
    }

    @Test
    public void cardAcceptsTheWithdrawalOnlyWhenTheHostApproved() {
        FinoApplication.init(RuntimeEnvironment.getApplication());
        EasyLinkSdkManager pad = FinoApplication.getEasyLinkSdkManager();
        pad.connect(new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, "D180", "00:11:22:33:44:55"));
        // Each pair is a host return code and the 9F27 value the card must then hold: "00" gives
        // 40, "55" gives 00.
        for (String[] host : new String[][]{{"00", "9F270140"}, {"55", "9F270100"}}) {
            EasyLinkSdkManager.presentCard("01010103", "5A086073840000000019" + "9F270180", "1234", TerminalDataTags.PIN_BLOCK);
            pad.startTransaction();
            ResultCallback reply = ResultCallback.newInstance();
            reply.setReturnCode(host[0]);
            // Tag 91 with length 0x0A: eight fixed bytes plus the two ASCII bytes of the return
            // code, "00" being 3030.
            reply.setChipData("910A1122334455667788" + HexUtil.toHex(host[0].getBytes()));
            reply.setAuthCode("123456");
            CompleteTransactionTask task = new CompleteTransactionTask(RuntimeEnvironment.getApplication(), reply, 1, new TerminalDataTags(), null);
            // completeTransaction returns 0 for both replies; the host decision shows only in the
            // card data read below.
            assertEquals(0, task.completeTransaction(reply, 1));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Asks the reader for tags 9F27, 89 and 8A from the finished transaction.
            pad.getData(DataModel.DataType.TRANSACTION_DATA, HexUtil.fromHex("9F27" + "89" + "8A"), out);
            String tags = HexUtil.toHex(out.toByteArray());
            assertTrue(tags, tags.contains(host[1]));
            // Tag 89 holds the auth code "123456" as ASCII: 06 bytes, 313233343536.
            assertTrue(tags, tags.contains("8906313233343536"));
            // Tag 8A holds the host return code as two ASCII bytes.
            assertTrue(tags, tags.contains("8A02" + HexUtil.toHex(host[0].getBytes())));
        }
    }
}
