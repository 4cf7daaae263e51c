/*
 * Answers the status bar info call with the activity's status bar height and the static
 * navBarHeight, and adds React Native to the supported containers. navBarHeight is a public static
 * read at call time and is 0 until assigned.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.utils.DeviceUtils2;

import org.json.JSONObject;

public class StatusBarHandler extends EventHandlerBase {

    public static int navBarHeight;

    public StatusBarHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public boolean supports(ContainerType containerType) {
        return super.supports(containerType) || containerType == ContainerType.RN;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("info", StatusBarInfo.class);
    }

    public static class StatusBarInfo extends AbstractHandler {

        public StatusBarInfo(JsBridgeDispatcher bridge) {
            super(bridge);
        }

        @Override
        public boolean supports(ContainerType containerType) {
            return super.supports(containerType) || containerType == ContainerType.RN;
        }

        @Override
        public void execute2(JSONObject params, long msgId, String type) {
            int statusBarHeight = DeviceUtils2.getStatusBarHeight(bridge.getActivity());
            // The reply is built with single-quoted keys, e.g. {'code':200, 'statusBarHeight':63,
            // 'navBarHeight':0}.
            bridge.sendJsonCallback(String.format("{'code':%d, 'statusBarHeight':%d, 'navBarHeight':%d}", 200, statusBarHeight, navBarHeight), msgId, type);
        }
    }

}
