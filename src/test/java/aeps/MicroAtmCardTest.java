package aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvadex.MtTest;
import com.example.matm.MatmHostActivity;
import com.obdero.AepsTest;
import com.obdero.PSMATM;
import com.obdero.ShadowFusedLocation;
import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.fragments.BTDiscoveryFragment;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.ralvario.finosdk.helpers.Utils;
import com.rentevan.pos.library.inter.ReaderLinkShadows;
import com.tortebex.easylink.api.EasyLinkSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.emv.TransactionState;
import app.prefs.PreferenceStore;
import devices.BluetoothCardReader;
import stubserver.StubServer;

/**
 * Micro-ATM card services as PSMATM starts them: the host initiates with the aggregator and opens
 * the SDK, which has the PIN pad paired (PAX, or the AF60S reader) if none is, logs it on (keys
 * written to it), reads the card and its PIN there and sends the transaction to the bank; swipe
 * cards (156/157) and chip cards (171/172, with the second generate AC, then acknowledgement or
 * reversal).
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
        TransactionState.instance = null;
        StubServer.start();
        StubServer.store().reset();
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
        RuntimeEnvironment.getApplication().getSharedPreferences("BTConnection", Context.MODE_PRIVATE).edit()
                .putString("BT_NONPIN_NAME", "D180").putString("BT_NONPIN_ADDRESS", "00:11:22:33:44:55").commit();
    }

    /** The phone's Bluetooth is on, with the PAX pad and the AF60S reader among its paired devices. */
    static void bondedPads() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (String[] pad : new String[][]{{"D180", "00:11:22:33:44:55"}, {"AF60S", "00:11:22:33:44:66"}}) {
            BluetoothDevice device = adapter.getRemoteDevice(pad[1]);
            shadowOf(device).setName(pad[0]);
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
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
        return runHost(extras, 0, null, card);
    }

    /** As runHost, the SDK first saying its pad is not paired: it is paired (pair) before the card comes. */
    static Intent runHost(Intent extras, int padButton, String pad, Runnable card) throws InterruptedException {
        EasyLinkSdkManager.removeCard();
        MatmHostActivity host = Robolectric.buildActivity(MatmHostActivity.class, extras).setup().get();
        ShadowActivity shadowHost = shadowOf(host);
        ShadowActivity.IntentForResult[] sdkStart = {null};
        waitFor(() -> { // a permission request of the host may come first
            ShadowActivity.IntentForResult next = shadowHost.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) sdkStart[0] = next;
            return sdkStart[0] != null;
        });
        ShadowActivity.IntentForResult started = sdkStart[0];
        ActivityController<MainTransactionActivity> screen = Robolectric.buildActivity(MainTransactionActivity.class, started.intent).setup();
        MainTransactionActivity sdk = screen.get();
        if (pad != null) pair(sdk, padButton, pad);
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

    /**
     * "PIN pad is not paired": Pair opens the device settings, where the pad's kind is chosen and the
     * pad picked from the phone's paired devices; the screen shows it with the serial number it
     * read from it, and Proceed returns to the SDK.
     */
    static void pair(MainTransactionActivity sdk, int padButton, String pad) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open;
        do open = shadowOf(sdk).getNextStartedActivityForResult(); // the SDK's permission requests come first
        while (open.intent.getComponent() == null);
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, open.intent).setup().get();
        ((RadioButton) settings.findViewById(padButton)).setChecked(true);
        settings.findViewById(R.id.btn_pairSunyard).performClick();
        ShadowActivity.IntentForResult list = shadowOf(settings).getNextStartedActivityForResult();
        BTDiscoveryFragment discovery = Robolectric.buildActivity(BTDiscoveryFragment.class, list.intent).setup().get();
        ListView devices = discovery.findViewById(R.id.lvDevices);
        for (int i = 0; i < discovery.devices.size(); i++)
            if (discovery.devices.get(i).getName().equals(pad)) devices.performItemClick(devices, i, i);
        shadowOf(settings).receiveResult(list.intent, shadowOf(discovery).getResultCode(), null);
        TextView paired = settings.findViewById(R.id.tv_connectedSunyard);
        waitFor(() -> paired.getText().toString().endsWith(")"));
        String serial = padButton == R.id.rb_card_pax ? EasyLinkSdkManager.SERIAL_NUMBER : BluetoothCardReader.SERIAL_NUMBER;
        assertEquals(pad + " (" + serial + ")", paired.getText().toString());
        settings.findViewById(R.id.btn_update).performClick();
        shadowOf(sdk).receiveResult(open.intent, shadowOf(settings).getResultCode(), null);
    }

    /**
     * Micro ATM from the agent's menu (PSMATM), the aggregator's partner for it being the given one,
     * on a phone that has paired no pad yet; the host's result goes back to PSMATM. Returns it.
     */
    @SuppressWarnings("unchecked")
    static Intent microAtmWithPairing(String partner, String amount, int padButton, String pad, Runnable card) throws InterruptedException {
        ((Map<String, Object>) StubServer.store().setting("aeps")).put("PARTNERID", partner);
        PSMATM menu = Robolectric.buildActivity(PSMATM.class).setup().get();
        menu.getEdtmobno().setText("9811122233");
        menu.getTxtAmount().setText(amount);
        menu.getBtnSubmit().performClick();
        MtTest.INSTANCE.settle();
        ShadowActivity.IntentForResult host = shadowOf(menu).getNextStartedActivityForResult();
        Intent result = runHost(host.intent, padButton, pad, card);
        shadowOf(menu).receiveResult(host.intent, Activity.RESULT_OK, result);
        MtTest.INSTANCE.settle();
        return result;
    }

    static Map<String, Object> account(String account) {
        return StubServer.store().find("sdk_customers", "account", account);
    }

    @Test
    @Config(shadows = ShadowFusedLocation.class)
    public void swipedCardWithdrawalOnAPadPairedFromTheAppDebitsTheAccount() throws Exception {
        AepsTest.INSTANCE.start();
        bondedPads();
        Intent result = microAtmWithPairing("PS000125", "2000", R.id.rb_card_pax, "D180", () -> presentCard("01", "1234"));
        assertTrue(result.getStringExtra("message"), result.getBooleanExtra("status", false));
        assertTrue(result.getStringExtra("data").contains("\"amount\":\"2000.00\""));
        assertTrue(MtTest.INSTANCE.toast(), MtTest.INSTANCE.toast().startsWith("Message :Cash Withdrawal successful"));
        assertEquals("23000.00", account("30001234567").get("balance"));
        // the pad is logged on for the day: the next enquiry goes straight to the card
        Intent wrongPin = runHost(psmatm("PS000125", "UFMwMDAxMjVfbWF0bV9rZXk=", "ATMBE", "0", "TXN9102"), () -> presentCard("01", "1111"));
        assertFalse(wrongPin.getBooleanExtra("status", true));
        assertEquals("Incorrect PIN", StubServer.store().find("sdk_txns", "txnid", "TXN9102").get("message"));
    }

    @Test
    public void swipedCardIsReadWithoutItsNumberOrTrack2InTheLog() throws Exception {
        pairPaxPinpad();
        Intent result = runHost(psmatm("PS000125", "UFMwMDAxMjVfbWF0bV9rZXk=", "ATMBE", "0", "TXN9501"), () -> presentCard("01", "1234"));
        assertTrue(result.getStringExtra("message"), result.getBooleanExtra("status", false));
        String panBytes = Arrays.toString(PAN.getBytes(StandardCharsets.US_ASCII));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String msg = String.valueOf(item.msg);
            assertFalse(item.tag + ": " + msg, msg.contains(PAN) || msg.toUpperCase().contains(ascii(PAN))
                    || msg.contains(panBytes.substring(1, panBytes.length() - 1)));
        }
    }

    @Test
    public void chipCardWithdrawalIsAcknowledgedOnceTheCardApproves() throws Exception {
        pairPaxPinpad();
        Intent result = runHost(psmatm("PS000124", "UFMwMDAxMjRfbWF0bV9rZXk=", "ATMCW", "1000", "TXN9201"), () -> presentCard("03", "1234"));
        assertTrue(result.getStringExtra("message"), result.getBooleanExtra("status", false));
        Map<String, Object> txn = StubServer.store().find("sdk_txns", "txnid", "TXN9201");
        assertEquals("1", txn.get("acknowledged"));
        assertEquals("24000.00", account("30001234567").get("balance"));
    }

    @Test
    public void chipCardWithdrawalIsReversedWhenTheCardIsPulledOut() throws Exception {
        pairPaxPinpad();
        Intent result = runHost(psmatm("PS000124", "UFMwMDAxMjRfbWF0bV9rZXk=", "ATMCW", "1000", "TXN9301"), () -> {
            presentCard("03", "1234");
            EasyLinkSdkManager.removeCardAfterPin();
        });
        assertFalse(result.getBooleanExtra("status", true));
        assertEquals("REVERSED", StubServer.store().find("sdk_txns", "txnid", "TXN9301").get("status"));
        assertEquals("25000.00", account("30001234567").get("balance"));
    }

    @Test(timeout = 180000)
    @Config(shadows = {ShadowFusedLocation.class, ReaderLinkShadows.LinkedDevice.class, ReaderLinkShadows.RealSleepClock.class})
    public void chipCardWithdrawalOnAReaderPairedFromTheAppThenALaterDaysLogOn() throws Exception {
        AepsTest.INSTANCE.start();
        bondedPads();
        ReaderLinkShadows.reader = new BluetoothCardReader("6521500000000027", "6521500000000027D27062200000000000", "2706", "02", "4321",
                "9F26081A2B3C4D5E6F70819F10080110A000032200009F3602002182023900");
        Intent result = microAtmWithPairing("PS000124", "500", R.id.rb_card_merepos, "AF60S", () -> { });
        assertTrue(result.getStringExtra("message"), result.getBooleanExtra("status", false));
        assertTrue(MtTest.INSTANCE.toast(), MtTest.INSTANCE.toast().startsWith("Message :Cash Withdrawal successful"));
        assertEquals("300.00", account("1122334455").get("balance"));
        // a later day's first start keeps the pairing, not the reader's controller: it is connected again before the log-on
        TransactionState.instance = null;
        Utils.clearLogonDtls(RuntimeEnvironment.getApplication());
        Intent nextDay = runHost(psmatm("PS000125", "UFMwMDAxMjVfbWF0bV9rZXk=", "ATMCW", "100", "TXN9401"), () -> { });
        assertTrue(nextDay.getStringExtra("message"), nextDay.getBooleanExtra("status", false));
        assertTrue(Utils.checkLogonUserIdAndHwNumber(RuntimeEnvironment.getApplication()));
        assertEquals("200.00", account("1122334455").get("balance"));
    }
}
