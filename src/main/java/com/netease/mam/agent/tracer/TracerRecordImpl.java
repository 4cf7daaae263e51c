/*
 * Records the lifecycle of one okhttp3 Call into a TransactionState.Builder. Each event callback
 * stamps its phase time through a piling method, stores connection, DNS, header and status
 * details, and appends a line to a text log timed from the fetch start. callStart has to come
 * first, because it sets the fetch start that every later log offset is measured from. callEnd,
 * callFailed and exception each finish in reportTracerInfo, which corrects the recorded URL from
 * the real HttpUrl, updates the DNS marker, logs the state as JSON and hands a built state to
 * Tracer.addState. Most callbacks do nothing when the builder is null.
 */
package com.netease.mam.agent.tracer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.netdiagno.impl.IpAddressUtil;
import com.netease.mam.agent.tracer.realhttpurl.IRealHttpUrl;
import com.netease.mam.agent.tracer.realhttpurl.RealHttpUrlFactory;
import com.netease.mam.agent.util.DnsUtils;
import com.netease.mam.agent.util.LogUtil;
import app.net.probe.StringUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class TracerRecordImpl implements ITracerRecord<Call, Request, Response, InetAddress>{

    private static final String TAG = "OKHttpTracer";
    private static final String LINE = "\n";
    private static final String MS = "ms,";
    private static final String CALL_START = "0ms-----------call start : ";
    /**
     * Per-call trace text; callStart and appendLog add to it, and reportTracerInfo logs all of it
     * at once.
     */
    private StringBuilder mLogMsg = new StringBuilder();
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String SCHEME = "://";
    private static final String HEADER_DATE = "date";

    /**
     * 用实际请求的HttpUrl校正已记录url的scheme和host。
     */
    private void verifyUrl(HttpUrl addr) {
        // addr is null when getRightHttpUrl could not get the real URL, and the recorded URL is
        // then kept.
        if (addr == null) {
            return;
        }
        String originalUrl = getTransactionStateBuilder().getUrl();
        String originalUrlScheme = getScheme(originalUrl);
        String addrScheme = TextUtils.isEmpty(addr.scheme()) ? null : addr.scheme() + SCHEME;
        String newUrl = originalUrl;
        if (!TextUtils.isEmpty(addrScheme) && !addrScheme.equals(originalUrlScheme)) {
            newUrl = originalUrl.replace(originalUrlScheme, addrScheme);
        }
        //若host为空，则便不需要修改
        if (StringUtil.isEmpty(addr.host())) {
            return;
        }
        // Only the builder.url call inside this block stores newUrl. A scheme change is therefore
        // lost if the real host is empty or the recorded URL fails to parse.
        try {
            String oldUrl = new URL(originalUrl).getHost();
            String address = addr.host();
            if (IpAddressUtil.isIpv6(address)){
                // IPv6 literals are bracketed so they can stand as a URL host; for example, ::1
                // becomes [::1].
                address = '[' + address + ']';
            }
            if (StringUtil.isEmpty(address)) {
                return;
            }
            newUrl = newUrl.replace(oldUrl, address);
            getTransactionStateBuilder().url(newUrl);
            LogUtil.logDebug("[TracerRecordImpl]verifyUrl replace originalUrl : " + originalUrl + " with newUrl : " + newUrl);
        } catch (Exception e) {
            LogUtil.logDebug("[TracerRecordImpl]verifyUrl error: " + e.getMessage());
        }
    }

    private String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains(HTTP)) {
            return HTTP;
        } else if (url.contains(HTTPS)) {
            return HTTPS;
        } else {
            return null;
        }
    }

    /**
     * The builder that every callback writes into; it may be null, which is why the callbacks
     * check it.
     */
    private TransactionState.Builder builder;

    public TracerRecordImpl(TransactionState.Builder builder) {
        this.builder = builder;
    }

    /**
     * The time record clamps durations at zero, so missing DNS and connect stamps also read as
     * zero. callEnd runs this before reportTracerInfo, because reuseDns there reads the flag.
     */
    public void markConnectionReuse() {
        if (builder != null) {
            //如果dns时间和tcp时间都为0，则说明连接复用
            if (builder.getDnsTime() == 0 && builder.getTcpConnectTime() == 0) {
                builder.setConnectionReuse(true);
            }
        }
    }

    private void setRequestHeader(Request request) {
        // Stores the total header byte count, then each header name with the value from
        // Headers.get, which is the last value when a name repeats.
        if (request != null && request.headers() != null) {
            builder.setRequestHeaderBytes(request.headers().byteCount());
            Headers headers = request.headers();
            for (String item : headers.names()) {
                builder.requestHeader(item, headers.get(item));
            }
        }
    }

    @Override
    public void callStart(Call call) {
        String url = null;
        if (builder != null && call != null) {
            // url stays null if the request has no HttpUrl, and the start log line then shows
            // null.
            int hashcode = call.request().hashCode();
            HttpUrl httpUrl = call.request().url();
            if (httpUrl != null){
                url = httpUrl.toString();
            }
            // Sets the fetch start that appendLog subtracts from, so this must come before every
            // other logged callback.
            builder.pilingFetchStartTime();
            builder.hashCode(hashcode);
            builder.setHttpLibrary("okhttp3");
            builder.url(url);
        }
        // This line uses a literal 0ms because this event is the origin of all later offsets.
        mLogMsg.append("  ").append(LINE).append(CALL_START).append(url).append(" call : ").append(call).append(
            "-----------").append(LINE);
    }

    @Override
    public void connectEnd(Call call, String addr, Proxy proxy, String protocol) {
        if (builder != null) {
            // Closes the TCP phase that connectStart opened and records the protocol reported for
            // the connection.
            builder.pilingTcpConnectEndTime();
            builder.protocolVersion(protocol);
            appendLog("connectEnd");
        }
    }

    @Override
    public void connectFailed(Call call, String addr, Proxy proxy, String protocol, IOException ioe) {
        if (builder != null) {
            // A failed attempt still records the address it tried and whether its proxy is HTTP,
            // overwriting the values from connectStart.
            builder.serverIP(addr);
            if (proxy != null) {
                builder.httpProxy(Proxy.Type.HTTP.equals(proxy.type()));
            }
            appendLog("connectFailed");
        }
    }

    @Override
    public void connectStart(Call call, String addr, Proxy proxy) {
        if (builder != null) {
            // Each attempt starts unconnected with connectFd reset to -1; callEnd later sets
            // connected to true.
            builder.setConnected(false);
            builder.pilingTcpConnectStartTime();
            builder.connectFd(-1);
            builder.serverIP(addr);
            if (proxy != null) {
                builder.httpProxy(Proxy.Type.HTTP.equals(proxy.type()));
            }
            appendLog("connectStart  socket ip : " + builder.getServerIP());
        }
    }

    @Override
    public void connectionAcquired(Call call, MamConnection connection) {
        if (builder != null) {
            builder.pilingConnectionAcquireTime();
            appendLog("connectionAcquired");
        }
    }

    /**
     * Connection release is not traced; nothing is recorded for it.
     */
    @Override
    public void connectionReleased(Call call, MamConnection connection) {
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (builder != null) {
            builder.pilingDnsEndTime();
            // The IP list is cleared only when the lookup returned addresses. An empty or null
            // result keeps the earlier IPs, and a repeat lookup replaces the list rather than
            // adding to it.
            if (inetAddressList != null && inetAddressList.size() > 0) {
                builder.clearIp();
                for (InetAddress inetAddress : inetAddressList) {
                    String ip = inetAddress.getHostAddress();
                    builder.ip(ip);
                }
                // With DNS marking on, the call is flagged as soon as any resolved address has an
                // empty host name or a host name that is itself an IP. reportTracerInfo then keeps
                // that flag per URL.
                if (DnsMarker.isMarkDns()) {
                    for (InetAddress inetAddress : inetAddressList) {
                        if (inetAddress != null) {
                            String ip = inetAddress.getHostName();
                            if (TextUtils.isEmpty(ip) || DnsUtils.isIp(ip)) {
                                builder.setServerIpDnsType(true);
                                break;
                            }
                        }
                    }
                }
            }
            appendLog("dnsEnd, dns result " + builder.getIps());
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (builder != null) {
            builder.pilingDnsStartTime();
            appendLog("dnsStart");
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (builder != null) {
            builder.pilingRequestBodyEndTime();
            appendLog("requestBodyEnd");
            builder.sendBytes(byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        if (builder != null) {
            builder.pilingRequestBodyStartTime();
            appendLog("requestBodyStart");
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (builder != null) {
            builder.pilingRequestHeaderEndTime();
            appendLog("requestHeaderEnd");
            setRequestHeader(request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (builder != null) {
            builder.pilingRequestHeaderStartTime();
            appendLog("requestHeaderStart");
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (builder != null) {
            builder.pilingResponseBodyEndTime();
            appendLog("responseBodyEnd");
            builder.receivedBytes(byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        if (builder != null) {
            builder.pilingResponseBodyStartTime();
            appendLog("responseBodyStart");
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (builder != null) {
            builder.pilingResponseHeaderEndTime();
            if (response != null) {
                int status = response.code();
                appendLog("responseHeadersEnd , code : " + status);
                builder.statusCode(status);
                Headers responseHeaders = response.headers();
                if (responseHeaders != null) {
                    builder.setResponseHeaderReceivedBytes(responseHeaders.byteCount());
                    for (String item : responseHeaders.names()) {
                        builder.responseHeader(item, responseHeaders.get(item));
                        // Only the header named date, in any letter case, is parsed. Its time in
                        // milliseconds becomes the server handle end time, so it follows the
                        // server clock at the whole-second precision of HTTP dates.
                        if (!TextUtils.isEmpty(item) && item.equalsIgnoreCase(HEADER_DATE)) {
                            Date date = responseHeaders.getDate(item);
                            if (date != null) {
                                builder.pilingServerHandleEndTime(date.getTime());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (builder != null) {
            builder.pilingResponseHeaderStartTime();
            appendLog("responseHeadersStart");
        }
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable String version) {
        if (builder != null) {
            builder.pilingSecureConnectEndTime();
            builder.setTlsVersion(version);
            appendLog("secureConnectEnd");
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        if (builder != null) {
            builder.pilingSecureConnectStartTime();
            appendLog("secureConnectStart");
        }
    }

    /**
     * Callback for failed call.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (builder != null) {
            // The read end is stamped at the failure. The request headers are copied again from
            // the call, since requestHeadersEnd may not have run before the failure.
            builder.pilingResponseReadEndTime();
            builder.exception(ioe, null);
            setRequestHeader(call.request());
            appendLog("callFailed");
            reportTracerInfo(call);
        }
    }

    /**
     * Callback for end of call.
     */
    @Override
    public void callEnd(Call call) {
        if (builder != null) {
            // Reaching callEnd means the call completed, so it is marked connected before
            // markConnectionReuse judges reuse.
            builder.setConnected(true);
            this.markConnectionReuse();
            appendLog("callEnd");
            builder.pilingResponseReadEndTime();
            reportTracerInfo(call);
        }
    }

    @Override
    public void exception(Call call, Exception e) {
        if (builder != null) {
            // Follows the same path as callFailed but takes any Exception and writes no log line.
            builder.pilingResponseReadEndTime();
            builder.exception(e, null);
            setRequestHeader(call.request());
            reportTracerInfo(call);
        }
    }

    private void appendLog(String msg) {
        // 容错
        long start =0;
        if (builder != null){
            start = builder.getFetchStartTime();
        }
        // Example: a fetch start of 1000 and a current time of 1250 give "250ms,dnsStart". With no
        // builder or no fetch start, the base is 0 and the prefix is the absolute clock time.
        long time = System.currentTimeMillis() - start;
        msg = time + MS + msg;
        mLogMsg.append(msg).append(LINE);
    }

    /**
     * A reused connection did no lookup of its own, so it takes the flag stored for the same URL.
     * Any URL whose call ends unflagged is then dropped from the marker.
     */
    private void reuseDns() {
        if (!DnsMarker.isMarkDns()) {
            return;
        }
        // 连接复用
        if (builder.isConnectionReuse()) {
            builder.setServerIpDnsType(DnsMarker.getInstance().get(builder.getUrl()));
        }
        if (!builder.isServerIpDnsType()) {
            DnsMarker.getInstance().remove(builder.getUrl());
        }
    }

    /**
     * Stores only a true flag under the call's URL; reportTracerInfo runs this before reuseDns.
     */
    private void tagDns() {
        if (!DnsMarker.isMarkDns()) {
            return;
        }
        if (builder.isServerIpDnsType()) {
            DnsMarker.getInstance().put(builder.getUrl(), builder.isServerIpDnsType());
        }
    }

    /**
     * Asks the extractor for the configured okhttp version for the call's real URL. An exception
     * or a missing extractor yields null, which makes verifyUrl keep the recorded URL.
     */
    private HttpUrl getRightHttpUrl(Call call) {
        HttpUrl ans = null;
        try {
            String okHttpVersion = MamAgent.get().getConfig().getOkHttpVersion();
            IRealHttpUrl realHttpUrl = RealHttpUrlFactory.getRealHttpUrl(okHttpVersion);
            if (realHttpUrl != null) {
                ans = realHttpUrl.getRealHttpUrl(call);
            }
        } catch (Exception e) {
            LogUtil.logError("[TracerRecordImpl]getRightHttpUrl Exception: " + e.toString());
        }
        return ans;
    }

    /**
     * Shared by callEnd, callFailed and exception. The URL is corrected first because tagDns and
     * reuseDns key the marker by it.
     */
    private void reportTracerInfo(Call call) {
        HttpUrl addr = getRightHttpUrl(call);
        verifyUrl(addr);
        tagDns();
        reuseDns();
        String infoStr = null;
        try {
           // A JSON or other failure only leaves infoStr null in the log line.
           infoStr = builder.build().toJSONObject().toString();
        } catch (JSONException e) {
            LogUtil.logError("reportTracerInfo JSONException : " + e.toString());
        } catch (Exception e) {
            LogUtil.logError("reportTracerInfo Exception : " + e.toString());
        }
        mLogMsg.append("connectionReuse : ").append(builder.isConnectionReuse()).append(LINE).append(
            "exception : ").append(builder.getException()).append(LINE).append("call : ").append(call).append(LINE)
            .append("tracer info : ").append(infoStr).append(LINE).append(
            "----------------------------------------------");
        LogUtil.logInfoWithTag(TAG, "reportTracerInfo--->" + mLogMsg.toString());

        // Reached whatever happened during serialization, so the state is added even when the log
        // shows null info.
        Tracer.addState(builder.build());
    }

    @Override
    public TransactionState.Builder getTransactionStateBuilder() {
        return builder;
    }
}
