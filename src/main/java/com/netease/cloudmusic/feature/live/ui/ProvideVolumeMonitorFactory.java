package com.netease.cloudmusic.feature.live.ui;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitor;

import g.a.a_2;

/**
 * Provider that hands back the volume monitor made by the player plugin factory.
 */
public final class ProvideVolumeMonitorFactory implements a_2 {
  public static VolumeMonitor provide(PlayerPluginFactory factory, Fragment fragment) {
    return e.a.a_2.c(factory.createPlayerPlugin(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
