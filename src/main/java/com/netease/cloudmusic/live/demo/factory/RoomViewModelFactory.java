/*
 * Supplies the chat panel that RoomDataProvider builds for a fragment and its overlay binding;
 * Dagger's checkNotNull throws a NullPointerException with the given message if the provider
 * returns null.
 */
package com.netease.cloudmusic.live.demo.factory;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class RoomViewModelFactory {
    public static ChatPlugin provideRoom(RoomDataProvider provider, Fragment fragment, LiveRoomOverlayBinding binding) {
        return Preconditions.checkNotNull(provider.createChatPanel(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
    }
}
