/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package app.core.net.gslb;

import java.util.Map;

public class CdnQuery {
    /** Answer of a lookup: CDN name to its comma-separated addresses. */
    public interface StreamUrlsCallback {
        void onStreamUrls(Map<String, String> urls, Object session);
    }
}
