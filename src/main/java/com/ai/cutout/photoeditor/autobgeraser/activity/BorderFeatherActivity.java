/*
 * Lets the user soften the cutout's edge with a seek bar and then write the result as a
 * full-resolution PNG. The cutout, photo URI and sizes come from static fields of
 * EditAutoEraserActivity. onCreate decodes the photo into originalPhoto and shows finalBitmap.
 * Releasing the seek bar feathers the cutout, and featherBitmap does this by blurring the cutout's
 * alpha via buildFeatherMasks and recolouring it from originalPhoto. The Done sheet leads to
 * saveImage, either through showSizeOptions or directly at full size. saveImage runs writePngFile
 * on a worker thread, and the progress dialog's dismissal then either opens ListBGActivity or
 * offers the size sheet again.
 */
package com.ai.cutout.photoeditor.autobgeraser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import lifecycle.LifecycleHelper;
import results.ResultSink;
import menu.ActionItem;
import dialog.ActionSheet;
import app.ui.autocut.FeatherAdListener;
import app.ui.listeners.PresenterDelegate;
import app.ui.autocut.FeatherDismissListener;
import app.ui.autocut.FeatherBitmapTask;
import app.photoedit.BitmapHelper;
import app.photoedit.BitmapUtils;
import utils.EraserTouchListener;
import network.NetworkUtils;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screen for feathering the cutout's edge and then saving it or passing it on as a background
 * choice. resultBitmap is static and is shared with EditAutoEraserActivity.finalBitmap.
 */
public class BorderFeatherActivity extends Activity implements View.OnClickListener {

    public ImageView mainImage;
    public RelativeLayout mainLayout;
    /**
     * Absolute path of the latest PNG. saveImage sets it before the write, whether or not the
     * write then succeeds.
     */
    public String savedFilePath;

    /**
     * When false, writePngFile retries at 90% of the size after a failure. Done sets it true, and
     * only the set-background choice clears it.
     */
    public boolean stepDownDisabled;
    public SeekBar featherSeekBar;
    /**
     * Decoded photo that supplies colour when feathering. featherBitmap replaces it with a copy
     * scaled to each cutout it feathers.
     */
    public Bitmap originalPhoto;
    /**
     * Cutout currently shown and saved. writePngFile swaps in the full-size masked image and then
     * rebuilds this from finalBitmap and the seek bar.
     */
    public static Bitmap resultBitmap;
    public int screenWidth;
    /**
     * Display height minus 49 dp, used as the height of the tiled backdrop.
     */
    public int contentHeight;
    public ImageView backgroundImage;
    /**
     * Each pending flag lets its size button in showSizeOptions act once. Done sets both flags,
     * and a tap on a button clears that button's own flag.
     */
    public boolean highResolutionPending;
    public boolean maxResolutionPending;
    /**
     * False on the set-background path, which shows the processing message and no error dialog
     * when saving fails.
     */
    public boolean isSaveMode = true;
    public boolean usePngFormat = true;
    /**
     * Written by writePngFile on the worker thread and read by the progress dialog's dismiss
     * listener to choose what follows.
     */
    public boolean saved = false;
    public AdView adView;
    public LifecycleHelper lifecycleManager;
    public FrameLayout adWrapper;
    public PresenterDelegate resultDelegate;

