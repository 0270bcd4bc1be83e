package textsticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ai.cutout.photoeditor.editcontoller.view.AutoResizeTextView;

/**
 * A text on the editor's canvas. Child 0 is the selection border, child 1 the text's background,
 * child 2 the AutoResizeTextView. A press selects it (through its click listener) and a drag moves
 * it unless it is locked.
 */
public class TextStickerView extends FrameLayout {
    public boolean isLocked;
    public float lastX;
    public float lastY;
    public TextInfo textInfo = new TextInfo();

    public TextStickerView(Context context, String text) {
        super(context);
        View border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        border.setBackground(frame);
        border.setVisibility(View.GONE);
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View background = new View(context);
        background.setBackgroundColor(textInfo.bgColor);
        background.setAlpha(textInfo.bgAlpha / 255f);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AutoResizeTextView textView = new AutoResizeTextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(40);
        textView.maxTextSize = textView.getTextSize();
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    /**
     * Returns the new lock state, which the caller stores in isLocked.
     */
    public boolean lockText(boolean lock) {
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
