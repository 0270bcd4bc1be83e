package com.ai.cutout.photoeditor.blurdemo.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo fitted to the view with a second bitmap (its blurred or grey copy) on top,
 * visible only where the mask is painted. Finger strokes paint the mask, or clear it when erase
 * is set. The blur and colour-splash screens both use it.
 */
public class MyTouchImageView extends View {
    /**
     * Brush diameter in view pixels, shared with the brush-size preview.
     */
    public static float brushSize = 70f;
    public Bitmap photo;
    public Bitmap effect;
    /**
     * Same size as the photo; where it is painted decides where the effect shows.
     */
    public Bitmap mask;
    public Canvas maskCanvas;
    // When true a reset fills the mask, so the effect covers the whole photo at first.
    public boolean covered;
    public boolean erase;
    public final Matrix matrix = new Matrix();
    public final Matrix inverse = new Matrix();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint effectPaint = new Paint();
    public final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX, lastY;

    public MyTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_IN keeps the effect only where the layer beneath already has alpha, which is the
        // mask.
        effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The mask's colour never shows, because SRC_IN replaces it with the effect.
        brushPaint.setColor(Color.BLACK);
        brushPaint.setStyle(Paint.Style.STROKE);
        // The round cap makes the single point drawn on ACTION_DOWN a dot as wide as the brush.
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImages(Bitmap photo, Bitmap effect, boolean covered) {
        this.photo = photo;
        this.effect = effect;
        this.covered = covered;
        // A new mask drops all earlier strokes. The effect is drawn at 0,0, so it must be the
        // photo's size.
        mask = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        reset();
    }

    /**
     * Swaps the effect bitmap (e.g. for a new blur strength) and keeps the strokes.
     */
    public void setEffect(Bitmap effect) {
        this.effect = effect;
        invalidate();
    }

    /**
     * Clears every stroke.
     */
    public void reset() {
        // Black covers the whole photo with the effect; transparent leaves the plain photo.
        mask.eraseColor(covered ? Color.BLACK : Color.TRANSPARENT);
        invalidate();
    }

    /**
     * The photo with the effect where the mask is painted, at the photo's own size.
     */
    public Bitmap getResult() {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        drawComposite(new Canvas(result), null);
        return result;
    }

    public final void drawComposite(Canvas canvas, Paint paint) {
        canvas.drawBitmap(photo, 0, 0, paint);
        // The layer limits SRC_IN to the mask and the effect. Without it the effect would also
        // show wherever the photo has alpha.
        int layer = canvas.saveLayer(0, 0, photo.getWidth(), photo.getHeight(), null);
        canvas.drawBitmap(mask, 0, 0, paint);
        canvas.drawBitmap(effect, 0, 0, effectPaint);
        canvas.restoreToCount(layer);
    }

    // Fits the photo inside the view, centred.
    public final void fitMatrix() {
        // With a 1080x1920 view and a 2160x2160 photo, the scale is 0.5 and the photo is drawn
        // 1080x1080, with 420 px left above and below.
        float scale = Math.min(getWidth() / (float) photo.getWidth(), getHeight() / (float) photo.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - photo.getWidth() * scale) / 2f, (getHeight() - photo.getHeight() * scale) / 2f);
        // The inverse maps touch points back to photo pixels.
        matrix.invert(inverse);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photo == null) {
            return;
        }
        // Recomputed on every draw, so it follows any change in the view's size.
        fitMatrix();
        canvas.save();
        canvas.concat(matrix);
        drawComposite(canvas, bitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        // The same fit as onDraw, so a touch lands where the photo is drawn.
        fitMatrix();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // The brush keeps its on-screen size, so in photo pixels it is divided by the fit scale.
        brushPaint.setStrokeWidth(inverse.mapRadius(brushSize));
        // CLEAR removes the mask under the stroke; no xfermode paints it.
        brushPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                maskCanvas.drawPoint(point[0], point[1], brushPaint);
                break;
            case MotionEvent.ACTION_MOVE:
            // UP also draws its last segment, so the stroke ends where the finger lifts.
            case MotionEvent.ACTION_UP:
                maskCanvas.drawLine(lastX, lastY, point[0], point[1], brushPaint);
                break;
            default:
                // Other actions, such as a cancel or a second pointer, draw nothing but are still
                // consumed.
                return true;
        }
        // Each segment starts from the previous point; a new DOWN sets a fresh start.
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }

    /**
     * Box blur of the given radius, run across and then down (edges repeat the border pixel).
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Two int arrays of w*h pixels each. The final pass writes back into pixels.
        int[] pixels = new int[w * h];
        int[] across = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // First pass: h rows, each w pixels long, pixels 1 apart and rows w apart. The second pass
        // runs w columns of h pixels, w apart.
        boxBlur(pixels, across, h, w, w, 1, radius);
        boxBlur(across, pixels, w, h, 1, w, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // Blurs lines of length len; line n starts at n * lineStep and its pixels are step apart.
    public static void boxBlur(int[] in, int[] out, int lines, int len, int lineStep, int step, int radius) {
        // With radius 2, each output pixel averages 5 source pixels.
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // The window starts centred on index 0. Indices below 0 clamp to the first pixel, so
            // that pixel counts radius+1 times, and lines shorter than the window clamp to the
            // last pixel.
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + Math.min(Math.max(i, 0), len - 1) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // Integer division rounds down. Each sum is at most 255*div, so it fits in an int.
                out[start + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                // The window slides one pixel: the leftmost pixel leaves and the next one enters,
                // both clamped to the line's ends.
                int leaving = in[start + Math.max(i - radius, 0) * step];
                int entering = in[start + Math.min(i + radius + 1, len - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    /**
     * Grey copy: each pixel's luminance, alpha kept.
     */
    public static Bitmap gray(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The weights sum to 1000, so white stays 255: 255*1000/1000.
            int l = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            pixels[i] = (c & 0xFF000000) | l << 16 | l << 8 | l;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
