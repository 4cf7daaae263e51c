/*
 * Forwards a web page's tracing event to the statistic service and acknowledges it.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.statistic.IStatistic;

/**
 * "eventTracing.&lt;action&gt;": logs the page's tracing event under the action name.
 */
public class LogHandler extends AbstractHandler {
    public LogHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public void dispatch2(@NonNull JsMessage msg) {
        // The payload is turned into text and re-parsed with fastjson, because logJSON takes a
        // fastjson object. The message type serves as the event id.
        ServiceLocator2.getService(IStatistic.class).logJSON(msg.getType(),
                com.alibaba.fastjson.JSON.parseObject(msg.getPayload().toString()));
        bridge.sendResponse(JsResponse.ok(msg));
    }
}
