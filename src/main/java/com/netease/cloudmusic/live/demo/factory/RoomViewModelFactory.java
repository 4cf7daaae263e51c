package com.netease.cloudmusic.live.demo.factory;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

/**
 * Provider for the chat plugin; a null result from the provider is rejected with the given
 * message.
 */
public final class RoomViewModelFactory implements a_2 {
    public static ChatPlugin provideRoom(RoomViewModelProvider provider, Fragment fragment, LiveRoomOverlayBinding binding) {
        return e.a.a_2.c(provider.provideRoom(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
    }
}
