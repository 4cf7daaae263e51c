package sdk.service;

/**
 * Two-phase lifecycle: prepare before use, destroy afterwards.
 */
public interface Lifecycle2 {
    /**
     * Prepare this object for use.
     */
    void prepare();

    /**
     * Destroy and do cleaning work.
     */
    void destroy();
}
