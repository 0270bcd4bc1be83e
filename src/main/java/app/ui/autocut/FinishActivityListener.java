/*
 * Click listener that closes the crop activity by calling finish(), whatever view was clicked.
 */
package app.ui.autocut;

import android.view.View;

import com.ai.cutout.photoeditor.autocut.CropActivity;

public final class FinishActivityListener implements View.OnClickListener {
   public final CropActivity activity;

   public FinishActivityListener(CropActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v){
      this.activity.finish();
   }
}
