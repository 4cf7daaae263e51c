/*
 * Base bridge module that keeps a per-event listener count for web pages and answers three
 * listener calls. Adding a listener raises the count for the message's event name, removing one
 * lowers it, and an "_event" call echoes the payload back only while that count is above zero.
 * Incoming messages pass through handle into the inherited dispatch, and unmatched messages get a
 * 404 response. Native events arriving through accept go on to dispatchEvent, and targets that
 * implement StringPairCallback count as event handlers.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.text.TextUtils;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.BaseJsBridge;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;

import java.util.HashMap;

/**
 * Subclasses inherit the count map and the 404 fallback, but a registerHandlers override replaces
 * the three listener entries unless it calls super.
 */
public abstract class EventHandlerBase extends BaseJsBridge implements BridgeHandler, StringPairCallback {
    protected JsBridgeDispatcher bridge;

    public EventHandlerBase(JsBridgeDispatcher bridge) {
        this.bridge = bridge;
        // Copies the dispatcher's provider into the inherited field at construction, so a later
        // replacement of the dispatcher's provider is not picked up here.
        this.provider = bridge.getProvider();
    }

    // Number of registered listeners per event name
    protected HashMap<String, Integer> counts = new HashMap<>();

    protected boolean hasCount(String event) {
        // A null or empty event name, or a name never counted, yields 0 and so false.
        final int count = !TextUtils.isEmpty(event) && counts.get(event) != null ? counts.get(event) : 0;
        return count > 0;
    }

    private void incrementCount(JsMessage message) {
        if (!TextUtils.isEmpty(message.getEvent())) {
            // A first add for an event starts from 0, so "scroll" added twice maps to 2.
            int count = counts.get(message.getEvent()) == null ? 0 : counts.get(message.getEvent());
            counts.put(message.getEvent(), count + 1);
        }
    }

    protected void decrementCount(JsMessage message) {
        if (!TextUtils.isEmpty(message.getEvent())) {
            int count = counts.get(message.getEvent()) == null ? 0 : counts.get(message.getEvent());

            // Floored at zero: removing an event never added, or removing it more often than it
            // was added, leaves the count unchanged rather than negative; for example 1 becomes 0,
            // then 0 stays 0.
            if (count > 0) {
                counts.put(message.getEvent(), count - 1);
            }
        }
    }

    @Override
    public boolean supports(ContainerType type) {
        // The module itself accepts only H5 containers, even though its inner handlers report H5,
        // RN and Flutter support.
        return (type == ContainerType.H5);
    }

    @Override
    public void handle(JsMessage message) {
        // The message type is passed as the routing key to the inherited dispatch.
        dispatch(message, message.getType());
    }

    @Override
    public void accept(String name, String params) {
        // A native event routed to this module goes on to its own handlers registered for it.
        dispatchEvent(name, params);
    }

    @Override
    protected JsBridgeDispatcher createContext() {
        // The context handed out is the dispatcher given to the constructor, not a new one.
        return bridge;
    }

    @Override
    protected void registerHandlers() {
        handlerClasses.put("_addEventListener", AddListenerHandler.class);
        handlerClasses.put("_removeEventListener", RemoveListenerHandler.class);
        handlerClasses.put("_event", EventDispatchHandler.class);
    }

    @Override
    protected boolean isEventHandler(BridgeHandler target) {
        // Only targets that can receive name/params pairs through accept are treated as event
        // handlers.
        return target instanceof StringPairCallback;
    }

    @Override
    protected void onUnhandled(JsMessage target) {
        bridge.sendResponse(JsResponse.withCode(target, 404));
    }

    /**
     * Non-static inner class so it can update the enclosing module's counts; it replies ok even
     * when the event name was empty and nothing was counted.
     */
    public class AddListenerHandler extends BaseSyncHandler {
        public AddListenerHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public boolean supports(ContainerType type) {
            return (type == ContainerType.H5 ||
                    type == ContainerType.RN ||
                    type == ContainerType.FLUTTER);
        }

        @Override
        public void dispatch2(JsMessage request) {
            incrementCount(request);
            bridge.sendResponse(JsResponse.ok(request));
        }
    }

    public class RemoveListenerHandler extends BaseSyncHandler {
        public RemoveListenerHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public boolean supports(ContainerType type) {
            return (type == ContainerType.H5 ||
                    type == ContainerType.RN ||
                    type == ContainerType.FLUTTER);
        }

        @Override
        public void dispatch2(JsMessage request) {
            // Replies ok even when the count was already zero or the name was empty.
            decrementCount(request);
            bridge.sendResponse(JsResponse.ok(request));
        }
    }

    public class EventDispatchHandler extends BaseSyncHandler {

        public EventDispatchHandler(JsBridgeDispatcher dispatcher) {
            super(dispatcher);
        }

        @Override
        public boolean supports(ContainerType type) {
            return (type == ContainerType.H5 ||
                    type == ContainerType.RN ||
                    type == ContainerType.FLUTTER);
        }

        @Override
        public void dispatch2(JsMessage request) {
            // With no listener counted for the event, nothing is sent back.
            if (hasCount(request.getEvent()))
                bridge.sendResponse(JsResponse.okWithData(request, request.getPayload()));
        }
    }
}
