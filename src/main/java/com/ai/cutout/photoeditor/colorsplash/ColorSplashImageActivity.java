package com.ai.cutout.photoeditor.colorsplash;

import android.os.Bundle;
import android.view.View;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.blurdemo.blur.BrushImageActivity;
import com.ai.cutout.photoeditor.blurdemo.blur.MyTouchImageView;

/**
 * Colour-splash screen: a picked photo shows grey; strokes bring its colour back (dColor) or paint
 * grey again (dGray). The result is saved into Download/<app_name> and handed to the share screen.
 */
public class ColorSplashImageActivity extends BrushImageActivity {
    public View colorBtn;
    public View grayBtn;

    @Override
    public int layoutId() {
        return R.layout.activity_colorsplash;
    }

    @Override
    public String adKey() {
        return "splasheditbottom";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorBtn = findViewById(R.id.dColor);
        grayBtn = findViewById(R.id.dGray);
        colorBtn.setOnClickListener(this);
        grayBtn.setOnClickListener(this);
        // Colour mode is the starting tool. The buttons must be looked up first, since
        // setColorMode dims one of them.
        setColorMode(true);
    }

    @Override
    public void showPhoto() {
        // The grey copy covers the photo itself, so a cleared part of the cover shows the colour
        // beneath.
        touchImageView.setImages(photo, MyTouchImageView.gray(photo), true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dColor) {
            setColorMode(true);
        } else if (v.getId() == R.id.dGray) {
            setColorMode(false);
        } else {
            // Any other id is handled by BrushImageActivity.
            super.onClick(v);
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
