/*
 * Exposes page-navigation actions to H5 and RN containers. registerHandlers maps seven action
 * names to inner handler classes. Each one reads the payload, timestamp and object id, calls one
 * method on the shared WebviewRouteBridge, and replies ok, or 400 if anything throws. The inner
 * classes are non-static, so they all reach the single navigator that the constructor links to the
 * bridge.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;

import org.json.JSONObject;

public class NavigationJsHandler extends BaseContainerHandler {

    /**
     * Shared by every inner handler through the enclosing instance.
     */
    private WebviewRouteBridge navigator = new WebviewRouteBridge();

    public NavigationJsHandler(JsBridgeDispatcher bridge) {
        super(bridge);
        // Reads the inherited bridge field that super(bridge) has just set, so the navigator uses
        // the same dispatcher as this container.
        navigator.dispatch = this.bridge;
    }

    @Override
    public boolean supports(ContainerType type) {
        // Any container type other than H5 or RN returns false, so these actions are offered only
        // there.
        return type == ContainerType.H5 || type == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        // Keys are the action names the page sends; "back" and "goBack" are separate entries
        // mapped to different handlers.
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

    public class DisableGestureBackHandler extends BaseSyncHandler {
        public DisableGestureBackHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                // A missing flag is read as false, so a payload of {} passes false to
                // setTitleBarVisibleCopy.
                JSONObject json = msg.getPayload();
                // Timestamp and object id are read and discarded; a throw from any of these
                // getters still ends in the 400 response below.
                msg.getTimestamp();
                msg.getObjectId();

                navigator.setTitleBarVisibleCopy(json.optBoolean("disableGestureBack", false));

                // Sent only after the navigator call returns without throwing.
                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                // Any Throwable, such as a NullPointerException from a null payload, is printed
                // and answered with code 400 instead of ok.
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    public class FinishHandler extends BaseSyncHandler {
        public FinishHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                // The payload is read but unused, because this action takes no arguments.
                msg.getPayload();
                msg.getTimestamp();
                msg.getObjectId();

                navigator.dismissPageCopy();

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    /**
     * Registered under "back"; it has the same shape as the other handlers, with closePageCopy as
     * its navigator call.
     */
    public class BackHandler extends BaseSyncHandler {
        public BackHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                msg.getPayload();
                msg.getTimestamp();
                msg.getObjectId();

                navigator.closePageCopy();

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    public class GoBackHandler extends BaseSyncHandler {
        public GoBackHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                msg.getPayload();
                msg.getTimestamp();
                msg.getObjectId();

                navigator.exitPageCopy();

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    public class OpenKeyHandler extends BaseSyncHandler {
        public OpenKeyHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                JSONObject json = msg.getPayload();
                msg.getTimestamp();
                msg.getObjectId();

                // Passes the whole payload along with its "key" value; with {"key":"k"} the call
                // gets that object and "k", and with no key it gets "".
                navigator.openConfiguredUrlCopy(json, json.optString("key", ""));

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    public class PopHandler extends BaseSyncHandler {
        public PopHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                msg.getPayload();
                msg.getTimestamp();
                msg.getObjectId();

                // "pop" uses closeWindowCopy, while "back" and "goBack" use closePageCopy and
                // exitPageCopy.
                navigator.closeWindowCopy();

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    /**
     * Registered under "openURL"; it forwards only the payload's "url" field.
     */
    public class OpenUrlHandler extends BaseSyncHandler {
        public OpenUrlHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                JSONObject json = msg.getPayload();
                msg.getTimestamp();
                msg.getObjectId();

                // A missing "url" becomes "", which is still passed on, so the navigator gets an
                // empty string rather than null.
                navigator.openUrlCopy(json.optString("url", ""));

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

}
