package app.cache;

public class CacheUtils {
    /**
     * Convert 0 value as max value
     * @param value value to check
     * @return {@code value} if not equal to 0, {@link Integer#MAX_VALUE} otherwise
     */
    public static int zeroAsMax (int value) {
        // Treats 0 as no limit. For example, a width of 0 that was never parsed becomes
        // Integer.MAX_VALUE.
        return value == 0 ? Integer.MAX_VALUE : value;
    }
}
