/*
 * Base OkHttp 3 EventListener that turns call lifecycle events into a per-call ITracerRecord while
 * forwarding every event to an optional delegate, impl. callStart first creates the delegate from
 * customerFactory, then, when MamAgent is started, asks the subclass's bindCall for a record. Each
 * later event looks the record up with getTracerRecord, converts its arguments (IP strings,
 * protocol version, TLS version name) and passes them to the record, then to the delegate.
 * callEnd, callFailed and connectFailed unbind the call, so any event after them finds no record.
 * Subclasses decide where records are stored.
 */
package com.netease.mam.agent.http.okhttp3;

import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.instrumentation.JNIEventBridge;
import com.netease.mam.agent.tracer.ITracerRecord;
import com.netease.mam.agent.tracer.MamConnection;
import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MamAbstractEventListener extends EventListener {
    /**
     * Delegate that receives each event after tracing; when null, events are only traced. It is
     * set by the subclasses' createMamEventListener or replaced at callStart when a factory is
     * present.
     */
    protected EventListener impl;
    /**
     * When set, each callStart builds a fresh delegate for that call, replacing impl.
     */
    protected EventListener.Factory customerFactory;

    public MamAbstractEventListener() {
    }

    public MamAbstractEventListener(Factory factory) {
        this.customerFactory = factory;
    }

    /**
     * A null protocol gives "UNKNOWN", HTTP_1_0 gives "1.0", HTTP_1_1 gives "1.1", HTTP_2 gives
     * "2.0", SPDY_3 gives its toString, and any other constant gives null.
     */
    private String getProtocolVersion(Protocol protocol) {
        if (protocol == null) {
            return "UNKNOWN";
        }
        switch (protocol) {
            case HTTP_1_0:
                return "1.0";
            case HTTP_1_1:
                return "1.1";
            case HTTP_2:
                return "2.0";
            case SPDY_3:
                return protocol.toString();
            default:
                return null;
        }
    }

    @Override
    public void callEnd(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        // Unbinding happens only when both the record and the call are non-null; afterwards
        // getTracerRecord no longer returns this record.
        if (tracerRecord != null && call != null) {
            tracerRecord.callEnd(call);
            unbindCall(call);
        }
        if (impl != null) {
            impl.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null && call != null) {
            tracerRecord.callFailed(call, ioe);
            unbindCall(call);
        }
        if (impl != null) {
            impl.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        // The delegate must be in place before the forwarding below, so setImpl runs first.
        setImpl(call);
        // When the agent is absent or stopped, bindCall is skipped and no new record is created
        // for this call.
        if (MamAgent.get() != null && MamAgent.get().isStart()) {
            bindCall(call);
        }
        if (impl != null) {
            impl.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        String ip = null;
        InetAddress address;
        // The IP stays null when the socket address or its InetAddress is missing.
        if (inetSocketAddress != null && (address = inetSocketAddress.getAddress()) != null)
            ip = address.getHostAddress();
        if (tracerRecord != null) {
            tracerRecord.connectEnd(call, ip, proxy, getProtocolVersion(protocol));
        }
        if (impl != null) {
            impl.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        String ip = null;
        InetAddress address;
        if (inetSocketAddress != null && (address = inetSocketAddress.getAddress()) != null)
            ip = address.getHostAddress();
        if (tracerRecord != null) {
            tracerRecord.connectFailed(call, ip, proxy, getProtocolVersion(protocol), ioe);
            // The failure is recorded both as a connect failure and as an exception, and then the
            // call is unbound, so later events of this call are not traced.
            tracerRecord.exception(call, ioe);
            unbindCall(call);
        }
        if (impl != null) {
            impl.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        String ip = null;
        // An IP is taken only for a resolved address and only while Tracer has no server IP yet;
        // otherwise null is passed. A resolved IP is also handed to JNIEventBridge.mayAddIp.
        if (inetSocketAddress != null && !inetSocketAddress.isUnresolved() && !Tracer.hasTcpServerIp()) {
            ip = inetSocketAddress.getAddress().getHostAddress();
            JNIEventBridge.mayAddIp(ip);
        }
        if (tracerRecord != null) {
            tracerRecord.connectStart(call, ip, proxy);
        }
        if (impl != null) {
            impl.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            // The record gets a new MamConnection; the OkHttp Connection itself goes only to the
            // delegate.
            tracerRecord.connectionAcquired(call, new MamConnection());
        }
        if (impl != null) {
            impl.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.connectionReleased(call, new MamConnection());
        }
        if (impl != null) {
            impl.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.dnsEnd(call, domainName, inetAddressList);
        }
        if (impl != null) {
            impl.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.dnsStart(call, domainName);
        }
        if (impl != null) {
            impl.dnsStart(call, domainName);
        }
    }

    /**
     * Decides whether a call is traced. A null URL or an empty URL string gives false. Any URL
     * whose text contains the fixed prefix below gives false, so requests to that endpoint are
     * never given a record. Every other URL gives true.
     */
    protected boolean isUrlLegal(HttpUrl url) {
        if (url == null)
            return false;
        String urlStr = url.toString();
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        String napmIp = "http://apm-collect.example/";
        return !urlStr.contains(napmIp);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.requestBodyEnd(call, byteCount);
        }
        if (impl != null) {
            impl.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.requestBodyStart(call);
        }
        if (impl != null) {
            impl.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.requestHeadersEnd(call, request);
        }
        if (impl != null) {
            impl.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.requestHeadersStart(call);
        }
        if (impl != null) {
            impl.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.responseBodyEnd(call, byteCount);
        }
        if (impl != null) {
            impl.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.responseBodyStart(call);
        }
        if (impl != null) {
            impl.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.responseHeadersEnd(call, response);
        }
        if (impl != null) {
            impl.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.responseHeadersStart(call);
        }
        if (impl != null) {
            impl.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        String tlsVersion = null;
        if (handshake != null && handshake.tlsVersion() != null) {
            // javaName gives the JDK-style name, for example "TLSv1.2"; a null handshake or a null
            // TLS version leaves it null.
            tlsVersion = handshake.tlsVersion().javaName();
        }
        if (tracerRecord != null) {
            tracerRecord.secureConnectEnd(call, tlsVersion);
        }
        if (impl != null) {
            impl.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = getTracerRecord(call);
        if (tracerRecord != null) {
            tracerRecord.secureConnectStart(call);
        }
        if (impl != null) {
            impl.secureConnectStart(call);
        }
    }

    /**
     * Subclass hook that creates, starts and stores a record for the call; it may store nothing,
     * for example when isUrlLegal rejects the URL.
     */
    abstract void bindCall(Call call);

    /**
     * Returns the record that events of this call should update, or null when none is held.
     */
    abstract ITracerRecord<Call, Request, Response, InetAddress> getTracerRecord(Call call);

    /**
     * Called by the end and failure callbacks to drop the stored record.
     */
    public abstract void unbindCall(Call call);

    /**
     * impl is replaced only when a factory exists; otherwise it keeps the value it was given
     * before.
     */
    private void setImpl(Call call) {
        if (customerFactory != null)
            impl = customerFactory.create(call);
    }
}
