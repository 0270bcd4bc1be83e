/*
 * Reacts to the My Creations banner's load result. On success it hides the placeholder text and
 * custom layout and puts adView into adContainer. On failure it hands the container and the custom
 * layout to AdManager.showBottomBanner.
 */
package handlers;

import android.view.View;
import android.view.ViewGroup;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MyCreationActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner listener for My Creations that swaps in the loaded ad or falls back to the house banner.
 */
public final class CreationBannerListener extends AdListener {
    public final MyCreationActivity activity;

    public CreationBannerListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dCustomLayout).setVisibility(View.GONE);
        // Cleared first so the container holds only the loaded ad.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        AdManager.showBottomBanner(activity, activity.adContainer, (ViewGroup) activity.findViewById(R.id.dCustomLayout));
    }
}
