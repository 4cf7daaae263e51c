/*
 * Registers live-room routes for music, sound effects, anchor views, the more-actions menu, the
 * end screen and stream creation. Targets are mixed: handler classes, a handler instance built
 * here, and activity class names, some with a map of query parameter names to integers.
 */
package com.sankuai.waimai.router.generated;

import com.netease.cloudmusic.live.ademo.music.panel.c.MusicSelectionGuard;
import com.netease.cloudmusic.live.ademo.music.panel.c.OpenMusicDialogHandler;
import com.netease.cloudmusic.live.ademo.music.panel.c.ReadStoragePermissionHandler;
import com.netease.cloudmusic.live.ademo.music.panel.c.WriteStoragePermissionHandler;
import com.netease.cloudmusic.live.router.AnchorLookHandler;
import com.netease.cloudmusic.live.ademo.more.MoreActionHandler;
import com.sankuai.waimai.router.generated.fragment.SoundEffectDialogDialogFragmentHandler;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import java.util.HashMap;

public class UriAnnotationInit_a84943c96c404bf50f07ef79d0d53635 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        // Three further classes follow the integer and are passed to register in this order. This
        // is the only route in this group with such extra arguments and the only one under host
        // bottom.
        registry.register("mimolive", "bottom", "/action/bgm", OpenMusicDialogHandler.class,
            3, WriteStoragePermissionHandler.class, ReadStoragePermissionHandler.class, MusicSelectionGuard.class);

        registry.register("mimolive", "nml", "/soundEffect", new SoundEffectDialogDialogFragmentHandler(null),
            3);

        registry.register("mimolive", "nml", "/look/anchor", AnchorLookHandler.class,
            1);

        registry.register("mimolive", "nml", "/bottom/action/more", MoreActionHandler.class,
            1);

        // Three names are listed, each with its own integer; query parameters not in this map get
        // no entry.
        registry.register("mimolive", "nml", "/look/end/viewer", "com.netease.cloudmusic.live.ademo.end.AnchorEndActivity",
            3, new HashMap<String, Integer>() {
            {
                put("extra_end_request", 9);

                put("hasMobile", 0);

                put("extra_end_reason", 8);
            }
        });

        registry.register("mimolive", "nml", "/look/create", "com.netease.cloudmusic.live.ademo.create.LiveCreateActivity",
            1);

    }
}
