/*
 * Runs when the splash timer's message fires: it shows an app-open ad when one is loaded and the
 * stored "isappopen" flag is true, and otherwise schedules SplashNavigator one second later.
 */
package app.splash;

import android.os.Handler;
import android.os.Message;

import app.ads.AdManager;
import app.ads.FullScreenCallback;
import callbacks.AdEventListener;
import com.ai.cutout.photoeditor.SplashActivity;
import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;

public final class SplashAdHandler implements Handler.Callback {

    public final SplashActivity activity;

    public SplashAdHandler(SplashActivity activity) { this.activity = activity; }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == -1) {
            if (activity.adManager != null) {
                if (activity.adManager.isLoaded()
                        && AdManager.getInstance(activity).prefs.getString("isappopen", "false").equalsIgnoreCase("true")) {
                    EffectOpenADManager manager = activity.adManager;
                    AdEventListener listener = new AdEventListener(activity);
                    // show the app-open ad unless one is already on screen, otherwise request a new one
                    if (!EffectOpenADManager.isShowingAd && manager.isLoaded()) {
                        // Attached before show so the callback, with its AdEventListener, receives
                        // the ad's full-screen events.
                        FullScreenCallback callback = new FullScreenCallback(manager, listener);
                        manager.appOpenAd.setFullScreenContentCallback(callback);
                        manager.appOpenAd.show(manager.currentActivity);
                    } else {
                        manager.loadAd();
                    }
                } else {
                    // The no-argument Handler posts to the current thread's Looper, the one this
                    // callback runs on.
                    Handler handler = new Handler();
                    handler.postDelayed(new SplashNavigator(activity), 1000);
                }
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new SplashNavigator(activity), 1000);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
