package com.ai.cutout.photoeditor.autobgeraser.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout forced to be square, using its width for both sides.
 */
public class NewSquareFrameLayout extends FrameLayout {
    public NewSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the width spec on both sides, so they fit the square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Passes the raw width spec as both dimensions; this matches the exact pixel size only
        // when the spec mode is EXACTLY, since the mode bits are kept.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports the width as the new height so subclasses and listeners see a square size.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
