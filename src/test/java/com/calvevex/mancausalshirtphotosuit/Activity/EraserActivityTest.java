/*
 * Checks EraserActivity under Robolectric. eraseCentre passes a 100x100 blue crop as PNG bytes
 * under CropUri, sets the brush radius on the seek bar and taps the middle of the eraser view. The
 * tests then read back what the view draws. They also check that Done without storage permissions
 * only requests them, and that with both granted Done saves the erased picture in the app's Crop
 * folder and opens ManSuitActivity with its file URI under EraseUri.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {

    /** Starts the screen with a 100x100 blue crop, sets the brush, and touches the crop's centre. */
    private EraserActivity eraseCentre(int radius) {
        Intent intent = new Intent().putExtra("CropUri", Function.ConvertByteArray(Pictures.solid(100, 100, Color.BLUE)));
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        ((SeekBar) eraser.findViewById(R.id.seekBar)).setProgress(radius);
        View view = eraserView(eraser);
        // One tap at the view's centre, after the seek bar has set the brush radius.
        Pictures.touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        Pictures.touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        return eraser;
    }

    private View eraserView(EraserActivity eraser) {
        // The eraser view is the first child of the main layout.
        return ((RelativeLayout) eraser.findViewById(R.id.MainLayout)).getChildAt(0);
    }

    /** The pixel at (dx, dy) from the centre of what the view draws. */
    private int pixel(Bitmap shown, int dx, int dy) {
        // Offsets are taken from the bitmap's centre, so (0,0) is the middle of the erased dot
        // when the crop is drawn centred.
        return shown.getPixel(shown.getWidth() / 2 + dx, shown.getHeight() / 2 + dy);
    }

    @Test
    public void touchErasesCircleOfSeekBarRadius() {
        // At radius 25, the centre and a point 15 px right are cleared, while (45,45), about 64 px
        // away, keeps its blue.
        Bitmap wide = Pictures.draw(eraserView(eraseCentre(25)));
        assertEquals(Color.TRANSPARENT, pixel(wide, 0, 0));
        assertEquals(Color.TRANSPARENT, pixel(wide, 15, 0));
        assertEquals(Color.BLUE, pixel(wide, 45, 45));

        // At radius 5, a point 15 px right lies outside the dot and stays blue.
        Bitmap small = Pictures.draw(eraserView(eraseCentre(5)));
        assertEquals(Color.TRANSPARENT, pixel(small, 0, 0));
        assertEquals(Color.BLUE, pixel(small, 15, 0));
    }

    @Test
    public void doneWithoutPermissionAsksAndOpensNothing() {
        EraserActivity eraser = eraseCentre(25);
        eraser.findViewById(R.id.btnDone).performClick();
        // A recorded permission request shows that Done asked for permissions.
        assertNotNull(shadowOf(eraser).getLastRequestedPermission());
        Intent next;
        // Only permission-request intents may have been started; any other intent fails the test.
        while ((next = shadowOf(eraser).getNextStartedActivity()) != null) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        }
    }

    @Test
    public void doneSavesErasedPictureAndOpensSuit() {
        EraserActivity eraser = eraseCentre(25);
        // With both storage permissions granted, Done can go on to save.
        shadowOf(eraser.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        eraser.findViewById(R.id.btnDone).performClick();
        Intent suit = shadowOf(eraser).getNextStartedActivity();
        assertEquals(ManSuitActivity.class.getName(), suit.getComponent().getClassName());
        Uri uri = suit.getParcelableExtra("EraseUri");
        // The saved file must sit directly in the Crop subfolder of the app-named folder on
        // external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), eraser.getString(R.string.app_name) + "/Crop");
        assertEquals(folder, new File(uri.getPath()).getParentFile());
        Bitmap saved = Pictures.load(uri);
        // The saved picture keeps the erased centre and the blue at (45,45).
        assertEquals(Color.TRANSPARENT, pixel(saved, 0, 0));
        assertEquals(Color.BLUE, pixel(saved, 45, 45));
        // The top-left corner of the saved picture must also be transparent.
        assertEquals(Color.TRANSPARENT, saved.getPixel(0, 0));
    }
}
