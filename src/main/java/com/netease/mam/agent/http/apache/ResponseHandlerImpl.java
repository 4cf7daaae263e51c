/*
 * Wraps a caller's ResponseHandler so HttpInstrumentation.getResponseInfo runs on each response
 * after the caller's handler has produced its result. If that handler throws, the exception
 * propagates and the response info is not collected.
 */
package com.netease.mam.agent.http.apache;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class ResponseHandlerImpl<T> implements ResponseHandler<T> {
    private final ResponseHandler<T> impl;

    private ResponseHandlerImpl(ResponseHandler<T> responseHandler) {
        this.impl = responseHandler;
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static <T> ResponseHandler<? extends T> wrap(ResponseHandler<? extends T> r) {
        return new ResponseHandlerImpl<>(r);
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        T result = impl.handleResponse(response);
        HttpInstrumentation.getResponseInfo(response);
        return result;
    }
}
