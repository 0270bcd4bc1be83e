/*
 * Drives MainActivity under Robolectric by clicking its views and calling onActivityResult, then
 * reads the intents it started, the dialogs and toasts it showed and the visibility of its ad and
 * promo views. Before each test the statics are reset, FileProvider's static root cache is cleared
 * and the media, camera and storage permissions are granted, so the clicks go straight to the
 * camera and gallery intents. Screens are built with home() after any preferences a case needs
 * have been written, since those cases expect the screen to read them while it is set up.
 * StandIn.fill goes back to false after every test.
 */
package com.ai.cutout.photoeditor.startup;

import static com.ai.cutout.photoeditor.startup.StartupTestSupport.idle;
import static com.ai.cutout.photoeditor.startup.StartupTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.MyCreationActivity;
import com.ai.cutout.photoeditor.autocut.CropActivity;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.ai.cutout.photoeditor.blurdemo.blur.BulrImageActivity;
import com.ai.cutout.photoeditor.colorsplash.ColorSplashImageActivity;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.ai.cutout.photoeditor.nativeads.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import adapters.PromoAdapter;
import app.ads.AdManager;

/** The home screen's controls, the picker sheet and its results, promo list and ad slots. */
@RunWith(RobolectricTestRunner.class)
public class StartupHomeTest {

    @After
    public void resetAdFill() {
        StandIn.fill = false;
    }

