/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package thirdparty.stream.cdn.dispatch;

import java.util.Collections;
import java.util.List;

/** Chooses the push address; it answers with the given url. */
public class StreamUrlDispatcher {
    public interface OnPushStreamUrlListener {
        void onStreamUrl(List<StreamUrlInfo> streamUrls, Object tag);
    }

    public static void requestPushStreamUrl(String url, OnPushStreamUrlListener listener) {
        StreamUrlInfo info = new StreamUrlInfo();
        info.url = url;
        if (listener != null) listener.onStreamUrl(Collections.singletonList(info), null);
    }
}
