/*
 * Reads the request URL of an OkHttp 3.x Call through its internals: reflection fetches the call's
 * retry-and-follow-up interceptor, then its stream allocation, then that allocation's Address,
 * whose url() is returned. getRealHttpUrl is the entry point. Each step returns null when its
 * input is null, and reflection failures are rethrown unchanged through sneakyThrow rather than
 * wrapped.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import com.netease.mam.agent.util.LogUtil;

import java.lang.reflect.Field;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

/**
 * okhttp 3.4-3.13
 */
public class OkHttp3V340RealHttpUrl implements IRealHttpUrl {

    /**
     * Class and field names looked up by reflection; they must match the OkHttp internals present
     * at runtime, or the lookup throws.
     */
    private static final String REAL_CALL_CLAZZ = "okhttp3.RealCall";
    private static final String RETRY_FIELD = "retryAndFollowUpInterceptor";

    /**
     *  version 3.4
     *  从call中get url
     */
    private HttpUrl getHttpUrlFromCall(Call call) {
        if (call == null) {
            return null;
        }

        RetryAndFollowUpInterceptor retryAndFollowUpInterceptor = getRetryAndFollowUpInterceptor(call);
        if (retryAndFollowUpInterceptor == null) {
            return null;
        }
        // Before the call has started the stream allocation can be null, giving a null url. The
        // stream allocation exists only in OkHttp 3.4 to 3.13, so it is read by reflection.
        Address address = null;
        try {
            Object streamAllocation = RetryAndFollowUpInterceptor.class.getMethod("streamAllocation")
                    .invoke(retryAndFollowUpInterceptor);
            if (streamAllocation != null) {
                address = (Address) streamAllocation.getClass().getField("address").get(streamAllocation);
            }
        } catch (ReflectiveOperationException e) {
            throw sneakyThrow(e);
        }
        HttpUrl httpUrl = null;
        if (address != null) {
            httpUrl = address.url();
        }
        return httpUrl;
    }

    /**
     * Any Throwable from Class.forName, getDeclaredField or the cast leaves unwrapped, even though
     * the method declares no checked exceptions.
     */
    private RetryAndFollowUpInterceptor getRetryAndFollowUpInterceptor(Call call) {
        try {
            if (call == null) {
                return null;
            }
            Class<?> realCall = Class.forName(REAL_CALL_CLAZZ);
            Field retryAndFollowUpInterceptorField = realCall.getDeclaredField(RETRY_FIELD);
            retryAndFollowUpInterceptorField.setAccessible(true);
            return (RetryAndFollowUpInterceptor) retryAndFollowUpInterceptorField.get(call);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public HttpUrl getRealHttpUrl(Call call) {
        LogUtil.logInfo("Try to get real HttpUrl from OkHttp3V340RealHttpUrl");
        return getHttpUrlFromCall(call);
    }

    /**
     * 原样抛出异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler lets any Throwable, checked or not, escape; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
