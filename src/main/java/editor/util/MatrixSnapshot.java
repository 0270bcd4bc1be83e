package editor.util;

/**
 * The vector between the first two fingers of a pinch, taken at one moment of the gesture.
 */
public final class MatrixSnapshot {
    public float x;
    public float y;

    /**
     * Both components start at the given value.
     */
    public MatrixSnapshot(int value) {
        x = value;
        y = value;
    }

    public void set(MatrixSnapshot other) {
        x = other.x;
        y = other.y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Angle in degrees that turns the start vector into the current one, counter-clockwise on
     * screen being negative.
     */
    public static float difference(MatrixSnapshot start, MatrixSnapshot current) {
        double startAngle = Math.atan2(start.y, start.x);
        double currentAngle = Math.atan2(current.y, current.x);
        // The result is not wrapped into -180..180; e.g. going from 170° to -170° gives -340, not
        // 20.
        return (float) Math.toDegrees(currentAngle - startAngle);
    }
}
