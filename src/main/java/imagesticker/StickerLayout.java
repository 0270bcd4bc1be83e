package imagesticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * What the image and text stickers share: child 0 is the selection border; a press selects the
 * sticker (through its click listener) and a drag moves it unless it is locked.
 */
public abstract class StickerLayout extends FrameLayout {
    public boolean isLocked;
    public float lastX;
    public float lastY;

    public StickerLayout(Context context) {
        super(context);
        View border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        border.setBackground(frame);
        // The border starts hidden and is always child 0, so subclass children start at index 1.
        border.setVisibility(View.GONE);
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Selection happens on the press itself rather than on release.
            performClick();
        } else if (action == MotionEvent.ACTION_MOVE && !isLocked) {
            // Raw coordinates, since the view itself moves under the finger.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        // These are updated on every event, including the press, so the first move measures from
        // the press point. A locked sticker still tracks them.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event keeps the following move events coming to this view.
        return true;
    }
}
