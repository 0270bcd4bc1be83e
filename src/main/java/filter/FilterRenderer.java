package filter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Renders a bitmap through one filter on the CPU; the input bitmap is never changed.
 */
public class FilterRenderer {
    public CutoutFilter filter = new CutoutFilter();

    public FilterRenderer(Context context) {
    }

    public void setFilter(CutoutFilter filter) {
        this.filter = filter;
    }

    /**
     * Returns a filtered ARGB_8888 copy of the bitmap.
     */
    public Bitmap getFilteredBitmap(Bitmap bitmap) {
        // The copy is a mutable ARGB_8888 bitmap whatever the input's config, so setPixels works
        // and the input stays as it was.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        // One int per pixel; e.g. 4000x3000 needs 48 MB on top of the copy.
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.filterPixels(pixels, width, height);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
