/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package app.core.net.gslb;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Keeps the preloaded urls; each lookup answers with the url itself under the "origin" CDN. */
public class CdnManager {
    private static final Set<String> urls = new LinkedHashSet<>();
    private static GslbConfig config = new GslbConfig();

    public static synchronized void api(Context context, GslbConfig gslbConfig) {
        config = gslbConfig;
    }

    public static synchronized void addUrls(List<String> list) {
        urls.addAll(list);
    }

    public static synchronized void removeUrls(List<String> list) {
        urls.removeAll(list);
    }

    public static synchronized void cleanUrls() {
        urls.clear();
    }

    public static void queryStreamUrls(String url, boolean useCache, CdnQuery.StreamUrlsCallback callback) {
        if (callback != null) callback.onStreamUrls(Collections.singletonMap("origin", url), null);
    }

    public static void reportCdnError() {
    }

    public static synchronized void setTfDomain(boolean tfDomain) {
        config.tfDomain = tfDomain;
    }

    public static synchronized void setIpv6Domain(boolean ipv6Domain) {
        config.ipv6Domain = ipv6Domain;
    }
}
