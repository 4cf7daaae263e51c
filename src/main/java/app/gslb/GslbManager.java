/*
 * Asks a GSLB scheduling server which pull URLs to use for a stream and turns the reply into a
 * ranked list of candidate servers. makeRequest builds a fresh StreamEnums result and posts a JSON
 * body through connectToGslb and sendHttpRequest. On a 200 reply, onResponse parses the body and
 * buildCdnList ranks its entries. Every step writes into the shared context field and its
 * statistics, and the whole exchange runs on the caller's thread. The two routing flags are
 * static, so setting them on one instance changes the endpoint for every instance.
 */
package app.gslb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.log.Logger2;

public class GslbManager {


    public static String gslbHost                = "gslb.live.126.net";
    public static String gslbJdHost              = "gslb-jd.live.126.net";
    public static String gslbIpv6Host            = "gslb-ipv6.live.126.net";
    public static String getPullUrlPath          = "getpullurl";
    public static String getVodPullUrlPath       = "getvodpullurl";
    /**
     * These three URLs are built once, when the class loads, from the host and path values at that
     * moment. Reassigning the public host fields later changes the URL built inside makeRequest,
     * but not these.
     */
    private static String gslbUrl                  = "http://" + gslbHost + "/" + getPullUrlPath;
    private static String gslbJdUrl                = "http://" + gslbJdHost + "/" + getPullUrlPath;
    private static String gslbIpv6Url              = "http://" + gslbIpv6Host + "/" + getPullUrlPath;
    /**
     * Filled in by the background lookup started in the static block. It stays null until that
     * thread finishes, and for good if the lookup fails.
     */
    private static String resolvedHost;
    /**
     * The JD flag wins over the IPv6 flag in connectToGslb, and it also adds the MultiLine header
     * in sendHttpRequest.
     */
    private static boolean useJdUrl = false;
    private static boolean useIpv6Url = false;

