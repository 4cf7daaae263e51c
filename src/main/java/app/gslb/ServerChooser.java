/*
 * Probes candidate stream servers with plain TCP connects in parallel and returns the servers that
 * answered first or soon after, ordered by priority. chooseServer resets the shared state, starts
 * one ConnectTestThread per candidate, then blocks: first on firstLock for up to 5000 ms, then on
 * nextLock in 50 ms steps. Each thread that connects in time takes listLock and appends its server
 * to the shared candidates list. It then notifies firstLock for the first success or nextLock for
 * later ones. The calling thread and the probe threads share candidates, connectCount, startTimeMs
 * and firstConnectTimeMs, and each call resets them before starting its threads.
 */
package app.gslb;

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

public class ServerChooser {
    private final String tag = "ServerChoose";
    private final int rtmpPort = 1935;
    private final int httpPort = 80;
    private final int connectTimeoutMs = 5000;
    /**
     * This is the extra wait allowed per additional candidate after the first success. It is also
     * the spacing that decides whether a later connect is kept.
     */
    private final int nextStepMs = 50;
    private long startTimeMs = 0L;
    /**
     * Time of the first accepted connect. A probe thread writes it, and later probe threads read
     * it to measure how far behind the first they arrived.
     */
    private volatile long firstConnectTimeMs = 0L;
    /**
     * These three empty arrays serve only as monitors. listLock guards updates to candidates and
     * connectCount, firstLock signals the first success, and nextLock signals each later one.
     */
    private final byte[] listLock = new byte[0];
    private final byte[] firstLock = new byte[0];
    private final byte[] nextLock = new byte[0];
    /**
     * Counts probes accepted within the timeout, including later ones dropped for arriving too far
     * behind the first. Zero after the first wait means no server answered in time.
     */
    private volatile int connectCount = 0;
    private List<CandidateServer> candidates;

