// Stand-in for Google Mobile Ads' AppOpenAd (see com.google.android.gms.ads.StandIn): load answers on
// the main looper with onAdFailedToLoad, or, when StandIn.fill is set, onAdLoaded with an ad whose
// show() reports shown and then dismissed.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public class AppOpenAd extends FullScreenAd {

    private AppOpenAd() {
    }

    /**
     * The ad unit id and request are ignored; the SDK loads with them.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final AppOpenAdLoadCallback callback) {
        final boolean fill = StandIn.fill;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    callback.onAdLoaded(new AppOpenAd());
                } else {
                    callback.onAdFailedToLoad(StandIn.noFill());
                }
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
