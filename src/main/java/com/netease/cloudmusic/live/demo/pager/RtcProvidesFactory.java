package com.netease.cloudmusic.live.demo.pager;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class RtcProvidesFactory implements a_2 {

  public static LivePagerAdapter provideRtc(PagerFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(factory.createPager(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
