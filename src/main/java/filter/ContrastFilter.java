package filter;

/**
 * Scales each colour channel's distance from mid grey by contrast (0..2, 1 leaves the picture as
 * it is).
 */
public class ContrastFilter extends CutoutFilter {
    public float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xFF000000) | (channel((c >> 16) & 0xFF) << 16)
                    | (channel((c >> 8) & 0xFF) << 8) | channel(c & 0xFF);
        }
    }

    private int channel(int value) {
        // Mid grey 127.5 stays fixed; e.g. contrast 2 takes 200 to 272.5, clamped to 255, and 100
        // to 72.5, rounded to 73.
        return clamp((value - 127.5f) * contrast + 127.5f);
    }
}
