/*
 * Application-level OkHttp 2 interceptor that records one traced fetch per request. It removes the
 * napm-useproxy marker header, opens a fetch keyed by the request's hash code and reports the URL,
 * the proxy flag and the request headers. After the chain returns, it reports the status, the
 * response headers and a positive content length, then closes the read. An IOException from any
 * step is reported to Tracer and rethrown, so the caller sees the same failure.
 */
package com.netease.mam.agent.http.okhttp2;

import com.netease.mam.agent.tracer.Tracer;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Set;

public class Okhttp2Interceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The proxy flag is decided from the original request, before the header is removed, and
        // is passed to Tracer.proxy later.
        boolean isProxy = request.header("napm-useproxy") != null;
        if (isProxy) {
            // napm-useproxy 是自定义的添加在请求头部的属性, 表示这个请求希望走代理
            // 所以在真正处理这个请求之前应该移除这个属性
            Headers headers = request.headers().newBuilder().removeAll("napm-useproxy").build();
            request = request.newBuilder().headers(headers).build();
        }
        // The URL comes from the rebuilt request; removing a header leaves it unchanged.
        String url = request.url().toString();
        try {

            // fetch start
            Tracer.fetchStart(request.hashCode(), "okhttp2");
            Tracer.url(url);
            Tracer.proxy(isProxy);
            Headers headers = request.headers();
            if (headers != null) {
                Set<String> nameSet = headers.names();
                for (String name : nameSet) {
                    Tracer.requestHeader(name, headers.get(name));
                }
            }

            // The request headers reported above are those of the stripped request, so
            // napm-useproxy never appears among them.
            Response response = chain.proceed(request);

            Tracer.responseEnd();
            Tracer.status(response.code());
            headers = response.headers();
            if (headers != null) {
                Set<String> nameSet = headers.names();
                for (String name : nameSet) {
                    Tracer.responseHeader(name, headers.get(name));
                }
            }
            ResponseBody body = response.body();
            if (body != null) {
                // OkHttp reports -1 when the length is unknown; only a positive value is reported,
                // so an empty or unknown body sends no byte count.
                long bytesReceived = body.contentLength();
                if (bytesReceived > 0) {
                    Tracer.bytesReceived(bytesReceived);
                }
            }

            // read end
            Tracer.readEnd();
            // The body is not read here, so readEnd is reported once headers arrive, before the
            // caller consumes the body.
            return response;
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }
}
