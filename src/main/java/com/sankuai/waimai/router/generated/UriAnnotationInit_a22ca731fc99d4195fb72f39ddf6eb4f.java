package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.appcommon.webview.router.WebViewRouteHandler;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

import java.util.HashMap;

public class UriAnnotationInit_a22ca731fc99d4195fb72f39ddf6eb4f implements b {

    @Override
    public void init(m registry) {
        registry.e("mimolive", "nml", "/openurl", WebViewRouteHandler.class,
            1);

        // PARAM_REDIRECT is declared as type 8, the same type used for the other text extras.
        registry.d("mimolive", "nml", "/local/dialog", "com.netease.lookabroad.appcommon.dialog.DialogWrapperActivity",
            3, new HashMap<String, Integer>() {
            {
                put("PARAM_REDIRECT", 8);
            }
        });

        registry.e("mimolive", "nml", "/common/image/browser", "com.netease.lookabroad.appcommon.browser.CommonImageBrowser",
            3);

        registry.e("mimolive", "nml", "/commonindex/browser", "com.netease.lookabroad.appcommon.browser.CommonIndexTitleImageBrowser",
            3);

    }
}
