/*
 * Runs a firmware update of a card reader through one of two shared controllers, chosen on every
 * step by Utils.isAF60SWatchDataDeviceSelected: swipeController with AF60DeviceListener, or
 * mantraSwipeController with MantraDeviceListener. Both controllers live in the TransactionState
 * singleton, along with the last device-info map (tagMap), requestData and the deviceLink flag
 * waiter, so they outlive this screen. Setup connects if needed and shows the reader's firmware
 * version next to the bundled one, closing the screen once the two match. A button click requests
 * device info and waits on deviceLink until the listener flags the reply, then asks for
 * confirmation before starting the update. Listener callbacks post numbered messages to handler,
 * which drives the dialogs and finishes the screen on success.
 */
package com.ralvario.finosdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rentevan.pos.library.inter.CAFSwipeController;
import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;

import app.emv.BaseSwipeListener;
import app.emv.BaseSwipeListener2;
import app.emv.FlagWaiter;
import app.emv.HexUtil;
import app.emv.TransactionState;

import java.util.Map;

import app.dialog.DialogCallback;
import app.dialog.DialogButtonListener;

import app.prefs.PreferenceStore;

public class AF60FirmwareUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = "AF60FirmwareUpdateActivity";
    /**
     * Taken from the launching intent's "name" and "address" extras in init; the address is what
     * the controller's connectDevice call is given.
     */
    public String deviceName, deviceAddress;
    /**
     * Path of the bundled firmware file for the selected device. startFirmwareUpdate sets it, and
     * the confirm dialog's Yes handler reads it at click time, so it must be set before that
     * dialog is shown.
     */
    public String firmwarePath = "";
    public Button updateButton;
    public TextView currentVersionText, updateVersionText;
    /**
     * One field holds two dialogs in turn: the connecting spinner built in init, then the
     * horizontal update bar that replaces it on Yes. handler dismisses whichever one is current,
     * and message 1070 sets the field to null.
     */
    public ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_af60_firmware_update);
        init();
    }

    /**
     * Order matters here. The progress dialog is built before connectDevice2 because that method
     * calls setMessage and show on it. The listener carrying the handler is installed after
     * connectDevice2, so it is the listener in place when the delayed connect runs.
     */
    public final void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.str_update_af60));
        setSupportActionBar(toolbar);
        updateButton = findViewById(R.id.btnUpdateFirmware);
        currentVersionText = findViewById(R.id.txtCurrentFirmwareVersion);
        updateVersionText = findViewById(R.id.txtUpdateFirmwareVersion);

        updateButton.setOnClickListener(this);
        // getExtras() must be non-null. A launch without extras throws here, before any device
        // work starts.
        deviceName = getIntent().getExtras().getString("name");
        deviceAddress = getIntent().getExtras().getString("address");

        progressDialog = new ProgressDialog(AF60FirmwareUpdateActivity.this);
        progressDialog.setCancelable(false);
        // Creates the controller if it is absent. Unless the controller is already connected, it
        // also shows the spinner and posts the connect call to run 1000 ms later.
        connectDevice2(deviceName, deviceAddress);

        // Started here, well before a click can make startFirmwareUpdate look up the firmware file
        // through getAssetPath.
        TransactionState.copyAssetsInBackground(this);

        // Chooses which TransactionState controller field and listener type serve this screen. The
        // other controller field is left untouched.
        if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {

            BaseSwipeListener swipeControllerListener = new AF60DeviceListener(this);
            // setHandler hands this activity's handler to the listener. The listener made in
            // connectDevice2 was not given one, and is replaced just below.
            swipeControllerListener.setHandler(handler);

            // The controller is reused across screens. An existing one only has its listener
            // swapped, so callbacks on the shared connection now reach this activity.
            if (TransactionState.getInstance().swipeController == null) {
                TransactionState.getInstance().swipeController = new CAFSwipeController(getApplicationContext(), swipeControllerListener);
            } else {
                TransactionState.getInstance().swipeController.mSwipeControllerListener = swipeControllerListener;
            }
            // When already connected, connectDevice2 returned before connecting, so no new
            // device-info reply is requested here. The versions shown come from the tagMap stored
            // by an earlier reply.
            if (TransactionState.getInstance().swipeController.isConnected) {
                // The FIRMWARE_VERSION entry is treated as a hex string. hexToBytes turns, for
                // example, "41" into byte 0x41, and new String decodes that with the default
                // charset to "A".
                String currentversion = new String(HexUtil.hexToBytes(
                        (String) TransactionState.getInstance().tagMap.get("FIRMWARE_VERSION")));
                // The selection is checked again, and on this branch it yields
                // AF60S_FIRMWARE_VERSION.
                String newversion =  Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? AppConstants.AF60S_FIRMWARE_VERSION : AppConstants.MANTRA_FIRMWARE_VERSION;
                currentVersionText.setText(currentversion);
                updateVersionText.setText(newversion);
                // The match ignores case, so "V1.2" equals "v1.2". Its OK button dismisses the
                // dialog and finishes the screen, since there is nothing new to install.
                if (currentversion.equalsIgnoreCase(newversion)) {
                    Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new DialogCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog) {
                            dialog.dismiss();
                            AF60FirmwareUpdateActivity.this.finish();
                        }
                    }, getString(R.string.dialog_information), getString(R.string.str_firmware_updated), getString(R.string.str_ok), false);
                }
            }
        } else {
            // Mirrors the branch above, using MantraDeviceListener and the mantraSwipeController
            // field.
            BaseSwipeListener2 swipeControllerListener = new MantraDeviceListener(this);
            swipeControllerListener.setHandler(handler);

            if (TransactionState.getInstance().mantraSwipeController == null) {
                TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(getApplicationContext(), swipeControllerListener);
            } else {
                TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = swipeControllerListener;
            }
            if (TransactionState.getInstance().mantraSwipeController.isConnected) {
                String currentversion = new String(HexUtil.hexToBytes(
                        (String) TransactionState.getInstance().tagMap.get("FIRMWARE_VERSION")));
                // On this branch the repeated check yields MANTRA_FIRMWARE_VERSION.
                String newversion =  Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? AppConstants.AF60S_FIRMWARE_VERSION : AppConstants.MANTRA_FIRMWARE_VERSION;
                currentVersionText.setText(currentversion);
                updateVersionText.setText(newversion);
                if (currentversion.equalsIgnoreCase(newversion)) {
                    Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new DialogCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog) {
                            dialog.dismiss();
                            AF60FirmwareUpdateActivity.this.finish();
                        }
                    }, getString(R.string.dialog_information), getString(R.string.str_firmware_updated), getString(R.string.str_ok), false);
                }
            }
        }
    }

    /**
     * Start the firmware update
     */
    public void startFirmwareUpdate() {
        // The connection state is read but not acted upon
        if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {
            boolean connected = TransactionState.getInstance().swipeController.isConnected;
        } else {
            boolean connected = TransactionState.getInstance().mantraSwipeController.isConnected;
        }

        // getAssetPath maps the selected device's firmware file name to a path. A null or empty
        // result ends the method just below, before any call to the device.
        firmwarePath = TransactionState.getAssetPath(this, Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? AppConstants.AF60S_FIRMWARE_FILE : AppConstants.MANTRA_FIRMWARE_FILE);

        Log.e(AF60FirmwareUpdateActivity.TAG, String.valueOf(this.firmwarePath));
        if ((this.firmwarePath == null) || (this.firmwarePath.length() == 0)) {
            Log.e(AF60FirmwareUpdateActivity.TAG, "invalid path");
            Log.e(AF60FirmwareUpdateActivity.TAG, "failed");
            return;
        }
        Log.e(AF60FirmwareUpdateActivity.TAG, "path=" + this.firmwarePath);
        // Old flags are cleared so that a flag 1 left by an earlier device-info reply cannot
        // satisfy the wait below. This must come before getDeviceInfo, or a fast reply's flag
        // could be wiped.
        TransactionState.getInstance().deviceLink.clearFlags();
        if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {
            TransactionState.getInstance().swipeController.getDeviceInfo();
        } else {
            TransactionState.getInstance().mantraSwipeController.getDeviceInfo();
        }
        // Waits on deviceLink until onReturnDeviceInfo sets flag 1. On any nonzero result the
        // method just returns, and the button can be pressed again.
        if (waitForResult(1, "getDeviceInfo") != 0) {
            return;
        }
        // Decoded the same way as in init, from the tagMap the listener stores on a reply.
        String currentversion = new String(HexUtil.hexToBytes(
                (String) TransactionState.getInstance().tagMap.get("FIRMWARE_VERSION")));

        Log.e(AF60FirmwareUpdateActivity.TAG, "Device Info :: ");
        // A second request is sent and not waited for. Its reply comes through the listener, which
        // refreshes both version texts again and shows the already-updated dialog if the versions
        // match.
        if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {
            TransactionState.getInstance().swipeController.getDeviceInfo();
        } else {
            TransactionState.getInstance().mantraSwipeController.getDeviceInfo();
        }

        // The confirmation text shows both versions. Nothing is sent to the reader until Yes is
        // clicked.
        if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {
            Utils.DialogTwoButton(AF60FirmwareUpdateActivity.this, new DialogButtonListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    Log.i(AF60FirmwareUpdateActivity.TAG, "ooo updateFirmware() path=" + firmwarePath);
                    // Progress and completion come back from the controller as listener callbacks,
                    // which post 1071 and 1070 to handler.
                    TransactionState.getInstance().swipeController.updateFirmware(firmwarePath);

                    // A new horizontal bar replaces whatever dialog the field held. Its max of 100
                    // matches the handler's scaling of 100 × percent.
                    progressDialog = new ProgressDialog(AF60FirmwareUpdateActivity.this);
                    progressDialog.setTitle(AF60FirmwareUpdateActivity.this.getString(R.string.dialog_information));
                    progressDialog.setMessage("updating the firmware...");
                    progressDialog.setMax(100);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    // Cancelling leaves the reader and all fields untouched, so the button can
                    // start the check again.
                    Log.e(AF60FirmwareUpdateActivity.TAG, "operator cancel");
                    dialog.dismiss();
                }
            }, getString(R.string.STR_INFO), "Current Firmware Version: " + currentversion + "\n\nNew Firmware Version: " + AppConstants.AF60S_FIRMWARE_VERSION + "\n\nStill update the firmware ?", "Yes", "No", false);
            return;
        } else {
            // Same flow for mantraSwipeController, showing MANTRA_FIRMWARE_VERSION in the message.
            Utils.DialogTwoButton(AF60FirmwareUpdateActivity.this, new DialogButtonListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    Log.i(AF60FirmwareUpdateActivity.TAG, "ooo updateFirmware() path=" + firmwarePath);
                    TransactionState.getInstance().mantraSwipeController.updateFirmware(firmwarePath);

                    progressDialog = new ProgressDialog(AF60FirmwareUpdateActivity.this);
                    progressDialog.setTitle(AF60FirmwareUpdateActivity.this.getString(R.string.dialog_information));
                    progressDialog.setMessage("updating the firmware...");
                    progressDialog.setMax(100);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    Log.e(AF60FirmwareUpdateActivity.TAG, "operator cancel");
                    dialog.dismiss();
                }
            }, getString(R.string.STR_INFO), "Current Firmware Version: " + currentversion + "\n\nNew Firmware Version: " + AppConstants.MANTRA_FIRMWARE_VERSION + "\n\nStill update the firmware ?", "Yes", "No", false);
            return;
        }

    }

    /**
     * Returns 0 only if the wait returned 0 and the returned events hold every bit of expectMask.
     * A nonzero wait code is passed through unchanged. Events lacking an expected bit give -100.
     */
    public int waitForResult(int expectMask, String func) {
        // A one-element array used as an out parameter, which waitForFlagsTimed fills with the
        // events it saw.
        int[] returnEvents = new int[1];
        FlagWaiter deviceLink = TransactionState.getInstance().deviceLink;
        // The waited mask is expectMask with 0x5000 OR-ed in, and 5000 is passed as the limit. For
        // expectMask 1 the mask is 0x5001. Returned events 0x5001 pass the check below. Events
        // 0x1000 give (0x1000 & 1) = 0, so the result is -100.
        int ret = deviceLink.waitForFlagsTimed(expectMask | 0x5000, returnEvents, 5000);
        if (ret != 0) {
            Log.e(AF60FirmwareUpdateActivity.TAG, "   wait result of " + func + "() failed, ret=" + ret);
            return ret;
        } else if ((returnEvents[0] & expectMask) == expectMask) {
            return 0;
        } else {
            Log.e(AF60FirmwareUpdateActivity.TAG, "   wait result of " + func + "() failed,  return_event=" + returnEvents[0]);
            return -100;
        }
    }

    /**
     * Perform Button clicks
     */
    @Override
    public void onClick(View v) {
        // Only the update button registers this listener, in init.
        if (v.getId() == R.id.btnUpdateFirmware) {
            startFirmwareUpdate();
        }
    }

    /**
     * Handler to Handle device messages
     */
    public Handler handler = new Handler() {
        // The handler is created during field initialization without a Looper argument, so it
        // binds to the thread that builds the activity, the main thread. Listener callbacks from
        // any thread are therefore handled on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Codes with no case, such as the listener's -11121111 for an empty TERMINALSN, fall
            // through the switch and change nothing.
            switch (msg.what) {
                case 1010: // device connected
                    // After a fresh connection the device info is requested at once. It is not
                    // waited for here; the reply itself (1064) closes the connecting dialog.
                    TransactionState.getInstance().deviceLink.clearFlags();
                    if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {
                        TransactionState.getInstance().swipeController.getDeviceInfo();
                    } else {
                        TransactionState.getInstance().mantraSwipeController.getDeviceInfo();
                    }
                    break;
                case 1011: // device disconnected
                case 1012: // device connection failed
                    // Closes whichever dialog the field holds, the spinner or the update bar. The
                    // screen itself stays open.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AF60FirmwareUpdateActivity.this, "Please Connect Device ", Toast.LENGTH_SHORT).show();
                    break;
                case 1071: // firmware update progress
                    // msg.obj is the Float boxed by the listener. A fraction of 0.42 becomes
                    // setProgress(42) on the bar, whose max is 100.
                    float percent = ((Float) msg.obj).floatValue();
                    // The field is null after 1070, so progress messages that arrive late are
                    // dropped.
                    if (progressDialog != null) {
                        progressDialog.setProgress((int) (100.0f * percent));
                    }
                    Log.e(AF60FirmwareUpdateActivity.TAG, ">>> onUpdataFirmwareProcess() " + percent);
                    break;
                case 1070: // firmware update finished
                    // Setting the field to null after dismissing keeps later 1071 and 1064
                    // messages from touching the closed dialog.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    Log.e(AF60FirmwareUpdateActivity.TAG, ">>> onUpdataFirmwareSuccess()");
                    Log.e(AF60FirmwareUpdateActivity.TAG, "Finished : successful");
                    Toast.makeText(AF60FirmwareUpdateActivity.this, "Firmware Updated Successfuly..", Toast.LENGTH_SHORT).show();
                    AF60FirmwareUpdateActivity.this.finish();
                    break;
                case 1064: // device info received
                    // Closes the connecting spinner shown by connectDevice2. The isShowing check
                    // skips a dialog that is already closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;

            }
        }
    };

    /***
     * Method to connect to the device
     */
    public final void connectDevice2(String name, String address) {
        // Connects only when the shared controller is not yet connected. The listener made here
        // gets no setHandler call, and init replaces it as soon as this method returns.
        if (Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this)) {
            PreferenceStore.init(this).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
            BaseSwipeListener swipeControllerListener = new AF60DeviceListener(this);
            if (TransactionState.getInstance().swipeController == null) {
                TransactionState.getInstance().swipeController = new CAFSwipeController(getApplicationContext(), swipeControllerListener);
            } else {
                TransactionState.getInstance().swipeController.mSwipeControllerListener = swipeControllerListener;
            }
            if (TransactionState.getInstance().swipeController.isConnected) {
                return;
            }

            // Relies on progressDialog already existing, which init ensures by building it before
            // calling this method.
            progressDialog.setMessage(this.getString(R.string.connection_af60s));
            progressDialog.show();

            DebugLogger.log("ooo connectDevice()");
            DebugLogger.log("   connectionType=" + 0 + " (Pairing)");
            DebugLogger.log("   m_deviceAddress=" + address);
            DebugLogger.log("   timeout=" + 20);

            // The connect runs 1000 ms later on this thread's looper, after init has returned and
            // installed its listener with the handler. The spinner stays up until handler receives
            // 1064, 1011 or 1012.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Called with connection type 0, the address and a timeout of 20, the same
                    // values logged above.
                    TransactionState.getInstance().swipeController.connectDevice(0, address, 20L);
                }
            }, 1000L);
        } else {
            PreferenceStore.init(this).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);

            // Mirrors the branch above for mantraSwipeController with MantraDeviceListener.
            BaseSwipeListener2 swipeControllerListener = new MantraDeviceListener(this);
            if (TransactionState.getInstance().mantraSwipeController == null) {
                TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(getApplicationContext(), swipeControllerListener);
            } else {
                TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = swipeControllerListener;
            }
            if (TransactionState.getInstance().mantraSwipeController.isConnected) {
                return;
            }

            progressDialog.setMessage(this.getString(R.string.connection_af60s));
            progressDialog.show();

            DebugLogger.log("ooo connectDevice()");
            DebugLogger.log("   connectionType=" + 0 + " (Pairing)");
            DebugLogger.log("   m_deviceAddress=" + address);
            DebugLogger.log("   timeout=" + 20);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TransactionState.getInstance().mantraSwipeController.connectDevice(0, address, 20L);
                }
            }, 1000L);
        }
    }

    /**
     * Custom Listener to handle AF60 DEvice specific actions
     */
    public class AF60DeviceListener extends BaseSwipeListener {

        public AF60DeviceListener(Context context) {
            super(context);
        }

        @Override
        public void showMessage(String message) {
            DebugLogger.log("123 UILog  : " + message);
        }

        /**
         * Each connection callback maps to one handler code: connected is 1010, failed is 1012 and
         * disconnected is 1011. The UI work then happens in handleMessage on the main thread.
         */
        @Override
        public void onDeviceConnected() {
            if (handler != null) {
                handler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            if (handler != null) {
                handler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDeviceDisconnected() {
            if (handler != null) {
                handler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void onReturnDeviceInfo(Map<String, String> deviceInfo) {
            TransactionState.getInstance().requestData = deviceInfo.get("TERMINALSN");
            FlagWaiter deviceLink = TransactionState.getInstance().deviceLink;
            deviceLink.setFlags(1);

            showMessage("deviceInfos:");
            showMessage("\tTERMINALSN: " + deviceInfo.get("TERMINALSN"));
            showMessage("\tKSN: " + deviceInfo.get("KSN"));
            showMessage("\tINIT: " + deviceInfo.get("INIT"));
            showMessage("\tMPOS: " + deviceInfo.get("MPOS"));
            showMessage("\tFIRMWARE_VERSION: " + deviceInfo.get("FIRMWARE_VERSION"));
            showMessage("\tRANDOM: " + deviceInfo.get("DEVRANDOM"));

            if (handler != null) {
                TransactionState.getInstance().tagMap = deviceInfo;

                // A missing or empty TERMINALSN sends -11121111 instead of 1064, so this reply
                // does not close the connecting spinner.
                if (TextUtils.isEmpty(deviceInfo.get("TERMINALSN")) == false) {
                    TransactionState.getInstance().requestData = deviceInfo.get("TERMINALSN");
                    handler.sendEmptyMessage(1064);
                } else {
                    handler.sendEmptyMessage(-11121111);
                }
            }
            // Uses the same version display and match check as init, so a reply that already
            // reports the bundled version leads to the dialog that finishes the screen.
            String currentversion = new String(HexUtil.hexToBytes(
                    (String) TransactionState.getInstance().tagMap.get("FIRMWARE_VERSION")));
            String newversion =  Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? AppConstants.AF60S_FIRMWARE_VERSION : AppConstants.MANTRA_FIRMWARE_VERSION;
            currentVersionText.setText(currentversion);
            updateVersionText.setText(newversion);
            if (currentversion.equalsIgnoreCase(newversion)) {
                Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new DialogCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                        AF60FirmwareUpdateActivity.this.finish();
                    }
                }, getString(R.string.dialog_information), getString(R.string.str_firmware_updated), getString(R.string.str_ok), false);
            }

        }

        @Override
        public void onUpdataFirmwareProcess(float percent) {
            // The base class runs first. The fraction is boxed as a Float because handleMessage
            // unboxes msg.obj with a Float cast.
            super.onUpdataFirmwareProcess(percent);
            if (handler != null) {
                handler.obtainMessage(1071, Float.valueOf(percent)).sendToTarget();
            }
        }

        @Override
        public void onUpdataFirmwareSuccess() {
            // After the base call, 1070 makes the handler close the bar, show a toast and finish
            // the activity.
            super.onUpdataFirmwareSuccess();
            if (handler != null) {
                handler.sendEmptyMessage(1070);
            }
        }
    }

    /**
     * Custom Listener to handle Mantra device specific actions
     */
    public class MantraDeviceListener extends BaseSwipeListener2 {

        /**
         * Behaves like AF60DeviceListener but extends BaseSwipeListener2, whose logging hook is
         * logMessage rather than showMessage.
         */
        public MantraDeviceListener(Context context) {
            super(context);
        }

        @Override
        public void logMessage(String message) {
            DebugLogger.log("123 UILog  : " + message);
        }

        /**
         * Maps connect to 1010, failure to 1012 and disconnect to 1011, the same codes
         * AF60DeviceListener posts.
         */
        @Override
        public void onDeviceConnected() {
            if (handler != null) {
                handler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            if (handler != null) {
                handler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDeviceDisconnected() {
            if (handler != null) {
                handler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void onReturnDeviceInfo(Map<String, String> deviceInfo) {
            TransactionState.getInstance().requestData = deviceInfo.get("TERMINALSN");
            FlagWaiter deviceLink = TransactionState.getInstance().deviceLink;
            deviceLink.setFlags(1);

            logMessage("deviceInfos:");
            logMessage("\tTERMINALSN: " + deviceInfo.get("TERMINALSN"));
            logMessage("\tKSN: " + deviceInfo.get("KSN"));
            logMessage("\tINIT: " + deviceInfo.get("INIT"));
            logMessage("\tMPOS: " + deviceInfo.get("MPOS"));
            logMessage("\tFIRMWARE_VERSION: " + deviceInfo.get("FIRMWARE_VERSION"));
            logMessage("\tRANDOM: " + deviceInfo.get("DEVRANDOM"));

            if (handler != null) {
                TransactionState.getInstance().tagMap = deviceInfo;

                // An empty serial sends -11121111, which leaves the connecting spinner open.
                if (TextUtils.isEmpty(deviceInfo.get("TERMINALSN")) == false) {
                    TransactionState.getInstance().requestData = deviceInfo.get("TERMINALSN");
                    handler.sendEmptyMessage(1064);
                } else {
                    handler.sendEmptyMessage(-11121111);
                }
            }
            // Updates both version texts and finishes the screen through the dialog when the
            // versions match, ignoring case.
            String currentversion = new String(HexUtil.hexToBytes(
                    (String) TransactionState.getInstance().tagMap.get("FIRMWARE_VERSION")));
            String newversion =  Utils.isAF60SWatchDataDeviceSelected(AF60FirmwareUpdateActivity.this) ? AppConstants.AF60S_FIRMWARE_VERSION : AppConstants.MANTRA_FIRMWARE_VERSION;
            currentVersionText.setText(currentversion);
            updateVersionText.setText(newversion);
            if (currentversion.equalsIgnoreCase(newversion)) {
                Utils.DialogOneButton(AF60FirmwareUpdateActivity.this, new DialogCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog) {
                        dialog.dismiss();
                        AF60FirmwareUpdateActivity.this.finish();
                    }
                }, getString(R.string.dialog_information), getString(R.string.str_firmware_updated), getString(R.string.str_ok), false);
            }

        }

        @Override
        public void onUpdataFirmwareProcess(float percent) {
            // Boxes the fraction as a Float for the 1071 case in handleMessage.
            super.onUpdataFirmwareProcess(percent);
            if (handler != null) {
                handler.obtainMessage(1071, Float.valueOf(percent)).sendToTarget();
            }
        }

        @Override
        public void onUpdataFirmwareSuccess() {
            // 1070 makes handleMessage close the bar, null the field and finish the screen.
            super.onUpdataFirmwareSuccess();
            if (handler != null) {
                handler.sendEmptyMessage(1070);
            }
        }
    }
}
