/*
 * Registers three gift panel paths, /gift, /gift/gift and /gift/backpack, all to
 * GiftPanelRouteHandler. That one class receives each of them, and any difference between them is
 * up to it.
 */
package com.sankuai.waimai.router.generated;

import com.netease.lookabroad.gift.GiftPanelRouteHandler;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_d1d75b6c6064c680abc14498d4dddbf implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("mimolive", "nml", "/gift", GiftPanelRouteHandler.class,
            1);

        registry.register("mimolive", "nml", "/gift/gift", GiftPanelRouteHandler.class,
            1);

        registry.register("mimolive", "nml", "/gift/backpack", GiftPanelRouteHandler.class,
            1);

    }
}
