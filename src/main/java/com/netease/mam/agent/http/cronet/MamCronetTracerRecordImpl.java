/*
 * Builds the record of one network call from Cronet stage events. Each event updates a shared
 * TransactionState.Builder (URL, IPs, protocol, TLS version, byte counts, exception) and appends a
 * timestamped line to a text log. callStart is expected first, since it sets the URL and the
 * request hash. callEnd, callFailed and connectFailed close the record: they print the log and
 * hand the built state to Tracer.addState. With a null builder, every event method other than
 * callStart does nothing, and callStart only writes to the log.
 */
package com.netease.mam.agent.http.cronet;

import androidx.annotation.Nullable;

import com.netease.mam.agent.tracer.ITracerRecord;
import com.netease.mam.agent.tracer.MamConnection;
import com.netease.mam.agent.tracer.Tracer;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.util.ProxyUtil;

import d.g.b.a.lazy.Lazy;
import d.g.b.a.logger.NLogger;
import d.g.b.a.util.CollectionUtils;
import d.g.b.a.function.Provider;
import app.net.probe.ProbeConstants;
import app.net.probe.StringUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;
import org.chromium.net.impl.CronetUrlRequest;
import org.json.JSONException;

/**
 * 记录网络请求关键阶段的日志
 *
 */
public class MamCronetTracerRecordImpl implements ITracerRecord<UrlRequest, UrlRequest, UrlResponseInfo, String> {

    private static final String TAG = "[" + MamCronetTracerRecordImpl.class.getSimpleName() + "]";

    private static final String CALL_START = "0ms-----------call start : ";

    private static final String LINE = "\n";
    private static final String MS = "ms,";
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";
    private static final String SCHEME = "://";
    private static final String HEADER_DATE = "date";
    /**
     * The lookahead keeps only the text before ", ErrorCode". Because .* is greedy, it takes
     * everything up to the last such marker on the line, so "net failure, ErrorCode=x" yields "net
     * failure".
     */
    private static final String REGULAR_CRONET_ERROR_MSG = "(.*)(?=, ErrorCode)";
    private static final Lazy<Pattern> REGULAR_CRONET_ERROR_MSG_LAZY =
            new Lazy<>(new Provider<Pattern>() {
                @Override
                public Pattern call() {
                    return Pattern.compile(REGULAR_CRONET_ERROR_MSG);
                }
            });

    // 获取response最后访问的url
    private static final String FIELD_NAME_URL_CHAIN = "mUrlChain";
    /**
     * Reads the private URL chain of CronetUrlRequest. A failed lookup logs and yields null, which
     * sends getUrlFromCallEntry into its catch block so it returns null.
     */
    private static final Lazy<Field> FIELD_URL_CHAIN = new Lazy<>(new Provider<Field>() {
        @Override
        public Field call() {
            try {
                Field field = CronetUrlRequest.class.getDeclaredField(FIELD_NAME_URL_CHAIN);
                field.setAccessible(true);
                return field;
            } catch (Throwable t) {
                LogUtil.logError(TAG + "inject callback error: " + t.getMessage());
                return null;
            }
        }
    });

    private TransactionState.Builder builder;

    /**
     * Collects every stage line for this call. It is never cleared, so a second report on the same
     * record repeats the earlier lines.
     */
    private StringBuilder mLogMsg = new StringBuilder();

    public MamCronetTracerRecordImpl(TransactionState.Builder builder) {
        this.builder = builder;
    }

    /**
     * Prefixes each line with the milliseconds elapsed since the builder's fetch start time: a
     * fetch start of 1000 and a current time of 1250 gives "250ms,dnsStart". Without a builder the
     * base is 0, so the prefix is the absolute epoch time in ms.
     */
    private void appendLog(String log) {
        long fetchStartTime = 0;
        if (builder != null) {
            fetchStartTime = builder.getFetchStartTime();
        }
        // append log to mLogMsg
        String logLine = (System.currentTimeMillis() - fetchStartTime) + MS + log;
        mLogMsg.append(logLine).append(LINE);
    }

