/*
 * Sends a request without blocking and reports the outcome through AsyncCommsCallback, which
 * receives the builder, a request id and the tag. post and get are request with the method fixed.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpMethod;

/**
 * 异步HTTP通信: 请求在后台执行, 结果在主线程回调
 */
public interface AsyncHttpComms {
    void request(HttpMethod method, String url, Object param);

    void post(String url, Object param);

    void get(String url, Object param);

    interface AsyncCommsCallback {
        void onError(URSException exception, URSHttp.AsyncCommsBuilder builder, int id, Object tag);

        void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int id, Object tag);
    }
}
