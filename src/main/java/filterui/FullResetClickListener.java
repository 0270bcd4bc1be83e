/*
 * Restores brightness 0, contrast 1, saturation 1, sharpness 0 and the neutral vignette on the
 * activity, moves the slider to the selected tab's rest position, then re-renders through
 * RadiusSeekListener.show.
 */
package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

import filter.VignetteFilter;

/**
 * Puts all five tools back at their start values; the slider and the picture follow.
 */
public final class FullResetClickListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public FullResetClickListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.brightness = 0.0f;
        activity.contrast = 1.0f;
        activity.saturation = 1.0f;
        activity.sharpness = 0.0f;
        activity.vignette = VignetteFilter.NEUTRAL;
        // The vignette tab rests at 75 and every other tab at 50, where progress/50 gives contrast
        // and saturation 1.
        activity.filterSeekBar.setProgress(activity.selectedTab == 4 ? 75 : 50);
        RadiusSeekListener.show(activity);
    }
}
