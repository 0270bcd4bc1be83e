/*
 * Shifts red, green and blue by the same amount and keeps alpha as it is.
 */
package filter;

/**
 * Adds brightness (-1..1, 0 leaves the picture as it is) to each colour channel.
 */
public class BrightnessFilter extends CutoutFilter {
    public float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public void filterPixels(int[] pixels, int width, int height) {
        float add = brightness * 255.0f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // For example, brightness 0.2 adds 51, so a channel of 220 clamps to 255 and 10
            // becomes 61; the same offset is applied to fully transparent pixels.
            pixels[i] = (c & 0xFF000000) | (clamp(((c >> 16) & 0xFF) + add) << 16)
                    | (clamp(((c >> 8) & 0xFF) + add) << 8) | clamp((c & 0xFF) + add);
        }
    }
}
