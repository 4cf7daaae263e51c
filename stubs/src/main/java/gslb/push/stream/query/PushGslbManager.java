/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package gslb.push.stream.query;

import android.content.Context;

import java.util.Collections;

/** Each lookup answers with the push url itself. */
public class PushGslbManager {
    public static void init(Context context, PushGslbConfig config) {
    }

    public static void queryStreamUrl(String url, GslbCallbacks.StreamUrlCallback callback) {
        StreamUrlInfo info = new StreamUrlInfo();
        info.url = url;
        info.cdnType = "origin";
        if (callback != null) callback.onStreamUrl(Collections.singletonList(info), null);
    }
}
