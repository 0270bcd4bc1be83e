package pathutil;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * Trims a path to a stretch of its length.
 */
public final class ShapeUtils {

    /** Reused measuring state, so trimming allocates nothing. */
    public static final class State {
        public final PathMeasure pathMeasure = new PathMeasure();
        public final Path segment = new Path();
        public final Path wrapped = new Path();
    }

    /**
     * All calls share this one state, so applyTrim must not run on several threads at once.
     */
    public static final State state = new State();

    private ShapeUtils() {
    }

    /**
     * Keeps the part of the path from start to end (fractions of its length), both moved along by
     * offset and wrapped around the path's end.
     */
    public static void applyTrim(Path path, float start, float end, float offset) {
        PathMeasure measure = state.pathMeasure;
        measure.setPath(path, false);
        float length = measure.getLength();
        // A zero-length path or a trim covering the whole length leaves the path untouched.
        if (length == 0f || Math.abs(end - start - 1f) < 0.0001f) {
            return;
        }
        // For example, length 100, start 0.2, end 0.5 and offset 0.9 give 110..140, which the step
        // below brings to 10..40.
        float from = Math.min(start, end) * length + offset * length;
        float to = Math.max(start, end) * length + offset * length;
        if (from >= length && to >= length) {
            from %= length;
            to %= length;
        }
        // A negative end wraps forward; for example, -30 on length 100 becomes 70.
        if (from < 0) {
            from = from % length + length;
        }
        if (to < 0) {
            to = to % length + length;
        }
        // Equal ends after wrapping keep nothing, so the path is emptied.
        if (from == to) {
            path.reset();
            return;
        }
        // A start past the end means the stretch crosses the path's end. from goes negative, and
        // the tail part is added below.
        if (from > to) {
            from -= length;
        }
        Path segment = state.segment;
        segment.reset();
        measure.getSegment(from, to, segment, true);
        Path wrapped = state.wrapped;
        wrapped.reset();
        if (to > length) {
            measure.getSegment(0, to % length, wrapped, true);
            segment.addPath(wrapped);
        } else if (from < 0) {
            measure.getSegment(length + from, length, wrapped, true);
            segment.addPath(wrapped);
        }
        path.set(segment);
    }
}
