package random;

/**
 * The random source used when the platform offers no better one.
 */
public class FallbackRandomSource extends RandomSource {
}
