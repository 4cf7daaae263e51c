package com.netease.cloudmusic.live.demo.room;

import androidx.fragment.app.Fragment;

import g.a.a_2;

public final class RoomFragmentProvider implements a_2 {

    public static Fragment provideFragment(HostBinding module) {
        // A null host fragment from the module fails here with the message.
        return e.a.a_2.c(module.getHost(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
