/*
 * Draws a circle that previews the brush size, centred in the view. Its radius is radiusRatio
 * times MyTouchImageView.brushSize, halved. The circle is filled with the BrushPaths fill paint
 * and also stroked when fillOnly is false. It grows its own layout params when the circle gets too
 * large.
 */
package com.ai.cutout.photoeditor.blurdemo.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import brush.BrushPaths;

public class BrushCoustomView extends View {
    public boolean fillOnly = true;
    public float radiusRatio;
    public BrushPaths brushPaths = new BrushPaths();

    public BrushCoustomView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = this.getWidth();
        int h = this.getHeight();
        // Before layout the size is zero, so nothing is drawn.
        if (w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f, cy = h / 2f;
        // Both branches give the same value: a ratio of 1.5 with brushSize 120 gives r = 90.
        float r = (w > h ? radiusRatio * MyTouchImageView.brushSize : radiusRatio * MyTouchImageView.brushSize) / 2f;

        // Grow the view so a large brush circle still fits
        if (((int) r) * 2 > 150) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) BrushCoustomView.this.getLayoutParams();
            params.height = params.width = (int) (2 * r) + 40;
            params.alignWithParent = true;
            BrushCoustomView.this.setLayoutParams(params);
        }
        // Resetting first stops circles from earlier frames building up in the shared path.
        brushPaths.path.reset();
        brushPaths.path.addCircle(cx, cy, r, Path.Direction.CCW);
        canvas.drawPath(brushPaths.path, brushPaths.fillPaint);
        if (!fillOnly) {
            canvas.drawPath(brushPaths.path, brushPaths.strokePaint);
        }

    }

    public void setShapeRadiusRatio(float radiusRatio) {
        this.radiusRatio = radiusRatio;
    }

    public void setShapeOpacity(float opacity) {
    }

}
