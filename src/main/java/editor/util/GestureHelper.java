package editor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.photoedit.BitmapHelper;

/**
 * The magnifier shown beside the finger while editing. The eraser hands it a paint whose shader
 * already puts the touch point 75dp in from the top corner, on the left when rightSide is set and
 * on the right otherwise; this view draws that disc and the brush outline at its centre. It is
 * not clickable, so touches pass through to the views below.
 */
public final class GestureHelper extends View {
    public boolean touching = false;
    public boolean rightSide = true;
    public boolean square = false;
    public Paint paint;
    public int radius;
    public Paint outlinePaint = new Paint();

    public GestureHelper(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(BitmapHelper.dpToPx(context, 2));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing between touches or before the eraser sets a paint.
        if (!touching || paint == null) {
            return;
        }
        // 75dp is both the disc's radius and its inset from the top and the side, so the disc
        // touches both edges.
        float half = BitmapHelper.dpToPx(getContext(), 75);
        // Uses the screen width, not the view's, so the disc lands correctly only when the view
        // spans the screen.
        float centerX = rightSide ? half : getResources().getDisplayMetrics().widthPixels - half;
        canvas.drawCircle(centerX, half, half, paint);
        outlinePaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, half, half, outlinePaint);
        outlinePaint.setColor(Color.RED);
        // radius is the brush's half-size in pixels, so a square brush shows as a box 2 * radius
        // wide.
        if (square) {
            canvas.drawRect(centerX - radius, half - radius, centerX + radius, half + radius, outlinePaint);
        } else {
            canvas.drawCircle(centerX, half, radius, outlinePaint);
        }
    }
}
