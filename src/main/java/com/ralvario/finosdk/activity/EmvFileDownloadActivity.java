package com.ralvario.finosdk.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvario.finosdk.R;

import app.emv.TransactionState;

/**
 * EMV file download for the PIN pad, opened when the pad reports its EMV parameter files missing
 * (extra isParamFileDownload preselects the parameter file). Download copies the SDK's bundled
 * EMV files for the selected reader into the app's files, where the reader library loads them.
 */
public class EmvFileDownloadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emv_file_download);
        ((CheckBox) findViewById(R.id.cbParamFile)).setChecked(getIntent().getBooleanExtra("isParamFileDownload", false));
        findViewById(R.id.btnDownload).setOnClickListener(v -> {
            TransactionState.copyAssetsInBackground(getApplicationContext());
            finish();
        });
    }
}
