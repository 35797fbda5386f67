/*
 * Runs the crop screen. onCreate configures the CropImageView from the extras CropImage put into
 * the intent, loads the source image and wires the three buttons. The crop button's handler stores
 * the result under CROP_IMAGE_EXTRA_RESULT, the key CropImage.getActivityResult reads.
 */
package com.torvenor.digioimageprocess.cropper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvenor.digioimageprocess.R
import java.io.File
import java.io.FileOutputStream

/**
 * The crop screen CropImage starts: shows the source image in a CropImageView; crop writes the window
 * to a JPEG in the cache and returns its file uri, cancel returns nothing.
 */
class CropImageActivity : AppCompatActivity() {

    private lateinit var cropImageView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.torvenor_crop_image_activity)
        cropImageView = findViewById(R.id.cropImageView)
        // The defaults (1:1, no fixed ratio, ON_TOUCH) match ActivityBuilder's own, so a missing
        // extra behaves as if it had not been set.
        cropImageView.setAspectRatio(
            intent.getFloatExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_X, 1f),
            intent.getFloatExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_RATIO_Y, 1f)
        )
        cropImageView.setFixedAspectRatio(intent.getBooleanExtra(CropImage.CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO, false))
        cropImageView.guidelines = CropImageView.Guidelines.valueOf(
            intent.getStringExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES) ?: CropImageView.Guidelines.ON_TOUCH.name
        )
        val source: Uri? = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE)
        // A null uri, a stream that cannot be opened, an undecodable image or a thrown exception
        // all leave bitmap null.
        val bitmap = try {
            source?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        } catch (e: Exception) {
            null
        }
        // Without an image the screen closes at once as cancelled, before any button is wired.
        if (bitmap == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        cropImageView.setImageBitmap(bitmap)
        findViewById<View>(R.id.torvenor_btn_cancel).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.torvenor_rotate).setOnClickListener { cropImageView.rotateImage(90) }
        findViewById<View>(R.id.torvenor_btn_crop).setOnClickListener { cropAndFinish() }
    }

    private fun cropAndFinish() {
        // Returns without finishing when no image is set, leaving the screen open.
        val cropped = cropImageView.getCroppedImage() ?: return
        val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result must be set before finish for the caller to receive RESULT_OK and the uri.
        setResult(RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file)))
        finish()
    }
}
