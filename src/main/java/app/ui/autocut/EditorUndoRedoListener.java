package app.ui.autocut;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

/**
 * Passes the eraser's undo and redo counts on to the toolbar, using a different icon when the step
 * cannot be taken.
 */
public final class EditorUndoRedoListener implements EraserCanvasView.UndoRedoListener {
   public final EditAutoEraserActivity activity;

   public final void onUndoCountChanged(int count, boolean canUndo) {
      EditAutoEraserActivity editor;
      int iconRes;
      if (canUndo) {
         editor = this.activity;
         iconRes = R.drawable.ic_undo;
      } else {
         editor = this.activity;
         iconRes = R.drawable.ic_undo_1;
      }

      // The count is shown even when it cannot be used; the enabled flag is what blocks the
      // button.
      editor.setLabelAndIcon(editor.undoText, count, editor.undoButton, iconRes, canUndo);
   }

   public final void onRedoCountChanged(int count, boolean canRedo) {
      EditAutoEraserActivity editor;
      int iconRes;
      if (canRedo) {
         editor = this.activity;
         iconRes = R.drawable.ic_redo;
      } else {
         editor = this.activity;
         iconRes = R.drawable.ic_redo_1;
      }

      editor.setLabelAndIcon(editor.redoText, count, editor.redoButton, iconRes, canRedo);
   }

   public EditorUndoRedoListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }
}
