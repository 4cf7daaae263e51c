/*
 * Fetches the current token from the anti-spam service and returns it to the web page under
 * "token".
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.isecurity.IAntiSpam;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;

/**
 * "security.token": answers the anti-spam token the page sends with its requests.
 */
public class SecurityHandler extends AbstractHandler {
    public SecurityHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public void dispatch2(@NonNull JsMessage msg) {
        // The token is read on each call rather than cached here, so the page gets the service's
        // value at that moment.
        bridge.sendResponse(JsResponse.okWithValues(msg, "token",
                ServiceLocator2.getService(IAntiSpam.class).getToken()));
    }
}
