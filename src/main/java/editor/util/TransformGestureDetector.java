package editor.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger pinch and pan. Each time the set of fingers changes and two or more are down, a new
 * gesture starts; every move after that reports the focus (midpoint of the first two fingers),
 * their span and the scale change since the previous report.
 */
public final class TransformGestureDetector {
    public final TransformGestureListener listener;
    public float focusX;
    public float focusY;
    public float currentSpan;
    public float previousSpan;
    public boolean inProgress = false;
    public MatrixSnapshot currentSnapshot = new MatrixSnapshot(0);

    public TransformGestureDetector(TransformGestureListener listener) {
        this.listener = listener;
    }

    /**
     * The span ratio since the last onTransform, so callers multiply it into the scale they have.
     */
    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1.0f;
    }

    public boolean onTouchEvent(MotionEvent event, View view) {
        int action = event.getActionMasked();
        // Any non-move event ends the gesture, so after a finger goes down or up, the next pair
        // starts afresh.
        if (action != MotionEvent.ACTION_MOVE) {
            inProgress = false;
        }
        // All fingers are up, so there is nothing to measure.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        // A finger that is going up no longer counts.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int first = -1;
        int second = -1;
        // Takes the first two fingers by index, skipping the one leaving; e.g. with three down and
        // index 0 going up, indices 1 and 2 are used.
        for (int k = 0; k < event.getPointerCount() && second < 0; k++) {
            if (k == skip) {
                continue;
            }
            if (first < 0) {
                first = k;
            } else {
                second = k;
            }
        }
        // Fewer than two fingers remain, so inProgress stays false until a pair is back.
        if (second < 0) {
            return true;
        }
        float dx = event.getX(second) - event.getX(first);
        float dy = event.getY(second) - event.getY(first);
        focusX = (event.getX(first) + event.getX(second)) / 2;
        focusY = (event.getY(first) + event.getY(second)) / 2;
        // Event positions are in the coordinates of a view that the listener scales, so the
        // fingers' vector is taken into its parent's coordinates before it is measured.
        float[] span = new float[]{dx, dy};
        // mapVectors ignores translation, so only the view's scale and rotation apply. Measured in
        // local units, the span would change as the view scales and feed back into the scale.
        view.getMatrix().mapVectors(span);
        currentSpan = (float) Math.hypot(span[0], span[1]);
        // Keeps the raw local vector for the listener's angle comparison.
        currentSnapshot.set(dx, dy);
        if (!inProgress) {
            inProgress = true;
            // The start span is the current one, so the first onTransform measures from this
            // event.
            previousSpan = currentSpan;
            listener.onTransformStart(this);
        } else {
            listener.onTransform(view, this);
            // Updated after the listener runs, so inside onTransform getScaleFactor gives the
            // change since the last event; e.g. spans 200 then 220 give 1.1.
            previousSpan = currentSpan;
        }
        return true;
    }

    public abstract static class TransformGestureListener {
        public abstract void onTransformStart(TransformGestureDetector gestureDetector);

        public abstract void onTransform(View view, TransformGestureDetector gestureDetector);
    }
}
