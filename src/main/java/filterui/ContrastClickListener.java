package filterui;

import android.view.View;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

/**
 * The contrast tab: selects the tool and puts the slider at its value (0..2 onto 0..100).
 */
public final class ContrastClickListener implements View.OnClickListener {
    public final ApplyFilterActivity activity;

    public ContrastClickListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedTab = 1;
        activity.indicatorImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.o44));
        // Neutral contrast 1.0 gives 50. A changed progress runs the slider listener, which stores
        // progress / 50 back and renders again.
        activity.filterSeekBar.setProgress(Math.round(activity.contrast * 50));
    }
}
