/*
 * Drives the blur and colour-splash screens under Robolectric with native graphics, feeding each a
 * generated checkerboard photo. startWithPhoto writes the photo to the cache as a PNG and hands it
 * to startWith, which answers the screen's ACTION_PICK request with that file. stroke then sets
 * the brush and dispatches one touch gesture in view coordinates, and result reads the edited
 * bitmap back for pixel checks. setUp resets AdManager.instance and StandIn.fill before every
 * test, so each test starts from the same ad state.
 */
package com.ai.cutout.photoeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MyCreationActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;
import com.ai.cutout.photoeditor.blurdemo.blur.BulrImageActivity;
import com.ai.cutout.photoeditor.blurdemo.blur.MyTouchImageView;
import com.ai.cutout.photoeditor.colorsplash.ColorSplashImageActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.AdManager;

/** Blur and colour-splash screens (brush strokes, reset, save, ad slot). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensBrushTest {

    /**
     * Rebuilt in setUp for every test; edited results are compared with it both whole (sameAs) and
     * pixel by pixel.
     */
    Bitmap photo;

    @Before
    public void setUp() throws Exception {
        AdManager.instance = null;
        StandIn.fill = false;
        // A 200x100 red/blue 2-pixel checkerboard: any blur or grey changes every pixel.
        photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                // The division by 2 makes 2x2 blocks: at (50,50) 25+25=50 is even, so red; at
                // (52,50) 26+25=51 is odd, so blue. Any averaging wider than one block therefore
                // mixes both colours.
                photo.setPixel(x, y, (x / 2 + y / 2) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
    }

    /**
     * Runs the main looper's pending tasks, so work posted during start-up or result handling is
     * done before the assertions read the screen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * commit writes synchronously, so the value is in place before the next activity is built and
     * reads it.
     */
    static void prefs(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /** Starts the screen, checks it asks for a photo, and answers with the test photo. */
    <T extends Activity> T startWithPhoto(Class<T> cls) throws Exception {
        // Fixed name in the cache directory; each call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return startWith(cls, file);
    }

    <T extends Activity> T startWith(Class<T> cls, File file) {
        // setup() runs create, start and resume; the screen must already have asked for a pick, or
        // getNextStartedActivityForResult returns null and the .intent read fails.
        T activity = Robolectric.buildActivity(cls).setup().get();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK with the file Uri as data, the shape of an answer from a picker.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return activity;
    }

    /** A finger stroke from photo point (30,50) to (70,50); brush 32 view px (20 photo px at the fit scale 1.6). */
    static void stroke(Activity activity) {
        ((SeekBar) activity.findViewById(R.id.widthSeekBar)).setProgress(22);
        // Ties the slider mapping down: progress 22 must give a 32 px brush.
        assertEquals(32f, MyTouchImageView.brushSize, 0f);
        MyTouchImageView view = activity.findViewById(R.id.dTouchImageView);
        // fitMatrix is applied before the matrix is read, so the mapping is the fit scale. At 1.6,
        // the 200 px photo width spans 320 view px, and the 32 px brush covers 32/1.6 = 20 photo
        // px.
        view.fitMatrix();
        assertEquals(1.6f, view.matrix.mapRadius(1f), 0.001f);
        float[] p = {30, 50, 50, 50, 70, 50};
        // Converts the three photo points in place into view coordinates: p[0..1] is the down
        // point, p[2..3] the move, p[4..5] the lift.
        view.matrix.mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and meta state 0; only their positions matter to
        // the stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[4], p[5], 0));
    }

    static Bitmap result(Activity activity) {
        // The result is indexed with photo coordinates throughout, so it is at the photo's size.
        return ((MyTouchImageView) activity.findViewById(R.id.dTouchImageView)).getResult();
    }

    static boolean isGrey(int c) {
        // Grey means all three channels are equal; the pure red and blue of the photo both fail
        // this.
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    @Test
    public void blurStrokeBlursOnlyUnderBrushAndSaves() throws Exception {
        BulrImageActivity activity = startWithPhoto(BulrImageActivity.class);
        // Straight after loading, before any stroke, the result equals the photo.
        assertTrue(sameAsPhoto(result(activity)));
        stroke(activity);
        Bitmap result = result(activity);
        // Under the brush: a red/blue mix; above it and on the right half: the photo.
        int blurred = result.getPixel(50, 50);
        // (50,50) is red in the photo and lies mid-stroke; a nonzero blue channel there shows the
        // blur mixed in neighbouring blue blocks.
        assertTrue(Color.red(blurred) > 0 && Color.blue(blurred) > 0);
        // These points are 30 px above and below the stroke line, 20 px before its start and after
        // its end, and in the right half. All lie outside a 20 px brush run from x=30 to x=70, so
        // they must keep the photo's colour.
        for (int[] xy : new int[][]{{50, 20}, {50, 80}, {10, 50}, {90, 50}, {150, 50}}) {
            assertEquals(photo.getPixel(xy[0], xy[1]), result.getPixel(xy[0], xy[1]));
        }
        // The blurriness bar changes the blur under the strokes.
        ((SeekBar) activity.findViewById(R.id.blurrinessSeekBar)).setProgress(0);
        // Setting the bar to 0 must change the stroked pixel. Going back to 10 gives the identical
        // value, so the first stroke was blurred at level 10 and the blur under existing strokes
        // is recomputed when the bar moves.
        assertNotEquals(blurred, result(activity).getPixel(50, 50));
        ((SeekBar) activity.findViewById(R.id.blurrinessSeekBar)).setProgress(10);
        assertEquals(blurred, result(activity).getPixel(50, 50));

        // Reset drops all strokes, and the result is exactly the photo again.
        activity.findViewById(R.id.dResetBtn).performClick();
        assertTrue(sameAsPhoto(result(activity)));

        stroke(activity);
        // Done saves the edit and opens the share screen, passing the saved file's path as the
        // "path" extra.
        activity.findViewById(R.id.dDone).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        // The file lands in Download/<app name>.
        assertEquals(new File(android.os.Environment.getExternalStoragePublicDirectory("Download"),
                activity.getString(R.string.app_name)), saved.getParentFile());
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        // Exact equality at both a stroked and an untouched point requires the saved file to keep
        // the pixels unchanged.
        assertEquals(blurred, file.getPixel(50, 50));
        assertEquals(photo.getPixel(150, 50), file.getPixel(150, 50));

        // The saved picture is listed in My Creations.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = creations.findViewById(R.id.gallery_grid);
        // My Creations lists newest first, so the file just saved is item 0.
        assertEquals(Uri.fromFile(saved), grid.getAdapter().getItem(0));

        // Select image asks for a new pick; back finishes the screen.
        activity.findViewById(R.id.dSelectImage).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        activity.findViewById(R.id.dBack).performClick();
        assertTrue(activity.isFinishing());
    }

    boolean sameAsPhoto(Bitmap bitmap) {
        // sameAs compares size, config and every pixel.
        return bitmap.sameAs(photo);
    }

    @Test
    public void aPickedFileThatIsNoPictureGivesTheToastAndNoPhoto() throws Exception {
        // A text file that cannot be decoded as an image.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        BulrImageActivity activity = startWith(BulrImageActivity.class, text);
        // The screen shows this exact toast, stays open, and keeps photo null rather than loading
        // anything.
        assertEquals("Can't open this image.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(activity.photo);
    }

    @Test
    public void colourSplashStrokesBringColourBackAndGreyAgain() throws Exception {
        ColorSplashImageActivity activity = startWithPhoto(ColorSplashImageActivity.class);
        Bitmap result = result(activity);
        // The splash screen starts fully grey, both where the stroke will go and on the far right.
        assertTrue(isGrey(result.getPixel(50, 50)) && isGrey(result.getPixel(150, 50)));
        stroke(activity);
        result = result(activity);
        // Under the colour brush the original pixel comes back exactly: red at (50,50). Outside
        // the stroke it stays grey.
        assertEquals(photo.getPixel(50, 50), result.getPixel(50, 50));
        assertTrue(isGrey(result.getPixel(50, 20)) && isGrey(result.getPixel(150, 50)));

        // dGray switches the brush to grey, so stroking the same place greys it again.
        activity.findViewById(R.id.dGray).performClick();
        stroke(activity);
        assertTrue(isGrey(result(activity).getPixel(50, 50)));

        // After a colour stroke, reset returns to the all-grey start rather than to the last
        // stroke.
        activity.findViewById(R.id.dColor).performClick();
        stroke(activity);
        activity.findViewById(R.id.dResetBtn).performClick();
        assertTrue(isGrey(result(activity).getPixel(50, 50)));
    }

    @Test
    public void bottomSlotsReadTheirOwnKeys() throws Exception {
        // Each screen reads its own preference key: "none" under blureditbottom hides the blur
        // container, while "banner" under splasheditbottom puts an AdView first in the splash
        // container.
        StandIn.fill = true;
        prefs("blureditbottom", "none");
        prefs("splasheditbottom", "banner");
        Activity blur = Robolectric.buildActivity(BulrImageActivity.class).setup().get();
        Activity splash = Robolectric.buildActivity(ColorSplashImageActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, blur.findViewById(R.id.ad_view_container).getVisibility());
        ViewGroup splashSlot = splash.findViewById(R.id.ad_view_container);
        assertTrue(splashSlot.getChildAt(0) instanceof AdView);

        prefs("adname", "custom");
        // Cleared so the screens built next start without the earlier AdManager instance;
        // savePromo then stores one promo entry.
        AdManager.instance = null;
        ScreensShareTest.savePromo();
        blur = Robolectric.buildActivity(BulrImageActivity.class).setup().get();
        idle();
        // With adname "custom" and a saved promo, the custom layout shows. With "none", the banner
        // is hidden.
        assertEquals(View.VISIBLE, blur.findViewById(R.id.dCustomLayout).getVisibility());
        prefs("adname", "none");
        AdManager.instance = null;
        splash = Robolectric.buildActivity(ColorSplashImageActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, splash.findViewById(R.id.dAdBanner).getVisibility());
    }
}
