package callbacks;

import android.content.Intent;

import com.ai.cutout.photoeditor.SplashActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

/**
 * Moves the splash on to the main screen once its app open ad has closed or failed to show.
 */
public final class AdEventListener {

    public final SplashActivity activity;

    public AdEventListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onAdFinished() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        // Called after finish(), so the splash fades out as the main screen fades in.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
