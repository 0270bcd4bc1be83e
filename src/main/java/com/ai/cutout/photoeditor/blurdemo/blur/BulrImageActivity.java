/*
 * Blur version of the brush screen. The effect bitmap is a box blur of the photo, strokes reveal
 * it, and the blurriness bar sets the blur radius.
 */
package com.ai.cutout.photoeditor.blurdemo.blur;

import android.os.Bundle;
import android.widget.SeekBar;

import com.ai.cutout.photoeditor.R;

/**
 * Blur screen: a picked photo is blurred wherever the finger strokes, then saved into
 * Download/<app_name> and handed to the share screen.
 */
public class BulrImageActivity extends BrushImageActivity {
    /**
     * Sets the blur radius, which is its progress plus one.
     */
    public SeekBar blurrinessSeekBar;

    @Override
    public int layoutId() {
        return R.layout.activity_blur;
    }

    @Override
    public String adKey() {
        return "blureditbottom";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate has set the layout. The gallery pick that super starts
        // returns only later, so this bar exists before showPhoto runs.
        blurrinessSeekBar = findViewById(R.id.blurrinessSeekBar);
        blurrinessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (photo != null) {
                    // Radius is progress + 1, so progress 0 still blurs with a 3-pixel box. The
                    // blur is recomputed on each change, and setEffect keeps the strokes already
                    // painted.
                    touchImageView.setEffect(MyTouchImageView.blur(photo, progress + 1));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void showPhoto() {
        // Passing false starts with an empty mask, so the photo shows sharp until strokes reveal
        // the blur.
        touchImageView.setImages(photo, MyTouchImageView.blur(photo, blurrinessSeekBar.getProgress() + 1), false);
    }
}
