/*
 * Collects a twelve-digit Aadhaar number, a bank and one fingerprint capture, then starts an AEPS
 * cash withdrawal ("151") or balance enquiry ("152"). onCreateView calls bindViews, which wires
 * the views, loads the bank list and adds the listeners. startCaptureForDevice sends a capture
 * intent to the RD service app chosen by AppConstants.selectedDevice, and onActivityResult stores
 * the Base64 PID block, bank name, NBIN and UID in the shared AEPSBean singleton.
 * startAuthentication then runs the matching task, whose result passes through pidResultHandler,
 * SendClientResponseTask and aepsResultHandler to MainTransactionActivity.onAepsResponse.
 * setTransactionActivity must be called before any capture, because success and failure are both
 * reported through that activity.
 */
package aeps;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.BluetoothDeviceInfo;
import com.ralvario.finosdk.helpers.ConnectionChecker;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.DeviceState;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.AEPSBean;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.sqlite.ImpsMapping;
import com.ralvario.finosdk.models.sqlite.SqliteDBHelper;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bluetooth.BluetoothConnection;
import app.bluetooth2.BluetoothConnectTask;
import app.session.AppConfig;
import app.session.ClientSession;
import app.common.DeviceIdProvider;
import app.dialog.DialogButtonListener;
import app.dialog.LoadingDialog;
import app.logging.AppLogger;
import app.prefs.PreferenceStore;
import app.aeps.AepsBalanceEnquiryTask;
import app.aeps.AepsCashWithdrawalTask;
import app.aeps.SendClientResponseTask;

