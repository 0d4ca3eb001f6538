/*
 * Tests ManSuitActivity under Robolectric, started with a 40x20 red PNG as EraseUri. They cover
 * the shirt list, whose 50 thumbnails match TAGS.suitImage and put that shirt in the suit view
 * when tapped. They also cover picking a background, which then shows alongside a blur bar that
 * blurs it on release. The last two tests cover the two-finger scale and rotate of the photo, and
 * Done saving a frame with the dragged photo into the app's Final folder before it opens
 * Ready_Image_Activity.
 */
package com.calvevex.mancausalshirtphotosuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvevex.mancausalshirtphotosuit.R;
import com.calvevex.mancausalshirtphotosuit.Utils.TAGS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ManSuitActivityTest {

    private ManSuitActivity start() throws Exception {
        Intent intent = new Intent().putExtra("EraseUri", Pictures.save(Pictures.solid(40, 20, Color.RED)));
        return Robolectric.buildActivity(ManSuitActivity.class, intent).setup().get();
    }

    /**
     * Centre colour, used to compare pictures of different sizes, such as a thumbnail and the full
     * shirt drawable.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int shirt(Activity activity, int index) {
        // Decodes the shirt drawable at this list index and returns its centre colour.
        return centre(BitmapFactory.decodeResource(activity.getResources(), TAGS.suitImage[index]));
    }

    @Test
    public void listShowsThumbnailsAndTapPutsShirtOn() throws Exception {
        ManSuitActivity suit = start();
        // Before any tap the suit view shows shirt 0.
        assertEquals(shirt(suit, 0), centre(Pictures.shown(suit.findViewById(R.id.imgSuitView))));
        RecyclerView list = (RecyclerView) suit.findViewById(R.id.horizontalListView);
        assertEquals(50, list.getAdapter().getItemCount());
        // Position 3 must already be laid out, or the view holder lookup returns null.
        View item = list.findViewHolderForAdapterPosition(3).itemView;
        // Thumbnails arrive after a delay, so each round advances the main looper by 100 ms and
        // sleeps 20 ms, for up to 100 rounds, until the item has a drawable.
        for (int i = 0; i < 100 && ((ImageView) item).getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(shirt(suit, 3), centre(Pictures.shown(item)));
        item.performClick();
        assertEquals(shirt(suit, 3), centre(Pictures.shown(suit.findViewById(R.id.imgSuitView))));
    }

    @Test
    public void pickedBackgroundShowsAndBlursOnRelease() throws Exception {
        ManSuitActivity suit = start();
        suit.findViewById(R.id.imgAddBg).performClick();
        Intent pick = shadowOf(suit).getNextStartedActivity();
        // A cancelled pick must leave the blur bar hidden.
        shadowOf(suit).receiveResult(pick, Activity.RESULT_CANCELED, null);
        View bar = suit.findViewById(R.id.blurSeekBar);
        assertEquals(View.GONE, bar.getVisibility());
        // A URI to a file that does not exist must also leave the bar hidden.
        shadowOf(suit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.png"))));
        assertEquals(View.GONE, bar.getVisibility());

        Bitmap stripes = Pictures.solid(80, 80, Color.WHITE);
        // Vertical stripes 4 px wide: columns where x % 8 is below 4 turn black and the rest stay
        // white, so (1,1) is black and (5,1) is white.
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 80 && x % 8 < 4; y++) {
                stripes.setPixel(x, y, Color.BLACK);
            }
        }
        shadowOf(suit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Pictures.save(stripes)));
        // Before any blur the background shows the stripes exactly.
        assertEquals(Color.BLACK, Pictures.shown(suit.findViewById(R.id.imgBackground)).getPixel(1, 1));
        assertEquals(Color.WHITE, Pictures.shown(suit.findViewById(R.id.imgBackground)).getPixel(5, 1));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Idling runs layout, so the bar has a width to place the touch in.
        shadowOf(Looper.getMainLooper()).idle();
        // The touch point is 40% along the track between the paddings; the down and up there move
        // the thumb and release it.
        float x = bar.getPaddingLeft() + 0.4f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        Pictures.touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        Pictures.touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        // Blurring mixes black and white columns, so the red channel at the formerly black (1,1)
        // must move from 0 to between 64 and 192.
        int grey = Color.red(Pictures.shown(suit.findViewById(R.id.imgBackground)).getPixel(1, 1));
        assertTrue("blurred to " + grey, grey > 64 && grey < 192);
    }

    private static void twoFingers(View view, int action, float x0, float y0, float x1, float y1) {
        // Builds one two-pointer event with only the second pointer's id set, to 1, and with the
        // given points as coordinates.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Both times are 0, both precisions are 1, and the other fields are zero.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void twoFingersScaleAndRotatePhoto() throws Exception {
        View photo = ((LinearLayout) start().findViewById(R.id.LayoutPhoto)).getChildAt(0);
        Pictures.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // The value shifted into the pointer index bits marks index 1 as the finger that went
        // down.
        twoFingers(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        // Twice as far apart and turned a quarter: the 40x20 photo becomes 40x80 about (20, 10).
        twoFingers(photo, MotionEvent.ACTION_MOVE, 20, -10, 20, 30);
        Bitmap shown = Pictures.draw(photo);
        // Starting at (10,10) and (30,10), the fingers are 20 px apart at 0 degrees; at (20,-10)
        // and (20,30) they are 40 px apart at 90 degrees. Scaling by 2 and turning clockwise about
        // (20,10) places the photo over x 0..40 and y -30..50, so (5,45) falls on it and (50,15)
        // lies to its right.
        assertEquals(Color.RED, shown.getPixel(5, 45));
        assertNotEquals(Color.RED, shown.getPixel(50, 15));
    }

    @Test
    public void doneSavesFrameWithPhotoWhereDraggedAndOpensReady() throws Exception {
        ManSuitActivity suit = start();
        View photo = ((LinearLayout) suit.findViewById(R.id.LayoutPhoto)).getChildAt(0);
        // Drags the photo 50 px right and 30 px down: a down at (10,10), a move to (60,40), then
        // an up there.
        Pictures.touch(photo, MotionEvent.ACTION_DOWN, 10, 10, 60, 40);
        Pictures.touch(photo, MotionEvent.ACTION_UP, 60, 40);
        suit.findViewById(R.id.btnDone).performClick();
        // Done must report the save with this exact toast text.
        assertEquals("Image Save Successfully", ShadowToast.getTextOfLatestToast());
        Intent ready = shadowOf(suit).getNextStartedActivity();
        assertEquals(Ready_Image_Activity.class.getName(), ready.getComponent().getClassName());
        Uri uri = ready.getParcelableExtra(TAGS.SAVE_URI);
        // The frame must sit directly in the Final subfolder of the app-named folder on external
        // storage.
        File folder = new File(Environment.getExternalStorageDirectory(), suit.getString(R.string.app_name) + "/Final");
        assertEquals(folder, new File(uri.getPath()).getParentFile());
        Bitmap frame = Pictures.load(uri);
        // After the drag, the photo's pixel at (20,10) lies at (70,40). The frame must show red
        // there and no red at (20,20), where the photo first lay.
        assertEquals(Color.RED, frame.getPixel(70, 40));
        assertNotEquals(Color.RED, frame.getPixel(20, 20));
    }
}
