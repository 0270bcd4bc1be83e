package app.ui.autocut;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

/**
 * Reacts to eraser events by showing or hiding controls; both callbacks post their work to the UI
 * thread.
 */
public final class EditorActionListener implements EraserCanvasView.EditActionListener {
   public final EditAutoEraserActivity activity;

   public EditorActionListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }

   public final void onTouchAction(int action) {
      this.activity.runOnUiThread((Runnable)(new Runnable() {
         public void run() {
            // Action 0 hides the slider container and action 1 shows it again; any other code
            // leaves it as it is.
            if (action == 0) {
               // 8 is View.GONE and 0 is View.VISIBLE.
               EditorActionListener.this.activity.seekContainer.setVisibility(8);
            }

            if (action == 1) {
               EditorActionListener.this.activity.seekContainer.setVisibility(0);
            }

         }
      }));
   }

   public final void onEditCommitted(int committedAction) {
      this.activity.runOnUiThread((Runnable)(new Runnable() {
         public void run() {
            // Only action code 5 hides the offset slider; nothing here shows it again.
            if (committedAction == 5) {
               EditorActionListener.this.activity.offsetSeekBarLayout.setVisibility(8);
            }

         }
      }));
   }
}
