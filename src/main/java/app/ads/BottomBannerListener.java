package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener for the bottom "aBanner" banner: a loaded banner replaces the container's content; on
 * failure "gFailed" decides between the custom promo layout and hiding the container.
 */
public final class BottomBannerListener extends AdListener {

    public final Activity activity;
    public final ViewGroup promoLayout;
    public final FrameLayout container;
    public final AdView adView;

    public BottomBannerListener(Activity activity, ViewGroup promoLayout, FrameLayout container, AdView adView) {
        this.activity = activity;
        this.promoLayout = promoLayout;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // Clears whatever the container held, so only the banner remains.
        container.removeAllViews();
        container.addView(adView);
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Any fallback value other than "custom" (case ignored) hides the container instead.
        if (AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("custom")) {
            AdManager.showAppPromo(activity, promoLayout);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
