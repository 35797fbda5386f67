/*
 * Loads the stored fingerprint and PIN pad choices into two radio groups, then lets the user pair
 * a PIN pad and save. Pairing takes three hops. First, the Bluetooth picker writes the name and
 * address to the BTConnection preferences. Next, onActivityResult reads them back and connects.
 * Finally, the serial reaches saveSerial, either from a background thread (PAX) or through
 * readerHandler messages (other pads). The pad choice is saved before connecting, because the
 * connect path branches on AppConstants.selectedPinpadDevice. Both the static AppConstants fields
 * and PreferenceStore are written, so the choice holds for this process and for later launches.
 */
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.fragments.BTDiscoveryFragment;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.ralvario.finosdk.helpers.Utils;
import com.rentevan.pos.library.inter.CAFSwipeController;
import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.model.DataModel;

import java.io.ByteArrayOutputStream;

import app.emv.BaseSwipeListener;
import app.emv.TransactionState;
import app.prefs.PreferenceStore;

/**
 * Device settings of the SDK: the fingerprint unit (Evolute, Mantra, Morpho RD service) and the PIN
 * pad (PAX, AF60S). The PIN pad is paired from the phone's paired Bluetooth devices
 * (BTDiscoveryFragment); the pad picked is connected and its serial number read and stored
 * (PINPAD_HW_NUMBER, for the log-on), and the screen shows it. The choice is stored and becomes the
 * selected device; RESULT_OK on proceed, RESULT_CANCELED on back.
 */
public class DeviceSettingActivity extends AppCompatActivity {
    public RadioGroup scannerGroup, pinpadGroup;
    public TextView pinpadView;

