/*
 * Handles a click on the sharpness tab of ApplyFilterActivity by setting the activity's tab index
 * and indicator icon and moving its slider to the current sharpness.
 */
package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

/**
 * The sharpness tab: selects the tool and puts the slider at its value (minAdjustment..maxAdjustment onto 0..100).
 */
public final class AdLoadListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public AdLoadListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedTab = 3;
        activity.indicatorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.sharpness));
        // Maps sharpness linearly onto the slider, e.g. with min -4 and max 4, sharpness 1 gives
        // (1 + 4) * 100 / 8 = 62.5, which rounds to 63.
        activity.filterSeekBar.setProgress(Math.round((activity.sharpness - activity.minAdjustment) * 100 / (activity.maxAdjustment - activity.minAdjustment)));
    }
}
