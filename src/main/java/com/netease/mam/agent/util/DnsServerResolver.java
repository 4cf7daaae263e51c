/*
 * Resolves the DNS server address reported with network data. On Wi-Fi (network type 5 in
 * NetworkInfoUtil) it prefers a server parsed from a network diagnosis result, cached per SSID key
 * for three hours and fetched on one background thread. Otherwise, and while that result is
 * pending, it falls back to the system property net.dns1, cached for the same period. A resolving
 * flag set under the DNS_CACHE lock keeps at most one diagnosis in flight, and lastResolveTime
 * limits retries after a failed diagnosis to one per thirty minutes.
 */
package com.netease.mam.agent.util;

import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.netdiagno.NetDiagnoSdk;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DNS服务器获取逻辑：
 * WiFi下优先使用按SSID缓存的诊断结果，否则读取系统属性net.dns1
 */
public class DnsServerResolver {

    /**
     * Keyed by NetworkInfoUtil.getSsid(), which is BSSID plus SSID after a Wi-Fi update and the
     * text "null" otherwise.
     */
    private static final Map<String, DnsEntry> DNS_CACHE = new HashMap<>();
    private static volatile boolean resolving = false;
    private static ExecutorService resolveExecutor = Executors.newSingleThreadExecutor();
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; only failed or unparseable diagnoses set lastResolveTime, so
     * a success does not delay a later retry.
     */
    private static final long RETRY_INTERVAL_MS = 30 * 60 * 1000;
    private static long lastResolveTime = 0;

    static class DnsEntry {
        /**
         * 3 * 60 * 60 * 1000 = 10,800,000 ms, the lifetime of both per-SSID and system entries.
         */
        static final long EXPIRE_DURATION_MS = 3 * 60 * 60 * 1000;
        long timestamp;
        String dnsServer;

        public DnsEntry(long timestamp, String dnsServer) {
            this.timestamp = timestamp;
            this.dnsServer = dnsServer;
        }

        // 初始时都设置为超时
        public DnsEntry() {
            // Back-dated by exactly the expiry duration so that isExpired, which tests with >=, is
            // true from the start.
            timestamp = System.currentTimeMillis() - EXPIRE_DURATION_MS;
        }

        boolean isExpired() {
            long interval = System.currentTimeMillis() - timestamp;
            return interval >= EXPIRE_DURATION_MS;
        }
    }

    private static String getCachedDnsForSsid() {
        String ssid = NetworkInfoUtil.getSsid();
        DnsEntry entry = DNS_CACHE.get(ssid);
        if (entry != null && !entry.isExpired()) {
            return entry.dnsServer;
        }
        return null;
    }

    private static DnsEntry systemDnsEntry;

    private static synchronized String getSystemDnsServer() {
        // Synchronized with refreshSystemDns so the check and the refresh act as one step; a null
        // server is cached as well, so a failed read is not retried until its entry expires.
        if (systemDnsEntry != null && !systemDnsEntry.isExpired()) {
            return systemDnsEntry.dnsServer;
        }
        refreshSystemDns();
        return systemDnsEntry != null ? systemDnsEntry.dnsServer : null;
    }

    /**
     * 尝试异步获取DNS,内部已经做了去重
     */
    private static void startAsyncResolve() {
        // The cache check and the resolving flag are tested and set under the DNS_CACHE lock, so
        // concurrent callers submit at most one task; the task clears the flag when it ends.
        synchronized (DNS_CACHE) {
            if (getCachedDnsForSsid() != null) {
                return;
            }

            if (resolving) {
                return;
            }

            resolving = true;
            resolveExecutor.submit(new NetDiagnoseTask());
        }
    }

