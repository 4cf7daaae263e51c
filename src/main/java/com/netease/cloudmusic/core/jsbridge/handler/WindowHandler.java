/*
 * Bridge module for a mini-program page's window. "setWindow" parses the payload into a Page and
 * attaches it to the host activity, while "show" and "hide" record a callback that is answered
 * later. Those answers come through accept when the "onResume" or "onPause" event, registered
 * against ShowHandler and HideHandler, reaches the handler, which replies 200 with the seq saved
 * by execute2.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.app.Activity;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.mp.MiniProgramHost;
import com.netease.cloudmusic.core.mp.Page;
import com.netease.cloudmusic.utils.JsonUtils;

import org.json.JSONObject;

public class WindowHandler extends EventHandlerBase {
    public WindowHandler(JsBridgeDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected void registerHandlers() {
        // This override does not call super, so the base listener entries are not registered by
        // it.
        handlerClasses.put("setWindow", SetWindowHandler.class);
        handlerClasses.put("show", ShowHandler.class);
        handlerClasses.put("hide", HideHandler.class);
    }

    @Override
    protected void registerParamTypes() {
        eventParamTypes.put("onResume", new Class[]{ShowHandler.class});
        eventParamTypes.put("onPause", new Class[]{HideHandler.class});
    }


    public static class SetWindowHandler extends AbstractHandler {
        /**
         * Holds the last parsed page; each call overwrites it, and a failed parse leaves it null.
         */
        Page page;

        public SetWindowHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        private boolean parsePage(JSONObject payload) {
            // The whole payload goes through its JSON text into a Page, and a parse failure gives
            // null, which execute2 answers with 400.
            page = JsonUtils.parseJson(Page.class, payload.toString());
            return page != null;
        }

        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            if (!parsePage(payload)) {
                bridge.sendErrorCode(400, seq, callbackId);
                return;
            }

            Activity activity = bridge.getActivity();
            if (activity instanceof MiniProgramHost) {
                ((MiniProgramHost) activity).attachPage(page);
                // Replies 200 once the page is attached; a non-host activity gets 500 and the
                // parsed page goes unused.
                bridge.sendCodeCallback(200, seq, callbackId);
            } else {
                bridge.sendCodeCallback(500, seq, callbackId);
            }
        }
    }

    public static class ShowHandler extends AbstractHandler implements StringPairCallback {
        /**
         * Set by the first show call and never cleared, so each later onResume replies again,
         * using the seq of the most recent call.
         */
        private boolean hasCallback;
        private long callbackSeq;

        public ShowHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public void accept(String name, String params) {
            // Other event names, and events before any show call, are ignored.
            if (name != null && name.equals("onResume") && hasCallback) {
                bridge.sendCodeCallback(200, callbackSeq, null);
            }
        }

        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            // No reply here: the answer waits for the next onResume event.
            callbackSeq = seq;
            hasCallback = true;
        }
    }

    public static class HideHandler extends AbstractHandler implements StringPairCallback {
        private boolean hasCallback;
        private long callbackSeq;

        public HideHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public void accept(String name, String params) {
            // Mirrors ShowHandler for onPause: every pause after the first hide call answers the
            // seq of the latest hide call.
            if (name != null && name.equals("onPause") && hasCallback) {
                bridge.sendCodeCallback(200, callbackSeq, null);
            }
        }

        @Override
        public void execute2(JSONObject payload, long seq, String callbackId) {
            callbackSeq = seq;
            hasCallback = true;
        }
    }
}
