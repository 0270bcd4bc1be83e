package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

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
        ApplyFilterActivity a = activity;
        switch (a.selectedTab) {
            case 0:
                a.brightness = 0.0f;
                a.filterSeekBar.setProgress(50);
                break;
            case 1:
                a.contrast = 1.0f;
                a.filterSeekBar.setProgress(50);
                break;
            case 2:
                a.saturation = 1.0f;
                a.filterSeekBar.setProgress(50);
                break;
            case 3:
                a.sharpness = 0.0f;
                a.filterSeekBar.setProgress(50);
                break;
            case 4:
                a.vignette = 0.75f;
                a.filterSeekBar.setProgress(75);
                break;
        }
        RadiusSeekListener.show(a);
    }
}
