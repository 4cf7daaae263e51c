// Stand-in for the performance agent's record of how each url's server ip was resolved.
package com.netease.mam.agent.tracer;

import java.util.concurrent.ConcurrentHashMap;

public class DnsMarker {
    private static final DnsMarker INSTANCE = new DnsMarker();
    private final ConcurrentHashMap<String, Boolean> marks = new ConcurrentHashMap<>();

    public static DnsMarker getInstance() {
        return INSTANCE;
    }

    /** Marking is on while the agent resolves names itself (an HttpDns is configured). */
    public static boolean isMarkDns() {
        return com.netease.mam.agent.MamAgent.get() != null
                && com.netease.mam.agent.MamAgent.get().getConfig().getHttpDns() != null;
    }

    public boolean get(String url) {
        Boolean mark = url == null ? null : marks.get(url);
        return mark != null && mark;
    }

    public void put(String url, boolean byHttpDns) {
        if (url != null) {
            marks.put(url, byHttpDns);
        }
    }

    public void remove(String url) {
        if (url != null) {
            marks.remove(url);
        }
    }

    public void clear() {
        marks.clear();
    }
}
