/*
 * Calls AudioPushHelperFactory.create with the fragment and returns the AudioPushHelper, throwing
 * NullPointerException rather than ever returning null.
 */
package com.netease.cloudmusic.live.ademo.player;

import androidx.fragment.app.Fragment;

import dagger.internal.Preconditions;

public final class FragmentEffectProviderFactory {
  public static AudioPushHelper provideEffect(AudioPushHelperFactory instance, Fragment fragment) {
    return Preconditions.checkNotNull(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
