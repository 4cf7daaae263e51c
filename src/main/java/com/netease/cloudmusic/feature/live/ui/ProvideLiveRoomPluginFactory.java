package com.netease.cloudmusic.feature.live.ui;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

/**
 * Provider that hands back the plugin made by the given factory for the live room overlay.
 */
public final class ProvideLiveRoomPluginFactory implements a_2 {
  public static LiveRoomPlugin provide(PluginFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(factory.createPlugin(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
