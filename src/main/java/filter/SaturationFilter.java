package filter;

/**
 * Moves each colour toward (below 1) or away from (above 1) its own grey; saturation 0..2, 0 gives
 * grey and 1 leaves the picture as it is.
 */
public class SaturationFilter extends CutoutFilter {
    public float saturation;

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            // The weights sum to 1, so grey pixels stay unchanged; e.g. pure red has grey 54.2,
            // and saturation 0 turns it into (54, 54, 54).
            float luminance = 0.2125f * r + 0.7154f * g + 0.0721f * b;
            pixels[i] = (c & 0xFF000000) | (clamp(luminance + (r - luminance) * saturation) << 16)
                    | (clamp(luminance + (g - luminance) * saturation) << 8)
                    | clamp(luminance + (b - luminance) * saturation);
        }
    }
}
