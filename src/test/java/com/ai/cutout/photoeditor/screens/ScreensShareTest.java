/*
 * Covers My Creations and the share screen under Robolectric: listing and ordering saved pictures,
 * opening the share screen, the share buttons' intents, and the ad slots chosen by preference
 * keys. setUp places Download/ under Robolectric's external storage and empties FileProvider's
 * static root cache, so content URIs resolve against this test's directories. picture writes green
 * test images with chosen timestamps into the app's folder, and start builds a screen and drains
 * the main looper. savePromo is static and is also called from ScreensBrushTest to store a promo
 * entry for the "custom" ad name.
 */
package com.ai.cutout.photoeditor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.MyCreationActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;
import com.ai.cutout.photoeditor.autobgeraser.fragment.NewSquareFrameLayout;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.google.android.gms.ads.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import app.ads.AdManager;

/** My Creations (list, tap, ad slot) and the share screen (preview, share buttons, ad slot). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensShareTest {

    /**
     * Opaque ARGB fill for the test pictures; PNG keeps it exactly, so drawn pixels can be
     * compared to it.
     */
    static final int GREEN = 0xFF4CAF50;
    /**
     * Download/<app name>: the folder the brush screens save into and My Creations reads.
     */
    File dir;

    @Before
    public void setUp() throws Exception {
        AdManager.instance = null;
        StandIn.fill = false;
        // Its parent becomes the external storage root, so Download/ lies inside it.
        File download = Environment.getExternalStoragePublicDirectory("Download");
        // As on a device, Download/ lies in external storage, which the provider's external-path
        // reads; its roots are cached statically, and each test has new directories.
        ShadowEnvironment.setExternalStorageDirectory(download.getParentFile().toPath());
        // sCache is a private static field, so reflection is needed; clearing it makes the
        // provider rebuild its roots from this test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        dir = new File(download, RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // Created up front so picture() can write into it.
        dir.mkdirs();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void prefs(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /** The "custom" ad name shows a saved promo entry. */
    static void savePromo() {
        // A promo entry with only an app link set.
        ImageObject promo = new ImageObject();
        promo.setApp_links("https://example.org/promo");
        AdManager.getInstance(RuntimeEnvironment.getApplication()).saveImages(new ArrayList<>(Collections.singletonList(promo)));
    }

    /**
     * Writes a 40x30 green picture in the given format, then sets its modification time, which
     * decides its place in My Creations.
     */
    File picture(String name, Bitmap.CompressFormat format, long modified) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * A null intent is passed for My Creations; the looper is drained so posted loading is done
     * before checks.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void myCreationsListsNewestFirstAndOpensShare() throws Exception {
        MyCreationActivity empty = start(MyCreationActivity.class, null);
        // With an empty folder, the no-image text shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_no_image).getVisibility());

        // 1.6e12 ms is earlier than 1.7e12 ms, so Photo_2.png is the newer file. Both JPEG and PNG
        // files are listed.
        File older = picture("Photo_1.jpg", Bitmap.CompressFormat.JPEG, 1_600_000_000_000L);
        File newer = picture("Photo_2.png", Bitmap.CompressFormat.PNG, 1_700_000_000_000L);
        // A non-picture file, which is left out: the count stays 2.
        new File(dir, "notes.txt").createNewFile();
        MyCreationActivity activity = start(MyCreationActivity.class, null);
        GridView grid = activity.findViewById(R.id.gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Uri.fromFile(newer), grid.getAdapter().getItem(0));
        assertEquals(Uri.fromFile(older), grid.getAdapter().getItem(1));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_image).getVisibility());

        // Tapping item 0 opens the share screen with that file's path and shareOnly set to true.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(newer.getPath(), share.getStringExtra("path"));
        assertTrue(share.getBooleanExtra("shareOnly", false));

        activity.findViewById(R.id.dBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myCreationsAdSlot() {
        StandIn.fill = true;
        prefs("creationbottom", "adaptive");
        MyCreationActivity activity = start(MyCreationActivity.class, null);
        // With StandIn.fill true and "adaptive", the screen's adView is the container's first
        // child and the advert text is hidden.
        assertSame(activity.adView, activity.adContainer.getChildAt(0));
        assertEquals(View.GONE, activity.findViewById(R.id.dTextAdvertisment).getVisibility());

        // A failed adaptive banner falls back to the bottom banner, which hides the slot here.
        StandIn.fill = false;
        // The fallback key gFailed set to "none" leaves the whole container GONE.
        prefs("gFailed", "none");
        activity = start(MyCreationActivity.class, null);
        assertEquals(View.GONE, activity.adContainer.getVisibility());

        // With a saved promo, "custom" shows the custom layout; "none" hides the banner.
        savePromo();
        prefs("adname", "custom");
        activity = start(MyCreationActivity.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dCustomLayout).getVisibility());
        prefs("adname", "none");
        activity = start(MyCreationActivity.class, null);
        assertEquals(View.GONE, activity.findViewById(R.id.dAdBanner).getVisibility());
    }

    Intent shareIntent() throws Exception {
        // Uses the current time so this file is the newest. Its fixed name Photo_3.png appears in
        // the expected content URI below.
        File file = picture("Photo_3.png", Bitmap.CompressFormat.PNG, System.currentTimeMillis());
        return new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class).putExtra("path", file.getPath());
    }

    @Test
    public void shareShowsPictureAndEachButtonStartsItsIntent() throws Exception {
        ShareImageActivity activity = start(ShareImageActivity.class, shareIntent());
        // CircleImageView draws the picture as a circle: the corners stay clear, the centre is the picture.
        View image = activity.findViewById(R.id.image);
        // Renders the view at its laid-out size so its actual pixels can be checked.
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        assertNotEquals(GREEN, drawn.getPixel(2, 2));
        assertEquals(GREEN, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));

        // Tapping the picture opens a dialog holding the image; dClose dismisses it.
        activity.findViewById(R.id.image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.dImage)).getDrawable());
        dialog.findViewById(R.id.dClose).performClick();
        assertFalse(dialog.isShowing());

        int[] buttons = {R.id.iv_facebook, R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_more};
        // null for the last button: its send intent names no package.
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Authority, then the "download" root, then the app folder with spaces encoded as %20,
            // then the file name. This only resolves because setUp put Download/ under external
            // storage and cleared the cache.
            assertEquals("content://com.ai.cutout.photoeditor.provider/download/"
                    + activity.getString(R.string.app_name).replace(" ", "%20") + "/Photo_3.png", stream.toString());
            // The read grant lets the receiving app open the content URI.
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }

        // With the app missing, a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Home and back both start MainActivity; after both, the screen is finishing.
        activity.findViewById(R.id.iv_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAdSlot() throws Exception {
        // Online, filled and "smalltemplate": a native ad is kept and the small template shows.
        // "mediumtemplate" shows the medium one.
        prefs("isonline", "true");
        StandIn.fill = true;
        prefs("sharebottom", "smalltemplate");
        ShareImageActivity activity = start(ShareImageActivity.class, shareIntent());
        assertNotNull(activity.nativeAd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template_small).getVisibility());
        prefs("sharebottom", "mediumtemplate");
        activity = start(ShareImageActivity.class, shareIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template_medium).getVisibility());

        // A failed template falls back to the share ad, which hides the area here.
        StandIn.fill = false;
        // With no fill and gFailed "none", nativeAd stays null and the whole ad area is GONE.
        prefs("gFailed", "none");
        activity = start(ShareImageActivity.class, shareIntent());
        assertNull(activity.nativeAd);
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());

        // Offline, with a saved promo and "custom", the custom layout shows and the advert text is
        // hidden.
        prefs("isonline", "false");
        savePromo();
        prefs("adname", "custom");
        activity = start(ShareImageActivity.class, shareIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dCustomLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dTextAdvertisment).getVisibility());
    }

    /** The square frame measures a child that fills it at the frame's width on both sides. */
    @Test
    public void squareFrameMeasuresItsChildrenSquare() {
        NewSquareFrameLayout frame = new NewSquareFrameLayout(RuntimeEnvironment.getApplication(), null);
        View child = new View(RuntimeEnvironment.getApplication());
        frame.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Width is exactly 300 and height at most 1000, so the frame measures 300 high, and its
        // MATCH_PARENT child is measured 300 high too, not up to 1000.
        frame.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, frame.getMeasuredHeight());
        assertEquals(300, child.getMeasuredHeight());
    }
}
