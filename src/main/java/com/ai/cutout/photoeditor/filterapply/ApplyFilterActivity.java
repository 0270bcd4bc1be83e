/*
 * Screen that shows the bitmap left in the static BitmapHolder and lets the user adjust it with
 * brightness, contrast, saturation, sharpness and vignette controls. Each control layout, the seek
 * bar and both reset buttons get a filterui listener that receives this activity, so those
 * listeners read and write its public fields. Done starts SaveFilterRunnable on a background
 * thread behind a progress dialog, and DoneDismissListener reacts once that dialog is dismissed.
 * After the ad container is laid out, a stored preference picks which ad to show. The adaptive
 * AdView and the presenter follow the activity's pause, resume and destroy calls.
 */
package com.ai.cutout.photoeditor.filterapply;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ai.cutout.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.AdManager;

import app.ui.listeners.PresenterDelegate;

import base.BaseActivity;

import filterui.AdLoadListener;
import filterui.BrightnessClickListener;
import filterui.ContrastClickListener;
import filterui.DoneDismissListener;
import filterui.FullResetClickListener;
import filterui.ImportDismissListener;
import filterui.OffsetSeekListener;
import filterui.RadiusSeekListener;
import filterui.ResetClickListener;
import filterui.SaveFilterRunnable;
import filterui.UiUpdateRunnable;

import lifecycle.LifecycleHelper;

import results.ResultSink;

import shared.BitmapHolder;

