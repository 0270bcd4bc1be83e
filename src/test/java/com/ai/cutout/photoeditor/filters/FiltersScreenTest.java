/*
 * Drives ApplyFilterActivity under Robolectric native graphics as a user would: opening it on the
 * bitmap in BitmapHolder, switching tool tabs, moving the shared slider, resetting one or all
 * tools, finishing with done or back, and filling the bottom ad slot. Each test opens a new
 * activity through open(), after setUp has reset the statics the activity reads. Assertions read
 * both the public fields holding each tool's value and the views, so a change to the slider
 * mapping or to what img_main shows surfaces here.
 */
package com.ai.cutout.photoeditor.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdManager;
import shared.BitmapHolder;

/** The filter screen: open, pick a tool, adjust, reset, done/back, bottom ad slot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersScreenTest {

    /**
     * The picture placed in BitmapHolder for each test; compared by identity to tell whether the
     * activity showed, kept or replaced it.
     */
    private Bitmap source;

    @Before
    public void setUp() {
        // bottomSlotFollowsTheAdSettings fills the AdManager prefs and sets StandIn.fill; clearing
        // the static instance and the flag here keeps that from reaching later tests.
        AdManager.instance = null;
        StandIn.fill = false;
        source = FiltersPictures.picture();
        BitmapHolder.bitmap = source;
    }

    private ApplyFilterActivity open() {
        ApplyFilterActivity a = Robolectric.buildActivity(ApplyFilterActivity.class).setup().get();
        // Drains what setup() left on the main looper so posted start-up work has run before a
        // test reads views.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Compares pixels, not drawable objects: the resources hand back their own drawable, so
     * identity could never match the icon shown.
     */
    private static boolean indicatorIs(ApplyFilterActivity a, int drawable) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.dIndicatorImg)).getDrawable()).getBitmap();
        return shown.sameAs(((BitmapDrawable) a.getResources().getDrawable(drawable)).getBitmap());
    }

    private static Bitmap shown(ApplyFilterActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_main)).getDrawable()).getBitmap();
    }

    @Test
    public void opensOnTheHeldBitmapWithBrightnessSelected() {
        ApplyFilterActivity a = open();
        // Opening shows the held bitmap itself, not a copy, while every slider is at its start.
        assertSame(source, shown(a));
        assertTrue(indicatorIs(a, R.drawable.brightness));
        assertEquals(50, ((SeekBar) a.findViewById(R.id.dFilterSeekBar)).getProgress());
        assertEquals(0, a.selectedTab);
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void tabLabelsFitOnOneLineAt360dp() {
        ApplyFilterActivity a = open();
        // The first child of each tab layout is its label; its text is the failure message, so a
        // wrapping label names itself.
        for (int id : new int[]{R.id.dBrightness, R.id.dContrast, R.id.dSaturation, R.id.dSharpness, R.id.dVignette, R.id.dFullReset}) {
            TextView label = (TextView) ((ViewGroup) a.findViewById(id)).getChildAt(0);
            assertEquals(label.getText().toString(), 1, label.getLineCount());
        }
    }

    @Test
    public void eachTabSelectsItsToolAndPutsTheSliderAtItsValue() {
        ApplyFilterActivity a = open();
        SeekBar bar = a.findViewById(R.id.dFilterSeekBar);
        // Each row is tab id, indicator icon, start progress; vignette starts at 75 and the others
        // at the midpoint 50, and row order must match selectedTab 0 to 4.
        int[][] tabs = {{R.id.dBrightness, R.drawable.brightness, 50}, {R.id.dContrast, R.drawable.o44, 50},
                {R.id.dSaturation, R.drawable.saturation, 50}, {R.id.dSharpness, R.drawable.sharpness, 50},
                {R.id.dVignette, R.drawable.vignette, 75}};
        for (int i = 0; i < tabs.length; i++) {
            click(a, tabs[i][0]);
            assertEquals(i, a.selectedTab);
            assertTrue("icon of tab " + i, indicatorIs(a, tabs[i][1]));
            assertEquals(tabs[i][2], bar.getProgress());
        }
        // Sharpness at 80 sets the field to 2.4; leaving for vignette and coming back restores 80,
        // so the slider shows each tool's own stored value, not its last position.
        click(a, R.id.dSharpness);
        bar.setProgress(80);
        assertEquals(2.4f, a.sharpness, 1e-4);
        click(a, R.id.dVignette);
        assertEquals(75, bar.getProgress());
        click(a, R.id.dSharpness);
        assertEquals(80, bar.getProgress());
    }

    @Test
    public void theSliderRendersFromTheSourceWithAllFiveValues() {
        ApplyFilterActivity a = open();
        SeekBar bar = a.findViewById(R.id.dFilterSeekBar);
        // Progress 55 gives brightness 0.1 and progress 100 gives contrast 2.0, both fitting (p -
        // 50) / 50 away from the neutral value.
        bar.setProgress(55);
        assertEquals(0.1f, a.brightness, 1e-4);
        click(a, R.id.dContrast);
        bar.setProgress(100);
        assertEquals(2.0f, a.contrast, 1e-4);
        assertSame(a.currentBitmap, shown(a));
        assertNotSame(source, a.currentBitmap);
        // Rendered from the untouched source with both values (brightness first, then contrast).
        int c = source.getPixel(30, 20);
        // Worked for the right-half red 70: 70 + 0.1 * 255 = 95.5 rounds to 96, then (96 - 127.5)
        // * 2 + 127.5 = 64.5 rounds to 65.
        int brighter = Math.round(Color.red(c) + a.brightness * 255);
        assertEquals(Math.round((brighter - 127.5f) * 2 + 127.5f), Color.red(a.currentBitmap.getPixel(30, 20)));
        // The source pixel is unchanged, so rendering wrote into a separate bitmap.
        assertEquals(Color.red(c), Color.red(source.getPixel(30, 20)));
    }

    @Test
    public void resetRestoresTheSelectedToolAndFullResetAllOfThem() {
        ApplyFilterActivity a = open();
        SeekBar bar = a.findViewById(R.id.dFilterSeekBar);
        // Brightness is selected at open, so progress 90 sets it to 0.8 before vignette is moved
        // to 10.
        bar.setProgress(90);
        click(a, R.id.dVignette);
        bar.setProgress(10);
        // Reset touches only the selected tool: vignette returns to 0.75 and progress 75 while
        // brightness stays 0.8 and the picture still differs from the source.
        click(a, R.id.dResetLayout);
        assertEquals(0.75f, a.vignette, 0);
        assertEquals(75, bar.getProgress());
        assertEquals(0.8f, a.brightness, 1e-4);
        assertFalse(source.sameAs(shown(a)));
        click(a, R.id.dSaturation);
        bar.setProgress(0);
        // Full reset returns every tool to its start and the slider to 50 even with saturation
        // selected, and the shown pixels equal the source again.
        click(a, R.id.dFullReset);
        assertEquals(0f, a.brightness, 0);
        assertEquals(1f, a.saturation, 0);
        assertEquals(50, bar.getProgress());
        assertTrue(source.sameAs(shown(a)));
    }

    @Test
    public void doneHandsTheRenderedResultBackAndBackFinishesWithNothing() throws InterruptedException {
        ApplyFilterActivity a = open();
        ((SeekBar) a.findViewById(R.id.dFilterSeekBar)).setProgress(100);
        // Progress 100 on the default brightness tab brightens the picture before done is pressed.
        click(a, R.id.dDone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finishing follows a render behind a dialog, so the looper is idled until isFinishing
        // turns true.
        FiltersPictures.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Done replaces the held bitmap with a new object matching currentBitmap, and its
        // right-half red must rise above the source's 70.
        assertNotSame(source, BitmapHolder.bitmap);
        assertTrue(BitmapHolder.bitmap.sameAs(a.currentBitmap));
        assertTrue(Color.red(BitmapHolder.bitmap.getPixel(30, 20)) > Color.red(source.getPixel(30, 20)));

        // Done replaced the holder, so the source is put back before opening the second screen.
        BitmapHolder.bitmap = source;
        ApplyFilterActivity b = open();
        click(b, R.id.dBack);
        assertTrue(b.isFinishing());
        // Back returns RESULT_CANCELED and leaves the held bitmap exactly as it was.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertSame(source, BitmapHolder.bitmap);
    }

    @Test
    public void bottomSlotFollowsTheAdSettings() {
        // adname google with filterrbottom set to adaptive, plus StandIn.fill, must put the AdView
        // as the container's first child and hide the advertisement text.
        AdManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit()
                .putString("adname", "google").putString("filterrbottom", "adaptive").commit();
        StandIn.fill = true;
        ApplyFilterActivity a = open();
        assertTrue(a.adViewContainer.getChildAt(0) instanceof AdView);
        assertSame(a.adView, a.adViewContainer.getChildAt(0));
        assertEquals(View.GONE, a.findViewById(R.id.dTextAdvertisment).getVisibility());

        // With adname none, the next screen hides the whole banner area.
        AdManager.getInstance(a).prefs.edit().putString("adname", "none").commit();
        ApplyFilterActivity b = open();
        assertEquals(View.GONE, b.findViewById(R.id.dAdBanner).getVisibility());
    }
}
