package com.sankuai.waimai.router.generated;

import com.netease.cloudmusic.live.ademo.music.panel.c.MusicSelectionGuard;
import com.netease.cloudmusic.live.ademo.music.panel.c.OpenMusicDialogHandler;
import com.netease.cloudmusic.live.ademo.music.panel.c.ReadStoragePermissionHandler;
import com.netease.cloudmusic.live.ademo.music.panel.c.WriteStoragePermissionHandler;
import com.netease.cloudmusic.look.anchor.handler.AnchorLookHandler;
import com.netease.cloudmusic.live.ademo.more.MoreActionHandler;
import com.sankuai.waimai.router.generated.fragment.SoundEffectDialogDialogFragmentHandler;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

import java.util.HashMap;

public class UriAnnotationInit_a84943c96c404bf50f07ef79d0d53635 implements b {

    @Override
    public void init(m registry) {
        // The three trailing classes are passed after the int, in this order, for the registry to
        // apply to this route.
        registry.e("mimolive", "bottom", "/action/bgm", OpenMusicDialogHandler.class,
            3, WriteStoragePermissionHandler.class, ReadStoragePermissionHandler.class, MusicSelectionGuard.class);

        // The dialog handler gets a null map, so the request's query parameters are not copied.
        registry.e("mimolive", "nml", "/soundEffect", new SoundEffectDialogDialogFragmentHandler(null),
            3);

        registry.e("mimolive", "nml", "/look/anchor", AnchorLookHandler.class,
            1);

        registry.e("mimolive", "nml", "/bottom/action/more", MoreActionHandler.class,
            1);

        // Several keys with different declared types; hasMobile uses type 0, unlike the text keys
        // using 8.
        registry.d("mimolive", "nml", "/look/end/viewer", "com.netease.cloudmusic.live.ademo.end.AnchorEndActivity",
            3, new HashMap<String, Integer>() {
            {
                put("extra_end_request", 9);

                put("hasMobile", 0);

                put("extra_end_reason", 8);
            }
        });

        registry.e("mimolive", "nml", "/look/create", "com.netease.cloudmusic.live.ademo.create.LiveCreateActivity",
            1);

    }
}
