package values;

import android.view.animation.Interpolator;

/**
 * A value at a stretch of an animation's progress: it runs from startValue at the start progress
 * to endValue at endProgress, eased by the interpolator. A keyframe without an interpolator is static.
 */
public class Keyframe<T> {
    /** Marks an unboxed float value not yet read from startValue or endValue. */
    public static final float UNSET_FLOAT = -3_987_645.8f;
    /** Marks an unboxed int value not yet read from startValue or endValue. */
    public static final int UNSET_INT = 784_923_401;

    public final T startValue;
    public final T endValue;
    public final Interpolator interpolator;
    public final float startProgress;
    /**
     * Boxed so it can be null; null reads as 1 through getEndProgress.
     */
    public final Float endProgress;

    /**
     * These caches start at the UNSET markers and are filled from startValue and endValue when
     * first read.
     */
    public float startValueFloat = UNSET_FLOAT;
    public float endValueFloat = UNSET_FLOAT;
    public int startValueInt = UNSET_INT;
    public int endValueInt = UNSET_INT;

    public Keyframe(T startValue, T endValue, Interpolator interpolator, float startProgress, Float endProgress) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }

    /** A static keyframe holding one value over the whole progress range. */
    public Keyframe(T value) {
        // Values are shared, not copied, so the start and end values are the same object.
        this(value, value, null, 0f, 1f);
    }

    /**
     * Static depends only on the interpolator; the start and end values of a static keyframe may
     * still differ.
     */
    public boolean isStatic() {
        return interpolator == null;
    }

    public float getStartProgress() {
        return startProgress;
    }

    public float getEndProgress() {
        // A null end progress makes the keyframe run to the end of the animation.
        return endProgress == null ? 1f : endProgress;
    }
}
