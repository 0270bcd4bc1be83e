/*
 * Drives PastPhotoOnBGActivity under Robolectric native graphics through nine user jobs: opening
 * from the backgrounds list, moving and locking stickers, downloading server stickers, text
 * stickers and fonts, the layer list, background pickers, the arrow nudge, the filter round trip
 * and saving. open() feeds the editor a blue background file through the imageURL extra and, when
 * asked, a red disc on transparency through BorderFeatherActivity.resultBitmap. A server is
 * started once for the class and its address published as the photoeditor.server system property.
 * Helpers synthesise touches and drags, step the main looper in 50 ms slices and render mainLayout
 * to a bitmap so assertions read pixels as the user sees them.
 */
package com.ai.cutout.photoeditor.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.MyCreationActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.ai.cutout.photoeditor.cutpaste.PastPhotoOnBGActivity;
import com.ai.cutout.photoeditor.editcontoller.view.AutoResizeTextView;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;
import com.woxthebox.draglistview.DragListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
import app.sticker.ArtworkFragment;
import app.sticker.StickerListFragment;
import imagesticker.ImageStickerView;
import shared.BitmapHolder;
import sticker.LayerListAdapter;
import standin.server.StandInServer;
import textsticker.TextStickerView;

/** The paste editor: a blue background, a cut-out that is a red disc on transparency. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasteEditorTest {
    /**
     * Shared by every test in the class; started in startServer and stopped in stopServer.
     */
    private static StandInServer server;
    private PastPhotoOnBGActivity activity;
    /**
     * App files directory, where backgrounds, stickers and downloaded files are written and read
     * back.
     */
    private File files;

    @BeforeClass
    public static void startServer() throws Exception {
        // Serves the stubs/server folder; its address goes into the photoeditor.server system
        // property before any test runs.
        server = StandInServer.start(new File("stubs/server"));
        System.setProperty("photoeditor.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so it does not outlive this class's server.
        System.clearProperty("photoeditor.server");
        server.stop();
    }

    @Before
    public void setUp() {
        // Each test starts with no AdManager instance and no held bitmap; job8 relies on the
        // holder being set only by the editor.
        AdManager.instance = null;
        BitmapHolder.bitmap = null;
        files = RuntimeEnvironment.getApplication().getFilesDir();
    }

    private static Bitmap solid(int color) {
        // 160 x 120, the same size as cutout(), filled with one opaque colour.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap cutout() {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Red disc of radius 40 centred at (80, 60); everything outside it stays transparent, so
        // only the disc covers the background.
        new Canvas(bitmap).drawCircle(80, 60, 40, paint);
        return bitmap;
    }

    private static File write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG for .png names, otherwise JPEG at quality 100; JPEG is lossy, which is why
            // colour checks on such files go through near().
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static void idle() {
        // Advances looper time by 50 ms rather than only draining, so delayed tasks due within
        // that slice run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 15 s of wall time, idling 50 ms of looper time and sleeping 20 ms between checks
        // so background work such as downloads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            Thread.sleep(20);
        }
    }

    private void open(boolean withCutout) throws Exception {
        // resultBitmap and the iscreated extra are set together; with false the editor opens with
        // no cut-out layer, as job3, job4 and job6 need.
        BorderFeatherActivity.resultBitmap = withCutout ? cutout() : null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PastPhotoOnBGActivity.class)
                .putExtra("iscreated", withCutout)
                .putExtra("imageURL", write(solid(Color.BLUE), new File(files, "blue.png")).getPath());
        // visible() attaches the window so views get laid out; render() and the touch coordinates
        // need real sizes.
        activity = Robolectric.buildActivity(PastPhotoOnBGActivity.class, intent).setup().visible().get();
        idle();
    }

    private Bitmap render() {
        // Draws mainLayout with all its sticker children at its laid-out size, the same area job9
        // expects in the saved file.
        Bitmap bitmap = Bitmap.createBitmap(activity.mainLayout.getWidth(), activity.mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        activity.mainLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static Bitmap stickerBitmap(View sticker) {
        // Child 1 of an ImageStickerView is the ImageView holding its picture; the cast fails if
        // that child order changes.
        return bitmapOf(((ImageView) ((ImageStickerView) sticker).getChildAt(1)).getDrawable());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Single-pointer event in view-local coordinates with no meta state, recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Four equal moves with an idle after each: a drag of 30 passes 7.5, 15 and 22.5 before
        // 30, so the touch code sees several moves, not one jump.
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
            idle();
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    private static boolean near(int color, int expected) {
        // Each channel within 15 of the expected value and alpha exactly 255, so a transparent or
        // blended pixel fails even when its colour is close.
        return Math.abs(Color.red(color) - Color.red(expected)) < 16 && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16 && Color.alpha(color) == 255;
    }

    @Test
    public void job1_opensFromTheBackgroundsListWithBackgroundAndCutOut() throws Exception {
        // sky_7.jpg is written under the category and number then passed to loadBackground, so the
        // list has a picture to hand to the editor.
        BorderFeatherActivity.resultBitmap = cutout();
        write(solid(Color.BLUE), new File(files, "sky_7.jpg"));
        ListBGActivity list = Robolectric.buildActivity(ListBGActivity.class).setup().get();
        list.loadBackground("sky", "unused", "7");
        // The editor is built from the exact intent the list started, so its extras are tested as
        // sent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PastPhotoOnBGActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(PastPhotoOnBGActivity.class, intent).setup().visible().get();
        idle();
        // near() because the background went through JPEG.
        assertTrue(near(bitmapOf(activity.backgroundImage.getDrawable()).getPixel(5, 5), Color.BLUE));
        assertEquals(1, activity.layers.size());
        // The second element of a layer pair is the view placed in mainLayout.
        View sticker = activity.layers.get(0).second;
        assertTrue(sticker instanceof ImageStickerView);
        assertSame(activity.mainLayout, sticker.getParent());
        assertNotSame("the feather screen recycles its own bitmap", BorderFeatherActivity.resultBitmap, stickerBitmap(sticker));
        Bitmap shown = render();
        // The disc is centred in the layout, so its middle is exact red while a corner shows the
        // blue background.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertTrue(near(shown.getPixel(2, 2), Color.BLUE));
    }

    @Test
    public void job2_imageStickerDragsUnlessLockedAndIsRemoved() throws Exception {
        open(true);
        ImageStickerView sticker = (ImageStickerView) activity.layers.get(0).second;
        float x = sticker.getX(), y = sticker.getY();
        // (150, 100) lies on the sticker; a drag of (30, -20) must move it by the same amount
        // within half a pixel.
        drag(activity.mainLayout, 150, 100, 30, -20);
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(y - 20, sticker.getY(), 0.5f);

        // lockImage's return value is stored as isLocked; the locked sticker ignores the second
        // drag and stays at x + 30.
        sticker.isLocked = sticker.lockImage(true);
        drag(activity.mainLayout, 150, 100, 30, -20);
        assertEquals(x + 30, sticker.getX(), 0.5f);

        // The sticker is still selected, so lay_remove acts on it: it leaves mainLayout, the layer
        // list empties and the no-layers label shows.
        assertSame(sticker, activity.selectedView);
        activity.findViewById(R.id.lay_remove).performClick();
        assertNull(sticker.getParent());
        assertTrue(activity.layers.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_Nolayers).getVisibility());
    }

    @Test
    public void job3_serverStickersDownloadAndGoOnThePicture() throws Exception {
        // No cut-out, so the only layers are the stickers added here.
        open(false);
        activity.findViewById(R.id.dSticker).performClick();
        idle();
        ArtworkFragment artwork = (ArtworkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The category list arrives asynchronously, so the test waits for both the adapter and its
        // first bound row; the server content yields two categories.
        waitFor(() -> artwork.adapter != null && artwork.recycler.getChildCount() > 0);
        assertEquals(2, artwork.adapter.getItemCount());
        RecyclerView strip = artwork.recycler.getChildAt(0).findViewById(R.id.recyclerView);
        waitFor(() -> strip.getChildCount() > 0);
        View tile = strip.getChildAt(0);
        View overlay = tile.findViewById(R.id.imgDownload);
        // The download overlay shows while the sticker file is not yet stored.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // offline: a toast, and the download slot stays free
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active NetworkInfo is saved before going offline and restored afterwards, so the
        // second click on the same overlay downloads.
        shadowOf(cm).setActiveNetworkInfo(null);
        overlay.performClick();
        assertEquals("No Internet Connection!!!", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        overlay.performClick();
        // Downloads land under cat/shapes in the files directory; the overlay hides once the file
        // exists, and a tap on the tile adds one image layer.
        File circle = new File(files, "cat/shapes/circle.png");
        waitFor(circle::exists);
        waitFor(() -> strip.getChildAt(0).findViewById(R.id.imgDownload).getVisibility() == View.GONE);
        strip.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertEquals(1, activity.layers.size());
        assertTrue(activity.layers.get(0).second instanceof ImageStickerView);

        // "see more": the category's grid, where a download and a tap do the same
        artwork.recycler.getChildAt(0).findViewById(R.id.seeMoreTextView).performClick();
        idle();
        StickerListFragment grid = (StickerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The grid holds the category's two stickers; the second is downloaded and tapped the same
        // way, giving two layers.
        waitFor(() -> grid.recycler.getChildCount() == 2);
        grid.recycler.getChildAt(1).findViewById(R.id.imgDownload).performClick();
        waitFor(() -> new File(files, "cat/shapes/square.png").exists());
        waitFor(() -> grid.recycler.getChildAt(1).findViewById(R.id.imgDownload).getVisibility() == View.GONE);
        grid.recycler.getChildAt(1).findViewById(R.id.lay).performClick();
        assertEquals(2, activity.layers.size());
        // narrower than one sticker: one column stays
        assertTrue(grid.columnCount > 0);
        grid.recycler.layout(0, 0, 0, grid.recycler.getHeight());
        grid.layoutListener.onGlobalLayout();
        assertEquals(1, grid.layoutManager.getSpanCount());
    }

    @Test
    public void job4_textStickerTakesAFontAndShrinksToFit() throws Exception {
        open(false);
        activity.findViewById(R.id.lay_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt)).setText("Hello");
        // Adding closes the dialog and creates a TextStickerView whose child 2 is the
        // AutoResizeTextView holding the text.
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        idle();
        assertFalse(dialog.isShowing());
        TextStickerView sticker = (TextStickerView) activity.layers.get(0).second;
        AutoResizeTextView text = (AutoResizeTextView) sticker.getChildAt(2);
        assertEquals("Hello", text.getText().toString());
        // Width of the text in the default font, compared after a font is picked.
        float plainWidth = text.getPaint().measureText("Hello");

        GridView fonts = activity.findViewById(R.id.font_gridview);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // Three fonts in the grid; picking the second changes typeface and measured width and
        // marks index 1 selected.
        assertEquals(3, fonts.getCount());
        fonts.getChildAt(1).findViewById(R.id.grid_text).performClick();
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
        assertNotEquals(plainWidth, text.getPaint().measureText("Hello"), 0.5f);
        assertEquals(1, activity.fontAdapter.selected);

        // A long line must shrink the text below its maximum size but not below its minimum, with
        // the wrapped layout fitting the view's height.
        text.setText("A much longer line of words that cannot fit at the first size");
        idle();
        assertTrue(text.getTextSize() < text.maxTextSize);
        assertTrue(text.getTextSize() >= text.minTextSize);
        assertTrue(text.getLayout().getHeight() <= text.getHeight());
    }

    @Test
    public void job5_layersLockAndReorderThePicture() throws Exception {
        open(true);
        // Text added after the cut-out lands at layers index 0, so the list keeps the top sticker
        // first and the image at 1.
        activity.addTextSticker("Top");
        activity.findViewById(R.id.controlsShowStkr).performClick();
        idle();
        ImageStickerView image = (ImageStickerView) activity.layers.get(1).second;
        View text = activity.layers.get(0).second;
        DragListView list = activity.findViewById(R.id.drag_list_view);
        RecyclerView rows = list.getRecyclerView();
        assertEquals(2, rows.getChildCount());
        // the text row, which has no background, bound into the image row's holder shows no picture
        LayerListAdapter.LayerHolder holder = (LayerListAdapter.LayerHolder) rows.getChildViewHolder(rows.getChildAt(1));
        // The image row starts with a thumbnail; binding position 0 must clear it, and rebinding 1
        // puts the row back for the lock clicks that follow.
        assertNotNull(holder.thumb.getDrawable());
        activity.layerAdapter.onBindViewHolder(holder, 0);
        assertNull(holder.thumb.getDrawable());
        activity.layerAdapter.onBindViewHolder(holder, 1);

        // a point on the cut-out that the text above it does not cover
        float px = image.getX() + image.getWidth() / 2f, py = image.getY() + 3;
        // py < text.getY() keeps the touch point clear of the text sticker, which is drawn above
        // the image.
        assertTrue(py < text.getY());
        float x0 = image.getX();
        // The lock toggle in the image row sets isLocked; a locked image stays put under the drag,
        // and unlocking lets the same drag move it by 20.
        rows.getChildAt(1).findViewById(R.id.img_lock).performClick();
        assertTrue(image.isLocked);
        drag(activity.mainLayout, px, py, 20, 0);
        assertEquals(x0, image.getX(), 0.5f);
        rows.getChildAt(1).findViewById(R.id.img_lock).performClick();
        assertFalse(image.isLocked);
        drag(activity.mainLayout, px, py, 20, 0);
        assertEquals(x0 + 20, image.getX(), 0.5f);

        // Text starts above the image in mainLayout's child order.
        assertTrue(activity.mainLayout.indexOfChild(text) > activity.mainLayout.indexOfChild(image));
        View handle = rows.getChildAt(1).findViewById(R.id.touch_rel);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Handle centre in the drag list's own coordinates, found by subtracting the two window
        // positions.
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        // Dragging the image row up one and a half rows moves it first; the 2 s idle lets the drop
        // settle, after which both layers and the child order put the image on top.
        drag(list, x, y, 0, -rows.getChildAt(1).getHeight() * 1.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(image, activity.layers.get(0).second);
        assertTrue(activity.mainLayout.indexOfChild(image) > activity.mainLayout.indexOfChild(text));
    }

    @Test
    public void job6_backgroundPickers() throws Exception {
        open(false);
        // panels[0] holds the slot row as child 0 and the used-pictures strip as child 1.
        ViewGroup panel = (ViewGroup) activity.panels[0];
        RecyclerView slots = (RecyclerView) panel.getChildAt(0);
        RecyclerView thumbs = (RecyclerView) panel.getChildAt(1);
        // Four slots in adapter order: download, colour, gallery and used picture.
        assertEquals(4, slots.getAdapter().getItemCount());
        assertSame(slots, activity.findViewById(R.id.dBackgroundBGRecycle));

        // download slot: the backgrounds list for a result
        slots.getChildAt(0).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListBGActivity.class.getName(), list.getComponent().getClassName());
        // The list is started with isFromSet true; its result path turns the background green and
        // adds a second entry to bgUris next to the blue opening picture.
        assertTrue(list.getBooleanExtra("isFromSet", false));
        File green = write(solid(Color.GREEN), new File(files, "green.png"));
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("result", green.getPath()));
        assertEquals(Color.GREEN, bitmapOf(activity.backgroundImage.getDrawable()).getPixel(5, 5));
        assertEquals(2, activity.bgUris.size());

        // colour slot
        slots.getChildAt(1).performClick();
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the colour list is red, set as a ColorDrawable rather than a bitmap.
        colors.getListView().performItemClick(null, 2, 2);
        assertEquals(Color.RED, ((ColorDrawable) activity.backgroundImage.getDrawable()).getColor());

        // gallery slot
        slots.getChildAt(2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File yellow = write(solid(Color.YELLOW), new File(files, "yellow.png"));
        // The gallery answer arrives as the result's data URI, a file URI here.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(yellow)));
        assertEquals(Color.YELLOW, bitmapOf(activity.backgroundImage.getDrawable()).getPixel(5, 5));

        // a used picture, from the slots and from the strip
        idle();
        slots.getChildAt(3).performClick();
        assertEquals(Color.BLUE, bitmapOf(activity.backgroundImage.getDrawable()).getPixel(5, 5));
        assertEquals(3, thumbs.getChildCount());
        View second = thumbs.getChildAt(1);
        float x = second.getX() + second.getWidth() / 2f, y = second.getY() + second.getHeight() / 2f;
        // A raw down and up at the second thumbnail's centre go through the strip's own touch
        // handling, which picks the green picture.
        touch(thumbs, MotionEvent.ACTION_DOWN, x, y);
        touch(thumbs, MotionEvent.ACTION_UP, x, y);
        assertEquals(Color.GREEN, bitmapOf(activity.backgroundImage.getDrawable()).getPixel(5, 5));
    }

    @Test
    public void job7_arrowsNudgeWithGuidelinesWhileHeld() throws Exception {
        open(true);
        // controlsShow brings up the arrows; the cut-out is the selected view they move.
        activity.findViewById(R.id.controlsShow).performClick();
        idle();
        View sticker = activity.selectedView;
        float x = sticker.getX();
        View right = activity.findViewById(R.id.btnRight);
        // Pressing moves one nudgeStep at once and shows guidelines drawn at mainLayout's width.
        touch(right, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(x + activity.nudgeStep, sticker.getX(), 0.01f);
        assertEquals(View.VISIBLE, activity.guidelines.getVisibility());
        assertEquals(activity.mainLayout.getWidth(), bitmapOf(activity.guidelines.getDrawable()).getWidth());
        // Held for 400 ms the sticker has moved four steps in all; after release it moves no
        // further and the guidelines hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(x + 4 * activity.nudgeStep, sticker.getX(), 0.01f);
        touch(right, MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(x + 4 * activity.nudgeStep, sticker.getX(), 0.01f);
        assertEquals(View.GONE, activity.guidelines.getVisibility());

        // A tap on the up arrow moves one step up from the cut-out's opening y, which is
        // vertically centred in mainLayout.
        touch(activity.findViewById(R.id.btnUp), MotionEvent.ACTION_DOWN, 5, 5);
        touch(activity.findViewById(R.id.btnUp), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(activity.mainLayout.getHeight() / 2f - sticker.getHeight() / 2f - activity.nudgeStep, sticker.getY(), 1f);
    }

    @Test
    public void job8_filterScreenWorksOnTheSelectedStickerAndItsResultComesBack() throws Exception {
        open(true);
        View sticker = activity.selectedView;
        Bitmap before = stickerBitmap(sticker);
        // lay_filter puts the sticker's own bitmap in BitmapHolder and starts the filter screen.
        activity.findViewById(R.id.lay_filter).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertSame(before, BitmapHolder.bitmap);
        // The holder is then set to a gray bitmap: a cancelled result must leave the sticker's
        // bitmap as it was, an OK result must install the holder's bitmap itself.
        Bitmap filtered = solid(Color.GRAY);
        BitmapHolder.bitmap = filtered;
        shadowOf(activity).receiveResult(filter, Activity.RESULT_CANCELED, null);
        assertSame(before, stickerBitmap(sticker));
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, null);
        assertSame(filtered, stickerBitmap(sticker));
    }

    @Test
    public void job9_saveWritesThePictureAndOpensShare() throws Exception {
        open(true);
        View sticker = activity.selectedView;
        // a narrow green sticker from a file, put at a known place; the cut-out selected again
        activity.onStickerPicked(0, 34, write(Bitmap.createScaledBitmap(solid(Color.GREEN), 40, 120, false), new File(files, "bar.png")).getPath());
        // barX is 40 px from the right edge, the bar's own width, so it sits flush right, 6 px
        // from the top.
        View bar = activity.selectedView;
        float barX = activity.mainLayout.getWidth() - 40;
        bar.setX(barX);
        bar.setY(6);
        // Selecting the cut-out again puts any selection border on it, which the saved picture
        // must not show.
        sticker.performClick();
        idle();
        activity.findViewById(R.id.save).performClick();
        // Saving starts the share screen with the saved path, in a folder named after the app
        // inside the public downloads directory.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The file holds mainLayout at full width: red disc centre, blue corner, green bar centre,
        // and blue 3 px left of the bar.
        assertEquals(activity.mainLayout.getWidth(), picture.getWidth());
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertTrue(near(picture.getPixel(2, 2), Color.BLUE));
        assertTrue(near(picture.getPixel((int) barX + bar.getWidth() / 2, 6 + bar.getHeight() / 2), Color.GREEN));
        assertTrue(near(picture.getPixel((int) barX - 3, 6 + bar.getHeight() / 2), Color.BLUE));
        // no selection border in the picture
        assertTrue(near(picture.getPixel((int) sticker.getX(), picture.getHeight() / 2), Color.BLUE));

        // My creations lists exactly one picture, the file just saved.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(1, ((GridView) creations.findViewById(R.id.gallery_grid)).getAdapter().getCount());
    }
}
