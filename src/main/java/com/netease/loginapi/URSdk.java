/*
 * Registry of product configs keyed by product name, filled through NELoginAPIFactory.createAPI;
 * registering a product again replaces its config. customize builds a request builder for one
 * product, passing a null config when the product was never registered.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK入口: 各产品的配置, 以及按产品定制接口调用
 */
public class URSdk {
    private static final Map<String, NEConfig> CONFIGS = new HashMap<String, NEConfig>();
    private static Context sContext;

    static synchronized void register(Context context, NEConfig config) {
        // A null context leaves the stored one unchanged; the given context itself is kept only
        // when it has no application context.
        if (context != null) {
            sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
        CONFIGS.put(config.getProduct(), config);
    }

    public static Context getContext() {
        return sContext;
    }

    /** 产品的配置; 未创建过该产品时为null */
    public static synchronized NEConfig getConfig(String product) {
        return product == null ? null : CONFIGS.get(product);
    }

    /** 为产品创建接口调用构造器, 结果回调到 callback */
    public static URSAPIBuilder customize(String product, URSAPICallback callback) {
        return new URSAPIBuilder(getConfig(product), callback);
    }
}
