/*
 * Obtains a RecentGiftPlugin from RecentGiftFactory.create for the fragment and overlay binding
 * and returns it; Dagger's checkNotNull throws a NullPointerException when the factory yields
 * null.
 */
package com.netease.cloudmusic.live.demo.gift;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class RoomStateProvidesFactory {

  public static RecentGiftPlugin provideRoomState(RecentGiftFactory factory,
      Fragment fragment, LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(factory.create(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
