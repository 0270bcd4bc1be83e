/*
 * Handles a fallback banner from the "aBanner" unit built by AdManager.loadBanner: when it loads,
 * it replaces the container's content with that banner. When it fails, the aFailed pref sends the
 * request to a fresh primary banner of the same size, to the promo card, or to hiding the
 * container.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerFallbackListener extends AdListener {
  public BannerFallbackListener(final Activity activity, final ViewGroup container, final String adSize, final AdView adView) {
    super();
    this.activity = activity;
    this.container = container;
    this.adSize = adSize;
    this.adView = adView;
  }

  @Override
  public void onAdLoaded() {
    // Old children are removed first, so the container holds only this banner.
    container.removeAllViews();
    container.addView(adView);
    super.onAdLoaded();
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError){
    if(AdManager.getInstance(activity).getFailedFallbackAd().equalsIgnoreCase("google")) {
      AdManager.loadBanner(activity, container, adSize);
    } else {
      if(AdManager.getInstance(activity).getFailedFallbackAd().equalsIgnoreCase("custom")) {
        AdManager.showAppPromo(activity, container);
      } else {
        container.setVisibility(View.GONE);
      }
    }
  };

  @Override
  public void onAdClicked() {
    super.onAdClicked();
  }

  @Override
  public void onAdClosed() {
    super.onAdClosed();
  }

  @Override
  public void onAdImpression() {
    super.onAdImpression();
  }

  @Override
  public void onAdOpened() {
    super.onAdOpened();
  }

  /**
   * Kept so a failure can rebuild the same size into the same container.
   */
  public final Activity activity;
  public final ViewGroup container;
  public final String adSize;
  public final AdView adView;
}
