/*
 * Returns the LivePlaybackTracker built by PlaybackTrackerFactory.create for the fragment;
 * Dagger's checkNotNull throws if the factory returns null.
 */
package com.netease.cloudmusic.live.demo.player;

import dagger.internal.Preconditions;

import androidx.fragment.app.Fragment;

public final class PlayerProvidesFactory {

  public static LivePlaybackTracker providePlayer(PlaybackTrackerFactory factory,
      Fragment fragment) {
    return Preconditions.checkNotNull(factory.create(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
