/*
 * Obtains an RtcHelper for a fragment from RtcProvider.create, which Preconditions.checkNotNull
 * turns into a throw when create returns null.
 */
package com.netease.cloudmusic.live.demo.rtc.factory;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class RtcHelperFactory {
  public static RtcHelper provideRtcHelper(RtcProvider instance, Fragment fragment) {
    return Preconditions.checkNotNull(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
