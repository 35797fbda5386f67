/*
 * Runs one pick as a sequence of steps that the hosting activity moves forward.
 * pickPhotoWithPermission either requests missing permissions with code 201 or calls the
 * subclass's sendToExternalApp, and handlePermissionResult either continues the same way or
 * reports a refusal. The chosen picture's Uri is stored through setUri. startCropActivity then
 * sends it to the crop screen with code 69, and handleCropResult decodes the result, writes a JPEG
 * and notifies the listener. The listeners, name, folder and colour are fields filled in by
 * PickerBuilder. A refusal and the crop result both finish the activity.
 */
package com.obdero;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * One image pick of a PickerBuilder, run by TempActivity: asks for the permission (request 201),
 * hands off to the external app (sendToExternalApp, result 200), crops (result 69) and saves the
 * picture as <imageFolderName>/<imageName>.jpg under the app's pictures folder; the listener gets
 * that file's Uri and TempActivity closes.
 */
public abstract class PickerManager {
    /**
     * Can be replaced through setActivity; every later call, finish() included, uses whichever
     * activity was set last.
     */
    protected Activity activity;
    /**
     * The picture being processed; it is also the fallback whenever a crop reply has no data Uri.
     */
    protected Uri mProcessingPhotoUri;
    protected PickerBuilder.onImageReceivedListener imageReceivedListener;
    protected PickerBuilder.onPermissionRefusedListener permissionRefusedListener;
    /**
     * File stem of the saved picture: the default gives image.jpg inside the folder below.
     */
    protected String imageName = "image";
    protected String folder = "Pictures";
    protected int cropColor;

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Permissions the external app needs from this app; the camera by default. */
    protected String[] permissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public void pickPhotoWithPermission() {
        // One missing permission is enough: the request asks for the whole list again, granted
        // ones included, and returns so that the answer arrives through handlePermissionResult.
        for (String p : permissions()) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions(), 201);
                return;
            }
        }
        sendToExternalApp();
    }

    public void handlePermissionResult(int[] grantResults) {
        // An empty result array counts as a refusal, the same as any denied entry in the loop
        // below.
        if (grantResults.length == 0) {
            if (permissionRefusedListener != null) permissionRefusedListener.onPermissionRefused();
            activity.finish();
            return;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                if (permissionRefusedListener != null) permissionRefusedListener.onPermissionRefused();
                activity.finish();
                return;
            }
        }
        sendToExternalApp();
    }

    public Uri getImageFile() {
        return mProcessingPhotoUri;
    }

    public void setUri(Uri uri) {
        mProcessingPhotoUri = uri;
    }

    /** The system crop screen; without one the picture is taken as it is. */
    public void startCropActivity() {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(mProcessingPhotoUri, "image/*")
                .putExtra("crop", "true")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, 69);
        } catch (ActivityNotFoundException e) {
            // Passing the original Uri as data makes handleCropResult save the uncropped picture,
            // so the flow still ends with a file and a finished activity.
            handleCropResult(new Intent().setData(mProcessingPhotoUri));
        }
    }

    public void handleCropResult(Intent data) {
        // A crop reply without a data Uri falls back to the original picture.
        Uri uri = data.getData() != null ? data.getData() : mProcessingPhotoUri;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A subfolder of the app's own external pictures directory. If it can't be created,
            // opening the output stream throws and the catch below takes over.
            File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
            dir.mkdirs();
            // The name is fixed per builder, so every pick with the same name overwrites the
            // previous file.
            File file = new File(dir, imageName + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90. If decodeStream returned null for an unreadable picture,
                // this call throws and the listener is never reached.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (imageReceivedListener != null) imageReceivedListener.onImageReceived(Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success and after any caught exception, so a failed save still closes the
        // activity, just without a listener call.
        activity.finish();
    }

    /**
     * Subclasses open the picking app here; the gallery variant uses request code 200.
     */
    protected abstract void sendToExternalApp();
}
