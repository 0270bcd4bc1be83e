/*
 * Checks under Robolectric native graphics that each filter tool in ApplyFilterActivity, moved off
 * its start value, changes the shared test picture in the expected direction. It also checks that
 * CutoutTask shows a dialog, renders on a worker and puts an equal-pixel copy on its ImageView.
 * The activity takes its input from BitmapHolder.bitmap, so that static is set before the activity
 * is built. adjusted() does a full reset before each tool, so every check measures one tool alone
 * against the untouched source.
 */
package com.ai.cutout.photoeditor.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.photoedit.CutoutTask;
import shared.BitmapHolder;

/** Each tool at a non-start value changes the pixels the way its name says; CutoutTask renders and shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersPixelTest {

    /**
     * Runs everything queued on the main looper, so work posted by clicks and slider changes has
     * finished before the picture is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture after the tool on the given tab is put at the given slider position. */
    private static Bitmap adjusted(ApplyFilterActivity a, int tab, int progress) {
        // Full reset first so the tool under test is the only one away from its start; without it,
        // earlier checks in the same activity would add up.
        a.findViewById(R.id.dFullReset).performClick();
        a.findViewById(tab).performClick();
        ((SeekBar) a.findViewById(R.id.dFilterSeekBar)).setProgress(progress);
        idle();
        // Reads what img_main displays rather than a field, so the check covers what the user
        // sees.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_main)).getDrawable()).getBitmap();
    }

    /**
     * Gap between the largest and smallest channel, a measure of saturation; for the left colour
     * rgb(170,110,60) it is 170 - 60 = 110.
     */
    private static int spread(int c) {
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
                - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    /**
     * Sum over channels of the distance from mid grey, doubled to stay integer: for
     * rgb(170,110,60) it is 85 + 35 + 135 = 255. More contrast pushes channels away from 127.5 and
     * raises it.
     */
    private static int fromGrey(int c) {
        return Math.abs(Color.red(c) * 2 - 255) + Math.abs(Color.green(c) * 2 - 255) + Math.abs(Color.blue(c) * 2 - 255);
    }

    @Test
    public void eachToolChangesThePixelsTheWayItsNameSays() {
        Bitmap src = FiltersPictures.picture();
        BitmapHolder.bitmap = src;
        ApplyFilterActivity a = Robolectric.buildActivity(ApplyFilterActivity.class).setup().get();
        // (10,20) lies in the left half and (30,20) in the right, each ten pixels from the colour
        // edge at x = 20.
        int left = src.getPixel(10, 20);
        int right = src.getPixel(30, 20);

        // Brightness, contrast and saturation use one formula both ways: one value each.
        Bitmap b = adjusted(a, R.id.dBrightness, 80);
        // Left luminance is about 36.1 + 78.7 + 4.3 = 119.1, so progress 80 must lift it past
        // about 169.1.
        assertTrue(FiltersPictures.luminance(b.getPixel(10, 20)) > FiltersPictures.luminance(left) + 50);

        b = adjusted(a, R.id.dContrast, 90);
        assertTrue(fromGrey(b.getPixel(10, 20)) > fromGrey(left));

        b = adjusted(a, R.id.dSaturation, 10);
        // The spread must fall below 55 while luminance stays within 2, so the colour moves toward
        // grey without changing brightness.
        assertTrue(spread(b.getPixel(10, 20)) < spread(left) / 2);
        assertEquals(FiltersPictures.luminance(left), FiltersPictures.luminance(b.getPixel(10, 20)), 2);

        b = adjusted(a, R.id.dSharpness, 100);
        // The source steps by 170 - 70 = 100 in red between x = 19 and x = 20; sharpening must
        // widen that step while the flat pixel at (10,20) stays exactly the same.
        int edge = Color.red(b.getPixel(19, 20)) - Color.red(b.getPixel(20, 20));
        assertTrue(edge > Color.red(left) - Color.red(right));
        assertEquals(left, b.getPixel(10, 20));
        // Negative sharpness is its own branch (a softer amount): it blurs the edge.
        b = adjusted(a, R.id.dSharpness, 0);
        assertTrue(Color.red(b.getPixel(19, 20)) - Color.red(b.getPixel(20, 20)) < Color.red(left) - Color.red(right));

        b = adjusted(a, R.id.dVignette, 20);
        // At progress 20 the corner must drop below half the source luminance, while (20,20), a
        // right-half pixel at the centre, keeps its source colour.
        assertTrue(FiltersPictures.luminance(b.getPixel(0, 0)) < FiltersPictures.luminance(left) / 2);
        assertEquals(right, b.getPixel(20, 20));

        // Every tool back at its start value: the pixels are the source's.
        a.findViewById(R.id.dFullReset).performClick();
        // Same pixels but a different object: the reset renders a new bitmap instead of handing
        // back src.
        assertTrue(src.sameAs(a.currentBitmap));
        assertNotSame(src, a.currentBitmap);
    }

    @Test
    public void cutoutTaskRendersBehindTheDialogAndShowsTheResult() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        Bitmap src = FiltersPictures.picture();
        new CutoutTask(activity, src, view).execute();
        // Read before the looper runs, so the dialog must be shown synchronously by execute().
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // FiltersPictures.waitFor keeps idling the main looper so the worker's result can be
        // delivered to the view.
        FiltersPictures.waitFor(() -> view.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The shown bitmap is a new object with the source's pixels, and by then the dialog has
        // been dismissed.
        assertNotSame(src, shown);
        assertTrue(src.sameAs(shown));
        assertFalse(dialog.isShowing());
    }
}
