/*
 * Fetches the push server list for a stream URL: requestPushUrl builds a JSON body, then
 * sendRequest posts it synchronously over HTTP or HTTPS, and the reply goes either to
 * parseResponse or to onRequestError, which retries once on the backup address. Every step writes
 * into the shared result and requestStartTime fields, so requestPushUrl must run first to create
 * result, and one instance should serve one request at a time. parseServers turns the returned
 * server array into nodes and lets GslbSorter order them; a backup CDN entry, if present, is
 * appended after that ordering. Timing and error codes land in result.statistics.
 */
package app.gslb2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import app.gslb2.ssl.SslUtils;
import com.netease.cloudmusic.log.Logger2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GslbManager {
    /**
     * JSON text posted as the request body; set by requestPushUrl and reused unchanged for the
     * backup retry.
     */
    private String requestBody;
    /**
     * Used as both the connect timeout and the read timeout, so one attempt may wait up to this
     * long to connect and again up to this long for a read.
     */
    private int timeoutMillis = 3000;
    /**
     * Created anew by each requestPushUrl call; the other methods write into it and would throw
     * NullPointerException if run before it exists.
     */
    private GslbResponse result;
    /**
     * Reset at the start of every attempt, so after a retry timeUsed covers only the backup
     * attempt.
     */
    private long requestStartTime;
    /**
     * Address of the current attempt; onRequestError compares it with the primary address to
     * decide whether to retry.
     */
    private String requestUrl;

    /**
     * 发起gslb请求
     *
     * @param goDirect   是否直连（仅用于日志）
     * @param pushUrl    直播地址
     * @param requestUrl 请求地址
     */
    private void requestGslb(boolean goDirect, String pushUrl, String requestUrl) {
        Logger2.e("GslbManager", "Connecting to gslb: " + requestUrl + "  source url: " + pushUrl + " goDirect: " + goDirect);
        // Blocks until the request and any retry finish; goDirect reaches only the log line above.
        sendRequest("POST", requestUrl);
    }

    /**
     * 合并读取流
     */
    private static String readStream(InputStream stream) {
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream has no token and yields "". Bytes are decoded with the
        // platform default charset.
        Scanner scanner = new Scanner(stream).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * 请求失败，主地址失败时改用备用地址重试
     */
    private void onRequestError(String page) {
        Logger2.error("GslbManager", "gslb request error: " + page);

        // Only the primary address triggers a retry; the backup call passes a different URL, so a
        // failure there lands in the else branch and the chain stops after two attempts.
        if (requestUrl.equals("http://gslb.example/getpushurl")) {
            Logger2.error("GslbManager", "connect: http://gslb.example/getpushurl error so reConnect: http://gslbhz.example/getpushurl");
            // Recursive: the whole backup request runs on this thread before returning, reusing
            // requestBody and result.
            requestGslb(false, result.pushUrl, "http://gslbhz.example/getpushurl");
        } else {
            Logger2.e("GslbManager", "gslb onHttpError notify returen source url");
            // A final failure still records elapsed time, while result.servers is left unset.
            result.timeUsed = System.currentTimeMillis() - requestStartTime;
            result.statistics.httpEndTime = System.currentTimeMillis();
            Logger2.e("GslbManager", "gslb use time: " + result.timeUsed);
        }
    }

    /**
     * 请求成功
     */
    private void parseResponse(String page) {
        Logger2.e("GslbManager", "gslb response: " + page);
        // Timing is taken before parsing, so timeUsed excludes JSON work; localSortEndTime, set
        // after parsing, marks where parsing and sorting ended.
        result.timeUsed = System.currentTimeMillis() - requestStartTime;
        result.statistics.httpEndTime = System.currentTimeMillis();
        Logger2.e("GslbManager", "gslb use time: " + result.timeUsed);
        try {
            JSONObject resp = new JSONObject(page);
            result.requestId = resp.optString("requestId");
            JSONObject cdnServer = resp.optJSONObject("cdnserver");
            JSONArray serverArray = resp.optJSONArray("rtmpservers");
            JSONObject sdkParamJson = resp.optJSONObject("sdkParasRet");
            // sdkParam is null when the block is absent or its code is not 200, as
            // SdkParamUtils.parseSdkParam decides.
            result.sdkParam = SdkParamUtils.parseSdkParam(sdkParamJson);

            // The server's time value is kept only when the whole round trip took at most 200 ms;
            // for example 150 ms keeps it, while 250 ms leaves serverTime at 0.
            if (result.timeUsed <= 200) {
                result.serverTime = resp.optLong("time", 0);
            }

            // Without rtmpservers the backup CDN entry is ignored as well and result.servers stays
            // null.
            if (serverArray != null) {
                // parseServers returns the list already ordered by GslbSorter.
                List<GslbSorter.ServerNode> servers = parseServers(result.pushUrl, serverArray);
                if (cdnServer != null) {
                    // The backup CDN node gets a fixed priority of 1 and keeps its raw type string
                    // in extra.
                    GslbSorter.ServerNode specialServer = new GslbSorter.ServerNode();
                    String cdnUrl = cdnServer.optString("url");
                    String type = cdnServer.optString("type");
                    specialServer.url = cdnUrl;
                    specialServer.priority = 1;
                    specialServer.extra = type;

                    Logger2.i("GslbManager", "use back cdn: " + cdnUrl);
                    // Each *_resolved type maps to the same provider as its plain form; an
                    // unrecognised type leaves status and cdnType at the node's defaults.
                    if ("CNC".equals(type)) {
                        specialServer.status = GslbResponse.ServerType.SERVER_AUTO;
                        specialServer.cdnType = GslbResponse.CdnProvider.CNC;
                    } else if ("dnion".equals(type)) {
                        specialServer.status = GslbResponse.ServerType.SERVER_AUTO;
                        specialServer.cdnType = GslbResponse.CdnProvider.dnion;
                    } else if ("CNC_resolved".equals(type)) {
                        specialServer.status = GslbResponse.ServerType.SERVER_AUTO;
                        specialServer.cdnType = GslbResponse.CdnProvider.CNC;
                    } else if ("dnion_resolved".equals(type)) {
                        specialServer.status = GslbResponse.ServerType.SERVER_AUTO;
                        specialServer.cdnType = GslbResponse.CdnProvider.dnion;
                    } else if ("netease".equals(type)) {
                        specialServer.status = GslbResponse.ServerType.SERVER_AUTO;
                        specialServer.cdnType = GslbResponse.CdnProvider.netease;
                    }
                    // Appended after sorting, so the backup CDN sits last in the list.
                    servers.add(specialServer);
                }
                result.servers = servers;
            } else {
                Logger2.error("GslbManager", "parse gslb error: rtmpservers null");
            }

            result.statistics.localSortEndTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger2.error("GslbManager", "parse gslb error: " + e.toString());
            result.statistics.errorCode = 1000;
        }
    }

    /**
     * 发送请求
     *
     * @param method     请求方式
     * @param requestUrl 请求地址
     */
    private void sendRequest(String method, String requestUrl) {
        // Both stamps are reset per attempt, so after a retry httpStartTime and timeUsed describe
        // only the backup attempt.
        result.statistics.httpStartTime = System.currentTimeMillis();
        requestStartTime = System.currentTimeMillis();

        String page = null;
        // Stored before connecting so onRequestError sees which address failed.
        this.requestUrl = requestUrl;

        try {
            URL url = new URL(requestUrl);//连接的服务器地址
            String protocol = url.getProtocol();
            // A protocol other than http or https falls through both branches: no request is sent,
            // nothing is parsed and no error is recorded.
            if (protocol.equals("https")) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setSSLSocketFactory(SslUtils.getSslContext().getSocketFactory());
                conn.setConnectTimeout(timeoutMillis);
                conn.setReadTimeout(timeoutMillis);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // This branch sends POST whatever method says, and sets no Content-Type or origin
                // header.
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);

                // A null body sends nothing; requestPushUrl sets one before every call it makes.
                if (requestBody != null) {
                    OutputStream os = conn.getOutputStream();
                    os.write(requestBody.getBytes("utf-8"));
                    os.flush();
                    os.close();
                }
                // getResponseCode() performs the exchange, so a timeout here surfaces as the
                // SocketTimeoutException handled below.
                int responseCode = conn.getResponseCode();
                result.statistics.httpStatusCode = responseCode;
                if (responseCode != 200) {
                    // Passing a null key to getHeaderField returns the HTTP status line. errorCode
                    // is not set for a non-200 reply; only httpStatusCode records it.
                    String msg = "Non-200 response to " + method + " to URL: " + requestUrl + " : " + conn.getHeaderField((String) null);
                    onRequestError(msg);
                    conn.disconnect();
                    return;
                }
                InputStream inputStream = conn.getInputStream();
                page = readStream(inputStream);
                inputStream.close();
                conn.disconnect();

                parseResponse(page);
            } else if (protocol.equals("http")) {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Starts empty so a null body still gives a valid length of zero for fixed-length
                // streaming.
                byte[] postData = new byte[0];
                if (requestBody != null) {
                    postData = requestBody.getBytes("UTF-8");
                }
                conn.setRequestMethod(method);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setConnectTimeout(timeoutMillis);
                conn.setReadTimeout(timeoutMillis);
                conn.addRequestProperty("origin", "android");
                // Only POST opens an output stream; other methods send no body.
                boolean hasPostData = method.equals("POST");
                if (hasPostData) {
                    conn.setDoOutput(true);
                    // Fixed-length mode declares the body size up front instead of buffering it,
                    // so the bytes written below must match postData.length exactly.
                    conn.setFixedLengthStreamingMode(postData.length);
                }
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");

                // With a POST and an empty body the stream is never opened, which matches the
                // declared length of 0.
                if (hasPostData && postData.length > 0) {
                    OutputStream output = conn.getOutputStream();
                    output.write(postData);
                    output.close();
                }
                int responseCode = conn.getResponseCode();
                result.statistics.httpStatusCode = responseCode;
                if (responseCode != 200) {
                    String msg = "Non-200 response to " + method + " to URL: " + requestUrl + " : " + conn.getHeaderField((String) null);
                    onRequestError(msg);
                    conn.disconnect();
                    return;
                }
                InputStream inputStream = conn.getInputStream();
                page = readStream(inputStream);
                inputStream.close();
                conn.disconnect();

                parseResponse(page);

            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException extends IOException, so it must be caught before the
            // IOException handler to be recorded as code 4.
            result.statistics.errorCode = 4;
            String msg = "HTTP " + method + " to " + requestUrl + " timeout";
            onRequestError(msg);
        } catch (IOException e) {
            // Other I/O failures, including a malformed URL since MalformedURLException is an
            // IOException, get code 3.
            result.statistics.errorCode = 3;
            String msg = "HTTP " + method + " to " + requestUrl + " error: " + e.getMessage();
            onRequestError(msg);
        } catch (IllegalArgumentException e) {
            // Argument errors thrown while setting up the connection get code 2.
            result.statistics.errorCode = 2;
            String msg = "HTTP " + method + " to " + requestUrl + " error: " + e.getMessage();
            onRequestError(msg);
        }
    }

    /**
     * 解析response里面的服务器数据
     */
    private List<GslbSorter.ServerNode> parseServers(String pushUrl, JSONArray array) {
        int length = array.length();
        List<GslbSorter.ServerNode> servers = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            GslbSorter.ServerNode one = new GslbSorter.ServerNode();
            // optJSONObject returns null for a non-object element, which makes the optString call
            // below throw; parseResponse catches that as a parse error.
            JSONObject object = array.optJSONObject(i);

            String url = object.optString("url");
            String type = object.optString("type");
            // A missing priority defaults to 1.
            int priority = object.optInt("priority", 1);
            one.url = url;
            one.priority = priority;

            // Same type mapping as the backup CDN node in parseResponse; unknown types leave
            // status and cdnType unset.
            if ("CNC".equals(type)) {
                one.status = GslbResponse.ServerType.SERVER_AUTO;
                one.cdnType = GslbResponse.CdnProvider.CNC;
            } else if ("dnion".equals(type)) {
                one.status = GslbResponse.ServerType.SERVER_AUTO;
                one.cdnType = GslbResponse.CdnProvider.dnion;
            } else if ("CNC_resolved".equals(type)) {
                one.status = GslbResponse.ServerType.SERVER_AUTO;
                one.cdnType = GslbResponse.CdnProvider.CNC;
            } else if ("dnion_resolved".equals(type)) {
                one.status = GslbResponse.ServerType.SERVER_AUTO;
                one.cdnType = GslbResponse.CdnProvider.dnion;
            } else if ("netease".equals(type)) {
                one.status = GslbResponse.ServerType.SERVER_AUTO;
                one.cdnType = GslbResponse.CdnProvider.netease;
            }
            // Every element is kept whatever its type; filtering and order are left to GslbSorter.
            servers.add(one);
        }

        // Set whenever a server array is parsed, before the sort runs.
        result.statistics.localSortEnable = 1;
        GslbSorter chooser = new GslbSorter();
        List<GslbSorter.ServerNode> chooseServers = chooser.chooseServers(servers);
        // Read after chooseServers, from the same sorter instance.
        result.statistics.resultDiffFromServer = chooser.getResultDiffFromServer();

        return chooseServers;
    }

    /**
     * 请求gslb
     */
    public GslbResponse requestPushUrl(boolean tryDirect, String pushUrl, String network) {
        // A fresh result for each call; the object returned below is this same instance, filled in
        // by the time the call returns.
        result = new GslbResponse();
        result.statistics = new GslbStatistics();
        result.statistics.userRequestTime = System.currentTimeMillis();

        result.pushUrl = pushUrl;
        JSONObject jsonObject = new JSONObject();
        JSONObject sdkParamJson = SdkParamUtils.buildSdkParamRequest(network, pushUrl);
        try {
            jsonObject.put("pushUrl", pushUrl);
            jsonObject.put("sdkParas", sdkParamJson);
            jsonObject.put("version", "v2.2.0_preload-and-android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBody = jsonObject.toString();
        // Blocks the calling thread for the whole exchange, including any retry; PushPreloadUtils
        // runs it on a handler thread.
        requestGslb(tryDirect, pushUrl, "http://gslb.example/getpushurl");
        Logger2.e("GslbManager", "makeRequest end,  pushUrl: " + pushUrl);
        // Never null; after a failure servers is null and statistics holds the status or error
        // code.
        return result;
    }
}
