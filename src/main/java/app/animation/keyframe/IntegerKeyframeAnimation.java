/*
 * Integer keyframe animation whose values are blended as colors through
 * InterpolationUtils.interpolateColor rather than as plain numbers; a non-null value callback
 * result replaces the blend.
 */
package app.animation.keyframe;

import interpolation.InterpolationUtils;
import utils.MiscUtils;
import values.Keyframe;

import java.util.List;

public final class IntegerKeyframeAnimation extends SingleValueKeyframeAnimation<Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public final int getIntValue(Keyframe<Integer> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // Unboxed only after the null check above, which throws before a null could reach these
        // lines.
        int startValue = keyframe.startValue;
        int endValue = keyframe.endValue;

        if (valueCallback != null) {
            // the end progress and linear progress are still evaluated, though the callback only takes the values
            keyframe.endProgress.floatValue();
            getLinearProgress();
            Integer value = (Integer) valueCallback.getValue(startValue, endValue);
            if (value != null) {
                return value;
            }
        }

        // Progress is clamped to 0..1 first, so interpolateColor never receives a fraction outside
        // that range, even from an interpolator that overshoots.
        return InterpolationUtils.interpolateColor(startValue, MiscUtils.clamp(progress, 0f, 1f), endValue);
    }

    @Override
    public Integer getValueInternal(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }
}
