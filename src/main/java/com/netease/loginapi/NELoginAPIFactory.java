/*
 * Called once per product: records the application context in both SdkInstance and URSdk, then
 * registers the config under its product name.
 */
package com.netease.loginapi;

import android.content.Context;

/**
 * 创建SDK: 登记应用Context和产品配置
 */
public class NELoginAPIFactory {
    public static void createAPI(Context context, NEConfig config) {
        SdkInstance.setAppContext(context);
        URSdk.register(context, config);
    }
}
