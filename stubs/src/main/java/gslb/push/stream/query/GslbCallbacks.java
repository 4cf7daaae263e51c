/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package gslb.push.stream.query;

import java.util.List;

public class GslbCallbacks {
    public interface StreamUrlCallback {
        void onStreamUrl(List<StreamUrlInfo> urlInfos, Object session);
    }
}
