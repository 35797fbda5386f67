// Stand-in for com.canhub.cropper.CropImageActivity (Android Image Cropper, not served by any registry here):
// shows the picture in a CropImageView (picked from the gallery first when none is given) and returns the
// cropped part saved as a JPEG file in the cache folder.
package com.canhub.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import java.io.File

class CropImageActivity : Activity() {

    companion object {
        const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
        const val EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS"
        const val EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"
        const val EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR"
        private const val PICK = 200
    }

    private lateinit var cropImageView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cropImageView = CropImageView(this)
        @Suppress("DEPRECATION")
        (intent.getSerializableExtra(EXTRA_OPTIONS) as? CropImageOptions)?.let { cropImageView.guidelines = it.guidelines }
        val buttons = LinearLayout(this)
        buttons.addView(Button(this).apply { text = "Cancel"; setOnClickListener { finish() } }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(this).apply { text = "Crop"; setOnClickListener { crop() } }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(cropImageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        })
        @Suppress("DEPRECATION")
        val source = intent.getParcelableExtra<Uri>(EXTRA_SOURCE)
        if (source != null) load(source)
        else if (savedInstanceState == null)
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (requestCode == PICK) if (resultCode == RESULT_OK && picked != null) load(picked) else finish()
    }

    private fun load(uri: Uri) {
        try {
            cropImageView.setImageUriAsync(uri)
        } catch (e: Exception) {
            fail(e)
        }
    }

    private fun crop() {
        try {
            val bitmap = cropImageView.getCroppedImage() ?: return fail(Exception("No picture to crop"))
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // A bare file Uri goes under this key here. The library puts a
            // CropImage.ActivityResult there.
            setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, Uri.fromFile(file)))
            finish()
        } catch (e: Exception) {
            fail(e)
        }
    }

    private fun fail(e: Exception) {
        // Errors come back as RESULT_CANCELED here, whereas the library uses its own error result
        // code.
        setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_ERROR, e.message))
        finish()
    }
}
