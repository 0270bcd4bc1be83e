package app.ui.share;

import android.view.View;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;
import com.ai.cutout.photoeditor.nativeads.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps the loaded native ad on the share screen and shows it in the small template.
 */
public final class SmallNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final ShareImageActivity activity;

    public SmallNativeAdLoadedListener(ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Kept so the activity destroys it in onDestroy.
        activity.nativeAd = ad;
        // The screen's layout must contain my_template_small, or the calls below throw.
        TemplateView template = activity.findViewById(R.id.my_template_small);
        // The placeholder text is hidden before the template takes its place.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setVisibility(View.VISIBLE);
        template.setNativeAd(ad);
    }
}
