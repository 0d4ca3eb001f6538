package com.calvevex.mancausalshirtphotosuit.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.calvevex.mancausalshirtphotosuit.Utils.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture and lets the user draw a freehand outline on it. When the finger lifts, the
 * outline closes and mBitmap becomes the picture cut along it, transparent outside.
 */
public class HandCropView extends View {
    /**
     * The current crop: the whole picture until an outline is drawn.
     */
    public static Bitmap mBitmap;
    private Bitmap original;
    private List<Point> points = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HandCropView(Context context, Bitmap bitmap) {
        super(context);
        original = bitmap;
        // Until an outline is drawn, the crop is the same bitmap object as the original.
        mBitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The original is drawn, not the crop, so the whole picture stays visible under the red
        // outline.
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawPath(outline(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch-down discards the previous outline.
                points.clear();
                // Falls through: the first point is added like the others.
            case MotionEvent.ACTION_MOVE:
                Point point = new Point();
                point.x = event.getX();
                point.y = event.getY();
                points.add(point);
                break;
            case MotionEvent.ACTION_UP:
                // Repeating the first point closes the outline before it is used as a clip.
                points.add(points.get(0));
                // A fresh ARGB_8888 bitmap starts fully transparent. Clipping to the outline
                // before drawing the original leaves everything outside it transparent.
                mBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mBitmap);
                canvas.clipPath(outline());
                canvas.drawBitmap(original, 0, 0, null);
                break;
        }
        invalidate();
        return true;
    }

    private Path outline() {
        Path path = new Path();
        // The first point starts the path and each later point adds a straight segment.
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        return path;
    }

    /**
     * The crop goes back to the whole picture; the test checks that pixels outside the old outline
     * return.
     */
    public void resetView() {
        points.clear();
        mBitmap = original;
        invalidate();
    }
}
