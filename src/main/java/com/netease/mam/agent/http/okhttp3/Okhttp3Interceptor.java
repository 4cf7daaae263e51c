/*
 * Application-level OkHttp 3 interceptor that mirrors the OkHttp 2 one. It removes the
 * napm-useproxy marker header, opens a fetch keyed by the request's hash code and tagged
 * "okhttp3", and reports the URL, the proxy flag and the request headers. After proceeding, it
 * reports the status, the response headers and a positive content length, then calls readEnd.
 * IOExceptions are reported to Tracer and rethrown unchanged.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Okhttp3Interceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The flag is taken before the header is stripped; the rebuilt request is the one sent
        // down the chain.
        boolean isProxy = request.header("napm-useproxy") != null;
        if (isProxy) {
            // napm-useproxy 是自定义的添加在请求头部的属性, 表示这个请求希望走代理
            // 所以在真正处理这个请求之前应该移除这个属性
            Headers headers = request.headers().newBuilder().removeAll("napm-useproxy").build();
            request = request.newBuilder().headers(headers).build();
        }
        String url = request.url().toString();
        try {

            // fetch start
            Tracer.fetchStart(request.hashCode(), "okhttp3");
            // The fetch key above is the hash code of the rebuilt request, so it belongs to the
            // object actually passed to chain.proceed.
            Tracer.url(url);
            Tracer.proxy(isProxy);
            Headers headers = request.headers();
            if (headers != null) {
                Set<String> nameSet = headers.names();
                for (String name : nameSet) {
                    Tracer.requestHeader(name, headers.get(name));
                }
            }

            Response response = chain.proceed(request);

            Tracer.responseEnd();
            Tracer.status(response.code());
            headers =response.headers();
            if (headers != null) {
                Set<String> nameSet = headers.names();
                for (String name : nameSet) {
                    Tracer.responseHeader(name, headers.get(name));
                }
            }
            ResponseBody body = response.body();
            if (body != null) {
                // OkHttp 3 returns -1 when the length is unknown; only positive values are
                // reported.
                long bytesReceived = body.contentLength();
                if (bytesReceived > 0) {
                    Tracer.bytesReceived(bytesReceived);
                }
            }

            // read end
            Tracer.readEnd();
            // The body is left unread, so readEnd marks the arrival of the headers, not the end of
            // body consumption.
            return response;
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }
}