public class ApplyFilterActivity extends BaseActivity implements View.OnClickListener {
    public static final int defaultInt = 0;
    /**
     * The adjustment bounds run from -4 to 4; like every field here they are public so the
     * listeners given this activity can reach them.
     */
    public float maxAdjustment = 4.0f;
    public float minAdjustment = -4.0f;
    public LinearLayout brightnessLayout;
    public LinearLayout contrastLayout;
    public LinearLayout saturationLayout;
    public LinearLayout sharpnessLayout;
    public LinearLayout vignetteLayout;
    public ImageView indicatorImage;
    public SeekBar filterSeekBar;
    public Bitmap sourceBitmap;
    public LinearLayout resetLayout;
    public LinearLayout fullResetLayout;
    public Bitmap currentBitmap;
    public PresenterDelegate presenterDelegate;
    public float defaultContrast = 0.75f;
    public float defaultSaturation = 0.75f;
    public float defaultVignette = 0.3f;
    public String filterName = "";
    /**
     * The tool and tab indices start at -1; onCreate sets selectedTab to 0 at the same time it
     * shows the brightness indicator icon.
     */
    public int previousTool = -1;
    public int activeTool = -1;
    public int selectedTab = -1;
    /**
     * These starting values (brightness and sharpness 0, contrast and saturation 1, vignette 0.75)
     * differ from the default fields above (0.75, 0.75, 0.3), so the two sets cannot be swapped
     * for each other.
     */
    public float brightness = 0.0f;
    public float contrast = 1.0f;
    public float saturation = 1.0f;
    public float sharpness = 0.0f;
    public float vignette = 0.75f;
    public boolean hasChanges;
    public ImageView mainImageView;
    public LifecycleHelper lifecycleHelper;
    public AdView adView;
    public FrameLayout adViewContainer;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dBack) {
            finish();
        } else if (id == R.id.dDone) {
            // The dialog cannot be cancelled, so Back does not close it while SaveFilterRunnable
            // runs on its own thread; it ends only when it is dismissed, which then triggers
            // DoneDismissListener.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new SaveFilterRunnable(this, progressDialog)).start();
            progressDialog.setOnDismissListener(new DoneDismissListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_apply_filter);
        this.presenterDelegate = new PresenterDelegate(new ResultSink());
        lifecycleHelper = new LifecycleHelper(this, this.presenterDelegate);
        lifecycleHelper.config.enabled = true;
        lifecycleHelper.active = true;
        this.mainImageView = findViewById(R.id.img_main);
        // The bitmap comes from a static holder rather than the intent; if it is null, both bitmap
        // fields stay null and the image view stays empty. currentBitmap starts as the same object
        // as sourceBitmap.
        if (BitmapHolder.bitmap != null) {
            this.sourceBitmap = BitmapHolder.bitmap;
            this.currentBitmap = sourceBitmap;
            mainImageView.setImageBitmap(sourceBitmap);
        }
        brightnessLayout = findViewById(R.id.dBrightness);
        contrastLayout = findViewById(R.id.dContrast);
        saturationLayout = findViewById(R.id.dSaturation);
        sharpnessLayout = findViewById(R.id.dSharpness);
        vignetteLayout = findViewById(R.id.dVignette);
        indicatorImage = findViewById(R.id.dIndicatorImg);
        filterSeekBar = findViewById(R.id.dFilterSeekBar);
        resetLayout = findViewById(R.id.dResetLayout);
        fullResetLayout = findViewById(R.id.dFullReset);
        RelativeLayout adBanner = findViewById(R.id.rl_st_filter);
        indicatorImage.setImageDrawable(getResources().getDrawable(R.drawable.brightness));
        selectedTab = 0;
        // Maps brightness from -1..1 onto progress 0..100: (0 + 1) * 50 = 50 at start, -1 gives 0,
        // 0.5 gives 75, and the int cast truncates any fraction.
        filterSeekBar.setProgress((int) ((brightness + 1.0f) * 50));
        brightnessLayout.setOnClickListener(new BrightnessClickListener(this));
        contrastLayout.setOnClickListener(new ContrastClickListener(this));
        saturationLayout.setOnClickListener(new UiUpdateRunnable(this));
        sharpnessLayout.setOnClickListener(new AdLoadListener(this));
        vignetteLayout.setOnClickListener(new OffsetSeekListener(this));
        filterSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        resetLayout.setOnClickListener(new ResetClickListener(this));
        fullResetLayout.setOnClickListener(new FullResetClickListener(this));
        findViewById(R.id.dBack).setOnClickListener(this);
        findViewById(R.id.dDone).setOnClickListener(this);

        adViewContainer = findViewById(R.id.ad_view_container);
        // Posting defers this until the container has been laid out, so adSize() can usually read
        // a real width instead of 0.
        adViewContainer.post(new Runnable() {
            public void run() {
                if (AdManager.getInstance(ApplyFilterActivity.this).isGoogleAdName()) {
                    // The "filterrbottom" preference defaults to "full"; an adaptive value in any
                    // letter case builds an AdView here, and any other value is passed to
                    // showAdByType as the ad type.
                    if (AdManager.getInstance(ApplyFilterActivity.this).prefs.getString("filterrbottom", "full").equalsIgnoreCase("adaptive")) {
                        adView = new AdView(ApplyFilterActivity.this);
                        adView.setAdUnitId(AdManager.getInstance(ApplyFilterActivity.this).getBannerId());
                        AdSize adSize = ApplyFilterActivity.this.adSize();
                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new ImportDismissListener(ApplyFilterActivity.this));
                    } else {
                        AdManager.showAdByType(ApplyFilterActivity.this, adViewContainer, AdManager.getInstance(ApplyFilterActivity.this).prefs.getString("filterrbottom", "full"));
                    }
                } else if (AdManager.getInstance(ApplyFilterActivity.this).isCustomAdName()) {
                    // For a custom ad, the text label is hidden and the custom layout is shown
                    // before the promo is placed into it.
                    findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                    findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);

                    AdManager.showAppPromo(ApplyFilterActivity.this, findViewById(R.id.dCustomLayout));
                } else {
                    // When neither ad kind applies, the whole banner area is hidden.
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Turns the container width in pixels into density-independent pixels for an anchored adaptive
     * banner; for example, 1080 px at density 3.0 gives 360 dp.
     */
    private com.google.android.gms.ads.AdSize adSize(){
        android.view.Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public final void onDestroy() {
        // adView is set only in the adaptive branch, so it can be null here and in onPause and
        // onResume.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // The presenter is detached on pause and attached again on resume, so it is only bound
        // while the activity is in the foreground.
        presenterDelegate.presenter.detach(this);
        lifecycleHelper.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        presenterDelegate.presenter.attach(this);
        lifecycleHelper.resume();
        super.onResume();
    }

}
