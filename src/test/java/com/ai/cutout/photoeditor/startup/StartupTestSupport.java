package com.ai.cutout.photoeditor.startup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ai.cutout.photoeditor.SplashActivity;
import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;
import com.google.android.gms.ads.StandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;

/** Shared steps of the start-up tests: static state reset, network switch, looper waits. */
final class StartupTestSupport {

    private StartupTestSupport() {
    }

    /** The app keeps its ad and config state in statics; each test starts from none. */
    static void resetStatics() {
        SplashActivity.loadedImages.clear();
        SplashActivity.selectedImages.clear();
        // A null instance makes getInstance build a new manager with this test's context.
        AdManager.instance = null;
        AdManager.isInitialized = false;
        AdManager.nativeAd = null;
        AdManager.nativeFallbackTried = false;
        EffectOpenADManager.appOpenAd = null;
        EffectOpenADManager.isShowingAd = false;
        StandIn.fill = false;
        // Every test starts online; offline tests switch it off themselves.
        setOnline(true);
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is what the app reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle() {
        // Runs only tasks due now; idleFor advances the paused looper's clock by the given time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (replies of the server arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 15 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            // Gives the server and network threads time to deliver between idles.
            Thread.sleep(20);
        }
    }
}
