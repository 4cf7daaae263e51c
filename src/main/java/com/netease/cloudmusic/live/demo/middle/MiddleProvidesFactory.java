/*
 * Returns the UserOnlineListPlugin that FollowButtonFactory.create builds from the fragment and
 * overlay binding; Dagger's checkNotNull rejects a null result with a NullPointerException.
 */
package com.netease.cloudmusic.live.demo.middle;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class MiddleProvidesFactory {

  public static UserOnlineListPlugin provideMiddle(FollowButtonFactory factory,
      Fragment fragment, LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(factory.create(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
