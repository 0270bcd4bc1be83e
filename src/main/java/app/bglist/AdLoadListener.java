package app.bglist;

import android.view.View;
import android.view.ViewGroup;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

// This listener is added to the AdView to handle what happens when the ad is loaded or fails to load.
public final class AdLoadListener extends AdListener {

    // Reference to the activity that holds the ad layout
    public final ListBGActivity activity;

    // Constructor to receive the activity from the caller
    public AdLoadListener(ListBGActivity activity) {
        // The activity supplies the ad container, the ad view and the placeholder views.
        this.activity = activity;
    }

    // Called when the ad fails to load
    // In this case, it shows a fallback banner from AdManager instead
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the fallback banner goes into the same container, with the custom layout
        // passed along for it to use.
        AdManager.showBottomBanner(activity, activity.adViewContainer, (ViewGroup) activity.findViewById(R.id.dCustomLayout));
    }

    // Called when the ad has successfully loaded
    // It removes the placeholder views and inserts the actual loaded ad into the layout
    @Override
    public final void onAdLoaded() {
        // Hide text and layout placeholders for the ad
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        // The placeholders are hidden only on success; on failure they stay available to the
        // fallback banner.
        activity.findViewById(R.id.dCustomLayout).setVisibility(View.GONE);

        // Clear any previously added views from the container
        activity.adViewContainer.removeAllViews();

        // Add the loaded ad to the container
        activity.adViewContainer.addView(activity.adView);
    }
}
