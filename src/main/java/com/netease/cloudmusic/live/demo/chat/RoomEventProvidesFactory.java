/*
 * Supplies the GiftChatPresenter that ChatPresenterFactory.createPresenter builds for the fragment
 * and overlay binding; Dagger's checkNotNull turns a null result into a NullPointerException with
 * the given message.
 */
package com.netease.cloudmusic.live.demo.chat;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class RoomEventProvidesFactory {

  public static GiftChatPresenter provideRoomEvent(ChatPresenterFactory factory,
      Fragment fragment, LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(factory.createPresenter(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
