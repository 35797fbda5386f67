/*
 * Runs the card PIN change screen against the stub server, the paired PAX pad and a Mantra
 * fingerprint unit. partnerRequest builds the encrypted extras a partner would pass and seeds the
 * stub's matching transaction row. confirmDialogs accepts whatever confirmation is showing. The
 * first test walks the three pager pages, from the two PIN entries through the fingerprint capture
 * to the result, and checks the card's PIN in the stub store. The second test cuts the pad's link
 * between two PIN entries and checks that no wait dialog is left showing.
 */
package com.ralvario.finosdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.Utils;
import com.tortebex.easylink.api.EasyLinkSdkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import aeps.MicroAtmCardTest;
import app.prefs.PreferenceStore;
import stubserver.StubServer;

/**
 * Card PIN change (green PIN): the partner opens GreenPinMainActivity with its encrypted request;
 * the customer's cards are found by mobile number, the new PIN is typed twice on the PAX pad
 * (after its log-on), the customer's finger authorises it, and the bank sets the card's PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenPinMainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The store is cleared before init so the preferences are built again for each test; the
        // fingerprint device choice below then lands in the new store.
        PreferenceStore.instance = null;
        StubServer.start();
        // Resetting the store means that rows added by earlier tests, such as the sdk_txns rows
        // that partnerRequest adds, do not carry over.
        StubServer.store().reset();
        MicroAtmCardTest.resetClickGuards();
        MicroAtmCardTest.pairPaxPinpad();
        PreferenceStore.init(RuntimeEnvironment.getApplication()).setInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, AppConstants.DEVICE_MANTRA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the partner app sets the SDK up before it opens its screens (as PSMATM does)
        FinoApplication.init(RuntimeEnvironment.getApplication());
    }

    /** What the partner passes: the client request under its encryption key, the header under its header key. */
    static Intent partnerRequest(String clientRef) throws Exception {
        // The MerchantId, AuthKey, ClientId and both encryption keys all come from partner
        // PS000124's record, so the extras are built from the same record the stub holds.
        Map<String, Object> p = StubServer.store().find("sdk_partners", "partnerid", "PS000124");
        // The row ties clientRef to merchant RT1004 and mobile 9000000001 with status INITIATED;
        // each test passes its own clientRef (GP0001, GP0002), so the txnid "PIN" + clientRef is
        // different in each.
        StubServer.store().add("sdk_txns", "txnid", "PIN" + clientRef, "ClientRefID", clientRef, "partnerid", "PS000124",
                "merchant", "RT1004", "mobile", "9000000001", "ttype", "PINCHANGE", "SERVICEID", "PINCHANGE", "amount", "0",
                "status", "INITIATED", "date", "");
        // StubServer.start() is used here for the base URL it returns, and the client response
        // path is appended to it.
        String request = new JSONObject().put("MerchantId", p.get("MerchantId")).put("SERVICEID", "PINCHANGE")
                .put("RETURNURL", StubServer.start() + "api/v1/service/matmfino/clientresponse").put("Version", "1.0")
                .put("Amount", "0").put("ClientRefID", clientRef).toString();
        String header = new JSONObject().put("AuthKey", p.get("AuthKey")).put("ClientId", p.get("ClientId")).toString();
        // The request and the header are encrypted under different partner keys, and
        // replaceNewLine is applied to each encoded result before it goes into the extras.
        return new Intent(RuntimeEnvironment.getApplication(), GreenPinMainActivity.class)
                .putExtra("RequestData", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(request, (String) p.get("encryptionkey"))))
                .putExtra("HeaderData", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(header, (String) p.get("encryptionheaderkey"))))
                .putExtra("ReturnTime", 5);
    }

    /**
     * Clicks only when the latest dialog is a showing AlertDialog that has a positive button. With
     * no dialog at all, null fails the instanceof test and nothing is clicked, so callers use it
     * whether or not a prompt has appeared.
     */
    static void confirmDialogs() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null)
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newPinTypedTwiceAndAuthorisedByFingerIsSetOnTheCard() throws Exception {
        // 5678 is the value asserted later as the card's PIN in sdk_cards.
        MicroAtmCardTest.presentCard("01", "5678");
        GreenPinMainActivity pin = Robolectric.buildActivity(GreenPinMainActivity.class, partnerRequest("GP0001")).setup().get();
        MicroAtmCardTest.waitFor(() -> pin.findViewById(R.id.buttonPin) != null);
        confirmDialogs();
        pin.findViewById(R.id.buttonPin).performClick();
        // Each PIN entry counts as done once the fragment's block for it is non-empty; the confirm
        // entry starts only after the first entry is done.
        MicroAtmCardTest.waitFor(() -> !pin.fragmentOne.pinBlock.isEmpty());
        pin.findViewById(R.id.buttonCnfrmPin).performClick();
        MicroAtmCardTest.waitFor(() -> !pin.fragmentOne.confirmPinBlock.isEmpty());
        pin.findViewById(R.id.btnProceed).performClick();
        // Page 1 is the fingerprint step.
        MicroAtmCardTest.waitFor(() -> pin.mPager.getCurrentItem() == 1);

        // the Mantra unit connected is not the one registered on this phone: the user is asked first
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceStore.prefsFileName, 0).edit()
                .putString(PreferenceStore.mantraSlNoKey, "MFS200").commit();
        // MFS200 is written straight into the preferences file under mantraSlNoKey while
        // MANTRA_RD_SL holds MFS100. After the prompt is accepted, the wait below expects
        // MANTRA_RD_SL to read MFS200.
        PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MANTRA_RD_SL, "MFS100");
        pin.findViewById(R.id.imgCaptureFp).performClick();
        confirmDialogs();
        MicroAtmCardTest.waitFor(() -> "MFS200".equals(PreferenceStore.getInstance().getString(PreferenceStore.PrefKey.MANTRA_RD_SL, null)));
        ShadowActivity shadowPin = shadowOf(pin);
        // The capture request is taken from the shadow and answered directly with a PID_DATA
        // extra, since no RD service app runs under Robolectric.
        Intent capture = shadowPin.getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        String pid = "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\" fType=\"2\" qScore=\"81\"/>"
                + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" mi=\"MFS100\"/><Skey ci=\"20250930\">c2tleQ==</Skey>"
                + "<Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";
        shadowPin.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
        // Page 2 is reached after the bank call; by then the stub has stored the new PIN on the
        // test card.
        MicroAtmCardTest.waitFor(() -> pin.mPager.getCurrentItem() == 2);
        assertEquals("5678", StubServer.store().find("sdk_cards", "cardNumber", MicroAtmCardTest.PAN).get("pin"));

        // The finish button closes the screen at once, with no further wait.
        pin.findViewById(R.id.btn_finish).performClick();
        assertTrue(pin.isFinishing());
    }

    @Test
    public void pinTypedAgainOnAPadThatDroppedItsLinkLeavesNoWaitDialogOnScreen() throws Exception {
        MicroAtmCardTest.presentCard("01", "5678");
        GreenPinMainActivity pin = Robolectric.buildActivity(GreenPinMainActivity.class, partnerRequest("GP0002")).setup().get();
        MicroAtmCardTest.waitFor(() -> pin.findViewById(R.id.buttonPin) != null);
        confirmDialogs();
        pin.findViewById(R.id.buttonPin).performClick();
        MicroAtmCardTest.waitFor(() -> !pin.fragmentOne.pinBlock.isEmpty());
        // the pad (logged on now) is switched off and on, and the PIN typed again: the app connects to it again
        Field connected = EasyLinkSdkManager.class.getDeclaredField("connected");
        connected.setAccessible(true);
        connected.setBoolean(FinoApplication.getEasyLinkSdkManager(), false);
        pin.findViewById(R.id.buttonPin).performClick();
        // The dialog from the first entry is kept so the wait can tell when the fragment has made
        // a new one and that new one has closed.
        Object shown = pin.fragmentOne.loadingDialog;
        MicroAtmCardTest.waitFor(() -> pin.fragmentOne.loadingDialog != shown && !pin.fragmentOne.loadingDialog.isShowing());
        // Every dialog shown during the test is checked, not only the latest one, so a
        // ProgressDialog left open behind the new dialog would fail the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
