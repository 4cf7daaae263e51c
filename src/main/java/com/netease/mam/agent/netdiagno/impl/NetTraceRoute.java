/*
 * Traces the route to a host by running the system ping or ping6 once per TTL value, starting at
 * 1, and reading each output for the hop address and timing. The first probe also takes the target
 * IP from the PING header. Hops are collected until a reply comes from that IP at MAX_TTL; they
 * are then formatted and passed to the listener, or else the listener is told of failure. The
 * single shared instance keeps the hop list, target IP, last elapsed time and current listener
 * between calls, and reset clears them after each finished trace.
 */
package com.netease.mam.agent.netdiagno.impl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NetTraceRoute {
    private static final String PING = "PING";
    private static final String UNREACHABLE_PING = "100%";
    private static final String EXCEED_PING = "exceed";
    private static final String FROM_PING = "From";
    private static final String SMALL_FROM_PING = "from";
    private static final String TIME_PING = "time=";
    private static final String PARENTHESE_OPEN_PING = "(";
    private static final String PARENTHESE_CLOSE_PING = ")";
    private static final int MAX_TTL = 30;
    private List<TraceHop> containers = new ArrayList<>();
    private String ipToPing;
    /**
     * Milliseconds from process start to the last output line containing From or from; set by
     * launchPing and used as the hop time.
     */
    private float elapsedTime;
    private TraceListener mListener;

    private TraceHop buildContainer(TraceSession ts, String ret) {
        TraceHop hop;
        // A 100% loss without a TTL-exceeded line means no answer, so the measured elapsed time is
        // used. The reply's own time= value is used only for the final probe at MAX_TTL.
        if (ret.contains(UNREACHABLE_PING) && !ret.contains(EXCEED_PING)) {
            hop = new TraceHop("", parseIpFromPing(ret), elapsedTime);
        } else {
            hop = new TraceHop("", parseIpFromPing(ret), (ts.getTtl() == MAX_TTL && ret.contains(TIME_PING))
                    ? Float.parseFloat(parseTimeFromPing(ret))
                    : elapsedTime);
        }
        // On UnknownHostException the hostname stays empty; toString prints only the IP and time.
        try {
            InetAddress addr = InetAddress.getByName(hop.getIp());
            hop.setHostname(addr.getHostName());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return hop;
    }

    private void exeError() {
        mListener.onTraceFailed();
        // Clearing the listener lets a new trace start, and reset empties the hop list and target
        // IP.
        mListener = null;
        reset();
    }

    private void exeSuccess() {
        StringBuilder wr = new StringBuilder();
        for (TraceHop ch : containers) {
            wr.append(ch.toString());
        }
        mListener.onTraceSuccess(wr.toString());

        mListener = null;
        reset();
    }

    private void execTrace(TraceSession traceSession) {
        // Each probe either raises TTL by one or, when the reply already comes from the target,
        // jumps to MAX_TTL and drops that hop so the target is probed once more at TTL 30.
        // Example: reaching the target at TTL 8 leaves hops 1 to 7, then the TTL-30 hop, then
        // success.
        while (traceSession.getTtl() <= MAX_TTL) {
            String ret = "";

            try {
                ret = launchPing(traceSession);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Empty output, including an IOException while launching ping, ends the trace as
            // failed.
            if (ret.equals("")) {
                exeError();
                return;
            } else {

                TraceHop container = buildContainer(traceSession, ret);
                containers.add(container);
                if (container.getIp().equals(ipToPing)) {
                    if (traceSession.getTtl() >= MAX_TTL) {
                        exeSuccess();
                        return;
                    } else {
                        traceSession.setTtl(MAX_TTL);
                        containers.remove(containers.size() -1);
                    }
                } else {
                    // If the hop at TTL 30 is not the target, TTL becomes 31, the loop exits and
                    // the trace fails.
                    if (traceSession.getTtl() <= MAX_TTL) {
                        traceSession.setTtl(traceSession.getTtl() + 1);
                    }
                }
            }
        }
        // target not reached within MAX_TTL hops
        exeError();
    }

    public static NetTraceRoute getInstance() {
        return InstanceHolder.instance;
    }

    private String launchPing(TraceSession ts) throws IOException {
        String ipv = "ping";
        if (ts.isIpv6()) {
            ipv = "ping6";
        }

        // Built only for the log; the process is started from the argument array below, not
        // through a shell.
        String cmd = String.format(ipv + " -c 1 -t %d %s", ts.getTtl(), ts.getHost());
        Log.d("NetTraceRoute", "command = " + cmd);
        long t1 = System.nanoTime();
        Process ping = Runtime.getRuntime().exec(new String[] {
                ipv, "-c", "1", "-t", String.valueOf(ts.getTtl()), ts.getHost()});
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(ping.getInputStream()));
        String resolvedIp = "";
        String output = "";
        String read;
        // Only standard output is read, and the elapsed time is retaken at each line with From or
        // from, so it ends at the last such line.
        while ((read = stdInput.readLine()) != null) {
            output += read + "\n";
            if (read.contains(FROM_PING) || read.contains(SMALL_FROM_PING)) {
                elapsedTime = (System.nanoTime() - t1) / 1000000F;
            }
        }

        try {
            ping.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (output.equals("")) return "";
        // The first probe's header carries the resolved target IP that later hops are compared
        // with.
        if (ts.getTtl() == 1) {
            resolvedIp = parseIpToPingFromPing(output);
            ipToPing = resolvedIp;
        }

        return output;
    }

    private String parseIpFromPing(String ret) {
        String rip;
        int idxPs;
        if (ret.contains(FROM_PING)) {
            int idxPing = ret.indexOf(FROM_PING);
            String substring = ret.substring(idxPing + 5);
            if (substring.contains(PARENTHESE_OPEN_PING)) {
                idxPs = substring.indexOf(PARENTHESE_OPEN_PING);
                int idxPc = substring.indexOf(PARENTHESE_CLOSE_PING);
                rip = substring.substring(idxPs + 1, idxPc);
            } else {
                int idxSpl = substring.indexOf("\n");
                String subAddr = substring.substring(0, idxSpl);
                if (subAddr.contains(":"))
                    rip = subAddr.substring(0, subAddr.indexOf(":"));
                else
                    rip = subAddr.substring(0, subAddr.indexOf(" "));
            }
        } else {
            // Without "From" and with a reply ("time="), the first parenthesised text is taken, e.g.
            // the IP in the "PING host (ip)" header; with no reply the hop address is unknown.
            if (!ret.contains(TIME_PING)) return "*";
            idxPs = ret.indexOf(PARENTHESE_OPEN_PING);
            int idxPc = ret.indexOf(PARENTHESE_CLOSE_PING);
            rip = ret.substring(idxPs + 1, idxPc);
        }
        return rip;
    }

    private String parseIpToPingFromPing(String ret) {
        int idxPs;
        int idxPc;
        if (ret.contains(PING)) {
            idxPs = ret.indexOf(PARENTHESE_OPEN_PING);
            idxPc = ret.indexOf(PARENTHESE_CLOSE_PING);
            return ret.substring(idxPs + 1, idxPc);
        }
        return "";
    }

    private String parseTimeFromPing(String ret) {
        if (ret.contains(TIME_PING)) {
            // Skips the five characters of time= and reads up to the next space, so 'time=333 ms'
            // gives 333.
            int idxPing = ret.indexOf(TIME_PING);
            String substring = ret.substring(idxPing + 5);
            int idxSpl = substring.indexOf(" ");
            return substring.substring(0, idxSpl);
        }
        return "";
    }

    private void reset() {
        ipToPing = "";
        elapsedTime = 0.0f;
        containers.clear();
    }

    public void startTraceRoute(String host, TraceListener listener) {
        reset();
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // Only one trace runs at a time per instance; a second caller returns without any
        // callback.
        if (mListener != null) {
            NetDiagLog.info("Tracing is executing.");
            return;
        }
        mListener = listener;
        try {
            execTrace(new TraceSession(host, 1));
        } catch (UnsatisfiedLinkError e) {
            exeError();
        }
    }

    private NetTraceRoute() {
    }

    public class TraceHop {
        private String hostname;
        private String ip;
        private float elapsedMs;

        public TraceHop(String hostname, String ip, float elapsedMs) {
            this.hostname = hostname;
            this.ip = ip;
            this.elapsedMs = elapsedMs;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public float getElapsedMs() {
            return elapsedMs;
        }

        public void setElapsedMs(float elapsedMs) {
            this.elapsedMs = elapsedMs;
        }

        public String getHostname() {
            return hostname;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        @Override
        public String toString() {
            // The IP is left-aligned in 35 columns, then the time with two decimals in 10 columns,
            // so 12.5 ms prints as 12.50, padding, then ms.
            return String.format("%-35s%-10.2fms\n", ip, elapsedMs);
        }
    }

    private class TraceSession {
        private final String host;
        private int ttl;

        public TraceSession(String host, int ttl) {
            this.host = host;
            this.ttl = ttl;
        }

        public int getTtl() {
            return ttl;
        }

        /**
         * Brackets are stripped first. A literal IPv6 address gives true and a literal IPv4
         * address gives false; a host name is decided by IpAddressUtil.resolvesToIpv6.
         */
        public boolean isIpv6() {
            String cleanHost = host.replace("[", "")
                                   .replace("]", "");

            boolean retValue = false;
            if(IpAddressUtil.isIpv6(cleanHost)) {
                retValue = true;
            } else if(IpAddressUtil.isIpv4(cleanHost)) {
                retValue = false;
            } else {
                retValue = IpAddressUtil.resolvesToIpv6(cleanHost);
            }

            return retValue;
        }

        public String getHost() {
            return host;
        }

        public void setTtl(int newTtl) {
            ttl = newTtl;
        }
    }

    private static class InstanceHolder {
        private static NetTraceRoute instance = new NetTraceRoute();
    }

    /**
     * 执行traceroute命令返回结果监听
     */
    public interface TraceListener {
        void onTraceSuccess(String tracerouteResult);
        void onTraceFailed();
    }
}