    /**
     * Returns an empty list when no probe connects within 5000 ms. Otherwise it returns the
     * accepted servers, each with useTimeMs set to its connect time measured from the start of
     * this call.
     */
    List<CandidateServer> chooseServer(List<CandidateServer> candidateList) {
        //短链接检测,同时出发数据,第一个返回以后,等待一定的时间后一起结束.
        Logger2.debug(this.tag, "startChoose");
        // Each call gets a fresh list, so results of an earlier call are not carried into this
        // one.
        this.candidates = new ArrayList<>();
        this.connectCount = 0;

        startTimeMs = System.currentTimeMillis();
        int totalCandidateCount = candidateList.size();
        //同时发起连接请求
        for (CandidateServer oneServer : candidateList) {
            (new ConnectTestThread(oneServer)).start();
        }
        //等待第一个返回
        synchronized (this.firstLock) {
            try {
                Logger2.debug(this.tag, "wait first in: " + connectTimeoutMs + " ms");
                // Returns on the first success's notify or after 5000 ms, whichever comes first.
                this.firstLock.wait(connectTimeoutMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //如果第一个返回,那么尝试另外50ms时间内, 有没有连接成功
        if (this.connectCount != 0) {
            // Waits at most 50 ms per remaining candidate: 4 candidates give up to 3 more waits,
            // 150 ms in all. Each later success's notify ends the current wait early.
            for (int i = 0; i < totalCandidateCount - 1; i++) {
                synchronized (this.nextLock) {
                    try {
                        Logger2.debug(this.tag, "wait next in: " + this.nextStepMs + " ms");
                        this.nextLock.wait(nextStepMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        CandidateServer firstCandidate = null;
        List<CandidateServer> finalResult = new ArrayList<>();
        // Holding listLock keeps probe threads from appending while the list is ranked and copied.
        synchronized (listLock) {
            //如果已经有数据通过了, 就对candidates里面的元素进行排序
            if (!candidates.isEmpty()) {
                for (CandidateServer candidate : candidates) {
                    // sortNum is set equal to priority. firstCandidate ends as the
                    // highest-priority entry, and among ties the earliest in arrival order, since
                    // only a strictly greater sortNum replaces it. It is used only in the final
                    // log.
                    candidate.sortNum = candidate.priority;
                    if (firstCandidate == null) {
                        firstCandidate = candidate;
                        firstCandidate.sortNum = candidate.priority;
                    } else if (candidate.sortNum > firstCandidate.sortNum) {
                        firstCandidate = candidate;
                        firstCandidate.sortNum = candidate.priority;
                    }
                }
                if (firstCandidate != null) {
                    Collections.sort(candidates, new Comparator<CandidateServer>() {
                        @Override
                        public int compare(CandidateServer o1, CandidateServer o2) {
                            // Orders by sortNum descending, then by priority descending, then by
                            // position in candidateList ascending. For example, two priority-1
                            // servers at input positions 0 and 2 keep that order. When urls
                            // repeat, the last matching position is used.
                            int o2o1 = o2.sortNum - o1.sortNum;
                            if (o2o1 == 0) {
                                o2o1 = o2.priority - o1.priority;
                                if (o2o1 == 0) {
                                    int o1Index = 0;
                                    int o2Index = 0;
                                    for (int i = 0; i < candidateList.size(); ++i) {
                                        if (candidateList.get(i).url.equals(o1.url)) {
                                            o1Index = i;
                                        }
                                        if (candidateList.get(i).url.equals(o2.url)) {
                                            o2Index = i;
                                        }
                                    }
                                    o2o1 = o1Index - o2Index;
                                }
                            }
                            return o2o1;
                        }
                    });

                    for (CandidateServer availableServer : this.candidates) {
                        Logger2.warn(this.tag, "gslb startChoose end result，mAvailableList: " + availableServer.toString());
                    }
                }
                // The caller gets a copy, so appends that probe threads make after this point do
                // not change the returned list.
                finalResult.addAll(this.candidates);
            }
        }
        Logger2.debug(this.tag, "finally choose: " + firstCandidate + "  total useTime: " + (System.currentTimeMillis() - startTimeMs));
        return finalResult;
    }

    private class ConnectTestThread extends Thread {
        CandidateServer server;

        ConnectTestThread(CandidateServer server) {
            this.server = server;
            this.setName("TestRtmpThread_" + server.url);
        }

        /**
         * Any failure, such as an unparsable url, an unknown host or a refused connection, is
         * logged and ends the thread without touching the shared list.
         */
        public void run() {
            Logger2.debug(tag, "start testrtmpUrl thread: " + this.getName());
            Socket socket = null;
            try {
                InetSocketAddress socketAddress;
                URI uri = new URI(this.server.url);
                // Only the scheme picks the port: rtmp urls go to 1935 and every other scheme to
                // 80. A port written in the url is not used.
                if ("rtmp".equals(uri.getScheme())) {
                    socketAddress = new InetSocketAddress(uri.getHost(), rtmpPort);
                } else {
                    socketAddress = new InetSocketAddress(uri.getHost(), httpPort);
                }
                Socket socketCopy = new Socket();
                // socket is declared outside the try so the finally block can close it whether
                // connect succeeds or throws.
                socket = socketCopy;
                // Blocks for up to 5000 ms. A failed or timed-out connect throws and is handled by
                // the catch.
                socketCopy.connect(socketAddress, connectTimeoutMs);
                synchronized (listLock) {
                    if (socketCopy.isConnected()) {
                        long timestamp = System.currentTimeMillis();
                        long useTimeMs = timestamp - startTimeMs;
                        // The clock starts in chooseServer before the threads are created, so a
                        // connect can finish more than 5000 ms after that start. Such a server is
                        // dropped and not counted.
                        if (useTimeMs > connectTimeoutMs) {
                            Logger2.debug(tag, "connect back : " + this.server.url + " after " + connectTimeoutMs + "ms so drop it use time: " + useTimeMs);
                        } else {
                            ++connectCount;
                            // The first accepted server records firstConnectTimeMs and wakes the
                            // caller waiting on firstLock.
                            if (candidates.isEmpty()) {
                                firstConnectTimeMs = timestamp;
                                server.useTimeMs = (int) useTimeMs;
                                candidates.add(server);
                                Logger2.info(tag, "first connect back : " + this.server.url + " add mAvailableList use time: " + useTimeMs);
                                synchronized (firstLock) {
                                    Logger2.info(tag, "first connect back notify");
                                    firstLock.notify();
                                }
                            } else {
                                Logger2.debug(tag, "connect back : " + this.server.url + " use time: " + useTimeMs);
                                long rtn = timestamp - firstConnectTimeMs;
                                // A later server is kept if it arrived within 50 ms per earlier
                                // success after the first. For example, the third success
                                // (connectCount 3) arriving 90 ms after the first is kept since 90
                                // <= 100; at 120 ms it is dropped.
                                if (rtn <= (long) ((connectCount - 1) * nextStepMs)) {
                                    server.useTimeMs = (int) useTimeMs;
                                    candidates.add(server);
                                    Logger2.debug(tag, "connect back after preOne in " + nextStepMs + "ms so add mAvailableList after first: " + rtn);
                                } else {
                                    Logger2.info(tag, "connect back after preOne out off " + nextStepMs + "ms so drop it after first: " + rtn);
                                }
                                // nextLock is notified even for a dropped server, which ends one
                                // of the caller's 50 ms waits early.
                                synchronized (nextLock) {
                                    Logger2.debug(tag, "next connect back notify");
                                    nextLock.notify();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error(tag, "create testrtmpUrl thread: " + getName(), e);
            } finally {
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
     * One probe target. url and priority come from the caller; useTimeMs and sortNum are filled in
     * during chooseServer.
     */
    public static class CandidateServer {
        public String url;
        /**
         * Higher values rank earlier in the result.
         */
        public int priority = 1;
        public StreamEnums.CdnType kind;
        public int useTimeMs;
        public StreamEnums.ConnectState level;
        public int sortNum;

        public CandidateServer() {
            this.kind = StreamEnums.CdnType.NULL;
            this.level = StreamEnums.ConnectState.unknown;
        }

        @Override
        public String toString() {
            // Formats with the default locale, so the digits follow the device's locale
            // conventions.
            return String.format(Locale.getDefault(),
                    "url:%s, priority:%d, useTime:%d, sn:%d,",
                    url,
                    priority,
                    useTimeMs,
                    sortNum
            );
        }
    }
}
