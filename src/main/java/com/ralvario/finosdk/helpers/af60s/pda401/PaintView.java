/*
 * Records a finger-drawn signature. Touch events extend one shared Path, and a lifted finger
 * paints it into an offscreen bitmap through its Canvas. onDraw shows that bitmap with the path on
 * top. getPaintBitmap paints the path once more before returning the bitmap, and clear empties
 * both.
 */
package com.ralvario.finosdk.helpers.af60s.pda401;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: draws the finger's strokes on a white bitmap.
 */
public class PaintView extends View {
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintView(Context context, int width, int height) {
        super(context);
        // Each size is raised to at least 1 because Bitmap.createBitmap rejects a zero or negative
        // dimension, so a 0 by 0 request yields a 1 by 1 white bitmap.
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawBitmap(bitmap, 0, 0, null);
        c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returning true after ACTION_DOWN keeps the MOVE and UP events of the same gesture coming
        // to this view. Any other action returns false and skips invalidate.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                canvas.drawPath(path, paint);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    public void clear() {
        path.reset();
        canvas.drawColor(Color.WHITE);
        invalidate();
    }

    public Bitmap getPaintBitmap() {
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public Path getPath() {
        return path;
    }
}
