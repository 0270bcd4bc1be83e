package com.ai.cutout.photoeditor.colorsplash;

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
import com.ai.cutout.photoeditor.blurdemo.blur.BrushCoustomView;
import com.ai.cutout.photoeditor.blurdemo.blur.MyTouchImageView;

import java.io.File;
import java.io.IOException;

import app.ads.AdManager;
import app.photoedit.BitmapUtils;
import base.BaseActivity;

/**
 * Colour-splash screen: a picked photo shows grey; strokes bring its colour back (dColor) or paint
 * grey again (dGray). The result is saved into Download/<app_name> and handed to the share screen.
 */
public class ColorSplashImageActivity extends BaseActivity implements View.OnClickListener {
    public static final int PICK_IMAGE = 1;
    public MyTouchImageView touchImageView;
    public BrushCoustomView brushView;
    public SeekBar widthSeekBar;
    public View colorBtn;
    public View grayBtn;
    public FrameLayout adContainer;
    public Bitmap photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colorsplash);
        touchImageView = findViewById(R.id.dTouchImageView);
        brushView = findViewById(R.id.dBrushCoustomView);
        brushView.setShapeRadiusRatio(1f);
        widthSeekBar = findViewById(R.id.widthSeekBar);
        colorBtn = findViewById(R.id.dColor);
        grayBtn = findViewById(R.id.dGray);
        colorBtn.setOnClickListener(this);
        grayBtn.setOnClickListener(this);
        setColorMode(true);
        findViewById(R.id.dBack).setOnClickListener(this);
        findViewById(R.id.dDone).setOnClickListener(this);
        findViewById(R.id.dSelectImage).setOnClickListener(this);
        findViewById(R.id.dResetBtn).setOnClickListener(this);

        MyTouchImageView.brushSize = widthSeekBar.getProgress() + 10;
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyTouchImageView.brushSize = progress + 10;
                brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                brushView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushView.setVisibility(View.INVISIBLE);
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance(ColorSplashImageActivity.this).isGoogleAdName()) {
                    AdManager.showAdByType(ColorSplashImageActivity.this, adContainer, AdManager.getInstance(ColorSplashImageActivity.this).prefs.getString("splasheditbottom", "full"));
                } else if (AdManager.getInstance(ColorSplashImageActivity.this).isCustomAdName()) {
                    findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                    findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                    AdManager.showAppPromo(ColorSplashImageActivity.this, findViewById(R.id.dCustomLayout));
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
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.loadScaledBitmap(this, data.getData(), metrics.widthPixels, metrics.heightPixels);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Can't open this image.", Toast.LENGTH_SHORT).show();
            return;
        }
        photo = bitmap;
        touchImageView.setImages(photo, MyTouchImageView.gray(photo), true);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dBack) {
            finish();
        } else if (id == R.id.dSelectImage) {
            pickImage();
        } else if (id == R.id.dColor) {
            setColorMode(true);
        } else if (id == R.id.dGray) {
            setColorMode(false);
        } else if (id == R.id.dResetBtn) {
            if (photo != null) {
                touchImageView.reset();
            }
        } else if (id == R.id.dDone) {
            if (photo == null) {
                Toast.makeText(this, getString(R.string.select_picture), Toast.LENGTH_SHORT).show();
                return;
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory("Download"), "/" + getResources().getString(R.string.app_name));
            if (!dir.exists() && !dir.mkdirs()) {
                Toast.makeText(this, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
                return;
            }
            String path = dir.getPath() + File.separator + "Photo_" + System.currentTimeMillis() + ".png";
            if (BitmapUtils.saveBitmap(this, touchImageView.getResult(), path)) {
                Intent intent = new Intent(this, ShareImageActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Can't save image.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Colour mode strokes clear the grey cover; grey mode paints it back. The active button is
     * shown at full opacity.
     */
    public final void setColorMode(boolean color) {
        touchImageView.erase = color;
        colorBtn.setAlpha(color ? 1f : 0.5f);
        grayBtn.setAlpha(color ? 0.5f : 1f);
    }
}
