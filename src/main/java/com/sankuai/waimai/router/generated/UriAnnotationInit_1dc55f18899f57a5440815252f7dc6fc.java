/*
 * Registers a group of live-room routes with the UriAnnotationHandler given to init. Each call
 * pairs a scheme, host and path with a target, followed by an integer and optional extras. A
 * target is either an activity class name string, a handler Class, or a handler instance built
 * here.
 */
package com.sankuai.waimai.router.generated;

import com.netease.cloudmusic.live.demo.dynamicbottom.handler.OpenUrlHandler;
import com.netease.cloudmusic.live.demo.wheel.router.LotteryRouteHandler;
import com.netease.cloudmusic.live.demo.router.RoomActivityHandler;
import com.netease.cloudmusic.live.demo.share.RoomShareRouteHandler;
import com.sankuai.waimai.router.generated.fragment.ProfileFragmentDialogFragmentHandler;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import java.util.HashMap;

public class UriAnnotationInit_1dc55f18899f57a5440815252f7dc6fc implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("mimolive", "nml", "/look/background", "com.netease.cloudmusic.live.demo.background.BackgroundSelectedActivity",
            1);

        // Registered as a single object built here with its own name-to-integer map, instead of as
        // a Class or a class name.
        registry.register("mimolive", "nml", "/live/userinfo", new ProfileFragmentDialogFragmentHandler(new HashMap<String, Integer>() {
            {
                put("userId", 8);
            }
        }),
            3);

        // These double-brace maps are anonymous HashMap subclasses whose initializer adds the
        // entries. Each one keeps a reference to this init object.
        registry.register("mimolive", "nml", "/look/end/anchor", "com.netease.cloudmusic.live.demo.end.ui.ViewerEndActivity",
            3, new HashMap<String, Integer>() {
            {
                put("extra_end_request", 9);
            }
        });

        registry.register("mimolive", "nml", "/look/end/forbid", "com.netease.cloudmusic.live.demo.end.ForbidEndActivity",
            3, new HashMap<String, Integer>() {
            {
                put("extra_end_title", 8);

                put("extra_end_reason", 8);
            }
        });

        // Uses host bottom, unlike the nml routes around it, so a URI must carry that host to
        // match this path.
        registry.register("mimolive", "bottom", "/action/h5", OpenUrlHandler.class,
            1);

        registry.register("mimolive", "nml", "/bottom/lottery", LotteryRouteHandler.class,
            3);

        registry.register("mimolive", "nml", "/share/pannel", RoomShareRouteHandler.class,
            3);

        registry.register("mimolive", "nml", "/viewer", RoomActivityHandler.class,
            1);

    }
}
