/*
 * Clips an ImageView's drawing to a circle centred in the view, its diameter equal to the smaller
 * side, so a non-square view loses the ends of its longer side.
 */
package com.norvalia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a circle (the profile picture of the side menu's header). */
public class RoundedImage extends ImageView {
    /**
     * One path reused by every onDraw call, reset each time, so no path is allocated per frame.
     */
    private final Path clip = new Path();

    public RoundedImage(Context context) {
        super(context);
    }

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // For example, a 200 by 120 view gives centre (100, 60) and radius 60, cutting off 40
        // pixels at each side.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore bracket the clip so it does not carry into later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
