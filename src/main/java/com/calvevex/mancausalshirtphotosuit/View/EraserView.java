/*
 * Erases a picture to transparency under the finger. The constructor builds a mutable ARGB_8888
 * copy, a Canvas over it and a round-capped paint in CLEAR mode. onTouchEvent maps each touch from
 * view to bitmap coordinates, erases a dot on down and a line on each move, and keeps the point so
 * the next move joins on. onDraw draws the copy centred, using the same offsets as the touch
 * mapping.
 */
package com.calvevex.mancausalshirtphotosuit.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.calvevex.mancausalshirtphotosuit.Activity.EraserActivity;

/**
 * Shows the crop centred and erases it to transparent where the finger touches and moves, with a
 * brush of radius EraserActivity.Radius, on its own mutable copy.
 */
public class EraserView extends View {
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public EraserView(Context context, Bitmap bitmap) {
        super(context);
        // The copy leaves the caller's bitmap untouched and is mutable, which new Canvas requires.
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);
        // CLEAR makes every covered pixel fully transparent instead of painting a colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Centring offset, for example (320 - 100) / 2 = 110 for a 100 px bitmap in a 320 px view; it
     * is negative when the bitmap is wider than the view.
     */
    private float left() {
        return (getWidth() - mBitmap.getWidth()) / 2f;
    }

    private float top() {
        return (getHeight() - mBitmap.getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, left(), top(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With left() at 110, a touch at view x 160 erases bitmap x 50.
        float x = event.getX() - left();
        float y = event.getY() - top();
        // Width is reread on every event so a new radius applies at once; a 2R wide line with
        // round caps clears the same band as a row of dots of radius R.
        paint.setStrokeWidth(EraserActivity.Radius * 2);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mCanvas.drawCircle(x, y, EraserActivity.Radius, paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mCanvas.drawLine(lastX, lastY, x, y, paint);
        }
        // Kept for every action, so each move is drawn from the previous event's point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
