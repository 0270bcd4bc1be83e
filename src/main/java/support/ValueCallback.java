package support;

import app.animation.keyframe.BaseKeyframeAnimation;

/**
 * Overrides an animation's value: a non-null value replaces the interpolated one.
 */
public class ValueCallback {
    public BaseKeyframeAnimation animation;
    public Object value;

    public ValueCallback(Object value) {
        this.value = value;
    }

    public Object getValue(Object startValue, Object endValue) {
        // Both endpoints are ignored and the stored value is returned, even when null.
        return value;
    }
}
