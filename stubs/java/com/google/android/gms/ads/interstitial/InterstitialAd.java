// Stand-in for Google Mobile Ads' InterstitialAd (see com.google.android.gms.ads.StandIn): load answers
// on the main looper with onAdFailedToLoad, or, when StandIn.fill is set, onAdLoaded with an ad whose
// show() reports shown and then dismissed.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd() {
    }

    /**
     * The ad unit id and request are ignored, unlike in the SDK.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        final boolean fill = StandIn.fill;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    callback.onAdLoaded(new InterstitialAd());
                } else {
                    callback.onAdFailedToLoad(StandIn.noFill());
                }
            }
        });
    }
}
