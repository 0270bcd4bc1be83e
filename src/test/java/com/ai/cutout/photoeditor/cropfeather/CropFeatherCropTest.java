/*
 * Drives CropActivity under Robolectric with native graphics, from the hosted crop fragment
 * through the saved crop and the automatic cut-out to the intent for EditAutoEraserActivity, and
 * covers the ways that path fails. Each test writes a photo made by CropFeatherPhotos into the
 * app's files folder and starts the activity on its URI. It then either clicks dDone or calls
 * onCropFinish itself with a crop result. Cropping and cutting out run off the main thread, so the
 * tests loop the main looper with waitFor until an activity start or a toast appears.
 */
package com.ai.cutout.photoeditor.cropfeather;

import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.isRed;
import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.photo;
import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.waitFor;
import static com.ai.cutout.photoeditor.cropfeather.CropFeatherPhotos.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.CropActivity;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;
import com.yalantis.ucrop.UCropFragment;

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

/** The crop and the automatic cut-out of the cut-out path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFeatherCropTest {
    /**
     * Files folder of the Robolectric application; every test photo is written here.
     */
    private File dir;

    @Before
    public void setUp() {
        // Clears the static ad manager so that no instance from an earlier test carries over.
        AdManager.instance = null;
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    private CropActivity startCrop(Uri selected) {
        // The source image goes in the SELECTED_URI extra as a string, not as the intent's data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("SELECTED_URI", selected.toString());
        // setup() runs create, start and resume, so the crop fragment is attached before the test
        // clicks or calls into it.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /** The cut-out that CropActivity wrote and handed to the eraser screen. */
    private static Bitmap cutoutOf(Intent eraser) {
        String path = eraser.getStringExtra("SELECTED_IMAGE");
        // The cut-out must land in a folder named Cutouts; the path is the assertion message, so a
        // failure shows where it went.
        assertTrue(path, new File(path).getParent().endsWith("/Cutouts"));
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void cropHostsFragmentSavesCropAndOpensEraser() throws Exception {
        File input = write(photo(200, 160, true), new File(dir, "in.png"), Bitmap.CompressFormat.PNG);
        CropActivity activity = startCrop(Uri.fromFile(input));
        // The fragment found by the tag UCropFragment must be the very object the activity keeps,
        // and its view must sit directly in fragment_container.
        assertSame(activity.cropFragment, activity.getSupportFragmentManager().findFragmentByTag("UCropFragment"));
        assertSame(activity.findViewById(R.id.fragment_container), activity.cropFragment.requireView().getParent());

        activity.findViewById(R.id.dDone).performClick();
        // Saving the crop and cutting it out happen on worker threads, so the test waits until the
        // eraser screen has been asked to start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // With the crop frame left alone, the saved crop keeps the full 200 x 160, and its centre
        // (100, 80) is inside the red disc of radius 160 * 5 / 16 = 50.
        File crop = new File(activity.getCacheDir(), "SampleCropImage.jpg");
        assertEquals(crop.getPath(), activity.imagePath);
        Bitmap cropped = BitmapFactory.decodeFile(crop.getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        assertTrue(isRed(cropped.getPixel(100, 80)));

        Intent eraser = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditAutoEraserActivity.class.getName(), eraser.getComponent().getClassName());
        // The eraser gets the crop as the intent's data and the cut-out path as SELECTED_IMAGE.
        assertEquals(Uri.fromFile(crop), eraser.getData());
        Bitmap cutout = cutoutOf(eraser);
        // (3, 3) lies on the blue ground, which the cut-out makes transparent, while the disc
        // centre stays opaque red.
        assertEquals(0, Color.alpha(cutout.getPixel(3, 3)));
        assertTrue(isRed(cutout.getPixel(100, 80)));

        activity.findViewById(R.id.dBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A large photo is decoded at 2 MP at most and turned upright by its EXIF orientation. */
    @Test
    public void autoCutBoundsSizeTurnsByExifAndClearsBackground() throws Exception {
        // JPEG, so EXIF can be attached; 2100 x 1100 is 2,310,000 pixels. Decoded at half size it
        // is 1050 x 550, and the quarter turn swaps that to 550 x 1050, with the disc radius of
        // 343.75 becoming about 172 around (275, 525).
        File crop = write(photo(2100, 1100, true), new File(dir, "big.jpg"), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(crop.getPath());
        // The EXIF tag asks for a quarter turn, and saveAttributes rewrites the file in place.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        CropActivity activity = startCrop(Uri.fromFile(crop));

        // Calls the fragment callback directly with RESULT_OK and the output URI under UCrop's
        // key, so the crop screen's own save is skipped.
        activity.onCropFinish(new UCropFragment.UCropResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(crop))));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Bitmap cutout = cutoutOf(shadowOf(activity).getNextStartedActivity());
        // Sample size 2 (2100 x 1100 is above 2 MP), then a quarter turn.
        assertEquals(550, cutout.getWidth());
        assertEquals(1050, cutout.getHeight());
        // The four points two pixels in from each corner, and (275, 40), about 485 px above the
        // disc centre, all lie on the ground and must be transparent.
        for (int[] corner : new int[][]{{2, 2}, {547, 2}, {2, 1047}, {547, 1047}, {275, 40}}) {
            assertEquals(0, Color.alpha(cutout.getPixel(corner[0], corner[1])));
        }
        assertTrue(isRed(cutout.getPixel(275, 525)));
    }

    @Test
    public void cropAndSegmentationFailuresAreToasted() throws Exception {
        // missing.png is never written, so Done on it ends in a toast that names the file.
        CropActivity missing = startCrop(Uri.fromFile(new File(dir, "missing.png")));
        missing.findViewById(R.id.dDone).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("missing.png"));

        ShadowToast.reset();
        // Four bytes that form no image: the file exists but cannot be decoded.
        File broken = new File(dir, "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        CropActivity activity = startCrop(Uri.fromFile(broken));
        activity.onCropFinish(new UCropFragment.UCropResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(broken))));
        // Not the generic catch (it toasts at once): the segmenter fails on the undecodable
        // image on its worker, and the failure listener toasts on the main looper.
        assertNull(ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Fail ", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown for the cut-out is dismissed again, and no start of the eraser
        // is queued.
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // A crop result whose file is gone fails in the decode.
        ShadowToast.reset();
        // No looper wait comes before the toast check, so this failure is reported on the calling
        // thread; the progress dialog must be closed here as well.
        activity.onCropFinish(new UCropFragment.UCropResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(dir, "gone.png")))));
        assertEquals("Fail ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
    }
}
