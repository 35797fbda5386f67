/*
 * Draws an endless spinner: a stroked arc that starts at the top and grows clockwise into a full
 * circle once per second, then restarts from nothing. Attaching to a window starts a ValueAnimator
 * whose updates store the fraction and invalidate the view. onDraw turns that fraction into the
 * sweep, and detaching cancels the animator. The stroke colour comes from the progressColor XML
 * attribute, falling back to the torvenor_blue colour resource.
 */
package `in`.torvenor.sdk.gateway.ui.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import `in`.torvenor.sdk.gateway.R

class TorvenorCircularProgress(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint()
    private val arcStrokeWidth = 5f
    /**
     * A new animator is built on each attach, and any previous one is cancelled first so it stops
     * driving this view.
     */
    private var animator: ValueAnimator? = null
    /**
     * Fraction from 0 to 1 of the current turn, written by the animator and read by onDraw.
     */
    private var animationProgress = 0f

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.InfiniteCircularProgressBar)
        paint.color = typedArray.getColor(
            R.styleable.InfiniteCircularProgressBar_progressColor,
            ContextCompat.getColor(context, R.color.torvenor_blue)
        )
        typedArray.recycle()

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = arcStrokeWidth
        paint.isAntiAlias = true
    }

    private fun startProgressAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animation ->
                animationProgress = animation.animatedValue as Float
                invalidate()
            }
        }
        animator?.start()
    }

    private fun stopProgressAnimation() {
        animator?.cancel()
    }

    fun dpToPx(dp: Int, context: Context): Float {
        return dp * context.resources.displayMetrics.density
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startProgressAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopProgressAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        val startAngle = -90f
        // A progress of 0.25 gives a 90° arc running from twelve to three o'clock.
        val sweepAngle = 360f * animationProgress

        // The bounds are inset by the stroke width on the left and top, and by 1.5 times it on the
        // right and bottom. A 60px view gives 5, 5, 52.5 and 52.5.
        canvas.drawArc(
            RectF(
                arcStrokeWidth,
                arcStrokeWidth,
                width - arcStrokeWidth * 1.5f,
                height - arcStrokeWidth * 1.5f
            ),
            startAngle,
            sweepAngle,
            false,
            paint
        )
    }

    /**
     * Whatever the parent asks, the view is always 30dp square; at a density of 2 that is 60px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = 30f
        val height = 30f
        setMeasuredDimension(
            dpToPx(width.toInt(), context).toInt(),
            dpToPx(height.toInt(), context).toInt()
        )
    }

    companion object
}
