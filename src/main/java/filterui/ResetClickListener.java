/*
 * Resets only the tool chosen by selectedTab to its start value, puts the slider at that tool's
 * rest position, and re-renders the picture from all five current values. A tab outside 0..4
 * changes nothing but still re-renders.
 */
package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

import filter.VignetteFilter;

/**
 * Puts the selected tool back at its start value; the slider and the picture follow.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public ResetClickListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (activity.selectedTab) {
            case 0:
                activity.brightness = 0.0f;
                activity.filterSeekBar.setProgress(50);
                break;
            case 1:
                activity.contrast = 1.0f;
                activity.filterSeekBar.setProgress(50);
                break;
            case 2:
                activity.saturation = 1.0f;
                activity.filterSeekBar.setProgress(50);
                break;
            case 3:
                activity.sharpness = 0.0f;
                activity.filterSeekBar.setProgress(50);
                break;
            case 4:
                activity.vignette = VignetteFilter.NEUTRAL;
                // Vignette rests at 75 on its 0..100 slider, unlike the 50 of the other tabs.
                activity.filterSeekBar.setProgress(75);
                break;
        }
        // Runs even when setProgress left the progress unchanged.
        RadiusSeekListener.show(activity);
    }
}
