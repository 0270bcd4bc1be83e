/*
 * Hosts the interactive background-eraser screen, where the user cuts an imported photo with
 * erase, auto, lasso and restore tools, or pans and zooms it. Creation measures the screen, binds
 * every control to this class's click handler, and after a one-second delay starts a background
 * preparation task behind a progress dialog. On that same delayed pass the selected image is
 * fitted to the screen and given a transparent 42dp border. Tool buttons switch the eraser view's
 * mode and show the matching settings panel. Done undoes the border, masks the result with the
 * source bitmap, keeps it in a static field and opens the border/feather screen.
 */
package com.ai.cutout.photoeditor.autocut;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.AdManager;
import app.photoedit.BitmapHelper;

import java.io.IOException;

import app.photoedit.BitmapUtils;
import utils.EraserTouchListener;
import editor.util.GestureHelper;

import editor.eraser.EraserCanvasView;

import app.ui.autocut.BitmapPrepareTask;
import app.ui.autocut.ButtonStateUpdater;
import app.ui.autocut.DismissDialogListener;
import app.ui.autocut.ImportDismissListener;
import app.ui.autocut.AdLoadListener;
import app.ui.autocut.FinishAndDismissListener;
import app.ui.autocut.OffsetSeekListener;
import app.ui.autocut.RadiusSeekListener;
import app.ui.autocut.ThresholdSeekListener;

public class EditAutoEraserActivity extends Activity implements View.OnClickListener {
    /**
     * Canvas the editing happens on; onClick treats null as "no image yet" and refuses every
     * button except back.
     */
    public EraserCanvasView eraserView;
    public GestureHelper gestureHelper;
    /**
     * Recycled and cleared in onDestroy if set; not assigned anywhere in this class.
     */
    public Bitmap originalBitmap = null;
    /**
     * Image being fitted on import: decoded, scaled to the screen area, padded, then scaled again.
     */
    public Bitmap workingBitmap = null;
    /**
     * Cut-out result produced by Done; held in a static so it outlives this activity when the next
     * screen starts, and recycled here in onDestroy.
     */
    public static Bitmap finalBitmap;
    /**
     * Size of the fitted image before the transparent border was added; Done uses these to strip
     * the border and return to this exact size.
     */
    public static int imageWidth;
    public static int imageHeight;
    /**
     * Which checkerboard pattern is shown, cycling 1 to 6; onCreate resets it to 1 because the
     * static would otherwise keep the last value from an earlier visit.
     */
    public static int backgroundIndex = 1;
    /**
     * Untiled decode of the pattern currently shown behind the image, replaced each time the
     * background button is pressed.
     */
    public static Bitmap backgroundBitmap;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageView backButton;
    public ImageView doneButton;
    public ImageButton backgroundButton;
    public ImageButton brushButton;
    public RelativeLayout mainLayout;
    public RelativeLayout insideCutLayout, outsideCutLayout;
    public ImageView backgroundView;
    public TextView undoText;
    public TextView redoText;
    public int screenWidth;
    /**
     * Display height minus 120dp reserved for the toolbars; with screenWidth it bounds the area
     * the image is fitted into.
     */
    public int usableHeight;
    public TextView titleText;
    public RelativeLayout offsetSeekBarLayout;
    public RelativeLayout seekContainer;
    public LinearLayout thresholdLayout;
    public LinearLayout offsetLayout;
    public LinearLayout lassoLayout;
    /**
     * Passed to maskWithSource on Done as the image the final cut is applied to.
     */
    public Bitmap sourceBitmap;
    public SeekBar thresholdSeekBar;
    public SeekBar radiusSeekBar;
    public SeekBar offsetSeekBar, autoSeekBar, lassoSeekBar;
    public ImageView restoreIndicator;
    public static Uri imageUri;
    public FrameLayout adContainer;
    public AdView adView;
    public static BitmapShader imageShader;

    /**
     * Reset to false at the start of each import run.
     */
    public boolean importing = false;

