/*
 * Creates the notice queue from its factory, the fragment and the overlay binding, and fails at
 * once with the given message if the factory returns null.
 */
package com.netease.cloudmusic.live.demo.notice;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class ControllerFactory {
  public static PriorNoticeQueue provideNoticeQueue(NoticeControllerFactory factory,
      Fragment fragment, LiveRoomOverlayBinding user) {
    return Preconditions.checkNotNull(factory.create(fragment, user), "Cannot return null from a non-@Nullable @Provides method");
  }
}
