/*
 * Runs a card PIN generation flow in three pager steps: PIN entry, fingerprint capture and result.
 * On create it starts a background client validation, rejects a duplicate client reference ID,
 * then looks up the customer. Only after that lookup succeeds does it build the pager and ask for
 * Bluetooth permissions. The fragments report back through PinCallback: a created PIN request
 * stores its IDs and advances the pager, and a capture request launches an external RD service
 * capture activity for the saved device type. The returned PID data is Base64-encoded and
 * submitted with those IDs through ChangePinController, whose outcome either advances to the
 * result page or ends the activity.
 */
package com.ralvario.finosdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.BluetoothDeviceInfo;
import com.ralvario.finosdk.helpers.ConnectionChecker;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;

import app.aeps.ChangePinController;
import app.aeps.ClientValidationTask;
import app.aeps.FindCustomerTask;
import app.bluetooth.BluetoothConnection;
import app.pinpad.EnterPinFragment;
import app.pinpad.FingerprintCaptureFragment;
import app.pinpad.PinResultFragment;
import app.prefs.PreferenceStore;

import app.pinpad.PinCallback;

import java.util.ArrayList;
import java.util.List;

import app.session.AppConfig;
import app.session.ClientSession;
import app.session.CustomerResult;
import app.common.DeviceIdProvider;
import app.dialog.DialogButtonListener;

/**
 * Implements PinCallback so each of the three fragments can report back to it. The Handler fields
 * below use the no-argument constructor, so they bind to the Looper of the thread creating the
 * activity, which is the main thread, and every result is delivered on the UI thread.
 */
public class GreenPinMainActivity extends AppCompatActivity implements PinCallback {
    /**
     * Read from the ReturnTime extra; 0 when the extra is absent.
     */
    public int returnTime;
    /**
     * headerData is also copied into the static AppConstants.headerData in getIntentData, so other
     * code can read it without a reference to this activity.
     */
    public String headerData = "", requestData = "";
    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    public TextView version;
    /**
     * Stays without an adapter until the customer lookup succeeds, so no step page is shown before
     * then.
     */
    public ViewPager mPager;
    public Context context;
    /**
     * Stays non-null once started, so getIntentData launches at most one validation per activity
     * instance.
     */
    public ClientValidationTask clientValidationTask = null;
    /**
     * Set by initHandler on success; its client reference ID feeds the duplicate check.
     */
    public AppConfig transactionResponse;
    /**
     * Set by transactionHandler on success; startPinGeneratedController reads its customer
     * reference, so it must be filled before a fingerprint result arrives.
     */
    public CustomerResult transactionResult;
    /**
     * Assigned only once, in setUpViewPage; proceedToNextPage reads the pager's current item
     * directly instead.
     */
    public int currentPosition = 0;    //Hold value of Current position of viewpager

