package com.netease.cloudmusic.live.demo.notice;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class ControllerFactory implements a_2 {
  public static PriorNoticeQueue provideNoticeQueue(NoticeControllerFactory factory,
      Fragment fragment, LiveRoomOverlayBinding user) {
    // The message is raised if the factory yields null, so callers always get a non-null queue.
    return e.a.a_2.c(factory.create(fragment, user), "Cannot return null from a non-@Nullable @Provides method");
  }
}
