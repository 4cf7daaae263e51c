/*
 * Runs just before each outgoing Apache request is sent and records its protocol version and every
 * header into Tracer. While the thread is following a redirect chain whose first state used HTTP
 * DNS, it first rewrites the Host header from the connection target.
 */
package com.netease.mam.agent.http.apache;

import com.netease.mam.agent.tracer.ThreadLocalVar;
import com.netease.mam.agent.tracer.Tracer;
import com.netease.mam.agent.tracer.TransactionState;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.ProtocolVersion;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.CharArrayBuffer;

public class ApmRequestInterceptor implements HttpRequestInterceptor {
    /**
     * Formats the version as major.minor, so HTTP/1.1 gives "1.1"; the capacity of 10 only sizes
     * the first allocation.
     */
    private String getProtocolVersion(ProtocolVersion protocolVersion) {
        CharArrayBuffer buffer = new CharArrayBuffer(10);
        buffer.append(Integer.toString(protocolVersion.getMajor()));
        buffer.append('.');
        buffer.append(Integer.toString(protocolVersion.getMinor()));
        return buffer.toString();
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // The execution context holds the host the client is actually connecting to, and the Host
        // header below is rebuilt from it.
        HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

        // fix httpdns重定向的问题。因为httpclient在重定向的时候不会修改host头，这里补齐一下
        if (!ThreadLocalVar.redirectStates().isEmpty()
                && ((TransactionState) ThreadLocalVar.redirectStates().get(0)).isHttpDns()) {
            request.setHeader("Host", targetHost.toHostString());
        }

        // Headers are recorded after the Host rewrite, so the traced Host matches the one that is
        // sent.
        Tracer.protocolVersion(getProtocolVersion(request.getProtocolVersion()));
        Header headers[] = request.getAllHeaders();
        for (Header header : headers) {
            Tracer.requestHeader(header.getName(), header.getValue());
        }
    }
}
