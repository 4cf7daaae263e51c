package com.netease.cloudmusic.live.demo.end;

import androidx.fragment.app.Fragment;

import g.a.a_2;

public final class FragmentProviderFactory implements a_2 {

    /**
     * Returns the dispatcher created for the fragment; a null result is rejected with the given
     * message.
     */
    public static RoomEndDispatcher provide(RoomEndDispatcherFactory instance, Fragment fragment) {
        return e.a.a_2.c(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
