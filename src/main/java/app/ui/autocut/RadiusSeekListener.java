/*
 * Maps the radius slider onto the eraser canvas radius and redraws. Changes are ignored until
 * eraserView exists.
 */
package app.ui.autocut;

import android.widget.SeekBar;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

public final class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final EditAutoEraserActivity activity;

   public RadiusSeekListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (this.activity.eraserView != null) {
         // Adding 2 means progress 0 still gives a radius of 2, and the starting progress of 18
         // gives 20.
         this.activity.eraserView.setRadius(progress + 2);
         this.activity.eraserView.invalidate();
      }

   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
