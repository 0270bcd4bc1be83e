/*
 * Computes the feathered bitmap and returns it through a one-element array shared with
 * FeatherDismissListener. Dismissing the dialog is what hands the result over.
 */
package app.ui.autocut;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;

public final class FeatherBitmapTask implements Runnable {
   public final BorderFeatherActivity activity;
   public final Bitmap[] results;
   public final Bitmap source;
   public final int featherOffset;
   public final ProgressDialog dialog;

   public final void run() {
      // The result must be stored before the dismiss, because the dismiss listener reads
      // results[0] as soon as the dialog closes.
      this.results[0] = this.activity.featherBitmap(this.source, this.featherOffset);
      this.dialog.dismiss();
   }

   public FeatherBitmapTask(BorderFeatherActivity activity, Bitmap[] results, Bitmap source, int featherOffset, ProgressDialog dialog) {
      this.activity = activity;
      this.results = results;
      this.source = source;
      this.featherOffset = featherOffset;
      this.dialog = dialog;
   }
}
