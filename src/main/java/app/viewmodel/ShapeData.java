/*
 * Holds a list of keyframes and either builds a keyframe animation from it or applies trim
 * keyframes to a path.
 */
package app.viewmodel;

import android.graphics.Path;

import app.animation.keyframe.BaseKeyframeAnimation;
import values.Keyframe;

import java.util.ArrayList;
import java.util.List;

import app.animation.keyframe.MultiTypeKeyframeAnimation;
import app.animation.keyframe.StaticKeyframeAnimation;
import pathutil.ShapeUtils;
import shape.ShapeKeyframe;

public final class ShapeData {
    public List keyframes;

    public ShapeData(int i) {
        if (i != 1) {
            if (i != 3) {
                keyframes = new ArrayList();
            } else {
                keyframes = new ArrayList();
            }
        } else {
            keyframes = new ArrayList();
        }
    }

    public ShapeData(ArrayList arrayList) {
        this.keyframes = arrayList;
    }

    public final BaseKeyframeAnimation createAnimation() {
        // Picks the animation class from whether the first keyframe is static; an empty list
        // throws here.
        return ((Keyframe) keyframes.get(0)).isStatic() ? new MultiTypeKeyframeAnimation(keyframes, 1) : new StaticKeyframeAnimation(keyframes);
    }

    public final void applyTo(Path path) {
        // Walks the list from last to first. Every entry must cast to ShapeKeyframe, and null or
        // hidden ones are skipped. Percent values divide by 100 and rotation by 360, so 25 becomes
        // 0.25 and 90 degrees becomes 0.25.
        for (int i = keyframes.size() - 1; i >= 0; i--) {
            ShapeKeyframe trim = (ShapeKeyframe) keyframes.get(i);
            if (trim != null && !trim.hidden) {
                ShapeUtils.applyTrim(path, trim.startPercent.getFloatValue() / 100.0f, trim.endPercent.getFloatValue() / 100.0f, trim.rotation.getFloatValue() / 360.0f);
            }
        }
    }

    public final List getKeyframes() {
        return keyframes;
    }

    public final boolean isStatic() {
        // True only for a list of exactly one keyframe that is itself static.
        return keyframes.size() == 1 && ((Keyframe) keyframes.get(0)).isStatic();
    }
}
