/*
 * Validates the caller's request in the background, then swaps in the fragment for the returned
 * service and routes that fragment's outcome back to the caller. ClientValidationTask reports
 * through validationHandler, which either calls showService or shows an error that closes the
 * screen. The fragments call back into this activity. proceedTransaction and completeTransaction
 * start the online step, onAepsResponse replaces the form with a summary, and onMicroAtmResult and
 * setTransactionActivity finish with the client response. currentFragment tracks the fragment on
 * screen, and proceedTransaction, completeTransaction and onCaptureFailed check its type first, so
 * a call that does not match the current screen does nothing.
 */
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.AEPSBean;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.MicroAtmBean;

import aeps.AepsDetailFragment;
import aeps.AepsSummaryFragment;
import aeps.MicroAtmEmvFragment;
import aeps.MicroAtmFragment;
import app.aeps.ClientValidationTask;
import app.prefs.PreferenceStore;
import app.session.AppConfig;
import app.session.ClientSession;
import app.session.ResultCallback;
import app.session.TransactionRequest;
import app.session.TransactionStore;

/**
 * The SDK's transaction screen. The caller passes the encrypted client request (RequestData), the
 * encrypted header (HeaderData, sent as the Authentication header) and ReturnTime (seconds the
 * summary stays before it closes by itself). The client request is validated with the bank, then
 * the service's screen is shown: 151/152 AEPS cash withdrawal / balance enquiry, 156/157 card
 * (swipe) withdrawal / balance, 171/172 EMV card withdrawal / balance. The caller gets RESULT_OK with
 * ClientResponse (encrypted with its key), or with ErrorDtls ("message|").
 */
