package textsticker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.ai.cutout.photoeditor.editcontoller.view.AutoResizeTextView;

import imagesticker.StickerLayout;

/**
 * A text on the editor's canvas. Child 0 is the selection border, child 1 the text's background,
 * child 2 the AutoResizeTextView. A press selects it (through its click listener) and a drag moves
 * it unless it is locked.
 */
public class TextStickerView extends StickerLayout {
    public TextInfo textInfo = new TextInfo();

    public TextStickerView(Context context, String text) {
        super(context);
        View background = new View(context);
        // The defaults are read once here, so changing textInfo later does not repaint this
        // background.
        background.setBackgroundColor(textInfo.bgColor);
        background.setAlpha(textInfo.bgAlpha / 255f);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AutoResizeTextView textView = new AutoResizeTextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(40);
        // setTextSize(40) is in sp, while getTextSize returns pixels, so maxTextSize holds the
        // scaled size.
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
        // This only echoes the argument. A drag stays free until the caller writes isLocked.
        return lock;
    }
}
