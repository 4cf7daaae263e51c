/*
 * Supplies two key lists for the ABTestKeyGroup interface, each built fresh on every call, so
 * callers may change them freely. getKeys lists fourteen keys, twelve with the "FH-" prefix and
 * two without; getFhKeys lists those twelve in the same order with the prefix dropped.
 */
package d.g.flags;

import com.netease.cloudmusic.abtest2.ABTestKeyGroup;

import java.util.ArrayList;
import java.util.List;

public class FeatureFlags implements ABTestKeyGroup {
    @Override
    public List<String> getKeys() {
        // The two unprefixed entries appear only here; to keep the lists aligned, give any new
        // "FH-" key its bare name in getFhKeys as well.
        List<String> list = new ArrayList<>();
        list.add("FH-use5GProxy");
        list.add("FH-webViewApm7140");
        list.add("FH-webViewProxyOnlyFreeFlow");
        list.add("FH-replaceHostOnlyFreeFlow");
        list.add("FH-webViewProxyIPv6First");
        list.add("FH-newapmsdk570");
        list.add("FH-cdnmonitor621");
        list.add("FH-apimonitor621");
        list.add("FH-aosApiHttps");
        list.add("FH-aosCDNHttps");
        list.add("FH-thunderP2PDownload");
        list.add("thunderP2PVideo");
        list.add("thunderP2PAudio");
        list.add("FH-noCookieInForm");
        return list;
    }

    @Override
    public List<String> getFhKeys() {
        List<String> list = new ArrayList<>();
        list.add("use5GProxy");
        list.add("webViewApm7140");
        list.add("webViewProxyOnlyFreeFlow");
        list.add("replaceHostOnlyFreeFlow");
        list.add("webViewProxyIPv6First");
        list.add("newapmsdk570");
        list.add("cdnmonitor621");
        list.add("apimonitor621");
        list.add("aosApiHttps");
        list.add("aosCDNHttps");
        list.add("thunderP2PDownload");
        list.add("noCookieInForm");
        return list;
    }
}
