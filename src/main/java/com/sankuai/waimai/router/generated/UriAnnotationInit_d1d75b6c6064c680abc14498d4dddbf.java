package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.gift.GiftPanelRouteHandler;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

public class UriAnnotationInit_d1d75b6c6064c680abc14498d4dddbf implements b {

    @Override
    public void init(m registry) {
        // Three paths share one handler class, which must branch on the path to pick the panel.
        registry.e("mimolive", "nml", "/gift", GiftPanelRouteHandler.class,
            1);

        registry.e("mimolive", "nml", "/gift/gift", GiftPanelRouteHandler.class,
            1);

        registry.e("mimolive", "nml", "/gift/backpack", GiftPanelRouteHandler.class,
            1);

    }
}
