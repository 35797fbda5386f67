package com.norvalia.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry to the crop screen: activity().start(activity) lets the user pick a picture, crop it, and
 * delivers the result to the activity's onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE,
 * read there with getActivityResult(data).
 */
public final class AppCropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private AppCropImage() {
    }

    /**
     * Crop screen that first asks for a picture from the gallery.
     */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Null when the screen was left without a result.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    public static final class ActivityBuilder {
        private ActivityBuilder() {
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, AppCropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The cropped picture's file Uri.
     */
    public static final class ActivityResult implements Parcelable {
        private final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
