/*
 * Applies the threshold seek bar only when the user lets go. It then starts a MagicRestoreTask on
 * the picked color if a backup bitmap exists and no such task is marked running.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;

public final class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EditAutoEraserActivity activity;

    public ThresholdSeekListener(EditAutoEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.eraserView != null) {
            // Threshold is progress plus 10, e.g. 40 gives 50.
            activity.eraserView.setThreshold(seekBar.getProgress() + 10);
            if (activity.eraserView.backupBitmap != null && !activity.eraserView.magicBusy) {
                // magicBusy is set before the task starts, so while it stays set further releases
                // do not start another.
                activity.eraserView.magicBusy = true;
                activity.eraserView.new MagicRestoreTask(EraserCanvasView.pickedColor).execute();
            }
        }
    }
}
