package filter;

/**
 * A filter type that CutoutTask tells apart; it renders as the pass-through filter.
 */
public class HighlightShadowFilter extends CutoutFilter {
}
