package aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.example.matm.MatmHostActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.ralvario.finosdk.helpers.Utils;
import com.tortebex.easylink.api.EasyLinkSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.prefs.PreferenceStore;
import stubserver.StubServer;

/**
 * Micro-ATM card services as PSMATM starts them: the host initiates with the aggregator and opens
 * the SDK, which logs the paired PAX PIN pad on (keys written to it), reads the card and its PIN
 * there and sends the transaction to the bank; swipe cards (156/157) and chip cards (171/172, with
 * the second generate AC, then acknowledgement or reversal).
 */
@RunWith(RobolectricTestRunner.class)
public class MicroAtmCardTest {
    public static final String PAN = "6073840000000019";
    static final String TRACK2 = PAN + "=28122200000000000";

    @Before
    public void setUp() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        resetClickGuards();
        // a fresh app start: the preference store holds the new app's preferences
        PreferenceStore.instance = null;
        StubServer.start();
        StubServer.store().reset();
        pairPaxPinpad();
    }

    /** The SDK's double-click guards hold the (per-test) clock time of an earlier test's click: a fresh start. */
    public static void resetClickGuards() throws Exception {
        for (String guard : new String[]{"lastNoAuthClick", "lastRdServiceClick"}) {
            java.lang.reflect.Field f = Utils.class.getDeclaredField(guard);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
    }

    /** The merchant paired a PAX PIN pad earlier: its Bluetooth address and serial number are saved. */
    public static void pairPaxPinpad() {
        PreferenceStore store = PreferenceStore.init(RuntimeEnvironment.getApplication());
        store.setInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.DEVICE_PAX);
        store.setString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, "PAXD180X0001");
        RuntimeEnvironment.getApplication().getSharedPreferences("BTConnection", 0).edit()
                .putString("BT_NONPIN_NAME", "D180").putString("BT_NONPIN_ADDRESS", "00:11:22:33:44:55").commit();
    }

    static String tlv(int tag, String valueHex) {
        return String.format(tag > 0xFF ? "%04X%02X" : "%02X%02X", tag, valueHex.length() / 2) + valueHex;
    }

    static String ascii(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /** The card the customer swipes (entry 01) or inserts (03), and the PIN typed on the pad. */
    public static void presentCard(String entry, String pin) {
        String config = tlv(TerminalDataTags.CARD_TYPE, entry) + tlv(TerminalDataTags.TRACK2, ascii(TRACK2))
                + tlv(TerminalDataTags.CARD_NUMBER, ascii(PAN));
        String chip = tlv(0x5A, PAN) + tlv(0x5F34, "01") + tlv(0x9F26, "1A2B3C4D5E6F7081") + tlv(0x9F27, "80")
                + tlv(0x9F10, "0110A00003220000") + tlv(0x9F36, "0021") + tlv(0x95, "0000008000") + tlv(0x82, "3900");
        EasyLinkSdkManager.presentCard(config, chip, pin, TerminalDataTags.PIN_BLOCK);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Intent psmatm(String partner, String key, String ttype, String amount, String txnid) {
        return new Intent(RuntimeEnvironment.getApplication(), MatmHostActivity.class)
                .putExtra("partnerid", partner).putExtra("partnerapikey", key)
                .putExtra("submerchantid", "RT1004").putExtra("ttype", ttype).putExtra("amount", amount)
                .putExtra("remarks", "mATM").putExtra("mobile", "9000000001").putExtra("txnid", txnid)
                .putExtra("latitude", "19.07").putExtra("longitude", "72.87");
    }

    /**
     * Host and SDK as PSMATM runs them, the card brought to the pad once the SDK screen is up; a
     * failure dialog of the SDK is confirmed (it ends the screen).
     */
    static Intent runHost(Intent extras, Runnable card) throws InterruptedException {
        EasyLinkSdkManager.removeCard();
        MatmHostActivity host = Robolectric.buildActivity(MatmHostActivity.class, extras).setup().get();
        ShadowActivity shadowHost = shadowOf(host);
        waitFor(() -> shadowHost.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowHost.getNextStartedActivityForResult();
        ActivityController<MainTransactionActivity> screen = Robolectric.buildActivity(MainTransactionActivity.class, started.intent).setup();
        MainTransactionActivity sdk = screen.get();
        card.run();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                Button ok = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                if (ok != null) ok.performClick();
            }
            return sdk.isFinishing();
        });
        Intent sdkResult = shadowOf(sdk).getResultIntent();
        screen.pause().stop().destroy();
        shadowHost.receiveResult(started.intent, Activity.RESULT_OK, sdkResult);
        waitFor(host::isFinishing);
        return shadowHost.getResultIntent();
    }

    static Map<String, Object> account(String account) {
        return StubServer.store().find("sdk_customers", "account", account);
    }

    @Test
    public void swipedCardWithdrawalDebitsTheAccount() throws Exception {
        Intent result = runHost(psmatm("PS000125", "UFMwMDAxMjVfbWF0bV9rZXk=", "ATMCW", "2000", "TXN9101"), () -> presentCard("01", "1234"));
        assertTrue(result.getStringExtra("message"), result.getBooleanExtra("status", false));
        assertTrue(result.getStringExtra("data").contains("\"amount\":\"2000.00\""));
        assertEquals("23000.00", account("30001234567").get("balance"));
        // the pad is logged on for the day: the next enquiry goes straight to the card
        Intent wrongPin = runHost(psmatm("PS000125", "UFMwMDAxMjVfbWF0bV9rZXk=", "ATMBE", "0", "TXN9102"), () -> presentCard("01", "1111"));
        assertFalse(wrongPin.getBooleanExtra("status", true));
        assertEquals("Incorrect PIN", StubServer.store().find("sdk_txns", "txnid", "TXN9102").get("message"));
    }

    @Test
    public void chipCardWithdrawalIsAcknowledgedOnceTheCardApproves() throws Exception {
        Intent result = runHost(psmatm("PS000124", "UFMwMDAxMjRfbWF0bV9rZXk=", "ATMCW", "1000", "TXN9201"), () -> presentCard("03", "1234"));
        assertTrue(result.getStringExtra("message"), result.getBooleanExtra("status", false));
        Map<String, Object> txn = StubServer.store().find("sdk_txns", "txnid", "TXN9201");
        assertEquals("1", txn.get("acknowledged"));
        assertEquals("24000.00", account("30001234567").get("balance"));
    }

    @Test
    public void chipCardWithdrawalIsReversedWhenTheCardIsPulledOut() throws Exception {
        Intent result = runHost(psmatm("PS000124", "UFMwMDAxMjRfbWF0bV9rZXk=", "ATMCW", "1000", "TXN9301"), () -> {
            presentCard("03", "1234");
            EasyLinkSdkManager.removeCardAfterPin();
        });
        assertFalse(result.getBooleanExtra("status", true));
        assertEquals("REVERSED", StubServer.store().find("sdk_txns", "txnid", "TXN9301").get("status"));
        assertEquals("25000.00", account("30001234567").get("balance"));
    }
}
