package app.ads;

import callbacks.AdEventListener;
import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Tracks when the app open ad is showing, starts the next load after it is dismissed, and tells
 * the listener when the ad closes or fails to show.
 */
public final class FullScreenCallback extends FullScreenContentCallback {

    public final EffectOpenADManager manager;
    public final AdEventListener listener;

    public FullScreenCallback(EffectOpenADManager manager, AdEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // An app open ad is shown once, so the used one is dropped before the next is loaded.
        manager.appOpenAd = null;
        EffectOpenADManager.isShowingAd = false;
        manager.loadAd();
        listener.onAdFinished();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        listener.onAdFinished();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Static flag, so it is shared by every manager instance.
        EffectOpenADManager.isShowingAd = true;
    }
}
