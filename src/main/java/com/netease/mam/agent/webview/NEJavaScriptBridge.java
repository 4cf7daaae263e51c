/*
 * Receives page and resource timing reports from JavaScript running inside a WebView and turns
 * each resource entry into a WebRequestInfo record. A report arrives as JSON through logJsResult,
 * parsePageInfo splits it into page, resource and error sections, and parseResource walks the
 * resource list. Each resource takes its status code from WebStatusCache, which NEWebViewClient
 * fills when a load fails. It then passes a whitelist or random sampling check. Sampled entries go
 * to DataCollector; the rest are held in WebRequestCounter, so a later sampled report for the same
 * URL carries the stored entry's sampling count plus one.
 */
package com.netease.mam.agent.webview;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.handler.CdnErrorReporter;
import com.netease.mam.agent.tracer.WebRequestCounter;
import com.netease.mam.agent.util.LogUtil;

import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class NEJavaScriptBridge {
    public static final String TAG = "WebViewMonitor";
    private static final long MAX_DURATION_TIME = 120 * 1000;

    private static final int HUNDRED_PERCENT = 100;
    private static final int OK_CODE = 200;
    private static final int ERROR_CODE = 300;
    /**
     * Seeded once with the current time and shared by every sampling draw in passFilter.
     */
    private static Random sRandom = new Random(System.currentTimeMillis());


    /**
     * Returns 0 when the string is not valid JSON, has no "sli" field, or the field cannot be read
     * as an int; the failure is only logged.
     */
    public static int getSlowIndicator(String datainfo) {
        int sli = 0;
        try {
            JSONObject jsonObject = new JSONObject(datainfo);
            sli = jsonObject.getInt("sli");
        } catch (Throwable ignored) {
            LogUtil.logInfoWithTag(TAG, "getSlowIndicator error " + ignored);
        }
        return sli;
    }

    /**
     * Called from page scripts with the whole report JSON. The WebView runs bridge methods on its
     * own background thread, not the UI thread.
     */
    @JavascriptInterface
    public static void logJsResult(String resultInfo) {
        parsePageInfo(resultInfo);
    }

    @JavascriptInterface
    public static void logJsError(String message, String stack, String EventSource, String SrcElementClass, int SrcElementIndex, int errorType, String pageUrl, String clientInfo, int databaseVersion, int logVersion, String httpReferer, long startTime, int duration) {
    }

    /**
     * Expects a JSON object with string fields "cpm", "rm" and "em". Bad JSON or a missing field
     * is logged and ends processing at that step.
     */
    public static void parsePageInfo(String pageInfo) {
        try {
            JSONObject jsonObject = new JSONObject(pageInfo);
            String cpm = jsonObject.getString("cpm");
            String rm = jsonObject.getString("rm");
            LogUtil.logInfoWithTag(TAG, "resource_metric :" + rm);
            int sli = getSlowIndicator(cpm);
            parseResource(rm, sli);
            // Read only after parseResource has run, so a report without an "em" field still has
            // its resource timings reported.
            String em = jsonObject.getString("em");
            ConcurrentLinkedQueue<Object> errorInfos = parseJsError(em);
            parsePageData(cpm, (ConcurrentLinkedQueue) errorInfos);
        } catch (Throwable ignored) {
            LogUtil.logInfoWithTag(TAG, "parsePageInfo error: " + ignored.getMessage());
        }
    }

    public static ConcurrentLinkedQueue<Object> parseJsError(String data) {
        return null;
    }

    public static void parsePageData(String data, ConcurrentLinkedQueue<String> errorInfos) {
    }

    /**
     * Empty input or a missing "res" array returns with no effect. Every element must carry all
     * the keys read below, because getLong and getString throw on a missing key. The catch sits
     * outside the loop, so one bad entry also drops every later entry in the same array.
     */
    public static void parseResource(String resourceMetrics, int sli) {
        if (TextUtils.isEmpty(resourceMetrics)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resourceMetrics);
            JSONArray resourceArray = jsonObject.optJSONArray("res");
            if (null == resourceArray) {
                return;
            }
            for (int i = 0; i < resourceArray.length(); i++) {
                JSONObject resourceObject = resourceArray.getJSONObject(i);
                // Short keys map to builder fields: o start offset, dr duration, f fetch start,
                // ds/de DNS lookup, cs/ce connect, sl secure connection start, qs request start,
                // rs/re response, ts/es/des transfer, encoded and decoded sizes.
                long startOffset = resourceObject.getLong("o");
                resourceObject.getString("rt").equalsIgnoreCase("IFRAME");
                String name = resourceObject.getString("n");
                long duration = resourceObject.getLong("dr");
                long f = resourceObject.getLong("f");
                long ds = resourceObject.getLong("ds");
                long de = resourceObject.getLong("de");
                long cs = resourceObject.getLong("cs");
                long ce = resourceObject.getLong("ce");
                long sl = resourceObject.getLong("sl");
                long qs = resourceObject.getLong("qs");
                long rs = resourceObject.getLong("rs");
                long re = resourceObject.getLong("re");
                long ts = resourceObject.getLong("ts");
                long es = resourceObject.getLong("es");
                long des = resourceObject.getLong("des");

                // The status lookup, the sampling decision and the request counter all use this
                // normalized form of the resource name.
                String newUrl = WebUtil.normalizeUrl(name);
                int statusCode = WebStatusCache.getInstance().getStatus(newUrl);
                // No recorded error means the load is treated as a success, so a URL that
                // NEWebViewClient never saw fail is reported with 200.
                if (statusCode == WebStatusCache.NOT_FOUND) {
                    statusCode = 200;
                }

                WebRequestInfo.Builder builder = new WebRequestInfo.Builder();
                // The status code is the only value here that does not come from the script entry.
                // The timestamp is the time of parsing, not the time of the load.
                builder.setUrl(newUrl).setStartTime(startOffset).setDuration(duration).setFetchStart(f).setDomainLookupStart(ds)
                        .setDomainLookupEnd(de).setConnectStart(cs).setConnectEnd(ce).setSecureConnectionStart(sl).setRequestStart(qs)
                        .setResponseStart(rs).setResponseEnd(re).setTransferSize(ts).setEncodedBodySize(es).setDecodedBodySize(des)
                        .setTimestamp(System.currentTimeMillis()).setStatusCode(statusCode);

                final WebRequestInfo webRequestInfo = builder.build();
                // For a sampled entry, the counter entry for this URL and error class is removed.
                // If one existed, its sampling count plus one goes on the collected record; a
                // stored count of 2 becomes 3.
                if (passFilter(newUrl, statusCode)) {
                    LogUtil.logInfo("web url = " + newUrl + " ,已被采集");
                    WebRequestInfo tmpInfo = WebRequestCounter.getInstance().remove(newUrl, statusCode >= ERROR_CODE);
                    if (tmpInfo != null) {
                        int count = tmpInfo.getSamplingCount() + 1;
                        webRequestInfo.setSamplingCount(count);
                    }
                    DataCollector.getInstance().collect(webRequestInfo);
                    // Skips the unsampled path below, so a collected entry is not also stored in
                    // the counter.
                    continue;
                }
                LogUtil.logInfo("web url = " + newUrl + " ,未被采集");

                LogUtil.logInfo("web url = " + newUrl + " ,记录SC total");
                //记录一下SC
                if (!WebRequestCounter.getInstance().contains(newUrl, statusCode >= ERROR_CODE)) {
                    CdnErrorReporter.getInstance().execute();
                }
                WebRequestCounter.getInstance().put(newUrl, webRequestInfo);
            }

        } catch (Exception e) {
            LogUtil.logInfoWithTag(TAG, "parse resource error " + e);
        }
    }

    /**
     * Whitelist mode passes every URL. Otherwise it draws 0 to 99 and passes when the draw is
     * below the rate. Errors (status 300 or more) use the error rate and other requests use the
     * per-URL rate; a rate of 30 passes on draws 0 to 29, about 30 percent. With no configured
     * rate it uses 100, which every draw passes, and a rate of 0 never passes.
     */
    private static boolean passFilter(String url, int statusCode) {
        //黑白名单判断
        AgentConfig agentConfig = MamAgent.get().getConfig();
        if (agentConfig.isWhiteList()) {
            LogUtil.logInfo("Sampling url = " + url + " 在白名单");
            return true;
        }

        boolean pass = false;
        if (statusCode >= ERROR_CODE) {
            int sampleRate = agentConfig.getWebErrorSampleRate();
            pass = sRandom.nextInt(HUNDRED_PERCENT) < sampleRate;
        } else {
            Integer rate = agentConfig.getWebSamplingRate(url);
            pass = sRandom.nextInt(HUNDRED_PERCENT) < (null == rate ? HUNDRED_PERCENT : rate);
        }
        return pass;
    }

    @JavascriptInterface
    public int sfp() {
        return 1400;
    }

    @JavascriptInterface
    public int sfs() {
        return 2800;
    }

    @JavascriptInterface
    public int its() {
        return 2100;
    }

    @JavascriptInterface
    public int spt() {
        return 700;
    }

    /**
     * Lets page scripts write to the Android debug log under the WebViewMonitor tag.
     */
    @JavascriptInterface
    public void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
