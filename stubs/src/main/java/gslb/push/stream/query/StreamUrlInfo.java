/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package gslb.push.stream.query;

/** One push address and the CDN it belongs to. */
public class StreamUrlInfo {
    public String url;
    public String cdnType;
    public int useTime;
    public int priority;
    public int sn;
}
