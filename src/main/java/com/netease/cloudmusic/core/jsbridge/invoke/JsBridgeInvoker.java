package com.netease.cloudmusic.core.jsbridge.invoke;

import android.content.Context;

/**
 * 用于JS来调用JsBridge - invoked by JS to query JsBridge
 * <br/>
 * 需要实现端来实现这个接口 - need to be implemented by client
 */
public interface JsBridgeInvoker {

    /**
     * The callback receives the result of handling the given event and its JSON parameters.
     */
    void invoke(Context context, String event, String paramsJson, JsInvokeCallback callback);

    interface JsInvokeCallback {

        void onMessage(String event, String paramsJson, String callback, String data, String error);

        void onError(String event, String paramsJson, String callback);

    }


}