    private static synchronized void refreshSystemDns() {
        // A back-dated placeholder is installed first; both branches then replace it with a fresh
        // entry, so a failed reflective read still holds a null server for three hours.
        systemDnsEntry = new DnsEntry();
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection
            // and any failure is caught.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            String prop = (String) method.invoke(null, "net.dns1");
            systemDnsEntry = new DnsEntry(System.currentTimeMillis(), prop);
        } catch (Exception e) {
            systemDnsEntry = new DnsEntry(System.currentTimeMillis(), null);
            LogUtil.logDebug("getDnsFromSysProp error: " + e.getMessage());
        }
    }

    public static String getDnsServer() {
        // No network (type 0) yields null, and any other non-Wi-Fi type goes straight to the
        // system DNS.
        if (NetworkInfoUtil.getNetworkType() == 0) {
            return null;
        } else if (NetworkInfoUtil.getNetworkType() == 5) {
            final String cachedDns = getCachedDnsForSsid();
            if (cachedDns != null) {
                return cachedDns;
            }

            // With no fresh per-SSID result, the system DNS is returned now and a diagnosis starts
            // only if the last failure is over thirty minutes old; lastResolveTime starts at 0, so
            // the first attempt runs at once.
            long elapsedTime = System.currentTimeMillis() - lastResolveTime;
            if (elapsedTime > RETRY_INTERVAL_MS) {
                startAsyncResolve();
            }
        }
        return getSystemDnsServer();
    }

    private static void updateLastResolveTime() {
        lastResolveTime = System.currentTimeMillis();
    }

    static void onNetworkChanged() {
        if (NetworkInfoUtil.getNetworkType() > 0) {
            // A network change refreshes the cached system DNS immediately instead of waiting for
            // it to expire.
            refreshSystemDns();

            if (NetworkInfoUtil.getNetworkType() == 5) {
                startAsyncResolve();
                // Reset after the submit so the next getDnsServer call on Wi-Fi is not held back
                // by a failure on the previous network.
                lastResolveTime = 0;
            }
        }
    }

    /**
     * 获取NS信息
     */
    static class NetDiagnoseTask implements Runnable {

        @Override
        public void run() {
            try {
                int networkType = NetworkInfoUtil.getNetworkType();
                // The network type is read again when the task runs, so a task queued on Wi-Fi
                // does nothing if the network is no longer Wi-Fi.
                if (networkType == 5) {
                    String nsInfo = NetDiagnoSdk.getNsInfo();
                    if (nsInfo != null && nsInfo.contains("dns = ")) {
                        int index = nsInfo.indexOf("dns = ");
                        int nextIndex = nsInfo.indexOf(";", index);
                        // 去掉前缀后的一个字符以及";"前的一个字符
                        String dnsServer = nsInfo.substring(index + 7, nextIndex - 1);
                        String ssid = NetworkInfoUtil.getSsid();
                        // Stored under the SSID key read when the task finishes; a success leaves
                        // lastResolveTime unchanged.
                        DNS_CACHE.put(ssid, new DnsEntry(System.currentTimeMillis(), dnsServer));
                    } else {
                        updateLastResolveTime();
                        // Results mentioning "Unable to resolve host" are not reported as DNS
                        // errors, and a null result is neither reported nor cached.
                        if (nsInfo != null && !nsInfo.contains("Unable to resolve host")) {
                            reportDnsError("nstool result did not contains dns : " + nsInfo);
                        }
                    }
                }
            } catch (Exception e) {
                // Parse errors, such as substring throwing when no ";" follows the prefix, count
                // as failures for the retry interval.
                updateLastResolveTime();
            } finally {
                // Always cleared, so later calls can queue a new diagnosis.
                DnsServerResolver.resolving = false;
            }
        }
    }

    private static void reportDnsError(String message) {
        try {
            JSONObject msgJson = new JSONObject();
            msgJson.put("message", message);
            // The text is sent as a JSON object with a single "message" field under the
            // GET_DNS_SERVER_ERROR key; JSON errors are dropped.
            DebugData data = new DebugData(MetricKeys.GET_DNS_SERVER_ERROR, msgJson.toString());
            DataCollector.getInstance().addDebugData(data);
        } catch (JSONException e) {
        }
    }
}
