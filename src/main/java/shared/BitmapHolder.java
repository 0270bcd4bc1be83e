package shared;

import android.graphics.Bitmap;

/**
 * Hands a bitmap between screens: the paste editor puts the picture to filter here, and the
 * filter screen puts its result back.
 */
public class BitmapHolder {
    /**
     * One static slot shared by all screens, so each hand-off replaces the previous bitmap.
     */
    public static Bitmap bitmap;
}
