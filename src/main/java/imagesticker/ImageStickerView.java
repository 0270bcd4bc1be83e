package imagesticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture on the editor's canvas. Child 0 is the selection border, child 1 the ImageView. A
 * press selects it (through its click listener) and a drag moves it unless it is locked.
 */
public class ImageStickerView extends FrameLayout {
    public boolean isLocked;
    public float lastX;
    public float lastY;

    public ImageStickerView(Context context, Bitmap bitmap) {
        super(context);
        View border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        border.setBackground(frame);
        border.setVisibility(View.GONE);
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the new lock state, which the caller stores in isLocked.
     */
    public boolean lockImage(boolean lock) {
        return lock;
    }

    public void showBorder(boolean show) {
        getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            performClick();
        } else if (action == MotionEvent.ACTION_MOVE && !isLocked) {
            // Raw coordinates, since the view itself moves under the finger.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
