package gradient;

/**
 * A gradient: the position of each stop and its colour.
 */
public class GradientColor {
    /**
     * Entry i of positions belongs to entry i of colors. Both arrays are kept as given.
     */
    public final float[] positions;
    public final int[] colors;

    public GradientColor(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
