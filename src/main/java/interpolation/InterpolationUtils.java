package interpolation;

/**
 * Colour interpolation for the keyframe animations.
 */
public final class InterpolationUtils {

    private InterpolationUtils() {
    }

    /** Blends each ARGB channel linearly from startColor (fraction 0) to endColor (fraction 1). */
    public static int interpolateColor(int startColor, float fraction, int endColor) {
        int color = 0;
        // Shifts 0, 8, 16 and 24 take the four bytes one at a time. For example, fraction 0.5 from
        // 0x00 to 0xff rounds 127.5 to 0x80.
        for (int shift = 0; shift <= 24; shift += 8) {
            int start = (startColor >>> shift) & 0xff;
            int end = (endColor >>> shift) & 0xff;
            color |= Math.round(start + fraction * (end - start)) << shift;
        }
        return color;
    }

    /** Closes a traced section; no tracing is kept here. */
    public static void endSection() {
    }
}
