/*
 * Static guards that throw NullPointerException with a message naming the null parameter or
 * expression, plus equality that tolerates null.
 */
package runtime;

/**
 * Null and equality checks.
 */
public final class Checks {

    private Checks() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal; otherwise first.equals decides, so a null first never calls
        // equals.
        return first == null ? second == null : first.equals(second);
    }
}
