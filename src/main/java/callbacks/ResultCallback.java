package callbacks;

/**
 * Receives a result.
 */
public interface ResultCallback {

    /**
     * The result is untyped, so the receiver must cast it.
     */
    void onResult(Object result);
}
