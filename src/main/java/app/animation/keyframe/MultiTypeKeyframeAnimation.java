/*
 * One keyframe animation class serving three value kinds picked by an integer type: 0 blends
 * gradients, 1 blends points and 2 blends ShapeData x and y. Each result is written into a single
 * object made in the constructor and returned on every call. The caller sees that object change on
 * the next evaluation and must copy it to keep a value. Point and shape values honour a value
 * callback that returns a non-null override.
 */
package app.animation.keyframe;

import android.graphics.PointF;

import gradient.GradientColor;
import interpolation.InterpolationUtils;
import support.TextHelper;
import text.TextUtils;
import values.Keyframe;
import values.ShapeData;

import java.util.List;

public final class MultiTypeKeyframeAnimation<T> extends SingleValueKeyframeAnimation<T> {
    /**
     * One mutable result object per animation; cachedValue in the base class ends up referring to
     * this same object.
     */
    public final Object reusableValue;
    public final int type;

    // type 1 animates points, type 2 ShapeData values, any other type gradients
    public MultiTypeKeyframeAnimation(List<Keyframe<T>> keyframes, int type) {
        super(keyframes);
        this.type = type;
        switch (type) {
            case 1:
                reusableValue = new PointF();
                break;
            case 2:
                reusableValue = new ShapeData();
                break;
            default:
                // This branch reads keyframes.get(0), so the list needs at least one keyframe, and
                // it sizes the result from that keyframe's color count; a null first start value
                // gives zero stops.
                int colorCount = 0;
                GradientColor firstColors = (GradientColor) keyframes.get(0).startValue;
                if (firstColors != null) {
                    colorCount = firstColors.colors.length;
                }
                reusableValue = new GradientColor(new float[colorCount], new int[colorCount]);
                break;
        }
    }

    @Override
    public T getValueInternal(Keyframe<T> keyframe, float progress) {
        switch (type) {
            // Gradients are interpolated without consulting the value callback.
            case 0:
                GradientColor startColor = (GradientColor) keyframe.startValue;
                GradientColor endColor = (GradientColor) keyframe.endValue;
                return (T) interpolateGradient(startColor, endColor, progress);
            case 1:
                if (keyframe.startValue == null || keyframe.endValue == null) {
                    throw new IllegalStateException("Missing values for keyframe.");
                }

                PointF startPoint = (PointF) keyframe.startValue;
                PointF endPoint = (PointF) keyframe.endValue;

                // A non-null callback result replaces interpolation, and null falls through. The
                // end progress and linear progress are evaluated but not used.
                if (valueCallback != null) {
                    keyframe.endProgress.floatValue();
                    getLinearProgress();
                    PointF value = (PointF) valueCallback.getValue(startPoint, endPoint);
                    if (value != null) {
                        return (T) value;
                    }
                }

                return (T) interpolatePoint(startPoint, endPoint, progress);
            default:
                if (keyframe.startValue == null || keyframe.endValue == null) {
                    throw new IllegalStateException("Missing values for keyframe.");
                }

                ShapeData startShapeData = (ShapeData) keyframe.startValue;
                ShapeData endShapeData = (ShapeData) keyframe.endValue;

                if (valueCallback != null) {
                    keyframe.endProgress.floatValue();
                    getLinearProgress();
                    ShapeData value = (ShapeData) valueCallback.getValue(startShapeData, endShapeData);
                    if (value != null) {
                        return (T) value;
                    }
                }

                return (T) interpolateShapeData(startShapeData, endShapeData, progress);
        }
    }

    /**
     * Writes into the shared PointF; x goes through TextHelper.interpolate while y is start plus
     * progress times the difference, e.g. y from 10 to 30 at 0.5 gives 20.
     */
    private PointF interpolatePoint(PointF startValue, PointF endValue, float progress) {
        ((PointF) reusableValue).set(
                TextHelper.interpolate(endValue.x, startValue.x, progress, startValue.x),
                (endValue.y - startValue.y) * progress + startValue.y
        );

        return (PointF) reusableValue;
    }

    /**
     * Only x and y of the shared ShapeData are updated; any other fields keep whatever they held.
     */
    private ShapeData interpolateShapeData(ShapeData startShapeData, ShapeData endShapeData, float progress) {
        ((ShapeData) reusableValue).x = TextHelper.interpolate(endShapeData.x, startShapeData.x,
                progress, startShapeData.x);
        ((ShapeData) reusableValue).y = TextHelper.interpolate(endShapeData.y, startShapeData.y,
                progress, startShapeData.y);
        return (ShapeData) reusableValue;
    }

    private GradientColor interpolateGradient(GradientColor startValue, GradientColor endValue, float progress) {
        GradientColor result = (GradientColor) reusableValue;
        // Gradients must have the same number of stops; a mismatch throws with both counts in the
        // message.
        if (startValue.colors.length != endValue.colors.length) {
            throw new IllegalArgumentException(TextUtils.appendAndBuild(
                    TextHelper.newBuilder("Cannot interpolate between gradients. Lengths vary (")
                            .append(startValue.colors.length).append(" vs "), endValue.colors.length, ")"));
        }
        // Blends each stop's position and color by index, writing into the arrays of the reused
        // result.
        for (int i = 0; i < startValue.colors.length; i++) {
            result.positions[i] = TextHelper.interpolate(endValue.positions[i], startValue.positions[i],
                    progress, startValue.positions[i]);
            result.colors[i] = InterpolationUtils.interpolateColor(startValue.colors[i], progress,
                    endValue.colors[i]);
        }
        return result;
    }
}
