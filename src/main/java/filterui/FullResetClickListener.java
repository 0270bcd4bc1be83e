package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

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
        ApplyFilterActivity a = activity;
        a.brightness = 0.0f;
        a.contrast = 1.0f;
        a.saturation = 1.0f;
        a.sharpness = 0.0f;
        a.vignette = 0.75f;
        a.filterSeekBar.setProgress(a.selectedTab == 4 ? 75 : 50);
        RadiusSeekListener.show(a);
    }
}
