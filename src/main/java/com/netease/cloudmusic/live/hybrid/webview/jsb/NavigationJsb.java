/*
 * Exposes page-navigation calls to H5 and RN pages through the JS bridge. registerHandlers binds
 * seven message names to inner handler classes, and each handler's dispatch2 forwards the call to
 * one shared WebviewRouteHandler. That route handler is created in the constructor and given this
 * container's dispatcher. Every handler replies synchronously: ok after the navigation step
 * returns, or failure with code 400 if reading the payload or the step itself throws. No event
 * types are registered, so nothing here replies later.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;

import org.json.JSONObject;

public class NavigationJsb extends BaseContainerHandler {

    /**
     * All inner handlers share this field. Because they are non-static inner classes, each one
     * reads it from its enclosing NavigationJsb instance.
     */
    private WebviewRouteHandler navigationState;

    public NavigationJsb(JsBridgeDispatcher bridge) {
        super(bridge);
        // The dispatcher is set right after creation, so the route handler holds the same
        // dispatcher as this container before any handler can call into it.
        navigationState = new WebviewRouteHandler();
        navigationState.dispatch = bridge;
    }

    @Override
    public boolean supports(ContainerType other) {
        boolean support = false;
        if (other == ContainerType.H5 || other == ContainerType.RN) {
            support = true;
        }
        return support;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("openURL", OpenUrlHandler.class);
        handlerClasses.put("pop", PopHandler.class);
        handlerClasses.put("openKey", OpenKeyHandler.class);
        handlerClasses.put("goBack", GoBackHandler.class);
        handlerClasses.put("back", BackHandler.class);
        handlerClasses.put("finish", FinishHandler.class);
        handlerClasses.put("disableGestureBack", DisableGestureBackHandler.class);
    }

    @Override
    protected void registerParamTypes() {
    }

    /**
     * Reads the disableGestureBack flag and passes it to the route handler's setTitleBarVisible.
     */
    public class DisableGestureBackHandler extends BaseSyncHandler {
        public DisableGestureBackHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType other) {
            boolean support = false;
            if (other == ContainerType.H5 || other == ContainerType.RN) {
                support = true;
            }
            return support;
        }

        @Override
        public void dispatch2(JsMessage call) {
            try {
                JSONObject callParams = call.getPayload();
                // The timestamp and object id are read and discarded; neither affects the reply.
                // The same holds in every handler below.
                call.getTimestamp();
                call.getObjectId();
                // A missing key gives false. For example, payload {} passes false, and
                // {"disableGestureBack":true} passes true.
                boolean disable = callParams.optBoolean("disableGestureBack", false);
                navigationState.setTitleBarVisible(disable);
                // Sent only after setTitleBarVisible returns normally. If it throws, the catch
                // replies failure instead, so a call never gets both replies.
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * Does not use the payload content; it asks the route handler to dismissPage and then replies
     * ok.
     */
    public class FinishHandler extends BaseSyncHandler {

        public FinishHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType other) {
            boolean support = false;
            if (other == ContainerType.H5 || other == ContainerType.RN) {
                support = true;
            }
            return support;
        }

        @Override
        public void dispatch2(JsMessage call) {
            try {
                call.getPayload();
                call.getTimestamp();
                call.getObjectId();
                navigationState.dismissPage();
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }


    /**
     * Maps the back message to closePage; the payload content is not used.
     */
    public class BackHandler extends BaseSyncHandler {

        public BackHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType other) {
            boolean support = false;
            if (other == ContainerType.H5 || other == ContainerType.RN) {
                support = true;
            }
            return support;
        }

        @Override
        public void dispatch2(JsMessage call) {
            try {
                call.getPayload();
                call.getTimestamp();
                call.getObjectId();
                navigationState.closePage();
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * Maps goBack to exitPage, which is separate from the back message that BackHandler serves.
     */
    public class GoBackHandler extends BaseSyncHandler {

        public GoBackHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType other) {
            boolean support = false;
            if (other == ContainerType.H5 || other == ContainerType.RN) {
                support = true;
            }
            return support;
        }

        @Override
        public void dispatch2(JsMessage call) {
            try {
                call.getPayload();
                call.getTimestamp();
                call.getObjectId();
                navigationState.exitPage();
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * Passes both the extracted key and the whole payload to openConfiguredUrl, so any extra
     * payload fields reach the route handler unchanged.
     */
    public class OpenKeyHandler extends BaseSyncHandler {

        public OpenKeyHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType other) {
            boolean support = false;
            if (other == ContainerType.H5 || other == ContainerType.RN) {
                support = true;
            }
            return support;
        }

        @Override
        public void dispatch2(JsMessage call) {
            try {
                JSONObject callParams = call.getPayload();
                call.getTimestamp();
                call.getObjectId();
                // A missing key becomes the empty string rather than null; for example, payload {}
                // yields "".
                String key = callParams.optString("key", "");

                navigationState.openConfiguredUrl(callParams, key);
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * Maps pop to closeWindow; the payload content is not used.
     */
    public class PopHandler extends BaseSyncHandler {

        public PopHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType other) {
            boolean support = false;
            if (other == ContainerType.H5 || other == ContainerType.RN) {
                support = true;
            }
            return support;
        }

        @Override
        public void dispatch2(JsMessage call) {
            try {
                call.getPayload();
                call.getTimestamp();
                call.getObjectId();
                navigationState.closeWindow();
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    public class OpenUrlHandler extends BaseSyncHandler {

        public OpenUrlHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType other) {
            boolean support = false;
            if (other == ContainerType.H5 || other == ContainerType.RN) {
                support = true;
            }
            return support;
        }

        @Override
        public void dispatch2(JsMessage call) {
            try {
                JSONObject callParams = call.getPayload();
                call.getTimestamp();
                call.getObjectId();
                // Forwards the url field to openUrl, or the empty string when the field is
                // missing. This handler does no other check on the value.
                String url = callParams.optString("url", "");
                navigationState.openUrl(url);
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }
}
