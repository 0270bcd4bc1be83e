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
        ApplyFilterActivity a = activity;
        switch (a.selectedTab) {
            case 0:
                a.brightness = progress / 50.0f - 1.0f;
                break;
            case 1:
                a.contrast = progress / 50.0f;
                break;
            case 2:
                a.saturation = progress / 50.0f;
                break;
            case 3:
                a.sharpness = a.minAdjustment + (a.maxAdjustment - a.minAdjustment) * progress / 100.0f;
                break;
            case 4:
                a.vignette = progress / 100.0f;
                break;
        }
        a.hasChanges = true;
        show(a);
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
    public static Bitmap render(ApplyFilterActivity a) {
        if (a.sourceBitmap == null) {
            return null;
        }
        CutoutFilter[] filters = {new BrightnessFilter(a.brightness), new ContrastFilter(a.contrast),
                new SaturationFilter(a.saturation), new SharpenFilter(a.sharpness),
                new VignetteFilter(a.defaultVignette, a.vignette)};
        FilterRenderer renderer = new FilterRenderer(a);
        Bitmap bitmap = a.sourceBitmap;
        for (CutoutFilter filter : filters) {
            renderer.setFilter(filter);
            bitmap = renderer.getFilteredBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Renders again and shows the result as the current picture.
     */
    public static void show(ApplyFilterActivity a) {
        a.currentBitmap = render(a);
        a.mainImageView.setImageBitmap(a.currentBitmap);
    }
}