    /**
     * Shows the settings panel and title for the chosen tool and hides the others. The seek bars
     * hold the eraser offset shifted by 150, so an offset of -150 maps to progress 0 and an offset
     * of 0 to progress 150.
     */
    public final void showToolPanel(int buttonId) {
        if (buttonId == R.id.erase_btn_rel) {
            offsetSeekBar.setProgress(eraserView.getOffset() + 150);
            offsetLayout.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.GONE);
            lassoLayout.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.erase));
        }
        if (buttonId == R.id.auto_btn_rel) {
            autoSeekBar.setProgress(eraserView.getOffset() + 150);
            offsetLayout.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.VISIBLE);
            lassoLayout.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.auto));
        }
        if (buttonId == R.id.lasso_btn_rel) {
            lassoSeekBar.setProgress(eraserView.getOffset() + 150);
            offsetLayout.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.GONE);
            lassoLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.lasso));
        }
        if (buttonId == R.id.restore_btn_rel) {
            offsetSeekBar.setProgress(eraserView.getOffset() + 150);
            offsetLayout.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.GONE);
            lassoLayout.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.restore));
        }
        if (buttonId == R.id.zoom_btn_rel) {
            offsetLayout.setVisibility(View.GONE);
            thresholdLayout.setVisibility(View.GONE);
            lassoLayout.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.zoom));
        }
        if (buttonId == R.id.restore_btn_rel) {
            restoreIndicator.setVisibility(View.VISIBLE);
        } else {
            restoreIndicator.setVisibility(View.GONE);
        }
        if (buttonId != R.id.zoom_btn_rel) {
            // Every tool except zoom resizes the brush against the layout's current scale, so the
            // brush stays the same apparent size however far the user has zoomed in.
            eraserView.updateBrushSize(mainLayout.getScaleX());
        }
    }

    @Override
    public final void onBackPressed() {
        // Leave confirmation; "yes" finishes through FinishAndDismissListener and "no" only closes
        // the dialog.
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // When online, an ad fills the dialog and outside taps or back no longer cancel it, so one
        // of the two buttons must be chosen.
        if (AdManager.getInstance(this).isOnline()) {
            FrameLayout fl = dialog.findViewById(R.id.ad_view_dialog);
            // The ad type comes from the "eraserdialog" preference, "rectangle" when unset.
            AdManager.showAdByType(this, fl, AdManager.getInstance(this).prefs.getString("eraserdialog", "rectangle"));
            dialog.setCancelable(false);
        }
        TextView yesButton = dialog.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new FinishAndDismissListener(this, dialog));
        TextView noButton = dialog.findViewById(R.id.btn_no);
        noButton.setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Until eraserView is assigned, every button except back only shows the import warning;
        // the switch below may then dereference it without checks.
        if (eraserView == null && view.getId() != R.id.dBack) {
            Toast.makeText(this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_LONG).show();
            return;
        }
        switch (view.getId()) {
            // Each tool case calls showToolPanel, enables or disables touch on the canvas and sets
            // a mode number: 0 zoom, 1 erase, 2 auto, 3 lasso, 4 restore.
            case R.id.auto_btn_rel:
                showToolPanel(R.id.auto_btn_rel);
                eraserView.setTouchEnabled(true);
                // Removing the layout's touch listener hands touches back to the canvas; zoom mode
                // is the only case that installs one.
                mainLayout.setOnTouchListener(null);
                eraserView.setMODE(2);
                eraserView.invalidate();
                return;
            case R.id.btn_bg:
                // Each press advances the index, tiles the pattern for the new state over the
                // visible area and sets the button to preview the pattern the next press will
                // show. From 1, for example, the index becomes 2, tbg1 is tiled and the button
                // shows tbg2; from 6 it wraps to 1 and tbg, the startup pattern, returns.
                if (backgroundIndex == 1) {
                    backgroundIndex = 2;
                    backgroundView.setImageBitmap(null);
                    backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(this, R.drawable.tbg1, screenWidth, usableHeight));
                    backgroundButton.setBackgroundResource(R.drawable.tbg2);
                    backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg1);
                } else if (backgroundIndex == 2) {
                    backgroundIndex = 3;
                    backgroundView.setImageBitmap(null);
                    backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(this, R.drawable.tbg2, screenWidth, usableHeight));
                    backgroundButton.setBackgroundResource(R.drawable.tbg3);
                    backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg2);
                } else if (backgroundIndex == 3) {
                    backgroundIndex = 4;
                    backgroundView.setImageBitmap(null);
                    backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(this, R.drawable.tbg3, screenWidth, usableHeight));
                    backgroundButton.setBackgroundResource(R.drawable.tbg4);
                    backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg3);
                } else if (backgroundIndex == 4) {
                    backgroundIndex = 5;
                    backgroundView.setImageBitmap(null);
                    backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(this, R.drawable.tbg4, screenWidth, usableHeight));
                    backgroundButton.setBackgroundResource(R.drawable.tbg5);
                    backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg4);
                } else if (backgroundIndex == 5) {
                    backgroundIndex = 6;
                    backgroundView.setImageBitmap(null);
                    backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(this, R.drawable.tbg5, screenWidth, usableHeight));
                    backgroundButton.setBackgroundResource(R.drawable.tbg);
                    backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg5);
                } else if (backgroundIndex == 6) {
                    backgroundIndex = 1;
                    backgroundView.setImageBitmap(null);
                    backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(this, R.drawable.tbg, screenWidth, usableHeight));
                    backgroundButton.setBackgroundResource(R.drawable.tbg1);
                    backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg);
                }
                return;
            case R.id.btn_brush:
                if (this.eraserView != null) {
                    // Toggles between square and round brushes; the button icon always shows the
                    // other shape, the one the next press switches to.
                    if (this.eraserView.squareBrush) {
                        this.eraserView.squareBrush = false;
                        // Sets the view's redrawPending flag before invalidating, so the brush is
                        // redrawn with the new shape on the next draw.
                        this.eraserView.redrawPending = true;
                        this.eraserView.invalidate();
                        this.brushButton.setBackgroundResource(R.drawable.ic_square);
                        return;
                    }
                    this.eraserView.squareBrush = true;
                    this.eraserView.redrawPending = true;
                    this.brushButton.setBackgroundResource(R.drawable.ic_circle);
                    this.eraserView.invalidate();
                    return;
                }
                return;
            case R.id.btn_redo:
                // The redo runs on the UI thread through runOnUiThread, while this worker thread
                // waits 500ms and then closes the non-cancelable dialog, so the indicator stays up
                // at least about half a second.
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    eraserView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.btn_undo:
                // Same pattern as redo: undo is posted to the UI thread, and the worker sleeps
                // 500ms before dismissing the dialog.
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    eraserView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.dBack:
                onBackPressed();
                return;
            case R.id.dDone:
                // A null result means there is nothing to save, and the activity just finishes.
                finalBitmap = this.eraserView.getFinalBitmap();
                if (finalBitmap != null) {
                    try {
                        // Strip the transparent padding added on import, then restore the original size
                        int pad = BitmapHelper.dpToPx(this, 42);
                        // Scales back to the padded size from before the second fit. With pad 84px
                        // (42dp at density 2) and a 1000x800 image, this gives 1168x968; cropping
                        // 84px from each side then leaves 1000x800.
                        finalBitmap = BitmapUtils.scaleBitmap(finalBitmap, pad + imageWidth + pad, imageHeight + pad + pad);
                        finalBitmap = Bitmap.createBitmap(finalBitmap, pad, pad, finalBitmap.getWidth() - (pad + pad), finalBitmap.getHeight() - (pad + pad));
                        // Forces the crop to exactly imageWidth by imageHeight whatever size
                        // scaleBitmap produced, so the mask lines up with the source.
                        finalBitmap = Bitmap.createScaledBitmap(finalBitmap, imageWidth, imageHeight, true);
                        finalBitmap = BitmapUtils.maskWithSource(this.sourceBitmap, finalBitmap);
                        // Only the selected image string goes into the intent; the cut bitmap
                        // itself stays in the static finalBitmap.
                        Intent intent = new Intent(this, BorderFeatherActivity.class);
                        intent.putExtra("cut", getIntent().getStringExtra("SELECTED_IMAGE"));
                        startActivity(intent);
                        return;
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        Toast.makeText(this, "Not enough memory for this image.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            case R.id.erase_btn_rel:
                showToolPanel(R.id.erase_btn_rel);
                eraserView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                this.eraserView.setMODE(1);
                this.eraserView.invalidate();
                return;
            case R.id.inside_cut_lay:
                // Commits the drawn lasso path; true for the inside button and false for the
                // outside one. Then any animation running on either choice is stopped.
                offsetSeekBarLayout.setVisibility(View.VISIBLE);
                eraserView.commitPath(true);
                this.insideCutLayout.clearAnimation();
                this.outsideCutLayout.clearAnimation();
                return;
            case R.id.lasso_btn_rel:
                offsetSeekBarLayout.setVisibility(View.VISIBLE);
                showToolPanel(R.id.lasso_btn_rel);
                eraserView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                this.eraserView.setMODE(3);
                this.eraserView.invalidate();
                return;
            case R.id.outside_cut_lay:
                offsetSeekBarLayout.setVisibility(View.VISIBLE);
                eraserView.commitPath(false);
                this.insideCutLayout.clearAnimation();
                this.outsideCutLayout.clearAnimation();
                return;
            case R.id.restore_btn_rel:
                showToolPanel(R.id.restore_btn_rel);
                eraserView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                this.eraserView.setMODE(4);
                this.eraserView.invalidate();
                return;
            case R.id.zoom_btn_rel:
                // Zoom mode disables drawing on the canvas and gives the whole layout a gesture
                // listener, so drags and pinches move and scale the image instead of erasing.
                this.eraserView.setTouchEnabled(false);
                mainLayout.setOnTouchListener(new EraserTouchListener());
                showToolPanel(R.id.zoom_btn_rel);
                this.eraserView.setMODE(0);
                this.eraserView.invalidate();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eraser);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);
        RelativeLayout arrowUp = findViewById(R.id.rel_arrow_up);
        RelativeLayout auto = findViewById(R.id.rel_auto);
        RelativeLayout color = findViewById(R.id.rel_color);
        RelativeLayout bw = findViewById(R.id.rel_bw);
        RelativeLayout lasso = findViewById(R.id.rel_lasso);
        RelativeLayout zoom = findViewById(R.id.rel_zoom);
        RelativeLayout desc = findViewById(R.id.rel_desc);
        LinearLayout instr = findViewById(R.id.rel_instr);
        RelativeLayout instr1 = findViewById(R.id.rel_instr1);
        RelativeLayout instr2 = findViewById(R.id.rel_instr2);
        offsetSeekBarLayout = findViewById(R.id.offset_seekbar_lay);
        seekContainer = findViewById(R.id.rel_seek_container);
        LinearLayout auto_btn = findViewById(R.id.auto_btn_rel);
        LinearLayout erase_btn = findViewById(R.id.erase_btn_rel);
        LinearLayout restore_btn = findViewById(R.id.restore_btn_rel);
        LinearLayout lassoBtnRel = findViewById(R.id.lasso_btn_rel);
        LinearLayout zoomBtnRel = findViewById(R.id.zoom_btn_rel);
        titleText = findViewById(R.id.dTitle);
        TextView descTxt = findViewById(R.id.txt_desc);
        mainLayout = findViewById(R.id.main_rel);
        thresholdLayout = findViewById(R.id.lay_threshold_seek);
        offsetLayout = findViewById(R.id.lay_offset_seek);
        lassoLayout = findViewById(R.id.lay_lasso_cut);
        insideCutLayout = findViewById(R.id.inside_cut_lay);
        outsideCutLayout = findViewById(R.id.outside_cut_lay);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        backButton = findViewById(R.id.dBack);
        doneButton = findViewById(R.id.dDone);
        backgroundButton = findViewById(R.id.btn_bg);
        brushButton = findViewById(R.id.btn_brush);
        backgroundView = findViewById(R.id.tbg_img);
        undoText = findViewById(R.id.txt_undo);
        redoText = findViewById(R.id.txt_redo);
        backButton.setOnClickListener(this);
        erase_btn.setOnClickListener(this);
        auto_btn.setOnClickListener(this);
        restore_btn.setOnClickListener(this);
        lassoBtnRel.setOnClickListener(this);
        zoomBtnRel.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Undo and redo start disabled; setLabelAndIcon can change their state later.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        doneButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        autoSeekBar = findViewById(R.id.offset_seekbar1);
        lassoSeekBar = findViewById(R.id.offset_seekbar2);
        // One listener instance serves all three offset seek bars, which hold the same eraser
        // offset shown in different tool panels.
        OffsetSeekListener offsetSeekListener = new OffsetSeekListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        autoSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        lassoSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        radiusSeekBar = findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener(this));
        getSharedPreferences("MyPrefs", MODE_PRIVATE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 1080x2340 screen at density 3 gives usableHeight 2340 - 360 = 1980.
        usableHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        usableHeight -= BitmapHelper.dpToPx(this, 120);
        backgroundIndex = 1;
        // Postponed a second after creation; the work below runs on the UI thread once the posted
        // delay ends.
        mainLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                backgroundView.setImageBitmap(BitmapUtils.createTiledBitmap(EditAutoEraserActivity.this, R.drawable.tbg, screenWidth, usableHeight));
                EditAutoEraserActivity.backgroundBitmap = BitmapUtils.decodeResource(EditAutoEraserActivity.this, R.drawable.tbg);
                // Keeps the launching intent's data URI in a static; the image actually decoded
                // below comes from the "SELECTED_IMAGE" extra.
                EditAutoEraserActivity.imageUri = getIntent().getData();
                importing = false;
                final ProgressDialog progressDialog = ProgressDialog.show(EditAutoEraserActivity.this, "", getResources().getString(R.string.importing_image), true);
                progressDialog.setCancelable(false);

                // The preparation task runs on its own thread with the dialog; when the dialog is
                // dismissed, ImportDismissListener takes over.
                new Thread(new BitmapPrepareTask(EditAutoEraserActivity.this, progressDialog)).start();

                progressDialog.setOnDismissListener(new ImportDismissListener(EditAutoEraserActivity.this));

                String imageUriStr;
                imageUriStr = getIntent().getStringExtra("SELECTED_IMAGE");
                Uri uri = Uri.parse(imageUriStr);
                try {
                    // Decode target is the larger screen dimension, e.g. 1980 for 1080x1980.
                    int target = screenWidth > usableHeight ? screenWidth : usableHeight;
                    workingBitmap = BitmapUtils.decodeUri(uri, EditAutoEraserActivity.this, target);
                    // Images that are too large in either direction, or smaller in both, are
                    // refitted to the area. One that fits on one side and exactly matches the
                    // other is left as decoded.
                    if (workingBitmap.getWidth() > screenWidth ||
                            workingBitmap.getHeight() > usableHeight) {
                        workingBitmap = BitmapUtils.scaleBitmap(workingBitmap, screenWidth, usableHeight);
                    } else if (workingBitmap.getWidth() < screenWidth &&
                            workingBitmap.getHeight() < usableHeight) {
                        workingBitmap = BitmapUtils.scaleBitmap(workingBitmap, screenWidth, usableHeight);
                    }
                    // Surround the image with a transparent 42dp border
                    int padding = BitmapHelper.dpToPx(EditAutoEraserActivity.this, 42);
                    // The size is recorded before padding, because Done must return to exactly
                    // this size.
                    EditAutoEraserActivity.imageWidth = workingBitmap.getWidth();
                    EditAutoEraserActivity.imageHeight = workingBitmap.getHeight();
                    // New bitmap of the same config with padding on every side; a 1000x800 image
                    // at 84px padding becomes 1168x968.
                    Bitmap newBitmap = Bitmap.createBitmap(
                            workingBitmap.getWidth() + 2 * padding,
                            workingBitmap.getHeight() + 2 * padding,
                            workingBitmap.getConfig()
                    );
                    Canvas canvas = new Canvas(newBitmap);
                    canvas.drawColor(Color.TRANSPARENT);
                    canvas.drawBitmap(workingBitmap, padding, padding, null);
                    workingBitmap = newBitmap;
                    // The border can push the image past the screen area, so the same fit rules
                    // run again on the padded bitmap.
                    if (workingBitmap.getWidth() > screenWidth ||
                            workingBitmap.getHeight() > usableHeight) {
                        workingBitmap = BitmapUtils.scaleBitmap(workingBitmap, screenWidth, usableHeight);
                    } else if (workingBitmap.getWidth() < screenWidth &&
                            workingBitmap.getHeight() < usableHeight) {
                        workingBitmap = BitmapUtils.scaleBitmap(workingBitmap, screenWidth, usableHeight);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the container has been laid out and its width can be read.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                // Three ad paths: a Google banner, a custom promotion layout, or no banner at all,
                // in which case the banner area is hidden.
                if (AdManager.getInstance(EditAutoEraserActivity.this).isGoogleAdName()) {
                    String size = AdManager.getInstance(EditAutoEraserActivity.this).prefs.getString("eraserbottom", "full");

                    // The "eraserbottom" preference picks the banner type; "adaptive" builds an
                    // anchored adaptive banner here, and any other value goes to
                    // AdManager.showAdByType.
                    if (size.equalsIgnoreCase("adaptive")) {
                        adView = new AdView(EditAutoEraserActivity.this);
                        adView.setAdUnitId(AdManager.getInstance(EditAutoEraserActivity.this).getBannerId());
                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        float density = outMetrics.density;
                        float adWidthPixels = adContainer.getWidth();
                        // Before layout the width can be 0, so the full display width is used
                        // instead.
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }
                        // Adaptive sizes take density-independent pixels, so the pixel width is
                        // divided by density: 1080px at density 2.75 gives 392.
                        int adWidth = (int) (adWidthPixels / density);
                        AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(EditAutoEraserActivity.this, adWidth);
                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);

                        // The listener is attached after loadAd has been called, to this same
                        // view.
                        adView.setAdListener(new AdLoadListener(EditAutoEraserActivity.this));
                    } else {
                        AdManager.showAdByType(EditAutoEraserActivity.this, adContainer, AdManager.getInstance(EditAutoEraserActivity.this).prefs.getString("eraserbottom", "full"));
                    }
                } else if (AdManager.getInstance(EditAutoEraserActivity.this).isCustomAdName()) {
                    findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                    findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                    AdManager.showAppPromo(EditAutoEraserActivity.this, EditAutoEraserActivity.this.findViewById(R.id.dCustomLayout));
                } else {
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed before the bitmaps are recycled and the superclass teardown
        // runs.
        if (adView != null) {
            adView.destroy();
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        // Clears the shared static as well, so a later visit does not find a recycled bitmap in
        // it.
        if (finalBitmap != null) {
            finalBitmap.recycle();
            finalBitmap = null;
        }
        try {
            // The eraser's own progress dialog is closed, also when the activity is finishing.
            // Any failure here, such as a missing eraser view, is logged and does not stop the
            // teardown.
            if (eraserView.progressDialog != null && eraserView.progressDialog.isShowing()) {
                eraserView.progressDialog.dismiss();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The banner is paused and resumed together with the activity, so it stops its work while
        // the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Safe to call from any thread: the icon, enabled state and counter label update is posted to
     * the UI thread. The constructor takes the same values in a different order from this method's
     * parameters.
     */
    public final void setLabelAndIcon(TextView label, int count, ImageButton button, int iconRes, boolean enabled) {
        runOnUiThread(new ButtonStateUpdater(button, iconRes, enabled, label, count));
    }
}
