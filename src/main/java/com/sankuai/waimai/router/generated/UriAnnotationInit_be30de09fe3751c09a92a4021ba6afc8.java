/*
 * Registers the loading and main screens by activity class name, each with a name-to-integer map
 * that includes EXTERNAL_URI_REQUEST. It also registers four home tab paths that all go to
 * TabRouteHandler.
 */
package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.main.TabRouteHandler;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import java.util.HashMap;

public class UriAnnotationInit_be30de09fe3751c09a92a4021ba6afc8 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("mimolive", "nml", "/loading/main", "com.netease.lookabroad.app.LoadingActivity",
            1, new HashMap<String, Integer>() {
            {
                put("EXTERNAL_URI_REQUEST", 10);
            }
        });

        // Four parameter names are mapped; tab_index and user_enter_type share one integer, and
        // tab_id has another.
        registry.register("mimolive", "nml", "/local/home", "com.netease.lookabroad.main.MainActivity",
            3, new HashMap<String, Integer>() {
            {
                put("tab_id", 8);

                put("tab_index", 3);

                put("EXTERNAL_URI_REQUEST", 10);

                put("user_enter_type", 3);
            }
        });

        // The same handler class is registered for four paths, so any per-tab behavior is up to
        // TabRouteHandler.
        registry.register("mimolive", "nml", "/home/feed", TabRouteHandler.class,
            1);

        registry.register("mimolive", "nml", "/home/like", TabRouteHandler.class,
            1);

        registry.register("mimolive", "nml", "/home/profile", TabRouteHandler.class,
            1);

        registry.register("mimolive", "nml", "/home/message", TabRouteHandler.class,
            1);

    }
}
