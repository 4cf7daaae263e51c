/*
 * Exposes window and popup actions to H5 and RN containers through a shared WebviewUiHandler.
 * registerHandlers maps seven action names to inner handler classes. Each one reads the payload,
 * timestamp and object id, calls one windowController method, and replies ok, or 400 when any step
 * throws. Missing string keys in the payload fall back to "" before they reach the controller.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;

import org.json.JSONObject;

public class WindowJsHandler extends BaseContainerHandler {

    /**
     * Shared by every inner handler through the enclosing instance, and linked to the dispatcher
     * in the constructor.
     */
    private WebviewUiHandler windowController = new WebviewUiHandler();

    public WindowJsHandler(JsBridgeDispatcher bridge) {
        super(bridge);
        // Reads the inherited bridge field that super(bridge) has just set, so the controller uses
        // the same dispatcher as this container.
        windowController.dispatch = this.bridge;
    }

    @Override
    public boolean supports(ContainerType type) {
        // Any container type other than H5 or RN returns false.
        return type == ContainerType.H5 || type == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        // Seven entries; "close" and "closeAll" are separate actions with separate handlers.
        handlerClasses.put("cancel", CancelHandler.class);
        handlerClasses.put("innerback", InnerBackHandler.class);
        handlerClasses.put("inneropenurl", InnerOpenUrlHandler.class);
        handlerClasses.put("bg", WindowBackgroundHandler.class);
        handlerClasses.put("closeAll", CloseAllWindowsHandler.class);
        handlerClasses.put("close", CloseWindowHandler.class);
        handlerClasses.put("open", OpenWindowHandler.class);
    }

    @Override
    protected void registerParamTypes() {
    }

    public class OpenWindowHandler extends BaseSyncHandler {
        public OpenWindowHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                // The whole payload object goes to openPopup, so which keys it uses is decided
                // there.
                JSONObject json = msg.getPayload();
                // Timestamp and object id are read but not used; an exception from either still
                // leads to the 400 reply.
                msg.getTimestamp();
                msg.getObjectId();

                windowController.openPopup(json);

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    public class CloseWindowHandler extends BaseSyncHandler {
        public CloseWindowHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return type == ContainerType.H5 || type == ContainerType.RN;
        }
        @Override
        public void dispatch2(JsMessage msg) {
            try {
                // The payload is read but unused, because closing takes no arguments.
                msg.getPayload();
                msg.getTimestamp();
                msg.getObjectId();

                windowController.dismiss();

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    /**
     * Registered under "closeAll"; its only effect here is the showBottomDialog call below.
     */
    public class CloseAllWindowsHandler extends BaseSyncHandler {
        public CloseAllWindowsHandler(JsBridgeDispatcher bridge) {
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

                // Only the "type" field is forwarded; {"type":"t"} gives "t" and {} gives "".
                windowController.showBottomDialog(json.optString("type", ""));

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    /**
     * Registered under "bg".
     */
    public class WindowBackgroundHandler extends BaseSyncHandler {
        public WindowBackgroundHandler(JsBridgeDispatcher bridge) {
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

                // Both values stay strings here and are passed alpha first, then color;
                // {"color":"c"} calls setBackgroundColorAlpha("", "c").
                windowController.setBackgroundColorAlpha(json.optString("alpha", ""), json.optString("color", ""));

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    public class InnerOpenUrlHandler extends BaseSyncHandler {
        public InnerOpenUrlHandler(JsBridgeDispatcher bridge) {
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

                // The raw "url" string is forwarded unchanged; with no "url" key, openDecodedUrl
                // gets "".
                windowController.openDecodedUrl(json.optString("url", ""));

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    public class InnerBackHandler extends BaseSyncHandler {
        public InnerBackHandler(JsBridgeDispatcher bridge) {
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

                // Takes no arguments; "innerback" only calls hideView before replying.
                windowController.hideView();

                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

    /**
     * Registered under "cancel"; its only effect here is passing "identifier" to setIdentifier.
     */
    public class CancelHandler extends BaseSyncHandler {
        public CancelHandler(JsBridgeDispatcher bridge) {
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

                // Only "identifier" is forwarded; a payload without it passes "" to setIdentifier.
                windowController.setIdentifier(json.optString("identifier", ""));

                // Reached only when every call above returns normally.
                bridge.sendResponse(JsResponse.RpcResponses.ok(msg));
            } catch (Throwable e) {
                // Any Throwable from the getters, the payload lookup or the controller is printed
                // and reported with code 400.
                e.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400));
            }
        }
    }

}
