/*
 * Sets up one image pick and then launches it. The constructor picks the manager by type. Type 1
 * gets the camera manager. Any other value gets a gallery manager, which asks for no permissions
 * and opens an image chooser with request code 200. Each setter writes straight into that
 * manager's fields and returns the builder for chaining. start() puts the same manager object into
 * the GlobalHolder singleton and then opens TempActivity, so the settings should be made before
 * start is called.
 */
package com.obdero;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks one picture from the camera (1) or the gallery (0) through TempActivity, crops it, saves it
 * and hands its file Uri to the listener.
 */
public class PickerBuilder {
    public static final int SELECT_FROM_GALLERY = 0;
    public static final int SELECT_FROM_CAMERA = 1;

    public interface onImageReceivedListener {
        void onImageReceived(android.net.Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    private final Activity activity;
    private final PickerManager pickerManager;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        // Any type other than SELECT_FROM_CAMERA falls to the gallery branch, not just
        // SELECT_FROM_GALLERY.
        if (type == SELECT_FROM_CAMERA) {
            pickerManager = new CameraPickerManager(activity);
        } else {
            pickerManager = new PickerManager(activity) {
                @Override
                protected String[] permissions() {
                    // An empty list makes the loop in pickPhotoWithPermission run zero times, so
                    // the chooser opens at once.
                    return new String[0];
                }

                @Override
                protected void sendToExternalApp() {
                    activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 200);
                }
            };
        }
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        pickerManager.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        pickerManager.permissionRefusedListener = listener;
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        pickerManager.imageName = imageName;
        return this;
    }

    public PickerBuilder setImageFolderName(String folderName) {
        pickerManager.folder = folderName;
        return this;
    }

    public PickerBuilder setCropScreenColor(int color) {
        pickerManager.cropColor = color;
        return this;
    }

    public void start() {
        // The manager goes to TempActivity through the holder singleton, not as an extra; the
        // Intent below carries no extras.
        GlobalHolder.Companion.getInstance().setPickerManager(pickerManager);
        activity.startActivity(new Intent(activity, TempActivity.class));
    }
}
