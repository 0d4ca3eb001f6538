/*
 * Test helpers: solid builds a filled ARGB_8888 bitmap, and save writes a bitmap to a temporary
 * PNG and returns its file URI for extras and pick results. load decodes such a file. shown and
 * draw read back what an ImageView holds or a view renders, and touch sends a gesture to a view.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures and touches for the tests. */
class Pictures {

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static Uri save(Bitmap bitmap) throws IOException {
        // createTempFile gives a new file name on each call, so saved pictures never overwrite
        // each other.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Bitmap load(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /** The bitmap an ImageView shows. */
    static Bitmap shown(View imageView) {
        // The view must be an ImageView holding a BitmapDrawable; anything else throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /** What the view draws. */
    static Bitmap draw(View view) {
        // The view must be laid out first, because createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View view, int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // xy holds x,y pairs: the first pair gets the given action and each later pair a move,
            // all with the same times. For example, (DOWN, 50,50, 150,50) sends a down and then
            // one move; an odd count throws at the last pair.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? action : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
    }
}
