/*
 * Runs one network diagnosis for a request. Depending on the request type it pings the target
 * host, collects DNS information, traces the route, or does all three, and packs the outputs with
 * start and end times into a NetDiagnoResult. Ping output is then reduced to a Good or Bad network
 * state by fixed thresholds. The traceroute text travels through the tracerouteResult field of the
 * single shared instance, which diagno clears at the start of each call before getTraceroute fills
 * it.
 */
package com.netease.mam.agent.netdiagno.impl;

import android.text.TextUtils;
import android.util.Log;

import com.netease.mam.agent.netdiagno.DiagnoRequest;
import com.netease.mam.agent.netdiagno.DiagnoTarget;
import com.netease.mam.agent.netdiagno.NetDiagnoResult;
import com.netease.mam.agent.netdiagno.NetDiagnoSdk;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetDiagnoService {

    private static final int NETWORK_LOSS_RATE_THRESHOLD = 0; // （丢包率>0%）
    private static final int NETWORK_TTL_THRESHOLD = 45; // ttl值（<45）
    private static final double NETWORK_DELAY_THRESHOLD = 50; // 时延avg（>50ms）
    private static final double NETWORK_MDEV_THRESHOLD = 15; // 抖动mdev（>15）
    private static final int PING_COUNT = 10;

    private static final String NETWORK_STATUS_GOOD = "Good";
    private static final String NETWORK_STATUS_BAD = "Bad";

    private static final String NETWORK_ACCESS_DENIED = "network access is not allow by client，maybe wifi only or free data user ！";
    //rtt min/avg/max/mdev = 1371.0/1571.0/2599.0/440.0 ms
    private static final Pattern PING_RTT_RESULT_PATTERN = Pattern.compile("rtt min/avg/max/mdev = (.+)/(.+)/(.+)/(.+) ms");
    //10 packets transmitted, 5 received, 50% packet loss, time '10007 ms
    private static final Pattern PING_LOSS_RATE_RESULT_PATTERN = Pattern.compile("received, (\\d+)% packet loss,");
    //64 bytes from x.x.x.x: icmp_seq=1 ttl=45 time=333 ms
    private static final Pattern PING_TTL_RESULT_PATTERN = Pattern.compile("ttl=(\\d+) ");

    private static NetDiagnoService instance = null;

    private NetDiagnoService() {
    }

    /**
     * 根据规则解析网络诊断日志，判断网络状态：good/bad
     */
    private static String extractPingResult(String pingResult) {
        // Starts at Good, and each of three independent checks can only turn it Bad. With the
        // sample lines above, avg 1571.0 > 50 and mdev 440.0 > 15 give Bad, 50% loss would also
        // give Bad, and ttl=45 is not below 45. Without an rtt summary line both values stay 0, so
        // the delay rule cannot fire.
        String networkStatus = "Good";

        Matcher ttlRttResultMatcher = PING_RTT_RESULT_PATTERN.matcher(pingResult);

        double averageRTT = 0;
        double maxJitter = 0;
        if (ttlRttResultMatcher.find()) {
            averageRTT = Double.valueOf(ttlRttResultMatcher.group(2));
            maxJitter = Double.valueOf(ttlRttResultMatcher.group(4));
        }
        if (averageRTT > NETWORK_DELAY_THRESHOLD && maxJitter > NETWORK_MDEV_THRESHOLD) {
            networkStatus = NETWORK_STATUS_BAD;
        }

        int lossRate = 0;
        Matcher ttlLossResultMatcher = PING_LOSS_RATE_RESULT_PATTERN.matcher(pingResult);

        if (ttlLossResultMatcher.find()) {
            lossRate = Integer.valueOf(ttlLossResultMatcher.group(1));
        }
        if (lossRate > NETWORK_LOSS_RATE_THRESHOLD) {
            networkStatus = NETWORK_STATUS_BAD;
        }

        int maxTtl = 0;
        Matcher rttTtlResultMatcher = PING_TTL_RESULT_PATTERN.matcher(pingResult);

        // Only the first ttl= match is read; if none is found, maxTtl stays 0, which is below 45
        // and yields Bad.
        if (rttTtlResultMatcher.find()) {
            maxTtl = Integer.valueOf(rttTtlResultMatcher.group(1));
        }
        if (maxTtl < NETWORK_TTL_THRESHOLD) {
            networkStatus = NETWORK_STATUS_BAD;
        }
        return networkStatus;
    }

    public static NetDiagnoService getInstance() {
        // The holder class creates the instance on its first use; this method only caches that
        // reference in the static field.
        if (instance == null) {
            instance = HolderClass.instance;
        }
        return instance;
    }

    /**
     * 获取dns信息
     */
    private String getNsInfo() {
        String nsinfo = "";
        // Failures are turned into an explanatory string instead of being thrown, so the diagnosis
        // carries on.
        try {
            nsinfo = NetDiagnoSdk.getNsInfo();
        } catch (IOException e) {
            nsinfo = "can't get nsInfo: " + e.getMessage();
        } catch (Exception e2) {
            nsinfo = "can't get nsInfo, client network limited : " + e2.getMessage();
        }
        return nsinfo;
    }

    private String tracerouteResult;

    /**
     * Collects the outcome of one traceroute; the callbacks fire on the caller's thread inside
     * startTraceRoute, so the fields are set by the time getTraceResult is read.
     */
    private static class TracerouteListener implements  NetTraceRoute.TraceListener {
        private String mResult;
        private boolean mIsSuccess = false;

        public TracerouteListener() {
        }

        @Override
        public void onTraceFailed() {
            Log.d("NetTraceRoute", "onTraceFailed: ");
            mIsSuccess = false;
        }

        @Override
        public void onTraceSuccess(String tracerouteResult) {
            Log.d("NetTraceRoute", "onTraceSuccess: " + tracerouteResult);
            mResult = tracerouteResult;
            mIsSuccess = true;
        }

        private String formatSuccessResult() {
            return mResult;
        }

        private String formatFailedResult() {
            return "";
        }

        public boolean checkResult(){
            boolean retValue = false;
            if(!TextUtils.isEmpty(mResult)){
                retValue = true;
            }
            return retValue;
        }

        /**
         * 获取trace信息 + 诊断结果
         */
        public String getTraceResult() {
            // Appends a fixed end marker. A success with non-empty text gives that text plus
            // traceroute_end_success. A failure, a success with empty text, or no callback at all
            // (another trace was running) gives just traceroute_end_failed.
            String result = "";
            if (mIsSuccess) {
                result = formatSuccessResult();
            } else {
                result = formatFailedResult();
            }
            if(checkResult()){
                result += "traceroute_end_success";
            }else{
                result += "traceroute_end_failed";
            }
            return result;
        }
    }

    private void getTraceroute(String domain){
        // With network use not allowed, the denial message replaces the trace and no command runs.
        if(!NetDiagnoSdk.isNetworkAllowed()){
            tracerouteResult = NETWORK_ACCESS_DENIED;
            return;
        }
        TracerouteListener listener = new TracerouteListener();
        // Blocks until the trace ends; by then the listener has had its callback, unless
        // startTraceRoute returned early because a trace was in progress.
        NetTraceRoute.getInstance().startTraceRoute(domain, listener);
        tracerouteResult = listener.getTraceResult();
        Log.d("NetDiagnoService", "tracerouteResult = " + tracerouteResult);
    }

    NetDiagnoResult diagno(final DiagnoRequest request) {
        String pingResult = "";
        String nsinfo = "";
        tracerouteResult = "";
        DiagnoTarget target = request.getTarget();
        // A request without a target yields null, which DiagnoWorker passes to the listener as the
        // finished result.
        if (target == null) {
            return null;
        }
        NetDiagnoResult netDiagnoResult = new NetDiagnoResult();
        netDiagnoResult.setDiagnoseStart(System.currentTimeMillis());
        netDiagnoResult.setDomain(target.getDomain());
        netDiagnoResult.setNetEnvironment(request.netEnvironment);
        netDiagnoResult.setDiagnoseReason(request.diagnoseReason);
        netDiagnoResult.setDiagnoseIp(target.getDiagnoseIp());
        netDiagnoResult.setProxy(target.getProxy());
        // Each named type runs one probe and leaves the other two outputs empty; any other type
        // runs traceroute, ping and DNS lookup in that order.
        switch (request.type) {
            case PING:
                pingResult = PingExecutor.ping(target.getHost());
                break;

            case NSINFO:
                nsinfo = getNsInfo();
                break;

            case TRACEROUTE:
                getTraceroute(target.getHost());
                break;
            default:
                getTraceroute(target.getHost());
                pingResult = PingExecutor.ping(target.getHost());
                nsinfo = getNsInfo();
                break;
        }

        netDiagnoResult.setDiagnoseEnd(System.currentTimeMillis());

        netDiagnoResult.setNsinfo(nsinfo);
        netDiagnoResult.setPingResult(pingResult);
        netDiagnoResult.setTraceRouteResult(tracerouteResult);

        // PingExecutor returns this same denial text when the network is not allowed, so the state
        // is set only for real ping output and is otherwise left unset.
        if (!TextUtils.isEmpty(pingResult) && !NETWORK_ACCESS_DENIED.equals(pingResult)) {
            netDiagnoResult.setNetworkState(extractPingResult(pingResult));
        }

        return netDiagnoResult;
    }

    /**
     * Loaded on first access from getInstance, so class initialization creates the service lazily
     * and once.
     */
    public static class HolderClass {
        private final static NetDiagnoService instance = new NetDiagnoService();
    }
}
