/*
 * Leaves the splash screen for MainActivity, first showing an interstitial through AdManager when
 * the stored "isstart" flag is true.
 */
package app.splash;

import android.content.Intent;

import app.ads.AdManager;
import com.ai.cutout.photoeditor.SplashActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

public final class SplashNavigator implements Runnable {

    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        if (AdManager.getInstance(activity).prefs.getString("isstart", "false").equalsIgnoreCase("true")) {
            // MainActivity starts only in onFinished, so navigation waits until AdManager reports
            // the interstitial step done.
            AdManager.getInstance(activity).showInterstitial(activity, new AdManager.Callback() {
                @Override
                public void onFinished() {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    // Applied straight after startActivity and finish, where Android uses it to
                    // replace the default transition.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
