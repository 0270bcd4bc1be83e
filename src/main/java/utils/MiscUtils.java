/*
 * Pins a float between min and max; min wins if they cross.
 */
package utils;

public final class MiscUtils {

    private MiscUtils() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
