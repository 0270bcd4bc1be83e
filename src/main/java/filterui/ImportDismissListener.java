package filterui;

import android.view.View;
import android.view.ViewGroup;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The adaptive bottom banner's listener: a loaded ad replaces the placeholders in the container,
 * a failed one falls back to AdManager's bottom banner.
 */
public final class ImportDismissListener extends AdListener {
    public final ApplyFilterActivity activity;

    public ImportDismissListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure AdManager fills the same container, given the placeholder layout, which stays
        // visible.
        AdManager.showBottomBanner(activity, activity.adViewContainer, (ViewGroup) activity.findViewById(R.id.dCustomLayout));
    }

    @Override
    public final void onAdLoaded() {
        // The placeholders are hidden only once a real ad exists. The container is emptied first
        // so it holds the banner alone.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dCustomLayout).setVisibility(View.GONE);
        activity.adViewContainer.removeAllViews();
        activity.adViewContainer.addView(activity.adView);
    }
}
