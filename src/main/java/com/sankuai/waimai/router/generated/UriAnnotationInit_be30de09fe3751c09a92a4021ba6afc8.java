package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.main.TabRouteHandler;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

import java.util.HashMap;

public class UriAnnotationInit_be30de09fe3751c09a92a4021ba6afc8 implements b {

    @Override
    public void init(m registry) {
        // EXTERNAL_URI_REQUEST is declared with type 10, which no other key in these registrations
        // shares except where the same key appears again.
        registry.d("mimolive", "nml", "/loading/main", "com.netease.lookabroad.app.LoadingActivity",
            1, new HashMap<String, Integer>() {
            {
                put("EXTERNAL_URI_REQUEST", 10);
            }
        });

        registry.d("mimolive", "nml", "/local/home", "com.netease.lookabroad.main.MainActivity",
            3, new HashMap<String, Integer>() {
            {
                put("tab_id", 8);

                // tab_index and user_enter_type share type 3, while tab_id uses 8.
                put("tab_index", 3);

                put("EXTERNAL_URI_REQUEST", 10);

                put("user_enter_type", 3);
            }
        });

        // Four paths register the same handler class; it must distinguish them by the request
        // path.
        registry.e("mimolive", "nml", "/home/feed", TabRouteHandler.class,
            1);

        registry.e("mimolive", "nml", "/home/like", TabRouteHandler.class,
            1);

        registry.e("mimolive", "nml", "/home/profile", TabRouteHandler.class,
            1);

        registry.e("mimolive", "nml", "/home/message", TabRouteHandler.class,
            1);

    }
}
