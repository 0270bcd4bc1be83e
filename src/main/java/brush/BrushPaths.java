package brush;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The brush preview's shape: the path it is drawn along, a translucent fill and a white outline.
 */
public class BrushPaths {
    public Path path = new Path();
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushPaths() {
        fillPaint.setStyle(Paint.Style.FILL);
        // ARGB with alpha 0x99 (153/255, about 60% opaque), so the picture shows through the fill.
        fillPaint.setColor(0x99FF4081);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setColor(Color.WHITE);
    }
}
