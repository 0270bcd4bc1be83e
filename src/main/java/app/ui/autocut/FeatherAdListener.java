/*
 * Does the same ad slot handling as the eraser screen's listener, but for the border feather
 * screen and its adWrapper. A loaded ad hides both placeholders and becomes adWrapper's only
 * child; a failed load falls back to AdManager.showBottomBanner.
 */
package app.ui.autocut;

import android.view.View;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class FeatherAdListener extends AdListener {
   public final BorderFeatherActivity activity;

   public final void onAdLoaded() {
      this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
      this.activity.findViewById(R.id.dCustomLayout).setVisibility(View.GONE);
      // Removing every child first also detaches adView left over from an earlier load, which
      // addView would otherwise reject.
      this.activity.adWrapper.removeAllViews();
      this.activity.adWrapper.addView(this.activity.adView);
   }

   public FeatherAdListener(BorderFeatherActivity activity) {
      super();
      this.activity = activity;
   }

   public final void onAdFailedToLoad(LoadAdError adError) {
      AdManager.showBottomBanner(this.activity, this.activity.adWrapper, this.activity.findViewById(R.id.dCustomLayout));
   }
}
