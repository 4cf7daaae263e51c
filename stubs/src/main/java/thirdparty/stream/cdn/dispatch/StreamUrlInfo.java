/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package thirdparty.stream.cdn.dispatch;

/** One push address. */
public class StreamUrlInfo {
    public String url;
    public String cdnType;
}
