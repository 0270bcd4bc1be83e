/*
 * Image view that measures itself normally, then replaces its measured size by passing the width
 * measure spec for both dimensions, so its height follows its width.
 */
package com.ai.cutout.photoeditor.autobgeraser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NewSquareImageView extends ImageView {
    public NewSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
