/*
 * Prints a message sent from a web page to logcat under the tag H5Log, then acknowledges it to the
 * page.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;

/**
 * "log.&lt;level&gt;": writes the page's log line to the Android log.
 */
public class ConsoleLogHandler extends AbstractHandler {
    public ConsoleLogHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public void dispatch2(@NonNull JsMessage msg) {
        // Falls back to the whole payload text when the payload has no "message" key.
        String text = msg.getPayload().optString("message", msg.getPayload().toString());
        // Only the "error" type logs at ERROR. Every other type, such as "warn", logs at INFO.
        Log.println("error".equals(msg.getType()) ? Log.ERROR : Log.INFO, "H5Log", text);
        bridge.sendResponse(JsResponse.ok(msg));
    }
}
