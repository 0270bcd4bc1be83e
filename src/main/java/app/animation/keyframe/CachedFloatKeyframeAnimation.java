/*
 * Float keyframe animation that keeps each keyframe's start and end as primitive floats on the
 * keyframe itself, so unboxing happens once per keyframe. A value callback that returns non-null
 * overrides the blended value.
 */
package app.animation.keyframe;

import support.TextHelper;
import values.Keyframe;

import java.util.List;

public final class CachedFloatKeyframeAnimation extends SingleValueKeyframeAnimation<Float> {
    public CachedFloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    public final float getFloatValue(Keyframe<Float> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            // the end progress and linear progress are still evaluated, though the callback only takes the values
            keyframe.endProgress.floatValue();
            getLinearProgress();
            Float value = (Float) valueCallback.getValue(keyframe.startValue, keyframe.endValue);
            if (value != null) {
                return value;
            }
        }

        // UNSET_FLOAT marks a slot not yet filled; the stored float is shared by every animation
        // that uses the same keyframe object.
        if (keyframe.startValueFloat == Keyframe.UNSET_FLOAT) {
            keyframe.startValueFloat = keyframe.startValue.floatValue();
        }
        float startValue = keyframe.startValueFloat;

        if (keyframe.endValueFloat == Keyframe.UNSET_FLOAT) {
            keyframe.endValueFloat = keyframe.endValue.floatValue();
        }
        float endValue = keyframe.endValueFloat;

        // Blends the unboxed end points with TextHelper.interpolate using the eased progress.
        return TextHelper.interpolate(endValue, startValue, progress, startValue);
    }

    @Override
    public Float getValueInternal(Keyframe<Float> keyframe, float keyframeProgress) {
        return getFloatValue(keyframe, keyframeProgress);
    }

    /**
     * Reads the current keyframe directly and returns a primitive, bypassing getValue's cache so
     * each call recomputes.
     */
    public final float getCurrentValue() {
        return getFloatValue(getCurrentKeyframe(), getInterpolatedProgress());
    }
}
