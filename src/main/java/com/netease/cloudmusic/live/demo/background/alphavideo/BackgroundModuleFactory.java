package com.netease.cloudmusic.live.demo.background.alphavideo;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

public final class BackgroundModuleFactory implements a_2 {
  public static PagedVideoPlugin provide(AlphaVideoFactory instance, Fragment arg1,
      LiveRoomOverlayBinding arg2) {
    // Same null guard as the presenter provider: a null plugin from the factory raises the
    // provides-method error instead of being injected.
    return e.a.a_2.c(instance.create(arg1, arg2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
