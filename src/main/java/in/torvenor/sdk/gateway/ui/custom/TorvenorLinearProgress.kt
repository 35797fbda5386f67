/*
 * Draws a horizontal bar that fills from the left edge in proportion to a stored fraction, over an
 * optional full-width track. Colours are read once from XML. Progress can be set at once with
 * setProgress or eased towards a target with startProgressAnimation, and both redraw through
 * invalidate.
 */
package `in`.torvenor.sdk.gateway.ui.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import `in`.torvenor.sdk.gateway.R

class TorvenorLinearProgress(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint()
    /**
     * Fraction of the width to fill, where 0 means empty and 1 means full.
     */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    private var progressColor = Color.BLUE
    private var trackColor: Int = Color.GRAY

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearProgressBar)
        progressColor = typedArray.getColor(
            R.styleable.LinearProgressBar_linearProgressColor,
            ContextCompat.getColor(context, R.color.torvenor_blue)
        )
        trackColor =
            typedArray.getColor(R.styleable.LinearProgressBar_trackColor, Color.GRAY)
        typedArray.recycle()
        paint.style = Paint.Style.FILL
        paint.color = progressColor
        paint.alpha = 255
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // When the two colours are equal, the track is skipped and the background shows around the
        // bar.
        if (trackColor != progressColor) {
            val trackRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            paint.color = trackColor
            canvas.drawRect(trackRect, paint)
        }

        // A progress of 0.5 on a 200px-wide view fills 100px.
        val progressWidth = width * progress
        val progressRect = RectF(0f, 0f, progressWidth, height.toFloat())

        paint.color = progressColor
        canvas.drawRect(progressRect, paint)
    }

    fun setProgress(progress: Float) {
        // Takes a percentage, so 50 becomes 0.5.
        this.progress = progress / 100
        invalidate()
    }

    /**
     * Animates from the current fraction, even one reached mid-way through an earlier animation,
     * to the target. The target is used as a fraction directly, without the division by 100 done
     * in setProgress.
     */
    fun startProgressAnimation(animationDuration: Long, progress: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(this.progress, progress)
            .setDuration(animationDuration)
        animator?.addUpdateListener { animation ->
            this.progress = animation.animatedValue as Float
            invalidate()
        }
        animator?.start()
    }
}
