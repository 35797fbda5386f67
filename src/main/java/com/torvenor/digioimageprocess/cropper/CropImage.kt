package com.torvenor.digioimageprocess.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/**
 * Entry to the crop screen: CropImage.activity(uri) builds the request, start(...) opens
 * CropImageActivity, and getActivityResult reads the cropped image's uri from its result.
 */
object CropImage {

    const val CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    const val CROP_IMAGE_EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X"
    const val CROP_IMAGE_EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y"
    const val CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO"
    const val CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES"
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    /**
     * Never null: a cancelled crop or a missing intent gives a result whose uri is null.
     */
    fun getActivityResult(data: Intent?): ActivityResult =
        ActivityResult(data?.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT))

    class ActivityResult(val uri: Uri?)

    class ActivityBuilder(private val source: Uri?) {
        private var aspectRatioX = 1f
        private var aspectRatioY = 1f
        private var fixAspectRatio = false
        private var guidelines = CropImageView.Guidelines.ON_TOUCH

        fun setAspectRatio(aspectRatioX: Float, aspectRatioY: Float): ActivityBuilder {
            this.aspectRatioX = aspectRatioX
            this.aspectRatioY = aspectRatioY
            return this
        }

        fun setFixAspectRatio(fixAspectRatio: Boolean): ActivityBuilder {
            this.fixAspectRatio = fixAspectRatio
            return this
        }

        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder {
            this.guidelines = guidelines
            return this
        }

        /**
         * Launches the crop screen through the caller's launcher, so the result comes back to fragment.
         */
        fun start(launcher: ActivityResultLauncher<Intent>, activity: Activity, fragment: Fragment) {
            launcher.launch(
                Intent(activity, CropImageActivity::class.java)
                    .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                    .putExtra(CROP_IMAGE_EXTRA_ASPECT_RATIO_X, aspectRatioX)
                    .putExtra(CROP_IMAGE_EXTRA_ASPECT_RATIO_Y, aspectRatioY)
                    .putExtra(CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
                    .putExtra(CROP_IMAGE_EXTRA_GUIDELINES, guidelines.name)
            )
        }
    }
}
