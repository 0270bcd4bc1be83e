/*
 * When a banner ad fails to load, hides the banner area of the main screen and hands the
 * mFailedNative view to AdManager.loadPrefNative instead.
 */
package app.ui.listeners;

import android.view.View;

import app.ads.AdManager;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdFailedListener extends AdListener {

    public final MainActivity activity;

    public BannerAdFailedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.findViewById(R.id.dBannerLayout).setVisibility(View.GONE);
        AdManager.loadPrefNative(activity, activity.findViewById(R.id.mFailedNative));
    }
}
