/*
 * Drives BorderFeatherActivity, the feather-and-save screen, under Robolectric on a cut-out whose
 * inputs are static fields of EditAutoEraserActivity, set before launch. setUp writes the photo,
 * fills those statics and waits for the backdrop image to load. The tests then move the feather
 * seek bar, drag and pinch the image, or pick an action from the popup that dDone opens. A save
 * writes a PNG into a subfolder named after the app under the public Download folder, and the
 * helpers check that single file and the start of ListBGActivity.
 * BorderFeatherActivity.resultBitmap is a static that some tests null out to make a save size
 * fail.
 */
package com.ai.cutout.photoeditor.cropfeather;

import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.isRed;
import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.photo;
import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.waitFor;
import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;
import com.ai.cutout.photoeditor.eraser.EraserScreenTest;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.ads.AdManager;

/** Feather and save on a 200 x 160 photo whose cut-out is its red disc (radius 50). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFeatherSaveTest {
    /**
     * Kept so that a test can later drive pause, stop and destroy; activity is the instance it
     * built.
     */
    private ActivityController<BorderFeatherActivity> controller;
    private BorderFeatherActivity activity;

    @Before
    public void setUp() throws Exception {
        AdManager.instance = null;
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The activity takes its input from statics rather than from intent extras: the photo URI,
        // its size, the backdrop index and the cut-out.
        EditAutoEraserActivity.imageUri = Uri.fromFile(write(photo(200, 160, true), new File(dir, "photo.png"), Bitmap.CompressFormat.PNG));
        EditAutoEraserActivity.imageWidth = 200;
        EditAutoEraserActivity.imageHeight = 160;
        EditAutoEraserActivity.backgroundIndex = 3;
        // The cut-out is the red disc on a transparent ground, the same 200 x 160 as the photo,
        // with radius 50 around (100, 80).
        EditAutoEraserActivity.finalBitmap = photo(200, 160, false);
        // The ad name that the stand-in server ships: the ad row is hidden.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("adname", "none").commit();
        // visible() attaches the window so that views get laid out; the asserts on layout
        // positions need real bounds.
        controller = Robolectric.buildActivity(BorderFeatherActivity.class).setup().visible();
        activity = controller.get();
        // The backdrop is set asynchronously; waiting here keeps every test from starting before
        // it arrives.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.tbg_img)).getDrawable() != null);
    }

    private Bitmap shown() {
        // Assumes the main image holds a BitmapDrawable; a ClassCastException here means something
        // else was set.
        return ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
    }

    private void releaseSeekBar(int progress) {
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        seekBar.setProgress(progress);
        // setProgress only reaches onProgressChanged, so onStopTrackingTouch is called by hand to
        // run the handling on release, which the feather depends on.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    /** Opens the action sheet from dDone and clicks the row with the title. */
    private void chooseAction(String title) {
        activity.findViewById(R.id.dDone).performClick();
        // The action sheet is the latest popup window, and the rows are the direct children of its
        // content view.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // contentEquals compares characters with the CharSequence, so styled row text still
            // matches.
            if (row instanceof TextView && title.contentEquals(((TextView) row).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Waits for the backgrounds list and returns the one PNG saved under Download/<app_name>. */
    private Bitmap savedPng() throws Exception {
        // The backgrounds list starts only after the PNG is written on a worker, so the test waits
        // for that start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListBGActivity.class.getName(), next.getComponent().getClassName());
        return onlyPng();
    }

    private Bitmap onlyPng() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory("Download"), activity.getString(R.string.app_name)).listFiles();
        // Exactly one file must be in the folder, named Photo_ followed by digits.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Photo_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // Whatever size was saved, (2, 2) outside the disc must stay transparent in the PNG and
        // the centre must stay opaque red.
        assertEquals(0, Color.alpha(saved.getPixel(2, 2)));
        assertTrue(isRed(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        return saved;
    }

    @Test
    public void featherSoftensEdgeAndZeroShowsPlainCutout() throws Exception {
        assertSame(EditAutoEraserActivity.finalBitmap, shown());
        View area = activity.findViewById(R.id.main_rel);
        // The image area fills exactly the space between the top bar and the seek bar; the two bar
        // ids are looked up by name at run time.
        assertEquals(activity.findViewById(activity.getResources().getIdentifier("feather_top_bar", "id", activity.getPackageName())).getBottom(), area.getTop());
        assertEquals(activity.findViewById(activity.getResources().getIdentifier("feather_seek_bar", "id", activity.getPackageName())).getTop(), area.getBottom());
        assertTrue(area.getHeight() > 0 && activity.mainImage.isShown() && activity.mainImage.getHeight() > 0);
        // The eraser's backdrop 3 is tbg2.
        Bitmap backdrop = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.tbg_img)).getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.tbg2).getPixel(0, 0), backdrop.getPixel(5, 5));
        // Feather 6 takes effect on release and yields a new bitmap, which is also published in
        // resultBitmap.
        releaseSeekBar(6);
        waitFor(() -> shown() != EditAutoEraserActivity.finalBitmap);
        Bitmap feathered = shown();
        assertSame(BorderFeatherActivity.resultBitmap, feathered);
        assertTrue(isRed(feathered.getPixel(100, 80)));
        // The hard edge at radius 50 becomes a fade: half-way at 47, gone by 60.
        assertEquals(255, Color.alpha(EditAutoEraserActivity.finalBitmap.getPixel(147, 80)));
        // The bounds 40 and 220 leave room for the exact blur curve while ruling out both the hard
        // 255 and a full clearing.
        int edge = Color.alpha(feathered.getPixel(147, 80));
        assertTrue("alpha " + edge, edge > 40 && edge < 220);
        assertEquals(0, Color.alpha(feathered.getPixel(160, 80)));

        // Releasing at 0 shows the untouched cut-out object itself again, not a copy.
        releaseSeekBar(0);
        assertSame(EditAutoEraserActivity.finalBitmap, shown());

        long now = SystemClock.uptimeMillis();
        // A drag from (10, 10) to (40, 30) is a move of (+30, +20), and the image is translated by
        // the same amount.
        activity.mainImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.mainImage.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, activity.mainImage.getTranslationX(), 0.5f);
        assertEquals(20f, activity.mainImage.getTranslationY(), 0.5f);
        View image = activity.mainImage;
        // The pinch is centred on the moved image's centre, so doubling the span doubles the scale
        // while the translation stays at 30.
        EraserScreenTest.pinch((ViewGroup) image.getParent(), image.getLeft() + 30 + image.getWidth() / 2f,
                image.getTop() + 20 + image.getHeight() / 2f, 100, 200);
        assertEquals(2f, image.getScaleX(), 0.1f);
        assertEquals(30f, image.getTranslationX(), 0.5f);
    }

    @Test
    public void saveImageAtHighSizeWritesPngAndOpensBackgrounds() throws Exception {
        chooseAction("Save Image");
        Dialog sizes = ShadowDialog.getLatestDialog();
        TextView high = sizes.findViewById(R.id.btn_no);
        // The row's label ends with 120 x 96, three fifths of 200 x 160, and the saved PNG must
        // have that size.
        assertTrue(high.getText().toString().endsWith("120 x 96"));
        high.performClick();
        Bitmap saved = savedPng();
        assertEquals(120, saved.getWidth());
        assertEquals(96, saved.getHeight());
    }

    /** Offline, the PNG is still written but the backgrounds list does not open. */
    @Test
    public void saveImageOfflineWritesPngAndStays() throws Exception {
        // With no active network the activity treats the device as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        chooseAction("Save Image");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("please connect internet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Offline, the PNG is still written at 120 x 96.
        assertEquals(120, onlyPng().getWidth());
    }

    /** A size that fails shows the resolution error; its OK offers only the sizes not yet tried. */
    @Test
    public void failedSizeLeavesOnlyUntriedSizes() throws Exception {
        chooseAction("Save Image");
        // With no result bitmap, the size under btn_yes cannot be produced, and that brings up the
        // resolution error.
        BorderFeatherActivity.resultBitmap = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // ProgressDialog is itself an AlertDialog, so it has to be excluded, or the wait would
        // stop on the save's progress dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.resolution_error_title), shadowOf(error).getTitle().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the OK click posts, and that shows the size dialog again.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sizes = ShadowDialog.getLatestDialog();
        assertTrue(sizes.isShowing());
        // The failed size's row has lost its click listener while the other row keeps one; the
        // untried size then saves normally.
        assertFalse(sizes.findViewById(R.id.btn_yes).hasOnClickListeners());
        assertTrue(sizes.findViewById(R.id.btn_no).hasOnClickListeners());
        sizes.findViewById(R.id.btn_no).performClick();
        assertEquals(120, savedPng().getWidth());
    }

    /** Without a folder to save into, the dialog closes with a toast. */
    @Test
    public void saveWithoutItsFolderClosesTheDialog() throws Exception {
        // The folder's name links under a plain file, where no folder can be made.
        File blocker = new File(activity.getFilesDir(), "blocker");
        // blocker is a plain file, so the symlink's target blocker/folder can never be created,
        // and the app's folder cannot be made through the link.
        assertTrue(blocker.createNewFile());
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory("Download"),
                activity.getString(R.string.app_name)).toPath(), new File(blocker, "folder").toPath());
        chooseAction("Save Image");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        // Fetched right after the click, this is the save's progress dialog; the test waits for it
        // to close after the toast.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !progress.isShowing());
    }

    /** An image that cannot be read is tried once more and then given up. */
    @Test
    public void unreadableImageIsRetriedOnce() {
        EditAutoEraserActivity.imageUri = Uri.fromFile(new File(activity.getFilesDir(), "gone.png"));
        // stepDownDisabled set to false lets writePngFile try again, but the image URI points at a
        // file that was never written, so every read fails.
        activity.stepDownDisabled = false;
        // Called directly on the test thread, so saved can be checked as soon as it returns.
        activity.writePngFile(new File(activity.getFilesDir(), "out.png"), 1000);
        assertFalse(activity.saved);
    }

    /** At 0 the screen shows the editor's cut-out itself, which leaving must not recycle. */
    @Test
    public void leavingAtZeroKeepsTheEditorsCutout() {
        assertSame(EditAutoEraserActivity.finalBitmap, shown());
        // Running the full teardown covers whatever the activity frees when it is left.
        controller.pause().stop().destroy();
        assertFalse(EditAutoEraserActivity.finalBitmap.isRecycled());
    }

    /** Set Background saves at full size; a failed full size is retried at 90 %. */
    @Test
    public void setBackgroundRetriesAtNinetyPercent() throws Exception {
        // Nulling the result makes the full-size save fail, so the saved 180 x 144 is 90 % of 200
        // x 160; resultBitmap holds a bitmap again afterwards.
        BorderFeatherActivity.resultBitmap = null;
        chooseAction("Set Background");
        Bitmap saved = savedPng();
        assertEquals(180, saved.getWidth());
        assertEquals(144, saved.getHeight());
        assertNotNull(BorderFeatherActivity.resultBitmap);
    }
}
