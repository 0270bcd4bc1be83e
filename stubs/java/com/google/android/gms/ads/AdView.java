// Stand-in for Google Mobile Ads' AdView (see StandIn): a plain FrameLayout whose loadAd answers its
// listener on the main looper: onAdFailedToLoad, or onAdLoaded when StandIn.fill is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener is read when the result arrives, so one set right after this call hears it. */
    public void loadAd(AdRequest request) {
        final boolean fill = StandIn.fill;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) return;
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(StandIn.noFill());
                }
            }
        });
    }

    /** Sized as its AdSize in dp (a negative width or height takes what the parent offers). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            if (adSize.getWidth() >= 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(adSize.getWidth() * density), MeasureSpec.EXACTLY);
            }
            if (adSize.getHeight() >= 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(adSize.getHeight() * density), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * pause and resume do nothing, unlike the SDK's, which pause and resume the ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed view reports nothing more. */
    public void destroy() {
        destroyed = true;
    }
}
