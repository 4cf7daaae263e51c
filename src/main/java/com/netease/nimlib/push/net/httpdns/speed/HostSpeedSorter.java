/*
 * Ranks a scan result's IPv4 and IPv6 addresses by TCP connect time. sortHosts picks the address
 * lists from the configured IP version and passes them to probeHosts, which queues one task per
 * address on a shared ten-thread pool. Each task times a connect through the prober. Under a
 * shared lock, it then inserts the entry into a list kept sorted by cost, republishes the sorted
 * addresses on the result, counts down the remaining probes and writes the result to the DNS
 * cache. clearCache empties the pending queue, so probes still in flight drop their outcome.
 */
package com.netease.nimlib.push.net.httpdns.speed;

import android.text.TextUtils;

import com.netease.nimlib.push.net.httpdns.cache.DnsResultCache;
import com.netease.nimlib.push.net.httpdns.config.HttpDnsConfig;
import com.netease.nimlib.push.net.httpdns.model.IpSpeedEntry;
import com.netease.nimlib.push.net.httpdns.model.QrScanResult;
import com.netease.nimlib.push.net.httpdns.speed.probe.tcp.TcpSpeedProber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class HostSpeedSorter {

    /**
     * Monitor that serializes each result update in probeHosts with clearCache, so a clear cannot
     * interleave with a half-written result.
     */
    private static final byte[] LOCK = new byte[1];
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HostSpeedSorter instance;
    private TcpSpeedProber prober;
    /**
     * Entries whose probe may still report; a task records its result only while its entry is
     * here, and clearCache empties it to cancel them.
     */
    private volatile Queue<IpSpeedEntry> pending;
    private ExecutorService executor;

    private HostSpeedSorter() {
        prober = new TcpSpeedProber();
        pending = new LinkedBlockingQueue<>();
        // At most ten probes run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(10);
    }

    public static HostSpeedSorter getInstance() {
        if (instance == null) {
            synchronized (HostSpeedSorter.class) {
                if (instance == null) {
                    instance = new HostSpeedSorter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the IPs of the non-null entries in list order, or null for a null or empty list; its
     * only caller passes a list that has just gained an entry.
     */
    private List<String> extractHosts(List<IpSpeedEntry> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IpSpeedEntry ipStat = list.get(i);
            if (ipStat != null) result.add(ipStat.getIp());
        }
        return result;
    }

    public void sortHosts(QrScanResult qrScanResult) {
        if (qrScanResult == null) {
            return;
        }
        List<String> ipv6IPS = qrScanResult.getIpv6Ips();
        List<String> ipv4IPS = qrScanResult.getIpv4Ips();

        // A missing list counts as zero addresses, so the remaining count matches the number of
        // tasks that will be queued.
        int ipv6AddressCount = ipv6IPS == null ? 0 : ipv6IPS.size();
        int ipv4AddressCount = ipv4IPS == null ? 0 : ipv4IPS.size();

        List<IpSpeedEntry> entryList = new ArrayList<>();
        // Version 1 probes only IPv6, 2 only IPv4, 3 both; any other value probes nothing and
        // leaves the result untouched.
        int ipVersion = HttpDnsConfig.getInstance().getIpVersion();
        if (ipVersion == 1) {
            qrScanResult.setRemainingCount(ipv6AddressCount);
            probeHosts(qrScanResult, ipv6IPS, entryList, 0);
        } else if (ipVersion == 2) {
            qrScanResult.setRemainingCount(ipv4AddressCount);
            probeHosts(qrScanResult, ipv4IPS, entryList, 0);
        } else if (ipVersion == 3) {
            String usingIPVersion = qrScanResult.getUsingIpVersion();
            int ipv6Penalty = qrScanResult.getIpv6Penalty();
            // The countdown covers both families, so finishing waits on probes from both lists.
            qrScanResult.setRemainingCount(ipv6AddressCount + ipv4AddressCount);
            probeHosts(qrScanResult, ipv4IPS, entryList, 0);
            // When the result reports "ipv6" as the version in use, IPv6 times are charged the
            // result's penalty before ranking; otherwise both families compete on raw time.
            if (TextUtils.equals(usingIPVersion, "ipv6")) {
                probeHosts(qrScanResult, ipv6IPS, entryList, ipv6Penalty);
            } else {
                probeHosts(qrScanResult, ipv6IPS, entryList, 0);
            }
        }
    }

    /**
     * planty is added to each measured time before the timeout check and the ranking; probedResult
     * is shared by every task of one sortHosts call and is only changed under LOCK.
     */
    private void probeHosts(final QrScanResult qrScanResult, List<String> hosts, final List<IpSpeedEntry> probedResult, final int planty) {
        if (hosts == null || hosts.isEmpty() || probedResult == null) return;
        for (String host : hosts) {
            final IpSpeedEntry entry = new IpSpeedEntry(host, -1);
            try {
                pending.add(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Skips the probe when the host is empty or the entry was cleared before the
                    // task started.
                    if (!TextUtils.isEmpty(host) && pending.contains(entry)) {
                        int l = prober.probe(host);
                        synchronized (LOCK) {
                            // Rechecked under the lock because clearCache may have run during the
                            // connect; the cancelled task then leaves the result and the count
                            // untouched.
                            if (!pending.contains(entry)) return; // clean task
                            // A failed probe (-1) or a penalized time past the 2000 ms timeout is
                            // not ranked but still counts as done; e.g. 150 ms with a 100 ms
                            // penalty gives 250 and is kept, while 1950 ms with the same penalty
                            // gives 2050 and is dropped.
                            if (l != -1 && l + planty <= prober.getTimeoutMillis()) {
                                entry.setCostTime(l + planty);
                                probedResult.add(entry);
                                // Re-sorting after each insert keeps the addresses published on
                                // the result in ascending time order after every probe.
                                sortByTime(probedResult);
                                qrScanResult.setSortedIps(extractHosts(probedResult));
                            }

                            int count = qrScanResult.getRemainingCount() - 1;
                            qrScanResult.setRemainingCount(count);
                            if (count <= 0) {
                                qrScanResult.setFinished(true);
                            }
                            // The result is re-cached after every probe, not just the last, so the
                            // cache carries each partial ranking as it grows.
                            DnsResultCache.put(qrScanResult.getHost(), qrScanResult);
                            pending.remove(entry);
                        }
                    }
                }
            });
        }
    }

    /**
     * Orders entries by ascending cost; e.g. costs 300, 120, 250 sort to 120, 250, 300.
     */
    private void sortByTime(List<IpSpeedEntry> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                IpSpeedEntry entry0 = (IpSpeedEntry) o;
                IpSpeedEntry entry1 = (IpSpeedEntry) t1;
                if (entry0 == null || entry1 == null) {
                    return -1;
                }
                return entry0.getCostTime() - entry1.getCostTime();
            }
        });
    }

    /**
     * Drops the cached result for host and, under the same lock the tasks use, empties the pending
     * queue, which cancels outstanding probes for all hosts, not only this one.
     */
    public void clearCache(String host) {
        synchronized (LOCK) {
            DnsResultCache.remove(host);
            pending.clear();
        }
    }
}
