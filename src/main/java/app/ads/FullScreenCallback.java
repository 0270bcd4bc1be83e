package app.ads;

import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Tracks when the app open ad is showing and starts the next load after it is dismissed.
 */
public final class FullScreenCallback extends FullScreenContentCallback {

    public final EffectOpenADManager manager;

    public FullScreenCallback(EffectOpenADManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // An app open ad is shown once, so the used one is dropped before the next is loaded.
        manager.appOpenAd = null;
        EffectOpenADManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Static flag, so it is shared by every manager instance.
        EffectOpenADManager.isShowingAd = true;
    }
}
