/*
 * Static provider that gets a VolumeMonitor from the PlayerPluginFactory for the fragment and
 * rejects a null result with Dagger's checkNotNull instead of returning it.
 */
package com.netease.cloudmusic.feature.live.ui;

import dagger.internal.Preconditions;
import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitor;
import com.netease.cloudmusic.live.ui.PlayerPluginFactory;


public final class ProvideVolumeMonitorFactory {
  public static VolumeMonitor provide(PlayerPluginFactory factory, Fragment fragment) {
    return Preconditions.checkNotNull(factory.createPlayerPlugin(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
