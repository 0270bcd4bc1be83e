/*
 * Exercises EditAutoEraserActivity, the manual eraser, on a photo and cut-out built in the test:
 * import, erase, restore, auto fill, lasso, zoom, backdrops, undo and redo, and the hand-off to
 * BorderFeatherActivity. Tests make the files with photo, cutOutFile and save, start the activity
 * with the cut-out path as SELECTED_IMAGE and the photo as intent data, then run the start delay
 * and wait for eraserView. Positions given in photo pixels go through vx and vy into the eraser's
 * work bitmap. stroke turns them into touch events and draws a frame after each one, so that the
 * view commits the stroke. Static fields of the activity, such as imageWidth, backgroundIndex and
 * finalBitmap, carry results between screens and are read directly, and pinch is public and also
 * used by CropFeatherSaveTest.
 */
package com.ai.cutout.photoeditor.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.photoedit.BitmapHelper;
import app.photoedit.BitmapUtils;
import editor.eraser.EraserCanvasView;

/**
 * The eraser screen on a photo the test makes: 160x120 blue, a red block (x 20..79, y 20..99)
 * beside a lighter red block (x 80..139). The cut-out is the photo with the blue made transparent.
 * Positions below are in photo pixels and mapped to the editor's fitted, padded bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserScreenTest {
    /**
     * Exact ARGB values: cutOutFile matches BLUE by equality, and RED2 is 40 above RED in the red
     * channel (240 against 200), which the threshold test relies on.
     */
    static final int BLUE = 0xFF0000FF, RED = 0xFFC80000, RED2 = 0xFFF00000;

    @Before
    public void reset() throws Exception {
        // Clears the static ad manager so that no instance from an earlier test carries over.
        AdManager.instance = null;
        // The native runtime sets up its JNI class table on the first file-descriptor decode and
        // aborts when two threads do that at once, as the import's two decodes would: do it here.
        BitmapUtils.readBounds(RuntimeEnvironment.getApplication(), Uri.fromFile(save(photo(), "photo.png")));
    }

    /**
     * Each call returns a new mutable bitmap, so callers may change its pixels.
     */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(BLUE);
        Paint p = new Paint();
        p.setColor(RED);
        c.drawRect(20, 20, 80, 100, p);
        p.setColor(RED2);
        c.drawRect(80, 20, 140, 100, p);
        return b;
    }

    static File save(Bitmap b, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so decoded pixels equal the drawn colours and the pixel asserts can
            // compare exactly.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static File cutOutFile() throws Exception {
        Bitmap cut = photo();
        // Only pixels exactly equal to BLUE become 0, transparent black; the rectangles have
        // integer edges, so both red blocks keep all their pixels.
        int[] px = new int[160 * 120];
        cut.getPixels(px, 0, 160, 0, 0, 160, 120);
        for (int i = 0; i < px.length; i++) {
            if (px[i] == BLUE) px[i] = 0;
        }
        cut.setPixels(px, 0, 160, 0, 0, 160, 120);
        return save(cut, "cut.png");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 20 s. Each pass idles the main looper so that results posted from workers
        // run, then sleeps 20 ms to let the workers move on.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            Thread.sleep(20);
        }
    }

    static EditAutoEraserActivity start(Intent intent) {
        // setup runs create through resume; the import itself waits for a delayed post.
        return Robolectric.buildActivity(EditAutoEraserActivity.class, intent).setup().get();
    }

    static Intent eraserIntent(String selected, Uri data) {
        return new Intent(RuntimeEnvironment.getApplication(), EditAutoEraserActivity.class)
                .putExtra("SELECTED_IMAGE", selected).setData(data);
    }

    /** Runs the 1 s start delay and waits for the import dialog to close. */
    static EditAutoEraserActivity imported(Intent intent) throws Exception {
        EditAutoEraserActivity a = start(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A failed import finishes the activity instead of building eraserView, so either outcome
        // ends the wait.
        waitFor(() -> a.eraserView != null || a.isFinishing());
        return a;
    }

    static EditAutoEraserActivity autoCut() throws Exception {
        return imported(eraserIntent(cutOutFile().getPath(), Uri.fromFile(save(photo(), "photo.png"))));
    }

    static int pad() {
        // Padding of 42 dp added on each side of the fitted image, converted at the test device's
        // density.
        return BitmapHelper.dpToPx(RuntimeEnvironment.getApplication(), 42);
    }

    static float vx(EditAutoEraserActivity a, float x) {
        // s maps the padded width onto the work bitmap. For example, with imageWidth 320, pad 42
        // and a work bitmap 404 wide, s is 1 and photo x 50 lands at 50 * 2 + 42 = 142.
        float s = a.eraserView.workBitmap.getWidth() / (float) (EditAutoEraserActivity.imageWidth + 2 * pad());
        return (x * EditAutoEraserActivity.imageWidth / 160f + pad()) * s;
    }

    static float vy(EditAutoEraserActivity a, float y) {
        float s = a.eraserView.workBitmap.getHeight() / (float) (EditAutoEraserActivity.imageHeight + 2 * pad());
        // The same mapping vertically, with the photo's 120 rows scaled to imageHeight.
        return (y * EditAutoEraserActivity.imageHeight / 120f + pad()) * s;
    }

    static int pixel(EditAutoEraserActivity a, float x, float y) {
        // The truncating casts pick the pixel that contains the mapped point.
        return a.eraserView.workBitmap.getPixel((int) vx(a, x), (int) vy(a, y));
    }

    static void touch(View v, int action, float x, float y) {
        // Event times are 0, and the event is recycled after dispatch because dispatchTouchEvent
        // handles it before returning.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One screen frame of the eraser: onDraw puts the pending stroke into the bitmap. */
    static void frame(View v) {
        // The 4 x 4 target only gives onDraw a canvas; what the tests read is the view's own work
        // bitmap.
        v.draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    /** A finger path over photo points (x, y pairs), lowered by the eraser's offset. */
    static void stroke(EditAutoEraserActivity a, float... xy) {
        EraserCanvasView v = a.eraserView;
        frame(v);
        float x = 0, y = 0;
        for (int i = 0; i < xy.length; i += 2) {
            x = vx(a, xy[i]);
            // The eraser acts offsetPx above the finger, so the finger is placed that much lower
            // to hit the photo point.
            y = vy(a, xy[i + 1]) + v.offsetPx;
            // The first pair is DOWN and the rest are MOVE; a single pair makes a tap, with DOWN
            // and UP at the same point.
            touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            frame(v);
        }
        // UP at the last point, then a frame to commit the end of the stroke.
        touch(v, MotionEvent.ACTION_UP, x, y);
        frame(v);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work a click posts, such as mode changes and toasts.
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean clear(int color) {
        return Color.alpha(color) == 0;
    }

    @Test
    public void importFitsAndPadsTheCutOutAndBuildsTheEditor() throws Exception {
        // Under the "none" ad name the ad row is hidden and the tool bar goes to the bottom.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("adname", "none").commit();
        EditAutoEraserActivity a = start(eraserIntent(cutOutFile().getPath(), Uri.fromFile(save(photo(), "photo.png"))));
        // Before the import every button but back only warns.
        int[] ids = {R.id.erase_btn_rel, R.id.auto_btn_rel, R.id.lasso_btn_rel, R.id.restore_btn_rel,
                R.id.zoom_btn_rel, R.id.btn_brush, R.id.btn_bg, R.id.dDone};
        // Before the import each of these buttons only warns, one toast per button.
        for (int id : ids) click(a, id);
        assertEquals(ids.length, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.import_img_warning), ShadowToast.getTextOfLatestToast());
        click(a, R.id.dBack);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        // btn_no keeps the user on the screen and dismisses the leave dialog.
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(leave.isShowing());

        // Runs the import delay only now, after the checks made before the import.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> a.eraserView != null);
        // 160x120 fills the drawing area's width, then 42 dp on each side is added and fitted again.
        int w = a.screenWidth, h = a.usableHeight;
        // For example, a 1080 x 1500 drawing area gives min(6.75, 12.5) = 6.75 and a 1080 x 810
        // image; the padded size is then fitted again with fit2.
        float fit = Math.min(w / 160f, h / 120f);
        assertEquals(Math.round(160 * fit), EditAutoEraserActivity.imageWidth);
        assertEquals(Math.round(120 * fit), EditAutoEraserActivity.imageHeight);
        Bitmap shown = a.eraserView.workBitmap;
        float fit2 = Math.min(w / (float) (EditAutoEraserActivity.imageWidth + 2 * pad()),
                h / (float) (EditAutoEraserActivity.imageHeight + 2 * pad()));
        assertEquals(Math.round((EditAutoEraserActivity.imageWidth + 2 * pad()) * fit2), shown.getWidth());
        // The block centres keep their exact colours, while the photo's blue ground at (5, 5) and
        // the padding at (1, 1) are transparent.
        assertEquals(RED, pixel(a, 50, 60));
        assertEquals(RED2, pixel(a, 110, 60));
        assertTrue(clear(pixel(a, 5, 5)));
        assertTrue(clear(shown.getPixel(1, 1)));
        // The editor sits in main_rel over the backdrop, with the magnifier over both.
        assertEquals(a.eraserView.getParent(), a.mainLayout);
        assertEquals(a.gestureHelper.getParent(), a.findViewById(R.id.main_rel_parent));
        assertEquals(a.sourceBitmap.getWidth(), EditAutoEraserActivity.imageWidth);
        assertEquals(225 - 150, a.eraserView.getOffset());
        View area = a.findViewById(R.id.main_rel_parent);
        // Under the "none" ad name the banner is gone.
        assertEquals(View.GONE, a.findViewById(R.id.dAdBanner).getVisibility());
        assertEquals(a.findViewById(a.getResources().getIdentifier("eraser_top_bar", "id", a.getPackageName())).getBottom(), area.getTop());
        assertEquals(a.findViewById(a.getResources().getIdentifier("eraser_tool_bar", "id", a.getPackageName())).getTop(), area.getBottom());
        assertTrue(area.getHeight() > 0 && a.eraserView.isShown() && a.eraserView.getHeight() > 0);
    }

    @Test
    public void aFailedImportShowsTheErrorAndFinishes() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        EditAutoEraserActivity a = imported(eraserIntent(missing.getPath(), Uri.fromFile(missing)));
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraseUndoRedoRestoreAndBrushShape() throws Exception {
        EditAutoEraserActivity a = autoCut();
        click(a, R.id.erase_btn_rel);
        assertEquals(a.getString(R.string.erase), text(a, R.id.dTitle));
        stroke(a, 30, 60, 50, 60, 70, 60);
        // The brush clears around y 60 but not at y 40, 20 photo pixels away.
        assertTrue(clear(pixel(a, 50, 60)));
        assertEquals(RED, pixel(a, 50, 40));
        // One stroke is one undo step, and the counter text and the button state follow it.
        assertEquals("1", text(a, R.id.txt_undo));
        assertTrue(a.undoButton.isEnabled());

        click(a, R.id.btn_undo);
        // Undo completes asynchronously, so the test waits for the counter.
        waitFor(() -> "0".equals(text(a, R.id.txt_undo)));
        assertEquals(RED, pixel(a, 50, 60));
        assertEquals("1", text(a, R.id.txt_redo));
        // After the only undo there is nothing left to undo, so the undo button is disabled.
        assertFalse(a.undoButton.isEnabled());
        click(a, R.id.btn_redo);
        waitFor(() -> "0".equals(text(a, R.id.txt_redo)));
        assertTrue(clear(pixel(a, 50, 60)));
        assertEquals("1", text(a, R.id.txt_undo));
        // Likewise, after the only redo the redo button is disabled.
        assertFalse(a.redoButton.isEnabled());

        // Restore paints the photo back, the erased red and the blue that the cut-out dropped.
        click(a, R.id.restore_btn_rel);
        stroke(a, 30, 60, 50, 60, 70, 60);
        // y 110 lies below both blocks, on the ground that the cut-out dropped; restoring there
        // brings BLUE back from the photo.
        stroke(a, 60, 110, 100, 110);
        assertEquals(RED, pixel(a, 50, 60));
        assertEquals(BLUE, pixel(a, 80, 110));
        // Three steps: the erase brought back by redo and the two restore strokes.
        assertEquals("3", text(a, R.id.txt_undo));

        // A square brush tap clears the corner that a round brush of the same size misses.
        click(a, R.id.erase_btn_rel);
        click(a, R.id.btn_brush);
        assertTrue(a.eraserView.squareBrush);
        EraserCanvasView v = a.eraserView;
        // A point brushSize / 2 - 2 from the centre on both axes is inside a square of side
        // brushSize. At about 1.41 times that distance it is outside a circle of radius brushSize
        // / 2 once the brush is wider than about 14 px.
        float cx = vx(a, 110), cy = vy(a, 60), corner = v.brushSize / 2f - 2;
        frame(v);
        // The tap is given in view coordinates: photo point (110, 60), with the offset added.
        touch(v, MotionEvent.ACTION_DOWN, cx, cy + v.offsetPx);
        frame(v);
        touch(v, MotionEvent.ACTION_UP, cx, cy + v.offsetPx);
        assertTrue(clear(v.workBitmap.getPixel((int) (cx + corner), (int) (cy + corner))));
        // A second click switches back to the round brush.
        click(a, R.id.btn_brush);
        assertFalse(a.eraserView.squareBrush);
    }

    @Test
    public void autoFillsLikeColourAndTheThresholdReleaseRerunsIt() throws Exception {
        EditAutoEraserActivity a = autoCut();
        click(a, R.id.auto_btn_rel);
        // Auto mode shows the threshold controls.
        assertEquals(View.VISIBLE, a.thresholdLayout.getVisibility());
        stroke(a, 50, 60);
        // The fill runs off the main thread, and magicBusy stays true until it is done.
        waitFor(() -> !a.eraserView.magicBusy);
        assertTrue(clear(pixel(a, 50, 60)));
        // (22, 97), near the red block's corner, is cleared too: the fill spreads through the
        // whole block of like colour, while the lighter red next to it stays.
        assertTrue(clear(pixel(a, 22, 97)));
        assertEquals(RED2, pixel(a, 110, 60));

        // Threshold 10 + 40 = 50 now takes in the lighter red (40 away) from the kept copy.
        SeekBar threshold = a.thresholdSeekBar;
        threshold.setProgress(40);
        // Setting the progress and then calling onStopTrackingTouch by hand reruns the fill with
        // the new threshold.
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        waitFor(() -> !a.eraserView.magicBusy);
        assertEquals(50, a.eraserView.threshold);
        assertTrue(clear(pixel(a, 110, 60)));
        // The first tap point is still clear after the rerun.
        assertTrue(clear(pixel(a, 50, 60)));
    }

    @Test
    public void autoFillStartsOnTheTappedRowAndStaysInsideTheImage() throws Exception {
        EditAutoEraserActivity a = autoCut();
        click(a, R.id.auto_btn_rel);
        EraserCanvasView v = a.eraserView;
        // Red from row 10 to the last row and from column 10 to the last column, white elsewhere.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(RED);
        c.drawRect(10, 10, 60, 40, p);
        // The touches below use this bitmap's pixel coordinates plus the offset.
        v.setImageBitmap(b);
        touch(v, MotionEvent.ACTION_DOWN, 30, 10 + v.offsetPx);
        touch(v, MotionEvent.ACTION_UP, 30, 10 + v.offsetPx);
        waitFor(() -> !v.magicBusy);
        // Row 10, the first red row and the one tapped, is filled, and so is the last pixel (59,
        // 39), so the fill reaches the image edges; the white row 9 and column 5 stay.
        assertTrue(clear(v.workBitmap.getPixel(30, 10)));
        assertTrue(clear(v.workBitmap.getPixel(59, 39)));
        assertEquals(Color.WHITE, v.workBitmap.getPixel(30, 9));
        assertEquals(Color.WHITE, v.workBitmap.getPixel(5, 20));
    }

    @Test
    public void lassoCutsInsideThenOutsideAsOneStep() throws Exception {
        EditAutoEraserActivity a = autoCut();
        click(a, R.id.lasso_btn_rel);
        click(a, R.id.inside_cut_lay);
        // Cutting before any path exists only warns.
        assertEquals(a.getString(R.string.warn_draw_path), ShadowToast.getTextOfLatestToast());

        // Draws a closed square from (30, 30) to (70, 90) around the middle of the red block.
        stroke(a, 30, 30, 70, 30, 70, 90, 30, 90);
        idle();
        // While a path is drawn the offset slider is hidden, and a cut shows it again.
        assertEquals(View.GONE, a.offsetSeekBarLayout.getVisibility());
        click(a, R.id.inside_cut_lay);
        assertEquals(View.VISIBLE, a.offsetSeekBarLayout.getVisibility());
        // The inside cut clears within the path and leaves the lighter block outside it untouched.
        assertTrue(clear(pixel(a, 50, 60)));
        assertEquals(RED2, pixel(a, 110, 60));
        // The outside cut brings the inside back and clears everything outside, including (25, 60)
        // at the red block's edge; the undo counter still reads 1.
        click(a, R.id.outside_cut_lay);
        assertEquals(RED, pixel(a, 50, 60));
        assertTrue(clear(pixel(a, 110, 60)));
        assertTrue(clear(pixel(a, 25, 60)));
        assertEquals("1", text(a, R.id.txt_undo));
    }

    @Test
    public void zoomPansAndPinchesAndSlidersBackdropsAndBack() throws Exception {
        EditAutoEraserActivity a = autoCut();
        click(a, R.id.zoom_btn_rel);
        View main = a.mainLayout;
        // In zoom mode a drag on mainLayout of (+30, +20) translates the layout by the same
        // amount.
        touch(main, MotionEvent.ACTION_DOWN, 50, 50);
        touch(main, MotionEvent.ACTION_MOVE, 80, 70);
        touch(main, MotionEvent.ACTION_UP, 80, 70);
        assertEquals(30f, main.getTranslationX(), 0.01f);
        assertEquals(20f, main.getTranslationY(), 0.01f);
        ViewGroup parent = (ViewGroup) main.getParent();
        // The centre of the moved layout in parent coordinates, so the pinches scale about it
        // without shifting it.
        float cx = main.getLeft() + main.getTranslationX() + main.getWidth() / 2f;
        float cy = main.getTop() + main.getTranslationY() + main.getHeight() / 2f;
        pinch(parent, cx, cy, 100, 200);
        assertEquals(2f, main.getScaleX(), 0.1f);
        // Spreading from 100 to 2000 would multiply the scale by 20, to 40, but the scale stops at
        // 8.
        pinch(parent, cx, cy, 100, 2000);
        assertEquals(8f, main.getScaleX(), 0.01f);

        click(a, R.id.erase_btn_rel);
        // Fixes two slider mappings: offset progress 200 gives an offset of 50, and radius
        // progress 10 gives a brush of 12 dp.
        a.offsetSeekBar.setProgress(200);
        assertEquals(50, a.eraserView.getOffset());
        a.radiusSeekBar.setProgress(10);
        assertEquals(BitmapHelper.dpToPx(a, 12), a.eraserView.unscaledBrushSize);

        int[] tiles = {R.drawable.tbg1, R.drawable.tbg2, R.drawable.tbg3, R.drawable.tbg4, R.drawable.tbg5, R.drawable.tbg};
        for (int k = 0; k < 6; k++) {
            // Each click moves the index from 2 up to 6 and then wraps to 1; tiles lists the
            // drawable expected after each click in that order, compared at (16, 16).
            click(a, R.id.btn_bg);
            assertEquals(k == 5 ? 1 : k + 2, EditAutoEraserActivity.backgroundIndex);
            Bitmap tile = android.graphics.BitmapFactory.decodeResource(a.getResources(), tiles[k]);
            assertEquals(tile.getPixel(16, 16), EditAutoEraserActivity.backgroundBitmap.getPixel(16, 16));
        }

        click(a, R.id.dBack);
        // btn_yes confirms leaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Two fingers on a level line through (cx, cy) of the parent spread from one span to another in
     * ten moves; the parent hands them on in the coordinates of the view under them.
     */
    public static void pinch(ViewGroup parent, float cx, float cy, float from, float to) {
        touch(parent, MotionEvent.ACTION_DOWN, cx - from / 2, cy);
        // POINTER_DOWN with pointer index 1 in the action's index bits marks the second finger as
        // the one going down.
        parent.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - from / 2, cx + from / 2, cy));
        for (int k = 1; k <= 10; k++) {
            // Linear steps of the span: from 100 to 200, step 5 gives 150 and step 10 gives 200.
            float span = from + (to - from) * k / 10;
            parent.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, cx - span / 2, cx + span / 2, cy));
        }
        // The second finger lifts at the final span, then the first finger's UP ends the gesture.
        parent.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - to / 2, cx + to / 2, cy));
        touch(parent, MotionEvent.ACTION_UP, cx - to / 2, cy);
    }

    static MotionEvent two(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        // Two pointers with ids 0 and 1 on the same y; precision 1 on both axes, and every other
        // field 0.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void doneKeepsThePhotoWhereTheCutIsOpaqueAndOpensTheFeather() throws Exception {
        EditAutoEraserActivity a = autoCut();
        click(a, R.id.erase_btn_rel);
        stroke(a, 30, 60, 50, 60, 70, 60);
        click(a, R.id.restore_btn_rel);
        stroke(a, 60, 110, 100, 110);
        click(a, R.id.dDone);
        // The feather screen is started at once, with no wait, and gets the cut-out path as cut.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BorderFeatherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.getIntent().getStringExtra("SELECTED_IMAGE"), next.getStringExtra("cut"));
        Bitmap done = EditAutoEraserActivity.finalBitmap;
        // finalBitmap has the fitted size without padding, and f maps photo coordinates onto it.
        assertEquals(EditAutoEraserActivity.imageWidth, done.getWidth());
        assertEquals(EditAutoEraserActivity.imageHeight, done.getHeight());
        float f = done.getWidth() / 160f;
        assertEquals(RED, done.getPixel((int) (50 * f), (int) (40 * f)));
        assertEquals(RED2, done.getPixel((int) (110 * f), (int) (60 * f)));
        // The erased point and the ground dropped by the cut-out are clear, and the blue restored
        // at (80, 110) is kept.
        assertTrue(clear(done.getPixel((int) (50 * f), (int) (60 * f))));
        assertTrue(clear(done.getPixel((int) (5 * f), (int) (5 * f))));
        assertEquals(BLUE, done.getPixel((int) (80 * f), (int) (110 * f)));
    }

    @Test
    public void manualCropOpensTheEraserOnThePhotoAndItsDoneOpensTheFeather() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Uri crop = Uri.fromFile(save(photo(), "crop.png"));
        // Gives the home screen a crop result with request code 69 and the crop under UCrop's
        // output key; it must start the eraser.
        home.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", crop));
        Intent toEraser = shadowOf(home).getNextStartedActivity();
        assertNotNull(toEraser);
        EditAutoEraserActivity a = imported(toEraser);
        // With no cut-out, the eraser shows the whole photo, blue ground included.
        assertEquals(BLUE, pixel(a, 5, 5));
        assertEquals(RED, pixel(a, 50, 60));
        click(a, R.id.dDone);
        assertEquals(BorderFeatherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap done = EditAutoEraserActivity.finalBitmap;
        float f = done.getWidth() / 160f;
        // Done keeps the ground, since nothing was erased.
        assertEquals(BLUE, done.getPixel((int) (5 * f), (int) (5 * f)));
        assertEquals(RED2, done.getPixel((int) (110 * f), (int) (60 * f)));
    }
}
