package com.ai.cutout.photoeditor.nativeads;

import app.ads.AdLoadCallback;
import app.ads.AdManager;
import com.ai.cutout.photoeditor.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads the app open ad of the "appopen" unit for the splash screen and keeps it until shown.
 */
public final class EffectOpenADManager {

    /**
     * Static, so the ad and its state outlive this manager and are shared by every instance.
     */
    public static boolean isShowingAd = false;
    public static AppOpenAd appOpenAd = null;
    public static long loadTime = 0;

    public final SplashActivity currentActivity;

    public EffectOpenADManager(SplashActivity activity) {
        this.currentActivity = activity;
        // Loading starts as soon as the manager is created.
        loadAd();
    }

    public boolean isLoaded() {
        return appOpenAd != null;
    }

    /**
     * The result arrives later through AdLoadCallback, which stores the ad and its load time.
     */
    public void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        // If no "appopen" unit id is stored, an empty id is sent.
        AppOpenAd.load(currentActivity, AdManager.getInstance(currentActivity).prefs.getString("appopen", ""),
                request, new AdLoadCallback(this));
    }
}
