/*
 * Maps the offset slider onto the eraser canvas offset and redraws. Changes are ignored until
 * ImportDismissListener has created eraserView.
 */
package app.ui.autocut;

import android.widget.SeekBar;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

public final class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final EditAutoEraserActivity activity;

   public OffsetSeekListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (this.activity.eraserView != null) {
         // The progress is shifted down by 150, so 0 gives -150, 150 gives 0 and 225 gives 75.
         this.activity.eraserView.setOffset(progress - 150);
         this.activity.eraserView.invalidate();
      }

   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
