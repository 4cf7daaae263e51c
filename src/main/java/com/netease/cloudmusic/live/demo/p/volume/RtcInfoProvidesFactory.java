package com.netease.cloudmusic.live.demo.p.volume;

import androidx.fragment.app.Fragment;

import g.a.a_2;

public final class RtcInfoProvidesFactory implements a_2 {

  public static VolumeMonitor provideRtcInfo(VolumeMonitorFactory factory, Fragment fragment) {
    return e.a.a_2.c(factory.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
