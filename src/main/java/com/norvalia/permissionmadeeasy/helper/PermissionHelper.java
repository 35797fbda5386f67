package com.norvalia.permissionmadeeasy.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.permissionmadeeasy.enums.Permission;
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Asks for the permissions of the chosen groups and reports them to a PermissionListener. Held ones
 * are reported granted at once; the rest go to the system dialog, after the rational message when
 * the system says one should be shown. The host activity hands its onRequestPermissionsResult on.
 */
public class PermissionHelper {
    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final ArrayList<String> permissions;
    private final String rationalMessage;

    private PermissionHelper(Buildernew builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        listener = builder.listener;
        permissions = builder.permissions;
        rationalMessage = builder.rationalMessage;
    }

    public static Buildernew Builder() {
        return new Buildernew();
    }

    public void requestPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty()) {
            if (listener != null)
                listener.onPermissionsGranted(requestCode, new ArrayList<>(permissions));
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        boolean explain = false;
        for (String permission : ask)
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (explain && rationalMessage != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(activity, ask, requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, ask, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || listener == null)
            return;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        if (!granted.isEmpty())
            listener.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty())
            listener.onPermissionsDenied(requestCode, denied);
    }

    public static class Buildernew {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private final ArrayList<String> permissions = new ArrayList<>();
        private String rationalMessage;

        public Buildernew with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Buildernew requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Buildernew setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Buildernew askFor(Permission... groups) {
            for (Permission group : groups)
                Collections.addAll(permissions, group.getManifestPermissions());
            return this;
        }

        public Buildernew rationalMessage(String message) {
            rationalMessage = message;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
