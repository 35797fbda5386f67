/*
 * Starts the device camera app so that it saves a photo to a new timestamp-named JPEG in the
 * public Pictures directory. The app reaches that file through a FileProvider content URI stored
 * in the field it inherits.
 */
package com.obdero;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraPickerManager extends PickerManager {

    public CameraPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Using the current time in milliseconds as the name gives each capture its own file.
        File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");


        // The authority is the package name plus ".provider", which must match a provider declared
        // by the app, or getUriForFile throws.
        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imagePath);

        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imagePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // The result comes back to the activity with request code 200, and the photo is written to
        // the URI passed as EXTRA_OUTPUT.
        activity.startActivityForResult(intent, 200);
    }
}
