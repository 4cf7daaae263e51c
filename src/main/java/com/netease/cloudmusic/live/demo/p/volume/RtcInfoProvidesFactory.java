/*
 * Returns the VolumeMonitor that VolumeMonitorFactory.create builds for the fragment; Dagger's
 * checkNotNull rejects a null result.
 */
package com.netease.cloudmusic.live.demo.p.volume;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class RtcInfoProvidesFactory {

  public static VolumeMonitor provideRtcInfo(VolumeMonitorFactory factory, Fragment fragment) {
    return Preconditions.checkNotNull(factory.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
