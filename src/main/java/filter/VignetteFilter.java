package filter;

/**
 * Shades the picture toward its corners. The shade starts at the start radius (a fraction of the
 * distance from the centre to a corner) and is strongest in the corners. Its amount comes from the
 * tool value (0..1): 0.75 leaves the picture as it is, lower values darken the corners (black at
 * 0), higher ones lighten them (white at 1).
 */
public class VignetteFilter extends CutoutFilter {
    public static final float NEUTRAL = 0.75f;
    public float start;
    public float vignette;

    public VignetteFilter(float start, float vignette) {
        this.start = start;
        this.vignette = vignette;
    }

    @Override
    public void filterPixels(int[] pixels, int width, int height) {
        // e.g. vignette 0.375 darkens the corners by half, and 0.875 lightens them halfway to
        // white.
        float darken = vignette < NEUTRAL ? (NEUTRAL - vignette) / NEUTRAL : 0.0f;
        float lighten = vignette > NEUTRAL ? (vignette - NEUTRAL) / (1.0f - NEUTRAL) : 0.0f;
        float cx = (width - 1) / 2.0f;
        float cy = (height - 1) / 2.0f;
        // corner is 0 only for a 1x1 picture, and d is then 0.
        float corner = (float) Math.hypot(cx, cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = corner == 0 ? 0 : (float) Math.hypot(x - cx, y - cy) / corner;
                // Maps start..1 of the corner distance onto 0..1; start must be below 1.
                float t = Math.max(0.0f, Math.min(1.0f, (d - start) / (1.0f - start)));
                // Smoothstep eases the shade in from start, so no edge shows.
                float shade = t * t * (3 - 2 * t);
                int c = pixels[y * width + x];
                int result = c & 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float v = (c >> shift) & 0xFF;
                    v = v * (1 - darken * shade) + (255 - v) * lighten * shade;
                    result |= clamp(v) << shift;
                }
                pixels[y * width + x] = result;
            }
        }
    }
}
