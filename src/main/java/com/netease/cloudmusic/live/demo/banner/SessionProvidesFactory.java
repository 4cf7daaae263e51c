package com.netease.cloudmusic.live.demo.banner;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class SessionProvidesFactory implements a_2 {

  public static BannerQueue provideSession(BannerFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(factory.createQueue(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
