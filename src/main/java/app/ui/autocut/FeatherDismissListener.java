/*
 * When the feather progress dialog closes, takes results[0], stores it in the static resultBitmap
 * and shows it in mainImage. If the slot is still null, null is stored and shown.
 */
package app.ui.autocut;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;

public final class FeatherDismissListener implements DialogInterface.OnDismissListener {
   public final BorderFeatherActivity activity;
   public final Bitmap[] results;

   public final void onDismiss(DialogInterface dialog) {
      this.activity.mainImage.setImageBitmap(BorderFeatherActivity.resultBitmap = this.results[0]);
   }

   public FeatherDismissListener(BorderFeatherActivity activity, Bitmap[] results) {
      this.activity = activity;
      this.results = results;
   }
}
