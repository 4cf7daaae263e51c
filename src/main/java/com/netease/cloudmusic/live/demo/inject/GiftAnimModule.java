/*
 * Provider method that asks PendantFactory for a PendantController bound to a fragment and its
 * overlay binding. If the factory returns null, it throws a NullPointerException with the given
 * message.
 */
package com.netease.cloudmusic.live.demo.inject;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;
import com.netease.cloudmusic.live.demo.inject.gift.PendantController;

public final class GiftAnimModule {

    public static PendantController providePendantController(PendantFactory factory, Fragment fragment, LiveRoomOverlayBinding binding) {
        return Preconditions.checkNotNull(factory.createController(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
    }

}
