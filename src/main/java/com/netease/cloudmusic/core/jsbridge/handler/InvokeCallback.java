/*
 * Kotlin one-argument function that passes its String result, with the captured payload and
 * message, to DeviceInfoHandler.onOaidResult and returns null; any non-String argument throws
 * ClassCastException.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.jsbridge.message.JsMessage;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class InvokeCallback implements Function1 {
    public final DeviceHandler.DeviceInfoHandler handler;
    public final JSONObject payload;
    public final JsMessage message;

    public InvokeCallback(DeviceHandler.DeviceInfoHandler handler, JSONObject payload, JsMessage message) {
        this.handler = handler;
        this.payload = payload;
        this.message = message;
    }

    @Override
    public final Object invoke(Object obj) {
        this.handler.onOaidResult(this.payload, this.message, (String) obj);
        return null;
    }
}
