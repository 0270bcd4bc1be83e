/*
 * Forwards eraser canvas callbacks to the activity's controls. Each callback wraps its view change
 * in runOnUiThread, so the canvas may invoke it from any thread and the views are still touched
 * only on the UI thread.
 */
package app.ui.autocut;

import android.view.MotionEvent;
import android.view.View;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

public final class EditorActionListener implements EraserCanvasView.EditActionListener {
   public final EditAutoEraserActivity activity;

   public EditorActionListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }

   /**
    * The action arrives as a MotionEvent action code and is captured as an effectively final
    * variable by the posted Runnable.
    */
   public final void onTouchAction(int action) {
      this.activity.runOnUiThread(new Runnable() {
         public void run() {
            // A touch-down hides the slider container and a touch-up shows it again; any other
            // action leaves it as it is.
            if (action == MotionEvent.ACTION_DOWN) {
               EditorActionListener.this.activity.seekContainer.setVisibility(View.GONE);
            }

            if (action == MotionEvent.ACTION_UP) {
               EditorActionListener.this.activity.seekContainer.setVisibility(View.VISIBLE);
            }

         }
      });
   }

   /**
    * Only the committed action code 5 hides offsetSeekBarLayout; other codes do nothing, and
    * nothing in this listener shows that layout again.
    */
   public final void onEditCommitted(int committedAction) {
      this.activity.runOnUiThread(new Runnable() {
         public void run() {
            if (committedAction == 5) {
               EditorActionListener.this.activity.offsetSeekBarLayout.setVisibility(View.GONE);
            }

         }
      });
   }
}
