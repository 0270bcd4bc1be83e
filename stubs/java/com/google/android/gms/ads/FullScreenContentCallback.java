// Stand-in for Google Mobile Ads' FullScreenContentCallback (see StandIn): what a shown interstitial or
// app-open ad reports; every method does nothing until a caller overrides it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