    /**
     * Returns null for a null exception, an empty message, a message without the marker, or a
     * regex error. Otherwise it returns the shortened message.
     */
    private String getCronetExceptionMsg(IOException exception) {
        if (exception == null) {
            return null;
        }

        String errorMsg = exception.getMessage();
        if (StringUtil.isEmpty(errorMsg)) {
            return null;
        }
        try {
            Matcher matcher = REGULAR_CRONET_ERROR_MSG_LAZY.get().matcher(errorMsg);
            if (matcher.find()) {
                errorMsg = matcher.group();
                return errorMsg;
            }
        } catch (Exception e) {
            NLogger logger = ProbeConstants.logger;
            if (logger.isEnabled()) {
                logger.error("[MamCronetTracerRecordImpl]getCronetExceptionMsg, error:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Callers check builder for null first, since it is used unguarded here. A JSON failure is
     * logged and leaves "tracer info : null" in the log, but the state is still built again and
     * added to Tracer.
     */
    private void reportTracerInfo(UrlRequest urlRequest) {
        String traceInfo = null;
        try {
            traceInfo = builder.build().toJSONObject().toString();
        } catch (JSONException e) {
            LogUtil.logError("reportTracerInfo JSONException : " + e.toString());
        } catch (Exception e) {
            LogUtil.logError("reportTracerInfo Exception : " + e.toString());
        }
        mLogMsg.append("connectionReuse : ").append(builder.isConnectionReuse()).append(LINE)
                .append("exception : ").append(builder.getException()).append(LINE)
                .append("call : ").append(urlRequest).append(LINE)
                .append("tracer info : ").append(traceInfo).append(LINE)
                .append("----------------------------------------------");
        LogUtil.logInfoWithTag(TAG, "reportTracerInfo--->" + mLogMsg.toString());
        Tracer.addState(builder.build());
    }

    @Override
    public TransactionState.Builder getTransactionStateBuilder() {
        return this.builder;
    }

    /**
     * Takes the last entry of the request's URL chain. A non-Cronet request, a null or empty
     * chain, or a reflection failure gives null.
     */
    protected String getUrlFromCallEntry(UrlRequest urlRequest) {
        if (!(urlRequest instanceof CronetUrlRequest)) {
            return null;
        }

        String url = null;
        CronetUrlRequest request = (CronetUrlRequest) urlRequest;
        try {
            List<String> urlChains = (List<String>) FIELD_URL_CHAIN.get().get(request);
            if (!CollectionUtils.isEmpty(urlChains)) {
                url = urlChains.get(urlChains.size() - 1);
            }
        } catch (Throwable t) {
            LogUtil.logError(TAG + "getUrlFromCallEntry error: " + t.getMessage());
        }
        return url;
    }

    @Override
    public void callEnd(UrlRequest call) {
        if (builder == null) {
            return;
        }
        // Marks the connection as established at the end of a successful call, replacing the false
        // value set by connectStart.
        builder.setConnected(true);
        appendLog("callEnd");
        reportTracerInfo(call);
    }

    @Override
    public void callFailed(UrlRequest call, IOException ioe) {
        if (builder == null) {
            return;
        }
        // Stores both the full exception and its shortened Cronet message before reporting, so
        // both appear in the built state.
        builder.exception(ioe, getCronetExceptionMsg(ioe));
        appendLog("callFailed");
        setRequestHeader(call);
        reportTracerInfo(call);
    }

    @Override
    public void callStart(UrlRequest call) {
        String url = null;
        // The hash and URL are stored only when both builder and call exist. The header line is
        // logged either way and shows "null" for a missing URL.
        if (builder != null && call != null) {
            int hashCode = call.hashCode();
            url = getUrlFromCallEntry(call);
            builder.hashCode(hashCode);
            builder.url(url);
            builder.setHttpLibrary("cronet");
        }
        mLogMsg.append("  ").append(LINE)
                .append(CALL_START).append(url)
                .append(" call : ").append(call)
                .append("-----------").append(LINE);
    }

    @Override
    public void connectEnd(UrlRequest call, String address, Proxy proxy, String protocol) {
        if (builder == null) {
            return;
        }
        builder.protocolVersion(protocol);
        appendLog("connectEnd");
    }

    @Override
    public void connectFailed(UrlRequest call, String ip, Proxy proxy, String protocol, IOException ioe) {
        // Unlike the other connect events, this one closes the record: it stores the exception and
        // reports, the same as callFailed.
        if (builder != null) {
            appendLog("connectFailed");
            builder.exception(ioe, getCronetExceptionMsg(ioe));
            setRequestHeader(call);
            reportTracerInfo(call);
        }
    }

    @Override
    public void connectStart(UrlRequest call, String ip, Proxy proxy) {
        if (builder == null) {
            return;
        }
        // Resets per-connection state: not yet connected, connectFd set to -1, and the server IP
        // taken from the event. Proxy info is written only when a proxy is given, passing whether
        // its type is HTTP to ProxyUtil.isProxyEnabled.
        builder.setConnected(false);
        builder.connectFd(-1);
        builder.serverIP(ip);
        if (proxy != null) {
            builder.httpProxy(ProxyUtil.isProxyEnabled(Proxy.Type.HTTP.equals(proxy.type())));
        }
        appendLog("connectStart " + " socket ip : " + builder.getServerIP());
    }

    @Override
    public void connectionAcquired(UrlRequest call, MamConnection connection) {
        if (builder == null) {
            return;
        }

        appendLog("connectionAcquired");
    }

    @Override
    public void connectionReleased(UrlRequest call, MamConnection connection) {
    }

    @Override
    public void dnsEnd(UrlRequest call, String domainName, List<String> inetAddressList) {
        if (builder != null) {
            // The builder's IP list is replaced only by a non-empty result. A null or empty list
            // keeps the earlier IPs, which the log line then shows.
            if (inetAddressList != null && inetAddressList.size() > 0) {
                builder.clearIp();

                for (String ip : inetAddressList) {
                    builder.ip(ip);
                }
            }

            appendLog("dnsEnd" + ", dns result " + builder.getIps());
        }
    }

    @Override
    public void dnsStart(UrlRequest call, String domainName) {
        if (builder == null) {
            return;
        }

        appendLog("dnsStart");
    }

    @Override
    public void exception(UrlRequest call, Exception e) {
    }

    @Override
    public void requestBodyEnd(UrlRequest call, long byteCount) {

        // This and responseBodyEnd are the only places that record sizes, through sendBytes and
        // receivedBytes.
        if (builder != null) {

            appendLog("requestBodyEnd");
            // 记录request body的数据量
            builder.sendBytes(byteCount);
        }
    }

    @Override
    public void requestBodyStart(UrlRequest call) {
        if (builder == null) {
            return;
        }

        appendLog("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(UrlRequest call, UrlRequest request) {
        if (builder == null) {
            return;
        }
        setRequestHeader(call);
        appendLog("requestHeaderEnd");
    }

    @Override
    public void requestHeadersStart(UrlRequest call) {
        if (builder == null) {
            return;
        }

        appendLog("requestHeaderStart");
    }

    @Override
    public void responseBodyEnd(UrlRequest call, long byteCount) {
        if (builder != null) {

            appendLog("responseBodyEnd");
            // 记录response body的数据量
            builder.receivedBytes(byteCount);
        }
    }

    @Override
    public void responseBodyStart(UrlRequest call) {
        if (builder == null) {
            return;
        }

        appendLog("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(UrlRequest call, UrlResponseInfo urlResponseInfo) {
        if (builder == null) {
            return;
        }
        appendLog("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(UrlRequest call) {
        if (builder == null) {
            return;
        }
        appendLog("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(UrlRequest call, @Nullable String handshake) {
        if (builder == null) {
            return;
        }

        // A null handshake is passed through to setTlsVersion as is.
        builder.setTlsVersion(handshake);
        appendLog("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(UrlRequest call) {
        if (builder == null) {
            return;
        }

        appendLog("secureConnectStart");
    }

    private void setRequestHeader(UrlRequest request) {

    }
}