    /**
     * Returns a copy of the cutout whose edge fades over about featherOffset pixels, coloured from
     * originalPhoto. It returns null if any step throws or runs out of memory. Callers pass only
     * seek bar values above zero.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final Bitmap featherBitmap(final Bitmap sourceBitmap, final int featherOffset) {
        try {
            // clipped receives the photo limited to the outward-grown mask, so colour reaches
            // slightly past the hard edge before the inner mask fades it.
            final Bitmap clipped = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            // Matches the photo to the cutout's size so both line up at the origin. This replaces
            // the shared field, so later calls scale from this copy.
            originalPhoto = Bitmap.createScaledBitmap(originalPhoto, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
            final Bitmap[] masks = buildFeatherMasks(sourceBitmap, featherOffset);
            final Canvas canvas = new Canvas();
            canvas.setBitmap(clipped);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // masks[1] is the blurred alpha grown outward by featherOffset. Drawing the photo over
            // it with SRC_IN keeps the photo's colour only where that mask has alpha.
            canvas.drawBitmap(masks[1], 0.0f, 0.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(originalPhoto, 0.0f, 0.0f, paint);
            final Bitmap feathered = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            final Canvas resultCanvas = new Canvas();
            resultCanvas.setBitmap(feathered);
            final Paint resultPaint = new Paint();
            resultPaint.setAntiAlias(true);
            // masks[0] is the blurred alpha pulled inward by featherOffset, so SRC_IN here gives
            // the result a soft edge that fades around the original outline.
            resultCanvas.drawBitmap(masks[0], 0.0f, 0.0f, resultPaint);
            resultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            resultCanvas.drawBitmap(clipped, 0.0f, 0.0f, resultPaint);
            // The two masks are scratch bitmaps. Only feathered is returned, and clipped is left
            // unrecycled.
            masks[0].recycle();
            masks[1].recycle();
            return feathered;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts a save with a longest side of targetSize pixels. The write runs on a new thread
     * behind a non-cancelable progress dialog, and everything after the write happens in the
     * dialog's dismiss listener on the UI thread.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final void saveImage(final int targetSize) {
        // Cleared first so the dismiss listener cannot act on an earlier save's result.
        this.saved = false;
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(this.isSaveMode ? R.string.save_image_ : R.string.processing_image), true);
        progressDialog.setCancelable(false);
        new Thread(() -> {
            try {
                // Files go in a folder named after the app under the public Download directory. If
                // that folder cannot be created, the dialog is dismissed with saved still false.
                final File saveDir = new File(Environment.getExternalStoragePublicDirectory("Download"), "/" + getResources().getString(R.string.app_name));
                if (!saveDir.exists() && !saveDir.mkdirs()) {
                    runOnUiThread(() -> Toast.makeText(this.getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show());
                    progressDialog.dismiss();
                    return;
                }
                // A millisecond timestamp names the file, so successive saves do not overwrite
                // each other.
                final String baseName = "Photo_" + System.currentTimeMillis();
                final String fileName = this.usePngFormat ? baseName + ".png" : baseName + ".jpg";
                this.savedFilePath = saveDir.getPath() + File.separator + fileName;
                final File outFile = new File(this.savedFilePath);
                if (!this.usePngFormat) {
                    // only PNG output is written here
                    throw new UnsupportedOperationException();
                } else {
                    this.writePngFile(outFile, targetSize);
                }
                // Dialog.dismiss may be called from any thread. Dismissing here fires the listener
                // below on the UI thread after writePngFile has set saved.
                progressDialog.dismiss();
                Thread.sleep(1000L);
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }).start();
        // A dismiss from the worker is posted to the UI thread, so it cannot run before this
        // listener is set.
        progressDialog.setOnDismissListener(dialogInterface -> {
            if (this.saved) {
                // A successful write on either path leads on to the background list, but only with
                // a network connection; without one, only a toast appears.
                if (NetworkUtils.isConnected(this)) {
                    startActivity(new Intent(this, ListBGActivity.class));
                } else {
                    Toast.makeText(this.getApplicationContext(), "please connect internet.", Toast.LENGTH_LONG).show();
                }
            } else if (this.isSaveMode) {
                // Only the save path reports failure. OK reopens the size sheet, where a size
                // already tried has no click listener.
                AlertDialog errorDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setTitle(this.getResources().getString(R.string.resolution_error_title)).setMessage(this.getResources().getString(R.string.rsolution_error_msg)).setCancelable(false).setPositiveButton(this.getResources().getString(R.string.ok), (dialog, which) -> showSizeOptions()).create();
                errorDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                errorDialog.show();
            }
        });
    }

    /**
     * Decodes the photo at targetSize, applies the cutout to it and writes a PNG, setting saved on
     * success. On failure it rebuilds resultBitmap from finalBitmap and, if stepDownDisabled is
     * false, calls itself at 90% of targetSize. For example, 4000 retries at 3600, then 3240,
     * while memory keeps failing.
     */
    public final void writePngFile(File file, int targetSize) {
        Bitmap bitmap = null;
        try {
            // The size of this decode, not the size of resultBitmap, fixes the size of the written
            // file.
            bitmap = BitmapUtils.decodeUri(EditAutoEraserActivity.imageUri, this, targetSize);
            // resultBitmap is scaled with filtering to the decoded photo's size so the two line up
            // pixel for pixel before masking.
            Bitmap scaleBmp =  Bitmap.createScaledBitmap(resultBitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            resultBitmap = BitmapUtils.maskWithSource(bitmap, scaleBmp);
            bitmap.recycle();
            if (!file.exists()) {
                file.createNewFile();
            }
            final FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect, and transparency is kept.
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Set only after the stream closes, so a failed write leaves it false.
            this.saved = true;
            // The media scanner broadcast makes the new file visible to gallery apps.
            final Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
            sendBroadcast(mediaScanIntent);

            try {
                bitmap.recycle();
                // resultBitmap now holds the full-size image, so it is rebuilt at finalBitmap's
                // size: unfeathered at 0 and feathered otherwise, matching the screen.
                if (featherSeekBar.getProgress() == 0) {
                    resultBitmap = EditAutoEraserActivity.finalBitmap;
                } else {
                    resultBitmap = featherBitmap(EditAutoEraserActivity.finalBitmap, featherSeekBar.getProgress());
                }
                if (!stepDownDisabled && !this.saved) {
                    writePngFile(file, (int) (targetSize * 0.9f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError eO) {
            eO.printStackTrace();
            eO.getMessage();
            if (bitmap != null)
                bitmap.recycle();
            if (featherSeekBar.getProgress() == 0) {
                resultBitmap = EditAutoEraserActivity.finalBitmap;
            } else {
                resultBitmap = featherBitmap(EditAutoEraserActivity.finalBitmap, featherSeekBar.getProgress());
            }
            if (!stepDownDisabled && !this.saved) {
                writePngFile(file, (int) (targetSize * 0.9f));
            }
        } catch (Throwable t) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (featherSeekBar.getProgress() == 0) {
                resultBitmap = EditAutoEraserActivity.finalBitmap;
            } else {
                resultBitmap = featherBitmap(EditAutoEraserActivity.finalBitmap, featherSeekBar.getProgress());
            }
            if (!stepDownDisabled && !this.saved) {
                // An error that is not about memory gets one retry, on the rebuilt result, so one
                // that persists ends here.
                stepDownDisabled = true;
                writePngFile(file, (int) (targetSize * 0.9f));
            }
        }
    }

    /**
     * Offers two sizes read from the photo's bounds: full size and 60% of each side. For a 4000 x
     * 3000 photo the buttons read 4000 x 3000 and 2400 x 1800. A tap saves with a longest side of
     * 4000 or 2400.
     */
    @SuppressLint("SetTextI18n")
    public final void showSizeOptions() {
        try {
            final BitmapFactory.Options bitmapOptions = BitmapUtils.readBounds(this, EditAutoEraserActivity.imageUri);
            final int imageWidth = bitmapOptions.outWidth;
            final int imageHeight = bitmapOptions.outHeight;
            final int scaledImageW = (int) (imageWidth * 0.60f);
            final int scaledImageH = (int) (imageHeight * 0.60f);

            final BottomSheetDialog sizeDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
            sizeDialog.setCancelable(true);
            sizeDialog.setContentView(R.layout.size_option_dialog);

            TextView btnMaxResol = sizeDialog.findViewById(R.id.btn_yes);
            TextView btnHighResol = sizeDialog.findViewById(R.id.btn_no);

            btnMaxResol.setText(getResources().getString(R.string.max_resol) + "\n" + imageWidth + " x " + imageHeight);
            btnHighResol.setText(getResources().getString(R.string.high_resol) + "\n" + scaledImageW + " x " + scaledImageH);

            // A button whose flag an earlier tap cleared gets no listener, so after a failed save
            // only the untried size responds.
            if (maxResolutionPending) {
                btnMaxResol.setOnClickListener(view -> {
                    sizeDialog.dismiss();
                    final int maxBitmapDim = imageWidth > imageHeight ? imageWidth : imageHeight;
                    saveImage(maxBitmapDim);
                    maxResolutionPending = false;
                });
            }
            if (highResolutionPending) {
                btnHighResol.setOnClickListener(view -> {
                    sizeDialog.dismiss();
                    final int highBitmapDim = scaledImageW > scaledImageH ? scaledImageW : scaledImageH;
                    saveImage(highBitmapDim);
                    highResolutionPending = false;
                });
            }
            sizeDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Back closes the screen. Done opens an action sheet offering Save Image and Set Background.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.dBack) {
            this.finish();

        } else if (id == R.id.dDone) {
            final ActionSheet sheet = new ActionSheet(this);
            sheet.setAccentColor(ContextCompat.getColor(this, R.color.purple_200));
            sheet.cardBackground.setCornerSize(42);
            EmptyDismissCallback dismissCallback = new EmptyDismissCallback();
            sheet.popupWindow.setOnDismissListener(sheet);
            sheet.dismissCallback = dismissCallback;
            sheet.addItem(new ActionItem(1, "Save Image", ContextCompat.getDrawable(this, R.drawable.download), true));
            sheet.addItem(new ActionItem(2, "Set Background", ContextCompat.getDrawable(this, R.drawable.bg_icon), false));

            // Each Done resets the retry state: both sizes become available again, and stepping
            // down is off for plain saves.
            maxResolutionPending = true;
            highResolutionPending = true;
            stepDownDisabled = true;
            isSaveMode = true;

            // Positions 1 and 2 match the ActionItem ids passed to addItem above.
            sheet.itemClickListener = position -> {
                if (position == 1) {
                    sheet.onDismiss();
                    showSizeOptions();
                    usePngFormat = true;
                } else if (position == 2) {
                    sheet.onDismiss();
                    usePngFormat = true;
                    // The set-background path always starts at full size. stepDownDisabled false
                    // enables the 90% step-down on failure, and isSaveMode false suppresses the
                    // resolution error dialog.
                    this.stepDownDisabled = false;
                    this.isSaveMode = false;

                    try {
                        final BitmapFactory.Options bitmapOptions = BitmapUtils.readBounds(this, EditAutoEraserActivity.imageUri);
                        final int imageWidth = bitmapOptions.outWidth;
                        final int imageHeight = bitmapOptions.outHeight;
                        // Set Background saves at the photo's longest side, for example 4000 for a
                        // 4000 x 3000 photo, with no size sheet.
                        final int maxBitmapDim = imageWidth > imageHeight ? imageWidth : imageHeight;
                        saveImage(maxBitmapDim);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            sheet.attachTo(v);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feather);

        // The delegate's presenter is attached in onResume and detached in onPause, and the
        // lifecycle helper also receives it.
        ResultSink resultSink = new ResultSink();
        resultDelegate = new PresenterDelegate(resultSink);

        lifecycleManager = new LifecycleHelper(this, resultDelegate);
        lifecycleManager.config.enabled = true;
        lifecycleManager.active = true;

        backgroundImage = findViewById(R.id.tbg_img);
        mainImage = findViewById(R.id.main_img);
        mainLayout = findViewById(R.id.main_rel);

        findViewById(R.id.dDone).setOnClickListener(this);
        findViewById(R.id.dBack).setOnClickListener(this);


        try {
            // The photo is decoded at the larger of the editor's target dimensions and becomes
            // originalPhoto, the colour source for feathering.
            final int maxDim = EditAutoEraserActivity.imageWidth > EditAutoEraserActivity.imageHeight ? EditAutoEraserActivity.imageWidth : EditAutoEraserActivity.imageHeight;
            originalPhoto = BitmapUtils.decodeUri(EditAutoEraserActivity.imageUri, this, maxDim);
            // The cutout starts as the editor's own bitmap, so nothing is copied while the seek
            // bar stays at 0.
            resultBitmap = EditAutoEraserActivity.finalBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // 49 dp is taken off the display height to size the backdrop.
        contentHeight = displayHeight - BitmapHelper.dpToPx(this, 49);
        int backgroundRes = R.drawable.tbg;
        // backgroundIndex values 1 to 6 pick a backdrop drawable; any other value keeps tbg.
        switch (EditAutoEraserActivity.backgroundIndex) {
            case 1:
                backgroundRes = R.drawable.tbg;
                break;
            case 2:
                backgroundRes = R.drawable.tbg1;
                break;
            case 3:
                backgroundRes = R.drawable.tbg2;
                break;
            case 4:
                backgroundRes = R.drawable.tbg3;
                break;
            case 5:
                backgroundRes = R.drawable.tbg4;
                break;
            case 6:
                backgroundRes = R.drawable.tbg5;
                break;
        }
        final int finalBackgroundRes = backgroundRes;
        // Posted so it runs once the layout is attached. The backdrop is tiled to screenWidth by
        // contentHeight and the cutout is shown over it.
        mainLayout.post(() -> {
            backgroundImage.setImageBitmap(BitmapUtils.createTiledBitmap(this, finalBackgroundRes, screenWidth, contentHeight));
            mainImage.setImageBitmap(resultBitmap);
        });
        EraserTouchListener touchListener = new EraserTouchListener();
        touchListener.translateEnabled = true;
        mainImage.setOnTouchListener(touchListener);
        featherSeekBar = findViewById(R.id.seekbar);
        featherSeekBar.setProgress(0);
        featherSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Feathering runs only when the user lets go of the thumb. At 0 the editor's
                // unfeathered bitmap is shown and no work is done.
                if (seekBar.getProgress() == 0) {
                    mainImage.setImageBitmap(EditAutoEraserActivity.finalBitmap);
                    return;
                }
                final ProgressDialog progressDialog = ProgressDialog.show(BorderFeatherActivity.this, "", getString(R.string.processing_image), true);
                progressDialog.setCancelable(false);
                // The one-element array goes to both the task and the dismiss listener, giving
                // them a shared slot for the feathered bitmap.
                final Bitmap[] featheredHolder = new Bitmap[1];
                new Thread(new FeatherBitmapTask(BorderFeatherActivity.this, featheredHolder, EditAutoEraserActivity.finalBitmap, seekBar.getProgress(), progressDialog)).start();
                progressDialog.setOnDismissListener(new FeatherDismissListener(BorderFeatherActivity.this, featheredHolder));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        adWrapper = findViewById(R.id.ad_view_container);
        // Posted so adWrapper has been laid out and getWidth can return its real width.
        adWrapper.post(() -> {
            if (AdManager.getInstance(BorderFeatherActivity.this).isGoogleAdName()) {
                // The featherbottom preference picks the banner style and defaults to full. Only
                // adaptive is built here; any other value goes to AdManager.
                String bannerType = AdManager.getInstance(BorderFeatherActivity.this).prefs.getString("featherbottom", "full");
                if (bannerType.equalsIgnoreCase("adaptive")) {
                    // Adaptive banner ad
                    adView = new AdView(this);
                    adView.setAdUnitId(AdManager.getInstance(this).getBannerId());
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);

                    float density = outMetrics.density;
                    float adWidthPixels = adWrapper.getWidth();

                    // If the ad hasn't been laid out, default to the full screen width
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    // Adaptive sizes take dp. For example, 1080 px at density 2.75 gives 392 dp.
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
                    adView.setAdSize(adSize);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new FeatherAdListener(this));
                } else {
                    // Load regular banner
                    AdManager.showAdByType(this, adWrapper, bannerType);
                }
            } else if (AdManager.getInstance(this).isCustomAdName()) {
                findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                AdManager.showAppPromo(this, findViewById(R.id.dCustomLayout));
            } else {
                findViewById(R.id.dAdBanner).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void onResume() {

        if (adView != null) {
            adView.resume();
        }
        // The presenter stays attached only between onResume and onPause.
        resultDelegate.presenter.attach(this);
        lifecycleManager.resume();
        super.onResume();
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        resultDelegate.presenter.detach(this);
        lifecycleManager.pause();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // This screen owns originalPhoto and frees it here. resultBitmap is static, so it is freed
        // and cleared as well unless it is the editor's bitmap.
        if (originalPhoto != null) {
            originalPhoto.recycle();
            originalPhoto = null;
        }
        // At seek bar 0 the result is the editor's own bitmap, which the editor still draws.
        if (resultBitmap != null && resultBitmap != EditAutoEraserActivity.finalBitmap) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Builds two masks of the bitmap's size from its alpha blurred by amount: index 0 pulled
     * inward, index 1 grown outward. For a 1000 x 800 cutout and amount 20, the blur is scaled to
     * 960 x 760 and drawn at (20, 20) for index 0. For index 1 it is scaled to 1040 x 840 and
     * drawn at (-20, -20), which crops 20 px from each side.
     */
    public static Bitmap[] buildFeatherMasks(Bitmap bitmap, int amount) {
        Bitmap blurred = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Bitmap bitmapAlpha = bitmap.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(blurred);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Drawing the alpha-only bitmap through this paint fills it with the paint's colour, so
        // blurred carries just the softened alpha that SRC_IN later reads.
        paint.setMaskFilter(new BlurMaskFilter(amount, BlurMaskFilter.Blur.NORMAL));
        canvas.drawBitmap(bitmapAlpha, 0, 0, paint);

        Bitmap[] masks = new Bitmap[2];
        int twiceAmount = amount * 2;
        Bitmap mask = Bitmap.createBitmap(blurred.getWidth(),
                blurred.getHeight(), blurred.getConfig());
        // Each side must exceed twice amount, because createScaledBitmap rejects a width or height
        // of zero or less. featherBitmap turns that exception into null.
        bitmapAlpha = Bitmap.createScaledBitmap(blurred, blurred.getWidth() - twiceAmount,  blurred.getHeight() - twiceAmount, true);
        canvas = new Canvas();
        canvas.setBitmap(mask);
        canvas.drawBitmap(bitmapAlpha, amount, amount, null);
        masks[0] = mask;
         mask = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(),
                blurred.getConfig());
         // The grown copy is larger than mask, so drawing it at -amount crops the extra border.
         // What remains reaches further out than the cutout.
         bitmapAlpha = Bitmap.createScaledBitmap(blurred, blurred.getWidth() + twiceAmount, blurred.getHeight() + twiceAmount, true);
        canvas = new Canvas();
        canvas.setBitmap(mask);
        canvas.drawBitmap(bitmapAlpha, -amount, -amount, null);
        masks[1] = mask;
        return masks;
    }
}
