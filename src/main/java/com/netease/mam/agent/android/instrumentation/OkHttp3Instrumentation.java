/*
 * Replaces OkHttp 3 client construction and newCall call sites. When the agent has started and the
 * config enables event-listener hooking, build reads the builder's current listener factory by
 * reflection. It then installs a MamMuliEventListener built around that factory, unless the
 * factory already yields an agent listener. init routes no-argument client creation through build.
 * newCall tags requests sent through a non-direct proxy with a napm-useproxy header.
 */
package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.http.okhttp3.MamAbstractEventListener;
import com.netease.mam.agent.http.okhttp3.MamMuliEventListener;
import com.netease.mam.agent.http.okhttp3.Okhttp3Interceptor;
import com.netease.mam.agent.http.okhttp3.Okhttp3RedirectNetworkInterceptor;
import com.netease.mam.agent.util.LogUtil;

import java.lang.reflect.Field;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {

    private static Okhttp3Interceptor sOkhttp3Interceptor = new Okhttp3Interceptor();
    private static Okhttp3RedirectNetworkInterceptor sOkhttp3RedirectInterceptor = new Okhttp3RedirectNetworkInterceptor();

    @ReplaceCallSite(isStatic = false)
    public static OkHttpClient build(OkHttpClient.Builder builder) {
        if (!AgentConfig.isStarted()) {
            return builder.build();
        } else {
            if(MamAgent.get().getConfig().isHookEventListener()){
                EventListener.Factory factory = provideEventListener(builder);
                // A factory that already produces a MamAbstractEventListener is skipped, so a
                // builder that already carries the agent listener, for example one derived from an
                // instrumented client, is not wrapped a second time.
                if (isNeedAddEventListener(factory)) {
                    //获取指标
                    EventListener mamListener = new MamMuliEventListener(factory);
                    builder.eventListener(mamListener);
                }
            }
        }

        return builder.build();
    }

    /**
     * Builds a client from a fresh builder so that it passes through {@link #build}.
     *
     * @return the built client
     */
    @ReplaceCallSite
    public static OkHttpClient init() {
        return build(new OkHttpClient.Builder());
    }

    private static boolean isNeedAddEventListener(EventListener.Factory factory) {
        // A missing factory, including the null returned when reflection fails, means the agent
        // listener is installed.
        if (factory == null)
            return true;

        try {
            // The factory is probed with a null call. If that throws, the method returns false and
            // the builder keeps its own listener.
            return !(factory.create(null) instanceof MamAbstractEventListener);
        } catch (Exception e) {
            LogUtil.logError("isNeedAddEventListener: " + e.toString());
        }
        return false;
    }


    @ReplaceCallSite(isStatic = false)
    public static Call newCall(OkHttpClient client, Request request) {
        if (!AgentConfig.isStarted()) {
            return client.newCall(request);
        }

        Proxy proxy = client.proxy();
        if (proxy != null) {
            // Proxy.NO_PROXY denotes a direct connection, so only real proxies mark the request.
            // The request is rebuilt because OkHttp requests are immutable.
            if (!proxy.equals(Proxy.NO_PROXY)) {
                request = request.newBuilder().addHeader("napm-useproxy", "true").build();
            }
        }

        return client.newCall(request);
    }

    private static EventListener.Factory provideEventListener(OkHttpClient.Builder builder) {
        EventListener.Factory factory = null;
        if (builder == null)
            return null;
        try {
            Class c = OkHttpClient.Builder.class;
            // The builder's private field is read by name. If it is absent or unreadable, the
            // error is logged and null is returned.
            Field field = c.getDeclaredField("eventListenerFactory");
            field.setAccessible(true);
            factory = (EventListener.Factory) field.get(builder);
        } catch (NoSuchFieldException e) {
            LogUtil.logError("provideEventListener NoSuchFieldException :" + e.toString());
        } catch (IllegalAccessException e) {
            LogUtil.logError("provideEventListener IllegalAccessException :" + e.toString());
        } catch (Exception e) {
            LogUtil.logError("provideEventListener Exception :" + e.toString());
        }
        return factory;
    }
}
