/*
 * Turns a list of keyframes into a value that follows a progress position, with subclasses
 * deciding how one keyframe's start and end values blend. setProgress clamps the position to the
 * keyframes' span and lets a wrapper, chosen by list size, track the current keyframe. It notifies
 * listeners when that keyframe may yield a new value. getValue eases the position within the
 * current keyframe through its interpolator and asks getValueInternal for the result. It reuses
 * cachedValue when the wrapper reports the same keyframe and progress as the last call and no
 * value callback is set.
 */
package app.animation.keyframe;

import interpolation.InterpolationUtils;
import support.ValueCallback;
import values.Keyframe;

import java.util.ArrayList;
import java.util.List;

/**
 * K is the type held by the keyframes and A the type getValue returns;
 * SingleValueKeyframeAnimation fixes both to one type.
 */
public abstract class BaseKeyframeAnimation<K, A> {
    public final KeyframeWrapper<K> keyframes;

    /**
     * Raw list; notifyListeners casts each entry to ProgressUpdateListener, which holds for
     * entries added through addUpdateListener. Listeners run in the order they were added.
     */
    public final ArrayList listeners = new ArrayList(1);
    public boolean paused = false;
    public float progress = 0f;
    /**
     * Last result of getValueInternal, returned as is while the wrapper's isCached check passes.
     */
    public A cachedValue = null;

