package h.b;

/**
 * Callers signal demand in counts of elements with request and end the subscription with cancel.
 */
public interface b {
    /**
     * Cancels the subscription.
     */
    void cancel();

    /**
     * Signals demand for up to {@code n} more elements.
     *
     * @param n number of elements requested
     */
    void request(long n);
}
