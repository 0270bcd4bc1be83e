package callbacks;

/**
 * A pick from a list: the position, the picked item's path (empty for a slot with no file) and the
 * activity it happened in. The first type parameter is not used by the call.
 */
public interface SelectionCallback<T, P, S, A> {

    /**
     * SnapAdapter also passes an empty path, for a whole category.
     */
    void onSelected(P position, S path, A activity);
}
