/*
 * Answers the getConfig JS call from H5 and RN pages with the current API domain under the key
 * "domain". registerHandlers maps the method name to the nested handler, and both accept only H5
 * and RN containers.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler;
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.network.NetworkFacade;

/**
 * 向 H5/RN 页面提供当前域名的 JS 接口
 */
public class DomainBridge extends EventHandlerBase {

    public DomainBridge(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType type) {
        return ContainerType.H5 == type || ContainerType.RN == type;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("getConfig", GetDomainHandler.class);
    }

    private static class GetDomainHandler extends AbstractHandler {

        public GetDomainHandler(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType type) {
            return ContainerType.H5 == type || ContainerType.RN == type;
        }

        @Override
        public void dispatch2(@NonNull JsMessage msg) {
            // The domain is read from the network facade's domain config on every call, so a page
            // that asks after a domain switch gets the new API host, not one saved when the bridge
            // was built.
            bridge.sendResponse(JsResponse.okWithValues(msg, "domain", NetworkFacade.getInstance().getDomainConfig().getApiDomain()));
        }
    }
}
