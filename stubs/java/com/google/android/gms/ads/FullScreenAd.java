// Part of the Google Mobile Ads stand-in (see StandIn), not in the real SDK: what the stand-in's
// interstitial and app-open ads share. show() reports on the main looper, to the callback set at that
// time, that the ad was shown and then that it was dismissed.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdShowedFullScreenContent();
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }
}
