/*
 * Hands a successfully loaded app open ad to the manager together with its load time in epoch
 * milliseconds; a failed load changes nothing on the manager and only reaches the base callback.
 */
package app.ads;

import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final EffectOpenADManager manager;

    public AdLoadCallback(EffectOpenADManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.appOpenAd = ad;
        manager.loadTime = new Date().getTime();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
    }
}
