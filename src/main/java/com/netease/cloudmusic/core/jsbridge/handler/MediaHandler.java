/*
 * Routes the "play" action to the same PlayElementHandler class that MediaPlayHandler registers.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;

public class MediaHandler extends EventHandlerBase {
    public MediaHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }


    @Override
    protected void registerHandlers() {
        handlerClasses.put("play", MediaPlayHandler.PlayElementHandler.class);
    }
}