public class AepsDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code checked by startAuthentication, which returns early for any other value.
     * dismissRunnable passes the literal 12, which equals this constant, so the delayed path gets
     * through the check.
     */
    private static final int REQUEST_AUTHENTICATE = 12;
    /**
     * Request code for DeviceSettingActivity. onActivityResult uses it to recheck pairing after
     * RESULT_OK, or to finish the host with error details after RESULT_CANCELED.
     */
    private static final int REQUEST_DEVICE_SETTING = 103;
    /**
     * Request codes for the three RD service capture launches. launchRdService picks the target
     * package from them, and onActivityResult sends the returned code to the matching branch.
     */
    private static final int REQUEST_EVOLUTE_RD_SERVICE = 111;
    private static final int REQUEST_MORPHO_RD_SERVICE = 112;
    private static final int REQUEST_MANTRA_RD_SERVICE = 113;

    /**
     * Read from AppConfig in onCreateView. "151" runs AepsCashWithdrawalTask and shows the amount,
     * "152" runs AepsBalanceEnquiryTask and hides it, and startAuthentication starts neither task
     * for any other value.
     */
    public String transactionType;
    public TextView subtitleView, amountView, amountLabelView;
    public EditText uidPart1Input, uidPart2Input, uidPart3Input;
    public LoadingDialog progressDialog;
    /**
     * Base64 text of the last successful PID_DATA response. It is also copied into aepsBean before
     * authentication starts.
     */
    public String pidData = "";
    /**
     * The three four-character inputs joined together. validateInputs and the text watchers
     * rewrite it, and a successful capture copies it into aepsBean.
     */
    public String aadhaarNumber = "";
    public Context context;
    public AutoCompleteTextView bankNameInput;
    public TextInputLayout bankCodeLayout;
    /**
     * Raw list of ImpsMapping rows filled by loadBankList. setupBankDropdown casts each element
     * and calls size() on the list, so the list must be loaded before the dropdown is built.
     */
    public List bankList;
    public TextView rightIndexValueView, rightThumbValueView, rightLittleValueView,
            rightMiddleValueView, rightRingValueView, thumbValueView, indexValueView,
            middleValueView, ringValueView, littleValueView;
    /**
     * Shared AEPSBean singleton. Capture results are written here, the tasks are built with it,
     * and aepsResultHandler fetches it again on success.
     */
    public AEPSBean aepsBean;
    public LinearLayout lowerStrip1Layout, lowerStrip2Layout, lowerStrip3Layout, lowerStrip4Layout, lowerStrip5Layout,
            upperStrip1Layout, upperStrip2Layout, upperStrip3Layout, upperStrip4Layout, upperStrip5Layout, rhThumbLayout,
            rhIndexLayout, rhMiddleLayout, rhRingLayout, rhLittleLayout, lhThumbLayout, lhIndexLayout, lhMiddleLayout,
            lhRingLayout, lhLittleLayout;
    /**
     * onClick sets fingerIndex to 0–4 for the upper strips and 5–9 for the lower ones. When
     * retryCount is above zero, launchRdService marks the capture as attempt "2".
     */
    public int fingerIndex, retryCount = 0;
    public String bankName, bankNbin;
    public CheckBox userConsentCheckBox;
    /**
     * Baseline used by colorFingerIndicator. A captureQuality strictly above it shows green, so
     * with the starting value of -1 any quality of 0 or more is green.
     */
    public int previousQuality = -1;
    public CountDownTimer timer = null;
    /**
     * Set to true in onActivityResult when a capture parses as "success".
     */
    public boolean pidCaptured = false;
    /**
     * Holds the SendClientResponseTask that pidResultHandler started. The null checks there stop a
     * repeated message from starting a second task while this field holds one.
     */
    public SendClientResponseTask pendingConnectTask = null;
    /**
     * Finger indices marked by colorFingerIndicator. Because it is a HashSet, capturing the same
     * finger twice stores it only once.
     */
    public Set capturedFingers = new HashSet<>();
    public MainTransactionActivity transactionActivity;
    //Task
    public AepsCashWithdrawalTask aepsTask151 = null;
    public AepsBalanceEnquiryTask aepsTask152 = null;
    public LinearLayout rightThumbLayout, thumbValueLayout, indexValueLayout, middleValueLayout, ringValueLayout, littleValueLayout, rightLittleLayout,
            rightRingLayout, rightMiddleLayout, rightIndexLayout;
    /**
     * Receives the outcome of the withdrawal or enquiry task. When arg1 is 0, obj carries a
     * description; any other arg1 counts as success and reports back through
     * SendClientResponseTask with 1.
     */
    public Handler pidResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every result restarts the ClientSession timer before branching, whether the task
            // succeeded or failed.
            ClientSession.resetTimer();
            if (msg.arg1 == 0) {
                String desc = (String) msg.obj;
                // A description starting with "fail" or "Fail" loses those four letters before it
                // is stored, so "failTimeout" is saved as "Timeout". The failure is still reported
                // through SendClientResponseTask with 0. Any other text is stored as it is and
                // shown in a dialog that finishes the screen.
                if (desc.startsWith("fail") || desc.startsWith("Fail")) {
                    ErrorSingletone.getFreshInstance().setErrorMessage(desc.substring(4));
                    if (pendingConnectTask == null) {
                        pendingConnectTask = new SendClientResponseTask(context, aepsResultHandler);
                        pendingConnectTask.execute(0);
                    }
                } else {
                    ErrorSingletone.getFreshInstance().setErrorMessage(desc);
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), desc, false, true);
                }

            } else {
                if (pendingConnectTask == null) {
                    pendingConnectTask = new SendClientResponseTask(context, aepsResultHandler);
                    pendingConnectTask.execute(1);
                }
            }
        }
    };
    /**
     * Receives the SendClientResponseTask result. When arg2 is 1, the AEPSBean singleton goes to
     * the activity. Anything else shows the message stored in ErrorSingletone and finishes the
     * screen.
     */
    public Handler aepsResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == 1) {
                aepsBean = AEPSBean.getInstance();
                transactionActivity.onAepsResponse(aepsBean);
            } else {
                Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), ErrorSingletone.getInstance().getErrorMessage(), false, true);
            }
        }
    };
    /**
     * Receives BluetoothConnectTask results started by connectSavedDevice. When arg1 is 1, nothing
     * is done. Otherwise the user is asked whether to reconnect.
     */
    public Handler btConnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                // Connected to bt success
            } else {
                Utils.DialogTwoButton(context, new DialogButtonListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                // On reconnect, the existing connection is closed and disabled
                                // before connectSavedDevice tries again with the saved address.
                                BluetoothConnection.getInstance().closeAndDisable();
                                connectSavedDevice();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                        }, getString(R.string.STR_INFO),
                        getString(R.string.STR_BT_NOT_CONNECTED_DO_YOU_WANT_TO_RECONNECT), getString(R.string.str_reconnect), getString(R.string.str_cancel), false);
            }
        }
    };
    /**
     * Posted 2000 ms after a successful capture on the MORPHO and MANTRA paths. It hides the wait
     * dialog if it is still showing, then starts authentication with request code 12.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            startAuthentication(12);
        }

    };

    /**
     * bindViews must run first because it sets context, which the pairing check and every later
     * dialog use. When the device selector is 0 and ConnectionChecker reports no connected device,
     * the pair dialog appears at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle svd) {
        View v = inflater.inflate(R.layout.aeps_details_frag, container, false);
        bindViews(v);
        aepsBean = AEPSBean.getInstance();
        transactionType = AppConfig.getInstance().getTransactionType();
        if (AppConstants.selectedDevice == 0 && !ConnectionChecker.isDeviceConnected(context)) {
            showPairDialog();
        }
        // The amount views are hidden only for "152". Every other type shows them and fills the
        // amount from AppConfig.getAmount(), which therefore must not be null for those types.
        if (transactionType.equals("152")) {
            amountView.setVisibility(View.GONE);
            amountLabelView.setVisibility(View.GONE);
        } else {
            amountView.setVisibility(View.VISIBLE);
            amountLabelView.setVisibility(View.VISIBLE);
            amountView.setText(AppConfig.getInstance().getAmount().toString());
        }
        return v;
    }

    /**
     * Only delegates to Fragment, so typed text, the chosen bank and finger state are not added to
     * the saved bundle here.
     */
    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
    }

    /**
     * Builds the name suggestions from bankList in list order. When a name is picked, bankName
     * keeps it and bankNbin takes the first NBIN that SqliteDBHelper returns for that name. If no
     * NBIN comes back, bankNbin keeps whatever it held before. Picking a name also clears and
     * disables any error on the bank layout.
     */
    public final void setupBankDropdown(Context context, final TextInputLayout bankCodeLayout, final AutoCompleteTextView bankNameInput) {

        // Convert list of ImpsMapping objects to list of bank names
        ArrayList<String> bankNames = new ArrayList<>();
        String bankFullName;
        // An empty list skips the loop and leaves the adapter with no suggestions.
        if (bankList.size() != 0) {
            for (Object obj : bankList) {
                ImpsMapping mapping = (ImpsMapping) obj;
                bankFullName = mapping.getBankName();
                bankNames.add(bankFullName);
            }
        }

        // Set adapter for AutoCompleteTextView
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, bankNames);
        bankNameInput.setAdapter(adapter);

        // Handle item click
        bankNameInput.setOnItemClickListener((parent, view, position, id) -> {
            String selectedBank = (String) parent.getItemAtPosition(position);
            bankName = (String) parent.getItemAtPosition(position);

            ArrayList<String> nbins = new ArrayList<>();
            nbins = (ArrayList<String>) SqliteDBHelper.getInstance(context).getNBINFrmBankName(selectedBank);
            if (nbins.size() != 0) {
                bankNbin = nbins.get(0);
                AppLogger.log("TAG", "onItemClick: Selected Bank NBIN " + nbins.get(0));
            }

            // Clear error on selection
            bankCodeLayout.setError(null);
            bankCodeLayout.setErrorEnabled(false);
        });
    }

    /**
     * Returns true only when the joined number passes AadhaarValidator, the bank passes
     * ConnectionChecker.validateBank and the consent box is ticked. The checks run in that order
     * and each failure returns at once, so later checks never run. aadhaarNumber is overwritten
     * even when validation then fails.
     */
    public final boolean validateInputs() {
        String combinedNumber = uidPart1Input.getText().toString().trim()
                + uidPart2Input.getText().toString().trim()
                + uidPart3Input.getText().toString().trim();

        this.aadhaarNumber = combinedNumber;

        if (!AadhaarValidator.validate(context, combinedNumber)) return false;
        if (!ConnectionChecker.validateBank(context, bankCodeLayout, bankNameInput)) return false;
        if (!userConsentCheckBox.isChecked()) {
            Utils.showErrorDialog(getActivity(), AppConstants.alertTitle, getString(R.string.str_user_consent_msz), false);
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard only when validateInputs succeeds; otherwise it returns false and the
     * keyboard stays as it was.
     */
    public boolean validateAndHideKeyboard() {
        if (validateInputs()) {
            Utils.hideKeyboard(context);
            return true;
        }
        return false;
    }

    /**
     * Maps AppConstants.selectedDevice to a capture request code. A value that matches none of
     * DEVICE_EVOLUTE, DEVICE_MORPHO or DEVICE_MANTRA starts no capture.
     */
    public void startCaptureForDevice() {
        if (AppConstants.selectedDevice == AppConstants.DEVICE_EVOLUTE) {
            launchRdService(REQUEST_EVOLUTE_RD_SERVICE);
        } else if (AppConstants.selectedDevice == AppConstants.DEVICE_MORPHO) {
            launchRdService(REQUEST_MORPHO_RD_SERVICE);
        } else if (AppConstants.selectedDevice == AppConstants.DEVICE_MANTRA) {
            launchRdService(REQUEST_MANTRA_RD_SERVICE);
        }
    }

    /**
     * The result comes back to onActivityResult under REQUEST_DEVICE_SETTING.
     */
    public void openDeviceSettings() {
        Intent intent = new Intent(context, DeviceSettingActivity.class);
        startActivityForResult(intent, REQUEST_DEVICE_SETTING);
    }

    /**
     * Registers this fragment as the click handler for all ten finger strips. It also adds
     * watchers that move focus between the three Aadhaar boxes and check the full number.
     */
    public final void setupListeners() {
        lowerStrip1Layout.setOnClickListener(this);
        lowerStrip2Layout.setOnClickListener(this);
        lowerStrip3Layout.setOnClickListener(this);
        lowerStrip4Layout.setOnClickListener(this);
        lowerStrip5Layout.setOnClickListener(this);
        upperStrip1Layout.setOnClickListener(this);
        upperStrip2Layout.setOnClickListener(this);
        upperStrip3Layout.setOnClickListener(this);
        upperStrip4Layout.setOnClickListener(this);
        upperStrip5Layout.setOnClickListener(this);
        uidPart1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four characters in the first box move focus to the second; for example, typing
                // "1234" jumps ahead. When all three boxes together give 12 characters,
                // AadhaarValidator runs, and its boolean result is ignored here.
                if (s.length() == 4) {
                    uidPart2Input.requestFocus();
                    aadhaarNumber = uidPart1Input.getText().toString().trim()
                            + uidPart2Input.getText().toString().trim()
                            + uidPart3Input.getText().toString().trim();
                    if (aadhaarNumber.length() == 12) {
                        AadhaarValidator.validate(context, aadhaarNumber);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        uidPart2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The second box moves focus to the third at four characters and runs the same
                // 12-character check.
                if (s.length() == 4) {
                    uidPart3Input.requestFocus();
                    aadhaarNumber = uidPart1Input.getText().toString().trim()
                            + uidPart2Input.getText().toString().trim()
                            + uidPart3Input.getText().toString().trim();
                    if (aadhaarNumber.length() == 12) {
                        AadhaarValidator.validate(context, aadhaarNumber);
                    }
                } else if (s.length() == 0) {
                    uidPart1Input.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        uidPart3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the third box returns focus to the second. Because there is no later
                // box, a full third box only triggers the 12-character check.
                if (s.length() == 0) {
                    uidPart2Input.requestFocus();
                }
                if (s.length() == 4) {
                    aadhaarNumber = uidPart1Input.getText().toString().trim()
                            + uidPart2Input.getText().toString().trim()
                            + uidPart3Input.getText().toString().trim();
                    if (aadhaarNumber.length() == 12) {
                        AadhaarValidator.validate(context, aadhaarNumber);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // Highlights the finger picked from the upper (left hand) or lower (right hand) strip.
    @Override
    public void onClick(View v) {
        // Upper strips 1–5 set fingerIndex 0–4 and highlight the lh layouts; lower strips 1–5 set
        // 5–9 and highlight the rh layouts. Each branch paints one of the ten layouts
        // very_light_grey and the other nine white, so only the last clicked finger stays
        // highlighted.
        if (v.getId() == R.id.lay_upper_strip1) {
            fingerIndex = 0;
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

        } else if (v.getId() == R.id.lay_upper_strip2) {
            fingerIndex = 1;
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else if (v.getId() == R.id.lay_upper_strip3) {
            fingerIndex = 2;
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));


        } else if (v.getId() == R.id.lay_upper_strip4) {
            fingerIndex = 3;
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));


        } else if (v.getId() == R.id.lay_upper_strip5) {
            fingerIndex = 4;
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else if (v.getId() == R.id.lay_lower_strip1) {
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            fingerIndex = 5;
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else if (v.getId() == R.id.lay_lower_strip2) {
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            fingerIndex = 6;
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else if (v.getId() == R.id.lay_lower_strip3) {
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            fingerIndex = 7;
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else if (v.getId() == R.id.lay_lower_strip4) {
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            fingerIndex = 8;
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else if (v.getId() == R.id.lay_lower_strip5) {
            lhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            lhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            fingerIndex = 9;
            rhThumbLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhIndexLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhMiddleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhRingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            rhLittleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.very_light_grey));
        }
    }

    /**
     * Passes "TRUE" as the filter to getAEPSBankList and replaces bankList with the result. This
     * must happen before initBankDropdown.
     */
    public final void loadBankList(Context context) {
        bankList = SqliteDBHelper.getInstance(context).getAEPSBankList("TRUE");
    }
    /**
     * Adds the PID options under "PID_OPTIONS" and limits the intent to one package, so only that
     * RD service app can answer. If startActivityForResult throws, for example when no activity in
     * that package handles the intent, the capture is reported as failed. The error details are
     * then recorded and the pair dialog is shown.
     */
    public void launchIntent(Intent intent, String pidOption, String packageName, int activityCode) {
        intent.putExtra("PID_OPTIONS", pidOption);
        intent.setPackage(packageName);
        try {
            startActivityForResult(intent, activityCode);
        } catch (Exception e) {
            transactionActivity.onCaptureFailed();
            Toast.makeText(context, "Please install application for RD Service", Toast.LENGTH_SHORT).show();
            ClientSession.getInstance().setErrorDetails("RD service not installed");
            showPairDialog();
        }
    }

    /**
     * Passes this fragment's context and bank views to setupBankDropdown, so bankList must already
     * be loaded.
     */
    public final void initBankDropdown() {
        setupBankDropdown(context, bankCodeLayout, bankNameInput);
    }
    /**
     * The positive button opens DeviceSettingActivity under REQUEST_DEVICE_SETTING. The negative
     * button finishes the host activity and ends the flow.
     */
    public final void showPairDialog() {
        Utils.DialogTwoButton(context, new DialogButtonListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                        openDeviceSettings();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                        getActivity().finish();
                    }

                }, context.getString(R.string.STR_INFO),
                getString(R.string.STR_PLEASE_PAIR_BT_DEVICE), "Pair", "Cancel", false);
    }
    /**
     * Order matters here. context must be set before LoadingDialog and loadBankList, and
     * loadBankList must run before initBankDropdown reads bankList. setupListeners then wires the
     * strips and watchers, and focus starts in the first Aadhaar box.
     */
    public final void bindViews(View v) {
        bankNameInput = v.findViewById(R.id.autoCompleteTextBankName);
        bankCodeLayout = v.findViewById(R.id.bankCodeInputLayout);
        uidPart1Input = v.findViewById(R.id.txtUidNumber1);
        uidPart2Input = v.findViewById(R.id.txtUidNumber2);
        uidPart3Input = v.findViewById(R.id.txtUidNumber3);
        userConsentCheckBox = v.findViewById(R.id.cb_user_consent);
        upperStrip1Layout = v.findViewById(R.id.lay_upper_strip1);
        upperStrip2Layout = v.findViewById(R.id.lay_upper_strip2);
        upperStrip3Layout = v.findViewById(R.id.lay_upper_strip3);
        upperStrip4Layout = v.findViewById(R.id.lay_upper_strip4);
        upperStrip5Layout = v.findViewById(R.id.lay_upper_strip5);
        lowerStrip1Layout = v.findViewById(R.id.lay_lower_strip1);
        lowerStrip2Layout = v.findViewById(R.id.lay_lower_strip2);
        lowerStrip3Layout = v.findViewById(R.id.lay_lower_strip3);
        lowerStrip4Layout = v.findViewById(R.id.lay_lower_strip4);
        lowerStrip5Layout = v.findViewById(R.id.lay_lower_strip5);
        lhThumbLayout = v.findViewById(R.id.lay_lh_thumb);
        lhIndexLayout = v.findViewById(R.id.lay_lh_index);
        lhMiddleLayout = v.findViewById(R.id.lay_lh_middle);
        lhRingLayout = v.findViewById(R.id.lay_lh_ring);
        lhLittleLayout = v.findViewById(R.id.lay_lh_little);
        rhThumbLayout = v.findViewById(R.id.lay_rh_thumb);
        rhIndexLayout = v.findViewById(R.id.lay_rh_index);
        rhMiddleLayout = v.findViewById(R.id.lay_rh_middle);
        rhRingLayout = v.findViewById(R.id.lay_rh_ring);
        rhLittleLayout = v.findViewById(R.id.lay_rh_little);

        // Value of each finger
        // Left Hand
        thumbValueView = v.findViewById(R.id.thumb_finger_value);
        thumbValueLayout = v.findViewById(R.id.layout_thumb_finger_value);
        indexValueView = v.findViewById(R.id.index_value);
        indexValueLayout = v.findViewById(R.id.lay_index_value);
        middleValueView = v.findViewById(R.id.middle_finger_value);
        middleValueLayout = v.findViewById(R.id.lay_middle_finger_value);
        ringValueView = v.findViewById(R.id.ring_finger_value);
        ringValueLayout = v.findViewById(R.id.lay_ring_finger_value);
        littleValueView = v.findViewById(R.id.litle_finger_value);
        littleValueLayout = v.findViewById(R.id.lay_litle_finger_value);
        // Right Hand
        rightThumbValueView = v.findViewById(R.id.right_thumb_value);
        rightThumbLayout = v.findViewById(R.id.lay_right_thumb_finger_value);
        rightIndexValueView = v.findViewById(R.id.right_index_finger_value);
        rightIndexLayout = v.findViewById(R.id.lay_right_index_finger_value);
        rightMiddleValueView = v.findViewById(R.id.right_middle_finger_value);
        rightMiddleLayout = v.findViewById(R.id.lay_right_middle_finger_value);
        rightRingValueView = v.findViewById(R.id.right_ring_finger_value);
        rightRingLayout = v.findViewById(R.id.lay_right_ring_finger_value);
        rightLittleValueView = v.findViewById(R.id.right_litle_finger_value);
        rightLittleLayout = v.findViewById(R.id.lay_right_little_finger_value);
        subtitleView = v.findViewById(R.id.tv_subtitle);
        amountView = v.findViewById(R.id.tv_amount);
        amountLabelView = v.findViewById(R.id.tv_label_amount);
        // Casts the host to MainTransactionActivity, so attaching this fragment to any other
        // activity throws ClassCastException here.
        subtitleView.setText(((MainTransactionActivity) getActivity()).subtitleText);
        context = getActivity();
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        loadBankList(context);
        initBankDropdown();
        setupListeners();

        uidPart1Input.requestFocus();
    }
    /**
     * Reads the saved address, which defaults to "0". A blank or "0" value means nothing is saved,
     * and no connection is attempted.
     */
    public final void connectSavedDevice() {
        SharedPreferences sp = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        AppConstants.btAddress = sp.getString("BTADDRESS", "0");

        if (AppConstants.btAddress != null
                && !AppConstants.btAddress.trim().equals("")
                && !AppConstants.btAddress.trim().equals("0")) {

            try {
                // Joins the first six colon-separated parts, so "AA:BB:CC:DD:EE:FF" becomes
                // "AABBCCDDEEFF". With fewer than six parts the index access throws, the catch
                // ignores it, and DeviceState.btMacAddress keeps its previous value.
                String[] arr = Utils.Split(AppConstants.btAddress, ":");
                for (int i = 0; i < arr.length; i++) {
                    DeviceState.btMacAddress = arr[0] + arr[1] + arr[2] + arr[3] + arr[4] + arr[5];
                }
            } catch (Exception e) {
                // ignore parsing errors
            }

            // A connect task starts only when BluetoothConnection has no socket. Its result
            // arrives in btConnectHandler, which offers to reconnect on failure.
            if (BluetoothConnection.getInstance().socket == null) {
                new BluetoothConnectTask(context, btConnectHandler, true).execute();
            }
        }
    }

    /**
     * Colours the value box of the current finger. Any exception is printed rather than thrown, so
     * onActivityResult goes on to authentication either way.
     */
    public final void markFingerCaptured() {
        try {
            colorFingerIndicator(fingerIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Starts the transaction task after a capture. The double-click guard, the request code check
     * (only 12 passes) and the consent check all run before the network is touched.
     */
    public void startAuthentication(int requestCode) {

        if (Utils.isDoubleClickForNoAuth()) return;

        if (requestCode != REQUEST_AUTHENTICATE) return;

        if (!userConsentCheckBox.isChecked()) {
            Utils.showErrorDialog(getActivity(), AppConstants.alertTitle, getString(R.string.str_user_consent_msz), false);
            return;
        }

        // For both "151" and "152", a task starts only when the network is available,
        // Utils.isClientRefID_Duplicate reports the AppConfig client reference as not a duplicate,
        // and no task of that kind exists yet. With no network, a dialog finishes the screen.
        // Results go to pidResultHandler.
        if (transactionType.equals("151")) {
            if (Utils.isNetworkAvailable(context)) {
                if (!Utils.isClientRefID_Duplicate(context, AppConfig.getInstance().getClientRefId(), false) && aepsTask151 == null) {
                    aepsTask151 = new AepsCashWithdrawalTask(context, pidResultHandler,aepsBean);
                    aepsTask151.execute();
                }
            } else {
                Utils.showErrorDialogFinish(getActivity(), AppConstants.alertTitle, getString(R.string.network_err), false, true);
                return;
            }
        } else if(transactionType.equals("152")){
            if (Utils.isNetworkAvailable(context)) {
                if (!Utils.isClientRefID_Duplicate(context, AppConfig.getInstance().getClientRefId(), false) && aepsTask152 == null) {
                    aepsTask152 = new AepsBalanceEnquiryTask(context, pidResultHandler,aepsBean);
                    aepsTask152.execute();
                }
            } else {
                Utils.showErrorDialogFinish(getActivity(), AppConstants.alertTitle, getString(R.string.network_err), false, true);
                return;
            }
        }
    }

    /**
     * Sets the value box of the given finger green or red by comparing DeviceState.captureQuality
     * with previousQuality. Indices outside 0–9 match no case and change nothing. The set receives
     * the field this.fingerIndex; markFingerCaptured passes that same field, so the coloured box
     * and the recorded index agree.
     */
    public final void colorFingerIndicator(int fingerIndex) {
        LinearLayout fingerLayout;
        int color;
        switch (fingerIndex) {
            case 0:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = thumbValueLayout;
                // For example, with previousQuality at -1, a captureQuality of 45 gives green;
                // only a quality of -1 or lower gives red.
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 1:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = indexValueLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 2:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = middleValueLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 3:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = ringValueLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 4:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = littleValueLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 5:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = rightThumbLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? getResources().getColor(R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 6:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = rightIndexLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 7:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = rightMiddleLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 8:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = rightRingLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
            case 9:
                capturedFingers.add(this.fingerIndex);
                fingerLayout = rightLittleLayout;
                color = DeviceState.captureQuality > previousQuality
                        ? ContextCompat.getColor(context, R.color.green)
                        : ContextCompat.getColor(context, R.color.red);
                fingerLayout.setBackgroundColor(color);
                break;
        }
    }

    /**
     * Builds a capture intent for the fingerprint RD service and launches it for the given request
     * code. A BluetoothDeviceInfo built from the saved name and address supplies the PID options
     * text for each device type, and the double-click guard drops rapid repeat calls.
     */
    public void launchRdService(int deviceId) {
        if (Utils.isDoubleClickForRDService()) return;
        SharedPreferences sp = this.context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo(this.context,
                sp.getString("BTNAME", ""), sp.getString("BTADDRESS", "0"));
        Intent exeIntent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");


        PackageManager packageManager = this.context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(exeIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // When no activity matches, only a toast is shown. The launch below still runs, and
        // launchIntent's catch handles the failure.
        if (resolveInfo.size() <= 0) {
            Toast.makeText(this.context, "No RD Service Available", Toast.LENGTH_SHORT).show();
        }

        // "1" marks a first attempt; "2" marks any attempt after retryCount has risen above zero.
        deviceInfo.setCaptureAttempt(retryCount > 0 ? "2" : "1");

        if (deviceId == REQUEST_EVOLUTE_RD_SERVICE) {
            launchIntent(exeIntent, deviceInfo.getEvolutePidOptions(false), "com.evolute.rdservice", deviceId);
        } else if (deviceId == REQUEST_MORPHO_RD_SERVICE) {
            // When Utils.isMorphoDeviceUpdated returns true, the user must confirm before capture;
            // confirming stores the cleaned serial under MORPHO_RD_SL and then launches. The error
            // details are set as soon as the dialog appears, whatever the user chooses.
            if (Utils.isMorphoDeviceUpdated(this.context)) {
                Utils.DialogTwoButton(this.context, new DialogButtonListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MORPHO_RD_SL,
                                Utils.removeSpecialChar(PreferenceStore.readSetting(context, PreferenceStore.morphoSlNoKey)));
                        launchIntent(exeIntent, deviceInfo.getMorphoPidOptions(false), "com.scl.rdservice", deviceId);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                }, getString(R.string.STR_INFO), getString(R.string.msg_morpho_device_not_register)
                        , getString(R.string.STR_BTN_OK), getString(R.string.STR_CANCEL), false);
                ClientSession.getInstance().setErrorDetails(getString(R.string.msg_morpho_device_not_register));
            } else {
                launchIntent(exeIntent, deviceInfo.getMorphoPidOptions(false), "com.scl.rdservice", deviceId);
            }
        } else if (deviceId == REQUEST_MANTRA_RD_SERVICE) {
            // The MANTRA path uses the same confirm-then-launch flow, also decided by
            // Utils.isMorphoDeviceUpdated. Confirming stores the serial under MANTRA_RD_SL without
            // passing it through removeSpecialChar.
            if (Utils.isMorphoDeviceUpdated(this.context)) {
                Utils.DialogTwoButton(this.context, new DialogButtonListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MANTRA_RD_SL
                                , PreferenceStore.readSetting(context, PreferenceStore.mantraSlNoKey));
                        launchIntent(exeIntent, deviceInfo.getMantraPidOptions(false), "com.rentevan.rdservice", deviceId);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                }, getString(R.string.STR_INFO), "Mantra Device connected is not Registered with this Mobile.\n Are you sure, you want to continue with new Mantra/BT device?"
                        , getString(R.string.STR_BTN_OK), getString(R.string.STR_CANCEL), false);
                ClientSession.getInstance().setErrorDetails("Mantra Device connected is not Registered with this Mobile");
            } else {
                launchIntent(exeIntent, deviceInfo.getMantraPidOptions(false), "com.rentevan.rdservice", deviceId);
            }
        }
    }

    /**
     * Each capture branch parses PID_DATA with Utils.parsePidData, which yields "success" (any
     * case) or an error text. An error text is shown in a dialog, recorded in ClientSession and
     * reported through onCaptureFailed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EVOLUTE_RD_SERVICE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String response = data.getStringExtra("PID_DATA");
                    String errorCode = Utils.parsePidData(response);
                    // On success the response is Base64 encoded without line breaks and stored in
                    // aepsBean with the bank name, UID and NBIN. This EVOLUTE branch authenticates
                    // at once, while the MORPHO and MANTRA branches wait 2000 ms behind the
                    // progress dialog.
                    if (errorCode.equalsIgnoreCase("success")) {
                        pidCaptured = true;
                        PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.EVOLUTE_RD_SL, Utils.removeSpecialChar(DeviceIdProvider.getSerialNumber(context)));
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        pidData = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
                        aepsBean.setPidData(pidData);
                        aepsBean.setAepsBankName(bankName);
                        aepsBean.setAepsUid(aadhaarNumber);
                        aepsBean.setAepsBankNBIN(bankNbin);
                        markFingerCaptured();
                        ClientSession.resetTimer();
                        startAuthentication(REQUEST_AUTHENTICATE);
                    } else {
                        Utils.showOneBtnDialog(context, context.getString(R.string.INFO), errorCode, false);
                        transactionActivity.onCaptureFailed();
                        ClientSession.getInstance().setErrorDetails(errorCode);
                        return;
                    }
                }
                break;
            case REQUEST_MORPHO_RD_SERVICE:
                // A result other than RESULT_OK, or missing data, falls through to break and does
                // nothing for this request code.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String response = data.getStringExtra("PID_DATA");
                    String errorCode = Utils.parsePidData(response);
                    if (errorCode.equalsIgnoreCase("success")) {
                        pidCaptured = true;
                        PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MORPHO_RD_SL, Utils.removeSpecialChar(PreferenceStore.readSetting(context, PreferenceStore.morphoSlNoKey)));
                        pidData = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
                        aepsBean.setPidData(pidData);
                        aepsBean.setAepsBankName(bankName);
                        aepsBean.setAepsUid(aadhaarNumber);
                        aepsBean.setAepsBankNBIN(bankNbin);
                        markFingerCaptured();
                        progressDialog.show();
                        ClientSession.resetTimer();
                        // After 2000 ms dismissRunnable hides the dialog and calls
                        // startAuthentication(12), which passes the request code check.
                        new Handler().postDelayed(dismissRunnable, 2000);
                    } else {
                        DebugLogger.log("response:failed");
                        Utils.showOneBtnDialog(context, context.getString(R.string.INFO), errorCode, false);
                        transactionActivity.onCaptureFailed();
                        ClientSession.getInstance().setErrorDetails(errorCode);
                        return;
                    }
                }
                break;
            case REQUEST_DEVICE_SETTING:
                // When settings return RESULT_OK but the selector is still 0 with no connected
                // device, the pair dialog appears again.
                if (resultCode == Activity.RESULT_OK) {
                    if (AppConstants.selectedDevice == 0 && !ConnectionChecker.isDeviceConnected(context)) {
                        showPairDialog();
                        return;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Intent return_intent = new Intent();
                    if (!ClientSession.getInstance().getErrorDetails().equalsIgnoreCase(""))
                        return_intent.putExtra("ErrorDtls", ClientSession.getInstance().getErrorDetails() + "|");
                    else
                        return_intent.putExtra("ErrorDtls", "");
                    ((Activity) context).setResult(Activity.RESULT_OK, return_intent);
                    ((Activity) context).finish();
                }
                break;

            case REQUEST_MANTRA_RD_SERVICE:
                DebugLogger.log("onActivityResult:REQUEST_MANTRA_RD_SERVICE");
                DebugLogger.log("resultCode:" + resultCode);
                // Unlike the other capture branches, a result other than RESULT_OK here also calls
                // onCaptureFailed. A RESULT_OK with null data does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String response = data.getStringExtra("PID_DATA");
                        String errorCode = Utils.parsePidData(response);
                        if (errorCode.equalsIgnoreCase("success")) {
                            DebugLogger.log("MANTRA_response:response");
                            pidCaptured = true;
                            PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MANTRA_RD_SL, PreferenceStore.readSetting(context, PreferenceStore.mantraSlNoKey));
                            pidData = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
                            DebugLogger.log("fpPIDBlock:[redacted]");
                            aepsBean.setPidData(pidData);
                            DebugLogger.log("selectedBankName:" + bankName);
                            aepsBean.setAepsBankName(bankName);
                            DebugLogger.log("AadharNumber:[redacted]");
                            aepsBean.setAepsUid(aadhaarNumber);
                            DebugLogger.log("selectedBankNBIN:" + bankNbin);
                            aepsBean.setAepsBankNBIN(bankNbin);
                            markFingerCaptured();
                            progressDialog.show();
                            ClientSession.resetTimer();
                            new Handler().postDelayed(dismissRunnable, 2000);
                        } else {
                            DebugLogger.log("MANTRA_response:failed");
                            Utils.showOneBtnDialog(context, context.getString(R.string.INFO), errorCode, false);
                            transactionActivity.onCaptureFailed();
                            ClientSession.getInstance().setErrorDetails(errorCode);
                            return;
                        }
                    }
                } else {
                    transactionActivity.onCaptureFailed();
                }

        }
    }

    /**
     * Must be called before any capture or result arrives, because the handlers, launchIntent and
     * onActivityResult call this activity without a null check.
     */
    public void setTransactionActivity(MainTransactionActivity activity) {
        this.transactionActivity = activity;
    }

}
