/*
 * Appends a number and a suffix to the given builder and returns its full text.
 */
package text;

public final class TextUtils {

    private TextUtils() {
    }

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
