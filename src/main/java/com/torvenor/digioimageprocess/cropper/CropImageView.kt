package com.torvenor.digioimageprocess.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.torvenor.digioimageprocess.R

/**
 * Shows the image to crop with its crop window drawn over it. The window is the largest centred
 * rectangle of the set aspect ratio when the ratio is fixed, else the whole image.
 */
class CropImageView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Guidelines { OFF, ON_TOUCH, ON }

    private val imageView: ImageView
    private var bitmap: Bitmap? = null
    private var aspectRatioX = 1f
    private var aspectRatioY = 1f
    private var fixAspectRatio = false
    var guidelines = Guidelines.ON_TOUCH
        set(value) {
            field = value
            invalidate()
        }

    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val guidelinePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.LTGRAY
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.torvenor_crop_image_view, this, true)
        imageView = findViewById(R.id.ImageView_image)
        setWillNotDraw(false)
    }

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        imageView.setImageBitmap(bitmap)
        invalidate()
    }

    fun setAspectRatio(aspectRatioX: Float, aspectRatioY: Float) {
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
        invalidate()
    }

    fun setFixedAspectRatio(fixAspectRatio: Boolean) {
        this.fixAspectRatio = fixAspectRatio
        invalidate()
    }

    fun rotateImage(degrees: Int) {
        val source = bitmap ?: return
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true))
    }

    /**
     * The part of the image inside the crop window, or null before an image is set.
     */
    fun getCroppedImage(): Bitmap? {
        val source = bitmap ?: return null
        val window = cropWindow(source.width, source.height, aspectRatioX, aspectRatioY, fixAspectRatio)
        return Bitmap.createBitmap(source, window.left, window.top, window.width(), window.height())
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val source = bitmap ?: return
        // The image view fits the bitmap centred, so the window is mapped the same way.
        val scale = minOf(width.toFloat() / source.width, height.toFloat() / source.height)
        val left = (width - source.width * scale) / 2
        val top = (height - source.height * scale) / 2
        val window = cropWindow(source.width, source.height, aspectRatioX, aspectRatioY, fixAspectRatio)
        val l = left + window.left * scale
        val t = top + window.top * scale
        val r = left + window.right * scale
        val b = top + window.bottom * scale
        canvas.drawRect(l, t, r, b, borderPaint)
        if (guidelines == Guidelines.ON) {
            for (i in 1..2) {
                val x = l + (r - l) * i / 3
                val y = t + (b - t) * i / 3
                canvas.drawLine(x, t, x, b, guidelinePaint)
                canvas.drawLine(l, y, r, y, guidelinePaint)
            }
        }
    }

    companion object {

        /**
         * The crop window inside an image of width x height: the whole image, or with a fixed ratio the
         * largest rectangle of aspectRatioX : aspectRatioY centred in it.
         */
        fun cropWindow(width: Int, height: Int, aspectRatioX: Float, aspectRatioY: Float, fixAspectRatio: Boolean): Rect {
            if (!fixAspectRatio || aspectRatioX <= 0f || aspectRatioY <= 0f) return Rect(0, 0, width, height)
            val ratio = aspectRatioX / aspectRatioY
            var cropWidth = width
            var cropHeight = Math.round(width / ratio)
            if (cropHeight > height) {
                cropHeight = height
                cropWidth = Math.round(height * ratio)
            }
            val left = (width - cropWidth) / 2
            val top = (height - cropHeight) / 2
            return Rect(left, top, left + cropWidth, top + cropHeight)
        }
    }
}
