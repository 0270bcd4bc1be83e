/*
 * Swaps the banner placeholders for the loaded ad on the auto-eraser screen. If loading fails, it
 * passes the same container and the dCustomLayout view to AdManager.showBottomBanner instead.
 */
package app.ui.autocut;

import android.view.View;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {
   public final EditAutoEraserActivity activity;

   public final void onAdLoaded() {
      this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
      this.activity.findViewById(R.id.dCustomLayout).setVisibility(View.GONE);
      // Clearing first also detaches adView if an earlier load already added it, since addView
      // throws for a view that still has a parent.
      this.activity.adContainer.removeAllViews();
      this.activity.adContainer.addView(this.activity.adView);
   }

   public AdLoadListener(EditAutoEraserActivity activity) {
      super();
      this.activity = activity;
   }

   public final void onAdFailedToLoad(LoadAdError adError) {
      AdManager.showBottomBanner(this.activity, this.activity.adContainer, this.activity.findViewById(R.id.dCustomLayout));
   }
}
