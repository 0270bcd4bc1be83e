/*
 * Each draw works out the circle from the padded content box and paints three layers in order: the
 * background disc, the picture through a BitmapShader, then the border stroke, so the ring always
 * ends up on top. The circle is centred on the whole view, not on the padded box. Any drawable
 * that is not a BitmapDrawable is rasterised again by toBitmap on every draw.
 */
package com.ai.cutout.photoeditor.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ai.cutout.photoeditor.R;

/**
 * ImageView that draws its picture centre-cropped into a circle, on an optional background
 * colour, with an optional border ring (civ_* attributes). With civ_border_overlay the ring lies
 * over the picture; otherwise the picture's circle is shrunk to sit inside the ring.
 */
public class CircleImageView extends AppCompatImageView {
    public int borderWidth;
    public int borderColor;
    public boolean borderOverlay;
    public int circleBackgroundColor;
    /**
     * Bitmap filtering keeps the scaled picture smooth; the shader on this paint is replaced on
     * each draw.
     */
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = attributes.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderColor = attributes.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        borderOverlay = attributes.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        circleBackgroundColor = attributes.getColor(R.styleable.CircleImageView_civ_circle_background_color, Color.TRANSPARENT);
        attributes.recycle();
        // With the stroke style, drawCircle paints only the ring and not a filled disc.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Outer radius is half the smaller padded side, e.g. a 200x120 view with 10px padding all
        // round gives min(180, 100) / 2 = 50.
        float outer = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Nothing is drawn when the padding leaves no room for a circle.
        if (outer <= 0) {
            return;
        }
        // For example, outer 50 and border 4 give the picture a radius of 46 without overlay and
        // 50 with it.
        float radius = borderOverlay ? outer : outer - borderWidth;
        if (circleBackgroundColor != Color.TRANSPARENT) {
            backgroundPaint.setColor(circleBackgroundColor);
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
        }
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap != null) {
            // Centre-crop: the shorter side of the picture fills the circle's diameter.
            float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For example, a 400x300 picture and radius 46 give scale 92 / 300, about 0.307, so
            // the height becomes 92 and the width about 122.7; the circle crops the sides.
            shaderMatrix.setScale(scale, scale);
            // Centres the scaled picture on (cx, cy), e.g. cx 100 minus half of 122.7 puts its
            // left edge near 38.7.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            // The scaled picture covers the whole circle, so the clamped edges never show inside
            // it.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so putting the path at outer - borderWidth / 2
            // keeps the whole stroke inside outer, e.g. outer 50 and width 4 paint the ring from
            // 46 to 50.
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }

    /**
     * For a BitmapDrawable this returns the drawable's own bitmap; any other drawable is drawn
     * into a new bitmap at its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes can be -1, for example on a ColorDrawable, so each side is raised to at
        // least 1 and createBitmap gets a valid size.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
