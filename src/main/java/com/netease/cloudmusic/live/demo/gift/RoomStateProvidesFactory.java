package com.netease.cloudmusic.live.demo.gift;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class RoomStateProvidesFactory implements a_2 {

  public static RecentGiftPlugin provideRoomState(RecentGiftFactory factory,
      Fragment fragment, LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(factory.create(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
