/*
 * Singleton that reports whether a host's counter has reached the limit of 3. Counters sit in
 * nested concurrent maps: the outer map is keyed by the DNS info string from NetworkFacade, and
 * the inner map by host. The same host can therefore hold separate counts under different DNS
 * info.
 */
package com.netease.cloudmusic.network.utils;

import android.text.TextUtils;

import com.netease.cloudmusic.network.NetworkFacade;

import java.util.concurrent.ConcurrentHashMap;

public class HttpsToHttpMonitor {
    private static int maxHttpsToHttpCount = 3;
    private static HttpsToHttpMonitor instance = new HttpsToHttpMonitor();
    private ConcurrentHashMap<String, ConcurrentHashMap<String, Integer>> countsByHost = new ConcurrentHashMap<>(2);
    private volatile boolean enabled = false;

    private HttpsToHttpMonitor() {
    }

    private ConcurrentHashMap<String, Integer> getCountMap() {
        String dnsInfo = NetworkFacade.getInstance().getDnsInfo();
        // With no DNS info, a fresh empty map is returned and not stored, so every host then reads
        // 0.
        if (TextUtils.isEmpty(dnsInfo)) {
            return new ConcurrentHashMap<>(0);
        }
        ConcurrentHashMap<String, Integer> countMap = this.countsByHost.get(dnsInfo);
        if (countMap == null) {
            countMap = new ConcurrentHashMap<>(1);
            this.countsByHost.put(dnsInfo, countMap);
        }
        return countMap;
    }

    private int getCount(String host) {
        Integer num = getCountMap().get(host);
        if (num == null) {
            return 0;
        }
        return num.intValue();
    }

    public static HttpsToHttpMonitor getInstance() {
        return instance;
    }

    public boolean isOverMaxHttpsToHttp(String host) {
        int count = getCount(host);
        CloudLogger.logDebugTagged("HttpsToHttpMonitor", "isOverMaxHttpsToHttpCount:" + host + ", curCount:" + count);
        // Example: counts 0 to 2 give false, and 3 or more give true.
        return count >= maxHttpsToHttpCount;
    }
}
