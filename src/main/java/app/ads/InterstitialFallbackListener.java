package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback of the alternate "aInterstitial" unit: stores the loaded ad on the manager, or
 * clears it when this load fails too.
 */
public final class InterstitialFallbackListener extends InterstitialAdLoadCallback {

    public final AdManager manager;

    public InterstitialFallbackListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Overwrites any ad stored earlier.
        manager.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A cleared ad means a later show finds nothing. This callback starts no new load.
        manager.interstitialAd = null;
    }
}
