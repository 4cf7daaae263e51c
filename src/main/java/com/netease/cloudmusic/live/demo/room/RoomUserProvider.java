/*
 * Returns the HostBinding's overlay binding and throws NullPointerException with a message when
 * getBinding returns null; RoomFragmentComponent.getUser calls it.
 */
package com.netease.cloudmusic.live.demo.room;

import dagger.internal.Preconditions;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class RoomUserProvider {
    public static LiveRoomOverlayBinding provideUser(HostBinding module) {
        return Preconditions.checkNotNull(module.getBinding(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
