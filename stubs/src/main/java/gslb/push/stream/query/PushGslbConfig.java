/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package gslb.push.stream.query;

/** Settings of the push-url lookup. */
public class PushGslbConfig {
    public long cacheExpireTime;
    public long retryInterval;
    public long timeout;
}
