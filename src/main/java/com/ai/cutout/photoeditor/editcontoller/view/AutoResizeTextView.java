/*
 * Fits its text into its box by measuring it with StaticLayout at ever smaller sizes. Changes to
 * text, typeface, minimum size or view size set needsResize. The next onLayout then calls
 * resizeText with the inner width and height, that is the bounds minus compound padding.
 * resizeText sets the largest size, in pixels, at which the text fits.
 */
package com.ai.cutout.photoeditor.editcontoller.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size it was given down to the minimum size, until the
 * text fits inside the view.
 */
public class AutoResizeTextView extends TextView {
    /**
     * Read once in the constructor; resizeText's own setTextSize calls don't change it, so each
     * search starts from this size.
     */
    public float maxTextSize;
    /**
     * Ten pixels unless setMinTextSize is called.
     */
    public float minTextSize = 10;
    public boolean needsResize = true;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    /**
     * The smallest size in pixels the text may shrink to.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsResize = true;
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        needsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Steps the size down one pixel at a time from maxTextSize; nothing changes while the view has
     * no size yet.
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        // A copy of the paint, so measuring doesn't change the size the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: max 40, min 10 and text 120 px tall at 40 in a 100 px box; sizes 39, 38 and so
        // on are tried until the text fits or the size reaches 10.
        while (size > minTextSize && textHeight(text, paint, width, size) > height) {
            size -= 1;
        }
        needsResize = false;
        if (size != getTextSize()) {
            // Math.max keeps the size at the minimum when a fractional start overshoots it, as
            // 10.5 stepping to 9.5 with a minimum of 10.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
        }
    }

    public int textHeight(CharSequence text, TextPaint paint, int width, float size) {
        paint.setTextSize(size);
        // Uses the view's own line spacing and includes font padding, so the measured height
        // matches what is drawn.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight();
    }
}
