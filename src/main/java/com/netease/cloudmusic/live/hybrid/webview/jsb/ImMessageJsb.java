/*
 * Accepts only the H5 and RN container types, and routes both the immsg call and the onIMReceived
 * event to the same IMJsHandler class.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler;

/**
 * 注册 immsg 处理器及 onIMReceived 回调
 */
public class ImMessageJsb extends BaseContainerHandler {

    public ImMessageJsb(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType other) {
        // A null container type or any other value yields false.
        boolean support = false;
        if (other == ContainerType.H5 || other == ContainerType.RN) {
            support = true;
        }
        return support;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("immsg", IMJsHandler.class);
    }

    @Override
    protected void registerParamTypes() {
        // The event name maps to a one-element class array that holds IMJsHandler.
        eventParamTypes.put("onIMReceived", new Class[]{IMJsHandler.class});
    }
}
