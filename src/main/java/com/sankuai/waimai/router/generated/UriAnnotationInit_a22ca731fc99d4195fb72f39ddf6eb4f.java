/*
 * Registers common routes under mimolive and nml. These are a web view handler class for /openurl,
 * plus activities named by class string for a dialog wrapper and two image browsers.
 */
package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.appcommon.webview.router.WebViewRouteHandler;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import java.util.HashMap;

public class UriAnnotationInit_a22ca731fc99d4195fb72f39ddf6eb4f implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("mimolive", "nml", "/openurl", WebViewRouteHandler.class,
            1);

        // Only PARAM_REDIRECT is listed in this map, paired with the integer 8; other query
        // parameters have no entry here.
        registry.register("mimolive", "nml", "/local/dialog", "com.netease.lookabroad.appcommon.dialog.DialogWrapperActivity",
            3, new HashMap<String, Integer>() {
            {
                put("PARAM_REDIRECT", 8);
            }
        });

        registry.register("mimolive", "nml", "/common/image/browser", "com.netease.lookabroad.appcommon.browser.CommonImageBrowser",
            3);

        registry.register("mimolive", "nml", "/commonindex/browser", "com.netease.lookabroad.appcommon.browser.CommonIndexTitleImageBrowser",
            3);

    }
}
