package com.netease.cloudmusic.live.demo.chat;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class RoomEventProvidesFactory implements a_2 {

  public static GiftChatPresenter provideRoomEvent(ChatPresenterFactory factory,
      Fragment fragment, LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(factory.createPresenter(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
