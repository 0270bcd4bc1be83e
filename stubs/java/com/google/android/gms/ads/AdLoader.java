// Stand-in for Google Mobile Ads' AdLoader (see StandIn): loads a native ad and answers on the main
// looper: the AdListener's onAdFailedToLoad, or, when StandIn.fill is set, a NativeAd to the
// OnNativeAdLoadedListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * The Builder's context and ad unit id, the options given to withNativeAdOptions and the request
 * given to loadAd are all ignored in this stub, unlike the real SDK, which uses them for the load.
 */
public final class AdLoader {

    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = StandIn.fill;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    if (nativeListener != null) {
                        nativeListener.onNativeAdLoaded(new NativeAd("Stand-in ad", "An ad of the ad stand-in.", "Open"));
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(StandIn.noFill());
                }
            }
        });
    }

    public static final class Builder {

        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener, adListener);
        }
    }
}
