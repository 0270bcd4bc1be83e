package app.animation.keyframe;

import java.util.List;

import values.Keyframe;

/**
 * An animation whose value is its current keyframe's start value, whatever the progress.
 */
public final class StaticKeyframeAnimation<T> extends SingleValueKeyframeAnimation<T> {
    public StaticKeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }

    @Override
    public T getValueInternal(Keyframe<T> keyframe, float keyframeProgress) {
        // Progress is ignored, so the value jumps at keyframe boundaries instead of blending.
        return keyframe.startValue;
    }
}
