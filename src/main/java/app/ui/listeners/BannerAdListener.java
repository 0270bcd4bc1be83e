/*
 * Banner ad listener for the auto-eraser editor: on failure it asks AdManager.showBottomBanner to
 * fill the ad container using the custom layout. On success it hides the placeholder text and
 * custom layout and shows adView.
 */
package app.ui.listeners;

import android.view.View;

import app.ads.AdManager;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {

    public final EditAutoEraserActivity activity;

    public BannerAdListener(EditAutoEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdManager.showBottomBanner(activity, activity.adContainer,
                activity.findViewById(R.id.dCustomLayout));
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dCustomLayout).setVisibility(View.GONE);
        // Clearing the container first leaves adView as its only child, and keeps addView from
        // throwing if adView was already inside it.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
    }
}
