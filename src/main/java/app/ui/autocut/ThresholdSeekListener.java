/*
 * Applies the threshold slider only when the user lifts a finger from it, then reruns the
 * MagicRestoreTask pass over the image with the static pickedColor. Dragging alone changes nothing
 * on the canvas.
 */
package app.ui.autocut;

import android.widget.SeekBar;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

public final class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final EditAutoEraserActivity activity;

   public ThresholdSeekListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   /**
    * This is left empty so that intermediate values during a drag never reach the canvas.
    */
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
      if (this.activity.eraserView != null) {
         // The threshold is the progress plus 10, so a progress of 20 gives 30. It is set even
         // when the pass below is skipped.
         this.activity.eraserView.setThreshold(seekBar.getProgress() + 10);
         // rerun the threshold pass unless one is already in progress
         if (this.activity.eraserView.backupBitmap != null && !this.activity.eraserView.magicBusy) {
            // The flag is set before execute, so a release that arrives while the task runs is
            // skipped. Nothing in this listener clears the flag.
            this.activity.eraserView.magicBusy = true;
            this.activity.eraserView.new MagicRestoreTask(EraserCanvasView.pickedColor).execute(new Void[0]);
         }
      }

   }
}
