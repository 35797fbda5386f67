package com.torvenor.digioimageprocess.compressor

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/**
 * Shrinks a captured or cropped image before upload: at most maxWidth x maxHeight, upright, JPEG at
 * quality, written to the cache's "compressor" folder under the source's name.
 */
class TorvenorCompressor(private val context: Context) {

    var maxWidth = 1280
    var maxHeight = 1280
    var quality = 80

    fun compressToFile(imageFile: File?): File {
        if (imageFile == null) throw IllegalArgumentException("No image to compress")
        val bitmap = CompressorUtils.decodeScaledBitmap(imageFile, maxWidth, maxHeight)
        val destination = File(context.cacheDir, "compressor" + File.separator + imageFile.nameWithoutExtension + ".jpg")
        return CompressorUtils.writeBitmap(bitmap, destination, Bitmap.CompressFormat.JPEG, quality)
    }
}
