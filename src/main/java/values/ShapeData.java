package values;

/**
 * A shape's position, as the keyframe animations interpolate it.
 */
public class ShapeData {
    /**
     * Both fields start at 0, so a new ShapeData is at the origin.
     */
    public float x;
    public float y;
}
