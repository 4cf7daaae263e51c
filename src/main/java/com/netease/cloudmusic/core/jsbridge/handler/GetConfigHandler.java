/*
 * Reads one value from the custom config service for a web page and returns it in the response
 * under "value".
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.icustomconfig.ICustomConfig;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;

/**
 * "customConfig.get": answers the app custom config value under the page's "key".
 */
public class GetConfigHandler extends AbstractHandler {
    public GetConfigHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public void dispatch2(@NonNull JsMessage msg) {
        // If the payload has no "key", optString yields "" and that empty key is still looked up.
        // The null first argument is passed through as is.
        Object value = ServiceLocator2.getService(ICustomConfig.class)
                .getMainAppCustomConfig(null, msg.getPayload().optString("key"));
        bridge.sendResponse(JsResponse.okWithValues(msg, "value", value));
    }
}
