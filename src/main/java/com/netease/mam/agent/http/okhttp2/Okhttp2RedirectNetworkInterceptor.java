/*
 * Network-level OkHttp 2 interceptor that runs once per network attempt, so it sees every hop of a
 * redirect chain. For each hop it reports connection facts (connected, protocol version, server
 * IP, HTTP-proxy route) and the request and response headers. On a 301 or 302 it finishes the
 * current transaction through initResponseInfo and then starts a new fetch for the Location
 * target. The proxy flag is read from ThreadLocalVar.state() before that transaction ends and is
 * carried over to the new one.
 */
package com.netease.mam.agent.http.okhttp2;

import com.netease.mam.agent.tracer.ThreadLocalVar;
import com.netease.mam.agent.tracer.Tracer;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.net.Proxy;
import java.util.Set;

/**
 * 网络拦截器, 在301/302重定向的情况下手动开始一个新的transaction
 */
public class Okhttp2RedirectNetworkInterceptor implements Interceptor {
    /**
     * Maps the negotiated protocol to the reported version string: HTTP_1_0 gives "1.0", HTTP_1_1
     * gives "1.1", HTTP_2 gives "2.0", SPDY_3 gives its own toString, and any other constant gives
     * null.
     */
    private String getProtocolVersion(Protocol protocol) {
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

    /**
     * Reports the response side of the current transaction and returns its proxy flag. The flag
     * must be read before redirectReadEnd, which closes the transaction. An IOException from
     * contentLength is swallowed and leaves bytesReceived at 0, so no byte count is reported.
     */
    private boolean initResponseInfo(Response response) {
        Tracer.responseEnd();
        Tracer.status(response.code());
        ResponseBody body = response.body();
        if (body != null) {
            long bytesReceived = 0;
            try {
                bytesReceived = body.contentLength();
            } catch (IOException e) {
                //
            }
            if (bytesReceived > 0) {
                Tracer.bytesReceived(bytesReceived);
            }
        }

        // 在结束当前transaction之前取到isProxy
        boolean isProxy = false;
        if (ThreadLocalVar.state() != null) {
            isProxy = ThreadLocalVar.state().isHttpProxy();
        }

        Tracer.redirectReadEnd();
        return isProxy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (chain.connection() != null) {
            // connection 中有protocol和proxy， tcpip等信息
            Tracer.connected(true);
            Tracer.protocolVersion(getProtocolVersion(chain.connection().getProtocol()));
            // The server IP is set only while Tracer has none, so the first hop's socket address
            // is the one kept.
            if (chain.connection().getSocket() != null && !Tracer.hasTcpServerIp()) {
                Tracer.tcpServerIp(chain.connection().getSocket().getInetAddress().getHostAddress());
            }
            if (chain.connection().getRoute() != null) {
                // Only an HTTP-type proxy counts as a proxy; DIRECT and SOCKS routes report false.
                Tracer.proxy(chain.connection().getRoute().getProxy().type().equals(Proxy.Type.HTTP));
            }
        }
        Headers headers = request.headers();
        if (headers != null) {
            Set<String> nameSet = headers.names();
            for (String name : nameSet) {
                Tracer.requestHeader(name, headers.get(name));
            }
        }

        Response response = chain.proceed(request);

        headers = response.headers();
        if (headers != null) {
            Set<String> nameSet = headers.names();
            for (String name : nameSet) {
                Tracer.responseHeader(name, headers.get(name));
            }
        }

        int statusCode = response.code();
        // Example: a 302 whose Location is a login page records status 302 and ends the record,
        // then opens a new fetch for that Location value. The next hop's callback fills the new
        // record. Other 3xx codes, such as 307, do not split the record.
        if (statusCode == 301 || statusCode == 302) {
            boolean isProxy = initResponseInfo(response);
            // Key 0 is used because the follow-up request object is not available here to hash.
            Tracer.fetchStart(0, "okhttp2");
            Tracer.url(response.header("location"));
            Tracer.proxy(isProxy);
        }

        return response;
    }
}
