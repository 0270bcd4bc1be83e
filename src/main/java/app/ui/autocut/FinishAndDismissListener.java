/*
 * Closes the eraser activity and the given dialog on click. finish() only requests the close, so
 * the dismiss on the next line still runs within the same call.
 */
package app.ui.autocut;

import android.app.Dialog;
import android.view.View;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

public final class FinishAndDismissListener implements View.OnClickListener {
   public final EditAutoEraserActivity activity;
   public final Dialog dialog;

   public void onClick(View v){
      this.activity.finish();
      this.dialog.dismiss();
   }

   public FinishAndDismissListener(EditAutoEraserActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }
}