public class MainTransactionActivity extends AppCompatActivity {
    public String subtitle = "", subtitleText = "";
    public int autoFinishDelay;
    public TransactionRequest transaction;
    public TextView titleView;
    public Button proceedButton;
    public Fragment currentFragment;
    public ClientValidationTask clientValidationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_transaction);
        titleView = findViewById(R.id.lblTitle);
        proceedButton = findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(v -> proceedTransaction());
        // Stays hidden until an AEPS service is shown, and the card services never make it
        // visible.
        proceedButton.setVisibility(View.GONE);

        FinoApplication.init(this);
        ClientSession.reset();
        ErrorSingletone.getFreshInstance();
        String requestData = getIntent().getStringExtra("RequestData");
        AppConstants.headerData = getIntent().getStringExtra("HeaderData");
        // A missing ReturnTime gives 0.
        autoFinishDelay = getIntent().getIntExtra("ReturnTime", 0);

        // With no network the request is never validated, and the error dialog is shown instead of
        // any service screen.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showErrorDialogFinish(this, AppConstants.DIALOG_TITLE, getString(R.string.network_err), false, true);
            return;
        }
        // The task is given validationHandler, so its outcome arrives as a handler message rather
        // than as a return value.
        clientValidationTask = new ClientValidationTask(this, validationHandler, requestData);
        clientValidationTask.execute();
    }

    /** arg1 1: msg.obj is the validated AppConfig; 0: msg.obj is the failure text. */
    public Handler validationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                showService((AppConfig) msg.obj);
            } else {
                String text = String.valueOf(msg.obj);
                // A leading "fail" or "Fail" is cut off, so "failInvalid client" becomes "Invalid
                // client". Other texts pass unchanged.
                if (text.startsWith("fail") || text.startsWith("Fail")) {
                    text = text.substring(4);
                }
                // The same text is stored in both the error singleton and the session before the
                // dialog is shown.
                ErrorSingletone.getFreshInstance().setErrorMessage(text);
                ClientSession.getInstance().setErrorDetails(text);
                Utils.showErrorDialogFinish(MainTransactionActivity.this, getString(R.string.STR_INFO), text, false, true);
            }
        }
    };

    public void showService(AppConfig config) {
        // The service id is matched as an exact string, so "0151" or " 151" falls to the default
        // case.
        String service = config.getServiceId();
        PreferenceStore store = PreferenceStore.init(this);
        switch (service) {
            case "151":
            case "152": {
                // subtitle and subtitleText always get the same label, and the title is set from
                // subtitle after the switch.
                subtitle = subtitleText = service.equals("151") ? "AEPS Cash Withdrawal" : "AEPS Balance Enquiry";
                // The fingerprint device stored by the device settings screen becomes the selected
                // device, or 0 when none was saved.
                AppConstants.selectedDevice = store.getInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, 0);
                AepsDetailFragment fragment = new AepsDetailFragment();
                fragment.setTransactionActivity(this);
                show(fragment);
                proceedButton.setVisibility(View.VISIBLE);
                break;
            }
            case "156":
            case "157": {
                subtitle = subtitleText = service.equals("156") ? "Card Cash Withdrawal" : "Card Balance Enquiry";
                MicroAtmFragment fragment = new MicroAtmFragment();
                fragment.setTransactionActivity(this);
                show(fragment);
                break;
            }
            case "171":
            case "172": {
                subtitle = subtitleText = service.equals("171") ? "Cash Withdrawal" : "Balance Enquiry";
                MicroAtmEmvFragment fragment = new MicroAtmEmvFragment();
                fragment.setTransactionActivity(this);
                show(fragment);
                break;
            }
            default:
                ClientSession.getInstance().setErrorDetails("Invalid service " + service);
                Utils.showErrorDialogFinish(this, getString(R.string.STR_INFO), "Invalid service " + service, false, true);
                // Returns before the title is set, so an invalid service leaves the title
                // unchanged.
                return;
        }
        titleView.setText(subtitle);
    }

    private void show(Fragment fragment) {
        currentFragment = fragment;
        // commitNow completes the replace synchronously, so the fragment is added before show
        // returns rather than being queued.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_base, fragment).commitNow();
    }

    /** The proceed button (AEPS: check the form, then capture the finger) and the card screens' go-ahead. */
    public void proceedTransaction() {
        if (currentFragment instanceof AepsDetailFragment) {
            AepsDetailFragment aeps = (AepsDetailFragment) currentFragment;
            // Capture starts only when validateAndHideKeyboard returns true; otherwise the tap
            // does nothing more.
            if (aeps.validateAndHideKeyboard()) {
                aeps.startCaptureForDevice();
            }
        } else if (currentFragment instanceof MicroAtmFragment) {
            MicroAtmFragment card = (MicroAtmFragment) currentFragment;
            if (card.hasValidCardData()) {
                card.startOnlineRequest();
            }
        }
    }

    /** The EMV card is read and the PIN taken: its data goes into the transaction, which is sent online. */
    public void completeTransaction() {
        if (currentFragment instanceof MicroAtmEmvFragment) {
            MicroAtmEmvFragment card = (MicroAtmEmvFragment) currentFragment;
            if (card.fillTransactionDetails()) {
                card.checkNetworkAndStart();
            }
        }
    }

    public void onAepsResponse(AEPSBean bean) {
        // Hides proceed, since the summary replaces the AEPS form that the button drove.
        proceedButton.setVisibility(View.GONE);
        AepsSummaryFragment summary = new AepsSummaryFragment();
        show(summary);
        summary.showSummary(bean);
    }

    /** A failed finger capture: the next capture is a retry. */
    public void onCaptureFailed() {
        // The count only goes up while the AEPS form is shown, so a failure reported after the
        // form was replaced is dropped.
        if (currentFragment instanceof AepsDetailFragment) {
            ((AepsDetailFragment) currentFragment).retryCount++;
        }
    }

    public void onMicroAtmResult(MicroAtmBean bean) {
        // Returns the bean's client response text to the caller as the ClientResponse extra.
        finishWithClientResponse(bean.getClientRes());
    }

    /** The EMV transaction and its client response are done. */
    public void setTransactionActivity(ResultCallback details) {
        // Takes the client response from the TransactionStore singleton.
        finishWithClientResponse(TransactionStore.getInstance().getClientRes());
    }

    private void finishWithClientResponse(String clientResponse) {
        Intent result = new Intent();
        result.putExtra("ClientResponse", clientResponse);
        // RESULT_OK is set whatever the response holds, so the caller must read ClientResponse to
        // tell success from failure.
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