    /**
     * Result of the request in progress. makeRequest replaces it on each call and the callbacks
     * below write into it, so it must be set before any of them run.
     */
    private StreamEnums context;
    static {
        // Resolves the main host once, on a separate thread at class load, so the DNS lookup does
        // not block the loading thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolvedHost = resolveHost(gslbHost);

            }
        }).start();

    }


    /**
     * Picks the endpoint: the JD URL when that flag is set, else the IPv6 URL when that flag is
     * set, else the wsUrl passed in.
     */
    private void connectToGslb(String url, String wsUrl, final String message) {

        Logger2.infoResource( "Connecting to gslb: " + wsUrl +
                "  source url: " + url +  " content: " + message);
        if(useJdUrl) {
            sendHttpRequest("POST", gslbJdUrl, message);
        }else if(useIpv6Url) {
            sendHttpRequest("POST", gslbIpv6Url, message);
        }else {
            sendHttpRequest("POST", wsUrl, message);
        }
    }


    private static String readStream(InputStream stream) {
        // The \A delimiter matches only at the start of input, so next() returns the entire stream
        // as one token. An empty stream has no token and yields an empty string.
        Scanner s = new Scanner(stream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public void setUseJdUrl(boolean flag) {
        useJdUrl = flag;
    }

    /**
     * Marks the request failed and stamps the end time. It leaves errorCode alone, so callers with
     * a specific code set it first.
     */
    private void onHttpError(String errorMessage) {
        Logger2.info("GslbManager", "gslb request onHttpError: " + errorMessage);
        context.statistics.httpEndTime = System.currentTimeMillis();
        context.succeeded = false;
    }


    /**
     * Marks success before parsing, so a body that fails to parse still leaves succeeded true
     * while errorCode becomes 1000. requestId, pullUrls and time are stored before the sdkParasRet
     * check, so they survive the early return.
     */
    private void onResponse(String response) {
        Logger2.infoIfDebug("GslbManager", "gslb response: " + response);
        context.statistics.httpEndTime = System.currentTimeMillis();
        context.succeeded = true;
        try {
            JSONObject responseModel = new JSONObject(response);

            context.requestId = responseModel.optString("requestId");
            context.pullUrls = responseModel.optJSONArray("pullUrls");
            if(context.pullUrls != null) {
                Logger2.infoIfDebug("GslbManager", "gslb before choose pullUrls = " + context.pullUrls);
            }
            context.time = responseModel.optLong("time");
            Logger2.infoIfDebug("GslbManager", "gslb response time = " + context.time);

            JSONObject sdkParasRet = responseModel.optJSONObject("sdkParasRet");
            // Without sdkParasRet the method stops here, and sdkParas, cdnList and
            // localSortEndTime stay unset.
            if(sdkParasRet == null) {
                return;
            }
            context.sdkParas = SdkParams.parseRules(sdkParasRet);

            // gslb server choose
            List<ServerChooser.CandidateServer> cdns = buildCdnList(context.pullUrl, context.pullUrls);
            // A null list means some entry had an empty url. cdnList is then left unchanged, which
            // is null on the fresh context from makeRequest.
            if(cdns == null) {
                Logger2.warn("GslbManager", "sdk choose null and back cdn is null so use app set url: " + context.pullUrl);
            } else {
                context.cdnList = cdns;
            }
            context.statistics.localSortEndTime = System.currentTimeMillis();
        } catch (Exception e) {
            // Any exception from JSON parsing or list building lands here and is recorded as code
            // 1000.
            context.statistics.errorCode = 1000;
            Logger2.error("GslbManager", "parse gslb error: " + e.getMessage());
        }
    }

    /**
     * Performs one blocking HTTP exchange with 8-second connect and read timeouts. It hands the
     * body to onResponse on status 200, and calls onHttpError on any other status or on the caught
     * exceptions.
     */
    private void sendHttpRequest(String method, String url, String content) {
        context.statistics.httpStartTime = System.currentTimeMillis();
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();

            byte[] postData = new byte[0];
            if (content != null) {
                postData = content.getBytes("UTF-8");
            }

            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            // The MultiLine header depends only on the JD flag, not on which URL this call was
            // given.
            if(useJdUrl) {
                conn.setRequestProperty("MultiLine", "1");
            }
            conn.addRequestProperty("origin", "https://appr.tc");

            boolean doOutput = false;
            if (method.equals("POST")) {
                doOutput = true;
                conn.setDoOutput(true);
                // Fixed-length streaming sends the body without buffering and expects exactly
                // postData.length bytes. With zero length, nothing is written below.
                conn.setFixedLengthStreamingMode(postData.length);
            }

            conn.setRequestProperty("Content-Type", "application/json");

            if (doOutput && postData.length > 0) {
                OutputStream outStream = conn.getOutputStream();
                outStream.write(postData);
                outStream.close();
            }

            final int responseCode = conn.getResponseCode();
            context.statistics.httpStatusCode = responseCode;
            // Only 200 counts as success. Other 2xx codes, such as 204, go to onHttpError, with
            // the status code kept in statistics.
            if (responseCode != 200) {
                onHttpError("Non-200 response to " + method + " to URL: " + url + " : " + conn.getHeaderField(null));
                conn.disconnect();
                return;
            }
            InputStream responseStream = conn.getInputStream();
            String responseText = readStream(responseStream);
            responseStream.close();
            conn.disconnect();

            onResponse(responseText);

        } catch (SocketTimeoutException e) {
            // SocketTimeoutException must be caught before IOException because it is a subclass.
            // Timeouts get code 4; other I/O failures, including a malformed URL, get 3; illegal
            // arguments get 2.
            context.statistics.errorCode = 4;
            String errorMessage = "HTTP " + method + " to " + url + " timeout";
            onHttpError(errorMessage);
        } catch (IOException e) {
            context.statistics.errorCode = 3;
            String errorMessage = "HTTP " + method + " to " + url + " error: " + e.getMessage();
            onHttpError(errorMessage);
        } catch (IllegalArgumentException e) {
            context.statistics.errorCode = 2;
            String errorMessage = "HTTP " + method + " to " + url + " error: " + e.getMessage();
            onHttpError(errorMessage);
        }
    }

    /**
     * Turns the pullUrls array into candidates in response order. Each gets kind SERVER_AUTO and a
     * level from its cdnType: the _resolved types map to their base type's level and unmatched
     * types to unknown. A missing priority counts as 1. The list is returned unsorted when every
     * priority is 0, including for an empty array; otherwise it goes through ServerChooser.
     */
    private List<ServerChooser.CandidateServer> buildCdnList(String appSetPullUrl, JSONArray pullUrls) {
        int resultCount = pullUrls.length();


        List<ServerChooser.CandidateServer> cdns = new ArrayList<ServerChooser.CandidateServer>();
        List<ServerChooser.CandidateServer> serverSourceList = new ArrayList<ServerChooser.CandidateServer>();

        ServerChooser.CandidateServer candidateServer = null;
        boolean isAllPriorityZero = true;
        for (int i = 0; i < resultCount; i ++) {
            candidateServer = new ServerChooser.CandidateServer();

            JSONObject eachResultObj = pullUrls.optJSONObject(i);
            String cdnUrl = eachResultObj.optString("url");
            String cdnType = eachResultObj.optString("cdnType");
            int priority = eachResultObj.optInt("priority", 1);

            candidateServer.url = cdnUrl;
            // optString returns an empty string for a missing key, so one entry without a url
            // discards the whole response by returning null.
            if(cdnUrl == null || cdnUrl.length() == 0) {
                return null;
            }
            candidateServer.priority = priority;
            if(priority != 0) isAllPriorityZero = false;
            if ("CNC".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.CNC;
            } else if ("dnion".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.dnion;
            } else if ("baidu".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.baidu;
            } else if ("jinshan".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.jinshan;
            } else if ("txcloud".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.txcloud;
            } else if ("alicloud".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.alicloud;
            } else if ("huawei".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.huawei;
            } else if ("baishan".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.baishan;
            } else if ("CNC_resolved".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.CNC;
            } else if ("dnion_resolved".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.dnion;
            }else if ("netease".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.netease;
            }else if ("yfcloud".equals(cdnType)) {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.yfcloud;
            } else {
                candidateServer.kind = StreamEnums.CdnType.SERVER_AUTO;
                candidateServer.level = StreamEnums.ConnectState.unknown;
            }


            if (appSetPullUrl != null && appSetPullUrl.equals(candidateServer.url)) {
                cdns.add(candidateServer);
            } else {
                cdns.add(candidateServer);
            }

        }
        // Example: priorities 0,0 skip local sorting and zero both flags, while priorities 0,2
        // send the list to ServerChooser.
        if(isAllPriorityZero) {
            context.statistics.localSortEnable = 0;
            context.statistics.resultDiffFromServer = 0;
            Logger2.info("GslbManager", "NEGslbManager return,isAllPriorityZero" + isAllPriorityZero);
            return cdns;
        }

        context.statistics.localSortEnable = 1;
        ServerChooser chooser = new ServerChooser();
        List<ServerChooser.CandidateServer> sortedCdns = chooser.chooseServer(cdns);
        // The order counts as different from the server's in three cases. ServerChooser changed
        // the entry count. An adjacent pair has the higher priority first yet the smaller sortNum.
        // Or an adjacent pair has equal priorities but different sortNum values. For instance,
        // priorities 2,1 with sortNum 0,1 set the flag.
        if (cdns.size() != sortedCdns.size()) {
            context.statistics.resultDiffFromServer = 1;
        } else {
            for (int i = 0; i < sortedCdns.size() - 1; i ++) {
                if (sortedCdns.get(i).priority > sortedCdns.get(i+1).priority
                        && sortedCdns.get(i).sortNum < sortedCdns.get(i + 1).sortNum) {
                    context.statistics.resultDiffFromServer = 1;
                }
                if (sortedCdns.get(i).priority == sortedCdns.get(i+1).priority
                        && sortedCdns.get(i).sortNum != sortedCdns.get(i + 1).sortNum) {
                    context.statistics.resultDiffFromServer = 1;
                }
            }

        }
        if(serverSourceList.size() != 0) {
            Logger2.info("GslbManager", "NEGslbManager addAll serverSourceList,serverSourceList.size():" + serverSourceList.size());
            sortedCdns.addAll(serverSourceList);
        }
        return sortedCdns;
    }

    public void setUseIpv6Url(boolean flag) {
        useIpv6Url = flag;
    }

    /**
     * Returns the textual form of the address InetAddress.getByName gives, or null when the name
     * cannot be resolved.
     */
    private static String resolveHost(String hostName) {
        String ip = null;
        try {
            InetAddress address = InetAddress.getByName(hostName);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }


    /**
     * Runs one full GSLB lookup for pullUrl on the calling thread and returns the filled context.
     * Check succeeded and statistics.errorCode rather than relying on cdnList being set.
     */
    public StreamEnums makeRequest(String pullUrl) {
        Logger2.info("GslbManager", "makeRequest start, pullurl: " + pullUrl + ",thread info:"+  Thread.currentThread().getId());

        context = new StreamEnums();
        context.statistics = new GslbStatistics();
        context.statistics.userRequestTime = System.currentTimeMillis();

        context.pullUrl = pullUrl;

        JSONObject requestObject = new JSONObject();
        JSONObject sdkParas = SdkParams.buildSdkParams(pullUrl);

        try {
            requestObject.put("pullUrl", pullUrl);
            requestObject.put("version", "v2.2.0_preload-android");
            requestObject.put("sdkParas", sdkParas);
        } catch (JSONException e) {
            // A failure to build the body is only printed, and the request still goes out with
            // whatever fields were added.
            e.printStackTrace();
        }

        String requestUrl;
        // Pull URLs carrying the same live domain suffix as the GSLB hosts go to the live path,
        // all others to the VOD path; both use the main host.
        if (-1 != pullUrl.indexOf(".live.126.net")) {
            requestUrl = "http://" + gslbHost + "/" + getPullUrlPath;
        } else {
            requestUrl = "http://" + gslbHost + "/" + getVodPullUrlPath;
        }
        if (useJdUrl) {
            connectToGslb(pullUrl, gslbJdUrl, requestObject.toString());
        } else {
            connectToGslb(pullUrl, requestUrl, requestObject.toString());
        }

        Logger2.info("GslbManager", "makeRequest end,  pullurl: " + pullUrl);
        return context;
    }
}
