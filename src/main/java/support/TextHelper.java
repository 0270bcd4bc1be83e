package support;

/**
 * Small helpers of the keyframe animations.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** base + progress * (end - start). */
    public static float interpolate(float end, float start, float progress, float base) {
        // The change is added to base, not start. For example, base 10, start 2, end 6 and
        // progress 0.5 give 12.
        return base + progress * (end - start);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
