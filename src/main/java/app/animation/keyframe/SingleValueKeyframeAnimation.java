/*
 * Base for keyframe animations whose keyframes and produced values share one type T.
 */
package app.animation.keyframe;

import java.util.List;

import values.Keyframe;

public abstract class SingleValueKeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {
    public SingleValueKeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
