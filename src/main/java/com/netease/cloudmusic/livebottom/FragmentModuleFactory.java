/*
 * Static provider that asks the DynamicBottomFactory for a DynamicBottomPresenter and rejects a
 * null result with Dagger's checkNotNull rather than returning it.
 */
package com.netease.cloudmusic.livebottom;

import dagger.internal.Preconditions;
import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;


public final class FragmentModuleFactory {
  public static DynamicBottomPresenter provide(DynamicBottomFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(factory.createPresenter(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
