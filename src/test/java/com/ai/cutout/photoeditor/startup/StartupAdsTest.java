/*
 * Checks AdManager on a real MainActivity under Robolectric: every slot type given to
 * showAdByType, what each slot ends as when its first unit fails under the "gFailed" and "aFailed"
 * settings, the native fallback chain, the bottom banner and the interstitial gate's callback.
 * Each test starts from reset statics and a home screen whose manager holds one saved promo entry,
 * so a "custom" fallback has a name to show. StandIn.fill decides per case whether the loads fill,
 * and it is put back to false after every test.
 */
package com.ai.cutout.photoeditor.startup;

import static com.ai.cutout.photoeditor.startup.StartupTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.InterstitialCallback;

/** The ad manager's rules: every slot type of showAdByType with its fallbacks, and the interstitial gate. */
@RunWith(RobolectricTestRunner.class)
public class StartupAdsTest {

    private MainActivity activity;
    private AdManager manager;
    /**
     * Counts runs of the interstitial gate's callback; the test reads it after each step to see
     * exactly when the callback fired.
     */
    private int finished;

    @Before
    public void setUp() {
        // Statics are reset before the activity is built, so its setup starts from the same state
        // in every test.
        StartupTestSupport.resetStatics();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        manager = AdManager.getInstance(activity);
        ImageObject promo = new ImageObject();
        promo.setApps_name("Promo app");
        promo.setApp_des("Promo text");
        promo.setApp_icon("");
        promo.setApp_links("https://example.org/promo");
        ArrayList<ImageObject> list = new ArrayList<>();
        list.add(promo);
        // The single saved entry is what a "custom" fallback writes into dAppName, which slot()
        // matches as "Promo app".
        manager.saveImages(list);
    }

    /** Shows one slot with the given load result and fallback settings; returns what the slot ended as. */
    private String slot(String type, boolean fill, String gFailed, String aFailed) {
        StandIn.fill = fill;
        // A native ad kept from an earlier call is dropped, so each call has to make its own
        // request.
        AdManager.nativeAd = null;
        // commit writes before returning, so showAdByType already sees these fallback settings.
        manager.prefs.edit().putString("gFailed", gFailed).putString("aFailed", aFailed).commit();
        ((TextView) activity.findViewById(R.id.dAppName)).setText("");
        FrameLayout container = new FrameLayout(activity);
        // Attached, so a runnable posted to it runs.
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(container);
        AdManager.showAdByType(activity, container, type);
        idle();
        // The checks run in order: a hidden container wins, then the first child's type, then the
        // promo name. For example, a failed "full" slot with "adx" then "custom" stays visible and
        // empty but fills dAppName, so it reads "promo".
        if (container.getVisibility() == View.GONE) return "gone";
        View child = container.getChildAt(0);
        if (child instanceof AdView) return "banner";
        if (child instanceof NativeAdView) return "native";
        if ("Promo app".equals(((TextView) activity.findViewById(R.id.dAppName)).getText().toString())) return "promo";
        return "unchanged";
    }

    @After
    public void resetAdFill() {
        StandIn.fill = false;
    }

    @Test
    public void everySlotTypeLoadsOrFallsBack() {
        // All six banner-sized types end as an AdView when loads fill.
        for (String type : new String[]{"banner", "large", "full", "smart", "rectangle", "adaptive"}) {
            assertEquals(type, "banner", slot(type, true, "adx", "none"));
        }
        assertEquals("native", slot("native", true, "adx", "none"));
        assertEquals("native", slot("ddnative", true, "adx", "none"));
        // "none" hides the slot even though loads would fill.
        assertEquals("gone", slot("none", true, "adx", "none"));
        // Primary unit fails: "adx" tries the alternate unit, whose failure follows "aFailed".
        assertEquals("gone", slot("rectangle", false, "adx", "none"));
        // The first unit fails, "adx" tries the alternate unit, that fails too, and "custom" in
        // aFailed shows the promo.
        assertEquals("promo", slot("full", false, "adx", "custom"));
        // "custom" in gFailed goes to the promo straight after the first failure.
        assertEquals("promo", slot("large", false, "custom", "none"));
        // With gFailed "none" the slot is hidden, so the "custom" in aFailed is never reached.
        assertEquals("gone", slot("smart", false, "none", "custom"));
        // A plain native slot ends hidden in these cases; only "ddnative" falls back to the promo.
        assertEquals("gone", slot("native", false, "adx", "none"));
        assertEquals("gone", slot("native", false, "none", "custom"));
        assertEquals("promo", slot("ddnative", false, "adx", "custom"));
        assertEquals("promo", slot("ddnative", false, "custom", "none"));
    }

    @Test
    public void nativeFallbackShowsItsAdAndEndsAfterOneRound() {
        manager.prefs.edit().putString("aFailed", "google").putString("gFailed", "adx").commit();
        FrameLayout container = new FrameLayout(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(container);
        // The alternate unit fails; the primary unit that it falls back to fills.
        AdManager.loadPrefNative(activity, container);
        // Set after loadPrefNative and before idle: the alternate request, made while fill was
        // false, fails, and the first unit's request made during idle fills.
        StandIn.fill = true;
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof NativeAdView);

        // Both units fail: one request each, then the slot is hidden.
        StandIn.fill = false;
        AdManager.nativeAd = null;
        AdManager.loadNative(activity, container);
        // Runs at most ten tasks one at a time; if the two units kept retrying each other the
        // looper would not be idle after ten steps and the next assertion fails.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue(looper.isIdle());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void interstitialGateCallsBackOnCloseOnFailedShowAndWithoutAd() {
        AdManager.Callback callback = () -> finished++;
        // Fill is still false here, so no interstitial loads and showInterstitial calls back at
        // once.
        manager.loadInterstitial(activity);
        idle();
        assertNull(manager.interstitialAd);
        manager.showInterstitial(activity, callback);
        assertEquals(1, finished);

        StandIn.fill = true;
        manager.loadInterstitial(activity);
        idle();
        assertNotNull(manager.interstitialAd);
        // With a loaded ad the callback waits for the close, which only arrives on idle; the ad is
        // then cleared.
        manager.showInterstitial(activity, callback);
        assertEquals(1, finished);
        idle();
        assertEquals(2, finished);
        assertNull(manager.interstitialAd);

        // Set directly, because a failed show calls back whatever callback the manager holds.
        manager.callback = callback;
        new InterstitialCallback(manager, activity).onAdFailedToShowFullScreenContent(new AdError(0, "failed"));
        assertEquals(3, finished);
    }

    @Test
    public void bottomBannerTakesAlternateUnitOrFallsBack() {
        StandIn.fill = true;
        FrameLayout container = new FrameLayout(activity);
        View custom = activity.findViewById(R.id.dCustomLayout);
        // The home screen's custom layout is passed in as the fallback view.
        AdManager.showBottomBanner(activity, container, (android.view.ViewGroup) custom);
        idle();
        assertTrue(container.getChildAt(0) instanceof AdView);

        StandIn.fill = false;
        manager.prefs.edit().putString("gFailed", "adx").commit();
        // A fresh container, so the AdView left in the first one cannot affect the check.
        AdManager.showBottomBanner(activity, container = new FrameLayout(activity), (android.view.ViewGroup) custom);
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }
}
