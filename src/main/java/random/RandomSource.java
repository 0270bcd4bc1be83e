package random;

/**
 * A source of random numbers, chosen by SuppressionHelper.createStrategy.
 */
public abstract class RandomSource {
}
