/*
 * Lets H5 and RN pages read and write the system clipboard through two actions, "content" and
 * "setContent". Each action class checks the container type again and answers synchronously with
 * one response. Both work through the application context rather than the activity.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

public class ClipboardHandler extends BaseContainerHandler {
    public ClipboardHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType containerType) {
        // Only H5 and RN containers get this handler; any other container type is refused.
        return containerType == ContainerType.H5 || containerType == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("setContent", SetContentHandler.class);
        handlerClasses.put("content", GetContentHandler.class);
    }

    private static class GetContentHandler extends BaseSyncHandler {
        public GetContentHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(JsMessage message) {
            String value = NeteaseMusicUtils.getClipboardText(AppContext.getContext());
            // A null clipboard text is sent as "", so the script always receives a string under
            // "content".
            bridge.sendResponse(JsResponse.okWithValues(message, "content", value == null ? "" : value));
        }
    }

    private static class SetContentHandler extends BaseSyncHandler {
        public SetContentHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return containerType == ContainerType.H5 || containerType == ContainerType.RN;
        }

        @Override
        public void dispatch2(JsMessage message) {
            // optString yields "" when "content" is absent, so a bare call copies an empty string
            // rather than failing.
            String content = message.getPayload().optString("content");
            NeteaseMusicUtils.copyToClipboard(AppContext.getContext(), content, true);
            // Responds ok as soon as the copy call returns; no result from the clipboard is
            // checked.
            bridge.sendResponse(JsResponse.ok(message));
        }
    }
}
