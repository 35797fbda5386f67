package com.torvenor.digioimageprocess.compressor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * Decoding, scaling and writing steps of TorvenorCompressor.
 */
object CompressorUtils {

    /**
     * The largest power of two that keeps both sides of the decoded image at or above the requested
     * size; 1 when the image is already within it.
     */
    fun calculateInSampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Decodes imageFile subsampled towards the bounds, scales it to fit inside them with its aspect
     * kept, and turns it upright by its EXIF orientation.
     */
    fun decodeScaledBitmap(imageFile: File, maxWidth: Int, maxHeight: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, bounds)
        val options = BitmapFactory.Options().apply {
            inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight)
        }
        var bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
            ?: throw IllegalArgumentException("Not an image: $imageFile")
        val rotation = when (ExifInterface(imageFile.absolutePath)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        val matrix = Matrix()
        val upright = if (rotation == 90f || rotation == 270f) bitmap.height to bitmap.width
        else bitmap.width to bitmap.height
        val scale = minOf(1f, maxWidth.toFloat() / upright.first, maxHeight.toFloat() / upright.second)
        if (scale < 1f) matrix.postScale(scale, scale)
        matrix.postRotate(rotation)
        if (!matrix.isIdentity) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        return bitmap
    }

    fun writeBitmap(bitmap: Bitmap, destination: File, format: Bitmap.CompressFormat, quality: Int): File {
        destination.parentFile?.mkdirs()
        FileOutputStream(destination).use { bitmap.compress(format, quality, it) }
        return destination
    }
}
