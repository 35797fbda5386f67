package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;

import app.prefs.PreferenceStore;

/**
 * Device settings of the SDK: the fingerprint unit (Evolute, Mantra, Morpho RD service) and the PIN
 * pad (PAX, AF60S). The choice is stored and becomes the selected device; RESULT_OK on proceed,
 * RESULT_CANCELED on back.
 */
public class DeviceSettingActivity extends AppCompatActivity {
    public RadioGroup scannerGroup, pinpadGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        scannerGroup = findViewById(R.id.rg_scanner);
        pinpadGroup = findViewById(R.id.rg_card_scanner);
        PreferenceStore store = PreferenceStore.init(this);
        int fp = store.getInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, -1);
        scannerGroup.check(fp == AppConstants.DEVICE_EVOLUTE ? R.id.rb_scannerEvolute
                : fp == AppConstants.DEVICE_MORPHO ? R.id.rb_scannerMorpho : fp == AppConstants.DEVICE_MANTRA ? R.id.rb_scannerMantra : -1);
        int pinpad = store.getInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.DEVICE_PAX);
        pinpadGroup.check(pinpad == AppConstants.DEVICE_AF60S ? R.id.rb_card_merepos : R.id.rb_card_pax);
        Button proceed = findViewById(R.id.btn_update);
        proceed.setOnClickListener(v -> save());
    }

    public void save() {
        PreferenceStore store = PreferenceStore.init(this);
        int scanner = scannerGroup.getCheckedRadioButtonId();
        if (scanner != -1) {
            AppConstants.selectedFpDevice = scanner == R.id.rb_scannerEvolute ? AppConstants.DEVICE_EVOLUTE
                    : scanner == R.id.rb_scannerMorpho ? AppConstants.DEVICE_MORPHO : AppConstants.DEVICE_MANTRA;
            AppConstants.selectedDevice = AppConstants.selectedFpDevice;
            store.setInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, AppConstants.selectedFpDevice);
        }
        AppConstants.selectedPinpadDevice = pinpadGroup.getCheckedRadioButtonId() == R.id.rb_card_merepos
                ? AppConstants.DEVICE_AF60S : AppConstants.DEVICE_PAX;
        store.setInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.selectedPinpadDevice);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
