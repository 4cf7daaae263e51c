/*
 * Default callback for the SDK's async requests: it logs each outcome through Trace and does
 * nothing else, leaving real handling to subclasses that override onError or onSuccess.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Trace;

/**
 * 只记录结果的异步请求回调
 */
public class BaseCommsCallback implements AsyncHttpComms.AsyncCommsCallback {
    public Context getContext() {
        // The application context URSdk kept at registration; null before any product is
        // registered.
        return URSdk.getContext();
    }

    @Override
    public void onError(URSException exception, URSHttp.AsyncCommsBuilder builder, int responseCode, Object extra) {
        // Trace is given the runtime class, so subclasses log under their own name.
        Trace.p(getClass(), "Error:%s", exception);
    }

    @Override
    public void onSuccess(Object object, URSHttp.AsyncCommsBuilder builder, int responseCode, Object extra) {
        Trace.p(getClass(), "Response:%s", object);
    }
}
