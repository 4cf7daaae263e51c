/*
 * Obtains a RoomSharePresenter for a fragment from the factory's create method;
 * Preconditions.checkNotNull throws if that yields null.
 */
package com.netease.cloudmusic.live.demo.share;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class ShareHelperFactory {
  public static RoomSharePresenter provideShareHelper(RoomSharePresenterFactory instance,
      Fragment fragment) {
    return Preconditions.checkNotNull(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
