package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

/**
 * The vignette tab: selects the tool and puts the slider at its value (0..1 onto 0..100).
 */
public final class OffsetSeekListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public OffsetSeekListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedTab = 4;
        activity.indicatorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.vignette));
        // Vignette 0..1 maps at 100 per unit, so 0.75 gives 75. A changed progress runs the slider
        // listener, which stores it back.
        activity.filterSeekBar.setProgress(Math.round(activity.vignette * 100));
    }
}
