/*
 * Supplies the BannerQueue that BannerFactory.createQueue builds from the fragment and overlay
 * binding; Dagger's checkNotNull throws a NullPointerException if the factory returns null.
 */
package com.netease.cloudmusic.live.demo.banner;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public final class SessionProvidesFactory {

  public static BannerQueue provideSession(BannerFactory factory, Fragment fragment,
      LiveRoomOverlayBinding binding) {
    return Preconditions.checkNotNull(factory.createQueue(fragment, binding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
