/*
 * Ranks candidate servers by probing each one with a TCP connect to port 1935 from its own thread
 * and scoring the ones that answer in time. chooseServers records a start time, starts one
 * ConnectTestThread per node, waits up to 5 s on firstLock for the first success, then, if any
 * node connected, waits up to 200 ms on nextLock once for each remaining node. Probe threads
 * append to the shared availableList and update the counters under resultLock, and the caller
 * scores and sorts that list under the same lock. getResultDiffFromServer reads the lists left by
 * the last chooseServers call.
 */
package app.gslb2;

import com.netease.cloudmusic.log.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GslbSorter {
    private final String TAG = "ServerChoose";
    /**
     * Probes always go to this fixed port (the standard RTMP port), whatever port the node URL
     * names.
     */
    private final int rtmpPort = 1935;
    /**
     * Used both as the socket connect timeout and as the longest wait for the first success.
     */
    private final int connectTimeout = 5 * 1000;
    /**
     * Acceptance window per extra success, and also the length of each of the caller's later
     * waits.
     */
    private final int nextWindowMillis = 200;
    private List<ServerNode> requestList; // 未排序的地址列表
    private List<ServerNode> availableList; // 已排序的地址列表
    /**
     * Set when chooseServers starts, so each node's useTime is measured from here rather than from
     * its own thread start and includes thread startup delay.
     */
    private long startTimeMillis = 0;
    /**
     * Completion time of the first accepted probe, the reference point for the later windows.
     */
    private volatile long firstConnectTime = 0;
    /**
     * Zero-length arrays used only as monitors: resultLock guards availableList and the counters,
     * while firstLock and nextLock carry wake-ups to the waiting caller.
     */
    private final byte[] resultLock = new byte[0];
    private final byte[] firstLock = new byte[0];
    private final byte[] nextLock = new byte[0];
    /**
     * Counts every probe that connected within 5000 ms, including ones later dropped by the window
     * test, so each success widens the window for later arrivals.
     */
    private volatile int connectedCount = 0;

    public GslbSorter() {
    }

    /**
     * 获取本地排序结果是否和服务器相同，返回不同: 1,返回相同：0
     */
    public int getResultDiffFromServer() {
        // With no chooseServers call yet there is nothing to compare, so no difference is
        // reported.
        if (requestList == null) {
            Logger2.debug(TAG, "getResultDiffFromServer return zero");
            return 0;
        }
        if (availableList == null) {
            Logger2.debug(TAG, "getResultDiffFromServer return one");
            return 1;
        }
        // Any node that failed, timed out or fell outside its window makes the sizes differ, which
        // counts as a difference.
        if (requestList.size() != availableList.size()) {
            Logger2.debug(TAG, "getResultDiffFromServer size not samereturn one");
            return 1;
        }

        // Walks adjacent pairs of the sorted result and reports 1 when a higher-priority node sits
        // before one with a larger score, or when neighbours share a priority but not a score;
        // e.g. priorities 2 and 2 with scores 250 and 100 give 1.
        for (int i = 0; i < availableList.size() - 1; i++) {
            if ((availableList.get(i).priority > availableList.get(i + 1).priority
                    && availableList.get(i).serialNumber < availableList.get(i + 1).serialNumber) ||
                    (availableList.get(i).priority == availableList.get(i + 1).priority && availableList.get(i).serialNumber != availableList.get(i + 1).serialNumber)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Blocks for up to 5 s plus 200 ms per remaining node, writes useTime and serialNumber into
     * the given nodes, and returns a new list of the accepted nodes, best first, or an empty list
     * when none connected in time.
     */
    List<ServerNode> chooseServers(List<ServerNode> urlList) {
        List<ServerNode> returnList = new ArrayList<>();

        Logger2.debug(TAG, "startChoose");
        // Reset on each call; the probe threads started below append to it.
        availableList = new ArrayList<>();
        requestList = urlList;
        startTimeMillis = System.currentTimeMillis();
        int size = urlList.size();
        for (ServerNode server : urlList) {
            // Threads are not joined; the waits below bound how long results are collected.
            ConnectTestThread wt = new ConnectTestThread(server);
            wt.start();
        }

        synchronized (firstLock) {
            try {
                Logger2.debug(TAG, "wait first in: " + connectTimeout + " ms");
                // Returns early when the first accepted probe notifies, otherwise after 5 s.
                firstLock.wait(connectTimeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 当存在测试成功的连接时，进入组合流程
        if (connectedCount != 0) {
            // One window per remaining node; each wait ends early when a later success notifies
            // nextLock, so the total is at most (size - 1) * 200 ms.
            for (int i = 0; i < size - 1; i++) {
                synchronized (nextLock) {
                    try {
                        Logger2.debug(TAG, "wait next in: " + nextWindowMillis + " ms");
                        nextLock.wait(nextWindowMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ServerNode finalServer = null;
        // Holding resultLock keeps probe threads from appending while the list is scored and
        // sorted.
        synchronized (resultLock) {
            if (!availableList.isEmpty()) {
                for (ServerNode server : availableList) {
                    // 按照 priority * 5000 / useTime 重新得到算法
                    server.serialNumber = 5000 * server.priority / server.useTime;
                    // finalServer ends as the first node with the highest score; e.g. priority 2
                    // at 40 ms scores 5000 * 2 / 40 = 250 and beats priority 1 at 25 ms, which
                    // scores 200; integer division truncates.
                    if (finalServer == null) {
                        server.serialNumber = 5000 * server.priority / server.useTime;
                        finalServer = server;
                    }
                    if (server.serialNumber > finalServer.serialNumber) {
                        server.serialNumber = 5000 * server.priority / server.useTime;
                        finalServer = server;
                    }
                }
                if (finalServer != null) {
                    // 对可用列表使用优先级相关算法重新排列
                    Collections.sort(availableList, new Comparator<ServerNode>() {
                        @Override
                        public int compare(ServerNode lhs, ServerNode rhs) {
                            // Orders by descending score, then descending priority, then ascending
                            // position in the input list.
                            int sortValue = rhs.serialNumber - lhs.serialNumber;
                            if (sortValue == 0) {
                                sortValue = rhs.priority - lhs.priority;
                                if (sortValue == 0) {
                                    int lp = 0;
                                    int rp = 0;
                                    // Takes the last index whose url matches, so a repeated url
                                    // ranks by its last occurrence, and an unmatched url counts as
                                    // position 0.
                                    for (int i = 0; i < urlList.size(); i++) {
                                        if (urlList.get(i).url.equals(lhs.url)) {
                                            lp = i;
                                        }
                                        if (urlList.get(i).url.equals(rhs.url)) {
                                            rp = i;
                                        }
                                    }
                                    sortValue = lp - rp;
                                }
                            }
                            return sortValue;
                        }
                    });
                    for (ServerNode mA : availableList) {
                        Logger2.verbose("ServerChoose", "gslb startChoose end result，mAvailableList: " + mA.toString());
                    }
                }
                // Copied into a fresh list, so the caller never holds availableList itself.
                returnList.addAll(availableList);
            }
        }
        Logger2.debug(TAG, "finally choose: " + finalServer + "  total useTime: " + (System.currentTimeMillis() - startTimeMillis));
        return returnList;
    }

    private class ConnectTestThread extends Thread {
        ServerNode node;

        ConnectTestThread(ServerNode node) {
            this.node = node;
            setName("TestRtmpThread_" + node.url);
        }

        @Override
        public void run() {
            Logger2.debug(TAG, "start testrtmpUrl thread: " + getName());
            Socket socket = null;
            try {
                // Only the host is taken from the URL; any exception from parsing or connecting is
                // caught and logged below, and the node is simply left out.
                URI uri = new URI(node.url);
                InetSocketAddress server = new InetSocketAddress(uri.getHost(), rtmpPort);
                socket = new Socket();
                socket.connect(server, connectTimeout);
                // All shared state changes happen under resultLock, so counting and list order
                // follow arrival order.
                synchronized (resultLock) {
                    if (socket.isConnected()) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // at least 1 ms: the score divides by it
                        long useTime = Math.max(currentTimeMillis - startTimeMillis, 1);
                        // A success more than 5000 ms after the start is dropped and not counted.
                        if (useTime > 5000) {
                            Logger2.debug(TAG, "connect back : " + node.url + " after " + connectTimeout + "ms so drop it use time: " + useTime);
                        } else {
                            connectedCount++;
                            // The first accepted node sets firstConnectTime and wakes the caller's
                            // first wait.
                            if (availableList.isEmpty()) {
                                firstConnectTime = currentTimeMillis;
                                node.useTime = (int) useTime;
                                availableList.add(node);
                                Logger2.info(TAG, "first connect back : " + node.url + " add mAvailableList use time: " + useTime);
                                synchronized (firstLock) {
                                    Logger2.info(TAG, "first connect back notify");
                                    firstLock.notify();
                                }
                            } else {
                                Logger2.debug(TAG, "connect back : " + node.url + " use time: " + useTime);
                                long after = currentTimeMillis - firstConnectTime;
                                // The k-th counted success must arrive within (k-1) * 200 ms of
                                // the first; e.g. with connectedCount 3, a success 350 ms after
                                // the first is kept (350 <= 400), but a second success 250 ms
                                // after the first is dropped (250 > 200).
                                if (after <= (connectedCount - 1) * nextWindowMillis) {
                                    node.useTime = (int) (useTime);
                                    availableList.add(node);
                                    Logger2.debug(TAG, "connect back after preOne in " + nextWindowMillis + "ms so add mAvailableList after first: " + after);
                                } else {
                                    Logger2.info(TAG, "connect back after preOne out off " + nextWindowMillis + "ms so drop it after first: " + after);
                                }
                                // Notified whether the node was kept or dropped, so each later
                                // success ends one of the caller's windows early.
                                synchronized (nextLock) {
                                    Logger2.debug(TAG, "next connect back notify");
                                    nextLock.notify();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.exception(TAG, "create testrtmpUrl thread: " + getName(), e);
            } finally {
                // Closed in every case, since the connection only measures reachability.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Mutable record shared by the caller and the probe threads; useTime and serialNumber are
     * written during chooseServers.
     */
    static class ServerNode {
        String url;
        GslbResponse.ServerType status = GslbResponse.ServerType.NULL;
        GslbResponse.CdnProvider cdnType = GslbResponse.CdnProvider.unknown;
        String extra;
        /**
         * Defaults to 1; the score grows in proportion to it.
         */
        int priority = 1;
        /**
         * Milliseconds from the start of chooseServers to a successful connect, at least 1; stays
         * 0 for nodes never accepted.
         */
        int useTime;
        /**
         * Score 5000 * priority / useTime, set only for accepted nodes and used as the main sort
         * key.
         */
        int serialNumber;

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "url:%s, priority:%d, useTime:%d, sn:%d,", url, priority, useTime, serialNumber);
        }
    }
}
