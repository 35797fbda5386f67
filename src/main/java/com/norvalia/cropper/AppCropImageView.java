package com.norvalia.cropper;

import android.content.Context;
import android.util.AttributeSet;

import com.canhub.cropper.CropImageView;

/**
 * The crop view of AppCropImageActivity (layout atk_crop_image_activity): a picture with a crop
 * window that is dragged by its corners or moved as a whole.
 */
public class AppCropImageView extends CropImageView {

    public AppCropImageView(Context context) {
        super(context);
    }

    public AppCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
