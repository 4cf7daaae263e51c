package com.netease.cloudmusic.live.demo.guide;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

/**
 * Provider for the session module; the module must not return null.
 */
public final class SessionModuleFactory implements a_2 {
  public static BottomGuideLayout provideSession(SessionModule module, Fragment fragment, LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(module.provideSession(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
