/*
 * Maps the radius seek bar to the eraser view's radius, redrawing on every change while the view
 * exists.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

public final class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EditAutoEraserActivity activity;

    public RadiusSeekListener(EditAutoEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.eraserView != null) {
            // Radius is progress plus 2, so progress 0 yields 2 and 48 yields 50.
            activity.eraserView.setRadius(progress + 2);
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
