package com.netease.cloudmusic.core.jsbridge.handler;

import android.app.Activity;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.mp.MiniProgramHost;

import org.json.JSONObject;

public class PageInfoHandler extends EventHandlerBase {
    public PageInfoHandler(JsBridgeDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("info", ProgramInfoHandler.class);
    }

    public static class ProgramInfoHandler extends AbstractHandler {
        public ProgramInfoHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            Activity activity = bridge.getActivity();
            if (activity instanceof MiniProgramHost) {
                MiniProgramHost host = (MiniProgramHost)activity;
                String pageName = host.getPath();
                String appId = host.getAppId();
                // The response is built from a single-quoted format string, and the values go in
                // unescaped. The arguments are passed as appId then pageName, so the 'appId' slot
                // holds the app id and the 'pageName' slot holds the path.
                bridge.sendJsonCallback(String.format("" +
                        "{'code':%d, 'appId':'%s','pageName':'%s','sdkVersion':'%s'}",
                        200, appId, pageName, "0.1.1"), seq, callbackId);
            } else {
                // Pages that are not hosted in a MiniProgramHost get a 400 error.
                bridge.sendErrorCode(400, seq, callbackId);
            }
        }
    }
}
