package random;

/**
 * A source of random numbers, chosen by SuppressionHelper.createRandomSource.
 */
public abstract class RandomSource {
}
