/*
 * Exercises the picker flow and the last screen under Robolectric. pickFromGallery builds
 * MainActivity and taps Pick. The tests feed results back through receiveResult and check which
 * activity starts next. The last test opens Ready_Image_Activity on a saved PNG.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.TAGS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: MainActivity, launched here as the app's launcher, and the final screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ShadowActivity pickFromGallery() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts the ACTION_PICK intent, which the shadow records instead of launching.
        activity.findViewById(R.id.btnPick).performClick();
        return shadowOf(activity);
    }

    @Test
    public void pickedPhotoOpensCrop() throws Exception {
        ShadowActivity main = pickFromGallery();
        // Recorded intents are taken in order, so the pick is read before its result is fed back.
        Intent pick = main.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri uri = Pictures.save(Pictures.solid(40, 30, Color.RED));
        // receiveResult calls onActivityResult with the request code the pick was started with.
        main.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = main.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The gallery URI must be passed on unchanged as imageUri.
        assertEquals(uri, crop.getParcelableExtra("imageUri"));
    }

    @Test
    public void cancelledOrEmptyPickOpensNothing() {
        ShadowActivity main = pickFromGallery();
        Intent pick = main.getNextStartedActivity();
        // Neither a cancel nor an OK result without a URI may start anything; both reuse the one
        // pick intent.
        main.receiveResult(pick, Activity.RESULT_CANCELED, null);
        main.receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(main.getNextStartedActivity());
    }

    @Test
    public void readyImageShowsSavedPicture() throws Exception {
        Uri uri = Pictures.save(Pictures.solid(40, 30, Color.BLUE));
        Intent intent = new Intent().putExtra(TAGS.SAVE_URI, uri);
        Ready_Image_Activity ready = Robolectric.buildActivity(Ready_Image_Activity.class, intent).setup().get();
        // shown returns the drawable's bitmap, so its width is the picture's 40 px and not the
        // view's.
        Bitmap shown = Pictures.shown(ready.findViewById(R.id.imgReady));
        assertEquals(40, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(20, 15));
    }
}
