/*
 * Calls RtcChatNotifierFactory.create with the fragment and returns the RtcChatNotifier, throwing
 * NullPointerException rather than passing on a null result.
 */
package com.netease.cloudmusic.live.ademo.player;

import androidx.fragment.app.Fragment;

import dagger.internal.Preconditions;

public final class FragmentPresenterFactory {
  public static RtcChatNotifier providePresenter(RtcChatNotifierFactory instance, Fragment fragment) {
    return Preconditions.checkNotNull(instance.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
