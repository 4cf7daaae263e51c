/*
 * Exposes title-bar and page-lifecycle calls to H5 and RN pages through the JS bridge, routing
 * each call to one WebviewPageBridge created in the constructor with the same dispatcher. setUI,
 * setTitle and info reply synchronously inside dispatch2. setTopButton, didAppear and didDisappear
 * only store the incoming call and trigger a UI step. Their reply is sent later from accept, when
 * the matching event name arrives (onButtonClick, onResume or onPause). Any throwable in either
 * phase becomes a failure reply with code 400.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb;

import android.text.TextUtils;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.network.INetworkService;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class WebviewTitleBarJsb extends BaseContainerHandler {
    /**
     * All inner handlers share this field, reading it from their enclosing instance.
     */
    private WebviewPageBridge uiState;

    public WebviewTitleBarJsb(JsBridgeDispatcher bridge) {
        super(bridge);
        // The dispatcher is assigned before any handler can run, so the page bridge uses this
        // container's dispatcher.
        uiState = new WebviewPageBridge();
        uiState.dispatch = bridge;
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
        handlerClasses.put("setUI", SetUiHandler.class);
        handlerClasses.put("setTopButton", ButtonClickHandler.class);
        handlerClasses.put("didDisappear", DisappearHandler.class);
        handlerClasses.put("setTitle", SetTitleHandler.class);
        handlerClasses.put("didAppear", AppearHandler.class);
        handlerClasses.put("info", InfoHandler.class);
    }

    @Override
    protected void registerParamTypes() {
        eventParamTypes.put("onButtonClick", new Class[]{ButtonClickHandler.class});
        eventParamTypes.put("onPause", new Class[]{DisappearHandler.class});
        eventParamTypes.put("onResume", new Class[]{AppearHandler.class});
    }


    /**
     * Replies synchronously with the JSON object from getBarHeights as the response data; the
     * payload is not used.
     */
    public class InfoHandler extends BaseSyncHandler {

        public InfoHandler(JsBridgeDispatcher bridge) {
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
                JSONObject values = uiState.getBarHeights();
                bridge.sendResponse(JsResponse.RpcResponses.okWithData(call, values));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * 调用时只记录请求，收到 onResume 事件后再回复
     */
    public class AppearHandler extends BaseSyncHandler implements StringPairCallback {

        private long requestId = 0L;
        /**
         * Holds the call last received by dispatch2, which accept answers. accept therefore
         * depends on dispatch2 having run first.
         */
        private JsMessage pendingCall = null;

        public AppearHandler(JsBridgeDispatcher bridge) {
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

        /**
         * Returns without replying for any event name other than onResume. On onResume, the stored
         * call gets ok when isFullScreen is true and failure 400 when it is false.
         */
        @Override
        public void accept(String S, String O) {
            if (!TextUtils.equals(S, "onResume")) {
                return;
            }
            JsMessage call = pendingCall;
            try {
                call.getObjectId();
                if (uiState.isFullScreen()) {
                    bridge.sendResponse(JsResponse.RpcResponses.ok(call));
                } else {
                    bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }

        /**
         * Sends no reply on success. The call is stored before enableFullScreen runs, so it is
         * already in place when onResume is handled. Only a throw here sends an immediate failure.
         */
        @Override
        public void dispatch2(JsMessage call) {
            try {
                call.getPayload();
                requestId = call.getTimestamp();
                call.getObjectId();
                this.pendingCall = call;
                uiState.enableFullScreen();
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * Sends the title field to setPageTitle, or the empty string when the field is absent, and
     * then replies ok.
     */
    public class SetTitleHandler extends BaseSyncHandler {

        public SetTitleHandler(JsBridgeDispatcher bridge) {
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
                String title = callParams.optString("title", "");
                uiState.setPageTitle(title);
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * 调用时只记录请求，收到 onPause 事件后再回复
     */
    public class DisappearHandler extends BaseSyncHandler implements StringPairCallback {

        private long requestId = 0L;
        /**
         * The setDidDisappear call waiting for onPause; accept replies to this stored value.
         */
        private JsMessage pendingCall = null;

        public DisappearHandler(JsBridgeDispatcher bridge) {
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

        /**
         * Acts only on onPause. The stored call receives ok if isNavBarHidden returns true and
         * failure 400 otherwise.
         */
        @Override
        public void accept(String S, String O) {
            if (!TextUtils.equals(S, "onPause")) {
                return;
            }

            JsMessage call = pendingCall;
            try {
                call.getObjectId();
                boolean hidden = uiState.isNavBarHidden();
                if (hidden) {
                    bridge.sendResponse(JsResponse.RpcResponses.ok(call));
                } else {
                    bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }

        /**
         * Stores the call and then calls hideNavBar without replying; the reply waits for the
         * onPause event.
         */
        @Override
        public void dispatch2(JsMessage call) {
            try {
                call.getPayload();
                requestId = call.getTimestamp();
                call.getObjectId();
                pendingCall = call;
                uiState.hideNavBar();
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * 设置右上角按钮，点击时通过 onButtonClick 事件回复
     */
    public class ButtonClickHandler extends BaseSyncHandler implements StringPairCallback {

        private long requestId = 0L;
        /**
         * The stored setTopButton call; each onButtonClick event replies on it.
         */
        private JsMessage pendingCall = null;

        public ButtonClickHandler(JsBridgeDispatcher bridge) {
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

        /**
         * Ignores every event name except onButtonClick. The second argument must be JSON object
         * text: it is parsed, passed through echoParams, and the result is sent as data on the
         * stored call. Text that is not a JSON object makes the JSONObject constructor throw,
         * which sends failure 400.
         */
        @Override
        public void accept(String S, String O) {
            if (!TextUtils.equals(S, "onButtonClick")) {
                return;
            }

            JsMessage call = pendingCall;
            try {
                call.getObjectId();
                JSONObject data = new JSONObject(O);
                data = uiState.echoParams(data);
                bridge.sendResponse(JsResponse.RpcResponses.okWithData(call, data));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }


        /**
         * Stores the call first, then decodes rightButtons and passes the list to setRightButtons.
         * On success no reply is sent here.
         */
        @Override
        public void dispatch2(JsMessage call) {
            try {
                JSONObject callParams = call.getPayload();
                requestId = call.getTimestamp();
                call.getObjectId();
                pendingCall = call;
                // The Moshi instance comes from the network service found through ServiceLocator2,
                // so decoding uses that instance's adapters.
                Moshi moshi = ServiceLocator2.get(INetworkService.class).getMoshi();
                // Builds the List<WebviewButton> type, so the adapter decodes a JSON array of
                // button objects into a list.
                Type listMyData = Types.newParameterizedType(List.class, WebviewButton.class);
                JsonAdapter<List<WebviewButton>> adapter = moshi.adapter(listMyData);
                // opt returns the raw value. For a JSONArray, toString gives JSON text that the
                // adapter reads. A missing key gives null, the toString call below then throws,
                // and failure 400 is sent.
                Object b = callParams.opt("rightButtons");
                // 字符串值加上引号，作为 JSON 字符串交给 Moshi 解析
                if (b instanceof String) {
                    b = "\"" + b + "\"";
                }
                List<WebviewButton> buttons = adapter.fromJson(b.toString());
                uiState.setRightButtons(buttons);
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }

    /**
     * Passes the entire payload to sendParamsToPage without reading any field, and then replies
     * ok.
     */
    public class SetUiHandler extends BaseSyncHandler {

        public SetUiHandler(JsBridgeDispatcher bridge) {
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
                uiState.sendParamsToPage(callParams);
                bridge.sendResponse(JsResponse.RpcResponses.ok(call));
            } catch (Throwable ex) {
                ex.printStackTrace();
                bridge.sendResponse(JsResponse.RpcResponses.failure(call, 400));
            }
        }
    }
}
