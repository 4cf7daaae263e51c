/*
 * Routes JavaScript messages to named BridgeHandler objects and broadcasts events to handlers that
 * opt in. dispatch gets its handler from getHandler, which builds each one by reflection on first
 * use, caches it, and adds it to eventHandlers if isEventHandler accepts it. dispatchEvent
 * therefore reaches only handlers already created. Subclasses supply the registrations, the
 * dispatcher context and the unhandled path.
 */
package com.netease.cloudmusic.core.jsbridge;

import com.netease.cloudmusic.core.container.ContainerHost;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.handler.BridgeHandler;
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseJsBridge {
    /**
     * Handler name to implementation class, filled by registerHandlers; getHandler instantiates
     * from it.
     */
    protected HashMap<String,
            Class<? extends BridgeHandler>> handlerClasses = new HashMap<>();

    private HashMap<String, BridgeHandler> handlerCache = new HashMap<>();

    /**
     * Event name to the handler classes that may receive it.
     */
    protected HashMap<String,
            Class[]> eventParamTypes = new HashMap<>();

    protected ContainerHost provider;

    protected ArrayList<StringPairCallback> eventHandlers = new ArrayList<>();

    /**
     * Registration runs from this constructor, so subclass overrides execute before the subclass's
     * own field initializers and should only fill the maps declared here.
     */
    protected BaseJsBridge() {
        registerHandlers();
        registerParamTypes();
        registerListeners();
    }

    protected void registerParamTypes() {
    }

    protected void registerListeners() {
    }

    public void dispatchEvent(String event, String data) {
        Class<?>[] classes = eventParamTypes.get(event);
        if (classes == null) {
            return;
        }
        int size = eventHandlers.size();
        for (int i = 0; i < size; i++) {
            StringPairCallback eventHandler = eventHandlers.get(i);
            // A handler gets the event only when its runtime class equals one listed for the
            // event; subclasses of a listed class do not match.
            if (matchesParamTypes(eventHandler.getClass(), classes)) {
                eventHandler.accept(event, data);
            }
        }
    }

    //子类重写
    protected abstract boolean isEventHandler(BridgeHandler handler);

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The shallow copy gets its own empty cache and event list, so handlers are rebuilt for it
        // rather than shared; the class maps and provider stay shared.
        BaseJsBridge bridge = (BaseJsBridge) super.clone();
        bridge.handlerCache = new HashMap<>();
        bridge.eventHandlers = new ArrayList<>();
        return bridge;
    }

    boolean matchesParamTypes(Class<?> eventHandler, Class<?>[] classes) {
        for (Class<?> aClass : classes) {
            if (eventHandler == aClass) {
                return true;
            }
        }
        return false;
    }

    public void handle(JsMessage message) {
        dispatch(message, message.getModule());
    }

    public void dispatch(JsMessage message, String target) {
        if (message == null) {
            // A null message becomes an empty JsMessage, so onUnhandled and handlers never receive
            // null.
            message = new JsMessage();
        }
        BridgeHandler handler = getHandler(target);
        // A found handler runs if it supports the provider's container type, or whenever the
        // provider is WEBSOCKET; provider must be set by then.
        if (handler == null || (!handler.supports(provider.getType()) && provider.getType() != ContainerType.WEBSOCKET)) {
            onUnhandled(message);
            return;
        }

        handler.handle(message);
    }

    protected abstract void onUnhandled(JsMessage message);


    public BridgeHandler getHandler(String name) {
        BridgeHandler handler = handlerCache.get(name);
        if (null != handler) {
            return handler;
        } else {
            Class<? extends BridgeHandler> impl = handlerClasses.get(name);
            if (null != impl) {
                try {
                    // A non-static member class needs its enclosing instance as the first
                    // constructor argument, so this bridge is passed ahead of the dispatcher from
                    // createContext.
                    if (impl.isMemberClass() && !Modifier.isStatic(impl.getModifiers())) {
                        Constructor<?> con = impl.getDeclaredConstructor(impl.getEnclosingClass(),
                                JsBridgeDispatcher.class);
                        con.setAccessible(true);
                        handler = (BridgeHandler) con.newInstance(this, createContext());
                    } else {
                        Constructor<?> con = impl.getDeclaredConstructor(JsBridgeDispatcher.class);
                        con.setAccessible(true);
                        handler = (BridgeHandler) con.newInstance(createContext());
                    }
                    // Only handlers that were built are cached; after a reflection failure nothing
                    // is stored, null is returned and the next call tries again.
                    handlerCache.put(name, handler);
                    if (isEventHandler(handler)) {
                        eventHandlers.add((StringPairCallback) handler);
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return handler;
        }
    }

    protected abstract JsBridgeDispatcher createContext();

    public ContainerHost getProvider() {
        return provider;
    }

    protected abstract void registerHandlers();

    public ContainerType getConnectionType() {
        return provider.getType();
    }

    public void release() {
        for (Map.Entry<String, BridgeHandler> entry : handlerCache.entrySet()) {
            entry.getValue().release();
        }
    }
}
