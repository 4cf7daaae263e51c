package com.netease.cloudmusic.livebottom;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

import g.a.a_2;

/**
 * Provider that hands back the presenter made by the given factory from the fragment and binding.
 */
public final class FragmentModuleFactory implements a_2 {
  public static DynamicBottomPresenter provide(DynamicBottomFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return e.a.a_2.c(factory.createPresenter(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
