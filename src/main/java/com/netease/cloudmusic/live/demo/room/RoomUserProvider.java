package com.netease.cloudmusic.live.demo.room;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class RoomUserProvider implements a_2 {
    public static LiveRoomOverlayBinding provideUser(HostBinding module) {
        // A null binding from the module fails here with the message rather than later.
        return e.a.a_2.c(module.getBinding(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
