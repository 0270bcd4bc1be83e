/*
 * Runs a cutout filter over a bitmap in the background and shows the result in an image view.
 * AsyncTask calls onPreExecute on the main thread to show a progress dialog, then doInBackground
 * on a worker thread, then onPostExecute back on the main thread. The bitmap field carries the
 * input in and the filtered output out, so doInBackground overwrites it. A null output leaves the
 * view showing its old image.
 */
package app.photoedit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import adjuster.BrightnessAdjuster;
import adjuster.ContrastAdjuster;
import adjuster.DefaultAdjuster;
import adjuster.DissolveAdjuster;
import adjuster.EmbossAdjuster;
import adjuster.ExposureAdjuster;
import adjuster.GammaAdjuster;
import adjuster.HazeAdjuster;
import adjuster.HighlightShadowAdjuster;
import adjuster.HueAdjuster;
import adjuster.MonochromeAdjuster;
import adjuster.OpacityAdjuster;
import adjuster.PixelationAdjuster;
import adjuster.PosterizeAdjuster;
import adjuster.RgbAdjuster;
import adjuster.SaturationAdjuster;
import adjuster.SepiaAdjuster;
import adjuster.SharpenAdjuster;
import adjuster.SobelAdjuster;
import adjuster.VignetteAdjuster;
import adjuster.WhiteBalanceAdjuster;

import com.ai.cutout.photoeditor.R;

import effect.FilterAdjuster;

import filter.BrightnessFilter;
import filter.ContrastFilter;
import filter.CutoutFilter;
import filter.DissolveFilter;
import filter.EmbossFilter;
import filter.ExposureFilter;
import filter.FilterRenderer;
import filter.GammaFilter;
import filter.HazeFilter;
import filter.HighlightShadowFilter;
import filter.HueFilter;
import filter.MonochromeFilter;
import filter.OpacityFilter;
import filter.PixelationFilter;
import filter.PosterizeFilter;
import filter.RgbFilter;
import filter.SaturationFilter;
import filter.SepiaFilter;
import filter.SharpenFilter;
import filter.SobelFilter;
import filter.VignetteFilter;
import filter.WhiteBalanceFilter;

public final class CutoutTask extends AsyncTask {
    public Activity activity;
    /**
     * Holds the source bitmap until doInBackground replaces it with the filtered one or with null.
     */
    public Bitmap bitmap;
    public ImageView imageView;
    /**
     * Null until onPreExecute runs.
     */
    public ProgressDialog progressDialog;

    public CutoutTask(Activity activity, Bitmap originalImageBitmap, ImageView imageView) {
        this.activity = activity;
        this.bitmap = originalImageBitmap;
        this.imageView = imageView;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        Bitmap originalBitmap = this.bitmap;
        Bitmap filteredBitmap;
        try {
            // The renderer is bound to the activity and gets the filter before any adjusting or
            // rendering happens.
            FilterRenderer renderer = new FilterRenderer(this.activity);
            CutoutFilter filter = new CutoutFilter();
            renderer.setFilter(filter);
            // Pick the adjuster that belongs to the filter's type
            FilterAdjuster adjuster;
            // The chain tests the filter's runtime type in order, and the first match wins. A type
            // not listed falls to DefaultAdjuster. Each branch links the adjuster to the filter,
            // since adjust works through that field.
            if ((Object) filter instanceof SharpenFilter) {
                adjuster = new SharpenAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof SepiaFilter) {
                adjuster = new SepiaAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof ContrastFilter) {
                adjuster = new ContrastAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof GammaFilter) {
                adjuster = new GammaAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof BrightnessFilter) {
                adjuster = new BrightnessAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof SobelFilter) {
                adjuster = new SobelAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof EmbossFilter) {
                adjuster = new EmbossAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof HueFilter) {
                adjuster = new HueAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof PosterizeFilter) {
                adjuster = new PosterizeAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof PixelationFilter) {
                adjuster = new PixelationAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof SaturationFilter) {
                adjuster = new SaturationAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof ExposureFilter) {
                adjuster = new ExposureAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof HighlightShadowFilter) {
                adjuster = new HighlightShadowAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof MonochromeFilter) {
                adjuster = new MonochromeAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof OpacityFilter) {
                adjuster = new OpacityAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof RgbFilter) {
                adjuster = new RgbAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof WhiteBalanceFilter) {
                adjuster = new WhiteBalanceAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof VignetteFilter) {
                adjuster = new VignetteAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof DissolveFilter) {
                adjuster = new DissolveAdjuster();
                adjuster.filter = filter;
            } else if ((Object) filter instanceof HazeFilter) {
                adjuster = new HazeAdjuster();
                adjuster.filter = filter;
            } else {
                adjuster = new DefaultAdjuster();
                adjuster.filter = filter;
            }
            // Runs once the adjuster holds the filter and before the renderer draws, so whatever
            // it sets on the filter applies to this output.
            adjuster.adjust();
            // Renders the source bitmap through the filter set on the renderer.
            filteredBitmap = renderer.getFilteredBitmap(originalBitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
            filteredBitmap = null;
        }
        this.bitmap = filteredBitmap;
        // The value is a constant that onPostExecute ignores; it reads the bitmap field instead.
        return "yes";
    }

    @Override
    public final void onPostExecute(Object result) {
        // progressDialog was created in onPreExecute, which runs before the background step. It is dismissed
        // whether or not filtering succeeded.
        this.progressDialog.dismiss();
        if (this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
        }
    }

    @Override
    public final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getResources().getString(R.string.plzwait));
        // Not cancelable, so the back key cannot close the dialog while the filter runs.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
