/*
 * Handles a click on the brightness tab of ApplyFilterActivity by setting its tab index and
 * indicator icon and moving the slider to the current brightness.
 */
package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

/**
 * The brightness tab: selects the tool and puts the slider at its value (-1..1 onto 0..100).
 */
public final class BrightnessClickListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public BrightnessClickListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedTab = 0;
        activity.indicatorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.brightness));
        // Brightness -1 gives progress 0, 0 gives 50 and 0.3 gives (0.3 + 1) * 50 = 65.
        activity.filterSeekBar.setProgress(Math.round((activity.brightness + 1.0f) * 50));
    }
}
