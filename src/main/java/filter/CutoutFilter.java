package filter;

/**
 * The pass-through filter the others extend: it leaves the pixels as they are. The pixels are
 * ARGB colours, row by row, as Bitmap.getPixels gives them.
 */
public class CutoutFilter {

    public void filterPixels(int[] pixels, int width, int height) {
    }

    /**
     * Rounds half up, then limits to one channel byte; e.g. 255.6 gives 255 and -0.4 gives 0.
     */
    public static int clamp(float value) {
        int v = Math.round(value);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