    /**
     * -1 means not yet read; setProgress and getEndProgress fill these once from the wrapper and
     * then keep them.
     */
    public float startProgress = -1;
    public float endProgress = -1;
    /**
     * When set, getValue skips the cache and subclasses ask it for a value before interpolating.
     */
    public ValueCallback valueCallback;

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = createKeyframeWrapper(keyframes);
    }

    public interface ProgressUpdateListener {
        void onUpdate();
    }
    public final void addUpdateListener(ProgressUpdateListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            ((ProgressUpdateListener)listeners.get(i)).onUpdate();
        }
    }

    public final float getInterpolatedProgress() {
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        // Static keyframes give 0 directly; a paused animation gives 0 as the linear input, which
        // the interpolator then maps.
        if (currentKeyframe.isStatic()) {
            return 0f;
        }
        return currentKeyframe.interpolator.getInterpolation(getLinearProgress());
    }

    public final float getLinearProgress() {
        if (paused) {
            return 0f;
        }

        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        if (currentKeyframe.isStatic()) {
            return 0f;
        }
        // Fraction of the way through the current keyframe: with a keyframe spanning 0.2 to 0.6
        // and progress 0.3, (0.3 - 0.2) / (0.6 - 0.2) = 0.25.
        return (progress - currentKeyframe.getStartProgress()) / (currentKeyframe.getEndProgress() - currentKeyframe.getStartProgress());
    }

    public float getEndProgress() {
        // Read from the wrapper on first use only; -1 marks it as unset.
        if (endProgress == -1f) {
            endProgress = keyframes.getEndProgress();
        }
        return endProgress;
    }

    public void setProgress(float progress) {
        // With no keyframes the position is left unchanged and no listener is notified.
        if (keyframes.isEmpty()) {
            return;
        }

        if (startProgress == -1f) {
            startProgress = keyframes.getStartProgress();
        }

        // Clamps into the keyframes' span: with keyframes from 0.2 to 0.9, 1.0 becomes 0.9 and 0.1
        // becomes 0.2.
        if (progress < startProgress) {
            if (startProgress == -1f) {
                startProgress = keyframes.getStartProgress();
            }
            progress = startProgress;
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }

        // An unchanged position skips the keyframe update and notifications.
        if (progress == this.progress) {
            return;
        }

        this.progress = progress;
        // Listeners hear only when the wrapper says the value may change, so a static keyframe
        // stays quiet while progress moves inside it.
        if (keyframes.updateKeyframe(progress)) {
            notifyListeners();
        }
    }

    public A getValue() {
        final float keyframeProgress = getInterpolatedProgress();

        // The valueCallback check comes first, so isCached is not called, and its remembered
        // progress not updated, while a callback is set. On an empty animation
        // getInterpolatedProgress already throws IllegalStateException.
        if (valueCallback == null && keyframes.isCached(keyframeProgress)) {
            return cachedValue;
        }

        final A value = getValueInternal(getCurrentKeyframe(), keyframeProgress);
        cachedValue = value;
        return value;
    }

    public abstract A getValueInternal(Keyframe<K> keyframe, float keyframeProgress);

    public final Keyframe<K> getCurrentKeyframe() {
        final Keyframe<K> keyframe = keyframes.getCurrentKeyframe();
        InterpolationUtils.endSection();
        return keyframe;
    }

    /**
     * Detaches the previous callback by clearing its animation field and points the new one back
     * at this animation; null just detaches.
     */
    public final void setValueCallback(ValueCallback valueCallback) {
        if(this.valueCallback != null)
        {
            this.valueCallback.animation = null;
        }
        this.valueCallback = valueCallback;
        if(valueCallback != null)
        {
            valueCallback.animation = this;
        }
    }

    /**
     * Picks the wrapper by list size: empty, exactly one, or two and more keyframes.
     */
    private KeyframeWrapper<K> createKeyframeWrapper(List<? extends Keyframe<K>> keyframes) {
        if (keyframes.isEmpty()) {
            return new EmptyKeyframeWrapper<>();
        } else if (keyframes.size() == 1) {
            return new SingleKeyframeWrapper<>(keyframes);
        }
        return new MultiKeyframeWrapper<>(keyframes);
    }

    public interface KeyframeWrapper<T> {
        boolean isEmpty();
        Keyframe<T> getCurrentKeyframe();

        float getStartProgress();
        float getEndProgress();

        boolean isCached(float progress);

        boolean updateKeyframe(float progress);
    }

    /**
     * Used for an empty list: reports 0 to 1 as its span, never asks for a listener update, and
     * throws on any keyframe or cache query.
     */
    public static final class EmptyKeyframeWrapper<T> implements KeyframeWrapper<T> {

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public Keyframe<T> getCurrentKeyframe() {
            throw new IllegalStateException("not implemented");
        }

        @Override
        public float getStartProgress() {
            return 0;
        }

        @Override
        public float getEndProgress() {
            return 1;
        }

        @Override
        public boolean isCached(float progress) {
            throw new IllegalStateException("not implemented");
        }

        @Override
        public boolean updateKeyframe(float progress) {
            return false;
        }
    }

    /**
     * Holds the only keyframe, so the current keyframe never changes and caching depends on
     * progress alone.
     */
    public static final class SingleKeyframeWrapper<T> implements KeyframeWrapper<T> {
        public final Keyframe<T> keyframe;

        public float cachedProgress = -1f;

        public SingleKeyframeWrapper(List<? extends Keyframe<T>> keyframes) {
            this.keyframe = keyframes.get(0);
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public Keyframe<T> getCurrentKeyframe() {
            return keyframe;
        }

        @Override
        public float getStartProgress() {
            return keyframe.getStartProgress();
        }

        @Override
        public float getEndProgress() {
            return keyframe.getEndProgress();
        }

        @Override
        public boolean isCached(float progress) {
            // Reports a hit only when progress equals the last query's; a miss records the new
            // progress, so the caller must compute a value on every false.
            if (cachedProgress == progress) {
                return true;
            }
            cachedProgress = progress;
            return false;
        }

        @Override
        public boolean updateKeyframe(float progress) {
            return !keyframe.isStatic();
        }
    }

    /**
     * Tracks which of several keyframes holds the current progress and caches by keyframe and
     * progress together.
     */
    public static final class MultiKeyframeWrapper<T> implements KeyframeWrapper<T> {
        public final List<? extends Keyframe<T>> keyframes;

        public Keyframe<T> currentKeyframe;

        public Keyframe<T> cachedKeyframe = null;

        public float cachedProgress = -1f;

        public MultiKeyframeWrapper(List<? extends Keyframe<T>> keyframes) {
            this.keyframes = keyframes;
            // currentKeyframe is still null during this call, so findKeyframe skips nothing and
            // picks the keyframe for progress 0.
            currentKeyframe = findKeyframe(0f);
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public Keyframe<T> getCurrentKeyframe() {
            return currentKeyframe;
        }

        @Override
        public float getStartProgress() {
            return keyframes.get(0).getStartProgress();
        }

        @Override
        public float getEndProgress() {
            return keyframes.get(keyframes.size() - 1).getEndProgress();
        }

        @Override
        public boolean isCached(float progress) {
            // Both must match, since the same progress in a different keyframe gives a different
            // value.
            if (cachedKeyframe == currentKeyframe && cachedProgress == progress) {
                return true;
            }
            this.cachedKeyframe = currentKeyframe;
            this.cachedProgress = progress;
            return false;
        }

        @Override
        public boolean updateKeyframe(float progress) {
            // Keyframe ranges are half-open [start, end): progress equal to the end moves on, and
            // at the clamped overall end findKeyframe returns the last keyframe.
            if (currentKeyframe.getStartProgress() <= progress && progress < currentKeyframe.getEndProgress()) {
                return !currentKeyframe.isStatic();
            }
            currentKeyframe = findKeyframe(progress);
            // A keyframe change always notifies, even if the new keyframe is static.
            return true;
        }

        public final Keyframe<T> findKeyframe(float progress) {
            // Checks the last keyframe first, since any progress at or past its start belongs to
            // it.
            Keyframe<T> keyframe = keyframes.get(keyframes.size() - 1);
            if (progress >= keyframe.getStartProgress()) {
                return keyframe;
            }
            for (int i = keyframes.size() - 2; i >= 1; i--) {
                keyframe = keyframes.get(i);
                // Scans the middle keyframes from the end backwards; the current keyframe is
                // skipped because updateKeyframe calls this only when progress lies outside it.
                if (currentKeyframe != keyframe && keyframe.getStartProgress() <= progress && progress < keyframe.getEndProgress()) {
                    return keyframe;
                }
            }
            // Index 0 is never tested; progress that matches no middle keyframe falls back to the
            // first keyframe.
            return keyframes.get(0);
        }
    }
}
