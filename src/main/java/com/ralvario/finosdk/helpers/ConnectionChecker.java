package com.ralvario.finosdk.helpers;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvario.finosdk.models.sqlite.SqliteDBHelper;

import app.bluetooth.BluetoothConnection;

/**
 * Checks before a capture: is a fingerprint unit connected, is a listed bank chosen.
 */
public class ConnectionChecker {
    public static boolean isDeviceConnected(Context context) {
        return BluetoothConnection.getInstance().socket != null && AppConstants.connectionState == 0;
    }

    public static boolean isConnected(Context context) {
        return isDeviceConnected(context);
    }

    /** The bank typed must be one of the AEPS bank list. */
    public static boolean validateBank(Context context, TextInputLayout layout, AutoCompleteTextView bankInput) {
        String bank = bankInput.getText().toString().trim();
        if (bank.isEmpty() || SqliteDBHelper.getInstance(context).getNBINFrmBankName(bank).isEmpty()) {
            layout.setErrorEnabled(true);
            layout.setError("Please select a bank from the list");
            bankInput.requestFocus();
            return false;
        }
        layout.setError(null);
        layout.setErrorEnabled(false);
        return true;
    }
}
