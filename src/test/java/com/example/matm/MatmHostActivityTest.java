package com.example.matm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static aeps.MicroAtmCardTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.helpers.AppConstants;

import aeps.MicroAtmCardTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.prefs.PreferenceStore;
import stubserver.StubServer;

/**
 * Micro-ATM entry as PSMATM starts it: the host validates the merchant, initiates with the aggregator,
 * hands the encrypted request to the SDK's MainTransactionActivity, which validates it with the bank and
 * runs an AEPS cash withdrawal (finger captured on the Mantra RD service); the encrypted client response
 * comes back, the host reports it and returns status/response/message/data to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MatmHostActivityTest {
    private static final String AADHAAR = "234123412346";

    @Before
    public void setUp() throws Exception {
        // Retrofit picks its platform once, by the VM name: as on a device, its callbacks then come on the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // each test is a fresh app start: the double-tap guards forget the last tap (statics outlive Robolectric's reset)
        MicroAtmCardTest.resetClickGuards();
        StubServer.start();
        StubServer.store().reset();
        PreferenceStore.init(RuntimeEnvironment.getApplication()).setInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, AppConstants.DEVICE_MANTRA);
    }

    private static Intent psmatmExtras(String ttype, String amount, String txnid) {
        return new Intent(RuntimeEnvironment.getApplication(), MatmHostActivity.class)
                .putExtra("partnerid", "PS000123").putExtra("partnerapikey", "UFMwMDAxMjNfbWF0bV9rZXk=")
                .putExtra("submerchantid", "RT1004").putExtra("ttype", ttype).putExtra("amount", amount)
                .putExtra("remarks", "mATM").putExtra("mobile", "9000000001").putExtra("txnid", txnid)
                .putExtra("latitude", "19.07").putExtra("longitude", "72.87");
    }

    /** Runs the SDK screen for the host's request: Aadhaar, bank, consent, finger; returns its result. */
    private static Intent runSdk(Intent sdkIntent, String bank) throws InterruptedException {
        MainTransactionActivity sdk = Robolectric.buildActivity(MainTransactionActivity.class, sdkIntent).setup().get();
        waitFor(() -> sdk.findViewById(R.id.txtUidNumber1) != null);
        ((EditText) sdk.findViewById(R.id.txtUidNumber1)).setText(AADHAAR.substring(0, 4));
        ((EditText) sdk.findViewById(R.id.txtUidNumber2)).setText(AADHAAR.substring(4, 8));
        ((EditText) sdk.findViewById(R.id.txtUidNumber3)).setText(AADHAAR.substring(8));
        AutoCompleteTextView bankInput = sdk.findViewById(R.id.autoCompleteTextBankName);
        bankInput.setText(bank);
        ListView banks = new ListView(sdk);
        banks.setAdapter(bankInput.getAdapter());
        // the typed text filters the list on a worker thread: wait until the bank is offered
        waitFor(() -> { for (int i = 0; i < banks.getCount(); i++) if (bank.equals(banks.getItemAtPosition(i))) return true; return false; });
        for (int i = 0; i < banks.getCount(); i++)
            if (bank.equals(banks.getItemAtPosition(i))) bankInput.getOnItemClickListener().onItemClick(banks, null, i, i);
        ((CheckBox) sdk.findViewById(R.id.cb_user_consent)).setChecked(true);
        sdk.findViewById(R.id.btn_proceed).performClick();

        ShadowActivity shadowSdk = shadowOf(sdk);
        Intent capture = shadowSdk.getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        assertEquals("com.rentevan.rdservice", capture.getPackage());
        String pid = "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\" fType=\"2\" qScore=\"78\"/>"
                + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" mi=\"MFS100\"/><Skey ci=\"20250930\">c2tleQ==</Skey>"
                + "<Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";
        shadowSdk.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
        waitFor(() -> {
            // a failure is shown in a dialog whose OK ends the SDK screen
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return sdk.isFinishing();
        });
        return shadowSdk.getResultIntent();
    }

    private static Intent runHost(Intent extras, String bank) throws InterruptedException {
        MatmHostActivity host = Robolectric.buildActivity(MatmHostActivity.class, extras).setup().get();
        ShadowActivity shadowHost = shadowOf(host);
        waitFor(() -> shadowHost.peekNextStartedActivityForResult() != null || host.isFinishing());
        if (host.isFinishing()) return shadowHost.getResultIntent();
        ShadowActivity.IntentForResult started = shadowHost.getNextStartedActivityForResult();
        Intent sdkResult = runSdk(started.intent, bank);
        shadowHost.receiveResult(started.intent, Activity.RESULT_OK, sdkResult);
        waitFor(host::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowHost.getResultCode());
        return shadowHost.getResultIntent();
    }

    @Test
    public void cashWithdrawalThroughSdkDebitsCustomerAndReturnsData() throws Exception {
        Intent result = runHost(psmatmExtras("ATMCW", "1500", "TXN9001"), "State Bank of India");
        assertTrue(result.getStringExtra("message"), result.getBooleanExtra("status", false));
        assertEquals(1, result.getIntExtra("response", 0));
        assertTrue(result.getStringExtra("data").contains("\"amount\":\"1500.00\""));
        Map<String, Object> customer = StubServer.store().find("sdk_customers", "nbin", "607094");
        assertEquals("23500.00", customer.get("balance"));
    }

    @Test
    public void failuresComeBackToTheCaller() throws Exception {
        Intent poor = runHost(psmatmExtras("ATMCW", "1500", "TXN9002"), "ICICI Bank");
        assertTrue(!poor.getBooleanExtra("status", true));
        assertEquals("Insufficient funds", poor.getStringExtra("message"));
        Intent unknown = runHost(psmatmExtras("ATMCW", "1500", "TXN9002").putExtra("submerchantid", "XX0000"), "ICICI Bank");
        assertEquals("Merchant is not onboarded", unknown.getStringExtra("message"));
    }
}
