/*
 * Static provider that asks the PluginFactory for a LiveRoomPlugin bound to the fragment and
 * overlay binding. A null result is rejected through Dagger's Preconditions.checkNotNull instead
 * of being returned.
 */
package com.netease.cloudmusic.feature.live.ui;

import dagger.internal.Preconditions;
import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;
import com.netease.cloudmusic.live.ui.LiveRoomPlugin;
import com.netease.cloudmusic.live.ui.PluginFactory;


public final class ProvideLiveRoomPluginFactory {
  public static LiveRoomPlugin provide(PluginFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(factory.createPlugin(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
