/*
 * Keeps a separate handler copy per object id, so one page can hold several independent instances
 * of the same bridge object. handle creates a clone on a "new" message, drops it on "destroy", and
 * dispatches each message to the instance stored for its object id; events accepted from native
 * code fan out to all instances. release releases each instance through releaseSelf and clears the
 * map.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class MultiInstanceHandler extends EventHandlerBase implements Cloneable {

    private HashMap<String, MultiInstanceHandler> instances = new HashMap<>();

    public MultiInstanceHandler(JsBridgeDispatcher bridge) {
        super(bridge);
    }

    @Override
    public void handle(JsMessage message) {
        MultiInstanceHandler that = instances.get(message.getObjectId());
        if ("new".equals(message.getType())) {
            if (that != null) {
                // A second "new" for an existing id fails with 400, as does "destroy" for an
                // unknown id; other types for unknown ids are dropped without a response.
                bridge.sendResponse(JsResponse.failure(message, 400));
                return;
            }
            try {
                that = (MultiInstanceHandler) clone();
                instances.put(message.getObjectId(), that);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else if ("destroy".equals(message.getType())) {
            if (that == null) {
                bridge.sendResponse(JsResponse.failure(message, 400));
                return;
            }
            instances.remove(message.getObjectId());
        }
        if (that != null) {
            // A destroy message still reaches the instance after its removal from the map, so it
            // can clean up.
            that.dispatch(message, message.getType());
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        MultiInstanceHandler clone = (MultiInstanceHandler) super.clone();
        // The clone gets fresh maps so it shares no per-instance state with the handler it was
        // copied from.
        clone.instances = new HashMap<>();
        clone.counts = new HashMap<>();
        return clone;
    }

    @Override
    public void accept(String objectId, String payload) {
        for (Map.Entry<String, MultiInstanceHandler> entry : instances.entrySet()) {
            entry.getValue().dispatchEvent(objectId, payload);
        }
    }

    @Override
    public final void release() {
        for (Map.Entry<String, MultiInstanceHandler> entry : instances.entrySet()) {
            entry.getValue().releaseSelf();
        }
        instances.clear();
    }

    protected void releaseSelf() {
        super.release();
    }
}
