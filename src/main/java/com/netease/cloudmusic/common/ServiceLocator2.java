/*
 * Process-wide registry that hands out service objects by Class or by name. Class lookups read
 * services, which register or registerService fill. Name lookups first read namedServices and,
 * when that misses, turn a fixed set of names into a Class lookup. A service must be registered
 * before it is asked for: a miss returns null, and a Class lookup also logs an error. All typed
 * name lookups funnel into getServiceByNameTyped and then getServiceByName.
 */
package com.netease.cloudmusic.common;

import android.util.Log;

import com.netease.cloudmusic.service.IPlayliveService;
import com.netease.cloudmusic.service.callback.ActionHandler;
import com.netease.cloudmusic.service.callback.AnimatableCallbacks;
import com.netease.cloudmusic.service.callback.CallbackMarker;
import com.netease.cloudmusic.service.callback.ConfigMarker;
import com.netease.cloudmusic.service.callback.DeprecatedMarker;
import com.netease.cloudmusic.service.callback.Dispatcher;
import com.netease.cloudmusic.service.callback.EventListener2;
import com.netease.cloudmusic.service.callback.KeyProvider;
import com.netease.cloudmusic.service.callback.ResultMarker;
import com.netease.cloudmusic.service.callback.SessionMarker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator2 {
    private static Map<Class, Object> services = new ConcurrentHashMap();;
    private static Map<String, Object> namedServices = new HashMap<>();;

    @Deprecated
    public static <T> T getServiceByNameTyped(String name, Class<T> clazz) {
        // The cast is unchecked and clazz is never consulted, so a wrong type surfaces as
        // ClassCastException only where the caller uses the result.
        return (T) getServiceByName(name);
    }

    @Deprecated
    public static Object getServiceByName(String name) {
        // A name registered directly wins over the built-in alias: registering an object under
        // "share" makes this return it instead of the ResultMarker service.
        Object namedService = namedServices.get(name);
        if (namedService != null) {
            return namedService;
        }

        // A null name passes the map lookup but then throws NullPointerException here, because
        // switching on a null String does.
        switch (name) {
            case "share":
                return getService(ResultMarker.class);
            case "statistic":
                return getService(Dispatcher.class);
            case "ad":
                return getService(CallbackMarker.class);
            case "network":
                return getService(DeprecatedMarker.class);
            case "abtest":
                return getService(KeyProvider.class);
            case "theme":
                return getService(ConfigMarker.class);
            case "antiSpam":
                return getService(EventListener2.class);
            case "image":
                return getService(AnimatableCallbacks.class);
            case "playlive":
                return getService(IPlayliveService.class);
            case "redirect":
                return getService(SessionMarker.class);
            case "compatInvoke":
                return getService(ActionHandler.class);
        }
        // Unknown names reach this line with namedService still null, so they return null.
        return namedService;
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        T t = (T) services.get(clazz);

        // A miss logs the requested class and the current process name, then still returns null.
        if (t == null) {
            Log.e("servicefacade", "impl is null. clazz = " + clazz.getCanonicalName()
                    + " process = " + AppContext.getInstance().getProcessName());
        }
        return t;
    }

    public static <T> T get(Class<T> clazz) {
        return getService(clazz);
    }

    @Deprecated
    public static <T> T getServiceByName(String name, Class<T> clazz) {
        return getServiceByNameTyped(name, clazz);
    }

    @Deprecated
    public static <T> T getNamed(String name, Class<T> clazz) {
        return getServiceByNameTyped(name, clazz);
    }

    @Deprecated
    public static <T> T getNamedService(String name, Class<T> clazz) {
        return getServiceByNameTyped(name, clazz);
    }

    public static <T> T getService(String name, Class<T> clazz) {
        return getServiceByNameTyped(name, clazz);
    }

    public static void register(Class clazz, Object impl) {
        registerService(clazz, impl);
    }

    @Deprecated
    public static void register(String name, Object impl) {
        registerServiceByName(name, impl);
    }

    public static synchronized void registerService(Class clazz, Object impl) {
        // A null class or implementation is ignored; registering a class again replaces the
        // earlier object.
        if (impl == null || clazz == null) {
            return;
        }
        services.put(clazz, impl);
    }

    @Deprecated
    public static void registerServiceByName(String name, Object impl) {
        // Storing null for a name lets getServiceByName fall through to its alias switch.
        namedServices.put(name, impl);
    }
}
