/*
 * Turns slider progress into the selected tool's value and re-renders the picture.
 * onProgressChanged writes one of the five fields on the activity according to selectedTab, marks
 * the activity changed and calls show. render chains five filters over sourceBitmap in a fixed
 * order, each step feeding the next. show stores that result in currentBitmap and displays it, and
 * the reset listeners and the done step call render or show directly.
 */
package filterui;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

import filter.BrightnessFilter;
import filter.ContrastFilter;
import filter.CutoutFilter;
import filter.FilterRenderer;
import filter.SaturationFilter;
import filter.SharpenFilter;
import filter.VignetteFilter;

/**
 * The slider: sets the selected tool's value from the progress (0..100) and shows the picture
 * rendered again from the source with all five values.
 */
public final class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ApplyFilterActivity activity;

    public RadiusSeekListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (activity.selectedTab) {
            case 0:
                // Progress 50 gives brightness 0, while 0 gives -1 and 100 gives 1.
                activity.brightness = progress / 50.0f - 1.0f;
                break;
            case 1:
                activity.contrast = progress / 50.0f;
                break;
            case 2:
                activity.saturation = progress / 50.0f;
                break;
            case 3:
                // Sharpness spans minAdjustment to maxAdjustment linearly, so progress 50 lands at
                // their midpoint.
                activity.sharpness = activity.minAdjustment + (activity.maxAdjustment - activity.minAdjustment) * progress / 100.0f;
                break;
            case 4:
                activity.vignette = progress / 100.0f;
                break;
        }
        // Set for any tab, even one outside 0..4 that changes no value.
        activity.hasChanges = true;
        show(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Renders the source with the activity's five values; null while there is no source.
     */
    public static Bitmap render(ApplyFilterActivity activity) {
        if (activity.sourceBitmap == null) {
            return null;
        }
        // Each filter runs on the previous one's output, starting from the untouched source, so
        // values never build up across repeated renders.
        CutoutFilter[] filters = {new BrightnessFilter(activity.brightness), new ContrastFilter(activity.contrast),
                new SaturationFilter(activity.saturation), new SharpenFilter(activity.sharpness),
                new VignetteFilter(activity.defaultVignette, activity.vignette)};
        FilterRenderer renderer = new FilterRenderer(activity);
        Bitmap bitmap = activity.sourceBitmap;
        for (CutoutFilter filter : filters) {
            renderer.setFilter(filter);
            bitmap = renderer.getFilteredBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Renders again and shows the result as the current picture.
     */
    public static void show(ApplyFilterActivity activity) {
        // A null render, when there is no source, clears the image view.
        activity.currentBitmap = render(activity);
        activity.mainImageView.setImageBitmap(activity.currentBitmap);
    }
}