    /**
     * Null until setUpViewPage runs, and proceedToNextPage does nothing on a true status while it
     * is null.
     */
    public ArrayList mFragmentsLists;
    public EnterPinFragment fragmentOne;
    public FingerprintCaptureFragment fragmentTwo;
    public PinResultFragment fragmentThree;
    /**
     * Filled by onPinRequestCreated from the first page and later passed unchanged to
     * ChangePinController.
     */
    public String requestKey = "", requestId = "";
    /**
     * fpPIDBlock holds the Base64 (NO_WRAP) form of the PID_DATA string returned by the RD
     * service.
     */
    public String sessionId = "", fpPIDBlock = "";
    /**
     * Limits the failures counted in pinHandler. With 3, the first and second counted failures
     * show a dismissible dialog, and the third ends the flow.
     */
    public int maxAttempt = 3;
    /**
     * Counts failed PIN submissions whose message contains "Aadhaar"; it is never reset, so the
     * limit spans the whole activity instance.
     */
    public int attemptNo = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_green_pin_main);

        // initView must run first because the handlers later call setUpViewPage, which uses
        // mPager.
        initView();

        // getIntentData assigns context, which loadSelectedL1AndL0Divice passes to
        // PreferenceStore.init, so the two calls must stay in this order.
        getIntentData();
        loadSelectedL1AndL0Divice();
    }

    public final void getIntentData()
    {
        // Every later method uses this field rather than this, so it has to be set before any of
        // them run.
        context = this;
        requestData = getIntent().getStringExtra("RequestData");
        headerData = getIntent().getStringExtra("HeaderData");
        returnTime=getIntent().getIntExtra("ReturnTime",0);
        // Publishes the header globally before the validation task starts.
        AppConstants.headerData=headerData;

        // When offline, an error dialog is shown and no validation task is started.
        if (Utils.isNetworkAvailable(context)) {
            if (clientValidationTask == null) {
                // The task reports to initHandler; any outcome other than success ends up in an
                // error dialog from there.
                clientValidationTask = new ClientValidationTask(context, initHandler, requestData);
                clientValidationTask.execute();
            }
        } else {
            Utils.showErrorDialogFinish(GreenPinMainActivity.this, AppConstants.DIALOG_TITLE, getString(R.string.network_err),false,true);
        }
    }

    public final void initView() {
        version=(TextView)findViewById(R.id.tv_version);
        mPager = findViewById(R.id.pager);
        version.setText("V 1.0.16");
    }

    /**
     * Creates fresh fragment instances on every call and registers the activity as each one's
     * callback. The order of the adds fixes the page indices: 0 is PIN entry, 1 is capture and 2
     * is the result.
     */
    public final ArrayList addFragmentLists() {
        ArrayList fragments = new ArrayList();
        fragmentOne = new EnterPinFragment();
        fragmentOne.setCallback(this);
        fragmentTwo =new FingerprintCaptureFragment();
        fragmentTwo.setCallback(this);
        fragmentThree=new PinResultFragment();
        fragmentThree.setCallback(this);


        fragments.add(fragmentOne);
        fragments.add(fragmentTwo);
        fragments.add(fragmentThree);
        return fragments;
    }

    /**
     * Called only from transactionHandler after the customer lookup succeeds.
     */
    public final void setUpViewPage() {
        mFragmentsLists = addFragmentLists();

        FragmentListAdapter fragmentListAdapter =
                new FragmentListAdapter(getSupportFragmentManager(), mFragmentsLists);
        mPager.setAdapter(fragmentListAdapter);
        // A limit equal to the page count (3) keeps all three fragments alive, so the state of
        // earlier steps survives when the pager moves on.
        mPager.setOffscreenPageLimit(mFragmentsLists.size());
        // Records the page shown right after the adapter is attached.
        currentPosition = mPager.getCurrentItem();      //Get Current Position
    }

    @Override
    public void onPinRequestCreated(String requestKey, String requestId, String sessionId) {
        this.sessionId = sessionId;
        this.requestKey = requestKey;
        this.requestId = requestId;
        proceedToNextPage(true);
    }

    @Override
    public void onCaptureFingerprint() {
        // Refreshes AppConstants.selectedFpDevice from preferences before branching on it.
        getDivice();
        // When the selected type is 0 and ConnectionChecker reports no connection, the user is
        // offered the pairing screen instead of a capture.
        if (AppConstants.selectedFpDevice == 0 && !ConnectionChecker.isConnected(context)) {
            getPairBL();
            return;
        }
        // Maps the device type to its RD request code. A type that matches none of the three
        // constants launches nothing.
        if(AppConstants.selectedFpDevice == AppConstants.EVOLUTE_DEVICE){
            startActivityForCaptureTab(REQUEST_EVOLUTE_RD_SERVICE);
        }else if(AppConstants.selectedFpDevice==AppConstants.MORPHO_DEVICE){
            startActivityForCaptureTab(REQUEST_MORPHO_RD_SERVICE);
        }else if(AppConstants.selectedFpDevice==AppConstants.MANTRA_DEVICE){
            startActivityForCaptureTab(REQUEST_MANTRA_RD_SERVICE);
        }
    }

    @Override
    public void onClose() {
        finish();
    }


    /**
     * Serves the prebuilt fragment instances instead of creating them in getItem, so fragmentOne,
     * fragmentTwo and fragmentThree refer to the very fragments the pager shows.
     */
    public class FragmentListAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> mFragments;

        public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * A true status moves one page forward and stops at the last index. For example, with 3 pages,
     * page 1 goes to 2, while page 2 stays where it is. A false status finishes the activity.
     */
    public void proceedToNextPage(boolean status) {
        if (status) {
            if (mFragmentsLists != null) {
                if (mPager.getCurrentItem() < mFragmentsLists.size() - 1) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }

            }
        } else {
            finish();
        }
    }

    /**
     * Receives the client validation result. A non-zero arg1 means success with an AppConfig in
     * obj, and zero means obj is an error String.
     */
    public Handler initHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (!(msg.arg1 == 0)) {
                transactionResponse = (AppConfig) msg.obj;
                // A client reference ID that Utils already considers used stops the flow before
                // the customer lookup.
                if (!Utils.isClientRefID_Duplicate(context, transactionResponse.getClientRefId(), true)) {
                    // Despite the variable name, this is the customer lookup; its result goes to
                    // transactionHandler.
                    FindCustomerTask fetchAppConfigTask = new FindCustomerTask(context, transactionHandler);
                    fetchAppConfigTask.execute();
                } else {
                    Utils.showErrorDialogFinish(GreenPinMainActivity.this, AppConstants.DIALOG_TITLE, getString(R.string.duplicate_transaction),false,true);
                }

            } else {
                String response = (String) msg.obj;
                // A "fail" or "Fail" prefix is stripped by dropping the first 4 characters, so
                // "failNo record" is shown as "No record". Any other text is shown whole.
                if (response.startsWith("fail") || response.startsWith("Fail")) {
                    ErrorSingletone.getFreshInstance().setErrorMessage(response.substring(4));
                    Utils.showErrorDialogFinish(GreenPinMainActivity.this, getString(R.string.STR_INFO), response.substring(4),false,true);
                } else {
                    ErrorSingletone.getFreshInstance().setErrorMessage(response);
                    Utils.showErrorDialogFinish(GreenPinMainActivity.this, getString(R.string.STR_INFO), response,false,true);
                }
            }

        }
    };


    /**
     * Receives the customer lookup result. Only an arg1 of exactly 1 counts as success here,
     * unlike initHandler, which accepts any non-zero value.
     */
    public Handler transactionHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                transactionResult = (CustomerResult) msg.obj;
                // setUpViewPage creates fragmentOne, so it must run before the showInfoDialog call
                // on the next line.
                setUpViewPage();
                fragmentOne.showInfoDialog(transactionResult.getInfoMessage());
                // Bluetooth permissions are requested only after a customer has been found.
                permices();
            } else {
                String response = (String) msg.obj;
                if (response.startsWith("fail") || response.startsWith("Fail")) {
                    ErrorSingletone.getFreshInstance().setErrorMessage(response.substring(4));
                    Utils.showErrorDialogFinish(GreenPinMainActivity.this, getString(R.string.STR_INFO), response.substring(4),false,true);
                } else {
                    ErrorSingletone.getFreshInstance().setErrorMessage(response);
                    Utils.showErrorDialogFinish(GreenPinMainActivity.this, getString(R.string.STR_INFO), response,false,true);
                }
            }

        }
    };

    /**
     * ****Bluetooth
     */
    private static final int REQ_ENABLE_BT = 2308;
    /**
     * The request codes only need to be distinct from each other, so that onActivityResult can
     * route each result to the right branch.
     */
    private static final int REQUEST_EVOLUTE_RD_SERVICE = 111;
    private static final int REQUEST_MORPHO_RD_SERVICE = 112;
    private static final int REQUEST_MANTRA_RD_SERVICE = 113;
    private static final int REQ_SELECT_FP_DEVICE_SETTING = 103;
    private final static int PERMISSION_REQUEST_CODE = 1050;

    /**
     * Below API 33, Bluetooth is switched on through the BluetoothConnection singleton. On API 33
     * and up, the system enable dialog is shown only when the adapter is off, and its answer
     * returns to onActivityResult under requestCode.
     */
    public final void requestBluetoothE(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            BluetoothConnection.getInstance().setBluetoothEnabled(true);
        } else {
            // Android 13 and up
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        requestCode);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void permices() {
        boolean shouldProvideRationale1 = false;
        boolean shouldProvideRationale2 = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals GRANTED only
            // when both are granted. For example, granted plus denied gives -1, which flags a
            // missing permission.
            shouldProvideRationale1 =
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) +
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) !=
                            PackageManager.PERMISSION_GRANTED;
        } else {
            shouldProvideRationale2 =
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) !=
                            PackageManager.PERMISSION_GRANTED;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (!shouldProvideRationale1) {

                requestBluetoothE(REQ_ENABLE_BT);
            } else {
                // Request permission. It's possible this can be auto answered if device policy
                // sets the permission in a given state or the user denied the request
                // previously and checked "Never ask again".
                if (shouldShowRequestPermissionRationale(
                        Manifest.permission.BLUETOOTH_SCAN) || shouldShowRequestPermissionRationale(
                        Manifest.permission.BLUETOOTH_CONNECT)) {
                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                            PERMISSION_REQUEST_CODE);
                } else {
                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                            PERMISSION_REQUEST_CODE);
                }

            }
        } else {
            if (!shouldProvideRationale2) {
                requestBluetoothE(REQ_ENABLE_BT);
            } else {
                // Request permission. It's possible this can be auto answered if device policy
                // sets the permission in a given state or the user denied the request
                // previously and checked "Never ask again".
                if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH
                )) {
                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_REQUEST_CODE);
                } else {
                    requestPermissions(new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_REQUEST_CODE);
                }

            }

        }

    }

    /**
     * Handles the result of the Bluetooth permission request.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only this activity's permission request code is handled. An empty result array, as
        // happens when the request is interrupted, is ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean permission1Accepted = grantResults[0]
                        == PackageManager.PERMISSION_GRANTED;
                // Only Android 12 and up requests a second permission.
                boolean permission2Accepted = grantResults.length < 2 || grantResults[1]
                        == PackageManager.PERMISSION_GRANTED;
                // Bluetooth enabling continues only when every requested permission was granted;
                // after a denial nothing further happens.
                if (permission1Accepted && permission2Accepted) {
                    requestBluetoothE(REQ_ENABLE_BT);
                }
            }
        }
    }

    /**
     * Writes the global AppConstants.selectedFpDevice. The default of -1 means no saved choice,
     * which falls back to EVOLUTE_DEVICE.
     */
    public final void getDivice() {
        AppConstants.selectedFpDevice = PreferenceStore.init(context).getInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, -1);
        if (AppConstants.selectedFpDevice == -1) {
            AppConstants.selectedFpDevice = AppConstants.EVOLUTE_DEVICE;
        }
    }

    // Stores the saved RD service package for the selected fingerprint device type.
    public final void loadSelectedL1AndL0Divice() {
        // An empty saved value leaves all three package constants unchanged. This method reads the
        // device type from preferences itself rather than from AppConstants, so it does not depend
        // on getDivice having run.
        String selectedL1AndL0Divice = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.SELECTED_L1_L0_DEVICE, "");
        DebugLogger.log("GreenPin selectedL1AndL0Divice" + selectedL1AndL0Divice);
        int selectedDivice = PreferenceStore.init(context).getInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, -1);
        DebugLogger.log("GreenPin SelectedDivice" + selectedDivice);
        // The saved package overrides only the constant for the matching device type, and an
        // unrecognised type overrides none.
        if (!TextUtils.isEmpty(selectedL1AndL0Divice)) {
            if (selectedDivice == AppConstants.MORPHO_DEVICE) {
                AppConstants.morphoRdPackage = selectedL1AndL0Divice;
            } else if (selectedDivice == AppConstants.MANTRA_DEVICE) {
                AppConstants.mantraRdPackage = selectedL1AndL0Divice;
            } else if (selectedDivice == AppConstants.EVOLUTE_DEVICE) {
                AppConstants.evoluteRdPackage = selectedL1AndL0Divice;
            }
        }
    }

    /**
     * Shows a two-button prompt. "Pair" opens the device settings screen and "Cancel" only
     * dismisses. It is reused when no RD service app can handle the capture intent.
     */
    public final void getPairBL() {
        Utils.DialogTwoButton(context, new DialogButtonListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                        onClickSelectDeviceBtn();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }, context.getString(R.string.STR_INFO),
                getString(R.string.STR_PLEASE_PAIR_BT_DEVICE),
                "Pair", "Cancel", false);
    }

    public void onClickSelectDeviceBtn() {
        // onActivityResult has no case for this request code, so returning from settings starts no
        // capture by itself.
        startActivityForResult(new Intent(context, DeviceSettingActivity.class), REQ_SELECT_FP_DEVICE_SETTING);
    }


    /**
     * Does nothing when Utils treats the call as a double click. The saved Bluetooth name and
     * address, which default to "" and "0", go into BluetoothDeviceInfo, which builds the PID
     * options for each device type.
     */
    public void startActivityForCaptureTab(int requestCode) {
        if (!Utils.isDoubleClickForRDService()) {
            SharedPreferences pref = this.context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
            final BluetoothDeviceInfo m = new BluetoothDeviceInfo(this.context, pref.getString("BTNAME", ""), pref.getString("BTADDRESS", "0"));
            // Builds the capture intent with the standard RD service capture action;
            // launchRdService later restricts it to a single package.
            final Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            List<ResolveInfo> list = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            int size = list.size();
            if (requestCode == REQUEST_EVOLUTE_RD_SERVICE) {
                launchRdService(intent, m.getEvolutePidOptions(false), AppConstants.evoluteRdPackage, requestCode);

            } else if (requestCode == REQUEST_MORPHO_RD_SERVICE) {
                // When this Utils check is true, capture waits for the user to confirm the device.
                // The error is reported at once when the dialog is shown, before the user answers.
                if (Utils.isMorphoDeviceUpdated(context)) {
                    Utils.DialogTwoButton(context, new DialogButtonListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            // On confirmation, the current serial from settings is stored with
                            // special characters removed, and then the capture runs with the
                            // configured package.
                            PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MORPHO_RD_SL, Utils.removeSpecialChar(PreferenceStore.readSetting(context, PreferenceStore.morphoSlNoKey)));
                            launchRdService(intent, m.getMorphoPidOptions(false), AppConstants.morphoRdPackage, requestCode);
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.STR_INFO),
                            getString(R.string.msg_morpho_device_not_register),
                            getString(R.string.STR_BTN_OK),
                            getString(R.string.STR_CANCEL),
                            false);

                    ClientSession.getInstance().reportError(getString(R.string.msg_morpho_device_not_register));
                } else {
                    // Without the confirmation, a fixed package name is used instead of
                    // AppConstants.morphoRdPackage.
                    launchRdService(intent, m.getMorphoPidOptions(false), "com.scl.rdservice", requestCode);
                }
            } else if (requestCode == REQUEST_MANTRA_RD_SERVICE) {
                // Uses the same Utils check as the branch above. The serial stored on confirmation
                // here is kept as read, without removing special characters.
                if (Utils.isMorphoDeviceUpdated(context)) {
                    Utils.DialogTwoButton(context, new DialogButtonListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MANTRA_RD_SL, PreferenceStore.readSetting(context, PreferenceStore.mantraSlNoKey));
                            launchRdService(intent, m.getMantraPidOptions(false), AppConstants.mantraRdPackage, requestCode);
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.STR_INFO),
                            "Mantra Device connected is not Registered with this Mobile.\n Are you sure, you want to continue with new Mantra/BT device?",
                            getString(R.string.STR_BTN_OK),
                            getString(R.string.STR_CANCEL),
                            false);

                    ClientSession.getInstance().reportError("Mantra Device connected is not Registered with this Mobile");
                } else {
                    // Again a fixed package name is used instead of the configured constant.
                    launchRdService(intent, m.getMantraPidOptions(false), "com.rentevan.rdservice", requestCode);
                }
            }
        }
    }

    /**
     * Passes the PID options in the PID_OPTIONS extra and pins the intent to one package. If
     * starting it throws, for instance because no installed app matches, the user gets a toast,
     * the error is reported and the pairing prompt is offered again.
     */
    public void launchRdService(Intent intent, String pidOptions, String packageName, int requestCode) {
        intent.putExtra("PID_OPTIONS", pidOptions);
        intent.setPackage(packageName);

        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(this.context, "Please install application for RD Service", Toast.LENGTH_SHORT).show();
            ClientSession.getInstance().reportError("RD service not installed");
            getPairBL();
        }

    }

    /**
     * Submits the PIN change. It needs the IDs from onPinRequestCreated, the customer reference
     * from transactionResult and the captured fpPIDBlock, and its result arrives on pinHandler.
     */
    public final void startPinGeneratedController() {
        ChangePinController fetchOTPVerified = new ChangePinController(context, pinHandler, requestId, requestKey, sessionId, transactionResult.getCustomerReference(), fpPIDBlock);
        fetchOTPVerified.execute();


    }

    // Create a Message Handler
    public Handler pinHandler = new Handler() {
        // An arg1 of 1 means the PIN was generated, and the pager moves to the result page.
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                proceedToNextPage(true);

            } else {
                // Failures whose text contains "Aadhaar" use showErrorDialog, which lets the user
                // capture again until maxAttempt is reached. Every other failure goes through
                // showErrorDialogFinish at once.
                if (msg.obj.toString().contains("Aadhaar")) {
                    attemptNo++;
                    if (attemptNo < maxAttempt) {
                        String response = (String) msg.obj;
                        // Same prefix rule as in initHandler: a leading "fail" or "Fail" is cut
                        // off by dropping 4 characters.
                        if (response.startsWith("fail") || response.startsWith("Fail")) {
                            ErrorSingletone.getFreshInstance().setErrorMessage(response.substring(4));
                            Utils.showErrorDialog(context, getString(R.string.STR_INFO), response.substring(4),false);
                        } else {
                            ErrorSingletone.getFreshInstance().setErrorMessage(response);
                            Utils.showErrorDialog(context, getString(R.string.STR_INFO), response,false);
                        }
                    } else {
                        // Reached on the third counted failure, when attemptNo equals maxAttempt.
                        ErrorSingletone.getFreshInstance().setErrorMessage("Maximum FP request attempt failed. Card PIN generation procedure aborted!");
                        Utils.showErrorDialogFinish(GreenPinMainActivity.this, getString(R.string.STR_INFO), "Maximum FP request attempt failed. Card PIN generation procedure aborted!",false,true);
                    }
                } else {
                    String response = (String) msg.obj;
                    if (response.startsWith("fail") || response.startsWith("Fail")) {
                        ErrorSingletone.getFreshInstance().setErrorMessage(response.substring(4));
                        Utils.showErrorDialogFinish(GreenPinMainActivity.this, getString(R.string.STR_INFO), response.substring(4),false,true);
                    } else {
                        ErrorSingletone.getFreshInstance().setErrorMessage(response);
                        Utils.showErrorDialogFinish(GreenPinMainActivity.this, getString(R.string.STR_INFO), response,false,true);
                    }
                }
            }

        }
    };

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three RD cases act only on RESULT_OK with non-null data. A cancelled capture or
        // missing data is ignored, and the user stays on the capture page.
        switch (requestCode) {

            case REQUEST_EVOLUTE_RD_SERVICE:
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        String dataTag = data.getStringExtra("PID_DATA");
                        // Utils.parsePidData turns the returned PID XML into either "success",
                        // compared case-insensitively, or a message to show the user.
                        String captureResult = Utils.parsePidData(dataTag);
                        if (captureResult.equalsIgnoreCase("success")) {
                            // After a successful capture of this type, the serial store is filled
                            // from the device IMEI rather than from settings.
                            PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.EVOLUTE_RD_SL, Utils.removeSpecialChar(DeviceIdProvider.getDeviceIMEI(context)));
                            // getBytes() uses the platform default charset, and NO_WRAP keeps the
                            // Base64 block on one line with no line breaks.
                            fpPIDBlock = Base64.encodeToString(dataTag.getBytes(), Base64.NO_WRAP);
                            startPinGeneratedController();
                        } else {
                            // On a failed capture the message is shown and reported, and the user
                            // can trigger another capture from the fragment.
                            Utils.showOneBtnDialog(context, context.getString(R.string.INFO), captureResult, false);
                            ClientSession.getInstance().reportError(captureResult);
                        }
                    }
                }
                break;

            case REQUEST_MORPHO_RD_SERVICE:
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        String dataTag = data.getStringExtra("PID_DATA");
                        String captureResult = Utils.parsePidData(dataTag);
                        if (captureResult.equalsIgnoreCase("success")) {
                            // For this type, the serial comes from the stored setting with special
                            // characters removed.
                            PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MORPHO_RD_SL, Utils.removeSpecialChar(PreferenceStore.readSetting(context, PreferenceStore.morphoSlNoKey)));
                            fpPIDBlock = Base64.encodeToString(dataTag.getBytes(), Base64.NO_WRAP);
                            startPinGeneratedController();
                        } else {
                            DebugLogger.log("response:failed");
                            Utils.showOneBtnDialog(context, context.getString(R.string.INFO), captureResult, false);
                            ClientSession.getInstance().reportError(captureResult);
                        }
                    }
                }
                break;

            case REQUEST_MANTRA_RD_SERVICE:
                DebugLogger.log("onActivityResult:REQUEST_MANTRA_RD_SERVICE");
                DebugLogger.log("resultCode:" + resultCode);
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String dataTag = data.getStringExtra("PID_DATA");
                        String captureResult = Utils.parsePidData(dataTag);
                        if (captureResult.equalsIgnoreCase("success")) {
                            DebugLogger.log("MANTRA_response:response");
                            // Here the setting value is stored as read, with no removal of special
                            // characters.
                            PreferenceStore.getInstance().setString(PreferenceStore.PrefKey.MANTRA_RD_SL, PreferenceStore.readSetting(context, PreferenceStore.mantraSlNoKey));
                            fpPIDBlock = Base64.encodeToString(dataTag.getBytes(), Base64.NO_WRAP);
                            DebugLogger.log("fpPIDBlock length:" + fpPIDBlock.length());
                            startPinGeneratedController();

                        } else {
                            DebugLogger.log("MANTRA_response:failed");
                            Utils.showOneBtnDialog(context, context.getString(R.string.INFO), captureResult, false);
                            ClientSession.getInstance().reportError(captureResult);
                        }
                    }
                }
                break;

            case REQ_ENABLE_BT:
                // Each refusal triggers the enable request again, so the prompt keeps coming back
                // until Bluetooth is on.
                if (resultCode != RESULT_OK) {
                    requestBluetoothE(REQ_ENABLE_BT);
                }
                break;
            default:
                break;
        }
    }

}
