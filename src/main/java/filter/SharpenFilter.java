package filter;

/**
 * Sharpens (sharpness 0..4) or softens (-4..0) with the four neighbours of each pixel: each colour
 * channel moves away from, or toward, their mean. 0 leaves the picture as it is; -4 gives the mean.
 */
public class SharpenFilter extends CutoutFilter {
    public float sharpness;

    public SharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void filterPixels(int[] pixels, int width, int height) {
        // Softening runs at a quarter of the rate: -4 gives -0.25, and c - 0.25 * (4c - sum) = sum
        // / 4, the mean. Sharpness 4 gives amount 1.
        float amount = sharpness >= 0 ? sharpness / 4.0f : sharpness / 16.0f;
        // Reads from a copy so each pixel sees its neighbours' original values, not ones already
        // changed.
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = source[y * width + x];
                // At the edges a missing neighbour is replaced by the pixel itself.
                int left = source[y * width + Math.max(x - 1, 0)];
                int right = source[y * width + Math.min(x + 1, width - 1)];
                int up = source[Math.max(y - 1, 0) * width + x];
                int down = source[Math.min(y + 1, height - 1) * width + x];
                int result = c & 0xFF000000;
                // Shifts 0, 8 and 16 cover blue, green and red; alpha is copied as it is.
                for (int shift = 0; shift <= 16; shift += 8) {
                    int centre = (c >> shift) & 0xFF;
                    int around = ((left >> shift) & 0xFF) + ((right >> shift) & 0xFF)
                            + ((up >> shift) & 0xFF) + ((down >> shift) & 0xFF);
                    result |= clamp(centre + amount * (4 * centre - around)) << shift;
                }
                pixels[y * width + x] = result;
            }
        }
    }
}
