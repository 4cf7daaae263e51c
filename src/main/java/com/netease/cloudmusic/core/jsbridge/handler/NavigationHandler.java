/*
 * Opens a URL that a web page asks for inside the app, then reports ok or code 400.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.router.IRouter;

/**
 * "router.open": routes the page's "url" through the app router.
 */
public class NavigationHandler extends AbstractHandler {
    public NavigationHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public void dispatch2(@NonNull JsMessage msg) {
        String url = msg.getPayload().optString("url");
        // Answers 400 and opens nothing when the payload has no url (optString gives "") or the
        // bridge has no activity to route from.
        if (url.isEmpty() || bridge.getActivity() == null) {
            bridge.sendResponse(JsResponse.withCode(msg, 400));
            return;
        }
        ServiceLocator2.getService(IRouter.class).routeInternal(bridge.getActivity(), url);
        // The ok response is sent after routeInternal returns, and the routing outcome is not
        // checked.
        bridge.sendResponse(JsResponse.ok(msg));
    }
}
