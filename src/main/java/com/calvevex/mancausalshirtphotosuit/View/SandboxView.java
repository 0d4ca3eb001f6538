/*
 * Places a photo by gestures, with every change going into one Matrix that onDraw applies to the
 * bitmap. One finger drags it by adding each move's offset. When a second finger lands, the
 * current matrix, the fingers' distance and their angle are saved, and each later move rebuilds
 * the matrix from that snapshot by scaling and rotating about the fingers' current midpoint. After
 * a finger lifts, dragging goes on from the remaining finger.
 */
package com.calvevex.mancausalshirtphotosuit.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo: one finger moves it, two fingers scale and rotate it about their midpoint.
 */
public class SandboxView extends View {
    private Bitmap mBitmap;
    /**
     * Snapshot taken when a pinch starts, so each pinch step is applied to it rather than
     * compounding on the last step.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Bitmap filtering smooths the photo when it is drawn scaled or rotated.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastX, lastY, startDistance, startAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        mBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one leaves the snapshot as it
                // was.
                if (event.getPointerCount() == 2) {
                    savedMatrix.set(matrix);
                    startDistance = distance(event);
                    startAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag: translate by the offset since the last point, then make this point the new
                // reference.
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (startDistance > 0) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float scale = distance(event) / startDistance;
                    // Example: fingers 20 px apart that spread to 40 px give scale 2, and a turn
                    // from 0 to 90 degrees adds 90 degrees, both about the midpoint.
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                    matrix.postRotate(angle(event) - startAngle, midX, midY);
                }
                break;
        }
        invalidate();
        return true;
    }

    private float distance(MotionEvent event) {
        // Distance between the first two pointers, in pixels.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private float angle(MotionEvent event) {
        // Direction from pointer 0 to pointer 1 in degrees, between -180 and 180; screen y grows
        // downward, so a positive change turns the photo clockwise.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}

