/*
 * Exercises the keyframe animation classes with hand-built linear keyframes: progress is mapped
 * onto the keyframe whose range holds it and clamped to the first start and last end, and getValue
 * returns the blended value unless a ValueCallback supplies one. Because kf always uses a
 * LinearInterpolator, each expected number is a straight-line blend worked out from the keyframe's
 * range. Further tests cover integer truncation and colour blending, points, shapes and gradients
 * in MultiTypeKeyframeAnimation, and ShapeData trimming a path and choosing an animation type.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.animation.keyframe.CachedFloatKeyframeAnimation;
import app.animation.keyframe.CachedIntegerKeyframeAnimation;
import app.animation.keyframe.IntegerKeyframeAnimation;
import app.animation.keyframe.MultiTypeKeyframeAnimation;
import app.animation.keyframe.StaticKeyframeAnimation;
import app.viewmodel.ShapeData;
import gradient.GradientColor;
import shape.ShapeKeyframe;
import support.ValueCallback;
import values.Keyframe;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryKeyframeTest {

    /**
     * Every keyframe made here has an interpolator, so none is static by Keyframe.isStatic; from
     * and to are its progress range.
     */
    private static <T> Keyframe<T> kf(T start, T end, float from, float to) {
        return new Keyframe<>(start, end, new LinearInterpolator(), from, to);
    }

    @Test
    public void floatAnimationInterpolatesClampsAndNotifiesOnRealChange() {
        // Keyframes over progress 0.2 to 0.6 and 0.6 to 0.8, so any progress outside 0.2 to 0.8 is
        // clamped.
        CachedFloatKeyframeAnimation a = new CachedFloatKeyframeAnimation(Arrays.asList(
                kf(0f, 10f, 0.2f, 0.6f), kf(10f, 30f, 0.6f, 0.8f)));
        int[] updates = {0};
        a.addUpdateListener(() -> updates[0]++);
        // 0.4 is halfway through 0.2 to 0.6, so the value is 0 + 0.5 × 10 = 5.
        a.setProgress(0.4f);
        assertEquals(5f, a.getValue(), 0.001f);
        // 0.7 is halfway through 0.6 to 0.8, so the value is 10 + 0.5 × 20 = 20.
        a.setProgress(0.7f);
        assertEquals(20f, a.getValue(), 0.001f);
        assertEquals(2, updates[0]);
        // The same progress again is not a change, so the update count stays at two.
        a.setProgress(0.7f);
        assertEquals(2, updates[0]);
        // 1.5 is clamped to the last keyframe's end, 0.8, and 0 to the first keyframe's start,
        // 0.2.
        a.setProgress(1.5f);
        assertEquals(0.8f, a.progress, 0f);
        a.setProgress(0f);
        assertEquals(0.2f, a.progress, 0f);
        // At progress 0.2 the first keyframe sits at its start value, 0.
        assertEquals(0f, a.getCurrentValue(), 0.001f);
        // A callback's value takes over getValue.
        a.setValueCallback(new ValueCallback(42f));
        assertEquals(42f, a.getValue(), 0f);
        // A callback giving null falls back to the keyframe value, 0 at progress 0.2.
        a.setValueCallback(new ValueCallback(null));
        assertEquals(0f, a.getValue(), 0f);
    }

    @Test
    public void integerAnimationsTruncateAndBlendColours() {
        CachedIntegerKeyframeAnimation ints = new CachedIntegerKeyframeAnimation(Arrays.asList(kf(10, 20, 0f, 1f)));
        // 10 + 0.55 × 10 = 15.5, and the assertion shows it is truncated to 15, not rounded.
        ints.setProgress(0.55f);
        assertEquals(15, (int) ints.getValue());
        // Red to blue at 0.5 keeps alpha at 0xff and brings red and blue each to about half, 128
        // give or take 1.
        IntegerKeyframeAnimation colours = new IntegerKeyframeAnimation(Arrays.asList(kf(Color.RED, Color.BLUE, 0f, 1f)));
        colours.setProgress(0.5f);
        int mid = colours.getValue();
        assertEquals(0xff, Color.alpha(mid));
        assertEquals(128, Color.red(mid), 1);
        assertEquals(128, Color.blue(mid), 1);
        colours.setValueCallback(new ValueCallback(Color.GREEN));
        assertEquals(Color.GREEN, (int) colours.getValue());
        // A null start value makes getValue throw IllegalStateException; the keyframe is accepted
        // at construction and the call inside the lambda is what fails.
        assertThrows(IllegalStateException.class, () -> new IntegerKeyframeAnimation(
                Arrays.asList(kf((Integer) null, 1, 0f, 1f))).getValue());
    }

    @Test
    public void multiTypeAnimationInterpolatesPointsShapesAndGradients() {
        MultiTypeKeyframeAnimation<PointF> points = new MultiTypeKeyframeAnimation<>(
                Arrays.asList(kf(new PointF(0, 10), new PointF(20, 30), 0f, 1f)), 1);
        // A quarter of the way from (0, 10) to (20, 30): x = 0.25 × 20 = 5, y = 10 + 0.25 × 20 =
        // 15.
        points.setProgress(0.25f);
        assertEquals(5f, points.getValue().x, 0.001f);
        assertEquals(15f, points.getValue().y, 0.001f);
        PointF fixed = new PointF(1, 2);
        points.setValueCallback(new ValueCallback(fixed));
        // assertSame shows the callback's own object is returned, not a copy of it.
        assertSame(fixed, points.getValue());

        values.ShapeData s0 = new values.ShapeData();
        values.ShapeData s1 = new values.ShapeData();
        s1.x = 8;
        s1.y = -4;
        // s0 keeps its default 0, 0, so halfway to (8, -4) is (4, -2).
        MultiTypeKeyframeAnimation<values.ShapeData> shapes = new MultiTypeKeyframeAnimation<>(Arrays.asList(kf(s0, s1, 0f, 1f)), 2);
        shapes.setProgress(0.5f);
        assertEquals(4f, shapes.getValue().x, 0.001f);
        assertEquals(-2f, shapes.getValue().y, 0.001f);

        GradientColor g0 = new GradientColor(new float[]{0f, 1f}, new int[]{Color.BLACK, Color.WHITE});
        GradientColor g1 = new GradientColor(new float[]{0.5f, 1f}, new int[]{Color.WHITE, Color.BLACK});
        MultiTypeKeyframeAnimation<GradientColor> gradients = new MultiTypeKeyframeAnimation<>(Arrays.asList(kf(g0, g1, 0f, 1f)), 0);
        gradients.setProgress(0.5f);
        // Positions blend element by element: the first goes from 0 to 0.5, giving 0.25 at half,
        // and the second colour, white to black, lands near 128 red.
        assertEquals(0.25f, gradients.getValue().positions[0], 0.001f);
        assertEquals(128, Color.red(gradients.getValue().colors[1]), 1);
        // Three stops against g0's two make getValue throw IllegalArgumentException once progress
        // is set.
        GradientColor g3 = new GradientColor(new float[3], new int[3]);
        MultiTypeKeyframeAnimation<GradientColor> mismatch = new MultiTypeKeyframeAnimation<>(Arrays.asList(kf(g0, g3, 0f, 1f)), 0);
        mismatch.setProgress(0.5f);
        assertThrows(IllegalArgumentException.class, mismatch::getValue);
    }

    @Test
    public void shapeDataTrimsAPathAndCreatesItsAnimation() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(100, 0);
        ArrayList<ShapeKeyframe> trims = new ArrayList<>();
        // On the 100-unit line, 25 to 75 keeps a single 50-unit piece.
        trims.add(new ShapeKeyframe(25, 75, 0));
        new ShapeData(trims).applyTo(path);
        assertEquals(50f, new PathMeasure(path, false).getLength(), 0.5f);

        Path wrapped = new Path();
        wrapped.moveTo(0, 0);
        wrapped.lineTo(100, 0);
        ArrayList<ShapeKeyframe> offset = new ArrayList<>();
        // With the third argument at 180 the kept length is split into two 25-unit contours, which
        // nextContour finds in turn.
        offset.add(new ShapeKeyframe(25, 75, 180));
        new ShapeData(offset).applyTo(wrapped);
        PathMeasure contours = new PathMeasure(wrapped, false);
        assertEquals(25f, contours.getLength(), 0.5f);
        assertTrue(contours.nextContour());
        assertEquals(25f, contours.getLength(), 0.5f);

        List<Keyframe<Float>> moving = new ArrayList<>();
        moving.add(kf(0f, 1f, 0f, 1f));
        // The Float keyframe with an interpolator gives a StaticKeyframeAnimation, while the
        // interpolator-less PointF keyframe below gives a MultiTypeKeyframeAnimation.
        assertTrue(new ShapeData(new ArrayList<>(moving)).createAnimation() instanceof StaticKeyframeAnimation);
        ArrayList<Keyframe<PointF>> still = new ArrayList<>();
        PointF p = new PointF(3, 4);
        still.add(new Keyframe<>(p));
        assertTrue(new ShapeData(still).createAnimation() instanceof MultiTypeKeyframeAnimation);
        StaticKeyframeAnimation<Float> fixed = new StaticKeyframeAnimation<>(moving);
        // Progress has no effect here: at 0.9 the very start value object is still returned.
        fixed.setProgress(0.9f);
        assertSame(moving.get(0).startValue, fixed.getValue());
    }
}
