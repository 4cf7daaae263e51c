/*
 * Logs each phase of an OkHttp call through abstract hooks that a subclass implements, and stays
 * silent when the app is not debuggable. Every override calls the base EventListener method first.
 * Then, if logging is on, it passes a message to log, or for failure events passes the exception
 * to logError. finishLog follows the events that end or fail a call, a request or a response, and
 * also both proxy-selection events. callStart opens each call's output with a banner carrying
 * getCallId.
 */
package com.netease.cloudmusic.network.monitor.listener;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import com.netease.cloudmusic.utils.AppUtils;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 输出请求各阶段日志的EventListener，仅在可调试时输出
 */
abstract class LogEventListener extends EventListener {
    @Override
    public void callEnd(Call call) {
        // callEnd and callFailed both finish with finishLog, so a call closes its log whether it
        // succeeds or fails. The base method runs regardless of the logging switch.
        super.callEnd(call);
        if (!isLoggingDisabled()) {
            log(call, "callEnd");
            finishLog();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        if (!isLoggingDisabled()) {
            logError(call, "callFailed", ioe);
            finishLog();
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        if (!isLoggingDisabled()) {
            // The banner is written only here, so each call's output begins with its id.
            log(call, "=================================================== CALL START ID: " + getCallId() + " ===================================================\n");
            log(call, "callStart, " + call.request());
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (!isLoggingDisabled()) {
            // protocol may be null, and string concatenation prints it as null.
            log(call, "connectEnd, inetSocketAddress:" + inetSocketAddress + ", proxy:" + proxy + ", protocol:" + protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (!isLoggingDisabled()) {
            // Connect failures use logError but do not call finishLog, because OkHttp can try
            // another route after this within the same call.
            logError(call, "connectFailed,inetSocketAddress:" + inetSocketAddress + ", proxy:" + proxy + ", protocol:" + protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if (!isLoggingDisabled()) {
            log(call, "connectStart, proxy:" + proxy + ", inetSocketAddress:" + inetSocketAddress);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (!isLoggingDisabled()) {
            // connectionAcquired and connectionReleased bracket the span during which the call
            // holds a connection.
            log(call, "connectionAcquired, connection:" + connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (!isLoggingDisabled()) {
            log(call, "connectionReleased, connection:" + connection);
        }
    }

    /**
     * Subclass hooks. log and logError receive each formatted message, and getCallId supplies the
     * id shown in the callStart banner. finishLog runs after call, request and response end or
     * failure, and after proxy selection.
     */
    protected abstract void log(Call call, String msg);

    protected abstract void logError(Call call, String msg, Throwable tr);

    protected abstract String getCallId();

    protected abstract void finishLog();

    /**
     * Protected so a subclass can change the switch. It is checked on every event, so a change
     * takes effect from the next event of the same call.
     */
    protected boolean isLoggingDisabled() {
        return !AppUtils.isDebuggable();
    }


    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // Without braces, only the single log line is guarded by the check.
        if (!isLoggingDisabled())
            log(call, "dnsEnd, domainName:" + domainName + " , inetAddressList: " + inetAddressList);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        if (!isLoggingDisabled()) {
            log(call, "dnsStart, domainName: " + domainName);
        }
    }

    @Override
    public void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
        super.proxySelectEnd(call, url, proxies);
        if (!isLoggingDisabled()) {
            // Proxy selection calls finishLog at both its start and its end, before the DNS and
            // connect events of the same call are logged.
            log(call, "proxySelectEnd");
            finishLog();
        }
    }

    @Override
    public void proxySelectStart(Call call, HttpUrl url) {
        super.proxySelectStart(call, url);
        if (!isLoggingDisabled()) {
            log(call, "proxySelectStart");
            finishLog();
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        if (!isLoggingDisabled()) {
            // byteCount is the request body size that OkHttp reports after writing the body.
            log(call, "requestBodyEnd, byteCount:" + byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        if (!isLoggingDisabled()) {
            log(call, "requestBodyStart");
        }
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        super.requestFailed(call, ioe);
        if (!isLoggingDisabled()) {
            // Request and response failures end with finishLog just like callFailed, so finishLog
            // can run more than once for one failing call.
            logError(call, "requestFailed", ioe);
            finishLog();
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (!isLoggingDisabled()) {
            log(call, "requestHeadersEnd");
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        if (!isLoggingDisabled()) {
            log(call, "requestHeadersStart");
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        if (!isLoggingDisabled()) {
            // byteCount here is the number of response body bytes read.
            log(call, "responseBodyEnd, byteCount:" + byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        if (!isLoggingDisabled()) {
            log(call, "responseBodyStart");
        }
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        super.responseFailed(call, ioe);
        if (!isLoggingDisabled()) {
            logError(call, "responseFailed", ioe);
            finishLog();
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (!isLoggingDisabled()) {
            log(call, "responseHeadersEnd");
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        if (!isLoggingDisabled()) {
            log(call, "responseHeadersStart");
        }
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (!isLoggingDisabled()) {
            // handshake may be null; only the event name is logged, not the handshake itself.
            log(call, "secureConnectEnd");
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        if (!isLoggingDisabled()) {
            log(call, "secureConnectStart");
        }
    }
}
