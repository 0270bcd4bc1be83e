/*
 * Maps the offset seek bar to the eraser view's offset and redraws the view as the bar moves.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

public final class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EditAutoEraserActivity activity;

    public OffsetSeekListener(EditAutoEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.eraserView != null) {
            // The offset is progress minus 150, so progress 0 gives -150, 150 gives 0 and 300
            // gives 150; nothing happens before the eraser view exists.
            activity.eraserView.setOffset(progress - 150);
            activity.eraserView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
