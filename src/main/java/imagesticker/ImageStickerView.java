package imagesticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A picture on the editor's canvas. Child 0 is the selection border, child 1 the ImageView. A
 * press selects it (through its click listener) and a drag moves it unless it is locked.
 */
public class ImageStickerView extends StickerLayout {

    public ImageStickerView(Context context, Bitmap bitmap) {
        super(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        // The super constructor has already added the border, so this image becomes child 1.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the new lock state, which the caller stores in isLocked.
     */
    public boolean lockImage(boolean lock) {
        // This only echoes the argument and changes nothing on the view. A drag stays free until
        // the caller writes isLocked.
        return lock;
    }
}
