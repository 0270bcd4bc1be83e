/*
 * Makes the GestureDetector report true once a single tap is released, which lets
 * BgPickTouchListener tell taps from scrolls.
 */
package sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
