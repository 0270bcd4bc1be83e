/*
 * Follows a shown interstitial for AdManager: when the ad shows it clears the stored ad, and when
 * it closes or fails to show it calls the caller's callback if one is set. After a close it
 * schedules ReloadTask after the "adtime" pref in milliseconds, 5000 by default; a show failure
 * schedules no reload.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCallback extends FullScreenContentCallback {
  public InterstitialCallback(final AdManager adManager, final Activity activity) {
    super();
    this.adManager = adManager;
    this.activity = activity;
  }

  @Override
  public void onAdDismissedFullScreenContent() {

    if(adManager.callback != null) {
      adManager.callback.onFinished();
    }
    new Handler().postDelayed(new ReloadTask( this ), AdManager.getInstance(activity).prefs.getInt("adtime", 5000));
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    if(adManager.callback != null) {
      adManager.callback.onFinished();
    }
  }

  @Override
  public void onAdShowedFullScreenContent() {
    adManager.interstitialAd = null;
  }

  public final AdManager adManager;
  public final Activity activity;
}
