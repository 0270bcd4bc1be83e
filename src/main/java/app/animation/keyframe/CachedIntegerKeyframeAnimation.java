/*
 * Integer keyframe animation that unboxes each keyframe's end points once into int slots on the
 * keyframe and blends them linearly, unless a value callback returns a non-null override.
 */
package app.animation.keyframe;

import values.Keyframe;

import java.util.List;

public final class CachedIntegerKeyframeAnimation extends SingleValueKeyframeAnimation<Integer> {
    public CachedIntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public final int getIntValue(Keyframe<Integer> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            // the end progress and linear progress are still evaluated, though the callback only takes the values
            keyframe.endProgress.floatValue();
            getLinearProgress();
            Integer value = (Integer) valueCallback.getValue(keyframe.startValue, keyframe.endValue);
            if (value != null) {
                return value;
            }
        }

        // UNSET_INT marks an unfilled slot; the filled value stays on the keyframe for later
        // calls.
        if (keyframe.startValueInt == Keyframe.UNSET_INT) {
            keyframe.startValueInt = keyframe.startValue.intValue();
        }
        int startValue = keyframe.startValueInt;

        if (keyframe.endValueInt == Keyframe.UNSET_INT) {
            keyframe.endValueInt = keyframe.endValue.intValue();
        }
        int endValue = keyframe.endValueInt;

        // The cast truncates toward zero: from 10 to 20 at progress 0.25 gives 12.5, returned as
        // 12; from 0 to -10 it gives -2.5, returned as -2.
        return (int) (startValue + progress * (endValue - startValue));
    }

    @Override
    public Integer getValueInternal(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }
}
