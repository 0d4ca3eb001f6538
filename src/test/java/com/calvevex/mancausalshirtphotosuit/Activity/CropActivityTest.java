/*
 * Drives CropActivity under Robolectric. A 200x200 red PNG is passed as imageUri, a square outline
 * is traced on the crop view, and Done must start EraserActivity with the crop as PNG bytes under
 * CropUri. One test checks that the cut keeps the inside and clears the outside; the other checks
 * that Reset gives back the whole picture.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private CropActivity start() throws Exception {
        // The picture goes in as a file URI to a temporary PNG.
        Intent intent = new Intent().putExtra("imageUri", Pictures.save(Pictures.solid(200, 200, Color.RED)));
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private Bitmap next(CropActivity crop) {
        crop.findViewById(R.id.btnDone).performClick();
        Intent erase = shadowOf(crop).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), erase.getComponent().getClassName());
        // The extra carries PNG bytes, which ConvertBitmap decodes back into a bitmap.
        return Function.ConvertBitmap(erase.getByteArrayExtra("CropUri"));
    }

    private void drawOutline(CropActivity crop) {
        View view = ((LinearLayout) crop.findViewById(R.id.layoutView)).getChildAt(0);
        // Traces a square with corners (50,50) and (150,150): a down at the first point, then
        // moves to the other three; the up ends the outline.
        Pictures.touch(view, MotionEvent.ACTION_DOWN, 50, 50, 150, 50, 150, 150, 50, 150);
        Pictures.touch(view, MotionEvent.ACTION_UP, 50, 150);
    }

    @Test
    public void outlineCutsPictureAlongIt() throws Exception {
        CropActivity crop = start();
        drawOutline(crop);
        Bitmap cut = next(crop);
        // The 200x200 picture was fitted to the 320px wide screen.
        assertEquals(320, cut.getWidth());
        // (100,100) lies inside the square, (20,100) lies left of it, and (250,250) lies below and
        // right of it, still within the 320 px fitted picture.
        assertEquals(Color.RED, cut.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, cut.getPixel(20, 100));
        assertEquals(Color.TRANSPARENT, cut.getPixel(250, 250));
    }

    @Test
    public void resetHandsOnWholePicture() throws Exception {
        CropActivity crop = start();
        drawOutline(crop);
        crop.findViewById(R.id.btnReset).performClick();
        Bitmap whole = next(crop);
        // The same points the outline cleared must be red again after Reset.
        assertEquals(Color.RED, whole.getPixel(20, 100));
        assertEquals(Color.RED, whole.getPixel(250, 250));
    }
}
