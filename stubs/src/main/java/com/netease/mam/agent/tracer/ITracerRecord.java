// Stand-in for the performance agent's per-call tracer record (TracerRecordImpl and the Cronet
// record implement it): event callbacks of one call, filling a TransactionState builder.
package com.netease.mam.agent.tracer;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.Proxy;
import java.util.List;

public interface ITracerRecord<C, Q, S, A> {
    void callStart(C call);

    void connectStart(C call, String addr, Proxy proxy);

    void connectEnd(C call, String addr, Proxy proxy, String protocol);

    void connectFailed(C call, String addr, Proxy proxy, String protocol, IOException ioe);

    void connectionAcquired(C call, MamConnection connection);

    void connectionReleased(C call, MamConnection connection);

    void dnsStart(C call, String domainName);

    void dnsEnd(C call, String domainName, List<A> addresses);

    void requestHeadersStart(C call);

    void requestHeadersEnd(C call, Q request);

    void requestBodyStart(C call);

    void requestBodyEnd(C call, long byteCount);

    void responseHeadersStart(C call);

    void responseHeadersEnd(C call, S response);

    void responseBodyStart(C call);

    void responseBodyEnd(C call, long byteCount);

    void secureConnectStart(C call);

    void secureConnectEnd(C call, @Nullable String version);

    void callEnd(C call);

    void callFailed(C call, IOException ioe);

    void exception(C call, Exception e);

    TransactionState.Builder getTransactionStateBuilder();
}
