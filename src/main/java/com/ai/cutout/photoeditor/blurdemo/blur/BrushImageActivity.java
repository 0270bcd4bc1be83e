/*
 * Base for the brush-effect screens. onCreate sets the subclass's layout, wires the shared buttons
 * and brush-size bar, and fills the ad slot after the layout is posted. It then opens the gallery
 * at once. A successful pick loads a screen-sized bitmap into photo and calls the subclass's
 * showPhoto. Done saves the composited result as a PNG and opens the share screen with its path.
 */
package com.ai.cutout.photoeditor.blurdemo.blur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;

import java.io.File;
import java.io.IOException;

import app.ads.AdManager;
import app.photoedit.BitmapUtils;
import base.BaseActivity;

/**
 * What the blur and colour-splash screens share: a picked photo in MyTouchImageView whose second
 * bitmap shows where the finger strokes, the brush size, the bottom ad slot, reset, and the save
 * into Download/<app_name> that hands the picture to the share screen.
 */
public abstract class BrushImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks before accepting a pick.
     */
    public static final int PICK_IMAGE = 1;
    public MyTouchImageView touchImageView;
    public BrushCoustomView brushView;
    public SeekBar widthSeekBar;
    public FrameLayout adContainer;
    /**
     * Null until a pick succeeds; Reset and Done check it before touching the view.
     */
    public Bitmap photo;

    /** The screen's layout. */
    public abstract int layoutId();

    /** The config key of the screen's bottom ad slot. */
    public abstract String adKey();

    /** Shows a newly picked photo with the screen's second bitmap. */
    public abstract void showPhoto();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        touchImageView = findViewById(R.id.dTouchImageView);
        brushView = findViewById(R.id.dBrushCoustomView);
        brushView.setShapeRadiusRatio(1f);
        widthSeekBar = findViewById(R.id.widthSeekBar);
        findViewById(R.id.dBack).setOnClickListener(this);
        findViewById(R.id.dDone).setOnClickListener(this);
        findViewById(R.id.dSelectImage).setOnClickListener(this);
        findViewById(R.id.dResetBtn).setOnClickListener(this);

        // The brush size is the bar's progress plus 10, so progress 60 gives 70 view pixels, and
        // progress 0 still gives a 10-pixel brush. It is set before the listener so the first
        // strokes match the bar.
        MyTouchImageView.brushSize = widthSeekBar.getProgress() + 10;
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyTouchImageView.brushSize = progress + 10;
                // Redraws the preview so it follows the new size while dragging.
                brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The preview is visible only while the bar is being dragged.
                brushView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushView.setVisibility(View.INVISIBLE);
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Deferred to the view's message queue, so the ad code runs after onCreate and the
        // subclass's own setup have finished.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Google ads use the per-screen ad type from prefs. Custom ads swap the
                // placeholder text for the promo layout. Any other setting hides the whole banner
                // area.
                if (AdManager.getInstance(BrushImageActivity.this).isGoogleAdName()) {
                    // adKey() picks the stored ad type for this screen, and "full" is used when
                    // the key is missing.
                    AdManager.showAdByType(BrushImageActivity.this, adContainer, AdManager.getInstance(BrushImageActivity.this).prefs.getString(adKey(), "full"));
                } else if (AdManager.getInstance(BrushImageActivity.this).isCustomAdName()) {
                    findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                    findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                    AdManager.showAppPromo(BrushImageActivity.this, findViewById(R.id.dCustomLayout));
                } else {
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });

        // The screen starts without a photo, so it asks for one straight away.
        pickImage();
    }

    public final void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a Uri, and keeps any
        // earlier photo.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = null;
        try {
            // Scaled to fit the screen. Both I/O failures and runtime failures, such as an
            // unreadable format, leave bitmap null.
            bitmap = BitmapUtils.loadScaledBitmap(this, data.getData(), metrics.widthPixels, metrics.heightPixels);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Can't open this image.", Toast.LENGTH_SHORT).show();
            return;
        }
        photo = bitmap;
        // Replaces any previous photo; the subclass builds a new effect bitmap and mask for it.
        showPhoto();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dBack) {
            finish();
        } else if (id == R.id.dSelectImage) {
            pickImage();
        } else if (id == R.id.dResetBtn) {
            // A reset is skipped before any photo is loaded, since the view then has no mask to
            // clear.
            if (photo != null) {
                touchImageView.reset();
            }
        } else if (id == R.id.dDone) {
            if (photo == null) {
                Toast.makeText(this, getString(R.string.select_picture), Toast.LENGTH_SHORT).show();
                return;
            }
            // Saves under the public Download folder in a subfolder named after the app.
            File dir = new File(Environment.getExternalStoragePublicDirectory("Download"), "/" + getResources().getString(R.string.app_name));
            // mkdirs is tried only when the folder is missing, and a failure stops the save with a
            // message.
            if (!dir.exists() && !dir.mkdirs()) {
                Toast.makeText(this, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
                return;
            }
            // The file is named after the current time in milliseconds, e.g.
            // Photo_1700000000000.png, so repeated saves do not overwrite each other.
            String path = dir.getPath() + File.separator + "Photo_" + System.currentTimeMillis() + ".png";
            // getResult renders the composite at the loaded photo's size, not at the view's size.
            // The share screen receives the file through the "path" extra.
            if (BitmapUtils.saveBitmap(this, touchImageView.getResult(), path)) {
                Intent intent = new Intent(this, ShareImageActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Can't save image.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
