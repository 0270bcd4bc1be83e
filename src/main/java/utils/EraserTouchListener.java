package utils;

import android.view.MotionEvent;
import android.view.View;

import editor.util.TransformGestureDetector;

/**
 * Drags the touched view with one finger and pinches its scale with two, kept within 0.5 to 8.
 * Event positions are in the view's own coordinates, which move with it, so the distance from
 * the grab point is how far the view still has to follow the finger.
 */
public final class EraserTouchListener implements View.OnTouchListener {
    /**
     * Public so callers can switch dragging off or change the scale bounds while the listener is
     * attached.
     */
    public boolean translateEnabled = true;
    public float minScale = 0.5f;
    public float maxScale = 8.0f;
    public float grabX;
    public float grabY;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public final TransformGestureDetector pinchDetector = new TransformGestureDetector(new PinchListener());

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The pinch detector is fed every event before the drag handling, whatever its action.
        pinchDetector.onTouchEvent(event, view);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabX = event.getX();
                grabY = event.getY();
                // At ACTION_DOWN there is only one pointer, at index 0.
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointerId);
                // Translation needs exactly one finger, so a pinch never drags. An index of -1
                // means the tracked finger is gone.
                if (index != -1 && translateEnabled && event.getPointerCount() == 1) {
                    float[] delta = new float[]{event.getX(index) - grabX, event.getY(index) - grabY};
                    // The view's own scale turns the local distance into the parent's.
                    view.getMatrix().mapVectors(delta);
                    // grabX and grabY stay fixed during a drag: once the view has moved by delta,
                    // the finger's local position is back at the grab point.
                    view.setTranslationX(view.getTranslationX() + delta[0]);
                    view.setTranslationY(view.getTranslationY() + delta[1]);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with a finger that stays down, from where it is now.
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    // The new tracked finger is whichever of the first two pointers is not
                    // lifting; a third finger is never picked.
                    activePointerId = event.getPointerId(upIndex == 0 ? 1 : 0);
                }
                int keptIndex = event.findPointerIndex(activePointerId);
                grabX = event.getX(keptIndex);
                grabY = event.getY(keptIndex);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves that follow find no tracked pointer, so nothing drags until the next
                // ACTION_DOWN.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public final class PinchListener extends TransformGestureDetector.TransformGestureListener {
        @Override
        public void onTransformStart(TransformGestureDetector gestureDetector) {
        }

        @Override
        public void onTransform(View view, TransformGestureDetector gestureDetector) {
            // Only the X scale is read and both axes are set from it, so scales that differ become
            // equal. Example: 6 × a factor of 2 is 12, clamped to 8.
            float scale = Math.max(minScale, Math.min(maxScale, view.getScaleX() * gestureDetector.getScaleFactor()));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
