package effect;

import filter.CutoutFilter;

/**
 * Brings an adjustment onto its filter before it is rendered. No amount is given to adjust(), so
 * the filter keeps the values it was made with.
 */
public class FilterAdjuster {
    public CutoutFilter filter;

    /**
     * Reads nothing, so filter may still be null when this runs.
     */
    public void adjust() {
    }
}
