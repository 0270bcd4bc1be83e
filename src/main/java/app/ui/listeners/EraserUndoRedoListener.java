/*
 * Keeps the editor's undo and redo buttons in step with the eraser canvas history, forwarding the
 * count and enabled state to setLabelAndIcon.
 */
package app.ui.listeners;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

public final class EraserUndoRedoListener implements EraserCanvasView.UndoRedoListener {

    public final EditAutoEraserActivity activity;

    public EraserUndoRedoListener(EditAutoEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUndoCountChanged(int undoCount, boolean enabled) {
        // Enabled buttons use ic_undo and disabled ones ic_undo_1; the count is shown either way.
        if (enabled) {
            activity.setLabelAndIcon(activity.undoText, undoCount, activity.undoButton,
                    R.drawable.ic_undo, enabled);
        } else {
            activity.setLabelAndIcon(activity.undoText, undoCount, activity.undoButton,
                    R.drawable.ic_undo_1, enabled);
        }
    }

    @Override
    public void onRedoCountChanged(int redoCount, boolean enabled) {
        // Same pairing for redo: ic_redo when enabled, ic_redo_1 when not.
        if (enabled) {
            activity.setLabelAndIcon(activity.redoText, redoCount, activity.redoButton,
                    R.drawable.ic_redo, enabled);
        } else {
            activity.setLabelAndIcon(activity.redoText, redoCount, activity.redoButton,
                    R.drawable.ic_redo_1, enabled);
        }
    }
}
