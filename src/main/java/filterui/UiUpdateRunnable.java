package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

/**
 * The saturation tab: selects the tool and puts the slider at its value (0..2 onto 0..100).
 */
public final class UiUpdateRunnable implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public UiUpdateRunnable(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedTab = 2;
        activity.indicatorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.saturation));
        // Saturation 0..2 maps at 50 per unit, so neutral 1.0 gives 50. A changed progress runs
        // the slider listener.
        activity.filterSeekBar.setProgress(Math.round(activity.saturation * 50));
    }
}
