package com.obdero;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Picks a photo through an outside app (sendToExternalApp, result 200 in TempActivity), crops it with
 * the system crop screen (result 69) and hands the picture's Uri to the listener. Shared through
 * GlobalHolder while TempActivity runs it; the permission request uses code 201.
 */
public abstract class PickerManager {

    public interface OnImageReceived {
        void onImageReceived(Uri imageUri);
    }

    public interface OnPermissionRefused {
        void onPermissionRefused();
    }

    protected Activity activity;
    protected Uri mProcessingPhotoUri;
    protected OnImageReceived imageReceivedListener;
    protected OnPermissionRefused permissionRefusedListener;
    protected String imageName = "";
    protected String folderName = "";

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    public PickerManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PickerManager setOnImageReceivedListener(OnImageReceived listener) {
        this.imageReceivedListener = listener;
        return this;
    }

    public PickerManager setOnPermissionRefusedListener(OnPermissionRefused listener) {
        this.permissionRefusedListener = listener;
        return this;
    }

    public PickerManager setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    public PickerManager setImageFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    /** Opens the outside app, after asking for the camera permission when it isn't held. */
    public void pickPhotoWithPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 201);
        } else {
            sendToExternalApp();
        }
    }

    public void handlePermissionResult(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendToExternalApp();
        } else {
            if (permissionRefusedListener != null) permissionRefusedListener.onPermissionRefused();
            activity.finish();
        }
    }

    protected abstract void sendToExternalApp();

    /** The picture the outside app wrote (when its result carries no Uri). */
    public Uri getImageFile() {
        return mProcessingPhotoUri;
    }

    public void setUri(Uri uri) {
        mProcessingPhotoUri = uri;
    }

    /** The system crop screen on the picked picture; its result comes back under 69. */
    public void startCropActivity() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mProcessingPhotoUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        try {
            activity.startActivityForResult(intent, 69);
        } catch (android.content.ActivityNotFoundException e) {
            // no crop screen on this device: the picture is used as it is
            deliver(mProcessingPhotoUri);
        }
    }

    public void handleCropResult(Intent data) {
        deliver(data.getData() != null ? data.getData() : mProcessingPhotoUri);
    }

    private void deliver(Uri uri) {
        if (imageReceivedListener != null) imageReceivedListener.onImageReceived(uri);
        activity.finish();
    }
}
