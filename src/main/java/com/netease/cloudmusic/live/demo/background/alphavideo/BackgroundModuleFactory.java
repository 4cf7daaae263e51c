/*
 * Provider that builds a PagedVideoPlugin by passing the Fragment and overlay binding to the
 * AlphaVideoFactory; Dagger's checkNotNull throws NullPointerException if create returns null.
 */
package com.netease.cloudmusic.live.demo.background.alphavideo;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class BackgroundModuleFactory {
  public static PagedVideoPlugin provide(AlphaVideoFactory instance, Fragment arg1,
      LiveRoomOverlayBinding arg2) {
    return Preconditions.checkNotNull(instance.create(arg1, arg2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
