/*
 * Bridges IM traffic between script pages and an ImMessageHandler. dispatch2 records the incoming
 * call and forwards its timestamp and its callback, type and compat fields to the handler. accept
 * then receives named string events and, for "onIMReceived", parses the text as JSON and hands it
 * to the handler along with the recorded call. The two methods share pendingCall, so dispatch2
 * must run before accept, and each new call replaces the one that later messages go to.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb;

import android.text.TextUtils;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;

import org.json.JSONObject;

public class IMJsHandler extends BaseSyncHandler implements StringPairCallback {

    private long requestId = 0L;
    /**
     * Overwritten on every dispatch2, so only the most recent call is kept.
     */
    private JsMessage pendingCall = null;
    private ImMessageHandler dispatcher = new ImMessageHandler();

    public IMJsHandler(JsBridgeDispatcher bridge) {
        super(bridge);
        dispatcher.dispatch = bridge;
    }

    @Override
    public boolean supports(ContainerType type) {
        return type == ContainerType.H5 || type == ContainerType.RN;
    }

    // Delivers a received IM message to the call registered last by handleMessage.
    @Override
    public void accept(String name, String message) {
        if (!TextUtils.equals(name, "onIMReceived")) return;
        JsMessage msg = pendingCall;
        try {
            msg.getObjectId();
            // Text that is not a JSON object throws JSONException here, and the catch turns that
            // into a 400 response for the pending call.
            JSONObject json = new JSONObject(message);
            dispatcher.onImReceived(msg, json);
        } catch (Throwable e) {
            e.printStackTrace();
            bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
        }
    }

    @Override
    public void dispatch2(JsMessage msg) {
        try {
            JSONObject json = msg.getPayload();
            long timestamp = msg.getTimestamp();
            msg.getObjectId();
            requestId = timestamp;
            pendingCall = msg;
            dispatcher.onImMessage(timestamp,
                    json.optString("callback", ""),
                    json.optString("type", ""),
                    json.optBoolean("compat", false)
            );
        } catch (Throwable e) {
            e.printStackTrace();
            bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
        }
    }

}
