/*
 * Calls PushPhoneEffectManagerFactory.create with the fragment and returns the
 * PushPhoneEffectManager, throwing NullPointerException with a fixed message if create returns
 * null.
 */
package com.netease.cloudmusic.live.ademo.player;

import androidx.fragment.app.Fragment;

import dagger.internal.Preconditions;

public final class PushPhoneEffectManagerProviderFactory {
  public static PushPhoneEffectManager provideEffectManager(PushPhoneEffectManagerFactory instance,
      Fragment fragment) {
    return Preconditions.checkNotNull(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