    /** The reader's answers: once connected (1010) it is asked its device info, whose serial (1064) is kept. */
    public Handler readerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1010 only triggers the info request, and the serial is saved when 1064 arrives. If
            // no info reply comes, the label keeps showing the pairing text.
            if (msg.what == 1010) {
                reader().getDeviceInfo();
            } else if (msg.what == 1064) {
                // The serial is read from the shared TransactionState tag map under TERMINALSN. If
                // that key is absent, null reaches saveSerial and produces the failure toast.
                saveSerial((String) TransactionState.getInstance().tagMap.get("TERMINALSN"));
            } else if (msg.what == 1012 || msg.what == 1051) {
                // Messages 1012 and 1051 count as failure, so saveSerial(null) shows the toast and
                // redraws the label. Any other message code is ignored.
                saveSerial(null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        scannerGroup = findViewById(R.id.rg_scanner);
        pinpadGroup = findViewById(R.id.rg_card_scanner);
        pinpadView = findViewById(R.id.tv_connectedSunyard);
        PreferenceStore store = PreferenceStore.init(this);
        // Gives -1 when no scanner was ever saved, and a stored value matching none of the three
        // also maps to -1. check(-1) clears the group, so save() then leaves the fingerprint
        // device unchanged.
        int fp = store.getInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, -1);
        scannerGroup.check(fp == AppConstants.DEVICE_EVOLUTE ? R.id.rb_scannerEvolute
                : fp == AppConstants.DEVICE_MORPHO ? R.id.rb_scannerMorpho : fp == AppConstants.DEVICE_MANTRA ? R.id.rb_scannerMantra : -1);
        // The PIN pad defaults to PAX, and any stored value other than AF60S also selects the PAX
        // button.
        int pinpad = store.getInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.DEVICE_PAX);
        pinpadGroup.check(pinpad == AppConstants.DEVICE_AF60S ? R.id.rb_card_merepos : R.id.rb_card_pax);
        showPinpad();
        // Request code 1 is not checked in onActivityResult, which handles every returned result
        // the same way.
        findViewById(R.id.btn_pairSunyard).setOnClickListener(v -> startActivityForResult(new Intent(this, BTDiscoveryFragment.class), 1));
        Button proceed = findViewById(R.id.btn_update);
        proceed.setOnClickListener(v -> save());
    }

    /** The PIN pad picked from the list: connected, it tells its serial number. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences bt = getSharedPreferences("BTConnection", MODE_PRIVATE);
        String name = bt.getString("BT_NONPIN_NAME", "0"), address = bt.getString("BT_NONPIN_ADDRESS", "0");
        // A cancelled picker or a never-saved address (the "0" default) stops here, leaving the
        // stored serial and the label as they were.
        if (resultCode != RESULT_OK || address.equals("0")) return;
        savePinpad();
        // The old serial is cleared before connecting, so a failed pairing shows the pad name
        // alone rather than the previous pad's serial.
        PreferenceStore.init(this).setString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, "");
        pinpadView.setText(R.string.str_pairing_with_bluetooth_device);
        if (AppConstants.selectedPinpadDevice == AppConstants.DEVICE_PAX) {
            FinoApplication.getApp().runInBackground(() -> {
                EasyLinkSdkManager pad = FinoApplication.getEasyLinkSdkManager();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Both calls have to return 0, and the && skips getData when connect fails.
                boolean read = pad.connect(new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, name, address)) == 0
                        && pad.getData(DataModel.DataType.CONFIGURATION_DATA, new TerminalDataTags().serialNumberTags(), out) == 0;
                // 2-byte length, then the tag (2 bytes), its length (1) and the text
                String serial = read ? new String(out.toByteArray(), 5, out.size() - 5) : null;
                // The result is posted to the UI thread because saveSerial shows a toast and
                // updates a view.
                runOnUiThread(() -> saveSerial(serial));
            });
            return;
        }
        BaseSwipeListener listener = new BaseSwipeListener(this) {
            @Override
            public void showMessage(String message) {
                DebugLogger.log(message);
            }
        };
        listener.setHandler(readerHandler);
        // An existing controller for the selected reader is reused, and only its listener is
        // replaced with the one that carries readerHandler.
        CAFSwipeController reader = reader();
        if (reader == null) {
            reader = new CAFSwipeController(getApplicationContext(), listener);
        }
        reader.mSwipeControllerListener = listener;
        // The controller is stored in the same TransactionState slot that reader() reads, so the
        // 1010 handler finds this controller.
        if (Utils.isAF60SWatchDataDeviceSelected(this)) {
            TransactionState.getInstance().swipeController = reader;
        } else {
            TransactionState.getInstance().mantraSwipeController = reader;
        }
        reader.connectDevice(0, address, 20);
    }

    /** The card screens' controller of the selected reader (AF60S or Mantra). */
    public CAFSwipeController reader() {
        return Utils.isAF60SWatchDataDeviceSelected(this) ? TransactionState.getInstance().swipeController
                : TransactionState.getInstance().mantraSwipeController;
    }

    public void saveSerial(String serial) {
        // Null and empty both count as failure: the stored serial is left as it is (empty after a
        // new pairing) and a toast is shown.
        if (TextUtils.isEmpty(serial)) {
            Toast.makeText(this, R.string.str_pairing_failed, Toast.LENGTH_SHORT).show();
        } else {
            PreferenceStore.init(this).setString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, serial);
        }
        showPinpad();
    }

    /** The paired PIN pad (name and serial number), if any. */
    public void showPinpad() {
        String name = getSharedPreferences("BTConnection", MODE_PRIVATE).getString("BT_NONPIN_NAME", "0");
        String serial = PreferenceStore.init(this).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, "");
        if (name.equals("0")) {
            pinpadView.setText(R.string.str_pin_pad_not_connected);
        } else {
            // For example, name PadA with serial 123 shows "PadA (123)", and with no serial it
            // shows just "PadA".
            pinpadView.setText(TextUtils.isEmpty(serial) ? name : name + " (" + serial + ")");
        }
    }

    public void savePinpad() {
        // Any checked id other than the AF60S button, including none, saves PAX.
        AppConstants.selectedPinpadDevice = pinpadGroup.getCheckedRadioButtonId() == R.id.rb_card_merepos
                ? AppConstants.DEVICE_AF60S : AppConstants.DEVICE_PAX;
        PreferenceStore.init(this).setInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.selectedPinpadDevice);
    }

    public void save() {
        PreferenceStore store = PreferenceStore.init(this);
        int scanner = scannerGroup.getCheckedRadioButtonId();
        // With no scanner checked, neither the static selection nor the stored value changes.
        if (scanner != -1) {
            AppConstants.selectedFpDevice = scanner == R.id.rb_scannerEvolute ? AppConstants.DEVICE_EVOLUTE
                    : scanner == R.id.rb_scannerMorpho ? AppConstants.DEVICE_MORPHO : AppConstants.DEVICE_MANTRA;
            // selectedDevice is overwritten with the fingerprint device, so it follows the scanner
            // choice, not the pad.
            AppConstants.selectedDevice = AppConstants.selectedFpDevice;
            store.setInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, AppConstants.selectedFpDevice);
        }
        savePinpad();
        setResult(Activity.RESULT_OK);
        finish();
    }
}
