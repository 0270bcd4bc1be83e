/*
 * When a native ad loads, keeps it on the main activity and shows it in the template view in place
 * of the banner area.
 */
package app.ui.listeners;

import android.view.View;

import ads.NativeTemplateStyle;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.ai.cutout.photoeditor.nativeads.TemplateView;

public final class NativeAdLoadListener implements com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {

    public final MainActivity activity;

    public NativeAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
        activity.nativeAd = ad;

        NativeTemplateStyle styles = new NativeTemplateStyle();
        // The style passed to the template sets no main background color.
        styles.mainBackgroundColor = null;

        TemplateView template = activity.findViewById(R.id.my_template);
        activity.findViewById(R.id.dBannerLayout).setVisibility(View.GONE);
        template.setVisibility(View.VISIBLE);
        template.setStyles(styles);
        template.setNativeAd(ad);
    }
}
