package shape;

/**
 * A trim applied to a shape's path: start and end in percent of its length, rotation in degrees.
 */
public class ShapeKeyframe {
    public boolean hidden;
    public final Amount startPercent;
    public final Amount endPercent;
    public final Amount rotation;

    public ShapeKeyframe(float startPercent, float endPercent, float rotation) {
        this.startPercent = new Amount(startPercent);
        this.endPercent = new Amount(endPercent);
        this.rotation = new Amount(rotation);
    }

    /**
     * A mutable box: the value can change while the final fields keep the same Amount objects.
     */
    public static final class Amount {
        public float value;

        public Amount(float value) {
            this.value = value;
        }

        public float getFloatValue() {
            return value;
        }
    }
}
