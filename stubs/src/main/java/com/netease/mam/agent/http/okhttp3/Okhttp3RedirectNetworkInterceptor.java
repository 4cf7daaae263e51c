// Stand-in for the performance agent's OkHttp 3 network interceptor (the OkHttp 2 twin is in the
// tree): each hop of a redirected call is traced as its own redirect state.
package com.netease.mam.agent.http.okhttp3;

import androidx.annotation.NonNull;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Okhttp3RedirectNetworkInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Connection connection = chain.connection();
        if (connection != null) {
            Tracer.connected(true);
            Tracer.protocolVersion(connection.protocol().toString());
            if (!Tracer.hasTcpServerIp()) {
                Tracer.tcpServerIp(connection.socket().getInetAddress().getHostAddress());
            }
            Tracer.proxy(connection.route().proxy().type() == Proxy.Type.HTTP);
        }
        for (String name : request.headers().names()) {
            Tracer.requestHeader(name, request.header(name));
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
        if (response.isRedirect()) {
            Tracer.responseEnd();
            Tracer.status(response.code());
            Tracer.redirectReadEnd();
            Tracer.url(response.header("Location"));
        }
        return response;
    }
}