    @Before
    public void reset() throws Exception {
        StartupTestSupport.resetStatics();
        // The FileProvider caches its roots statically; each test has a new files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Granted up front, so no permission request stands between a sheet option and its intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup() runs create, start and resume; the idle afterwards lets the ad loads and posted work
     * from start-up answer before any check.
     */
    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns null when the click started nothing, which the offline paste case relies on.
     */
    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // Reading the next started intent removes it from the queue, so each click sees only its
        // own.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares class names, so the intent must name its component explicitly.
     */
    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeControlsEndInTheirScreens() {
        MainActivity activity = home();
        assertOpens(ColorSplashImageActivity.class, click(activity, R.id.btn_colorsplash));
        assertOpens(BulrImageActivity.class, click(activity, R.id.btn_blur));
        Intent paste = click(activity, R.id.btn_paste);
        assertOpens(ListBGActivity.class, paste);
        // The default passed is true, so the check only holds if the extra is present and false.
        assertFalse(paste.getBooleanExtra("iscreated", true));
        assertOpens(MyCreationActivity.class, click(activity, R.id.btn_mypic));
        assertOpens(MyCreationActivity.class, click(activity, R.id.dMyCreation));
        Intent rate = click(activity, R.id.dRate);
        // The rate link is built from the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), rate.getData());
        // Share goes through a chooser rather than a single target.
        assertEquals(Intent.ACTION_CHOOSER, click(activity, R.id.btn_share).getAction());

        // With the device offline, paste starts nothing and shows a toast instead.
        StartupTestSupport.setOnline(false);
        assertNull(click(activity, R.id.btn_paste));
        assertEquals("please connect internet.", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the exit dialog and returns what its ad slot shows once the loads have answered. */
    private static View exitDialogAd(MainActivity activity) {
        // The dialog is dismissed before its slot is read; its views can still be read after that,
        // and getChildAt gives null for an empty slot.
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((ViewGroup) dialog.findViewById(R.id.ddNativeContainer)).getChildAt(0);
    }

    @Test
    public void backOpensExitDialogWithItsAdSlotWhenOnline() {
        StandIn.fill = true;
        MainActivity activity = home();
        // Even with fill on, the slot stays empty until "isonline" is "true".
        assertNull(exitDialogAd(activity));
        AdManager.getInstance(activity).prefs.edit().putString("isonline", "true").commit();
        assertTrue(exitDialogAd(activity) instanceof AdView);
        // "maindialog" set to "ddnative" switches the slot from a banner to a native ad.
        AdManager.getInstance(activity).prefs.edit().putString("maindialog", "ddnative").commit();
        assertTrue(exitDialogAd(activity) instanceof NativeAdView);

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" closes only the dialog; "Yes" finishes the activity.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the picker sheet from a button, taps one option, checks the sheet closed and returns
     * the activity started for a result.
     */
    private static ShadowActivity.IntentForResult pick(MainActivity activity, int button, int option) {
        activity.findViewById(button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(option).performClick();
        assertFalse(sheet.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pickerSheetStartsCameraOrGalleryWithTheirRequestCodes() {
        MainActivity activity = home();
        ShadowActivity.IntentForResult camera = pick(activity, R.id.btn_auto, R.id.iv_camera);
        // btn_auto and btn_camgal use different request codes for each option, so their results go
        // down different paths.
        assertEquals(1006, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content URI from the app's FileProvider, and the file behind it
        // is kept in cameraFile.
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());
        assertEquals(new File(activity.getFilesDir(), ".temp.jpg"), activity.cameraFile);
        assertEquals(906, pick(activity, R.id.btn_camgal, R.id.iv_camera).requestCode);
        ShadowActivity.IntentForResult gallery = pick(activity, R.id.btn_auto, R.id.iv_gallery);
        assertEquals(1007, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(907, pick(activity, R.id.btn_camgal, R.id.iv_gallery).requestCode);
        // Cancel closes the sheet without starting anything.
        activity.findViewById(R.id.btn_auto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickResultsGoToCropOrUCropThenEraser() {
        MainActivity activity = home();
        pick(activity, R.id.btn_auto, R.id.iv_camera);
        // Cleared so that the camera intent started by pick() is not taken for the crop screen.
        shadowOf(activity).clearNextStartedActivities();
        // The camera result carries no data, so the screen uses cameraFile; the crop screen opens
        // only after the short delay covered by idleFor(100).
        activity.onActivityResult(1006, Activity.RESULT_OK, null);
        idleFor(100);
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertOpens(CropActivity.class, shot);
        assertEquals(Uri.fromFile(activity.cameraFile).toString(), shot.getStringExtra("SELECTED_URI"));
        // The camgal camera result goes to UCrop with request code 69, using the same content URI
        // the camera was given as input.
        Uri exposed = pick(activity, R.id.btn_camgal, R.id.iv_camera).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        activity.onActivityResult(906, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult cropShot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, cropShot.requestCode);
        assertEquals(exposed, cropShot.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        shadowOf(activity).clearNextStartedActivities();

        Uri photo = Uri.fromFile(new File(activity.getCacheDir(), "photo.png"));
        // A gallery result also opens CropActivity only after the delay, never at once.
        activity.onActivityResult(1007, Activity.RESULT_OK, new Intent().setData(photo));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(100);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertOpens(CropActivity.class, crop);
        assertEquals(photo.toString(), crop.getStringExtra("SELECTED_URI"));

        // The camgal gallery result starts UCropActivity directly, with the picked URI as input.
        activity.onActivityResult(907, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult ucrop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, ucrop.requestCode);
        assertEquals(UCropActivity.class.getName(), ucrop.intent.getComponent().getClassName());
        assertEquals(photo, ucrop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        Uri out = ucrop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");

        // A result under request code 69 opens the eraser, passing the output URI as data and its
        // path as SELECTED_IMAGE.
        activity.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", out));
        Intent eraser = shadowOf(activity).getNextStartedActivity();
        assertOpens(EditAutoEraserActivity.class, eraser);
        assertEquals(out, eraser.getData());
        assertEquals(out.getPath(), eraser.getStringExtra("SELECTED_IMAGE"));
    }

    @Test
    public void promoListShowsSavedEntriesAndOpensTheirLinks() {
        ImageObject entry = new ImageObject();
        entry.setApps_name("Promo one");
        entry.setApp_des("A promo entry");
        entry.setApp_button("Get");
        entry.setApp_icon("file:///none.png");
        entry.setApp_links("https://example.org/one");
        ArrayList<ImageObject> entries = new ArrayList<>();
        entries.add(entry);
        // The same entry is added twice to show that duplicates each get their own row.
        entries.add(entry);
        // Saved through the application before home() builds the screen.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).saveImages(entries);
        MainActivity activity = home();
        // With saved entries the promo list is shown and the image layout is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linAds).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dImageShowLayout).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recAds);
        assertTrue(list.getAdapter() instanceof PromoAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row is checked, which is a separate view from the first.
        View item = list.getChildAt(1);
        assertEquals("Promo one", ((TextView) item.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Get", ((TextView) item.findViewById(R.id.txtApply)).getText().toString());
        assertNotNull(item.getBackground());
        // Tapping a row starts an intent with the entry's link as its data.
        item.performClick();
        assertEquals(Uri.parse("https://example.org/one"), shadowOf(activity).getNextStartedActivity().getData());

        // "isservice" set to "false" hides the promo list and brings back the image layout.
        AdManager.getInstance(activity).prefs.edit().putString("isservice", "false").commit();
        MainActivity off = home();
        assertEquals(View.GONE, off.findViewById(R.id.linAds).getVisibility());
        assertEquals(View.VISIBLE, off.findViewById(R.id.dImageShowLayout).getVisibility());

        // The bottom promo card shows only once filled: not under "none", filled by the custom fallback.
        AdManager.getInstance(activity).prefs.edit().putString("adname", "none").commit();
        assertFalse(home().findViewById(R.id.dAdButton).isShown());
        // Fill is false, so the google unit fails and "custom" in gFailed fills the card from the
        // first saved entry.
        AdManager.getInstance(activity).prefs.edit().putString("adname", "google").putString("gFailed", "custom").commit();
        MainActivity custom = home();
        assertTrue(custom.findViewById(R.id.dCustomLayout).isShown());
        assertEquals("Promo one", ((TextView) custom.findViewById(R.id.dAppName)).getText().toString());
        custom.findViewById(R.id.dAdButton).performClick();
        assertEquals(Uri.parse("https://example.org/one"), shadowOf(custom).getNextStartedActivity().getData());
    }

    @Test
    public void topAdSlotFollowsIsFirstAndLoadResult() {
        // With fill on, the top template shows the loaded native ad's headline and the banner
        // layout stays hidden.
        StandIn.fill = true;
        MainActivity loaded = home();
        TemplateView template = loaded.findViewById(R.id.my_template);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals(View.GONE, loaded.findViewById(R.id.dBannerLayout).getVisibility());
        assertNotNull(loaded.nativeAd);
        assertEquals(loaded.nativeAd.getHeadline(), template.primaryView.getText().toString());
        assertTrue(((android.view.ViewGroup) loaded.findViewById(R.id.ad_view_main)).getChildAt(0)
                instanceof com.google.android.gms.ads.AdView);

        // When every load fails, all three top views end up hidden.
        StandIn.fill = false;
        AdManager.nativeAd = null;
        MainActivity failed = home();
        assertEquals(View.GONE, failed.findViewById(R.id.dBannerLayout).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.mFailedNative).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.ad_view_main).getVisibility());

        // Once "isfirst" is "false", the banner layout is shown even though the loads do not fill.
        AdManager.getInstance(failed).prefs.edit().putString("isfirst", "false").commit();
        MainActivity notFirst = home();
        assertEquals(View.VISIBLE, notFirst.findViewById(R.id.dBannerLayout).getVisibility());
    }
}
