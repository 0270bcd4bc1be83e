package app.ui.share;


import app.ads.AdManager;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * When the share screen's small native ad fails, the ad area gets the share fallback instead.
 */
public final class SmallNativeAdListener extends AdListener {
    public final ShareImageActivity activity;

    public SmallNativeAdListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdManager.showShareAd(activity, activity.findViewById(R.id.layout));
    }
}
