/*
 * Maps undo and redo count changes from the eraser canvas onto the activity's controls. Each
 * callback picks an icon by whether the action is available, then hands the label, count, button,
 * icon and flag to setLabelAndIcon.
 */
package app.ui.autocut;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

public final class EditorUndoRedoListener implements EraserCanvasView.UndoRedoListener {
   public final EditAutoEraserActivity activity;

   public final void onUndoCountChanged(int count, boolean canUndo) {
      int iconRes;
      // When canUndo is false, the ic_undo_1 icon is used and the same false flag is passed on as
      // the button's enabled state.
      if (canUndo) {
         iconRes = R.drawable.ic_undo;
      } else {
         iconRes = R.drawable.ic_undo_1;
      }

      this.activity.setLabelAndIcon(this.activity.undoText, count, this.activity.undoButton, iconRes, canUndo);
   }

   public final void onRedoCountChanged(int count, boolean canRedo) {
      int iconRes;
      if (canRedo) {
         iconRes = R.drawable.ic_redo;
      } else {
         iconRes = R.drawable.ic_redo_1;
      }

      this.activity.setLabelAndIcon(this.activity.redoText, count, this.activity.redoButton, iconRes, canRedo);
   }

   public EditorUndoRedoListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }
}
